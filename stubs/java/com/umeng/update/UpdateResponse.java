// Stand-in for the UMeng update SDK (not served by any registry): an update description; the
// stand-in never has one to give.
package com.umeng.update;

public class UpdateResponse {
}
