/*
 * Receives the Google Mobile Ads callbacks and takes no action on them; a failed load is branched
 * on its error code, and every branch does nothing.
 */
package com.velsarel.learnabcd;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class CustomAdListener extends AdListener {
	private Context mContext;

	public CustomAdListener(Context context) {
		this.mContext = context;
	}

	/**
	 * Called when an ad is loaded.
	 */
	@Override
	public void onAdLoaded() {
		
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Codes other than these four leave the switch as well.
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:

			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:

			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:

			break;
		case AdRequest.ERROR_CODE_NO_FILL:

			break;
		}
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLeftApplication() {
	}

}
