/*
 * Collects a user name and birthdate, pre-filled from the local dbManager, and checks them in
 * save. tellServer posts the values, the device id, the device information and the stored country
 * to a URL from resources on a worker thread. The reply goes to userH on the UI thread, which sets
 * the activity result and finishes. Result codes are RESULT_OK with "name" and "bdate" extras on
 * success, 111 for an "F" reply, 404 for any other reply, and RESULT_CANCELED for exit, back or
 * cancelling the wait dialog.
 */
package com.velsarel.learnabcd;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UserInfo extends Activity {

	EditText et_name;
	
	String user_name = "";

	Activity activity;

	TelephonyManager tMgr;

	String imei_no;

	dbManager db;
	Resources r;
	

	LinearLayout saveSkipLayout;
	LinearLayout saveLayout;
	

	ProgressDialog waitScreen;

	String res;

	int src; // 1 shows the save/skip buttons, otherwise only save

	
	EditText et_bdate;
	
	String bdate = "";
	/**
	 * Dialog id shared by setBday's showDialog call and onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	private int mYear, mMonth, mDay;

	

	TextView Labeldate;
	
	
	String user_country;
	

	String URL;

	/**
	 * Filled on the UI thread and read by the worker thread in tellServer.
	 */
	ArrayList<NameValuePair> nameValuePairs1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_info);

		
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		db = new dbManager(this);

		activity = this;

		tMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Sent to the server as the "IMEI" field.
		imei_no = tMgr.getDeviceId();

		saveSkipLayout = (LinearLayout) findViewById(R.id.layout_saveskip);
		saveLayout = (LinearLayout) findViewById(R.id.layout_save);
		
		

		// If there are no extras at all, getExtras returns null and this throws. A missing "src"
		// key reads as 0, which shows the save-only layout.
		src = getIntent().getExtras().getInt("src");

		r = getResources();
		URL = r.getString(R.string.url_save_user);

		// To hide/show the button depending on src value
		if (src == 1) {
			saveLayout.setVisibility(View.GONE);

		} else {
			saveSkipLayout.setVisibility(View.GONE);

		}

		et_name = (EditText) findViewById(R.id.UserName);
		et_bdate = (EditText) findViewById(R.id.et_bdate);

		// fetch user name, birthday and country
		db.open();
		
		
		String n = db.getUserName();
		String b = db.getBday();
		
		
		user_country = db.getUserCountry();
		if (n != null) {
			et_name.setText(n);
		}
					
		if (b != null) {
			et_bdate.setText(b);
		}
		
		db.close();
	}

	/**
	 * Checks run in order, and the first failure shows a toast and stops. The length limit applies
	 * after trimming, so 51 letters are rejected.
	 */
	public void save(View v) {

		user_name = et_name.getText().toString().trim();
		
		bdate = et_bdate.getText().toString().trim();

		if (user_name.length() == 0 || bdate.length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Please Enter Your Name and Birthdate", Toast.LENGTH_SHORT)
					.show();

		} else if (user_name.length() > 50) {
			Toast.makeText(getApplicationContext(),
					"Please enter name in short ", Toast.LENGTH_SHORT).show();

		} else if (isNotPlain(user_name)) {
			Toast.makeText(getApplicationContext(),
					"Special Characters or Digits are not allowed in name",
					Toast.LENGTH_SHORT).show();

		} else if (hasRepeats(user_name)) {
			Toast.makeText(getApplicationContext(),
					"Too many repeat characters in name", Toast.LENGTH_SHORT)
					.show();

		} else {
			tellServer();
		}

	}

	public void exit(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * The dialog is created once through onCreateDialog and reused by later calls.
	 */
	public void setBday(View v) {

		showDialog(DATE_DIALOG_ID);

	}

	
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Compares the picked date with today by year, then month, then day. Today's parts are cut
	 * from a yyyy-MM-dd string. A future date only shows a toast and leaves the field unchanged.
	 */
	private void displayDate() {

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = df.format(calendar.getTime());
		int currentYear = Integer.parseInt(currentDate.substring(0, 4));
		int currentMonth = Integer.parseInt(currentDate.substring(5, 7));
		int currentDay = Integer.parseInt(currentDate.substring(8, 10));

		// The picker's months are zero-based. The stored string is not zero-padded, so month index
		// 2 and day 5 become "-3-5" after the year.
		int m = mMonth + 1; // as jan starts from 0
		String d = "" + (mYear) + "-" + m + "-" + mDay;

		if (mYear > currentYear) {
			Toast.makeText(getApplicationContext(),
					"Invalid Birth Year : " + mYear, Toast.LENGTH_SHORT).show();

		} else if (mYear == currentYear) {

			if (m > currentMonth) {
				Toast.makeText(getApplicationContext(),
						"Birth month you entered is invalid", Toast.LENGTH_SHORT)
						.show();
			} else if (m == currentMonth) {
				if (mDay > currentDay) {
					Toast.makeText(getApplicationContext(),
							"Invalid Birth Day  : " + mDay, Toast.LENGTH_SHORT)
							.show();
				} else {
					et_bdate.setText(d);
				}

			} else {

				et_bdate.setText(d);
			}

		} else {

			et_bdate.setText(d);
		}

	}

	// Call back that receives the date chosen in the DatePicker dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			displayDate();

		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case DATE_DIALOG_ID:
			// The picker opens on fixed starting values; because months are zero-based, the month
			// argument 1 is the second month.
			dialog = new DatePickerDialog(UserInfo.this, mDateSetListener,
					2012, 1, 29);

		}
		return dialog;
	}

	/**
	 * Returns true only when the XML parses, has at least one element named tag, and the "status"
	 * child of the first such element equals "save". Unparseable XML gives false.
	 */
	public boolean isValidRes(String xml, String tag) {

		boolean valid = false;
		XMLParser parser = new XMLParser();

		Document doc = parser.getDomElement(xml);

		String status;

		if (doc != null) {

			NodeList nl = doc.getElementsByTagName(tag);
			int len = nl.getLength();

			if (len > 0) {

				Element element = (Element) nl.item(0);
				status = parser.getValue(element, "status");

				if (status.equals("save")) {
					valid = true;
				}

			}

		}

		return valid;

	}

	@SuppressWarnings("deprecation")
	public void tellServer() {

		if (Internet.isOn(activity)) {
			loadingDialog("Processing...Please Wait");

			String deviceInfo = "";
			deviceInfo = deviceInfo + "\n OS Version: "
					+ Build.VERSION.RELEASE;
			deviceInfo = deviceInfo + "\n OS API Level: "
					+ Build.VERSION.SDK;
			deviceInfo = deviceInfo + "\n Manufacturer: "
					+ Build.MANUFACTURER;
			deviceInfo = deviceInfo + "\n Model (and Product): "
					+ Build.MODEL + " ("
					+ Build.PRODUCT + ")";
			deviceInfo = deviceInfo + "\n Device: " + Build.DEVICE;		
			
			

			// The capacity of 6 matches the six pairs added below.
			nameValuePairs1 = new ArrayList<NameValuePair>(6);
			nameValuePairs1.add(new BasicNameValuePair("code", "uupdate"));
			nameValuePairs1.add(new BasicNameValuePair("IMEI", imei_no));
			// add device information
			nameValuePairs1.add(new BasicNameValuePair("dinfo", deviceInfo));

			nameValuePairs1.add(new BasicNameValuePair("uname", user_name));
			nameValuePairs1.add(new BasicNameValuePair("bdate", bdate));
			nameValuePairs1.add(new BasicNameValuePair("ccode",
					user_country));

			// The request runs off the UI thread. res is assigned before the message is sent, so
			// userH reads the reply.
			new Thread() {
				public void run() {

					res = Internet.serverRequest(URL, nameValuePairs1);
					userH.sendEmptyMessage(0);
					waitScreen.dismiss();

				}
			}.start();

		} else {

			Toast.makeText(getApplicationContext(),
					"Internet access not available", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created while the activity is constructed on the UI thread, so handleMessage runs there.
	 * Every branch ends with finish.
	 */
	private Handler userH = new Handler() {
		public void handleMessage(Message msg) {

			// A reply of exactly "F" sets code 111. Any reply that is not a valid "save" response
			// sets 404.
			if (res.equals("F")) {
				setResult(111);
				Toast.makeText(getApplicationContext(),
						"Poor Internet Connectivity,Please try Again Later.", Toast.LENGTH_SHORT).show();

			} else if (isValidRes(res, "response")) {

				Intent data = new Intent();
				data.putExtra("name", user_name);			
				data.putExtra("bdate", bdate);
				Toast.makeText(getApplicationContext(), "Saved Successfully",
						Toast.LENGTH_SHORT).show();

		
				setResult(RESULT_OK, data);
			} else {
				setResult(404);
				Toast.makeText(getApplicationContext(),
						"Could not save this time.\nInternal server error",
						Toast.LENGTH_LONG).show();
			}

			finish();

		}

	};

	/**
	 * Shows an indeterminate progress dialog titled with the app name. If it is cancelled, the
	 * caller gets RESULT_CANCELED.
	 */
	public void loadingDialog(String msg) {

		waitScreen = ProgressDialog.show(this, r.getString(R.string.app_name),
				msg, true);
		waitScreen.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				setResult(RESULT_CANCELED);
				finish();

			}
		});
	}

	
	//To check name is letter or whitespace

	public boolean isNotPlain(String input) {

		boolean flag = false;

		// To check String has special characters
		int len = input.length();

		for (int i=0; i<len; i++) {
			 
		    if ( !Character.isLetter(input.charAt(i)) && !Character.isWhitespace(input.charAt(i))) {
		    	
		    	flag=true;
		        	break;
		       
		    }
		}

		return flag;
	}
	
	//To check for too many repeating letters

	public boolean hasRepeats(String st) {

		Pattern pattern = Pattern.compile("([a-z])\\1{3}");
		Matcher matcher = pattern.matcher(st);
		return matcher.find();
	}
}
