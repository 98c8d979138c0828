/*
 * Shows one level of a category tree received as JSON. A ViewPager has one page per entry of the
 * object's "categories" array, and the ListView below it holds either the selected page's child
 * categories or its videos. Each page change (and the first setup in setViewPager) resets the
 * shared lists mArray and videoArray, records the page's keyword, Meter and video source, and
 * calls updateListView. updateListView either lists child categories in place or starts one
 * background fetch from the YouTube Data API or Dailymotion, cancelling the previous fetch.
 * Tapping a child starts another instance of this activity on that page's JSON; tapping a video
 * opens a player, after an interstitial from MainActivity when one is configured. A search box
 * filters loaded videos by title, and the banner, menu buttons and analytics are set from
 * Configurations.
 */
package com.zalrezo.funnyvideosformusic;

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
import com.zalrezo.funnyvideosformusic.adapters.ImagePagerAdapter;
import com.zalrezo.funnyvideosformusic.adapters.OverlayCategoryAdapter;
import com.zalrezo.funnyvideosformusic.adapters.VideoAdapter;
import com.zalrezo.funnyvideosformusic.models.Category;
import com.zalrezo.funnyvideosformusic.models.Configurations;
import com.zalrezo.funnyvideosformusic.models.Video;
import com.zalrezo.funnyvideosformusic.utils.CustomHttpClient;
import com.zalrezo.funnyvideosformusic.utils.Utils;
import com.startapp.android.publish.StartAppAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own ViewPager page-change listener and as the click listener of the previous/next
 * arrow images.
 */
