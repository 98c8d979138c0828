/*
 * Shows one level of a category tree: a pager with one page per category, taken from the JSON
 * passed in the intent, and a list under it. For the selected page, the list shows either that
 * page's child categories or its videos, fetched from YouTube or Dailymotion. onCreate parses the
 * intent and calls setViewPager, which builds the pages and fills the list for the starting page
 * through updateListView; onPageSelected does the same on every page change. Video loads run as
 * AsyncTasks whose onPostExecute fills the list and repoints videoArray, which the click listeners
 * index by row position. A search box filters mArray into mArraySearch. Tapping a child category
 * opens this activity again one level down, and tapping a video may first show an interstitial
 * owned by MainActivity.
 */
package com.zalrezo.mrbeanvideos;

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
import com.zalrezo.mrbeanvideos.adapters.ImagePagerAdapter;
import com.zalrezo.mrbeanvideos.adapters.OverlayCategoryAdapter;
import com.zalrezo.mrbeanvideos.adapters.VideoAdapter;
import com.zalrezo.mrbeanvideos.models.Category;
import com.zalrezo.mrbeanvideos.models.Configurations;
import com.zalrezo.mrbeanvideos.models.Video;
import com.zalrezo.mrbeanvideos.utils.CustomHttpClient;
import com.zalrezo.mrbeanvideos.utils.Utils;
import com.startapp.android.publish.StartAppAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own pager for page changes and to the next and previous arrows for clicks, so a
 * page change and an arrow tap both end in onPageSelected.
 */
