/*
 * Endpoint paths and addresses for the poetry service. Relative paths start with "/" and become
 * full URLs through getUrl, which prefixes BASE_URL, or getInterfaceUrl, which puts "/interface"
 * between the two. Some constants, such as Weather, GoldShop, DEFAULT_APP_DOWNLOAD_URL and
 * SCSHARE, already hold a scheme and host, so joining them to BASE_URL would put a second host
 * inside the URL.
 */
package com.example.shici.model;

/**
 * BASE_URL and SCSHARE_SIGN_UP read the poetry.server property once, when the class is first
 * loaded, so setting the property afterwards changes neither.
 */
public class HttpPath {
	/**
	 * Host only, with no trailing slash. The paths below begin with "/", so joining them gives a
	 * single slash. The system property poetry.server, when set, replaces it.
	 */
	public static final String BASE_URL = System.getProperty("poetry.server", "https://poetry-api.example");
	/**
	 * 添加收藏接口
	 */
	public static final String AddCollection = "/AddCollection.php";

	
	public static final String USER = "/User.php";
	
	public static final String UserLogin = "/UserLogin.php";
	
	/**
	 * 图像整理的接口
	 */

	public static final String BaseConfig = "/BaseConfig.php";
	
	/**
	 * 注销操作
	 */

	public static final String Logout = "/Logout.php";
	
	/**
	 * 取消收藏接口
	 */

	public static final String CancleCollection = "/CancleCollection.php";
	
	/**
	 * 每日一字接口
	 */
	public static final String CONTENT = "/Content.php";
	
	/**
	 * 猜天下接口
	 */
	public static final String GUESS = "/Guess.php";

	/**
	 * 猜天下客户端互动Share 的URL 猜天下活动参与
	 */
	public static final String GuessR = "/about.html";

	/**
	 * 排行榜----PK榜 接口
	 */
	public static final String RANK = "/Rank.php";

	/**
	 * 诗词分享接口
	 */
	public static final String SHOW = "/Show.php";

	/**
	 * 提交诗文接口
	 */
	public static final String PoertySubmission = "/PoertySubmission.php";

	/**
	 * 版本升级接口
	 */
	public static final String APPLY = "/Apply.php";

	/**
	 * 下载接口
	 */
	public static final String DOWNLOAD = "/Download.php";
	
	/**
	 * 诗词分享首页加载分类接口
	 */
	public static final String SHOW_TAG = "/ShowTag.php";
	
	/**
	 * 消息用户互动接口
	 */
	public static final String MSG_COMMON = "/MsgCommon.php";
	
	/**
	 * 猜天下客户端互动消息推送
	 */

	public static final String GUESSMESSAGE = "/GuessMessage.php";
	
	/**
	 * 中华诗词大赛的天气接口
	 */
	public static final String Weather ="http://weather-service.example/interface/IP.php";
	
	/**
	 * 中华诗词大赛的获取用户相关信息的接口
	 */
	public static final String UserInformation = "/UserInformation.php";
	
	/**
	 * 中华诗词大赛的CCTV-15团队报名接口
	 */
	public static final String TCRuleView = "/TCRuleView.php";
	
	/**
	 * 中华诗词大赛的计时赛
	 */
	public static final String TimingChanllenges = "/TimingChanllenges.php";
	
	/**
	 * 中华诗词大赛的团队积分赛(提交擂主皇冠)
	 */
	public static final String TCRank = "/TCRank.php";
	
	/**
	 * 用户激励的广告URL
	 */
	public static final String DEFAULT_APP_DOWNLOAD_URL = "http://app.qq.com/#id=detail&appid=YOUR_APP_ID";
	
	/**
	 * A complete external address with its own query string; unlike the relative paths it needs no
	 * BASE_URL prefix.
	 */
	public static final String  QTXSN_mainTopicWebPage = "http://m.weibo.cn/p/100808f37667e395862256552170548d69f47c?k=恰同学少年&from=526&_from_=huati_topic&jumpfrom=weibocom&featurecode=20000180&oid=3977610121361217&luicode=10000011&lfid=100808f37667e395862256552170548d69f47c&containerid=100808f37667e395862256552170548d69f47c";
	
	/**
	 * 互动模式指向的网址
	 */
	public static final String InteractiveMode = "/h5/index.html";
	
	/**
	 * Relative like InteractiveMode, so getUrl gives BASE_URL + "/h5/service.html", while
	 * getInterfaceUrl would insert "/interface" in front of it.
	 */
	public static final String LoginServiceWebPage = "/h5/service.html";
	
	/**
	 * 金币商城的URL
	 */
	public static final String GoldShop = "https://wap.koudaitong.com/v2/home/YOUR_SHOP_ID?reft=1456905021939&spm=g214295699";

	/**
	 * Fixed host: unlike SCSHARE_SIGN_UP, the poetry.server property does not change it.
	 */
	public static final String SCSHARE = "http://poetry-assets.example/uploads/Start.jpg";
	
	/**
	 * Same rule as SCSHARE; the system property poetry.server, when set, replaces its host.
	 */
	public static final String SCSHARE_SIGN_UP = System.getProperty("poetry.server", "http://poetry-assets.example") + "/uploads/Register.jpg";

	/**
	 * 金币兑换接口
	 */

	public static final String GoldCoinTask = "/GoldCoinTask.php";
	
	/**
	 * 获取收藏的列表
	 */
	public static final String UserCollectionList = "/UserCollectionList.php";
	
	/**
	 * 个人晋级赛分数
	 */
	public static final String TeamRankScore = "/TeamRankScore.php";
	
	/**
	 * 个人晋级赛视频
	 */
	public static final String TeamVideo = "/TeamVideo.php";
	
	/**
	 * 个人晋级赛点赞
	 */
	public static final String TeamZan = "/TeamZan.php";
	
	/**
	 * 个人晋级赛排行榜
	 */
	public static final String TeamRankList = "/TeamRankList.php";
	
	/**
	 * 个人晋级赛未有视频教师排行榜
	 */
	public static final String TeamRankTeacherList = "/TeamRankTeacherList.php";
	
	/**
	 * 个人晋级赛个人详细界面
	 */
	public static final String TeamDetailInformation = "/TeamDetailInformation.php";
	
	/**
	 * CCTV视频信息
	 */
	public static final String TVTeamInformation = "/TVTeamInformation.php";
	
	/**
	 * 获取完整的接口url
	 */
	public static String getInterfaceUrl(String actionName) {
		// Example: getInterfaceUrl(CONTENT) yields BASE_URL + "/interface/Content.php"; actionName
		// must begin with "/" or the segments run together, and a null actionName appends the text
		// "null".
		return BASE_URL + "/interface" + actionName;
	}

	/**
	 * 获取完整url
	 */
	public static String getUrl(String actionName) {
		// Example: getUrl(InteractiveMode) yields BASE_URL + "/h5/index.html", with no
		// "/interface" segment.
		return BASE_URL + actionName;
	}
}
