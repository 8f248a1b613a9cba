/*
 * Shows the sign-up image loaded from HttpPath.SCSHARE_SIGN_UP and lets the user share it. Back
 * closes the screen. Share builds a message from the stored sign-up copy plus the app download
 * path, and hands it to ShowShare with the same image URL. Page-view analytics start in onResume
 * and end in onPause.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.shici.model.HttpPath;
import com.example.shici.utils.ShowShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.AppCopywritingConfig;
import com.talbenex.poetry.config.BaseConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.util.NetPicLoadUtil;

/**
 * 报名页面：显示报名图片，可分享报名文案
 */
public class BaoMingActivity extends Activity {

	private Context activityContext;

	private View ll_back;
	private ImageView iv_sign_up;
	private View bt_share;

	/**
	 * One listener serves both buttons and picks the action by view id.
	 */
	private OnViewClickListener onViewClickListener = new OnViewClickListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_ming);
		activityContext = this;

		PushAgent.getInstance(activityContext).onAppStart();

		ll_back = findViewById(R.id.ll_back);
		iv_sign_up = (ImageView) findViewById(R.id.iv_sign_up);
		bt_share = findViewById(R.id.bt_share);

		NetPicLoadUtil.showPicDefault(this, iv_sign_up, HttpPath.SCSHARE_SIGN_UP);

		ll_back.setOnClickListener(onViewClickListener);
		bt_share.setOnClickListener(onViewClickListener);
	}

	private class OnViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.bt_share:
				// The copy is read from the default preferences under SP_KEY_SIGN_UP, with
				// SP_VALUE_SIGN_UP used when the key is absent; the download path is appended
				// directly, with no separator.
				String sendMsg = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(getApplicationContext())
						.getString(AppCopywritingConfig.SP_KEY_SIGN_UP, AppCopywritingConfig.SP_VALUE_SIGN_UP)
						+ new BaseConfig(activityContext).getAppDownloadPath();
				new ShowShare(BaoMingActivity.this).showCustomShare(false, sendMsg, HttpPath.SCSHARE_SIGN_UP);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_sign_up_page); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page named in onResume before the session pause, so start and end stay paired.
		MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_sign_up_page);
		MobclickAgent.onPause(this);
	}
}
