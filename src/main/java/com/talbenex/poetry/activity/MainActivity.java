/*
 * Hosts a ViewPager of daily-poem pages built from a request sent in onCreate, and falls back to
 * the disk-cached response when the request fails or returns nothing usable. onCreate must run
 * initView before initData and setOnClickListener, since both use the views it finds. initData
 * must come before showGuide and getPoetryData, which need the preferences, cache and HTTP client
 * it creates. A local broadcast from a page opens MainActivityBottomMenu for a result, and a
 * save-picture choice there comes back through onActivityResult to savePicture. The receiver
 * registered in initData is unregistered in onDestroy.
 */
package com.talbenex.poetry.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.example.shici.model.HttpPath;
import com.example.shici.utils.ShowShare;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.activity.fragment.MainPageDailyPoetryFragment;
import com.talbenex.poetry.config.AppCopywritingConfig;
import com.talbenex.poetry.config.BaseConfig;
import com.talbenex.poetry.config.DefaultMyDiskCacheConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.PoetryAndImgResponseModel;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Main screen: one MainPageDailyPoetryFragment per daily poem, the save-picture menu on long press,
 * sharing, and the entries to the other modules.
 */
public class MainActivity extends FragmentActivity {

	/** 页面长按时由MainPageDailyPoetryFragment发出的本地广播 */
	private static final String ACTION_ON_SHOW_BOTTOM_MENU = "com.talbenex.poetry.activity.MainActivity.OnShowBottomMenu";

	/**
	 * Tags the MainActivityBottomMenu launch so that onActivityResult can tell its result apart.
	 */
	private static final int REQUEST_CODE_BOTTOM_MENU = 1;

	private Context activityContext;

	private ViewPager vp_main;
	private View bt_game;
	private View bt_video;
	private View bt_qtxsn;
	private View bt_user_center;
	private View bt_sign_up;
	private View bt_share;

	private OnViewClickListener onViewClickListener = new OnViewClickListener();
	private ShowBottomMenuReceiver showBottomMenuReceiver = new ShowBottomMenuReceiver();

	/**
	 * Stays null until a non-empty poem list arrives; savePicture returns early while it is null.
	 */
	private MainPagerAdapter mainPagerAdapter;
	private AsyncHttpClient asyncHttpClient;
	private MyCacheUtil myCacheUtil;
	private SharedPreferences defaultSharedPreferences;
	private BaseConfig baseConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activityContext = this;

		PushAgent.getInstance(activityContext).onAppStart();

