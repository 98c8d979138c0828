/*
 * Shows one level of a category tree that arrives as a JSON string in the launching intent. Each
 * child category becomes a page in a ViewPager, and a ListView below it shows either the selected
 * page's own child categories or its videos. onCreate parses the extras, then setViewPager builds
 * the Category list and the matching keyword list alApiTitle; setViewPager and onPageSelected both
 * go through updateListView, which either lists the children at once or starts an AsyncTask that
 * fetches YouTube or Dailymotion JSON and fills mArray or videoArray. The click listeners read
 * videoArray or mArraySearch by row position, so those lists must hold exactly what the list
 * adapter shows. Tapping a child category starts another instance of this activity with that
 * page's JSON and the tapped position, while a text watcher filters mArray into mArraySearch by
 * title.
 */
package com.solmenix.newmashupsongs;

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
import com.solmenix.newmashupsongs.adapters.ImagePagerAdapter;
import com.solmenix.newmashupsongs.adapters.OverlayCategoryAdapter;
import com.solmenix.newmashupsongs.adapters.VideoAdapter;
import com.solmenix.newmashupsongs.models.Category;
import com.solmenix.newmashupsongs.models.Configurations;
import com.solmenix.newmashupsongs.models.Video;
import com.solmenix.newmashupsongs.utils.CustomHttpClient;
import com.solmenix.newmashupsongs.utils.Utils;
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

