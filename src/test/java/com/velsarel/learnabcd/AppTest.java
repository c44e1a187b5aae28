package com.velsarel.learnabcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host set-up shared by the screen tests: the sound files play as five-second sounds, and the
 * phone-state permission the manifest asks for is granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final int SOUND_MS = 5000;

	@Before
	public void setUpHost() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Lets real time pass for the app's Timer threads, then runs what they posted. */
	static void waitReal(long ms) throws InterruptedException {
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts a server on the backend's port that gives answer to every request. */
	static HttpServer serve(String answer) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", BackendServer.PORT), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = answer.getBytes();
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Starts the screen that activity opened last, as the system would. */
	static <T extends Activity> T open(Activity activity, Class<T> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		System.out.println("Screen: " + screen.getSimpleName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Opens screen with a button of a new home screen, which closes for it. */
	static <T extends Activity> T openFromHome(int button, Class<T> screen) {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(button).performClick();
		assertTrue(home.isFinishing());
		return open(home, screen);
	}

	/** The Info button opens the help dialog, and its close image closes it. */
	static void checkInfoDialog(Activity activity) {
		tap(activity, "Info");
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		info.findViewById(R.id.imageView_close).performClick();
		assertFalse(info.isShowing());
	}

	/** Taps the view that shows text, as a child would. */
	static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	static void tap(View root, String text) {
		View view = find(root, text);
		assertNotNull("no view shows " + text, view);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
