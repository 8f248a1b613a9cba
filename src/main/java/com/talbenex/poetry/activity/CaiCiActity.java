/*
 * Serves as the menu screen for the poem-guessing game. Default SharedPreferences are loaded once
 * in onCreate, and on every resume the saved level and question index build a progress line and
 * pick the standard-mode button image. One OnViewClickListener handles all six buttons, either
 * finishing the screen or starting another activity. The standard and difficult buttons open the
 * same game activity and differ only in the mode extra. Page resume and pause are reported to
 * MobclickAgent.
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
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.GameConfig;

/**
 * 猜诗词
 *
 */
public class CaiCiActity extends Activity {

    /**
     * One listener instance serves every button; onClick tells them apart by view id.
     */
    private OnViewClickListener onViewClickListener = new OnViewClickListener();
    private Context activityContext;
    private SharedPreferences defaultSharedPreferences;
    private View bt_back;
    private View bt_gold_shop;
    private TextView tv_record;
    private Button bt_standard_model;
    private Button bt_difficult_model;
    private Button bt_timing_chanllenges_model;
    private View bt_rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caicimain);
        // Kept as a field so the inner listener and initData can build intents and read
        // preferences with this activity as context.
        activityContext = this;
        // Order matters: views must be found before setOnClickListener attaches to them, and
        // initData must run before onResume calls getRecordString, which reads
        // defaultSharedPreferences.
        initView();
        initData();
        setOnClickListener();
    }

    private void initView() {
        bt_back = findViewById(R.id.bt_back);
        bt_gold_shop = findViewById(R.id.bt_gold_shop);
        tv_record = (TextView) findViewById(R.id.tv_record);
        bt_standard_model = (Button) findViewById(R.id.bt_standard_model);
        bt_difficult_model = (Button) findViewById(R.id.bt_difficult_model);
        bt_timing_chanllenges_model = (Button) findViewById(R.id.bt_timing_chanllenges_model);
        bt_rules = findViewById(R.id.bt_rules);
    }

    private void initData() {
        defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(activityContext);
    }

    /**
     * Returns an empty string when no progress is stored: level defaults to 1 and index to 0, so a
     * fresh install takes the else branch. With stored level 3 and index 4, the format resource
     * receives 2 and 4, because the level shown is one less than the stored one. The completion
     * text is chosen only when the index is past GameConfig.QUESTION_END_INDEX on the last
     * standard level. It indexes USER_TITLE with gameLevel - 1, so that array needs an entry for
     * each level up to STANDARD_MODEL_LEVEL_COUNT.
     */
    private String getRecordString() {
        int gameLevel = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_LEVEL_KEY, 1);
        int gameQuestionIndex = defaultSharedPreferences.getInt(DefaultSharedPreferenceConfig.CAISHICI_GAME_QUESTION_INDEX_KEY, 0);
        String returnValue;
        if (gameLevel > 1 || gameLevel == 1 && gameQuestionIndex > 0) {
            if (gameQuestionIndex > GameConfig.QUESTION_END_INDEX && gameLevel == GameConfig.STANDARD_MODEL_LEVEL_COUNT) {
                returnValue = "已通关，" + GameConfig.USER_TITLE[gameLevel - 1] + "，您可以报名中华好诗词了！";
            } else {
                returnValue = String.format(getString(R.string.caishici_game_now_level_game_index), gameLevel - 1, gameQuestionIndex);
                // The pass-all flag is read only for the in-progress text, which it prefixes with
                // a cleared-all line when set.
                boolean isPassAllLevel = defaultSharedPreferences.getBoolean(DefaultSharedPreferenceConfig.CAISHICI_GAME_PASS_ALL_LEVEL_KEY, false);
                if (isPassAllLevel) {
                    returnValue = "已通关\n" + returnValue;
                }
            }
        } else {
            returnValue = "";
        }
        return returnValue;
    }

    private void setOnClickListener() {
        bt_back.setOnClickListener(onViewClickListener);
        bt_gold_shop.setOnClickListener(onViewClickListener);
        bt_standard_model.setOnClickListener(onViewClickListener);
        bt_difficult_model.setOnClickListener(onViewClickListener);
        bt_timing_chanllenges_model.setOnClickListener(onViewClickListener);
        bt_rules.setOnClickListener(onViewClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume so the line reflects progress saved by the game screen while
        // this one was paused.
        tv_record.setText(getRecordString());
        // An empty record means no saved progress, which selects bt_putongmoshi; any other result
        // selects bt_jixuyouxi.
        if (TextUtils.isEmpty(getRecordString())) {
            bt_standard_model.setBackgroundResource(R.drawable.bt_putongmoshi);
        } else {
            bt_standard_model.setBackgroundResource(R.drawable.bt_jixuyouxi);
        }
        MobclickAgent.onResume(this);// 友盟统计Activity起始
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);// 友盟统计Activity结束
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class OnViewClickListener implements View.OnClickListener {
        /**
         * Reused across clicks; each branch that starts an activity assigns a fresh Intent before
         * using it.
         */
        private Intent intent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_back: {
                    finish();
                    break;
                }
                case R.id.bt_gold_shop: {
                    // 点击礼品商城按钮，跳转至礼品商城页面
                    intent = new Intent(activityContext, NormalWebViewActivity.class);
                    intent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, "礼品商城");
                    intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, "http://shop.example/gift");
                    startActivity(intent);
                    break;
                }
                case R.id.bt_standard_model: {
                    // 点击普通模式按钮，跳转至普通模式
                    intent = new Intent(activityContext, StartGame2.class);
                    // StartGame2 serves both modes, so this extra is what separates standard from
                    // difficult play.
                    intent.putExtra(GameConfig.GAME_MODEL_INTENT_KEY, GameConfig.EnumGameModel.STANDARD_MODEL);
                    startActivity(intent);
                    break;
                }
                case R.id.bt_difficult_model: {
                    // 点击困难模式按钮，跳转至困难模式
                    intent = new Intent(activityContext, StartGame2.class);
                    intent.putExtra(GameConfig.GAME_MODEL_INTENT_KEY, GameConfig.EnumGameModel.DIFFICULT_MODEL);
                    startActivity(intent);
                    break;
                }
                case R.id.bt_timing_chanllenges_model: {
                    // 点击挑战赛按钮，跳转至挑战赛
                    intent = new Intent(activityContext, TimingChanllengesMainActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.bt_rules: {
                    // 点击规则说明
                    intent = new Intent(activityContext, NormalWebViewActivity.class);
                    intent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, "规则说明");
                    intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, "http://poetry-server.example/about.html");
                    startActivity(intent);
                    break;
                }
            }
        }
    }
}
