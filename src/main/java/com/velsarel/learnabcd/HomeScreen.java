/*
 * Runs the app's home menu: it reads the sound setting, loads a banner ad, sends a background
 * request carrying the device id and the app's id and version, and builds intents for the learning
 * screens. The four menu buttons slide in, start rotating after one second, and swap between
 * normal and pressed images every 500 ms through self-reposting handler callbacks. Button clicks
 * stop the music player held in LaunchActivity.mp and open another screen, sometimes finishing
 * this one first. A rating dialog may appear at startup, and every click sound gets its own
 * MediaPlayer, which is released when playback ends.
 */
package com.velsarel.learnabcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsarel.common.AnimationsContainer;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class HomeScreen extends Activity implements MediaPlayer.OnCompletionListener,View.OnClickListener {
	
	String btn_name=null;
	/**
	 * Replaced in onCreate with the interstitial resource string; because it is static, the value
	 * is shared across instances.
	 */
	public static String interstitialID = "";
	public static String bannerID = "";
	Activity activity;
	/**
	 * Written by the background thread started in onCreate, so it stays null until the server
	 * reply arrives.
	 */
	String res;
	/**
	 * The assigned intents are built once in onCreate and reused by the click handlers.
	 */
	Intent Learn,Level,drawabcd,MissingNumbers,GreaterSmaller,image_quiz,Options,NoNetIntent;
	private InterstitialAd interstitial;
	Button btnLater,btnRate,setting,btn;
	ImageView btn_start,btn_app_link,btn_options,btn_moreapps,exitdialog,btn_next,imgbtn;
	TelephonyManager tMgr;
	AnimationsContainer.FramesSequenceAnimation anim;
    Animation rotate,appear,blink,deacc,blinking,leftin,rightin,topin,bottomin,zoomout;
    Dialog dialog;
    Resources r;
    String btn_url = null;
boolean imagequizresult;
	public int currentimageindex2 = 0;
	Document doc;
	 /**
	  * Each pair holds a button's normal and pressed drawables; the toggle runnable alternates
	  * between index 0 and 1.
	  */
	 int[] startimageArray = {
				   R.drawable.btn1, R.drawable.btn1press };
	 int[] moreappsimageArray = {
			   R.drawable.btn4, R.drawable.btn4press };
	 int[] optionsimageArray = {
			   R.drawable.btn3, R.drawable.btn3press };
	 int[] linkimageArray = {
			   R.drawable.btn2, R.drawable.btn2press };
	 
	 
	

	PhoneStateListener callStateListener;
	
	
	String imei_no;
	int SELF_APP_ID,SELF_APP_VCODE;
	/**
	 * Request body for URL_USER_DAY: the IMEI, app_id and vcode pairs added in onCreate.
	 */
	ArrayList<NameValuePair> nameValuePairs1;  
	String URL_USER_DAY;
	XMLParser parser;
	LinearLayout winnerLayout;
	SharedPreferences preferences;
	SharedPreferences preferencesnew;
	private AdView mAdView;
	SharedPreferences.Editor editornew;
	boolean vibrate;
	boolean sound;
	/**
	 * Shared by the rating counter in onCreate and the rate button in onClick, so both write to
	 * the default preferences.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Runs the images' swapping until onDestroy.
	 */
	Handler handlernew;
	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * views, which the Timer thread cannot do. The same rotate Animation instance is started on
	 * all four buttons.
	 */
	private Handler uph2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			findViewById(R.id.start).startAnimation(rotate);
			findViewById(R.id.btn_link).startAnimation(rotate);
			findViewById(R.id.btn_options).startAnimation(rotate);
			findViewById(R.id.btn_moreapps).startAnimation(rotate);
		}		
	};	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home);
		// Replaces the default handler for uncaught exceptions on every thread in the process, not
		// just this activity.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		activity = this;		
		r=getResources();
		URL_USER_DAY=r.getString(R.string.url_user_day);
		
		interstitialID = r.getString(R.string.interstitial);
		
		preferences= PreferenceManager.getDefaultSharedPreferences(this);
		// Both settings default to true when the keys were never saved.
		vibrate=preferences.getBoolean("vbr",true);
		sound=preferences.getBoolean("snd", true);

		setting= (Button) findViewById(R.id.settingbtn);		
		btn_start =(ImageView)  findViewById(R.id.start);
		btn_app_link =(ImageView)  findViewById(R.id.btn_link);
		btn_options =(ImageView)  findViewById(R.id.btn_options);		
		btn_moreapps =(ImageView)  findViewById(R.id.btn_moreapps);
		
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);	

		tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		
		// This id becomes the IMEI value in the request pairs below.
		imei_no = tMgr.getDeviceId();	
		
		SELF_APP_ID=r.getInteger(R.integer.self_app_id);			
		SELF_APP_VCODE=r.getInteger(R.integer.self_vcode);
		
		// Capacity 3 matches the three pairs added.
		nameValuePairs1= new ArrayList<NameValuePair>(3); 
		
		// The hardware volume keys then change the media stream, which the MediaPlayer instances
		// from PlaySound play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);  
		nameValuePairs1.add(new BasicNameValuePair("IMEI",imei_no));
		nameValuePairs1.add(new BasicNameValuePair("app_id",SELF_APP_ID+""));
		nameValuePairs1.add(new BasicNameValuePair("vcode",SELF_APP_VCODE+""));
	
		
		// The request runs off the main thread, because Android rejects network calls on the UI
		// thread; nothing here waits for it.
		new Thread(){
			public void run() {			
				res=Internet.serverRequest(URL_USER_DAY, nameValuePairs1);					
			}
		}.start();
		
		drawabcd = new Intent(this,EnglishActivity.class);
		MissingNumbers = new Intent(this, MissingNumber.class);
		Learn=new Intent(this,PoemActivity.class);
		image_quiz= new Intent(activity, ImageQuiz.class);
		Options=new Intent(activity,OptionActivity.class);
		  

			   
			rotate= AnimationUtils.loadAnimation(this, R.anim.newrotation);
			blink= AnimationUtils.loadAnimation(this, R.anim.blink);
			leftin= AnimationUtils.loadAnimation(this, R.anim.push_left_in);
			rightin= AnimationUtils.loadAnimation(this, R.anim.push_right_in);
			topin= AnimationUtils.loadAnimation(this, R.anim.push_down_in);
			bottomin= AnimationUtils.loadAnimation(this, R.anim.push_up_in);
			zoomout= AnimationUtils.loadAnimation(this, R.anim.zoom_out);
	        
			// Each button gets a slide-in from a different side, and it runs when the view is
			// first drawn.
			btn_start.setAnimation(leftin);
			btn_app_link.setAnimation(topin);
			btn_options.setAnimation(rightin);
			btn_moreapps.setAnimation(bottomin);
			  editor = preferences.edit();
			// Ask for a rating on every tenth launch until the user has rated
			if (preferences.getBoolean("rate", true)) {
				// Trace from a fresh install: launches 1 to 10 read 0 to 9 and store 1 to 10.
				// Launch 11 reads 10, stores 1 and shows the dialog. Launches 12 to 20 then count
				// back up to 10, so the next prompt comes on launch 21.
				int rateus_counter = preferences.getInt("rate_counter", 0);
				if (rateus_counter == 10) {
					editor.putInt("rate_counter", 1);
					editor.commit();
					Log.e("editor.commit();", "*********");
					showCustomDialog();
				} else {
					rateus_counter++;
					editor.putInt("rate_counter", rateus_counter);
					editor.commit();
				}
			}
			
		    
		    
		    
		    // One-shot timer: one second after onCreate it hands off to uph2 to start the rotate
		    // animation on the four buttons, and then ends its thread.
		    Timer timer = new Timer();
		    timer.schedule(new TimerTask() {									
		    		    	@Override
		    		    	public void run() {
		    		    		uph2.sendEmptyMessage(0);
		    		    		timer.cancel();
		    		    	}	    		    	
		    	    }, 1000);  
		    
		    
		    
		    
		    handlernew = new Handler();
		    // Toggles each button between its normal and pressed image every 500 ms
		    final Runnable runnable = new Runnable() {
		    // The four indexes advance together, so the buttons stay in phase: tick 1 shows image
		    // 0, tick 2 image 1, tick 3 image 0 again.
		    int i=0,j=0,k=0,l=0;
		    public void run() {
		    
		    	btn_start.setImageResource(startimageArray[i]);
		        i++;
		    	 // With two-entry arrays, an index that reaches 2 wraps back to 0.
		    	 if (i > startimageArray.length-1){
		    	        i = 0;
		    	    }
		    	 
		    	 btn_moreapps.setImageResource(moreappsimageArray[j]);
		         j++;
		    	 if (j > startimageArray.length-1){
		    	        j = 0;
		    	    }
		    	
		    	 btn_options.setImageResource(optionsimageArray[k]);
		         k++;
		    	 if (k > startimageArray.length-1){
		    	        k = 0;
		    	    }
		    	
		         btn_app_link.setImageResource(linkimageArray[l]);
		         l++;
		    	 if (l > startimageArray.length-1){
		    	        l = 0;
		    	    }
		    	 
		    	 // Posting itself again makes this a repeating 500 ms tick on the main thread, until
		    	 // onDestroy removes it.
		    	 handlernew.postDelayed(this, 500);
		    }    
		};
		// The first swap happens 500 ms after onCreate, and each later one is chained from inside
		// run.
		handlernew.postDelayed(runnable, 500);
	}
	
	/**
	 * The later and rate buttons both send clicks to onClick, which dismisses the dialog kept in
	 * the field.
	 */
	protected void showCustomDialog() {
		
		Log.e("In showCustomDialog", "*********");
		// The translucent full-screen theme lets the rating layout float over the home screen.
		dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// remove title bar
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.ratedialog);
		Log.e("In showCustomDialog dialog created", "*********");
		btnLater = (Button) dialog.findViewById(R.id.btnlater);
		btnRate = (Button) dialog.findViewById(R.id.btnrate);
		
		Log.e("In showCustomDialog button created", "*********");
		// A wiring failure is only logged; the dialog is still shown below.
		try {

			btnLater.setOnClickListener(this);
			btnRate.setOnClickListener(this);

		} catch (Exception e3) {
			Log.e("Exception="+ e3.getMessage().toString(), "*********");
		}
		
       dialog.show();
		
	}
	
	@Override
	public void onClick(View v) {

		// The market intent is built on every click but only used by the rate branch.
		Uri uri =Uri.parse(getResources().getString(R.string.url_self_market));
		Intent goToMarket=new  Intent(Intent.ACTION_VIEW,uri);
		switch (v.getId()) {

		case R.id.btnlater:
		
			dialog.dismiss();
		
			break;
		

		case R.id.btnrate:

			// Saving rate as false makes onCreate skip both the counter and the prompt on every
			// later launch.
			editor.putBoolean("rate", false);
			editor.commit();
			startActivity(goToMarket);
			dialog.dismiss();
			
			break;
			
		default:
			break;
		}

	}

	public void more(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=Example%20Developer"))); 

	}
	
	/**
	 * Shared click handler for several layout ids. The static player from LaunchActivity is
	 * stopped, released and set to null, so later checks here and in onBackPressed skip it.
	 */
	public void btn_start_click(View v) {
		
		
		if(LaunchActivity.mp!=null)
		{
			
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp=null;
		}
		
		
		switch (v.getId()) {
		case R.id.fbLike:
			PlaySound("nextbutton");
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/pages/Example-Developer/100000000000000"))); 
			break;
		
			
			
		case R.id.start:
			PlaySound("nextbutton");
			startActivity(Learn);
			break;
			
			
		case R.id.btn_moreapps:
			PlaySound("nextbutton");
		
			
			// Finishing first takes the home screen off the back stack, so Back from the quiz will
			// not come back here; the start case keeps it.
			finish();
			startActivity(image_quiz);
			break;
			
		case R.id.btn_link:
			PlaySound("nextbutton");
			
			finish();
			startActivity(MissingNumbers);
			
			break;
			
			
		case R.id.btn_options:
			PlaySound("nextbutton");	
			
			finish();
			startActivity(drawabcd);
			
			break;
			
			
			
		
		default:
			break;
		}
	}
	
    	/**
    	 * Parses the response with XMLParser and returns how many elements have the given tag, or
    	 * 0 when parsing gives no document. Example: "<r><a/><a/></r>" with "a" gives 2.
    	 */
    	public  int countElements(String response,String ELEMENT) {
        	
        	// Open our XML Parser Class
            XMLParser parser =new XMLParser();

          Document  doc = parser.getDomElement(response); // getting DOM element
            
          int count = 0;
            // Whether we received a parsable document or not
            if (doc != null) { 
            	// Get all nodes with the given tag
            	NodeList nl = doc.getElementsByTagName(ELEMENT);
            	count = nl.getLength();
            	
            	
            }
      
			return count;
        	
        }


    	

 



		@Override
		public void onBackPressed() {
			// The launch music is stopped before leaving, just as in btn_start_click.
			if(LaunchActivity.mp!=null)
			{
				
				LaunchActivity.mp.stop();
				LaunchActivity.mp.release();
				LaunchActivity.mp=null;
			}
		
			super.onBackPressed();
		}
		

		
	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback, including the self-reposting toggle
		// runnable, which would otherwise keep setting images after the activity is gone.
		handlernew.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This keeps getIntent returning the newest intent when the running instance is reused.
        setIntent(intent);
        
     }
	public void fbLike(View v) {
		PlaySound("nextbutton");
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/pages/Example-Developer/100000000000000")));
	}
	
