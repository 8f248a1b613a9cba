/*
 * Loads a URL into an SDK WebView inside a screen with a title bar and back, forward and refresh
 * buttons. The URL, title, orientation flag, hide-bars flag and analytics page name come from
 * Intent extras, or from saved state when the Intent has no URL. onSaveInstanceState writes them
 * back under the same keys. initData has to configure the WebView before it calls loadUrl. A
 * chrome client keeps the title and progress bar in step with the page, and onDestroy stops and
 * destroys the WebView.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.config.WebViewConfig;

/**
 * 一个普通的webview的activity
 * 
 * */
public class NormalWebViewActivity extends Activity {

	/**
	 * UMengPageAnalyticsKey Intent Key
	 */
	public static String UMengPageAnalyticsIntentKey = "UMengPageAnalyticsKey";
	/**
	 * Default page name, kept when neither the Intent nor the saved state supplies a non-empty
	 * one.
	 */
	public String uMengPageAnalyticsIntentValue = UMengPageAnalyticsConfig.app_common_web_page;

	/** 网址的Intent key */
	public static String INTENT_KEY_URL = "INTENT_KEY_URL";

	/** title的Intent key */
	public static String INTENT_KEY_TITLE = "INTENT_KEY_TITLE";

	/** 屏幕的方向 的Intent Key */
	public static String INTENT_KEY_SCREEN_ORIENTATION = "INTENT_KEY_SCREEN_ORIENTATION";

	/** 是否不要顶部标题栏和底部 按钮 */
	public static String INTENT_KEY_NO_TITLE_BOTTOM = "INTENT_KEY_NO_TITLE_BOTTOM";

	/** 网址 */
	private String url;

	/**
	 * title
	 * */
	private String title;
	/**
	 * 是否不要顶部标题栏和底部 按钮
	 * */
	private boolean isNoTitleBootom;

	/**
	 * 显示 url内容的 WebView
	 */
	private WebView activity_webview_normal_wv;

	/**
	 * 屏幕的方向
	 */
	private int screenOrientation = 0;

	/**
	 * Titlt的 返回按钮
	 */
	private View viewBack;

	/**
	 * 上一页的按钮
	 */
	private Button activity_webview_normal_bt_webview_pre;
	/**
	 * 下一页的按钮
	 */
	private Button activity_webview_normal_bt_webview_next;
	/**
	 * 刷新当前页的按钮
	 */
	private Button activity_webview_normal_bt_webview_refresh;
	/**
	 * 显示加载网址进度的ProgressBar
	 */
	private ProgressBar activity_webview_normal_pb;
	/**
	 * webview activity的监听类实例
	 */
	private OnThisViewsOnClickListener onThisViewsOnClickListener = new OnThisViewsOnClickListener();
	/**
	 * 顶部标题栏的TextView
	 */
	private TextView tv_title;
	/** 右边控件 */
	private TextView tv_right;

	/**
	 * 包含标题栏的layout
	 */
	private View include_layout_base_head;

