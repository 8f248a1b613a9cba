/*
 * Collects app-wide constant names: cache directory names, question file names, the id of the
 * share button click statistics event, and a nested class of page identifier strings.
 */
package com.talbenex.poetry.config;

public class DefaultConfig {
    /**
     * A compile-time false constant, so code guarded by if (testModel) is left out when compiled;
     * changing it means rebuilding.
     */
    public static final boolean testModel = false;
    public static final String DefaultCacheDirName = "talbenexPoetryCache";

    public static final String ImageCacheDirName = "imageCache";

    /**
     * The value of each of these two constants is the same text as its constant name. Renaming the
     * constant therefore leaves the string, and anything built from it, unchanged.
     */
    public static final String PoetryAndImgModeQuestionClassFile = "PoetryAndImgModeQuestionClassFile";
    public static final String TimingChanllengesModeQuestionClassFile = "TimingChanllengesModeQuestionClassFile";

    //分享按钮点击统计事件id
    public static final String shareButtonCilckId = "share_button_click";

    //定时挑战模式题库文件名
    public static final String TimingChanllengesModelDataFileName = "timingChanllengesModelData";

    /**
     * Each identifier's value is the same text as its constant name. Code that opens a page from
     * one of these strings must match it character for character.
     */
    public static class PushOpenedActivity{
        //显示webveiw的页面
        public static final String activity_web_page = "activity_web_page";
        //每日一句网络图片页面
        public static final String activity_daily_poetry_picture = "activity_daily_poetry_picture";
        //模式选择页面
        public static final String activity_game_model_choice = "activity_game_model_choice";
        //标准模式
        public static final String activity_game_standard_model = "activity_game_standard_model";
        //疯狂模式
        public static final String activity_game_difficult_model = "activity_game_difficult_model";
        //金币兑换
        public static final String activity_gold_shop = "activity_gold_shop";
        //青团学生会
        public static final String activity_show_video = "activity_show_video";
        //定时挑战模式
        public static final String activity_timing_chanllenges_model_index = "activity_timing_chanllenges_model_index";
        //报名页面
        public static final String activity_show_sign_up = "activity_show_sign_up";
    }
}
