/*
 * Lists the favourite videos stored in the local database and opens the chosen one in a player.
 * onCreate reads the favourites once into mVideoArray for the adapter, optionally adds a banner,
 * and asks MainActivity to reload its interstitial so one is ready for row taps. A tap either
 * shows that interstitial and launches the player once the ad closes or fails to load, or, when no
 * interstitial is configured, launches at once. Source 0 goes to YoutubeVideoPlayerActivity and
 * any other source goes to DailyMotionVideoPlayer. onStart and onStop report the screen to
 * analytics.
 */
package com.solmenix.newmashupsongs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.solmenix.newmashupsongs.adapters.FavouriteVideoAdapter;
import com.solmenix.newmashupsongs.database.Database;
import com.solmenix.newmashupsongs.models.Configurations;
import com.solmenix.newmashupsongs.models.Video;
import com.solmenix.newmashupsongs.utils.Utils;
import com.startapp.android.publish.StartAppAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FavouriteVideosActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv;
	private Database db;
	public Context ctx = FavouriteVideosActivity.this;
	/**
	 * Starts empty; it is replaced by the database result in onCreate and again on every row tap.
	 */
	public ArrayList<Video> mVideoArray = new ArrayList<Video>();
	private StartAppAd startAppAd = new StartAppAd(this);
	private MMAdView adView;
	public EasyTracker tracker;
	private MMInterstitial interstitial;

	public Configurations cfg;
	public int mAdSource;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		cfg = new Configurations(this);

		db = new Database(ctx);

		setContentView(R.layout.activity_favouritevideos);

		// A banner needs both the global ad flag and the mid-banner flag; the configured source
		// then picks the network in setupBanner.
		if (cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isMidBannerAdEnabled()) {
			setupBanner(cfg.getAdConfigurations().getAdSource());
		}

		// Relies on MainActivity having set its singleton instance; onItemClick later shows this
		// same interstitial.
		MainActivity.getInstance().reloadInterstitial();

		lv = (ListView) findViewById(R.id.listView);

		tracker = EasyTracker.getInstance(ctx);
		setUpNavMenuUI();

		mVideoArray = db.getFavouriteVideos();
		// The adapter receives this same list object and the tracker.
		FavouriteVideoAdapter adapter = new FavouriteVideoAdapter(ctx, mVideoArray,tracker);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

	}

	/**
	 * Hashes the string's bytes, taken in the platform default charset, with MD5 and returns 32
	 * lowercase hex digits, two per byte. If MD5 is unavailable, it prints the stack trace and
	 * returns an empty string.
	 */
	public String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns the signed byte into 0..255: byte -1 gives "ff" instead
				// of "ffffffff", and byte 10 gives "a", which the loop pads to "0a".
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

	/**
	 * Converts the ad width from dp to pixels and compares it with the screen width; 480 dp at
	 * density 2.0 is 960 px, which fits a 1080 px screen.
	 */
	protected boolean canFit(int adWidth) {
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, getResources()
				.getDisplayMetrics());
		return getResources().getDisplayMetrics().widthPixels >= width;
	}

	/**
	 * Only source 1 is handled; any other value adds no banner.
	 */
	public void setupBanner(int source) {

		final RelativeLayout topRL = (RelativeLayout) findViewById(R.id.main_rl);

		switch (source) {
		/* GOOGLE ADS */
		case 1:

			final AdView adView = new AdView(this);

			// An empty ad unit id at index 1 skips the request, and the view is hidden without
			// ever being added to the layout.
			if (!cfg.getAdConfigurations().getAdSourceParameters()[1].equals("")) {
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);

				AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.banner_id)).build();

				if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
					adView.loadAd(adRequest);
				}
				RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Centred horizontally and placed directly below the top bar.
				adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				adParams.addRule(RelativeLayout.BELOW, R.id.topBar_rl);

				topRL.addView(adView, adParams);

			} else {
				adView.setVisibility(View.GONE);
			}
			break;

		}

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Left empty, so the favourites button does nothing on this screen.
	 */
	public void toFavourites(View v) {
	}

	public void toBack(View v) {
		finish();
	}

	public void toUserGenerated(View v) {

		Intent intent = new Intent(this, UserGeneratedContentActivity.class);
		startActivity(intent);

	}

	public void toFeedback(View v) {

		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);

	}

	public void toRecommend(View v) {

		Intent intent = new Intent(this, RecommendActivity.class);
		startActivity(intent);
	}

	/**
	 * position is the tapped row index. The list is re-read from the database before use, so the
	 * index is looked up in the current database order; that order must still match the adapter's
	 * rows, or get(position) can pick another video or throw.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

		// A non-empty value at index 0 of the ad source parameters selects the interstitial path;
		// an empty one opens the video straight away.
		if (!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {
			MainActivity.getInstance().showInterstitial();
			// Each tap sets a new listener on the shared interstitial, replacing the previous one,
			// so the video that opens is the one from the latest tap.
			MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					// After the ad closes, the favourites are reloaded, the click is logged with
					// the video title as its label, and then the player opens.
					mVideoArray = db.getFavouriteVideos();
					Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_CLICKED,
							mVideoArray.get(position).getTitle());

					// Source 0 goes to YoutubeVideoPlayerActivity and any other value to
					// DailyMotionVideoPlayer; both receive the videoid and title extras that
					// DailyMotionVideoPlayer reads in onCreate.
					if (mVideoArray.get(position).getVideoSource() == 0) {
						Intent intent = new Intent(FavouriteVideosActivity.this, YoutubeVideoPlayerActivity.class);
						intent.putExtra("videoid", mVideoArray.get(position).getVideoID());
						intent.putExtra("title", mVideoArray.get(position).getTitle());
						startActivity(intent);
					} else {
						Intent intent = new Intent(FavouriteVideosActivity.this, DailyMotionVideoPlayer.class);
						intent.putExtra("videoid", mVideoArray.get(position).getVideoID());
						intent.putExtra("title", mVideoArray.get(position).getTitle());
						startActivity(intent);
					}

				}

				// Loading alone opens nothing; the video opens only when the ad closes or fails to
				// load.
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// A failed load opens the video immediately, so the tap is not lost.
					mVideoArray = db.getFavouriteVideos();
					Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_CLICKED,
							mVideoArray.get(position).getTitle());

					if (mVideoArray.get(position).getVideoSource() == 0) {
						Intent intent = new Intent(FavouriteVideosActivity.this, YoutubeVideoPlayerActivity.class);
						intent.putExtra("videoid", mVideoArray.get(position).getVideoID());
						intent.putExtra("title", mVideoArray.get(position).getTitle());
						startActivity(intent);
					} else {
						Intent intent = new Intent(FavouriteVideosActivity.this, DailyMotionVideoPlayer.class);
						intent.putExtra("videoid", mVideoArray.get(position).getVideoID());
						intent.putExtra("title", mVideoArray.get(position).getTitle());
						startActivity(intent);
					}

				}
			});
		} else {
			// Same lookup, logging and player choice as the ad callbacks, but run at once.
			mVideoArray = db.getFavouriteVideos();
			Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_CLICKED, mVideoArray.get(position)
					.getTitle());
			if (mVideoArray.get(position).getVideoSource() == 0) {
				Intent intent = new Intent(this, YoutubeVideoPlayerActivity.class);
				intent.putExtra("videoid", mVideoArray.get(position).getVideoID());
				intent.putExtra("title", mVideoArray.get(position).getTitle());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, DailyMotionVideoPlayer.class);
				intent.putExtra("videoid", mVideoArray.get(position).getVideoID());
				intent.putExtra("title", mVideoArray.get(position).getTitle());
				startActivity(intent);
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		// A fixed screen name, unlike the player screen, which uses the video title.
		tracker.set("&cd", "FAVOURITE VIDEOS SCREEN");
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
	 * Each disabled feature hides its menu button with GONE; the four checks are independent.
	 */
	public void setUpNavMenuUI() {
		if (!cfg.getFeatureConfigurations().isFavoritesEnabled()) {
			View menu_rl = findViewById(R.id.menu_rl);
			menu_rl.findViewById(R.id.favourites_btn_iv).setVisibility(View.GONE);

		}

		if (!cfg.getFeatureConfigurations().isRecommendationEnabled()) {
			View menu_rl = findViewById(R.id.menu_rl);
			menu_rl.findViewById(R.id.share_btn_iv).setVisibility(View.GONE);

		}

		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
			View menu_rl = findViewById(R.id.menu_rl);
			menu_rl.findViewById(R.id.add_btn_iv).setVisibility(View.GONE);
		}

		if (!cfg.getFeatureConfigurations().isContactEnabled()) {
			View menu_rl = findViewById(R.id.menu_rl);
			menu_rl.findViewById(R.id.feedback_btn_iv).setVisibility(View.GONE);
		}

	}

	public void toHome(View w) {
		availAlert();

	}

	/**
	 * Yes opens the developer_link resource with ACTION_VIEW and then dismisses the dialog; No
	 * only dismisses it.
	 */
	private void availAlert() {
		final Dialog dialog = new Dialog(this);

		dialog.setContentView(R.layout.more_alert);
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_link)));
				startActivity(browserIntent);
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
