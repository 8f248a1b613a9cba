/*
 * Holds the WebView clients shared by every page that uses them, and the settings those web pages
 * need.
 */
package com.talbenex.poetry.config;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 应用内网页(X5 WebView)的统一设置
 */
public class WebViewConfig {

    /**
     * 网页里的链接仍在本WebView中打开
     */
    public static WebViewClient CusWebViewClient = new WebViewClient();

    /**
     * One instance serves all WebViews, so any state put on it is shared.
     */
    public static WebChromeClient CusWebChromeClient = new WebChromeClient();

    /**
     * 开启JavaScript和DOM storage, 网页(视频播放页、H5活动页)需要它们
     */
    public static void setWebSettings(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }
}
