/*
 * An alphabet player for children: each letter from A to Z has an audio clip, a title and a
 * one-frame image, and the learner moves between letters with next and previous buttons, a popup
 * list or an auto-next toggle. The current letter is kept in nowPlayed (the raw clip's resource
 * id, 0 before any clip), currentIndex (its index into titles) and currentFrames; playNext and
 * playPrev switch on nowPlayed to find the neighbouring letter and wrap around between Z and A.
 * signalStop and signalGo stop playback on pause and restart the current clip on resume. At
 * startup a background thread sends the device id and app id/version to a server, and the uph
 * handler reads the XML reply on the main thread. A Wi-Fi broadcast receiver and a data-connection
 * listener open the system wireless settings when the connection drops, and onActivityResult
 * closes the app if no network is connected on return.
 */
package com.velsarel.learnabcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velsarel.common.AnimationsContainer;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.popup.ActionItem;
import com.velsarel.popup.QuickAction;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends Activity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener {

	/**
	 * Popup action ids run from 1 to 26 in the same order as titles; the popup click handler turns
	 * an id into a title index with actionId - 1, so ID_apple (1) maps to titles[0]. Keep the ids
	 * consecutive and in step with titles.
	 */
	private static final int ID_apple = 1;
	private static final int ID_bird = 2;
	private static final int ID_cat = 3;
	private static final int ID_dog = 4;
	private static final int ID_elephant = 5;
	private static final int ID_fish = 6;
	private static final int ID_grapes = 7;
	private static final int ID_horse = 8;
	private static final int ID_icecream = 9;
	private static final int ID_jam = 10;
	private static final int ID_kite = 11;
	private static final int ID_lion = 12;
	private static final int ID_monkey = 13;
	private static final int ID_notebook = 14;
	private static final int ID_orange = 15;
	private static final int ID_parrot = 16;
	private static final int ID_queen = 17;
	private static final int ID_rabbit = 18;
	private static final int ID_snake = 19;
	private static final int ID_tree = 20;
	private static final int ID_umbrella = 21;
	private static final int ID_violin = 22;
	private static final int ID_watch = 23;
	private static final int ID_xylophone = 24;
	private static final int ID_yarn = 25;
	private static final int ID_zebra = 26;
	/**
	 * Both ad unit ids start empty and are filled from string resources in onCreate before the
	 * banner is built.
	 */
	public static String interstitialID = "";
	public static String bannerID = "";

	/**
	 * Indexed 0..25 by the serial passed to playSong, which sets the label from titles[serial];
	 * any serial outside that range throws ArrayIndexOutOfBoundsException.
	 */
	public static String titles[] = {"Apple", "Bird", "Cat", "Dog", "Elephant", "Fish", "Grapes", "Horse",
		"Icecream", "Jam", "Kite", "Lion", "Monkey", "Notebook", "Orange", "Parrot", "Queen", "Rabbit"
		, "Snake", "Tree", "Umbrella", "Violin", "Watch", "Xylophone", "Yarn", "Zebra" };

	@SuppressWarnings("unused")
	String[] market_links, app_names, image_urls;
	@SuppressWarnings("unused")
	int[] vcodes, app_ids;

	/**
	 * Created by playAnim to post a message after a delay; next, prev, signalGo, signalStop and
	 * the popup handler cancel it before changing letters.
	 */
	private Timer myTimer;
	BroadcastReceiver receiver;
	ImageView btnlist, imgbtn, exitdialog;
	XMLParser parser;
	public int currentimageindex = 0;
	Document doc;
	String res, bdate, device_data, uname;
	/**
	 * fanim runs the conveyor-belt frames started in onCreate; anim is the per-letter animation
	 * started by playAnim and stopped before every letter change.
	 */
	AnimationsContainer.FramesSequenceAnimation fanim, anim;

	ArrayList<NameValuePair> nameValuePairs1;
	Intent NoNetIntent;
	Intent helpIntent;
	dbManager db;
	Button btn_prev, btn_next, btn_police;
	Animation shake, leftin, rightin, pushdownin, deacc;
	Drawable greenSignal, redSignal;
	ImageView slidingimage,img_anim,img_belt;
	InterstitialAd interstitial;
	/**
	 * Raw resource id of the clip last started through playSong, or 0 when nothing has played yet.
	 * playNext and playPrev use it as their switch key, and onResume and toggle compare it against
	 * 0.
	 */
	int nowPlayed;
	Handler handler;
	Activity activity;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	ActionItem actionItem;
	LinearLayout banneradview;
	AdView adView;
	QuickAction quickAction;
	ActionItem popUpItem;
	Button btn_popup;
	
	/**
	 * The two belt frames that playFramesnew cycles on img_belt from the moment onCreate runs.
	 */
	private int[] IMAGE_IDS = {R.drawable.belt1,R.drawable.belt2};

	private MediaPlayer mediaPlayer;
	/**
	 * currentIndex keeps the titles index of the current clip so startAgain can replay it with the
	 * right label.
	 */
	int playCount, currentIndex, currentFrames[];
	TextView leftText, label_user, dialogtext, textview1;
	Resources resources;
	/**
	 * Set only by toggle: true while the auto-play toggle is checked and the next/previous buttons
	 * are hidden.
	 */
	Boolean autoNext;
	String URL_USER_DAY;
	AssetFileDescriptor musicFile;

	/**
	 * A Handler built at field initialisation binds to the looper of the thread that constructs
	 * the activity, so these messages are handled on the main thread. This one only stops anim; it
	 * fits the handler argument of playAnim, whose timer posts to it.
	 */
	private Handler timerH = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (anim != null) {
				anim.stop();
			}
		}
	};

	/**
	 * Same as timerH, and also puts the list button and the belt image back to their default
	 * backgrounds.
	 */
	private Handler fishH = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (anim != null) {
				anim.stop();
			}
			btnlist.setBackgroundResource(R.drawable.fish_selector);
		    img_belt.setBackgroundResource(R.drawable.belt1);
		}
	};

	int SELF_APP_ID;
	int SELF_APP_VCODE;
	PhoneStateListener callStateListener;
	TelephonyManager tMgr;
	String imei_no;
	Dialog dialog;

	/**
	 * Order matters here: resources and views are looked up before the listeners and threads below
	 * use them, and tMgr must be set before NetListener registers on it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("in main-167----------------------", "*");
		Log.d("in main-----------------------", "*");
		setContentView(R.layout.activity_main);
		// Installs the crash handler for every thread in the process, including the background
		// threads started below.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		resources = getResources();
		activity = this;

		db = new dbManager(this);

		bannerID = resources.getString(R.string.admob_id);
		interstitialID = resources.getString(R.string.interstitial);

		URL_USER_DAY = resources.getString(R.string.url_user_day);
		SELF_APP_ID = resources.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = resources.getInteger(R.integer.self_vcode);

		img_anim = (ImageView) findViewById(R.id.img_frames);
		Log.d("in main-168----------------------", "*");
		/* sound */
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Log.d("in main-169----------------------", "*");
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		pushdownin = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		rightin = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		leftin = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		redSignal = this.resources
				.getDrawable(R.drawable.signal_selector_red);
		greenSignal = this.resources
				.getDrawable(R.drawable.signal_selector_green);
		// Clears playback state; nowPlayed 0 is what onResume, toggle, playNext and playPrev read
		// as "no letter chosen yet".
		mediaPlayer = null;
		autoNext = false;
		nowPlayed = 0 ;
		currentFrames = null;
		toggleBtn = (ToggleButton) findViewById(R.id.toggleButton1);
		btn_prev = (Button) findViewById(R.id.btn_prev);
		btn_next = (Button) findViewById(R.id.btn_next);
		textview1 = (TextView) findViewById(R.id.flower_name);
		btnlist = (ImageView) findViewById(R.id.btn_list);
		img_belt = (ImageView) findViewById(R.id.img_belt);
		banneradview = (LinearLayout) findViewById(R.id.banneradview);
		// Launched by police to open the image quiz screen.
		image_quiz = new Intent(activity, ImageQuiz.class);
		// The no-network screen is the system's network settings, where a connection is turned on.
		NoNetIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// The belt animation starts right away and runs independently of the letter clips.
		playFramesnew(IMAGE_IDS);

		/* For Popup Window */
		quickAction = new QuickAction(this, LinearLayout.VERTICAL);

		/* add banner advertisement */

		// Create an ad.
		adView = new AdView(this);
		// The banner container stays out of sight until onAdLoaded makes it visible, so a failed
		// load leaves no empty space.
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(bannerID);
		 // Add the AdView to the view hierarchy. The view will have no size
		 // until the ad is loaded.
		 banneradview.addView(adView);
		 // Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		 // Start loading the ad.
		 adView.loadAd(adRequest);
		 adView.setAdListener(new CustomAdListener(this){
		 public void onAdLoaded() {
		 	super.onAdLoaded();
		 banneradview.setVisibility(View.VISIBLE);
				}
			 });
		// The "snd" preference defaults to true when it has never been written.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sound = preferences.getBoolean("snd", true);

		// Fills the popup with 26 entries off the main thread, each pairing an action id with its
		// title and drawable. The ids and the titles index must line up, because the click handler
		// derives the title index from the id.
		new Thread() {
			public void run() {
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

		// Every case first cancels the timer and stops anim, then plays the clip with title index
		// actionId - 1 and records its frames. For example, picking Cat gives actionId 3, so
		// playSong(c_is_for_cat, 2) shows titles[2], "Cat".
		new Thread() {
			public void run() {
				Log.d("in Thread at line 330-----------------------", "*");
				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source, int pos, int actionId) {
								if (myTimer != null) { myTimer.cancel(); }
								if (anim != null) { anim.stop(); }
								switch (actionId) {
									case ID_apple: playSong(R.raw.a_is_for_apple, actionId - 1); playFrames(a_frames); break;
									case ID_bird: playSong(R.raw.b_is_for_bird, actionId - 1); playFrames(b_frames); break;
									case ID_cat: playSong(R.raw.c_is_for_cat, actionId - 1); playFrames(c_frames); break;
									case ID_dog: playSong(R.raw.d_is_for_dog, actionId - 1); playFrames(d_frames); break;
									case ID_elephant: playSong(R.raw.e_is_for_elephant, actionId - 1); playFrames(e_frames); break;
									case ID_fish: playSong(R.raw.f_is_for_fish, actionId - 1); playFrames(f_frames); break;
									case ID_grapes: playSong(R.raw.g_is_for_grapes, actionId - 1); playFrames(g_frames); break;
									case ID_horse: playSong(R.raw.h_is_for_horse, actionId - 1); playFrames(h_frames); break;
									case ID_icecream: playSong(R.raw.i_is_for_icecream, actionId - 1); playFrames(i_frames); break;
									case ID_jam: playSong(R.raw.j_is_for_jam, actionId - 1); playFrames(j_frames); break;
									case ID_kite: playSong(R.raw.k_is_for_kite, actionId - 1); playFrames(k_frames); break;
									case ID_lion: playSong(R.raw.l_is_for_lion, actionId - 1); playFrames(l_frames); break;
									case ID_monkey: playSong(R.raw.m_is_for_monkey, actionId - 1); playFrames(m_frames); break;
									case ID_notebook: playSong(R.raw.n_is_for_notebook, actionId - 1); playFrames(n_frames); break;
									case ID_orange: playSong(R.raw.o_is_for_orange, actionId - 1); playFrames(o_frames); break;
									case ID_parrot: playSong(R.raw.p_is_for_parrot, actionId - 1);playFrames(p_frames);break;
									case ID_queen: playSong(R.raw.q_is_for_queen, actionId - 1); playFrames(q_frames); break;
									case ID_rabbit: playSong(R.raw.r_is_for_rabbit, actionId - 1); playFrames(r_frames); break;
									case ID_snake: playSong(R.raw.s_is_for_snake, actionId - 1); playFrames(s_frames); break;
									case ID_tree: playSong(R.raw.t_is_for_tree, actionId - 1); playFrames(t_frames); break;
									case ID_umbrella: playSong(R.raw.u_is_for_umbrella, actionId - 1); playFrames(u_frames); break;
									case ID_violin: playSong(R.raw.v_is_for_violin, actionId - 1); playFrames(v_frames); break;
									case ID_watch: playSong(R.raw.w_is_for_watch, actionId - 1); playFrames(w_frames); break;
									case ID_xylophone: playSong(R.raw.x_is_for_xylophone, actionId - 1); playFrames(x_frames); break;
									case ID_yarn: playSong(R.raw.y_is_for_yarn, actionId - 1); playFrames(y_frames); break;
									case ID_zebra: playSong(R.raw.z_is_for_zebra, actionId - 1); playFrames(z_frames); break;
									// An action id outside 1..26 is ignored and playback carries
									// on.
									default: break;
								}
							}
						});
			}
		}.start();

		/* mobile data code */

		tMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the device id through TelephonyManager requires the phone-state permission in
		// the manifest.
		imei_no = tMgr.getDeviceId();

		// The three request parameters sent to URL_USER_DAY: device id, app id and version code,
		// the last two read from integer resources.
		nameValuePairs1 = new ArrayList<NameValuePair>(3);
		nameValuePairs1.add(new BasicNameValuePair("IMEI", imei_no));
		nameValuePairs1.add(new BasicNameValuePair("app_id", "" + SELF_APP_ID));
		nameValuePairs1.add(new BasicNameValuePair("vcode", "" + SELF_APP_VCODE));

		// The request runs off the main thread; the reply is stored in res first and uph is
		// notified only afterwards, so the handler always reads the finished response.
		new Thread() {
			public void run() {
				Log.d("in run at line 580-----------------------", "*");
				res = Internet.serverRequest(URL_USER_DAY, nameValuePairs1);
				uph.sendEmptyMessage(0);
			}
		}.start();

		/* CHECK FOR NETWORK */
		NetListener();

		// Reacts only to WIFI_STATE_DISABLED, and only when Internet.isOn reports no connection at
		// all, so turning Wi-Fi off while mobile data is up has no effect. Exceptions are caught
		// and ignored, so a bad broadcast does nothing.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
							WifiManager.WIFI_STATE_UNKNOWN);
					switch (state) {
						case WifiManager.WIFI_STATE_DISABLED: {
							if (!Internet.isOn(activity)) {
								signalStop();
								// Closes any settings screen already opened with request code 1,
								// so each drop leaves only one copy open; onActivityResult checks
								// the network when that screen returns.
								finishActivity(1);
								NoNetIntent
										.putExtra("msg",
												"Oops ! Apps Requires internet data connection to be enabled," +
												" please enable it !");
								startActivityForResult(NoNetIntent, 1);
							}
						}
							break;
					}
				} catch (Exception e) {
				}
			}
		};
		// Registered for the life of the activity and unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));
	}
	
	/**
	 * Runs on the main thread after the server request. A reply equal to "F" stops playback and
	 * opens the settings screen; any other reply is parsed as XML.
	 */
	private Handler uph = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (res.equals("F")) {
				signalStop();
				finishActivity(1);
				NoNetIntent
						.putExtra("msg",
								"Oops ! Poor Internet Connectivity,Please Try Again Later !");
				startActivityForResult(NoNetIntent, 1);
			} else {

				// countElements parses res itself, so the response is parsed once per check. doc
				// and parser are assigned before both checks, since userToday and bdayToday read
				// both fields.
				parser = new XMLParser();
				doc = parser.getDomElement(res);
				if (countElements(res, "uday") > 0) {
					userToday();
				}

				if (countElements(res, "bdays") > 0) {					
					bdayToday();					
				}

			}
		};
	};

	/**
	 * Both network branches take the same action: before the first letter the list button shakes
	 * to draw attention, otherwise signalGo restarts the current clip from the beginning.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Internet.isOn(activity)) {
			if (nowPlayed == 0) {
				btnlist.startAnimation(shake);
			} else {
				signalGo();
			}
		} else {
			if (nowPlayed == 0) {
				btnlist.startAnimation(shake);
			} else {
				signalGo();
			}
		}
	}

	/**
	 * Stops the timer, the letter animation and any clip that is still playing, so no sound
	 * continues in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		signalStop();
	}

	/**
	 * @param resourceID
	 *            the selected resource ID.
	 * @param serial
	 *            the selected serial number.
	 */

	public void playSong(int resourceID, int serial) {
		// Releases the previous player first, so at most one player is held at a time; the
		// completion listener is removed before release so a dying player can't call back.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// These three fields together identify the current letter for playNext, playPrev and
		// startAgain.
		nowPlayed = resourceID;
		playCount = 1;
		currentIndex = serial;
		textview1.setText(titles[serial]);
		// false means the new player registers this activity as its completion listener.
		playAudio(resourceID, false);

	}
	
	/**
	 * Stops the previous belt animation before making a new one, so two sequences never draw into
	 * img_belt together. The second argument to getInstance is 2 here and 4 in playAnim.
	 */
	public void playFramesnew(int[] frames) {
		if (fanim != null) { fanim.stop();  }
		fanim = AnimationsContainer.getInstance(frames, 2).createSplashAnim(
				img_belt);
		fanim.start();
	}

	/**
	 * Only stops the letter animation and remembers the frames for startAgain; it does not start
	 * drawing them.
	 */
	public void playFrames(int[] frames) {
		if (anim != null) { anim.stop();  }
		currentFrames = frames;
	}

	/**
	 * Stores h in the handler field, stops any running anim, releases the current player, plays
	 * res with no completion listener and runs the frames on viewToAnimate. The TimerTask runs on
	 * the timer's own thread and only posts an empty message, so the handler's work happens on h's
	 * thread after time milliseconds.
	 */
	public void playAnim(int[] frames, int time, ImageView viewToAnimate,
			int res, Handler h) {
		handler = h;
		if (anim != null) { anim.stop(); }

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playAudio(res, true);
		anim = AnimationsContainer.getInstance(frames, 4).createSplashAnim(viewToAnimate);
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
	 * Removes the Wi-Fi receiver and the data-connection listener registered in onCreate, then
	 * strips drawable callbacks from the whole layout tree under fishroot.
	 */
	@Override
	protected void onDestroy() {
		Log.d("super.onDestroy();", "*");
		super.onDestroy();
		unregisterReceiver(receiver);
		tMgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		unbindDrawables(findViewById(R.id.fishroot));
		System.gc();
	}

	/**
	 * Walks the tree depth-first: each background's callback is cleared so the drawable no longer
	 * refers to its view, and children are visited before removeAllViews detaches them from their
	 * group.
	 */
	private void unbindDrawables(View view) {
		Log.d("in unbindDrawable at line 713=------------------------", "*");
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * A player built withoutListener gets no completion listener, so onCompletion is never called
	 * for it. prepare is synchronous, so a returned player can be started at once. Returns null on
	 * IOException.
	 */
	private MediaPlayer buildMediaPlayer(int resID, boolean withoutListener) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		if (!withoutListener) {
			mediaPlayer.setOnCompletionListener(this);
		}
		// The descriptor only needs to live until setDataSource returns, which is why it is closed
		// straight after that call.
		musicFile = getResources().openRawResourceFd(resID);
		try {
			mediaPlayer.setDataSource(musicFile.getFileDescriptor(),
					musicFile.getStartOffset(), musicFile.getLength());
			musicFile.close();
			mediaPlayer.prepare();
		} catch (IOException ex) {
			mediaPlayer = null;
		}
		return mediaPlayer;
	}

	
	
	/**
	 * Overwrites the mediaPlayer field without releasing it, so callers release the old player
	 * first, as playSong and playAnim do. If building fails the field becomes null and nothing
	 * plays.
	 */
	public void playAudio(int resourceID, boolean withoutListener) {
		mediaPlayer = buildMediaPlayer(resourceID, withoutListener);
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	ToggleButton toggleBtn;
	Intent image_quiz;
	/**
	 * Each letter has a single-frame array; playFrames stores it in currentFrames and startAgain
	 * passes it back in.
	 */
	int[] a_frames={R.drawable.apple1};
	int[] b_frames={R.drawable.bird1};
	int[] c_frames={R.drawable.cat1};
	int[] d_frames={R.drawable.dog1};
	int[] e_frames={R.drawable.elephant1};
	int[] f_frames={R.drawable.fish1};
	int[] g_frames={R.drawable.grapes1};
	int[] h_frames={R.drawable.horse1};
	int[] i_frames={R.drawable.icecream1};
	int[] j_frames={R.drawable.jam1};
	int[] k_frames={R.drawable.kite1};
	int[] l_frames={R.drawable.lion1};
	int[] m_frames={R.drawable.monkey1};
	int[] n_frames={R.drawable.notebook1};
	int[] o_frames={R.drawable.orange1};
	int[] p_frames={R.drawable.parrot1};
	int[] q_frames={R.drawable.queen1};
	int[] r_frames={R.drawable.rabbit1};
	int[] s_frames={R.drawable.snake1};
	int[] t_frames={R.drawable.tree1};
	int[] u_frames={R.drawable.umbrella1};
	int[] v_frames={R.drawable.violin1};
	int[] w_frames={R.drawable.watch1};
	int[] x_frames={R.drawable.xylophone1};
	int[] y_frames={R.drawable.yarn1};
	int[] z_frames={R.drawable.zebra1};

	boolean sound;
	boolean vibrate;


	/**
	 * Stops the animation and the player, then ends the whole process, so later lifecycle
	 * callbacks such as onDestroy may never run.
	 */
	@Override
	public void finish() {
		Log.d("super.finish();", "*");
		super.finish();
		if (anim != null) { anim.stop(); }
		// The field is not set to null because the process is killed right after.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		Process.killProcess(Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through onBackPressed, which calls finish and so ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("onKeyDown()", "*");
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens the 26-item popup anchored to the view that was tapped.
	 */
	public void poemList(View v) {
		quickAction.show(v);
	}

	public void menuClicked(View v) {
	}

	/**
	 * When checked, hides the manual buttons and, if a letter was chosen and its player exists but
	 * has stopped, moves on once with playNext. If signalStop has already released the player,
	 * mediaPlayer is null and nothing advances.
	 */
	public void toggle(View v) {

		if (toggleBtn.isChecked()) {
			autoNext = true;
			btn_next.setVisibility(View.INVISIBLE);
			btn_prev.setVisibility(View.INVISIBLE);
			if (nowPlayed != 0) {
				if (mediaPlayer != null) {
					if (!mediaPlayer.isPlaying()) {
						playNext();
					}
				}
			}

		} else {
			autoNext = false;
			btn_next.setVisibility(View.VISIBLE);
			btn_prev.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The timer and animation are cancelled before switching, so a pending timer message can't
	 * stop the new letter's animation.
	 */
	public void next (View v) {
		if (myTimer != null) { myTimer.cancel(); }
		if (anim != null) { anim.stop(); }
		playNext();
	}

	public void prev (View v) {
		if (myTimer != null) { myTimer.cancel(); }
		if (anim != null) { anim.stop(); }
		playPrev();
	}

	/**
	 * Keyed on the raw id of the current clip, so each case plays the following letter. For
	 * example, with nowPlayed = c_is_for_cat it plays d_is_for_dog with index 3 and shows "Dog".
	 * Zebra wraps to Apple, and 0 starts at Apple. The case labels compile only because R.raw
	 * fields are constants in an application module.
	 */
	public void playNext() {
		switch(nowPlayed) {
			case 0:
				playSong(R.raw.a_is_for_apple, 0);
				playFrames(a_frames);
				textview1.setText("Apple");
				Log.d("in playnext at line 874-----------------------", "*");
				// The label drops in from above and the picture slides in from the left, marking
				// forward movement.
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.a_is_for_apple:
				Log.d("in playnext at line 878-----------------------", "*");
				playSong(R.raw.b_is_for_bird, 1);
				playFrames(b_frames);
				textview1.setText("Bird");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.b_is_for_bird:
				Log.d("in playnext at line 876-----------------------", "*");
				playSong(R.raw.c_is_for_cat, 2);
				playFrames(c_frames);
				textview1.setText("Cat");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;

			case R.raw.c_is_for_cat:
				playSong(R.raw.d_is_for_dog, 3);
				playFrames(d_frames);
				textview1.setText("Dog");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.d_is_for_dog:
				playSong(R.raw.e_is_for_elephant, 4);
				playFrames(e_frames);
				textview1.setText("Elephant");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.e_is_for_elephant:
				playSong(R.raw.f_is_for_fish, 5);
				playFrames(f_frames);
				textview1.setText("Fish");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.f_is_for_fish:
				playSong(R.raw.g_is_for_grapes, 6);
				playFrames(g_frames);
				textview1.setText("Grapes");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.g_is_for_grapes:
				playSong(R.raw.h_is_for_horse, 7);
				playFrames(h_frames);
				textview1.setText("Horse");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.h_is_for_horse:
				playSong(R.raw.i_is_for_icecream, 8);
				playFrames(i_frames);
				textview1.setText("Icecream");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.i_is_for_icecream:
				playSong(R.raw.j_is_for_jam, 9);
				playFrames(j_frames);
				textview1.setText("Jam");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.j_is_for_jam:
				playSong(R.raw.k_is_for_kite, 10);
				playFrames(k_frames);
				textview1.setText("Kite");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.k_is_for_kite:
				playSong(R.raw.l_is_for_lion, 11);
				playFrames(l_frames);
				textview1.setText("Lion");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.l_is_for_lion:
				playSong(R.raw.m_is_for_monkey, 12);
				playFrames(m_frames);
				textview1.setText("Monkey");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.m_is_for_monkey:
				playSong(R.raw.n_is_for_notebook, 13);
				playFrames(n_frames);
				textview1.setText("Notebook");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.n_is_for_notebook:
				playSong(R.raw.o_is_for_orange, 14);
				playFrames(o_frames);
				textview1.setText("Orange");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.o_is_for_orange:
				playSong(R.raw.p_is_for_parrot, 15);
				playFrames(p_frames);
				textview1.setText("Parrot");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.p_is_for_parrot:
				playSong(R.raw.q_is_for_queen, 16);
				playFrames(q_frames);
				textview1.setText("Queen");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.q_is_for_queen:
				playSong(R.raw.r_is_for_rabbit, 17);
				playFrames(r_frames);
				textview1.setText("Rabbit");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.r_is_for_rabbit:
				playSong(R.raw.s_is_for_snake, 18);
				playFrames(s_frames);
				textview1.setText("Snake");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.s_is_for_snake:
				playSong(R.raw.t_is_for_tree, 19);
				playFrames(t_frames);
				textview1.setText("Tree");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.t_is_for_tree:
				playSong(R.raw.u_is_for_umbrella, 20);
				playFrames(u_frames);
				textview1.setText("Umbrella");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.u_is_for_umbrella:
				playSong(R.raw.v_is_for_violin, 21);
				playFrames(v_frames);
				textview1.setText("Violin");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.v_is_for_violin:
				playSong(R.raw.w_is_for_watch, 22);
				playFrames(w_frames);
				textview1.setText("Watch");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.w_is_for_watch:
				playSong(R.raw.x_is_for_xylophone, 23);
				playFrames(x_frames);
				textview1.setText("Xylophone");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.x_is_for_xylophone:
				playSong(R.raw.y_is_for_yarn, 24);
				playFrames(y_frames);
				textview1.setText("Yarn");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.y_is_for_yarn:
				playSong(R.raw.z_is_for_zebra, 25);
				playFrames(z_frames);
				textview1.setText("Zebra");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			case R.raw.z_is_for_zebra:
				playSong(R.raw.a_is_for_apple, 0);
				playFrames(a_frames);
				textview1.setText("Apple");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(leftin);
				break;
			// Any nowPlayed that is not one of the 26 clips leaves playback unchanged.
			default:
				break;
		}
	}

	/**
	 * Mirror of playNext in the opposite direction, using the right-in slide. Apple wraps back to
	 * Zebra (index 25), while 0, the state before any letter, still starts at Apple.
	 */
	public void playPrev() {
		switch(nowPlayed) {
			case 0:
				playSong(R.raw.a_is_for_apple, 0);
				playFrames(a_frames);
				textview1.setText("Apple");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.a_is_for_apple:
				playSong(R.raw.z_is_for_zebra, 25);
				playFrames(z_frames);
				textview1.setText("Zebra");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.b_is_for_bird:
				playSong(R.raw.a_is_for_apple, 0);
				playFrames(a_frames);
				textview1.setText("Apple");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;

			case R.raw.c_is_for_cat:
				playSong(R.raw.b_is_for_bird, 1);
				playFrames(b_frames);
				textview1.setText("Bird");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.d_is_for_dog:
				playSong(R.raw.c_is_for_cat, 2);
				playFrames(c_frames);
				textview1.setText("Cat");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.e_is_for_elephant:
				playSong(R.raw.d_is_for_dog, 3);
				playFrames(d_frames);
				textview1.setText("Dog");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.f_is_for_fish:
				playSong(R.raw.e_is_for_elephant, 4);
				playFrames(e_frames);
				textview1.setText("Elephant");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.g_is_for_grapes:
				playSong(R.raw.f_is_for_fish, 5);
				playFrames(f_frames);
				textview1.setText("Fish");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.h_is_for_horse:
				playSong(R.raw.g_is_for_grapes, 6);
				playFrames(g_frames);
				textview1.setText("Grapes");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.i_is_for_icecream:
				playSong(R.raw.h_is_for_horse, 7);
				playFrames(h_frames);
				textview1.setText("Horse");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;

			case R.raw.j_is_for_jam:
				playSong(R.raw.i_is_for_icecream, 8);
				playFrames(i_frames);
				textview1.setText("Icecream");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.k_is_for_kite:
				playSong(R.raw.j_is_for_jam, 9);
				playFrames(j_frames);
				textview1.setText("Jam");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.l_is_for_lion:
				playSong(R.raw.k_is_for_kite, 10);
				playFrames(k_frames);
				textview1.setText("Kite");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.m_is_for_monkey:
				playSong(R.raw.l_is_for_lion, 11);
				playFrames(l_frames);
				textview1.setText("Lion");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.n_is_for_notebook:
				playSong(R.raw.m_is_for_monkey, 12);
				playFrames(m_frames);
				textview1.setText("Monkey");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.o_is_for_orange:
				playSong(R.raw.n_is_for_notebook, 13);
				playFrames(n_frames);
				textview1.setText("Notebook");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.p_is_for_parrot:
				playSong(R.raw.o_is_for_orange, 14);
				playFrames(o_frames);
				textview1.setText("Orange");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.q_is_for_queen:
				playSong(R.raw.p_is_for_parrot, 15);
				playFrames(p_frames);
				textview1.setText("Parrot");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.r_is_for_rabbit:
				playSong(R.raw.q_is_for_queen, 16);
				playFrames(q_frames);
				textview1.setText("Queen");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.s_is_for_snake:
				playSong(R.raw.r_is_for_rabbit, 17);
				playFrames(r_frames);
				textview1.setText("Rabbit");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.t_is_for_tree:
				playSong(R.raw.s_is_for_snake, 18);
				playFrames(s_frames);
				textview1.setText("Snake");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.u_is_for_umbrella:
				playSong(R.raw.t_is_for_tree, 19);
				playFrames(t_frames);
				textview1.setText("Tree");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.v_is_for_violin:
				playSong(R.raw.u_is_for_umbrella, 20);
				playFrames(u_frames);
				textview1.setText("Umbrella");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.w_is_for_watch:
				playSong(R.raw.v_is_for_violin, 21);
				playFrames(v_frames);
				textview1.setText("Violin");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.x_is_for_xylophone:
				playSong(R.raw.w_is_for_watch, 22);
				playFrames(w_frames);
				textview1.setText("Watch");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.y_is_for_yarn:
				playSong(R.raw.x_is_for_xylophone, 23);
				playFrames(x_frames);
				textview1.setText("Xylophone");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			case R.raw.z_is_for_zebra:
				playSong(R.raw.y_is_for_yarn, 24);
				playFrames(y_frames);
				textview1.setText("Yarn");
				textview1.startAnimation(pushdownin);
				img_anim.startAnimation(rightin);
				break;
			// A nowPlayed value that is not a letter clip leaves everything as it is.
			default:
				break;
		}
	}

	/**
	 * Replays the current clip from the start with its label and frames. nowPlayed must be
	 * non-zero, as signalGo checks, because 0 is not a clip resource.
	 */
	public void startAgain() {
		playSong(nowPlayed, currentIndex);
		playFrames(currentFrames);
	}

	/**
	 * Opens the app's store listing through a market: URI, which needs an app that handles that
	 * scheme.
	 */
	public void help(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.velsarel.learnabcd")));
	}

	/**
	 * Players from playSong register this listener, but completion does nothing, so the next
	 * letter plays only when next, prev, the popup or toggle ask for it.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	public void police(View v) {
		Log.d("in police at line 1311-----------------------", "*");
		startActivity(image_quiz);
		Log.d("in police at line 1313-----------------------", "*");
	}

	/**
	 * Request code 1 is the wireless settings screen. With RESULT_OK nothing happens; any other
	 * result or request code checks Wi-Fi and mobile data and finishes, which kills the process,
	 * when neither is connected.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("in onActivityResult at line 1332-----------------------", "*");
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			Log.d("in onActivityResult at line 1338-----------------------", "*");
		} else {
			final ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Assumes the device reports Wi-Fi network info; only the mobile info is null-checked.
			boolean isWifiEnabled = conMan.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnected();
			// A device without a mobile radio has no mobile network info.
			NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean isNetOn = mobile != null && mobile.isConnected();

			if (!isWifiEnabled && !isNetOn) {
				finish();
			}
		}
	}

	/**
	 * Called from onResume: clears any pending timer and animation, then restarts the current
	 * letter from the beginning if one has been chosen.
	 */
	public void signalGo() {
		if (myTimer != null) { myTimer.cancel(); }
		if (anim != null) { anim.stop();  }
		if (nowPlayed != 0) {
			startAgain();
		}
	}

	/**
	 * The player is released only while it is playing. A clip that has already finished keeps its
	 * player, so toggle can still find it and see that it is not playing.
	 */
	public void signalStop() {
		if (myTimer != null) { myTimer.cancel(); }
		if (anim != null) { anim.stop(); }
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Hands a plain-text message with the store link to whichever share target the user picks in
	 * the system chooser.
	 */
	public void share(View v) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Kids Learn ABCD-:\n\nI Found this App at \n"
				+ "https://play.google.com/store/apps/details?id=com.velsarel.learnabcd"
				+ " \n\n Check it out, I am sure you also download it";
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share Through..."));
	}

	/* If Internet Connection is Lost while App is running */
	public void NetListener() {
		callStateListener = new PhoneStateListener() {
			@Override
			public void onDataConnectionStateChanged(int state) {
				switch (state) {
					case TelephonyManager.DATA_DISCONNECTED: {
						if (!Internet.isOn(activity)) {
							signalStop();
							finishActivity(1);
							NoNetIntent
									.putExtra("msg",
											"Oops ! App needs internet data "
													+ "connection to be enabled, please enable it !");
							startActivityForResult(NoNetIntent, 1);
						}
					}
					break;
				}
			}
		};
		// The listener stays registered until onDestroy.
		tMgr.listen(callStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

	/* Count items in XML received from server */
	public int countElements(String xml, String tag) {
		int i = 0;
		Document doc;
		XMLParser parser = new XMLParser();
		doc = parser.getDomElement(xml);
		if (doc != null) {
			NodeList nl = doc.getElementsByTagName(tag);
			i = nl.getLength();
		}
		return i;
	}

	/* User of Today */
	public String userToday() {
		String user = null;
		Element e;
		NodeList nl = doc.getElementsByTagName("uday");
		int len = nl.getLength();
		if (len > 0) {
			e = (Element) nl.item(0);
			String s = parser.getValue(e, "uname");
			if (!s.equals("")) {
				user = s;
			}
		}
		return user;
	}

	/* Birthdays of Today */
	public String bdayToday() {
		String bday = null;
		Element e;
		NodeList nl = doc.getElementsByTagName("bdays");
		int len = nl.getLength();
		if (len > 0) {
			e = (Element) nl.item(0);
			String s = parser.getValue(e, "list");
			if (!s.equals("")) {
				bday = s;
			}
		}
		return bday;
	}

	/**
	 * Stores fblike = false in the default preferences with a synchronous commit before the
	 * browser opens, so the value is saved even if the process is killed afterwards.
	 */
	public void fbLike(View v) {
		
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("fblike", false);
		editor.commit();
		startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://www.facebook.com/pages/Sample-Page/000000000000000")));
	}

	/**
	 * Skips the default back handling; finish stops playback and ends the process.
	 */
	@Override
	public void onBackPressed() {
		Log.d("onBackPressed();", "*");
		finish();
	}
	
	/**
	 * Builds a new full-screen translucent dialog on each call and keeps it in the dialog field,
	 * so onClick dismisses the most recently shown one. Tapping outside also closes it because it
	 * is cancelable.
	 */
	protected void showCustomDialog() {
		Log.e("In showCustomDialog", "*********");
		dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		/** Dialog without a title */
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);

		/** Setting the layout of the dialog-box */
		dialog.setContentView(R.layout.popup_layout);

		Log.e("In showCustomDialog dialog created", "*********");
		/** Initializing the instance field variables using the dialog's view */
		dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);

		exitdialog = (ImageView) dialog.findViewById(R.id.imageView_close);

		/** Setting the text of the dialog-box */
		dialogtext
				.setText("Click on the Next / Back buttons to Learn Numbers \nor you can also AutoPlay.");
		Log.e("In showCustomDialog button created", "*********");

		/** Setting onClickListener for the button in the dialog-box */
		try {
			// The activity itself is the click listener, so a tap on the close image arrives in
			// onClick with the imageView_close id.
			exitdialog.setOnClickListener(this);
		} catch (Exception e) {
			Log.e("Exception=" + e.getMessage().toString(), "*********");
		}

		dialog.show();

	}

	public void btn_infoclick(View v) {
		showCustomDialog();
	}

	/**
	 * Only the dialog's close image is handled. dialog is non-null here because showCustomDialog
	 * is the only place that sets this listener, and it assigns the dialog first.
	 */
	@Override
	public void onClick(View v) {
		/** Handling the dialog on click of dialog Button */
		switch (v.getId()) {
		case R.id.imageView_close:
			dialog.dismiss();
		}
	}

}
