// Stand-in for the afinal library (not served by any registry): the events of a FinalHttp request, delivered
// on the thread that started it; each does nothing unless overridden.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	/** count: the whole size in bytes (-1 when unknown); current: the bytes so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo: the HTTP status, 0 when no answer came; strMsg: the answer's body, else the error. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
