// Stand-in for the GDT ad SDK (not served by any registry): the splash listener SplashAD reports to.
package com.qq.e.ads.splash;

public interface SplashADListener {

	void onADDismissed();

	void onNoAD(int errorCode);

	void onADClicked();

	void onADPresent();
}