public class SubCategoryActivity extends Activity implements ViewPager.OnPageChangeListener,
View.OnClickListener {

	/**
	 * Holds the activity itself so the anonymous listeners and tasks can pass it to adapters and
	 * to the tracker.
	 */
	public Context ctx = this;
	private ImageView backButton_iv, nextButton_iv;
	private TextView midbar_title_tv, midbar_title_desc_tv, topbar_title_tv;
	private ViewPager viewPager;
	public ImagePagerAdapter mAdapter;
	/**
	 * One Category per page of the pager, in the order of the JSON "categories" array; positions
	 * here, in alApiTitle and in the pager adapter all line up.
	 */
	ArrayList<Category> array;
	public OverlayCategoryAdapter categoryAdapter;
	VideoAdapter mAdapterSearch;
	public LinearLayout pBar_ll;
	public ListView lv;
	/**
	 * Playlist, channel or Dailymotion id of the page whose videos are loading. The loaders append
	 * it to their URLs in doInBackground, so it must be set before updateListView runs.
	 */
	public String currentVideoSourceID;
	/**
	 * Category node passed in the intent; its "categories" array supplies the pages, and each
	 * page's own "categories" array supplies that page's children.
	 */
	public JSONObject jsonObject;
	/**
	 * Page to open first, read from the "index" extra; setViewPager also uses it to choose which
	 * page's content fills the list at start.
	 */
	private int index = 0;
	public int currentVideoSource;
	public EasyTracker tracker;
	public Configurations cfg;
	/**
	 * Arguments to updateListView: list the videos of the current page, or list its child
	 * categories.
	 */
	public static int HAS_VIDEO = 0, HAS_CATEGORY = 1;
	public static int VIDEO_SOURCE_CHANNEL = 1,
			VIDEO_SOURCE_PLAYLIST = 0;
	public int mAdSource;
	private MMInterstitial interstitial;
	private MMAdView adView;
	private EditText etSearch;
	/**
	 * Paging counters. Each loader resets them to 0, 20 and 0, the scroll listeners move
	 * startIndex and offSet on by 25 once the first visible row passes offSet, and totalResult is
	 * taken from pageInfo.totalResults of a YouTube response.
	 */
	public int startIndex = 0;
	public int offSet = 20;
	public int totalResult = 0;

	private StartAppAd startAppAd = new StartAppAd(this)	;
	// Constants for widths and heights of different ad units
		private static final int MED_BANNER_WIDTH = 480;
		/**
		 * Ad widths and heights are in dp; canFit converts a width to pixels before comparing it
		 * with the screen.
		 */
		private static final int BANNER_AD_WIDTH = 320;
		private static final int IAB_LEADERBOARD_WIDTH = 728;
		private static final int MED_BANNER_HEIGHT = 60;
		private static final int BANNER_AD_HEIGHT = 50;
		private static final int IAB_LEADERBOARD_HEIGHT = 90;
		private View tab2_line;
		private View tab1_line;
		/**
		 * Start at the 320x50 banner size and are raised in onCreate to 728x90 or 480x60 when the
		 * screen is wide enough.
		 */
		int placementWidth = BANNER_AD_WIDTH;
		int placementHeight = BANNER_AD_HEIGHT;
		/**
		 * The current page's Meter value, sent as maxResults in the keyword search URL.
		 */
		String meterSearch;
		/**
		 * Keyword of each page, indexed like array, with "" for pages without one; the page-change
		 * code copies the selected entry into apiTitle.
		 */
		private ArrayList<String> alApiTitle = new ArrayList<String>();
		private RelativeLayout tab2_rl;
		private RelativeLayout tab1_rl;
		/**
		 * Title of the category node, shown in the top bar and sent as the analytics screen name
		 * in onStart.
		 */
		String title;
		/**
		 * Search query for the current keyword page, refreshed from alApiTitle each time a page is
		 * set up.
		 */
		String apiTitle;
	
	/**
	 * Reads the intent extras, wires the views, builds the pager and moves it to the requested
	 * page, then picks the banner size and installs the search filter. The "index" extra must be
	 * present, because getExtras() is dereferenced without a check. If the JSON string fails to
	 * parse, the exception is only printed and jsonObject stays null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_category);
		

		// Created first because setupBanner just below and setUpNavMenuUI both read the
		// configuration.
		cfg = new Configurations(this);

		setupBanner(cfg.getAdConfigurations().getAdSource());
		
		index = getIntent().getExtras().getInt("index");
		
		// Created before setViewPager, which clears it while setting up the first page.
		videoArray = new ArrayList<Video>();
		
		try {
			jsonObject = new JSONObject(getIntent().getStringExtra("jsonObject"));
			Log.e("abc", " ======jsonObject====== "+jsonObject);
			title = jsonObject.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}


		//initialize....
		etSearch = (EditText) findViewById(R.id.etSearch);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The result of MainActivity.getInstance() is used directly, so a MainActivity instance is
		// expected to exist when this screen opens.
		MainActivity.getInstance().reloadInterstitial();
		topbar_title_tv = (TextView) findViewById(R.id.subcategory_title_text_tv);
		midbar_title_tv = (TextView) findViewById(R.id.subcategory_midbar_title_text_tv);
		midbar_title_desc_tv = (TextView) findViewById(R.id.subcategory_midbar_title_desc_text_tv);
		nextButton_iv = (ImageView) findViewById(R.id.nextCategory_iv);
		backButton_iv = (ImageView) findViewById(R.id.previousCategory_iv);
		lv = (ListView) findViewById(R.id.listView);
		tracker = EasyTracker.getInstance(ctx);
		setUpNavMenuUI();
		nextButton_iv.setOnClickListener(this);
		backButton_iv.setOnClickListener(this);
		topbar_title_tv.setText(title);
		pBar_ll = (LinearLayout) findViewById(R.id.pbar_ll);
		
		// setViewPager reads index and fills the list for that page before the pager is moved to
		// it.
		setViewPager();
		viewPager.setCurrentItem(index);

		// calculate ideal size for the adView
				if (canFit(IAB_LEADERBOARD_WIDTH)) {
					// Sizes are tried from widest down: a screen of at least 728dp gets the
					// leaderboard, one of at least 480dp the medium banner, and anything narrower
					// keeps 320x50.
					placementWidth = IAB_LEADERBOARD_WIDTH;
					placementHeight = IAB_LEADERBOARD_HEIGHT;
				} else if (canFit(MED_BANNER_WIDTH)) {
					placementWidth = MED_BANNER_WIDTH;
					placementHeight = MED_BANNER_HEIGHT;
				}
		
		
		// Filters on every text change. Text other than "" or a single space rebuilds mArraySearch
		// from the videos in mArray whose lowercased title contains the lowercased text, so "mix"
		// matches "Party MIX"; emptying the box restores the category list or the full video list,
		// depending on the current page.
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!etSearch.getText().toString().equals("") && !etSearch.getText().toString().equals(" ")){
					// Cleared and refilled in place because videoClickSeach reads this same list
					// by position.
					mArraySearch.clear();
					for(int i = 0; i < mArray.size(); i++){
						Video v = mArray.get(i);
						if(v.getTitle().toLowerCase().contains(etSearch.getText().toString().toLowerCase())){
							mArraySearch.add(v);
						}
					}
					
					VideoAdapter adapter = new VideoAdapter(ctx, mArraySearch);
					lv.setAdapter(adapter);
					lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
					// Search results use videoClickSeach, which indexes mArraySearch rather than
					// videoArray.
					lv.setOnItemClickListener(videoClickSeach);
				}else if(!array.get(viewPager.getCurrentItem()).hasVideo()){
					// A page of child categories gets its category list back.
					lv.setAdapter(categoryAdapter);
					lv.setOnItemClickListener(categoryClick);
				}else{
					// The full mArray is shown again with videoClick, which reads positions from
					// videoArray.
					VideoAdapter adapter = new VideoAdapter(ctx, mArray);
					lv.setAdapter(adapter);
					lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
					lv.setOnItemClickListener(videoClick);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}
	/**
	 * Converts a width in dp to pixels using the screen density and compares it with the screen
	 * width in pixels. For example, 480dp at density 2.0 is 960px, which fits a screen 1080px
	 * wide, while 728dp is 1456px and does not.
	 */
	protected boolean canFit(int dp) {
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		if (displayMetrics.widthPixels >= px) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Adds a Google smart banner below the top bar when the ad source is 1 and the second ad
	 * parameter holds a non-empty unit id; for any other source nothing is added. With an empty id
	 * the view is only hidden and is never added to the layout.
	 */
	public void setupBanner(final int adSource) {
		// get the layout that will hold the advertisement.
		final RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.main_rl);

		// 1 = Google ad source
		if(adSource == 1){
			AdView adView = new AdView(this);
			if (cfg.getAdConfigurations().getAdSourceParameters()[1]
					.equals("")) {
				adView.setVisibility(View.GONE);
			} else {
				adView.setAdSize(AdSize.SMART_BANNER);
				
				adView.setAdUnitId(cfg.getAdConfigurations()
						.getAdSourceParameters()[1]);
				
				// The request registers the banner_id string resource as a test device.
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.banner_id)).build();

				// Initiate a request to load an ad.
				if (adView.getAdSize() != null || adView.getAdUnitId() != null)
					{adView.loadAd(adRequest);}
			
			
			// The banner is centred horizontally and placed under topBar_rl inside main_rl.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, R.id.topBar_rl);

			// setting the adView inside the adRelativeLayout
			adLayout.addView(adView,params);
			}
		}
		
	}
	
	/**
	 * The list the YouTube and Dailymotion click listeners index by position. The loaders point it
	 * at the list they fill: mArray in getVideos and getVideosSearch, a new local list in
	 * getDailyMotionVideos.
	 */
	public ArrayList<Video> videoArray;
	/**
	 * Builds one Category per entry of jsonObject's "categories" array, hands them to the pager
	 * and loads the list for page index. A page whose own "categories" array is empty gets a video
	 * source, while the others are given only their child count through controlVideos. A
	 * JSONException outside the per-entry fallback stops the loop, and only the pages built up to
	 * then are shown.
	 */
	public void setViewPager() {

		array = new ArrayList<Category>();

		try {
			for (int i = 0; i < jsonObject.getJSONArray("categories").length(); i++) {
				JSONObject temp = null;
				Category category = null;
				
				// An entry without "description" falls through to the catch, which rebuilds the
				// category with an empty description; "title", "thumbnail", "Meter" and the child
				// "categories" array are still required there.
				try{
					temp = jsonObject.getJSONArray("categories").getJSONObject(i);
					category = new Category(temp.getString("title"), temp.getString("description"), temp.getString("thumbnail"), temp.getString("Meter"));
					category.controlVideos(temp.getJSONArray("categories").length());
				}catch(JSONException e){
					temp = jsonObject.getJSONArray("categories").getJSONObject(i);
					category = new Category(temp.getString("title"), "", temp.getString("thumbnail"), temp.getString("Meter"));
					category.controlVideos(temp.getJSONArray("categories").length());
				}
				// Only leaf pages, those with no children, get a video source.
				if(temp.getJSONArray("categories").length() < 1){
			
					// The source keys are checked in a fixed order: playlist, then channel, then
					// keyword, then Dailymotion, then manual. The first non-empty key wins, and
					// every key but the optional Dailymotion one must be present or getString
					// throws.
					if (!temp.getString("loadFromPlaylist").equals("")) {
						category.setVideoSource(Category.VIDEO_FROM_PLAYLIST);
						category.setVideoSourceID(temp.getString("loadFromPlaylist"));
					} else if (!temp.getString("loadFromChannel").equals("")) {
						category.setVideoSource(Category.VIDEO_FROM_CHANNEL);
						category.setVideoSourceID(temp.getString("loadFromChannel"));
					}else if (!temp.getString("loadFromKeyword").equals("")) {
					
						// apiTitle is seeded from the first page's keyword and is overwritten
						// below with the keyword of the page being shown.
						if(i==0){
							apiTitle = temp.getString("loadFromKeyword");
						}
						
						category.setVideoSource(Category.VIDEO_FROM_KEYWORD);
						category.setVideoSourceID(temp.getString("loadFromKeyword"));
						
					}else if (!temp.optString("loadFromDailymotion").equals("")) {
						category.setVideoSource(Category.VIDEO_FROM_DM);
						category.setVideoSourceID(temp.getString("loadFromDailymotion"));
					}else {
						category.setVideoSource(Category.VIDEO_FROM_MANUAL);
					}
				}
				

				// One keyword entry per page ("" where the page has none), so positions match.
				alApiTitle.add(temp.optString("loadFromKeyword"));
				array.add(category);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The pager adapter gets the same list, so page positions match array and alApiTitle.
		mAdapter = new ImagePagerAdapter(ctx, array);
		viewPager.setAdapter(mAdapter);

		viewPager.setOnPageChangeListener(this);
		
		// array.get(index) throws when the index extra points past the last page.
		midbar_title_tv.setText(array.get(index).getTitle());
		
		// Both branches reset the shared lists and attach an empty VideoAdapter before loading, so
		// rows from an earlier page are gone while the new content arrives.
		if (array.get(index).hasVideo()) {
			apiTitle = alApiTitle.get(index);
			Log.e("result", "=====apiTitle=="+apiTitle);

			meterSearch = array.get(index).getMeter();
			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter(ctx, mArray);
			lv.setAdapter(mAdapterSearch);
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
			
			// The source and id are stored before updateListView because the loaders read these
			// fields instead of taking them as arguments.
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

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Repeats the per-page setup of setViewPager for the newly selected position: title, keyword,
	 * Meter, cleared lists and description text, then a video load for a leaf page or the
	 * child-category list for the others.
	 */
	@Override
	public void onPageSelected(int position) {

		midbar_title_tv.setText(array.get(position).getTitle());
		if (array.get(position).hasVideo()) {
			
			apiTitle = alApiTitle.get(position);
			meterSearch = array.get(position).getMeter();
			Log.e("result", "=====apiTitle=="+apiTitle);

			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter(ctx, mArray);
			lv.setAdapter(mAdapterSearch);
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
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
	 * Steps the pager one page forward or back; the back button stops at page 0, and ViewPager
	 * itself clamps a forward target to its last page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextCategory_iv:
			if (viewPager.getCurrentItem() < array.size()) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			break;

		case R.id.previousCategory_iv:
			if (viewPager.getCurrentItem() > 0) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The most recent task started by getVideos, getVideosSearch or getDailyMotionVideos;
	 * updateListView cancels it before starting another. addNewVideostoList does not store its
	 * task here.
	 */
	private AsyncTask<String, String, String> loading;

	/**
	 * Fills the list for the current page. For HAS_VIDEO it chooses a loader by
	 * currentVideoSource: getDailyMotionVideos for Dailymotion, getVideosSearch for a keyword, and
	 * getVideos for every other source. For HAS_CATEGORY it builds the page's children from
	 * jsonObject on the UI thread and shows them with categoryClick.
	 */
	public void updateListView(int param) {
		// A page change drops the load still running for the page before.
		if (loading != null) {
			// cancel(false) lets a running doInBackground finish, but AsyncTask then calls
			// onCancelled instead of onPostExecute, so the old result never reaches the shared
			// lists or the ListView.
			loading.cancel(false);
			pBar_ll.setVisibility(View.GONE);
		}

		if (param == HAS_VIDEO) {
			
			if(currentVideoSource==Category.VIDEO_FROM_DM)
			{
				getDailyMotionVideos();
			}else if(currentVideoSource == Category.VIDEO_FROM_KEYWORD){
				getVideosSearch(currentVideoSource);
			}else{
				getVideos(currentVideoSource);
			}

		} else if (param == HAS_CATEGORY) {

			final ArrayList<Category> arrayTemp = new ArrayList<Category>();
			JSONObject temp = null;
			try {
				// The children are read from the page at viewPager.getCurrentItem().
				temp = jsonObject.getJSONArray("categories").getJSONObject(viewPager.getCurrentItem());
				for (int i = 0; i < temp.getJSONArray("categories").length(); i++) {
					JSONObject sub = null;
					Category category = null;
					// Same description fallback as in setViewPager: a missing "description"
					// rebuilds the child with "", while the other keys must still be present.
					try {
						sub = temp.getJSONArray("categories").getJSONObject(i);
						category = new Category(sub.getString("title"), sub.getString("description"), sub.getString("thumbnail"), sub.getString("Meter"));
						category.controlVideos(sub.getJSONArray("categories").length());
						arrayTemp.add(category);
					} catch (JSONException e) {
						sub = temp.getJSONArray("categories").getJSONObject(i);
						category = new Category(sub.getString("title"), "", sub.getString("thumbnail"), sub.getString("Meter"));
						category.controlVideos(sub.getJSONArray("categories").length());
						arrayTemp.add(category);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			categoryAdapter = new OverlayCategoryAdapter(ctx, arrayTemp);
			Log.e("abc", " =======arrayTemp======== "+arrayTemp.size());

			categoryAdapter.notifyDataSetChanged();

			lv.setAdapter(categoryAdapter);

			lv.setOnItemClickListener(categoryClick);
		}
	}

	/**
	 * Opens a new SubCategoryActivity one level down. The current page's JSON node becomes the new
	 * jsonObject and the tapped row's position becomes its starting page, so row 2 opens on that
	 * page's third child. The click is logged to analytics under the page's title.
	 */
	AdapterView.OnItemClickListener categoryClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos,
				long id) {

			try {
				
				
				JSONObject temp = jsonObject.getJSONArray("categories").getJSONObject(viewPager.getCurrentItem());
				
				Intent intent = new Intent(SubCategoryActivity.this,
						SubCategoryActivity.class);
				Utils.analyticsEvent(tracker, Utils.CATEGORIES,
						Utils.CATEGORY_CLICKED, temp.getString("title"));

				intent.putExtra("jsonObject", temp.toString());
				intent.putExtra("index", pos);
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Starts a one-off task that requests the current source id from the YouTube channel search or
	 * playlistItems endpoint and appends each parsed entry to videos, then points videoArray at
	 * that list and notifies the given adapter. Entries are read from feed.entry, with the id from
	 * media$group.yt$videoid.$t, the title from title.$t and the description from
	 * media$group.media$description.$t. Because the task is not stored in loading, updateListView
	 * does not cancel it.
	 */
	public void addNewVideostoList(final ArrayList<Video> videos, final int CAT_TYPE,
			final VideoAdapter adapter) {
       
		Log.d("startindex", String.valueOf(startIndex));
		Log.d("totalresult", String.valueOf(totalResult));
		
		
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			private ArrayList<Category> array = new ArrayList<Category>();
			private JSONObject serverResponseJsonObject_;
			private String url_end, url_start;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar_ll.setVisibility(View.VISIBLE);
				if (CAT_TYPE == Category.VIDEO_FROM_CHANNEL) {
					url_start = "https://www.googleapis.com/youtube/v3/search?channelId=";
					url_end = "&maxResults=50"+"&type=video&key=" +
							cfg.getSystemParameters().getYoutubeAPIKey();

				} else if (CAT_TYPE == Category.VIDEO_FROM_PLAYLIST) {
					url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
					url_end = "&maxResults=50"+"&key=" +
							cfg.getSystemParameters().getYoutubeAPIKey();

				}
			}

			@Override
			protected String doInBackground(String... params) {

				CustomHttpClient mClient = CustomHttpClient
						.getCustomHttpClient();
				// The URL is the source id placed between the url_start and url_end built in
				// onPreExecute.
				HttpGet rqst = new HttpGet(
						url_start + currentVideoSourceID + url_end);
				HttpResponse response;
				try {
					response = mClient.execute(rqst);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;

					// Lines are joined without separators, which JSON parsing does not need.
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					reader.close();
					is.close();

					return sb.toString();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A network error returns null, which onPostExecute treats as nothing to add.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.d("result", String.valueOf(result));
				// A JSONException part way through leaves videos holding the entries appended
				// before it.
				if (result != null) {
					try {
						serverResponseJsonObject_ = new JSONObject(result);
						JSONArray list = serverResponseJsonObject_
								.getJSONObject("feed").getJSONArray("entry");

						for (int i = 0; i < list.length(); i++) {
							JSONObject temp = list.getJSONObject(i);
							JSONObject mediaGroup = temp
									.getJSONObject("media$group");
							Video video = new Video(mediaGroup.getJSONObject(
									"yt$videoid").getString("$t"), temp
									.getJSONObject("title").getString("$t"),
									mediaGroup.getJSONObject("media$description")
											.getString("$t"));
							videos.add(video);
						}

						videoArray = videos;
						adapter.notifyDataSetChanged();
						lv.setOnItemClickListener(videoClick);
						lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							
							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
								
							}
							
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem,
									int visibleItemCount, int totalItemCount) {
								
								Log.d("firstvisible", String.valueOf(firstVisibleItem));
								
								// Each time the first visible row passes offSet, both counters
								// advance by 25: with offSet 20, reaching row 21 moves startIndex
								// from 0 to 25 and offSet to 45.
								if(firstVisibleItem > offSet){
									startIndex = startIndex+25;
									offSet = offSet+25;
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
	 * Final so the anonymous listeners and tasks can share them. mArray holds the loaded YouTube
	 * videos of the current page and mArraySearch the filtered subset shown while the search box
	 * has text; both are cleared and refilled in place, never replaced.
	 */
	final ArrayList<Video> mArray = new ArrayList<Video>();
	final ArrayList<Video> mArraySearch = new ArrayList<Video>();

	/**
	 * Loads a page's videos from the YouTube API, using playlistItems for a playlist and search
	 * for a channel, 50 results at most. It then rebuilds mArray from the response and installs a
	 * new VideoAdapter with videoClick. The paging counters are reset first so the scroll listener
	 * starts from the first block.
	 */
	public void getVideos(final int CAT_TYPE) {
		
		
		startIndex = 0;
		offSet = 20;
		totalResult = 0;
		
		class HttpAsyncTask extends AsyncTask<String, String, String> {

			private JSONObject serverResponseJsonObject;
			private String url_end, url_start;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar_ll.setVisibility(View.VISIBLE);
				
				// Detaching the adapter removes the previous rows while the request runs.
				lv.setAdapter(null);

				if (CAT_TYPE == Category.VIDEO_FROM_CHANNEL) {
					url_start = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=";
					url_end = "&maxResults=50"+"&type=video&key=" +
							cfg.getSystemParameters().getYoutubeAPIKey();

				} else if (CAT_TYPE == Category.VIDEO_FROM_PLAYLIST) {
					url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
					url_end = "&maxResults=50"+"&key=" +
							cfg.getSystemParameters().getYoutubeAPIKey();

				}else if(CAT_TYPE == Category.VIDEO_FROM_DM){
					url_start = "http://gdata.youtube.com/feeds/api/playlists/";
					url_end = "?v=2&alt=json";
				}
			}

			@Override
			protected String doInBackground(String... params) {

				CustomHttpClient mClient = CustomHttpClient.getCustomHttpClient();
				HttpGet rqst = new HttpGet(
						url_start + currentVideoSourceID + url_end);
				HttpResponse response;
				try {
					response = mClient.execute(rqst);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;

					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					reader.close();
					is.close();

					return sb.toString();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.d("result", String.valueOf(result));

				// A null result leaves the list empty with no adapter, since onPreExecute detached
				// it.
				if (result != null) {
					// Clearing right before parsing keeps both lists to this response only.
					mArray.clear();
					videoArray.clear();
					try {
						serverResponseJsonObject = new JSONObject(result);

						JSONArray items = serverResponseJsonObject
								.getJSONArray("items");

						// totalResults must be present under pageInfo. If it is missing, the
						// JSONException skips the whole item loop and no adapter is set.
						totalResult = serverResponseJsonObject
								.getJSONObject("pageInfo").getInt("totalResults");
						
						for (int i = 0; i < items.length(); i++) {
							JSONObject temp = items.getJSONObject(i);

							// Entries whose snippet title is exactly "Deleted video" are left out
							// of the list.
							if (!temp.getJSONObject("snippet").getString("title").equals("Deleted video")) {
								// playlistItems results keep the id under snippet.resourceId,
								// channel search results under a top-level "id" object.
								JSONObject resource = temp.optJSONObject("id") != null ? temp.getJSONObject("id") : temp.getJSONObject("snippet").getJSONObject("resourceId");
								try {
									// throws when the description is missing
									temp.getJSONObject("snippet").getString("description");
									Video video = new Video(resource.getString("videoId"),
											temp.getJSONObject("snippet").getString("title"),	temp.getJSONObject("snippet").getString("description"));

									mArray.add(video);
								

								} catch (JSONException e) {
									// Falls back to an empty description; a missing videoId or
									// title still throws here and ends parsing before the adapter
									// is set.
									Log.d("hata", e.getMessage());
									Video video = new Video(resource.getString("videoId"),
											temp.getJSONObject("snippet").getString("title"),	"");

									mArray.add(video);
								}

								// videoArray becomes the same list object as mArray, so videoClick
								// reads the rows this adapter shows.
								videoArray = mArray;
							}

						}
						Log.e("abc", " ======= mArray 1 ======= " + mArray.size());
						VideoAdapter adapter = new VideoAdapter(ctx, mArray);
						lv.setAdapter(adapter);
						lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
						lv.setOnItemClickListener(videoClick);
						lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							
							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
								
							}
							
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem,
									int visibleItemCount, int totalItemCount) {
								
								Log.d("firstvisible", String.valueOf(firstVisibleItem));
								
								// Same paging step as in addNewVideostoList: once the first
								// visible row passes 20, startIndex becomes 25 and offSet 45, and
								// the next threshold is row 46.
								if(firstVisibleItem > offSet){
									startIndex = startIndex+25;
									offSet = offSet+25;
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
	 * Runs a YouTube search for apiTitle with maxResults set to the page's Meter value and shows
	 * the hits through a new mAdapterSearch with videoClick. Each hit's id is read from
	 * id.videoId, and parsing, the "Deleted video" filter and the description fallback follow
	 * getVideos.
	 */
	public void getVideosSearch(final int CAT_TYPE) {
		startIndex = 0;
		offSet = 20;
		totalResult = 0;
		
		class HttpAsyncTask extends AsyncTask<String, String, String> {

			private JSONObject serverResponseJsonObject;
			private String url_end, url_start;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar_ll.setVisibility(View.VISIBLE);
				
				lv.setAdapter(null);
				// These lists are cleared on the UI thread, which reads them, and again in
				// onPostExecute before they are filled.
				mArray.clear();
				videoArray.clear();

				if (CAT_TYPE == Category.VIDEO_FROM_KEYWORD) {
					// Only the keyword type builds a URL, and this task reads url_start alone;
					// url_end stays unused.
					url_start = "https://www.googleapis.com/youtube/v3/search?q="+Uri.encode(apiTitle)+"&part=snippet&type=video&maxResults="+meterSearch+"&key="+cfg.getSystemParameters().getYoutubeAPIKey();

				}
			}

			@Override
			protected String doInBackground(String... params) {
				CustomHttpClient mClient = CustomHttpClient.getCustomHttpClient();
				
				
				
				Log.e("abc", "==url="+url_start);
				// The keyword is encoded in onPreExecute; spaces left in the URL become %20 here.
				HttpGet rqst = new HttpGet(url_start.replace(" ", "%20"));
				HttpResponse response;
				try {
					response = mClient.execute(rqst);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;

					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					reader.close();
					is.close();

					return sb.toString();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("result", "======="+result);

				if (result != null) {
					mArray.clear();
					videoArray.clear();
					try {
						serverResponseJsonObject = new JSONObject(result);

						JSONArray entry = serverResponseJsonObject
								.getJSONArray("items");
						
						Log.e("result", "===entry===="+entry);

						for (int i = 0; i < entry.length(); i++) {
							JSONObject temp = entry.getJSONObject(i);
							
							if (!temp.getJSONObject("snippet").getString("title").equals("Deleted video")) {
							try {
								// throws when the description is missing
								temp.getJSONObject("snippet").getString("description");
								Video video = new Video(temp.getJSONObject("id").getString("videoId"),
										temp.getJSONObject("snippet").getString("title"),	temp.getJSONObject("snippet").getString("description"));

								mArray.add(video);

							} catch (JSONException e) {
								Log.d("hata", e.getMessage());
								Video video = new Video(temp.getJSONObject("id").getString("videoId"),
										temp.getJSONObject("snippet").getString("title"),	"");

								mArray.add(video);
							}

							// videoArray and mArray become the same list, so videoClick reads the
							// rows shown by mAdapterSearch.
							videoArray = mArray;
						}

						}
						Log.e("abc", " ======= mArray 1 ======= " + mArray.size());
						// mAdapterSearch is replaced so the field refers to the adapter now
						// attached to the list.
						mAdapterSearch = new VideoAdapter(ctx, mArray);
						lv.setAdapter(mAdapterSearch);
						lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
						lv.setOnItemClickListener(videoClick);
						// This listener only logs; the search results do not move the paging
						// counters.
						lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							
							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
								
							}
							
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem,
									int visibleItemCount, int totalItemCount) {
								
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
	 * Opens the YouTube player for the row at position in videoArray. When the first ad parameter
	 * is non-empty, the main activity's interstitial is shown and the player starts from its
	 * listener, either when the ad closes or when it fails to load; otherwise the player starts at
	 * once. In each path the id and title go into the "videoid" and "title" extras and a
	 * VIDEO_CLICKED event is logged.
	 */
	AdapterView.OnItemClickListener videoClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

			if(!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")){
				MainActivity.getInstance().showInterstitial();
				MainActivity.getInstance().getAdIntance()
						.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {

								Log.d("clicked","list" + String.valueOf(position));

								Intent intent = new Intent(
										SubCategoryActivity.this,
										YoutubeVideoPlayerActivity.class);

								intent.putExtra("videoid", videoArray
										.get(position).getVideoID());
								intent.putExtra("title",
										videoArray.get(position).getTitle());

								Utils.analyticsEvent(tracker,
										Utils.VIDEOS, Utils.VIDEO_CLICKED,
										videoArray.get(position).getTitle());

								startActivity(intent);

							}

							@Override
							public void onAdLeftApplication() {

							}

							@Override
							public void onAdOpened() {

							}

							@Override
							public void onAdLoaded() {

							}

							@Override
							public void onAdFailedToLoad(int errorCode) {

								Log.d("clicked", "list" + String.valueOf(position));

								Intent intent = new Intent(
										SubCategoryActivity.this,
										YoutubeVideoPlayerActivity.class);


								intent.putExtra("videoid", videoArray.get(position).getVideoID());
								intent.putExtra("title",videoArray.get(position).getTitle());

								Utils.analyticsEvent(tracker,Utils.VIDEOS, Utils.VIDEO_CLICKED,videoArray.get(position).getTitle());
								startActivity(intent);
							}
				 
				});
			}else {
				
				Log.d("clicked", "list" + String.valueOf(position));

				Intent intent = new Intent(SubCategoryActivity.this,YoutubeVideoPlayerActivity.class);
				intent.putExtra("videoid", videoArray.get(position).getVideoID());
				intent.putExtra("title", videoArray.get(position).getTitle());

				Utils.analyticsEvent(tracker,Utils.VIDEOS, Utils.VIDEO_CLICKED,videoArray.get(position).getTitle());
				startActivity(intent);
			}
	
			
		}

	};
	
	/**
	 * Same ad-then-open flow as videoClick, but reads the tapped row from mArraySearch, which
	 * matches the filtered adapter the search watcher installed.
	 */
	AdapterView.OnItemClickListener videoClickSeach = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

			if(!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")){
				MainActivity.getInstance().showInterstitial();
				MainActivity.getInstance().getAdIntance()
						.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {

								Log.d("clicked","list" + String.valueOf(position));

								Intent intent = new Intent(
										SubCategoryActivity.this,
										YoutubeVideoPlayerActivity.class);

								intent.putExtra("videoid", mArraySearch.get(position).getVideoID());
								intent.putExtra("title", mArraySearch.get(position).getTitle());

								Utils.analyticsEvent(tracker,
										Utils.VIDEOS, Utils.VIDEO_CLICKED,
										mArraySearch.get(position).getTitle());
								startActivity(intent);

							}

							@Override
							public void onAdLeftApplication() {

							}

							@Override
							public void onAdOpened() {

							}

							@Override
							public void onAdLoaded() {

							}

							@Override
							public void onAdFailedToLoad(int errorCode) {

								Log.d("clicked", "list" + String.valueOf(position));

								Intent intent = new Intent(
										SubCategoryActivity.this,
										YoutubeVideoPlayerActivity.class);


								intent.putExtra("videoid", mArraySearch.get(position).getVideoID());
								intent.putExtra("title", mArraySearch.get(position).getTitle());

								Utils.analyticsEvent(tracker,Utils.VIDEOS, Utils.VIDEO_CLICKED, mArraySearch.get(position).getTitle());
								startActivity(intent);
							}
				 
				});
			}else {
				
				Log.d("clicked", "list" + String.valueOf(position));

				Intent intent = new Intent(SubCategoryActivity.this,YoutubeVideoPlayerActivity.class);
				intent.putExtra("videoid", mArraySearch.get(position).getVideoID());
				intent.putExtra("title", mArraySearch.get(position).getTitle());

				Utils.analyticsEvent(tracker,Utils.VIDEOS, Utils.VIDEO_CLICKED,mArraySearch.get(position).getTitle());
				startActivity(intent);
			}
	
			
		}

	};
    
	/**
	 * Layout click handler for the back button; like onBackPressed, it asks MainActivity to reload
	 * its interstitial when leaving this screen.
	 */
	public void toBack(View v) {
		MainActivity.getInstance().reloadInterstitial();
		this.finish();

	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MainActivity.getInstance().reloadInterstitial();
	}
	/**
	 * Layout click handlers for the bottom menu; each opens its screen on top of this one.
	 */
	public void toFavourites(View v) {
		Intent mainIntent = new Intent(this, FavouriteVideosActivity.class);
		startActivity(mainIntent);
	}

	public void toUserGenerated(View v) {
		Intent mainIntent = new Intent(this, UserGeneratedContentActivity.class);
		startActivity(mainIntent);
	}

	public void toFeedback(View v) {
		Intent mainIntent = new Intent(this, FeedbackActivity.class);
		startActivity(mainIntent);
	}

	public void toRecommend(View v) {
		Intent mainIntent = new Intent(this, RecommendActivity.class);
		startActivity(mainIntent);
	}

	/**
	 * Points the tracker at the configured analytics id, names the screen after the category
	 * title, sends an app-view hit and starts activity tracking; onStop ends that tracking.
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
	 * Hides each menu button whose feature is turned off in the configuration. The buttons are
	 * looked up inside menu_rl, so the layout must contain that view with these ids.
	 */
	public void setUpNavMenuUI() {
		if (!cfg.getFeatureConfigurations().isFavoritesEnabled()) {
			View v = findViewById(R.id.menu_rl);
			v.findViewById(R.id.favourites_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isRecommendationEnabled()) {
			View v = findViewById(R.id.menu_rl);
			v.findViewById(R.id.share_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
			View v = findViewById(R.id.menu_rl);
			v.findViewById(R.id.add_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isContactEnabled()) {
			View v = findViewById(R.id.menu_rl);
			v.findViewById(R.id.feedback_btn_iv).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads up to 100 videos of the Dailymotion playlist whose id is currentVideoSourceID, marks
	 * each one as a Dailymotion video and shows them with DMvideoClick. Unlike getVideos, it fills
	 * a new local list and points videoArray at it, leaving mArray empty.
	 */
	public void getDailyMotionVideos() {
		startIndex = 0;
		offSet = 20;
		totalResult = 0;
		
		class HttpAsyncTask extends AsyncTask<String, String, String> {

			private JSONObject serverResponseJsonObject;
			private String url_end, url_start;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar_ll.setVisibility(View.VISIBLE);
				
				lv.setAdapter(null);

				
					// No branch on the source type: this task always builds the Dailymotion
					// playlist URL.
					url_start = "https://api.dailymotion.com/playlist/";
					url_end = "/videos?limit=100";
				}
			

			@Override
			protected String doInBackground(String... params) {

				CustomHttpClient mClient = CustomHttpClient.getCustomHttpClient();
				HttpGet rqst = new HttpGet(
						url_start + currentVideoSourceID + url_end);
				HttpResponse response;
				try {
					response = mClient.execute(rqst);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;

					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					reader.close();
					is.close();

					return sb.toString();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.d("result", String.valueOf(result));

				if (result != null) {
					try {
						final ArrayList<Video> videos = new ArrayList<Video>();

						serverResponseJsonObject = new JSONObject(result);
						JSONArray entry = serverResponseJsonObject.getJSONArray("list");

						for (int i = 0; i < entry.length(); i++) {
							JSONObject temp = entry.getJSONObject(i);
							// The catch repeats the same reads, so an entry missing "id", "title"
							// or "channel" still throws and ends parsing before the adapter is
							// set.
							try {
								Video video = new Video(

										temp.getString("id"),
										temp.getString("title"),
										temp.getString("channel"));
								video.setAsDMVideo();
								videos.add(video);

							} catch (JSONException e) {
								Log.d("hata", e.getMessage());
								Video video = new Video(
										temp.getString("id"),
										temp.getString("title"),
										temp.getString("channel"));
								video.setAsDMVideo();
								videos.add(video);
							}

							videoArray = videos;

						}
						Log.e("abc", " =========mArray22===== "+videos.size());
						VideoAdapter adapter = new VideoAdapter(ctx, videos);
						lv.setAdapter(adapter);
						// DMvideoClick opens the Dailymotion player instead of the YouTube one.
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
	 * Same ad-then-open flow as videoClick, but starts DailyMotionVideoPlayer with the row from
	 * videoArray, which getDailyMotionVideos pointed at its list.
	 */
	AdapterView.OnItemClickListener DMvideoClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

			if(!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")){
				MainActivity.getInstance().showInterstitial();
				MainActivity.getInstance().getAdIntance()
						.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {

								Log.d("clicked",
										"list" + String.valueOf(position));

								Intent intent = new Intent(
										SubCategoryActivity.this,
										DailyMotionVideoPlayer.class);
								

								intent.putExtra("videoid", videoArray
										.get(position).getVideoID());
								intent.putExtra("title",
										videoArray.get(position).getTitle());
								Utils.analyticsEvent(tracker,
										Utils.VIDEOS, Utils.VIDEO_CLICKED,
										videoArray.get(position).getTitle());
								startActivity(intent);

							}

							@Override
							public void onAdLeftApplication() {

							}

							@Override
							public void onAdOpened() {

							}

							@Override
							public void onAdLoaded() {

							}

							@Override
							public void onAdFailedToLoad(int errorCode) {

								Log.d("clicked", "list" + String.valueOf(position));

								Intent intent = new Intent(
										SubCategoryActivity.this,
										DailyMotionVideoPlayer.class);


								intent.putExtra("videoid", videoArray.get(position).getVideoID());
								intent.putExtra("title",videoArray.get(position).getTitle());

								Utils.analyticsEvent(tracker,Utils.VIDEOS, Utils.VIDEO_CLICKED,videoArray.get(position).getTitle());
								startActivity(intent);
							}
				 
				});
			}else {
				
				Log.d("clicked", "list" + String.valueOf(position));

				Intent intent = new Intent(SubCategoryActivity.this,DailyMotionVideoPlayer.class);
				

				intent.putExtra("videoid", videoArray.get(position).getVideoID());
				intent.putExtra("title",videoArray.get(position).getTitle());
				Utils.analyticsEvent(tracker,
						Utils.VIDEOS, Utils.VIDEO_CLICKED,
						videoArray.get(position).getTitle());
				startActivity(intent);
			}
	
			
		}

	};
	
	/**
	 * The home button shows the developer-link dialog rather than navigating anywhere.
	 */
	public void toHome(View v) {
		availAlert();

	}
	/**
	 * Yes opens the developer_link string resource as a VIEW intent and closes the dialog; No only
	 * closes it.
	 */
	private void availAlert() {

		final Dialog dialog = new Dialog(SubCategoryActivity.this);
		dialog.setContentView(R.layout.more_alert);
		final Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		final Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse(getString(R.string.developer_link)));
				startActivity(intent);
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
