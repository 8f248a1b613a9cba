// Stand-in for the Tencent X5 web view (not served by any registry): the browser events the X5 WebView hands on
// from the platform's android.webkit chrome client.
package com.tencent.smtt.sdk;

public class WebChromeClient {

	public void onReceivedTitle(WebView view, String title) {
	}

	public void onProgressChanged(WebView view, int newProgress) {
	}
}
