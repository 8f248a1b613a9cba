package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.poetry.activity.PlayGameActivity;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.GameConfig.EnumGameModel;
import com.talbenex.poetry.model.GuessResponseModel.GuessModel;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import poetry.server.StandInServer;

/** Difficult mode, five lives, a paid jump at the start and the run's rank from Rank.php. */
@RunWith(RobolectricTestRunner.class)
public class GameDifficultModeTest {
	private StandInServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = TestSupport.server();
		prefs = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit() writes at once, so the game started next reads no gold or level left by an
		// earlier test.
		prefs.edit().clear().commit();
	}

	@Test
	public void runSendsItsResultToRankAndShowsTheRank() throws InterruptedException {
		long begin = System.currentTimeMillis();
		GuessModel q0 = GamePlay.question(server, 1, 3, 0);
		PlayGameActivity game = GamePlay.start(EnumGameModel.DIFFICULT_MODEL).get();
		GamePlay.waitShown(game, q0);
		// Index 1 is the screen's request, because GamePlay.question above made the first
		// Guess.php request itself.
		assertEquals("3", server.requests("/interface/Guess.php").get(1).params.get("difficulty"));
		assertEquals(5, hearts(game));

		GamePlay.tap(game, q0.getRightAnswersArray());
		GuessModel q1 = GamePlay.question(server, 1, 3, 1);
		GamePlay.waitShown(game, q1);
		// Gold starts from the cleared preferences at 0, so one right answer shows as 10 in this
		// mode.
		assertEquals("10", GamePlay.text(game, R.id.tv_game_gold));
		assertEquals("第2题", GamePlay.text(game, R.id.tv_game_level));
		// A wrong answer takes one heart, 5 to 4, and opens the five-life error dialog; its first
		// button goes on to the next question.
		GamePlay.tapWrong(game, q1);
		assertEquals(4, hearts(game));
		Dialog wrong = ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.caishici_game_answer_error_5_life), text(wrong, R.id.tv_dialog_0));
		GamePlay.click(wrong.findViewById(R.id.bt_dialog_0));
		GamePlay.waitShown(game, GamePlay.question(server, 1, 3, 2));

		GamePlay.click(game.findViewById(R.id.ll_back));
		// Lets over a second of wall time pass, so the run time sent to Rank.php is at least 1, as
		// checked below.
		Thread.sleep(1100);
		GamePlay.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_0)); // exit: the run ends
		// The score dialog exists once a showing dialog has tv_dialog_3; frame() then lets its
		// show listener fill in the texts.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_3) != null);
		GamePlay.frame();
		Map<String, String> rank = server.requests("/interface/Rank.php").get(0).params;
		assertEquals("10", rank.get("gold"));
		assertEquals("1", rank.get("level"));
		assertEquals("1", rank.get("tc")); // ranked as a difficult run
		int time = Integer.parseInt(rank.get("time"));
		// The upper bound is the whole test's elapsed time in whole seconds, so the check holds
		// however long setup took.
		assertTrue("time " + time, time >= 1 && time <= (System.currentTimeMillis() - begin) / 1000);
		Dialog score = ShadowDialog.getLatestDialog();
		assertEquals("1", text(score, R.id.tv_dialog_3));
		assertEquals("共1次挑战，你排第1名", text(score, R.id.tv_dialog_4));
		// Three questions were seen and one was answered right; 1 of 3 gives the 33% below.
		assertEquals("3", text(score, R.id.tv_dialog_1));
		assertEquals("33%", text(score, R.id.tv_dialog_2));
		// Only the prefix is checked: the minutes part is 0 for a run this short, while the
		// seconds vary.
		assertTrue(text(score, R.id.tv_dialog_0), text(score, R.id.tv_dialog_0).startsWith("0'  "));

		GamePlay.click(score.findViewById(R.id.bt_dialog_1)); // restart at level 1 with five lives
		// The restarted run asks for level 1 again, so the same first question q0 comes back.
		GamePlay.waitShown(game, q0);
		assertEquals(5, hearts(game));
		assertEquals("第1题", GamePlay.text(game, R.id.tv_game_level));
	}

	@Test
	public void lostLivesAreBoughtWithFiveHundredGoldElseTheRunEnds() {
		// Exactly 500 gold, the price of three more lives, so after buying the gold display reads
		// 0.
		prefs.edit().putInt("CAISHICI_GAME_GOLD_KEY", 500).commit();
		PlayGameActivity game = GamePlay.start(EnumGameModel.DIFFICULT_MODEL).get();
		GamePlay.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_1)); // no jump
		for (int i = 0; i < 5; i++) {
			GuessModel q = GamePlay.question(server, 1, 3, i);
			GamePlay.waitShown(game, q);
			GamePlay.tapWrong(game, q);
			// Only the first wrong answer needs its dialog's first button to move on; the waits in
			// the loop show the later ones reach the next question without a click.
			if (i == 0) {
				GamePlay.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_0));
			}
		}
		// After the fifth wrong answer no hearts are left, and the dialog offers three lives for
		// the 500 gold.
		Dialog lifeOver = ShadowDialog.getLatestDialog();
		assertEquals("你可以使用 500 金币，再获得 3次挑战机会", text(lifeOver, R.id.tv_dialog_0));
		GamePlay.click(lifeOver.findViewById(R.id.bt_dialog_0)); // buy
		assertEquals(3, hearts(game));
		assertEquals("0", GamePlay.text(game, R.id.tv_game_gold));
		GuessModel q4 = GamePlay.question(server, 1, 3, 4);
		GamePlay.waitShown(game, q4);
		// Three more wrong answers, at indexes 4, 5 and 6, use up the bought lives; with no gold
		// left the run ends and reports to Rank.php once.
		for (int i = 4; i < 7; i++) {
			GuessModel q = GamePlay.question(server, 1, 3, i);
			GamePlay.waitShown(game, q);
			GamePlay.tapWrong(game, q);
		}
		TestSupport.waitFor(() -> server.requests("/interface/Rank.php").size() == 1);
	}

	@Test
	public void paidJumpOfThirteenStartsAtQuestionFourteen() {
		// The jump on offer is random, 1 to 13 with 1400 gold: the screen is opened until it is 13.
		String jump13 = "偷偷告诉你，你可以使用1300金币，直接从第14题开始哦。";
		String offer = "";
		ActivityController<PlayGameActivity> controller = null;
		// At most 200 screens are opened; each earlier one is torn down first, and the gold is
		// written again so every start sees 1400.
		for (int tries = 0; tries < 200 && !offer.equals(jump13); tries++) {
			if (controller != null) {
				controller.pause().stop().destroy();
			}
			prefs.edit().putInt("CAISHICI_GAME_GOLD_KEY", 1400).commit();
			controller = GamePlay.start(EnumGameModel.DIFFICULT_MODEL);
			offer = text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_0);
		}
		// Fails only if 200 draws never gave 13.
		assertEquals(jump13, offer);
		PlayGameActivity game = controller.get();
		// Question 14 of the run is level 2 at index 3, with ten questions per level: 14 - 10 - 1
		// = 3.
		GuessModel q = GamePlay.question(server, 2, 3, 3);
		GamePlay.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_0));
		GamePlay.waitShown(game, q);
		List<StandInServer.Request> guess = server.requests("/interface/Guess.php");
		assertEquals("2", guess.get(1).params.get("level"));
		assertEquals("第14题", GamePlay.text(game, R.id.tv_game_level));
		// 1400 minus the 1300 paid for the jump leaves 100.
		assertEquals("100", GamePlay.text(game, R.id.tv_game_gold));
	}

	/**
	 * Counts only the children drawn from icon_heart_solid, so hearts shown with any other
	 * drawable do not count toward the lives left.
	 */
	private static int hearts(PlayGameActivity game) {
		ViewGroup life = (ViewGroup) game.findViewById(R.id.ll_game_life);
		int solid = 0;
		for (int i = 0; i < life.getChildCount(); i++) {
			if (shadowOf(((ImageView) life.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.icon_heart_solid) {
				solid++;
			}
		}
		return solid;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
