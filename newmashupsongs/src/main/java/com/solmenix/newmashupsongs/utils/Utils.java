/*
 * Holds the analytics category and action names and one helper that sends a Google Analytics event
 * through the tracker it is given.
 */
package com.solmenix.newmashupsongs.utils;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Analytics events. The string fields are the category and action names passed to
 * analyticsEvent.
 */
public class Utils {

	public static String CATEGORIES = "categories";
	public static String VIDEOS = "videos";
	public static String FAVOURITE_VIDEOS = "favourite_videos";
	public static String CATEGORY_CLICKED = "category_clicked";
	public static String VIDEO_CLICKED = "video_clicked";
	public static String VIDEO_DELETED_FAVOURITES = "video_deleted_from_favs";
	public static String CATEGORY_ADDED = "category_added_to_favs";
	public static String VIDEO_ADDED_FAVORUITES = "video_added_to_favs";

	public static void analyticsEvent(Tracker tracker, String category, String action, String label) {
		// The event value is passed as null, so each event carries only a category, an action and
		// a label.
		tracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}
}
