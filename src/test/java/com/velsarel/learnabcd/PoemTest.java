/*
 * Robolectric tests of the letter song screen. assertShows checks the caption, the frame picture
 * and the song id in nowPlayed. It also checks that the player is playing and that btn_police is
 * tagged 0. The tests drive the screen through Next, Prev, the popup letter list, stop and go,
 * pausing and autoplay. A last test starts it as MainActivity, which reads birthdays from a local
 * server.
 */
package com.velsarel.learnabcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The letter songs. */
public class PoemTest extends AppTest {

	private static void assertShows(PoemActivity poem, String caption, int frame, int song) {
		assertEquals(caption, ((TextView) poem.findViewById(R.id.flower_name)).getText().toString());
		assertEquals(frame, shadowOf(((ImageView) poem.findViewById(R.id.img_frames)).getDrawable())
				.getCreatedFromResId());
		assertEquals(song, poem.nowPlayed);
		assertTrue(player(poem).isPlaying());
		// The tag is 0 while a song plays and 1 once it is stopped, as the later tests show.
		assertEquals("0", poem.findViewById(R.id.btn_police).getTag());
	}

	private static MediaPlayer player(PoemActivity poem) {
		// Read by reflection from a private field; it is null after a stop.
		return ReflectionHelpers.getField(poem, "mediaPlayer");
	}

	@Test
	public void homeStartPlaysAppleAndTheListPlaysThePickedLetter() throws Exception {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.start).performClick();
		PoemActivity poem = open(home, PoemActivity.class);
		assertShows(poem, "Apple", R.drawable.apple1, R.raw.a_is_for_apple);

		tap(poem, "Next");
		assertShows(poem, "Bird", R.drawable.bird1, R.raw.b_is_for_bird);

		waitReal(300);
		poem.findViewById(R.id.btn_list).performClick();
		PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's content is a scroll view whose first child holds the rows, one for each of
		// the 26 letters.
		assertEquals(26, ((ViewGroup) ((ViewGroup) list.getContentView()).getChildAt(0)).getChildCount());
		tap(list.getContentView(), "Cat");
		// Picking a row closes the popup and plays that letter.
		assertFalse(list.isShowing());
		assertShows(poem, "Cat", R.drawable.cat1, R.raw.c_is_for_cat);

		checkInfoDialog(poem);
	}

	@Test
	public void nextAndPrevWrapAroundTheAlphabet() {
		PoemActivity poem = Robolectric.buildActivity(PoemActivity.class).setup().get();
		tap(poem, "Prev");
		// Prev from Apple wraps to Zebra, and Next from Zebra wraps back to Apple.
		assertShows(poem, "Zebra", R.drawable.zebra1, R.raw.z_is_for_zebra);
		tap(poem, "Prev");
		assertShows(poem, "Yarn", R.drawable.yarn1, R.raw.y_is_for_yarn);
		tap(poem, "Next");
		tap(poem, "Next");
		assertShows(poem, "Apple", R.drawable.apple1, R.raw.a_is_for_apple);
	}

	@Test
	public void stopGoAndLeavingStopAndReplayTheSameLetter() {
		ActivityController<PoemActivity> controller = Robolectric.buildActivity(PoemActivity.class).setup();
		PoemActivity poem = controller.get();
		View police = poem.findViewById(R.id.btn_police);
		police.performClick();
		assertEquals("1", police.getTag());
		// Stopping clears the player field, and a second click starts the same letter again.
		assertNull(player(poem));
		police.performClick();
		assertShows(poem, "Apple", R.drawable.apple1, R.raw.a_is_for_apple);

		// Pausing the screen stops the song the same way, and resuming replays the letter that was
		// showing.
		controller.pause();
		assertEquals("1", police.getTag());
		assertNull(player(poem));
		controller.resume();
		assertShows(poem, "Apple", R.drawable.apple1, R.raw.a_is_for_apple);
	}

	@Test
	public void autoplayHidesStepButtonsAndAdvancesWhenASongEnds() {
		PoemActivity poem = Robolectric.buildActivity(PoemActivity.class).setup().get();
		tap(poem, "Autoplay");
		assertEquals(View.GONE, poem.findViewById(R.id.btn_next).getVisibility());
		assertEquals(View.GONE, poem.findViewById(R.id.btn_prev).getVisibility());
		// The shadow player plays each sound for SOUND_MS, so idling a little past that ends the
		// song. In autoplay, the end of the song moves on to Bird.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS + 100));
		assertShows(poem, "Bird", R.drawable.bird1, R.raw.b_is_for_bird);

		tap(poem, "Autoplay");
		assertEquals(View.VISIBLE, poem.findViewById(R.id.btn_next).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS + 100));
		// With autoplay off, the end of the song stays on Bird and marks the screen stopped.
		assertEquals(R.raw.b_is_for_bird, poem.nowPlayed);
		assertEquals("1", poem.findViewById(R.id.btn_police).getTag());
	}

	/** Starts the song screen under its other name, and waits until it has handled the server's answer. */
	private static MainActivity startMain() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls at most 100 times, each after 50 ms of real time, until the server's document has
		// been read or a screen has been started for a result.
		for (int i = 0; i < 100 && main.doc == null
				&& shadowOf(main).peekNextStartedActivityForResult() == null; i++) {
			waitReal(50);
		}
		return main;
	}

	@Test
	public void mainActivityStartsPlaysReadsBirthdaysAndOpensNetworkSettingsWhenTheServerFails() throws Exception {
		// The server answers every request with this XML, whose list element is returned by
		// bdayToday.
		HttpServer server = serve("<user_day><bdays><list>Anna</list></bdays></user_day>");
		MainActivity main = startMain();
		server.stop(0);
		assertEquals("Anna", main.bdayToday());
		tap(main, "Next");
		assertEquals("Apple", ((TextView) main.findViewById(R.id.flower_name)).getText().toString());
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(main, "mediaPlayer")).isPlaying());

		// With the server stopped, the request fails and the screen asks for the wireless settings
		// with request code 1.
		ShadowActivity.IntentForResult noNet = shadowOf(startMain()).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, noNet.intent.getAction());
		assertEquals(1, noNet.requestCode);
	}
}
