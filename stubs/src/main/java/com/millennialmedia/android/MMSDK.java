// Stand-in for Millennial Media's SDK entry point (no ad network is reachable here).
package com.millennialmedia.android;

import android.content.Context;

public final class MMSDK {
	public static final int DEFAULT_AD_ID = 1897808289;

	public static void initialize(Context context) {
	}

	public static int getDefaultAdId() {
		return DEFAULT_AD_ID;
	}
}
