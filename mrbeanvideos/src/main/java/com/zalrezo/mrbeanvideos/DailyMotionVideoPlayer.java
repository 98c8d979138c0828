/*
 * An Activity that plays one video in a DMWebVideoView, taking the id and title from the "videoid"
 * and "title" intent extras. onCreate loads Configurations, shows the title, hides menu buttons
 * for features that are switched off, and hands the id to the player view. Pause, resume and back
 * presses are forwarded to that view. onStart and onStop report the screen to analytics, and the
 * menu handlers open other screens or a dialog offering the developer link.
 */
package com.zalrezo.mrbeanvideos;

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
import com.zalrezo.mrbeanvideos.R;
import com.zalrezo.mrbeanvideos.models.Configurations;
import com.zalrezo.mrbeanvideos.utils.DMWebVideoView;
import com.startapp.android.publish.StartAppAd;

public class DailyMotionVideoPlayer extends Activity implements View.OnClickListener{
	public String VIDEO_ID;
	public String VIDEO_TITLE;
	public Context ctx;
	private DMWebVideoView mVideoView;
	public TextView title_tv;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int BANNER_AD_WIDTH = 320;
	private com.startapp.android.publish.StartAppAd startAppAd = new com.startapp.android.publish.StartAppAd(this);
	private MMInterstitial interstitial;
	private MMAdView adView;
	public Configurations cfg;
	private InterstitialAd interstitial_admob;

	public EasyTracker tracker;
	public boolean endAdShowed = false;
	public DailyMotionVideoPlayer(){
		this.ctx=DailyMotionVideoPlayer.this;
	}

	/**
	 * setupBanner's parameter has the same name and shadows this field, so setupBanner never reads
	 * it.
	 */
	public int mAdSource ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		cfg = new Configurations(DailyMotionVideoPlayer.this);
		// getAdSourceParameters() must hold at least two entries, or this throws before the layout
		// is set.
		Log.d("bannerid", String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));
		
		setContentView(R.layout.activity_dailymotionvideoplayer);
		
		title_tv = (TextView) findViewById(R.id.title_text_tv);
		// The launching Intent must carry extras. FavouriteVideosActivity supplies both keys.
		VIDEO_ID = getIntent().getExtras().getString("videoid");
		VIDEO_TITLE = getIntent().getExtras().getString("title");
		title_tv.setText(VIDEO_TITLE);
		
		// tracker must be assigned here because onStart, which runs after onCreate, uses it.
		tracker = EasyTracker.getInstance(this);
		// This has to follow setContentView, since it looks up views in the inflated layout.
		setUpNavMenuUI();
		mVideoView = (DMWebVideoView) findViewById(R.id.dm_player);
		
		mVideoView.setVideoId(VIDEO_ID,true);

		

		// Picks the largest ad size that fits the screen width, falling back to the field defaults
		// of 320x50. For example, a 1080 px screen at density 3.0 needs 2184 px for 728dp and 1440
		// px for 480dp, so it keeps 320x50.
		if(canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

		
	}
	
	
	/**
	 * Field initialisers run before onCreate, so these defaults are already set when the size
	 * checks run.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;
	
	/**
	 * Converts adWidth from dp to pixels using the display density and compares it with the screen
	 * width. For example, 480dp at density 2.0 is 960 px, so it fits only when the screen is at
	 * least 960 px wide.
	 */
	protected boolean canFit(int adWidth) {
		int adWidthPixels = (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, adWidth,
				getResources().getDisplayMetrics());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (metrics.widthPixels >= adWidthPixels);
	}
	
	@Override
	public void onBackPressed() {
	
		// super.onBackPressed is not called, so whether the activity closes is left to
		// handleBackPress.
		mVideoView.handleBackPress(DailyMotionVideoPlayer.this);
	}
	
	
	
	/**
	 * Case 0 adds nothing. Case 1 adds a smart banner whose unit id comes from parameter index 1,
	 * centred below topBar_rl, with the banner_id string registered as a test device. Any other
	 * value adds nothing.
	 */
	public void setupBanner(int mAdSource){
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_rl);

		switch(mAdSource){
			case 0:
				
				break;
	
			case 1:
				AdView mAdView = new AdView(this);
				mAdView.setAdSize(AdSize.SMART_BANNER);
				mAdView.setAdUnitId(cfg.getAdConfigurations()
						.getAdSourceParameters()[1]);
		
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(
						getString(R.string.banner_id)).build();
				if (mAdView != null) {
					if (mAdView.getAdSize() != null
							|| mAdView.getAdUnitId() != null) {
						mAdView.loadAd(adRequest);
					}
				}
	
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
	
				relativeLayout.addView(mAdView, params);
	
				break;
			
		}
		
		
		

	}




	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
	
		}
	}
/*###################################################
  menu bar
  ####################################################
######################################################*/
public void toBack(View v){
	finish();
}
public void toFavourites(View v){
	Intent intent = new Intent(this, FavouriteVideosActivity.class);
	startActivity(intent);
}
public void toUserGenerated(View v){
	startActivity(new Intent(this,UserGeneratedContentActivity.class));
}
public void toFeedback(View v){
	Intent intent = new Intent(this, FeedbackActivity.class);
	startActivity(intent);
}
public void toRecommend(View v){
	Intent intent = new Intent(this, RecommendActivity.class);
	startActivity(intent);
}

/*#######################################################
 * On pause,on start,on stop
 ########################################################
######################################################*/
	@Override
	protected void onPause() {
		
		super.onPause();
		mVideoView.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoView.onResume();
	}
	@Override
	public void onStart(){
		
		super.onStart();
		// The tracking id and screen name are set before the app-view hit is sent, so that hit
		// carries both values.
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
	 * Each disabled feature hides its matching button inside menu_rl, and enabled features leave
	 * their buttons as they are. The layout must contain menu_rl and all four buttons.
	 */
	public void setUpNavMenuUI(){
		
		if(!cfg.getFeatureConfigurations().isFavoritesEnabled()){
			findViewById(R.id.menu_rl).findViewById(R.id.favourites_btn_iv).setVisibility(View.GONE);
		}
		
		if(!cfg.getFeatureConfigurations().isRecommendationEnabled()){
			findViewById(R.id.menu_rl).findViewById(R.id.share_btn_iv).setVisibility(View.GONE);
		}
		
		if(!cfg.getFeatureConfigurations().isCustomVideosEnabled()){
			findViewById(R.id.menu_rl).findViewById(R.id.add_btn_iv).setVisibility(View.GONE);
		}
		if(!cfg.getFeatureConfigurations().isContactEnabled()){
			findViewById(R.id.menu_rl).findViewById(R.id.feedback_btn_iv).setVisibility(View.GONE);
		}
		
	}
	
	public void toHome(View v){
		availAlert();
	}
	
	
	/**
	 * Shows the more_alert dialog. Yes opens developer_link with ACTION_VIEW and then dismisses
	 * the dialog; No only dismisses it.
	 */
	private void availAlert() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.more_alert);

		Button btnYes, btnCancel;
		btnYes = (Button) dialog.findViewById(R.id.btnYes);
		btnCancel = (Button) dialog.findViewById(R.id.btnNo);

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent Di = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.developer_link)));
				startActivity(Di);
				dialog.dismiss();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();

			}
		});
		dialog.show();

	}
	
	
	
	
	
}