public class SubCategoryActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Same object as this; handed to the adapters and EasyTracker and readable from the anonymous
	 * listeners and local AsyncTask classes without SubCategoryActivity.this.
	 */
	public Context ctx = this;
	public Configurations cfg;

	/**
	 * One Category per entry of the received "categories" array, in the same order, so a pager
	 * position also indexes that JSON array and alApiTitle.
	 */
	ArrayList<Category> array;
	/**
	 * List the video click handlers read by row position; after a YouTube load it is the same
	 * object as mArray, after a Dailymotion load it is that task's own list.
	 */
	public ArrayList<Video> videoArray;
	/**
	 * The category object from the "jsonObject" extra; its "categories" array is read again
	 * whenever a page's children are listed or a child is opened.
	 */
	public JSONObject jsonObject;

	private ViewPager viewPager;
	private ImageView nextButton_iv, backButton_iv;
	private TextView topbar_title_tv, midbar_title_tv, midbar_title_desc_tv;
	public ListView lv;
	/**
	 * title is the received object's title, shown in the top bar and sent as the analytics screen
	 * name; apiTitle is the search keyword of the selected page.
	 */
	String title,apiTitle;
	/**
	 * Child-category adapter of the selected page, kept so the search box can put it back when its
	 * text is cleared.
	 */
	public OverlayCategoryAdapter categoryAdapter;
	public ImagePagerAdapter mAdapter;
	public EasyTracker tracker;

	public LinearLayout pBar_ll;
	private EditText etSearch;

	/**
	 * Page to open first, from the "index" extra; getInt yields 0 when the extra is absent.
	 */
	private int index = 0;
	
	/**
	 * Filled in step with array by setViewPager and read by pager position on each page change.
	 */
	private ArrayList<String> alApiTitle = new ArrayList<String>();
	
	public int mAdSource;
	
	/**
	 * Arguments for updateListView, choosing between a video fetch and a child-category list.
	 */
	public static int HAS_VIDEO = 0;
	public static int HAS_CATEGORY = 1;
	
	/**
	 * Source constant (Category.VIDEO_FROM_*) and id of the selected page; the fetch tasks read
	 * them when they build their request, so they must be set before updateListView runs.
	 */
	public int currentVideoSource;
	public String currentVideoSourceID;
	
	public static int VIDEO_SOURCE_PLAYLIST = 0;
	public static int VIDEO_SOURCE_CHANNEL = 1;
	
	/**
	 * Paging counters, reset to 0, 20 and 0 by each full load; the YouTube scroll listeners move
	 * startIndex and offSet forward by 25, and getVideos stores pageInfo.totalResults in
	 * totalResult.
	 */
	public int startIndex = 0,offSet = 20,totalResult = 0;
	
	/*Variables for ADS*/
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	
	private MMAdView adView;
	private MMInterstitial interstitial;
	private StartAppAd startAppAd = new StartAppAd( this );
	
	/**
	 * Starts as the 320x50 banner size; onCreate raises it to the leaderboard or medium size when
	 * the screen is wide enough.
	 */
	int placementWidth = BANNER_AD_WIDTH;
    int placementHeight = BANNER_AD_HEIGHT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_category);

		// cfg must exist before setupBanner and setUpNavMenuUI, and it is read later by the ad
		// checks and the API URLs.
		cfg = new Configurations(this);
		setupBanner(cfg.getAdConfigurations().getAdSource());

		Bundle bundle = getIntent().getExtras();
		index = bundle.getInt("index");

		videoArray = new ArrayList<Video>();

		try {
			// The category arrives as JSON text; on a parse error jsonObject and title stay null.
			jsonObject = new JSONObject((getIntent().getStringExtra("jsonObject")));
			Log.e("abc", " ======jsonObject====== " + jsonObject);
			title = jsonObject.getString("title");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		etSearch = (EditText) findViewById(R.id.etSearch);
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		
		//Reload Interstitial
		MainActivity.getInstance().reloadInterstitial();
		
		topbar_title_tv = (TextView) findViewById(R.id.subcategory_title_text_tv);
		midbar_title_tv = (TextView) findViewById(R.id.subcategory_midbar_title_text_tv);
		midbar_title_desc_tv = (TextView) findViewById(R.id.subcategory_midbar_title_desc_text_tv);
		nextButton_iv = (ImageView) findViewById(R.id.nextCategory_iv);
		backButton_iv = (ImageView) findViewById(R.id.previousCategory_iv);
		lv = (ListView) findViewById(R.id.listView);
		tracker = EasyTracker.getInstance(ctx);

		// Needs cfg; hides the menu buttons whose features are switched off.
		setUpNavMenuUI();

		nextButton_iv.setOnClickListener(this);
		backButton_iv.setOnClickListener(this);
		topbar_title_tv.setText(title);

		// Must be found before setViewPager, whose first updateListView call starts a task that
		// shows and hides this bar.
		pBar_ll = (LinearLayout) findViewById(R.id.pbar_ll);
		setViewPager();
		// During setViewPager the pager is still on page 0, and updateListView reads children from
		// viewPager.getCurrentItem(); for a nonzero index this call selects the page, and
		// onPageSelected rebuilds the list for it, cancelling the first fetch.
		viewPager.setCurrentItem(index);
		
		// Example at density 2.0: the 728 dp leaderboard needs 1456 px, so a 1080 px wide screen
		// fails; 480 dp needs 960 px and passes, giving 480x60.
		if(canFit(IAB_LEADERBOARD_WIDTH))
        {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
        }else if(canFit(MED_BANNER_WIDTH)){
        	placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;   	
        }
		
		// Filters on every keystroke, building a new adapter each time instead of updating the old
		// one.
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// come here when text changed on edittext
				if (!etSearch.getText().toString().equals("")&&!etSearch.getText().toString().equals(" ")) {
					// Non-blank text rebuilds mArraySearch from the loaded videos whose title
					// contains the text, ignoring case; e.g. "cat" keeps "Funny Cats" but not
					// "Dogs". Only an empty box or a single space counts as blank, so two spaces
					// still filter.
					mArraySearch.clear();
					for (int i = 0; i < mArray.size(); i++) {
						Video video = mArray.get(i);
						String trackTitle = video.getTitle();
						if (trackTitle.toLowerCase().contains(etSearch.getText().toString().toLowerCase())) {
							mArraySearch.add(video);
						}
					}
					// The matches get their own adapter and videoClickSeach, because row positions
					// now refer to mArraySearch and not to videoArray.
					VideoAdapter adapter = new VideoAdapter(ctx, mArraySearch);
					lv.setAdapter(adapter);
					lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					lv.setOnItemClickListener(videoClickSeach);
				}
				else if(!array.get(viewPager.getCurrentItem()).hasVideo()){
					// A page of child categories gets its category list back.
					lv.setAdapter(categoryAdapter);
					lv.setOnItemClickListener(categoryClick);
				}
				else{
					// A video page with a blank box shows the full mArray again, and clicks index
					// videoArray once more.
					VideoAdapter adapter = new VideoAdapter(ctx, mArray);
					lv.setAdapter(adapter);
					lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					lv.setOnItemClickListener(videoClick);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}
	
	// true when the screen is at least the given number of dp wide
	protected boolean canFit(int feature) {
        // applyDimension converts dp to pixels with the display density, e.g. 320 dp at density
        // 3.0 is 960 px; the int cast drops any fraction.
        final int featureInPixel = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, feature, getResources().getDisplayMetrics() );
        return getResources().getDisplayMetrics().widthPixels >= featureInPixel;
}
	
	/**
	 * Only ad source 1 adds anything, an AdMob banner; source 0 and any other value leave the
	 * layout unchanged.
	 */
	public void setupBanner(int adSource)
	{
		RelativeLayout r1 = (RelativeLayout)findViewById(R.id.main_rl);
		RelativeLayout.LayoutParams params;
		switch(adSource)
		{
			case 0: // No Ads
				break;
			case 1: // Admob
				AdView av = new AdView(this);
				// Parameter 1 holds the AdMob banner unit id; an empty id leaves the layout
				// without a banner.
				if(!cfg.getAdConfigurations().getAdSourceParameters()[1].equals(""))
				{
					av.setAdSize(AdSize.SMART_BANNER);
					av.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
					// The request registers the string resource banner_id as a test device.
					AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.banner_id)).build();
					if((av.getAdSize() != null) || (av.getAdUnitId() != null))
						av.loadAd(adRequest);
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// The banner sits centred just below topBar_rl inside main_rl.
					params.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
					r1.addView(av, params);
				}
				else
				{
					av.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * Rebuilds array and alApiTitle from the JSON, then loads the list for page index; both lists
	 * gain one entry per category read, so positions line up with the pager.
	 */
	public void setViewPager() {

		array = new ArrayList<Category>();
		Category c;
		try {
				for(int i = 0;i<jsonObject.getJSONArray("categories").length();i++){
						JSONObject cat;
						// A category without "description" throws here and is rebuilt in the catch
						// with an empty description; if title, thumbnail, Meter or its own
						// "categories" array is missing too, the catch throws to the outer handler
						// and the loop stops, leaving the pager with the categories read so far.
						try {
							cat = jsonObject.getJSONArray("categories").getJSONObject(i);
							c = new Category(cat.getString("title"), cat.getString("description"), cat.getString("thumbnail"),cat.getString("Meter"));
							// controlVideos receives the number of child categories.
							c.controlVideos(cat.getJSONArray("categories").length());
						} catch (JSONException e) {
							cat = jsonObject.getJSONArray("categories").getJSONObject(i);
							c = new Category(cat.getString("title"), "", cat.getString("thumbnail"),cat.getString("Meter"));
							c.controlVideos(cat.getJSONArray("categories").length());
						}
						// Only leaf categories (no children) get a video source. Precedence is
						// playlist, then channel, then keyword, then Dailymotion, then manual; the
						// first non-empty key wins.
						if(cat.getJSONArray("categories").length()<1){
							// getString throws on a missing key, so each of the playlist, channel
							// and keyword keys that this chain reaches must exist, even if empty,
							// or the outer catch ends the loop; loadFromDailymotion is read with
							// optString and may be absent.
							if (!cat.getString("loadFromPlaylist").equals("")){
								c.setVideoSource(Category.VIDEO_FROM_PLAYLIST);
								c.setVideoSourceID(cat.getString("loadFromPlaylist"));
							}
							else if(!cat.getString("loadFromChannel").equals("")){
								c.setVideoSource(Category.VIDEO_FROM_CHANNEL);
								c.setVideoSourceID(cat.getString("loadFromChannel"));
							}
							else if(!cat.getString("loadFromKeyword").equals("")){
								// Only page 0's keyword is stored here; after the loop apiTitle is
								// set again from alApiTitle for the selected page.
								if(i==0)
								{
									apiTitle= cat.getString("loadFromKeyword");
								}
								c.setVideoSource(Category.VIDEO_FROM_KEYWORD);
								c.setVideoSourceID(cat.getString("loadFromKeyword"));
							}
							else if(!cat.optString("loadFromDailymotion").equals("")){
								c.setVideoSource(Category.VIDEO_FROM_DM);
								c.setVideoSourceID(cat.getString("loadFromDailymotion"));
							}
							else
							{
								// A manual source sets no source id.
								c.setVideoSource(Category.VIDEO_FROM_MANUAL);
							}
						}
						// One keyword entry per page ("" where the page has none), so positions match.
						alApiTitle.add(cat.optString("loadFromKeyword"));
						array.add(c);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The pager shows one image page per category.
		mAdapter = new ImagePagerAdapter(ctx, array);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(this);
		// index must lie inside array, or get throws.
		midbar_title_tv.setText(array.get(index).getTitle());
		
		// The two branches differ only in the description text and in whether the page's video
		// source is copied before updateListView.
		if (array.get(index).hasVideo()) {
			apiTitle = alApiTitle.get(index);
			Log.e("result","=====apiTitle=="+apiTitle);
			// Meter is later used as the keyword search's maxResults.
			meterSearch = array.get(index).getMeter();
			// Clearing mArray also empties videoArray once they are the same object; the empty
			// adapter blanks the list until the load finishes.
			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter(ctx, mArray);
			lv.setAdapter(mAdapterSearch);
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
			

			currentVideoSource = array.get(index).getVideoSource();
			currentVideoSourceID = array.get(index).getVideoSourceID();

			updateListView(HAS_VIDEO);
		}
		else{
			apiTitle= alApiTitle.get(index);
			Log.e("result","=====apiTitle=="+apiTitle);
			meterSearch = array.get(index).getMeter();
			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter(ctx, mArray);
			lv.setAdapter(mAdapterSearch);
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasnovideo_text));
			updateListView(HAS_CATEGORY);
		}
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Repeats the last steps of setViewPager for pos; updateListView cancels the fetch still
	 * running for the previous page.
	 */
	public void onPageSelected(int pos) {
		midbar_title_tv.setText(array.get(pos).getTitle());
		if (array.get(pos).hasVideo()) {
			apiTitle= alApiTitle.get(pos);
			meterSearch = array.get(pos).getMeter();
			Log.e("result","=====apiTitle=="+apiTitle);
			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter(ctx, mArray);
			lv.setAdapter(mAdapterSearch);
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
			
			// Set before updateListView, because the fetch tasks build their URL from these two
			// fields.
			currentVideoSource = array.get(pos).getVideoSource();
			currentVideoSourceID = array.get(pos).getVideoSourceID();

			updateListView(HAS_VIDEO);
		
		} else {
			apiTitle= alApiTitle.get(pos);
			meterSearch = array.get(pos).getMeter();
			Log.e("result","=====apiTitle=="+apiTitle);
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

	/**
	 * Each arrow moves the pager by one page, which fires onPageSelected and reloads the list.
	 */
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
		}
	}

	/**
	 * Opens another SubCategoryActivity on the selected page's JSON, with the tapped row as its
	 * starting page; this works because the rows were built from that same "categories" array in
	 * the same order. Example: on page 2, tapping row 3 sends categories[2] and index 3, and the
	 * new activity opens on that object's categories[3].
	 */
	AdapterView.OnItemClickListener categoryClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				JSONObject jObject = jsonObject.getJSONArray("categories").getJSONObject(viewPager.getCurrentItem());
				Intent intent = new Intent(SubCategoryActivity.this,
						SubCategoryActivity.class);
				// Logs the title of the parent page, not the tapped child.
				Utils.analyticsEvent(tracker, Utils.CATEGORIES, Utils.CATEGORY_CLICKED, jObject.getString("title"));
				intent.putExtra("jsonObject", jObject.toString());
				intent.putExtra("index", position);
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Last fetch started by getVideos, getVideosSearch or getDailyMotionVideos; addNewVideostoList
	 * does not store its task here.
	 */
	private AsyncTask<String, String, String> loading;

	/**
	 * Either starts a fetch for the current video source or lists the current page's child
	 * categories in place.
	 */
	public void updateListView(int dataAvailability) {
		// A page change drops the load still running for the page before.
		if (loading != null) {
			// cancel(false) lets doInBackground finish, but AsyncTask then skips onPostExecute, so
			// stale results never replace the new page's list; the bar is hidden here because that
			// skipped onPostExecute would have hidden it.
			loading.cancel(false);
			pBar_ll.setVisibility(View.GONE);
		}
		if (dataAvailability == HAS_VIDEO) {
			// Keyword and Dailymotion pages have their own loaders; playlist, channel and any
			// other source go to getVideos.
			if(currentVideoSource == Category.VIDEO_FROM_DM){
				//Load DM Videos
				getDailyMotionVideos();
			}else if(currentVideoSource == Category.VIDEO_FROM_KEYWORD){
				// Load Search Videos
				getVideosSearch(currentVideoSource);
			}else{
				//load playlist-user channel videos
				getVideos(currentVideoSource);
			}
		} else if(dataAvailability == HAS_CATEGORY){
			JSONObject jObject;
			ArrayList<Category> arrayTemp = new ArrayList<Category>();
			Category c;
			try {
				// Children are read from the current pager page.
				jObject = jsonObject.getJSONArray("categories").getJSONObject(viewPager.getCurrentItem());
				// Same parsing as setViewPager: a missing description falls back to "", and any
				// other missing field ends the loop with the rows read so far.
				for (int i = 0; i < jObject.getJSONArray("categories").length(); i++) {
		            try {
						JSONObject cat = jObject.getJSONArray("categories").getJSONObject(i);
						c = new Category(cat.getString("title"),cat.getString("description"), cat.getString("thumbnail"),cat.getString("Meter"));
						c.controlVideos(cat.getJSONArray("categories").length());
						arrayTemp.add(c);
		            } catch (JSONException e) {
		            	JSONObject cat = jObject.getJSONArray("categories").getJSONObject(i);
		            	c = new Category(cat.getString("title"), "", cat.getString("thumbnail"),cat.getString("Meter"));
		            	c.controlVideos(cat.getJSONArray("categories").length());
		            	arrayTemp.add(c);
		            }
				}
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			categoryAdapter = new OverlayCategoryAdapter(ctx, arrayTemp);
			Log.e("abc", " =======arrayTemp======== " + arrayTemp.size());
			// categoryAdapter is kept in the field so the search box can restore it.
			categoryAdapter.notifyDataSetChanged();
			lv.setAdapter(categoryAdapter);
			lv.setOnItemClickListener(categoryClick);
		}
	}

	/**
	 * Videos of the selected page, filled by the YouTube loaders; the reference is final, so
	 * adapters built on it see every clear and add.
	 */
	final ArrayList<Video> mArray = new ArrayList<Video>();
	/**
	 * Search matches, rebuilt by the TextWatcher and read by videoClickSeach.
	 */
	final ArrayList<Video> mArraySearch = new ArrayList<Video>();
	VideoAdapter mAdapterSearch;
	/**
	 * Meter of the selected page, used as maxResults of the keyword search.
	 */
	String meterSearch;

	/**
	 * Opens the YouTube player for the tapped row of videoArray, passing its id and title as the
	 * "videoid" and "title" extras and logging the click.
	 */
	AdapterView.OnItemClickListener videoClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
			// A non-empty ad parameter 0 turns interstitials on: the ad is shown, and the player
			// starts only from the listener's onAdClosed or onAdFailedToLoad, so the video opens
			// after the ad is dismissed or fails to load.
			if(!cfg.getAdConfigurations().getAdSourceParameters()[0].equals(""))
			{
				MainActivity.getInstance().showInterstitial();
				// The listener is replaced on every click, so it carries the position of the
				// latest tap.
				MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this,YoutubeVideoPlayerActivity.class);
						intent.putExtra("videoid", videoArray.get(position).getVideoID());
						intent.putExtra("title", videoArray.get(position).getTitle());
						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
						startActivity(intent);
					}
					@Override
					public void onAdFailedToLoad(int arg0) {
						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this,YoutubeVideoPlayerActivity.class);
						intent.putExtra("videoid", videoArray.get(position).getVideoID());
						intent.putExtra("title", videoArray.get(position).getTitle());
						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
						startActivity(intent);
					}
					@Override
					public void onAdLeftApplication() {}
					
					@Override
					public void onAdLoaded() {}
					
					@Override
					public void onAdOpened() {}
				});
			}
			else
			{
				Log.d("clicked", "list" + String.valueOf(position));
				Intent intent = new Intent(SubCategoryActivity.this,YoutubeVideoPlayerActivity.class);
				intent.putExtra("videoid", videoArray.get(position).getVideoID());
				intent.putExtra("title", videoArray.get(position).getTitle());
				Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Same flow as videoClick, but positions index mArraySearch, the filtered list that the search
	 * adapter shows.
	 */
	AdapterView.OnItemClickListener videoClickSeach = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			if(!cfg.getAdConfigurations().getAdSourceParameters()[0].equals(""))
			{
				MainActivity.getInstance().showInterstitial();
				MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this,YoutubeVideoPlayerActivity.class);
						intent.putExtra("videoid", mArraySearch.get(position).getVideoID());
						intent.putExtra("title", mArraySearch.get(position).getTitle());
						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, mArraySearch.get(position).getTitle());
						startActivity(intent);
					}
					@Override
					public void onAdFailedToLoad(int arg0) {
						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this,YoutubeVideoPlayerActivity.class);
						intent.putExtra("videoid", mArraySearch.get(position).getVideoID());
						intent.putExtra("title", mArraySearch.get(position).getTitle());
						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, mArraySearch.get(position).getTitle());
						startActivity(intent);
					}
					@Override
					public void onAdLeftApplication() {}
					
					@Override
					public void onAdLoaded() {}
					
					@Override
					public void onAdOpened() {}
				});
			}
			else
			{
				Log.d("clicked", "list" + String.valueOf(position));
				Intent intent = new Intent(SubCategoryActivity.this,YoutubeVideoPlayerActivity.class);
				intent.putExtra("videoid", mArraySearch.get(position).getVideoID());
				intent.putExtra("title", mArraySearch.get(position).getTitle());
				Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, mArraySearch.get(position).getTitle());
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Same flow as videoClick for Dailymotion rows, opening DailyMotionVideoPlayer; videoArray
	 * points to the list getDailyMotionVideos built.
	 */
	AdapterView.OnItemClickListener DMvideoClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
			if(!cfg.getAdConfigurations().getAdSourceParameters()[0].equals(""))
			{
				MainActivity.getInstance().showInterstitial();
				MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this,DailyMotionVideoPlayer.class);
						intent.putExtra("videoid", videoArray.get(position).getVideoID());
						intent.putExtra("title", videoArray.get(position).getTitle());
						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
						startActivity(intent);
					}
					@Override
					public void onAdFailedToLoad(int arg0) {
						Log.d("clicked", "list" + String.valueOf(position));
						Intent intent = new Intent(SubCategoryActivity.this,DailyMotionVideoPlayer.class);
						intent.putExtra("videoid", videoArray.get(position).getVideoID());
						intent.putExtra("title", videoArray.get(position).getTitle());
						Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
						startActivity(intent);
					}
					@Override
					public void onAdLeftApplication() {}
					
					@Override
					public void onAdLoaded() {}
					
					@Override
					public void onAdOpened() {}
				});
			}
			else
			{
				Log.d("clicked", "list" + String.valueOf(position));
				Intent intent = new Intent(SubCategoryActivity.this,DailyMotionVideoPlayer.class);
				intent.putExtra("videoid", videoArray.get(position).getVideoID());
				intent.putExtra("title", videoArray.get(position).getTitle());
				Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Loads up to 50 videos of the current channel or playlist from the YouTube Data API v3 and
	 * shows them, after resetting the paging counters.
	 */
	public void getVideos(final int VIDEO_SOURCE) {
		startIndex = 0;
		offSet = 20;
		totalResult = 0;
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			private String url_start;
			private String url_end;
			private JSONObject serverResponseJsonObject;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar_ll.setVisibility(View.VISIBLE);
				// The list is blanked while loading.
				lv.setAdapter(null);
				// A channel uses search with type=video and a playlist uses playlistItems; both
				// append the API key from cfg.
				if(VIDEO_SOURCE == Category.VIDEO_FROM_CHANNEL){
					url_start = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=";
					url_end = "&maxResults=50&type=video&key="+cfg.getSystemParameters().getYoutubeAPIKey();
				}else if(VIDEO_SOURCE == Category.VIDEO_FROM_PLAYLIST){
					url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
					url_end = "&maxResults=50&key="+cfg.getSystemParameters().getYoutubeAPIKey();
				}else if(VIDEO_SOURCE == Category.VIDEO_FROM_DM){
					url_start = "http://gdata.youtube.com/feeds/api/playlists/";
					url_end = "?v=2&alt=json";
				}
			}
			@Override
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				// currentVideoSourceID is read here, on the worker thread, at the moment the task
				// runs.
				HttpGet httpGet = new HttpGet(url_start + currentVideoSourceID+ url_end);
				try {
					HttpResponse response = httpClient.execute(httpGet);
					InputStream is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;
					// Lines are joined without separators, which is enough for JSON.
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
				// A network error returns null; onPostExecute then only hides the progress bar,
				// and the list stays empty.
				return null;
			}
			@Override
			protected void onPostExecute(String res) {
				super.onPostExecute(res);
				Log.d("result", String.valueOf(res));
				if (res != null) {
					mArray.clear();
					videoArray.clear();
					try {
						serverResponseJsonObject = new JSONObject(res);
						JSONArray entry = serverResponseJsonObject.getJSONArray("items");
						// totalResults gives the size of the whole result, which can be larger
						// than the 50 items returned.
						totalResult = serverResponseJsonObject.getJSONObject("pageInfo").getInt("totalResults");
						
						for (int i = 0; i < entry.length(); i++) {
							JSONObject videoEntry = entry.getJSONObject(i);
							// Items titled "Deleted video" are skipped.
							if(!videoEntry.getJSONObject("snippet").getString("title").equals("Deleted video")){						
								// Search results carry the id under id.videoId, playlistItems
								// results under snippet.resourceId.
								JSONObject resource = videoEntry.optJSONObject("id") != null ? videoEntry.getJSONObject("id") : videoEntry.getJSONObject("snippet").getJSONObject("resourceId");
							    try{
									// Reading description first sends an item without one to the
									// catch, which stores "" instead; a missing videoId or title
									// there escapes to the outer catch and stops parsing before
									// any adapter is set.
									videoEntry.getJSONObject("snippet").getString("description");	
									Video video = new Video(resource.getString("videoId"),
											videoEntry.getJSONObject("snippet").getString("title"),
											videoEntry.getJSONObject("snippet").getString("description"));	
									mArray.add(video);
							    } catch (JSONException e) {
							    	Log.d("hata",e.getMessage());
							    	Video video = new Video(resource.getString("videoId"),
									videoEntry.getJSONObject("snippet").getString("title"),
									"");	
									mArray.add(video);
							    }
									// From here videoArray and mArray are one list, so videoClick
									// positions match the adapter rows, and a later clear of
									// either empties both.
									videoArray = mArray;
							  }							 
							}
						Log.e("abc", " ======= mArray 1 ======= " + mArray.size());
						VideoAdapter adapter = new VideoAdapter(ctx, mArray);
						lv.setAdapter(adapter);
						lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						lv.setOnItemClickListener(videoClick);
						// Only advances the counters: e.g. with offSet 20, a first visible row of
						// 21 makes startIndex 25 and offSet 45.
						lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(AbsListView view,int scrollState) {
								
							}
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
								Log.d("firstvisible", String.valueOf(firstVisibleItem));

								if(firstVisibleItem > offSet){
									startIndex += 25;
									offSet+=25;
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
		// Stored so updateListView can cancel it on the next page change.
		loading = new HttpAsyncTask().execute();	
	}
	
	
	
	/**
	 * Runs a YouTube keyword search for apiTitle, returning up to meterSearch results, after
	 * resetting the paging counters.
	 */
	public void getVideosSearch(final int VIDEO_SOURCE) {
		startIndex = 0;
		offSet = 20;
		totalResult = 0;
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			private String url_start;
			private String url_end;
			private JSONObject serverResponseJsonObject;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar_ll.setVisibility(View.VISIBLE);
				lv.setAdapter(null);
				// Cleared on the UI thread, which reads both lists; onPostExecute clears them
				// again before filling.
				mArray.clear();
				videoArray.clear();
				if(VIDEO_SOURCE == Category.VIDEO_FROM_KEYWORD){
					// Example: apiTitle "funny cats" and Meter "25" give
					// search?q=funny%20cats&part=snippet&type=video&maxResults=25&key= followed by
					// the key.
					url_start = "https://www.googleapis.com/youtube/v3/search?q="+Uri.encode(apiTitle)+"&part=snippet&type=video"+"&maxResults="+meterSearch+"&key="+cfg.getSystemParameters().getYoutubeAPIKey();
				}
			}
			@Override
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				Log.e("abc", "==url="+url_start);
				// apiTitle is already encoded; spaces in meterSearch become %20 here.
				HttpGet httpGet = new HttpGet(url_start.replace(" ", "%20"));
				try {
					HttpResponse response = httpClient.execute(httpGet);
					InputStream is = response.getEntity().getContent();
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
			protected void onPostExecute(String res) {
				super.onPostExecute(res);
				Log.e("result", "======="+res);
				if (res != null) {
					mArray.clear();
					videoArray.clear();
					try {
						serverResponseJsonObject = new JSONObject(res);
						JSONArray entry = serverResponseJsonObject.getJSONArray("items");
						Log.e("result", "===entry===="+entry);
						for (int i = 0; i < entry.length(); i++) {
							JSONObject videoEntry = entry.getJSONObject(i);
							// The id is read from id.videoId, where search results keep it.
							if(!videoEntry.getJSONObject("snippet").getString("title").equals("Deleted video")){						
							    try{
							    	videoEntry.getJSONObject("snippet").getString("description");	
										Video video = new Video(videoEntry.getJSONObject("id").getString("videoId"),
												videoEntry.getJSONObject("snippet").getString("title"),
												videoEntry.getJSONObject("snippet").getString("description"));	
										mArray.add(video);	
							    } catch (JSONException e) {
							    	Log.d("hata",e.getMessage());
									Video video = new Video(videoEntry.getJSONObject("id").getString("videoId"),
											videoEntry.getJSONObject("snippet").getString("title"),
											"");
										mArray.add(video);
							    }
									videoArray = mArray;
							  }							 
							 }
						Log.e("abc", " ======= mArray 1 ======= " + mArray.size());
						mAdapterSearch = new VideoAdapter(ctx, mArray);
						lv.setAdapter(mAdapterSearch);
						lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						lv.setOnItemClickListener(videoClick);
						// This listener only logs; keyword results are not paged.
						lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(AbsListView view,int scrollState) {
								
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
	 * Appends videos from a JSON feed whose feed.entry items hold media$group.yt$videoid, title
	 * and media$description, each under "$t", to the caller's list and refreshes the caller's
	 * adapter, replacing neither.
	 */
	public void addNewVideostoList(final ArrayList<Video> videos, final int VIDEO_SOURCE,final VideoAdapter adapter) {
		Log.d("startindex", String.valueOf(startIndex));
		Log.d("totalresult", String.valueOf(totalResult));
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			private ArrayList<Category> array = new ArrayList<Category>();
			private String url_start;
			private String url_end;
			private JSONObject serverResponseJsonObject;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar_ll.setVisibility(View.VISIBLE);
				if(VIDEO_SOURCE == Category.VIDEO_FROM_CHANNEL){
					url_start = "https://www.googleapis.com/youtube/v3/search?channelId=";
					url_end = "&maxResults=50&type=video&key="+cfg.getSystemParameters().getYoutubeAPIKey();
				}else if(VIDEO_SOURCE == Category.VIDEO_FROM_PLAYLIST){
					url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
					url_end = "&maxResults=50&key="+cfg.getSystemParameters().getYoutubeAPIKey();
				}
			}
			@Override
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				HttpGet httpGet = new HttpGet(url_start + currentVideoSourceID+ url_end);
				try {
					HttpResponse response = httpClient.execute(httpGet);

					InputStream is = response.getEntity().getContent();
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
			protected void onPostExecute(String res) {
				super.onPostExecute(res);
				Log.d("result", String.valueOf(res));
				if (res != null) {
					try {
						serverResponseJsonObject = new JSONObject(res);
						JSONObject feed = serverResponseJsonObject.getJSONObject("feed");
						JSONArray entry = feed.getJSONArray("entry");
						for (int i = 0; i < entry.length(); i++) {
							JSONObject videoEntry = entry.getJSONObject(i);
							JSONObject group = videoEntry.getJSONObject("media$group");
							Video video = new Video(
									group.getJSONObject("yt$videoid").getString("$t"),
									videoEntry.getJSONObject("title").getString("$t"),
									group.getJSONObject("media$description").getString("$t"));
							videos.add(video);
						}
						// videoArray now points to the caller's list, so clicks index the grown
						// list.
						videoArray=videos;
						adapter.notifyDataSetChanged();
						lv.setOnItemClickListener(videoClick);
						lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(AbsListView view,int scrollState) {
								
							}
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
								Log.d("firstvisible", String.valueOf(firstVisibleItem));

								if(firstVisibleItem > offSet){
									startIndex += 25;
									offSet+=25;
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
		// Not kept in loading, so updateListView cannot cancel it.
		new HttpAsyncTask().execute();
	}	
	
	/**
	 * Loads up to 100 videos of the current Dailymotion playlist and shows them, after resetting
	 * the paging counters.
	 */
	public void getDailyMotionVideos() {
		startIndex = 0;
		offSet = 20;
		totalResult = 0;
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			private String url_start;
			private String url_end;
			private JSONObject serverResponseJsonObject;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar_ll.setVisibility(View.VISIBLE);
				lv.setAdapter(null);
				url_start = "https://api.dailymotion.com/playlist/";
				url_end = "/videos?limit=100";
			}
			@Override
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				HttpGet httpGet = new HttpGet(url_start + currentVideoSourceID+ url_end);
				try {
					HttpResponse response = httpClient.execute(httpGet);
					InputStream is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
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
			protected void onPostExecute(String res) {
				super.onPostExecute(res);
				Log.d("result", String.valueOf(res));
				// This local list hides the field mArray, so the field stays as the page change
				// left it; videoArray is pointed at this list instead.
				ArrayList<Video> mArray = new ArrayList<Video>();
				if (res != null) {
					try {
						serverResponseJsonObject = new JSONObject(res);
						JSONArray entry = serverResponseJsonObject.getJSONArray("list");

						for (int i = 0; i < entry.length(); i++) {
							JSONObject videoEntry = entry.getJSONObject(i);
							
						    // The channel field goes into Video's third argument, the slot the
						    // YouTube loaders fill with the description; both branches build the
						    // same Video, so any missing field ends the loop through the outer
						    // catch.
						    try{
								Video video = new Video(videoEntry.getString("id"),
										videoEntry.getString("title"),
										videoEntry.getString("channel"));
								// setAsDMVideo marks the entry as a Dailymotion video.
								video.setAsDMVideo();
								mArray.add(video);
						    } catch (JSONException e) {
						    	Log.d("hata",e.getMessage());
						    	Video video = new Video(videoEntry.getString("id"),
								videoEntry.getString("title"),
								videoEntry.getString("channel"));
						    	video.setAsDMVideo();
								mArray.add(video);
						    }
								videoArray = mArray;
						}
						Log.e("abc", " =========mArray22===== " + mArray.size());
						VideoAdapter adapter = new VideoAdapter(ctx, mArray);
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
	
	@Override
	public void onBackPressed() {
		// The interstitial reload runs after the activity has started finishing.
		super.onBackPressed();
		//Reload Interstitial
		MainActivity.getInstance().reloadInterstitial();
	}
	
	/**
	 * Top-bar back action: reloads the interstitial, then finishes; it has the View-parameter
	 * signature that android:onClick handlers need.
	 */
	public void toBack(View view) {
		//Reload Interstitial
		MainActivity.getInstance().reloadInterstitial();
		finish();
	}

	/**
	 * Opens the favourites screen; setUpNavMenuUI hides its button when favourites are off.
	 */
	public void toFavourites(View v) {
		Intent intent = new Intent(SubCategoryActivity.this,FavouriteVideosActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the custom-videos screen; its add button is hidden when custom videos are off.
	 */
	public void toUserGenerated(View v) {
		Intent intent = new Intent(SubCategoryActivity.this, UserGeneratedContentActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the feedback screen; its button is hidden when contact is off.
	 */
	public void toFeedback(View v) {
		Intent intent = new Intent(SubCategoryActivity.this, FeedbackActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the recommend screen, reached through share_btn_iv, which is hidden when
	 * recommendation is off.
	 */
	public void toRecommend(View v) {
		Intent intent = new Intent(SubCategoryActivity.this,RecommendActivity.class);
		startActivity(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The property id and the screen name (title) are set before the app-view hit is sent, so
		// the hit carries both; activityStart then begins tracking this activity.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", title);
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with activityStart in onStart.
		tracker.activityStop(this);
	}
	
	/**
	 * Feature flags are read once here; a button whose feature is off is hidden, and the rest keep
	 * their layout visibility.
	 */
	public void setUpNavMenuUI()
	{
		View menu_rl = findViewById(R.id.menu_rl);
		if(!cfg.getFeatureConfigurations().isFavoritesEnabled())
		{
			menu_rl.findViewById(R.id.favourites_btn_iv).setVisibility(View.GONE);
		}
		if(!cfg.getFeatureConfigurations().isRecommendationEnabled())
		{
			menu_rl.findViewById(R.id.share_btn_iv).setVisibility(View.GONE);	
		}
		if(!cfg.getFeatureConfigurations().isCustomVideosEnabled())
		{
			menu_rl.findViewById(R.id.add_btn_iv).setVisibility(View.GONE);	
		}
		if(!cfg.getFeatureConfigurations().isContactEnabled())
		{
			menu_rl.findViewById(R.id.feedback_btn_iv).setVisibility(View.GONE);	
		}
	}
	
	public void toHome(View v)
	{
		// The home button asks through a dialog instead of navigating.
		availAlert();
	}

	/**
	 * Yes opens the string resource developer_link with ACTION_VIEW and then closes the dialog; No
	 * only closes it.
	 */
	private void availAlert(){
		final Dialog dialog = new Dialog(SubCategoryActivity.this);
		dialog.setContentView(R.layout.more_alert);
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_link)));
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
