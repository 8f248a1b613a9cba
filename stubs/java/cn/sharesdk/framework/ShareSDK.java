// Stand-in for ShareSDK (not served by any registry): hands out one stand-in platform per name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * Does nothing here, whereas ShareSDK's own initSDK initialises the SDK before platforms are
	 * used.
	 */
	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
