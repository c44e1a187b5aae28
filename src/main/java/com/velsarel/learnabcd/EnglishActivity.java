/*
 * Shows a letter tracing screen: a letter image centred in the mtile layout under a DrawingView,
 * where save and clear step forward and back through 26 letter images and wrap at either end. Each
 * step inflates the whole layout again, reloads the banner ad, snapshots mtile into a bitmap for
 * the drawing view, then adds the chosen letter image, so any earlier drawing is dropped with its
 * view. currentImage holds the shown letter's index plus one and is shared by save and clear.
 * Short cues play through one-shot MediaPlayers released on completion, and an info button opens a
 * dialog closed through onClick.
 */
package com.velsarel.learnabcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EnglishActivity extends Activity implements OnCompletionListener,
		OnClickListener 
{
	private AdView mAdView;
	DrawingView dv;
	Button  btn;
	private Paint mPaint;
	private Bitmap b;
	ImageView imageview1;
	SharedPreferences preferences;
	/**
	 * sound is read once in onCreate from the "snd" preference, defaulting to true, and gates
	 * every cue in PlaySound.
	 */
	boolean vibrate, sound;
	public String practice_letter;
	TextView flower_name;
	ImageView rvtrans;
	RelativeLayout mtile;
	ImageView imgbtn;
	public Bitmap bmp;
	public Bitmap mybitmap;
	public Bitmap newbmp;
	public Bitmap bitmap;
	Gallery gallery;

	// popup
	Dialog dialog;
	ImageView exitdialog;
	TextView dialogtext;
	Button btnSearch, btnCancel;
	Resources res;							

	// Change image by button click
	private int currentImage = 1;
	private Button changeImageOnClick, changePreviousImageOnClick;
	private ImageView changeImageView;
	private LinearLayout root;
	public int img_postion = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);
		mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sound = preferences.getBoolean("snd", true);

		int[] imagearray =
			{ R.drawable.aa, R.drawable.bb, R.drawable.cc, R.drawable.dd,
					R.drawable.ee, R.drawable.ff, R.drawable.gg, R.drawable.hh,
					R.drawable.ii, R.drawable.jj, R.drawable.kk, R.drawable.ll,
					R.drawable.mm, R.drawable.nn, R.drawable.oo, R.drawable.pp,
					R.drawable.qq, R.drawable.rr, R.drawable.ss, R.drawable.tt,
					R.drawable.uu, R.drawable.vv, R.drawable.ww, R.drawable.xx,
					R.drawable.yy, R.drawable.zz };
		// The drawing view and both buttons are hidden while mtile is captured and shown again
		// afterward; the snapshot comes before the letter image is added, so the bitmap given to
		// the drawing view holds mtile without it.
		DrawingView draw = (DrawingView) findViewById(R.id.drawing);
		draw.setVisibility(View.INVISIBLE);
		Button save = (Button) findViewById(R.id.btn_next);
		save.setVisibility(View.INVISIBLE);
		Button clear = (Button) findViewById(R.id.btn_prev);
		clear.setVisibility(View.INVISIBLE);
		b = takeScreenshot(this, R.id.mtile);
		draw.setbitmap(b);
		draw.setVisibility(View.VISIBLE);
		save.setVisibility(View.VISIBLE);
		clear.setVisibility(View.VISIBLE);
		
		
		mtile = (RelativeLayout) findViewById(R.id.mtile);
			
		
		// Local that shadows the rvtrans field; onCreate always starts on the first image, aa,
		// which matches currentImage starting at 1.
		RelativeLayout rvtrans = new RelativeLayout(this);
		rvtrans.setBackgroundResource(imagearray[0]);
		mtile.addView(rvtrans); 
		
		// addView gave the child default RelativeLayout parameters, so the cast holds and
		// CENTER_IN_PARENT can be added; setLayoutParams makes the changed rule take effect on the
		// next layout.
		LayoutParams rvtransl=(LayoutParams)rvtrans.getLayoutParams();
		
		rvtransl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		rvtrans.setLayoutParams(rvtransl); 
	}

	/**
	 * Steps back one letter. Example: showing cc, currentImage is 3, so it drops to 2 and shows
	 * imagearray[1], bb. From aa (currentImage 1) it first jumps to 27, then drops to 26 and shows
	 * zz at index 25.
	 */
	public void clear(View v) 
	{
		PlaySound("nextbutton");
		int[] imagearray =
			{ R.drawable.aa, R.drawable.bb, R.drawable.cc, R.drawable.dd,
					R.drawable.ee, R.drawable.ff, R.drawable.gg, R.drawable.hh,
					R.drawable.ii, R.drawable.jj, R.drawable.kk, R.drawable.ll,
					R.drawable.mm, R.drawable.nn, R.drawable.oo, R.drawable.pp,
					R.drawable.qq, R.drawable.rr, R.drawable.ss, R.drawable.tt,
					R.drawable.uu, R.drawable.vv, R.drawable.ww, R.drawable.xx,
					R.drawable.yy, R.drawable.zz };
		// Inflating the layout again replaces every view, so the ad, drawing view, buttons and
		// mtile are all looked up afresh below.
		setContentView(R.layout.activity_main_new);
		mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		DrawingView draw = (DrawingView) findViewById(R.id.drawing);
		draw.setVisibility(View.INVISIBLE);
		Button save = (Button) findViewById(R.id.btn_next);
		save.setVisibility(View.INVISIBLE);
		Button clear = (Button) findViewById(R.id.btn_prev);
		clear.setVisibility(View.INVISIBLE);
		b = takeScreenshot(this, R.id.mtile);
		draw.setbitmap(b);
		draw.setVisibility(View.VISIBLE);
		save.setVisibility(View.VISIBLE);
		clear.setVisibility(View.VISIBLE);
		
		mtile = (RelativeLayout) findViewById(R.id.mtile);
		// Wrapping here keeps currentImage in 1 to 26 after the decrement below, so currentImage -
		// 1 is a valid index.
		if (currentImage < 2)
			currentImage = 27;
		RelativeLayout rvtrans = new RelativeLayout(this);
		if (currentImage > 1)
		{
			currentImage--;
			rvtrans.setBackgroundResource(imagearray[currentImage - 1]);
		}
		mtile.addView(rvtrans);
		 LayoutParams rvtransl=(LayoutParams)rvtrans.getLayoutParams();
 		 rvtransl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		 rvtrans.setLayoutParams(rvtransl); 

	}

	/**
	 * Measured with UNSPECIFIED specs and laid out at 0,0 so the view has its natural size even
	 * before the window has laid it out, as when called from onCreate.
	 */
	public Bitmap takeScreenshot(Activity activity, int ResourceID) {
		View v1 = findViewById(ResourceID);
		v1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		v1.layout(0, 0, v1.getMeasuredWidth(), v1.getMeasuredHeight());

		// The drawing cache is enabled only long enough to build the bitmap from it.
		v1.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
		v1.setDrawingCacheEnabled(false);
		return bitmap;

	}

	/**
	 * Steps forward one letter. Showing aa, currentImage is 1, so imagearray[1], bb, is shown and
	 * it becomes 2. Showing zz it is 26, which resets to 0, so aa is shown and it becomes 1.
	 */
	public void save(View v) 
	{

		PlaySound("nextbutton");
		int[] imagearray =
			{ R.drawable.aa, R.drawable.bb, R.drawable.cc, R.drawable.dd,
					R.drawable.ee, R.drawable.ff, R.drawable.gg, R.drawable.hh,
					R.drawable.ii, R.drawable.jj, R.drawable.kk, R.drawable.ll,
					R.drawable.mm, R.drawable.nn, R.drawable.oo, R.drawable.pp,
					R.drawable.qq, R.drawable.rr, R.drawable.ss, R.drawable.tt,
					R.drawable.uu, R.drawable.vv, R.drawable.ww, R.drawable.xx,
					R.drawable.yy, R.drawable.zz };

		setContentView(R.layout.activity_main_new);
		mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		DrawingView draw = (DrawingView) findViewById(R.id.drawing);
		draw.setVisibility(View.INVISIBLE);
		Button save = (Button) findViewById(R.id.btn_next);
		save.setVisibility(View.INVISIBLE);
		Button clear = (Button) findViewById(R.id.btn_prev);
		clear.setVisibility(View.INVISIBLE);
		b = takeScreenshot(this, R.id.mtile);
		draw.setbitmap(b);
		draw.setVisibility(View.VISIBLE);
		save.setVisibility(View.VISIBLE);
		clear.setVisibility(View.VISIBLE);

		mtile = (RelativeLayout) findViewById(R.id.mtile);

		if (currentImage > 25)
			currentImage = 0;
		RelativeLayout rvtrans = new RelativeLayout(this);

		if (currentImage <= 25) {
			rvtrans.setBackgroundResource(imagearray[currentImage]);
			currentImage++;
		} else {
			currentImage = 1;
			rvtrans.setBackgroundResource(imagearray[currentImage]);
		}

		mtile.addView(rvtrans);

		LayoutParams rvtransl=(LayoutParams)rvtrans.getLayoutParams();
		rvtransl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		 rvtrans.setLayoutParams(rvtransl);  
	
	}

	public void btn_infoclick(View v) {
		PlaySound("nextbutton");
		showCustomDialog();
	}

	/**
	 * Built anew on each call and kept in dialog, which onClick dismisses when the close image is
	 * tapped; the back key also cancels it because setCancelable is true.
	 */
	protected void showCustomDialog() {
		Log.e("In showCustomDialog", "*********");
		dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.popup_layout);
		Log.e("In showCustomDialog dialog created", "*********");
		dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
		exitdialog = (ImageView) dialog.findViewById(R.id.imageView_close);
		dialogtext
				.setText("Click on the Next / Back buttons to parctice to Draw ABCD.\nPlease Draw alphabets as directed in the Image.");

		Log.e("In showCustomDialog button created", "*********");
		try {
			exitdialog.setOnClickListener(this);
		} catch (Exception e) {
			Log.e("Exception=" + e.getMessage().toString(), "*********");

		}

		dialog.show();

	}

	@Override
	public void onClick(View V) {
		switch (V.getId()) {
		case R.id.imageView_close:
			PlaySound("nextbutton");
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Each matching key creates a new player for its raw clip; keys are exact and case-sensitive,
	 * so an unknown key plays nothing, and nothing plays when sound is off. onCompletion releases
	 * each player once its clip finishes.
	 */
	public void PlaySound(String result)
	{
		
		MediaPlayer mp;
		if (sound)
		{
			if ("Comp".equals(result))
			{
	
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_guitar);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Fail".equals(result))
			{

				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_crash);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Next".equals(result))
			{
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_next);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("goodjob".equals(result)) 
			{
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.good_job);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Tryagain".equals(result))
			{
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.try_again);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("welldone".equals(result)) 
			{
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.welldone);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("nextbutton".equals(result))
			{
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.button_sound);
				mp.setOnCompletionListener(this);
				mp.start();
			}

		}
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity; the shared LaunchActivity player, if still present, is
		// then stopped, released and set to null, and HomeScreen is started in its place.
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

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			mp.release();
		}

	}
}