	/**
	 * 包含底部 --按钮 的layout
	 */
	private View layout_activity_webview_normal_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview_normal);

		// initData later replaces this request with portrait or landscape, depending on
		// screenOrientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		PushAgent.getInstance(this).onAppStart();// 推送组件

		// 初始化内容
		initView();
		// 初始化一些数据，如业务计算数据，通知通信等
		initData(savedInstanceState);
		// 设置监听
		initViewListener();

	}

	/**
	 * 初始化view，主要通过findViewById
	 * */
	protected void initView() {

		viewBack = findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		activity_webview_normal_pb = (ProgressBar) findViewById(R.id.activity_webview_normal_pb);

		activity_webview_normal_wv = (WebView) findViewById(R.id.activity_webview_normal_wv);
		activity_webview_normal_bt_webview_pre = (Button) findViewById(R.id.activity_webview_normal_bt_webview_pre);
		activity_webview_normal_bt_webview_next = (Button) findViewById(R.id.activity_webview_normal_bt_webview_next);
		activity_webview_normal_bt_webview_refresh = (Button) findViewById(R.id.activity_webview_normal_bt_webview_refresh);
		// The right-hand title bar control is unused here, so it is hidden.
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		include_layout_base_head = findViewById(R.id.include_layout_base_head);
		layout_activity_webview_normal_bottom = findViewById(R.id.layout_activity_webview_normal_bottom);

	}

	/**
	 * 设置监听
	 */
	protected void initViewListener() {
		// 设置监听
		viewBack.setOnClickListener(onThisViewsOnClickListener);
		activity_webview_normal_bt_webview_pre
				.setOnClickListener(onThisViewsOnClickListener);
		activity_webview_normal_bt_webview_next
				.setOnClickListener(onThisViewsOnClickListener);
		activity_webview_normal_bt_webview_refresh
				.setOnClickListener(onThisViewsOnClickListener);

	}

	/**
	 * 初始化一些数据，如业务计算数据，通知通信等
	 * */
	protected void initData(Bundle savedInstanceState) {
		// 初始化webview
		initWebView();

		// An Intent that carries a URL takes precedence; the saved-state branch is used only when
		// the Intent lacks INTENT_KEY_URL.
		if (getIntent() != null && getIntent().hasExtra(INTENT_KEY_URL)) {

			url = getIntent().getStringExtra(INTENT_KEY_URL);
			title = getIntent().getStringExtra(INTENT_KEY_TITLE);
			// 0, also the default when absent, selects portrait below; any other value selects
			// landscape.
			screenOrientation = getIntent().getIntExtra(
					INTENT_KEY_SCREEN_ORIENTATION, 0);
			isNoTitleBootom = getIntent().getBooleanExtra(
					INTENT_KEY_NO_TITLE_BOTTOM, false);
			uMengPageAnalyticsIntentValue = getIntent().getStringExtra(
					UMengPageAnalyticsIntentKey);
			if (TextUtils.isEmpty(uMengPageAnalyticsIntentValue)) {
				uMengPageAnalyticsIntentValue = UMengPageAnalyticsConfig.app_common_web_page;
			}

		} else if (savedInstanceState != null) {
			url = savedInstanceState.getString(INTENT_KEY_URL);
			title = savedInstanceState.getString(INTENT_KEY_TITLE);
			screenOrientation = savedInstanceState.getInt(
					INTENT_KEY_SCREEN_ORIENTATION, 0);
			isNoTitleBootom = savedInstanceState.getBoolean(
					INTENT_KEY_NO_TITLE_BOTTOM, false);

			uMengPageAnalyticsIntentValue = savedInstanceState
					.getString(UMengPageAnalyticsIntentKey);
			if (TextUtils.isEmpty(uMengPageAnalyticsIntentValue)) {
				uMengPageAnalyticsIntentValue = UMengPageAnalyticsConfig.app_common_web_page;
			}
		}

		// Turns null into "" so the indexOf call below cannot throw.
		if (TextUtils.isEmpty(url)) {
			url = "";
		}

		if (url.indexOf("http") == -1) {
			url = "http://" + url;
		}

		if (screenOrientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// One flag hides or shows both the title bar and the bottom navigation buttons together.
		if (isNoTitleBootom) {

			include_layout_base_head.setVisibility(View.GONE);
			layout_activity_webview_normal_bottom.setVisibility(View.GONE);
		} else {

			include_layout_base_head.setVisibility(View.VISIBLE);
			layout_activity_webview_normal_bottom.setVisibility(View.VISIBLE);
		}

		// title can be null here; onReceivedTitle later shows the page's own title in that case.
		tv_title.setText(title);
		// 设置要加载的URL
		activity_webview_normal_wv.loadUrl(url);

	}

	/**
	 * 内部类，用于各个控件的监听
	 * 
	 */
	private class OnThisViewsOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Pre, next and refresh move through the WebView's own history or reload it; the title
			// bar back view closes the activity.
			switch (v.getId()) {
			case R.id.activity_webview_normal_bt_webview_pre:
				activity_webview_normal_wv.goBack();
				break;
			case R.id.activity_webview_normal_bt_webview_next:
				activity_webview_normal_wv.goForward();
				break;
			case R.id.activity_webview_normal_bt_webview_refresh:
				activity_webview_normal_wv.reload();
				break;

			case R.id.ll_back:
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);
		// Uses the same keys as the Intent extras, so the saved-state branch of initData can read
		// them back after recreation.
		savedInstanceState.putString(INTENT_KEY_URL, url);
		savedInstanceState.putString(INTENT_KEY_TITLE, title);
		savedInstanceState.putInt(INTENT_KEY_SCREEN_ORIENTATION,
				screenOrientation);
		savedInstanceState.putBoolean(INTENT_KEY_NO_TITLE_BOTTOM,
				isNoTitleBootom);
		savedInstanceState.putString(UMengPageAnalyticsIntentKey,
				uMengPageAnalyticsIntentValue);

	}

	/**
	 * 重写父类的onResume()方法
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// onPause ends the page under the same name, pairing these calls.
		MobclickAgent.onPageStart(uMengPageAnalyticsIntentValue); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * 重写父类的onPause()方法
	 */
	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(uMengPageAnalyticsIntentValue); // 保证 onPageEnd
																// 在onPause
																// 之前调用,因为
																// onPause
																// 中会保存信息
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {

		// Settings and the WebViewClient come from WebViewConfig; initData calls this before
		// loadUrl, so the first load already uses them.
		WebViewConfig.setWebSettings(activity_webview_normal_wv);

		activity_webview_normal_wv
				.setWebViewClient(WebViewConfig.CusWebViewClient);

		activity_webview_normal_wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title_) {
				// An explicit title from the extras always wins; the page's own title is shown
				// only when none was given.
				if (TextUtils.isEmpty(title))
					tv_title.setText(title_);
				else
					tv_title.setText(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// For example, progress 40 sets the bar to 40 and makes it visible, while progress
				// 100 hides it. The next page load reports values below 100 again and shows the
				// bar.
				if (newProgress == 100) {

					if (activity_webview_normal_pb.getVisibility() == View.VISIBLE) {

						activity_webview_normal_pb.setVisibility(View.GONE);

					}
				} else {

					// The bar is updated before being shown, so it never appears with a stale
					// value.
					activity_webview_normal_pb.setProgress(newProgress);

					if (activity_webview_normal_pb.getVisibility() != View.VISIBLE) {

						activity_webview_normal_pb.setVisibility(View.VISIBLE);
					}

				}

			}

		});
	}

	/**
	 * 重写父类的onDestroy()方法
	 */
	@Override
	protected void onDestroy() {

		// Loading is stopped and the web view destroyed before super.onDestroy, and any exception
		// is caught so super.onDestroy still runs.
		try {

			// The WebView is hidden first, then loading is stopped before destroy is called.
			activity_webview_normal_wv.setVisibility(View.GONE);
			activity_webview_normal_wv.stopLoading();
			activity_webview_normal_wv.destroy();

		} catch (Exception e) {

			e.printStackTrace();
		}

		super.onDestroy();
	}
}
