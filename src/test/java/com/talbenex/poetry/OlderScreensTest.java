package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.shici.utils.PullToRefreshGridView;
import com.talbenex.poetry.activity.CaiCiActity;
import com.talbenex.poetry.activity.GoldShop;
import com.talbenex.poetry.activity.LookActivity;
import com.talbenex.poetry.activity.LookActivity2;
import com.talbenex.poetry.activity.MissionDetail;
import com.talbenex.poetry.activity.Qingchushuju;
import com.talbenex.poetry.activity.StartGame;
import com.talbenex.poetry.activity.StartGame2;
import com.talbenex.poetry.activity.UserCenterActivity;
import com.talbenex.poetry.activity.UserCenterPointsWorkActivity;
import com.talbenex.poetry.activity.UserCenterUserCollectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import poetry.server.StandInServer;

/**
 * The older-version screens that nothing in the app starts: each opens when started directly and
 * shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
	@Before
	public void setUp() {
		TestSupport.server();
		// The older game screens need what the current one needs.
		GamePlay.prepare();
	}

	/** Starts the screen, checks that the view of its layout is shown, and closes it again. */
	private static <T extends Activity> T open(Class<T> screen, Intent intent, int viewId) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		T activity = controller.get();
		assertTrue(screen.getSimpleName(), activity.findViewById(viewId).isShown());
		controller.pause().stop().destroy();
		return activity;
	}

	@Test
	public void gameScreensOpen() {
		open(StartGame.class, new Intent(), R.id.grid);
		open(StartGame2.class, new Intent(), R.id.tv_game_level);
		open(CaiCiActity.class, new Intent(), R.id.bt_standard_model);
	}

	@Test
	public void showScreensOpen() {
		open(LookActivity.class, new Intent(), R.id.pullgridview);
		open(LookActivity2.class, new Intent(), R.id.activity_webview_normal_wv);
	}

	@Test
	public void lookScreenClosesOnBack() {
		LookActivity look = Robolectric.buildActivity(LookActivity.class).setup().get();
		look.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		look.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(look.isFinishing());
	}

	@Test
	public void olderVideoScreenShowsVideosWhenTheTagListFails() {
		StandInServer server = TestSupport.server();
		server.setFailure("ShowTag.php", "标签读取失败");
		LookActivity2 look = Robolectric.buildActivity(LookActivity2.class).setup().get();
		GridView grid = ((PullToRefreshGridView) look.findViewById(R.id.pullgridview)).getRefreshableView();
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 6 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, server.requests("/interface/ShowTag.php").size());
	}

	@Test
	public void userCentreScreensOpen() {
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		centre.findViewById(R.id.rl_user_center_mission_info_0).performClick();
		Intent mission = shadowOf(centre).getNextStartedActivity();
		MissionDetail detail = open(MissionDetail.class, mission, R.id.tv_mission_content);
		assertEquals(centre.getResources().getStringArray(R.array.mission_detail_content_array)[0],
				((TextView) detail.findViewById(R.id.tv_mission_content)).getText().toString());
		open(UserCenterPointsWorkActivity.class, new Intent(), R.id.rv_data);
		open(UserCenterUserCollectionActivity.class, new Intent(), R.id.rv_data);
		// No layout of their own: they open and stay open.
		assertFalse(Robolectric.buildActivity(Qingchushuju.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(GoldShop.class).setup().get().isFinishing());
	}
}
