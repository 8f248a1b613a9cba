/*
 * Tests the poem submission form. A valid poem, description and photo reach the StandInServer's
 * submissions; too short a poem or too small a photo is refused without a request. A form opened
 * with no cached user sends the user to login and submits with the session cached on return.
 * open() creates a session, caches its user and builds the form before each test. pick() answers
 * the photo picker with a PNG of the given size, and submit() fills in the poem and taps submit.
 */
package com.talbenex.poetry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lling.photopicker.PhotoPickerActivity;
import com.talbenex.poetry.activity.PoertySubmissionActivity;
import com.talbenex.poetry.activity.UserLoginActivity;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import poetry.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserSubmissionTest {
	private StandInServer server;
	private String sessionId;
	private PoertySubmissionActivity form;

	@Before
	public void open() {
		server = TestSupport.server();
		UserInfo user = new UserInfo();
		// The chained assignment keeps the session id for the assertions on the sent submission.
		user.sessionId = sessionId = server.createSession("30003", "杜甫", "", "2");
		new MyCacheUtil(RuntimeEnvironment.getApplication()).put("userInfoEntityVersion0", user);
		form = Robolectric.buildActivity(PoertySubmissionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PoertySubmissionActivity.class)).setup().get();
	}

	/** Taps the picture and answers the picker's request with a w x h PNG, as the picker returns it. */
	private File pick(int w, int h) throws IOException {
		form.findViewById(R.id.iv_pic).performClick();
		// Tapping the picture starts the picker for a result, allowing at most one photo.
		ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(1, picker.intent.getIntExtra("max_num", 0));
		File file = new File(form.getCacheDir(), w + "x" + h + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless; quality 0 only makes the test image small (Robolectric writes it unpacked at 100)
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
		}
		ArrayList<String> paths = new ArrayList<>();
		paths.add(file.getPath());
		// The chosen path goes back in a list under picker_result, the extra the form reads on
		// RESULT_OK.
		shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
		return file;
	}

	private void submit(String poem) {
		((TextView) form.findViewById(R.id.et_poetry)).setText(poem);
		form.findViewById(R.id.bt_submit).performClick();
	}

	@Test
	public void aGoodFormReachesTheStandIn() throws IOException {
		((TextView) form.findViewById(R.id.et_description)).setText("春日所见");
		File photo = pick(640, 1136);
		submit("春眠不觉晓");
		// The alert's message turns into the success text once the server has answered.
		TestSupport.waitFor(() -> "投稿成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		StandInServer.Submission sent = server.submissions().get(0);
		assertEquals(sessionId, sent.sessionId);
		assertEquals("春眠不觉晓", sent.poetry);
		assertEquals("春日所见", sent.message);
		// Byte-for-byte equality: the upload is the file as written, not a re-encoded copy.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), sent.photo);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The button labelled common_user_exit closes the form.
		UserCenterTest.button((ViewGroup) shadowOf(alert).getView(), form.getString(R.string.common_user_exit)).performClick();
		assertTrue(form.isFinishing());
	}

	@Test
	public void aShortPoemAndASmallPhotoAreRefused() throws IOException {
		pick(640, 1136);
		submit("春眠不");
		// Three characters fall below the four-character minimum.
		assertEquals("诗句不得少于4个字", ShadowToast.getTextOfLatestToast());
		pick(320, 568);
		submit("春眠不觉晓");
		// The refusal names the picked size, 320*568, against the required 640*1136.
		assertEquals("您的配图尺寸为：320*568,要求不得小于640*1136", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests("/interface/PoertySubmission.php").isEmpty());
	}

	@Test
	public void aLoginMadeFromTheFormIsUsedOnSubmit() throws IOException {
		MyCacheUtil cache = new MyCacheUtil(RuntimeEnvironment.getApplication());
		UserInfo user = (UserInfo) cache.getAsObject("userInfoEntityVersion0");
		// The user is stashed and removed, so this new form opens logged out and starts the login
		// screen.
		cache.remove("userInfoEntityVersion0");
		ActivityController<PoertySubmissionActivity> controller = Robolectric.buildActivity(PoertySubmissionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PoertySubmissionActivity.class)).setup();
		form = controller.get();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// Pause and stop, then restart and resume, follow the lifecycle of leaving for the login
		// screen and coming back.
		controller.pause().stop();
		cache.put("userInfoEntityVersion0", user); // the login screen caches the user, then closes
		controller.restart().resume();
		pick(640, 1136);
		submit("春眠不觉晓");
		// The first recorded submission carries the session cached while the form was stopped.
		TestSupport.waitFor(() -> !server.submissions().isEmpty());
		assertEquals(sessionId, server.submissions().get(0).sessionId);
	}
}
