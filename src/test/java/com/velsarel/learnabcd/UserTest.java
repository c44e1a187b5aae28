/*
 * Runs the UserInfo form, dbManager, Internet, the screens' crash handler and Fillsounds against a
 * BackendServer on BackendServer.PORT, started before each test and stopped after. The telephony
 * service reports the fixed IMEI, which the tests also use to query the server's url_user_day.
 * save fills in the form, taps Save, and polls while a dialog is showing, so the test can then
 * read the result code the form finished with. The codes checked are RESULT_OK when the server
 * saves, 111 when the server is down, 404 for any other answer, and RESULT_CANCELED for Skip or
 * back.
 */
package com.velsarel.learnabcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;
import com.velsarel.common.Fillsounds;
import com.velsarel.common.Internet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user form against the backend replacement, and the shared parts. */
public class UserTest extends AppTest {
	private static final String IMEI = "356938035643809";
	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		// The shadow makes the app's TelephonyManager report IMEI as its device id.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		// A new server each test, so its in-memory users and visits start empty.
		server = new BackendServer(BackendServer.PORT);
		server.start();
	}

	@After
	public void stopServer() {
		// Frees the port for the next test's server.
		server.stop();
	}

	/**
	 * The "src" extra picks the form's layout: 1 hides layout_save, 2 hides layout_saveskip.
	 */
	private static UserInfo form(int src) {
		return Robolectric.buildActivity(UserInfo.class, new Intent().putExtra("src", src)).setup().get();
	}

	private static String text(UserInfo form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}

	/** Fills the form, taps Save and waits for the answer of the server, if it asks one. */
	private static void save(UserInfo form, String name, String bdate) throws InterruptedException {
		((EditText) form.findViewById(R.id.UserName)).setText(name);
		((EditText) form.findViewById(R.id.et_bdate)).setText(bdate);
		tap(form, "Save");
		// Polls at most 100 × 50 ms, about 5 s, while a dialog is showing and the form has not
		// finished. With no dialog, e.g. after a validation toast, it stops at once.
		for (int i = 0; i < 100 && !form.isFinishing() && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(); i++) {
			waitReal(50);
		}
		waitReal(50);
	}

	@Test
	public void savedFormEndsOkAndTheServerKeepsTheUser() throws Exception {
		dbManager db = new dbManager(RuntimeEnvironment.getApplication());
		db.open();
		db.insertUser(IMEI, "IN");
		db.close();
		SQLiteDatabase stored = RuntimeEnvironment.getApplication().openOrCreateDatabase("learnabcd.db", 0, null);
		// Sets name and date on every user row; after one insert, that is just this row.
		stored.execSQL("UPDATE user SET uname = ?, bdate = ?", new Object[] { "Anna", "2010-3-5" });
		stored.close();
		UserInfo form = form(2);
		assertEquals(View.GONE, form.findViewById(R.id.layout_saveskip).getVisibility());
		assertEquals("Anna", text(form, R.id.UserName));
		assertEquals("2010-3-5", text(form, R.id.et_bdate));

		// Non-ASCII letters check the name reaches the server intact; the server decodes in the
		// request's declared charset, or UTF-8 when none is declared.
		save(form, "Zoë Åberg", "2011-4-6");
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("Zoë Åberg", shadowOf(form).getResultIntent().getStringExtra("name"));
		assertEquals("2011-4-6", shadowOf(form).getResultIntent().getStringExtra("bdate"));
		// user_day answers with the visitor's uname, so finding it there proves the save.
		String day = Internet.justRequest(form.getString(R.string.url_user_day) + "?IMEI=" + IMEI);
		assertTrue(day, day.contains("<uname>Zoë Åberg</uname>"));
	}

	@Test
	public void saveRefusesEachBadFieldWithItsMessage() throws Exception {
		UserInfo form = form(1);
		assertEquals(View.GONE, form.findViewById(R.id.layout_save).getVisibility());
		// Each case breaks one rule: empty name, 51 characters, a digit, and "Annnna" with four
		// n's in a row. The second message ends with a space that must match.
		String[][] cases = { { "", "2010-3-5", "Please Enter Your Name and Birthdate" },
				{ "A".repeat(51), "2010-3-5", "Please enter name in short " },
				{ "Anna3", "2010-3-5", "Special Characters or Digits are not allowed in name" },
				{ "Annnna", "2010-3-5", "Too many repeat characters in name" } };
		for (String[] c : cases) {
			save(form, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// The form stays open after each refusal.
			assertFalse(form.isFinishing());
		}
	}

	/** Picks day in the birthday picker and confirms it. */
	private static void pick(UserInfo form, Calendar day) {
		form.findViewById(R.id.et_bdate).performClick();
		// Clicking the date field must open a DatePickerDialog, which is the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the date listener run and post its toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theDatePickerRefusesAFutureDate() {
		UserInfo form = form(1);
		Calendar day = Calendar.getInstance();
		// Tomorrow is a future date, so the field must stay empty; either toast prefix is
		// accepted.
		day.add(Calendar.DAY_OF_MONTH, 1);
		pick(form, day);
		assertEquals("", text(form, R.id.et_bdate));
		assertTrue(ShadowToast.getTextOfLatestToast().matches("(Invalid Birth|Birth month).*"));
		// Back to today, which is accepted. The field reads year-month-day, with a 1-based,
		// unpadded month and day, e.g. 5 March 2010 as 2010-3-5.
		day.add(Calendar.DAY_OF_MONTH, -1);
		pick(form, day);
		assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-"
				+ day.get(Calendar.DAY_OF_MONTH), text(form, R.id.et_bdate));
	}

	@Test
	public void failedServerOtherAnswerNoNetworkAndSkipEachEndTheirWay() throws Exception {
		// With the server stopped, the form must finish with 111.
		server.stop();
		UserInfo form = form(1);
		save(form, "Anna", "2010-3-5");
		assertEquals(111, shadowOf(form).getResultCode());

		// A server answering any status other than save makes the form finish with 404.
		HttpServer other = serve("<response><status>error</status></response>");
		form = form(1);
		save(form, "Anna", "2010-3-5");
		other.stop(0);
		assertEquals(404, shadowOf(form).getResultCode());

		// With no active network, the form only toasts and stays open.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		form = form(1);
		save(form, "Anna", "2010-3-5");
		assertEquals("Internet access not available", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		tap(form, "Skip");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
		form = form(2);
		form.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
	}

	@Test
	public void dbManagerKeepsTheUserAndTheUpdatesSeen() {
		dbManager db = new dbManager(RuntimeEnvironment.getApplication());
		db.open();
		// A fresh database has no IMEI, and getSkipped gives 0.
		assertNull(db.getIMEI());
		assertEquals(0, db.getSkipped());
		db.insertUser(IMEI, "IN");
		assertEquals(IMEI, db.getIMEI());
		assertEquals("IN", db.getUserCountry());
		assertNull(db.getUserName());
		assertEquals(0, db.getSync());
		// The first call for (1, 2, false) is false, and the repeat is true. Passing true as the
		// third argument, or a different second argument, gives false.
		assertFalse(db.isSeenUpdate(1, 2, false));
		assertTrue(db.isSeenUpdate(1, 2, false));
		assertFalse(db.isSeenUpdate(1, 2, true));
		assertFalse(db.isSeenUpdate(1, 3, false));
		db.close();
	}

	@Test
	public void internetPostsAndGetsTheAnswerOrF() {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("code", "uupdate"));
		form.add(new BasicNameValuePair("IMEI", IMEI));
		form.add(new BasicNameValuePair("uname", "Anna"));
		form.add(new BasicNameValuePair("bdate", "2010-3-5"));
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("<response><status>save</status></response>",
				Internet.serverRequest(app.getString(R.string.url_save_user), form));
		assertTrue(Internet.justRequest(app.getString(R.string.url_user_day) + "?IMEI=" + IMEI)
				.contains("<uname>Anna</uname>"));
		server.stop();
		// With the server down, both kinds of request return "F".
		assertEquals("F", Internet.serverRequest(app.getString(R.string.url_save_user), form));
		assertEquals("F", Internet.justRequest(app.getString(R.string.url_user_day)));
	}

	@Test
	public void crashHandlerOfEachScreenHandsTheCrashOnOnce() {
		List<Throwable> handed = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Throwables handed on are collected instead of going to the previous handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed.add(e));
		try {
			Robolectric.buildActivity(Terms.class, new Intent()).setup();
			// Two screens set up, yet the crash must arrive exactly once, not once per screen.
			Robolectric.buildActivity(Terms.class, new Intent()).setup();
			Throwable crash = new IllegalStateException("crash");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(List.of(crash), handed);
		} finally {
			// Puts back the earlier handler so later tests are unaffected.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void fillsoundsPlaysTheLetterAsked() {
		Fillsounds sounds = new Fillsounds(RuntimeEnvironment.getApplication());
		sounds.fillsound(RuntimeEnvironment.getApplication());
		// Index 2 must play the C sound and not A's.
		sounds.playanimalsound(2);
		assertTrue(shadowOf(sounds.sounds).wasResourcePlayed(R.raw.c_is_for_cat));
		assertFalse(shadowOf(sounds.sounds).wasResourcePlayed(R.raw.a_is_for_apple));
	}
}
