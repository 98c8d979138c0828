// Stand-in for StartApp's interstitial, never loaded: no ad network is reachable here.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}
}
