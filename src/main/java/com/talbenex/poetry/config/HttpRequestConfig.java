/*
 * Supplies one shared AsyncHttpClient and, in nested classes, the request parameter names and
 * response value codes for each server call. getAsyncHttpClient builds the client on its first
 * call and returns that same instance afterwards, configured with GameConfig.HTTP_TIME_OUT. The
 * nested classes hold only constants: names starting with param are request keys, while value and
 * Response classes hold the strings or ints that go with those keys or come back from the server.
 */
package com.talbenex.poetry.config;

import com.loopj.android.http.AsyncHttpClient;

public class HttpRequestConfig {

    private static AsyncHttpClient asyncHttpClient;

    /**
     * The method is synchronized on the class, so two threads calling at once cannot both see null
     * and build two clients. The null check then makes every later call return the first client.
     */
    public synchronized static AsyncHttpClient getAsyncHttpClient() {
        if(asyncHttpClient == null){
            asyncHttpClient = new AsyncHttpClient();
            // setTimeout applies 15000 ms to both connecting and reading.
            asyncHttpClient.setTimeout(GameConfig.HTTP_TIME_OUT);
            //最多重试1次
            asyncHttpClient.setMaxRetriesAndTimeout(1,GameConfig.HTTP_TIME_OUT);
            //https连接使用默认的证书和主机名校验
        }
        return asyncHttpClient;
    }

    /*
    通用服务端回复数据规则
     */
    public static class BaseConfig{
        /**
         * Inside HttpRequestConfig, this nested BaseConfig hides the top-level
         * com.talbenex.poetry.config.BaseConfig, so code here must use the full name to reach the
         * preference wrapper. The on/off flags below are the strings "0" and "1", so compare them
         * with equals; rescode is an int.
         */
        public static class valueParam{
            public static final int rescode = 0;
            public static final String welcomeAdOnoff_0 = "0";//欢迎页广告
            public static final String welcomeAdOnoff_1 = "1";
            public static final String adOnoff_0 = "0";//所有广告
            public static final String adOnoff_1 = "1";
            public static final String signupOnff_0 = "0";//报名
            public static final String signupOnff_1 = "1";
        }
    }

    /*
    排行
     */
    public static class Rank{
        public static String paramMsisdn = "msisdn";
        public static String paramLevel = "level";
        public static String paramTC = "tc";
        public static String paramTime = "time";
        public static String paramGold = "gold";
        /**
         * The tc values are the strings "0" and "1", to be paired with paramTC.
         */
        public static class valueTC{
            public static String tc_0 = "0";
            public static String tc_1 = "1";
        }
    }

    /*
    猜诗词游戏
     */
    public static class Guess{
        /**
         * Four difficulty levels given as the strings "0" to "3" and sent under paramDifficulty.
         */
        public static class ValueDifficulty{
            public static String easy = "0";
            public static String normal = "1";
            public static String hard = "2";
            public static String difficulty = "3";
        }
        public static String paramLevel = "level";
        public static String paramDifficulty = "difficulty";
    }

    /*
    视频列表
     */
    public static class ShowVideo{
        public static String paramSessionid = "sessionid";
        public static class valueType{
            public static String type0 = "0";
            public static String type1 = "1";
            public static String type2 = "2";
        }
        public static String paramType = "type";
        public static String paramPage = "page";
        /**
         * Video list paging starts at 0 here, while TeamVideo.firstPageIndex starts at 1, so the
         * two lists count pages differently.
         */
        public static int valueDefaultPage = 0;
        public static String paramTag = "tag";
    }
    public static class ShowVideoTag{
        public static class valueTime{
            public static String time0 = "0";
            public static String time1 = "1";
        }
        public static String paramTime = "time";
    }

    /*
    诗词与图片
     */
    public static class PoetryAndImg{
        public static String paramSessionId = "sessionid";
        public static String paramDate = "date";
        public static String paramType = "type";
        /**
         * Default values that go with paramSessionId and paramType.
         */
        public static String valueSessionIdDefault = "sess";
        public static String valueTypeDefault = "30";
    }

    /*
    定时挑战
     */
    public static class TimingChanllenges{
        public static String paramDate = "date";
    }


    /*
    定时挑战排行
     */
    public static class TCRank{
        /**
         * viewType takes the three string values vt_0 to vt_2.
         */
        public static class valueViewType{
            public static String vt_0 = "0";
            public static String vt_1 = "1";
            public static String vt_2 = "2";
        }
        public static String paramMsisdn = "msisdn";
        public static String paramTime = "time";
        public static String paramViewType = "viewType";
        public static String paramIMEI = "imei";
        public static String paramRightRate = "rightRate";
    }

