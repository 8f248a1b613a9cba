/*
 * Builds the user-centre screen: it reads gold, standard-mode title, difficult-mode position and
 * timing-challenge ranking from the default SharedPreferences, shows the Sina Weibo login state
 * through ShareSDK, marks daily missions, and links to feedback, an update check and an app-wall
 * ad. onCreate wires views, then data (handler, preferences, Weibo listener, ad engine), then
 * click listeners, then fills the scores. onResume computes today's date string and then refreshes
 * login state, missions and scores, so changes made on other screens show on return. One shared
 * click listener dispatches by view id, and the inner DialogTool builds a single confirmation
 * dialog once and reuses it.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.example.shici.utils.LoadDialogDao;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.talbenex.poetry.R;
import com.talbenex.poetry.advertizement.ADEngine;
import com.talbenex.poetry.config.ADConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.GameConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.util.TimingChanllengesModelUtil;
import com.talbenex.poetry.util.UniversalImageLoaderUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class UserCenterActivity extends Activity {
	
	private Context context;
	private View titleLeftView;
	private View titleRightView;
	private TextView tv_title;
	private Handler handler;
	private Platform weiboPlatform;
	private LoadDialogDao loadDialogDao;
	private UniversalImageLoaderUtil universalImageLoaderUtil;
	
	private ImageView iv_user_center_user_head_icon;
	private TextView tv_user_center_gold;
	private TextView tv_user_center_score_standard;
	private TextView tv_user_center_score_difficult;
	private TextView tv_user_center_score_timing_chanllenges;
	private View ll_log_out;
	private View user_is_loging_info;
	private View user_is_loging_score_task;
	private TextView iv_user_center_user_nickname;
	private Button bt_user_center_weibo_login;
	private SharedPreferences defaultSharedPreferences;
	private SharedPreferences.Editor editor;
	private TextView tv_user_center_mission_info_0;
	private TextView tv_user_center_mission_info_1;
	private TextView tv_user_center_mission_info_2;
	private View rl_user_center_mission_info_0;
	private View rl_user_center_mission_info_1;
	private View rl_user_center_mission_info_2;
	private View user_not_loging_info;
	private View rl_user_center_user_fb;
	private View rl_user_center_version_update;
	private View rl_user_center_user_ad_appWall;
	private String[] arrayMissionTitle;
	private String[] arrayMissionContent;
	private DialogTool dialogTool;
	private OnViewClickListener onViewClickListener = new OnViewClickListener();
	private ADEngine adAppWallEngine;
	/** Mission Date Info */
	public static SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Recreated on every onResume, so the date always reflects when the screen was last shown, not
	 * when it was created.
	 */
	private Calendar currentCalerndar;
	/**
	 * Stays empty until onResume sets it; checkMission runs only after that assignment, so its
	 * comparison never uses the empty value.
	 */
	private String currentDateString = "";
	/**
	 * Shared singleton that checkMission asks for the timing-challenge status.
	 */
	private TimingChanllengesModelUtil timingChanllengesModelUtil = TimingChanllengesModelUtil.getInstance();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView
		setContentView(R.layout.activity_user_center);
		super.onCreate(savedInstanceState);
		// context
		context = UserCenterActivity.this;
		PushAgent.getInstance(this).onAppStart();
		// init
		initView();
		initData();
		setOnClickListener();
		// Fills the score texts once at creation; onResume calls it again, so the values are also
		// rebuilt every time the screen returns.
		runSomething();
		
		// The not-logged-in panel opens the main menu screen, separately from the Weibo login
		// button inside it, which has its own handler.
		findViewById(R.id.user_not_loging_info).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterActivity.this,MainActivityBottomMenu.class));
			}});
	}

	
	private void initView() {
		titleLeftView = findViewById(R.id.ll_back);
		titleRightView = findViewById(R.id.tv_right);
		// The title bar's right-hand view is hidden; this screen has no right-side action.
		titleRightView.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// set
		tv_title.setText(R.string.activity_userCenterActivity_title);
		
		iv_user_center_user_head_icon = (ImageView)findViewById(R.id.iv_user_center_user_head_icon);
		tv_user_center_gold = (TextView)findViewById(R.id.tv_user_center_gold);
		tv_user_center_score_standard = (TextView)findViewById(R.id.tv_user_center_score_standard);
		tv_user_center_score_difficult = (TextView)findViewById(R.id.tv_user_center_score_difficult);
		tv_user_center_score_timing_chanllenges = (TextView)findViewById(R.id.tv_user_center_score_timing_chanllenges);
		ll_log_out = findViewById(R.id.ll_log_out);
		user_is_loging_info = findViewById(R.id.user_is_loging_info);
		user_is_loging_score_task = findViewById(R.id.user_is_loging_score_task);
		iv_user_center_user_nickname = (TextView)findViewById(R.id.iv_user_center_user_nickname);
		tv_user_center_mission_info_0 = (TextView)findViewById(R.id.tv_user_center_mission_info_0);
		tv_user_center_mission_info_1 = (TextView)findViewById(R.id.tv_user_center_mission_info_1);
		tv_user_center_mission_info_2 = (TextView)findViewById(R.id.tv_user_center_mission_info_2);
		rl_user_center_mission_info_0 = findViewById(R.id.rl_user_center_mission_info_0);
		rl_user_center_mission_info_1 = findViewById(R.id.rl_user_center_mission_info_1);
		rl_user_center_mission_info_2 = findViewById(R.id.rl_user_center_mission_info_2);
		user_not_loging_info = findViewById(R.id.user_not_loging_info);
		bt_user_center_weibo_login = (Button)findViewById(R.id.bt_user_center_weibo_login);
		rl_user_center_user_fb = findViewById(R.id.rl_user_center_user_fb);
		rl_user_center_version_update = findViewById(R.id.rl_user_center_version_update);
		rl_user_center_user_ad_appWall = findViewById(R.id.rl_user_center_user_ad_appWall);
	}
	
	private void initData() {
		// Created on the UI thread in onCreate, so runnables posted to it from the Weibo callbacks
		// run on the UI thread.
		handler = new Handler();
		loadDialogDao = new LoadDialogDao(UserCenterActivity.this,getString(R.string.common_is_loading));
		defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(getApplicationContext());
		editor = defaultSharedPreferences.edit();
		universalImageLoaderUtil = UniversalImageLoaderUtil.getInstance(UserCenterActivity.this);
		//initialize
		ShareSDK.initSDK(context);
		//get instance
		weiboPlatform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		//DialogTool
		dialogTool = new DialogTool();
		//PlatformActionListener
		weiboPlatform.setPlatformActionListener(new PlatformActionListener() {
			
			// On error the stack trace is printed, then a toast and a login-state refresh are
			// posted to the UI thread.
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				throwable.printStackTrace();
				// Posting through the handler keeps the toast and view changes on the UI thread
				// whichever thread the SDK calls back on.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(context, getString(R.string.common_authorization_failed), Toast.LENGTH_SHORT).show();
						// Each outcome ends with checkUserStatus, which re-reads isValid, so the
						// panels follow the real session state and not the callback kind.
						checkUserStatus();
					}
				});
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(context, getString(R.string.common_authorization_successed), Toast.LENGTH_SHORT).show();
						checkUserStatus();
					}
				});
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(context, getString(R.string.common_authorization_cancelled), Toast.LENGTH_SHORT).show();
						checkUserStatus();
					}
				});
			}
		});
		
		// Mission clicks read these arrays at indexes 0, 1 and 2, so each resource array needs at
		// least three entries.
		arrayMissionTitle = getResources().getStringArray(R.array.mission_detail_title_array);
		arrayMissionContent = getResources().getStringArray(R.array.mission_detail_content_array);
		// The app-wall ad is initialised and requested up front so showAD on a later click has
		// content; onDestroy releases it.
		adAppWallEngine = new ADEngine(this,ADConfig.AdType.appWall,null);
		adAppWallEngine.initAD();
		adAppWallEngine.requestAD();
	}
	
	
	private void setOnClickListener() {
		titleLeftView.setOnClickListener(onViewClickListener);
		bt_user_center_weibo_login.setOnClickListener(onViewClickListener);
		ll_log_out.setOnClickListener(onViewClickListener);
		rl_user_center_mission_info_0.setOnClickListener(onViewClickListener);
		rl_user_center_mission_info_1.setOnClickListener(onViewClickListener);
		rl_user_center_mission_info_2.setOnClickListener(onViewClickListener);
		rl_user_center_user_fb.setOnClickListener(onViewClickListener);
		rl_user_center_version_update.setOnClickListener(onViewClickListener);
		rl_user_center_user_ad_appWall.setOnClickListener(onViewClickListener);
	}
	
	private void runSomething() {
		// Gold is shown after the localised label, using getGold, which turns negative stored
		// values into 0.
		tv_user_center_gold.setText(getString(R.string.common_gold)+" :     "+getGold());
		tv_user_center_score_standard.setText(getStandardModelUserTitle());
		tv_user_center_score_difficult.setText(getDifficultModelScore());
		tv_user_center_score_timing_chanllenges.setText(getTimingChanllengesModelScore());
	}
	
	private void checkUserStatus() {
		// A valid session shows the logout row, user info and score/task panels and hides the
		// login prompt; an invalid one does the opposite.
		if (weiboPlatform.isValid()) {
			ll_log_out.setVisibility(View.VISIBLE);
			user_is_loging_info.setVisibility(View.VISIBLE);
			user_is_loging_score_task.setVisibility(View.VISIBLE);
			user_not_loging_info.setVisibility(View.GONE);
			// Any pending head-icon load is cancelled first so an earlier request cannot overwrite
			// the icon being displayed now.
			universalImageLoaderUtil.imageLoader.cancelDisplayTask(iv_user_center_user_head_icon);
			universalImageLoaderUtil.imageLoader.displayImage(weiboPlatform.getDb().getUserIcon(), iv_user_center_user_head_icon, universalImageLoaderUtil.optionsHeadRoundPic);
			iv_user_center_user_nickname.setText(weiboPlatform.getDb().getUserName());
		} else {
			ll_log_out.setVisibility(View.GONE);
			user_is_loging_info.setVisibility(View.GONE);
			user_is_loging_score_task.setVisibility(View.GONE);
			user_not_loging_info.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * Level is read with a default of 1; level 1 or lower shows the "none" text. A higher level n
	 * maps to USER_TITLE[n-1], for example level 3 gives USER_TITLE[2], so the array needs at
	 * least n entries.
	 */
	private String getStandardModelUserTitle() {
		int modelLevel = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_LEVEL_KEY,1);
		String returnValue;
		if (modelLevel > 1) {
			returnValue = GameConfig.USER_TITLE[modelLevel -1];
			// Once the pass-all flag is set, the title is prefixed with the localised "passed all
			// levels" text.
			if (defaultSharedPreferences.getBoolean(DefaultSharedPreferenceConfig.CAISHICI_GAME_PASS_ALL_LEVEL_KEY, false)) {
				returnValue =  getString(R.string.activity_game_home_has_pass_all_level_1)+" "+returnValue; 
			}
		} else {
			returnValue = getString(R.string.common_none);
		}
		return returnValue;
	}
	
	/**
	 * Level is clamped to at least 1 and the question index to 0..9; the overall position is
	 * (index+1) + (level-1)*10. Example: level 2, index 4 gives 5 + 10 = 15.
	 */
	private String getDifficultModelScore() {
		int level = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_DIFFICULT_MODEL_LEVEL_KEY,1);
		if (level < 1) {
			level = 1;
		}
		int index = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_DIFFICULT_MODEL_QUESTION_INDEX_KEY,0);
		if (index < 0) {
			index = 0;
		}
		if (index > 11) {
			index = 11;
		}
		// This second clamp narrows the range to 0..9, so the earlier cap at 11 never decides the
		// result.
		if (index > 9) {
			index = 9;
		}
		index = (index+1) + (level-1)*10;
		String returnValue;
		if (index == 0) {
			returnValue = getString(R.string.common_none);
		} else {
			// The position is formatted into the localised "current question" template.
			returnValue =  String.format(getString(R.string.caishici_game_now_game_index_1), index);
		}
		return returnValue;
	}
	
	/**
	 * A null or empty stored ranking shows "none"; otherwise the stored string is inserted into
	 * the rank template as it is.
	 */
	private String getTimingChanllengesModelScore() {
		String returnValue = defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.TIMING_CHANLLENGES_MODEL_RANKING, null);
		if (TextUtils.isEmpty(returnValue)) {
			returnValue = getString(R.string.common_none);
		} else {
			returnValue = String.format(getString(R.string.activity_userCenterActivity_rank_index), returnValue);
		}
		return returnValue;
	}
	
	
	/**
	 * All three counters are reset first because this runs on every resume; only today's evidence
	 * may raise them.
	 */
	private void checkMission() {
		tv_user_center_mission_info_0.setText("0/1");
		tv_user_center_mission_info_1.setText("0/1");
		tv_user_center_mission_info_2.setText("0/0");
		
		// Missions 0 and 1 count as done only when their stored date string equals today's
		// yyyyMMdd exactly, so a date saved yesterday shows 0/1 again.
		if (currentDateString.equals(defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.MISSION_0_DATE,null))) {
			tv_user_center_mission_info_0.setText("1/1");
		}
		if (currentDateString.equals(defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.MISSION_1_DATE,null))) {
			tv_user_center_mission_info_1.setText("1/1");
		}
		// Mission 2 follows the timing-challenge status: played gives 1/1, open now gives 0/1, and
		// any other status gives 0/0. If the status lookup throws, the 0/0 set above stays.
		try {
			if (TimingChanllengesModelUtil.TimeAndGameStatus.has_played.equals(timingChanllengesModelUtil.getTimeAndGameStatus())) {
				tv_user_center_mission_info_2.setText("1/1");
			} else if (TimingChanllengesModelUtil.TimeAndGameStatus.time_now.equals(timingChanllengesModelUtil.getTimeAndGameStatus())) {
				tv_user_center_mission_info_2.setText("0/1");
			} else {
				tv_user_center_mission_info_2.setText("0/0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Page analytics start here and are paired with the page end in onPause.
		super.onResume();
		//umeng analytics
		MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_user_center_page);
		MobclickAgent.onResume(this);		
		//currentCalerndar
		currentCalerndar = Calendar.getInstance();
		// The date must be formatted before checkMission, which compares stored mission dates
		// against it.
		currentDateString = df.format(currentCalerndar.getTime());
		
		checkUserStatus();
		checkMission();
		runSomething();
	}

	@Override
	protected void onPause() {
		// Ends the analytics page session opened in onResume.
		super.onPause();
		//umeng analytics
		MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_user_center_page);
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The memory cache is cleared only when the loader exists and is initialised, which avoids
		// a call on an uninitialised loader.
		if (universalImageLoaderUtil != null && universalImageLoaderUtil.imageLoader != null && universalImageLoaderUtil.imageLoader.isInited()) {
			universalImageLoaderUtil.imageLoader.clearMemoryCache();
		}
		// Releases the app-wall ad created in initData.
		adAppWallEngine.destroyAD();
	}

	/*------------------------------------common---------------------------------------*/
	private void showToast(String msg) {
		// Uses the long duration, unlike the short toasts in the listeners.
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Only delegates to the superclass; back navigation reaches this method through the ll_back
	 * click.
	 */
	@Override
	public void finish() {
		super.finish();
	}
	/*------------------------------------define---------------------------------------*/
	private class OnViewClickListener implements View.OnClickListener {
		/**
		 * Intent and bundle are fields reused across clicks; each mission case builds fresh ones
		 * before starting the activity.
		 */
		Intent intent;
		Bundle bundle;
		@Override
		public void onClick(View v) {
			// Dispatch is by view id, so every view registered in setOnClickListener needs a
			// matching case here or its click does nothing.
			switch(v.getId()){
			case R.id.ll_back:
				finish();
				break;
			case R.id.bt_user_center_weibo_login:
				// Authorisation starts only when there is no valid session; its result returns
				// through the listener set in initData.
				if (!weiboPlatform.isValid()) {
					weiboPlatform.authorize();
				}
				break;
			// Mission rows open MissionDetail with the title and content at the same index and an
			// analytics page key that differs for each mission.
			case R.id.rl_user_center_mission_info_0:
				intent = new Intent();
				intent.setClass(context, MissionDetail.class);
				bundle = new Bundle();
				bundle.putString(MissionDetail.MISSION_TITLE_KEY, arrayMissionTitle[0]);
				bundle.putString(MissionDetail.MISSION_CONTENT_KEY, arrayMissionContent[0]);
				bundle.putString(MissionDetail.UMengPageAnalyticsIntentKey, UMengPageAnalyticsConfig.app_user_center_share_mission_detail_page);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.rl_user_center_mission_info_1:
				intent = new Intent();
				intent.setClass(context, MissionDetail.class);
				bundle = new Bundle();
				bundle.putString(MissionDetail.MISSION_TITLE_KEY, arrayMissionTitle[1]);
				bundle.putString(MissionDetail.MISSION_CONTENT_KEY, arrayMissionContent[1]);
				bundle.putString(MissionDetail.UMengPageAnalyticsIntentKey, UMengPageAnalyticsConfig.app_user_center_challenging_model_mission_detail_page);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.rl_user_center_mission_info_2:
				intent = new Intent();
				intent.setClass(context, MissionDetail.class);
				bundle = new Bundle();
				bundle.putString(MissionDetail.MISSION_TITLE_KEY, arrayMissionTitle[2]);
				bundle.putString(MissionDetail.MISSION_CONTENT_KEY, arrayMissionContent[2]);
				bundle.putString(MissionDetail.UMengPageAnalyticsIntentKey, UMengPageAnalyticsConfig.app_user_center_timing_challenging_model_mission_detail_page);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.rl_user_center_user_ad_appWall:
				// Shows the app-wall ad that was requested when the screen was created.
				adAppWallEngine.showAD();
				break;
			case R.id.rl_user_center_user_fb:
				// Opens the analytics library's feedback screen.
				FeedbackAgent agent = new FeedbackAgent(context);
				agent.startFeedbackActivity();
				break;
			case R.id.rl_user_center_version_update:
				showToast(getString(R.string.common_update_start));
				// The listener is registered before update() so that update's result reaches it.
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
						// Status 0 shows the update dialog; 1, 2 and 3 show a toast for up to
						// date, no Wi-Fi and timeout; any other value shows nothing.
						switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(context, updateInfo);
							break;
						case 1: // has no update
							Toast.makeText(context, getString(R.string.common_update_is_lasted), Toast.LENGTH_SHORT).show();
							break;
						case 2: // none wifi
							Toast.makeText(context, getString(R.string.common_update_no_wifi), Toast.LENGTH_SHORT).show();
							break;
						case 3: // time out
							Toast.makeText(context, getString(R.string.common_update_version_timeout), Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
						// The listener clears itself after any result so later update checks
						// elsewhere do not reach this screen's handler.
						UmengUpdateAgent.setUpdateListener(null);
					}
				});
				UmengUpdateAgent.update(context);
				break;
			case R.id.ll_log_out:
				// Opens a confirmation dialog with a title and message, no input and no third
				// button; the left button bt_dialog_0 is labelled yes and the right button
				// bt_dialog_1 carries the other label.
				dialogTool.showDialog(true, getString(R.string.common_notice), getString(R.string.common_user_logout_confirm), null, getString(R.string.common_yes), getString(R.string.common_click_error), null, new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.bt_dialog_1:
							dialogTool.dialog.dismiss();
							break;
						case R.id.bt_dialog_0:
							// Confirming removes the Weibo account, refreshes the panels to the
							// logged-out state and then closes the dialog.
							weiboPlatform.removeAccount(true);
							checkUserStatus();
							dialogTool.dialog.dismiss();
							break;
						}
					}});
				break;
			}
		}
	}
	
	/**
	 * Gold comes from preferences with a default of 0; negative stored values are shown as 0.
	 */
	private int getGold() {
		int gold = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_GOLD_KEY,0);
		if (gold < 1) {
			gold = 0;
		}
		return gold;
	}

	/**
	 * Holds one Dialog and its child views; the fields are public so the logout handler can
	 * dismiss the dialog directly.
	 */
	private class DialogTool {
		public Dialog dialog;
		public TextView tv_dialog_0 = null;
		public TextView tv_dialog_1 = null;
		public EditText et_dialog_0 = null;
		public Button bt_dialog_0 = null;
		public Button bt_dialog_1 = null;
		public Button bt_dialog_2 = null;

		/**
		 * Builds the dialog at once with every part hidden and without showing it; it needs
		 * context, which onCreate sets before initData creates this object.
		 */
		public DialogTool() {
			showDialog(false, null, null, null, null, null, null, null);
		}

		public DialogTool(String title, String content, String input, String leftButton, String rightButton, String rightButton_0, View.OnClickListener onClickListener) {
			showDialog(false, title, content, input, leftButton, rightButton, rightButton_0, onClickListener);
		}

		/**
		 * Each null text argument hides its view, and a non-null one shows the view with that
		 * text, so one layout serves any mix of title, message, input and up to three buttons.
		 */
		public void showDialog(boolean isShow, String title, String content, String input, String leftButton, String rightButton, String rightButton_0, View.OnClickListener onClickListener) {
			// The dialog and its view lookups are created only on the first call; later calls
			// reuse them.
			if (dialog == null) {
				dialog = new Dialog(context);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.setContentView(R.layout.timing_chanllenges_model_main_input_phone_dialog_layout_0);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				tv_dialog_0 = (TextView) dialog.findViewById(R.id.tv_dialog_0);
				tv_dialog_1 = (TextView) dialog.findViewById(R.id.tv_dialog_1);
				et_dialog_0 = (EditText) dialog.findViewById(R.id.et_dialog_0);
				bt_dialog_0 = (Button) dialog.findViewById(R.id.bt_dialog_0);
				bt_dialog_1 = (Button) dialog.findViewById(R.id.bt_dialog_1);
				bt_dialog_2 = (Button) dialog.findViewById(R.id.bt_dialog_2);
			}
			if (title == null) {
				tv_dialog_0.setVisibility(View.GONE);
			} else {
				tv_dialog_0.setVisibility(View.VISIBLE);
				tv_dialog_0.setText(title);
			}
			if (content == null) {
				tv_dialog_1.setVisibility(View.GONE);
			} else {
				tv_dialog_1.setVisibility(View.VISIBLE);
				tv_dialog_1.setText(content);
			}
			if (input == null) {
				et_dialog_0.setVisibility(View.GONE);
			} else {
				et_dialog_0.setVisibility(View.VISIBLE);
				et_dialog_0.setText(input);
			}
			if (leftButton == null) {
				bt_dialog_0.setVisibility(View.GONE);
			} else {
				bt_dialog_0.setVisibility(View.VISIBLE);
				bt_dialog_0.setText(leftButton);
			}
			if (rightButton == null) {
				bt_dialog_1.setVisibility(View.GONE);
			} else {
				bt_dialog_1.setVisibility(View.VISIBLE);
				bt_dialog_1.setText(rightButton);
			}
			if (rightButton_0 == null) {
				bt_dialog_2.setVisibility(View.GONE);
			} else {
				bt_dialog_2.setVisibility(View.VISIBLE);
				bt_dialog_2.setText(rightButton_0);
			}

			// Listeners are cleared first so a listener from an earlier call does not stay on the
			// buttons when null is passed.
			bt_dialog_0.setOnClickListener(null);
			bt_dialog_1.setOnClickListener(null);
			bt_dialog_2.setOnClickListener(null);
			// One listener serves all three buttons and must tell them apart by view id, as the
			// logout handler does.
			if (onClickListener != null) {
				bt_dialog_0.setOnClickListener(onClickListener);
				bt_dialog_1.setOnClickListener(onClickListener);
				bt_dialog_2.setOnClickListener(onClickListener);
			}
			// With isShow false, only the contents are updated, which is how the constructors
			// prepare the dialog without showing it.
			if (isShow) {
				dialog.show();
			}
		}
	}
}
