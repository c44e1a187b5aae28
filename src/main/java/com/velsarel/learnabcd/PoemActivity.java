/*
 * Runs an alphabet lesson. For each of 26 letters it plays a raw audio clip, shows that letter's
 * frames in img_anim and sets the word label, and it moves between letters by next and previous
 * buttons, a popup list, or autoplay. The current letter is tracked by nowPlayed, the raw resource
 * id last passed to playSong (0 before any). playNext and playPrev map that id to its neighbour,
 * wrapping between Z and A. A single MediaPlayer field is rebuilt for each clip, and its
 * completion callback either advances (autoplay on) or stops everything. The tag on btn_police
 * ("0" playing, "1" stopped) decides whether a press stops or restarts, and onPause and onResume
 * stop and restart the current clip.
 */
package com.velsarel.learnabcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velsarel.common.AnimationsContainer;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.popup.ActionItem;
import com.velsarel.popup.QuickAction;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;

public class PoemActivity extends Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener{

	/**
	 * Action ids for the popup list, numbered 1 to 26 in letter order. onItemClick subtracts 1 to
	 * get the matching titles index and playSong serial, so ID_dog = 4 gives titles[3] = "Dog".
	 */
	private static final int ID_apple = 1,ID_bird = 2, 
	ID_cat = 3, ID_dog=4, ID_elephant=5, ID_fish=6, ID_grapes=7,
	ID_horse = 8, ID_icecream=9, ID_jam =10, ID_kite=11, ID_lion=12,
	ID_monkey = 13, ID_notebook=14, ID_orange=15, ID_parrot=16, ID_queen=17,
	ID_rabbit=18, ID_snake=19, ID_tree=20,ID_umbrella=21, ID_violin=22,
	ID_watch=23, ID_xylophone=24,ID_yarn=25, ID_zebra=26;
	ToggleButton toggleBtn;
	/**
	 * leftin slides the picture in on forward moves and list choices, rightin on backward moves,
	 * and pushdownin animates the word label each time it changes.
	 */
	Animation leftin, rightin, pushdownin, deacc;
	Intent helpIntent, NoNetIntent;
	Button btn_next, btn_prev, btnCancel, btnSearch,btn_police;
	TextView flower_name;
	TextView label_user;
	Animation shake;
	/**
	 * Target of playAnim's timer message, replaced on each playAnim call.
	 */
	Handler handler;
	/**
	 * Runs the list button's images until onDestroy.
	 */
	Handler handlernew;
	/**
	 * Timer created by playAnim. next, prev, signalGo, signalStop and a list choice cancel it,
	 * which discards its message if it has not fired yet.
	 */
	private Timer myTimer;
	ImageView img_anim, exitdialog;
	/**
	 * Holds at most one player. playSong and playAnim release the old one before playAudio assigns
	 * a new one, and the field is null when none exists or when building failed.
	 */
	private MediaPlayer mediaPlayer;
	AssetFileDescriptor musicFile;
	/**
	 * Set only by toggle. onCompletion reads it to choose between advancing to the next letter and
	 * stopping.
	 */
	Boolean autoNext;
	/**
	 * Raw resource id of the clip last started through playSong, or 0 before any. playNext,
	 * playPrev, signalGo, toggle and onResume all branch on it, so it is the lesson's position.
	 */
	int nowPlayed;
	/**
	 * Static, so every instance shares them; onCreate overwrites both from string resources each
	 * time an activity is created.
	 */
	public static String interstitialID="", bannerID="";
	QuickAction quickAction;
	ActionItem popUpItem;
	Activity activity;
	/**
	 * Backgrounds for btn_police: red while a clip is in progress (tag "0") and green once stopped
	 * (tag "1").
	 */
	Drawable redSignal, greenSignal;

	/**
	 * Frame animation currently on screen. Every path that starts a new one stops the previous one
	 * first.
	 */
	AnimationsContainer.FramesSequenceAnimation anim;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	boolean sound, vibrate;
	ImageView btn_list, imgbtn;
	dbManager db;
	/**
	 * Word shown for each letter, indexed 0 (A) to 25 (Z); playSong's serial and currentIndex use
	 * the same index.
	 */
	public static String[] titles= {"Apple","Bird", "Cat", 
		"Dog", "Elephant", "Fish", "Grapes", "Horse", "Icecream", "Jam",
		"Kite", "Lion", "Monkey", "Notebook", "Orange", "Parrot", "Queen", "Rabbit",
		"Snake", "Tree", "Umbrella", "Violin", "Watch","Xylophone",
		"Yarn","Zebra"};	
	String imei_no, uname, URL_USER_DAY, bdate, device_data, res;
	int SELF_APP_ID, SELF_APP_VCODE;
	int[] app_ids, vcodes;
	String[] app_names, image_urls, market_links;
	Resources resources;
	private InterstitialAd interstitial;
	TelephonyManager tMgr;
	PhoneStateListener callStateListener;
	private AdView mAdView;
	AdView adView;
	/**
	 * currentIndex is the titles index given to the last playSong call, and startAgain replays
	 * with it.
	 */
	int currentIndex, playCount;
	LinearLayout banneradview;
	Document doc;
	XMLParser parser;
	ArrayList<NameValuePair> nameValuePairs1;
	Button btn_popup, btn;
	Dialog dialog;
	TextView dialogtext, leftText;
	boolean fulladrecived=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Setup handler for uncaught exceptions.

