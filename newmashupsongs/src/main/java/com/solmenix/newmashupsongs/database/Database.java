/*
 * Keeps favourite videos and saved channels in a SQLite file, each table ordered by its
 * autoincrement _id so lists come back in the order they were saved. The adapters and screens call
 * the add, delete and lookup methods, and each method opens the database through the helper.
 * Videos are unique by video_id, while channels have no uniqueness rule.
 */
package com.solmenix.newmashupsongs.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solmenix.newmashupsongs.models.Category;
import com.solmenix.newmashupsongs.models.Video;

import java.util.ArrayList;

/**
 * Favourite videos and favourite (user-added) channels, in the order they were saved.
 */
public class Database extends SQLiteOpenHelper {

	private static final String NAME = "favourites.db";
	/**
	 * Only version 1 exists and onUpgrade does nothing, so raising this number without schema code
	 * keeps the old tables unchanged.
	 */
	private static final int VERSION = 1;

	public Database(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE favourite_videos (_id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT UNIQUE, title TEXT, description TEXT, source INTEGER)");
		db.execSQL("CREATE TABLE favourite_channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, description TEXT, thumbnail TEXT, meter TEXT, source INTEGER, source_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addFavouriteVideo(Video video) {
		ContentValues values = new ContentValues();
		values.put("video_id", video.getVideoID());
		values.put("title", video.getTitle());
		values.put("description", video.getDescription());
		values.put("source", video.getVideoSource());
		// With CONFLICT_REPLACE, a second save of the same video_id deletes the old row and
		// inserts a new one with a higher _id, which moves that video to the end of the favourites
		// list.
		getWritableDatabase().insertWithOnConflict("favourite_videos", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteFavouriteVideo(String videoID) {
		getWritableDatabase().delete("favourite_videos", "video_id = ?", new String[] { videoID });
	}

	public boolean isFavouriteVideo(String videoID) {
		Cursor c = getReadableDatabase().query("favourite_videos", null, "video_id = ?", new String[] { videoID }, null, null, null);
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	public ArrayList<Video> getFavouriteVideos() {
		ArrayList<Video> videos = new ArrayList<Video>();
		Cursor c = getReadableDatabase().query("favourite_videos", new String[] { "video_id", "title", "description", "source" }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			Video video = new Video(c.getString(0), c.getString(1), c.getString(2));
			// A stored source of 0 means YouTube; any other value, as written from
			// Video.VIDEO_FROM_DM, restores the Dailymotion mark.
			if (c.getInt(3) != 0) {
				video.setAsDMVideo();
			}
			videos.add(video);
		}
		c.close();
		return videos;
	}

	public void addFavouriteChannel(Category category) {
		ContentValues values = new ContentValues();
		values.put("title", category.getTitle());
		values.put("description", category.getDescription());
		values.put("thumbnail", category.getThumbnail());
		values.put("meter", category.getMeter());
		values.put("source", category.getVideoSource());
		values.put("source_id", category.getVideoSourceID());
		// This is a plain insert with no unique column, so saving the same channel twice gives two
		// rows.
		getWritableDatabase().insert("favourite_channels", null, values);
	}

	public ArrayList<Category> getFavouriteChannels() {
		ArrayList<Category> categories = new ArrayList<Category>();
		Cursor c = getReadableDatabase().query("favourite_channels", new String[] { "title", "description", "thumbnail", "meter", "source", "source_id" }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			Category category = new Category(c.getString(0), c.getString(1), c.getString(2), c.getString(3));
			// A saved channel has videos of its own and no children, so it is marked as a leaf.
			category.controlVideos(0);
			category.setVideoSource(c.getInt(4));
			category.setVideoSourceID(c.getString(5));
			categories.add(category);
		}
		c.close();
		return categories;
	}

	public int getFavouriteChannelsRowCount() {
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM favourite_channels", null);
		// COUNT(*) always returns exactly one row, so moveToFirst needs no check; an empty table
		// gives 0.
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}
}
