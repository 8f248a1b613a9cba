/*
 * Tests the user centre screen with a user whose session logIn creates on the StandInServer and
 * caches under KEY before each test. The first test loads the profile, reloads it with a pull,
 * follows two menu items and logs out, then checks the server's session and the cache. The other
 * tests cover opening with no cached user and recovering from a failed profile load through the
 * alert's retry button. button() finds an alert button by its text and is shared with
 * UserSubmissionTest.
 */
package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.poetry.activity.NormalWebViewActivity;
import com.talbenex.poetry.activity.PoertySubmissionActivity;
import com.talbenex.poetry.activity.UserCenterActivity2;
import com.talbenex.poetry.activity.UserLoginActivity;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import poetry.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	/**
	 * The cache key from which the app reads the logged-in UserInfo.
	 */
	private static final String KEY = "userInfoEntityVersion0";
	private StandInServer server;
	private MyCacheUtil cache;
	private String sessionId;

	@Before
	public void logIn() {
		server = TestSupport.server();
		// The head image URL points at the server, so fetching it shows up as a /head.png request.
		sessionId = server.createSession("20002", "李白", server.baseUrl() + "/head.png", "3");
		UserInfo user = new UserInfo();
		user.sessionId = sessionId;
		cache = new MyCacheUtil(RuntimeEnvironment.getApplication());
		cache.put(KEY, user);
	}

	/** Opened as the main screen opens it. */
	private UserCenterActivity2 open() {
		// An explicit component intent, with no extras.
		return Robolectric.buildActivity(UserCenterActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity2.class)).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheStandInsUserAndLogsOut() throws Exception {
		UserCenterActivity2 centre = open();
		View root = centre.getWindow().getDecorView();
		// The nickname appearing means the UserInformation answer has been bound.
		TestSupport.waitFor(() -> "李白".equals(text(root, R.id.iv_user_center_user_nickname)));
		// The login task's 10 points must already be counted in the first answer.
		assertEquals("110", text(root, R.id.tv_user_center_points)); // 100 to start, 10 for the login task
		TestSupport.waitFor(() -> !server.requests("/head.png").isEmpty());
		// pull to refresh: the listener the refresh layout calls on a pull
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		SwipeRefreshLayout refresh = centre.findViewById(R.id.srl_content);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
		shadowOf(Looper.getMainLooper()).idle(); // shows the spinner, which the reload's end hides
		TestSupport.waitFor(() -> !refresh.isRefreshing());
		// Two profile requests: the one at setup and the one the pull made.
		assertEquals(2, server.requests("/interface/UserInformation.php").size());

		centre.findViewById(R.id.bt_item_pointsMall).performClick();
		Intent mall = shadowOf(centre).getNextStartedActivity();
		// The points mall opens a web page titled with the gift shop string.
		assertEquals(centre.getString(R.string.gift_shop_activity_title), mall.getStringExtra(NormalWebViewActivity.INTENT_KEY_TITLE));
		centre.findViewById(R.id.bt_item_UGC).performClick();
		assertEquals(PoertySubmissionActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

		centre.findViewById(R.id.bt_item_exit).performClick();
		TestSupport.waitFor(centre::isFinishing);
		// Logging out sends the cached sessionId. The server then drops that session, and the
		// screen removes the cached user before finishing.
		assertEquals(sessionId, server.requests("/interface/Logout.php").get(0).params.get("sessionId"));
		assertNull(server.session(sessionId));
		assertNull(cache.getAsObject(KEY));
	}

	@Test
	public void withNoSessionItSendsTheUserToLogin() {
		// With no cached user, the toast and the start of the login screen happen during setup, so
		// no wait is needed.
		cache.remove(KEY);
		UserCenterActivity2 centre = open();
		assertEquals(centre.getString(R.string.common_please_login), ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedLoadShowsTheAlertAndRetryReloads() {
		server.setFailure("UserInformation.php", "会话已失效");
		UserCenterActivity2 centre = open();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// Only the start of the message is fixed; the server's failure text may follow it.
		assertTrue(shadowOf(alert).getMessage().toString().startsWith(centre.getString(R.string.common_data_load_failed)));
		// A null message clears the failure, so the retry's request succeeds.
		server.setFailure("UserInformation.php", null);
		button((ViewGroup) shadowOf(alert).getView(), centre.getString(R.string.common_retry)).performClick();
		TestSupport.waitFor(() -> "李白".equals(text(centre.getWindow().getDecorView(), R.id.iv_user_center_user_nickname)));
		assertEquals(2, server.requests("/interface/UserInformation.php").size());
	}

	static Button button(ViewGroup row, String text) {
		for (int i = 0; i < row.getChildCount(); i++) {
			// Every child is cast to Button, and an AssertionError is thrown when no label
			// matches.
			Button button = (Button) row.getChildAt(i);
			if (text.equals(button.getText().toString())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
