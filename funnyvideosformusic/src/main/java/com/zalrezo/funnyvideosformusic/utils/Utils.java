/*
 * Static helpers for the app's default SharedPreferences and for analytics, plus the string
 * constants used as analytics categories and actions. savePrefs writes a string and getPrefValue
 * reads it back with a fallback; both refresh the shared static prefs field on each call.
 * analyticsEvent builds a category, action and label event with a null value and sends it through
 * the given tracker.
 */
package com.zalrezo.funnyvideosformusic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class Utils {

	private static SharedPreferences prefs;

	public static String CATEGORIES = "categories";
	public static String VIDEOS = "videos";
	public static String FAVOURITE_VIDEOS = "favourite_videos";
	public static String CATEGORY_CLICKED = "category_clicked";
	public static String VIDEO_CLICKED = "video_clicked";
	/**
	 * Events sent with this constant carry the text category_added_from_favs.
	 */
	public static String CATEGORY_DELETED = "category_added_from_favs";
	public static String VIDEO_DELETED_FAVOURITES = "video_deleted_from_favs";
	public static String CATEGORY_ADDED = "category_added_to_favs";
	public static String VIDEO_ADDED_FAVORUITES = "video_added_to_favs";
	public static String SEARCHED = "category_searched";

	public static boolean getPrefBool(Context context, String key,
			boolean defaultVal) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(key, defaultVal);
	}

	public static void savePrefs(Context ctx, String valueToSet, String value) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(valueToSet, value);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	public static String getPrefValue(Context ctx, String key, String defValue) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		return prefs.getString(key, defValue);
	}

	public static void analyticsEvent(Tracker tracker, String category,
			String action, String label) {
		tracker.send(MapBuilder.createEvent(category, action, label, null)
				.build());
	}
}
