// Stand-in for ShareSDK's one-key share (not served by any registry): shows nothing and shares
// nothing; a share ends at once.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	public void setSilent(boolean silent) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String platform) {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
	}
}
