// Stand-in for the Tencent X5 web view (not served by any registry): the platform's android.webkit.WebView renders the
// pages (getSettings() is the platform's); the X5 clients are called through platform clients.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWebViewClient(final WebViewClient client) {
		super.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		super.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				client.onReceivedTitle(WebView.this, title);
			}

			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}
		});
	}
}
