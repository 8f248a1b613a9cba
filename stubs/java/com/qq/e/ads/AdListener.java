// Stand-in for the GDT ad SDK (not served by any registry; older banner API): the banner listener AdView reports to.
package com.qq.e.ads;

public interface AdListener {

	void onNoAd();

	void onBannerClosed();

	void onAdExposure();
}
