/*
 * Shows a mission title and body text passed in through Intent extras, substituting fixed fallback
 * text when either is missing or empty. onCreate reads the extras before initView, because
 * initView puts strTitle and strContent on screen. initData then sets up helpers, and only the
 * back view is given a click listener, which finishes the activity. The analytics page name read
 * from the extras is used in both onResume and onPause, so each visible period starts and ends
 * under the same name. onDestroy clears the image loader's memory cache before the platform
 * teardown.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.example.shici.utils.LoadDialogDao;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.util.UniversalImageLoaderUtil;

public class MissionDetail extends Activity {

	/**
	 * Extra keys read in onCreate; a missing or empty value under either key is replaced by the
	 * fallback text there.
	 */
	public static final String MISSION_TITLE_KEY = "MISSION_TITLE_KEY";
	public static final String MISSION_CONTENT_KEY = "MISSION_CONTENT_KEY";

	/**
	 * UMengPageAnalyticsKey Intent Key
	 */
	public static String UMengPageAnalyticsIntentKey = "UMengPageAnalyticsKey";
	/**
	 * Page name passed to MobclickAgent.onPageStart and onPageEnd; onCreate turns a missing or
	 * empty extra into the empty string.
	 */
	public String uMengPageAnalyticsIntentValue;
	
	private TextView tv_title;
	private String strTitle = "";
	private TextView tv_mission_content;
	private String strContent = "";
	
	private View titleLeftView, titleRightView;
	private OnViewClickListener onViewClickListener = new OnViewClickListener();
	private SharedPreferences defaultSharedPreferences;
	private SharedPreferences.Editor editor;

	private LoadDialogDao loadDialogDao;

	/**
	 * UniversalImageLoader工具类实例
	 */
	private UniversalImageLoaderUtil universalImageLoaderUtil;

	/**
	 * weiBo平台对象
	 */
	private Platform weiboPlatform;

	/**
	 * 当前Activity的context
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_mission_detail);
		super.onCreate(savedInstanceState);
		context = MissionDetail.this;
	
		PushAgent.getInstance(context).onAppStart();// 推送组件
		if (getIntent() != null) {
			// getExtras() returns null when no extras were put, so an empty Bundle stands in and
			// the getString calls below return null instead of throwing.
			Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
			strTitle = bundle.getString(MISSION_TITLE_KEY);
			strContent = bundle.getString(MISSION_CONTENT_KEY);
			uMengPageAnalyticsIntentValue = bundle
					.getString(UMengPageAnalyticsIntentKey);
			// For example, an Intent carrying only MISSION_CONTENT_KEY shows the title "详细"; an
			// empty-string content shows "内容为空", since TextUtils.isEmpty treats null and "" alike.
			strTitle = TextUtils.isEmpty(strTitle) ? "详细" : strTitle;
			strContent = TextUtils.isEmpty(strContent) ? "内容为空" : strContent;
			uMengPageAnalyticsIntentValue = TextUtils
					.isEmpty(uMengPageAnalyticsIntentValue) ? ""
					: uMengPageAnalyticsIntentValue;
		}

		// 初始化内容
		initView();
		// 初始化一些数据，如业务计算数据，通知通信等
		initData();
		// 设置监听
		setOnClickListener();
		// 执行一些其他的或者 初始化后期的工作，如动画。
		runSomething();
	}

	/**
	 * 初始化view，主要通过findViewById
	 * */
	private void initView() {

		titleLeftView = findViewById(R.id.ll_back);
		titleRightView = findViewById(R.id.tv_right);
		tv_mission_content = (TextView) findViewById(R.id.tv_mission_content);
		// The right-hand title bar control has no use on this screen, so it is removed from
		// layout.
		titleRightView.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Relies on onCreate having already replaced null values with the fallback text.
		tv_title.setText(strTitle);
		tv_mission_content.setText(strContent);
	}

	/**
	 * 初始化一些数据，如业务计算数据，通知通信等
	 * */
	private void initData() {
		loadDialogDao = new LoadDialogDao(MissionDetail.this, "正在请求数据...");
		defaultSharedPreferences = DefaultSharedPreferenceConfig
				.getDefaultSharedPreferences(getApplicationContext());
		editor = defaultSharedPreferences.edit();

		// Kept in a field so onDestroy can clear the loader's memory cache.
		universalImageLoaderUtil = UniversalImageLoaderUtil
				.getInstance(MissionDetail.this);

	}

	/**
	 * 设置监听
	 * 
	 */
	private void setOnClickListener() {
		// 添加监听
		titleLeftView.setOnClickListener(onViewClickListener);
	}

	/**
	 * 执行一些其他的或者 初始化后期的工作，如动画
	 * */
	private void runSomething() {

	}

	/**
	 * 重写父类的OnResume()方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onPause ends the page under this same name, pairing the start and end calls.
		MobclickAgent.onPageStart(uMengPageAnalyticsIntentValue); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// runSomething is called from onCreate and again on every resume.
		runSomething();
	}

	/**
	 * 重写父类的onPause()方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(uMengPageAnalyticsIntentValue); // 保证 onPageEnd 在onPause
																// 之前调用,因为 onPause
																// 中会保存信息
		MobclickAgent.onPause(this);
	}

	/**
	 * 重写父类的onDestroy()方法
	 */
	@Override
	protected void onDestroy() {

		// Each check stops the chain before a null dereference, and the cache is cleared only
		// after the loader has been initialised.
		if (universalImageLoaderUtil != null
				&& universalImageLoaderUtil.imageLoader != null
				&& universalImageLoaderUtil.imageLoader.isInited()) {

			universalImageLoaderUtil.imageLoader.clearMemoryCache();
		}

		super.onDestroy();
	}

	/**
	 * toast一条信息
	 * 
	 * @param message
	 *            toast的内容
	 * */
	private void showToast(String message) {

		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 内部类，用于控件的监听
	 * 
	 */
	private class OnViewClickListener implements OnClickListener {
		Intent intent;

		@Override
		public void onClick(View v) {
			// Only the back view is registered with this listener, so every other id falls through
			// to default.
			switch (v.getId()) {
			case R.id.ll_back:

				finish();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 内部类，用于自定义dialog
	 */
	private class DialogTool {

		/**
		 * 弹窗
		 */
		public Dialog dialog;

		/**
		 * Remain null until the first showDialog call inflates the layout and looks them up.
		 */
		public TextView tv_dialog_0 = null, tv_dialog_1 = null;
		public EditText et_dialog_0 = null;
		public Button bt_dialog_0 = null, bt_dialog_1 = null, bt_dialog_2 = null;

		/**
		 * Builds the dialog with every text view, the input field and the buttons hidden, because
		 * all texts are null, and does not show it.
		 */
		public DialogTool() {
			showDialog(false, null, null, null, null, null, null, null);

		}

		public DialogTool(String text_0, String text_1, String editText_0,
				String text_bt_left, String text_bt_center,
				String text_bt_right, OnClickListener onClickListener) {
			showDialog(false, text_0, text_1, editText_0, text_bt_left,
					text_bt_center, text_bt_right, onClickListener);

		}

		/**
		 * Creates the dialog on the first call and reuses it on later calls. Each null text hides
		 * its view, and a non-null text makes the view visible and sets the text. One listener
		 * serves all three buttons, so it must tell them apart by view id.
		 */
		public void showDialog(boolean isShow, String text_0, String text_1,
				String editText_0, String text_bt_left, String text_bt_center,
				String text_bt_right, OnClickListener onClickListener) {
			if (dialog == null) {

				dialog = new Dialog(context);
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				dialog.setContentView(R.layout.timing_chanllenges_model_main_input_phone_dialog_layout_0);
				// Tapping outside the dialog or pressing back dismisses it.
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);

				tv_dialog_0 = (TextView) dialog.findViewById(R.id.tv_dialog_0);
				tv_dialog_1 = (TextView) dialog.findViewById(R.id.tv_dialog_1);
				et_dialog_0 = (EditText) dialog.findViewById(R.id.et_dialog_0);
				bt_dialog_0 = (Button) dialog.findViewById(R.id.bt_dialog_0);
				bt_dialog_1 = (Button) dialog.findViewById(R.id.bt_dialog_1);
				bt_dialog_2 = (Button) dialog.findViewById(R.id.bt_dialog_2);

			}

			if (text_0 == null) {

				tv_dialog_0.setVisibility(View.GONE);
			} else {

				tv_dialog_0.setVisibility(View.VISIBLE);
				tv_dialog_0.setText(text_0);
			}

			if (text_1 == null) {

				tv_dialog_1.setVisibility(View.GONE);
			} else {

				tv_dialog_1.setVisibility(View.VISIBLE);
				tv_dialog_1.setText(text_1);
			}

			if (editText_0 == null) {

				et_dialog_0.setVisibility(View.GONE);
			} else {

				et_dialog_0.setVisibility(View.VISIBLE);
				et_dialog_0.setText(editText_0);
			}

			if (text_bt_left == null) {

				bt_dialog_0.setVisibility(View.GONE);
			} else {

				bt_dialog_0.setVisibility(View.VISIBLE);
				bt_dialog_0.setText(text_bt_left);
			}

			if (text_bt_center == null) {

				bt_dialog_1.setVisibility(View.GONE);
			} else {

				bt_dialog_1.setVisibility(View.VISIBLE);
				bt_dialog_1.setText(text_bt_center);
			}

			if (text_bt_right == null) {

				bt_dialog_2.setVisibility(View.GONE);
			} else {

				bt_dialog_2.setVisibility(View.VISIBLE);
				bt_dialog_2.setText(text_bt_right);
			}

			// Clears the old listeners first, so a call with a null listener detaches the one set
			// by an earlier call instead of leaving it in place.
			bt_dialog_0.setOnClickListener(null);
			bt_dialog_1.setOnClickListener(null);
			bt_dialog_2.setOnClickListener(null);
			if (onClickListener != null) {

				bt_dialog_0.setOnClickListener(onClickListener);
				bt_dialog_1.setOnClickListener(onClickListener);
				bt_dialog_2.setOnClickListener(onClickListener);
			}

			// With isShow false the constructors only prepare the content; a later call with true
			// displays it.
			if (isShow) {

				dialog.show();
			}
		}
	};

	@Override
	public void finish() {

		super.finish();
	}
}
