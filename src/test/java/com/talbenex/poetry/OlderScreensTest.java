package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.shici.model.Guess;
import com.example.shici.utils.CommonUtil;
import com.example.shici.utils.Preference;
import com.example.shici.utils.PullToRefreshGridView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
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
import com.talbenex.poetry.config.GameConfig.EnumGameModel;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		// setup() runs the activity through create, start, resume and visible, so its views can
		// report isShown().
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		T activity = controller.get();
		assertTrue(screen.getSimpleName(), activity.findViewById(viewId).isShown());
		// Torn down before returning, so the next screen in the same test starts alone; the
		// destroyed activity is still returned for checks on its views.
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
		// Both halves of the press are sent, because the platform's back handling acts on the
		// key-up after a tracked key-down.
		look.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		look.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(look.isFinishing());
	}

	@Test
	public void olderVideoScreenShowsVideosWhenTheTagListFails() {
		StandInServer server = TestSupport.server();
		// Every ShowTag.php request now fails with this message.
		server.setFailure("ShowTag.php", "标签读取失败");
		LookActivity2 look = Robolectric.buildActivity(LookActivity2.class).setup().get();
		GridView grid = ((PullToRefreshGridView) look.findViewById(R.id.pullgridview)).getRefreshableView();
		// The wait ends when the grid holds six items and the newest dialog is no longer showing.
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 6 && !ShadowDialog.getLatestDialog().isShowing());
		// The failing tag list is requested twice in all.
		assertEquals(2, server.requests("/interface/ShowTag.php").size());
	}

	@Test
	public void userCentreScreensOpen() {
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// The first mission row starts MissionDetail; its intent is reused to open that screen,
		// which must show the first entry of mission_detail_content_array.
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

	@Test
	public void missionDetailWithoutExtrasShowsItsFallbackText() {
		MissionDetail detail = open(MissionDetail.class, new Intent(), R.id.tv_mission_content);
		assertEquals("内容为空", ((TextView) detail.findViewById(R.id.tv_mission_content)).getText().toString());
		assertEquals("详细", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void startGame2RanksADifficultRunAsDifficult() {
		StandInServer server = TestSupport.server();
		// Difficult mode is passed under the same extra key the game home uses.
		Intent intent = new Intent().putExtra("GAME_MODEL_INTENT_KEY", EnumGameModel.DIFFICULT_MODEL);
		ActivityController<StartGame2> controller = Robolectric.buildActivity(StartGame2.class, intent).setup();
		controller.get().findViewById(R.id.ll_back).performClick();
		// Leaving through back and confirming the exit ends the run before any answer is given.
		dialogView(R.id.bt_dialog_0).performClick(); // exit: the run ends
		TestSupport.waitFor(() -> dialogView(R.id.tv_dialog_3) != null); // its score, after its questions
		// tc is 1 for a difficult run here, the same value the current game screen sends.
		assertEquals("1", server.requests("/interface/Rank.php").get(0).params.get("tc"));
		controller.pause().stop().destroy();
	}

	@Test
	public void startGameHintFillsASlotThatATapClearsAgain() throws Exception {
		// Money is stored as a string preference; 100 covers one 10-gold hint.
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "Money", "100");
		String json = guess(10);
		StartGame game = startGame(json);
		game.findViewById(R.id.hint).performClick();
		dialogView(R.id.bt_dialog_0).performClick(); // one character for 10 gold
		TextView slot = (TextView) game.findViewById(R.id.rightAnswer1);
		assertEquals(CommonUtil.gson.fromJson(json, Guess.class).guess.get(0).rightAnswers[0], slot.getText().toString());
		// 100 - 10 = 90.
		assertEquals("90", ((TextView) game.findViewById(R.id.gold)).getText().toString());
		slot.performClick();
		assertEquals("", slot.getText().toString());
	}

	@Test
	public void startGameHintThatEndsAStageLoadsTheNextLevelWithOneClock() throws Exception {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "Money", "100");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "result", "9"); // at the tenth question
		String json = guess(10);
		StartGame game = startGame(json);
		// One hint per blank fills the tenth question completely, which ends the stage.
		int blanks = CommonUtil.gson.fromJson(json, Guess.class).guess.get(9).rightAnswers.length;
		for (int i = 0; i < blanks; i++) {
			game.findViewById(R.id.hint).performClick();
			dialogView(R.id.bt_dialog_0).performClick();
		}
		// The level preference is a string, raised from 1 to 2.
		assertEquals("2", Preference.GetPreference(game, "level"));
		TextView counter = (TextView) game.findViewById(R.id.counter);
		// One frame first, so the new level's counter is running before its value is read.
		GamePlay.frame();
		int before = Integer.parseInt(counter.getText().toString().replace("s", ""));
		// 50 frames of 20 ms move the clock by one second; one running clock lowers the counter by
		// exactly 1, where two clocks would lower it by 2.
		for (int i = 0; i < 50; i++) {
			GamePlay.frame(); // one second, frame by frame
		}
		assertEquals((before - 1) + "s", counter.getText().toString());
	}

	@Test
	public void startGameSkippingTheLastOfAShortListEndsTheGame() throws Exception {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "Money", "100");
		// With result 1 and a two-question list, the screen starts on the last question.
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "result", "1");
		StartGame game = startGame(guess(2));
		game.findViewById(R.id.hint).performClick();
		// Skipping the last question of the list opens the completion dialog, found by its apply
		// button.
		dialogView(R.id.bt_dialog_1).performClick(); // skip for 50 gold
		assertNotNull("the completion dialog", dialogView(R.id.apply));
	}

	/** The first questions of level 1 as the stand-in server sends them. */
	private static String guess(int count) throws Exception {
		// No difficulty parameter here, unlike GamePlay.question.
		URL url = new URL(TestSupport.server().baseUrl() + "/interface/Guess.php?level=1");
		ObjectNode answer = (ObjectNode) new ObjectMapper().readTree(url);
		// Removes the entry at index count until only the first count remain; a list no longer
		// than count is left whole.
		while (answer.get("guess").size() > count) {
			((ArrayNode) answer.get("guess")).remove(count);
		}
		return answer.toString();
	}

	/** StartGame, handed these questions as its Guess.php request does (its host is no stand-in). */
	private static StartGame startGame(String json) throws Exception {
		StartGame game = Robolectric.buildActivity(StartGame.class).setup().get();
		// Reflection reaches the private handler, so the message lands where the screen's own
		// request result would.
		Field field = StartGame.class.getDeclaredField("mHandler");
		field.setAccessible(true);
		Bundle data = new Bundle();
		data.putString("result", json);
		Message message = ((Handler) field.get(game)).obtainMessage(200);
		message.setData(data);
		message.sendToTarget();
		// One frame delivers the message on the main looper, so the questions are shown when this
		// returns.
		GamePlay.frame();
		return game;
	}

	/** The view with this id in the newest dialog showing that has one, or null. */
	private static View dialogView(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks from newest to oldest and skips dialogs no longer showing, so a closed dialog with
		// the same ids is passed over.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
				return dialogs.get(i).findViewById(id);
			}
		}
		return null;
	}
}
