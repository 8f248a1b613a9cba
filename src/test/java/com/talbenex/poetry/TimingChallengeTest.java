/*
 * Tests the timed challenge's status screen, its reminder alarm and notification, and its rank
 * list against the StandInServer. Before each test, setUp resets the server and clears
 * TimingChanllengesModelUtil's static instance by reflection, so status and questions load afresh;
 * tearDown pauses the status screen so its timer stops. Tests set the challenge window on the
 * server, open the status screen and wait until the once-a-second label shows the expected state.
 * They then tap a button and check the dialog, alarm, started activity or list that follows. Rank
 * rows come from results posted straight to TCRank.php by seedRank.
 */
package com.talbenex.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.poetry.activity.NormalWebViewActivity;
import com.talbenex.poetry.activity.TimingChanllengesMainActivity;
import com.talbenex.poetry.activity.TimingChanllengesRankActivity;
import com.talbenex.poetry.activity.WelcomeAcitivity;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;
import com.talbenex.poetry.util.TimingChanllengesModelUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;

import poetry.server.StandInServer;

/** The timed challenge: status screen, reminder alarm and notification, rank list. */
@RunWith(RobolectricTestRunner.class)
public class TimingChallengeTest {
	private static final String TC = "/interface/TimingChanllenges.php";
	private StandInServer server;
	private Application app;
	/**
	 * Controller of the last status screen opened, kept so tearDown can pause it; it stays null in
	 * tests that open only the rank screen.
	 */
	private ActivityController<TimingChanllengesMainActivity> status;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// The challenge holder is a singleton built on the first test's application: start afresh.
		Field f = TimingChanllengesModelUtil.class.getDeclaredField("timingChanllengesModelUtil");
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void tearDown() {
		if (status != null) {
			status.pause(); // stops the screen's status timer
		}
	}

	private TimingChanllengesMainActivity openStatus(Intent intent) {
		status = Robolectric.buildActivity(TimingChanllengesMainActivity.class, intent).setup();
		return status.get();
	}

	private static Button button(TimingChanllengesMainActivity a, int id) {
		return (Button) a.findViewById(id);
	}

	/** Waits for the once-a-second status label to show this text. */
	private static Button waitForLabel(TimingChanllengesMainActivity a, int text) {
		// bt_0 carries the status label that the screen's timer rewrites.
		Button bt = button(a, R.id.timing_chanllenges_main_buttom_bt_0);
		String want = a.getString(text);
		// contentEquals compares the button's CharSequence by content, whatever its concrete type.
		TestSupport.waitFor(() -> want.contentEquals(bt.getText()));
		return bt;
	}

	private static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * The GET request is sent when the stream is opened, and the body is never read. A null msisdn
	 * leaves the parameter out, which produces the anonymous 佚名 row.
	 */
	private void seedRank(String msisdn, int seconds, int rate) throws Exception {
		// as a finished round sends it (PlayGameActivity: TCRank.php with viewType 1)
		InputStream in = new URL(server.baseUrl() + "/interface/TCRank.php?viewType=1&imei=000000000000000&time="
				+ seconds + "&rightRate=" + rate + (msisdn == null ? "" : "&msisdn=" + msisdn)).openStream();
		in.close();
	}

	@Test
	public void duringTheChallengeTheButtonOpensTheChallengePageWithTheSession() {
		// The test expects the play label, so this window has already begun and not yet ended.
		server.setChallengeMinutes(-10, 50);
		UserInfo user = new UserInfo();
		user.sessionId = server.createSession("u1", "李白", "", "3");
		// The app reads the logged-in user from this cache key, and its sessionId goes into the
		// page URL checked below.
		new MyCacheUtil(app).put("userInfoEntityVersion0", user);

		TimingChanllengesMainActivity a = openStatus(new Intent());
		waitForLabel(a, R.string.common_go_to_play_game).performClick();

		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(NormalWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/h5/index.html?sessionId=" + user.sessionId,
				page.getStringExtra(NormalWebViewActivity.INTENT_KEY_URL));
		assertEquals(a.getString(R.string.common_game_model_3), page.getStringExtra(NormalWebViewActivity.INTENT_KEY_TITLE));
		TextView rule = (TextView) a.findViewById(R.id.timing_chanllenges_main_tv_rule);
		TestSupport.waitFor(() -> rule.getText().toString().startsWith("定时挑战"));
		assertEquals("", server.requests(TC).get(0).params.get("date"));
	}

