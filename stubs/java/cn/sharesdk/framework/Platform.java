// Stand-in for ShareSDK (not served by any registry): no network and no client app. Signing in
// (authorize, showUser) completes at once on the main thread with a user map built from system
// properties: sharesdk.user.id (default "10001"), sharesdk.user.name (default "user"),
// sharesdk.user.icon and sharesdk.user.cover (default ""). sharesdk.result set to "cancel" or
// "error" reports that instead. The signed-in user is kept until removeAccount.
// sharesdk.client.valid ("true"/"false", default false) says whether the platform's app is installed.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_USER_INFOR = 8;

	private final String idKey;
	private final String nameKey;
	private final String iconKey;
	private HashMap<String, Object> user;
	private PlatformActionListener listener;

	protected Platform(String idKey, String nameKey, String iconKey) {
		this.idKey = idKey;
		this.nameKey = nameKey;
		this.iconKey = iconKey;
	}

	public abstract String getName();

	/** The user map a sign-in answers with; platforms add their own keys. */
	protected HashMap<String, Object> newUser() {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put(idKey, System.getProperty("sharesdk.user.id", "10001"));
		res.put(nameKey, System.getProperty("sharesdk.user.name", "user"));
		res.put(iconKey, System.getProperty("sharesdk.user.icon", ""));
		return res;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		signIn(ACTION_USER_INFOR);
	}

	public boolean isValid() {
		return user != null;
	}

	public boolean isAuthValid() {
		return user != null;
	}

	public boolean isClientValid() {
		return Boolean.parseBoolean(System.getProperty("sharesdk.client.valid", "false"));
	}

	public PlatformDb getDb() {
		return new PlatformDb(user, idKey, nameKey, iconKey);
	}

	public void removeAccount(boolean removeCookie) {
		user = null;
	}

	private void signIn(final int action) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String result = System.getProperty("sharesdk.result", "complete");
				if ("cancel".equals(result)) {
					if (listener != null) {
						listener.onCancel(Platform.this, action);
					}
				} else if ("error".equals(result)) {
					if (listener != null) {
						listener.onError(Platform.this, action, new Throwable(getName() + " sign-in failed"));
					}
				} else {
					user = newUser();
					if (listener != null) {
						listener.onComplete(Platform.this, action, new HashMap<String, Object>(user));
					}
				}
			}
		});
	}

	/** What a share sends; the stand-in sends nothing. */
	public static class ShareParams {

		public void setTitle(String title) {
		}

		public void setText(String text) {
		}

		public void setImageUrl(String imageUrl) {
		}
	}
}
