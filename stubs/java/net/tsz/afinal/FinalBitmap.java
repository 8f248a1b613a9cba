// Stand-in for the afinal library (not served by any registry): the image loader type; nothing calls its members.
package net.tsz.afinal;

public class FinalBitmap {
}
