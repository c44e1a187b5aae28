package com.velsarel.learnabcd;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.velsarel.common.CustomizedExceptionHandler;

import java.io.OutputStream;

/**
 * This class has toggle button for sound and vibration. Also it provides functionality for sharing the application.
 *
 */
public class OptionActivity extends Activity implements MediaPlayer.OnCompletionListener {
	/** The Activity. */
	Activity activity;
	/** The button exitdbtn. */
	Button exitdbtn;
	/** The intent helpIntent. */
	Intent helpIntent;
	/** The object PhoneStateListener callStateListener. */
	PhoneStateListener callStateListener;
	/**The Object of TelephonyManager. */
	TelephonyManager tMgr;
	/**The Object of ToggleButton. */
	ToggleButton toggleBtn_sound, toggleBtn_vibration;
	/**The boolean variable for Vibration. */
	boolean vibrate;
	/** The Object of Intent. */
	Intent NoNetIntent;
	/** The boolean variable for Sound. */
	boolean sound;
	/**The Object of MediaPlayer. */
	MediaPlayer mp;
	/** The Object of SharedPreferences. */
	SharedPreferences preferences;
	/** The Object of Editor. */
	SharedPreferences.Editor editor;

	/**
	 * {@inheritDoc}
	 *
	 * Sets up the option screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_btn);

		// Installing Customized Exception Handler
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		activity = this;
		exitdbtn = (Button) findViewById(R.id.btn_exit);
		toggleBtn_sound = (ToggleButton) findViewById(R.id.toggle_btn_sound);
		toggleBtn_vibration = (ToggleButton) findViewById(R.id.toggle_btn_vibration);
		tMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// These puts are never committed, and the toggle methods replace editor with a fresh one,
		// so the stored values and the checks below are not changed by them.
		editor = preferences.edit();
		editor.putBoolean("snd", true);
		editor.putBoolean("vbr", true);

		// A missing key counts as on, the same default MissingNumber uses.
		sound = preferences.getBoolean("snd", true);
		if (preferences.getBoolean("snd", true)) {
			toggleBtn_sound.setChecked(true);
		} else {
			toggleBtn_sound.setChecked(false);
		}
		if (preferences.getBoolean("vbr", true)) {
			toggleBtn_vibration.setChecked(true);
		} else {
			toggleBtn_vibration.setChecked(false);
		}
	}

	/* ON SOUND ON OFF */
	/**
	 * Method for toggle sound button.
	 */
	public void toggle_sound(View v) {
		editor = preferences.edit();

		if (toggleBtn_sound.isChecked()) {
			editor.putBoolean("snd", true);
		} else {
			editor.putBoolean("snd", false);
		}
		// commit writes the value synchronously; MissingNumber reads it in onCreate, so a change
		// applies from the next quiz start.
		editor.commit();
	}

	/* ON VIBRATION ON OFF */

	/**
	 * Method for toggle vibration button.
	 *
	 */
	public void toggle_vibration(View v) {
		editor = preferences.edit();
		if (toggleBtn_vibration.isChecked()) {
			editor.putBoolean("vbr", true);
		} else {
			editor.putBoolean("vbr", false);

		}
		editor.commit();

	}

	/* TELL A FRIEND */
	/**
	 * Method for sharing the application
	 *
	 */
	public void share(View v) {
		PlaySound("nextbutton");
		Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.feature_image);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_SUBJECT, "KIDS LEARN ABCD");
		share.putExtra(
				Intent.EXTRA_TEXT,
				"\nKIDS LEARN ABCD\n\nI Found this App at \nhttp://play.google.com/store/apps/details?id=com.velsarel.learnabcd\n\n Check it out, I am sure you also download it");
		ContentValues values = new ContentValues();
		// An empty image row is added to external media so the bitmap can be shared by URI.
		Uri uri = this.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try {
			OutputStream outstream = this.getContentResolver()
					.openOutputStream(uri);
			// JPEG quality 100. If writing fails, the error is printed and the share still goes
			// out with the new URI.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share Image"));
	}

	/* on exit */
	/**
	 * Method for the exit button clicked.
	 *
	 */
	public void exit(View v) {
		PlaySound("nextbutton");
		// Finishing first keeps this screen off the back stack before returning to HomeScreen.
		finish();
		Intent intent = new Intent(OptionActivity.this, HomeScreen.class);
		startActivity(intent);
	}

	/**
	 * Method for handeling the sound of application.
	 */
	public void PlaySound(String result) {
		// Only "nextbutton" has a sound here; other names play nothing.
		if (sound) {
			if ("nextbutton".equals(result)) {
				final MediaPlayer mp = MediaPlayer.create(
						getApplicationContext(), R.raw.button_sound);
				mp.setOnCompletionListener(this);
				mp.start();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * Releases the player when the sound is complete.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			mp.release();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (LaunchActivity.mp != null) {
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}
		finish();
		Intent intent = new Intent(this, HomeScreen.class);
		startActivity(intent);
	}
}
