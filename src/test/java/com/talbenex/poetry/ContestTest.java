/*
 * Robolectric tests run the contest screens against the server from TestSupport.server(). On the
 * home screen they check that the rule loads, that the schedule and team list open, that a user
 * with no session is sent to login and that a failure dialog retries. On the team list they check
 * paging, applying and rolling back likes, switching to away teams and opening a team's detail.
 * setUp clears the cached user, so a test is logged out unless it calls logIn. Replies arrive
 * asynchronously, so checks that follow a request go through TestSupport.waitFor rather than
 * asserting at once.
 */
package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.poetry.activity.QTXSN_mainActivity;
import com.talbenex.poetry.activity.QTXSN_teacherActivity;
import com.talbenex.poetry.activity.QTXSN_teamDetailInformationActivity;
import com.talbenex.poetry.activity.QTXSN_teamRankActivity;
import com.talbenex.poetry.activity.UserLoginActivity;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import poetry.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {
	/**
	 * The tests wait for tv_rule to show exactly this text, so it must match the rule the server
	 * returns; if either side changes, those waits are never met.
	 */
	private static final String RULE = "战队分主场与客场，观众每天可为每支战队点赞一次。";
	private StandInServer server;
	private MyCacheUtil cache;

	@Before
	public void setUp() {
		server = TestSupport.server();
		cache = new MyCacheUtil(RuntimeEnvironment.getApplication());
		cache.remove("userInfoEntityVersion0");
	}

	/** a logged-in user, cached the way UserLoginActivity caches it */
	private String logIn() {
		UserInfo user = new UserInfo();
		user.nickName = "张三";
		// The session comes from the server, so the app's requests with this cached user are
		// recognised, and the team list test checks the stored likes for this id.
		user.sessionId = server.createSession("u1", "张三", "", "2");
		cache.put("userInfoEntityVersion0", user);
		return user.sessionId;
	}

	@Test
	public void contestHomeShowsTheRulesAndOpensTheScheduleAndTheTeamList() {
		logIn();
		QTXSN_mainActivity activity = Robolectric.buildActivity(QTXSN_mainActivity.class).setup().get();
		TestSupport.waitFor(() -> RULE.equals(text(activity, R.id.tv_rule)));
		// One request only: the screen fetched the rule once.
		assertEquals(1, server.requests("/interface/TVTeamInformation.php").size());

		activity.findViewById(R.id.bt_zxsc).performClick();
		// nextStarted takes the next started intent off the queue, so each click is checked
		// against its own intent.
		assertEquals(QTXSN_teacherActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		activity.findViewById(R.id.bt_zdmp).performClick();
		assertEquals(QTXSN_teamRankActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void contestHomeWithoutASessionSendsTheUserToLogin() {
		QTXSN_mainActivity activity = Robolectric.buildActivity(QTXSN_mainActivity.class).setup().get();
		// Asserted with no wait, so the session check and the login redirect happen during setup.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		TestSupport.waitFor(() -> RULE.equals(text(activity, R.id.tv_rule)));

		// With no session, the team list button leads to login again rather than to the list.
		activity.findViewById(R.id.bt_zdmp).performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void contestHomeFailureDialogRetries() {
		logIn();
		// Set before the screen is built so its first request fails; it is cleared below before
		// the retry, so the retry succeeds and the count is 2.
		server.setFailure("TVTeamInformation.php", "维护中");
		QTXSN_mainActivity activity = Robolectric.buildActivity(QTXSN_mainActivity.class).setup().get();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		server.setFailure("TVTeamInformation.php", null);

		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's button is found by its text in the window's view tree.
		button(dialog.getWindow().getDecorView(), "重试").performClick();
		TestSupport.waitFor(() -> RULE.equals(text(activity, R.id.tv_rule)));
		assertEquals(2, server.requests("/interface/TVTeamInformation.php").size());
		assertTrue(!dialog.isShowing() && !activity.isFinishing());
	}

	@Test
	public void teamListPagesByTwentyLikesATeamSwitchesToAwayAndOpensADetail() {
		String sessionId = logIn();
		QTXSN_teamRankActivity activity = Robolectric.buildActivity(QTXSN_teamRankActivity.class).setup().get();
		RecyclerView list = activity.findViewById(R.id.rv_data);
		waitForList(list, 3);
		List<StandInServer.Request> pages = server.requests("/interface/TeamRankList.php");
		// Page 1 asks for 20 rows, and the page-2 request is checked next.
		assertEquals("1", pages.get(0).params.get("pageNum"));
		assertEquals("20", pages.get(0).params.get("dataNum"));
		assertEquals("2", pages.get(1).params.get("pageNum"));
		assertEquals(3, list.getAdapter().getItemCount());
		assertEquals("明月队", rowText(list, 0, R.id.tvTeamName));

		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivTeamHeartButton).performClick();
		// The row shows 30 before any like (see aRefusedLikeIsRolledBack), so 31 means the click
		// counted once.
		TestSupport.waitFor(() -> "31".equals(rowText(list, 0, R.id.tvTeamHeartCount)));
		SwipeRefreshLayout srl = activity.findViewById(R.id.srl_content);
		// The screen takes no tab switch until the like's answer has come back and stopped the spinner.
		TestSupport.waitFor(() -> server.likes("2").contains(sessionId) && !srl.isRefreshing());

		activity.findViewById(R.id.bt_outfield).performClick();
		TestSupport.waitFor(() -> "兰舟队".equals(rowText(list, 0, R.id.tvTeamName)));
		// The third TeamRankList request, after pages 1 and 2, is the away load and carries type
		// "2".
		assertEquals("2", server.requests("/interface/TeamRankList.php").get(2).params.get("type"));
		assertEquals(2, list.getAdapter().getItemCount());

		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent detail = nextStarted(activity);
		assertEquals(QTXSN_teamDetailInformationActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the clicked team's id and name as extras.
		assertEquals("5", detail.getStringExtra("BUNDLE_KEY_TEAM_ID"));
		assertEquals("兰舟队", detail.getStringExtra("BUNDLE_KEY_TEAM_NAME"));
	}

	@Test
	public void aSwitchToAwayThatLoadsNoTeamsShowsNoHomeTeams() {
		logIn();
		QTXSN_teamRankActivity activity = Robolectric.buildActivity(QTXSN_teamRankActivity.class).setup().get();
		RecyclerView list = activity.findViewById(R.id.rv_data);
		waitForList(list, 3);
		// Only the away request fails, since the home list has already loaded; the list ends with
		// no rows at all, so the old home rows were cleared.
		server.setFailure("TeamRankList.php", "维护中");
		activity.findViewById(R.id.bt_outfield).performClick();
		TestSupport.waitFor(() -> "维护中".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getItemCount());
	}

	@Test
	public void aRefusedLikeIsRolledBack() {
		logIn();
		// Only TeamZan fails, so the list still loads normally.
		server.setFailure("TeamZan.php", "今天已经点过赞了");
		QTXSN_teamRankActivity activity = Robolectric.buildActivity(QTXSN_teamRankActivity.class).setup().get();
		RecyclerView list = activity.findViewById(R.id.rv_data);
		waitForList(list, 3);
		assertEquals("30", rowText(list, 0, R.id.tvTeamHeartCount));

		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivTeamHeartButton).performClick();
		// the +1 shows at once, before the answer
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// The manual measure and layout above rebind the visible rows now, so this sees the +1
		// before the refusal can arrive.
		assertEquals("31", rowText(list, 0, R.id.tvTeamHeartCount));
		TestSupport.waitFor(() -> "今天已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.waitFor(() -> "30".equals(rowText(list, 0, R.id.tvTeamHeartCount)));
		// The like was sent once and not retried after the refusal.
		assertEquals(1, server.requests("/interface/TeamZan.php").size());
	}

	/** page 1 binds its last row, which asks for page 2 (empty here) and then offers "load more" */
	private static void waitForList(RecyclerView list, int rows) {
		TestSupport.waitFor(() -> list.getAdapter().getItemCount() == rows
				&& "点击加载更多".equals(rowText(list, rows - 1, R.id.tv_tvRequestState)));
	}

	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String rowText(RecyclerView list, int position, int id) {
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		// Null while the row isn't bound, so waitFor conditions stay false instead of throwing.
		return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
	}

	private static Button button(View view, String text) {
		// Searches depth first and returns the first Button whose text matches, or null.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
