/*
 * Wraps four app-wide settings, the download address and three on/off switches, in getter and
 * setter pairs backed by the preference file that DefaultSharedPreferenceConfig opens. Each getter
 * reads the stored value and falls back to the matching field's initial value when the key has
 * never been written. Each setter writes through the one Editor made in the constructor and then
 * calls apply.
 */
package com.talbenex.poetry.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局基础配置信息
 */
public class BaseConfig {
    //App下载地址
    private String appDownloadPath_sp_key = "BaseConfig_appDownloadPath_sp_key";
    /**
     * These field values are only fallbacks: setters never change them but write the preference
     * key instead, so later getters return the stored value.
     */
    private String appDownloadPath = "http://a.app.qq.com/o/simple.jsp?pkgname=com.talbenex.poetry#opened";

    //开屏广告页是否展示插页广告开关
    private String welcomePageInterstitialAdSwitch_sp_key = "BaseConfig_welcomePageInterstitialAdSwitch";
    private boolean welcomePageInterstitialAdSwitch = false;

    //是否展示报名页入口，默认不展示
    private String signUpPageEntranceSwitch_sp_key = "BaseConfig_signUpPageEntranceSwitch";
    private boolean signUpPageEntranceSwitch = false;

    //所有广告开关
    private String allADSwitch_sp_key = "BaseConfig_allADSwitch";
    private boolean allADSwitch = false;

    public Context context;
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    /**
     * The context must be able to open shared preferences, because the preference file and its
     * editor are opened here once and reused by every accessor.
     */
    public BaseConfig(Context context) {
        this.context = context;
        sp = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(context);
        editor = sp.edit();
    }

    public boolean isAllADSwitch() {
        return sp.getBoolean(allADSwitch_sp_key, allADSwitch);
    }

    public void setAllADSwitch(boolean allADSwitch) {
        editor.putBoolean(allADSwitch_sp_key, allADSwitch);
        editor.apply();
    }

    public String getAppDownloadPath() {
        return sp.getString(appDownloadPath_sp_key, appDownloadPath);
    }

    public void setAppDownloadPath(String appDownloadPath) {
        editor.putString(appDownloadPath_sp_key, appDownloadPath);
        editor.apply();
    }

    public boolean isSignUpPageEntranceSwitch() {
        return sp.getBoolean(signUpPageEntranceSwitch_sp_key, signUpPageEntranceSwitch);
    }

    public void setSignUpPageEntranceSwitch(boolean signUpPageEntranceSwitch) {
        editor.putBoolean(signUpPageEntranceSwitch_sp_key, signUpPageEntranceSwitch);
        editor.apply();
    }

    public boolean isWelcomePageInterstitialAdSwitch() {
        return sp.getBoolean(welcomePageInterstitialAdSwitch_sp_key, welcomePageInterstitialAdSwitch);
    }

    public void setWelcomePageInterstitialAdSwitch(boolean welcomePageInterstitialAdSwitch) {
        editor.putBoolean(welcomePageInterstitialAdSwitch_sp_key, welcomePageInterstitialAdSwitch);
        editor.apply();
    }
}
