/*
 * Plays one video in the web video player view, taking its id and title from the starting intent's
 * extras and showing the title above it. onCreate builds the screen, hides nav-menu buttons whose
 * feature flags are off and picks a banner size that fits the screen width. Pause, resume and back
 * presses are handed to the player view. onStart reports a screen view named after the video title
 * and onStop ends the tracking session. The nav handlers open other screens, and toHome shows a
 * dialog offering a link out.
 */
package com.solmenix.newmashupsongs;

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
import com.solmenix.newmashupsongs.models.Configurations;
import com.solmenix.newmashupsongs.utils.DMWebVideoView;
import com.startapp.android.publish.StartAppAd;

public class DailyMotionVideoPlayer extends Activity implements View.OnClickListener {

	private DMWebVideoView mVideoView;
	private MMAdView adView;
	private InterstitialAd interstitial_admob;
	private MMInterstitial interstitial;
	public int mAdSource;
	public String VIDEO_ID;
	public String VIDEO_TITLE;
	public EasyTracker tracker;
	private StartAppAd startAppAd = new StartAppAd(this);
	public Context ctx = DailyMotionVideoPlayer.this;
	public Configurations cfg;
	public TextView title_tv;

	/**
	 * Ad sizes are in dp; placementWidth and placementHeight start at the 320x50 banner and
	 * onCreate upgrades them to the largest size that fits.
	 */
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	public boolean endAdShowed = false;
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cfg = new Configurations(this);

		// Index 1 of the ad source parameters is the value setupBanner uses as the banner ad unit
		// id.
		Log.d("bannerid", String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));

		setContentView(R.layout.activity_dailymotionvideoplayer);

		title_tv = (TextView) findViewById(R.id.title_text_tv);

		// The starting intent must carry extras named videoid and title, as
		// FavouriteVideosActivity sends; with no extras at all, getExtras returns null and the
		// next line throws.
		Bundle extras = getIntent().getExtras();
		VIDEO_ID = extras.getString("videoid");
		VIDEO_TITLE = extras.getString("title");
		title_tv.setText(VIDEO_TITLE);
		// Obtained here because onStart, which always runs after onCreate, uses the tracker.
		tracker = EasyTracker.getInstance(ctx);

		// Must follow setContentView, since it looks up the menu views.
		setUpNavMenuUI();
		mVideoView = (DMWebVideoView) findViewById(R.id.dm_player);
		mVideoView.setVideoId(VIDEO_ID, true);

		// Example: a 1080 px screen at density 3.0 fits neither 728 dp (2184 px) nor 480 dp (1440
		// px), so it keeps 320x50; a 1600 px screen at density 2.0 fits 728 dp (1456 px) and gets
		// 728x90.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

	}

	/**
	 * Converts the ad width from dp to pixels using the screen density, then compares it with the
	 * screen width in pixels.
	 */
	protected boolean canFit(int adWidth) {
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, getResources()
				.getDisplayMetrics());
		return getResources().getDisplayMetrics().widthPixels >= width;
	}

	@Override
	public void onBackPressed() {
		// The player view handles the back press; super.onBackPressed is not called here, so the
		// activity does not finish on its own.
		mVideoView.handleBackPress(DailyMotionVideoPlayer.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwarded so the player view follows the activity's pause and resume.
		mVideoView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoView.onResume();
	}

	/**
	 * Only source 1 is handled: it adds a smart banner, centred horizontally below the top bar
	 * inside main_rl; any other source adds nothing.
	 */
	public void setupBanner(int source) {

		final RelativeLayout topRL = (RelativeLayout) findViewById(R.id.main_rl);

		switch (source) {
		/* GOOGLE ADS */
		case 1:
			final AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);

			// The banner_id string resource is registered as a test device for this request.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.banner_id)).build();

			if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
				adView.loadAd(adRequest);
			}
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adParams.addRule(RelativeLayout.BELOW, R.id.topBar_rl);

			topRL.addView(adView, adParams);

			break;

		}

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void toBack(View v) {
		finish();
	}

	public void toFavourites(View v) {

		Intent intent = new Intent(this, FavouriteVideosActivity.class);
		startActivity(intent);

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

	@Override
	public void onStart() {
		super.onStart();

		// The tracking id and screen name must be set before send so that the screen view hit
		// carries them; here the screen name is the video title.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", VIDEO_TITLE);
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
	 * Four independent checks: each disabled feature hides its menu button with GONE, so the
	 * button takes no space.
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

	public void toHome(View v) {
		availAlert();
	}

	/**
	 * Yes opens the developer_link resource through an ACTION_VIEW intent and then dismisses the
	 * dialog; No only dismisses it.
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
