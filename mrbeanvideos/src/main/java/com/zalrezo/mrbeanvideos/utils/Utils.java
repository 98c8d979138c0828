/*
 * Helpers over the app's default SharedPreferences (string reads and writes, boolean reads), plus
 * a one-call wrapper that sends an analytics event through a given Tracker. The string constants
 * are the category and action names that callers pass to analyticsEvent.
 */
package com.zalrezo.mrbeanvideos.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class Utils {

	/**
	 * Reassigned on every string save or read, so it only ever holds the most recently fetched
	 * default preferences.
	 */
	private static SharedPreferences prefs;

	public static boolean getPrefBool(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
	
	public static void savePrefs(Context context, String key, String value) {

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread before it returns.
		editor.commit();

	}

	public static String getPrefValue(Context context, String key, String defValue) {

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(key, defValue);

	}
	
	
	/**
	 * Event action names, passed as the action argument; FavouriteVideosActivity uses
	 * VIDEO_CLICKED this way.
	 */
	public static String CATEGORY_CLICKED = "category_clicked";
	public static String VIDEO_CLICKED = "video_clicked";
	public static String VIDEO_ADDED_FAVORUITES = "video_added_to_favs";
	public static String VIDEO_DELETED_FAVOURITES = "video_deleted_from_favs";	
	public static String CATEGORY_ADDED = "category_added_to_favs";
	public static String CATEGORY_DELETED = "category_added_from_favs";
	
	
	/**
	 * Event category names; FAVOURITE_VIDEOS is the category for clicks on the favourites list.
	 */
	public static String SEARCHED = "category_searched";
	public static String FAVOURITE_VIDEOS = "favourite_videos";
	public static String CATEGORIES = "categories";
	public static String VIDEOS = "videos";

	
	public static void analyticsEvent(Tracker t,String category,String action,String label)
	{
		// The value argument is null, so each event carries only a category, an action and a
		// label.
		t.send(MapBuilder
			      .createEvent(category, action,
			                   label,                                  
			                   null)            
			      .build()
			  );
	}

}
