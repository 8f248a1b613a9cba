/*
 * Drives the start path and the main screen under Robolectric against the StandInServer that
 * TestSupport.server() returns. welcome() runs the launcher screen until it finishes and hands
 * back the intent it started, and follow() checks that intent's target class and builds that
 * screen. main() builds MainActivity directly, with the guide marked as seen, and waits until its
 * poem pager has an adapter. Before starting screens, the tests set switches, messages or failures
 * on the server. They then check the stored preferences and config, the views, the files written,
 * the toasts and the requests the server recorded.
 */
package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.talbenex.poetry.activity.BaoMingActivity;
import com.talbenex.poetry.activity.GameMainActivity;
import com.talbenex.poetry.activity.GuideActivity;
import com.talbenex.poetry.activity.MainActivity;
import com.talbenex.poetry.activity.MainActivityBottomMenu;
import com.talbenex.poetry.activity.NormalWebViewActivity;
import com.talbenex.poetry.activity.PlayGameActivity;
import com.talbenex.poetry.activity.QTXSN_mainActivity;
import com.talbenex.poetry.activity.ShareActivity;
import com.talbenex.poetry.activity.ShowVideoActivity;
import com.talbenex.poetry.activity.TimingChanllengesMainActivity;
import com.talbenex.poetry.activity.UserCenterActivity2;
import com.talbenex.poetry.activity.WelcomeAcitivity;
import com.talbenex.poetry.config.BaseConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.util.UniversalImageLoaderUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import poetry.server.StandInServer;

