// Stand-in for Millennial Media's banner: a plain empty View that never fills, as no ad network
// is reachable here.
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public class MMAdView extends View {
	private String apid;
	private MMRequest request;
	private int width, height;

	public MMAdView(Context context) {
		super(context);
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void setMMRequest(MMRequest request) {
		this.request = request;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void getAd() {
	}
}
