/*
 * Runs a ten-question picture quiz: each question shows a letter label such as "A for" and four
 * pictures, one of which belongs to that letter. getNextQuestion picks an unasked picture and
 * three different ones, arranges them on the four image views, and stores each picture's resource
 * id as its view tag. onclick_option compares the tapped tag with correctAnswer. A correct tap
 * raises score and reveals the blinking Next button, whose handler loads the next question. A
 * wrong tap, or reaching Number_of_Quat questions, ends the quiz through ShowResult, which passes
 * status and score to Result.
 */
package com.velsarel.learnabcd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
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
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Also acts as the completion listener that frees each sound player and as the click listener for
 * the help popup's close image.
 */
public class ImageQuiz extends Activity implements MediaPlayer.OnCompletionListener,View.OnClickListener {

	// Declare Variables
	Intent result_intent;
	Vibrator mVibrator;
	ProgressDialog waitScreen;
	/**
	 * num1 holds the latest random index drawn in getNextQuestion and is reused for the answer and
	 * each distractor; answerIndex keeps the answer's index; tform and tto are set to 0 and 26 in
	 * onCreate.
	 */
	public int num1,num2,tform,tto,answerIndex;
	Animation blink;
	TextView ques,label_fruit_name,dialogtext;
	SharedPreferences preferencesnew,preferences;
	SharedPreferences.Editor editor ,editornew;
	Button btn_next;
	boolean vibrate,sound;
	/**
	 * Counts correct answers in the current round; it also numbers the question on screen, since
	 * reaching a question requires answering every earlier one correctly.
	 */
	private int score = 0;
	ImageView optImg1,optImg2,optImg3,optImg4,exitdialog,imgbtn;
	/**
	 * Holds the drawable resource id of the right picture, not an index, so it compares directly
	 * with the option tags, which are the same ids written as strings.
	 */
	int correctAnswer;
	int requestCode1 = 1;
	/**
	 * True only between a correct tap and the Next press.
	 */
	boolean btn_click = false;
	/**
	 * True while the current question awaits a tap; starting true lets the first question accept
	 * answers.
	 */
	boolean img_click = true;
	/**
	 * Questions per round: getNextQuestion ends the round once ansarray holds this many ids. Being
	 * static and public, a change affects every later round.
	 */
	public static int Number_of_Quat = 10;
	PhoneStateListener callStateListener;
	TelephonyManager tMgr;
	Resources res;
	String level = "";
	String num3;
	/**
	 * Ids of pictures already used as answers this round; its size is the number of questions
	 * asked. A round ends with finish(), so it is never cleared.
	 */
	ArrayList<Integer> ansarray =new ArrayList<Integer>();
	Random rand;
	TextView level_num;
	Intent NoNetIntent;
	Activity activity;
	Dialog dialog;
	dbManager db ;
	private AdView mAdView;
	/**
	 * Picture ids in alphabetical order, index-aligned with titles: index 0 is apple and "A for",
	 * index 25 is zebra and "Z for". Both arrays must stay 26 long and in step, because
	 * getNextQuestion indexes them with nextInt(26).
	 */
	int[] myArray =new int[] {
			R.drawable.apple,
			R.drawable.bird,
			R.drawable.cat,
			R.drawable.dog,
			R.drawable.elephant,
			R.drawable.fish,
			R.drawable.grapes,
			R.drawable.horse,
			R.drawable.icecream,
			R.drawable.jam,
			R.drawable.kite,
			R.drawable.lion,
			R.drawable.monkey,
			R.drawable.notebook,
			R.drawable.orange,
			R.drawable.parrot,
			R.drawable.queen,
			R.drawable.rabbit,
			R.drawable.snake,
			R.drawable.tree,
			R.drawable.umbrella,
			R.drawable.violin,
			R.drawable.watch,
			R.drawable.xylophone,
			R.drawable.yarn,
			R.drawable.zebra
	};
	String[] titles = new String[]{"A for","B for","C for","D for","E for","F for","G for","H for","I for","J for",
			"K for","L for","M for","N for","O for","P for","Q for","R for","S for","T for","U for","V for",
			"W for","X for","Y for","Z for",};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("at line no. 83", "*********");    	
		// Set the screen content from a layout resource
		// The resource will be inflated, adding all top-level views to the screen.
		setContentView(R.layout.image_quiz);

