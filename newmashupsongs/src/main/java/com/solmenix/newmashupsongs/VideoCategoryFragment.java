/*
 * Fragment that downloads the category document from the configured video URL on a background
 * task. It builds one Category per top-level entry and shows them in an OverlayCategoryAdapter. A
 * tap passes the whole document as a string, plus the tapped position, to SubCategoryActivity.
 * Analytics gets a screen view on each start.
 */
package com.solmenix.newmashupsongs;

import android.content.Intent;
import android.os.AsyncTask;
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
import com.solmenix.newmashupsongs.models.Category;
import com.solmenix.newmashupsongs.models.Configurations;
import com.solmenix.newmashupsongs.utils.CustomHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the server's video categories and opens SubCategoryActivity when one is tapped.
 */
public class VideoCategoryFragment extends Fragment {

	ListView lv;
	OverlayCategoryAdapter adapter;
	public EasyTracker tracker;
	public Configurations cfg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_category_fragment, container, false);
		lv = (ListView) view.findViewById(R.id.listView);
		// cfg must be set before getCategories reads the URL and before onStart reads the
		// analytics id. tracker is assigned after the download is launched but still before
		// onStart runs.
		cfg = new Configurations(getActivity());
		getCategories(cfg.getSystemParameters().getVideoURL());
		tracker = EasyTracker.getInstance(getActivity());
		return view;
	}

	/**
	 * Gets the categories document from the server and lists its categories.
	 */
	public void getCategories(final String videoURL) {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					// Runs off the main thread. The body is read line by line and joined without
					// line breaks, which JSON parsing does not need.
					HttpResponse httpResponse = CustomHttpClient.getCustomHttpClient().execute(new HttpGet(videoURL));
					InputStream inputStream = httpResponse.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
					StringBuilder builder = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					reader.close();
					return builder.toString();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result == null) {
					return;
				}
				try {
					final JSONObject serverResponseJsonObject = new JSONObject(result);
					JSONArray jsonArray = serverResponseJsonObject.getJSONArray("categories");
					ArrayList<Category> array = new ArrayList<Category>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject cat = jsonArray.getJSONObject(i);
						// description is optional (optString gives an empty string when it is
						// absent), while title, thumbnail, Meter and the nested categories array
						// are required. A missing required key throws, and the whole list is then
						// skipped.
						Category category = new Category(cat.getString("title"), cat.optString("description"), cat.getString("thumbnail"), cat.getString("Meter"));
						// The number of nested categories is handed to controlVideos; an empty
						// array passes 0.
						category.controlVideos(cat.getJSONArray("categories").length());
						array.add(category);
					}
					adapter = new OverlayCategoryAdapter(getActivity(), array);
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> a, View v, int position, long id) {
							Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
							// The full document travels with the index because the index only
							// means something against the same categories array the list was built
							// from; tapping the third row sends index 2.
							intent.putExtra("jsonObject", serverResponseJsonObject.toString());
							intent.putExtra("index", position);
							startActivity(intent);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	@Override
	public void onStart() {
		super.onStart();
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "VIDEO CATEGORY SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(getActivity());
	}
}
