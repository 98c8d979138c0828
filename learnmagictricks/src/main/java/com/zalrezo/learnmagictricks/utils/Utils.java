/*
 * Helpers shared by the app. It holds string names used as analytics event categories and actions,
 * thin wrappers that read and write the default SharedPreferences, and a method that sends one
 * event through a Google Analytics Tracker.
 */
package com.zalrezo.learnmagictricks.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class Utils {
	
	/**
	 * These names are passed as the category or action arguments of analyticsEvent.
	 */
	public static String CATEGORY_CLICKED = "category_clicked";
	public static String VIDEO_CLICKED = "video_clicked";
	public static String SEARCHED = "category_searched";
	public static String CATEGORIES = "categories";
	public static String FAVOURITE_VIDEOS = "favourite_videos";
	public static String VIDEOS = "videos";
	public static String VIDEO_ADDED_FAVORUITES = "video_added_to_favs";
	public static String VIDEO_DELETED_FAVOURITES = "video_deleted_from_favs";
	public static String CATEGORY_ADDED = "category_added_to_favs";
	public static String CATEGORY_DELETED = "category_added_from_favs";
	
	
	/**
	 * savePrefs and getPrefValue overwrite this field on every call, while getPrefBool uses its
	 * own local instead.
	 */
	private static SharedPreferences prefs;
	public static boolean getPrefBool(Context ctx, String key,boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		
		return prefs.getBoolean(key, value);
	}
	
	public static void savePrefs(Context ctx, String key, String value){
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning, so a value read right after this call sees
		// the new string.
		editor.commit();
	}
	
	public static String getPrefValue(Context ctx, String key, String defaultValue){
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		return prefs.getString(key, defaultValue);
	}


	/**
	 * Builds an event hit with no numeric value and sends it through tr. tr must not be null.
	 */
	public static void analyticsEvent(Tracker tr, String fromActivity, String activityEvent, String label){
		
		tr.send(MapBuilder
			    .createEvent(fromActivity,   // Event category (required)
			                 activityEvent,  // Event action (required)
			                 label,   // Event label
			                 null)            // Event value
			    .build()
		);
		
	}
	
	

}
