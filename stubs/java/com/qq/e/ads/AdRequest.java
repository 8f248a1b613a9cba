// Stand-in for the GDT ad SDK (not served by any registry; older banner API): the request settings; nothing is
// requested.
package com.qq.e.ads;

public class AdRequest {

	public void setRefresh(int seconds) {
	}

	public void setShowCloseBtn(boolean show) {
	}
}
