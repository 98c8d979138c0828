// Stand-in for Google Analytics v3's field names (no analytics service is reachable here).
package com.google.analytics.tracking.android;

public final class Fields {
	public static final String TRACKING_ID = "&tid";
	public static final String SCREEN_NAME = "&cd";
}
