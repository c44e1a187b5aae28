/*
 * Shows a splash screen with looping loading frames and starter music. After three seconds it
 * sends the user to HomeScreen or, until terms are accepted, to the Terms screen. A Timer fires
 * once and posts to launchH, which makes the choice on the main thread from the termscode
 * preference. onActivityResult stores that preference when Terms returns RESULT_OK. The starter
 * MediaPlayer sits in a static field so the quiz screen can stop it. Other methods read and write
 * device and user records through dbManager, parse update details from a launcher document, and
 * play intro frames.
 */
package com.velsarel.learnabcd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.common.AnimationsContainer;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.altelix.AnimatorControl;
import com.altelix.FrameImageAnimator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Class LaunchActivity.
 * 
 */
public class LaunchActivity extends Activity implements MediaPlayer.OnCompletionListener {
	int SELF_APP_ID;
	int SELF_APP_VCODE;
	Activity activity;
	Resources r;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	String imei_no;
	ImageView popcorn;
	TelephonyManager tMgr;
	ConnectivityManager conMan;
	Intent termsIntent;
	Intent newAppIntent;
	int[] app_ids;
	String[] app_names, image_urls, market_links;
	ArrayList<Integer> al_app_ids, al_vcodes;
	ArrayList<String> al_app_names, al_image_urls, al_market_links;
	String URL_SAVE_USER, URL_LAUNCH;
	int newAppVcode;
	String newAppVname;
	AnimationsContainer.FramesSequenceAnimation anim;

		public static int ad_status = 0;
		int syncValue;
		int skipValue;
		String user_name,image_url,msg_for_me,user_country,city_name,deviceInfo,bdate;
		int msg_id;
		boolean is_forced_update;
		String launchResp,userResp;
		Button btnRetry;
		dbManager db;
	
		
		PhoneStateListener callStateListener;
    	Intent msgIntent,poemIntent;
    	/**
    	 * REQ_CODE_TERMS links the Terms launch to its result in onActivityResult.
    	 */
    	int REQ_CODE_USERINFO = 1, REQ_CODE_UPDATER = 2, REQ_CODE_NEWAPP = 3,
    			REQ_CODE_MSG = 4, RES_CODE_FORCE = 169, REQ_CODE_TERMS = 5;  		
   
    	Intent appdialog,userInfo,updater;
    	
    	
    	Document docUser,docLauncher;
    	ArrayList<NameValuePair> nameValuePairs1, nameValuePairs2;

    	TextView msgLabel;
    	
    	XMLParser parserUser=null, parserLauncher=null;
    	
    	/**
    	 * Built with the no-argument Handler constructor, so it belongs to the looper of the
    	 * thread creating the activity, the main thread, and handleMessage runs there even though
    	 * a Timer thread sends the message. A termscode of 1 means the terms were accepted; the
    	 * default 0 covers a first run.
    	 */
    	private Handler launchH = new Handler() {
    		@Override
			public void handleMessage(Message msg) {
		
				
			if (preferences.getInt("termscode", 0) == 1) {
                     startActivity(newAppIntent);
	                 finish();
             } 
			 else {
           		startActivityForResult(
                      		termsIntent, REQ_CODE_TERMS);
             }
                                   
     	  }
    	};
    	
    	FrameImageAnimator mAnimateImageView;
    	AnimatorControl mAnimatorControl;
    	FrameImageAnimator mAnimateImageViewTwo;
    	AnimatorControl mAnimatorControlTwo;
    
    	
    	// array for animations
    	public static int[] mloadingToAnimatetwo = new int[] {
    			R.drawable.loading1, R.drawable.loading2, R.drawable.loading3, R.drawable.loading4,
    			R.drawable.loading5, R.drawable.loading6, R.drawable.loading7, R.drawable.loading8,
    			R.drawable.loading9, R.drawable.loading10, R.drawable.loading11,R.drawable.loading12
    			
    	};
    	
    	/**
    	 * Static so it outlives this activity. ImageQuiz's Back handler also stops and releases
    	 * it, and each holder sets it back to null so no one touches a released player.
    	 */
    	static MediaPlayer mp;
    	
    	/**
    	 * Runs the launch step once; onDestroy cancels it.
    	 */
    	Timer timer;

