// Stand-in for the GDT ad SDK (not served by any registry): loads no ad and reports "no ad" to the listener on
// the main thread, so the caller goes on without a splash.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD {

	private static final int NO_AD = 5004;

	public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onNoAD(NO_AD);
				}
			}
		});
	}
}
