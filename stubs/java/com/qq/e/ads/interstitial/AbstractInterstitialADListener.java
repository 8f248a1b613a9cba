// Stand-in for the GDT ad SDK (not served by any registry): the interstitial listener InterstitialAD reports to.
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {

	public abstract void onADReceive();

	public abstract void onNoAD(int errorCode);

	public abstract void onADClosed();
}
