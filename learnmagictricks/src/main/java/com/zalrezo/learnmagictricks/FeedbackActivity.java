/*
 * Shows a feedback form whose send area hands the typed text to an installed email app, alongside
 * ads, analytics and the shared bottom menu. onCreate reads Configurations, prepares the
 * interstitial or SDK for the configured ad source, inflates the layout, picks a banner size from
 * the screen width and then inserts a banner into main_rl for the same source. The source number
 * picks the SDK in both setupAdNetworks and setupBanner: 1 for Google Mobile Ads, 2 for StartApp
 * and 3 for Millennial Media. onStart and onStop report the screen through the tracker that
 * onCreate assigns.
 */
package com.zalrezo.learnmagictricks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.zalrezo.learnmagictricks.database.Database;
import com.zalrezo.learnmagictricks.models.Configurations;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.util.List;

public class FeedbackActivity extends Activity implements View.OnClickListener {



	/**
	 * Assigned in onCreate and used by onStart and onStop, so those callbacks depend on onCreate
	 * having run first.
	 */
	public EasyTracker tracker ;
	private static final int BANNER_AD_WIDTH = 320;        // 320 dip
	private static final int BANNER_AD_HEIGHT = 50;        // 50 dip
	private static final int MED_BANNER_WIDTH = 480;        // 480 dip
	private static final int MED_BANNER_HEIGHT = 60;        // 60 dip
	private static final int IAB_LEADERBOARD_WIDTH = 728;  // 728 dip
	private static final int IAB_LEADERBOARD_HEIGHT = 90;  // 90 dip
	/**
	 * These start at the 320x50 banner and may be raised in onCreate. Only the source 3 branch of
	 * setupBanner reads them.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;

	private Database db;
	public Configurations cfg;

	public Context ctx = this;
	private RelativeLayout button;
	private EditText et;
	/**
	 * setupAdNetworks fills interstitial for ad source 3 and interstitial_admob for source 1. The
	 * handle for any other source stays null.
	 */
	private MMInterstitial interstitial;
	private StartAppAd startAppAd = new StartAppAd(this);
	private InterstitialAd interstitial_admob;
	private MMAdView adView;
	public int mAdSource;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cfg = new Configurations(this);
		db = new Database(ctx);
		Log.d("bannerid",String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));

		// This call needs no views, so it can run before setContentView. setupBanner below cannot,
		// because it looks up main_rl.
		setupAdNetworks(cfg.getAdConfigurations().getAdSource());
		setContentView(R.layout.activity_feedback);

		tracker = EasyTracker.getInstance(ctx);

		// pick the largest banner size that fits the screen width
		if(canFit(IAB_LEADERBOARD_WIDTH)) {
			// Example at density 2.0: 728 dip needs 1456 px, so a 1080 px wide screen fails, while
			// 480 dip needs 960 px and fits, giving 480x60.
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if(canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

		// Sizing must come before this call because the source 3 banner reads the placement
		// fields. A banner appears only when both the global ad flag and the mid-banner flag are
		// on.
		if(cfg.getAdConfigurations().isAdEnabled()){
			if(cfg.getAdConfigurations().isMidBannerAdEnabled()) {
				setupBanner(cfg.getAdConfigurations().getAdSource());
			}
		}

		button = (RelativeLayout) findViewById(R.id.feedback_rl);
		et = (EditText) findViewById(R.id.feedback_et);

		setUpNavMenuUI();
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text is sent only when it is non-blank after trimming, so whitespace-only input
				// shows the fill-first toast instead.
				if(et.getText().toString().trim().equals("")){
					Toast.makeText(ctx,

							getString(R.string.toast_fill_first_before_send),1).show();


				}else{
					shareTextUrl();
				}
			}
		});





	}

	protected boolean canFit(int targetWidth) {

		// applyDimension multiplies dip by the display density, so 480 dip at density 1.5 gives
		// 720 px. The int cast drops any fraction.
		int targetWidthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				targetWidth, getResources().getDisplayMetrics());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (metrics.widthPixels >= targetWidthInPixels);
	}

	/**
	 * Adds one banner for the given ad source into main_rl, centred and directly below topBar_rl.
	 * A source other than 1, 2 or 3 adds nothing.
	 */
	public void setupBanner(int sdk){
		AdView admob;

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.main_rl);

		switch(sdk){
			case 1:
				AdRequest adRequest = null;
				admob = new AdView(this);
				admob.setAdSize(AdSize.SMART_BANNER);
				admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
				adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.banner_id)).build();
				if(admob.getAdSize()!=null || admob.getAdUnitId()!=null)
					admob.loadAd(adRequest);
				RelativeLayout.LayoutParams adParam1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				adParam1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				adParam1.addRule(RelativeLayout.BELOW,R.id.topBar_rl);

				rl.addView(admob, adParam1);
				break;
			case 2:
				//metto un try catch su tutto il caricamento dei dati per problema memoria
				try {
					// If creating or adding the StartApp banner throws OutOfMemoryError, the error
					// is swallowed and the screen simply shows no banner.
					Banner banner = new Banner(ctx);
					RelativeLayout.LayoutParams adParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					adParam2.addRule(RelativeLayout.CENTER_HORIZONTAL);
					adParam2.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
					rl.addView(banner, adParam2);
				} catch (OutOfMemoryError e) {
				}
				break;
			case 3:

				adView = new MMAdView(this);
				// The ad view is given its size in dip, matching the placement chosen in onCreate.
				// Its layout params below use the same size converted to pixels.
				adView.setWidth(placementWidth);
				adView.setHeight(placementHeight);

				adView.setApid(cfg.getAdConfigurations().getAdSourceParameters()[1]);


				MMRequest request = new MMRequest();
				adView.setMMRequest(request);


				adView.setId(MMSDK.getDefaultAdId());


				//convert dip to px
				int width_ = (int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, placementWidth, getResources().getDisplayMetrics());
				int height_ = (int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, placementHeight, getResources().getDisplayMetrics());

				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width_, height_);
				params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params1.addRule(RelativeLayout.BELOW,R.id.topBar_rl);


				rl.addView(adView, params1);
				adView.getAd();

				break;
		}
	}

	/**
	 * Source 1 starts loading an interstitial at once from parameter index 0. Source 2 only
	 * initialises StartApp with parameters 1 and 0 and the return-ad flag. Source 3 initialises
	 * the Millennial Media SDK before building an interstitial, which is configured here but not
	 * fetched.
	 */
	public void setupAdNetworks(int sdk){
		switch(sdk){
			case 1:
				interstitial_admob = new InterstitialAd(this);

				interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);

				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial_admob.loadAd(adRequest);

				break;
			case 2:
				StartAppSDK.init(this, cfg.getAdConfigurations().getAdSourceParameters()[1],
						cfg.getAdConfigurations().getAdSourceParameters()[0],
						cfg.getAdConfigurations().isStartAppReturnAdEnabled());
				break;
			case 3:
				MMSDK.initialize(this);
				interstitial = new MMInterstitial(this);
				MMRequest request = new MMRequest();
				interstitial.setApid(cfg.getAdConfigurations().getAdSourceParameters()[0]);
				interstitial.setMMRequest(request);

				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){

		}
	}

	public void toBack(View v){
		finish();
	}

	public void toFavourites(View v){
		startActivity(new Intent(this,FavouriteVideosActivity.class));

	}

	public void toUserGenerated(View v){
		startActivity(new Intent(this,UserGeneratedContentActivity.class));

	}

	public void toFeedback(View v){

	}
	public void toRecommend(View v){
		startActivity(new Intent(this,RecommendActivity.class));

	}

	/**
	 * Takes the first ACTION_SEND text/html handler whose package or activity name contains
	 * "email" in any case. It fills in the text, the configured address and the subject, then
	 * limits the chooser to that app with setPackage.
	 */
	private void shareTextUrl() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/html");

		// send the feedback through the first installed email app
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
		if(!resInfo.isEmpty()){
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains("email") ||
						info.activityInfo.name.toLowerCase().contains("email")){

					share.putExtra(android.content.Intent.EXTRA_TEXT,
							et.getText().toString());

					share.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[]{cfg.getSystemParameters().getFeedbackMailAdress()});
					share.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.send_feedback_chooser_title));
					share.setPackage(info.activityInfo.packageName);
					startActivity(Intent.createChooser(share, getString(R.string.send_feedback_chooser_title)));
					return;
				}
			}
		}
		// Reached when no activity handles the intent or none has "email" in its names.
		Toast.makeText(ctx, getString(R.string.toast_no_mail_app), Toast.LENGTH_LONG).show();
	}


	@Override
	public void onStart() {
		super.onStart();

		// The tracking id and screen name are set on the tracker before the app-view hit is sent,
		// so the hit carries them.
		tracker.set(Fields.TRACKING_ID , cfg.getSystemParameters().getAnalyticsId());
		tracker.set(Fields.SCREEN_NAME, "FEEDBACK SCREEN");

		tracker.send(MapBuilder
						.createAppView()
						.build()
		);

		tracker.activityStart(this);


	}

	@Override
	public void onStop() {
		super.onStop();

		tracker.activityStop(this);
	}

	/**
	 * Hides each bottom-menu button whose feature flag is off. Enabled buttons keep the visibility
	 * set in the layout.
	 */
	public void setUpNavMenuUI(){

		View rl = findViewById(R.id.menu_rl);

		if(!cfg.getFeatureConfigurations().isFavoritesEnabled()){

			rl.findViewById(R.id.favourites_btn_iv).setVisibility(View.GONE);
		}
		if(!cfg.getFeatureConfigurations().isRecommendationEnabled()){

			rl.findViewById(R.id.share_btn_iv).setVisibility(View.GONE);
		}

		if(!cfg.getFeatureConfigurations().isCustomVideosEnabled()){

			rl.findViewById(R.id.add_btn_iv).setVisibility(View.GONE);
		}

		if(!cfg.getFeatureConfigurations().isContactEnabled()){

			rl.findViewById(R.id.feedback_btn_iv).setVisibility(View.GONE);
		}
	}

	public void toHome(View v){
		availAlert();

	}

	/**
	 * Yes opens the developer_link string with ACTION_VIEW and then dismisses the dialog; No only
	 * dismisses it. toHome shows this dialog instead of navigating.
	 */
	private  void availAlert(){
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.more_alert);

		Button yesBtn  = (Button) dialog.findViewById(R.id.btnYes);
		Button noBtn = (Button) dialog.findViewById(R.id.btnNo);


		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(FeedbackActivity.this.getString(R.string.developer_link)));
				startActivity(intent);
				dialog.dismiss();
			}
		});

		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
