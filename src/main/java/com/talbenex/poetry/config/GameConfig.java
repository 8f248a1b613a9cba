/*
 * Holds game tuning constants for the three modes in EnumGameModel: time limits, level and
 * question counts, gold costs and rewards. It also holds the HTTP timeout and a title array loaded
 * from resources.
 */
package com.talbenex.poetry.config;

import com.talbenex.poetry.R;
import com.talbenex.poetry.activity.ShiCiApplication;

public class GameConfig {

    public static final String GAME_MODEL_INTENT_KEY = "GAME_MODEL_INTENT_KEY";

    /**
     * USER_TITLE is the only member that is not a compile-time constant, so reading it first
     * initializes the class. ShiCiApplication.shiCiApplication must already be set at that point,
     * or class initialization fails.
     */
    public static final String[] USER_TITLE = ShiCiApplication.shiCiApplication.getResources().getStringArray(R.array.user_game_title);

    /**
     * 15 * 1000 = 15000, which HttpRequestConfig passes as milliseconds to both of its timeout
     * settings.
     */
    public static final int HTTP_TIME_OUT = 15 * 1000;

    public static final int STANDARD_MODEL_PROMPT_QUESTION_GOLD = 10;//标准模式中提示耗费金币

    public static final int STANDARD_MODEL_TIME_INTERVAL = 30; // 标准模式下多少秒答完

    public static final int STANDARD_MODEL_LEVEL_COUNT = 10; // 标准模式中总共有几关

    public static final int STANDARD_MODEL_JUMP_QUESTION_GOLD = 50;//标准模式中跳题耗费金币

    public static final int LEVEL_START_INDEX = 1;// 第一关

    public static final int ONE_LEVEL_QUESTION_NUM = 10; // 每一关下多少问题

    public static final int QUESTION_START_INDEX = 0;// 第一个问题从0开始

    /**
     * Equals ONE_LEVEL_QUESTION_NUM - 1, given QUESTION_START_INDEX 0: indices 0 through 9 cover
     * 10 questions, so these three constants must change together.
     */
    public static final int QUESTION_END_INDEX = 9;// 最后一个问题的索引

    public static final int TIMING_CHANLLENGES_MODEL_TIME_INTERVAL = 30; // 定时模式下多少秒答完

    public static final int TIMING_CHANLLENGES_MODEL_LEVEL_COUNT = 3; // 定时模式中总共有几关

    public static final int DIFFICULT_MODEL_RED_HEART_LIFE_BUY_NUM = 3; // 疯狂模式中一次购买几个红心

    public static final int DIFFICULT_MODEL_RED_HEART_LIFE_BUY_GOLD = 500; // 疯狂模式中购买红心的金币

    public static final int DIFFICULT_MODEL_LEVEL_GOLD_AWARD = 100; // 疯狂模式中答对一个关卡的奖励金币

    public static final int DIFFICULT_MODEL_JUMP_QUESTION_GOLD = 100; // 疯狂模式中跳出当前问题的金币

    public static final int STANDARD_MODEL_QUESTION_GOLD_AWARD = 20; // 标准模式中每次答对本题的金币

    public static final int STANDARD_MODEL_LEVEL_GOLD_AWARD = 100; // 标准模式中每次过关的奖励金币

    public static final int DIFFICULT_MODEL_QUESTION_GOLD_AWARD = 10; // 疯狂模式中每次答对本题的金币

    public static final int TIMING_CHANLLENGES_MODEL_QUESTION_GOLD_AWARD = 20; // 定时挑战模式中每次答对本题的金币

    public static final int TIMING_CHANLLENGES_MODEL_LEVEL_GOLD_AWARD = 100; // 定时挑战模式中每次过关的奖励金币

    public static final int DIFFICULT_MODEL_GAME_LIFE_NUM = 5; // 疯狂模式中默认初始生命个数

    public static final int DIFFICULT_MODEL_TIME_INTERVAL = 30; // 疯狂模式下多少秒答完

    /**
     * One below Integer.MAX_VALUE, so adding 1 to it still fits in an int.
     */
    public static final int DIFFICULT_MODEL_LEVEL_COUNT = Integer.MAX_VALUE - 1; // 疯狂模式中总共有几关


    /**
     * 游戏模式
     */
    public enum EnumGameModel {
        STANDARD_MODEL,
        DIFFICULT_MODEL,
        TIMING_CHANLLENGES_MODEL
    }
}
