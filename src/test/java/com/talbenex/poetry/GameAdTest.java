package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.talbenex.poetry.activity.PlayGameActivity;
import com.talbenex.poetry.config.BaseConfig;
import com.talbenex.poetry.config.GameConfig.EnumGameModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import poetry.server.StandInServer;

/** The banner comes from GDT in China and from AdMob elsewhere; no ad comes, the game goes on. */
@RunWith(RobolectricTestRunner.class)
public class GameAdTest {
	@Test
	public void admobBannerOutsideChina() {
		assertBannerIs(com.google.android.gms.ads.AdView.class);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void gdtBannerInChinaWithTheAdSwitchOn() {
		// Written before assertBannerIs starts the activity, so the started screen sees the switch
		// on.
		new BaseConfig(RuntimeEnvironment.getApplication()).setAllADSwitch(true);
		assertBannerIs(com.qq.e.ads.banner.BannerView.class);
	}

	private static void assertBannerIs(Class<?> banner) {
		StandInServer server = TestSupport.server();
		PlayGameActivity game = GamePlay.start(EnumGameModel.STANDARD_MODEL).get();
		GamePlay.waitShown(game, GamePlay.question(server, 1, 0, 0));
		ViewGroup slot = (ViewGroup) game.findViewById(R.id.rl_ad_banner);
		assertEquals(1, slot.getChildCount());
		assertTrue(banner.isInstance(slot.getChildAt(0)));
		// No children means the banner holds no ad, while the question above was still shown.
		assertEquals(0, ((ViewGroup) slot.getChildAt(0)).getChildCount());
	}
}