    /*
    用户登录
     */
    public static final class UserLogin{
        /**
         * UserLogin through TeamRankTeacherList are final classes with final fields, so their
         * values are compile-time constants copied into the code that reads them. Changing one
         * therefore requires recompiling every caller.
         */
        public static final String paramUserId = "userId";
        public static final String paramNickName = "nickName";
        public static final String paramHeadPhotoUrl = "headPhotoUrl";
        public static final String paramType = "type";
        public static final class ValueType{
            public static final String type_1 = "1";
            public static final String type_2 = "2";
            public static final String type_3 = "3";
        }
    }

    /*
    退出登录
     */
    public static final class Logout{
        /**
         * Logout, UserInformation and GoldCoinTask send the session under sessionId with a capital
         * I, while ShowVideo and PoetryAndImg use sessionid in lower case.
         */
        public static final String sessionId = "sessionId";
    }


    /*
    获取用户信息
     */
    public static final class UserInformation{
        public static final String sessionId = "sessionId";
    }

    /*
    金币每日任务
     */
    public static final class GoldCoinTask{
        public static final String sessionId = "sessionId";
        public static final class Response{
            /**
             * Task completion comes back as the string "0" or "1", so compare it with equals
             * rather than ==.
             */
            public static final String DoneOrNot_0 = "0";
            public static final String DoneOrNot_1 = "1";
        }
    }


    /*
    提交诗词作品
     */
    public static final class PoertySubmission{
        /**
         * Four keys for a submission: the session, a photo file, a message and the poetry text.
         */
        public static final String sessionId = "sessionId";
        public static final String photoFile = "photoFile";
        public static final String message = "message";
        public static final String poetry = "poetry";
    }

    /*
    提交点赞
 */
    public static final class TeamZan{
        public static final String paramSessionId = "sessionId";
        public static final String paramTeamId = "teamId";
        public static final String paramType = "type";
        public static final class ValueType{
            public static final String type_1 = "1";
            public static final String type_2 = "2";
        }
    }

    /*
    队伍详细信息
     */
    public static final class TeamDetailInformation{
        public static final String paramSessionId = "sessionId";
        public static final String paramTeamId = "teamId";
        public static final String paramType = "type";
        public static final class ValueType{
            public static final String type_1 = "1";
            public static final String type_2 = "2";
        }
        public static final class Response{
            /**
             * Zan status here is an int, 1 or 0, unlike the string flags elsewhere, so it is
             * compared as a number.
             */
            public static final int teamZanStatus_1 = 1;//点赞
            public static final int teamZanStatus_0 = 0;//未点赞
        }
    }

    /*
    队伍排行列表
     */
    public static final class TeamRankList{
        public static final String paramSessionId = "sessionId";
        public static final String paramType = "type";
        public static final String paramPageNum = "pageNum";
        public static final String paramDataNum = "dataNum";
        public static final class ValueType{
            public static final String type_1 = "1";
            public static final String type_2 = "2";
        }
        public static final class Response{
            /**
             * zanType and addType both use the ints 1 and 0.
             */
            public static final int zanType_1 = 1;//点赞
            public static final int zanType_0 = 0;//未点赞
            public static final int addType_1 = 1;
            public static final int addType_0 = 0;
        }
    }

    /*
    队伍积分排名
     */
    public static final class TeamRankScore{
        public static final class Response{
            /**
             * TeamRankScore and TeamRankTeacherList share the same three string status values, "0"
             * to "2".
             */
            public static final String teamStatus_0 = "0";
            public static final String teamStatus_1 = "1";
            public static final String teamStatus_2 = "2";
        }
    }

    /*
    讲师榜排名
     */
    public static final class TeamRankTeacherList{
        public static final class Response{
            public static final String teamStatus_0 = "0";
            public static final String teamStatus_1 = "1";
            public static final String teamStatus_2 = "2";
        }
    }

    /*
    队伍视频
     */
    public static class TeamVideo{
        public static String paramTeamId = "teamId";
        public static String paramPageNum = "pageNum";
        public static String paramType = "type";
        /**
         * Despite its param prefix, paramDataNum holds the page size 10 itself, not a key name.
         * Pages here start at firstPageIndex 1.
         */
        public static int paramDataNum = 10;
        public static int firstPageIndex = 1;
        public static class valueType{
            public static String type1 = "1";
            public static String type2 = "2";
        }
    }

}
