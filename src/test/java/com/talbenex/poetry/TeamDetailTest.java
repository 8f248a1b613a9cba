/*
 * Tests the team page and the team video list under Robolectric against StandInServer. login()
 * opens a session on the server and caches a UserInfo holding its id, and drag() sends a ten-step
 * finger drag used to pull the grid. The page test opens the team screen with the bundle a ranking
 * row uses. It checks the views, the like request, the logged share text and the intents that the
 * video taps start. The list tests check paging by pageNum and a pull-down reload of page one.
 */
package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shici.utils.PullToRefreshGridView;
import com.talbenex.poetry.activity.NormalWebViewActivity;
import com.talbenex.poetry.activity.QTXSN_teamDetailInformationActivity;
import com.talbenex.poetry.activity.QTXSN_teamShowVideoActivity;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import poetry.server.StandInServer;

/** Jobs 4 and 5 of the team contest: a team's page and its video list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding, so a page that is no picture ends on the placeholder
public class TeamDetailTest {

	/** A session on the stand-in, cached as UserLoginActivity caches the user. */
	static String login(StandInServer server) {
		// The server records later likes under the returned session id, which the page test looks
		// up.
		String sessionId = server.createSession("team-user", "诗友", "", "2");
		UserInfo userInfo = new UserInfo();
		userInfo.sessionId = sessionId;
		// The UserInfo goes under userInfoEntityVersion0, the key the team screens read the
		// signed-in user from.
		new MyCacheUtil(RuntimeEnvironment.getApplication()).put("userInfoEntityVersion0", userInfo);
		return sessionId;
	}

	/** A finger drag over the view by dy pixels (positive = down), then lifted. */
	static void drag(View view, float dy) {
		// The finger goes down at the view's centre, then makes ten moves, each dy/10 further and
		// 10 ms later, and lifts at 110 ms; for example, dy = -600 moves the finger up 60 px per
		// step.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void teamPageShowsTheTeamTakesALikeAndOpensItsVideos() {
		StandInServer server = TestSupport.server();
		String sessionId = login(server);
		// as QTXSN_teamRankActivity opens it from a row
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QTXSN_teamDetailInformationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_TEAM_NAME", "青竹队");
		bundle.putString("BUNDLE_KEY_TEAM_ID", "1");
		intent.putExtras(bundle);
		QTXSN_teamDetailInformationActivity activity = Robolectric.buildActivity(QTXSN_teamDetailInformationActivity.class, intent).setup().get();
		TextView zan = activity.findViewById(R.id.tv_zan);
		// The like count from the server shows as "( 12 )" once loaded.
		TestSupport.waitFor(() -> "( 12 )".contentEquals(zan.getText()));

		assertEquals("青竹队", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("来自江南的诗词爱好者。", ((TextView) activity.findViewById(R.id.tvTeamDescription)).getText().toString());
		// The team has one photo page.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.vpTeamPhoto)).getAdapter().getCount());
		assertEquals("青竹队 视频1", ((TextView) activity.findViewById(R.id.tvTeamVideo_0)).getText().toString());
		assertEquals("青竹队 视频2", ((TextView) activity.findViewById(R.id.tvTeamVideo_1)).getText().toString());
		// each slot keeps its imgUrl: Glide's picture, not the plain BitmapDrawable placeholder
		for (int id : new int[] { R.id.ivTeamVideo_0, R.id.ivTeamVideo_1 }) {
			TestSupport.waitFor(() -> !(((ImageView) activity.findViewById(id)).getDrawable() instanceof BitmapDrawable));
		}
		RecyclerView members = activity.findViewById(R.id.rvTeamMembers);
		// Waits until the member list has laid out its three rows.
		TestSupport.waitFor(() -> members.getChildCount() == 3);
		assertEquals("张三", ((TextView) members.getChildAt(0).findViewById(R.id.tvText)).getText().toString());

		// The count rises to 13 right away on click; the server records the session under team 1
		// afterwards.
		activity.findViewById(R.id.layoutRequestZan).performClick();
		assertEquals("( 13 )", zan.getText().toString());
		TestSupport.waitFor(() -> server.likes("1").contains(sessionId));
		assertEquals("1", server.requests("/interface/TeamZan.php").get(0).params.get("teamId"));

		activity.findViewById(R.id.layoutShare).performClick();
		// The share text is read from the last OnekeyShare log line; the app link appears twice,
		// once after the support line and once on its own line.
		List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("OnekeyShare");
		String link = "http://app.qq.com/#id=detail&appid=YOUR_APP_ID";
		assertEquals("快来中华好诗词，为青竹队加油助威。\n求支持青竹队" + link + "\n" + link, shares.get(shares.size() - 1).msg);

		// The second video slot opens its page in NormalWebViewActivity, with team 1 and n=2 in
		// the URL.
		activity.findViewById(R.id.ivTeamVideo_1).performClick();
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(NormalWebViewActivity.class.getName(), video.getComponent().getClassName());
		assertTrue(video.getStringExtra(NormalWebViewActivity.INTENT_KEY_URL).endsWith("/video.html?team=1&n=2"));

		activity.findViewById(R.id.tvMoreVideo).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(QTXSN_teamShowVideoActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("1", more.getStringExtra("BUNDLE_KEY_TEAM_ID"));
		// The team type "1" is passed on to the video list together with the team id.
		assertEquals("1", more.getStringExtra("BUNDLE_KEY_TEAM_TYPE"));
	}

	@Test
	public void teamVideosPageFromOneAndOpenATappedVideo() {
		StandInServer server = TestSupport.server();
		// as the team page's "more videos" opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QTXSN_teamShowVideoActivity.class);
		intent.putExtra("BUNDLE_KEY_TEAM_ID", "1");
		intent.putExtra("BUNDLE_KEY_TEAM_TYPE", "1");
		QTXSN_teamShowVideoActivity activity = Robolectric.buildActivity(QTXSN_teamShowVideoActivity.class, intent).setup().get();
		PullToRefreshGridView pull = activity.findViewById(R.id.pullgridview);
		GridView grid = pull.getRefreshableView();
		// The first page holds 10 videos and is asked for with pageNum 1.
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 10);
		assertEquals("1", server.requests("/interface/TeamVideo.php").get(0).params.get("pageNum"));

		// Once the last item shows, a 600 px upward drag asks for the next page.
		grid.setSelection(9);
		TestSupport.waitFor(() -> grid.getLastVisiblePosition() == 9);
		drag(pull, -600);
		// Page two adds two videos, for 12 in all, requested with pageNum 2.
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 12);
		assertEquals("2", server.requests("/interface/TeamVideo.php").get(1).params.get("pageNum"));

		// Position 10 is the first item of page two, numbered 11 in both its title and its URL.
		grid.performItemClick(null, 10, 10);
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(NormalWebViewActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("青竹队 视频11", video.getStringExtra(NormalWebViewActivity.INTENT_KEY_TITLE));
		assertTrue(video.getStringExtra(NormalWebViewActivity.INTENT_KEY_URL).endsWith("/video.html?team=1&n=11"));
	}

	@Test
	public void teamVideosScrolledWhileAPullDownReloadsPageOne() {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QTXSN_teamShowVideoActivity.class);
		intent.putExtra("BUNDLE_KEY_TEAM_ID", "1");
		// No team type is passed here, unlike the paging test.
		QTXSN_teamShowVideoActivity activity = Robolectric.buildActivity(QTXSN_teamShowVideoActivity.class, intent).setup().get();
		PullToRefreshGridView pull = activity.findViewById(R.id.pullgridview);
		GridView grid = pull.getRefreshableView();
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 10);
		// A downward drag reloads page one; the grid is scrolled before that reply arrives, and it
		// must still end with exactly page one's 10 items.
		drag(pull, 600);
		grid.scrollListBy(grid.getHeight()); // before page one is back
		TestSupport.waitFor(() -> grid.getCount() == 10);
	}
}
