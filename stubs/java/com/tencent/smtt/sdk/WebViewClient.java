// Stand-in for the Tencent X5 web view (not served by any registry): the page events the X5 WebView hands on from
// the platform's android.webkit client.
package com.tencent.smtt.sdk;

public class WebViewClient {

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
