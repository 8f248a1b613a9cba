package com.talbenex.poetry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talbenex.poetry.activity.PlayGameActivity;
import com.talbenex.poetry.config.GameConfig;
import com.talbenex.poetry.model.GuessResponseModel;
import com.talbenex.poetry.util.GameSoundUtil;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import poetry.server.StandInServer;

/**
 * Plays the game through its views: reads the question the stand-in server sends for a level (the
 * same answer the game got), waits until the screen shows it and taps the offered characters.
 */
final class GamePlay {
	private GamePlay() {
	}

	/**
	 * Readies a game screen: the sound singleton is dropped first (it keeps the preferences of an
	 * earlier test's application) and every media file plays for an hour. The game's bars animate
	 * without end, so frames run only as the test moves the clock.
	 */
	static void prepare() {
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		GameSoundUtil.getInstance(RuntimeEnvironment.getApplication()).release();
	}

	/** PlayGameActivity as the game home starts it, after prepare(). */
	static ActivityController<PlayGameActivity> start(GameConfig.EnumGameModel model) {
		prepare();
		Intent intent = new Intent().putExtra("GAME_MODEL_INTENT_KEY", model);
		return Robolectric.buildActivity(PlayGameActivity.class, intent).setup();
	}

	/** The question at this index of a level, as the stand-in server sends it. */
	static GuessResponseModel.GuessModel question(StandInServer server, int level, int difficulty, int index) {
		try {
			URL url = new URL(server.baseUrl() + "/interface/Guess.php?level=" + level + "&difficulty=" + difficulty);
			return new ObjectMapper().readValue(url, GuessResponseModel.class).getGuessModelList().get(index);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the screen shows this question (blanks as '_'). */
	static void waitShown(PlayGameActivity game, GuessResponseModel.GuessModel question) {
		String expected = question.getQuestion().replaceAll(" ", "");
		TestSupport.waitFor(() -> expected.equals(shown(game)));
	}

	static String shown(PlayGameActivity game) {
		GridView grid = (GridView) game.findViewById(R.id.gv_game_question);
		StringBuilder text = new StringBuilder();
		Adapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence c = ((TextView) adapter.getView(i, null, grid).findViewById(R.id.sctext)).getText();
			text.append(c.length() == 0 ? "_" : c);
		}
		return text.toString();
	}

	/** Taps each of these characters among the offered ones. */
	static void tap(PlayGameActivity game, String... characters) {
		GridView grid = (GridView) game.findViewById(R.id.gv_game_alternative_answer_word);
		for (String c : characters) {
			int position = offered(game, c);
			assertTrue("not offered: " + c, position >= 0);
			grid.performItemClick(null, position, 0);
		}
		frame();
	}

	/** Taps offered characters that are not the answer, one per blank. */
	static void tapWrong(PlayGameActivity game, GuessResponseModel.GuessModel question) {
		GridView grid = (GridView) game.findViewById(R.id.gv_game_alternative_answer_word);
		int blanks = question.getRightAnswersArray().length;
		for (int i = 0; i < blanks; i++) {
			for (String c : question.getFullAnswersArray()) {
				if (!c.equals(question.getRightAnswersArray()[i])) {
					grid.performItemClick(null, offered(game, c), 0);
					break;
				}
			}
		}
		frame();
	}

	/**
	 * Runs the main looper over one frame: with the Choreographer paused the window's traversal
	 * barrier holds back other messages (a dialog's show listener) until a frame runs.
	 */
	static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Clicks a view and lets the dialogs it shows run their show listeners. */
	static void click(View view) {
		view.performClick();
		frame();
	}

	private static int offered(PlayGameActivity game, String c) {
		GridView grid = (GridView) game.findViewById(R.id.gv_game_alternative_answer_word);
		Adapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (c.equals(((TextView) adapter.getView(i, null, grid).findViewById(R.id.text)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** The text of an answer slot (one per blank). */
	static String slot(PlayGameActivity game, int index) {
		return ((TextView) ((ViewGroup) game.findViewById(R.id.ll_game_answer)).getChildAt(index)).getText().toString();
	}

	static String text(PlayGameActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}
}
