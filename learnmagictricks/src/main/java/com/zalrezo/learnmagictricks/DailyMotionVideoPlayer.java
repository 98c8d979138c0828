/*
 * Player screen for one video. onCreate reads the video id and title from the launching intent,
 * shows the title, hides the menu buttons whose features the Configurations object disables, and
 * passes the id to a DMWebVideoView. Pause, resume and back presses are forwarded to that view.
 * onStart and onStop report a screen view named after the video title to the analytics tracker.
 * The menu handlers open the favourites, user content, feedback and recommend screens, and the
 * home button offers to open the developer page in a browser.
 */
package com.zalrezo.learnmagictricks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.zalrezo.learnmagictricks.models.Configurations;
import com.zalrezo.learnmagictricks.utils.DMWebVideoView;
import com.startapp.android.publish.StartAppAd;

public class DailyMotionVideoPlayer extends Activity implements View.OnClickListener {
	private DMWebVideoView mVideoView;
	public TextView title_tv;
	public String VIDEO_ID;
	public String VIDEO_TITLE;
	private MMAdView adView;
	private MMInterstitial interstitial;
	private InterstitialAd interstitial_admob;
	public Context ctx = this;
	private StartAppAd startAppAd = new StartAppAd(this);
	public EasyTracker tracker;
	public boolean endAdShowed = false;
	public Configurations cfg;
	public int mAdSource;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	/**
	 * The default placement is the 320x50 banner; onCreate may raise it to a larger size once the
	 * screen width is known.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cfg = new Configurations(this);
		Log.d("bannerid", String.valueOf(cfg.getAdConfigurations()
				.getAdSourceParameters()[1]));
		setContentView(R.layout.activity_dailymotionvideoplayer);
		title_tv = (TextView) findViewById(R.id.title_text_tv);
		// The intent must carry extras: getExtras() returns null when there are none, and the
		// chained getString would then throw. A missing key only yields a null title or id.
		VIDEO_ID = getIntent().getExtras().getString("videoid");
		VIDEO_TITLE = getIntent().getExtras().getString("title");
		title_tv.setText(VIDEO_TITLE);
		tracker = EasyTracker.getInstance(ctx);
		setUpNavMenuUI();

		mVideoView = (DMWebVideoView) findViewById(R.id.dm_player);
		mVideoView.setVideoId(VIDEO_ID, true);

		// Determine ad size
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

	}

	protected boolean canFit(int width) {
		// Converts the dp width to pixels at the screen density and compares it with the screen
		// width in pixels. For example, 728 dp at density 2.0 needs 1456 px, so a 1440 px wide
		// screen returns false.
		int desiredWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, width, getResources()
						.getDisplayMetrics());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.widthPixels >= desiredWidth;
	}

	@Override
	public void onBackPressed() {
		// Back is handed entirely to the video view and super.onBackPressed is not called here, so
		// handleBackPress decides whether the activity closes.
		mVideoView.handleBackPress(this);
	}

	public void setupBanner(int adSource) {
		RelativeLayout main = (RelativeLayout) findViewById(R.id.main_rl);
		// Only ad source 1 builds a banner; any other value adds nothing to the layout.
		switch (adSource) {
		case 1:
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			// Index 1 of the ad source parameters holds the banner unit id, the same value
			// onCreate logs.
			adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);

			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(getString(R.string.banner_id)).build();
			if (adView.getAdSize() != null || adView.getAdUnitId() != null)
				adView.loadAd(adRequest);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
			main.addView(adView, params);
			break;
		default:

		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
		}

	}

	public void toBack(View view) {
		finish();
	}

	public void toFavourites(View view) {
			Intent intent = new Intent(DailyMotionVideoPlayer.this,
					FavouriteVideosActivity.class);
			startActivity(intent);
	}

	public void toUserGenerated(View view) {
			Intent intent = new Intent(DailyMotionVideoPlayer.this,
					UserGeneratedContentActivity.class);
			startActivity(intent);

	}

	public void toFeedback(View view) {
			Intent intent = new Intent(DailyMotionVideoPlayer.this,
					FeedbackActivity.class);
			startActivity(intent);

	}

	public void toRecommend(View view) {
			Intent intent = new Intent(DailyMotionVideoPlayer.this,
					RecommendActivity.class);
			startActivity(intent);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The video view is paused after the activity's own onPause and resumed after its
		// onResume, keeping playback in step with the activity lifecycle.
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
		// The tracking id is read from the system parameters on every start, before the
		// screen-view hit is sent.
		tracker.set("&tid", cfg.getSystemParameters()
				.getAnalyticsId());
		tracker.set("&cd", VIDEO_TITLE);
		tracker.send(MapBuilder.createAppView().build());
		// activityStart here pairs with activityStop in onStop.
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}

	public void setUpNavMenuUI() {
		// Each disabled feature hides its button with GONE, so the other buttons close up the
		// space. Enabled features keep the layout's own visibility.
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
		// A new dialog is built from more_alert on each home press. Yes opens developer_link
		// through ACTION_VIEW and then dismisses the dialog; No only dismisses it.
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
