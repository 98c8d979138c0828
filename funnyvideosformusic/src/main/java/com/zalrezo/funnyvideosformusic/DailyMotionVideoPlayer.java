/*
 * Plays one video, named by the "videoid" and "title" extras of the launching intent, in a
 * DMWebVideoView, and passes the activity's pause, resume and back-press events on to that view.
 * onCreate loads the Configurations, shows the title, hides disabled menu icons and picks a banner
 * size from the screen width. onStart then reports the screen to analytics, using the title as the
 * screen name. The to* methods open the app's other screens, and toHome offers a dialog that can
 * open the developer link.
 */
package com.zalrezo.funnyvideosformusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.zalrezo.funnyvideosformusic.models.Configurations;
import com.zalrezo.funnyvideosformusic.utils.DMWebVideoView;
import com.startapp.android.publish.StartAppAd;

public class DailyMotionVideoPlayer extends Activity implements View.OnClickListener {

	/**
	 * Both are set once in onCreate from the intent extras; VIDEO_TITLE is reused in onStart as
	 * the analytics screen name, which works because onCreate always runs before onStart.
	 */
	public String VIDEO_ID, VIDEO_TITLE;
	public TextView title_tv;
	public Configurations cfg;
	public Context ctx = this;
	public EasyTracker tracker;
	public int mAdSource;
	private MMAdView adView;
	private MMInterstitial interstitial;

	/**
	 * Ad sizes in dp; onCreate uses canFit to pick the widest width/height pair whose width fits
	 * the screen.
	 */
	private static final int BANNER_AD_WIDTH = 320;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private InterstitialAd interstitial_admob;

	private DMWebVideoView mVideoView;
	private StartAppAd startAppAd = new StartAppAd(this);
	public boolean endAdShowed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cfg = new Configurations(this);
		// Logs the second ad source parameter, the same value setupBanner uses as the AdMob unit
		// id; indexing [1] requires the array to hold at least two entries.
		Log.d("bannerid", cfg.getAdConfigurations().getAdSourceParameters()[1]
				+ "");

		setContentView(R.layout.activity_dailymotionvideoplayer);
		title_tv = (TextView) findViewById(R.id.title_text_tv);

		// getExtras() is used without a null check, so the launching intent must carry extras;
		// FavouriteVideosActivity supplies both keys.
		VIDEO_ID = getIntent().getExtras().getString("videoid");
		VIDEO_TITLE = getIntent().getExtras().getString("title");
		title_tv.setText(VIDEO_TITLE);

		tracker = EasyTracker.getInstance(ctx);

		setUpNavMenuUI();

		mVideoView = (DMWebVideoView) findViewById(R.id.dm_player);
		mVideoView.setVideoId(VIDEO_ID, true);

		// Tries the leaderboard, then the medium banner, and otherwise keeps 320x50. At density
		// 2.0, a 1080-px screen fails 728 dp (1456 px) but fits 480 dp (960 px), which gives
		// 480x60.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

	}

	/**
	 * Field initializers run before onCreate, so these already hold the 320x50 default and
	 * onCreate only overrides them on wider screens.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;

	/**
	 * Converts the dp width to pixels with the display density and compares it with the screen
	 * width; equal widths count as fitting.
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

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so whether the activity closes depends on the video
		// view's handleBackPress.
		mVideoView.handleBackPress(this);
	}

	/**
	 * Only placement type 1 builds a view: a smart-size AdMob banner whose unit id is the second
	 * ad source parameter, centred below the top bar in main_rl. Any other type adds nothing.
	 */
	public void setupBanner(int placementType) {
		RelativeLayout layout = (RelativeLayout) DailyMotionVideoPlayer.this
				.findViewById(R.id.main_rl);
		switch (placementType) {
		case 1: {
			AdView adView = new AdView(this);

			adView.setAdSize(AdSize.SMART_BANNER);

			adView.setAdUnitId(cfg.getAdConfigurations()
					.getAdSourceParameters()[1]);

			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(getString(R.string.banner_id)).build();

			if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
				adView.loadAd(adRequest);
			}

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
			layout.addView(adView, layoutParams);
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * These public methods take one View, the form android:onClick handlers need; each opens its
	 * screen on top of this one, and toBack finishes this activity.
	 */
	public void toBack(View v) {
		finish();
	}

	public void toFavourites(View v) {
		Intent i = new Intent(this, FavouriteVideosActivity.class);
		startActivity(i);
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
	protected void onPause() {
		super.onPause();
		// Called after super so that the embedded player pauses and resumes together with the
		// activity.
		mVideoView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoView.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The tracking id and screen name are set before send so the app-view hit carries them;
		// activityStart opens the session that activityStop closes in onStop.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", VIDEO_TITLE);
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}

	/**
	 * Each disabled feature hides its own menu icon. The layout must contain main_rl's menu_rl
	 * with all four icon ids, or the lookup fails.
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
	 * Builds a new more_alert dialog on each call. Yes opens the developer_link string as a URI
	 * with ACTION_VIEW and then dismisses the dialog; No only dismisses it.
	 */
	private void availAlert() {
		// custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.more_alert);
		Button dialogBtnYes = (Button) dialog.findViewById(R.id.btnYes);
		Button dialogBtnNo = (Button) dialog.findViewById(R.id.btnNo);

		dialogBtnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(DailyMotionVideoPlayer.this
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
