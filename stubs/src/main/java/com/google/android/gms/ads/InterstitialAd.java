// Stand-in for the Google Mobile Ads SDK's interstitial. No ad network is reachable here: it is
// never loaded, and each load ends in a no-fill failure that the listener set before it hears.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		final AdListener heard = listener;
		if (heard != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					heard.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			});
		}
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