		Log.d("at line no. 85", "*********");
		// Installs a process-wide handler for uncaught exceptions on every thread, not only for
		// this activity.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		tform = 0;
		tto = 26;
		rand = new Random();
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		Log.d("at line no. 123", "*********");

		label_fruit_name = (TextView)findViewById(R.id.label_fruit_name);
		Log.d("at line no. 128", "*********");
		optImg1 = (ImageView) findViewById(R.id.option_A);
		optImg2 = (ImageView) findViewById(R.id.option_B);			
		optImg3 = (ImageView) findViewById(R.id.option_C);			
		optImg4 = (ImageView) findViewById(R.id.option_D);
		blink = AnimationUtils.loadAnimation(this,R.anim.blink); 
		Log.d("at line no. 134", "*********");
		// Bind views to widgets.
		btn_next = (Button)findViewById(R.id.btn_next_main);
		Log.d("at line no. 133", "*********");
		ques =(TextView)findViewById(R.id.ques);
		Log.d("at line no. 135", "*********");
	
		btn_next.setVisibility(View.GONE);
		db = new dbManager(this);
		Log.d("at line no. 138", "*********");
		//initialize the telephony manager
		tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		//read application data
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		vibrate = preferences.getBoolean("vbr",true);
		sound = preferences.getBoolean("snd",true);

