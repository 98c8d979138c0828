/*
 * Adapts videos to row_video rows whose action control is a favourite toggle. One Database helper,
 * made in the constructor, serves every row. Each bind queries whether the video is a favourite to
 * set the control's selected state. A tap queries again, deletes or adds the video to match, logs
 * the change and flips the selected state. The database, not the view, decides what the toggle
 * does.
 */
package com.zalrezo.funnyvideosformusic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrezo.funnyvideosformusic.R;
import com.zalrezo.funnyvideosformusic.database.Database;
import com.zalrezo.funnyvideosformusic.models.Video;
import com.zalrezo.funnyvideosformusic.utils.Utils;

import java.util.ArrayList;

/**
 * Video rows, each with a toggle that adds the video to the favourites or removes it.
 */
public class VideoAdapter extends BaseAdapter {

	private final Context ctx;
	private final ArrayList<Video> videos;
	/**
	 * Created once with the adapter's context and reused for every row query and change.
	 */
	private final Database db;

	public VideoAdapter(Context ctx, ArrayList<Video> videos) {
		this.ctx = ctx;
		this.videos = videos;
		this.db = new Database(ctx);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Video getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.row_video, parent, false);
		}
		final Video video = videos.get(position);
		((TextView) convertView.findViewById(R.id.row_title)).setText(video.getTitle());
		((TextView) convertView.findViewById(R.id.row_description)).setText(video.getDescription());
		final View favourite = convertView.findViewById(R.id.row_action);
		// The drawable is set on every bind, since FavouriteVideoAdapter puts a remove background
		// on the same row layout.
		favourite.setBackgroundResource(R.drawable.favourite);
		// Read from the database on each bind, because a recycled row may have shown another
		// video's state.
		favourite.setSelected(db.isFavouriteVideo(video.getVideoID()));
		favourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored state at tap time rather than the view's selected flag, so the
				// action always matches the database.
				boolean wasFavourite = db.isFavouriteVideo(video.getVideoID());
				if (wasFavourite) {
					db.deleteFavouriteVideo(video.getVideoID());
					Utils.analyticsEvent(EasyTracker.getInstance(ctx), Utils.VIDEOS, Utils.VIDEO_DELETED_FAVOURITES, video.getTitle());
				} else {
					// Adding uses replace on conflict, so a second add of the same video id never
					// creates a duplicate row.
					db.addFavouriteVideo(video);
					Utils.analyticsEvent(EasyTracker.getInstance(ctx), Utils.VIDEOS, Utils.VIDEO_ADDED_FAVORUITES, video.getTitle());
				}
				// Only this row's control is updated. The list is not redrawn.
				favourite.setSelected(!wasFavourite);
			}
		});
		return convertView;
	}
}
