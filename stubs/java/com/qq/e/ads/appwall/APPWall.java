// Stand-in for the GDT ad SDK (not served by any registry): the app wall opens nothing.
package com.qq.e.ads.appwall;

import android.app.Activity;

public class APPWall {

	public APPWall(Activity activity, String appId, String posId) {
	}

	public void doShowAppWall() {
	}
}
