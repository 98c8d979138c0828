/*
 * Backs a list of favourite videos. getView fills a recycled or newly inflated row_video row with
 * the title and description and turns its action control into a remove button. A tap on that
 * button drops the video from the list, deletes it from the database by video id, logs the removal
 * through the given tracker and refreshes the list. The list passed to the constructor is changed
 * in place, so the caller's list shrinks as well.
 */
package com.zalrezo.funnyvideosformusic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.analytics.tracking.android.Tracker;
import com.zalrezo.funnyvideosformusic.R;
import com.zalrezo.funnyvideosformusic.database.Database;
import com.zalrezo.funnyvideosformusic.models.Video;
import com.zalrezo.funnyvideosformusic.utils.Utils;

import java.util.ArrayList;

/**
 * Favourite video rows, each with a control that removes the video from the favourites.
 */
public class FavouriteVideoAdapter extends BaseAdapter {

	private final Context ctx;
	private final ArrayList<Video> videos;
	private final Tracker tracker;

	public FavouriteVideoAdapter(Context ctx, ArrayList<Video> videos, Tracker tracker) {
		this.ctx = ctx;
		this.videos = videos;
		this.tracker = tracker;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.row_video, parent, false);
		}
		Video video = videos.get(position);
		((TextView) convertView.findViewById(R.id.row_title)).setText(video.getTitle());
		((TextView) convertView.findViewById(R.id.row_description)).setText(video.getDescription());
		View remove = convertView.findViewById(R.id.row_action);
		// row_video is shared with VideoAdapter, so the background and label are set on every bind
		// to make the action control a remove button.
		remove.setBackgroundResource(R.drawable.remove);
		((TextView) remove).setText(R.string.remove);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by the position captured at bind time, and notifyDataSetChanged then
				// rebinds the rows. For example, after position 2 of 5 is removed, the old item 3
				// is shown at position 2.
				Video removed = videos.remove(position);
				new Database(ctx).deleteFavouriteVideo(removed.getVideoID());
				Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_DELETED_FAVOURITES, removed.getTitle());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
