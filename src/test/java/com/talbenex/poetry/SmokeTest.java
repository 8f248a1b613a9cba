package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talbenex.poetry.activity.MainActivity;
import com.talbenex.poetry.activity.WelcomeAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import poetry.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void welcomeGoesOnToTheMainScreen() {
		StandInServer server = TestSupport.server();
		WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class).setup().get();
		TestSupport.waitFor(welcome::isFinishing);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
