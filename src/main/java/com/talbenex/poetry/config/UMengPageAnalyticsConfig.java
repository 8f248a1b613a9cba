package com.talbenex.poetry.config;

/**
 * @desc UMeng页面统计的配置文件，需要进行页面的记录，在此文件中定义标签
 */
public class UMengPageAnalyticsConfig {

    /**
     * 进入应用
     * 抓取UMeng统计：资讯区
     */
    public static final String app_main_page = "app_main_page";
    /**
     * 页面描述: 起始页面(用户未登录情况下在此页面进行操作)
     */
    public static final String app_start_page = "app_start_page";
    /**
     * 页面描述: 用户登录页面
     */
    public static final String app_user_login_page = "app_user_login_page";
    /**
     * 页面描述: 用户签到页面
     */
    public static final String app_sign_up_page = "app_sign_up_page";
    /**
     * 页面描述: 用户中心
     */
    public static final String app_user_center_page = "app_user_center_page";
    /**
     * 页面描述: 游戏主页面
     */
    public static final String app_game_module_main_page = "app_game_module_main_page";
    /**
     * 页面描述: 限时闯关挑战主页面
     */
    public static final String app_game_timing_challenging_main_page = "app_game_timing_challenging_main_page";
    /**
     * 页面描述: 限时闯关游戏进行中页面
     * 进入到游戏进行时
     */
    public static final String app_game_play_timing_challenging_model_page = "app_game_play_timing_challenging_model_page";
    /**
     * 页面描述: 限时闯关游戏排行榜页面
     */
    public static final String app_game_timing_challenging_rank_page = "app_game_timing_challenging_rank_page";

    /**
     * 页面描述: 盲写飞花令主页面
     */
    public static final String app_qtxsn_main = "app_qtxsn_main";
    /**
     * 页面描述: 飞花令老师的课程页面
     * 盲写飞花令
     * 飞花令老师的课程
     */
    public static final String app_qtxsn_teacher_schedule = "app_qtxsn_teacher_schedule";
    /**
     * 页面描述: 盲写飞花令Top100队伍页面
     *  盲写飞花令
     * 队伍荣誉（明星队员）
     */
    public static final String app_qtxsn_team_points_rank_list = "app_qtxsn_team_points_rank_list";
    /**
     * 页面描述: 盲写飞花令Top100队伍名片列表页面
     * 盲写飞花令
     * 队伍荣誉（队名）
     */
    public static final String app_qtxsn_team_visiting_card_list = "app_qtxsn_team_visiting_card_list";
    /**
     * 页面描述: 盲写飞花令TOP100队伍主页
     * 盲写飞花令
     * 队伍荣誉（队名）（进入到队伍主页）
     */
    public static final String app_qtxsn_team_detail = "app_qtxsn_team_detail";
    /**
     * 页面描述: 盲写飞花令队伍视频列表页面
     * 盲写飞花令
     * 队伍掠影
     */
    public static final String app_qtxsn_team_video_list = "app_qtxsn_team_video_list";

    /**
     * 页面描述: 进入用户追踪页页面
     * 用户中心
     */
    public static final String app_user_center_ugc = "app_user_center_ugc";
    /**
     * 页面描述: 进入用户“查看我的任务列表”页页面
     * 用户中心
     */
    public static final String app_user_center_points_task = "app_user_center_points_task";
    /**
     * 页面描述: 进入用户“分享挑战任务”页面
     * 用户中心
     */
    public static final String app_user_center_share_mission_detail_page = "app_user_center_share_mission_detail_page";
    /**
     * 页面描述: 用户“限时闯关挑战任务”页面
     * 用户中心
     */
    public static final String app_user_center_timing_challenging_model_mission_detail_page = "app_user_center_timing_challenging_model_mission_detail_page";
    /**
     * 页面描述: 用户闯关挑战任务
     */
    public static final String app_user_center_challenging_model_mission_detail_page = "app_user_center_challenging_model_mission_detail_page";

    /**
     * 页面描述: 商城页面
     */
    public static final String app_store_page = "app_store_page";

    /**
     * 页面描述: 电视台视频页面
     */
    public static final String app_tvVideo_page = "app_tvVideo_page";

    /**
     * 页面描述: 电视台精彩唱诗词视频播放页
     */
    public static final String app_tvVideo_show_page = "app_tvVideo_show_page";
    /**
     * 页面描述: 活动规则说明页
     */
    public static final String app_rule_page = "app_rule_page";


    /**
     * 普通通过页闯模式页面
     */
    public static final String app_game_play_normal_model_page = "app_game_play_normal_model_page";
    /**
     * 闯关挑战模式页面
     */
    public static final String app_game_play_challenging_model_page = "app_game_play_challenging_model_page";
    /**
     * 通用分享
     * 闯关挑战排名页面
     * 限时闯关排名页面
     */
    public static final String app_common_share_page = "app_common_share_page";
    /**
     * 通用web页面
     */
    public static final String app_common_web_page = "app_common_web_page";
}
