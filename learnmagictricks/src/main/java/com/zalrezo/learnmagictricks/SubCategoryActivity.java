/*
 * Shows one level of a category tree, passed in as a JSON string, as swipeable pages, with a list
 * below each page that holds either the page's child categories or videos fetched for it.
 * setViewPager turns each entry of the object's "categories" array into a Category page and keeps
 * a parallel list of search keywords. The same page index drives the list in setViewPager and in
 * onPageSelected: both reset the shared video lists and call updateListView. updateListView either
 * builds the child category list at once or starts one of three AsyncTask loaders: YouTube
 * playlist or channel, YouTube keyword search, or Dailymotion playlist. Each loader fills the
 * lists on the UI thread and installs the adapter and click listener, and the click listeners read
 * videoArray or mArraySearch by row position to open a player, sometimes after an interstitial
 * owned by MainActivity closes.
 */
package com.zalrezo.learnmagictricks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.zalrezo.learnmagictricks.adapters.ImagePagerAdapter;
import com.zalrezo.learnmagictricks.adapters.OverlayCategoryAdapter;
import com.zalrezo.learnmagictricks.adapters.VideoAdapter;
import com.zalrezo.learnmagictricks.models.Category;
import com.zalrezo.learnmagictricks.models.Configurations;
import com.zalrezo.learnmagictricks.models.Video;
import com.zalrezo.learnmagictricks.utils.CustomHttpClient;
import com.zalrezo.learnmagictricks.utils.Utils;
import com.startapp.android.publish.StartAppAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	public OverlayCategoryAdapter categoryAdapter;
	public ImagePagerAdapter mAdapter;
	public JSONObject jsonObject;
	private TextView topbar_title_tv, midbar_title_tv, midbar_title_desc_tv;
	private ImageView nextButton_iv, backButton_iv;
	private View tab1_line, tab2_line;
	private RelativeLayout tab1_rl , tab2_rl;
	public LinearLayout pBar_ll;
	/**
	 * Pages of the pager, one per parsed entry of jsonObject's "categories" array and in the same
	 * order, so a pager position indexes this list directly.
	 */
	ArrayList<Category> array;
	/**
	 * List the video click listeners read by row position. After getVideos or getVideosSearch it
	 * is the same object as mArray, and after getDailyMotionVideos it is that loader's own list,
	 * so it must match whichever adapter is on screen.
	 */
	public ArrayList<Video> videoArray;
	public ListView lv;
	private EditText etSearch;
	/**
	 * Assigned during construction, so it is the activity itself even before onCreate runs.
	 */
	public Context ctx = this;
	public int mAdSource;
	/**
	 * Parallel to array: setViewPager adds exactly one entry per page, including an empty string
	 * for pages without "loadFromKeyword", so alApiTitle.get(position) lines up with
	 * array.get(position).
	 */
	private ArrayList<String> alApiTitle = new ArrayList<String>() ; 
	/**
	 * Search text for a keyword page, URI-encoded into the query by getVideosSearch.
	 */
	String apiTitle;
	
	/**
	 * The page's "Meter" string, placed unchanged as maxResults in the keyword search URL.
	 */
	String meterSearch;
	/**
	 * Page shown first, read from the "index" extra; getInt yields 0 when that extra is absent.
	 */
	private int index = 0;
	private MMAdView adView;
	private MMInterstitial interstitial;
	
	public EasyTracker tracker;
	/**
	 * Selectors passed to updateListView to choose between loading videos and listing child
	 * categories.
	 */
	public static int HAS_VIDEO = 0;
	public static int HAS_CATEGORY = 1;
	public static int VIDEO_SOURCE_CHANNEL = 1;
	public static int VIDEO_SOURCE_PLAYLIST = 0;
	
	/**
	 * Paging counters reset to 0 and 20 by each loader. A scroll listener moves both up by 25 once
	 * the first visible row passes offSet: with offSet 20, a first visible row of 21 gives
	 * startIndex 25 and offSet 45.
	 */
	public int startIndex = 0;
	
	/**
	 * Source kind and id of the current video page, set just before updateListView and read by the
	 * loaders when they build their URLs.
	 */
	public String currentVideoSourceID;
	public int currentVideoSource;
	
	public int offSet = 20;
	/**
	 * Reset to 0 at the start of each load; getVideos sets it from the response's
	 * pageInfo.totalResults.
	 */
	public int totalResult = 0;
	
	public Configurations cfg;
	private StartAppAd startAppAd = new StartAppAd(this);
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;

	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	/**
	 * Banner size starts at 320 by 50; onCreate raises it to 728 by 90 or 480 by 60 when canFit
	 * reports the screen is wide enough. The forward reference compiles because the constants are
	 * static and initialised before any instance field.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	
	String title;
	
	/**
	 * Final, so these two list objects never change identity; adapters and videoArray can hold
	 * them while their contents are cleared and refilled.
	 */
	final ArrayList<Video> mArray = new ArrayList<Video>();
	final ArrayList<Video> mArraySearch = new ArrayList<Video>();
	/**
	 * Adapter over mArray, replaced on each page change and after each keyword search.
	 */
	VideoAdapter mAdapterSearch;

	/**
	 * Order matters here. The content view must exist before setupBanner looks up main_rl, cfg
	 * must exist before setupBanner and setUpNavMenuUI, and every view that setViewPager writes to
	 * must be found before it runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_category);
		
		cfg = new Configurations(this);
		setupBanner(cfg.getAdConfigurations().getAdSource());

		// getExtras() must be non-null here, since there is no guard before getInt.
		index = getIntent().getExtras().getInt("index");
		videoArray = new ArrayList<Video>();

		try {
			// The caller passes the parent category as a JSON string. A parse failure is only
			// logged, and jsonObject and title then stay null.
			jsonObject = new JSONObject(getIntent().getStringExtra("jsonObject"));
			Log.e("abc", " ======jsonObject====== "+jsonObject);
			title = jsonObject.getString("title");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		etSearch = (EditText)findViewById(R.id.etSearch);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Asks the shared MainActivity instance to load a fresh interstitial, which the video
		// click listeners later show.
		MainActivity.getInstance().reloadInterstitial();
		topbar_title_tv = (TextView) findViewById(R.id.subcategory_title_text_tv);
		midbar_title_tv = (TextView) findViewById(R.id.subcategory_midbar_title_text_tv);
		midbar_title_desc_tv = (TextView) findViewById(R.id.subcategory_midbar_title_desc_text_tv);
		nextButton_iv = (ImageView) findViewById(R.id.nextCategory_iv);
		backButton_iv = (ImageView)  findViewById(R.id.previousCategory_iv);
		
		lv = (ListView) findViewById(R.id.listView);
		
		tracker = EasyTracker.getInstance(ctx);
		
		setUpNavMenuUI();
		
		nextButton_iv.setOnClickListener(this);
		backButton_iv.setOnClickListener(this);
		
		topbar_title_tv.setText(title);
		
		pBar_ll = (LinearLayout) findViewById(R.id.pbar_ll);
		
		// Builds the pages and loads the list for page index. This relies on lv, pBar_ll and the
		// midbar text views already being found above.
		setViewPager();

		// The page change listener is already set by setViewPager, so for any index other than 0
		// this fires onPageSelected. That loads the same page again, and updateListView cancels
		// the first load. When index is 0 the item does not change and only the load from
		// setViewPager runs.
		viewPager.setCurrentItem(index);
		
		// Picks the largest banner that fits. At density 1.5 on an 800 px wide screen, 728 dp is
		// 1092 px and does not fit, while 480 dp is 720 px and does, so the size becomes 480 by
		// 60.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}
		
		// Runs on every edit of the search box and swaps the list's adapter and click listener to
		// match the text.
		etSearch.addTextChangedListener(new TextWatcher() {
		    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		    	// Any text other than empty or a single space filters: each video in mArray whose
		    	// title contains the text, ignoring case, is copied into mArraySearch in the
		    	// original order.
		    	if(!etSearch.getText().toString().equals("") && !etSearch.getText().toString().equals(" "))
		    	{
		    		mArraySearch.clear();
		    		for(int i=0;i<mArray.size();i++)
		    		{
		    			Video vi = mArray.get(i);
		    			
		    			if(vi.getTitle().toLowerCase().contains(etSearch.getText().toString().toLowerCase()))
		    			{
		    				mArraySearch.add(vi);
		    			}
		    		}
		    		
		    		// The filtered adapter is paired with videoClickSeach, which reads
		    		// mArraySearch, so a tapped row maps to the filtered list and not to
		    		// videoArray.
		    		VideoAdapter adp = new VideoAdapter(ctx, mArraySearch);
		    		
					lv.setAdapter(adp);
					lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					lv.setOnItemClickListener(videoClickSeach);
		    	}
		    	else if (!array.get(viewPager.getCurrentItem()).hasVideo())
		    	{
		    		// A page of child categories gets its category list back.
		    		lv.setAdapter(categoryAdapter);
		    		lv.setOnItemClickListener(categoryClick);
		    	}
		    	else
		    	{
		    		// Empty text on a video page shows all of mArray again, with videoClick
		    		// reading videoArray at the same positions.
		    		VideoAdapter adp = new VideoAdapter(ctx, mArray);
					lv.setAdapter(adp);
					lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					lv.setOnItemClickListener(videoClick);
		    	}
		 	}
		   public void  afterTextChanged(Editable s) {
		   }
		   public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
		   }
		});
	}
	/**
	 * Converts the width from dp to pixels using the display density and compares it with the
	 * screen width in pixels. At density 2, 480 dp is 960 px, so a 1080 px wide screen fits.
	 */
	protected boolean canFit(int widthDp) {
		int widthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.widthPixels >= widthPixels;
	}
	

	/**
	 * Only ad source 1 adds a banner. Element 1 of the ad parameters is the ad unit id, and an
	 * empty id hides the view instead of loading it.
	 */
	public void setupBanner(int adSource) {
		if (adSource == 1) {

           // Create a Google ad.
           RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.main_rl);
           // A local AdView, separate from the adView field declared above.
           AdView adView = new AdView(this);
           if (!cfg.getAdConfigurations().getAdSourceParameters()[1].equals("")) {
	           	adView.setAdSize(AdSize.SMART_BANNER);
	       		adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);

	       		// The request registers the banner_id string resource as a test device.
	       		AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.banner_id)).build();

	       		if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
	       		    adView.loadAd(adRequest);
	       		}
	           	
	               // Centres the banner horizontally just below the top bar inside main_rl.
	               RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	               params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	               params.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
	               adContainer.addView(adView, params);
			} else {
				adView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Rebuilds array and alApiTitle from jsonObject's "categories" and then shows page index. It
	 * must run after the views are found and before onPageSelected can be called.
	 */
	public void setViewPager() {
		array = new ArrayList<Category>();
		try {
			// Each entry becomes one page. controlVideos receives the entry's child count, which
			// later decides through hasVideo whether the page lists videos or child categories.
			for (int i = 0; i < jsonObject.getJSONArray("categories").length(); i++) {
				Category tempObj = null;
				JSONObject jsonTempObj = null;
				
				// A missing "description" makes the first attempt throw, and the retry uses an
				// empty description. A missing "title", "thumbnail", "Meter" or child "categories"
				// throws again to the outer catch, which ends the loop and keeps only the pages
				// built so far.
				try {
					jsonTempObj = jsonObject.getJSONArray("categories").getJSONObject(i);
					tempObj = new Category(jsonTempObj.getString("title"), jsonTempObj.getString("description"), jsonTempObj.getString("thumbnail"), jsonTempObj.getString("Meter"));
					tempObj.controlVideos(jsonTempObj.getJSONArray("categories").length());
				} catch (JSONException e) {
					jsonTempObj = jsonObject.getJSONArray("categories").getJSONObject(i);
					tempObj = new Category(jsonTempObj.getString("title"), "", jsonTempObj.getString("thumbnail"), jsonTempObj.getString("Meter"));
					tempObj.controlVideos(jsonTempObj.getJSONArray("categories").length());
				}
				
				// Only leaf categories, those with no children, get a video source. The first
				// non-empty key wins, in this order: playlist, channel, keyword, Dailymotion, then
				// manual.
				if(jsonTempObj.getJSONArray("categories").length() < 1) {
								
					// getString throws when "loadFromPlaylist", "loadFromChannel" or
					// "loadFromKeyword" is absent, which ends page building through the outer
					// catch. The Dailymotion key is read with optString, so an absent key simply
					// falls through to manual.
					if(!jsonTempObj.getString("loadFromPlaylist").equals("")) {
						tempObj.setVideoSource(Category.VIDEO_FROM_PLAYLIST);
						tempObj.setVideoSourceID(jsonTempObj.getString("loadFromPlaylist"));
					} else if(!jsonTempObj.getString("loadFromChannel").equals("")) {
						tempObj.setVideoSource(Category.VIDEO_FROM_CHANNEL);
						tempObj.setVideoSourceID(jsonTempObj.getString("loadFromChannel"));
					} else if(!jsonTempObj.getString("loadFromKeyword").equals("")){
						
						// Seeds apiTitle from the first page; the code below overwrites it with
						// the keyword of the page actually shown.
						if(i==0)
						{
							apiTitle = jsonTempObj.getString("loadFromKeyword");
						}
						
						tempObj.setVideoSource(Category.VIDEO_FROM_KEYWORD);
						tempObj.setVideoSourceID(jsonTempObj.getString("loadFromKeyword"));
					} else if(!jsonTempObj.optString("loadFromDailymotion").equals("")) {
						tempObj.setVideoSource(Category.VIDEO_FROM_DM);
						tempObj.setVideoSourceID(jsonTempObj.getString("loadFromDailymotion"));
					} else {
						tempObj.setVideoSource(Category.VIDEO_FROM_MANUAL);
					}
				}
				
				// One keyword entry per page ("" where the page has none), so positions match.
				alApiTitle.add(jsonTempObj.optString("loadFromKeyword"));
				array.add(tempObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// The listener is set here, before onCreate calls setCurrentItem, so that call can reach
		// onPageSelected.
		mAdapter = new ImagePagerAdapter(ctx, array);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(this);
		// index must be a valid page position here, or get throws.
		midbar_title_tv.setText(array.get(index).getTitle());
		
		// Both branches reset the same shared state: the keyword, the Meter value and both video
		// lists, and an empty adapter clears the screen during loading. They differ in the
		// description text, in the updateListView argument and in whether the video source fields
		// are updated.
		if(array.get(index).hasVideo()) {
			apiTitle = alApiTitle.get(index);
			Log.e("result", "=====apiTitle=="+apiTitle);
			meterSearch = array.get(index).getMeter();
			mArray.clear();
			videoArray.clear();
			// Binding an adapter over the just emptied mArray blanks the old page's rows until the
			// new load finishes.
			mAdapterSearch = new VideoAdapter(ctx, mArray);
			lv.setAdapter(mAdapterSearch);
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
			currentVideoSource = array.get(index).getVideoSource();
			currentVideoSourceID = array.get(index).getVideoSourceID();
			updateListView(HAS_VIDEO);
		} else {
			apiTitle = alApiTitle.get(index);
			Log.e("result", "=====apiTitle=="+apiTitle);
			meterSearch = array.get(index).getMeter();
			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter(ctx, mArray);
			lv.setAdapter(mAdapterSearch);
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasnovideo_text));
			updateListView(HAS_CATEGORY);
		}
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Called when the user swipes, when the arrows move the pager and when onCreate sets the first
	 * page. It repeats setViewPager's reset for the new position so that the keyword, source and
	 * lists all belong to the visible page.
	 */
	@Override
	public void onPageSelected(int position) {
		midbar_title_tv.setText(array.get(position).getTitle());
		
		if(array.get(position).hasVideo()) {
			// Same lookup as in setViewPager().
			apiTitle = alApiTitle.get(position);
			meterSearch = array.get(position).getMeter();
			
			Log.e("result", "=====apiTitle=="+apiTitle);
			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter(ctx, mArray);
			lv.setAdapter(mAdapterSearch);
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
			// Only video pages update the current source; category pages leave the previous
			// values, which updateListView does not read for HAS_CATEGORY.
			currentVideoSource = array.get(position).getVideoSource();
			currentVideoSourceID = array.get(position).getVideoSourceID();
			updateListView(HAS_VIDEO);
		} else {
			apiTitle = alApiTitle.get(position);
			meterSearch = array.get(position).getMeter();
			Log.e("result", "=====apiTitle=="+apiTitle);
			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter(ctx, mArray);
			lv.setAdapter(mAdapterSearch);
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasnovideo_text));
			updateListView(HAS_CATEGORY);
		}
	}

	/**
	 * The arrows only move the pager. The resulting onPageSelected reloads the list.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextCategory_iv:
			if (viewPager.getCurrentItem() < array.size())
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			break;
			
		case R.id.previousCategory_iv:
			if (viewPager.getCurrentItem() > 0)
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			break;
		}
	}
	
	/**
	 * Most recent load started by getVideos, getVideosSearch or getDailyMotionVideos, kept so the
	 * next updateListView can cancel it. addNewVideostoList does not store its task here.
	 */
	private AsyncTask<String, String, String> loading;

	public void updateListView(int video_or_category) {
		// A page change drops the load still running for the page before.
		if (loading != null) {
			// Cancelling keeps the request running, but AsyncTask then calls onCancelled instead
			// of onPostExecute, so the old page's result never replaces the list. The spinner is
			// hidden here because the cancelled task will not hide it.
			loading.cancel(false);
			pBar_ll.setVisibility(View.GONE);
		}
		// Dailymotion and keyword pages have their own loaders, and every other source kind,
		// playlist, channel or manual, goes through getVideos.
		if(video_or_category == HAS_VIDEO) {
			if(currentVideoSource == Category.VIDEO_FROM_DM) {
			    getDailyMotionVideos();
			} else if(currentVideoSource == Category.VIDEO_FROM_KEYWORD) {
			    getVideosSearch(currentVideoSource);
			}else {
				getVideos(currentVideoSource);
			}
		} else if(video_or_category == HAS_CATEGORY) {
			// Category pages need no network: the children of the current pager item's JSON entry
			// are turned into Category rows synchronously.
			ArrayList<Category> arrayTemp = new ArrayList<Category>() ;
			
			try {
				JSONObject jsonTempObj = jsonObject.getJSONArray("categories").getJSONObject(viewPager.getCurrentItem());
				
				Category tempObj = null;
				
				for(int i = 0; i < jsonTempObj.getJSONArray("categories").length(); i++) {
					JSONObject jsonCategory;
					// Same fallback as in setViewPager: a missing description gives an empty one,
					// while any other missing key propagates to the outer catch and leaves the
					// rows built so far.
					try {
						jsonCategory = jsonTempObj.getJSONArray("categories").getJSONObject(i);
						tempObj = new Category(jsonCategory.getString("title"), jsonCategory.getString("description"), jsonCategory.getString("thumbnail"), jsonCategory.getString("Meter"));
						tempObj.controlVideos(jsonCategory.getJSONArray("categories").length());
						arrayTemp.add(tempObj);
					} catch (JSONException e) {
						jsonCategory = jsonTempObj.getJSONArray("categories").getJSONObject(i);
						tempObj = new Category(jsonCategory.getString("title"), "", jsonCategory.getString("thumbnail"), jsonCategory.getString("Meter"));
						tempObj.controlVideos(jsonCategory.getJSONArray("categories").length());
						arrayTemp.add(tempObj);							
					}
				}
			    
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			categoryAdapter = new OverlayCategoryAdapter(ctx, arrayTemp);
			Log.e("abc", " =======arrayTemp======== "+arrayTemp.size());
			categoryAdapter.notifyDataSetChanged();
			lv.setAdapter(categoryAdapter);
			// Rows on a category page open a deeper level through categoryClick.
			lv.setOnItemClickListener(categoryClick);
		}
	}

	/**
	 * Opens another instance of this activity one level down. It passes the current page's whole
	 * JSON object, whose "categories" become the new pages, and the tapped row position as the new
	 * starting index, so the tapped child is shown first.
	 */
	AdapterView.OnItemClickListener categoryClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			JSONObject jsonOBJ;
			try {
				jsonOBJ = jsonObject.getJSONArray("categories").getJSONObject(viewPager.getCurrentItem());

				Intent i = new Intent(SubCategoryActivity.this, SubCategoryActivity.class);
				Utils.analyticsEvent(tracker, Utils.CATEGORIES, Utils.CATEGORY_CLICKED, jsonOBJ.getString("title"));
				i.putExtra("jsonObject", jsonOBJ.toString()); 
				i.putExtra("index", position);
				startActivity(i);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	
	
	/**
	 * Opens the YouTube player for row position of videoArray. When element 0 of the ad parameters
	 * is non-empty, the interstitial is shown first and the player opens only after it closes or
	 * fails to load.
	 */
	AdapterView.OnItemClickListener videoClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if (!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {
				MainActivity.getInstance().showInterstitial();
				// This replaces the listener on MainActivity's shared ad, so only the most recent
				// tap's position is opened when the ad closes. The lookup in videoArray happens at
				// that moment, not at tap time.
				MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {	
					public void onAdOpened() {
					
					}

					@Override
					public void onAdLeftApplication() {
					}

					@Override
					public void onAdLoaded() {
					
					}

					public void onAdClosed() {
						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this,
								YoutubeVideoPlayerActivity.class);
						
						// The player receives the video id and title under the "videoid" and
						// "title" extras, and an analytics event records the title.
						intent.putExtra("videoid",
								videoArray.get(position).getVideoID());
						intent.putExtra("title", videoArray.get(position)
								.getTitle());
					
						
						
						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
						
						startActivity(intent);
					};
				
					public void onAdFailedToLoad(int errorCode) {

						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this,
								YoutubeVideoPlayerActivity.class);
					
						intent.putExtra("videoid",
								videoArray.get(position).getVideoID());
						intent.putExtra("title", videoArray.get(position)
								.getTitle());
					
						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
						startActivity(intent);
					}
				});

			} else {
				Log.d("clicked", "list" + String.valueOf(position));
				Intent intent = new Intent(SubCategoryActivity.this,
						YoutubeVideoPlayerActivity.class);

				intent.putExtra("videoid", videoArray.get(position).getVideoID());
				intent.putExtra("title", videoArray.get(position).getTitle());
			
				Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
				startActivity(intent);
			}
		}
	};

	/**
	 * Same flow as videoClick, but the row position indexes mArraySearch, which the search filter
	 * fills in the order of the filtered adapter.
	 */
	AdapterView.OnItemClickListener videoClickSeach = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if (!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {
				MainActivity.getInstance().showInterstitial();
				MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {	
					public void onAdOpened() {
					
					}

					@Override
					public void onAdLeftApplication() {
					}

					@Override
					public void onAdLoaded() {
					
					}

					public void onAdClosed() {
						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this,
								YoutubeVideoPlayerActivity.class);
					
						intent.putExtra("videoid",
								mArraySearch.get(position).getVideoID());
						intent.putExtra("title", mArraySearch.get(position)
								.getTitle());
						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, mArraySearch.get(position).getTitle());
						startActivity(intent);
					};
				
					public void onAdFailedToLoad(int errorCode) {

						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this,
								YoutubeVideoPlayerActivity.class);
						
						intent.putExtra("videoid",
								mArraySearch.get(position).getVideoID());
						intent.putExtra("title", mArraySearch.get(position)
								.getTitle());

						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, mArraySearch.get(position).getTitle());
						startActivity(intent);
					}
				});

			} else {
				Log.d("clicked", "list" + String.valueOf(position));
				Intent intent = new Intent(SubCategoryActivity.this,
						YoutubeVideoPlayerActivity.class);

				intent.putExtra("videoid", mArraySearch.get(position).getVideoID());
				intent.putExtra("title", mArraySearch.get(position).getTitle());

				Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, mArraySearch.get(position).getTitle());
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Same flow as videoClick for Dailymotion pages, opening DailyMotionVideoPlayer. videoArray
	 * here is the list built by getDailyMotionVideos.
	 */
	AdapterView.OnItemClickListener DMvideoClick = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if (!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {
				MainActivity.getInstance().showInterstitial();
				MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {	
					public void onAdOpened() {
					
					}

					@Override
					public void onAdLeftApplication() {
					}

					@Override
					public void onAdLoaded() {
					
					}

					public void onAdClosed() {
						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this, DailyMotionVideoPlayer.class);
					
						intent.putExtra("videoid",
								videoArray.get(position).getVideoID());
						intent.putExtra("title", videoArray.get(position)
								.getTitle());
						
						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
						startActivity(intent);
					};
				
					public void onAdFailedToLoad(int errorCode) {

						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this, DailyMotionVideoPlayer.class);
						
						intent.putExtra("videoid",
								videoArray.get(position).getVideoID());
						intent.putExtra("title", videoArray.get(position)
								.getTitle());

						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
						startActivity(intent);
					}
				});

			} else {
				Log.d("clicked", "list" + String.valueOf(position));
				Intent intent = new Intent(SubCategoryActivity.this, DailyMotionVideoPlayer.class);

				intent.putExtra("videoid", videoArray.get(position).getVideoID());
				intent.putExtra("title", videoArray.get(position).getTitle());
			
				Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
				startActivity(intent);
			}
		}
	};

	/**
	 * Appends entries parsed from a feed response to the caller's list and refreshes the caller's
	 * adapter instead of replacing it. The task is not stored in loading, so a page change does
	 * not cancel it.
	 */
	public void addNewVideostoList(final ArrayList<Video> videos, final int videotype, final VideoAdapter vidAdapter) {
		Log.d("startindex", String.valueOf(startIndex));
		Log.d("totalresult", String.valueOf(totalResult));
		

		class HttpAsyncTask extends AsyncTask<String, String, String> {
			private String url_start, url_end;
			private ArrayList<Category> array = new ArrayList<Category>();
			private JSONObject serverResponseJsonObject;
			
			protected void onPreExecute() {
				super.onPreExecute();
				
				pBar_ll.setVisibility(View.VISIBLE);
				
				// The URL is the prefix, then currentVideoSourceID, then the suffix, and it is
				// built only for channel and playlist sources.
				if(videotype == Category.VIDEO_FROM_CHANNEL) {
					url_start = "https://www.googleapis.com/youtube/v3/search?channelId=";
					url_end = "&maxResults=50&type=video&key=" + cfg.getSystemParameters().getYoutubeAPIKey();
				} else if(videotype == Category.VIDEO_FROM_PLAYLIST){
					url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
					url_end = "&maxResults=50&key=" + cfg.getSystemParameters().getYoutubeAPIKey();
				} 
			}
			
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				
				HttpGet httpGet = new HttpGet(url_start + currentVideoSourceID + url_end);
				HttpResponse response;
				
				String result = null;
				
				InputStream inputStream = null;
							
				try {
					response = httpClient.execute(httpGet);
					
					HttpEntity httpEntity = response.getEntity();
					inputStream = httpEntity.getContent();
					
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					
					StringBuilder stringBuilder = new StringBuilder();

					String bufferedStrChunk = null;

					// readLine drops the line breaks, which does not matter to the JSON parser.
					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
						stringBuilder.append(bufferedStrChunk);
					}
					
					bufferedReader.close();
					inputStream.close();
					
					result = stringBuilder.toString();

				} catch (ClientProtocolException cpe) {
					cpe.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				
				return result;
			}
			
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				Log.d("result", String.valueOf(result));
				
				if(result != null) {	
					
					try {
						serverResponseJsonObject = new JSONObject(result);
						// Expects a feed object whose "entry" items carry the video id, title and
						// description as "$t" values inside "media$group" and "title".
						JSONArray itemsJsonArray = serverResponseJsonObject.getJSONObject("feed").getJSONArray("entry"); 
					    
						for(int i = 0; i < itemsJsonArray.length(); i++) {
							JSONObject videoJsonObject = itemsJsonArray.getJSONObject(i);
							JSONObject snippetJsonObject = videoJsonObject.getJSONObject("media$group");
							Video video = new Video(snippetJsonObject.getJSONObject("yt$videoid").getString("$t") , videoJsonObject.getJSONObject("title").getString("$t"), snippetJsonObject.getJSONObject("media$description").getString("$t"));
							videos.add(video);
						}
						
						// From here on the click listeners read the caller's list.
						videoArray = videos;
						
						vidAdapter.notifyDataSetChanged();
				    	lv.setOnItemClickListener(videoClick);
					    lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							
							@Override
							public void onScrollStateChanged(AbsListView view, int scrollState) {
							}
							
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						    	Log.d("firstvisible", String.valueOf(firstVisibleItem));
						    	
						    	// Example: offSet 20 and a first visible row of 21 move startIndex
						    	// to 25 and offSet to 45, so the next step needs row 46.
						    	if(firstVisibleItem > offSet)
						    	{
						    		startIndex += 25;
						    		offSet = offSet + 25;
						    	}
							}
						});
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				pBar_ll.setVisibility(View.GONE);
			}
		}
		new HttpAsyncTask().execute();
	}

	/**
	 * Loads one response of up to 50 items for a playlist, channel or other source page and
	 * replaces the list with its videos. It first resets the paging counters, which only this
	 * page's scroll listener then advances.
	 */
	public void getVideos(final int videotype) {
		startIndex = 0;
		offSet = 20;
		totalResult = 0;
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			private String url_start, url_end;
			private JSONObject serverResponseJsonObject;
			
			
			protected void onPreExecute() {
				super.onPreExecute();
				
				pBar_ll.setVisibility(View.VISIBLE);
				// Removing the adapter blanks the list while the request runs.
				lv.setAdapter(null);
				if(videotype == Category.VIDEO_FROM_CHANNEL) {
					url_start = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=";
					url_end = "&maxResults=50&type=video&key=" + cfg.getSystemParameters().getYoutubeAPIKey();
				} else if(videotype == Category.VIDEO_FROM_PLAYLIST){
					url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
					url_end = "&maxResults=50&key=" + cfg.getSystemParameters().getYoutubeAPIKey();
				}
				else if(videotype == Category.VIDEO_FROM_DM){
					// For this source kind the prefix and suffix form a feed URL instead of a
					// YouTube Data API v3 URL.
					url_start = "http://gdata.youtube.com/feeds/api/playlists/";
					url_end = "?v=2&alt=json";
				}
			}
			
			/**
			 * Runs off the UI thread and only reads currentVideoSourceID and the URL parts set in
			 * onPreExecute. Any I/O failure returns null, which leaves the list empty and just
			 * hides the spinner.
			 */
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				
				HttpGet httpGet = new HttpGet(url_start + currentVideoSourceID + url_end);
				HttpResponse response;
				
				String result = null;
				
				InputStream inputStream = null;
							
				try {
					response = httpClient.execute(httpGet);
					
					HttpEntity httpEntity = response.getEntity();
					inputStream = httpEntity.getContent();
					
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					
					StringBuilder stringBuilder = new StringBuilder();

					String bufferedStrChunk = null;

					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
						stringBuilder.append(bufferedStrChunk);
					}
					
					bufferedReader.close();
					inputStream.close();
					
					result = stringBuilder.toString();

				} catch (ClientProtocolException cpe) {
					cpe.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				Log.d("result", String.valueOf(result));
				
				if(result != null) {	
					// The clear runs on the UI thread, where the adapters read these lists. If
					// videoArray is the same object as mArray, one clear empties both.
					mArray.clear();
					videoArray.clear();
					try {
						serverResponseJsonObject = new JSONObject(result);
						JSONArray itemsJsonArray = serverResponseJsonObject.getJSONArray("items");
						
						// A response without pageInfo.totalResults throws here, before any item is
						// read, and the list stays empty.
						totalResult = serverResponseJsonObject.getJSONObject("pageInfo").getInt("totalResults");
					    
						for(int i = 0; i < itemsJsonArray.length(); i++) {
							JSONObject videoJsonObject = itemsJsonArray.getJSONObject(i);
							// Items whose snippet title is exactly "Deleted video" are skipped.
							if(!videoJsonObject.getJSONObject("snippet").getString("title").equals("Deleted video"))
							{
								// Playlist items carry the id under snippet.resourceId.videoId;
								// channel search results carry it under id.videoId.
								JSONObject resource = videoJsonObject.optJSONObject("id") != null ? videoJsonObject.getJSONObject("id") : videoJsonObject.getJSONObject("snippet").getJSONObject("resourceId");
								// Probes for a description first, so an item without one is still
								// added with an empty description instead of being dropped.
								try{
									videoJsonObject.getJSONObject("snippet").getString("description");

									Video video = new Video(resource.getString("videoId") , videoJsonObject.getJSONObject("snippet").getString("title"), videoJsonObject.getJSONObject("snippet").getString("description"));
									mArray.add(video);
								} catch (JSONException e) {
									Log.d("hata", e.getMessage());
									Video video = new Video(resource.getString("videoId") , videoJsonObject.getJSONObject("snippet").getString("title"), "");							
									mArray.add(video);
								}
								
								// Makes videoClick read from the same list the adapter below
								// shows, so row positions match.
								videoArray = mArray;
							}
						}
						
						Log.e("abc", " ======= mArray 1 ======= "+mArray.size());
						
						// The adapter is created only after all items are parsed. A JSON error
						// part way through skips this, and the list keeps the null adapter set in
						// onPreExecute.
						VideoAdapter vidAdapter = new VideoAdapter(ctx, mArray);
						lv.setAdapter(vidAdapter);
						lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				    	lv.setOnItemClickListener(videoClick);
					    lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							
							@Override
							public void onScrollStateChanged(AbsListView view, int scrollState) {
							    
							}
							
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						    	Log.d("firstvisible", String.valueOf(firstVisibleItem));
						    	
						    	if(firstVisibleItem > offSet)
						    	{
						    		startIndex += 25;
						    		offSet = offSet + 25;
						    	}
							}
						});
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				pBar_ll.setVisibility(View.GONE);
			}
		}
		loading = new HttpAsyncTask().execute();
	}
	
	/**
	 * Runs a YouTube keyword search for the current page using apiTitle and meterSearch, and
	 * replaces the list with the results. It has no paging: the scroll listener below only logs.
	 */
	public void getVideosSearch(final int videotype) {
		startIndex = 0;
		offSet = 20;
		totalResult = 0;
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			private String url_start, url_end;
			private JSONObject serverResponseJsonObject;
			
			
			protected void onPreExecute() {
				super.onPreExecute();
				
				pBar_ll.setVisibility(View.VISIBLE);
				lv.setAdapter(null);
				// Both lists are emptied, on the UI thread that reads them, before the request is
				// sent. Because videoArray may alias mArray, one clear can already empty both.
				mArray.clear();
				videoArray.clear();
				// updateListView calls this only with VIDEO_FROM_KEYWORD. Uri.encode turns spaces
				// into %20, so a keyword of "coin trick" is sent as "coin%20trick".
				if(videotype == Category.VIDEO_FROM_KEYWORD) {
					url_start = "https://www.googleapis.com/youtube/v3/search?q="+Uri.encode(apiTitle)+"&part=snippet&type=video&maxResults="+meterSearch+"&key=" + cfg.getSystemParameters().getYoutubeAPIKey();
				}
			}
			
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				Log.e("abc", "==url="+url_start);
				// apiTitle is encoded in onPreExecute; spaces in meterSearch become %20 here so
				// HttpGet accepts the URI.
				HttpGet httpGet = new HttpGet(url_start.replace(" ", "%20"));
				HttpResponse response;
				
				String result = null;
				
				InputStream inputStream = null;
							
				try {
					response = httpClient.execute(httpGet);
					
					HttpEntity httpEntity = response.getEntity();
					inputStream = httpEntity.getContent();
					
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					
					StringBuilder stringBuilder = new StringBuilder();

					String bufferedStrChunk = null;

					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
						stringBuilder.append(bufferedStrChunk);
					}
					
					bufferedReader.close();
					inputStream.close();
					
					result = stringBuilder.toString();

				} catch (ClientProtocolException cpe) {
					cpe.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				Log.e("result", "======="+result);
				if(result != null) {	
					// Cleared again in case the lists were refilled while the request ran, for
					// example by the search box.
					mArray.clear();
					videoArray.clear();
					try {
						serverResponseJsonObject = new JSONObject(result);
						
						JSONArray itemsJsonArray = serverResponseJsonObject.getJSONArray("items");
						
						Log.e("result", "==="+"entry"+"===="+itemsJsonArray);
		 
						for(int i = 0; i < itemsJsonArray.length(); i++) {
							JSONObject videoJsonObject = itemsJsonArray.getJSONObject(i);
							if(!videoJsonObject.getJSONObject("snippet").getString("title").equals("Deleted video"))
							{
								try{
									videoJsonObject.getJSONObject("snippet").getString("description");

									// Search results carry the video id under id.videoId.
									Video video = new Video(videoJsonObject.getJSONObject("id").getString("videoId") , videoJsonObject.getJSONObject("snippet").getString("title"), videoJsonObject.getJSONObject("snippet").getString("description"));
									mArray.add(video);
								} catch (JSONException e) {
									Log.d("hata", e.getMessage());
									Video video = new Video(videoJsonObject.getJSONObject("id").getString("videoId") , videoJsonObject.getJSONObject("snippet").getString("title"), "");							
									mArray.add(video);
								}
								
								videoArray = mArray;
							}
						}
						
						Log.e("abc", " ======= mArray 1 ======= "+mArray.size());
						
						// Replaces the shared mAdapterSearch field, which setViewPager and
						// onPageSelected also reassign.
						mAdapterSearch = new VideoAdapter(ctx, mArray);
						lv.setAdapter(mAdapterSearch);
						lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				    	// videoClick is used because videoArray was just pointed at mArray, the
				    	// list this adapter shows.
				    	lv.setOnItemClickListener(videoClick);
					    lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							
							@Override
							public void onScrollStateChanged(AbsListView view, int scrollState) {
							    
							}
							
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						    	Log.d("firstvisible", String.valueOf(firstVisibleItem));
							}
						});
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				pBar_ll.setVisibility(View.GONE);
			}
		}
		loading = new HttpAsyncTask().execute();
	}
	
	/**
	 * Loads up to 100 videos of the current Dailymotion playlist into a fresh list and shows them
	 * with DMvideoClick. mArray is left untouched, so the search box does not see these videos.
	 */
	public void getDailyMotionVideos() {
		
		startIndex = 0;
		offSet = 20;
		totalResult = 0;
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			private String url_start, url_end;
			private JSONObject serverResponseJsonObject;
			
			protected void onPreExecute() {
				super.onPreExecute();
				
				pBar_ll.setVisibility(View.VISIBLE);
				lv.setAdapter(null);
				
					url_start = "https://api.dailymotion.com/playlist/";
					url_end = "/videos?limit=100";
	
			}
			
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				
				HttpGet httpGet = new HttpGet(url_start + currentVideoSourceID + url_end);
				HttpResponse response;
				
				String result = null;
				
				InputStream inputStream = null;
							
				try {
					response = httpClient.execute(httpGet);
					
					HttpEntity httpEntity = response.getEntity();
					inputStream = httpEntity.getContent();
					
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					
					StringBuilder stringBuilder = new StringBuilder();

					String bufferedStrChunk = null;

					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
						stringBuilder.append(bufferedStrChunk);
					}
					
					bufferedReader.close();
					inputStream.close();
					

					result = stringBuilder.toString();

				} catch (ClientProtocolException cpe) {
					cpe.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
		
				Log.d("result", String.valueOf(result));
				
				if(result != null) {	

					try {
						// A new list per load, so a later cancelled or replaced load cannot change
						// what an earlier adapter shows.
						final ArrayList<Video> dailyMotionVideos = new ArrayList<Video>();
						serverResponseJsonObject = new JSONObject(result);
						
						JSONArray itemsJsonArray = serverResponseJsonObject.getJSONArray("list");

						for(int i = 0; i < itemsJsonArray.length(); i++) {
							JSONObject videoJsonObject = itemsJsonArray.getJSONObject(i);
							
							try {
								// The entry's "channel" value is passed where the YouTube loaders
								// pass the description, and setAsDMVideo marks the video as a
								// Dailymotion one. The catch repeats the same reads, so a missing
								// key throws again to the outer catch, and then no adapter is set.
								Video video = new Video(videoJsonObject.getString("id"), videoJsonObject.getString("title"), videoJsonObject.getString("channel"));
								video.setAsDMVideo();
								dailyMotionVideos.add(video);
							} catch (JSONException e) {
								Log.d("hata", e.getMessage());
								Video video = new Video(videoJsonObject.getString("id"), videoJsonObject.getString("title"), videoJsonObject.getString("channel"));					
								video.setAsDMVideo();			
								dailyMotionVideos.add(video);
							}
							
							// Repointed on every pass; after the loop videoArray is the list the
							// adapter shows, which DMvideoClick reads by position.
							videoArray = dailyMotionVideos;
							
						}
						
						Log.e("abc", " =========mArray22===== "+dailyMotionVideos.size());
						VideoAdapter vidAdapter = new VideoAdapter(ctx, dailyMotionVideos);
						lv.setAdapter(vidAdapter);
				    	lv.setOnItemClickListener(DMvideoClick);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				pBar_ll.setVisibility(View.GONE);
			}
		}
		loading = new HttpAsyncTask().execute();
	}

	
	/**
	 * After the activity is closed, a fresh interstitial is requested so the next video tap
	 * elsewhere has one ready.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		MainActivity.getInstance().reloadInterstitial();
	}
	
	/**
	 * Closes this level in the same way as the back key, also requesting a new interstitial.
	 */
	public void toBack(View view) {
		MainActivity.getInstance().reloadInterstitial();
		finish();
	}

	public void toFavourites(View view) {
		startActivity(new Intent(SubCategoryActivity.this, FavouriteVideosActivity.class));
	}
	
	public void toUserGenerated(View view) {
		startActivity(new Intent(SubCategoryActivity.this, UserGeneratedContentActivity.class));
	}
	
	public void toFeedback(View view) {
		startActivity(new Intent(SubCategoryActivity.this, FeedbackActivity.class));
	}

	public void toRecommend(View view) {
		startActivity(new Intent(SubCategoryActivity.this, RecommendActivity.class));
	}
	

	/**
	 * The tracking id and screen name are set before the app view hit is sent, so the hit carries
	 * this level's title. activityStart is paired with activityStop in onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();

		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", title);
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		tracker.activityStop(this);
	}

	/**
	 * Hides each menu button whose feature is disabled in the configuration. The buttons are
	 * looked up inside menu_rl.
	 */
	public void setUpNavMenuUI() {
		if(!cfg.getFeatureConfigurations().isFavoritesEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.favourites_btn_iv).setVisibility(View.GONE);

		if(!cfg.getFeatureConfigurations().isRecommendationEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.share_btn_iv).setVisibility(View.GONE);

		if(!cfg.getFeatureConfigurations().isCustomVideosEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.add_btn_iv).setVisibility(View.GONE);

		if(!cfg.getFeatureConfigurations().isContactEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.feedback_btn_iv).setVisibility(View.GONE);
	}
	
	/**
	 * The home button only opens a confirmation dialog and does not navigate.
	 */
	public void toHome(View view){
		availAlert();
	}
	
	/**
	 * Shows the more_alert dialog. Yes opens the developer_link string resource with ACTION_VIEW
	 * and closes the dialog, and No only closes it.
	 */
	private void availAlert() {
		final Dialog dialog = new Dialog(SubCategoryActivity.this);
		dialog.setContentView(R.layout.more_alert);
		
		final Button btnYes =(Button) dialog.findViewById(R.id.btnYes);
		final Button btnNo =(Button) dialog.findViewById(R.id.btnNo);
				
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Intent browse = new Intent(
				Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_link)));
				
				startActivity(browse);
				dialog.dismiss();
			}
		});
		
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		
		dialog.show();
	}

}