		initView();
		initData();
		setOnClickListener();
		showGuide();
		getPoetryData();
	}

	private void initView() {
		vp_main = (ViewPager) findViewById(R.id.vp_main);
		bt_game = findViewById(R.id.bt_game);
		bt_video = findViewById(R.id.bt_video);
		bt_qtxsn = findViewById(R.id.bt_qtxsn);
		bt_user_center = findViewById(R.id.bt_user_center);
		bt_sign_up = findViewById(R.id.bt_sign_up);
		bt_share = findViewById(R.id.bt_share);
	}

	private void initData() {
		asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
		myCacheUtil = new MyCacheUtil(activityContext);
		defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(getApplicationContext());
		baseConfig = new BaseConfig(activityContext);

		// 报名入口由后台开关控制
		bt_sign_up.setVisibility(baseConfig.isSignUpPageEntranceSwitch() ? View.VISIBLE : View.GONE);

		// Registered with the local broadcast manager, so only broadcasts sent inside this app's
		// process reach it; onDestroy removes it.
		LocalBroadcastManager.getInstance(activityContext).registerReceiver(showBottomMenuReceiver,
				new IntentFilter(ACTION_ON_SHOW_BOTTOM_MENU));
	}

	private void setOnClickListener() {
		bt_game.setOnClickListener(onViewClickListener);
		bt_video.setOnClickListener(onViewClickListener);
		bt_qtxsn.setOnClickListener(onViewClickListener);
		bt_user_center.setOnClickListener(onViewClickListener);
		bt_sign_up.setOnClickListener(onViewClickListener);
		bt_share.setOnClickListener(onViewClickListener);
	}

	/**
	 * 当前版本未显示过引导页时显示引导页，GuideActivity结束时保存版本名称
	 */
	private void showGuide() {
		String versionName;
		try {
			// A lookup failure leaves an empty version name, so the guide then opens only if some
			// other version name is already stored.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}
		// A null versionName skips the guide. Any version name that differs from the stored one
		// opens it, including on a first launch where nothing is stored yet.
		if (versionName != null && !versionName.equals(defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.GUIDE_APP_VERSION, ""))) {
			startActivity(new Intent(activityContext, GuideActivity.class));
		}
	}

	/**
	 * 获取每日一句数据
	 */
	private void getPoetryData() {
		// Starts from the default session id and uses the cached user's id only when that user
		// exists and its id is non-empty.
		String sessionId = HttpRequestConfig.PoetryAndImg.valueSessionIdDefault;
		UserInfo userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
		if (userInfo != null && !TextUtils.isEmpty(userInfo.sessionId)) {
			sessionId = userInfo.sessionId;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.add(HttpRequestConfig.PoetryAndImg.paramSessionId, sessionId);
		// The date is today's, written as eight digits of year, month and day in the device's
		// default time zone.
		requestParams.add(HttpRequestConfig.PoetryAndImg.paramDate, new SimpleDateFormat("yyyyMMdd").format(new Date()));
		requestParams.add(HttpRequestConfig.PoetryAndImg.paramType, HttpRequestConfig.PoetryAndImg.valueTypeDefault);
		asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.CONTENT), requestParams, new PoetryAndImgResponseHandler());
	}

	/**
	 * 显示每日一句数据，请求成功时缓存，失败时显示缓存数据
	 */
	private void showPoetryData(PoetryAndImgResponseModel model) {
		// A null model or an empty poem list returns without touching the pager, so whatever it
		// showed before stays.
		if (model == null || model.getPoetryContent() == null || model.getPoetryContent().isEmpty()) {
			return;
		}
		// Each call builds a new adapter, which replaces the pages with ones for this list.
		mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), model.getPoetryContent());
		vp_main.setAdapter(mainPagerAdapter);
	}

	private void showCachedPoetryData() {
		showPoetryData((PoetryAndImgResponseModel) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.AppMainImagePoetryDestription));
	}

	/**
	 * 保存当前页面图片到sdcard，不保存诗词时先隐藏诗词
	 */
	private void savePicture(boolean isSavePoetry) {
		if (mainPagerAdapter == null) {
			return;
		}
		// instantiateItem on a FragmentStatePagerAdapter returns the fragment already created for
		// that position, so this reaches the page on screen rather than a new one.
		MainPageDailyPoetryFragment fragment = (MainPageDailyPoetryFragment) mainPagerAdapter.instantiateItem(vp_main, vp_main.getCurrentItem());
		if (!isSavePoetry) {
			fragment.hidePoetry();
		}
		new ShowShare(this).saveImageToSdcard();
		// showPoetry runs whether or not hidePoetry did, after saveImageToSdcard returns.
		fragment.showPoetry();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a successful result that carries data whose menu option is the save-picture
		// value; a cancelled menu or any other option does nothing here.
		if (requestCode == REQUEST_CODE_BOTTOM_MENU && resultCode == RESULT_OK && data != null
				&& MainActivityBottomMenu.IntentValue.menuOption_savePicture.equals(data.getStringExtra(MainActivityBottomMenu.IntentKey.menuOption))) {
			// A missing flag counts as true, so hidePoetry is skipped.
			savePicture(data.getBooleanExtra(MainActivityBottomMenu.IntentKey.menuOption_savePicture_isSavePoetry, true));
		}
	}

	private class OnViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_game:
				startActivity(new Intent(activityContext, GameMainActivity.class));
				break;
			case R.id.bt_video:
				startActivity(new Intent(activityContext, ShowVideoActivity.class));
				break;
			case R.id.bt_qtxsn:
				startActivity(new Intent(activityContext, QTXSN_mainActivity.class));
				break;
			case R.id.bt_user_center:
				startActivity(new Intent(activityContext, UserCenterActivity2.class));
				break;
			case R.id.bt_sign_up:
				startActivity(new Intent(activityContext, BaoMingActivity.class));
				break;
			case R.id.bt_share:
				String sendMsg = defaultSharedPreferences.getString(AppCopywritingConfig.SP_KEY_DAILY_PIC, AppCopywritingConfig.SP_VALUE_DAILY_PIC)
						+ baseConfig.getAppDownloadPath();
				new ShowShare(MainActivity.this).showCustomShare(true, sendMsg, null);
				break;
			default:
				break;
			}
		}
	}

	private class ShowBottomMenuReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast that matches the filter opens the menu; the intent's contents are
			// not read.
			startActivityForResult(new Intent(activityContext, MainActivityBottomMenu.class), REQUEST_CODE_BOTTOM_MENU);
		}
	}

	private class PoetryAndImgResponseHandler extends BaseJsonHttpResponseHandler<PoetryAndImgResponseModel> {

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				String rawJsonData, PoetryAndImgResponseModel errorResponse) {
			// A failed request falls back to the cached response; if none is cached, this changes
			// nothing.
			showCachedPoetryData();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
				PoetryAndImgResponseModel response) {
			// Only rescode 0 with a non-empty poem list replaces the cache. Any other response
			// leaves the cache as it was and shows it.
			if (response != null && response.getRescode() == 0 && response.getPoetryContent() != null
					&& !response.getPoetryContent().isEmpty()) {
				myCacheUtil.put(DefaultMyDiskCacheConfig.AppMainImagePoetryDestription, response);
				showPoetryData(response);
			} else {
				showCachedPoetryData();
			}
		}

		@Override
		protected PoetryAndImgResponseModel parseResponse(String rawJsonData,
				boolean isFailure) throws Throwable {
			ObjectMapper mapper = new ObjectMapper();
			// Jackson reads the body as a sequence of values, keeps only the first and maps it to
			// PoetryAndImgResponseModel. The same parsing serves success and failure bodies, since
			// isFailure is ignored.
			return mapper.readValues(new JsonFactory().createParser(rawJsonData), PoetryAndImgResponseModel.class).next();
		}
	}

	private class MainPagerAdapter extends FragmentStatePagerAdapter {

		private List<PoetryAndImgResponseModel.PoetryContent> poetryContentList;

		public MainPagerAdapter(FragmentManager fm, List<PoetryAndImgResponseModel.PoetryContent> poetryContentList) {
			super(fm);
			this.poetryContentList = poetryContentList;
		}

		@Override
		public Fragment getItem(int position) {
			PoetryAndImgResponseModel.PoetryContent poetryContent = poetryContentList.get(position);
			// The position is written into the list's own object before it goes into the bundle,
			// so the fragment receives its index along with the content.
			poetryContent.position = position;
			Bundle bundle = new Bundle();
			bundle.putParcelable(MainPageDailyPoetryFragment.BUNDLE_KEY_POETRY_OBJ_DATA, poetryContent);
			MainPageDailyPoetryFragment fragment = new MainPageDailyPoetryFragment();
			// Passing the content as arguments lets the fragment be rebuilt with the same poem
			// after the pager saves and restores its state.
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return poetryContentList.size();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts before the session resume; onPause ends them in the matching order.
		MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_main_page); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_main_page);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super pairs with the registration in initData, so no broadcast
		// reaches this activity once it is gone.
		LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(showBottomMenuReceiver);
		super.onDestroy();
	}
}
