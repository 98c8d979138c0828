package com.solmenix.newmashupsongs.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Plays a Dailymotion video in its embed page.
 */
public class DMWebVideoView extends WebView {

	public DMWebVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The embed page needs JavaScript to play.
		getSettings().setJavaScriptEnabled(true);
	}

	public void setVideoId(String videoId, boolean autoPlay) {
		// The autoplay parameter is appended only when autoPlay is true.
		loadUrl("https://www.dailymotion.com/embed/video/" + videoId + (autoPlay ? "?autoplay=1" : ""));
	}

	/**
	 * Stops the video and closes the player.
	 */
	public void handleBackPress(Activity activity) {
		// Loading a blank page stops playback before the activity closes.
		loadUrl("about:blank");
		activity.finish();
	}
}
