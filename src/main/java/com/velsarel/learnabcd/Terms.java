/*
 * Shows the app's terms as HTML-styled text and reports the user's choice to the activity that
 * started this one. Agree returns RESULT_OK, while disagree and the back key both return
 * RESULT_CANCELED and finish.
 */
package com.velsarel.learnabcd;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;

public class Terms extends Activity {

	TextView msg;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);

		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		
		
		// The four sections are joined and passed to Html.fromHtml, which renders the font colours
		// and the br line breaks.
		String num = "<font color='#8AAE19'> 1. User Credentials :</font> <br /><br />App collects some user information,device information for the purpose of identifying you for serving some features & functionalities. We value your privacy & assure that your data is safe and sound with us and will not be shared with any entity,organisation or individual without your consent. <br />";
		
		String num1 ="<br /><font color='#8AAE19'> 2. Availability & Internet Delays :</font> <br /><br />The availability and functionality of the Services depend on various factors and elements, including software, hardware and communication networks, and partially provided by third parties, including your network provider.<br />";
		
		String num2 ="<br /><font color='#8AAE19'> 3. Advertisements :</font> <br /><br />The application is not responsible for any of the claims made by the advertiser.<br />";

		String num3="<br /><br /><font color='#5DAED7'>By selecting agree, you accept terms and conditions.</font><br />";

		num = num + num1 + num2 + num3;

		msg = (TextView) findViewById(R.id.label_terms_msg);
		msg.setText(Html.fromHtml(num));

		activity = this;

	}

	/**
	 * The caller receives RESULT_OK through its activity result callback.
	 */
	public void agree(View v) {
		setResult(RESULT_OK);
		finish();
	}

	public void disagree(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also reports a refusal. The key event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
