// Stand-in for the GDT ad SDK (not served by any registry): an empty banner view that loads no ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void setShowClose(boolean showClose) {
	}

	public void setRefresh(int seconds) {
	}

	public void loadAD() {
	}

	public void destroy() {
	}
}
