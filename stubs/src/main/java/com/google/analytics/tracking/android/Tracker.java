// Stand-in for Google Analytics v3's tracker. No analytics service is reachable here: a hit is
// the map sent merged with the fields set, logged, and sent nowhere.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	private final Map<String, String> fields = new TreeMap<String, String>();

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(fields);
		hit.putAll(params);
		Log.i("Analytics", hit.toString());
	}
}
