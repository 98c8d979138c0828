/*
 * Shows a vertical list of video categories and a horizontal strip of redirect entries, each
 * filled from a JSON document fetched over HTTP on an AsyncTask. onCreateView inflates the layout,
 * wires both views, reads Configurations, then starts the category fetch and the redirect fetch.
 * Each task reads the response off the UI thread and parses it in onPostExecute, where it installs
 * an adapter. Tapping a category opens SubCategoryActivity with the whole server JSON and the
 * tapped position, after an interstitial when an ad unit id is configured. onStart and onStop
 * report the screen to Google Analytics through the tracker created in onCreateView.
 */
package com.zalrezo.funnyvideosformusic;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.zalrezo.funnyvideosformusic.adapters.OverlayCategoryAdapter;
import com.zalrezo.funnyvideosformusic.adapters.RelatedAdapter;
import com.zalrezo.funnyvideosformusic.models.Category;
import com.zalrezo.funnyvideosformusic.models.Configurations;
import com.zalrezo.funnyvideosformusic.models.Redirects;
import com.zalrezo.funnyvideosformusic.utils.CustomHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCategoryFragment extends Fragment{

	ListView					lv;
	OverlayCategoryAdapter 		adapter;
	public EasyTracker			tracker;
	/**
	 * Read in onCreateView, then used later by the category click listener and by onStart, so it
	 * must be set before either runs.
	 */
	public Configurations 		cfg;
	
	RecyclerView mRecyclerView;
	RecyclerView.LayoutManager mLayoutManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view				= inflater.inflate(R.layout.video_category_fragment, container, false);
		Log.e("abc", " ======== ");
		
		//Initialize ListView
		lv						= (ListView) view.findViewById(R.id.listView);
		
		// Holds the redirect strip; the category list uses lv instead.
		mRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
	     mRecyclerView.setHasFixedSize(true);
	     
	     // Horizontal, not reversed, so redirect items scroll sideways in server order.
	     mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
	     mRecyclerView.setLayoutManager(mLayoutManager);
				
		//Read configuration parameters
		cfg						= new Configurations(getActivity());
		
		
		//Get categories from server
		getCategories(cfg.getSystemParameters().getVideoURL());
		
		//Create tracker instance
		tracker					= EasyTracker.getInstance(getActivity());
		
		// Both fetches have already been queued by this point, but their results land later in
		// onPostExecute, which relies on lv and mRecyclerView having been assigned above.
		Log.e("abc", " ====111==== ");
		//Get redirect urls for the horizontal list
	getRedirects();
		
		return view;
	}
	
	
	/**
	 * Get categories from server
	 */
	public void getCategories(final String videoURL) {
	/**
	 * HttpAsyncTask
	 */
	class HttpAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Filled in server order, so list position i matches entry i of the JSON "categories"
		 * array sent to SubCategoryActivity.
		 */
		private ArrayList<Category> array = new ArrayList<Category>();
		/**
		 * Kept on the task so the click handlers can pass the whole response to the next screen.
		 */
		private JSONObject			serverResponseJsonObject;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params){
			  // Uses the captured videoURL, not params; on ClientProtocolException or IOException
			  // the response stays null, which onPostExecute treats as nothing to show.
			  CustomHttpClient httpClient = CustomHttpClient
						.getCustomHttpClient();
				HttpGet httpGet;
				String response = null;

				{
					httpGet = new HttpGet(videoURL);
					Log.e("abc", " ====videoURL==== "+videoURL);
				}

				try {
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity	 = httpResponse.getEntity();
					InputStream inputStream  = httpEntity.getContent();
					BufferedReader reader	 = new BufferedReader(new InputStreamReader(inputStream));
				    StringBuilder builder	 = new StringBuilder();
				    String line				 = null; 
				    // Lines are joined without separators, which is harmless for JSON since line
				    // breaks there are only whitespace.
				    while((line = reader.readLine()) != null) {
				        builder.append(line);
				    }				    
					reader.close();
					inputStream.close();
					response = builder.toString();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}


				return response;
		}

		@Override
		protected void onPostExecute(String result) { 
			super.onPostExecute(result);
			Log.e("result", "===================categories=================="+result);
			try {
				// On a failed fetch no adapter or click listener is installed, so the list stays
				// empty.
				if(result != null)
				{
					serverResponseJsonObject				= new JSONObject(result);
					//Get categories from server
					JSONArray jsonArray	= serverResponseJsonObject.getJSONArray("categories");
					for(int i=0; i<jsonArray.length(); i++)
					{
						Log.e("result", "===================jsonArray.length()===================="+jsonArray.length());
						try
						{
							// Needs title, description, thumbnail and Meter; if any getString
							// throws, the catch below retries with an empty description.
							Category category	= new Category(jsonArray.getJSONObject(i).getString("title"), jsonArray.getJSONObject(i).getString("description"), jsonArray.getJSONObject(i).getString("thumbnail"), jsonArray.getJSONObject(i).getString("Meter"));
							// Passes the number of nested sub-categories of this entry, e.g. 2 for
							// "categories":[a,b].
							category.controlVideos(jsonArray.getJSONObject(i).getJSONArray("categories").length());
							array.add(category);	
						}
						catch(JSONException e1)
						{
							//Category without description
							Category category	= new Category(jsonArray.getJSONObject(i).getString("title"), "", jsonArray.getJSONObject(i).getString("thumbnail"), jsonArray.getJSONObject(i).getString("Meter"));
							category.controlVideos(jsonArray.getJSONObject(i).getJSONArray("categories").length());
							array.add(category);
						}
					}
					
					
					
					// Installed only after every entry parsed, so the adapter and the JSON sent on
					// click always describe the same list.
					adapter = new OverlayCategoryAdapter(getActivity(), array);
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						public void onItemClick(AdapterView<?> a, View v, final int position, long id) {
							
							//Show Interstitial Ads only if we have an AdUnit Id
							if(!cfg.getAdConfigurations().getAdSourceParameters()[0].equals(""))
							{
								Log.e("result", "===================array===================="+array.size());

								
								//Show interstitial ads and call sub category activity after load failure or onAdClosed
								MainActivity.getInstance().showInterstitial();
							    MainActivity.getInstance().getAdIntance().setAdListener(new AdListener(){
							    	 
							        @Override
							        public void onAdLoaded() {
							            
							        }
							 
							        @Override
							        public void onAdFailedToLoad(int errorCode) {
							        	// This launch is repeated in onAdClosed and the no-ad
							        	// branch; all three must send the same extras.
							        	Intent		intent	 = new Intent(getActivity(), SubCategoryActivity.class);
							 			intent.putExtra("jsonObject", serverResponseJsonObject.toString());
							 			intent.putExtra("index", position);
							 			startActivity(intent);	
							        }
							        
							        @Override
							        public void onAdOpened() {
							 			
							        }
							 
							        @Override
							        public void onAdLeftApplication() {
							            
							        }
							 
							        @Override
							        public void onAdClosed() {
							        	Intent		intent	 = new Intent(getActivity(), SubCategoryActivity.class);
							 			intent.putExtra("jsonObject", serverResponseJsonObject.toString());
							 			intent.putExtra("index", position);
							 			startActivity(intent);	
							        }
							    });
								
							}
							else
							{
								Intent		intent	 = new Intent(getActivity(), SubCategoryActivity.class);
					 			intent.putExtra("jsonObject", serverResponseJsonObject.toString());
					 			intent.putExtra("index", position);
					 			startActivity(intent);		
							}
						}
					});
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			      	
		}
	}
		// Runs with no arguments because the URL comes from the final parameter captured above.
		new HttpAsyncTask().execute();
	}
	
	
	@Override
	public void onStart(){
		super.onStart();
		
		//Send To Google Analytics
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "VIDEO CATEGORY SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(getActivity());
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Pairs with activityStart in onStart.
		tracker.activityStop(getActivity());
	}

	/**
	 * Fetches the redirect list the same way as getCategories, but from a string resource URL, and
	 * fills the horizontal strip.
	 */
	public void getRedirects() 
	{
	class HttpAsyncTask extends AsyncTask<String, String, String> {
		private ArrayList<Redirects> redirectList			= new ArrayList<Redirects>();
		private JSONObject redirectObject;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params){
			  CustomHttpClient httpClient = CustomHttpClient
						.getCustomHttpClient();
				HttpGet httpGet;
				// Starts as an empty string, not null, so a failed fetch passes the null check
				// below and new JSONObject("") throws; the outer catch then leaves the strip
				// without an adapter.
				String response = "";

				{
					httpGet = new HttpGet(getString(R.string.redirect_url));
				}

				try {
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity	 = httpResponse.getEntity();
					InputStream inputStream  = httpEntity.getContent();
					BufferedReader reader	 = new BufferedReader(new InputStreamReader(inputStream));
				    StringBuilder builder	 = new StringBuilder();
				    String line				 = null; 
				    while((line = reader.readLine()) != null) {
				        builder.append(line);
				    }				    
					reader.close();
					inputStream.close();
					response = builder.toString();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}


				return response;
		}

		@Override
		protected void onPostExecute(String result) { 
			super.onPostExecute(result);
			try {
				if(result != null)   
				{
					redirectObject	= new JSONObject(result);
					JSONArray jsonArray	= redirectObject.getJSONArray("redirects");
					for(int i=0;i<jsonArray.length();i++)
					{
						// A bad entry is skipped alone: with three entries where the second lacks
						// "playstore", two are shown.
						try
						{	
							Redirects redirects= new Redirects();
							redirects.title=jsonArray.getJSONObject(i).getString("title");
							redirects.thumbnail=jsonArray.getJSONObject(i).getString("thumbnail");
							redirects.playstore=jsonArray.getJSONObject(i).getString("playstore");
							redirectList.add(redirects);
						
							
						}
						catch(JSONException e1){
							e1.printStackTrace();
						}
					}
					Log.e("result", "===================array===================="+redirectList.size());
					// Set even when every entry was skipped, giving an empty strip.
					RelatedAdapter mAdapter = new RelatedAdapter(getActivity(), redirectList);
					 mRecyclerView.setAdapter(mAdapter);
					
					
					
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			      	
		}
	}	
		new HttpAsyncTask().execute();
	}
	/**
	 * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex digits, or an
	 * empty string when MD5 is unavailable.
	 */
	public String md5(String in) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(in.getBytes());
			byte[] messageDigest = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
			{
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single-digit bytes, e.g. 0x0A gives "a" and becomes "0a", so every byte
				// adds exactly two characters.
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	


}
