package com.velsarel.common;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reports uncaught exceptions by posting the stack trace and a device summary to a crash endpoint.
 */
public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultUEH;

	public CustomizedExceptionHandler() {
		// Captures whatever default handler is installed at construction time, so construct this
		// before installing it as the default. Each screen installs a new one, so the handler an
		// earlier one of these saved is taken instead of it, and a crash is reported once.
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		this.defaultUEH = current instanceof CustomizedExceptionHandler
				? ((CustomizedExceptionHandler) current).defaultUEH : current;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		final Writer stringBuffSync = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(stringBuffSync);
		e.printStackTrace(printWriter);
		String stacktrace = stringBuffSync.toString();
		printWriter.close();
		String record_url = "http://crashreports.example/apps_versions_info/abcd_verhandler.ashx?code=crash";
		String appname = "Kids Learn ABCD";
		String versioncode = "Manifest versionCode 1";
		String deviceInfo = appname + "  \n " + versioncode;

		deviceInfo += "\n OS Version: " + Build.VERSION.RELEASE;
		deviceInfo += "\n OS API Level: " + Build.VERSION.SDK;
		deviceInfo += "\n Manufacturer: " + Build.MANUFACTURER;
		deviceInfo += "\n Model (and Product): " + Build.MODEL + " ("
				+ Build.PRODUCT + ")";
		deviceInfo += "\n Device: " + Build.DEVICE;		
		List<NameValuePair> lt = new ArrayList<NameValuePair>(2);
		lt.add(new BasicNameValuePair("stack_trace", stacktrace));
		lt.add(new BasicNameValuePair("app_detail", deviceInfo));		
		// Posted from a thread of its own, since the failing thread may be the main thread, where
		// the network is refused, and waited for through the 10-second connect and read timeouts;
		// the "F" failure result is ignored. The saved default handler then ends the process.
		Thread report = new Thread() {
			public void run() {
				Internet.serverRequest(record_url, lt);
			}
		};
		report.start();
		try {
			report.join();
		} catch (InterruptedException ie) {
		}
		if (defaultUEH != null) {
			defaultUEH.uncaughtException(t, e);
		}
	}

}
