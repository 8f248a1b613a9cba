/*
 * Drives the teacher schedule screen and the team points ranking screen against the StandInServer,
 * which TestSupport.server() resets at the start of each test. Each test builds its activity with
 * Robolectric, waits on the main looper until the server's answer has filled the screen, then
 * reads the shown texts through texts(), which walks the view tree. The two screens link to each
 * other through their tv_right view. The refresh test changes a score on the server before calling
 * the pull's listener by hand.
 */
package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.poetry.activity.QTXSN_teacherActivity;
import com.talbenex.poetry.activity.QTXSN_teamPointsRankListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import poetry.server.StandInServer;

/** Jobs 6 and 7 of the team contest: the teachers' schedule and the points ranking. */
@RunWith(RobolectricTestRunner.class)
public class TeamPointsTest {

	/** The texts of the views with this id under the view, in layout order. */
	static List<String> texts(View view, int id) {
		List<String> list = new ArrayList<>();
		// Pre-order walk: a matching view's own text comes before its children's, so the list
		// follows layout order. A matching view that is not a TextView throws ClassCastException.
		if (view.getId() == id) {
			list.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list.addAll(texts(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return list;
	}

	@Test
	public void scheduleShowsFiveSlotsATeacherAndOpensThePointsRanking() {
		StandInServer server = TestSupport.server();
		QTXSN_teacherActivity activity = Robolectric.buildActivity(QTXSN_teacherActivity.class).setup().get();
		RecyclerView rows = activity.findViewById(R.id.rcvData);
		// Two rows means the teacher list answer has been bound, and one request shows that setup
		// fetched the list once.
		TestSupport.waitFor(() -> rows.getChildCount() == 2);
		assertEquals(1, server.requests("/interface/TeamRankTeacherList.php").size());

		View first = rows.getChildAt(0);
		assertEquals("李老师", ((TextView) first.findViewById(R.id.tvTeacherName)).getText().toString());
		ViewGroup slots = first.findViewById(R.id.layoutTeams);
		// This counts five tvTeam_4 texts anywhere under layoutTeams. The loop below further
		// expects each slot to be a direct child at index 0 to 4.
		assertEquals(5, texts(slots, R.id.tvTeam_4).size());
		String[] names = {"青竹队", "明月队", "梅雪队", "待定", "待定"};
		// status "1" and "0" show a badge; a slot with no team shows none
		int[] badges = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
		for (int i = 0; i < 5; i++) {
			View slot = slots.getChildAt(i);
			assertEquals(names[i], ((TextView) slot.findViewById(R.id.tvTeam_4)).getText().toString());
			assertEquals(badges[i], slot.findViewById(R.id.ivTeam_5).getVisibility());
		}

		activity.findViewById(R.id.tv_right).performClick();
		assertEquals(QTXSN_teamPointsRankListActivity.class.getName(),
			shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pointsRankingShowsAPageAnEntryWithItsTeamsAndScores() {
		StandInServer server = TestSupport.server();
		QTXSN_teamPointsRankListActivity activity = Robolectric.buildActivity(QTXSN_teamPointsRankListActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.vpTeamPointsRankList);
		// Waiting on the shown name count, not the adapter, makes sure both page views have been
		// inflated and bound.
		TestSupport.waitFor(() -> texts(pager, R.id.tvTeamName).size() == 5);
		assertEquals(2, pager.getAdapter().getCount());
		// the name alone, no row number before it; the home page first, by score
		assertEquals("[明月队, 青竹队, 松风队, 梅雪队, 兰舟队]", texts(pager, R.id.tvTeamName).toString());
		// Scores line up with the names above: the home page's 150, 120 and 90, then the away
		// page's 110 and 80. Names are ordered by score within each page, not across pages.
		assertEquals("[150 积分, 120 积分, 90 积分, 110 积分, 80 积分]", texts(pager, R.id.tvTeamPoints).toString());
		assertEquals("[主场下一轮：周六晚八点, 客场下一轮：周日晚八点]", texts(pager, R.id.tvNextText).toString());

		activity.findViewById(R.id.tv_right).performClick();
		assertEquals(QTXSN_teacherActivity.class.getName(),
			shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullToRefreshShowsTheNewScores() {
		StandInServer server = TestSupport.server();
		QTXSN_teamPointsRankListActivity activity = Robolectric.buildActivity(QTXSN_teamPointsRankListActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.vpTeamPointsRankList);
		TestSupport.waitFor(() -> texts(pager, R.id.tvTeamPoints).contains("120 积分"));

		// Team "1" is 青竹队: its score moves from 120 to 200, ahead of 明月队's 150, as the last
		// assertion shows.
		server.setTeamScore("1", "200");
		SwipeRefreshLayout srl = activity.findViewById(R.id.srlContent);
		// The 600 px drag is far enough to start refreshing, as the next assertion checks.
		TeamDetailTest.drag(srl, 600);
		assertTrue(srl.isRefreshing());
		// The widget tells its listener when its spinner animation ends, and Robolectric draws no
		// frames to end it: the test does what that end does.
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
		// Two TeamRankScore requests: the one made at setup and the one the refresh made.
		TestSupport.waitFor(() -> server.requests("/interface/TeamRankScore.php").size() == 2);
		TestSupport.waitFor(() -> texts(pager, R.id.tvTeamPoints).contains("200 积分"));
		assertEquals("[青竹队, 明月队, 松风队, 梅雪队, 兰舟队]", texts(pager, R.id.tvTeamName).toString());
	}
}
