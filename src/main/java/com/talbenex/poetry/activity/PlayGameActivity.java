/*
 * Runs one round of a poetry fill-in-the-blank game in one of three modes, chosen from the
 * launching intent: standard, difficult or timing challenge. A level's questions are loaded into
 * guessResponseModel, over HTTP or, in timing mode, from TimingChanllengesModelUtil. startGame
 * then puts the question at the current index into the two grid adapters and starts the countdown
 * bar. The bar's end, or filling every blank, calls onAnswerOver, which grades the picks held in
 * selectedPoetryQuestionList, changes gold, lives and counters, and either shows a mode-specific
 * dialog or calls playNextQuestion to move the index and level forward. Level, index and gold live
 * in shared preferences or in fields, depending on the mode. Every dialog is built once in
 * initData, and its show listener refreshes its text. A run ends through startGetRank,
 * endGetRankFromWeb and the score dialog.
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
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.shici.adapter.GameAdapter;
import com.example.shici.adapter.QuestionAdapter;
import com.example.shici.model.HttpPath;
import com.example.shici.utils.Preference;
import com.example.shici.utils.ShowShare;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.advertizement.ADEngine;
import com.talbenex.poetry.config.ADConfig;
import com.talbenex.poetry.config.AppCopywritingConfig;
import com.talbenex.poetry.config.BaseConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.GameConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.GuessResponseModel;
import com.talbenex.poetry.model.RankResponseModel;
import com.talbenex.poetry.util.GameSoundUtil;
import com.talbenex.poetry.util.GameSoundUtil.SoundIndex;
import com.talbenex.poetry.util.PausableTranslateAnim;
import com.talbenex.poetry.util.TimingChanllengesModelUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

/**
 * The activity keeps all game state in its own fields and in shared preferences, and the dialogs
 * and listeners below change that state directly. The order of calls between them matters more
 * than any single method.
 */
public class PlayGameActivity extends Activity {
    private String logTag = "PlayGameActivity";

    BaseConfig baseConfig;//  基础配置替代 类，方便配置自己的应用

    private Activity activityContext;// 当前activity
    private ImageView iv_speaker;// 扬声器按钮
    private Button btPrompt;// 提示按钮
    private ImageView bt_difficult_model_game_prompt;// 困难模式下显示求助的按钮
    private ImageView caishiciGameLogo;
    private Button btShare;// 分享按钮
    private TextView tvGameLevel;// 等级信息文字
    private TextView tvGameQuestionIndex;// 题目号数信息文字
    private TextView tvAlarmClock;// 时间计时
    private TextView tvGameGold;// 金币文字
    private ImageView iv_game_gold;// 金币图标
    private GridView gvPoetryAnswer;// 可选诗词答案列表
    private GridView gvPoetryQuestion;// 诗词问题
    private LinearLayout llGameAnswer;// 诗词答案
    private LinearLayout ll_game_life;// 余留生命
    private AnimationDrawable animationDrawableDifficultModelPromptIcon;// 困难模式下提示图标动画
    private RelativeLayout rl_ad_banner; // 广告展示区域
    private Dialog onLoadLevelDialog;// 正在加载诗词...的对话框
    private Dialog onGetRankDialog;// 正在获取排行榜...的对话框
    private Dialog onExitDialog;// 退出对话框
    private Dialog onStandardModelAnswerWrongDialog;// 闯关模式下答错了的对话框
    private Dialog onTimingChanllengesModelAnswerRightDialog;// 计时答题模式下显示正确答案的对话框
    private Dialog onStandardModelAnswerRightDialog;// 闯关模式下答对了的对话框
    private Dialog onDifficultModelJumpdialog; // 困难模式下跳关的对话框
    private Dialog onDifficultModellifeOverDialog; // 困难模式下生命用完的对话框
    private Dialog onDifficultModelAnswerWrongDialog; // 困难模式下答错了的对话框
    private Dialog onStandardModelLoadLevelDialog;// 闯关模式下通过当前关卡了的对话框
    private Dialog onStandardModelAllLevelFinishDialog;// 通过了所有关卡的对话框
    private Dialog onStandardModelPromptDialog;// 闯关模式下提示的对话框
    private Dialog onDifficultModelPromptDialog;// 困难模式下显示提示的对话框
    private Dialog difficultModelShowScoreDialog;// 困难模式下成绩的对话框
    private Platform platformWeixin;// 微信平台的接口
    private Platform platformQQ;// QQ平台的接口
    private GameSoundUtil gameSoundUtil;// 声音管理类
    /**
     * Every mode branch in this class compares against the three enum values. If the field stays
     * null, none of those branches run: no config values are loaded and no question request is
     * made.
     */
    private GameConfig.EnumGameModel enumGameModelEnum;
    private QuestionAdapter gameQuestionAdapter;// 诗词问题列表适配器
    private GameAdapter gameAnswerAdapter;// 可选诗词答案列表适配器
    private GuessResponseModel guessResponseModel;// 请求竞猜数据
    private RankResponseModel rankResponseModel;
    /**
     * The countdown bar for the current question. Its end callback calls onAnswerOver unless
     * isDialogStop is set, so a question that runs out of time is graded with whatever picks are
     * in place.
     */
    private PausableTranslateAnim onPlayGameTranslateAnim;
    private PausableTranslateAnim onLoadTranslateAnim;// 获取诗词时的loading动画
    private PausableTranslateAnim onGetRankTranslateAnim;// 获取排行榜时的loading动画
    private ADEngine adBannerEngine;// 横幅广告引擎
    
    private View ll_game_time_process;// 显示倒计时进度
    private View ll_back;// 返回标题
    private View rlPromptShareArea;// 求助显示区域
    
    private SharedPreferences copyWrittingSharedPreferences;// 各种文案提示的配置存储
    private SharedPreferences defaultSharedPreferences;
    /**
     * One shared editor. Each setter below calls commit right after its put, so the value is on
     * disk before the next read through defaultSharedPreferences.
     */
    private SharedPreferences.Editor editor;
    
    /**
     * These listener instances are made when the field is initialised and shared by every view
     * they are attached to. They hold no per-view state except the last tapped slot in
     * OnAnswerViewClickListener.
     */
    private OnPoetryQuestionItemClickListener onPoetryQuestionItemClickListener = new OnPoetryQuestionItemClickListener();
    private OnAnswerViewClickListener onAnswerViewClickListener = new OnAnswerViewClickListener();
    private OnViewClickListener onViewClickListener = new OnViewClickListener();
    
    private AsyncHttpClient asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
    /**
     * While this handle is unfinished, startGetQuestionFromWeb refuses to start a second request
     * and shows a toast. onDestroy cancels it.
     */
    private RequestHandle questionRequestHandle;// 题目请求的句柄
    private RequestHandle rankRequestHandle;// 排行榜的请求句柄
    
    private String appDownLoadUrl;// 下载地址
    /**
     * Seconds handed to startAlarmClock. It is only compared with alarmClockTimeInterval to tell a
     * fresh start from a resume. Nothing here counts it down per second, apart from one decrement
     * on a fresh start.
     */
    private int alarmClockTimeSecond = 0;// 倒数时间
    /**
     * Per-mode countdown length in seconds. It is multiplied by 1000 to give the bar animation's
     * duration.
     */
    private int alarmClockTimeInterval = 0;// 倒数间隔时间
    /**
     * One entry per answer slot child of llGameAnswer. Each entry is an index into
     * thisAlternativeAnswer, or -1 for an empty slot. The size is fixed in setOnClickListener and
     * later code only calls set on it. The same instance is handed to gameAnswerAdapter, so the
     * adapter sees every change.
     */
    private List<Integer> selectedPoetryQuestionList = new ArrayList<Integer>();// 已选答案列表
    /**
     * Last valid question index within a level. An index above it means the level is finished, and
     * getQuestionIndex allows it to reach one_level_question_num + 1.
     */
    private int question_end_index = 0;// 闯关默认每页题数的索引
    private int question_gold_award = 0;// 闯关默认解开一题的金币数
    private int level_gold_award = 0;// 闯关默认当前用户可获奖励的关卡金币数
    private int one_level_question_num = 0;// 默认一个等级有几道题，闯关是10题
    private int all_level_count = 0;// 默认当前模式下共有几关信息
    /**
     * Lives left in difficult mode. updateGameInfo draws one solid heart per life. Buying lives
     * can push it above the starting count.
     */
    private int gameLifeNum = GameConfig.DIFFICULT_MODEL_GAME_LIFE_NUM;// 困难模式下默认 生命数为5颗
    /**
     * errorQuestion feeds the success rate of the non-timing score. Exiting through the exit
     * dialog also adds one.
     */
    private int errorQuestion = 0;// 用户错题数（此处为困难模式下的数据）
    private int rightQuestion = 0;// 用户做对的题目数
    /**
     * The level and index for both difficult and timing mode are held in these fields. getLevel
     * and getQuestionIndex read only the fields, so a run starts from 0, which is clamped up to 1
     * and 0.
     */
    private int difficultModelGameLevel;// 当前等级
    private int difficultModelGameQuestionIndex;// 当前题号
    private int thisQuestionBlanks = 0;// 当前问题空白数量
    private String[] thisQuestionRightAnswer;// 当前问题的正确答案数组
    private String[] thisAlternativeAnswer;// 当前问题的可选答案
    /**
     * Set on the first wrong answer with lives left, so the difficult-mode wrong-answer dialog
     * appears at most once per activity instance. Later wrong answers go straight to the next
     * question.
     */
    private boolean hasDifficultModelAnswerWrongPrompt = false;// 显示困难模式下的提示框
    /**
     * Elapsed seconds for the rank request and for the score dialog are measured from this. The
     * restart button resets it.
     */
    private long startTime;// 闯关界面开启时的时间
    
    /**
     * Reused by getRightAnswerString, which clears it before each build.
     */
    private StringBuilder rightAnswer = new StringBuilder();
    public String uMengPageAnalyticsIntentValue;// 用于分隔应用页面统计的意图关键字
    /**
     * Shared source of timing-mode questions. endGetRankFromWeb also records the last play date
     * through it.
     */
    private TimingChanllengesModelUtil timingChanllengesModelUtil = TimingChanllengesModelUtil.getInstance();
    
    /**
     * The views are found first, because initData wires adapters and dialogs to them. Listeners
     * are attached after initData, and runSomething starts the first load last. Without the intent
     * extra, the mode falls back to standard only when there is saved state. With neither, it
     * stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.caishici2);
        super.onCreate(savedInstanceState);
        
        activityContext = this;
        baseConfig = new BaseConfig(activityContext);
        
        // Notifies the push library that the app has started, using the activity as context.
        PushAgent mPushAgent = PushAgent.getInstance(activityContext);
        mPushAgent.onAppStart();
        
        if (getIntent() != null && getIntent().hasExtra(GameConfig.GAME_MODEL_INTENT_KEY)) {
            enumGameModelEnum = (GameConfig.EnumGameModel) getIntent().getSerializableExtra(GameConfig.GAME_MODEL_INTENT_KEY);
        } else if (savedInstanceState != null) {
            enumGameModelEnum = GameConfig.EnumGameModel.STANDARD_MODEL;
        }
        
        // initView already reads enumGameModelEnum to choose visibilities, so the mode has to be
        // set above this call.
        initView();
        initData();
        setOnClickListener();
        runSomething();
    }
    
    /**
     * Binds the views and sets their visibility for the mode. The difficult-mode prompt icon is
     * set to GONE in every branch. Timing mode also hides the gold, prompt, share and info areas.
     */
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
        bt_difficult_model_game_prompt = (ImageView) findViewById(R.id.bt_difficult_model_game_prompt);
        btShare = (Button) findViewById(R.id.bt_game_share);
        gvPoetryQuestion = (GridView) findViewById(R.id.gv_game_question);
        gvPoetryAnswer = (GridView) findViewById(R.id.gv_game_alternative_answer_word);
        llGameAnswer = (LinearLayout) findViewById(R.id.ll_game_answer);
        // The field is declared near the end of the class. It is hidden only in timing mode.
        rl_game_info = (RelativeLayout) findViewById(R.id.rl_game_info);
        