/** The start and the main screen: welcome, push targets, guide, daily poems, save, share, entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {

	/**
	 * The Robolectric application; each test builds its screens, preferences and BaseConfig from
	 * it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The same default preferences the app reads; main() writes the guide version here, and tests
	 * read stored texts and task dates back.
	 */
	private final SharedPreferences prefs = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(app);

	/** Starts the launcher screen with the given intent and returns the screen it goes on to. */
	private static Intent welcome(Intent intent) {
		// setup() runs create, start and resume, so the screen's timer and its requests begin on
		// this line.
		WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class, intent).setup().get();
		// the page stays about 3 s: move the clock on faster than real time
		TestSupport.waitFor(() -> {
			// Each poll moves the main looper clock on 300 ms, so the roughly 3 s stay passes in
			// about ten polls without real sleeping; polling ends once the screen finishes.
			shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
			return welcome.isFinishing();
		});
		// Returns the first intent the welcome screen started, or null if it started none.
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** MainActivity as the welcome screen starts it, with its poems shown; the guide already seen. */
	private MainActivity main() {
		// With a guide version stored, MainActivity starts no GuideActivity;
		// theGuideShowsOnAFirstStartAndNotAgain leaves this key unset.
		prefs.edit().putString(DefaultSharedPreferenceConfig.GUIDE_APP_VERSION, "1.0").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		// The pager gets its adapter once the daily poems arrive; the idle then runs the work
		// still queued on the main looper before the texts are read.
		TestSupport.waitFor(() -> ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static <T extends Activity> T follow(Intent intent, Class<T> expected) {
		// Checks the target by class name before building, so a wrong screen fails as a name
		// mismatch instead of a cast error.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startSavesSwitchesAndCopyThenMainShowsThePoems() {
		// The switch, download path and message 101 set here are expected back from BaseConfig and
		// the preferences after the first start.
		StandInServer server = TestSupport.server();
		server.setSwitch("signupOnff", "1");
		server.setDownloadPath("http://download.example/poetry");
		server.setMsg("101", "daily copy");
		DiskCache pictures = UniversalImageLoaderUtil.getInstance(app).imageLoader.getDiskCache();
		pictures.clear(); // a first start: no start picture cached

		// A plain launcher intent with no push extra must lead to MainActivity.
		MainActivity main = follow(welcome(new Intent(Intent.ACTION_MAIN)), MainActivity.class);
		BaseConfig baseConfig = new BaseConfig(app);
		assertTrue(baseConfig.isSignUpPageEntranceSwitch());
		// Only signupOnff was set, so the all-ads switch reads false.
		assertFalse(baseConfig.isAllADSwitch());
		assertEquals("http://download.example/poetry", baseConfig.getAppDownloadPath());
		assertEquals("daily copy", prefs.getString("101", null));
		// a second start shows the start picture that the first loaded from the stand-in
		String startImage1 = server.baseUrl() + "/uploads/Start.jpg";
		// Waits until the first start has stored the start picture in the image loader's disk
		// cache under its full URL.
		TestSupport.waitFor(() -> pictures.get(startImage1) != null);
		ImageView picture = Robolectric.buildActivity(WelcomeAcitivity.class, new Intent(Intent.ACTION_MAIN)).setup().get().findViewById(R.id.welcome);
		// Waits for a bitmap 64 pixels wide, the width the test expects of the server's start
		// picture, and not a placeholder.
		TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);
		// Only one plain request for the picture: the second start took it from the disk cache
		// instead of downloading it again.
		assertEquals(1, server.requests("/uploads/Start.jpg").stream().filter(r -> !r.params.containsKey("type")).count());

		// The MainActivity built first may still be loading its poems, so the test waits for the
		// adapter again.
		TestSupport.waitFor(() -> ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals(today, text(main, R.id.tv_date));
		// A line break shows the poem text spans more than one line.
		assertTrue(text(main, R.id.tv_poetry).contains("\n"));
		// The first poem request must carry session id "sess" and today's date in the same
		// yyyyMMdd form as the date line.
		StandInServer.Request request = server.requests("/interface/Content.php").get(0);
		assertEquals("sess", request.params.get("sessionid"));
		assertEquals(today, request.params.get("date"));
	}

	@Test
	public void pictureCacheKeepsToItsFileCount() throws Exception {
		DiskCache pictures = UniversalImageLoaderUtil.getInstance(app).imageLoader.getDiskCache();
		pictures.clear();
		// i runs from 0 to 100, so 101 files are saved, one more than the cap of 100; the journal
		// files are left out of the count.
		for (int i = 0; i <= 100; i++) {
			pictures.save("http://pictures.example/" + i + ".png", new ByteArrayInputStream(new byte[] {1}), null);
		}
		// it holds 100 files at most
		TestSupport.waitFor(() -> pictures.getDirectory().list((dir, name) -> !name.startsWith("journal")).length == 100);
	}

	@Test
	public void withBothAdSwitchesOnTheSplashNoAdGoesOn() {
		StandInServer server = TestSupport.server();
		// Both ad switches are on; the first welcome run only fetches and stores them.
		server.setSwitch("welcomeAdOnoff", "1");
		server.setSwitch("adOnoff", "1");
		welcome(new Intent(Intent.ACTION_MAIN));
		BaseConfig baseConfig = new BaseConfig(app);
		assertTrue(baseConfig.isWelcomePageInterstitialAdSwitch() && baseConfig.isAllADSwitch());

		// the next start reads the stored switches and shows the splash, which has no ad
		assertEquals(MainActivity.class.getName(), welcome(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());
	}

	@Test
	public void aPushExtraOpensTheScreenItNames() {
		TestSupport.server();
		// Each row pairs an INTENT_KEY_ACTIVITY_TO_OPEN value with the screen welcome must start:
		// both game models go to PlayGameActivity, both web keys go to NormalWebViewActivity, and
		// an unknown name falls back to MainActivity.
		Object[][] table = {
				{ "activity_daily_poetry_picture", MainActivity.class },
				{ "activity_show_video", ShowVideoActivity.class },
				{ "activity_show_sign_up", BaoMingActivity.class },
				{ "activity_game_model_choice", GameMainActivity.class },
				{ "activity_game_standard_model", PlayGameActivity.class },
				{ "activity_game_difficult_model", PlayGameActivity.class },
				{ "activity_timing_chanllenges_model_index", TimingChanllengesMainActivity.class },
				{ "activity_gold_shop", NormalWebViewActivity.class },
				{ "activity_web_page", NormalWebViewActivity.class },
				{ "no_such_screen", MainActivity.class } };
		for (Object[] row : table) {
			Intent next = welcome(new Intent(Intent.ACTION_MAIN).putExtra("INTENT_KEY_ACTIVITY_TO_OPEN", (String) row[0]));
			// The push name is the assertion message, so a failure names its row.
			assertEquals((String) row[0], ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void aWebPagePushOpensItsUrlAndTitle() {
		StandInServer server = TestSupport.server();
		String url = server.baseUrl() + "/about.html";
		// The URL and title extras ride along with the push extra through the welcome screen to
		// the web page.
		Intent next = welcome(new Intent(Intent.ACTION_MAIN).putExtra("INTENT_KEY_ACTIVITY_TO_OPEN", "activity_web_page")
				.putExtra(NormalWebViewActivity.INTENT_KEY_URL, url).putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, "Rules"));
		NormalWebViewActivity page = follow(next, NormalWebViewActivity.class);
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.activity_webview_normal_wv)).getLastLoadedUrl());
		assertEquals("Rules", text(page, R.id.tv_title));
	}

	@Test
	public void theGuideShowsOnAFirstStartAndNotAgain() {
		TestSupport.server();
		// No guide version is stored in this test, so the first MainActivity starts GuideActivity.
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		GuideActivity guide = follow(shadowOf(first).getNextStartedActivity(), GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.vp_guid)).setCurrentItem(2);
		// The enter button is clicked with the pager on item 2.
		guide.findViewById(R.id.bt_guide_enter).performClick();
		assertTrue(guide.isFinishing());

		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking enter stored the guide as seen, so the second MainActivity starts nothing.
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void longPressThenSaveWritesAPictureWithAndWithoutThePoem() throws Exception {
		TestSupport.server();
		// Write permission and a mounted external storage let the save write into the public
		// Pictures directory, whose files the loop counts.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		MainActivity main = main();
		byte[][] saved = new byte[2][];
		for (int i = 0; i < 2; i++) {
			View page = main.findViewById(R.id.layout_gesture);
			long down = SystemClock.uptimeMillis();
			// The press is held for one second of looper time before the up event, which makes it
			// a long press that opens MainActivityBottomMenu for a result.
			page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			page.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));

			Intent menuIntent = shadowOf(main).getNextStartedActivityForResult().intent;
			MainActivityBottomMenu menu = follow(menuIntent, MainActivityBottomMenu.class);
			// On the second pass the poem toggle is clicked first, so that picture is saved
			// without the poem.
			if (i == 1) {
				menu.findViewById(R.id.tv_main_save_img_save_poetry).performClick(); // without the poem
			}
			menu.findViewById(R.id.iv_main_save_img_function).performClick();
			assertTrue(menu.isFinishing());
			// The menu's result is handed back to MainActivity by hand; the saved file and the
			// toast are checked only after this.
			shadowOf(main).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());

			File[] files = pictures.listFiles();
			// Each pass adds one file; the sort is relied on to put this pass's file at index i.
			assertEquals(i + 1, files.length);
			Arrays.sort(files);
			saved[i] = Files.readAllBytes(files[i].toPath());
			assertEquals(app.getString(R.string.main_activity_pic_has_saved), ShadowToast.getTextOfLatestToast());
			// The poem area on screen stays visible even when the poem was left out of the
			// picture.
			assertEquals(View.VISIBLE, main.findViewById(R.id.layout_poetry_area).getVisibility());
		}
		assertFalse("the poem was hidden for the second picture", Arrays.equals(saved[0], saved[1]));
	}

	@Test
	public void shareOpensShareActivityAndCompletesThroughTheShareStandIn() {
		TestSupport.server();
		// Removing any stored Weibo account makes the share start from a logged-out state.
		ShareSDK.getPlatform(app, SinaWeibo.NAME).removeAccount(true);
		MainActivity main = main();
		main.findViewById(R.id.bt_share).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertTrue(new File(intent.getStringExtra(ShareActivity.SHARE_NATIVE_IMAGE_PATH_KEY)).isFile());
		// The share text must end with the download path stored in BaseConfig.
		assertTrue(intent.getStringExtra(ShareActivity.SHARE_CONTENT_KEY).endsWith(new BaseConfig(app).getAppDownloadPath()));

		ShareActivity share = follow(intent, ShareActivity.class);
		// tv_right sends the share, and the screen finishes while sharing goes on in the
		// background.
		share.findViewById(R.id.tv_right).performClick();
		TestSupport.waitFor(share::isFinishing);
		assertEquals(app.getString(R.string.share_activity_in_background_sharing), ShadowToast.getTextOfLatestToast());
		// A share records today's date in yyyyMMdd under the MISSION_0 date key.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), prefs.getString(DefaultSharedPreferenceConfig.MISSION_0_DATE, null));
	}

	@Test
	public void eachEntryOpensItsScreenTheSignUpOnlyWithItsSwitchOn() {
		StandInServer server = TestSupport.server();
		MainActivity main = main();
		// Parallel arrays: button i must start screen i.
		int[] buttons = { R.id.bt_game, R.id.bt_video, R.id.bt_qtxsn, R.id.bt_user_center };
		Class<?>[] screens = { GameMainActivity.class, ShowVideoActivity.class, QTXSN_mainActivity.class, UserCenterActivity2.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Without the switch set, the sign-up button is gone.
		assertEquals(View.GONE, main.findViewById(R.id.bt_sign_up).getVisibility());

		// A MainActivity built after the switch is turned on shows the sign-up button.
		new BaseConfig(app).setSignUpPageEntranceSwitch(true);
		MainActivity withSignUp = main();
		withSignUp.findViewById(R.id.bt_sign_up).performClick();
		BaoMingActivity signUp = follow(shadowOf(withSignUp).getNextStartedActivity(), BaoMingActivity.class);
		// the placeholder is a plain BitmapDrawable; the stand-in's picture is Glide's own
		TestSupport.waitFor(() -> !(((ImageView) signUp.findViewById(R.id.iv_sign_up)).getDrawable() instanceof BitmapDrawable));
		signUp.findViewById(R.id.bt_share).performClick();
		Intent share = shadowOf(signUp).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// Sharing from the sign-up page passes the server's Register.jpg URL as the image.
		assertEquals(server.baseUrl() + "/uploads/Register.jpg", share.getStringExtra(ShareActivity.SHARE_IMAGE_URL_KEY));
	}

	@Test
	public void whenTheRequestFailsTheCachedPoemsShow() {
		StandInServer server = TestSupport.server();
		String poem = text(main(), R.id.tv_poetry);
		// The first main() has already shown and cached the poem; after this, Content.php requests
		// fail.
		server.setFailure("Content.php", "down");
		MainActivity again = main();
		// The second main() still asks the server, for two requests in all, and falls back to the
		// cached text.
		assertEquals(2, server.requests("/interface/Content.php").size());
		assertEquals(poem, text(again, R.id.tv_poetry));
	}
}
