/*
 * Robolectric tests of the home screen and the options screen. They check that the home pictures
 * alternate on a 500 ms beat and stop once the screen is destroyed, and where each home button
 * leads. They also check when the rate dialog appears across launches, and that the sound and
 * vibration toggles are stored in the default preferences and obeyed by other screens.
 */
package com.velsarel.learnabcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The home screen and the options. */
public class HomeTest extends AppTest {

	/**
	 * Gives the resource id that the view's current drawable was made from, so two moments of the
	 * animation can be compared.
	 */
	private static int picture(HomeScreen home, int id) {
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeButtonsSwapImagesAndOpenTheirScreens() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		int start = picture(home, R.id.start);
		// The main looper's clock is moved on by hand. Each 500 ms step swaps the start picture,
		// so after two steps it is back to the first one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNotEquals(start, picture(home, R.id.start));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(start, picture(home, R.id.start));

		home.findViewById(R.id.start).performClick();
		// Start leaves home open, while Settings finishes it. open also checks that the next
		// started intent names the expected screen.
		assertFalse(home.isFinishing());
		open(home, PoemActivity.class);
		tap(home, "More");
		assertEquals("market://search?q=Example%20Developer", shadowOf(home).getNextStartedActivity().getDataString());
		tap(home, "Like");
		assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));
		tap(home, "Share");
		// Share starts a chooser, so the real share intent is read from its EXTRA_INTENT extra.
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		tap(home, "Settings");
		assertTrue(home.isFinishing());
		open(home, OptionActivity.class);
	}

	@Test
	public void homeImagesStopSwappingOnceTheScreenIsGone() {
		ActivityController<HomeScreen> shown = Robolectric.buildActivity(HomeScreen.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		int start = picture(shown.get(), R.id.start);
		// After destroy, the same 500 ms step must leave the picture unchanged, so the swapping
		// stops with the screen.
		shown.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(start, picture(shown.get(), R.id.start));
	}

	/** Starts the home screen once, and gives the rate dialog it showed, if any. */
	private static Dialog launch() {
		// Counting dialogs before and after keeps a dialog left over from an earlier launch from
		// being taken for this one.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(HomeScreen.class).setup();
		return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
	}

	@Test
	public void rateDialogShowsOnEveryTenthLaunchAfterTheFirstTenUntilRated() {
		// Launches one to ten show nothing, and the eleventh shows the dialog. After later, the
		// twenty-first shows it again. After rate, the rate preference is false and no dialog
		// follows.
		for (int i = 1; i <= 10; i++) {
			assertNull(launch());
		}
		Dialog rate = launch();
		assertTrue(rate.isShowing());
		rate.findViewById(R.id.btnlater).performClick();
		assertFalse(rate.isShowing());
		for (int i = 12; i <= 20; i++) {
			assertNull(launch());
		}
		rate = launch();
		rate.findViewById(R.id.btnrate).performClick();
		assertFalse(rate.isShowing());
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertFalse(preferences.getBoolean("rate", true));
		for (int i = 22; i <= 31; i++) {
			assertNull(launch());
		}
	}

	@Test
	public void optionsShowStoreAndHandOnTheToggles() {
		OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		ToggleButton sound = (ToggleButton) options.findViewById(R.id.toggle_btn_sound);
		ToggleButton vibration = (ToggleButton) options.findViewById(R.id.toggle_btn_vibration);
		// Both toggles start checked, and a click on each stores false under the snd and vbr keys.
		assertTrue(sound.isChecked());
		assertTrue(vibration.isChecked());
		sound.performClick();
		vibration.performClick();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(options);
		assertFalse(preferences.getBoolean("snd", true));
		assertFalse(preferences.getBoolean("vbr", true));

		Result result = Robolectric.buildActivity(Result.class,
				new Intent().putExtra("status", "Comp").putExtra("score", 10)).setup().get();
		// With sound off, a result screen's player is not playing; with vibration off, the image
		// quiz keeps no vibrator.
		assertFalse(((MediaPlayer) ReflectionHelpers.getField(result, "mp")).isPlaying());
		assertNull(Robolectric.buildActivity(ImageQuiz.class).setup().get().mVibrator);

		options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		// A new options screen reads the stored value back, and tapping the text Sound Off turns
		// sound on again.
		assertFalse(((ToggleButton) options.findViewById(R.id.toggle_btn_sound)).isChecked());
		tap(options, "Sound Off");
		assertTrue(preferences.getBoolean("snd", false));
		List<Object> sounds = new ArrayList<Object>();
		// From here on, each data source handed to a player is recorded, so the test can count
		// sounds: Share plays none and Exit plays one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0);
		});
		tap(options, "Share");
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(options).getNextStartedActivity().getAction());
		assertTrue(sounds.isEmpty());
		options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		tap(options, "Exit");
		assertEquals(1, sounds.size());
		open(options, HomeScreen.class);
		options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		// Back, like Exit, leads to the home screen.
		options.onBackPressed();
		open(options, HomeScreen.class);
	}
}
