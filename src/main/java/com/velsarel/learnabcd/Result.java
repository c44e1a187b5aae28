/*
 * Shows the end-of-game screen. onCreate reads the "score" and "status" extras, sets the title,
 * message and sound for a "comp" or "fail" status, and turns the score into stars and a label
 * through ratePlayer. A Timer thread ticks every 4 seconds and posts to a Handler, so
 * AnimateandSlideShow runs on the UI thread and cycles IMAGE_IDS through one ImageView. A banner
 * ad loads on every visit. An interstitial is requested only while the shared preference
 * "interadd" is absent or true, and showadd sets it to false. onclick sends layout taps to a new
 * quiz, the home screen or a store page.
 */
package com.velsarel.learnabcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class Result extends Activity implements
		MediaPlayer.OnCompletionListener {
	/**
	 * Nothing in this class assigns level, so the restart intent carries the current value of
	 * level as a string.
	 */
	int level = 0, score = 0;


	/**
	 * Grows by one per slide and is used modulo IMAGE_IDS.length, so with four images a value of 5
	 * selects index 1.
	 */
	public int currentimageindex = 0;

	Intent image_quiz;
	
	

	Button btn, btnSearch, btnCancel;
	MediaPlayer mp;
	dbManager db;
	ImageView imgbtn;
	RatingBar ratingBar;
	TextView ratingText;
	Dialog dialog;
	Intent NoNetIntent;
	Activity activity;
	SharedPreferences.Editor editor,editornew;
	SharedPreferences preferences,preferencesnew;
	Resources r;
	boolean sound;
	ImageView slidingimage;
	/**
	 * Runs the slide show until onDestroy.
	 */
	Timer timer;
	
	/**
	 * Static and filled from a string resource in onCreate, before showadd reads it.
	 */
	public static String interstitialID = "";
	private InterstitialAd interstitial;
	

	/**
	 * The slides, shown in this order and then repeated.
	 */
	private int IMAGE_IDS[] = { R.drawable.home_la, R.drawable.level_la,
			R.drawable.game_la, R.drawable.gameover_la };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("In result activity", "***");
		image_quiz = new Intent(this, ImageQuiz.class);
		setContentView(R.layout.gameover);
		db = new dbManager(this);
		
		//To load interstitial id
		r = getResources(); 
		interstitialID = r.getString(R.string.interstitial);
				
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// When a banner ad arrives, the hidden_layout1 view and the rating label are both set to
		// GONE.
		mAdView.setAdListener(new CustomAdListener(this) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				findViewById(R.id.hidden_layout1).setVisibility(View.GONE);
				findViewById(R.id.label_rate).setVisibility(View.GONE);
			}
		});		

		// Installs a process-wide handler for uncaught exceptions on any thread that has no
		// handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		Log.d("In result adview set", "***");
		activity = this;
		score = getIntent().getIntExtra("score", 0);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sound = preferences.getBoolean("snd", true);
		Log.d("Before updatehiscore", "***");

		TextView title = (TextView) findViewById(R.id.dialogTitle);
		TextView msg = (TextView) findViewById(R.id.dialogMessage);
		
		Button button = (Button) findViewById(R.id.restartButton);	
		ratingText = (TextView) findViewById(R.id.label_rate);
		ratingBar = (RatingBar) findViewById(R.id.rtbProductRating);
			
	
		// The match ignores case. If the "status" extra is missing, getStringExtra returns null
		// and the toString call throws.
		if ("comp".equalsIgnoreCase(getIntent().getStringExtra("status")
				.toString())) {

			title.setText("Wow, Congrats !");
			msg.setText("Well Played.\n SCORE: " + score);

			mp = MediaPlayer.create(this, R.raw.music_guitar);

	
		}
		if ("fail".equalsIgnoreCase(getIntent().getStringExtra("status")
				.toString())) {

			title.setText("Oops, Game Over !");
			msg.setText("Missed this time.\n SCORE: " + score);

			mp = MediaPlayer.create(this, R.raw.music_crash);

	
		}
		// Plays only when the "snd" preference is true or has never been set.
		if (sound)

			mp.start();

	
		ratePlayer();
		
		
	
		
		//Auto slide show
				final Handler mHandler = new Handler();

				// Create runnable for posting
				final Runnable mUpdateResults = new Runnable() {
					public void run() {

						AnimateandSlideShow();

					}
				};

				int delay = 100; // delay for 100 ms
				int period = 4000; //repeat every 4 sec.
				timer = new Timer();

				// The Timer thread must not touch views, so each tick only posts the Runnable. The
				// first tick comes after 100 ms, then one every 4000 ms at a fixed rate until
				// onDestroy cancels it.
				timer.scheduleAtFixedRate(new TimerTask() {

					public void run() {

						mHandler.post(mUpdateResults);

					}

				}, delay, period);

				
				preferencesnew = PreferenceManager.getDefaultSharedPreferences(this);
				editornew = preferencesnew.edit();
				
				
				// Defaults to true, so the first result screen shown after the preference is
				// created requests an interstitial.
				boolean adv = preferencesnew.getBoolean("interadd", true);
				
			if (adv){
				
			showadd();
			}
	
	}
	
	private void showadd() {

		
		//To set interstitial id
			Log.e("interstitialID="+interstitialID,"************");
		
					
			
			// The ad is shown from the listener only after it has loaded. The flag is cleared
			// right away, so a load that never finishes still counts as the one request.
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
			
			// commit writes synchronously, so the flag is stored before onCreate returns.
			editornew.putBoolean("interadd", false);
			editornew.commit();



	}

	private void AnimateandSlideShow() {

		// The image is picked by index modulo the array length: call 0 shows home_la, call 3 shows
		// gameover_la, call 4 shows home_la again.
		slidingimage = (ImageView) findViewById(R.id.ImageView3_Left);
		slidingimage.setImageResource(IMAGE_IDS[currentimageindex
				% IMAGE_IDS.length]);

		// show next image
		currentimageindex++;

		// create custom animation
		Animation rotateimage = AnimationUtils.loadAnimation(activity,
				R.anim.custom_anim);

		slidingimage.startAnimation(rotateimage);

	}

	/**
	 * Receives the tapped view; ids not listed here are ignored. finish is called before
	 * startActivity, but the new activity is still started because finish only ends this one.
	 */
	public void onclick(View v) {
		switch (v.getId()) {

		case R.id.restartButton:
			finish();
			image_quiz.putExtra("level", "" + level);
			startActivity(image_quiz);
			break;

		case R.id.menuButton:
			finish();
			startActivity(new Intent(this, HomeScreen.class));
			break;
			
		case R.id.ImageView3_Left:
			// Opens a store page for another app through an ACTION_VIEW intent.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velsarel.countquiz")));
			break;

		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops the Timer so no more slide updates are posted after the activity is destroyed.
		timer.cancel();
		// mp stays null when the status was neither "comp" nor "fail", so the null check guards
		// the release.
		if (mp != null) {
			mp.stop();
			mp.release();

			mp = null;
		}
	
	}

		
	/**
	 * Stars are score / 2.0 with labels by range: 3 gives 1.5 and "Poor", 5 gives 2.5 and "Good",
	 * 9 gives 4.5 and "Excellent", 10 gives 5. A negative score falls into the last branch.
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
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {

			mp.release();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Stops and releases the static player held by LaunchActivity and clears it, then opens
		// the home screen.
		if (LaunchActivity.mp != null) {
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();

			LaunchActivity.mp = null;
		}
	
		finish();
		startActivity(new Intent(this, HomeScreen.class));
	
	
	}

	
	
}
