package com.solmenix.newmashupsongs.models;

/**
 * One category of the content document, or one saved channel. A leaf has videos from one source;
 * a parent lists its children.
 */
public class Category {

	/**
	 * These source numbers are stored in favourite_channels.source. They differ from Video's: here
	 * Dailymotion is 4, there it is 1.
	 */
	public static final int VIDEO_FROM_PLAYLIST = 0;
	public static final int VIDEO_FROM_CHANNEL = 1;
	public static final int VIDEO_FROM_KEYWORD = 2;
	public static final int VIDEO_FROM_MANUAL = 3;
	public static final int VIDEO_FROM_DM = 4;

	private String title, description, thumbnail, meter;
	private boolean hasVideo;
	/**
	 * Defaults to 0, VIDEO_FROM_PLAYLIST, until setVideoSource is called.
	 */
	private int videoSource;
	/**
	 * Starts as "" rather than null.
	 */
	private String videoSourceID = "";

	public Category(String title, String description, String thumbnail, String meter) {
		this.title = title;
		this.description = description;
		this.thumbnail = thumbnail;
		this.meter = meter;
	}

	/**
	 * A category without children has videos; one with children lists them.
	 */
	public void controlVideos(int childCount) {
		// Example: 0 children gives a leaf with videos, while 3 gives a parent.
		hasVideo = childCount < 1;
	}

	public boolean hasVideo() {
		return hasVideo;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getMeter() {
		return meter;
	}

	public int getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(int videoSource) {
		this.videoSource = videoSource;
	}

	public String getVideoSourceID() {
		return videoSourceID;
	}

	public void setVideoSourceID(String videoSourceID) {
		this.videoSourceID = videoSourceID;
	}
}
