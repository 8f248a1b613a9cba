// Stand-in for ShareSDK's one-key share (not served by any registry): shows nothing and shares
// nothing; a share ends at once, logging its title, text and link (tag "OnekeyShare").
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

	private String title;
	private String text;
	private String url;

	public void setSilent(boolean silent) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String platform) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		Log.i("OnekeyShare", title + "\n" + text + "\n" + url);
	}
}
