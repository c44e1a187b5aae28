package com.velsarel.learnabcd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CSVReader;
import com.velsarel.common.CustomizedExceptionHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Quiz screen where the missing letter is answered by clicking an option or dragging it to the missing place.
 *
 */
public class MissingNumber extends Activity implements View.OnLongClickListener, View.OnDragListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
	/** The int field of request code1. */
	int requestCode1 = 1;
	/** The boolean field of btn_click which is used to manage if button clicked or not. */
	boolean btn_click = false;
	/** The boolean field of btn_infoclick which is used to manage if information button clicked or not. */
	boolean btn_infoclick = false;
	/** The boolean field of img_click which is used to manage if image clicked or not. */
	boolean img_click = true;
	/** The String level. */
	String level = "";

	// ImageView declarations
	/** The imageview message. */
	ImageView message;
	/** The imageview opt1Img. */
	ImageView opt1Img;
	/** The imageview opt2Img. */
	ImageView opt2Img;
	/** The imageview opt3Img. */
	ImageView opt3Img;
	/** The imageview opt4Img. */
	ImageView opt4Img;
	
	/**
	 * The four display views show one letter sequence; writing_skilldot marks the slot where the
	 * missing letter goes.
	 */
	ImageView display1;
	ImageView display2;
	ImageView display3;
	ImageView display4;

	// Layout
	/** The bottom container layout. */
	LinearLayout bottomcontainer;
	/** The top container layout. */
	LinearLayout topcontainer;
	/** The list. */
	List<String[]> list;
	/** The int field of list_pointer which is used to point to the list. */
	public int list_pointer = 0;
	public int currentindex = 0;
	/**
	 * The four option arrays and the four display arrays are parallel: one index, taken from the
	 * first CSV column minus 1, picks the options and the sequence for a question. Each has 10
	 * entries, so that column must be 1 to 10.
	 */
	int[] number_images1 = new int[] { R.drawable.little_y, R.drawable.little_h,
		R.drawable.little_u , R.drawable.little_t , R.drawable.little_n ,
		R.drawable.little_l , R.drawable.little_f , R.drawable.little_a , R.drawable.little_q , R.drawable.little_b
	};
	int[] number_images2 = new int[] { R.drawable.little_z, R.drawable.little_d,
		R.drawable.little_m , R.drawable.little_x , R.drawable.little_i ,
		R.drawable.little_t , R.drawable.little_e , R.drawable.little_l , R.drawable.little_w , R.drawable.little_p
	};
	int[] number_images3 = new int[] { R.drawable.little_b, R.drawable.little_i,
		R.drawable.little_v , R.drawable.little_y , R.drawable.little_q ,
		R.drawable.little_o , R.drawable.little_k , R.drawable.little_g , R.drawable.little_h , R.drawable.little_v
	};
	int[] number_images4 = new int[] { R.drawable.little_e, R.drawable.little_j,
		R.drawable.little_z , R.drawable.little_r , R.drawable.little_s ,
		R.drawable.little_d , R.drawable.little_z , R.drawable.little_i , R.drawable.little_s , R.drawable.little_z
	};
	/**
	 * Index i of these arrays must match index i of the option arrays above, or the shown sequence
	 * and the options belong to different questions.
	 */
	int[] display_number_images1 = new int[] { R.drawable.little_a, R.drawable.little_e,
		R.drawable.little_w , R.drawable.little_p , R.drawable.writing_skilldot ,
		R.drawable.little_m , R.drawable.little_c , R.drawable.writing_skilldot , R.drawable.little_r , R.drawable.little_t
	};
	int[] display_number_images2 = new int[] { R.drawable.writing_skilldot, R.drawable.little_f,
		R.drawable.little_x , R.drawable.little_q , R.drawable.little_j ,
		R.drawable.little_n , R.drawable.little_d , R.drawable.little_m , R.drawable.writing_skilldot , R.drawable.little_u
	};
	int[] display_number_images3 = new int[] { R.drawable.little_c, R.drawable.little_g,
		R.drawable.little_y , R.drawable.writing_skilldot , R.drawable.little_k ,
		R.drawable.writing_skilldot , R.drawable.little_e , R.drawable.little_n , R.drawable.little_t , R.drawable.writing_skilldot
	};
	int[] display_number_images4 = new int[] { R.drawable.little_d, R.drawable.writing_skilldot,
		R.drawable.writing_skilldot , R.drawable.little_s , R.drawable.little_l ,
		R.drawable.little_p , R.drawable.writing_skilldot , R.drawable.little_o , R.drawable.little_u , R.drawable.little_w
	};
	/**
	 * Indexed by currentindex modulo 10, so the first question shows "9 More to GO" and the tenth
	 * shows "Last Question"; an eleventh would show "9 More to GO" again.
	 */
	String[] questionsleft =  new String[] { "9 More to GO", "8 More to GO",
		"7 More to GO" , "6 More to GO" , "5 More to GO",
		"4 More to GO" , "3 More to GO" , "2 More to GO" , "1 More to GO" , "Last Question"
	};

	private AdView mAdView;
	
	// View and Layout
	TextView ques;
	// Integer's used to hold score information.
	private static int score = 0; // for total correct score

	// Button declarations
	/** The Button btn_next. */
	Button btn_next;
	/** The Button btn_info which is used to show info about application.	 */
	Button btn_info;
	/** The Custom Dialog object for information. */
	Dialog dialog;
	/** The Custom Dialog Textview object for Message to be displayed. */
	TextView dialogtext;
	/** The Custom Dialog ImageView object for closing the dialog. */
	ImageView exitdialog;

	/** The Textview field for the level label. */
	TextView levellabel;
	/** The Textview field for the fruit label. */
	TextView fruitLabel;
	/** The Textview field for the questions left. */
	TextView questionleft;

	/** The Intent object for the result screen. */
	Intent result_intent;
	/** The Intent object for No network. */
	Intent NoNetIntent;
	/** The Activity object. */
	Activity activity;
	private static final String TAG = "junk";
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	// set animation
	/** The animation object for Push down anim. */
	Animation pushdownin;
	/** The animation object for shake anim. */
	Animation shake;
	/** The animation object for Push Right anim. */
	Animation rightin;
	/** The animation object for Push Left anim. */
	Animation leftin;
	/** The animation object for Animation anim. */
	Animation animation;

	// Dbmanager related objects
	dbManager db;
	/** The Cursor object pointing to Questions */
	Cursor questionSet;
	/** The Cursor object pointing to image id */
	Cursor image_id;

	// music
	boolean sound;
	boolean vibrate;
	Vibrator mVibrator;

	// Loading ProgressBar
	ProgressDialog waitScreen;

	// Incoming phone call...
	/** The PhoneStateListener object for Phone call listener. */
	PhoneStateListener callStateListener;
	/** The TelephonyManager object for call state manging. */
	TelephonyManager tMgr;
	/**
	 * On any message, shakes the first two options.
	 */
	private Handler uph2 = new Handler() {
		public void handleMessage(Message s) {
			opt1Img.startAnimation(shake);
			opt2Img.startAnimation(shake);
		}
	};

	/**
	 * Any message reloads through LoadQues, which also sets score back to 0.
	 */
	private Handler dbH = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadQues();
		};
	};

	/**
	 * {@inheritDoc}
	 *
	 * Called when the activity is first created. This is where we do all of our normal static set up: create views, bind data
	 * to lists, etc. This method is called once, when the activity itself is created.
	 *
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.missing_numbers);

		// Installing Customized Exception Handler
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		// Initialization of Adview
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// flashing
		animation = new AlphaAnimation(1, 0.1f);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);

		// setting animation
		pushdownin = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		rightin = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		leftin = AnimationUtils.loadAnimation(this, R.anim.push_left_in);

		// Images
		message = (ImageView) findViewById(R.id.message);
		opt1Img = (ImageView) findViewById(R.id.option_A);
		opt2Img = (ImageView) findViewById(R.id.option_B);
		opt3Img = (ImageView) findViewById(R.id.option_C);
		opt4Img = (ImageView) findViewById(R.id.option_D);
		ques = (TextView) findViewById(R.id.ques);
		questionleft = (TextView) findViewById(R.id.questionsleft);
		display1 = (ImageView) findViewById(R.id.display1);
		display2 = (ImageView) findViewById(R.id.display2);
		display3 = (ImageView) findViewById(R.id.display3);
		display4 = (ImageView) findViewById(R.id.display4);

		// Each CSV row is one question: column 0 picks the image row, column 1 is the correct
		// option's tag.
		list = parseCSV("missingnumbers.csv"); // pass file name.
		// Whole rows are shuffled, so each question keeps its own answer while the order changes
		// on every start.
		Collections.shuffle(list, new Random());
		result_intent = new Intent(this, ResultGreaterSmaller.class);

		// reading sound and vibration settings
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Both settings default to true when never saved, matching the defaults in OptionActivity.
		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);

		btn_info = (Button) findViewById(R.id.btn_info);

		message.setBackgroundResource(R.drawable.blank);

		// Shows the first row and leaves list_pointer and currentindex at 1, so getNextQuestion
		// continues from the second row. The list must hold at least one row here.
		LoadQues();

		// setVolumeControlStream - AudioManager.STREAM_MUSIC
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		ques.startAnimation(pushdownin);
		questionleft.startAnimation(pushdownin);

		// Long press on an option starts a drag; both containers listen, but only a drop on
		// bottom_container is scored.
		findViewById(R.id.option_A).setOnLongClickListener(this);
		findViewById(R.id.option_B).setOnLongClickListener(this);
		findViewById(R.id.option_C).setOnLongClickListener(this);
		findViewById(R.id.option_D).setOnLongClickListener(this);

		findViewById(R.id.top_container).setOnDragListener(this);
		findViewById(R.id.bottom_container).setOnDragListener(this);
	} // onCreate Closed


	/**
	 * parsing csv files.
	 *
	 */
	public List<String[]> parseCSV(String fileName) {
		List<String[]> list = new ArrayList<String[]>();
		try {
			// If opening or reading fails, the error is printed and whatever rows were read are
			// returned, so the result is never null.
			CSVReader reader = new CSVReader(new InputStreamReader(getAssets().open(fileName)));
			String[] nextLine;
			while ((nextLine = reader.readNext()) != null) {
				list.add(nextLine);
			}
			reader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}




	/**
	 * Method for showing result.
	 */
	public void ShowResult(String status) {
		// score is put into the intent before being reset, because the field is static and would
		// otherwise carry into the next game.
		result_intent.putExtra("status", status);
		result_intent.putExtra("score", score);
		score = 0;
		startActivity(result_intent);
		// Finishing removes the quiz from the back stack, so back from the result screen does not
		// return to it.
		finish();
	}


	/**
	 * Method for registering on click option.
	 */

	public void onclick_option(View v) {
		if (img_click) {
			// Each option view's tag must hold an integer; it is compared with CSV column 1.
			int buttonSelected = Integer.parseInt(v.getTag().toString());
			if (buttonSelected == correctAnswer) {
				score++;
				message.setBackgroundResource(R.drawable.welldone);
				PlaySound("welldone");
				// Only a correct answer advances; a wrong one leaves the same question up.
				getNextQuestion();
			} else {
				PlaySound("Tryagain");
				message.setBackgroundResource(R.drawable.tryagain);
			}
		}
	}

	/**
	 * Method for registering on click of bottom button.
	 */
	public void btn_click(View v) {
		if (btn_click) { // NEXT Button
			// Clearing the flag first means a second tap does nothing until the flag is set again.
			btn_click = false;
			img_click = true;
			v.clearAnimation();
			PlaySound("nextbutton");
			message.setBackgroundResource(R.drawable.blank);
			getNextQuestion();
		}
	}

	/**
	 * Method for registering on click of information button.
	 */
	public void btn_infoclick(View v) {
		message.setBackgroundResource(R.drawable.blank);
		PlaySound("nextbutton");
		showCustomDialog();
	}

	/**
	 * Method for showing the Custom Dialog.
	 */
	protected void showCustomDialog() {
		Log.e("In showCustomDialog", "*********");
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Cancelable, so back also closes the dialog.
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.popup_layout);
		Log.e("In showCustomDialog dialog created", "*********");

		dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
		exitdialog = (ImageView) dialog.findViewById(R.id.imageView_close);

		dialogtext
		.setText(" Long Press the the Alphabet and Drag it to \n Missing place or click to answer the question.");

		Log.e("In showCustomDialog button created", "*********");
		// attach a listener to the close button
		try {
			exitdialog.setOnClickListener(this);
		} catch (Exception e) {
			Log.e("Exception=" + e.getMessage().toString(), "*********");
		}
		dialog.show(); // display the dialog
	}

	@Override
	public void onClick(View v) {
		// Only the dialog's close image is wired to this listener.
		switch (v.getId()) {
		case R.id.imageView_close:
			PlaySound("nextbutton");
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Method for getting the Next Question to user.
	 */

	private void getNextQuestion() {

		// Once every row has been shown, the result screen opens with status "Comp".
		if (list_pointer < list.size()) {
			Log.d("In getNextquestion vibrate=" + vibrate + "** ", "**");
			ques.startAnimation(pushdownin);
			questionleft.startAnimation(pushdownin);

			// long press, registering event..
			findViewById(R.id.option_A).setOnLongClickListener(this);
			findViewById(R.id.option_B).setOnLongClickListener(this);
			findViewById(R.id.option_C).setOnLongClickListener(this);
			findViewById(R.id.option_D).setOnLongClickListener(this);

			findViewById(R.id.top_container).setOnDragListener(this);
			findViewById(R.id.bottom_container).setOnDragListener(this);

			message.setBackgroundResource(R.drawable.blank);
			String[] values_array = list.get(list_pointer);
			// Column 0 is 1-based: "3" selects index 2 of every image array.
			opt1Img.setImageResource(number_images1[Integer.parseInt(values_array[0]) - 1]);
			opt2Img.setImageResource(number_images2[Integer.parseInt(values_array[0]) - 1]);
			opt3Img.setImageResource(number_images3[Integer.parseInt(values_array[0]) - 1]);
			opt4Img.setImageResource(number_images4[Integer.parseInt(values_array[0]) - 1]);


			display1.setImageResource(display_number_images1[Integer.parseInt(values_array[0]) - 1]);
			display2.setImageResource(display_number_images2[Integer.parseInt(values_array[0]) - 1]);
			display3.setImageResource(display_number_images3[Integer.parseInt(values_array[0]) - 1]);
			display4.setImageResource(display_number_images4[Integer.parseInt(values_array[0]) - 1]);
			// currentindex counts shown questions, so the label counts down; the modulo keeps the
			// index within 0 to 9.
			questionleft.setText(questionsleft[currentindex%number_images4.length]);
			currentindex = currentindex+1;
			// Compared against the dragged or clicked option's tag.
			correctAnswer = Integer.parseInt(values_array[1]);
			list_pointer++;

		} else {
			ShowResult("Comp");
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Every player created in PlaySound registers this listener, so each one is released when
		// its sound ends.
		if (mp != null) {
			mp.release();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The shared player in LaunchActivity is stopped, released and set to null, so later null
		// checks skip it.
		if (LaunchActivity.mp != null) {
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}
		finish();
		Intent intent = new Intent(this, HomeScreen.class);
		startActivity(intent);
	}

	/** Plays the sound matching the given result name, if sound is enabled. */
	public void PlaySound(String result) {
		// Names are matched case-sensitively; a name with no matching branch plays nothing.
		if (sound) {
			if ("Comp".equals(result)) {
				final MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_guitar);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Fail".equals(result)) {
				final MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_crash);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Next".equals(result)) {
				final MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_next);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("goodjob".equals(result)) {
				final MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.good_job);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Tryagain".equals(result)) {
				final MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.try_again);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("welldone".equals(result)) {
				final MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.welldone);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("nextbutton".equals(result)) {
				final MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.button_sound);
				mp.setOnCompletionListener(this);
				mp.start();
			}
		}
	}

	int correctAnswer;


	/**
	 * Method for loading the first question in interactive form to user.
	 */
	public void LoadQues() {
		// Restarts the count, so a reload through dbH also discards earlier correct answers.
		score = 0;
		if (list != null) {
			// Unlike getNextQuestion, this does not check list_pointer against the list size.
			String[] values_array = list.get(list_pointer);
			opt1Img.setImageResource(number_images1[Integer
			                                        .parseInt(values_array[0]) - 1]);
			opt2Img.setImageResource(number_images2[Integer
			                                        .parseInt(values_array[0]) - 1]);
			opt3Img.setImageResource(number_images3[Integer
			                                        .parseInt(values_array[0]) - 1]);
			opt4Img.setImageResource(number_images4[Integer
			                                        .parseInt(values_array[0]) - 1]);
			questionleft.setText(questionsleft[currentindex%number_images4.length]);
			currentindex = currentindex+1;
			
			display1.setImageResource(display_number_images1[Integer.parseInt(values_array[0]) - 1]);
			display2.setImageResource(display_number_images2[Integer.parseInt(values_array[0]) - 1]);
			display3.setImageResource(display_number_images3[Integer.parseInt(values_array[0]) - 1]);
			display4.setImageResource(display_number_images4[Integer.parseInt(values_array[0]) - 1]);
			correctAnswer = Integer.parseInt(values_array[1]);
			list_pointer = list_pointer + 1;
		} else
			Toast.makeText(activity, "Error in fetching questions",Toast.LENGTH_SHORT).show();
	}

	/**
	 * Method for displaying the loading screen to user.
	 *
	 */
	private void loadingDialog(String msg) {
		// The progress dialog is indeterminate, titled with the app name, and kept in waitScreen
		// so it can be dismissed later.
		waitScreen = ProgressDialog.show(MissingNumber.this, getResources()
				.getString(R.string.app_name), msg, true);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnDragListener#onDrag(android.view.View, android.view.DragEvent)
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onDrag(View receivingLayoutView, DragEvent dragEvent) {
		// The local state is the option view passed to startDrag in onLongClick.
		View draggedImageView = (View) dragEvent.getLocalState();
		int dragAction = dragEvent.getAction();

		switch (dragAction) {
		case DragEvent.ACTION_DRAG_STARTED:
			Log.i(TAG, "drag action started");
			// onLongClick always attaches text/plain, so option drags are accepted; returning
			// false stops further events for this view for that drag.
			if (dragEvent.getClipDescription().hasMimeType(
					ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				Log.i(TAG, "Can accept this data");
				return true;
			} else {
				Log.i(TAG, "Can not accept this data");
				return false;
			}

		case DragEvent.ACTION_DRAG_LOCATION:
			Log.i(TAG, "drag action location");
			return true;

		case DragEvent.ACTION_DRAG_ENTERED:
			Log.i(TAG, "drag action entered");
			return true;

		case DragEvent.ACTION_DRAG_EXITED:
			Log.i(TAG, "drag action exited");
			return true;

		case DragEvent.ACTION_DROP:
			// A drop on top_container is not scored.
			if (receivingLayoutView == findViewById(R.id.bottom_container)) {

				int buttonSelected = Integer
						.parseInt(draggedImageView.getTag().toString());
				if (buttonSelected == correctAnswer) {
					score++;
					message.setBackgroundResource(R.drawable.welldone);
					PlaySound("welldone");
					getNextQuestion();
				} else {
					PlaySound("Tryagain");
					message.setBackgroundResource(R.drawable.tryagain);
				}

			}

		// The drop case has no return, so a drop runs this code as well and ends by returning
		// true.
		case DragEvent.ACTION_DRAG_ENDED:
			Log.i(TAG, "drag action ended");
			/*
			 * getResult tells whether the drag was accepted by any of the OnDragListeners.
			 */
			Log.i(TAG, "getResult: " + dragEvent.getResult());
			// getResult is false only when no listener returned true for the drop; the hidden
			// option is then shown again. A drop on either container returns true, so the option
			// stays hidden.
			if (!dragEvent.getResult()) {
				/*
				 * The drag was not successful, so re-show the dragged image view.
				 */
				Log.i(TAG, "setting visible");
				draggedImageView.setVisibility(View.VISIBLE);
			}
			return true;

		default:
			Log.i(TAG, "Unknown action type received by OnDragListener.");
			return false;

		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onLongClick(View imageView) {
		// Create a new ClipData.Item holding an empty text
		ClipData.Item item = new ClipData.Item("");

		// Create a new ClipData with an empty label, the plain text MIME type and
		// the already-created item, so its ClipDescription has the MIME type "text/plain"
		ClipData dragData = new ClipData("", new String[] {
				ClipDescription.MIMETYPE_TEXT_PLAIN }, item);

		// Instantiates the drag shadow builder.
		View.DragShadowBuilder myShadow = new View.DragShadowBuilder(imageView);

		// Starts the drag

		imageView.startDrag(dragData,  // the data to be dragged
				myShadow,  // the drag shadow builder
				imageView,      // local state, read back in onDrag
				0          // flags (not currently used, set to 0)
				);

		// The option is hidden while the shadow is dragged; onDrag shows it again only when the
		// drag ends without an accepted drop.
		imageView.setVisibility(View.INVISIBLE);

		// Returning true consumes the long press, so no click follows it.
		return true;
	}




}
