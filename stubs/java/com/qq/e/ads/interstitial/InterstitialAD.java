// Stand-in for the GDT ad SDK (not served by any registry): every load finds no ad and reports "no ad" to the
// listener on the main thread; show opens nothing.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {

	private static final int NO_AD = 5004;

	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onNoAD(NO_AD);
				}
			}
		});
	}

	public void show() {
	}

	public void closePopupWindow() {
	}

	public void destory() {
	}
}
