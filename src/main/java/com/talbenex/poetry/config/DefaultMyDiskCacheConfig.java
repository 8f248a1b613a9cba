/*
 * Holds the name, size limit and value count for a disk cache, plus two entry keys that end in
 * Version0.
 */
package com.talbenex.poetry.config;

public class DefaultMyDiskCacheConfig {

    public static final String defaultDiskCacheDir = "defaultDiskCacheDir";
    public static final int defaultDiskCacheMaxSize = 50000000;
    public static final int defaultDiskCacheValueCount = 1024;

    //每日一句数据缓存key
    public static final String AppMainImagePoetryDestription = "appMainDataVersion0";

    //已经登录的用户的基础信息缓存key
    public static final String userInfoEntity = "userInfoEntityVersion0";
}
