/*
 * Application subclass that installs MultiDex, keeps itself in a public static field, and turns
 * off UMeng's automatic activity duration tracking.
 */
package com.talbenex.poetry.activity;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.umeng.analytics.MobclickAgent;

public class ShiCiApplication extends Application {
	public static ShiCiApplication shiCiApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		MultiDex.install(this);
		shiCiApplication = this;
		doSomething();
	}

	private void doSomething() {
		MobclickAgent.openActivityDurationTrack(false);
	}

}
