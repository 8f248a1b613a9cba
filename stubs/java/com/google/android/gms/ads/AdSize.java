// Stand-in for the AdMob SDK (not served by any registry): banner sizes.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
