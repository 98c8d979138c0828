/*
 * Lists the user's favourite channels stored in the local Database and opens SubCategoryActivity
 * for a tapped one. Since SubCategoryActivity takes a JSON document, createJSONFromArray rebuilds
 * one from the database rows on each tap, using the keys VideoCategoryFragment reads from the
 * server feed. onCreateView fills the list only when rows exist, and onResume reloads it on each
 * resume, so changes made elsewhere show on return. onStart and onStop report the screen to Google
 * Analytics.
 */
package com.zalrezo.funnyvideosformusic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.InterstitialAd;
import com.zalrezo.funnyvideosformusic.adapters.OverlayCategoryAdapter2;
import com.zalrezo.funnyvideosformusic.database.Database;
import com.zalrezo.funnyvideosformusic.models.Category;
import com.zalrezo.funnyvideosformusic.models.Configurations;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YourVideoCategoryFragment extends Fragment{
	ListView					lv;
	/**
	 * Static, so every instance shares and replaces the same adapter; ctx likewise holds the
	 * application context.
	 */
	public static OverlayCategoryAdapter2 		adapter;
	public EasyTracker			tracker;
	public Configurations 		cfg;

	
	Database db;
	InterstitialAd mInterstitialAd;
	public static Context ctx;
	public ArrayList<Category> categories;
	String deviceId;
	/**
	 * Counted only in onCreateView and not refreshed in onResume.
	 */
	public int totalCategories;

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view				= inflater.inflate(R.layout.yourvideo_category_fragment, container, false);
		Log.e("abc", " ====222==== ");
		
		//Initialize database and ListView
		db = new Database(getActivity().getApplicationContext());
		ctx = getActivity().getApplicationContext();
		lv						= (ListView) view.findViewById(R.id.listView);
		
		//Read configuration parameters
		cfg						= new Configurations(getActivity());
		
		
	
		// With no rows no adapter is set here; onResume installs one anyway.
		if(db.getFavouriteChannelsRowCount()>0)
		{

			totalCategories=db.getFavouriteChannels().size();
			categories = db.getFavouriteChannels();
			adapter = new OverlayCategoryAdapter2(getActivity(), categories);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> a, View v, final int position, long id) {
					
				
					
					if(position%2==0)
					{
					    Intent		intent	 = new Intent(getActivity(), SubCategoryActivity.class);
				 			// index is the tapped position, so it points at the same entry only
				 			// while getFavouriteChannels returns rows in the order the adapter was
				 			// built from.
				 			intent.putExtra("jsonObject", createJSONFromArray().toString());
				 			intent.putExtra("index", position);
				 			startActivity(intent);
					
					}
				
					else
					{
						Intent		intent	 = new Intent(getActivity(), SubCategoryActivity.class);
			 			intent.putExtra("jsonObject", createJSONFromArray().toString());
			 			intent.putExtra("index", position);
			 			startActivity(intent);	
					}
			
				
				}
			});
		}
		Log.e("abc", " ====2222222==== ");
	
		

		//Create tracker instance
		tracker					= EasyTracker.getInstance(getActivity());
		
		
		
		return view;
	}
	
	
	public JSONObject createJSONFromArray( )
    {
		// Reads the database again instead of using the categories field, so the JSON reflects the
		// rows at tap time.
		ArrayList<Category> categories=db.getFavouriteChannels();
       JSONObject json = null;
       try
       {
       	
           json = new JSONObject();  
           
           // Every entry gets the same two empty arrays for "videos" and "categories".
           JSONArray videos = new JSONArray();
           JSONArray categorie = new JSONArray();
           JSONArray sitemap = new JSONArray();
          json.put("title",getString(R.string.json_title));
        
           for(int i=0;i<categories.size();i++){
        	   JSONObject sub = new JSONObject();
        	   sub.put("title",categories.get(i).getTitle());
        	   sub.put("description", categories.get(i).getDescription());
        	   sub.put("thumbnail", categories.get(i).getThumbnail());
        	   sub.put("Meter", categories.get(i).getMeter());
        	   sub.put("videos", videos);
        	   sub.put("categories", categorie);
        	   // Exactly one source key carries the id: a playlist source fills loadFromPlaylist
        	   // and blanks loadFromChannel, any other source does the reverse.
        	   if( categories.get(i).getVideoSource()== Category.VIDEO_FROM_PLAYLIST)
        	   {
        		   sub.put("loadFromPlaylist",categories.get(i).getVideoSourceID());
        		   sub.put("loadFromChannel","");
        	   }
        	   else
        	   {
        		   sub.put("loadFromChannel",categories.get(i).getVideoSourceID());
        		   sub.put("loadFromPlaylist","");
        		   
        	   }
        	   sitemap.put(sub);
           }
          
           json.put("categories", sitemap);
          
          }
           catch( JSONException e )
           {
                  e.printStackTrace( );
           }
           return json;
    }
	
	/**
	 * Same MD5 hex helper as in VideoCategoryFragment: two lowercase hex digits per byte, or an
	 * empty string if MD5 is unavailable.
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
	
	@Override
	public void onResume(){
		super.onResume();
		
		
		
		
		  Log.d("onres\ufffdme", "calisti");
	        // Runs after onCreateView each time the fragment resumes, so the list reflects the
	        // database even when it has no rows.
	        categories=db.getFavouriteChannels();
	 		adapter = new OverlayCategoryAdapter2(getActivity(), categories);
	 		lv.setAdapter(adapter);
	
	 		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> a, View v, final int position, long id) {
					
					
					
					
					if(position%2==0)
					{
					    Intent		intent	 = new Intent(getActivity(), SubCategoryActivity.class);
				 			intent.putExtra("jsonObject", createJSONFromArray().toString());
				 			intent.putExtra("index", position);
				 			startActivity(intent);
					
					}
				
					else
					{
						Intent		intent	 = new Intent(getActivity(), SubCategoryActivity.class);
			 			intent.putExtra("jsonObject", createJSONFromArray().toString());
			 			intent.putExtra("index", position);
			 			startActivity(intent);	
					}
				
				}
			});
	 		
	 		
	 		
	}
	
	
	@Override
	public void onStart(){
		super.onStart();
		
		//Send To Google Analytics
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "YOUR VIDEO CATEGORY SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(getActivity());
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Pairs with activityStart in onStart.
		tracker.activityStop(getActivity());
	}

}