		Thread.setDefaultUncaughtExceptionHandler
		(new CustomizedExceptionHandler() );

		// Every resource lookup below goes through this object, including the drawable lookups
		// made later from the list-building thread.
		resources = this.getResources();
		
		interstitialID = resources.getString(R.string.interstitial);
		bannerID = resources.getString(R.string.admob_id);
				
		activity = this;
		db = new dbManager(this);
		
		URL_USER_DAY = resources.getString(R.string.url_user_day);
		SELF_APP_ID = resources.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = resources.getInteger(R.integer.self_vcode);
		
		img_anim = (ImageView) this.findViewById(R.id.img_frames);
		// Hardware volume keys then adjust the music stream, the same stream buildMediaPlayer
		// gives every player, so they change the clip volume while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);


		shake = AnimationUtils.loadAnimation(this, R.anim.shake);		
		pushdownin = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		rightin = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		leftin = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		redSignal = resources.getDrawable(R.drawable.signal_selector_red);
		greenSignal = resources.getDrawable(R.drawable.signal_selector_green);
		// Starting state: no player, autoplay off, and nowPlayed 0, which playNext at the end of
		// onCreate treats as "start at A".
		mediaPlayer = null;
		autoNext = false;
		nowPlayed = 0;
		currentFrames=null;
		toggleBtn = (ToggleButton) this.findViewById(R.id.toggleButton1);
		btn_prev = (Button) this.findViewById(R.id.btn_prev);
		btn_next = (Button) this.findViewById(R.id.btn_next);
		flower_name =  (TextView) this.findViewById(R.id.flower_name);
		btn_list =  (ImageView) this.findViewById(R.id.btn_list);
		btn_police =  (Button) this.findViewById(R.id.btn_police);

		// Banner ad in the layout, loaded with a default request.
		mAdView = (AdView) this.findViewById(R.id.adView);
    	AdRequest adRequest = new AdRequest.Builder().build();
    	mAdView.loadAd(adRequest);
		
		preferences =  PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true when the key has never been stored.
		sound = preferences.getBoolean("snd", true);

		//Poem List
		quickAction = new QuickAction(this, LinearLayout.VERTICAL);
		