	/**
	 * On create method.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.processing);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		preferences = PreferenceManager
				.getDefaultSharedPreferences(LaunchActivity.this);
		editor = preferences.edit();
		
		btnRetry = (Button)findViewById(R.id.btnRetry);
		termsIntent = new Intent(LaunchActivity.this,
				Terms.class);
		//set visibility for the button
		btnRetry.setVisibility(View.GONE);
		

		activity = this;
		db = new dbManager(this);

		msgLabel = (TextView) findViewById(R.id.statustag);
		
		
		
		mAnimateImageViewTwo = (FrameImageAnimator)findViewById(R.id.animaterthree_IV);	
        mAnimatorControlTwo = new AnimatorControl(); 
        int mAnimationSpeedFast = 100;
        // Passes the twelve loading frames and a speed value of 100 to the animator on
        // animaterthree_IV, then starts it.
        mAnimatorControlTwo.mApplyFrames(mloadingToAnimatetwo, this, mAnimateImageViewTwo, mAnimationSpeedFast);
        mAnimatorControlTwo.start();
    	
		SharedPreferences preferencesnew = PreferenceManager.getDefaultSharedPreferences(this);
	     SharedPreferences.Editor editornew=preferencesnew.edit();
	     preferencesnew.getBoolean("interadd" , true);
	     
	      // interadd is set to true on every launch, whatever the stored value was.
	      editornew.putBoolean("interadd" , true);
	      editornew.commit();
	
	  	r = getResources();
		URL_LAUNCH = r.getString(R.string.url_launch);
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);

		
		newAppIntent = new Intent(LaunchActivity.this,
				HomeScreen.class);
		tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// The device id is kept for the user record that loadDB inserts.
		imei_no = tMgr.getDeviceId();
		
		// Changes the volume control while in this class using the volume buttons
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// start the sound!
		startMusic();

		// After 3000 ms the handler chooses between the terms screen and HomeScreen.
		timer = new Timer();
		// run executes on the Timer's own thread, so it only posts an empty message and leaves the
		// activity work to launchH.
		timer.schedule(new TimerTask() {
			public void run() {

				launchH.sendEmptyMessage(0);

			}
		}, 3000);

	}

	
	/**
	 * After Terms and conditions Agreed, control returned here.
	 * 
	 * @param requestCode
	 *            the request code
	 * @param resultCode
	 *            the result code
	 * @param data
	 *            the data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// if user has agreed
		if (requestCode == REQ_CODE_TERMS && resultCode == RESULT_OK) {
			// Recorded so later launches go straight to HomeScreen. Any other result, including
			// leaving the terms screen, closes this activity.
			editor.putInt("termscode", 1);
			// commit writes the preference before returning, so it is stored before HomeScreen
			// starts.
			editor.commit();
			startActivity(newAppIntent);
			finish();
		} else {
		finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A splash left or recreated within three seconds opens nothing: its launch step is cancelled,
	 * with the message it may have sent already, and the Timer thread ends.
	 */
	@Override
	protected void onDestroy() {
		timer.cancel();
		launchH.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * Start.
	 */
	public void Start() {
		
		
		
		// Either branch shows "Loading...", tags the label Y and continues with proceed.
		if (Internet.isOn(activity)) {
	         msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			proceed();
        } else {
	         msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			proceed();
        }
	}

	/**
	 * Btn retry.
	 * 
	 * @param v
	 *            the v
	 */
	public void btn_retry(final View v) {
		// Reacts only to the retry button and hides it before retrying, so it cannot be pressed
		// again during the run.
		if (R.id.btnRetry == v.getId()) {
			btnRetry.setVisibility(View.GONE);
			Start();
		}
	}
	
	/**
	 * Opens the database, inserts a user row from imei_no and user_country, and closes it again.
	 */
	public void loadDB() {
		db.open();
		db.insertUser(imei_no, user_country);
		
		db.close();
	}
	
	public void proceed() {
		db.open();
		// No stored IMEI means no user row yet: the insert and then checkUser run on a new thread.
		// An existing row leads straight to checkUser on the calling thread. The database is
		// closed on both paths before later methods reopen it.
		if(db.getIMEI() == null) {
			db.close();
           new Thread() {
	                public void run() {
		                 loadDB();
		                 checkUser();
	                }
            }.start();
		} else {
			db.close();
	        checkUser();
		}
	}
	
	public void checkUser() {
		
		db.open();
		user_name = db.getUserName();
		bdate = db.getBday();
		skipValue = db.getSkipped();
		syncValue = db.getSync();
		db.close();
		Log.d("In checkUser skipValue="+skipValue+"****user_name="+user_name, "****");
		// Terms opens only for a user who has not skipped (a skipped value of 0) and has no stored
		// name; otherwise nothing happens here.
		if (skipValue == 0 && user_name==null){
		
			startActivityForResult(termsIntent,REQ_CODE_TERMS); 
		}
	
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		// Only delegates to the platform finish.
		super.finish();

	}
	
	/**
	 * Build animation.
	 */
	public void buildAnimation() {
		// Plays the 26 alphabet pictures in frames_intro.
		playFrames(frames_intro);
	}
	

	/**
	 * Clear anim.
	 */
	public void clearAnim() {
		if (anim != null) {
			anim.stop();
		}
	}

	

	/**
	 * Play frames.
	 * 
	 * @param frames
	 *            the frames
	 */
	public void playFrames(int[] frames) {

		// Stopping the current animation first keeps two from running on the same view.
		if (anim != null) {
			anim.stop();
		}
		// Builds the animation from the given frames with the argument 2 and the popcorn view as
		// its target.
		anim = AnimationsContainer.getInstance(frames, 2).createSplashAnim(
				popcorn);
		anim.start();

	}

		/**
		 * The same 26 pictures as the quiz, in alphabetical order.
		 */
		int[] frames_intro = new int[] { R.drawable.apple, R.drawable.bird, R.drawable.cat, R.drawable.dog, R.drawable.elephant,
				R.drawable.fish, R.drawable.grapes, R.drawable.horse, R.drawable.icecream, R.drawable.jam, R.drawable.kite, R.drawable.lion, R.drawable.monkey,		
				R.drawable.notebook, R.drawable.orange, R.drawable.parrot, R.drawable.queen,R.drawable. rabbit,R.drawable. snake,
				R.drawable.tree, R.drawable.umbrella, R.drawable.violin, R.drawable.watch, R.drawable.xylophone,      
				R.drawable.yarn, R.drawable.zebra };
	
	/**
	 * Checks if is updated.
	 * 
	 * @return true, if is updated
	 */
	public boolean isUpdated() {
		boolean updated = false;
		// Only the first is_update element is read; when there is none, the method returns false
		// without touching the database.
		NodeList nl = docLauncher.getElementsByTagName("is_update");
		int len = nl.getLength();
		
		if (len > 0) {
			db.open();
			Element e = (Element) nl.item(0);
			
			// Any is_forced value other than "no" counts as a forced update.
			if (parserLauncher.getValue(e, "is_forced").equals("no")) {
				is_forced_update = false;
			} else {
				is_forced_update = true;
			}
			
			// Only "y" goes on. app_vcode must parse as an integer, or parseInt throws
			// NumberFormatException.
			if (parserLauncher.getValue(e, "ans").equals("y")) {
				newAppVcode = Integer.parseInt(parserLauncher.getValue(e,
						"app_vcode"));
				// Reports an update only when the database has not recorded it as seen for this
				// app id, version code and forced flag; newAppVname is set only in that case.
				// Example: ans "y", app_vcode "12", not seen, so the method returns true with
				// newAppVcode 12.
				if(!db.isSeenUpdate(SELF_APP_ID, newAppVcode, is_forced_update)) {
					newAppVname = parserLauncher.getValue(e, "app_vname");
					updated = true;
				}
			}
			db.close();
		} else {
			updated = false;
		}
		return updated;
	}
	/**
	 * Start music.
	 */
	public void startMusic() {
		// A player left by an earlier start, such as one before a rotation, is released first, so
		// one track plays at a time.
		if (mp != null) {
			// Releases the player from an earlier start.
			mp.release();
		}
		mp = MediaPlayer.create(getApplicationContext(), R.raw.music_starter);
		mp.setOnCompletionListener(this);
		// onCompletion does nothing here, so the player stays allocated until the next startMusic,
		// this activity's Back or the quiz's Back releases it.
		mp.start();
		
	}
	
	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	
	
	// Controls while pressing back button
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		
		if (mp != null ) {
			// The listener is cleared before the player is stopped and released, and the field is
			// then set to null so later checks find no player.
			mp.setOnCompletionListener(null);
			mp.stop();
			mp.release();
			mp = null;
		}
		
	}
	
}
