/*
 * Runs one session of a poetry fill-in-the-blank game in one of three modes taken from the
 * launching intent: standard, difficult or timed challenge. onCreate binds the views and builds
 * every dialog up front. It then loads a level's questions, over HTTP or from the timed-challenge
 * store, and startGame shows one question while a shrinking time bar runs. When the bar ends or
 * every blank is filled, onAnswerOver judges the chosen words and routes to a dialog or to
 * playNextQuestion. Standard mode keeps its level and question index in shared preferences, the
 * other modes keep them in fields, and difficult and timed sessions finish by posting a rank
 * request and showing a score dialog.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shici.adapter.GameAdapter;
import com.example.shici.adapter.QuestionAdapter;
import com.example.shici.model.HttpPath;
import com.example.shici.utils.Preference;
import com.example.shici.utils.ShowShare;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.AppCopywritingConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.GameConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.HttpRequestConfig.Guess;
import com.talbenex.poetry.config.HttpRequestConfig.Rank;
import com.talbenex.poetry.config.HttpRequestConfig.TCRank;
import com.talbenex.poetry.model.GuessResponseModel;
import com.talbenex.poetry.model.RankResponseModel;
import com.talbenex.poetry.util.GameSoundUtil;
import com.talbenex.poetry.util.GameSoundUtil.SoundIndex;
import com.talbenex.poetry.util.PausableTranslateAnim;
import com.talbenex.poetry.util.TimingChanllengesModelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

public class StartGame2 extends Activity {
	private String logTag = "StartGame2";

	private Activity activityContext;
	private RelativeLayout rl_ad_banner;
	private AdView bannerad;
	private ImageView caishiciGameLogo;
	private View ll_game_time_process, ll_back;
	private ImageView iv_speaker;
	private TextView tvGameLevel, tvGameQuestionIndex, tvAlarmClock;
	private LinearLayout ll_game_life;
	private TextView tvGameGold;
	private ImageView iv_game_gold;
	private View rlPromptShareArea;
	private Button btPrompt, btShare;
	private GridView gvPoetryQuestion, gvPoetryAnswer;
	private QuestionAdapter gameQuestionAdapter;
	private GameAdapter gameAnswerAdapter;
	private LinearLayout llGameAnswer;
	private RelativeLayout rl_game_info;

	private GameSoundUtil gameSoundUtil;

	private SharedPreferences copyWrittingSharedPreferences;

	private GameConfig.EnumGameModel enumGameModelEnum;

	private SharedPreferences.Editor editor;
	private SharedPreferences defaultSharedPreferences;

	/**
	 * Every dialog is created once in initData and reused; listeners reread the current level,
	 * answer and gold when each dialog is shown.
	 */
	private Dialog onExitDialog, difficultModelShowScoreDialog;
	// standard model dialog
	private Dialog onStandardModelAnswerRightDialog, onStandardModelAnswerWrongDialog, onStandardModelPromptDialog,
			onStandardModelLoadLevelDialog, onStandardModelAllLevelFinishDialog;
	// difficult model dialog
	private Dialog onDifficultModellifeOverDialog, onDifficultModelJumpdialog, onDifficultModelAnswerWrongDialog;
	// TimingChanllengesModel dialog
	private Dialog onTimingChanllengesModelAnswerRightDialog;

	/**
	 * Link appended to every share text; initData reads it from the "downloadPath" preference and
	 * falls back to a built-in default when that is empty.
	 */
	private String appDownLoadUrl;
	/**
	 * The first animation drives the answer timer, and its end judges the question; the other two
	 * are looping progress bars for the load and rank dialogs.
	 */
	private PausableTranslateAnim onPlayGameTranslateAnim, onLoadTranslateAnim, onGetRankTranslateAnim;

	/**
	 * Session start in milliseconds; rank requests and the score dialog turn it into elapsed
	 * seconds, and the restart button resets it.
	 */
	private long startTime;

	private Dialog onLoadLevelDialog, onGetRankDialog;

	/**
	 * Created in initData before setOnClickListener attaches them, so that order in onCreate must
	 * hold or the views would get null listeners.
	 */
	private OnPoetryQuestionItemClickListener onPoetryQuestionItemClickListener;

	private OnViewClickListener onViewClickListener;
	private OnAnswerViewClickListener onAnswerViewClickListener;

	private AsyncHttpClient asyncHttpClient;
	/**
	 * Handles of the in-flight requests; a handle that is not finished blocks a second request and
	 * is cancelled in onDestroy.
	 */
	private RequestHandle questionRequestHandle, rankRequestHandle;
	/**
	 * alarmClockTimeSecond is set only by startAlarmClock; after a fresh start it is one below the
	 * interval, which is what later resume calls pass back.
	 */
	private int alarmClockTimeSecond = 0, alarmClockTimeInterval = 0;
	/**
	 * One entry per answer slot in llGameAnswer: the index of the chosen word in
	 * thisAlternativeAnswer, or -1 for an empty slot.
	 */
	private List<Integer> selectedPoetryQuestionList;
	/**
	 * Right answer words for the current question, one per blank, and the candidate words shown in
	 * the answer grid.
	 */
	private String[] thisQuestionRightAnswer, thisAlternativeAnswer;
	/**
	 * question_end_index is the last index played in a level; an index above it means the level is
	 * done, and the index setters clamp at one_level_question_num + 1.
	 */
	private int question_end_index = 0, question_gold_award = 0, level_gold_award = 0, one_level_question_num = 0,
			all_level_count = 0;

	// difficult model
	private int gameLifeNum = GameConfig.DIFFICULT_MODEL_GAME_LIFE_NUM;
	/**
	 * Level and question index for difficult and timed modes live only in memory, so they start
	 * from zero defaults on each launch; getLevel and getQuestionIndex clamp them.
	 */
	private int difficultModelGameLevel;
	private int difficultModelGameQuestionIndex;
	/**
	 * Counts of wrong and right answers this session; the score dialog computes the rate from
	 * errors in difficult mode and from right answers in timed mode.
	 */
	private int errorQuestion = 0;
	private int rightQuestion = 0;

	/**
	 * Number of blanks in the current question, equal to thisQuestionRightAnswer.length; only that
	 * many answer slots are shown and judged.
	 */
	private int thisQuestionBlanks = 0;
	/**
	 * The current level's questions; it stays null until the first load succeeds, which the load
	 * dialog uses to choose between its start and next-level images.
	 */
	private GuessResponseModel guessResponseModel;
	/**
	 * Set on the first wrong answer in difficult mode so the warning dialog appears only once;
	 * later wrong answers go straight to the next question.
	 */
	private boolean hasDifficultModelAnswerWrongPrompt = false;
	private boolean isDialogStop = false;// 在dialog显示时必须停止计时
	/**
	 * Filled by endGetRankFromWeb before the score dialog is shown, with empty texts when the
	 * request failed.
	 */
	private RankResponseModel rankResponseModel;

	/**
	 * Timed mode reads its question sets from this shared instance rather than the network.
	 */
	private TimingChanllengesModelUtil timingChanllengesModelUtil = TimingChanllengesModelUtil.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before any lookup because initView calls findViewById right after.
		setContentView(R.layout.caishici2);
		super.onCreate(savedInstanceState);
		this.activityContext = this;

		// The mode must be known before initView and initData, since both choose visibility and
		// rewards per mode; a missing extra defaults to standard.
		if (getIntent() != null && getIntent().hasExtra(GameConfig.GAME_MODEL_INTENT_KEY)) {
			enumGameModelEnum = (GameConfig.EnumGameModel) getIntent().getSerializableExtra(GameConfig.GAME_MODEL_INTENT_KEY);
		} else {
			enumGameModelEnum = GameConfig.EnumGameModel.STANDARD_MODEL;
		}

		// Order matters: initData builds the listeners and the selection list that
		// setOnClickListener then uses, and runSomething starts loading questions.
		initView();
		initData();

		setOnClickListener();
		runSomething();
	}

	private void initView() {

		rl_ad_banner = (RelativeLayout) findViewById(R.id.rl_ad_banner);
		caishiciGameLogo = (ImageView) findViewById(R.id.caishici_activity_layout_iv_buttom_zhhsc_icon);
		ll_game_time_process = findViewById(R.id.ll_game_time_process);
		ll_back = findViewById(R.id.ll_back);
		iv_speaker = (ImageView) findViewById(R.id.iv_speaker);
		caishiciGameLogo.setVisibility(View.INVISIBLE);

		tvGameLevel = (TextView) findViewById(R.id.tv_game_level);
		tvGameQuestionIndex = (TextView) findViewById(R.id.tv_game_question_index);
		tvAlarmClock = (TextView) findViewById(R.id.tv_game_alarm_clock);
		ll_game_life = (LinearLayout) findViewById(R.id.ll_game_life);
		tvGameGold = (TextView) findViewById(R.id.tv_game_gold);
		iv_game_gold = (ImageView) findViewById(R.id.iv_game_gold);

		rlPromptShareArea = findViewById(R.id.rl_game_prompt_share);

		btPrompt = (Button) findViewById(R.id.bt_game_prompt);
		btShare = (Button) findViewById(R.id.bt_game_share);

		gvPoetryQuestion = (GridView) findViewById(R.id.gv_game_question);
		gvPoetryAnswer = (GridView) findViewById(R.id.gv_game_alternative_answer_word);
		llGameAnswer = (LinearLayout) findViewById(R.id.ll_game_answer);

		rl_game_info = (RelativeLayout) findViewById(R.id.rl_game_info);

		// Standard mode shows the prompt and share buttons and the per-level question counter;
		// difficult mode shows hearts instead; timed mode hides gold and the whole info row.
		if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
			rlPromptShareArea.setVisibility(View.VISIBLE);
			ll_game_life.setVisibility(View.GONE);
			tvGameQuestionIndex.setVisibility(View.VISIBLE);
		} else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
			ll_game_life.setVisibility(View.VISIBLE);
			rlPromptShareArea.setVisibility(View.GONE);
			tvGameQuestionIndex.setVisibility(View.GONE);
		} else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
			ll_game_life.setVisibility(View.GONE);
			rlPromptShareArea.setVisibility(View.GONE);
			tvGameQuestionIndex.setVisibility(View.GONE);
			tvGameGold.setVisibility(View.GONE);
			iv_game_gold.setVisibility(View.GONE);
			rl_game_info.setVisibility(View.GONE);
		}
	}

	/**
	 * Each answer slot is tagged with its position so OnAnswerViewClickListener can clear that
	 * entry, and one -1 entry per slot sizes selectedPoetryQuestionList to the slot count.
	 */
	private void setOnClickListener() {

		iv_speaker.setOnClickListener(onViewClickListener);
		btPrompt.setOnClickListener(onViewClickListener);
		ll_back.setOnClickListener(onViewClickListener);
		btShare.setOnClickListener(onViewClickListener);
		tvAlarmClock.setOnClickListener(onViewClickListener);

		for (int i = 0; i < llGameAnswer.getChildCount(); i++) {
			llGameAnswer.getChildAt(i).setOnClickListener(onAnswerViewClickListener);
			llGameAnswer.getChildAt(i).setTag(i);
			selectedPoetryQuestionList.add(-1);
		}
	}

	private void initData() {
		// Share texts are read from this store, keyed by AppCopywritingConfig, with built-in
		// defaults when a key is absent.
		copyWrittingSharedPreferences = getApplicationContext().getSharedPreferences(
				DefaultSharedPreferenceConfig.CAISHICI_DEFAULT_SHAREDPREFERENCES_KEY, Activity.MODE_PRIVATE);
		gameSoundUtil = GameSoundUtil.getInstance(activityContext);
		startTime = System.currentTimeMillis();
		defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(activityContext);

		// One editor is shared by setGold, setLevel, setQuestionIndex and the pass-all flag, each
		// committing right after its put.
		editor = defaultSharedPreferences.edit();

		gameAnswerAdapter = new GameAdapter(activityContext);
		gvPoetryAnswer.setAdapter(gameAnswerAdapter);
		gameQuestionAdapter = new QuestionAdapter(activityContext);
		gvPoetryQuestion.setAdapter(gameQuestionAdapter);

		onPoetryQuestionItemClickListener = new OnPoetryQuestionItemClickListener();
		onViewClickListener = new OnViewClickListener();
		onAnswerViewClickListener = new OnAnswerViewClickListener();

		asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();

		selectedPoetryQuestionList = new ArrayList<>();

		gvPoetryAnswer.setOnItemClickListener(onPoetryQuestionItemClickListener);
		gvPoetryQuestion.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvPoetryAnswer.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The answer adapter shares this list, so selections changed here show up after
		// notifyDataSetChanged in showSelectedPoetryQuestion.
		gameAnswerAdapter.setSelectedPoetryQuestionList(selectedPoetryQuestionList);

		question_end_index = GameConfig.QUESTION_END_INDEX;
		one_level_question_num = GameConfig.ONE_LEVEL_QUESTION_NUM;

		if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
			question_gold_award = GameConfig.STANDARD_MODEL_QUESTION_GOLD_AWARD;// 答对一题奖励
			level_gold_award = GameConfig.STANDARD_MODEL_LEVEL_GOLD_AWARD;// 通关一关奖励
			alarmClockTimeInterval = GameConfig.STANDARD_MODEL_TIME_INTERVAL;// 闹钟间隔 s
			all_level_count = GameConfig.STANDARD_MODEL_LEVEL_COUNT;// 所有关卡 10*10
		} else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
			question_gold_award = GameConfig.DIFFICULT_MODEL_QUESTION_GOLD_AWARD;// 答对一题奖励
			level_gold_award = GameConfig.DIFFICULT_MODEL_LEVEL_GOLD_AWARD;// 通关一关奖励
			alarmClockTimeInterval = GameConfig.DIFFICULT_MODEL_TIME_INTERVAL;// 闹钟间隔 s
			// Difficult mode has no last level; this bound makes the getLevel and setLevel clamps
			// harmless and keeps hasPassAllLevelAndDoST from triggering in practice.
			all_level_count = Integer.MAX_VALUE - 1;// 关卡不限
		} else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
			question_gold_award = GameConfig.TIMING_CHANLLENGES_MODEL_QUESTION_GOLD_AWARD;// 答对一题奖励
			level_gold_award = GameConfig.TIMING_CHANLLENGES_MODEL_LEVEL_GOLD_AWARD;// 通关一关奖励
			alarmClockTimeInterval = GameConfig.TIMING_CHANLLENGES_MODEL_TIME_INTERVAL;// 闹钟间隔 s
			all_level_count = GameConfig.TIMING_CHANLLENGES_MODEL_LEVEL_COUNT;// 所有关卡 3*10
		}

		// The time bar slides left by 94% of its own width over the mode's interval in seconds,
		// linearly, and fillAfter keeps it at the end position.
		onPlayGameTranslateAnim = new PausableTranslateAnim(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.94f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		onPlayGameTranslateAnim.setDuration(alarmClockTimeInterval * 1000);
		onPlayGameTranslateAnim.setFillAfter(true);
		onPlayGameTranslateAnim.setInterpolator(new LinearInterpolator());
		onPlayGameTranslateAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// onAnswerOver runs only when the bar finishes on its own; stopAlarmClock sets
				// isDialogStop first, so a paused or dialog-stopped timer does not also judge the
				// question.
				synchronized (this) {
					if (!isDialogStop)
						onAnswerOver();
					return;
				}
			}
		});

		// Two separate instances, so the load and rank progress bars can be reset independently.
		onLoadTranslateAnim = getLoadAnimation();

		onGetRankTranslateAnim = getLoadAnimation();

		initStandardModelOnAnswerWrongDialog();
		initStandardModelOnAnswerRightDialog();
		initStandardModelPromptDialog();
		initStandardModelPassLevelDialog();
		initDifficultModelJupDialog();
		initDifficultModelLifeOverDialog();
		initOnExitDialog();
		initLoadLevelDialog();
		initDifficultModelGetRankDialog();
		initDifficultModelShowScoreDialog();
		initPassAllLevelDialog();
		initOnDifficultModelAnswerWrongDialog();
		initTimingChanllengesModelOnAnswerRightDialog();

		// Preference.GetPreference returns the stored download link; an empty result takes the
		// default.
		appDownLoadUrl = Preference.GetPreference(activityContext, "downloadPath");
		appDownLoadUrl = TextUtils.isEmpty(appDownLoadUrl) ? "http://app.qq.com/#id=detail&appid=YOUR_GDT_APP_ID"
				: appDownLoadUrl;

		// 广告
		bannerad = new AdView(this, AdSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_POSITION_ID");
		rl_ad_banner.removeAllViews();
		rl_ad_banner.addView(bannerad);
		adr.setRefresh(30);// 广告轮播时长，单位：秒
		adr.setShowCloseBtn(true);// 广告显示关闭按钮
		bannerad.setAdListener(new OnBannerADEventListener());
		bannerad.fetchAd(adr);
	}

	/**
	 * Builds a progress bar animation that slides in from 90% left to its place in two seconds and
	 * repeats almost without end; fillAfter is false so reset returns it to the start.
	 */
	private PausableTranslateAnim getLoadAnimation() {
		// 载入或者得到结果的时候用到的动画
		PausableTranslateAnim load = new PausableTranslateAnim(Animation.RELATIVE_TO_SELF, -0.9f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		load.setDuration(2000);
		load.setFillAfter(false);
		load.setInterpolator(new LinearInterpolator());
		load.setRepeatCount(Integer.MAX_VALUE - 1);
		return load;
	}

	/**
	 * Shows the saved state, then stops if every level is already passed, since
	 * hasPassAllLevelAndDoST has then shown the finish dialog or started ranking. In difficult
	 * mode with enough gold it offers the jump dialog, whose dismissal loads the questions;
	 * otherwise it loads the current level at once.
	 */
	private void runSomething() {
		updateGameInfo();
		if (!hasPassAllLevelAndDoST()) {
			if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL && getGold() >= GameConfig.DIFFICULT_MODEL_JUMP_QUESTION_GOLD) {
				onDifficultModelJumpdialog.show();
			} else {
				startGetQuestionFromWeb(getLevel());
			}
		}
	}

	/**
	 * Redraws the speaker icon, gold, level and progress labels for the current mode, then
	 * refreshes the filled answer slots.
	 */
	private void updateGameInfo() {
		if (gameSoundUtil.isSpeakerOn()) {
			iv_speaker.setImageResource(R.drawable.speaker_on);
		} else {
			iv_speaker.setImageResource(R.drawable.speaker_off);
		}

		// 显示金币
		tvGameGold.setText(getGold() + "");
		if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
			// 显示关卡
			tvGameLevel.setText(getLevelString());
			// 显示已完成多少题
			tvGameQuestionIndex.setText(getQuestionIndexString());
		} else {
			if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
				// Hearts up to gameLifeNum are solid and the rest up to the configured life count
				// are hollow; extra heart views are hidden.
				for (int i = 0; i < ll_game_life.getChildCount(); i++) {
					ImageView lifeview = (ImageView) ll_game_life.getChildAt(i);
					lifeview.setVisibility(View.VISIBLE);
					if (i < gameLifeNum) {
						lifeview.setImageResource(R.drawable.icon_heart_solid);
					} else if (i < GameConfig.DIFFICULT_MODEL_GAME_LIFE_NUM) {
						lifeview.setImageResource(R.drawable.icon_heart_hollow);
					} else {
						lifeview.setVisibility(View.GONE);
					}
				}
			} else {// 没用用到
				if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {

				}
			}
			// In difficult and timed modes the level label shows the running question number
			// across levels: with ten questions per level, level 3 and index 4 give 4 + 1 + 2 * 10
			// = 25. An index past question_end_index is capped so a finished level does not count
			// one too many.
			if (getQuestionIndex() > question_end_index) {// 一关做够十题了
				// 这个题目数
				tvGameLevel.setText(getQuestionIndexString(question_end_index + 1 + (getLevel() - 1)
						* one_level_question_num));
			} else {
				// 这个题目数
				tvGameLevel.setText(getQuestionIndexString(getQuestionIndex() + 1 + (getLevel() - 1)
						* one_level_question_num));
			}
		}
		showSelectedPoetryQuestion();
	}

	/**
	 * Clears every slot, not only the blanks of the current question, so no choice carries over to
	 * the next one.
	 */
	private void resetSelectedPoetryQuestion() {
		for (int i = 0; i < llGameAnswer.getChildCount(); i++) {
			selectedPoetryQuestionList.set(i, -1);
		}
	}

	/**
	 * Gold is stored across sessions and modes; a missing, zero or negative value reads as 0.
	 */
	private int getGold() {
		int gold = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_GOLD_KEY, 0);
		return gold < 1 ? 0 : gold;
	}

	// 设置这一局的金币
	private void setGold(int g) {
		editor.putInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_GOLD_KEY, g);
		editor.commit();
	}

	private String getLevelString() {
		return String.format(getString(R.string.caishici_game_now_level), getLevel());
	}

	/**
	 * Standard mode reads the level from preferences with 1 as default; the other modes use the
	 * in-memory field. The result is clamped to 1..all_level_count, so a fresh difficult session
	 * with a zero field reads as level 1.
	 */
	private int getLevel() {
		int b = -1;
		if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
			b = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_LEVEL_KEY, 1);
		} else {
			if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
				b = difficultModelGameLevel;
			} else {
				if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
					b = difficultModelGameLevel;
				}
			}
		}
		if (b > all_level_count) {
			b = all_level_count;
		}
		if (b < 1) {
			b = 1;
		}
		return b;
	}

	/**
	 * Clamps to the same range as getLevel before saving, so stored values always read back
	 * unchanged.
	 */
	private void setLevel(int l) {
		if (l < 1) {
			l = 1;
		}
		if (l > all_level_count) {
			l = all_level_count;
		}
		if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
			editor.putInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_LEVEL_KEY, l);
			editor.commit();
		} else {
			if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
				difficultModelGameLevel = l;
			} else {
				if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
					difficultModelGameLevel = l;
				}
			}
		}
	}

	/**
	 * In standard mode an index past the last question shows as the last question, so a finished
	 * level never reads "question 11 of 10".
	 */
	private String getQuestionIndexString() {
		int i = getQuestionIndex();
		if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL && i > question_end_index) {
			i = question_end_index;
		}
		return getQuestionIndexString(i + 1);
	}

	private String getQuestionIndexString(int q_num) {
		return String.format(getString(R.string.caishici_game_now_game_index), q_num);
	}

	/**
	 * Returns the zero-based index of the current question within its level, clamped to
	 * 0..one_level_question_num + 1; the value above question_end_index is how playNextQuestion
	 * and hasPassAllLevelAndDoST detect a finished level.
	 */
	private int getQuestionIndex() {
		int n = -1;
		if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
			n = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_QUESTION_INDEX_KEY, 0);
		} else {
			if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
				n = difficultModelGameQuestionIndex;
			} else {
				if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
					n = difficultModelGameQuestionIndex;
				}
			}
		}

		if (n < 0) {
			n = 0;
		}
		if (n > one_level_question_num + 1) {// 当然不会是这个数，因为向服务器要一关一关的题目
			n = one_level_question_num + 1;
		}
		return n;
	}

	/**
	 * Clamps exactly as getQuestionIndex does, then writes preferences in standard mode or the
	 * field in the other modes.
	 */
	private void setQuestionIndex(int n) {
		if (n < 0) {
			n = 0;
		}
		if (n > one_level_question_num + 1) {
			n = one_level_question_num + 1;
		}
		if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
			editor.putInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_QUESTION_INDEX_KEY, n);
			editor.commit();
		} else {
			if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
				difficultModelGameQuestionIndex = n;
			} else {
				if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL)
					difficultModelGameQuestionIndex = n;
			}
		}
	}

	// 从网上获得数据 关卡 固定为 i
	private synchronized void startGetQuestionFromWeb(int i) {
		// Only one question request may run; a second call while one is pending shows a toast and
		// returns without touching state.
		showLog("startGetQuestionFromWeb level " + i);
		if (questionRequestHandle != null && !questionRequestHandle.isFinished()) {
			Toast.makeText(activityContext, "正在执行中", Toast.LENGTH_SHORT).show();
			return;
		}

		// 先复位
		resetSelectedPoetryQuestion();
		updateGameInfo();

		onLoadLevelDialog.show();

		RequestParams requestParams = new RequestParams();
		requestParams.add(Guess.paramLevel, i + "");
		if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
			requestParams.add(Guess.paramDifficulty, Guess.ValueDifficulty.easy);
		} else {
			if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
				requestParams.add(Guess.paramDifficulty, Guess.ValueDifficulty.difficulty);
			}// 这里很有可能从 TIMING_CHANLLENGES_MODEL 过来
		}

		// Timed mode takes the level's questions synchronously from timingChanllengesModelUtil and
		// calls the completion handler at once; a null result is reported as a question-bank
		// error.
		if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
			GuessResponseModel guessResponse = timingChanllengesModelUtil.getQuestionByLevel(i);
			if (guessResponse == null) {
				endGetQuestionFromWeb(false, guessResponse, "题库获取错误");
			} else {
				endGetQuestionFromWeb(true, guessResponse, null);
			}
		} else {
			// The handler parses the reply and calls endGetQuestionFromWeb on the UI thread when
			// the request succeeds or fails.
			questionRequestHandle = asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.GUESS), requestParams,
					new GuessResponseHandler());
		}
	}

	/**
	 * Shared completion for both question sources. It stores the level's questions and starts the
	 * game, but an empty list or any failure shows a toast, closes the load dialog and finishes
	 * the activity.
	 */
	private void endGetQuestionFromWeb(boolean isSuccess, GuessResponseModel guessResponse, String showMsg) {
		if (isSuccess) {
			this.guessResponseModel = guessResponse;// 每关的题目
			if (guessResponse.getGuessModelList() == null || guessResponse.getGuessModelList().size() < 1) {
				// 还没出这个等级的题呢。
				Toast.makeText(activityContext, "题库为空", Toast.LENGTH_SHORT).show();
				onLoadLevelDialog.dismiss();
				finish();
			} else {
				onLoadLevelDialog.dismiss();// 已经获得了这一关的题目
				startGame();// 开始做题
			}
		} else {
			showMsg = TextUtils.isEmpty(showMsg) ? "题库加载失败，请重试。" : showMsg;
			Toast.makeText(activityContext, showMsg, Toast.LENGTH_SHORT).show();
			onLoadLevelDialog.dismiss();
			finish();
		}
	}

	/**
	 * Stores the rank reply, or a placeholder with empty texts when the request failed, so the
	 * score dialog can always read it. A successful timed-mode rank also records the challenge's
	 * begin time as the last play date.
	 */
	private void endGetRankFromWeb(boolean isSuccess, RankResponseModel rankResponse, String showMsg) {
		showLog("startGetRank isSuccess " + isSuccess + " errorMessage" + showMsg);
		if (isSuccess && rankResponse != null) {

			if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
				showLog("startGetRank isSuccess TIMING_CHANLLENGES_MODEL setLastPlayDate "
						+ timingChanllengesModelUtil.getTimingChanllengesResponseModel().getTimeBegin());
				timingChanllengesModelUtil.setLastPlayDate(timingChanllengesModelUtil
						.getTimingChanllengesResponseModel().getTimeBegin());
			}
		} else {
			rankResponse = new RankResponseModel();
			rankResponse.setRank_msg("");
			rankResponse.setRank_value("");
		}
		rankResponseModel = rankResponse;

		onGetRankDialog.dismiss();

		difficultModelShowScoreDialog.show();
	}

	/**
	 * Shows the question at getQuestionIndex from the cached level. The question text has its
	 * spaces removed and is written back into the model, the grid gets the candidate words, and
	 * only as many answer slots as there are blanks are shown. Selections are reset and the timer
	 * starts fresh with the full interval.
	 */
	private void startGame() {
		thisQuestionRightAnswer = guessResponseModel.getGuessModelList().get(getQuestionIndex()).getRightAnswersArray();
		thisQuestionBlanks = thisQuestionRightAnswer.length;

		thisAlternativeAnswer = guessResponseModel.getGuessModelList().get(getQuestionIndex()).getFullAnswersArray();

		guessResponseModel.getGuessModelList().get(getQuestionIndex())
				.setQuestion(guessResponseModel.getGuessModelList().get(getQuestionIndex()).getQuestion().replaceAll(" ", ""));

		gameAnswerAdapter.setStr(thisAlternativeAnswer);
		gameAnswerAdapter.notifyDataSetChanged();
		gameQuestionAdapter.setName(guessResponseModel.getGuessModelList().get(getQuestionIndex()).getQuestion()
				.toCharArray());
		gameQuestionAdapter.notifyDataSetChanged();

		for (int i = 0; i < llGameAnswer.getChildCount(); i++) {
			if (i < thisQuestionBlanks) {
				llGameAnswer.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				llGameAnswer.getChildAt(i).setVisibility(View.GONE);
			}
		}

		// 先复位
		resetSelectedPoetryQuestion();
		updateGameInfo();
		startAlarmClock(alarmClockTimeInterval);
	}

	/**
	 * Judges the current question once the timer ends or every blank is filled. Any empty slot or
	 * any slot whose chosen word differs from the right word makes the answer wrong.
	 */
	public synchronized void onAnswerOver() {
		showLog("onAnswerOver");
		stopAlarmClock();// 答题结束，停止闹钟。
		boolean r = true;
		for (int j = 0; j < thisQuestionBlanks; j++) {// 闹钟结束，所有题目也该选好答案了。
			if (selectedPoetryQuestionList.get(j) == -1
					|| !thisQuestionRightAnswer[j].equals(thisAlternativeAnswer[selectedPoetryQuestionList.get(j)])) {
				// 有一个空白答案选错，或者没有选全，都是错误
				r = false;
				break;
			}
		}
		showLog("onAnswerOver is " + r);
		if (r) {// 答对
			gameSoundUtil.playSound(SoundIndex.answerRightSound);
			rightQuestion++;
			// Timed mode never pays gold for a right answer.
			if (enumGameModelEnum != GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
				setGold(getGold() + question_gold_award);
			}

			// 在这里弹出答对了的界面
			if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
				onStandardModelAnswerRightDialog.show();
			} else {
				if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
					playNextQuestion();
				} else {
					if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
						playNextQuestion();
					}
				}
			}
		} else {// 打错了
			gameSoundUtil.playSound(SoundIndex.answerWrongSound);
			errorQuestion++;

			// 在这里弹出答错了的界面
			if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
				onStandardModelAnswerWrongDialog.show();
			} else {
				if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
					// Difficult mode removes a life. At zero lives the player may buy more if they
					// can afford it, and otherwise the session goes straight to ranking. With
					// lives left, the first miss shows a warning and later misses move on to the
					// next question.
					gameLifeNum--;// 生命
					if (gameLifeNum == 0 && getGold() >= GameConfig.DIFFICULT_MODEL_RED_HEART_LIFE_BUY_GOLD) {
						// 因为生命没有了。
						onDifficultModellifeOverDialog.show();
					} else {
						if (gameLifeNum == 0 && getGold() < GameConfig.DIFFICULT_MODEL_RED_HEART_LIFE_BUY_GOLD) {
							// 完了。没钱了。
							startGetRank();
						} else {
							if (gameLifeNum > 0) {
								if (!hasDifficultModelAnswerWrongPrompt) {
									hasDifficultModelAnswerWrongPrompt = true;
									// 答错，可惜机会只有5次，请重试
									onDifficultModelAnswerWrongDialog.show();
								} else {
									playNextQuestion();
								}
							}
						}
					}
				} else {
					// In timed mode a wrong answer shows the dialog with the right words, and its
					// button moves on to the next question.
					if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
						onTimingChanllengesModelAnswerRightDialog.show();
					}
				}
			}
		}
	}

	/**
	 * Passing the full interval restarts the bar from the start and stores one second less. Any
	 * other value only resumes a paused bar, which is the path taken whenever alarmClockTimeSecond
	 * is passed back in. Both paths clear isDialogStop so the end of the bar can judge again.
	 */
	private void startAlarmClock(int second) {
		isDialogStop = false;
		if (second == alarmClockTimeInterval) {// 如果等于 表示是原始开始状态,刷新状态
			alarmClockTimeSecond = second;

			alarmClockTimeSecond--;
			onPlayGameTranslateAnim.resume();
			onPlayGameTranslateAnim.reset();
			ll_game_time_process.startAnimation(onPlayGameTranslateAnim);
		} else {// 进入这里就表示计时暂停了
			alarmClockTimeSecond = second;
			onPlayGameTranslateAnim.resume();
		}
	}

	private void pauseAlarmClock() {
		onPlayGameTranslateAnim.pause();
	}

	/**
	 * Unlike pauseAlarmClock, this also marks the timer stopped, so onResume will not resume it
	 * and the animation end will not judge the question.
	 */
	private void stopAlarmClock() {
		isDialogStop = true;
		pauseAlarmClock();
	}

	/**
	 * True when the number of filled slots equals the number of blanks; since all slots beyond the
	 * blanks stay -1, this means every blank has a word.
	 */
	public boolean hasAnswerOver() {// 是否已经答完了，各空白答案已经填，但没有判断对错。
		int i = 0;
		for (Integer a : selectedPoetryQuestionList) {
			if (a != -1) {
				i++;
			}
		}
		return thisQuestionBlanks == i;
	}

	// 答对了，播放下一题
	public void playNextQuestion() {
		showLog("playNextQuestion");
		setQuestionIndex(getQuestionIndex() + 1);
		showLog("playNextQuestion getQuestionIndex() " + getQuestionIndex());
		if (hasPassAllLevelAndDoST()) {
			showLog("playNextQuestion hasPassAllLevelAndDoST ");
			editor.putBoolean(DefaultSharedPreferenceConfig.CAISHICI_GAME_PASS_ALL_LEVEL_KEY, true);
			editor.commit();
			// 恭喜
			stopAlarmClock();
			if (enumGameModelEnum != GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
				// Level bonus grows with the level: finishing level 3 pays 3 * level_gold_award.
				setGold(getGold() + getLevel() * level_gold_award);
			}
		} else {
			if (getQuestionIndex() > question_end_index) {
				showLog("playNextQuestion not hasPassAllLevelAndDoST ");
				// 通关
				stopAlarmClock();
				if (enumGameModelEnum != GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
					setGold(getGold() + getLevel() * level_gold_award);
				}

				// Level is raised before the pass dialog shows, so that dialog reads the new level
				// and subtracts one to show the bonus just paid.
				setLevel(getLevel() + 1);// 进入下一关
				setQuestionIndex(0);// 升级，题目变为 0

				// 先跳出“你获得×××称号，奖励×××”

				if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
					onStandardModelLoadLevelDialog.show();// 选择下一关，点击后从选择界面中
				} else {
					if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
						startGetQuestionFromWeb(getLevel());
					} else {
						if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
							startGetQuestionFromWeb(getLevel());
						}
					}
				}
			} else {
				startGame();
			}
			updateGameInfo();
		}
	}

	/**
	 * Writes the chosen word, or nothing, into each visible answer slot and refreshes the grid so
	 * the adapter can reflect the shared selection list.
	 */
	private void showSelectedPoetryQuestion() {
		TextView tv;
		for (int i = 0; i < thisQuestionBlanks; i++) {
			tv = (TextView) llGameAnswer.getChildAt(i);
			if (selectedPoetryQuestionList.get(i) != -1) {
				tv.setText((thisAlternativeAnswer[selectedPoetryQuestionList.get(i)]));
			} else {
				tv.setText("");
			}
		}
		gameAnswerAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the first empty slot with its right word by finding that word among the candidates. If
	 * the word is not among them nothing changes. If this fills the last blank, the question is
	 * judged at once.
	 */
	private void promptOneWord() {
		for (int i = 0; i < selectedPoetryQuestionList.size(); i++) {
			if (selectedPoetryQuestionList.get(i) == -1) {// 只要第一个没有选中的词
				String str = thisQuestionRightAnswer[i];
				for (int j = 0; j < thisAlternativeAnswer.length; j++) {
					if (str.equals(thisAlternativeAnswer[j])) {// 找到在备选词中的索引
						selectedPoetryQuestionList.set(i, j);
						showSelectedPoetryQuestion();
						if (hasAnswerOver()) {
							onAnswerOver();
						}
						return;
					}
				}
				return;
			}
		}
	}

	/**
	 * Only one rank request may run. Timed mode posts results only after the last question of the
	 * last level; otherwise it skips the request and goes straight to the score dialog with a
	 * placeholder rank.
	 */
	private void startGetRank() {
		showLog("startGetRank ");
		if (rankRequestHandle != null && !rankRequestHandle.isFinished()) {
			showLog("startGetRank already");
			Toast.makeText(activityContext, "正在执行中", Toast.LENGTH_SHORT).show();
			return;
		}

		// 先复位
		resetSelectedPoetryQuestion();

		onGetRankDialog.show();

		// 现在做排名

		RequestParams requestParams = new RequestParams();
		if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
			showLog("startGetRank TIMING_CHANLLENGES_MODEL");
			ShowScoreDataTemp.allQuestion = all_level_count * one_level_question_num;
			if (getQuestionIndex() >= question_end_index && getLevel() == all_level_count) {// 做完了
				showLog("startGetRank 30 question");
				// A stored phone number of exactly 11 characters is sent with one view type; a
				// missing or other-length number switches to the other view type and sends no
				// number.
				if (TextUtils.isEmpty(defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.USER_PHONE_NUM, ""))
						|| defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.USER_PHONE_NUM, "").length() != 11) {
					requestParams.add(TCRank.paramViewType, TCRank.valueViewType.vt_2);
				} else {
					requestParams.add(TCRank.paramMsisdn, defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.USER_PHONE_NUM, ""));
					requestParams.add(TCRank.paramViewType, TCRank.valueViewType.vt_1);
				}
				requestParams.add(TCRank.paramTime, (System.currentTimeMillis() - startTime) / 1000 + "");
				requestParams.add(TCRank.paramIMEI,
						((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
				// Right rate as a truncated percentage: 24 right of 30 questions gives 80.
				requestParams.add(TCRank.paramRightRate, Double.valueOf((1.0 * rightQuestion)
						/ ShowScoreDataTemp.allQuestion * 100).intValue()
						+ "");
				showLog("startGetRank url " + HttpPath.getInterfaceUrl(HttpPath.TCRank) + " " + requestParams.toString());
				rankRequestHandle = asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.TCRank), requestParams,
						new RankResponseHandler());
			} else {
				showLog("startGetRank not 30 question");
				// 点了退出
				endGetRankFromWeb(false, null, null);
			}
		} else {
			showLog("startGetRank not TIMING_CHANLLENGES_MODEL");
			// Standard and difficult modes post gold, elapsed seconds and level, with a mode value
			// that differs between the two.
			requestParams.add(Rank.paramGold, getGold() + "");
			requestParams.add(Rank.paramTime, (System.currentTimeMillis() - startTime) / 1000 + "");
			requestParams.add(Rank.paramLevel, getLevel() + "");

			if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
				requestParams.add(Rank.paramTC, Guess.ValueDifficulty.easy);
			} else {
				if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
					requestParams.add(Rank.paramTC, Rank.valueTC.tc_1);
				}
			}

			showLog("startGetRank url " + HttpPath.getInterfaceUrl(HttpPath.RANK) + " " + requestParams.toString());

			rankRequestHandle = asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.RANK), requestParams, new RankResponseHandler());
		}
	}

	/**
	 * The timer resumes only if no dialog had stopped it, so returning to the app during a dialog
	 * leaves the question frozen.
	 */
	@Override
	protected void onResume() {
		gameSoundUtil.playGameBG();
		if (!isDialogStop) {
			startAlarmClock(alarmClockTimeSecond);
		}
		super.onResume();
	}

	/**
	 * Sound and the timer are paused but not marked stopped, which lets onResume resume them.
	 */
	@Override
	protected void onPause() {
		// 闹钟暂停
		// 音乐暂停
		gameSoundUtil.pauseAllSound();
		pauseAlarmClock();
		super.onPause();
	};

	/**
	 * Pending requests are cancelled so their handlers do not act on a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if (questionRequestHandle != null && !questionRequestHandle.isFinished()) {
			questionRequestHandle.cancel(true);
			questionRequestHandle = null;
		}
		if (rankRequestHandle != null && !rankRequestHandle.isFinished()) {
			rankRequestHandle.cancel(true);
			rankRequestHandle = null;
		}
		super.onDestroy();
	};

	// 按返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press plays the button sound; the back key is consumed, stops the timer and
		// asks before leaving.
		gameSoundUtil.playSound(SoundIndex.buttonSound);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopAlarmClock();
			onExitDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the standard-mode wrong-answer dialog: skipping costs gold and moves on, retrying
	 * restarts the same question with a full timer.
	 */
	private void initStandardModelOnAnswerWrongDialog() {// 这关没过
		onStandardModelAnswerWrongDialog = new Dialog(activityContext);
		onStandardModelAnswerWrongDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		onStandardModelAnswerWrongDialog.setContentView(R.layout.dialog_layout_game_two_button_0);
		onStandardModelAnswerWrongDialog.setCanceledOnTouchOutside(false);
		onStandardModelAnswerWrongDialog.setCancelable(false);

		final ImageView iv = (ImageView) onStandardModelAnswerWrongDialog.findViewById(R.id.iv_dialog_0);
		iv.setVisibility(View.VISIBLE);
		final TextView tv = ((TextView) onStandardModelAnswerWrongDialog.findViewById(R.id.tv_dialog_0));
		tv.setVisibility(View.VISIBLE);

		tv.setText("跳过本题?[需要50金币]");

		Button btTiaoGuoBenTi = (Button) onStandardModelAnswerWrongDialog.findViewById(R.id.bt_dialog_0);
		Button btChongDaBenTi = (Button) onStandardModelAnswerWrongDialog.findViewById(R.id.bt_dialog_1);

		onStandardModelAnswerWrongDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
		onStandardModelAnswerWrongDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
		btTiaoGuoBenTi.setBackgroundResource(R.drawable.bt_tiaoguobenti);
		btChongDaBenTi.setBackgroundResource(R.drawable.bt_chongdabenti);

		btTiaoGuoBenTi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 跳过
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				if (getGold() >= GameConfig.STANDARD_MODEL_JUMP_QUESTION_GOLD) {
					setGold(getGold() - GameConfig.STANDARD_MODEL_JUMP_QUESTION_GOLD);
					playNextQuestion();
					onStandardModelAnswerWrongDialog.dismiss();
				} else {
					// This branch is reached only when gold is short; the dialog stays open so the
					// player can choose to retry instead.
					if (getGold() < GameConfig.STANDARD_MODEL_JUMP_QUESTION_GOLD) {
						Toast.makeText(getApplicationContext(), "金币不足 50", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		btChongDaBenTi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 重答本题
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				startGame();
				onStandardModelAnswerWrongDialog.dismiss();
			}
		});

		// The title image depends on how the question ended: all blanks filled means a wrong
		// answer, while empty blanks mean the timer ran out.
		onStandardModelAnswerWrongDialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				tv.setText("跳过本题?[需要50金币]");
				iv.setVisibility(View.VISIBLE);
				if (hasAnswerOver()) {
					iv.setImageResource(R.drawable.dialog_title_cuowu);
				} else {
					iv.setImageResource(R.drawable.dialog_title_shijiandaole);
				}
			}
		});
	}

	// 显示分数
	private void initDifficultModelShowScoreDialog() {
		difficultModelShowScoreDialog = new Dialog(activityContext);
		difficultModelShowScoreDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		difficultModelShowScoreDialog.setContentView(R.layout.dialog_layout_score);
		difficultModelShowScoreDialog.setCanceledOnTouchOutside(false);
		difficultModelShowScoreDialog.setCancelable(false);

		Button btShare = (Button) difficultModelShowScoreDialog.findViewById(R.id.bt_dialog_0);
		final Button btRestart = (Button) difficultModelShowScoreDialog.findViewById(R.id.bt_dialog_1);
		Button btExit = (Button) difficultModelShowScoreDialog.findViewById(R.id.bt_dialog_2);

		final TextView tvTime = ((TextView) difficultModelShowScoreDialog.findViewById(R.id.tv_dialog_0));
		final TextView tvAllQ = ((TextView) difficultModelShowScoreDialog.findViewById(R.id.tv_dialog_1));
		final TextView tvRate = ((TextView) difficultModelShowScoreDialog.findViewById(R.id.tv_dialog_2));
		final TextView tvRankValue = ((TextView) difficultModelShowScoreDialog.findViewById(R.id.tv_dialog_3));
		final TextView tvRankMsg = ((TextView) difficultModelShowScoreDialog.findViewById(R.id.tv_dialog_4));

		((ImageView) difficultModelShowScoreDialog.findViewById(R.id.caishici_activity_layout_iv_buttom_zhhsc_icon))
				.setVisibility(View.INVISIBLE);

		btShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				ShowShare sS = new ShowShare(activityContext, difficultModelShowScoreDialog.getWindow()
						.findViewById(android.R.id.content));

				String share_text = copyWrittingSharedPreferences.getString(AppCopywritingConfig.SP_KEY_SCORE,
						AppCopywritingConfig.SP_VALUE_SCORE)
						+ appDownLoadUrl + "）";

				sS.showShare(false, null, true, share_text, null);
			}
		});

		// Restarts difficult mode from level 1, question 0, with full lives, zeroed counters and a
		// new start time.
		btRestart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				setLevel(1);
				setQuestionIndex(0);
				gameLifeNum = GameConfig.DIFFICULT_MODEL_GAME_LIFE_NUM;
				startGetQuestionFromWeb(getLevel());
				errorQuestion = 0;
				rightQuestion = 0;
				startTime = System.currentTimeMillis();
				difficultModelShowScoreDialog.dismiss();

			}
		});

		btExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				finish();
			}
		});

		difficultModelShowScoreDialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				// Timed mode cannot be restarted from here, so the restart button's row is hidden.
				if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
					showLog("startGetRank TIMING_CHANLLENGES_MODEL");
					((View) btRestart.getParent()).setVisibility(View.GONE);
				} else {
					showLog("startGetRank not TIMING_CHANLLENGES_MODEL");
					((View) btRestart.getParent()).setVisibility(View.VISIBLE);
				}

				showLog("startGetRank getQuestionIndex " + getQuestionIndex() + " question_end_index"
						+ question_end_index);
				// Questions reached so far: with ten per level, level 2 and index 4 give 10 + 4 +
				// 1 = 15. A finished level counts its last question rather than one past it.
				if (getQuestionIndex() > question_end_index) {
					// 已经是通关了
					ShowScoreDataTemp.allQuestion = (getLevel() - 1) * one_level_question_num + question_end_index + 1;
				} else {
					ShowScoreDataTemp.allQuestion = (getLevel() - 1) * one_level_question_num + getQuestionIndex() + 1;
				}

				showLog("startGetRank ShowScoreDataTemp.allQuestion " + ShowScoreDataTemp.allQuestion);

				if (ShowScoreDataTemp.allQuestion > 0) {
					if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
						ShowScoreDataTemp.rate = Double.valueOf(rightQuestion * 1.0 / ShowScoreDataTemp.allQuestion
								* 100).intValue();
						showLog("startGetRank TIMING_CHANLLENGES_MODEL rightQuestion " + rightQuestion
								+ " ShowScoreDataTemp.allQuestion " + ShowScoreDataTemp.allQuestion + " rate "
								+ ShowScoreDataTemp.rate);
					} else {
						// Difficult and standard rate counts every question not marked wrong: 15
						// questions with 3 errors give 12 / 15 = 80%.
						ShowScoreDataTemp.rate = Double
								.valueOf((ShowScoreDataTemp.allQuestion - errorQuestion) * 1.0
										/ ShowScoreDataTemp.allQuestion * 100).intValue();
						showLog("startGetRank not TIMING_CHANLLENGES_MODEL errorQuestion " + errorQuestion
								+ " ShowScoreDataTemp.allQuestion " + ShowScoreDataTemp.allQuestion + " rate "
								+ ShowScoreDataTemp.rate);
					}
				} else {
					ShowScoreDataTemp.rate = 0;
				}
				tvAllQ.setText(ShowScoreDataTemp.allQuestion + "");
				tvRate.setText(ShowScoreDataTemp.rate + "%");

				ShowScoreDataTemp.strTime = "";
				ShowScoreDataTemp.time = (System.currentTimeMillis() - startTime) / 1000;

				// Time is shown as minutes and seconds for less than an hour: 125 seconds gives 2'
				// and 5''.
				if (ShowScoreDataTemp.time < 3600) {
					ShowScoreDataTemp.strTime = (ShowScoreDataTemp.time / 60) + "\'" + "  "
							+ (ShowScoreDataTemp.time % 60) + "\'\'";
				} else {
					ShowScoreDataTemp.strTime = "大于一小时";
				}
				showLog("startGetRank ShowScoreDataTemp.strTime " + ShowScoreDataTemp.strTime);

				// 没有做完就从游戏中跳出的，不显示排名
				if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL
						&& ShowScoreDataTemp.allQuestion < all_level_count * one_level_question_num) {
					showLog("startGetRank TIMING_CHANLLENGES_MODEL not 30 question ");
					rankResponseModel.setRank_msg("挑战未完成，暂无排名信息");
					rankResponseModel.setRank_value("----");
				}

				tvTime.setText(ShowScoreDataTemp.strTime);
				tvRankValue.setText(rankResponseModel.getRank_value());
				tvRankMsg.setText(rankResponseModel.getRank_msg());
				showLog("startGetRank rankResponseModel.getRank_value() " + rankResponseModel.getRank_value());
				showLog("startGetRank rankResponseModel.getRank_value() " + rankResponseModel.getRank_msg());
				showLog("startGetRank rankResponseModel.getRank() " + rankResponseModel.getRank());
			}
		});
	}

	/**
	 * Builds the exit confirmation. Leaving ends standard mode at once, while difficult and timed
	 * modes count the abandoned question as an error and go to ranking. Staying resumes the timer
	 * from where it stopped.
	 */
	private void initOnExitDialog() {
		onExitDialog = new Dialog(activityContext);
		onExitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		onExitDialog.setContentView(R.layout.dialog_layout_game_two_button_0);
		onExitDialog.setCanceledOnTouchOutside(false);
		onExitDialog.setCancelable(false);
		TextView tvExit = (TextView) onExitDialog.findViewById(R.id.tv_dialog_0);
		tvExit.setText("退出答题，稍后再战？");
		tvExit.setVisibility(View.VISIBLE);

		Button btExitOK = (Button) onExitDialog.findViewById(R.id.bt_dialog_0);
		Button btExitNo = (Button) onExitDialog.findViewById(R.id.bt_dialog_1);

		btExitOK.setBackgroundResource(R.drawable.bt_shi);
		btExitNo.setBackgroundResource(R.drawable.bt_fou);

		onExitDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
		onExitDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);

		btExitOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onExitDialog.dismiss();
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
					finish();
				} else {
					if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
						errorQuestion++;
						startGetRank();
					} else {
						if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
							errorQuestion++;
							startGetRank();
						}
					}
				}
			}
		});

		btExitNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				onExitDialog.dismiss();
				startAlarmClock(alarmClockTimeSecond);
			}
		});
	}

	// 花金币到下一关
	private void initDifficultModelJupDialog() {// 花金币到下一关//花多少金币就挑多少道题。
		int canHelpgold, canHelpQuestion;
		if (getGold() < GameConfig.DIFFICULT_MODEL_JUMP_QUESTION_GOLD) {
			return;// 不能跳关
		} else {
			// Gold buys whole questions, and a random count below the affordable number is
			// offered, except that one affordable question offers exactly one. With four
			// affordable, the offer is 1, 2 or 3.
			canHelpQuestion = canHelpgold = getGold() / GameConfig.DIFFICULT_MODEL_JUMP_QUESTION_GOLD;
			if (canHelpgold == 1) {
				canHelpQuestion = 1;
			} else {
				// 每跳一题花 100 金币，随机决定可跳的题数
				canHelpQuestion = new Random().nextInt(canHelpgold - 1) + 1;
			}
		}
		final int finalCanHelpQuestion = canHelpQuestion;
		onDifficultModelJumpdialog = new Dialog(activityContext);
		onDifficultModelJumpdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		onDifficultModelJumpdialog.setContentView(R.layout.dialog_layout_game_two_button_0);
		onDifficultModelJumpdialog.setCanceledOnTouchOutside(false);
		onDifficultModelJumpdialog.setCancelable(false);
		onDifficultModelJumpdialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
		onDifficultModelJumpdialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
		TextView tvTiaoGuo = (TextView) onDifficultModelJumpdialog.findViewById(R.id.tv_dialog_0);
		tvTiaoGuo.setVisibility(View.VISIBLE);
		tvTiaoGuo.setText("偷偷告诉你，你可以使用" + (finalCanHelpQuestion * GameConfig.DIFFICULT_MODEL_JUMP_QUESTION_GOLD) + "金币，直接从第" + (canHelpQuestion + 1) + "题开始哦。");

		Button btTiaoGuoOK = (Button) onDifficultModelJumpdialog.findViewById(R.id.bt_dialog_0);
		btTiaoGuoOK.setBackgroundResource(R.drawable.bt_shi);
		btTiaoGuoOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				setGold(getGold() - finalCanHelpQuestion * GameConfig.DIFFICULT_MODEL_JUMP_QUESTION_GOLD);
				// The bought count becomes a level and index: with ten questions per level, 13
				// gives level 2 index 3, and 20 gives level 3 index 0.
				if (finalCanHelpQuestion % one_level_question_num == 0) {
					setLevel((finalCanHelpQuestion / one_level_question_num) + 1);// 直接+1关
					setQuestionIndex(0);
				} else {
					setLevel((finalCanHelpQuestion / one_level_question_num) + 1);// 先+1关
					setQuestionIndex(finalCanHelpQuestion % one_level_question_num);// 再跳到这一关的对应题目
				}
				onDifficultModelJumpdialog.dismiss();
			}
		});
		Button btTiaoGuoNo = (Button) onDifficultModelJumpdialog.findViewById(R.id.bt_dialog_1);
		btTiaoGuoNo.setBackgroundResource(R.drawable.bt_fou);
		btTiaoGuoNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				onDifficultModelJumpdialog.dismiss();
			}
		});

		// Both buttons dismiss the dialog, so questions load for whatever level is set, whether or
		// not the player bought the jump.
		onDifficultModelJumpdialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				startGetQuestionFromWeb(getLevel());
			}
		});
	}

	// 一条命检测，生命结束
	private void initDifficultModelLifeOverDialog() {
		onDifficultModellifeOverDialog = new Dialog(activityContext);
		onDifficultModellifeOverDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		onDifficultModellifeOverDialog.setContentView(R.layout.dialog_layout_game_two_button_0);
		onDifficultModellifeOverDialog.setCanceledOnTouchOutside(false);
		onDifficultModellifeOverDialog.setCancelable(false);
		onDifficultModellifeOverDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
		onDifficultModellifeOverDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
		TextView tvYongJinBi = (TextView) onDifficultModellifeOverDialog.findViewById(R.id.tv_dialog_0);
		tvYongJinBi.setText("你可以使用 500 金币，再获得 3次挑战机会");
		tvYongJinBi.setVisibility(View.VISIBLE);

		Button btYongJinBiOK = (Button) onDifficultModellifeOverDialog.findViewById(R.id.bt_dialog_0);
		Button btYongJinBiNo = (Button) onDifficultModellifeOverDialog.findViewById(R.id.bt_dialog_1);

		btYongJinBiOK.setBackgroundResource(R.drawable.bt_shi);
		btYongJinBiNo.setBackgroundResource(R.drawable.bt_fou);
		btYongJinBiOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				setGold(getGold() - GameConfig.DIFFICULT_MODEL_RED_HEART_LIFE_BUY_GOLD);
				gameLifeNum += GameConfig.DIFFICULT_MODEL_RED_HEART_LIFE_BUY_NUM;
				startGame();
				onDifficultModellifeOverDialog.dismiss();
			}
		});

		btYongJinBiNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				onDifficultModellifeOverDialog.dismiss();
				startGetRank();
			}
		});
	}

	/**
	 * Builds the one-time difficult-mode warning; confirming it moves on to the next question, so
	 * the missed question is not retried.
	 */
	private void initOnDifficultModelAnswerWrongDialog() {
		onDifficultModelAnswerWrongDialog = new Dialog(activityContext);
		onDifficultModelAnswerWrongDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		onDifficultModelAnswerWrongDialog.setContentView(R.layout.dialog_layout_game_two_button_0);
		onDifficultModelAnswerWrongDialog.setCanceledOnTouchOutside(false);
		onDifficultModelAnswerWrongDialog.setCancelable(false);
		onDifficultModelAnswerWrongDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);

		TextView tvError = (TextView) onDifficultModelAnswerWrongDialog.findViewById(R.id.tv_dialog_0);
		tvError.setText("回答错误，只有5次机会，请珍惜。");
		tvError.setVisibility(View.VISIBLE);

		Button btErrorOK = (Button) onDifficultModelAnswerWrongDialog.findViewById(R.id.bt_dialog_0);
		btErrorOK.setBackgroundResource(R.drawable.bt_shi);

		btErrorOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				onDifficultModelAnswerWrongDialog.dismiss();
				playNextQuestion();
			}
		});
	}

	/**
	 * Builds the standard-mode help dialog. It opens with the timer stopped, and every path that
	 * closes it either resumes the timer or moves to another question.
	 */
	private void initStandardModelPromptDialog() {
		onStandardModelPromptDialog = new Dialog(activityContext);
		onStandardModelPromptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		onStandardModelPromptDialog.setContentView(R.layout.dialog_layout_game_prompt);
		onStandardModelPromptDialog.setCanceledOnTouchOutside(false);
		onStandardModelPromptDialog.setCancelable(false);

		onStandardModelPromptDialog.findViewById(R.id.bt_dialog_0).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 十个金币提示一个字
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				if (getGold() >= GameConfig.STANDARD_MODEL_PROMPT_QUESTION_GOLD) {
					setGold(getGold() - GameConfig.STANDARD_MODEL_PROMPT_QUESTION_GOLD);
					onStandardModelPromptDialog.dismiss();
					// The timer resumes before the hint is placed, because a hint that fills the
					// last blank judges the question and must be able to stop a running timer.
					startAlarmClock(alarmClockTimeSecond);// 真正开始答题
					promptOneWord();
					updateGameInfo();
				} else {
					if (getGold() < GameConfig.STANDARD_MODEL_PROMPT_QUESTION_GOLD) {
						Toast.makeText(getApplicationContext(), "金币不足 10", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		onStandardModelPromptDialog.findViewById(R.id.bt_dialog_1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 五十金币跳一题
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				if (getGold() >= GameConfig.STANDARD_MODEL_JUMP_QUESTION_GOLD) {
					setGold(getGold() - GameConfig.STANDARD_MODEL_JUMP_QUESTION_GOLD);
					onStandardModelPromptDialog.dismiss();
					playNextQuestion();
				} else {
					if (getGold() < GameConfig.STANDARD_MODEL_JUMP_QUESTION_GOLD) {
						Toast.makeText(getApplicationContext(), "金币不足 50", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		onStandardModelPromptDialog.findViewById(R.id.bt_dialog_2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 继续答题
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				onStandardModelPromptDialog.dismiss();
				startAlarmClock(alarmClockTimeSecond);
			}
		});
	}

	/**
	 * Builds the standard-mode right-answer dialog; its next button advances through
	 * playNextQuestion and its share button posts share text with the download link.
	 */
	private void initStandardModelOnAnswerRightDialog() {
		onStandardModelAnswerRightDialog = new Dialog(activityContext);
		onStandardModelAnswerRightDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		onStandardModelAnswerRightDialog.setContentView(R.layout.dialog_layout_game_two_button_0);
		onStandardModelAnswerRightDialog.setCanceledOnTouchOutside(false);
		onStandardModelAnswerRightDialog.setCancelable(false);

		ImageView iv = (ImageView) onStandardModelAnswerRightDialog.findViewById(R.id.iv_dialog_0);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.dialog_title_daduile);

		final TextView tvRight = (TextView) onStandardModelAnswerRightDialog.findViewById(R.id.tv_dialog_0);
		tvRight.setVisibility(View.VISIBLE);

		onStandardModelAnswerRightDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
		onStandardModelAnswerRightDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);

		Button btRightOK = (Button) onStandardModelAnswerRightDialog.findViewById(R.id.bt_dialog_0);
		Button btShare = (Button) onStandardModelAnswerRightDialog.findViewById(R.id.bt_dialog_1);
		btRightOK.setBackgroundResource(R.drawable.bt_xiayiti);
		btShare.setBackgroundResource(R.drawable.bt_fenxianghaoyou);

		btRightOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 下一题
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				// 下一题
				playNextQuestion();
				onStandardModelAnswerRightDialog.dismiss();
			}
		});

		btShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 分享好友
				gameSoundUtil.playSound(SoundIndex.buttonSound);

				String share_text = copyWrittingSharedPreferences.getString(AppCopywritingConfig.SP_KEY_NEXT_QUESTION,
						AppCopywritingConfig.SP_VALUE_NEXT_QUESTION)
						+ appDownLoadUrl + "）";

				ShowShare sS = new ShowShare(activityContext);
				sS.showShare(false, null, true, share_text, null);
			}
		});

		onStandardModelAnswerRightDialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				tvRight.setText(getRightAnswerString());
			}
		});
	}

	/**
	 * Reused buffer for the right-answer text, cleared on each call.
	 */
	private StringBuilder rightAnswer = new StringBuilder();

	/**
	 * Joins the right words of every blank after the label text, in blank order.
	 */
	private String getRightAnswerString() {
		if (rightAnswer.length() > 0) {
			rightAnswer.delete(0, rightAnswer.length());
		}
		rightAnswer.append("正确答案：");
		for (int i = 0; i < thisQuestionRightAnswer.length; i++) {
			rightAnswer.append(thisQuestionRightAnswer[i]);
		}
		return rightAnswer.toString();
	}

	/**
	 * Builds the standard-mode level-passed dialog. Its next-level button loads questions for the
	 * level already raised by playNextQuestion, and its share button uses the pass-level text.
	 */
	public void initStandardModelPassLevelDialog() {
		onStandardModelLoadLevelDialog = new Dialog(activityContext);
		onStandardModelLoadLevelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		onStandardModelLoadLevelDialog.setContentView(R.layout.dialog_layout_game_two_button);
		onStandardModelLoadLevelDialog.setCanceledOnTouchOutside(false);
		onStandardModelLoadLevelDialog.setCancelable(false);

		ImageView iv = (ImageView) onStandardModelLoadLevelDialog.findViewById(R.id.iv_dialog_0);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.dialog_title_guoguanle);

		final TextView tvGuoguan = (TextView) onStandardModelLoadLevelDialog.findViewById(R.id.tv_dialog_0);
		tvGuoguan.setVisibility(View.VISIBLE);

		onStandardModelLoadLevelDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
		onStandardModelLoadLevelDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);

		Button btXiaYiGuan = (Button) onStandardModelLoadLevelDialog.findViewById(R.id.bt_dialog_0);
		Button btFenXiang = (Button) onStandardModelLoadLevelDialog.findViewById(R.id.bt_dialog_1);
		btXiaYiGuan.setBackgroundResource(R.drawable.bt_xiayiguan);
		btFenXiang.setBackgroundResource(R.drawable.bt_fenxianghaoyou);

		btXiaYiGuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入下一关
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				startGetQuestionFromWeb(getLevel());
				onStandardModelLoadLevelDialog.dismiss();
			}
		});

		btFenXiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享
				gameSoundUtil.playSound(SoundIndex.buttonSound);

				String share_text = copyWrittingSharedPreferences.getString(AppCopywritingConfig.SP_KEY_PASS_LEVEL,
						AppCopywritingConfig.SP_VALUE_PASS_LEVEL)
						+ appDownLoadUrl + "）";

				ShowShare sS = new ShowShare(activityContext, onStandardModelLoadLevelDialog.getWindow().findViewById(
						android.R.id.content));
				sS.showShare(false, null, true, share_text, null);
			}
		});

		onStandardModelLoadLevelDialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// Level has already been raised, so getLevel() - 1 picks the title of the level
				// just finished and matches the bonus paid for it.
				tvGuoguan.setText("你获得“" + GameConfig.USER_TITLE[getLevel() - 1] + "”称号[奖金"
						+ ((getLevel() - 1) * level_gold_award) + "金币]");
			}
		});
	}

	/**
	 * Builds the timed-mode dialog that onAnswerOver shows after a wrong answer, with a
	 * wrong-answer title, the right words and a next button; the share row is hidden.
	 */
	private void initTimingChanllengesModelOnAnswerRightDialog() {
		onTimingChanllengesModelAnswerRightDialog = new Dialog(activityContext);
		onTimingChanllengesModelAnswerRightDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		onTimingChanllengesModelAnswerRightDialog.setContentView(R.layout.dialog_layout_game_two_button_0);
		onTimingChanllengesModelAnswerRightDialog.setCanceledOnTouchOutside(false);
		onTimingChanllengesModelAnswerRightDialog.setCancelable(false);

		ImageView iv = (ImageView) onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.iv_dialog_0);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.dialog_title_cuowu);

		final TextView tvRight = (TextView) onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.tv_dialog_0);
		tvRight.setVisibility(View.VISIBLE);

		onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
		onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);

		Button btNext = (Button) onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.bt_dialog_0);
		Button btShare = (Button) onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.bt_dialog_1);

		btNext.setBackgroundResource(R.drawable.bt_xiayiti);
		((View) btShare.getParent()).setVisibility(View.GONE);

		btNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 下一题
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				// 下一题
				playNextQuestion();
				onTimingChanllengesModelAnswerRightDialog.dismiss();
			}
		});

		onTimingChanllengesModelAnswerRightDialog.setOnShowListener(new OnShowListener() {

			// Each show rebuilds the text from scratch in this listener-owned buffer.
			StringBuilder rightAnswer = new StringBuilder();

			@Override
			public void onShow(DialogInterface dialog) {

				if (rightAnswer.length() > 0) {
					rightAnswer.delete(0, rightAnswer.length());
				}
				rightAnswer.append("正确答案：");
				for (int i = 0; i < thisQuestionRightAnswer.length; i++) {
					rightAnswer.append(thisQuestionRightAnswer[i]);
				}
				tvRight.setText(rightAnswer.toString());
			}
		});
	}

	// 载入关卡
	public void initLoadLevelDialog() {
		onLoadLevelDialog = new Dialog(activityContext);
		onLoadLevelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		onLoadLevelDialog.setContentView(R.layout.dialog_layout_load_level_process);
		onLoadLevelDialog.setCanceledOnTouchOutside(false);
		onLoadLevelDialog.setCancelable(false);

		final ImageView iv = (ImageView) onLoadLevelDialog.findViewById(R.id.iv_dialog_0);
		final ImageView iy = (ImageView) onLoadLevelDialog.findViewById(R.id.iv_dialog_1);
		final ImageView iw = (ImageView) onLoadLevelDialog.findViewById(R.id.iv_dialog_2);
		final ImageView iu = (ImageView) onLoadLevelDialog.findViewById(R.id.iv_dialog_3);
		final TextView tv = (TextView) onLoadLevelDialog.findViewById(R.id.tv_dialog_0);
		final View ll_game_time_process = onLoadLevelDialog.findViewById(R.id.ll_game_time_process);
		onLoadLevelDialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				ll_game_time_process.setAnimation(onLoadTranslateAnim);

				onLoadTranslateAnim.resume();
				onLoadTranslateAnim.reset();
				ll_game_time_process.startAnimation(onLoadTranslateAnim);

				// Shows how many levels are already passed, one below the level being loaded.
				tv.setText((getLevel() - 1) + "");

				// A null guessResponseModel means nothing has loaded yet, so the start-challenge
				// images show; otherwise the level-passed and next-level images and the passed
				// count show.
				if (guessResponseModel == null) {
					iv.setVisibility(View.GONE);
					iy.setVisibility(View.GONE);
					iw.setVisibility(View.VISIBLE);
					iu.setVisibility(View.VISIBLE);

					tv.setVisibility(View.GONE);
					iu.setImageResource(R.drawable.dialog_title_tiaozhankaishi);
					iw.setImageResource(R.drawable.text_zhengzaichushihuaguanqia);
				} else {
					iv.setVisibility(View.VISIBLE);
					iy.setVisibility(View.VISIBLE);
					iw.setVisibility(View.VISIBLE);

					tv.setVisibility(View.VISIBLE);
					iu.setVisibility(View.GONE);
					iv.setImageResource(R.drawable.dialog_title_yitong);
					iw.setImageResource(R.drawable.dialog_title_zhengzaijinruxiayiguan);
				}
			}
		});

		onLoadLevelDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				onLoadTranslateAnim.reset();
			}
		});
	}

	// 得到排名
	public void initDifficultModelGetRankDialog() {
		onGetRankDialog = new Dialog(activityContext);
		onGetRankDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		onGetRankDialog.setContentView(R.layout.dialog_layout_difficult_model_get_rank);
		onGetRankDialog.setCanceledOnTouchOutside(false);
		onGetRankDialog.setCancelable(false);

		final View ll_game_time_process = onGetRankDialog.findViewById(R.id.ll_game_time_process);
		onGetRankDialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				ll_game_time_process.setAnimation(onGetRankTranslateAnim);

				onGetRankTranslateAnim.resume();
				onGetRankTranslateAnim.reset();
				ll_game_time_process.startAnimation(onGetRankTranslateAnim);

			}
		});

		onGetRankDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				onGetRankTranslateAnim.reset();
			}
		});
	}

	/**
	 * Builds the dialog shown once every standard level is passed. It can open the sign-up screen
	 * and close this one, or restart from level 1 and load its questions.
	 */
	public void initPassAllLevelDialog() {
		onStandardModelAllLevelFinishDialog = new Dialog(activityContext);
		onStandardModelAllLevelFinishDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		onStandardModelAllLevelFinishDialog.setContentView(R.layout.dialog_layout_game_two_button_0);
		onStandardModelAllLevelFinishDialog.setCanceledOnTouchOutside(false);
		onStandardModelAllLevelFinishDialog.setCancelable(false);

		ImageView iv = (ImageView) onStandardModelAllLevelFinishDialog.findViewById(R.id.iv_dialog_0);
		iv.setImageResource(R.drawable.dialog_title_tongguanle);
		iv.setVisibility(View.VISIBLE);

		final TextView tvMsg = (TextView) onStandardModelAllLevelFinishDialog.findViewById(R.id.tv_dialog_0);
		tvMsg.setVisibility(View.VISIBLE);

		onStandardModelAllLevelFinishDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
		onStandardModelAllLevelFinishDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);

		Button btBaoMing = (Button) onStandardModelAllLevelFinishDialog.findViewById(R.id.bt_dialog_0);
		Button btAgain = (Button) onStandardModelAllLevelFinishDialog.findViewById(R.id.bt_dialog_1);
		btBaoMing.setBackgroundResource(R.drawable.bt_qubaoming);
		btAgain.setBackgroundResource(R.drawable.bt_zaiwanyici);

		btBaoMing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 去报名
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				Intent intent = new Intent(getApplicationContext(), BaoMingActivity.class);
				startActivity(intent);
				onStandardModelAllLevelFinishDialog.dismiss();
				finish();
			}
		});

		btAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gameSoundUtil.playSound(SoundIndex.buttonSound);
				// 在玩一次
				setLevel(1);
				setQuestionIndex(0);
				startGetQuestionFromWeb(getLevel());
				onStandardModelAllLevelFinishDialog.dismiss();
			}
		});

		onStandardModelAllLevelFinishDialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// At this point the level is clamped to the last one, so the title for the final
				// level is shown.
				tvMsg.setText("“" + GameConfig.USER_TITLE[getLevel() - 1] + "”，已打开报名通道，快来报名吧！");
			}
		});
	}

	/**
	 * Handles the toolbar buttons; every click plays the button sound after its action.
	 */
	private class OnViewClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_speaker:
				gameSoundUtil.setSpeakerStatus(!gameSoundUtil.isSpeakerOn());
				updateGameInfo();
				break;
			case R.id.bt_game_prompt:
				stopAlarmClock();
				onStandardModelPromptDialog.show();
				break;
			case R.id.ll_back:
				stopAlarmClock();
				onExitDialog.show();
				break;
			// Sharing only pauses the timer without marking it stopped, so onResume resumes it
			// when the share screen closes.
			case R.id.bt_game_share:
				pauseAlarmClock();
				String share_text = copyWrittingSharedPreferences.getString(AppCopywritingConfig.SP_KEY_STANDAR_MODEL_UNKNOWN,
						AppCopywritingConfig.SP_VALUE_STANDAR_MODEL_UNKNOWN)
						+ appDownLoadUrl + "）";
				ShowShare sS = new ShowShare(activityContext);
				sS.showShare(false, null, true, share_text, null);
				break;
			}
			gameSoundUtil.playSound(SoundIndex.buttonSound);
		}
	}

	// 点击下面的字，那个字的string 被移出。
	private class OnAnswerViewClickListener implements OnClickListener {// 判断是否该点击这个View

		private int viewPosition = -1;

		@Override
		public void onClick(View v) {
			viewPosition = (Integer) v.getTag();
			if (selectedPoetryQuestionList.get(viewPosition) != -1) {
				selectedPoetryQuestionList.set(viewPosition, -1);
				showSelectedPoetryQuestion();
				gameSoundUtil.playSound(SoundIndex.buttonSound);
			}
		}
	}

	/**
	 * Tapping a candidate word puts its grid position into the first empty blank. Taps after every
	 * blank is filled are ignored, and filling the last blank judges the question immediately.
	 */
	private class OnPoetryQuestionItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (hasAnswerOver()) {// 已经全选了 又 在这里选词
				return;
			}
			// 把选中的词放到第一个空位上
			for (int z = 0; z < thisQuestionBlanks; z++) {
				if (selectedPoetryQuestionList.get(z) == -1) {
					selectedPoetryQuestionList.set(z, position);
					gameSoundUtil.playSound(SoundIndex.buttonSound);
					break;// 注意这里只能加一个
				}
			}

			if (hasAnswerOver()) {
				onAnswerOver();
			}

			updateGameInfo();
		}
	}

	/**
	 * True when the last question of the last level is done. In that case it also starts ranking
	 * in timed mode, or shows the all-levels dialog otherwise, so callers must not start another
	 * load after a true result.
	 */
	private boolean hasPassAllLevelAndDoST() {
		boolean r = false;
		if (getQuestionIndex() > question_end_index && getLevel() == all_level_count) {
			r = true;
			if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
				startGetRank();
			} else {
				onStandardModelAllLevelFinishDialog.show();// 你已通过所有关卡
			}
		}
		return r;
	}

	/**
	 * Static holders written by startGetRank and the score dialog's show listener, which reads and
	 * overwrites them each time it opens.
	 */
	private static class ShowScoreDataTemp {
		public static int allQuestion = 0;
		public static int rate = 0;
		public static long time = 0;
		public static String strTime = "";
	}

	private void showLog(String str) {
	}

	/**
	 * Initialised during construction, before onCreate, so initData can configure it and pass it
	 * to fetchAd.
	 */
	private AdRequest adr = new AdRequest();

	/**
	 * Banner events only produce log lines on click and close; the other callbacks do nothing.
	 */
	private class OnBannerADEventListener implements AdListener {

		public void onAdReceiv() {
		}

		public void onAdClicked() {// AdView跳转至外部页面时触发此事件
			Log.i("OnBannerADEventListener", "onAdviewIntoLandpage");
		}

		@Override
		public void onBannerClosed() {// AdView关闭时触发此事件
			Log.i("OnBannerADEventListener", "onAdviewDismissedLandpage");
		}

		public void onNoAd() {
		}

		@Override
		public void onAdExposure() {
		}

	}

	/**
	 * Parses the first JSON value of the reply into a GuessResponseModel. A reply with a non-zero
	 * result code counts as failure, and every failure finishes the activity through
	 * endGetQuestionFromWeb.
	 */
	private class GuessResponseHandler extends BaseJsonHttpResponseHandler<GuessResponseModel> {

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GuessResponseModel guessResponse) {
			endGetQuestionFromWeb(false, null, null);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GuessResponseModel guessResponse) {
			if (guessResponse.getRescode() == 0) {
				endGetQuestionFromWeb(true, guessResponse, null);
			} else {
				endGetQuestionFromWeb(false, null, null);
			}
		}

		@Override
		protected GuessResponseModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			ObjectMapper mapper = new ObjectMapper();
			JsonParser parser = new JsonFactory().createParser(rawJsonData);

			return mapper.readValues(parser, GuessResponseModel.class).next();
		}
	}

	/**
	 * Parses the rank reply the same way. A non-zero result code or a failed request gives the
	 * placeholder rank, and the score dialog still opens.
	 */
	private class RankResponseHandler extends BaseJsonHttpResponseHandler<RankResponseModel> {

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RankResponseModel rankResponse) {
			endGetRankFromWeb(false, null, null);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RankResponseModel rankResponse) {
			if (rankResponse.getRescode() == 0) {
				endGetRankFromWeb(true, rankResponse, null);
			} else {
				endGetRankFromWeb(false, null, null);
			}
		}

		@Override
		protected RankResponseModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			ObjectMapper mapper = new ObjectMapper();
			JsonParser parser = new JsonFactory().createParser(rawJsonData);

			return mapper.readValues(parser, RankResponseModel.class).next();
		}
	}
}
