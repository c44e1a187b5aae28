/*
 * Covers the splash screen's loading animation and music, the Terms screen it asks for with
 * request code 5, and the way on to HomeScreen. startSplash builds LaunchActivity, checks that 100
 * ms of main-looper time changes the loading frame and that the static LaunchActivity.mp plays,
 * then waits 3200 ms of real time before callers look at what was started. Agreeing stores
 * "termscode" 1, and a later splash then opens HomeScreen. Disagreeing, or back on Terms, returns
 * RESULT_CANCELED, and the splash finishes without starting anything.
 */
package com.velsarel.learnabcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The splash, the terms, and the way on to the home screen. */
public class StartTest extends AppTest {

	private static int loadingFrame(LaunchActivity splash) {
		int frame = shadowOf(((ImageView) splash.findViewById(R.id.animaterthree_IV)).getDrawable())
				.getCreatedFromResId();
		// The shown frame must be one of the resource ids in mloadingToAnimatetwo.
		assertTrue(IntStream.of(LaunchActivity.mloadingToAnimatetwo).anyMatch(f -> f == frame));
		return frame;
	}

	private LaunchActivity startSplash() throws InterruptedException {
		LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		System.out.println("Screen: LaunchActivity");
		int frame = loadingFrame(splash);
		// Advancing the main looper's clock by 100 ms must move the animation to a different
		// frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNotEquals(frame, loadingFrame(splash));
		assertTrue(LaunchActivity.mp.isPlaying());
		// Real time, not looper time, so work scheduled for three seconds later has run.
		waitReal(3200);
		return splash;
	}

	@Test
	public void firstStartShowsTermsAndAgreeOpensHomeThenLaterStartsGoHome() throws Exception {
		LaunchActivity splash = startSplash();
		ShadowActivity.IntentForResult forTerms = shadowOf(splash).getNextStartedActivityForResult();
		// Request code 5 is how the splash tells the terms result apart.
		assertEquals(5, forTerms.requestCode);
		Terms terms = open(splash, Terms.class);
		assertTrue(((TextView) terms.findViewById(R.id.label_terms_msg)).getText().toString()
				.contains("By selecting agree, you accept terms and conditions."));

		tap(terms, "Agree");
		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		// Robolectric does not route the result back by itself, so the test hands Terms' answer to
		// the splash.
		shadowOf(splash).receiveResult(forTerms.intent, Activity.RESULT_OK, null);
		// "termscode" becomes 1 only after an OK result.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(splash).getInt("termscode", 0));
		open(splash, HomeScreen.class);
		assertTrue(splash.isFinishing());

		// On a second start, "termscode" is already 1, so the splash opens HomeScreen without
		// asking Terms.
		LaunchActivity again = startSplash();
		open(again, HomeScreen.class);
		assertTrue(again.isFinishing());
	}

	@Test
	public void splashTurnedThenLeftWithinThreeSecondsPlaysOneTrackAndOpensNothing() throws Exception {
		ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
		MediaPlayer first = LaunchActivity.mp;
		// recreate rebuilds the activity as a rotation would; the first player must be ended and a
		// new one playing, so only one track sounds.
		splash.recreate();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(LaunchActivity.mp.isPlaying());
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		waitReal(3200);
		// Leaving before three seconds pass means nothing is started, even after the wait.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void disagreeOrBackOnTermsClosesTheApp() throws Exception {
		LaunchActivity splash = startSplash();
		ShadowActivity.IntentForResult forTerms = shadowOf(splash).getNextStartedActivityForResult();
		Terms terms = open(splash, Terms.class);
		tap(terms, "Disagree");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
		shadowOf(splash).receiveResult(forTerms.intent, Activity.RESULT_CANCELED, null);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// A cancelled terms answer leaves no "termscode" key at all.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).contains("termscode"));

		Terms back = Robolectric.buildActivity(Terms.class, new Intent()).setup().get();
		// Sends only the key-down of back.
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}
}
