package com.talbenex.poetry.config;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 应用内网页(X5 WebView)的统一设置
 */
public class WebViewConfig {

    /**
     * 网页里的http(s)链接仍在本WebView中打开; 其他协议(如 sinaweibo://)交给系统里能处理的应用
     */
    public static WebViewClient CusWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    public static WebChromeClient CusWebChromeClient = new WebChromeClient();

    /**
     * 开启JavaScript和DOM storage, 网页(视频播放页、H5活动页)需要它们
     */
    public static void setWebSettings(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }
}
