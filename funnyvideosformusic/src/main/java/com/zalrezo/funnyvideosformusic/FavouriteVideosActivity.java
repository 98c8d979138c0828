/*
 * Lists the user's favourite videos from the local Database and, on a tap, opens the chosen video
 * in the YouTube or DailyMotion player, sometimes after an interstitial ad. onCreate adds a banner
 * when the ad configuration allows it, asks MainActivity to reload its interstitial, hides
 * disabled menu icons and binds the list to a FavouriteVideoAdapter. onItemClick either opens the
 * player at once or leaves that to the interstitial's listener, which starts the player only after
 * the ad closes or fails to load. onStart and onStop report this screen to analytics, and the to*
 * methods move between screens.
 */
package com.zalrezo.funnyvideosformusic;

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
import com.zalrezo.funnyvideosformusic.adapters.FavouriteVideoAdapter;
import com.zalrezo.funnyvideosformusic.database.Database;
import com.zalrezo.funnyvideosformusic.models.Configurations;
import com.zalrezo.funnyvideosformusic.models.Video;
import com.zalrezo.funnyvideosformusic.utils.Utils;
import com.startapp.android.publish.StartAppAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FavouriteVideosActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv;
	private Database db;
	public Context ctx = this;
	/**
	 * Filled in onCreate and filled again on each tap from db.getFavouriteVideos(), so a tap reads
	 * the list as it is currently stored.
	 */
	public ArrayList<Video> mVideoArray = new ArrayList<Video>();
	public EasyTracker tracker;
	public Configurations cfg;

	private MMAdView adView;
	private MMInterstitial interstitial;
	public int mAdSource;

	private static final int BANNER_AD_WIDTH = 320;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cfg = new Configurations(this);

		db = new Database(ctx);
		setContentView(R.layout.activity_favouritevideos);

		// A banner needs both the global ad flag and the mid-banner flag. The configured ad source
		// number is passed as the placement type, so only source 1 gives a banner.
		if (cfg.getAdConfigurations().isAdEnabled()) {
			if (cfg.getAdConfigurations().isMidBannerAdEnabled()) {
				setupBanner(cfg.getAdConfigurations().getAdSource());
			}
		}
		// Needs a live MainActivity instance; the interstitial reloaded here is the one
		// onItemClick later shows.
		MainActivity.getInstance().reloadInterstitial();

		lv = (ListView) findViewById(R.id.listView);
		tracker = EasyTracker.getInstance(ctx);

		setUpNavMenuUI();

		mVideoArray = db.getFavouriteVideos();
		// The adapter gets the tracker along with the context and the list.
		FavouriteVideoAdapter adapter = new FavouriteVideoAdapter(ctx, mVideoArray, tracker);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		// Picks the widest of 728x90 and 480x60 whose width in pixels fits the screen, and
		// otherwise keeps the 320x50 default.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

	}

	/**
	 * Returns the lowercase hex MD5 of s's bytes in the platform default charset: 32 characters
	 * for the 16-byte digest, or an empty string if MD5 is unavailable.
	 */
	public String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// 0xFF & turns the signed byte into 0..255, and the loop pads it to two digits:
				// byte -1 gives "ff", and byte 10 gives "a", padded to "0a".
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

	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;

	/**
	 * Converts the ad width from dp to pixels and compares it with the screen width; for example,
	 * 480 dp at density 1.5 is 720 px, which fits a 720-px screen because equal widths count.
	 */
	protected boolean canFit(int adWidth) {
		int adWidthPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, adWidth, getResources()
						.getDisplayMetrics());

		int screenWidthPixels = getResources().getDisplayMetrics().widthPixels;
		if (screenWidthPixels >= adWidthPixels) {
			return true;
		} else {
			return false;
		}
	}

	public void setupBanner(int placementType) {
		RelativeLayout layout = (RelativeLayout) FavouriteVideosActivity.this
				.findViewById(R.id.main_rl);
		switch (placementType) {
		case 1: {
			AdView adView = new AdView(this);

			// When the unit id parameter is an empty string, the AdView is hidden and never added
			// to the layout.
			if (!cfg.getAdConfigurations().getAdSourceParameters()[1]
					.equals("")) {
				adView.setAdSize(AdSize.SMART_BANNER);

				adView.setAdUnitId(cfg.getAdConfigurations()
						.getAdSourceParameters()[1]);

				// The banner_id string is registered as a test device for this request.
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(getString(R.string.banner_id)).build();

				if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
					adView.loadAd(adRequest);
				}

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				// Centres the banner horizontally, directly below the top bar inside main_rl.
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
				layout.addView(adView, layoutParams);
			} else {
				adView.setVisibility(View.GONE);
			}

		}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	public void toBack(View v) {
		finish();
	}

	public void toUserGenerated(View v) {
		Intent i = new Intent(this, UserGeneratedContentActivity.class);
		startActivity(i);
	}

	public void toFeedback(View v) {
		Intent i = new Intent(this, FeedbackActivity.class);
		startActivity(i);
	}

	public void toRecommend(View v) {
		Intent i = new Intent(this, RecommendActivity.class);
		startActivity(i);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long arg3) {

		// An empty first ad source parameter skips the interstitial and opens the player right
		// away; otherwise the ad listener below opens it.
		if (cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {
			mVideoArray = db.getFavouriteVideos();
			Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS,
					Utils.VIDEO_CLICKED, mVideoArray.get(position).getTitle());
			// Video source 0 opens the YouTube player and any other value opens the DailyMotion
			// player; both get the "videoid" and "title" extras that DailyMotionVideoPlayer reads
			// in onCreate.
			if (mVideoArray.get(position).getVideoSource() == 0) {

				Intent i = new Intent(this, YoutubeVideoPlayerActivity.class);
				i.putExtra("videoid", mVideoArray.get(position).getVideoID());
				i.putExtra("title", mVideoArray.get(position).getTitle());
				startActivity(i);

			} else {

				Intent i = new Intent(this, DailyMotionVideoPlayer.class);
				i.putExtra("videoid", mVideoArray.get(position).getVideoID());
				i.putExtra("title", mVideoArray.get(position).getTitle());
				startActivity(i);
			}
		} else {
			// Shows MainActivity's interstitial and then attaches a listener that opens the player
			// from onAdClosed or onAdFailedToLoad. Both use the same source choice as the direct
			// path.
			MainActivity.getInstance().showInterstitial();
			MainActivity.getInstance().getAdIntance()
					.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {

							// Reads the favourites again, so position refers to the stored list as
							// it is when the ad closes.
							mVideoArray = db.getFavouriteVideos();
							Utils.analyticsEvent(tracker,
									Utils.FAVOURITE_VIDEOS,
									Utils.VIDEO_CLICKED, mVideoArray
											.get(position).getTitle());
							if (mVideoArray.get(position).getVideoSource() == 0) {

								Intent i = new Intent(
										FavouriteVideosActivity.this,
										YoutubeVideoPlayerActivity.class);
								i.putExtra("videoid",
										mVideoArray.get(position).getVideoID());
								i.putExtra("title", mVideoArray.get(position)
										.getTitle());
								startActivity(i);

							} else {

								Intent i = new Intent(
										FavouriteVideosActivity.this,
										DailyMotionVideoPlayer.class);
								i.putExtra("videoid",
										mVideoArray.get(position).getVideoID());
								i.putExtra("title", mVideoArray.get(position)
										.getTitle());
								startActivity(i);
							}
						}

						@Override
						public void onAdLoaded() {

							// A load alone does not open anything; the player starts only when the
							// ad is closed or fails.
							super.onAdLoaded();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {

							// A failed load still opens the chosen video, so the tap is not lost.
							super.onAdFailedToLoad(errorCode);
							mVideoArray = db.getFavouriteVideos();
							Utils.analyticsEvent(tracker,
									Utils.FAVOURITE_VIDEOS,
									Utils.VIDEO_CLICKED, mVideoArray
											.get(position).getTitle());
							if (mVideoArray.get(position).getVideoSource() == 0) {

								Intent i = new Intent(
										FavouriteVideosActivity.this,
										YoutubeVideoPlayerActivity.class);
								i.putExtra("videoid",
										mVideoArray.get(position).getVideoID());
								i.putExtra("title", mVideoArray.get(position)
										.getTitle());
								startActivity(i);

							} else {

								Intent i = new Intent(
										FavouriteVideosActivity.this,
										DailyMotionVideoPlayer.class);
								i.putExtra("videoid",
										mVideoArray.get(position).getVideoID());
								i.putExtra("title", mVideoArray.get(position)
										.getTitle());
								startActivity(i);
							}
						}
					});

		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// Sets the tracking id and a fixed screen name before sending the app view, then opens the
		// activity session that onStop closes.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "FAVOURITE VIDEOS SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}

	/**
	 * Does nothing on this screen, since it already shows the favourites list.
	 */
	public void toFavourites(View v) {
	}

	/**
	 * Hides the menu icon of each feature the feature configuration turns off; the lookups need
	 * menu_rl and all four icon ids to be present in this layout.
	 */
	public void setUpNavMenuUI() {
		if (!cfg.getFeatureConfigurations().isFavoritesEnabled()) {
			findViewById(R.id.menu_rl).findViewById(
					R.id.favourites_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isRecommendationEnabled()) {
			findViewById(R.id.menu_rl).findViewById(
					R.id.share_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
			findViewById(R.id.menu_rl).findViewById(
					R.id.add_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isContactEnabled()) {
			findViewById(R.id.menu_rl).findViewById(
					R.id.feedback_btn_iv).setVisibility(View.GONE);
		}
	}

	public void toHome(View v) {
		availAlert();
	}

	/**
	 * Builds a new more_alert dialog on each call. Yes opens the developer_link string with
	 * ACTION_VIEW and then dismisses the dialog; No only dismisses it.
	 */
	private void availAlert() {
		// custom dialog
		final Dialog dialog = new Dialog(FavouriteVideosActivity.this);
		dialog.setContentView(R.layout.more_alert);
		Button dialogBtnYes = (Button) dialog.findViewById(R.id.btnYes);
		Button dialogBtnNo = (Button) dialog.findViewById(R.id.btnNo);

		dialogBtnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(FavouriteVideosActivity.this
								.getString(R.string.developer_link))));
				dialog.dismiss();
			}
		});

		dialogBtnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
