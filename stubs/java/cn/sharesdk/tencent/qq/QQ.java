// Stand-in for ShareSDK (not served by any registry): the QQ platform; its user map has openid,
// nickname and figureurl (see Platform for the settings).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ() {
		super("openid", "nickname", "figureurl");
	}

	@Override
	public String getName() {
		return NAME;
	}
}
