// Stand-in for the UMeng feedback SDK (not served by any registry): syncs nothing and opens nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void openFeedbackPush() {
	}

	public void startFeedbackActivity() {
	}
}
