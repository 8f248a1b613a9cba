// Stand-in for ShareSDK (not served by any registry): the WeChat platform; its user map has openid,
// nickname and headimgurl (see Platform for the settings).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super("openid", "nickname", "headimgurl");
	}

	@Override
	public String getName() {
		return NAME;
	}
}
