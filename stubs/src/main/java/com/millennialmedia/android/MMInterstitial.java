// Stand-in for Millennial Media's interstitial, never loaded: no ad network is reachable here.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial {
	private String apid;
	private MMRequest request;

	public MMInterstitial(Context context) {
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void setMMRequest(MMRequest request) {
		this.request = request;
	}
}