	@Test
	public void aReminderIsSetOnceAndItsNotificationLeadsBackToTheStatusScreen() throws Exception {
		// A window starting in the future gives the will-notice label, whose tap sets the
		// reminder.
		server.setChallengeMinutes(60, 120);
		TimingChanllengesMainActivity a = openStatus(new Intent());
		waitForLabel(a, R.string.activity_timingChanllengesMain_content_will_notice_1).performClick();
		assertEquals(a.getString(R.string.common_subscribed_success), dialogText(R.id.tv_dialog_0));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The trigger time is the server's begin string, parsed as yyyyMMddHHmmss in the default
		// time zone and given in milliseconds.
		assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").parse(server.challengeBegin()).getTime(), alarm.triggerAtTime);

		// a second tap: the reminder is already set, no second alarm
		waitForLabel(a, R.string.common_has_subscribed).performClick();
		assertEquals(a.getString(R.string.activity_timingChanllengesMain_status_has_remainded), dialogText(R.id.tv_dialog_0));
		assertEquals(1, alarms.getScheduledAlarms().size());

		// the alarm goes off
		alarm.operation.send();
		// Idling delivers the broadcast sent by the alarm's PendingIntent, and its receiver posts
		// notification id 1.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertNotNull(n);
		assertEquals("中华好诗词", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("互动挑战已开始，点击参与", n.extras.getString(Notification.EXTRA_TEXT));

		// tapping it starts the app, which goes on to the status screen
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class, tap).setup().get();
		// The welcome screen finishes itself after starting the next screen, so its finishing
		// marks the hand-over.
		TestSupport.waitFor(welcome::isFinishing);
		assertEquals(TimingChanllengesMainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRankListShowsTheResultsOfTheLoadedChallengeAndRefreshes() throws Exception {
		// Fixed begin and end strings in yyyyMMddHHmmss; the rank screen formats them into the
		// date line checked below.
		server.setChallengeTimes("20240305200000", "20240305213000");
		seedRank("13812345678", 125, 90);
		TimingChanllengesMainActivity a = openStatus(new Intent());
		Button rankButton = button(a, R.id.timing_chanllenges_main_buttom_bt_1);
		// The rank button needs loaded data: until then, bt_1 only shows the no-data dialog, as
		// the failed-fetch test shows.
		waitForLabel(a, R.string.common_is_finished);
		rankButton.performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(TimingChanllengesRankActivity.class.getName(), open.getComponent().getClassName());

		TimingChanllengesRankActivity r = Robolectric.buildActivity(TimingChanllengesRankActivity.class, open).setup().get();
		ListView list = (ListView) r.findViewById(R.id.lv_activity_timing_chanllenges_rank_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("挑战时间：03月05日，20：00－21：30",
				((TextView) r.findViewById(R.id.timing_chanllenges_rank_date_info)).getText().toString());
		assertRow(list, 0, "1", "1381***5678", "2'  5''", "90 %");
		// Index 0 is seedRank's own viewType=1 request; index 1 is the rank screen's fetch, sent
		// with viewType 0.
		assertEquals("0", server.requests("/interface/TCRank.php").get(1).params.get("viewType"));

		// pull to refresh brings in a new result
		seedRank("13900001111", 100, 100);
		SwipeRefreshLayout srl = (SwipeRefreshLayout) r.findViewById(R.id.srl_activity_timing_chanllenges_rank_list);
		// The test waits for the first load to end so that the pull starts a new load.
		TestSupport.waitFor(() -> !srl.isRefreshing());
		pull(srl);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		// 100 % ranks above the earlier 90 %, so the new result takes row 0. Its 100 s is shown as
		// 1'  40''.
		assertRow(list, 0, "1", "1390***1111", "1'  40''", "100 %");
	}

	@Test
	public void theDownloadedQuestionsAreKeptAndCachedForEachLevel() throws Exception {
		server.setChallengeMinutes(-10, 50);
		waitForLabel(openStatus(new Intent()), R.string.common_go_to_play_game);
		// Level 3 holds 10 of the downloaded questions.
		assertEquals(10, TimingChanllengesModelUtil.getInstance().getQuestionByLevel(3).getGuessModelList().size());
		setUp(); // a new start reads the questions from the cache file
		assertEquals(30, TimingChanllengesModelUtil.getInstance().getTimingChanllengesResponseModel().getGuessModelList().size());
	}

	@Test
	public void afterTheFinishTheChallengeIsOver() {
		// Both ends lie in the past, so the label reads finished and a tap shows only the
		// period-finished dialog.
		server.setChallengeMinutes(-120, -60);
		TimingChanllengesMainActivity a = openStatus(new Intent());
		waitForLabel(a, R.string.common_is_finished).performClick();
		assertEquals(a.getString(R.string.activity_timingChanllengesMain_status_curren_period_finished), dialogText(R.id.tv_dialog_1));
		assertTrue(shadowOf(a).getNextStartedActivity() == null);
	}

	@Test
	public void withoutLoginTheChallengePageOpensWithoutASession() {
		server.setChallengeMinutes(-10, 50);
		TimingChanllengesMainActivity a = openStatus(new Intent());
		waitForLabel(a, R.string.common_go_to_play_game).performClick();
		// Without a cached user, the page URL carries no sessionId parameter.
		assertEquals(server.baseUrl() + "/h5/index.html",
				shadowOf(a).getNextStartedActivity().getStringExtra(NormalWebViewActivity.INTENT_KEY_URL));
	}

	@Test
	public void withNoDataTheScreenFetchesAndAFailedFetchClosesIt() {
		server.setFailure("TimingChanllenges.php", "no challenge");
		TimingChanllengesMainActivity a = openStatus(new Intent());
		// While the failing fetch is pending, bt_0 shows the loading dialog and bt_1 the no-data
		// dialog, and neither opens a screen.
		button(a, R.id.timing_chanllenges_main_buttom_bt_0).performClick();
		assertEquals(a.getString(R.string.activity_timingChanllengesMain_status_data_loadding), dialogText(R.id.tv_dialog_1));
		button(a, R.id.timing_chanllenges_main_buttom_bt_1).performClick();
		assertEquals(a.getString(R.string.common_no_data), dialogText(R.id.tv_dialog_1));
		assertTrue(shadowOf(a).getNextStartedActivity() == null);

		// Once the failure arrives, the screen closes with the load-failed toast. The single
		// request shows it made no retry.
		TestSupport.waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.activity_timingChanllengesMain_data_load_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.requests(TC).size());
	}

	@Test
	public void rankRowsAreOnePerPhoneMaskedOrAnonymousWithTheirTimeAndRate() throws Exception {
		// The same phone is seeded twice, yet it gets one row that keeps the first result (125 s,
		// 90 %), not the faster 50 s one.
		seedRank("13812345678", 125, 90);
		seedRank("13812345678", 50, 80);
		seedRank(null, 200, 70);
		seedRank("13900001111", 3700, 60);
		TimingChanllengesRankActivity r = Robolectric.buildActivity(TimingChanllengesRankActivity.class).setup().get();
		ListView list = (ListView) r.findViewById(R.id.lv_activity_timing_chanllenges_rank_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(3, list.getAdapter().getCount());
		// Rows are expected by rate from high to low (90, 70, 60), with the rank number in the
		// first column. 125 s shows as 2'  5'' and the phone as its first four digits, *** and its
		// last four.
		assertRow(list, 0, "1", "1381***5678", "2'  5''", "90 %");
		assertRow(list, 1, "2", "佚名", "3'  20''", "70 %");
		// 3700 s is over an hour, so the time column shows 大于一小时 instead of minutes and seconds.
		assertRow(list, 2, "3", "1390***1111", "大于一小时", "60 %");
	}

	@Test
	public void anEmptyRankListSaysThereIsNoData() {
		// No results are seeded after the server reset, so the screen shows the no-data toast and
		// an empty list.
		TimingChanllengesRankActivity r = Robolectric.buildActivity(TimingChanllengesRankActivity.class).setup().get();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(r.getString(R.string.common_no_data), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) r.findViewById(R.id.lv_activity_timing_chanllenges_rank_list)).getAdapter().getCount());
	}

	/** A pull ends in the layout's refresh listener (its spinner animation does not run here). */
	private static void pull(SwipeRefreshLayout srl) throws Exception {
		// mListener is SwipeRefreshLayout's private field; calling its onRefresh directly skips
		// the spinner animation.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
	}

	private static void assertRow(ListView list, int position, String... texts) {
		// With a null convertView, each call binds a fresh row. texts needs at least four entries,
		// for rank, phone, time and rate.
		View row = list.getAdapter().getView(position, null, list);
		int[] ids = {R.id.timing_chanllenges_rank_list_item_tv_0, R.id.timing_chanllenges_rank_list_item_tv_1,
				R.id.timing_chanllenges_rank_list_item_tv_2, R.id.timing_chanllenges_rank_list_item_tv_3};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
		}
	}
}
