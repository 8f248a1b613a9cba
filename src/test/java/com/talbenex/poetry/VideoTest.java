/*
 * Drives ShowVideoActivity under Robolectric against the StandInServer from TestSupport, checking
 * its HTTP requests, its stored tag preferences and its views. Loading finishes asynchronously, so
 * each test builds the activity and then polls with TestSupport.waitFor until the grid adapter or
 * the server's request log reaches an expected count. The helpers read the pull-to-refresh grid, a
 * label's text, the app's default preferences and the newest recorded request. The pull helper
 * feeds synthetic touch events so the refresh view sees a drag at the top or the end of the grid.
 */
package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.shici.utils.PullToRefreshGridView;
import com.talbenex.poetry.activity.NormalWebViewActivity;
import com.talbenex.poetry.activity.ShowVideoActivity;
import com.talbenex.poetry.activity.WelcomeAcitivity;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import poetry.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	/**
	 * Set in setUp before each test; its request log is read to check query parameters.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	@Test
	public void videosOpenFromThePushFilterByTagAndOpenAVideoPage() {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), WelcomeAcitivity.class)
				.putExtra(WelcomeAcitivity.INTENT_KEY_ACTIVITY_PACKAGEINFO, "activity_show_video");
		WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class, push).setup().get();
		// The push extra names the screen to open, and the welcome activity is expected to forward
		// there and finish, so the started intent is read only once it is finishing.
		TestSupport.waitFor(welcome::isFinishing);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ShowVideoActivity.class.getName(), next.getComponent().getClassName());

		// Reuses the forwarded intent so the video screen gets the extras the push produced.
		ShowVideoActivity activity = Robolectric.buildActivity(ShowVideoActivity.class, next).setup().get();
		GridView grid = grid(activity);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 6);
		// the news tab shows its web page; the video tab hides it over the grid
		View web = activity.findViewById(R.id.activity_webview_normal_wv);
		assertTrue(shadowOf((android.webkit.WebView) web).getLastLoadedUrl().startsWith("http://m.weibo.cn/"));
		activity.findViewById(R.id.tv_title_shipin).performClick();
		assertEquals(View.GONE, ((View) web.getParent()).getVisibility());
		assertEquals("唐诗", text(activity, R.id.show_video_tv_tag_0));
		// The first request uses tag id 1, the id of the first tag 唐诗, and page 0.
		assertEquals("1", last(server.requests("/interface/Show.php")).params.get("tag"));
		assertEquals("0", last(server.requests("/interface/Show.php")).params.get("page"));

		activity.findViewById(R.id.show_video_tv_tag_1).performClick();
		// Picking the second tag queries again with tag 2 and replaces the grid with its three
		// items.
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
		assertEquals("2", last(server.requests("/interface/Show.php")).params.get("tag"));

		shadowOf(grid).performItemClick(0);
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(NormalWebViewActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("水调歌头", video.getStringExtra(NormalWebViewActivity.INTENT_KEY_TITLE));
		assertEquals(server.baseUrl() + "/video.html?show=8", video.getStringExtra(NormalWebViewActivity.INTENT_KEY_URL));
	}

	@Test
	public void sameTagVersionShowsStoredTagsAndNewVersionFetchesThem() {
		// same version as the server's: the stored tags, no tag list request
		prefs().edit().putString("SHOW_VIDEO_TAG_VERSION_TIME", "20240101")
				.putString("SHOW_VIDEO_TAG_IDS_KEY", "9").putString("SHOW_VIDEO_TAG_NAMES_KEY", "旧标签").commit();
		ShowVideoActivity activity = Robolectric.buildActivity(ShowVideoActivity.class).setup().get();
		// Exactly one Show.php request, carrying the stored id 9, shows the stored tags were used.
		TestSupport.waitFor(() -> server.requests("/interface/Show.php").size() == 1);
		assertEquals("旧标签", text(activity, R.id.show_video_tv_tag_0));
		assertEquals("9", server.requests("/interface/Show.php").get(0).params.get("tag"));
		// One ShowTag.php request is still made even though the stored version matches the
		// server's.
		assertEquals(1, server.requests("/interface/ShowTag.php").size());

		// an older stored version: the tags are fetched, stored with the new version and shown
		server.reset();
		// Only the version changes; the ids and names stored above stay until the fetched list
		// replaces them.
		prefs().edit().putString("SHOW_VIDEO_TAG_VERSION_TIME", "20230101").commit();
		ShowVideoActivity again = Robolectric.buildActivity(ShowVideoActivity.class).setup().get();
		TestSupport.waitFor(() -> server.requests("/interface/Show.php").size() == 1);
		assertEquals("0", last(server.requests("/interface/ShowTag.php")).params.get("time"));
		assertEquals("唐诗", text(again, R.id.show_video_tv_tag_0));
		assertEquals("20240101", prefs().getString("SHOW_VIDEO_TAG_VERSION_TIME", ""));
		// The ids are joined by the literal separator SPLIT_STRING, so ids 1, 2 and 3 are stored
		// as 1SPLIT_STRING2SPLIT_STRING3.
		assertEquals("1SPLIT_STRING2SPLIT_STRING3", prefs().getString("SHOW_VIDEO_TAG_IDS_KEY", ""));
	}

	@Test
	public void failedTagListShowsTheStoredTagsAndTheirVideos() {
		// No version is stored, and ShowTag.php answers with an error, so the activity has to fall
		// back to the stored tag 2.
		prefs().edit().putString("SHOW_VIDEO_TAG_IDS_KEY", "2").putString("SHOW_VIDEO_TAG_NAMES_KEY", "宋词").commit();
		server.setFailure("ShowTag.php", "标签读取失败");
		ShowVideoActivity activity = Robolectric.buildActivity(ShowVideoActivity.class).setup().get();
		// Also waits until the latest dialog has closed, so the checks run after the failure has
		// been handled.
		TestSupport.waitFor(() -> grid(activity).getAdapter().getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("宋词", text(activity, R.id.show_video_tv_tag_0));
		assertEquals("2", server.requests("/interface/Show.php").get(0).params.get("tag"));
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownReloadsTheFirst() {
		ShowVideoActivity activity = Robolectric.buildActivity(ShowVideoActivity.class).setup().get();
		activity.findViewById(R.id.tv_title_shipin).performClick();
		GridView grid = grid(activity);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 6);

		pull(activity, -1);
		// A pull up at the end requests page 1, which adds one item: 6 + 1 = 7.
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 7);
		assertEquals("1", last(server.requests("/interface/Show.php")).params.get("page"));
		assertEquals("静夜思", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.itemText)).getText().toString());

		pull(activity, 1);
		// A pull down from the top makes the third Show.php request, for page 0 again, and the
		// grid falls back to six items, so a reload replaces the list instead of appending to it.
		TestSupport.waitFor(() -> server.requests("/interface/Show.php").size() == 3 && grid.getAdapter().getCount() == 6);
		assertEquals("0", last(server.requests("/interface/Show.php")).params.get("page"));
	}

	/** drags a finger over the grid: dir 1 pulls down from the top, -1 pulls up at the end */
	private static void pull(ShowVideoActivity activity, int dir) {
		PullToRefreshGridView view = activity.findViewById(R.id.pullgridview);
		GridView g = view.getRefreshableView();
		// the user has scrolled the grid to its top or its end first
		g.setSelection(dir > 0 ? 0 : g.getAdapter().getCount() - 1);
		// setSelection takes effect only at the next layout, so the drag waits until the wanted
		// row is really visible.
		TestSupport.waitFor(() -> dir > 0 ? g.getFirstVisiblePosition() == 0 : g.getLastVisiblePosition() == g.getAdapter().getCount() - 1);
		// The drag starts 10 px inside the edge it moves away from: near the top for a pull down,
		// near the bottom for a pull up.
		float y = dir > 0 ? 10 : view.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Twenty moves of 40 px each. For dir -1 on a 1000 px view, y goes 990, 950, and so on
		// down to 190, 800 px upward in total.
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y + dir * i * 40, 0));
		}
		// The finger is released at the full 800 px offset, 1 ms after the last move.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 21, MotionEvent.ACTION_UP, 100, y + dir * 800, 0));
	}

	private static GridView grid(ShowVideoActivity activity) {
		return ((PullToRefreshGridView) activity.findViewById(R.id.pullgridview)).getRefreshableView();
	}

	private static String text(ShowVideoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static SharedPreferences prefs() {
		return DefaultSharedPreferenceConfig.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static StandInServer.Request last(List<StandInServer.Request> list) {
		// The list must not be empty; an empty log throws IndexOutOfBoundsException.
		return list.get(list.size() - 1);
	}
}