        // The analytics page key chosen here is what onResume and onPause report. With no mode it
        // stays null.
        if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
            uMengPageAnalyticsIntentValue = UMengPageAnalyticsConfig.app_game_play_normal_model_page;
            rlPromptShareArea.setVisibility(View.VISIBLE);
            btPrompt.setVisibility(View.VISIBLE);
            btShare.setVisibility(View.VISIBLE);
            ll_game_life.setVisibility(View.GONE);
            tvGameQuestionIndex.setVisibility(View.VISIBLE);
            bt_difficult_model_game_prompt.setVisibility(View.GONE);
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
            uMengPageAnalyticsIntentValue = UMengPageAnalyticsConfig.app_game_play_challenging_model_page;
            ll_game_life.setVisibility(View.VISIBLE);
            rlPromptShareArea.setVisibility(View.VISIBLE);
            btPrompt.setVisibility(View.GONE);
            btShare.setVisibility(View.GONE);
            tvGameQuestionIndex.setVisibility(View.GONE);
            bt_difficult_model_game_prompt.setVisibility(View.GONE);
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
            uMengPageAnalyticsIntentValue = UMengPageAnalyticsConfig.app_game_play_timing_challenging_model_page;
            ll_game_life.setVisibility(View.GONE);
            rlPromptShareArea.setVisibility(View.GONE);
            btPrompt.setVisibility(View.GONE);
            btShare.setVisibility(View.GONE);
            tvGameQuestionIndex.setVisibility(View.GONE);
            tvGameGold.setVisibility(View.GONE);
            iv_game_gold.setVisibility(View.GONE);
            rl_game_info.setVisibility(View.GONE);
            bt_difficult_model_game_prompt.setVisibility(View.GONE);
        }
    }
    
    /**
     * Each answer slot gets its position as a tag, which OnAnswerViewClickListener reads back.
     * Each also adds one -1 entry, so the picks list ends up exactly as long as the slot count.
     * Calling this twice would double the list.
     */
    private void setOnClickListener() {
        iv_speaker.setOnClickListener(onViewClickListener);
        btPrompt.setOnClickListener(onViewClickListener);
        bt_difficult_model_game_prompt.setOnClickListener(onViewClickListener);
        ll_back.setOnClickListener(onViewClickListener);
        btShare.setOnClickListener(onViewClickListener);
        tvAlarmClock.setOnClickListener(onViewClickListener);
        // If llGameAnswer had no children, the picks list would stay empty. Grading and display
        // loops then check no slot at all.
        for (int i = 0; i < llGameAnswer.getChildCount(); i++) {
            llGameAnswer.getChildAt(i).setOnClickListener(onAnswerViewClickListener);
            llGameAnswer.getChildAt(i).setTag(i);
            selectedPoetryQuestionList.add(-1);
        }
    }
    
    /**
     * Sets up sharing platforms, preferences, sound, adapters, per-mode config, the three
     * animations and every dialog, then starts the banner ad. It must run after initView, because
     * the adapters and dialogs reference views found there.
     */
    private void initData() {
        ShareSDK.initSDK(activityContext);
        platformQQ = ShareSDK.getPlatform(activityContext, QQ.NAME);
        platformWeixin = ShareSDK.getPlatform(activityContext, Wechat.NAME);
        // This preference file holds the share message templates read by the share buttons. Each
        // read falls back to a default from AppCopywritingConfig.
        copyWrittingSharedPreferences = getApplicationContext().getSharedPreferences(DefaultSharedPreferenceConfig.CAISHICI_DEFAULT_SHAREDPREFERENCES_KEY,
                Context.MODE_PRIVATE);
        gameSoundUtil = GameSoundUtil.getInstance(activityContext);
        // The clock for elapsed time starts when the screen opens, not when the first question
        // arrives, so load time is counted too.
        startTime = System.currentTimeMillis();
        defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(activityContext);
        editor = defaultSharedPreferences.edit();
        gameAnswerAdapter = new GameAdapter(activityContext);
        gvPoetryAnswer.setAdapter(gameAnswerAdapter);
        gameQuestionAdapter = new QuestionAdapter(activityContext);
        gvPoetryQuestion.setAdapter(gameQuestionAdapter);
        gvPoetryAnswer.setOnItemClickListener(onPoetryQuestionItemClickListener);
        gvPoetryQuestion.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvPoetryAnswer.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Handing over the list instance once is enough, because later changes happen through set
        // on the same object. Assigning a new list to selectedPoetryQuestionList would cut this
        // link.
        gameAnswerAdapter.setSelectedPoetryQuestionList(selectedPoetryQuestionList);// 需要注意一次 给放了实例
        question_end_index = GameConfig.QUESTION_END_INDEX;
        one_level_question_num = GameConfig.ONE_LEVEL_QUESTION_NUM;
        
        // The award, interval and level-count values come from GameConfig for each mode. A null
        // mode leaves all four at 0.
        if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
            question_gold_award = GameConfig.STANDARD_MODEL_QUESTION_GOLD_AWARD;
            level_gold_award = GameConfig.STANDARD_MODEL_LEVEL_GOLD_AWARD;
            alarmClockTimeInterval = GameConfig.STANDARD_MODEL_TIME_INTERVAL;
            all_level_count = GameConfig.STANDARD_MODEL_LEVEL_COUNT;
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
            question_gold_award = GameConfig.DIFFICULT_MODEL_QUESTION_GOLD_AWARD;
            level_gold_award = GameConfig.DIFFICULT_MODEL_LEVEL_GOLD_AWARD;
            alarmClockTimeInterval = GameConfig.DIFFICULT_MODEL_TIME_INTERVAL;
            all_level_count = GameConfig.DIFFICULT_MODEL_LEVEL_COUNT;
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
            question_gold_award = GameConfig.TIMING_CHANLLENGES_MODEL_QUESTION_GOLD_AWARD;
            level_gold_award = GameConfig.TIMING_CHANLLENGES_MODEL_LEVEL_GOLD_AWARD;
            alarmClockTimeInterval = GameConfig.TIMING_CHANLLENGES_MODEL_TIME_INTERVAL;
            all_level_count = GameConfig.TIMING_CHANLLENGES_MODEL_LEVEL_COUNT;
        }
        // 倒数时间动画
        onPlayGameTranslateAnim = new PausableTranslateAnim(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.94f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);// 自身宽度的往左偏移位置
        // The bar slides linearly from its place to 0.94 of its own width leftwards and stays
        // there. With a 20-second interval the duration is 20000 ms.
        onPlayGameTranslateAnim.setDuration(alarmClockTimeInterval * 1000);
        onPlayGameTranslateAnim.setFillAfter(true);
        onPlayGameTranslateAnim.setInterpolator(new LinearInterpolator());
        // Only the end event matters. Start and repeat do nothing.
        onPlayGameTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // isDialogStop is set by stopAlarmClock, so a bar that ends while a dialog has
                // stopped the clock, or after onAnswerOver has already run, does not grade again.
                synchronized (this) {
                    if (!isDialogStop) {
                        onAnswerOver();
                    }
                }
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 加载诗词动画
        onLoadTranslateAnim = getLoadAnimation();
        // The load and rank dialogs each get their own instance, so resetting one dialog's bar on
        // dismiss does not touch the other.
        onGetRankTranslateAnim = getLoadAnimation();
        // Every dialog is created once here and reused. initDifficultModelJupDialog reads the gold
        // balance at this moment, so its offer stays fixed for the life of the activity.
        initStandardModelOnAnswerWrongDialog();
        initStandardModelOnAnswerRightDialog();
        initStandardModelPromptDialog();
        initOnDifficcultModelPromptDialog();
        initStandardModelPassLevelDialog();
        initDifficultModelJupDialog();
        initDifficultModelLifeOverDialog();
        initOnExitDialog();
        initLoadLevelDialog();
        initDifficultModelGetRankDialog();
        initDifficultModelShowScoreDialog();
        // 通过了所有的关卡的对话框
        initPassAllLevelDialog();
        initOnDifficultModelAnswerWrongDialog();
        initTimingChanllengesModelOnAnswerRightDialog();
        // 应用下载地址
        appDownLoadUrl = Preference.GetPreference(activityContext, "downloadPath");
        // An empty preference falls back to the default URL. The URL is appended to every share
        // and help message.
        appDownLoadUrl = TextUtils.isEmpty(appDownLoadUrl) ? HttpPath.DEFAULT_APP_DOWNLOAD_URL : appDownLoadUrl;
        
        // The banner is created and requested here, but runSomething shows it only when the game
        // is not already over.
        adBannerEngine = new ADEngine(activityContext, ADConfig.AdType.banner, rl_ad_banner);
        adBannerEngine.initAD();
        adBannerEngine.requestAD();
        
        // One share object is reused by sendHelpMeMsgToFriend.
        oks.setSilent(true);
    }
    
    /**
     * Builds a looping loading bar that slides in from 0.9 of its width to its place every 2
     * seconds. With fillAfter off it jumps back at each repeat.
     */
    private PausableTranslateAnim getLoadAnimation() {
        PausableTranslateAnim animation = new PausableTranslateAnim(Animation.RELATIVE_TO_SELF, -0.9f, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);// 自身宽度的往左偏移位置
        animation.setDuration(2000);
        animation.setFillAfter(false);
        animation.setInterpolator(new LinearInterpolator());
        // With a repeat count this large the bar keeps looping until the dismiss listener of its
        // dialog resets it.
        animation.setRepeatCount(2147483646);
        return animation;
    }
    
    /**
     * Refreshes the header, then checks for a finished game. hasPassAllLevelAndDoST shows the
     * final dialog or starts the rank request itself. Otherwise it either loads the current level,
     * or in difficult mode with enough gold first offers a paid jump. The jump dialog's dismiss
     * listener loads the level, so both of its buttons also end in a load.
     */
    private void runSomething() {
        updateGameInfo();
        if (!hasPassAllLevelAndDoST()) {
            // The jump dialog exists only if gold was sufficient when initData built it. Both
            // checks read the same stored balance, so they agree unless gold changed in between.
            if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL && getGold() >= GameConfig.DIFFICULT_MODEL_JUMP_QUESTION_GOLD) {
                onDifficultModelJumpdialog.show();
            } else {
                startGetQuestionFromWeb(getLevel());
            }
            // 记录任务1的日期
            if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
                // Stores today's date, formatted by UserCenterActivity's date format, under the
                // mission-1 key each time a difficult run starts.
                editor.putString(DefaultSharedPreferenceConfig.MISSION_1_DATE, UserCenterActivity.df.format(Calendar.getInstance()
                    .getTime()));
                editor.commit();
            }
            adBannerEngine.showAD();
        }
    }
    
    /**
     * Redraws the speaker icon, gold, level or question header, life hearts and answer slots from
     * the current state. Most state changes call it afterwards, because nothing else updates these
     * views.
     */
    private void updateGameInfo() {
        if (gameSoundUtil.isSpeakerOn()) {
            iv_speaker.setImageResource(R.drawable.speaker_on);
        } else {
            iv_speaker.setImageResource(R.drawable.speaker_off);
        }
        
        // getGold never returns below 0, so the label never shows a negative balance.
        tvGameGold.setText("" + getGold());
        if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
            tvGameLevel.setText(getLevelString());
            tvGameQuestionIndex.setText(getQuestionIndexString());
        } else {
            // Hearts: the first gameLifeNum children are solid, the rest up to the starting life
            // count are hollow, and any further children are hidden. With 3 lives, a start of 5
            // and 7 children: 0–2 solid, 3–4 hollow, 5–6 gone.
            if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
                ImageView lifeview;
                for (int i = 0; i < ll_game_life.getChildCount(); i++) {
                    lifeview = (ImageView) ll_game_life.getChildAt(i);
                    lifeview.setVisibility(View.VISIBLE);
                    if (i < gameLifeNum) {
                        lifeview.setImageResource(R.drawable.icon_heart_solid);
                    } else if (i < GameConfig.DIFFICULT_MODEL_GAME_LIFE_NUM) {
                        lifeview.setImageResource(R.drawable.icon_heart_hollow);
                    } else {
                        lifeview.setVisibility(View.GONE);
                    }
                }
            } else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
            }
            // In non-standard modes tvGameLevel shows the overall question number, index + 1 +
            // (level − 1) × questions per level, with the index capped at question_end_index. With
            // 10 per level, level 3 and index 4: 4 + 1 + 20 = 25.
            if (getQuestionIndex() > question_end_index) {
                tvGameLevel.setText(getQuestionIndexString(question_end_index + 1 + (getLevel() - 1) * one_level_question_num));
            } else {
                tvGameLevel.setText(getQuestionIndexString(getQuestionIndex() + 1 + (getLevel() - 1) * one_level_question_num));
            }
            
        }
        // The slots are redrawn last, so the header and the slot text match the same state.
        showSelectedPoetryQuestion();
    }
    
    /**
     * Clears every slot to -1, not just the visible ones, and clears the skip flag. Clearing the
     * flag lets the next correct answer earn question gold again.
     */
    private void resetSelectedPoetryQuestion() {
        for (int i = 0; i < llGameAnswer.getChildCount(); i++) {
            selectedPoetryQuestionList.set(i, -1);
        }
        isSkipCurrentQuestion = false;
    }
    
    /**
     * 获取金币的
     * @return
     */
    private int getGold() {
        // A missing key reads as 0, and any value below 1 is also returned as 0.
        int gold = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_GOLD_KEY, 0);
        if (gold < 1) {
            gold = 0;
        }
        return gold;
    }
    
    /**
     * 设置金币的
     */
    private void setGold(int gold) {
        // No clamping here. Callers check the balance before subtracting, and getGold hides any
        // negative value that gets stored.
        editor.putInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_GOLD_KEY, gold);
        editor.commit();
    }
    
    
    /**
     * 获取等级信息的
     * @return
     */
    private String getLevelString() {
        return String.format(getString(R.string.caishici_game_now_level), getLevel());
    }
    
    /**
     * 获取等级的
     * @return
     */
    private int getLevel() {
        // Standard mode reads the stored level, 1 by default. The other modes read
        // difficultModelGameLevel. The result is clamped to 1..all_level_count, and the low clamp
        // runs last, so an all_level_count of 0 still yields 1.
        int level = -1;
        if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
            level = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_LEVEL_KEY, 1);
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
            level = difficultModelGameLevel;
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
            level = difficultModelGameLevel;
        }
        if (level > all_level_count) {
            level = all_level_count;
        }
        if (level < 1) {
            level = 1;
        }
        return level;
    }
    
    /**
     * 设置等级的
     */
    private void setLevel(int level) {
        // Clamped to the same range as getLevel. The timing challenge keeps the level only in
        // memory.
        if (level < 1) {
            level = 1;
        }
        if (level > all_level_count) {
            level = all_level_count;
        }
        // Standard mode persists only to preferences. Difficult mode writes both the field and
        // preferences, but getLevel reads only the field back.
        if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
            editor.putInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_LEVEL_KEY, level);
            editor.commit();
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
            difficultModelGameLevel = level;
            editor.putInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_DIFFICULT_MODEL_LEVEL_KEY, level);
            editor.commit();
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
            difficultModelGameLevel = level;
        }
    }
    
    /**
     * 获取题目信息文字的
     * @return
     */
    private String getQuestionIndexString() {
        // In standard mode the index can move one past question_end_index when a level ends, so it
        // is capped to keep the label on the last question.
        int index = getQuestionIndex();
        if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL && index > question_end_index) {
            index = question_end_index;// 防止达到最后一题出错
        }
        return getQuestionIndexString(index + 1);
    }
    
    /**
     * 获取题目信息文字的
     * @return
     */
    private String getQuestionIndexString(int questionIndex) {
        // Formats an already 1-based question number into the localized header string.
        return String.format(getString(R.string.caishici_game_now_game_index), questionIndex);
    }
    
    /**
     * 获取题目号数的
     * @return
     */
    private int getQuestionIndex() {
        // The result lies in 0..one_level_question_num + 1. The value one past question_end_index
        // signals a finished level to playNextQuestion and hasPassAllLevelAndDoST.
        int questionIndex = -1;
        if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
            questionIndex = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_QUESTION_INDEX_KEY, 0);
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
            questionIndex = difficultModelGameQuestionIndex;
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
            questionIndex = difficultModelGameQuestionIndex;
        }
        if (questionIndex < 0) {
            questionIndex = 0;
        }
        if (questionIndex > (one_level_question_num + 1)) {
            questionIndex = one_level_question_num + 1;// 允许的问题数加一即可
        }
        return questionIndex;
    }
    
    /**
     * 设置题目号数的
     */
    private void setQuestionIndex(int questionIndex) {
        // Same clamp range as getQuestionIndex, so reading back what was written gives the same
        // value.
        if (questionIndex < 0) {
            questionIndex = 0;
        }
        //防止当前题已到最多题目后，再已答对不停累加数字
        if (questionIndex > (one_level_question_num + 1)) {
            questionIndex = one_level_question_num + 1;// 允许的问题数加一即可
        }
        if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
            editor.putInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_QUESTION_INDEX_KEY, questionIndex);
            editor.commit();
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
            difficultModelGameQuestionIndex = questionIndex;
            editor.putInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_DIFFICULT_MODEL_QUESTION_INDEX_KEY, difficultModelGameQuestionIndex);
            editor.commit();
        } else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
            difficultModelGameQuestionIndex = questionIndex;
        }
    }
    
    /**
     * 获取指定关卡的题目，计时挑战模式从本地获取，其他模式从网络获取
     * 
     * @param   level
     */
    synchronized private void startGetQuestionFromWeb(int level) {
        showLog("startGetQuestionFromWeb level " + level);
        // The timing branch never sets questionRequestHandle, so in that mode only an earlier
        // network request can block this call.
        if (questionRequestHandle != null && !questionRequestHandle.isFinished()) {// 请求异步网络访问的句柄，还没有中断
            Toast.makeText(activityContext, R.string.common_processing, Toast.LENGTH_SHORT).show();
        } else {
            resetSelectedPoetryQuestion();
            updateGameInfo();
            onLoadLevelDialog.show();
            // Params carry the level and, for standard and difficult modes, the difficulty value.
            // Timing mode builds them too but does not send them.
            RequestParams paramsGetGuess = new RequestParams();
            paramsGetGuess.add(HttpRequestConfig.Guess.paramLevel, level + "");
            if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
                paramsGetGuess.add(HttpRequestConfig.Guess.paramDifficulty, HttpRequestConfig.Guess.ValueDifficulty.easy);
            } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
                paramsGetGuess.add(HttpRequestConfig.Guess.paramDifficulty, HttpRequestConfig.Guess.ValueDifficulty.difficulty);
            }
            // The timing util is asked synchronously, so endGetQuestionFromWeb runs inside this
            // call, right after the load dialog was shown.
            if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                GuessResponseModel guessResponseModel = timingChanllengesModelUtil.getQuestionByLevel(level);
                if (guessResponseModel == null) {
                    endGetQuestionFromWeb(false, guessResponseModel, getString(R.string.caishici_game_get_data_failed));
                } else {
                    endGetQuestionFromWeb(true, guessResponseModel, null);
                }
            } else {
                // The handle is kept so a second call can be refused while this one is running,
                // and so onDestroy can cancel it.
                questionRequestHandle = asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.GUESS), paramsGetGuess,
                    new GuessResponseHandler());
            }
        }
    }
    
    /**
     * Success with at least one question stores the model, closes the load dialog and starts the
     * game at the current index. An empty list, or any failure, shows a toast, closes the dialog
     * and finishes the activity, so a failed load always leaves the screen.
     */
    private void endGetQuestionFromWeb(boolean isSuccess, GuessResponseModel localGuessResponseModel, String errorMessage) {
        if (isSuccess) {
            guessResponseModel = localGuessResponseModel;
            // The model is stored even when its list is empty, so from here on the load dialog's
            // show listener treats later loads as next-level loads.
            if (guessResponseModel.getGuessModelList() != null && guessResponseModel.getGuessModelList().size() >= 1) {
                // 关掉对话框
                onLoadLevelDialog.dismiss();
                startGame();
            } else {
                Toast.makeText(activityContext, R.string.caishici_game_data_is_empty, Toast.LENGTH_SHORT).show();
                onLoadLevelDialog.dismiss();
                finish();
            }
        } else {
            // A null or empty message is replaced by the generic retry text.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = activityContext.getString(R.string.caishici_game_get_data_failed_please_again);
            }
            Toast.makeText(activityContext, errorMessage, Toast.LENGTH_SHORT).show();
            onLoadLevelDialog.dismiss();
            finish();
        }
    }
    
    /**
     * On success in timing mode, records the challenge's start time as the last play date and
     * stores the returned rank value. On failure, or with a null model, it builds a blank model so
     * the score dialog can read rank fields without a null check.
     */
    private void endGetRankFromWeb(boolean isSuccess, RankResponseModel rankResponseModel, String errorMessage) {
        showLog("startGetRank isSuccess " + isSuccess + " errorMessage" + errorMessage);
        if (isSuccess && rankResponseModel != null) {
            if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                showLog("startGetRank isSuccess TIMING_CHANLLENGES_MODEL setLastPlayDate " + timingChanllengesModelUtil.getTimingChanllengesResponseModel().getTimeBegin());
                timingChanllengesModelUtil.setLastPlayDate(timingChanllengesModelUtil.getTimingChanllengesResponseModel().getTimeBegin());
                editor.putString(DefaultSharedPreferenceConfig.TIMING_CHANLLENGES_MODEL_RANKING, rankResponseModel.getRank_value());
                editor.commit();
            }
        } else {
            rankResponseModel = new RankResponseModel();
            rankResponseModel.setRank_msg("");
            rankResponseModel.setRank_value("");
        }
        // The score dialog's show listener reads this field, so it is assigned before the dialog
        // is shown.
        this.rankResponseModel = rankResponseModel;
        onGetRankDialog.dismiss();
        difficultModelShowScoreDialog.show();
    }
    
    /**
     * Loads the question at the current index from guessResponseModel. That index must be inside
     * the loaded list. It sets the right-answer and alternative arrays, shows only as many slots
     * as there are blanks, clears picks and starts a full countdown.
     */
    private void startGame() {
        // level=1 index 0-9
        thisQuestionRightAnswer = guessResponseModel.getGuessModelList().get(getQuestionIndex()).getRightAnswersArray();
        // A null or empty right-answer array becomes a zero-length array. That gives zero blanks,
        // so hasAnswerOver is already true and taps on the grid are ignored.
        if (thisQuestionRightAnswer == null || thisQuestionRightAnswer.length == 0) {
            thisQuestionRightAnswer = new String[0];
        }
        thisQuestionBlanks = thisQuestionRightAnswer.length;
        thisAlternativeAnswer = guessResponseModel.getGuessModelList().get(getQuestionIndex()).getFullAnswersArray();
        // Spaces are stripped from the question text inside the model itself, so later readers
        // such as the help message also get the stripped text.
        guessResponseModel.getGuessModelList().get(getQuestionIndex())
            .setQuestion(guessResponseModel.getGuessModelList().get(getQuestionIndex()).getQuestion().replaceAll(" ", ""));
        gameAnswerAdapter.setStr(thisAlternativeAnswer);
        gameAnswerAdapter.notifyDataSetChanged();
        gameQuestionAdapter.setName(guessResponseModel.getGuessModelList().get(getQuestionIndex()).getQuestion().toCharArray());
        gameQuestionAdapter.notifyDataSetChanged();
        // With 4 blanks and 7 slots, slots 0–3 are shown and 4–6 are hidden.
        for (int i = 0; i < llGameAnswer.getChildCount(); i++) {
            if (i < thisQuestionBlanks) {
                llGameAnswer.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                llGameAnswer.getChildAt(i).setVisibility(View.GONE);
            }
        }
        // Picks are cleared here as well, because the retry and buy-life paths call startGame
        // directly without going through startGetQuestionFromWeb.
        resetSelectedPoetryQuestion();
        updateGameInfo();
        // Passing the full interval makes startAlarmClock restart the bar from the beginning
        // rather than resume it.
        startAlarmClock(alarmClockTimeInterval);
    }
    
    // 回答完毕 
    synchronized public void onAnswerOver() {
        showLog("onAnswerOver");
        stopAlarmClock();
        boolean isRight = true;
        // Each of the first thisQuestionBlanks slots must be filled, and the text of its chosen
        // alternative must equal the right answer at that position. Right answers {"春","风"} with
        // alternatives 2 = "春" and 5 = "风": picks [2,5] are right, [5,2] are wrong. With zero
        // blanks the loop never runs, so the answer counts as right.
        for (int i = 0; i < thisQuestionBlanks && i < selectedPoetryQuestionList.size(); i++) {
            if (selectedPoetryQuestionList.get(i) == -1 || !thisQuestionRightAnswer[i].equals(thisAlternativeAnswer[selectedPoetryQuestionList.get(i)])) {
                isRight = false;
                break;
            }
        }
        showLog("onAnswerOver is " + isRight);
        if (isRight) {
            gameSoundUtil.playSound(SoundIndex.answerRightSound);
            rightQuestion++;
            // Timing mode never earns question gold. Neither does a question whose answer was
            // revealed with the paid show-all.
            if (enumGameModelEnum != GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                if (!isSkipCurrentQuestion) {
                    setGold(getGold() + question_gold_award);
                }
            }
            // Standard mode waits on a dialog before moving on, while the other two modes advance
            // at once.
            if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
                onStandardModelAnswerRightDialog.show();
            } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
                // 直接下一题
                playNextQuestion();
            } else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                // 直接下一题
                playNextQuestion();
            }
        } else {
            gameSoundUtil.playSound(SoundIndex.answerWrongSound);
            errorQuestion++;
            if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
                onStandardModelAnswerWrongDialog.show();
            } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
                // In difficult mode each wrong answer costs a life. At zero lives the player is
                // offered a paid refill if gold allows, otherwise the run goes straight to
                // ranking.
                gameLifeNum--;// 困难模式只有5条命
                if (gameLifeNum == 0 && getGold() >= GameConfig.DIFFICULT_MODEL_RED_HEART_LIFE_BUY_GOLD) {// GameLifeNum 为标记本关卡有几条命数目
                    onDifficultModellifeOverDialog.show();
                } else if (gameLifeNum == 0 && getGold() < GameConfig.DIFFICULT_MODEL_RED_HEART_LIFE_BUY_GOLD) {
                    startGetRank();
                } else if (gameLifeNum > 0) {
                    // The dialog appears only on the first wrong answer with lives left. Later
                    // wrong answers skip it.
                    if (!hasDifficultModelAnswerWrongPrompt) {
                        hasDifficultModelAnswerWrongPrompt = true;
                        onDifficultModelAnswerWrongDialog.show();
                    } else {
                        // 直接下一题
                        playNextQuestion();
                    }
                }
            } else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                // In timing mode a wrong answer opens the dialog that shows the correct answer
                // before moving on.
                onTimingChanllengesModelAnswerRightDialog.show();
            }
        }
    }
    
    /**
     * @param   second：时间倒计时的
     */
    private void startAlarmClock(int second) {
        isDialogStop = false;
        alarmClockTimeSecond = second;
        if (second != alarmClockTimeInterval) {
            onPlayGameTranslateAnim.resume();
        } else {
            // The one-off decrement is what makes the stored value differ from the interval, so
            // later calls take the resume path.
            alarmClockTimeSecond--;
            // 保证进度条已经满进度
            onPlayGameTranslateAnim.resume();
            // The animation is resumed before the reset, so a bar paused on an earlier question
            // does not start out paused.
            onPlayGameTranslateAnim.reset();
            ll_game_time_process.startAnimation(onPlayGameTranslateAnim);
        }
    }
    
    /**
     * Pauses the bar without touching isDialogStop. onPause and the share button use it, so
     * onResume and the bar's end still act normally afterwards.
     */
    private void pauseAlarmClock() {
        onPlayGameTranslateAnim.pause();
    }
    
    /**
     * True while a dialog, a back press or grading has stopped the countdown. onResume restarts
     * the clock only when it is false, and the bar's end grades only when it is false.
     */
    private boolean isDialogStop = false;
    
    private void stopAlarmClock() {
        isDialogStop = true;
        pauseAlarmClock();
    }
    
    /**
     * Counts the filled entries across the whole list and compares the count with the blanks.
     * Picks only ever go into the first thisQuestionBlanks slots, so equality means every blank is
     * filled.
     */
    public boolean hasAnswerOver() {
        int hasAnswerQuestionNum = 0;
        for (Integer integer : selectedPoetryQuestionList) {
            if (integer != -1) {
                hasAnswerQuestionNum++;
            }
        }
        return thisQuestionBlanks == hasAnswerQuestionNum;
    }
    
    /**
     * Moves to the next question. The index goes up by one within its clamp. Past the final
     * level's end, it marks the game as fully passed and pays the level bonus. Past an earlier
     * level's end, it pays the bonus, raises the level, resets the index and loads. Otherwise it
     * starts the next question from the already loaded list.
     */
    public void playNextQuestion() {
        showLog("playNextQuestion");
        setQuestionIndex(getQuestionIndex() + 1);
        
        showLog("playNextQuestion getQuestionIndex() " + getQuestionIndex());
        
        // This call has side effects: it shows the final dialog, or starts the rank request in
        // timing mode.
        if (hasPassAllLevelAndDoST()) {
            showLog("playNextQuestion hasPassAllLevelAndDoST ");
            // 保存用户通过了全部的关卡
            editor.putBoolean(DefaultSharedPreferenceConfig.CAISHICI_GAME_PASS_ALL_LEVEL_KEY, true);
            editor.commit();
            stopAlarmClock();
            // 计时挑战模式没有关卡金币奖励
            if (enumGameModelEnum != GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                // The bonus is the finished level times level_gold_award. Level 3 with an award of
                // 20 pays 60.
                setGold(getGold() + getLevel() * level_gold_award);
            }
        } else {
            // The bonus is computed before setLevel, so it scales with the level just finished.
            // The pass-level dialog later shows (getLevel() − 1) × award, which is the same
            // amount.
            if (getQuestionIndex() > question_end_index) {
                showLog("playNextQuestion not hasPassAllLevelAndDoST ");
                stopAlarmClock();
                // 计时挑战模式没有关卡金币奖励
                if (enumGameModelEnum != GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                    setGold(getGold() + getLevel() * level_gold_award);
                }
                setLevel(getLevel() + 1);
                setQuestionIndex(0);
                // Standard mode waits for the pass-level dialog's next button before loading. The
                // other modes load the new level at once.
                if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
                    onStandardModelLoadLevelDialog.show();
                } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
                    startGetQuestionFromWeb(getLevel());
                } else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                    startGetQuestionFromWeb(getLevel());
                }
            } else {
                // Reuses the loaded list. startGame reads the already advanced index.
                startGame();
            }
            updateGameInfo();
        }
    }
    
    /**
     * Writes each chosen alternative's text into its slot, blanks empty slots, then tells the
     * answer adapter to redraw from the shared picks list.
     */
    private void showSelectedPoetryQuestion() {
        for (int i = 0; i < thisQuestionBlanks && i < selectedPoetryQuestionList.size(); i++) {
            TextView tv = (TextView) llGameAnswer.getChildAt(i);
            if (selectedPoetryQuestionList.get(i) != -1) {
                tv.setText(thisAlternativeAnswer[selectedPoetryQuestionList.get(i)]);
            } else {
                tv.setText("");
            }
        }
        gameAnswerAdapter.notifyDataSetChanged();
    }
    
    /**
     * 提示第一个未作答空格的正确字
     */
    private void promptOneWord() {
        for (int i = 0; i < selectedPoetryQuestionList.size() && i < thisQuestionRightAnswer.length; i++) {
            if (selectedPoetryQuestionList.get(i) == -1) {
                String answerWord = thisQuestionRightAnswer[i];
                // An empty right answer never matches, so such a slot stays empty and is not
                // filled by a later call either.
                for (int j = 0; j < thisAlternativeAnswer.length; j++) {
                    if (!TextUtils.isEmpty(answerWord.toString()) && answerWord.equals(thisAlternativeAnswer[j])) {
                        selectedPoetryQuestionList.set(i, j);
                        showSelectedPoetryQuestion();
                        if (hasAnswerOver()) {
                            onAnswerOver();
                        }
                        break;
                    }
                }
                // This outer break limits each paid prompt to one character.
                break;
            }
            // 直接跳过已回答的
        }
    }
    
    /**
     * 填入所有未作答空格的正确字
     */
    private void showAllAnswer() {
        StringBuilder answerWord = new StringBuilder();
        for (int i = 0; i < selectedPoetryQuestionList.size() && i < thisQuestionRightAnswer.length; i++) {
            if (selectedPoetryQuestionList.get(i) == -1) {
                answerWord.delete(0, answerWord.length());
                answerWord.append(thisQuestionRightAnswer[i]);
                // The inner loop does not stop at the first match unless the answer is complete,
                // so for an earlier slot a later equal alternative overwrites it and the last
                // match is kept.
                for (int j = 0; j < thisAlternativeAnswer.length; j++) {
                    if (!TextUtils.isEmpty(answerWord.toString()) && answerWord.toString().equals(thisAlternativeAnswer[j])) {
                        selectedPoetryQuestionList.set(i, j);
                        showSelectedPoetryQuestion();
                        if (hasAnswerOver()) {
                            onAnswerOver();
                            break;
                        }
                    }
                }
            }
            // 直接跳过已回答的
        }
    }
    
    /**
     * 提交成绩并获取排行榜
     */
    private void startGetRank() {
        showLog("startGetRank ");
        if (rankRequestHandle != null && !rankRequestHandle.isFinished()) {// 请求异步网络访问的句柄，还没有中断
            showLog("startGetRank already");
            Toast.makeText(activityContext, R.string.common_processing, Toast.LENGTH_SHORT).show();
        } else {
            resetSelectedPoetryQuestion();
            
            onGetRankDialog.show();
            
            
            RequestParams params = new RequestParams();
            // The timing total is every question of every level. With 3 levels of 10 it is 30, and
            // the score dialog later overwrites this total.
            if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                showLog("startGetRank TIMING_CHANLLENGES_MODEL");
                ShowScoreDataTemp.allQuestion = all_level_count * one_level_question_num;
                // Uses >= on the index, while hasPassAllLevelAndDoST uses >, so reaching the last
                // index of the final level is enough here.
                if (getQuestionIndex() >= question_end_index && getLevel() == all_level_count) {
                    showLog("startGetRank 30 question");
                    // 根据是否填写了11位手机号码来决定 vt
                    if (!TextUtils.isEmpty(defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.USER_PHONE_NUM, "")) && defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.USER_PHONE_NUM, "").length()==11) {
                        // A stored phone number of exactly 11 characters is sent with the first
                        // view type. Otherwise only the second view type is sent.
                        params.add(HttpRequestConfig.TCRank.paramMsisdn,
                            defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.USER_PHONE_NUM, ""));// Msisdn 可选提供。用于实名
                        params.add(HttpRequestConfig.TCRank.paramViewType, HttpRequestConfig.TCRank.valueViewType.vt_1);
                    } else {
                        params.add(HttpRequestConfig.TCRank.paramViewType, HttpRequestConfig.TCRank.valueViewType.vt_2);
                    }
                    // Seconds since startTime, with integer division, so 125999 ms is sent as 125.
                    params.add(HttpRequestConfig.TCRank.paramTime, (System.currentTimeMillis() - startTime) / 1000 + "");// 用时（秒）
                    // getDeviceId needs the phone-state permission on the platform, and the value
                    // is sent as the IMEI parameter.
                    params.add(HttpRequestConfig.TCRank.paramIMEI,
                        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());// IMEI
                    // Rate is the percentage of right answers, truncated. 27 right out of 30 gives
                    // 90.
                    params.add(HttpRequestConfig.TCRank.paramRightRate,
                        Double.valueOf((double) rightQuestion * 1.0 / ShowScoreDataTemp.allQuestion * 100).intValue() + "");
                    showLog("startGetRank url " + HttpPath.getInterfaceUrl(HttpPath.TCRank) + " " + params.toString());
                    rankRequestHandle = asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.TCRank), params,
                        new RankResponseHandler());
                } else {
                    // 未答完全部题目，不需要更新排行榜信息
                    showLog("startGetRank not 30 question");
                    // No request is made, so the failure path builds a blank rank and the score
                    // dialog marks the challenge as not completed.
                    endGetRankFromWeb(false, null, null);
                }
            } else {
                showLog("startGetRank not TIMING_CHANLLENGES_MODEL");
                // Gold is read at send time, after any bonus or purchase made earlier in the run.
                params.add(HttpRequestConfig.Rank.paramGold, getGold() + "");
                params.add(HttpRequestConfig.Rank.paramTime, (System.currentTimeMillis() - startTime) / 1000 + "");
                params.add(HttpRequestConfig.Rank.paramLevel, getLevel() + "");
                if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
                    params.add(HttpRequestConfig.Rank.paramTC, HttpRequestConfig.Guess.ValueDifficulty.easy); // 普通挑战
                } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
                    params.add(HttpRequestConfig.Rank.paramTC, HttpRequestConfig.Rank.valueTC.tc_1); // 困难挑战
                }
                showLog("startGetRank url " + HttpPath.getInterfaceUrl(HttpPath.RANK) + " " + params.toString());
                rankRequestHandle = asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.RANK), params,
                    new RankResponseHandler());
            }
        }
    }
    
    /**
     * Reports the page start and resumes analytics, starts the background music, then resumes the
     * countdown if no dialog stopped it. super.onResume runs last.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(uMengPageAnalyticsIntentValue);// 统计页面
        MobclickAgent.onResume(this);
        
        gameSoundUtil.playGameBG();
        if (!isDialogStop) {
            startAlarmClock(alarmClockTimeSecond);
        }
        super.onResume();
    }
    
    /**
     * Reports the page end, pauses all sounds and pauses the bar. isDialogStop is left unchanged
     * so that onResume can pick up again.
     */
    @Override
    protected void onPause() {
        
        MobclickAgent.onPageEnd(uMengPageAnalyticsIntentValue);// 统计页面
        MobclickAgent.onPause(this);
        
        gameSoundUtil.pauseAllSound();
        pauseAlarmClock();
        super.onPause();
    }
    
    /**
     * Cancels any question or rank request still running and clears its handle before the activity
     * is torn down.
     */
    @Override
    protected void onDestroy() {
        // if questionRequestHandle is valid, stop to get Question immediately
        if (questionRequestHandle != null && !questionRequestHandle.isFinished()) {// 请求异步网络访问的句柄，还没有中断
            questionRequestHandle.cancel(true);
            questionRequestHandle = null;
        }
        if (rankRequestHandle != null && !rankRequestHandle.isFinished()) {// 请求异步网络访问的句柄，还没有中断
            rankRequestHandle.cancel(true);
            rankRequestHandle = null;
        }
        super.onDestroy();
    }
    
    /**
     * Plays the button sound for every key. Back stops the clock and opens the exit dialog, and is
     * consumed by returning true. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isMatched = true;
        gameSoundUtil.playSound(SoundIndex.buttonSound);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopAlarmClock();
            onExitDialog.show();
        } else {
            isMatched = super.onKeyDown(keyCode, event);
        }
        return isMatched;
    }
    
    /**
     * Standard-mode wrong-answer dialog. It cannot be cancelled, so the player must pick skip or
     * retry. Skip pays the jump cost and moves on. Retry calls startGame, which reloads the same
     * question and restarts the full countdown.
     */
    private void initStandardModelOnAnswerWrongDialog() {
        onStandardModelAnswerWrongDialog = new Dialog(activityContext);
        onStandardModelAnswerWrongDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onStandardModelAnswerWrongDialog.setContentView(R.layout.dialog_layout_game_two_button_0); // 内容布局
        onStandardModelAnswerWrongDialog.setCanceledOnTouchOutside(false);
        onStandardModelAnswerWrongDialog.setCancelable(false);
        final ImageView iv = (ImageView) onStandardModelAnswerWrongDialog.findViewById(R.id.iv_dialog_0);
        iv.setVisibility(View.VISIBLE);
        final TextView tv = (TextView) onStandardModelAnswerWrongDialog.findViewById(R.id.tv_dialog_0);
        tv.setVisibility(View.VISIBLE);
        tv.setText("跳过本题?[需要" + "50金币]");// 特别定义
        
        Button btSkip = (Button) onStandardModelAnswerWrongDialog.findViewById(R.id.bt_dialog_0);
        Button btRetry = (Button) onStandardModelAnswerWrongDialog.findViewById(R.id.bt_dialog_1);
        onStandardModelAnswerWrongDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
        onStandardModelAnswerWrongDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
        btSkip.setBackgroundResource(R.drawable.bt_tiaoguobenti);
        btRetry.setBackgroundResource(R.drawable.bt_chongdabenti);
        // Without enough gold, skip only shows a toast and the dialog stays open.
        btSkip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                // The cost is checked and paid before playNextQuestion, so any level bonus that
                // call pays is added to the reduced balance.
                if (getGold() >= GameConfig.STANDARD_MODEL_JUMP_QUESTION_GOLD) {
                    // 跳过扣除50个金币
                    setGold(getGold() - GameConfig.STANDARD_MODEL_JUMP_QUESTION_GOLD);
                    playNextQuestion();
                    onStandardModelAnswerWrongDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.caishici_game_gold_is_not_enough) + "50", Toast.LENGTH_SHORT)
                        .show();
                }
            }
        });
        btRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                startGame();
                onStandardModelAnswerWrongDialog.dismiss();
            }
        });
        // On each show, the text is replaced with the cost formatted from GameConfig. The title
        // shows an error image when every blank was filled, and a time's-up image when the bar
        // ended with blanks still empty.
        onStandardModelAnswerWrongDialog.setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                tv.setText(String.format(getString(R.string.caishici_game_jump_this_question_need_gold), GameConfig.STANDARD_MODEL_JUMP_QUESTION_GOLD));// 特别定义
                iv.setVisibility(View.VISIBLE);
                if (hasAnswerOver()) {
                    iv.setImageResource(R.drawable.dialog_title_cuowu);
                } else {
                    iv.setImageResource(R.drawable.dialog_title_shijiandaole);
                }
            };
        });
    }
    
    /**
     * Score dialog at the end of a run, for the difficult and timing modes. Sharing posts the
     * score template with the download URL. Restart resets level, index, lives, counters and start
     * time, then reloads. Exit finishes the activity. Its show listener computes questions
     * attempted, rate and elapsed time.
     */
    private void initDifficultModelShowScoreDialog() {
        difficultModelShowScoreDialog = new Dialog(activityContext);
        difficultModelShowScoreDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        difficultModelShowScoreDialog.setContentView(R.layout.dialog_layout_score); // 内容布局
        difficultModelShowScoreDialog.setCanceledOnTouchOutside(false);
        difficultModelShowScoreDialog.setCancelable(false);
        final Button btShareScore = (Button) difficultModelShowScoreDialog.findViewById(R.id.bt_dialog_0);
        final Button btRestart = (Button) difficultModelShowScoreDialog.findViewById(R.id.bt_dialog_1);
        final Button btExit = (Button) difficultModelShowScoreDialog.findViewById(R.id.bt_dialog_2);
        final TextView tvScoreTime = (TextView) difficultModelShowScoreDialog.findViewById(R.id.tv_dialog_0);
        final TextView tvQuestionCount = (TextView) difficultModelShowScoreDialog.findViewById(R.id.tv_dialog_1);
        final TextView tvRate = (TextView) difficultModelShowScoreDialog.findViewById(R.id.tv_dialog_2);
        final TextView tvRankValue = (TextView) difficultModelShowScoreDialog.findViewById(R.id.tv_dialog_3);
        final TextView tvRankMsg = (TextView) difficultModelShowScoreDialog.findViewById(R.id.tv_dialog_4);
        ((ImageView) difficultModelShowScoreDialog.findViewById(R.id.caishici_activity_layout_iv_buttom_zhhsc_icon))
            .setVisibility(View.INVISIBLE);
        btShareScore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                ShowShare show = new ShowShare(activityContext, difficultModelShowScoreDialog.getWindow().findViewById(android.R.id.content));
                String sendMsg = "";
                sendMsg = copyWrittingSharedPreferences.getString(AppCopywritingConfig.SP_KEY_SCORE, AppCopywritingConfig.SP_VALUE_SCORE)
                    + appDownLoadUrl + "）";
                show.showCustomShare(true, sendMsg, null);
            }
        });
        // Restart loads before the counters are reset. In difficult mode the request is
        // asynchronous, so the reset happens before the first new answer.
        btRestart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                setLevel(1);
                setQuestionIndex(0);
                gameLifeNum = GameConfig.DIFFICULT_MODEL_GAME_LIFE_NUM;
                startGetQuestionFromWeb(getLevel());// 取用第一个难度关卡的数据
                errorQuestion = 0;// 回归数据
                rightQuestion = 0;
                // 新的开始
                startTime = System.currentTimeMillis();
                difficultModelShowScoreDialog.dismiss();
            }
        });
        btExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                finish();
            }
        });
        // The restart row is hidden in timing mode, so that mode can only share or exit.
        difficultModelShowScoreDialog.setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                    showLog("startGetRank TIMING_CHANLLENGES_MODEL");
                    ((View) btRestart.getParent()).setVisibility(View.GONE);
                } else {
                    showLog("startGetRank not TIMING_CHANLLENGES_MODEL");
                    ((View) btRestart.getParent()).setVisibility(View.VISIBLE);
                }
                
                showLog("startGetRank getQuestionIndex " + getQuestionIndex() + " question_end_index" + question_end_index);
                // Questions attempted = (level − 1) × per-level count + index + 1, with the index
                // capped at question_end_index. With 10 per level, level 2 and index 4 gives 15.
                if (getQuestionIndex() > question_end_index) {
                    ShowScoreDataTemp.allQuestion = (getLevel() - 1) * one_level_question_num + question_end_index + 1;
                } else {
                    ShowScoreDataTemp.allQuestion = (getLevel() - 1) * one_level_question_num + getQuestionIndex() + 1;
                }
                showLog("startGetRank ShowScoreDataTemp.allQuestion " + ShowScoreDataTemp.allQuestion);
                // Timing mode rates right answers over attempted. Other modes rate (attempted −
                // errors) over attempted. With 15 attempted and 3 errors: 12 / 15 × 100 = 80%. The
                // guard keeps the division away from zero.
                if (ShowScoreDataTemp.allQuestion > 0) {
                    if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                        ShowScoreDataTemp.rate = Double.valueOf((double) rightQuestion * 1.0 / ShowScoreDataTemp.allQuestion * 100)
                            .intValue();
                        showLog("startGetRank TIMING_CHANLLENGES_MODEL rightQuestion " + rightQuestion + " ShowScoreDataTemp.allQuestion " + ShowScoreDataTemp.allQuestion + " rate " +  ShowScoreDataTemp.rate);
                    } else {
                        ShowScoreDataTemp.rate = Double
                            .valueOf(((double) (ShowScoreDataTemp.allQuestion - errorQuestion) * 1.0) / ShowScoreDataTemp.allQuestion * 100)
                            .intValue();
                        showLog("startGetRank not TIMING_CHANLLENGES_MODEL errorQuestion " + errorQuestion + " ShowScoreDataTemp.allQuestion " + ShowScoreDataTemp.allQuestion + " rate " +  ShowScoreDataTemp.rate);
                    }
                } else {
                    ShowScoreDataTemp.rate = 0;
                }
                tvQuestionCount.setText(ShowScoreDataTemp.allQuestion + "");
                tvRate.setText(ShowScoreDataTemp.rate + "%");
                ShowScoreDataTemp.strTime = "";
                // Elapsed seconds under an hour are shown as minutes and seconds, so 125 s becomes
                // "2'  5''". An hour or more shows a fixed string instead.
                ShowScoreDataTemp.time = (System.currentTimeMillis() - startTime) / 1000;
                if (ShowScoreDataTemp.time < 3600) {
                    ShowScoreDataTemp.strTime = ShowScoreDataTemp.time / 60 + "'  " + ShowScoreDataTemp.time % 60 + "''";
                } else {
                    ShowScoreDataTemp.strTime = getString(R.string.caishici_game_challenge_greater_than_one_hour);
                }
                showLog("startGetRank ShowScoreDataTemp.strTime " + ShowScoreDataTemp.strTime);
                // 计时挑战没有答完全部题目
                if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL && (ShowScoreDataTemp.allQuestion < (all_level_count * one_level_question_num))) {
                    showLog("startGetRank TIMING_CHANLLENGES_MODEL not 30 question ");
                    // Overwrites the rank fields of the model that endGetRankFromWeb stored just
                    // before showing, so an unfinished timing run always shows the not-completed
                    // message.
                    rankResponseModel.setRank_msg(getString(R.string.caishici_game_challenge_not_completed));
                    rankResponseModel.setRank_value("----");
                }
                tvScoreTime.setText(ShowScoreDataTemp.strTime);//新的一轮 刷新时分秒
                tvRankValue.setText(rankResponseModel.getRank_value());
                tvRankMsg.setText(rankResponseModel.getRank_msg());
                showLog("startGetRank rankResponseModel.getRank_value() " + rankResponseModel.getRank_value());
                showLog("startGetRank rankResponseModel.getRank_value() " + rankResponseModel.getRank_msg());
                showLog("startGetRank rankResponseModel.getRank() " + rankResponseModel.getRank());
            }
        });
    }
    
    /**
     * Exit confirmation opened by back. Yes ends a standard game at once. In the other modes it
     * counts the current question as an error and goes to ranking. No closes the dialog and
     * resumes the countdown from the stored seconds.
     */
    private void initOnExitDialog() {
        onExitDialog = new Dialog(activityContext);
        onExitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onExitDialog.setContentView(R.layout.dialog_layout_game_two_button_0); // 内容布局
        onExitDialog.setCanceledOnTouchOutside(false);
        onExitDialog.setCancelable(false);
        
        TextView tv = (TextView) onExitDialog.findViewById(R.id.tv_dialog_0);
        tv.setText(R.string.caishici_game_just_exit_now);
        tv.setVisibility(View.VISIBLE);
        Button btYes = (Button) onExitDialog.findViewById(R.id.bt_dialog_0);
        Button btNo = (Button) onExitDialog.findViewById(R.id.bt_dialog_1);
        btYes.setBackgroundResource(R.drawable.bt_shi);
        btNo.setBackgroundResource(R.drawable.bt_fou);
        onExitDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
        onExitDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
        // The dialog is dismissed before the branch, so the rank dialog opened by startGetRank is
        // not stacked under it.
        btYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onExitDialog.dismiss();
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                if (enumGameModelEnum == GameConfig.EnumGameModel.STANDARD_MODEL) {
                    finish();
                } else if (enumGameModelEnum == GameConfig.EnumGameModel.DIFFICULT_MODEL) {
                    errorQuestion++;
                    startGetRank();
                } else if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                    errorQuestion++;
                    startGetRank();
                }
            }
        });
        // startAlarmClock clears isDialogStop, so the bar can grade again when it ends.
        btNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                onExitDialog.dismiss();
                startAlarmClock(alarmClockTimeSecond);
            }
        });
    }
    
    /**
     * Builds the difficult-mode paid jump dialog only when gold covers at least one jump at build
     * time. Otherwise the field stays null. The number of questions offered and its cost are drawn
     * once here.
     */
    private void initDifficultModelJupDialog() {
        if (getGold() >= GameConfig.DIFFICULT_MODEL_JUMP_QUESTION_GOLD) {
            // Number of jumps the balance could pay for, by integer division. 350 gold at a cost
            // of 100 gives 3.
            final int questionCanJump = getGold() / GameConfig.DIFFICULT_MODEL_JUMP_QUESTION_GOLD;
            Random random = new Random();
            int randomQuestionCanJump = 1;
            // With 1 affordable jump the offer is 1. Otherwise nextInt(n − 1) + 1 picks from 1 to
            // n − 1, so 3 affordable jumps offer 1 or 2.
            if (questionCanJump == 1) {
                randomQuestionCanJump = 1;
            } else {
                // 随机跳过 1 到 questionCanJump-1 道题
                randomQuestionCanJump = random.nextInt(questionCanJump - 1) + 1;
            }
            final int finalRandomQuestionCanJump = randomQuestionCanJump;
            onDifficultModelJumpdialog = new Dialog(activityContext);
            onDifficultModelJumpdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            onDifficultModelJumpdialog.setContentView(R.layout.dialog_layout_game_two_button_0); // 内容布局
            onDifficultModelJumpdialog.setCanceledOnTouchOutside(false);
            onDifficultModelJumpdialog.setCancelable(false);
            onDifficultModelJumpdialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
            onDifficultModelJumpdialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
            TextView tvJumpCost = (TextView) onDifficultModelJumpdialog.findViewById(R.id.tv_dialog_0);
            tvJumpCost.setVisibility(View.VISIBLE);
            // Shows the total cost, jumps × cost, and the question number the run would start on,
            // jumps + 1.
            tvJumpCost.setText(String.format(getString(R.string.caishici_game_start_jump_cost_gold), finalRandomQuestionCanJump * GameConfig.DIFFICULT_MODEL_JUMP_QUESTION_GOLD,
                finalRandomQuestionCanJump + 1));
            Button btJump = (Button) onDifficultModelJumpdialog.findViewById(R.id.bt_dialog_0);
            btJump.setBackgroundResource(R.drawable.bt_shi);
            btJump.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gameSoundUtil.playSound(SoundIndex.buttonSound);
                    // The cost is charged in full when pressed. Gold may have changed since the
                    // dialog was built, and setGold does not clamp.
                    setGold((getGold() - finalRandomQuestionCanJump * GameConfig.DIFFICULT_MODEL_JUMP_QUESTION_GOLD));
                    // A jump of 13 gives level 13 / 10 + 1 = 2 and index 3, i.e. question 14 as
                    // the dialog says.
                    if (finalRandomQuestionCanJump % one_level_question_num == 0) {
                        setLevel(finalRandomQuestionCanJump / one_level_question_num + 1);
                        setQuestionIndex(0);
                    } else {
                        // Level = jumps / per-level + 1 and index = jumps % per-level in both
                        // branches. With 10 per level, a jump of 20 gives level 3, index 0:
                        // question 21.
                        setLevel(finalRandomQuestionCanJump / one_level_question_num + 1);
                        setQuestionIndex(finalRandomQuestionCanJump % one_level_question_num);
                    }
                    onDifficultModelJumpdialog.dismiss();
                }
            });
            Button btCancel = (Button) onDifficultModelJumpdialog.findViewById(R.id.bt_dialog_1);
            btCancel.setBackgroundResource(R.drawable.bt_fou);
            btCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gameSoundUtil.playSound(SoundIndex.buttonSound);
                    onDifficultModelJumpdialog.dismiss();
                }
            });
            // Both buttons dismiss, so this listener loads the current level whether the player
            // jumped or declined.
            onDifficultModelJumpdialog.setOnDismissListener(new OnDismissListener() {
                
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startGetQuestionFromWeb(getLevel());
                }
            });
        }
        
    }
    
    /**
     * Offered when lives reach zero and gold covers a refill. Buying pays the refill cost, adds
     * the refill lives and restarts the same question, whose index did not advance on the wrong
     * answer. Giving up goes to ranking.
     */
    private void initDifficultModelLifeOverDialog() {
        onDifficultModellifeOverDialog = new Dialog(activityContext);
        onDifficultModellifeOverDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onDifficultModellifeOverDialog.setContentView(R.layout.dialog_layout_game_two_button_0); // 内容布局
        onDifficultModellifeOverDialog.setCanceledOnTouchOutside(false);
        onDifficultModellifeOverDialog.setCancelable(false);
        onDifficultModellifeOverDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
        onDifficultModellifeOverDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
        TextView tv = (TextView) onDifficultModellifeOverDialog.findViewById(R.id.tv_dialog_0);
        tv.setText(String.format(getString(R.string.caishici_game_cost_gold_get_life), GameConfig.DIFFICULT_MODEL_RED_HEART_LIFE_BUY_GOLD, GameConfig.DIFFICULT_MODEL_RED_HEART_LIFE_BUY_NUM));
        tv.setVisibility(View.VISIBLE);
        Button btBuyLife = (Button) onDifficultModellifeOverDialog.findViewById(R.id.bt_dialog_0);
        Button btGiveUp = (Button) onDifficultModellifeOverDialog.findViewById(R.id.bt_dialog_1);
        btBuyLife.setBackgroundResource(R.drawable.bt_shi);
        btGiveUp.setBackgroundResource(R.drawable.bt_fou);
        btBuyLife.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                setGold(getGold() - GameConfig.DIFFICULT_MODEL_RED_HEART_LIFE_BUY_GOLD);
                gameLifeNum = gameLifeNum + GameConfig.DIFFICULT_MODEL_RED_HEART_LIFE_BUY_NUM;
                // startGame restarts the full countdown and clears picks for the same question.
                startGame();
                onDifficultModellifeOverDialog.dismiss();
            }
        });
        btGiveUp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                onDifficultModellifeOverDialog.dismiss();
                startGetRank();
            }
        });
    }
    
    /**
     * 困难模式下答错了的对话框
     */
    private void initOnDifficultModelAnswerWrongDialog() {
        // One-button notice shown on the first wrong answer with lives left in difficult mode. Its
        // button closes the dialog and moves to the next question.
        onDifficultModelAnswerWrongDialog = new Dialog(activityContext);
        onDifficultModelAnswerWrongDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onDifficultModelAnswerWrongDialog.setContentView(R.layout.dialog_layout_game_two_button_0); // 内容布局
        onDifficultModelAnswerWrongDialog.setCanceledOnTouchOutside(false);
        onDifficultModelAnswerWrongDialog.setCancelable(false);
        onDifficultModelAnswerWrongDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
        TextView tv = (TextView) onDifficultModelAnswerWrongDialog.findViewById(R.id.tv_dialog_0);
        tv.setText(R.string.caishici_game_answer_error_5_life);
        tv.setVisibility(View.VISIBLE);
        Button btOk = (Button) onDifficultModelAnswerWrongDialog.findViewById(R.id.bt_dialog_0);
        btOk.setBackgroundResource(R.drawable.bt_shi);
        btOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                onDifficultModelAnswerWrongDialog.dismiss();
                playNextQuestion();
            }
        });
    }
    
    
    /**
     * Standard-mode help dialog, opened with the clock stopped. Its buttons are: pay for one
     * character, pay to reveal the whole answer, ask a QQ or WeChat friend through the share SDK,
     * or close. Every button except reveal resumes the countdown.
     */
    private void initStandardModelPromptDialog() {
        onStandardModelPromptDialog = new Dialog(activityContext);
        onStandardModelPromptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onStandardModelPromptDialog.setContentView(R.layout.dialog_layout_game_prompt); // 内容布局
        onStandardModelPromptDialog.setCanceledOnTouchOutside(false);
        onStandardModelPromptDialog.setCancelable(false);
        onStandardModelPromptDialog.findViewById(R.id.bt_dialog_0).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 提示一个字扣除10个金币
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                // A single-character hint costs STANDARD_MODEL_PROMPT_QUESTION_GOLD. Without
                // enough gold only a toast appears and the dialog stays open.
                if (getGold() >= GameConfig.STANDARD_MODEL_PROMPT_QUESTION_GOLD) {
                    setGold(getGold() - GameConfig.STANDARD_MODEL_PROMPT_QUESTION_GOLD);
                    onStandardModelPromptDialog.dismiss();
                    // The clock is resumed before the hint, because the hint may fill the last
                    // blank. onAnswerOver must then be able to stop the clock again.
                    startAlarmClock(alarmClockTimeSecond);
                    promptOneWord();
                    updateGameInfo();
                    // 提示后可能是最后一个字，数据有变更
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.caishici_game_gold_is_not_enough) + "10", Toast.LENGTH_SHORT)
                        .show();
                }
            }
        });
        onStandardModelPromptDialog.findViewById(R.id.bt_dialog_1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 显示所有答案扣除50个金币
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                // Revealing the whole answer costs the same amount as skipping a question.
                if (getGold() >= GameConfig.STANDARD_MODEL_JUMP_QUESTION_GOLD) {
                    setGold(getGold() - GameConfig.STANDARD_MODEL_JUMP_QUESTION_GOLD);
                    onStandardModelPromptDialog.dismiss();
                    // Setting the flag before the reveal means onAnswerOver pays no question gold,
                    // and the right-answer dialog shows its learn title without the share button.
                    isSkipCurrentQuestion = true;
                    // The clock is not resumed here, because filling every blank calls
                    // onAnswerOver, which grades right away.
                    showAllAnswer();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.caishici_game_gold_is_not_enough) + "50", Toast.LENGTH_SHORT)
                        .show();
                }
            }
        });
        // 点击向QQ好友发起求助
        onStandardModelPromptDialog.findViewById(R.id.bt_dialog_3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendHelpMeMsgToFriend(onStandardModelPromptDialog, platformQQ, QQ.NAME);
            }
        });
        // 点击向微信好友发起求助
        onStandardModelPromptDialog.findViewById(R.id.bt_dialog_4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendHelpMeMsgToFriend(onStandardModelPromptDialog, platformWeixin, Wechat.NAME);
            }
        });
        // Close resumes from the stored seconds, continuing the paused bar.
        onStandardModelPromptDialog.findViewById(R.id.bt_dialog_2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                onStandardModelPromptDialog.dismiss();
                startAlarmClock(alarmClockTimeSecond);
            }
        });
    }
    
    
    /**
     * Difficult-mode help dialog with only the friend-help and close buttons. Each button resumes
     * the countdown.
     */
    private void initOnDifficcultModelPromptDialog() {
        onDifficultModelPromptDialog = new Dialog(activityContext);
        onDifficultModelPromptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onDifficultModelPromptDialog.setContentView(R.layout.dialog_layout_game_difficult_model_help); // 内容布局
        onDifficultModelPromptDialog.setCanceledOnTouchOutside(false);
        onDifficultModelPromptDialog.setCancelable(false);
        // 点击向QQ好友发起求助
        onDifficultModelPromptDialog.findViewById(R.id.bt_dialog_3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendHelpMeMsgToFriend(onDifficultModelPromptDialog, platformQQ, QQ.NAME);
            }
        });
        // 点击向微信好友发起求助
        onDifficultModelPromptDialog.findViewById(R.id.bt_dialog_4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendHelpMeMsgToFriend(onDifficultModelPromptDialog, platformWeixin, Wechat.NAME);
            }
        });
        onDifficultModelPromptDialog.findViewById(R.id.bt_dialog_2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                onDifficultModelPromptDialog.dismiss();
                startAlarmClock(alarmClockTimeSecond);
            }
        });
    }
    
    /**
     * Standard-mode correct-answer dialog. Next advances, which may end the level or the game.
     * Share posts the next-question template with the download URL. On show it lists the right
     * answer and picks its title from the skip flag.
     */
    private void initStandardModelOnAnswerRightDialog() {
        onStandardModelAnswerRightDialog = new Dialog(activityContext);
        onStandardModelAnswerRightDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onStandardModelAnswerRightDialog.setContentView(R.layout.dialog_layout_game_two_button_0); // 内容布局
        onStandardModelAnswerRightDialog.setCanceledOnTouchOutside(false);
        onStandardModelAnswerRightDialog.setCancelable(false);
        final ImageView iv = (ImageView) onStandardModelAnswerRightDialog.findViewById(R.id.iv_dialog_0);
        iv.setVisibility(View.VISIBLE);
        final TextView tv = (TextView) onStandardModelAnswerRightDialog.findViewById(R.id.tv_dialog_0);
        tv.setVisibility(View.VISIBLE);
        onStandardModelAnswerRightDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
        onStandardModelAnswerRightDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
        
        Button btNext = (Button) onStandardModelAnswerRightDialog.findViewById(R.id.bt_dialog_0);
        final Button btShareFriend = (Button) onStandardModelAnswerRightDialog.findViewById(R.id.bt_dialog_1);
        btNext.setBackgroundResource(R.drawable.bt_xiayiti);
        btShareFriend.setBackgroundResource(R.drawable.bt_fenxianghaoyou);
        // playNextQuestion runs before dismiss, so a pass-level or final dialog it opens appears
        // in place of this one.
        btNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                playNextQuestion();
                onStandardModelAnswerRightDialog.dismiss();
            }
        });
        // The share message is the stored template, then the download URL, then a closing bracket
        // character.
        btShareFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                String sendMsg = "";
                sendMsg = copyWrittingSharedPreferences.getString(AppCopywritingConfig.SP_KEY_NEXT_QUESTION,
                    AppCopywritingConfig.SP_VALUE_NEXT_QUESTION)
                    + appDownLoadUrl + "）";
                ShowShare show = new ShowShare(activityContext);
                show.showCustomShare(true, sendMsg, null);
            }
        });
        onStandardModelAnswerRightDialog.setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                tv.setText(getRightAnswerString());
                if (isSkipCurrentQuestion) {
                    iv.setImageResource(R.drawable.dialog_title_xuexiyixia);
                    ((View) btShareFriend.getParent()).setVisibility(View.GONE);
                } else {
                    iv.setImageResource(R.drawable.dialog_title_daduile);
                    ((View) btShareFriend.getParent()).setVisibility(View.VISIBLE);
                }
            };
        });
    }
    
    /**
     * Shown after a standard level is finished, once playNextQuestion has already raised the level
     * and reset the index. Next-level loads the new level. Share posts the pass-level template.
     */
    public void initStandardModelPassLevelDialog() {
        onStandardModelLoadLevelDialog = new Dialog(activityContext);
        onStandardModelLoadLevelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onStandardModelLoadLevelDialog.setContentView(R.layout.dialog_layout_game_two_button); // 内容布局
        onStandardModelLoadLevelDialog.setCanceledOnTouchOutside(false);
        onStandardModelLoadLevelDialog.setCancelable(false);
        final ImageView ivTitle = (ImageView) onStandardModelLoadLevelDialog.findViewById(R.id.iv_dialog_0);
        ivTitle.setVisibility(View.VISIBLE);
        ivTitle.setImageResource(R.drawable.dialog_title_guoguanle);
        final TextView tvPassLevel = (TextView) onStandardModelLoadLevelDialog.findViewById(R.id.tv_dialog_0);
        tvPassLevel.setVisibility(View.VISIBLE);
        onStandardModelLoadLevelDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
        onStandardModelLoadLevelDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
        Button btNextLevel = (Button) onStandardModelLoadLevelDialog.findViewById(R.id.bt_dialog_0);
        Button btShareFriend = (Button) onStandardModelLoadLevelDialog.findViewById(R.id.bt_dialog_1);
        btNextLevel.setBackgroundResource(R.drawable.bt_xiayiguan);
        btShareFriend.setBackgroundResource(R.drawable.bt_fenxianghaoyou);
        btNextLevel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                startGetQuestionFromWeb(getLevel());
                onStandardModelLoadLevelDialog.dismiss();
            }
        });
        btShareFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 分享给好友
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                String sendMsg = "";
                sendMsg = copyWrittingSharedPreferences.getString(AppCopywritingConfig.SP_KEY_PASS_LEVEL,
                    AppCopywritingConfig.SP_VALUE_PASS_LEVEL)
                    + appDownLoadUrl + "）";
                ShowShare show = new ShowShare(activityContext, onStandardModelLoadLevelDialog.getWindow().findViewById(android.R.id.content));
                show.showCustomShare(true, sendMsg, null);
            }
        });
        onStandardModelLoadLevelDialog.setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                // Just after finishing level 2, getLevel is 3, so the title comes from
                // USER_TITLE[2] and the gold shown is 2 × level_gold_award. USER_TITLE needs at
                // least all_level_count entries.
                tvPassLevel.setText(String.format(getString(R.string.caishici_game_pass_level), GameConfig.USER_TITLE[getLevel() - 1],
                    (getLevel() - 1) * level_gold_award));
            };
        });
    }
    
    /**
     * onAnswerOver opens this dialog for a wrong timing-mode answer: error title, the correct
     * answer, and a next button that advances. It has no share button.
     */
    private void initTimingChanllengesModelOnAnswerRightDialog() {
        onTimingChanllengesModelAnswerRightDialog = new Dialog(activityContext);
        onTimingChanllengesModelAnswerRightDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onTimingChanllengesModelAnswerRightDialog.setContentView(R.layout.dialog_layout_game_two_button_0); // 内容布局
        onTimingChanllengesModelAnswerRightDialog.setCanceledOnTouchOutside(false);
        onTimingChanllengesModelAnswerRightDialog.setCancelable(false);
        final ImageView iv = (ImageView) onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.iv_dialog_0);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.drawable.dialog_title_cuowu);
        final TextView tv = (TextView) onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.tv_dialog_0);
        tv.setVisibility(View.VISIBLE);
        onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
        onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
        
        Button btNext = (Button) onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.bt_dialog_0);
        Button btShareFriend = (Button) onTimingChanllengesModelAnswerRightDialog.findViewById(R.id.bt_dialog_1);
        btNext.setBackgroundResource(R.drawable.bt_xiayiti);
        // 不需要分享按钮，因为这是错题的反馈
        ((View) btShareFriend.getParent()).setVisibility(View.GONE);
        btNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                playNextQuestion();
                onTimingChanllengesModelAnswerRightDialog.dismiss();
            }
        });
        // The listener keeps its own builder, separate from the activity's rightAnswer, and clears
        // it on each show.
        onTimingChanllengesModelAnswerRightDialog.setOnShowListener(new OnShowListener() {
            StringBuilder rightAnswer = new StringBuilder();
            
            public void onShow(DialogInterface dialog) {
                if (rightAnswer.length() > 0) {
                    rightAnswer.delete(0, rightAnswer.length());
                }
                
                rightAnswer.append(getString(R.string.caishici_game_right_answer) + "：");
                for (int i = 0; i < thisQuestionRightAnswer.length; i++) {
                    rightAnswer.append(thisQuestionRightAnswer[i]);
                }
                
                tv.setText(rightAnswer.toString());
            };
        });
    }
    
    /**
     * Loading dialog shown while a level's questions are fetched. On show it starts the looping
     * bar and fills in the levels already passed. On dismiss it resets the bar.
     */
    public void initLoadLevelDialog() {
        onLoadLevelDialog = new Dialog(activityContext);
        onLoadLevelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onLoadLevelDialog.setContentView(R.layout.dialog_layout_load_level_process); // 内容布局
        onLoadLevelDialog.setCanceledOnTouchOutside(false);
        onLoadLevelDialog.setCancelable(false);
        final ImageView ivDialog0 = (ImageView) onLoadLevelDialog.findViewById(R.id.iv_dialog_0);
        final ImageView ivDialog1 = (ImageView) onLoadLevelDialog.findViewById(R.id.iv_dialog_1);
        final ImageView ivDialog2 = (ImageView) onLoadLevelDialog.findViewById(R.id.iv_dialog_2);
        final ImageView ivDialog3 = (ImageView) onLoadLevelDialog.findViewById(R.id.iv_dialog_3);
        final TextView tvDialog = (TextView) onLoadLevelDialog.findViewById(R.id.tv_dialog_0);
        
        final View ll_game_time_process = onLoadLevelDialog.findViewById(R.id.ll_game_time_process);
        onLoadLevelDialog.setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                ll_game_time_process.setAnimation(onLoadTranslateAnim);
                onLoadTranslateAnim.resume();
                onLoadTranslateAnim.reset();
                ll_game_time_process.startAnimation(onLoadTranslateAnim);
                // 显示已通关关卡
                tvDialog.setText((getLevel() - 1) + "");
                // Before any model has been stored, the dialog shows the start images. Once a
                // model exists it shows the passed-level and next-level images with the count from
                // getLevel() − 1.
                if (null == guessResponseModel) {
                    ivDialog0.setVisibility(View.GONE);
                    ivDialog1.setVisibility(View.GONE);
                    ivDialog2.setVisibility(View.VISIBLE);
                    ivDialog3.setVisibility(View.VISIBLE);
                    tvDialog.setVisibility(View.GONE);
                    ivDialog3.setImageResource(R.drawable.dialog_title_tiaozhankaishi);
                    ivDialog2.setImageResource(R.drawable.text_zhengzaichushihuaguanqia);
                } else {
                    ivDialog0.setVisibility(View.VISIBLE);
                    ivDialog1.setVisibility(View.VISIBLE);
                    ivDialog2.setVisibility(View.VISIBLE);
                    tvDialog.setVisibility(View.VISIBLE);
                    ivDialog3.setVisibility(View.GONE);
                    ivDialog0.setImageResource(R.drawable.dialog_title_yitong);
                    ivDialog2.setImageResource(R.drawable.dialog_title_zhengzaijinruxiayiguan);
                }
            };
        });
        onLoadLevelDialog.setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                onLoadTranslateAnim.reset();
            }
        });
    }
    
    /**
     * Loading dialog for the rank request, with its own looping bar that starts on show and resets
     * on dismiss.
     */
    public void initDifficultModelGetRankDialog() {
        onGetRankDialog = new Dialog(activityContext);
        onGetRankDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onGetRankDialog.setContentView(R.layout.dialog_layout_difficult_model_get_rank); // 内容布局
        onGetRankDialog.setCanceledOnTouchOutside(false);
        onGetRankDialog.setCancelable(false);
        
        final View ll_game_time_process = onGetRankDialog.findViewById(R.id.ll_game_time_process);
        onGetRankDialog.setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                ll_game_time_process.setAnimation(onGetRankTranslateAnim);
                onGetRankTranslateAnim.resume();
                onGetRankTranslateAnim.reset();
                ll_game_time_process.startAnimation(onGetRankTranslateAnim);
            };
        });
        onGetRankDialog.setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                onGetRankTranslateAnim.reset();
            }
        });
    }
    
    /**
     * Final dialog after every standard level is passed. Sign-up opens BaoMingActivity and
     * finishes this one. Replay resets to level 1, index 0 and reloads. On show it names the title
     * for the final level.
     */
    public void initPassAllLevelDialog() {
        onStandardModelAllLevelFinishDialog = new Dialog(activityContext);
        onStandardModelAllLevelFinishDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onStandardModelAllLevelFinishDialog.setContentView(R.layout.dialog_layout_game_two_button_0); // 内容布局
        onStandardModelAllLevelFinishDialog.setCanceledOnTouchOutside(false);
        onStandardModelAllLevelFinishDialog.setCancelable(false);
        final ImageView ivTitle = (ImageView) onStandardModelAllLevelFinishDialog.findViewById(R.id.iv_dialog_0);
        ivTitle.setImageResource(R.drawable.dialog_title_tongguanle);
        ivTitle.setVisibility(View.VISIBLE);
        final TextView tvMessage = (TextView) onStandardModelAllLevelFinishDialog.findViewById(R.id.tv_dialog_0);
        tvMessage.setVisibility(View.VISIBLE);
        onStandardModelAllLevelFinishDialog.findViewById(R.id.ll_dialog_0).setVisibility(View.VISIBLE);
        onStandardModelAllLevelFinishDialog.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
        Button btSignUp = (Button) onStandardModelAllLevelFinishDialog.findViewById(R.id.bt_dialog_0);
        Button btReplay = (Button) onStandardModelAllLevelFinishDialog.findViewById(R.id.bt_dialog_1);
        btSignUp.setBackgroundResource(R.drawable.bt_qubaoming);
        btReplay.setBackgroundResource(R.drawable.bt_zaiwanyici);
        btSignUp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                Intent intent = new Intent(getApplicationContext(), BaoMingActivity.class);
                startActivity(intent);
                onStandardModelAllLevelFinishDialog.dismiss();
                finish();
            }
        });
        // Visibility of the sign-up button follows the BaseConfig switch. The button is made
        // invisible rather than GONE, so the layout keeps its space.
        btSignUp.setVisibility(baseConfig.isSignUpPageEntranceSwitch() ? View.VISIBLE : View.INVISIBLE);
        // Resetting the level and index before loading makes the replay start from the first
        // question. The stored pass-all flag is left as it is.
        btReplay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                gameSoundUtil.playSound(SoundIndex.buttonSound);
                setLevel(1);
                setQuestionIndex(0);
                startGetQuestionFromWeb(getLevel());
                onStandardModelAllLevelFinishDialog.dismiss();
            }
        });
        onStandardModelAllLevelFinishDialog.setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                tvMessage.setText("“" + GameConfig.USER_TITLE[getLevel() - 1] + "”，" + getString(R.string.caishici_game_open_baoming_road));
            }
        });
    }
    
    
    /**
     * Handles taps on the alternatives grid. The tapped position goes into the first empty blank
     * slot. If that fills every blank, the answer is graded. Once all blanks are filled, further
     * taps are ignored until picks are cleared. Picks [4,-1,-1] with a tap on 6 become [4,6,-1].
     */
    private class OnPoetryQuestionItemClickListener implements OnItemClickListener {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!hasAnswerOver()) {
                // The same alternative can go into more than one slot, because nothing here checks
                // whether a position is already used.
                for (int i = 0; i < thisQuestionBlanks && i < selectedPoetryQuestionList.size(); i++) {
                    if (selectedPoetryQuestionList.get(i) == -1) {
                        selectedPoetryQuestionList.set(i, position);
                        gameSoundUtil.playSound(SoundIndex.buttonSound);
                        break;
                    }
                }
                if (hasAnswerOver()) {
                    onAnswerOver();
                }
                // The header and slots are redrawn even after grading, so the final pick is
                // visible behind any dialog onAnswerOver opened.
                updateGameInfo();
            }
        }
    }
    
    
    /**
     * Handles the header buttons. Back and both help buttons stop the clock before opening their
     * dialog, and the dialog's buttons resume it later. The speaker toggle flips the stored sound
     * setting and redraws its icon.
     */
    private class OnViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    stopAlarmClock();
                    onExitDialog.show();
                    break;
                case R.id.iv_speaker:
                    gameSoundUtil.setSpeakerStatus(!gameSoundUtil.isSpeakerOn());
                    updateGameInfo();
                    break;
                case R.id.bt_difficult_model_game_prompt:
                    stopAlarmClock();
                    onDifficultModelPromptDialog.show();
                    break;
                case R.id.bt_game_prompt:
                    stopAlarmClock();
                    onStandardModelPromptDialog.show();
                    break;
                // Share only pauses the bar and leaves isDialogStop false, so the countdown
                // resumes through onResume when the share screen closes.
                case R.id.bt_game_share:
                    pauseAlarmClock();
                    String sendMsg = "";
                    sendMsg = copyWrittingSharedPreferences.getString(AppCopywritingConfig.SP_KEY_STANDAR_MODEL_UNKNOWN,
                        AppCopywritingConfig.SP_VALUE_STANDAR_MODEL_UNKNOWN)
                        + appDownLoadUrl + "）";
                    new ShowShare(activityContext).showCustomShare(true, sendMsg, null);
                    break;
                default:
                    break;
            }
            // The click sound plays after the switch, so a speaker toggle already follows the new
            // setting.
            gameSoundUtil.playSound(SoundIndex.buttonSound);
        }
    }
    
    /**
     * Tapping a filled answer slot clears it, returning that blank to empty. Empty slots ignore
     * taps. The slot number comes from the tag set in setOnClickListener.
     */
    private class OnAnswerViewClickListener implements View.OnClickListener {
        private int viewPosition = -1;
        
        @Override
        public void onClick(View v) {
            viewPosition = (Integer) v.getTag();
            // The bounds check protects against a tag beyond the picks list. The slot redraw then
            // also refreshes the alternatives grid through the shared list.
            if (viewPosition < selectedPoetryQuestionList.size() && selectedPoetryQuestionList.get(viewPosition) != -1) {
                selectedPoetryQuestionList.set(viewPosition, -1);
                showSelectedPoetryQuestion();
                gameSoundUtil.playSound(SoundIndex.buttonSound);
            }
        }
    }
    
    /**
     * Handler for the question request. A transport failure, or a response whose rescode is not 0,
     * goes down the failure path, which finishes the activity. Rescode 0 hands the parsed model to
     * endGetQuestionFromWeb.
     */
    private class GuessResponseHandler extends BaseJsonHttpResponseHandler<GuessResponseModel> {
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GuessResponseModel errorResponse) {
            endGetQuestionFromWeb(false, null, null);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GuessResponseModel response) {
            if (response.getRescode() == 0) {
                endGetQuestionFromWeb(true, response, null);
            } else {
                endGetQuestionFromWeb(false, null, null);
            }
        }

        @Override
        protected GuessResponseModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            // Jackson reads the first value of the model type from the raw JSON text.
            GuessResponseModel response = new ObjectMapper().readValues(new JsonFactory().createParser(rawJsonData),
                GuessResponseModel.class).next();
            return response;
        }
    }
    
    
    /**
     * Handler for the rank request. It mirrors the question handler: rescode 0 is success,
     * everything else goes through the blank-rank path, so the score dialog always appears.
     */
    private class RankResponseHandler extends BaseJsonHttpResponseHandler<RankResponseModel> {
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RankResponseModel errorResponse) {
            endGetRankFromWeb(false, null, null);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RankResponseModel response) {
            if (response.getRescode() == 0) {
                endGetRankFromWeb(true, response, null);
            } else {
                endGetRankFromWeb(false, null, null);
            }
        }

        @Override
        protected RankResponseModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            RankResponseModel response = new ObjectMapper().readValues(new JsonFactory().createParser(rawJsonData), RankResponseModel.class)
                .next();
            return response;
        }
        
    }
    
    /**
     * Static holder for the values the score dialog computes on show. Being static, it is shared
     * by every instance of this activity.
     */
    private static class ShowScoreDataTemp {
        public static int allQuestion = 0;
        public static int rate = 0;
        public static long time = 0;
        public static String strTime = "";
    }
    
    /**
     * Set only by the paid reveal and cleared by resetSelectedPoetryQuestion. While set, a correct
     * answer earns no question gold.
     */
    private boolean isSkipCurrentQuestion = false;
    private OnekeyShare oks = new OnekeyShare();
    private RelativeLayout rl_game_info;
    
    /**
     * The body is empty, so every showLog call in this class has no effect beyond building its
     * argument string.
     */
    private void showLog(String message) {
    }
    
    /**
     * Posts the help template, filled with the current question's text and followed by the
     * download URL, to the chosen platform through the reused share object. It resumes the
     * countdown and closes the dialog that called it. The current index must point into the loaded
     * list.
     */
    private void sendHelpMeMsgToFriend(Dialog standardModelPromptDialog, Platform platform, String strPlatm) {
        String sendMsg = String.format(copyWrittingSharedPreferences.getString(AppCopywritingConfig.SP_KEY_HELP_ME, AppCopywritingConfig.SP_VALUE_HELP_ME), (guessResponseModel.getGuessModelList().get(getQuestionIndex()).getQuestion())) + appDownLoadUrl;
        gameSoundUtil.playSound(SoundIndex.buttonSound);
        startAlarmClock(alarmClockTimeSecond);
        oks.setPlatform(strPlatm);
        oks.setText(sendMsg);
        oks.show(activityContext);
        standardModelPromptDialog.dismiss();
    }
    
    
    /**
     * Builds the label, a full-width colon and the right-answer strings joined with no separator.
     * {"明","月"} gives the label followed by "：明月".
     */
    private String getRightAnswerString() {
        if (rightAnswer.length() > 0) {
            rightAnswer.delete(0, rightAnswer.length());
        }
        rightAnswer.append(getString(R.string.caishici_game_right_answer) + "：");
        for (int i = 0; i < thisQuestionRightAnswer.length; i++) {
            rightAnswer.append(thisQuestionRightAnswer[i]);
        }
        showLog(rightAnswer.toString());
        return rightAnswer.toString();
    }
    
    
    /**
     * 判断是否通过了所有关卡，若通过则提交成绩或显示通关对话框
     * @return
     */
    private boolean hasPassAllLevelAndDoST() {
        // True only once the index is past question_end_index on the final level. With 3 levels
        // and an end index of 9, level 3 with index 10 returns true. Calling it also shows the
        // final dialog, or in timing mode starts the rank request.
        boolean blnValue = false;
        if (getQuestionIndex() > question_end_index && getLevel() == all_level_count) {
            blnValue = true;
            if (enumGameModelEnum == GameConfig.EnumGameModel.TIMING_CHANLLENGES_MODEL) {
                startGetRank();
            } else {
                onStandardModelAllLevelFinishDialog.show();
            }
        }
        return blnValue;
    }
}
