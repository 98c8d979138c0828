/*
 * Lists the videos stored as favourites in the local Database and opens the chosen one in a
 * player. onCreate may add a banner, asks MainActivity's shared instance to reload its
 * interstitial, fills the ListView from db.getFavouriteVideos, and picks a banner size from the
 * screen width. A row tap either opens the player at once or, when an interstitial unit id is
 * configured, shows MainActivity's interstitial and opens the player from that ad's listener once
 * the ad closes or fails to load. Videos with source 0 go to YoutubeVideoPlayerActivity and all
 * others to DailyMotionVideoPlayer, each with videoid and title extras.
 */
package com.zalrezo.learnmagictricks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.zalrezo.learnmagictricks.adapters.FavouriteVideoAdapter;
import com.zalrezo.learnmagictricks.database.Database;
import com.zalrezo.learnmagictricks.models.Configurations;
import com.zalrezo.learnmagictricks.models.Video;
import com.zalrezo.learnmagictricks.utils.Utils;
import com.startapp.android.publish.StartAppAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FavouriteVideosActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private MMAdView adView;
	private MMInterstitial interstitial;
	public EasyTracker tracker;
	private ListView lv;
	public Context ctx = this;
	/**
	 * This list is re-read from the database on every tap, so the tapped position is looked up in
	 * the current favourites rather than in the list handed to the adapter.
	 */
	public ArrayList<Video> mVideoArray = new ArrayList<Video>();
	private StartAppAd startAppAd = new StartAppAd(this);
	private Database db;
	public Configurations cfg;
	public int mAdSource;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cfg = new Configurations(this);
		db = new Database(ctx);
		setContentView(R.layout.activity_favouritevideos);
		// A banner needs both flags to be true, and setupBanner then acts only for ad source 1.
		if (cfg.getAdConfigurations().isAdEnabled()) {
			if (cfg.getAdConfigurations().isMidBannerAdEnabled()) {
				setupBanner(cfg.getAdConfigurations().getAdSource());
			}
		}
		// This needs MainActivity's shared instance to exist when this screen opens.
		MainActivity.getInstance().reloadInterstitial();
		lv = (ListView) findViewById(R.id.listView);
		tracker = EasyTracker.getInstance(ctx);
		setUpNavMenuUI();
		mVideoArray = db.getFavouriteVideos();
		FavouriteVideoAdapter adapter = new FavouriteVideoAdapter(ctx,
				mVideoArray, tracker);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		// Determine ad size
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
	 * charset, or an empty string if MD5 is unavailable.
	 */
	public String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Each byte is masked to 0..255 and left-padded to two digits, so 0x0A becomes 0a
				// rather than a, and every byte contributes exactly two characters.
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
	 * This uses the same dp-to-pixel test as the player screen; for example, 480 dp at density 1.5
	 * needs 720 px.
	 */
	protected boolean canFit(int width) {
		int desiredWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, width, getResources()
						.getDisplayMetrics());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.widthPixels >= desiredWidth;
	}

	public void setupBanner(int adSource) {
		RelativeLayout main = (RelativeLayout) findViewById(R.id.main_rl);
		switch (adSource) {
		case 1:
			AdView adView = new AdView(this);
			// An empty unit id at index 1 means no banner: the view is built but never added to
			// the layout.
			if (!cfg.getAdConfigurations().getAdSourceParameters()[1].equals("")) {
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(cfg.getAdConfigurations()
						.getAdSourceParameters()[1]);

				AdRequest adRequest = new AdRequest.Builder().addTestDevice(
						getString(R.string.banner_id)).build();
				if (adView.getAdSize() != null || adView.getAdUnitId() != null)
					adView.loadAd(adRequest);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
				main.addView(adView, params);
			} else {
				adView.setVisibility(View.GONE);
			}
			break;
		default:

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
		}
	}

	public void toBack(View view) {
		finish();
	}

	public void toUserGenerated(View view) {
		Intent intent = new Intent(FavouriteVideosActivity.this,
				UserGeneratedContentActivity.class);
		startActivity(intent);

	}

	public void toFeedback(View view) {
		Intent intent = new Intent(FavouriteVideosActivity.this,
				FeedbackActivity.class);
		startActivity(intent);

	}

	public void toRecommend(View view) {
		Intent intent = new Intent(FavouriteVideosActivity.this,
				RecommendActivity.class);
		startActivity(intent);

	}

	public void toFavourites(View view) {// do nothing on fav click if already
											// in fav
	}

	@Override
	public void onStart() {
		super.onStart();
		tracker.set("&tid", cfg.getSystemParameters()
				.getAnalyticsId());
		// Screen views here use a fixed name rather than a video title.
		tracker.set("&cd", "FAVOURITE VIDEOS SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, final int position,
			long arg3) {
		// Index 0 of the ad source parameters is treated as the interstitial unit id. When it is
		// empty, the tap opens the player directly with no ad.
		if (!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {
			MainActivity.getInstance().showInterstitial();

			// The listener is set on the interstitial held by MainActivity, and this setter
			// replaces whatever listener was set before, so the most recently tapped position is
			// the one opened when the ad finishes.
			MainActivity.getInstance().getAdIntance()
					.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							// position is captured as final, but the favourites are re-read after
							// the ad. It must still be a valid index into the new list, or get
							// throws IndexOutOfBoundsException.
							mVideoArray = db.getFavouriteVideos();
							Utils.analyticsEvent(tracker,
									Utils.FAVOURITE_VIDEOS,
									Utils.VIDEO_CLICKED,
									mVideoArray.get(position).getTitle());

							// A video source of 0 selects YoutubeVideoPlayerActivity; any other
							// value goes to DailyMotionVideoPlayer.
							if (mVideoArray.get(position).getVideoSource() == 0) {
								Intent intent = new Intent(
										FavouriteVideosActivity.this,
										YoutubeVideoPlayerActivity.class);
								intent.putExtra("videoid",
										mVideoArray.get(position).getVideoID());
								intent.putExtra("title",
										mVideoArray.get(position).getTitle());
								startActivity(intent);
							} else {
								Intent intent = new Intent(
										FavouriteVideosActivity.this,
										DailyMotionVideoPlayer.class);
								intent.putExtra("videoid",
										mVideoArray.get(position).getVideoID());
								intent.putExtra("title",
										mVideoArray.get(position).getTitle());
								startActivity(intent);
							}

						}

						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
							mVideoArray = db.getFavouriteVideos();
							Utils.analyticsEvent(tracker,
									Utils.FAVOURITE_VIDEOS,
									Utils.VIDEO_CLICKED,
									mVideoArray.get(position).getTitle());
							if (mVideoArray.get(position).getVideoSource() == 0) {
								Intent intent = new Intent(
										FavouriteVideosActivity.this,
										YoutubeVideoPlayerActivity.class);
								intent.putExtra("videoid",
										mVideoArray.get(position).getVideoID());
								intent.putExtra("title",
										mVideoArray.get(position).getTitle());
								startActivity(intent);
							} else {
								Intent intent = new Intent(
										FavouriteVideosActivity.this,
										DailyMotionVideoPlayer.class);
								intent.putExtra("videoid",
										mVideoArray.get(position).getVideoID());
								intent.putExtra("title",
										mVideoArray.get(position).getTitle());
								startActivity(intent);
							}
						}
					});
		} else {
			// With no interstitial configured, the same re-read, analytics event and routing run
			// at once.
			mVideoArray = db.getFavouriteVideos();
			// Each open logs an event with category favourite_videos and action video_clicked,
			// labelled with the video title.
			Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS,
					Utils.VIDEO_CLICKED, mVideoArray.get(position).getTitle());

			if (mVideoArray.get(position).getVideoSource() == 0) {
				Intent intent = new Intent(FavouriteVideosActivity.this,
						YoutubeVideoPlayerActivity.class);
				intent.putExtra("videoid", mVideoArray.get(position)
						.getVideoID());
				intent.putExtra("title", mVideoArray.get(position).getTitle());
				startActivity(intent);
			} else {
				Intent intent = new Intent(FavouriteVideosActivity.this,
						DailyMotionVideoPlayer.class);
				intent.putExtra("videoid", mVideoArray.get(position)
						.getVideoID());
				intent.putExtra("title", mVideoArray.get(position).getTitle());
				startActivity(intent);
			}
		}
	}

	public void setUpNavMenuUI() {
		// Each disabled feature hides its menu button with GONE; enabled ones keep the layout's
		// visibility.
		if (!cfg.getFeatureConfigurations().isFavoritesEnabled()) {
			View menuView = findViewById(R.id.menu_rl);
			menuView.findViewById(R.id.favourites_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isRecommendationEnabled()) {
			View menuView = findViewById(R.id.menu_rl);
			menuView.findViewById(R.id.share_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
			View menuView = findViewById(R.id.menu_rl);
			menuView.findViewById(R.id.add_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isContactEnabled()) {
			View menuView = findViewById(R.id.menu_rl);
			menuView.findViewById(R.id.feedback_btn_iv).setVisibility(View.GONE);
		}
	}

	public void toHome(View view) {

		availAlert();
	}
	private void availAlert() {
		// Yes opens developer_link in a browser and dismisses the dialog; No only dismisses it.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.more_alert);

		Button dialogButtonYes = (Button) dialog.findViewById(R.id.btnYes);
		Button dialogButtonNo = (Button) dialog.findViewById(R.id.btnNo);
		dialogButtonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open the developer page, then close dialog
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW, 
						Uri.parse(getString(R.string.developer_link)));
				startActivity(browserIntent);
				dialog.dismiss();
			}
		});
		dialogButtonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close dialog
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
