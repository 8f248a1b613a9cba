/*
 * Activity holding remove(), which deletes a fixed set of stored values through Preference, and
 * reporting each resume and pause to MobclickAgent analytics.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;

import com.example.shici.utils.Preference;
import com.umeng.analytics.MobclickAgent;

public class Qingchushuju extends Activity {

	/**
	 * Removes seven keys one at a time; the last call passes the application context instead of
	 * the application.
	 */
	public void remove() {
		Preference.RemovePreference(getApplication(), "result");
		Preference.RemovePreference(getApplication(), "level");
		Preference.RemovePreference(getApplication(), "sp");
		Preference.RemovePreference(getApplication(), "Money");
		Preference.RemovePreference(getApplication(), "finishnum");
		Preference.RemovePreference(getApplication(), "guanshu");
		Preference.RemovePreference(getApplicationContext(), "playnum");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计Activity起始
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计Activity结束
	}
}