public class SubCategoryActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Set during field initialisation, so it is the activity itself; every adapter and intent here
     * uses it as its context.
     */
    public Context ctx = SubCategoryActivity.this;
    public ImagePagerAdapter mAdapter;
    /**
     * Root category object taken from the intent. Each entry of its "categories" array lines up by
     * position with a pager page, and setViewPager, updateListView and categoryClick all depend on
     * that.
     */
    public JSONObject jsonObject;
    private ImageView nextButton_iv, backButton_iv;
    private TextView topbar_title_tv, midbar_title_tv, midbar_title_desc_tv;
    public ListView lv;
    public LinearLayout pBar_ll;
    private View tab1_line, tab2_line;
    private RelativeLayout tab1_rl, tab2_rl;
    /**
     * Source type and id of the selected video page. Both are set before updateListView(HAS_VIDEO)
     * is called, and the loaders read them when their tasks run.
     */
    public int currentVideoSource;
    public String currentVideoSourceID;
    public static int VIDEO_SOURCE_CHANNEL = 1;
    public static int VIDEO_SOURCE_PLAYLIST = 0;
    /**
     * Values passed to updateListView: HAS_VIDEO loads the page's videos, and HAS_CATEGORY lists
     * its child categories.
     */
    public static int HAS_VIDEO = 0;
    public static int HAS_CATEGORY = 1;
    public OverlayCategoryAdapter categoryAdapter;
    /**
     * The list that videoClick and DMvideoClick index by row position. The loaders repoint it at
     * the list their adapter shows, so row n of the list is element n here.
     */
    public ArrayList<Video> videoArray;
    public Configurations cfg;
    private StartAppAd startAppAd = new StartAppAd(this);
    public EasyTracker tracker;
    /**
     * Title of the root category. It is shown in the top bar and sent as the screen name in
     * onStart; it stays null if the intent JSON fails to parse.
     */
    String title;
    private EditText etSearch;
    /**
     * Search keyword of the selected page, used as the query in getVideosSearch. It is reset from
     * alApiTitle on every page change.
     */
    String apiTitle;
    private int index = 0;
    /**
     * Keyword per pager page, in page order. Pages without a keyword hold "", so
     * alApiTitle.get(position) is always in step with array.
     */
    private ArrayList<String> alApiTitle = new ArrayList<String>();
    /**
     * Starts at the small banner size; onCreate widens it when the screen can fit a larger
     * placement. Using BANNER_AD_WIDTH before its declaration is legal because it is a
     * compile-time constant.
     */
    int placementWidth = BANNER_AD_WIDTH;
    int placementHeight = BANNER_AD_HEIGHT;
    /**
     * The selected category's "Meter" string. It is put unchanged into the keyword search URL as
     * maxResults.
     */
    String meterSearch;
    private MMAdView adView;
    private static final int BANNER_AD_WIDTH = 320;
    private static final int BANNER_AD_HEIGHT = 50;
    private static final int IAB_LEADERBOARD_WIDTH = 728;
    private static final int IAB_LEADERBOARD_HEIGHT = 90;
    private static final int MED_BANNER_WIDTH = 480;
    private static final int MED_BANNER_HEIGHT = 60;
    /**
     * Videos of the selected page after a YouTube load. The list object never changes: it is
     * cleared and refilled, so adapters built on it and videoArray, when it points here, see the
     * same rows.
     */
    final ArrayList<Video> mArray = new ArrayList<Video>();
    /**
     * Subset of mArray that matches the search text. videoClickSeach indexes it by row position.
     */
    final ArrayList<Video> mArraySearch = new ArrayList<Video>();
    VideoAdapter mAdapterSearch;
    /**
     * Paging counters, reset by each loader. The scroll listeners in getVideos and
     * addNewVideostoList move both startIndex and offSet forward by 25 once the first visible row
     * passes offSet. For example, row 21 after a reset gives startIndex 25 and offSet 45.
     */
    public int startIndex = 0;
    public int offSet = 20;
    public int totalResult = 0;
    public int mAdSource;
    private MMInterstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        // Created before setupBanner and setUpNavMenuUI, because both read the ad and feature
        // settings from it.
        cfg = new Configurations(this);
        // Must come after setContentView, because setupBanner looks up main_rl to attach the
        // banner.
        setupBanner(cfg.getAdConfigurations().getAdSource());
        // Starting page of the pager. getExtras() must not be null here, so the intent has to
        // carry an "index" extra.
        index = getIntent().getExtras().getInt("index");
        // Created before setViewPager, which clears it before the first load.
        videoArray = new ArrayList<Video>();
        try {
            // Parses the category JSON passed as a string extra. On failure the exception is only
            // printed, so jsonObject and title keep their earlier values.
            jsonObject = new JSONObject(getIntent().getStringExtra("jsonObject"));
            Log.e("abc", " ======jsonObject====== " + jsonObject);
            title = jsonObject.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        etSearch = (EditText) findViewById(R.id.etSearch);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Calls the interstitial owned by MainActivity, so it needs MainActivity.getInstance() to
        // return an instance.
        MainActivity.getInstance().reloadInterstitial();
        topbar_title_tv = (TextView) findViewById(R.id.subcategory_title_text_tv);
        midbar_title_tv = (TextView) findViewById(R.id.subcategory_midbar_title_text_tv);
        midbar_title_desc_tv = (TextView) findViewById(R.id.subcategory_midbar_title_desc_text_tv);
        nextButton_iv = (ImageView) findViewById(R.id.nextCategory_iv);
        backButton_iv = (ImageView) findViewById(R.id.previousCategory_iv);
        lv = (ListView) findViewById(R.id.listView);
        tracker = EasyTracker.getInstance(ctx);
        // Hides the bottom menu buttons whose features are turned off in cfg.
        setUpNavMenuUI();
        nextButton_iv.setOnClickListener(this);
        backButton_iv.setOnClickListener(this);
        topbar_title_tv.setText(title);
        pBar_ll = (LinearLayout) findViewById(R.id.pbar_ll);
        // Runs after every view it touches has been found, because it sets the list adapter, the
        // titles and the progress bar, and starts the first load.
        setViewPager();
        // setViewPager has already filled the list for this index. Moving the pager here can also
        // fire onPageSelected, whose updateListView cancels any load still tracked in loading
        // before starting its own.
        viewPager.setCurrentItem(index);
        // Picks the widest placement the screen can hold. A screen 800dp wide gets 728x90, one
        // 500dp wide gets 480x60, and one 360dp wide keeps 320x50.
        if (canFit(IAB_LEADERBOARD_WIDTH)) {
            placementWidth = IAB_LEADERBOARD_WIDTH;
            placementHeight = IAB_LEADERBOARD_HEIGHT;
        } else if (canFit(MED_BANNER_WIDTH)) {
            placementWidth = MED_BANNER_WIDTH;
            placementHeight = MED_BANNER_HEIGHT;
        }
        // Filters the loaded videos on every edit of the search box; the list is rebuilt from
        // scratch each time.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box or a single space counts as no query. Matching is a
                // case-insensitive substring test on titles: "bean" matches "Mr Bean At The Pool".
                if (!etSearch.getText().toString().equals("") && !etSearch.getText().toString().equals(" ")) {
                    // Cleared before refilling, so the filtered list only ever reflects the
                    // current text.
                    mArraySearch.clear();
                    for (int i = 0; i < mArray.size(); i++) {
                        Video item = mArray.get(i);
                        if (item.getTitle().toLowerCase().contains(etSearch.getText().toString().toLowerCase())) {
                            mArraySearch.add(item);
                        }
                    }
                    // A new adapter on each keystroke keeps row positions equal to indexes in
                    // mArraySearch.
                    VideoAdapter searchAdapter = new VideoAdapter(ctx, mArraySearch);
                    lv.setAdapter(searchAdapter);
                    lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // Search rows need their own listener because their positions index
                    // mArraySearch, not videoArray.
                    lv.setOnItemClickListener(videoClickSeach);
                } else if (!array.get(viewPager.getCurrentItem()).hasVideo()) {
                    // A page of child categories gets its category list back.
                    lv.setAdapter(categoryAdapter);
                    lv.setOnItemClickListener(categoryClick);
                } else {
                    // With the box empty on a video page, the full mArray comes back. videoClick
                    // reads videoArray, which after a YouTube load is the same list as mArray.
                    VideoAdapter searchAdapter = new VideoAdapter(ctx, mArray);
                    lv.setAdapter(searchAdapter);
                    lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    lv.setOnItemClickListener(videoClick);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected boolean canFit(int deviceIndependentPixels) {
        // Converts dp to pixels with the display density and compares the result to the screen
        // width. At density 2.0, 728dp becomes 1456px, so a 1440px-wide screen returns false.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deviceIndependentPixels, this.getResources().getDisplayMetrics());
        return this.getResources().getDisplayMetrics().widthPixels >= pixels;
    }

    /**
     * Only ad_source 1 adds a banner; every other value leaves the layout unchanged. The ad unit
     * id is element 1 of the configured parameters, so that array needs at least two entries.
     */
    public void setupBanner(int ad_source) {
        final RelativeLayout main_rl = (RelativeLayout) findViewById(R.id.main_rl);
        switch (ad_source) {
            case 1:
                AdView adView = new AdView(this);
                // An empty ad unit id means no banner is requested or added.
                if (!cfg.getAdConfigurations().getAdSourceParameters()[1].equals("")) {
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
                    // The request marks the device named by the banner_id string as a test device.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.banner_id)).build();
                    if ((adView.getAdSize() != null) || (adView.getAdUnitId() != null)) {
                        adView.loadAd(adRequest);
                    }
                    // The banner is centred and placed directly below the top bar inside main_rl.
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rlp.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
                    main_rl.addView(adView, rlp);
                } else {
                    adView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one Category per entry of jsonObject's "categories" array, keeping the JSON order,
     * then shows and loads the page at index.
     */
    public void setViewPager() {
        array = new ArrayList<Category>();

        try {
            // The array is fetched from jsonObject again on every pass. Its length sets the number
            // of pager pages.
            for (int i = 0; i < jsonObject.getJSONArray("categories").length(); i++) {
                JSONObject tObject;
                Category cObject;
                try {
                    tObject = jsonObject.getJSONArray("categories").getJSONObject(i);
                    // getString throws when a key is missing. The catch retries with an empty
                    // description, but title, thumbnail, Meter and the child array are still
                    // required there. A second failure escapes to the outer catch, which ends the
                    // loop and keeps only the pages built so far.
                    cObject = new Category(tObject.getString("title"), tObject.getString("description"), tObject.getString("thumbnail"), tObject.getString("Meter"));
                    // Passes the child count to the Category; its hasVideo() later decides whether
                    // a page lists videos or child categories.
                    cObject.controlVideos(tObject.getJSONArray("categories").length());
                } catch (JSONException e) {
                    // no description given for this category
                    tObject = jsonObject.getJSONArray("categories").getJSONObject(i);
                    cObject = new Category(tObject.getString("title"), "", tObject.getString("thumbnail"), tObject.getString("Meter"));
                    cObject.controlVideos(tObject.getJSONArray("categories").length());
                }

                // Only leaf categories (those with no child categories) get a video source. They
                // are checked in a fixed order: playlist, then channel, then keyword, then
                // Dailymotion, then manual. The first non-empty one wins.
                if (tObject.getJSONArray("categories").length() < 1) {
                    // loadFromPlaylist, loadFromChannel and loadFromKeyword are read with
                    // getString, so a leaf must carry all three keys, even empty, or the outer
                    // catch stops the loop. loadFromDailymotion is read with optString and may be
                    // absent.
                    if (!tObject.getString("loadFromPlaylist").equals("")) {
                        cObject.setVideoSource(Category.VIDEO_FROM_PLAYLIST);
                        cObject.setVideoSourceID(tObject.getString("loadFromPlaylist"));
                    } else if (!tObject.getString("loadFromChannel").equals("")) {
                        cObject.setVideoSource(Category.VIDEO_FROM_CHANNEL);
                        cObject.setVideoSourceID(tObject.getString("loadFromChannel"));
                    } else if (!tObject.getString("loadFromKeyword").equals("")) {
                        if (i == 0) {
                            apiTitle = tObject.getString("loadFromKeyword");
                        }
                        cObject.setVideoSource(Category.VIDEO_FROM_KEYWORD);
                        cObject.setVideoSourceID(tObject.getString("loadFromKeyword"));
                    } else if (!tObject.optString("loadFromDailymotion").equals("")) {
                        cObject.setVideoSource(Category.VIDEO_FROM_DM);
                        cObject.setVideoSourceID(tObject.getString("loadFromDailymotion"));
                    } else {
                        // A manual source sets no source id.
                        cObject.setVideoSource(Category.VIDEO_FROM_MANUAL);
                    }
                }
                // One keyword entry per page ("" where the page has none), so positions match.
                alApiTitle.add(tObject.optString("loadFromKeyword"));
                array.add(cObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter gets however many pages were built, which is fewer than the JSON holds if
        // parsing stopped early.
        mAdapter = new ImagePagerAdapter(ctx, array);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);
        // index must be below array.size(), or get throws IndexOutOfBoundsException.
        midbar_title_tv.setText(array.get(index).getTitle());
        // The two branches differ only in the description text and in setting currentVideoSource
        // and currentVideoSourceID, which must be set before updateListView(HAS_VIDEO) because the
        // loaders read them. onPageSelected repeats this logic, so changes must be made in both
        // places.
        if (array.get(index).hasVideo()) {
            apiTitle = alApiTitle.get(index);
            Log.e("result", "=====apiTitle==" + apiTitle);
            meterSearch = array.get(index).getMeter();
            // The previous page's rows are cleared and an empty adapter is shown before the load,
            // so stale videos never show under a new title. When videoArray points at mArray,
            // clearing either list clears both.
            mArray.clear();
            videoArray.clear();
            mAdapterSearch = new VideoAdapter(ctx, mArray);
            lv.setAdapter(mAdapterSearch);
            midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
            currentVideoSource = array.get(index).getVideoSource();
            currentVideoSourceID = array.get(index).getVideoSourceID();
            updateListView(HAS_VIDEO);
        } else {
            apiTitle = alApiTitle.get(index);
            Log.e("result", "=====apiTitle==" + apiTitle);
            meterSearch = array.get(index).getMeter();
            mArray.clear();
            videoArray.clear();
            mAdapterSearch = new VideoAdapter(ctx, mArray);
            lv.setAdapter(mAdapterSearch);
            midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasnovideo_text));
            updateListView(HAS_CATEGORY);
        }
    }

    /**
     * Categories of the pager pages, in JSON order; row n of the pager is array.get(n).
     */
    ArrayList<Category> array;

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Runs the same steps as the end of setViewPager, for the newly selected page.
     */
    @Override
    public void onPageSelected(int position) {
        midbar_title_tv.setText(array.get(position).getTitle());
        if (array.get(position).hasVideo()) {
            apiTitle = alApiTitle.get(position);
            meterSearch = array.get(position).getMeter();
            Log.e("result", "=====apiTitle==" + apiTitle);
            // Clears both lists and shows an empty adapter at once, so the old page's rows vanish
            // before the new load finishes.
            mArray.clear();
            videoArray.clear();
            mAdapterSearch = new VideoAdapter(ctx, mArray);
            lv.setAdapter(mAdapterSearch);
            midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
            // Source fields are set before updateListView, because the loader it starts reads
            // them.
            currentVideoSource = array.get(position).getVideoSource();
            currentVideoSourceID = array.get(position).getVideoSourceID();
            updateListView(HAS_VIDEO);
        } else {
            apiTitle = alApiTitle.get(position);
            meterSearch = array.get(position).getMeter();
            Log.e("result", "=====apiTitle==" + apiTitle);
            mArray.clear();
            videoArray.clear();
            mAdapterSearch = new VideoAdapter(ctx, mArray);
            lv.setAdapter(mAdapterSearch);
            // Category pages only change the description text; their list is built from the JSON
            // in updateListView.
            midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasnovideo_text));
            updateListView(HAS_CATEGORY);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextCategory_iv:
                // On the last page, getCurrentItem() + 1 equals array.size(). ViewPager clamps
                // items past the end to the last page, so the tap leaves the pager where it is.
                if (viewPager.getCurrentItem() < array.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.previousCategory_iv:
                // Going back stops at page 0.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
        }
    }

    private AsyncTask<String, String, String> loading;

    /**
     * x is HAS_VIDEO or HAS_CATEGORY. Any other value loads nothing.
     */
    public void updateListView(int x) {
        // A page change drops the load still running for the page before.
        if (loading != null) {
            // cancel(false) does not interrupt the request, but a cancelled AsyncTask never runs
            // onPostExecute, so the old page's results never reach the list.
            loading.cancel(false);
            // Hidden here because a cancelled task's onPostExecute, which would normally hide the
            // progress bar, does not run.
            pBar_ll.setVisibility(View.GONE);
        }
        if (x == HAS_VIDEO) {
            // Dailymotion sources go to getDailyMotionVideos and keyword sources to
            // getVideosSearch. Playlist, channel and any other source go to getVideos.
            if (currentVideoSource == Category.VIDEO_FROM_DM) {
                getDailyMotionVideos();
            } else if (currentVideoSource == Category.VIDEO_FROM_KEYWORD) {
                getVideosSearch(currentVideoSource);
            } else {
                getVideos(currentVideoSource);
            }
        } else if (x == HAS_CATEGORY) {
            // Child categories come straight from the JSON on the UI thread, with no network
            // request and no progress bar.
            ArrayList<Category> arrayTemp = new ArrayList<Category>();
            JSONObject tObject;
            try {
                // Reads the pager's current item rather than a passed position, so it relies on
                // the pager already showing the page being loaded.
                tObject = jsonObject.getJSONArray("categories").getJSONObject(viewPager.getCurrentItem());
                for (int i = 0; i < tObject.getJSONArray("categories").length(); i++) {
                    try {
                        JSONObject childObject = tObject.getJSONArray("categories").getJSONObject(i);
                        // Each key must be present, or that child is skipped by the outer catch.
                        Category cObject = new Category(childObject.getString("title"), childObject.getString("description"), childObject.getString("thumbnail"), childObject.getString("Meter"));
                        cObject.controlVideos(childObject.getJSONArray("categories").length());
                        arrayTemp.add(cObject);
                    } catch (JSONException e) {
                        // The retry drops only the description; a missing title, thumbnail, Meter
                        // or child array throws to the outer catch, which keeps the children added
                        // so far.
                        JSONObject childObject = tObject.getJSONArray("categories").getJSONObject(i);
                        Category cObject = new Category(childObject.getString("title"), "", childObject.getString("thumbnail"), childObject.getString("Meter"));
                        cObject.controlVideos(childObject.getJSONArray("categories").length());
                        arrayTemp.add(cObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter over the children built here. Tapping a row goes to categoryClick,
            // whose row position becomes the next screen's starting page.
            categoryAdapter = new OverlayCategoryAdapter(ctx, arrayTemp);
            Log.e("abc", " =======arrayTemp======== " + arrayTemp.size());
            categoryAdapter.notifyDataSetChanged();
            lv.setAdapter(categoryAdapter);
            lv.setOnItemClickListener(categoryClick);
        }
    }

    /**
     * Loads up to 50 YouTube videos for a channel or playlist. The paging counters are reset, and
     * the task is stored in loading so a page change can cancel it.
     */
    public void getVideos(final int videoSource) {
        startIndex = 0;
        offSet = 20;
        totalResult = 0;

        class HttpAsyncTask extends AsyncTask<String, String, String> {
            private JSONObject serverResponseJsonObject;
            private String url_start, url_end;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The list is emptied and the progress bar shown while the request runs.
                pBar_ll.setVisibility(View.VISIBLE);
                lv.setAdapter(null);

                // The URL is built as url_start + currentVideoSourceID + url_end. Channels use a
                // video search filtered by channel id; playlists use the playlist items endpoint.
                // Both ask for at most 50 results with the configured API key.
                if (videoSource == Category.VIDEO_FROM_CHANNEL) {
                    url_start = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=";
                    url_end = "&maxResults=50&type=video&key=" + cfg.getSystemParameters().getYoutubeAPIKey();
                } else if (videoSource == Category.VIDEO_FROM_PLAYLIST) {
                    url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
                    url_end = "&maxResults=50&key=" + cfg.getSystemParameters().getYoutubeAPIKey();
                } else if (videoSource == Category.VIDEO_FROM_DM) {
                    url_start = "http://gdata.youtube.com/feeds/api/playlists/";
                    url_end = "?v=2&alt=json";
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Stays null on any network error, which makes onPostExecute skip parsing.
                String result = null;
                CustomHttpClient mHttpClient = CustomHttpClient.getCustomHttpClient();
                // The source id is read when the task runs on the background thread, not when the
                // task is created.
                HttpGet mHttpGet = new HttpGet(url_start + currentVideoSourceID + url_end);
                InputStream inputStream = null;
                try {
                    HttpEntity mHttpResponse = mHttpClient.execute(mHttpGet).getEntity();
                    inputStream = mHttpResponse.getContent();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String bufferedStrChunk = null;
                    // readLine drops line breaks and the lines are joined directly, which keeps
                    // JSON intact.
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    bufferedReader.close();
                    inputStream.close();
                    result = stringBuilder.toString();
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d("result", String.valueOf(result));
                // On a null result the list keeps the null adapter set in onPreExecute, and only
                // the progress bar is hidden.
                if (result != null) {
                    // Cleared again on the UI thread just before refilling, so the list holds only
                    // this response.
                    mArray.clear();
                    videoArray.clear();
                    try {
                        serverResponseJsonObject = new JSONObject(result);
                        JSONArray videoList = serverResponseJsonObject.getJSONArray("items");
                        // A response without pageInfo.totalResults throws. The catch then abandons
                        // the whole response, and the list stays empty.
                        totalResult = serverResponseJsonObject.getJSONObject("pageInfo").getInt("totalResults");
                        for (int i = 0; i < videoList.length(); i++) {
                            JSONObject videoObject = videoList.getJSONObject(i);
                            // Entries titled "Deleted video" are left out, so row positions count
                            // only the videos kept.
                            if (!videoObject.getJSONObject("snippet").getString("title").equals("Deleted video")) {
                                // Playlist items carry the video id under snippet.resourceId,
                                // channel search results under id.videoId.
                                JSONObject resource = videoObject.optJSONObject("id") != null ? videoObject.getJSONObject("id") : videoObject.getJSONObject("snippet").getJSONObject("resourceId");
                                try {
                                    // A missing description sends the entry to the catch, which
                                    // adds it with an empty description instead of dropping it.
                                    videoObject.getJSONObject("snippet").getString("description");
                                    Video video = new Video(resource.getString("videoId"), videoObject.getJSONObject("snippet").getString("title"), videoObject.getJSONObject("snippet").getString("description"));
                                    mArray.add(video);
                                } catch (JSONException e) {
                                    Log.d("hata", e.getMessage());
                                    Video video = new Video(resource.getString("videoId"), videoObject.getJSONObject("snippet").getString("title"), "");
                                    mArray.add(video);
                                }
                                // videoArray now refers to mArray, so videoClick and the search
                                // watcher read the same rows the adapter shows.
                                videoArray = mArray;
                            }
                        }
                        Log.e("abc", " ======= mArray 1 ======= " + mArray.size());
                        VideoAdapter adapter = new VideoAdapter(ctx, mArray);

                        lv.setAdapter(adapter);
                        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        lv.setOnItemClickListener(videoClick);

                        // Only moves the paging counters as the user scrolls; it does not fetch
                        // anything by itself.
                        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {

                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                Log.d("firstvisible", String.valueOf(firstVisibleItem));
                                // With offSet 20, the first time the top visible row passes 20 the
                                // counters become startIndex 25 and offSet 45; the next step fires
                                // past row 45.
                                if (firstVisibleItem > offSet) {
                                    startIndex += 25;
                                    offSet += 25;
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The progress bar is hidden on every path, including a null result and a parse
                // failure.
                pBar_ll.setVisibility(View.GONE);
            }
        }
        loading = new HttpAsyncTask().execute();
    }

    /**
     * Runs a YouTube keyword search for the selected page. Its row count comes from meterSearch,
     * and the task is stored in loading so a page change can cancel it.
     */
    public void getVideosSearch(final int videoSource) {
        startIndex = 0;
        offSet = 20;
        totalResult = 0;
        class HttpAsyncTask extends AsyncTask<String, String, String> {
            private JSONObject serverResponseJsonObject;
            private String url_start, url_end;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pBar_ll.setVisibility(View.VISIBLE);
                lv.setAdapter(null);
                // Cleared on the UI thread, which also reads these lists while the request runs.
                mArray.clear();
                videoArray.clear();
                if (videoSource == Category.VIDEO_FROM_KEYWORD) {
                    // The full URL is held in url_start, and url_end is not used. The keyword
                    // passes through Uri.encode; meterSearch goes in as it stands.
                    url_start = "https://www.googleapis.com/youtube/v3/search?q=" + Uri.encode(apiTitle) + "&part=snippet&type=video&maxResults=" + meterSearch + "&key=" + cfg.getSystemParameters().getYoutubeAPIKey();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                String result = null;
                CustomHttpClient mHttpClient = CustomHttpClient.getCustomHttpClient();
                Log.e("abc", "==url=" + url_start);
                // The keyword is encoded in onPreExecute; spaces in the maxResults value are
                // encoded as %20 here.
                HttpGet mHttpGet = new HttpGet(url_start.replace(" ", "%20"));
                InputStream inputStream = null;
                try {
                    HttpEntity mHttpResponse = mHttpClient.execute(mHttpGet).getEntity();
                    inputStream = mHttpResponse.getContent();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String bufferedStrChunk = null;
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    bufferedReader.close();
                    inputStream.close();
                    result = stringBuilder.toString();
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e("result", "=======" + result);
                // As in getVideos, a null result leaves the list empty and only hides the progress
                // bar.
                if (result != null) {
                    mArray.clear();
                    videoArray.clear();
                    try {
                        serverResponseJsonObject = new JSONObject(result);
                        JSONArray videoList = serverResponseJsonObject.getJSONArray("items");
                        Log.e("result", "===entry====" + videoList);
                        for (int i = 0; i < videoList.length(); i++) {
                            JSONObject videoObject = videoList.getJSONObject(i);
                            if (!videoObject.getJSONObject("snippet").getString("title").equals("Deleted video")) {
                                try {
                                    videoObject.getJSONObject("snippet").getString("description");
                                    // Search results carry the video id under id.videoId. An entry
                                    // missing it throws out of both the try and the catch, ending
                                    // the loop at that entry.
                                    Video video = new Video(videoObject.getJSONObject("id").getString("videoId"), videoObject.getJSONObject("snippet").getString("title"), videoObject.getJSONObject("snippet").getString("description"));
                                    mArray.add(video);
                                } catch (JSONException e) {
                                    Log.d("hata", e.getMessage());
                                    Video video = new Video(videoObject.getJSONObject("id").getString("videoId"), videoObject.getJSONObject("snippet").getString("title"), "");
                                    mArray.add(video);
                                }
                                videoArray = mArray;
                            }
                        }

                        Log.e("abc", " ======= mArray 1 ======= " + mArray.size());
                        // mAdapterSearch is replaced, so it always refers to the adapter currently
                        // showing mArray.
                        mAdapterSearch = new VideoAdapter(ctx, mArray);
                        lv.setAdapter(mAdapterSearch);
                        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        lv.setOnItemClickListener(videoClick);
                        // This scroll listener only logs; keyword pages do not move the paging
                        // counters.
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
     * Appends one more page to the given list and refreshes the adapter in place, so the rows
     * already shown keep their positions.
     */
    public void addNewVideostoList(final ArrayList<Video> videoArray, final int type, final VideoAdapter adapter) {
        Log.d("startindex", String.valueOf(startIndex));
        Log.d("totalresult", String.valueOf(totalResult));
        class HttpAsyncTask extends AsyncTask<String, String, String> {
            private JSONObject serverResponseJsonObject;
            private String url_start, url_end;
            private ArrayList<Category> array = new ArrayList<Category>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pBar_ll.setVisibility(View.VISIBLE);

                // Only channel and playlist types build a URL; for any other type url_start stays
                // null.
                if (type == Category.VIDEO_FROM_CHANNEL) {
                    url_start = "https://www.googleapis.com/youtube/v3/search?channelId=";
                    url_end = "&maxResults=50&type=video&key=" + cfg.getSystemParameters().getYoutubeAPIKey();
                } else if (type == Category.VIDEO_FROM_PLAYLIST) {
                    url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
                    url_end = "&maxResults=50&key=" + cfg.getSystemParameters().getYoutubeAPIKey();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                String result = null;
                CustomHttpClient mHttpClient = CustomHttpClient.getCustomHttpClient();
                HttpGet mHttpGet = new HttpGet(url_start + currentVideoSourceID + url_end);
                InputStream inputStream = null;
                try {
                    HttpEntity mHttpResponse = mHttpClient.execute(mHttpGet).getEntity();
                    inputStream = mHttpResponse.getContent();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String bufferedStrChunk = null;
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    bufferedReader.close();
                    inputStream.close();
                    result = stringBuilder.toString();
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d("result", String.valueOf(result));
                if (result != null) {
                    try {
                        serverResponseJsonObject = new JSONObject(result);
                        // Expects a feed.entry array whose entries hold media$group with
                        // yt$videoid and media$description, each with a $t value. A missing key
                        // stops the loop at that entry and skips the refresh below, though the
                        // entries already appended stay in the list.
                        JSONArray videoList = serverResponseJsonObject.getJSONObject("feed").getJSONArray("entry");
                        for (int i = 0; i < videoList.length(); i++) {
                            JSONObject videoObject = videoList.getJSONObject(i);
                            JSONObject tempObject = videoObject.getJSONObject("media$group");
                            Video video = new Video(tempObject.getJSONObject("yt$videoid").getString("$t"), videoObject.getJSONObject("title").getString("$t"), tempObject.getJSONObject("media$description").getString("$t"));
                            videoArray.add(video);
                        }
                        // The field is repointed to the list passed in by the caller, which is
                        // also what the adapter displays, so after notifyDataSetChanged the click
                        // positions still line up with the rows.
                        SubCategoryActivity.this.videoArray = videoArray;
                        // Refreshes the caller's adapter in place rather than replacing it, so the
                        // scroll position is kept.
                        adapter.notifyDataSetChanged();
                        lv.setOnItemClickListener(videoClick);
                        // Reinstalls the same counter-moving listener used in getVideos.
                        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {

                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                Log.d("firstvisible", String.valueOf(firstVisibleItem));
                                if (firstVisibleItem > offSet) {
                                    startIndex += 25;
                                    offSet += 25;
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
     * Loads up to 100 videos of a Dailymotion playlist. The paging counters are reset and the task
     * is stored in loading so a page change can cancel it.
     */
    public void getDailyMotionVideos() {
        startIndex = 0;
        offSet = 20;
        totalResult = 0;

        class HttpAsyncTask extends AsyncTask<String, String, String> {
            private JSONObject serverResponseJsonObject;
            private String url_start, url_end;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pBar_ll.setVisibility(View.VISIBLE);
                lv.setAdapter(null);
                // The URL is the API base + currentVideoSourceID + "/videos?limit=100".
                url_start = "https://api.dailymotion.com/playlist/";
                url_end = "/videos?limit=100";
            }

            @Override
            protected String doInBackground(String... params) {
                String result = null;
                CustomHttpClient mHttpClient = CustomHttpClient.getCustomHttpClient();
                HttpGet mHttpGet = new HttpGet(url_start + currentVideoSourceID + url_end);
                InputStream inputStream = null;
                try {
                    HttpEntity mHttpResponse = mHttpClient.execute(mHttpGet).getEntity();
                    inputStream = mHttpResponse.getContent();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String bufferedStrChunk = null;
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }
                    bufferedReader.close();
                    inputStream.close();
                    result = stringBuilder.toString();
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d("result", String.valueOf(result));
                if (result != null) {
                    try {
                        // A local list that hides the mArray field. The field keeps whatever it
                        // held before, so the search watcher, which filters the field, does not
                        // see these rows.
                        ArrayList<Video> mArray = new ArrayList<Video>();
                        serverResponseJsonObject = new JSONObject(result);
                        JSONArray videoList = serverResponseJsonObject.getJSONArray("list");
                        for (int i = 0; i < videoList.length(); i++) {
                            JSONObject videoObject = videoList.getJSONObject(i);
                            try {
                                // The "channel" value is stored where other sources store a
                                // description. The catch repeats the same calls, so a missing id,
                                // title or channel throws again and ends parsing at that entry.
                                Video video = new Video(videoObject.getString("id"), videoObject.getString("title"), videoObject.getString("channel"));
                                // Marks each video as Dailymotion content.
                                video.setAsDMVideo();
                                mArray.add(video);
                            } catch (JSONException e) {
                                Log.d("hata", e.getMessage());
                                Video video = new Video(videoObject.getString("id"), videoObject.getString("title"), videoObject.getString("channel"));
                                video.setAsDMVideo();
                                mArray.add(video);
                            }
                            // Repointed on every pass to the same local list, so videoArray
                            // matches the adapter's rows once the loop ends.
                            videoArray = mArray;

                        }
                        Log.e("abc", " =========mArray22===== " + mArray.size());
                        VideoAdapter adapter = new VideoAdapter(ctx, mArray);
                        lv.setAdapter(adapter);
                        // Dailymotion rows use DMvideoClick, which opens the Dailymotion player
                        // rather than the YouTube one.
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
     * Opens this activity again one level down. The current page's JSON becomes the new root, and
     * the tapped row becomes its starting page: tapping row 1 on page 2 opens categories[2] at
     * index 1. This works because the rows were built in the same order as that page's child
     * array.
     */
    AdapterView.OnItemClickListener categoryClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                JSONObject tObject = jsonObject.getJSONArray("categories").getJSONObject(viewPager.getCurrentItem());
                Intent intent = new Intent(SubCategoryActivity.this, SubCategoryActivity.class);
                // Logs a category-click event carrying the title of the parent page, not the
                // tapped child.
                Utils.analyticsEvent(tracker, Utils.CATEGORIES, Utils.CATEGORY_CLICKED, tObject.getString("title"));
                intent.putExtra("jsonObject", tObject.toString());
                intent.putExtra("index", position);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the YouTube player for the tapped row. When an interstitial is configured, the player
     * opens from the ad listener, after the ad closes or fails to load; otherwise it opens at
     * once.
     */
    AdapterView.OnItemClickListener videoClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

            // A non-empty element 0 of the ad parameters turns the interstitial path on; the array
            // must have at least one entry.
            if (!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {
                MainActivity.getInstance().showInterstitial();
                // The listener is set on MainActivity's shared ad object, so it replaces any
                // listener set by an earlier click.
                MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        Log.d("clicked", "list" + String.valueOf(position));
                        Intent detail = new Intent(SubCategoryActivity.this, YoutubeVideoPlayerActivity.class);
                        // The row position is valid only while videoArray is
                        // the same list as the adapter's.
                        detail.putExtra("videoid", videoArray.get(position).getVideoID());
                        detail.putExtra("title", videoArray.get(position).getTitle());
                        Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
                        startActivity(detail);

                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {


                        Log.d("clicked", "list" + String.valueOf(position));
                        Intent detail = new Intent(SubCategoryActivity.this, YoutubeVideoPlayerActivity.class);
                        // Same navigation as the failed-load path, run once the shown ad is
                        // dismissed.
                        detail.putExtra("videoid", videoArray.get(position).getVideoID());
                        detail.putExtra("title", videoArray.get(position).getTitle());
                        Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
                        startActivity(detail);


                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });
            } else {
                Log.d("clicked", "list" + String.valueOf(position));
                Intent detail = new Intent(SubCategoryActivity.this, YoutubeVideoPlayerActivity.class);
                // Without an interstitial the player opens straight away, with the video id and
                // title from the row's position in videoArray.
                detail.putExtra("videoid", videoArray.get(position).getVideoID());
                detail.putExtra("title", videoArray.get(position).getTitle());
                Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
                startActivity(detail);
            }
        }
    };

    /**
     * Same ad-then-player flow as videoClick, but it reads mArraySearch, because search rows are
     * positioned within the filtered list.
     */
    AdapterView.OnItemClickListener videoClickSeach = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

            if (!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {

                MainActivity.getInstance().showInterstitial();
                MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        Log.d("clicked", "list" + String.valueOf(position));
                        Intent detail = new Intent(SubCategoryActivity.this, YoutubeVideoPlayerActivity.class);
                        // position is a row of the filtered list, so it matches mArraySearch only
                        // while the search text that built it is unchanged.
                        detail.putExtra("videoid", mArraySearch.get(position).getVideoID());
                        detail.putExtra("title", mArraySearch.get(position).getTitle());
                        Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, mArraySearch.get(position).getTitle());
                        startActivity(detail);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("clicked", "list" + String.valueOf(position));
                        Intent detail = new Intent(SubCategoryActivity.this, YoutubeVideoPlayerActivity.class);
                        detail.putExtra("videoid", mArraySearch.get(position).getVideoID());
                        detail.putExtra("title", mArraySearch.get(position).getTitle());
                        Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, mArraySearch.get(position).getTitle());
                        startActivity(detail);
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }
                });
            } else {
                Log.d("clicked", "list" + String.valueOf(position));
                Intent detail = new Intent(SubCategoryActivity.this, YoutubeVideoPlayerActivity.class);
                detail.putExtra("videoid", mArraySearch.get(position).getVideoID());
                detail.putExtra("title", mArraySearch.get(position).getTitle());
                Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, mArraySearch.get(position).getTitle());
                startActivity(detail);
            }
        }
    };

    /**
     * Same ad-then-player flow as videoClick, opening DailyMotionVideoPlayer with the id and title
     * taken from videoArray.
     */
    AdapterView.OnItemClickListener DMvideoClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

            if (!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {
                MainActivity.getInstance().showInterstitial();

                MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("clicked", "list" + String.valueOf(position));
                        Intent detail = new Intent(SubCategoryActivity.this, DailyMotionVideoPlayer.class);
                        detail.putExtra("videoid", videoArray.get(position).getVideoID());
                        detail.putExtra("title", videoArray.get(position).getTitle());
                        Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
                        startActivity(detail);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("clicked", "list" + String.valueOf(position));
                        Intent detail = new Intent(SubCategoryActivity.this, DailyMotionVideoPlayer.class);
                        detail.putExtra("videoid", videoArray.get(position).getVideoID());
                        detail.putExtra("title", videoArray.get(position).getTitle());
                        Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
                        startActivity(detail);

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }
                });
            } else {
                Log.d("clicked", "list" + String.valueOf(position));
                Intent detail = new Intent(SubCategoryActivity.this, DailyMotionVideoPlayer.class);
                detail.putExtra("videoid", videoArray.get(position).getVideoID());
                detail.putExtra("title", videoArray.get(position).getTitle());
                Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(position).getTitle());
                startActivity(detail);
            }
        }
    };

    /**
     * Reloads MainActivity's interstitial after the default back handling finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MainActivity.getInstance().reloadInterstitial();
    }

    /**
     * Its View parameter fits the form that layout onClick handlers need. It reloads the
     * interstitial, then finishes, just like the back key.
     */
    public void toBack(View v) {
        MainActivity.getInstance().reloadInterstitial();
        finish();
    }

    /**
     * Like the other to* handlers below, it only starts the named activity; this screen stays on
     * the back stack.
     */
    public void toFavourites(View v) {
        Intent i = new Intent(SubCategoryActivity.this, FavouriteVideosActivity.class);
        startActivity(i);
    }

    public void toUserGenerated(View v) {
        Intent i = new Intent(SubCategoryActivity.this, UserGeneratedContentActivity.class);
        startActivity(i);
    }

    public void toFeedback(View v) {
        Intent i = new Intent(SubCategoryActivity.this, FeedbackActivity.class);
        startActivity(i);
    }

    public void toRecommend(View v) {
        Intent i = new Intent(SubCategoryActivity.this, RecommendActivity.class);
        startActivity(i);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracking id and screen name are set before the app view is sent, so the hit carries
        // both; title may be null if parsing failed.
        tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
        tracker.set("&cd", title);
        tracker.send(MapBuilder.createAppView().build());
        // Paired with activityStop in onStop, so the tracker sees this screen's visible span.
        tracker.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        tracker.activityStop(this);
    }

    /**
     * Each disabled feature hides its button inside the bottom menu; enabled ones keep their
     * layout visibility.
     */
    public void setUpNavMenuUI() {
        View bottom_rl = findViewById(R.id.menu_rl);
        if (!cfg.getFeatureConfigurations().isFavoritesEnabled())
            bottom_rl.findViewById(R.id.favourites_btn_iv).setVisibility(View.GONE);
        if (!cfg.getFeatureConfigurations().isRecommendationEnabled())
            bottom_rl.findViewById(R.id.share_btn_iv).setVisibility(View.GONE);
        if (!cfg.getFeatureConfigurations().isCustomVideosEnabled())
            bottom_rl.findViewById(R.id.add_btn_iv).setVisibility(View.GONE);
        if (!cfg.getFeatureConfigurations().isContactEnabled())
            bottom_rl.findViewById(R.id.feedback_btn_iv).setVisibility(View.GONE);

    }

    /**
     * Despite its name, it shows the dialog built in availAlert and does not go to a home screen.
     */
    public void toHome(View view) {
        availAlert();
    }

    /**
     * A two-button dialog: yes opens the developer_link string with ACTION_VIEW, and both buttons
     * dismiss the dialog.
     */
    private void availAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.more_alert);
        Button ok = (Button) dialog.findViewById(R.id.btnYes);
        Button cancel = (Button) dialog.findViewById(R.id.btnNo);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is opened before the dismiss, so the dialog closes as the new activity
                // starts.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_link))));
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