		result_intent = new Intent(this, Result.class);
		Log.d("at line no. 144", "*********");
		// The vibrator service is fetched only when the vbr preference is on; otherwise mVibrator
		// stays null.
		if(vibrate)
			mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); 

		Log.d("at line no. 147", "*********");
		// Must run after every view that getNextQuestion writes to has been bound above, or it
		// would hit null fields.
		getNextQuestion();
		
		
		Log.d("at line no. 139", "*********");
		dialog = new Dialog(this);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		// Changes the volume control while quiz using the volume buttons
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Log.d("at line no. 159", "*********");
	}

	 // Lead to the result screen
    public void ShowResult(String status) {
    	Log.d("In showResult status=" +status+"**score="+score+"**level="+level +" ", "**");
    	Log.d("problem at 274", "***");
    	// The extras are set before score is reset, so Result receives this round's score;
    	// putExtra stores the int value as it is at that moment.
    	result_intent.putExtra("status", status);
    	result_intent.putExtra("score", score);
    	Log.d("problem at 277", "***");
    	score = 0;
    	
     	startActivity(result_intent);
     	Log.d("problem at 280", "***");
    	// Finishing removes the quiz from the back stack, so leaving Result does not return to an
    	// ended round.
    	finish();
    	Log.d("problem at 178", "***");
    }
    
    /**
     * Bound to the four option views. Taps are ignored while img_click is false, that is, after a
     * correct answer until Next is pressed. The tag holds the resource id as a string, and
     * parseInt turns it back for the comparison. For example, if the answer is the cat picture,
     * only the view showing the cat has a tag equal to correctAnswer.
     */
    public void onclick_option(View v) {
    	Log.d("onclick-option click", "**");
    	if(img_click) {

   		 int buttonSelected = Integer.parseInt(v.getTag().toString());
   		if (buttonSelected == correctAnswer) { // Correct
   			score++;
   			// Locking picture taps and unlocking Next keeps a second tap from counting the same
   			// question twice.
   			img_click=false;
			btn_click=true;
			PlaySound("welldone");	
			btn_next.setVisibility(View.VISIBLE);
			btn_next.startAnimation(blink);
			
			ques.setText("Correct Ans,Select Next");
			// Joins the letter prefix with the entry at the same index in MainActivity.titles;
			// answerIndex is used here to get the answer's letter.
			label_fruit_name.setText("***" +titles[answerIndex] + "  " +MainActivity.titles[answerIndex] + "***");
			ques.setTextColor(Color.RED);
			ques.setTextSize(20);
   		}
   			
   		else {
   			Log.d("at line 313", "**");
   			// A single wrong tap ends the round with status Fail.
   			ShowResult("Fail");
   		}
    			
    	}
    	
    }
    
    /**
     * Either sets up the next question or, once Number_of_Quat answers have been drawn, ends the
     * round with Comp. Example with the limit 10: after the tenth correct answer ansarray holds 10
     * ids, so the following Next press leads to ShowResult("Comp").
     */
    private void getNextQuestion() { // Get another fruit
        Log.d("problem at 182", "***");
        ArrayList<Integer> ansarray_op =new ArrayList<Integer>();
       
        if(ansarray.size()<Number_of_Quat) {
        	Log.d("problem at 226", "***");
  
	        // Shows the question number as score plus one, so after three correct answers it reads
	        // "Q.4".
	        ques.setText("Q." + (score+1) + " Guess the following?");
	        Log.d("problem at 229", "***");
	        ques.setTextColor(Color.BLACK);
	        ques.setTextSize(18);
	
	        //set visibility for the different buttons
	        
	        btn_next.setVisibility(View.GONE);
	        Log.d("problem at 234", "***");
      
	        //Assign random titles for the buttons
	        num1 = rand.nextInt(26); // Generates a number between 0-25
	        Log.d("problem at 241" + num1, "***");
	        correctAnswer = myArray[ num1];
	        Log.d("problem at 243" + correctAnswer, "***");
	        // Redraw until an unasked picture comes up. At most 10 of the 26 are used, so a free
	        // one always exists.
	        while(ansarray.contains(correctAnswer)){
	        	num1 = rand.nextInt(myArray.length);
	        	correctAnswer = myArray[ num1];
	  		}
	        // Recording the answer's id makes later questions redraw instead of repeating it.
	        ansarray.add(myArray[num1]);
	        label_fruit_name.setText(" ***"+titles[num1]+"***");
	        // Kept for the label shown after a correct tap; num1 is reused for the distractors.
	        answerIndex = num1;
	        // b is the answer. b1, b2 and b3 are distractor ids drawn by rejection so that all
	        // four differ from one another; a distractor may be a picture that was an answer
	        // earlier.
	        int b = correctAnswer;
	       
	        	num1 = rand.nextInt(26); // Generates a number between 0-25
				
				int b1 = myArray[num1]; 
				// Redraws until the first distractor differs from the answer.
				while(b1 ==b){
					num1 = rand.nextInt(26);
					b1 = myArray[num1];
				}
			
				
				Log.d("problem at 354b=" + b1, "***");
				
					num1 = rand.nextInt(26); // Generates a number between 0-25
					int b2 = myArray[num1]; 
					// Rejects any value equal to the answer or the first distractor.
					while(b2 == b || b2==b1){
						num1 = rand.nextInt(26);
						b2 = myArray[num1];
					}
				
				
				Log.d("problem at 364c=" + b2, "***");
				
					num1 = rand.nextInt(26); // Generates a number between 0-25
					int b3 = myArray[num1]; 
					// Rejects any value equal to an id already chosen, leaving four distinct ids.
					while(b3 == b2 || b3==b1 || b3==b){
						num1 = rand.nextInt(26);
						b3 = myArray[num1];
					}
				
				
				int[] ansarray_op1 = { b,b1,b2,b3 };

				// shuffle the four options into distinct positions
				int optionA = ansarray_op1[rand.nextInt(ansarray_op1.length)];
				// Each later pick is redrawn until it differs from the earlier picks. Because the
				// four values are distinct, A to D end up as a random arrangement of all four, so
				// the answer appears on exactly one view. Example: if A took b2, B may be b, b1 or
				// b3, and D gets whichever is left.
				int optionB = ansarray_op1[rand.nextInt(ansarray_op1.length)];
				while (optionB == optionA) {
					
					optionB = ansarray_op1[rand.nextInt(ansarray_op1.length)];
				}
			
				int optionC = ansarray_op1[rand.nextInt(ansarray_op1.length)];
				while (optionC == optionB || optionC==optionA) {
					
					optionC = ansarray_op1[rand.nextInt(ansarray_op1.length)];
				}

				int optionD = ansarray_op1[rand.nextInt(ansarray_op1.length)];
				while (optionD == optionC || optionD==optionB || optionD==optionA) {
					optionD = ansarray_op1[rand.nextInt(ansarray_op1.length)];
				}
			
				// Images and tags come from the same values, so each view's tag names the picture
				// it shows.
				optImg1.setImageResource(optionA);
				optImg2.setImageResource(optionB);
				optImg3.setImageResource(optionC);
				optImg4.setImageResource(optionD);
				optImg1.setTag(String.valueOf(optionA));
				optImg2.setTag(String.valueOf(optionB));
				optImg3.setTag(String.valueOf(optionC));
				optImg4.setTag(String.valueOf(optionD));
        
        }else{
        	// Reached on the Next press that follows the last question.
        	ShowResult("Comp");
        	
        }
    }

    /**
     * Back stops and frees the launch music player held in LaunchActivity.mp, then opens
     * HomeScreen in place of the quiz. The null check, together with setting the field to null
     * afterwards, keeps any later stop or release from reaching a freed player.
     */
    @Override
    public void onBackPressed() {
			super.onBackPressed();

			if (LaunchActivity.mp != null ) {
				LaunchActivity.mp.stop();
				LaunchActivity.mp.release();
				LaunchActivity.mp = null;
			}
			finish();
			startActivity(new Intent(ImageQuiz.this,HomeScreen.class));
		
	}

    // Completion listener and sound player!
 	public void onCompletion(MediaPlayer mp) {
 		// Every player created by PlaySound registers this activity, so each one is released here
 		// when its track ends.
 		if(mp!=null)
 			mp.release();
 		
 	}
 	/**
 	 * Maps a key to a sound resource and plays it on a new MediaPlayer. Nothing plays when the snd
 	 * preference is off or the key matches none. The checks are separate ifs, but a key can equal
 	 * at most one literal, so at most one sound starts per call.
 	 */
 	public void PlaySound(String result) {
 		if(sound){

 			if("Comp".equals(result)) {
 				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
 						R.raw.music_guitar);			
 				mp.setOnCompletionListener(this);
 				mp.start();


 			}if("Fail".equals(result)) {
 				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
 						R.raw.music_crash);		
 				mp.setOnCompletionListener(this);
 				mp.start();
 			}if("Next".equals(result)) {
 				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
 						R.raw.music_next);			
 				mp.setOnCompletionListener(this);
 				mp.start();
 			}if("goodjob".equals(result)) {
 				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
 						R.raw.good_job);			
 				mp.setOnCompletionListener(this);
 				mp.start();
 			}if("Tryagain".equals(result)) {
 				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
 						R.raw.try_again);			
 				mp.setOnCompletionListener(this);
 				mp.start();
 			}if("welldone".equals(result)) {
 				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
 						R.raw.welldone);			
 				mp.setOnCompletionListener(this);
 				mp.start();
 			}if("nextbutton".equals(result)) {
 				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
 						R.raw.button_sound);			
 				mp.setOnCompletionListener(this);
 				mp.start();
 			}
 		}
 		
 	}
 	/**
 	 * Shows an indeterminate progress dialog titled with the app name and keeps it in waitScreen.
 	 */
 	private void loadingDialog(String msg) {
 		waitScreen = ProgressDialog.show(this,
 			getResources().getString(R.string.app_name), msg, true);
 	}
 	
 // Listen when the next button clicked
 	public void btn_click(View v) {
 		// Presses count only after a correct answer has unlocked Next. The flags flip first, so a
 		// repeated press does nothing until the next correct tap.
 		if (btn_click) {

 			btn_click = false;
 			img_click = true;
			PlaySound("nextbutton");
 			btn_next.setVisibility(View.GONE);
 			// Stops the blink started after the correct answer.
 			btn_next.clearAnimation();
 			getNextQuestion();
 		} 

 	}
	
	  /**
	   * Plays the button sound and opens the help popup.
	   */
	  public void btn_infoclick(final View v) {
			PlaySound("nextbutton");
	    	showCustomDialog(); 		
	    	
	    	
	}

	  protected void showCustomDialog()
		{
		  	Log.e("In showCustomDialog", "*********"); 
		  	// Each call creates a new full-screen translucent dialog and replaces the one in the
		  	// field; onClick dismisses whichever is current.
		  	dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Being cancelable, the popup also closes with Back.
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.popup_layout);
			Log.e("In showCustomDialog dialog created", "*********"); 
			dialogtext = (TextView)dialog.findViewById(R.id.dialogtext);
			exitdialog = (ImageView)dialog.findViewById(R.id.imageView_close);
			
			dialogtext.setText("Click on the Image to answer the question.  ");
			
			Log.e("In showCustomDialog button created", "*********"); 
			try {	
	            // The close image reports to this activity's onClick.
	            exitdialog.setOnClickListener(this); 	
				} catch (Exception e) {
					Log.e("Exception=" + e.getMessage()
							.toString(),
							"*********");
				}
         dialog.show();
		
		
		}
	@Override
		public void onClick(View v) {
			// Only the close image is handled; other ids do nothing.
			switch(v.getId()){
	    	case R.id.imageView_close:	 
				PlaySound("nextbutton");	
				dialog.dismiss();
				break;
			}
			
			
		}
}
