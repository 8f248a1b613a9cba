/*
 * Seeds the preferences with level 3, question index 4 and the all-levels-passed flag. It then
 * opens the game home and checks the record text and the standard button's image. Next it clicks
 * each entry button in turn and reads the next started activity from the shadow. For each, it
 * checks the target class and the extra that matters for that entry.
 */
package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.talbenex.poetry.activity.GameMainActivity;
import com.talbenex.poetry.activity.NormalWebViewActivity;
import com.talbenex.poetry.activity.PlayGameActivity;
import com.talbenex.poetry.activity.TimingChanllengesMainActivity;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import poetry.server.StandInServer;

/** The game home shows the saved progress and opens the modes, the gift shop and the rules. */
@RunWith(RobolectricTestRunner.class)
public class GameHomeTest {
	@Test
	public void showsProgressAndOpensEveryEntry() {
		StandInServer server = TestSupport.server();
		SharedPreferences prefs = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// For these stored values of 3 and 4, the record is expected to end with level 2 and index
		// 4.
		prefs.edit().putInt("CAISHICI_GAME_LEVEL_KEY", 3).putInt("CAISHICI_GAME_QUESTION_INDEX_KEY", 4)
			.putBoolean("CAISHICI_GAME_PASS_ALL_LEVEL_KEY", true).commit();
		GameMainActivity home = Robolectric.buildActivity(GameMainActivity.class).setup().get();
		String record = ((TextView) home.findViewById(R.id.tv_record)).getText().toString();
		assertTrue(record, record.startsWith(home.getString(R.string.activity_game_home_has_pass_all_level_1) + "\n"));
		assertTrue(record, record.endsWith(String.format(home.getString(R.string.caishici_game_now_level_game_index), 2, 4)));
		// With progress stored, the standard button is expected to carry the bt_jixuyouxi
		// background.
		assertEquals(R.drawable.bt_jixuyouxi, shadowOf(home.findViewById(R.id.bt_standard_model).getBackground()).getCreatedFromResId());

		// Each click queues one started intent and next() takes them in order, so every click must
		// be followed by its own check before the next click.
		home.findViewById(R.id.bt_standard_model).performClick();
		assertEquals(GameConfig.EnumGameModel.STANDARD_MODEL, next(home, PlayGameActivity.class).getSerializableExtra("GAME_MODEL_INTENT_KEY"));
		home.findViewById(R.id.bt_difficult_model).performClick();
		assertEquals(GameConfig.EnumGameModel.DIFFICULT_MODEL, next(home, PlayGameActivity.class).getSerializableExtra("GAME_MODEL_INTENT_KEY"));
		home.findViewById(R.id.bt_timing_chanllenges_model).performClick();
		next(home, TimingChanllengesMainActivity.class);
		home.findViewById(R.id.bt_gold_shop).performClick();
		assertEquals(home.getString(R.string.gift_shop_activity_title),
			next(home, NormalWebViewActivity.class).getStringExtra(NormalWebViewActivity.INTENT_KEY_TITLE));
		home.findViewById(R.id.bt_rules).performClick();
		assertEquals(server.baseUrl() + "/about.html", next(home, NormalWebViewActivity.class).getStringExtra(NormalWebViewActivity.INTENT_KEY_URL));
	}

	/**
	 * Pops the next started intent and asserts its component class; if a click started nothing,
	 * the shadow returns null and this fails with a NullPointerException.
	 */
	private static Intent next(Activity activity, Class<?> target) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(target.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
