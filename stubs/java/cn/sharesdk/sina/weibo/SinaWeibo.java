// Stand-in for ShareSDK (not served by any registry): the Weibo platform; its user map has id,
// screen_name, name, avatar_hd and cover_image_phone (see Platform for the settings).
package cn.sharesdk.sina.weibo;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super("id", "screen_name", "avatar_hd");
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> newUser() {
		HashMap<String, Object> res = super.newUser();
		res.put("name", res.get("screen_name"));
		res.put("cover_image_phone", System.getProperty("sharesdk.user.cover", ""));
		return res;
	}
}