		    // Fills the popup list off the main thread with 26 items, each with its action id,
		    // title and drawable. They are added in letter order, so list positions 0 to 25 line
		    // up with titles. onCreate does not wait for this thread, so the list may still be
		    // filling when onCreate returns.
		    new Thread()
		      {

			public void run()
			{
				
					popUpItem = new ActionItem(ID_apple, titles[0], resources.getDrawable(R.drawable.apple));
					quickAction.addActionItem(popUpItem);
	
					popUpItem = new ActionItem(ID_bird, titles[1], resources.getDrawable(R.drawable.bird));
					quickAction.addActionItem(popUpItem);
				
					popUpItem = new ActionItem(ID_cat, titles[2], resources.getDrawable(R.drawable.cat));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_dog, titles[3], resources.getDrawable(R.drawable.dog));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_elephant, titles[4], resources.getDrawable(R.drawable.elephant));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_fish, titles[5], resources.getDrawable(R.drawable.fish));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_grapes, titles[6], resources.getDrawable(R.drawable.grapes));
					quickAction.addActionItem(popUpItem);
				
					popUpItem = new ActionItem(ID_horse, titles[7], resources.getDrawable(R.drawable.horse));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_icecream, titles[8], resources.getDrawable(R.drawable.icecream));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_jam, titles[9], resources.getDrawable(R.drawable.jam));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_kite, titles[10], resources.getDrawable(R.drawable.kite));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_lion, titles[11], resources.getDrawable(R.drawable.lion));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_monkey, titles[12], resources.getDrawable(R.drawable.monkey));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_notebook, titles[13], resources.getDrawable(R.drawable.notebook));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_orange, titles[14], resources.getDrawable(R.drawable.orange));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_parrot, titles[15], resources.getDrawable(R.drawable.parrot));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_queen, titles[16], resources.getDrawable(R.drawable.queen));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_rabbit, titles[17], resources.getDrawable(R.drawable.rabbit));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_snake, titles[18], resources.getDrawable(R.drawable.snake));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_tree, titles[19], resources.getDrawable(R.drawable.tree));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_umbrella, titles[20], resources.getDrawable(R.drawable.umbrella));
					quickAction.addActionItem(popUpItem);
				
					popUpItem = new ActionItem(ID_violin, titles[21], resources.getDrawable(R.drawable.violin));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_watch, titles[22], resources.getDrawable(R.drawable.watch));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_xylophone, titles[23], resources.getDrawable(R.drawable.xylophone));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_yarn, titles[24], resources.getDrawable(R.drawable.yarn));
					quickAction.addActionItem(popUpItem);
					
					popUpItem = new ActionItem(ID_zebra, titles[25], resources.getDrawable(R.drawable.zebra));
					quickAction.addActionItem(popUpItem);
				
				Log.d("in main at line 323-----------------------", "*");
											
			}
		}.start();
	
		// Registers the item click handler from a second thread that runs independently of the
		// thread adding the items.
		new Thread()
		{
		
			public void run()
			{
		
				Log.d("in Thread at line 330-----------------------", "*");
				
				//setup the action item click listener
				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {					
					@Override
					public void onItemClick(QuickAction source, int pos, int actionId) {
							// A list choice interrupts whatever is running: any pending playAnim
							// timer and the current frame animation are stopped before the chosen
							// letter starts.
							if (myTimer!=null)
								myTimer.cancel();
							
							if (anim!=null)
								anim.stop();
							 
						    
						    // Handle action item click here
						    // actionId is the ID you supplied to the corresponding ActionItem
						    switch(actionId) {
						        // Every case has the same shape. It calls playSong with the
						        // letter's clip and actionId-1 as serial, then playFrames with
						        // that letter's array; the label then slides in with the title and
						        // the picture enters from the left. For ID_cat (3) it plays
						        // c_is_for_cat with serial 2 and shows titles[2], "Cat".
						        case ID_apple:
						        	playSong(R.raw.a_is_for_apple, actionId-1);
						        	
						        	playFrames(a_frames);
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[0]);
						        	img_anim.startAnimation(leftin);
						            break;
						        case ID_bird:
						        	playSong(R.raw.b_is_for_bird, actionId-1);
						        	
						        	playFrames(b_frames);
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[1]);
						        	img_anim.startAnimation(leftin);
						            break;
						        case ID_cat:
						        	playSong(R.raw.c_is_for_cat, actionId-1);
						        	
						        	playFrames(c_frames);
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[2]);
						        	img_anim.startAnimation(leftin);
						            break;
						        case ID_dog:
						        	playSong(R.raw.d_is_for_dog, actionId-1);
						        	
						        	playFrames(d_frames);
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[3]);
						        	img_anim.startAnimation(leftin);
						            break;
						        case ID_elephant:
						        	playSong(R.raw.e_is_for_elephant, actionId-1);
						        	
						        	playFrames(e_frames);
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[4]);
						        	img_anim.startAnimation(leftin);
						            break;
						        case ID_fish:
						        	playSong(R.raw.f_is_for_fish, actionId-1);
						        	
						        	playFrames(f_frames);
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[5]);
						        	img_anim.startAnimation(leftin);
						            break;
						        case ID_grapes:
						        	playSong(R.raw.g_is_for_grapes, actionId-1);
						        	
						        	playFrames(g_frames);
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[6]);
						        	img_anim.startAnimation(leftin);
						            break;
						        case ID_horse:
						        	playSong(R.raw.h_is_for_horse, actionId-1);
						        	
						        	playFrames(h_frames);
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[7]);
						        	img_anim.startAnimation(leftin);
						            break;
						            
						        case ID_icecream:
						        	playSong(R.raw.i_is_for_icecream, actionId-1);
						        	
						        	playFrames(i_frames);
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[8]);
						        	img_anim.startAnimation(leftin);
						            break;
						        case ID_jam:
						        	playSong(R.raw.j_is_for_jam, actionId-1);
						        	
						        	playFrames(j_frames);
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[9]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        case ID_kite:
						        	playSong(R.raw.k_is_for_kite, actionId-1);
						        	
						        	playFrames(k_frames);
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[10]);
						        	img_anim.startAnimation(leftin);
						            break;
						        case ID_lion:
						        	playSong(R.raw.l_is_for_lion, actionId-1);
						        	playFrames(l_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[11]);
						        	img_anim.startAnimation(leftin);
						            break;
						        case ID_monkey:
						        	playSong(R.raw.m_is_for_monkey, actionId-1);
						        	playFrames(m_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[12]);
						        	img_anim.startAnimation(leftin);
						        	break;
						         case ID_notebook:
						        	playSong(R.raw.n_is_for_notebook, actionId-1);
						        	playFrames(n_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[13]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        case ID_orange:
						        	playSong(R.raw.o_is_for_orange, actionId-1);
						        	playFrames(o_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[14]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        case ID_parrot:
						        	playSong(R.raw.p_is_for_parrot, actionId-1);
						        	playFrames(p_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[15]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        case ID_queen:
						        	playSong(R.raw.q_is_for_queen, actionId-1);
						        	playFrames(q_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[16]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        case ID_rabbit:
						        	playSong(R.raw.r_is_for_rabbit, actionId-1);
						        	playFrames(r_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[17]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        case ID_snake:
						        	playSong(R.raw.s_is_for_snake, actionId-1);
						        	playFrames(s_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[18]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        case ID_tree:
						        	playSong(R.raw.t_is_for_tree, actionId-1);
						        	playFrames(t_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[19]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        case ID_umbrella:
						        	playSong(R.raw.u_is_for_umbrella, actionId-1);
						        	playFrames(u_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[20]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        	
						        case ID_violin:
						        	playSong(R.raw.v_is_for_violin, actionId-1);
						        	playFrames(v_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[21]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        	
						        case ID_watch:
						        	playSong(R.raw.w_is_for_watch, actionId-1);
						        	playFrames(w_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[22]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        	
						        case ID_xylophone:
						        	
						        	playSong(R.raw.x_is_for_xylophone, actionId-1);
						        	playFrames(x_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[23]);
						        	img_anim.startAnimation(leftin);
						        	break;
						        	
						        case ID_yarn:
						        	playSong(R.raw.y_is_for_yarn, actionId-1);
						        	playFrames(y_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[24]);
						        	img_anim.startAnimation(leftin);
						        	
						        	break;
						       
						        case ID_zebra:
						        	playSong(R.raw.z_is_for_zebra, actionId-1);
						        	playFrames(z_frames);
						        	
						        	flower_name.startAnimation(pushdownin);
						        	flower_name.setText(titles[25]);
						        	img_anim.startAnimation(leftin);
						        	break;
						  
						    } 
			    	}
		    	});
		    }
	}.start();
		// Cycles the list button through its images.
		handlernew = new Handler();
		 
			// Swaps the list button between the images in startimageArray every 500 ms. It reposts
			// itself, so it keeps running on the main looper until onDestroy removes it.
			final Runnable runnable = new Runnable() {
			        int i=0; //set your counter to 0
			 
			        public void run() {
			            btn_list.setImageResource(startimageArray[i]);//set the image in animation
			            i++;
			            // Wraps back to 0 after the last image, so with two images i runs 0, 1, 0,
			            // 1 and the button alternates between them.
			            if( i> startimageArray.length-1 ) {
			                i=0;
			            }
			            handlernew.postDelayed(this, 500); 
			            //set the delay time for the animation
			        }
			    };
			 
			    handlernew.postDelayed(runnable, 500); //same delay as above
			    
			// nowPlayed is still 0 here, so this starts letter A. onResume then finds nowPlayed
			// non-zero and calls signalGo, which rebuilds the player and starts A again from its
			// beginning.
			playNext();
	}
	
	
	/**
	 * Frames last passed to playFrames; startAgain shows them again with the current clip.
	 */
	int[] currentFrames;
	
	/**
	 * The two images the list button alternates between in the onCreate loop.
	 */
	int[] startimageArray = new int[] {
            
			R.drawable.belt1, R.drawable.belt2
    };

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Both branches take the same step, so network state does not change the outcome. If a
		// letter has been started, signalGo replays it from its start and turns the button red.
		if (Internet.isOn(activity))
		{
			
				if	(nowPlayed!=0)
					signalGo();
			
		}
			else
			{
				if	(nowPlayed!=0)
					signalGo();
			}
					
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Stops the timer, animation and any playing clip and shows the green signal. onResume
		// later replays the clip from its start, not from where it stopped.
		signalStop();
		
		
	}

	
	/**
	 * Makes resourceID the current clip. It releases the previous player, records the clip and its
	 * titles index for playNext, playPrev and startAgain, and builds and starts a player that
	 * reports completion to onCompletion. It then sets the stop/go button to its playing state. It
	 * leaves the animation alone, so callers pair it with playFrames.
	 */
	public void playSong(int resourceID, int serial)
	{
		if (mediaPlayer!=null){
			mediaPlayer.stop();
			// The old player's listener is cleared before release, so the dropped player no longer
			// points back to this activity.
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer=null;
		}
	
		// Recorded before playAudio, so nowPlayed moves to the new clip even when its player
		// cannot be built, and playNext still advances from it.
		nowPlayed = resourceID;
		playCount=1;
		currentIndex=serial;
		
		playAudio(resourceID, false);
		
		// Red with tag "0" is the state police reads as playing.
		btn_police.setBackgroundDrawable(redSignal);
		btn_police.setTag("0");
	}
	
	/**
	 * Replaces the on-screen animation with frames on img_anim. It keeps them in currentFrames, so
	 * startAgain can show them again after a stop.
	 */
	public void playFrames(int[] frames)
	{
		if (anim!=null)
			anim.stop();
		
		currentFrames=frames;
		 anim = AnimationsContainer.getInstance(frames,2).createSplashAnim(img_anim);
		 
		 anim.start();
	}
	
	/**
	 * Plays a clip and a frame animation on any view for a fixed time, then signals h. After time
	 * milliseconds a Timer thread sends message 0 to h, which handles it on h's own looper. Unlike
	 * playSong, it leaves nowPlayed, currentIndex and the button unchanged. It also builds the
	 * player without the completion listener, so onCompletion never fires for this clip and only
	 * the timer marks the end.
	 */
	public void playAnim(int[] frames,int time,ImageView viewToAnimate, int res, Handler h){
		
		// The TimerTask reads this field when it fires, not when it is scheduled, so a later
		// playAnim call changes where a still-pending message goes.
		handler=h;
		
		if (anim!=null)
			anim.stop();
		
		if (mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer=null;
		}
		
		playAudio(res,true);
		
		anim = AnimationsContainer.getInstance(frames,4).createSplashAnim(viewToAnimate);
		 
		anim.start();
		
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				
			}
		}, time);
		
		
	}
	
	/**
	 * Creates and prepares a player for one raw clip, returning null if loading fails.
	 */
	private MediaPlayer buildMediaPlayer(int resID, boolean withoutListener) {
	       
	        // This local shadows the field; the field changes only when playAudio assigns the
	        // returned player.
	        MediaPlayer mediaPlayer = new MediaPlayer();
	        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        
	        // withoutListener leaves out the completion listener. playAnim's sounds therefore never
	        // trigger onCompletion, and playAnim ends on its timer instead.
	        if (!withoutListener)
	        	mediaPlayer.setOnCompletionListener(this);

	        // openRawResourceFd yields a descriptor into the application package plus the clip's
	        // offset and length inside it, which is why all three go to setDataSource.
	        musicFile = getResources().openRawResourceFd(resID);
	        try {
	            mediaPlayer.setDataSource(musicFile.getFileDescriptor(), musicFile.getStartOffset(),musicFile.getLength());
	            // Closed as soon as setDataSource returns, before prepare, since MediaPlayer holds
	            // its own reference to the data from then on.
	            musicFile.close();
	            // prepare is synchronous, so the clip is fully loaded on the calling thread before
	            // playAudio calls start.
	            mediaPlayer.prepare();
	            
	        } catch (IOException e) {
	            // An IOException from setDataSource, close or prepare all end here and yield null,
	            // which playAudio reports with a toast.
	            mediaPlayer = null;
	        }

	        return mediaPlayer;
	    }

	/**
	 * Puts a newly built, started player for resourceID into the field. It does not release the
	 * player already there, so playSong and playAnim release it first.
	 */
	public void playAudio(int resourceID, boolean withoutListener) {
		
		mediaPlayer = buildMediaPlayer(resourceID, withoutListener);
		
	    if (mediaPlayer != null) {
	        mediaPlayer.start();
	    } else {
	       // On failure the field stays null, so later isPlaying and release steps skip it, while
	       // playNext and playPrev still step from nowPlayed.
	       Toast.makeText(this, "Error in building music player", Toast.LENGTH_LONG).show();
	    }
	}
		
	@Override
	protected void onDestroy() {
		// A null token removes every callback and message posted to handlernew, including the
		// self-reposting runnable from onCreate.
		handlernew.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Finishes the activity, stops the animation and player, then ends the whole process.
		super.finish();

		if (anim!=null)
			anim.stop();
		
		if (mediaPlayer!=null){
			mediaPlayer.stop();
			// Released but not nulled; the process ends just below, so nothing touches the player
			// again.
			mediaPlayer.release();
		}

    	// Kills this app's own process at once, so the whole app ends rather than just this
    	// activity. Lifecycle callbacks that finishing would normally bring, such as onPause and
    	// onDestroy, do not run.
    	android.os.Process.killProcess(android.os.Process.myPid());

	}


	/**
	 * Autoplay switch. Checked hides next and prev and keeps playback moving through onCompletion;
	 * unchecked restores the buttons.
	 */
	public void toggle(View v)
	{

		
		if (toggleBtn.isChecked())
		{
			autoNext = true;
			btn_next.setVisibility(View.GONE);
			btn_prev.setVisibility(View.GONE);
			// With no letter started yet, autoplay begins at A; here the label is set to the text
			// "One" rather than titles[0].
			if (nowPlayed==0){
				 	
					playSong(R.raw.a_is_for_apple, 0);
					playFrames(a_frames);
					flower_name.setText("One");
					flower_name.startAnimation(pushdownin);
				
				
			}
			else{

				// Advances only when a stopped player is still in the field, which is the state
				// onCompletion leaves after a clip ends with autoplay off. After signalStop has
				// released a playing clip the field is null, so nothing starts here until go or
				// next is pressed.
				if (mediaPlayer!=null && !mediaPlayer.isPlaying())
					playNext();
			}

		}
		else
		{
			// Does not stop the current clip; onCompletion will stop instead of advancing when it
			// ends.
			autoNext = false;
			btn_next.setVisibility(View.VISIBLE);
			btn_prev.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Next button: cancels any pending playAnim timer and the current animation, then advances one
	 * letter.
	 */
	public void next(View v)
	{
		
		if (myTimer!=null)
			myTimer.cancel();
		
		if (anim!=null)
			anim.stop();
		
		playNext();

	}

	/**
	 * Previous button: the same interruption as next, then one letter back.
	 */
	public void prev(View v)
	{
		
		if (myTimer!=null)
			myTimer.cancel();
		
		if (anim!=null)
			anim.stop();
		
		playPrev();

	}

	
	/**
	 * Advances one letter by matching nowPlayed against the raw clip ids. Each case starts the
	 * following clip with its titles index and frames, sets the title, and slides the picture in
	 * from the left. Since playSong updates nowPlayed, repeated calls walk A, B, C; from
	 * R.raw.c_is_for_cat it plays d_is_for_dog with index 3 and shows "Dog". 0 starts A, and any
	 * unlisted value does nothing. Case labels require the R.raw fields to be compile-time
	 * constants.
	 */
	public void playNext(){
		

		switch (nowPlayed) {
		case 0:
		{	
			playSong(R.raw.a_is_for_apple, 0);
			
			playFrames(a_frames);
			flower_name.startAnimation(pushdownin);
			flower_name.setText(titles[0]);
			img_anim.startAnimation(leftin);

			break;
		}
		case R.raw.a_is_for_apple:
		{	
			playSong(R.raw.b_is_for_bird, 1);
			playFrames(b_frames);
			flower_name.startAnimation(pushdownin);
			flower_name.setText(titles[1]);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.b_is_for_bird:
		{
			playSong(R.raw.c_is_for_cat, 2);
			playFrames(c_frames);
			flower_name.startAnimation(pushdownin);
			flower_name.setText(titles[2]);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.c_is_for_cat:
		{
			playSong(R.raw.d_is_for_dog, 3);
			playFrames(d_frames);
			flower_name.startAnimation(pushdownin);
			flower_name.setText(titles[3]);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.d_is_for_dog:
		{
			playSong(R.raw.e_is_for_elephant, 4);
			playFrames(e_frames);
			flower_name.startAnimation(pushdownin);
			flower_name.setText(titles[4]);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.e_is_for_elephant:
		{
			playSong(R.raw.f_is_for_fish, 5);
			playFrames(f_frames);
			flower_name.startAnimation(pushdownin);
			flower_name.setText(titles[5]);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.f_is_for_fish:
		{
			playSong(R.raw.g_is_for_grapes, 6);
			playFrames(g_frames);
			flower_name.startAnimation(pushdownin);
			flower_name.setText(titles[6]);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.g_is_for_grapes:
		{
			playSong(R.raw.h_is_for_horse, 7);
			playFrames(h_frames);
			flower_name.startAnimation(pushdownin);
			flower_name.setText(titles[7]);
			img_anim.startAnimation(leftin);
			
			break;
	     }
		case R.raw.h_is_for_horse:
		{
			playSong(R.raw.i_is_for_icecream, 8);
			playFrames(i_frames);
			flower_name.startAnimation(pushdownin);
			flower_name.setText(titles[8]);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.i_is_for_icecream:
		{
			playSong(R.raw.j_is_for_jam, 9);
			playFrames(j_frames);
			flower_name.startAnimation(pushdownin);
			flower_name.setText(titles[9]);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.j_is_for_jam:
		{
			playSong(R.raw.k_is_for_kite, 10);
			playFrames(k_frames);
			flower_name.startAnimation(pushdownin);
			flower_name.setText(titles[10]);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.k_is_for_kite:
		{
			playSong(R.raw.l_is_for_lion, 11);
			playFrames(l_frames);
			flower_name.setText(titles[11]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.l_is_for_lion:
		{
			playSong(R.raw.m_is_for_monkey, 12);
			playFrames(m_frames);
			flower_name.setText(titles[12]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.m_is_for_monkey:
		{
			playSong(R.raw.n_is_for_notebook, 13);
			playFrames(n_frames);
			flower_name.setText(titles[13]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.n_is_for_notebook:
		{
			playSong(R.raw.o_is_for_orange, 14);
			playFrames(o_frames);
			flower_name.setText(titles[14]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.o_is_for_orange:
		{
			playSong(R.raw.p_is_for_parrot, 15);
			playFrames(p_frames);
			flower_name.setText(titles[15]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.p_is_for_parrot:
		{
			playSong(R.raw.q_is_for_queen, 16);
			playFrames(q_frames);
			flower_name.setText(titles[16]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.q_is_for_queen:
		{
			playSong(R.raw.r_is_for_rabbit, 17);
			playFrames(r_frames);
			flower_name.setText(titles[17]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.r_is_for_rabbit:
		{
			playSong(R.raw.s_is_for_snake, 18);
			playFrames(s_frames);
			flower_name.setText(titles[18]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
		
			break;
		}
		case R.raw.s_is_for_snake:
		{
			playSong(R.raw.t_is_for_tree, 19);
			playFrames(t_frames);
			flower_name.setText(titles[19]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.t_is_for_tree:
		{
			playSong(R.raw.u_is_for_umbrella, 20);
			playFrames(u_frames);
			
			flower_name.setText(titles[20]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.u_is_for_umbrella:
		{
			playSong(R.raw.v_is_for_violin, 21);
			playFrames(v_frames);
			flower_name.setText(titles[21]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
		
			break;
		}
		case R.raw.v_is_for_violin:
		{
			playSong(R.raw.w_is_for_watch, 22);
			playFrames(w_frames);
			flower_name.setText(titles[22]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.w_is_for_watch:
		{
			playSong(R.raw.x_is_for_xylophone, 23);
			playFrames(x_frames);
			flower_name.setText(titles[23]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
		
			break;
		}case R.raw.x_is_for_xylophone:
		{
			playSong(R.raw.y_is_for_yarn, 24);
			playFrames(y_frames);
			flower_name.setText(titles[24]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		case R.raw.y_is_for_yarn:
		{
			playSong(R.raw.z_is_for_zebra, 25);
			playFrames(z_frames);
			flower_name.setText(titles[25]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
			
			break;
		}
		// Wraps from Z back to A, so autoplay keeps looping through the alphabet.
		case R.raw.z_is_for_zebra:
		{
			playSong(R.raw.a_is_for_apple, 0);
			playFrames(a_frames);
			flower_name.setText(titles[0]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(leftin);
		
			break;
		}
		
		default:
			break;
		}
		
	}
	
	
	/**
	 * Mirror of playNext, stepping back one letter with the picture sliding in from the right.
	 * From 0 it starts at A rather than Z, and from A it wraps to Z with index 25.
	 */
	public void playPrev(){
		

		switch (nowPlayed) {
		case 0:
		{	
			playSong(R.raw.a_is_for_apple, 0);
			playFrames(a_frames);
			flower_name.setText(titles[0]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);

			break;
		}
		case R.raw.a_is_for_apple:
		{	
			playSong(R.raw.z_is_for_zebra, 25);
			playFrames(z_frames);
			flower_name.setText(titles[25]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.b_is_for_bird:
		{
			playSong(R.raw.a_is_for_apple, 0);
			playFrames(a_frames);
			flower_name.setText(titles[0]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.c_is_for_cat:
		{
			playSong(R.raw.b_is_for_bird, 1);
			playFrames(b_frames);
			flower_name.setText(titles[1]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.d_is_for_dog:
		{
			playSong(R.raw.c_is_for_cat, 2);
			playFrames(c_frames);
			flower_name.setText(titles[2]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.e_is_for_elephant:
		{
			playSong(R.raw.d_is_for_dog, 3);
			playFrames(d_frames);
			flower_name.setText(titles[3]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.f_is_for_fish:
		{
			playSong(R.raw.e_is_for_elephant, 4);
			playFrames(e_frames);
			flower_name.setText(titles[4]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.g_is_for_grapes:
		{
			playSong(R.raw.f_is_for_fish, 5);
			playFrames(f_frames);
			flower_name.setText(titles[5]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.h_is_for_horse:
		{
			playSong(R.raw.g_is_for_grapes, 6);
			playFrames(g_frames);
			flower_name.setText(titles[6]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.i_is_for_icecream:
		{
			playSong(R.raw.h_is_for_horse, 7);
			playFrames(h_frames);
			flower_name.setText(titles[7]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.j_is_for_jam:
		{
			playSong(R.raw.i_is_for_icecream, 8);
			playFrames(i_frames);
			flower_name.setText(titles[8]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.k_is_for_kite:
		{
			playSong(R.raw.j_is_for_jam, 9);
			playFrames(j_frames);
			flower_name.setText(titles[9]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.l_is_for_lion:
		{
			playSong(R.raw.k_is_for_kite, 10);
			playFrames(k_frames);
			flower_name.setText(titles[10]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.m_is_for_monkey:
		{
			playSong(R.raw.l_is_for_lion, 11);
			playFrames(l_frames);
			flower_name.setText(titles[11]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.n_is_for_notebook:
		{
			playSong(R.raw.m_is_for_monkey, 12);
			playFrames(m_frames);
			flower_name.setText(titles[12]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.o_is_for_orange:
		{
			playSong(R.raw.n_is_for_notebook, 13);
			playFrames(n_frames);
			flower_name.setText(titles[13]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.p_is_for_parrot:
		{
			playSong(R.raw.o_is_for_orange, 14);
			playFrames(o_frames);
			flower_name.setText(titles[14]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.q_is_for_queen:
		{
			playSong(R.raw.p_is_for_parrot, 15);
			playFrames(p_frames);
			flower_name.setText(titles[15]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.r_is_for_rabbit:
		{
			playSong(R.raw.q_is_for_queen, 16);
			playFrames(q_frames);
			flower_name.setText(titles[16]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.s_is_for_snake:
		{
			playSong(R.raw.r_is_for_rabbit, 17);
			playFrames(r_frames);
			flower_name.setText(titles[17]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.t_is_for_tree:
		{
			playSong(R.raw.s_is_for_snake, 18);
			playFrames(s_frames);
			flower_name.setText(titles[18]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.u_is_for_umbrella:
		{
			playSong(R.raw.t_is_for_tree, 19);
			playFrames(t_frames);
			flower_name.setText(titles[19]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.v_is_for_violin:
		{
			playSong(R.raw.u_is_for_umbrella, 20);
			playFrames(u_frames);
			flower_name.setText(titles[20]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.w_is_for_watch:
		{
			playSong(R.raw.v_is_for_violin, 21);
			playFrames(v_frames);
			flower_name.setText(titles[21]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}case R.raw.x_is_for_xylophone:
		{
			playSong(R.raw.w_is_for_watch, 22);
			playFrames(w_frames);
			flower_name.setText(titles[22]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			break;
		}
		case R.raw.y_is_for_yarn:
		{
			playSong(R.raw.x_is_for_xylophone, 23);
			playFrames(x_frames);
			flower_name.setText(titles[23]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		case R.raw.z_is_for_zebra:
		{
			playSong(R.raw.y_is_for_yarn, 24);
			playFrames(y_frames);
			flower_name.setText(titles[24]);
			flower_name.startAnimation(pushdownin);
			img_anim.startAnimation(rightin);
			
			break;
		}
		default:
			break;
		}
		
	}
	
	/**
	 * Replays the current letter from its beginning. playSong rebuilds the player for nowPlayed
	 * with the stored currentIndex, and playFrames restarts currentFrames. signalGo calls it only
	 * once nowPlayed is non-zero, so both values come from an earlier playSong and playFrames
	 * pair.
	 */
	public void startAgain(){
		
		playSong(nowPlayed, currentIndex);
		playFrames(currentFrames);
		
	}
	
	public void help(View v)
	{

		startActivity(helpIntent);
	}

	/**
	 * Called only for players built by playSong, since playAnim builds without the listener. With
	 * autoplay on, playNext releases this player and starts the next letter. With autoplay off,
	 * the clip and animation stop and the button turns green. Because mp is already stopped,
	 * signalStop's isPlaying check fails, so the player stays in the field until the next
	 * playSong; this is the state toggle looks for to resume.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (autoNext)
		{
			playNext();

		}
		else
		{
				mp.stop();
				anim.stop();
				signalStop();
			
		}


	}



	 

	/**
	 * Stop/go button. Tag "0", set with the red signal by playSong and signalGo, means a clip is
	 * in progress, so the press stops it. Any other tag (signalStop sets "1") restarts the current
	 * letter from its start.
	 */
	public void police(View v)
	{
		 
		if(btn_police.getTag().toString().equals("0"))
		{
			signalStop();
			
		}
		else
		{
			signalGo();
		}
	}
	
	/**
	 * Restarts playback: it cancels the playAnim timer and animation, then starts A if nothing has
	 * played yet or replays the current letter through startAgain. Called from police and
	 * onResume.
	 */
	public void signalGo()
	{
		if (myTimer!=null)
			myTimer.cancel();
		
		if (anim!=null)
			anim.stop();
		
		if (nowPlayed==0)
		{
			playSong(R.raw.a_is_for_apple, 0);
			
			playFrames(a_frames);
		}
		
		else
		{
			
			startAgain();
		}
		
		btn_police.setBackgroundDrawable(redSignal);
		btn_police.setTag("0");
		
	}

	/**
	 * Stops the timer and animation and shows the green signal with tag "1". The player is
	 * released and nulled only while it is playing, so a player that has already finished stays in
	 * the field.
	 */
	public void signalStop()
	{
		if (myTimer!=null)
			myTimer.cancel();

		if (anim!=null)
			anim.stop();
		
		if (mediaPlayer!=null && mediaPlayer.isPlaying()){
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer=null;
		}
		btn_police.setBackgroundDrawable(greenSignal);
		btn_police.setTag("1");
	}

	
	//***** Animation Frame Arrays

	int[] z_frames = new int[] {
	        R.drawable.zebra1
	   };

	/**
	 * Each letter's frame array, like z_frames above, holds a single drawable. Field initializers
	 * run when the activity is constructed, so these arrays are filled before onCreate even though
	 * they are declared below it.
	 */
	int[] y_frames = new int[] {
		        R.drawable.yarn1
		   };
	int[] x_frames = new int[] {
		       
			R.drawable.xylophone1
		   };

	int[] w_frames = new int[] {
		     
			R.drawable.watch1
		   };
	int[] v_frames = new int[] {
		     
			R.drawable.violin1
		   };
	int[] u_frames = new int[] {
	       
			R.drawable.umbrella1
		   };
	int[] t_frames = new int[] {
	       
			R.drawable.tree1
		   };
	int[] s_frames = new int[] {
	       
			R.drawable.snake1
		   };
	
	int[] r_frames = new int[] {
	       
			R.drawable.rabbit1
		   };
	int[] q_frames = new int[] {
	       
			R.drawable.queen1
		   };
	int[] p_frames = new int[] {
	       
			R.drawable.parrot1
		   };
	int[] o_frames = new int[] {
	       
			R.drawable.orange1
		   };
	int[] n_frames = new int[] {
	       
			R.drawable.notebook1
		   };
	int[] m_frames = new int[] {
	       
			R.drawable.monkey1
		   };
	int[] l_frames = new int[] {
	       
			R.drawable.lion1
		   };
	int[] k_frames = new int[] {
	       
			R.drawable.kite1
		   };
	int[] j_frames = new int[] {
	       
			R.drawable.jam1
		   };
	int[] i_frames = new int[] {
	       
			R.drawable.icecream1
		   };
	int[] h_frames = new int[] {
	       
			R.drawable.horse1
		   };
	int[] g_frames = new int[] {
	       
			R.drawable.grapes1
		   };
	int[] f_frames = new int[] {
	       
			R.drawable.fish1
		   };

	int[] e_frames = new int[] {
	        R.drawable.elephant1
	   };

	int[] d_frames = new int[] {
	        
		R.drawable.dog1
	   };
	int[] c_frames = new int[] {
	        R.drawable.cat1
	   };
	int[] b_frames = new int[] {
	        R.drawable.bird1
	   
	   };
	int[] a_frames = new int[] {
	        R.drawable.apple1
	   
	   };
	
	/**
	 * Info button handler that opens the instruction dialog.
	 */
	public void btn_infoclick(View v) {
		  showCustomDialog();
		 }

		/**
		 * Builds a new full-screen translucent dialog from popup_layout on each call, sets its
		 * instruction text and wires its close image to this activity's onClick. The dialog is
		 * kept in the dialog field because onClick dismisses it from there. setCancelable(true)
		 * also lets the back key close it.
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
			dialogtext.setText("Click on the Next / Previous buttons " +
					"to Learn ABCD \nor you can also AutoPlay.");

			Log.e("In showCustomDialog button created", "*********");
			try {
				exitdialog.setOnClickListener(this);
			} catch (Exception e) {
				String ex = "Exception=" + e.getMessage().toString();
				Log.e(ex, "*********");
			}
			dialog.show();
		}

		/**
		 * Shared click listener; only the dialog's close image is handled, and other ids fall
		 * through the switch without effect. It dismisses the dialog most recently created by
		 * showCustomDialog.
		 */
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.imageView_close:
				dialog.dismiss();
				break;

			}
		}
		
		
		/**
		 * Shows the letter list anchored at the tapped view. Its items come from the thread
		 * started in onCreate, and a choice goes to the onItemClick handler registered there.
		 */
		@SuppressWarnings("deprecation")
		public void poemList(View v)
		{
			quickAction.show(v);
		}
}
