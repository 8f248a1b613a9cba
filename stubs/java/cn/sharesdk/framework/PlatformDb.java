// Stand-in for ShareSDK (not served by any registry): the signed-in user of a platform, read from the
// user map its sign-in gave.
package cn.sharesdk.framework;

import java.util.Map;

public class PlatformDb {

	private final Map<String, Object> user;
	private final String idKey;
	private final String nameKey;
	private final String iconKey;

	PlatformDb(Map<String, Object> user, String idKey, String nameKey, String iconKey) {
		this.user = user;
		this.idKey = idKey;
		this.nameKey = nameKey;
		this.iconKey = iconKey;
	}

	public String getUserId() {
		return get(idKey);
	}

	public String getUserName() {
		return get(nameKey);
	}

	public String getUserIcon() {
		return get(iconKey);
	}

	private String get(String key) {
		Object value = user == null ? null : user.get(key);
		return value == null ? null : String.valueOf(value);
	}
}
