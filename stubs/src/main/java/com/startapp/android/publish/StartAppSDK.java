// Stand-in for StartApp's SDK entry point (no ad network is reachable here).
package com.startapp.android.publish;

import android.app.Activity;

public final class StartAppSDK {
	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
