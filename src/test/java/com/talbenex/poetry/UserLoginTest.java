/*
 * Tests login through the two third-party buttons and the terms link, with the StandInServer
 * answering UserLogin.php. For each button, the loop clears the cached user, signs in, taps the
 * other button while the login request is still out, then checks the toasts, the cached user and
 * the server session. The second test checks the service page URL the terms view opens.
 */
package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talbenex.poetry.activity.NormalWebViewActivity;
import com.talbenex.poetry.activity.UserLoginActivity;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import poetry.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
	@Test
	public void eachButtonKeepsTheSessionOfTheStandIn() {
		StandInServer server = TestSupport.server();
		MyCacheUtil cache = new MyCacheUtil(RuntimeEnvironment.getApplication());
		// Each row holds the button to tap, the session type the server should record, and the
		// other button tapped mid-login.
		int[][] buttons = { { R.id.bt_login_by_weibo, 3, R.id.bt_login_by_weixin }, { R.id.bt_login_by_weixin, 2, R.id.bt_login_by_weibo } };
		for (int[] button : buttons) {
			cache.remove("userInfoEntityVersion0");
			UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();
			login.findViewById(button[0]).performClick();
			// run the sign-in's callbacks one at a time, up to the one that sends UserLogin.php, so
			// its answer is not yet handled
			String authorized = login.getString(R.string.common_authorization_successed);
			// At most 10 tasks are run, stopping as soon as the authorisation toast shows.
			for (int i = 0; i < 10 && !authorized.equals(ShadowToast.getTextOfLatestToast()); i++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			// a second tap while UserLogin.php runs
			login.findViewById(button[2]).performClick();
			// The second tap is refused with the loading toast and starts no second login.
			assertEquals(login.getString(R.string.common_is_loading), ShadowToast.getTextOfLatestToast());
			TestSupport.waitFor(login::isFinishing);
			assertEquals(login.getString(R.string.activity_userLogin_msg_login_success), ShadowToast.getTextOfLatestToast());
			UserInfo user = (UserInfo) cache.getAsObject("userInfoEntityVersion0");
			// The login created this session; userId 10001 and nickname user come from the
			// server's answer.
			StandInServer.Session session = server.session(user.sessionId);
			assertEquals("10001", session.userId);
			assertEquals(String.valueOf(button[1]), session.type);
			assertEquals("user", user.nickName);
		}
	}

	@Test
	public void theTermsLinkOpensTheServicePage() {
		StandInServer server = TestSupport.server();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.iv_right).performClick();
		Intent terms = shadowOf(login).getNextStartedActivity();
		assertEquals(NormalWebViewActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/h5/service.html", terms.getStringExtra(NormalWebViewActivity.INTENT_KEY_URL));
	}
}
