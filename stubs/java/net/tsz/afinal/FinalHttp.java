// Stand-in for the afinal library (not served by any registry): HTTP requests handed on to android-async-http,
// the answer's body delivered as a string to the AjaxCallBack.
package net.tsz.afinal;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

public class FinalHttp {

	private final AsyncHttpClient client = new AsyncHttpClient();

	public void configTimeout(int timeout) {
		client.setTimeout(timeout);
	}

	public void get(String url, AjaxCallBack<String> callBack) {
		client.get(url, new CallBackHandler(callBack));
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		client.post(url, params, new CallBackHandler(callBack));
	}

	private static class CallBackHandler extends TextHttpResponseHandler {

		private final AjaxCallBack<String> callBack;

		CallBackHandler(AjaxCallBack<String> callBack) {
			this.callBack = callBack;
		}

		@Override
		public void onStart() {
			callBack.onStart();
		}

		/**
		 * onLoading gets every progress event here, while afinal reports progress only after the
		 * callback's progress(true, rate) and then at that rate.
		 */
		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			callBack.onLoading(totalSize, bytesWritten);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			callBack.onSuccess(responseString);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			callBack.onFailure(throwable, statusCode, responseString != null ? responseString : String.valueOf(throwable));
		}
	}
}
