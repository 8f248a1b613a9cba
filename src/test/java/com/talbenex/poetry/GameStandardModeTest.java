package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.poetry.activity.BaoMingActivity;
import com.talbenex.poetry.activity.PlayGameActivity;
import com.talbenex.poetry.config.BaseConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.GameConfig.EnumGameModel;
import com.talbenex.poetry.model.GuessResponseModel.GuessModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import poetry.server.StandInServer;

/** Standard mode, 10 levels of 10 questions from Guess.php, paid in gold. */
@RunWith(RobolectricTestRunner.class)
public class GameStandardModeTest {
	private StandInServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = TestSupport.server();
		prefs = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Cleared before progress() writes, so keys a test does not seed fall back to what the
		// game uses when a key is absent.
		prefs.edit().clear().commit();
	}

	/**
	 * Level counts from 1 and the question index from 0, so progress(1, 0, g) is the first
	 * question of the game with g gold.
	 */
	private void progress(int level, int index, int gold) {
		prefs.edit().putInt("CAISHICI_GAME_LEVEL_KEY", level).putInt("CAISHICI_GAME_QUESTION_INDEX_KEY", index)
			.putInt("CAISHICI_GAME_GOLD_KEY", gold).commit();
	}

	@Test
	public void rightAndWrongAnswersPayGoldAndProgressIsKept() {
		progress(1, 0, 100);
		GuessModel q0 = GamePlay.question(server, 1, 0, 0);
		PlayGameActivity game = GamePlay.start(EnumGameModel.STANDARD_MODEL).get();
		GamePlay.waitShown(game, q0);
		// get(1) is the screen's request, because question() above made the first Guess.php
		// request.
		assertEquals("1", server.requests("/interface/Guess.php").get(1).params.get("level"));
		assertEquals("0", server.requests("/interface/Guess.php").get(1).params.get("difficulty"));
		assertEquals("第1关", GamePlay.text(game, R.id.tv_game_level));

		GamePlay.tap(game, q0.getRightAnswersArray());
		Dialog right = ShadowDialog.getLatestDialog();
		assertEquals("正确答案：" + String.join("", q0.getRightAnswersArray()), text(right, R.id.tv_dialog_0));
		assertEquals(R.drawable.dialog_title_daduile, shadowOf(((ImageView) right.findViewById(R.id.iv_dialog_0)).getDrawable()).getCreatedFromResId());
		// 100 seeded plus 20 for the right answer.
		assertEquals("120", GamePlay.text(game, R.id.tv_game_gold));
		GamePlay.click(right.findViewById(R.id.bt_dialog_0));

		GuessModel q1 = GamePlay.question(server, 1, 0, 1);
		GamePlay.waitShown(game, q1);
		assertEquals("第2题", GamePlay.text(game, R.id.tv_game_question_index));
		GamePlay.tapWrong(game, q1);
		Dialog wrong = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.dialog_title_cuowu, shadowOf(((ImageView) wrong.findViewById(R.id.iv_dialog_0)).getDrawable()).getCreatedFromResId());
		// A wrong answer costs nothing by itself, so gold is still 120.
		assertEquals("120", GamePlay.text(game, R.id.tv_game_gold));
		GamePlay.click(wrong.findViewById(R.id.bt_dialog_0)); // skip for 50
		GamePlay.waitShown(game, GamePlay.question(server, 1, 0, 2));
		// 120 minus the 50 paid to skip gives 70.
		assertEquals("70", GamePlay.text(game, R.id.tv_game_gold));

		GamePlay.click(game.findViewById(R.id.ll_back));
		// Confirming the exit finishes the screen; the second screen then resumes at index 2 with
		// 70 gold, which shows both values were saved.
		GamePlay.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_0));
		assertTrue(game.isFinishing());
		PlayGameActivity again = GamePlay.start(EnumGameModel.STANDARD_MODEL).get();
		GamePlay.waitShown(again, GamePlay.question(server, 1, 0, 2));
		assertEquals("第3题", GamePlay.text(again, R.id.tv_game_question_index));
		assertEquals("70", GamePlay.text(again, R.id.tv_game_gold));
	}

	@Test
	public void wrongAnswerWithoutFiftyGoldCanOnlyBeRetried() {
		// 40 is below the 50 a skip costs.
		progress(1, 0, 40);
		PlayGameActivity game = GamePlay.start(EnumGameModel.STANDARD_MODEL).get();
		GuessModel q0 = GamePlay.question(server, 1, 0, 0);
		GamePlay.waitShown(game, q0);
		GamePlay.tapWrong(game, q0);
		Dialog wrong = ShadowDialog.getLatestDialog();
		GamePlay.click(wrong.findViewById(R.id.bt_dialog_0));
		assertEquals("金币不足 50", ShadowToast.getTextOfLatestToast());
		assertTrue(wrong.isShowing());
		GamePlay.click(wrong.findViewById(R.id.bt_dialog_1)); // retry
		assertFalse(wrong.isShowing());
		// Retry empties the first answer slot, and the right answer then pays 20: 40 + 20 = 60.
		assertEquals("", GamePlay.slot(game, 0));
		GamePlay.tap(game, q0.getRightAnswersArray());
		assertEquals("60", GamePlay.text(game, R.id.tv_game_gold));
	}

	@Test
	public void hintSellsWhatTheGoldPaysFor() {
		// 10 gold buys exactly one character.
		progress(1, 0, 10);
		PlayGameActivity game = GamePlay.start(EnumGameModel.STANDARD_MODEL).get();
		GuessModel q0 = GamePlay.question(server, 1, 0, 0);
		GamePlay.waitShown(game, q0);
		GamePlay.click(game.findViewById(R.id.bt_game_prompt));
		Dialog prompt = ShadowDialog.getLatestDialog();
		GamePlay.click(prompt.findViewById(R.id.bt_dialog_0)); // one character, 10 gold
		assertEquals(q0.getRightAnswersArray()[0], GamePlay.slot(game, 0));
		assertEquals("0", GamePlay.text(game, R.id.tv_game_gold));

		GamePlay.click(game.findViewById(R.id.bt_game_prompt));
		// The dialog found after the first press is clicked again, which assumes the second press
		// of the prompt button shows that same dialog.
		GamePlay.click(prompt.findViewById(R.id.bt_dialog_0));
		assertEquals("金币不足 10", ShadowToast.getTextOfLatestToast());
		GamePlay.click(prompt.findViewById(R.id.bt_dialog_1));
		assertEquals("金币不足 50", ShadowToast.getTextOfLatestToast());
		assertTrue(prompt.isShowing());

		// Gold is written straight to the preferences while the screen runs; the purchase below
		// succeeding shows the screen reads the stored gold at that moment.
		prefs.edit().putInt("CAISHICI_GAME_GOLD_KEY", 50).commit();
		GamePlay.click(prompt.findViewById(R.id.bt_dialog_1)); // the whole answer, 50 gold, no reward
		Dialog learn = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.dialog_title_xuexiyixia, shadowOf(((ImageView) learn.findViewById(R.id.iv_dialog_0)).getDrawable()).getCreatedFromResId());
		// 50 - 50 = 0: getting the full answer pays no reward for the question.
		assertEquals("0", GamePlay.text(game, R.id.tv_game_gold));
	}

	@Test
	public void finishingALevelPaysItAndRaisesTheLevel() {
		// Index 9 is the last of the ten questions in level 1.
		progress(1, 9, 0);
		PlayGameActivity game = GamePlay.start(EnumGameModel.STANDARD_MODEL).get();
		GuessModel q9 = GamePlay.question(server, 1, 0, 9);
		GamePlay.waitShown(game, q9);
		GamePlay.tap(game, q9.getRightAnswersArray());
		GamePlay.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_0));
		Dialog passed = ShadowDialog.getLatestDialog();
		assertEquals("你获得“童生”称号[奖金100金币]", text(passed, R.id.tv_dialog_0));
		// 0 + 20 for the answer + 100 for the level = 120.
		assertEquals("120", GamePlay.text(game, R.id.tv_game_gold));
		// The raised level is saved before the next-level button is pressed.
		assertEquals(2, prefs.getInt("CAISHICI_GAME_LEVEL_KEY", 0));
		GamePlay.click(passed.findViewById(R.id.bt_dialog_0)); // next level
		GamePlay.waitShown(game, GamePlay.question(server, 2, 0, 0));
		assertEquals("第2关", GamePlay.text(game, R.id.tv_game_level));
		assertEquals("第1题", GamePlay.text(game, R.id.tv_game_question_index));
	}

	@Test
	public void passingTheLastLevelOffersSignUpWhenSwitchedOn() {
		// Level 10 at index 9, the last question of the last level.
		progress(10, 9, 0);
		new BaseConfig(RuntimeEnvironment.getApplication()).setSignUpPageEntranceSwitch(true);
		PlayGameActivity game = GamePlay.start(EnumGameModel.STANDARD_MODEL).get();
		GuessModel q9 = GamePlay.question(server, 10, 0, 9);
		GamePlay.waitShown(game, q9);
		GamePlay.tap(game, q9.getRightAnswersArray());
		GamePlay.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_0));
		Dialog all = ShadowDialog.getLatestDialog();
		assertEquals("“大学士”，已打开报名通道，快来报名吧！", text(all, R.id.tv_dialog_0));
		// 1020 is the 20 for the answer plus 1000 paid for passing the last level.
		assertEquals(1020, prefs.getInt("CAISHICI_GAME_GOLD_KEY", 0));
		assertTrue(prefs.getBoolean("CAISHICI_GAME_PASS_ALL_LEVEL_KEY", false));
		View signUp = all.findViewById(R.id.bt_dialog_0);
		assertEquals(View.VISIBLE, signUp.getVisibility());
		signUp.performClick();
		// The sign-up button starts BaoMingActivity and finishes the game screen.
		assertEquals(BaoMingActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
