package com.solmenix.newmashupsongs.models;

/**
 * A video row. Its source is 0 for YouTube and VIDEO_FROM_DM once marked as a Dailymotion video.
 */
public class Video {

	/**
	 * This is 1, unlike Category.VIDEO_FROM_DM, which is 4. The database treats any nonzero stored
	 * source as this value.
	 */
	public static final int VIDEO_FROM_DM = 1;

	private String videoID, title, description;
	/**
	 * 0, the default, means YouTube.
	 */
	private int videoSource;

	public Video(String videoID, String title, String description) {
		this.videoID = videoID;
		this.title = title;
		this.description = description;
	}

	public void setAsDMVideo() {
		videoSource = VIDEO_FROM_DM;
	}

	public int getVideoSource() {
		return videoSource;
	}

	public String getVideoID() {
		return videoID;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
