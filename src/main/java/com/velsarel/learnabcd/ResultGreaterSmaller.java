/*
 * Shows the result screen of the greater/smaller game. It reads the "score" and "status" extras,
 * picks the message and sound, and rates the score with the same star mapping as Result. Both
 * navigation buttons pulse with one shared, endlessly repeating alpha animation. The banner ad and
 * the one-time interstitial work as in Result, and both screens share the "interadd" flag. onclick
 * leads to the ABCD quiz or the home screen.
 */
package com.velsarel.learnabcd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ResultGreaterSmaller extends Activity implements
		MediaPlayer.OnCompletionListener {
	int score = 0;

	Button numberquiz, menu;
	MediaPlayer mp;
	RatingBar ratingBar;
	TextView ratingText;
	Animation animation;
	Activity activity;
	SharedPreferences.Editor editor,editornew;
	SharedPreferences preferences,preferencesnew;
	boolean sound;
	private AdView mAdView;
	Resources r;
	private InterstitialAd interstitial;
	/**
	 * A separate static from Result's field of the same name, filled from the same string
	 * resource.
	 */
	public static String interstitialID = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("In result activity", "***");
		setContentView(R.layout.gameovergreater);

		// Look up the AdView as a resource and load a request.
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// Replaces the default handler for uncaught exceptions for the whole process.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		Log.d("In result adview set", "***");
		activity = this;

		//To load interstitial id
		r = getResources(); 
		interstitialID = r.getString(R.string.interstitial);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	
		sound = preferences.getBoolean("snd", true);
		score = getIntent().getIntExtra("score", 0);
		TextView title = (TextView) findViewById(R.id.dialogTitle);
		TextView msg = (TextView) findViewById(R.id.dialogMessage);

		numberquiz = (Button) findViewById(R.id.abcdquizButton);
		menu = (Button) findViewById(R.id.menupage);

		// One Animation object drives both buttons, so they blink in step. With REVERSE mode each
		// cycle fades from 1 to 0.1 in 500 ms and back in another 500 ms.
		animation = new AlphaAnimation(1, 0.1f); // Change alpha from fully
													// visible to nearly invisible
		animation.setDuration(500); // duration - half a second
		animation.setInterpolator(new LinearInterpolator()); // do not alter
																// animation
																// rate
		animation.setRepeatCount(Animation.INFINITE); // Repeat animation
														// infinitely
		animation.setRepeatMode(Animation.REVERSE);
		numberquiz.startAnimation(animation);
		menu.startAnimation(animation);
		ratingText = (TextView) findViewById(R.id.label_rate);
		ratingBar = (RatingBar) findViewById(R.id.rtbProductRating);

		// The "comp" message shows no score and points the player to the ABCD quiz instead. A
		// missing "status" extra makes toString throw.
		if ("comp".equalsIgnoreCase(getIntent().getStringExtra("status")
				.toString())) {

			title.setText("Wow, Congrats !");
			msg.setText("Well Played.\n Now Try to Complete ABCD QUIZ.");

			mp = MediaPlayer.create(this, R.raw.music_guitar);
		}
		if ("fail".equalsIgnoreCase(getIntent().getStringExtra("status")
				.toString())) {

			title.setText("Oops, Game Over !");
			msg.setText("Missed this time.\n SCORE: " + score);

			mp = MediaPlayer.create(this, R.raw.music_crash);

		}
		// Playback needs the "snd" preference to be true or unset.
		if (sound)

			mp.start();

		ratePlayer();
		
		// Uses the same default preferences file and key as Result, so once either screen has
		// requested an interstitial, neither requests one again.
		preferencesnew = PreferenceManager.getDefaultSharedPreferences(this);
		editornew = preferencesnew.edit();
		
		
		boolean adv = preferencesnew.getBoolean("interadd", true);
		
	if (adv){
		
	showadd();
	}

	}
	
	private void showadd() {

		
		//To set interstitial id
			Log.e("interstitialID="+interstitialID,"************");
		
					
			
			// The interstitial is shown from onAdLoaded. The flag is set to false even before the
			// load finishes.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(interstitialID);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new CustomAdListener(this)
			{
				@Override
				public void onAdLoaded() 
				{
					super.onAdLoaded();
					interstitial.show();
				}
				
				
			});
			
			editornew.putBoolean("interadd", false);
			editornew.commit();



	}



	/**
	 * Each listed id finishes this screen and starts the next one; other ids are ignored.
	 */
	public void onclick(View v) {
		switch (v.getId()) {

		case R.id.abcdquizButton:
			finish();
			startActivity(new Intent(this, ImageQuiz.class));
			break;

		case R.id.menupage:
			finish();
			startActivity(new Intent(this, HomeScreen.class));
			break;

		}

	}

	/**
	 * Same mapping as Result: 3 gives 1.5 stars and "Poor", 7 gives 3.5 and "Good", 8 gives 4 and
	 * "Excellent", 10 gives 5.
	 */
	public void ratePlayer() {

		if (score >= 0 && score <= 3) {
			if (score == 0) {
				ratingBar.setRating(0.0f);
			} else {
				ratingBar.setRating(score / 2.0f);
			}
			ratingText.setText("Poor");
		} else if (score >= 4 && score <= 7) {
			ratingBar.setRating(score / 2.0f);
			ratingText.setText("Good");

		} else {

			if (score == 10) {
				ratingBar.setRating(5);
			} else {
				ratingBar.setRating(score / 2.0f);
			}
			ratingText.setText("Excellent");
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// mp is null when the status matched neither value, so it is checked before stopping.
		if (mp != null) {
			mp.stop();
			mp.release();

			mp = null;
		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Clears the static player held by LaunchActivity before going back to the home screen.
		if (LaunchActivity.mp != null) {
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();

			LaunchActivity.mp = null;
		}

		finish();
		startActivity(new Intent(this, HomeScreen.class));

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {

			mp.release();
		}

	}

}
