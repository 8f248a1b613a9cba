/*
 * Starts a standard game with cleared preferences and checks that the speaker icon and the
 * background music are on. It taps the speaker to turn both off. Then it destroys the screen and
 * starts a new one to see that the off state was kept. The music player is read from the sound
 * singleton's gameBGPlayer field, which the new screen's tap must create again.
 */
package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.talbenex.poetry.activity.PlayGameActivity;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.GameConfig.EnumGameModel;
import com.talbenex.poetry.util.GameSoundUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The speaker button switches the music and effects off and on, and the choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class GameSoundTest {
	@Test
	public void speakerSwitchesTheMusicAndIsKept() {
		TestSupport.server();
		// Cleared so sound starts in the on state the first assertions expect, not in a choice
		// saved by another test.
		DefaultSharedPreferenceConfig.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		ActivityController<PlayGameActivity> controller = GamePlay.start(EnumGameModel.STANDARD_MODEL);
		ImageView speaker = (ImageView) controller.get().findViewById(R.id.iv_speaker);
		assertEquals(R.drawable.speaker_on, shadowOf(speaker.getDrawable()).getCreatedFromResId());
		assertTrue(music().isPlaying());

		speaker.performClick();
		assertEquals(R.drawable.speaker_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
		assertFalse(music().isPlaying());
		// The first screen is fully torn down before the second starts, so the second can only
		// learn the choice from what was stored.
		controller.pause().stop().destroy();

		PlayGameActivity again = GamePlay.start(EnumGameModel.STANDARD_MODEL).get();
		speaker = (ImageView) again.findViewById(R.id.iv_speaker);
		assertEquals(R.drawable.speaker_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
		// With sound off, the new screen has no background player at all; the tap below must
		// create one and start it playing.
		assertEquals(null, GameSoundUtil.getInstance(again).gameBGPlayer);
		speaker.performClick();
		assertEquals(R.drawable.speaker_on, shadowOf(speaker.getDrawable()).getCreatedFromResId());
		assertTrue(music().isPlaying());
	}

	private static android.media.MediaPlayer music() {
		return GameSoundUtil.getInstance(RuntimeEnvironment.getApplication()).gameBGPlayer;
	}
}
