/*
 * Home screen of the poetry game. It loads the cached UserInfo, starts fetching timed-challenge
 * question data, and routes its buttons to the play screen in standard or difficult mode, to the
 * timed-challenge screen, or to a web view showing the gift shop or the rules. On each resume it
 * rebuilds the progress text from SharedPreferences and switches the standard-mode button between
 * a plain-start image and a continue image. It also reports page start, page end, resume and pause
 * to the Umeng analytics agent. On destroy it recycles the drawing caches of the two images and
 * the layout.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.shici.model.HttpPath;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultMyDiskCacheConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.GameConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;
import com.talbenex.poetry.util.TimingChanllengesModelUtil;

public class GameMainActivity extends Activity {
	private ImageView iv_0;
	private ImageView iv_1;

	private RelativeLayout layout;
	


	/**
	 * One listener instance serves every button and chooses its action by view id.
	 */
	private OnViewClickListener onViewClickListener = new OnViewClickListener();

	private Context activityContext;


	private View bt_back;
	private View bt_gold_shop;
	private Button  bt_standard_model;
	private Button bt_difficult_model;
	private Button bt_timing_chanllenges_model;
	private TextView tv_record;
	private View bt_rules;
	private MyCacheUtil myCacheUtil;
	private UserInfo userInfo;
	private SharedPreferences defaultSharedPreferences;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caicimain);
		activityContext = this;

		PushAgent.getInstance(activityContext).onAppStart();

		initView();
		initData();
		setOnClickListener();
	}

	/** recycle image */
	private void recycleImage(View iv) {
		// Recycles the cached drawing bitmap only when one exists and is not yet recycled, so a
		// repeat call or a view with no cache does nothing.
		if (iv.getDrawingCache() != null && !iv.getDrawingCache().isRecycled()) {
			iv.getDrawingCache().recycle();
		}
	}

	private void initView() {
		bt_back = findViewById(R.id.bt_back);
		bt_gold_shop = findViewById(R.id.bt_gold_shop);

		tv_record = (TextView) findViewById(R.id.tv_record);
		bt_standard_model = (Button) findViewById(R.id.bt_standard_model);
		bt_difficult_model = (Button) findViewById(R.id.bt_difficult_model);
		bt_timing_chanllenges_model = (Button) findViewById(R.id.bt_timing_chanllenges_model);
		bt_rules = findViewById(R.id.bt_rules);

		iv_0 = (ImageView) findViewById(R.id.iv_0);
		iv_1 = (ImageView) findViewById(R.id.iv_1);

		layout = (RelativeLayout) findViewById(R.id.layout);

	}

	private void initData() {

		defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(activityContext);
		
		myCacheUtil = new MyCacheUtil(activityContext);
		userInfo = ((UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity));
		
		// Starts loading timed-challenge questions each time this screen is created.
		TimingChanllengesModelUtil.getInstance().startGetQuestionData();
	}

	/**
	 * Reads the saved level (default 1) and question index (default 0). A player at level 1 with
	 * index 0 has not started, so the method returns an empty string, and onResume relies on that
	 * empty value.
	 */
	private String getRecordString() {
		int gameLevel = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_LEVEL_KEY, 1);
		int gameQuestionIndex = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_QUESTION_INDEX_KEY, 0);
		String returnValue = "";
		if ((gameLevel > 1) || (gameLevel == 1 && gameQuestionIndex > 0)) {
			// Finished case: the index has passed QUESTION_END_INDEX on the last standard level,
			// so the text shows the title stored at USER_TITLE[gameLevel - 1].
			if (gameQuestionIndex > GameConfig.QUESTION_END_INDEX && gameLevel == GameConfig.STANDARD_MODEL_LEVEL_COUNT) {
				returnValue = String.format(getString(R.string.activity_game_home_has_pass_all_level), GameConfig.USER_TITLE[gameLevel - 1]);
			} else {
				// The shown level is one less than the stored one. For example, level 3 and index
				// 5 format as 2 and 5. When the pass-all flag is saved, the all-passed line is put
				// above this text.
				returnValue = String.format(getString(R.string.caishici_game_now_level_game_index), gameLevel - 1, gameQuestionIndex);
				if (defaultSharedPreferences.getBoolean(DefaultSharedPreferenceConfig.CAISHICI_GAME_PASS_ALL_LEVEL_KEY, false)) {
					returnValue = getString(R.string.activity_game_home_has_pass_all_level_1) + "\n" + returnValue;
				}
			}

		}
		return returnValue;
		
	}

	// 为组件增加监听器
	private void setOnClickListener() {
		bt_back.setOnClickListener(onViewClickListener);
		bt_gold_shop.setOnClickListener(onViewClickListener);
		bt_standard_model.setOnClickListener(onViewClickListener);
		bt_difficult_model.setOnClickListener(onViewClickListener);
		bt_timing_chanllenges_model.setOnClickListener(onViewClickListener);
		bt_rules.setOnClickListener(onViewClickListener);
	}

	// 内部类实现OnClickListener接口，在onClick方法中处理操作
	private class OnViewClickListener implements View.OnClickListener {

		/**
		 * Reused across clicks; each branch assigns a new Intent before starting an activity.
		 */
		private Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.bt_back:
				finish();
				break;
			case R.id.bt_gold_shop:
				intent = new Intent(activityContext, NormalWebViewActivity.class);
				intent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, getString(R.string.gift_shop_activity_title));

				// The gift shop address is fixed here, while the rules page below builds its
				// address through HttpPath.
				intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, "https://giftshop.example/v2/home");
			
				intent.putExtra(NormalWebViewActivity.UMengPageAnalyticsIntentKey, UMengPageAnalyticsConfig.app_store_page);

				startActivity(intent);
				break;

			case R.id.bt_difficult_model:
				intent = new Intent(activityContext, PlayGameActivity.class);
				// Enum constants are Serializable, so the mode goes to PlayGameActivity as a
				// serializable extra under GAME_MODEL_INTENT_KEY.
				intent.putExtra(GameConfig.GAME_MODEL_INTENT_KEY, GameConfig.EnumGameModel.DIFFICULT_MODEL);
				startActivity(intent);
				break;
			case R.id.bt_timing_chanllenges_model:
				intent = new Intent(activityContext, TimingChanllengesMainActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_standard_model:
				intent = new Intent(activityContext, PlayGameActivity.class);
				intent.putExtra(GameConfig.GAME_MODEL_INTENT_KEY, GameConfig.EnumGameModel.STANDARD_MODEL);
				startActivity(intent);
				break;

			case R.id.bt_rules:
				intent = new Intent(activityContext, NormalWebViewActivity.class);
				intent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, getString(R.string.rule_activity_title));
				intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, HttpPath.getUrl(HttpPath.GuessR));
				intent.putExtra(NormalWebViewActivity.UMengPageAnalyticsIntentKey, UMengPageAnalyticsConfig.app_rule_page);
				startActivity(intent);
				break;
			default:
				break;

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_game_module_main_page); // 统计页面
		MobclickAgent.onResume(this);
		// Recomputed on every resume, so progress saved to preferences while another screen was on
		// top shows up here.
		tv_record.setText(getRecordString()); //更新游戏闯关进度数据
		
		// An empty record means no progress, so the button shows the plain-mode image; otherwise
		// it shows the continue image. This reads the preferences a second time.
		if (TextUtils.isEmpty(getRecordString())) {
			bt_standard_model.setBackgroundResource(R.drawable.bt_putongmoshi);
		} else {
			bt_standard_model.setBackgroundResource(R.drawable.bt_jixuyouxi);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the start and resume calls in onResume, so the analytics page session closes
		// each time the screen leaves the foreground.
		MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_game_module_main_page);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		recycleImage(iv_0);
		recycleImage(iv_1);
		// Clears the background drawable's link back to the layout before its drawing cache is
		// recycled.
		layout.getBackground().setCallback(null);
		recycleImage(layout);
		super.onDestroy();
	}

}