public void share(View v) {
	    
		PlaySound("nextbutton");
		// The feature image is written as a JPEG at quality 100 into a new MediaStore row, and
		// that row's uri is attached as the shared stream. If the write throws, the error is
		// printed and the uri is still attached.
		Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.feature_image);
		

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_SUBJECT, "LEARN ABCD");
		share.putExtra(Intent.EXTRA_TEXT, "\nKIDS LEARN ABCD\n\nI Found this App at \nhttp://play.google.com/store/apps/details?id=com.velsarel.learnabcd" +
		"\n\n Check it out, I am sure you also download it");

		ContentValues values = new ContentValues();
	    
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		OutputStream outstream;
		try
		{
			  outstream = getContentResolver().openOutputStream(uri);
			  icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			  outstream.close();
		}
		catch(Exception e)
		{
		  System.err.println(e.toString());
		}


		share.putExtra(Intent.EXTRA_STREAM, uri);
	    startActivity(Intent.createChooser(share, "Share Image"));
	}

public void setting(View v) {	
	PlaySound("nextbutton");
	finish();
	startActivity(Options);
}



/**
 * For each recognised key, a new MediaPlayer is created and started, but only when the sound
 * setting is on; keys are case-sensitive, and an unknown key plays nothing. Quick repeated taps
 * each get their own player, and onCompletion releases it.
 */
public void PlaySound(String result)
{		
	if(this.sound)
	{
	if("Comp".equals(result))
		{			
			MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_guitar);
			mp.setOnCompletionListener(this);
			mp.start();
		}
		if("Fail".equals(result))
		{		
			MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_crash);
			mp.setOnCompletionListener(this);
			mp.start();
		}
		
		if("Next".equals(result))
		{		
			MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_next);
			mp.setOnCompletionListener(this);
			mp.start();
		}
		
		if("goodjob".equals(result))
		{		
			MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.good_job);
			mp.setOnCompletionListener(this);
			mp.start();
		}
	
		
if("Tryagain".equals(result))
		{		
			MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.try_again);
			mp.setOnCompletionListener(this);
			mp.start();
		}
		
if("welldone".equals(result))
{		
	MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.welldone);
	mp.setOnCompletionListener(this);
	mp.start();
}
if("nextbutton".equals(result))
{		
	MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.button_sound);
	mp.setOnCompletionListener(this);
	mp.start();
}
	}
}

@Override
public void onCompletion(MediaPlayer mp) {
		// Releasing here frees each player created in PlaySound once its clip ends, since no field
		// keeps a reference to it.
		if (mp!= null) {
				mp.release();		
		}
	}
}
