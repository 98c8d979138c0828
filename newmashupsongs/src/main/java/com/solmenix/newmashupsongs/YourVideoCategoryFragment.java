/*
 * Fragment listing the channels saved in the database, reloaded on every resume. On a tap it
 * rebuilds a JSON document from the same saved channels, in the shape VideoCategoryFragment gets
 * from the server. It sends that document and the tapped position to SubCategoryActivity, so that
 * screen handles saved channels and server categories alike. Analytics gets a screen view on each
 * start.
 */
package com.solmenix.newmashupsongs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.solmenix.newmashupsongs.adapters.OverlayCategoryAdapter;
import com.solmenix.newmashupsongs.database.Database;
import com.solmenix.newmashupsongs.models.Category;
import com.solmenix.newmashupsongs.models.Configurations;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the saved channels and opens SubCategoryActivity with a document built from them.
 */
public class YourVideoCategoryFragment extends Fragment {

	ListView lv;
	public EasyTracker tracker;
	public Configurations cfg;
	Database db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yourvideo_category_fragment, container, false);
		db = new Database(getActivity().getApplicationContext());
		lv = (ListView) view.findViewById(R.id.listView);
		cfg = new Configurations(getActivity());
		tracker = EasyTracker.getInstance(getActivity());
		// The document is built at tap time, not cached, so it matches the channels as now stored.
		// The position lines up only if getFavouriteChannels returns the same order for the list
		// and for the document.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
				intent.putExtra("jsonObject", createJSONFromArray().toString());
				intent.putExtra("index", position);
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Builds a document in the server's shape, one category per saved channel, with every key
	 * that SubCategoryActivity reads.
	 */
	public JSONObject createJSONFromArray() {
		JSONObject json = new JSONObject();
		try {
			json.put("title", getString(R.string.json_title));
			JSONArray sitemap = new JSONArray();
			for (Category category : db.getFavouriteChannels()) {
				// Exactly one of loadFromPlaylist and loadFromChannel gets the id, the other an
				// empty string, and loadFromKeyword is always empty. For example, a playlist with
				// id PL1 gives loadFromPlaylist "PL1" and loadFromChannel "". The empty categories
				// array gives each entry no children.
				boolean playlist = category.getVideoSource() == Category.VIDEO_FROM_PLAYLIST;
				sitemap.put(new JSONObject().put("title", category.getTitle())
						.put("description", category.getDescription())
						.put("thumbnail", category.getThumbnail())
						.put("Meter", category.getMeter())
						.put("categories", new JSONArray())
						.put("loadFromPlaylist", playlist ? category.getVideoSourceID() : "")
						.put("loadFromChannel", playlist ? "" : category.getVideoSourceID())
						.put("loadFromKeyword", ""));
			}
			json.put("categories", sitemap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, so channels saved elsewhere show up.
		lv.setAdapter(new OverlayCategoryAdapter(getActivity(), db.getFavouriteChannels()));
	}

	@Override
	public void onStart() {
		super.onStart();
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "YOUR VIDEO CATEGORY SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(getActivity());
	}
}
