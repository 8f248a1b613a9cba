/*
 * Groups advertising identifiers as static strings, nested first by ad network and then by ad
 * format, with an enum naming three of those formats. Each GDT format class repeats its own appId
 * next to its adId, so an app id change has to be made in every one of those four classes to stay
 * consistent.
 */
package com.talbenex.poetry.config;

/**
 * 配置广告信息
 */

public class ADConfig {
    /**
     * Lists banner, interstitial and app wall only; the splash format that GDT defines as
     * AppSplash has no entry here.
     */
    public enum AdType {
        banner,
        interstitial,
        appWall,
    }
    public static class AdMob {
        public static class Banner{
            public static String adId = "ca-app-pub-3940256099942544/6300978111";
        }
        public static class Interstitial{
            public static String adId = "YOUR_ADMOB_INTERSTITIAL_AD_ID";
        }
        public static class AppWall{
            public static String adId = "YOUR_ADMOB_APP_WALL_AD_ID";
        }
    }
    public static class GDT {
        public static class Banner{
            public static String appId = "YOUR_GDT_APP_ID";
            public static String adId = "YOUR_GDT_BANNER_AD_ID";
        }
        public static class Interstitial{
            public static String appId = "YOUR_GDT_APP_ID";
            public static String adId = "YOUR_GDT_INTERSTITIAL_AD_ID";
        }
        public static class AppWall{
            public static String appId = "YOUR_GDT_APP_ID";
            public static String adId = "YOUR_GDT_APP_WALL_AD_ID";
        }
        public static class AppSplash{
            public static String appId = "YOUR_GDT_APP_ID";
            public static String adId = "YOUR_GDT_SPLASH_AD_ID";
        }
    }

}
