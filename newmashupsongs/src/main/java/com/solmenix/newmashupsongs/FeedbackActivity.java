/*
 * Shows a feedback form whose text is sent through an installed email app, with ads and analytics
 * around it. onCreate reads the Configurations once into cfg, and every later step reads cfg. It
 * prepares the interstitial or SDK for the configured ad source, inflates the layout and picks a
 * banner size from the screen width. It may then add a banner below the top bar, and it hides menu
 * buttons for disabled features. The send area first checks that the text is not blank, then
 * shareTextUrl pins an ACTION_SEND intent to the first email-like app. onStart and onStop report
 * the screen to EasyTracker.
 */
package com.solmenix.newmashupsongs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.solmenix.newmashupsongs.database.Database;
import com.solmenix.newmashupsongs.models.Configurations;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.util.List;

public class FeedbackActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Points at the activity itself, so anonymous listeners below can use it wherever a Context is
	 * needed.
	 */
	public Context ctx = this;
	
	private Database db;
	private InterstitialAd interstitial_admob;
	private MMInterstitial interstitial;	
	private RelativeLayout button;
	private EditText et;
	
	private MMAdView adView;
	/**
	 * Banner sizes in dp, tried largest first by onCreate through canFit.
	 */
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int MED_BANNER_WIDTH = 480;
	
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int BANNER_AD_WIDTH = 320;	
	
	public Configurations cfg;
	public int mAdSource;

	public EasyTracker tracker;

	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come first, because ad setup, banner setup, the menu and the send action all read
		// cfg.
		cfg = new Configurations(this);		
		db = new Database(ctx);
		
		// setupBanner reads index 1 as the banner id for sources 1 and 3, and setupAdNetworks
		// reads index 0 for interstitials.
		Log.d("bannerid",String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));
		// Can run before setContentView because it only creates ad objects and SDKs and looks up
		// no views.
		setupAdNetworks(cfg.getAdConfigurations().getAdSource());
		setContentView(R.layout.activity_feedback);
		
		// Assigned here because onStart, which always follows onCreate, calls methods on tracker.
		tracker = EasyTracker.getInstance(ctx);
		
		// Picked before setupBanner, which sizes a case 3 banner with it.
		if(canFit(IAB_LEADERBOARD_WIDTH)) {
			this.placementWidth = IAB_LEADERBOARD_WIDTH;
			this.placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if(canFit(MED_BANNER_WIDTH)) {
			this.placementWidth = MED_BANNER_WIDTH;
			this.placementHeight = MED_BANNER_HEIGHT;
		}

		// The banner is added only when ads and the mid banner are both enabled. It must come
		// after setContentView because setupBanner looks up main_rl.
		if(cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isMidBannerAdEnabled())
			setupBanner(cfg.getAdConfigurations().getAdSource());	
		
		button = (RelativeLayout) this.findViewById(R.id.feedback_rl);
		et = (EditText) this.findViewById(R.id.feedback_et);
		
		setUpNavMenuUI();
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input, such as three spaces, count as empty, so
				// the user gets the fill-first toast and no mail app opens.
				if (!et.getText().toString().trim().equals(""))
					shareTextUrl();
				else
					Toast.makeText(ctx, getString(R.string.toast_fill_first_before_send), Toast.LENGTH_LONG).show();
			}
		});		
		
		
	}
	
	/**
	 * Default 320x50 dp size, kept when neither larger size fits the screen.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;
	
    /**
     * Converts the dp width to pixels with the display density and compares the result with the
     * screen width in pixels. Example: at density 2.0, 728 dp needs 1456 px, so a 1080 px wide
     * screen fails that test. 480 dp needs 960 px and fits, which gives the 480x60 banner.
     */
    protected boolean canFit(int width){
        int minWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        return (getResources().getDisplayMetrics().widthPixels >= minWidth);
    }
	
	/**
	 * Adds one banner, centred and placed below topBar_rl, for ad source 1, 2 or 3; any other
	 * value adds nothing.
	 */
	public void setupBanner(int ad_source){
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_rl);
		
		switch (ad_source) {
		
		case 1:
			AdView adMobView = new AdView(this);
			// A smart banner takes its size from the screen, so placementWidth and placementHeight
			// play no part for this source.
			adMobView.setAdSize(AdSize.SMART_BANNER);
			adMobView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
			
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(getString(R.string.banner_id))
					.build();

			if (adMobView.getAdSize() != null || adMobView.getAdUnitId() != null ){
				adMobView.loadAd(adRequest);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
			mainLayout.addView(adMobView, params);			
				
			break;

		case 2:
			try {
				// Catching OutOfMemoryError here lets onCreate carry on, so the form still works.
				Banner startAppBanner = new Banner(ctx);
				RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				pa.addRule(RelativeLayout.CENTER_HORIZONTAL);
				pa.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
				mainLayout.addView(startAppBanner, pa);				
			} catch (OutOfMemoryError oom) {
				// no banner is shown when it cannot be created
			}
			break;
		
		case 3:
			adView = new MMAdView(this);
			// The view gets the raw dp values, and the LayoutParams below get them converted to
			// pixels. For example, 480x60 dp at density 2.0 becomes 960x120 px.
			adView.setWidth(placementWidth);
			adView.setHeight(placementHeight);
			adView.setApid(cfg.getAdConfigurations().getAdSourceParameters()[1]);
			
			MMRequest level = new MMRequest();
			adView.setMMRequest(level);
			adView.setId(MMSDK.getDefaultAdId());
	
			int adWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementWidth, getResources().getDisplayMetrics());
			int adHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementHeight, getResources().getDisplayMetrics());
	
			RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(adWidth, adHeight);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
			mainLayout.addView(adView, layoutParams);
			// The ad is requested only after the view has been attached to the layout.
			adView.getAd();
			
			break;
		}
	}	
	
	/**
	 * Source 1 creates an AdMob interstitial with parameter index 0 and starts loading it. Source
	 * 2 initialises StartApp with index 1, then index 0, then the return-ad flag. Source 3
	 * initialises Millennial Media and sets up an interstitial but requests no ad. Other values do
	 * nothing.
	 */
	public void setupAdNetworks(int ad_source){

		switch (ad_source) {
		
		case 1:
			interstitial_admob = new InterstitialAd(this);
			interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);
			
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			
			interstitial_admob.loadAd(adRequest);

			break;
			
		case 2:			
			StartAppSDK.init(this,
					cfg.getAdConfigurations().getAdSourceParameters()[1],
					cfg.getAdConfigurations().getAdSourceParameters()[0],
					cfg.getAdConfigurations().isStartAppReturnAdEnabled());
			break;			
		case 3:
			MMSDK.initialize(this);
			interstitial = new MMInterstitial(this);
			
			MMRequest d_level = new MMRequest();
			interstitial.setApid(cfg.getAdConfigurations().getAdSourceParameters()[0]);
			interstitial.setMMRequest(d_level);	
			
			break;
			
		}		
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	/**
	 * Closes this screen and returns to the activity below it in the back stack.
	 */
	public void toBack(View view) {
		finish();
	}

	public void toFavourites(View view) {
		Intent intent = new Intent(FeedbackActivity.this, FavouriteVideosActivity.class);
		startActivity(intent);
	}
	
	public void toUserGenerated(View view) {
		Intent intent = new Intent(FeedbackActivity.this, UserGeneratedContentActivity.class);
		startActivity(intent);
	}
	
	public void toFeedback(View view) {
		
	}
	
	public void toRecommend(View view) {
		Intent intent = new Intent(FeedbackActivity.this, RecommendActivity.class);
		startActivity(intent);
	}

	/**
	 * Queries for activities that accept a text/html ACTION_SEND. It takes the first one, in
	 * PackageManager order, whose package or class name contains "email" in any case. It fills in
	 * the typed text, the configured feedback address and the subject, then opens a chooser. An
	 * empty list or no match shows the no-mail-app toast instead.
	 */
	@SuppressWarnings("deprecation")
	private void shareTextUrl() {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/html");

		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(share, 0);
		
		if (!matches.isEmpty()) {
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.toLowerCase().contains("email") || info.activityInfo.name.toLowerCase().contains("email")) {
					share.putExtra(Intent.EXTRA_TEXT, et.getText().toString());
					share.putExtra(Intent.EXTRA_EMAIL, new String[] { cfg.getSystemParameters().getFeedbackMailAdress() });
					share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_feedback_chooser_title));
					// Restricting the intent to one package means the chooser lists only that
					// app's activities.
					share.setPackage(info.activityInfo.packageName);
					startActivity(Intent.createChooser(share, getString(R.string.send_feedback_chooser_title)));
					// Returning on the first match means later email apps are never tried and the
					// toast below is skipped.
					return;
				}
		}
		Toast.makeText(ctx, getString(R.string.toast_no_mail_app), Toast.LENGTH_LONG).show();

	}
	
	@Override
    public void onStart() {
      super.onStart();
      // The tracking id and screen name are set before send, so the app view is recorded under
      // this screen.
      tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
      tracker.set("&cd", "FEEDBACK SCREEN");
      tracker.send(MapBuilder.createAppView().build());
      tracker.activityStart(this);
    }
	
    @Override
    public void onStop() {
      super.onStop();
      // Pairs with activityStart in onStart, so each visible period is reported.
      tracker.activityStop(this);
    }
    
	/**
	 * Hides each bottom-menu icon whose feature is off in the configuration. It needs
	 * setContentView to have run, because it searches inside menu_rl.
	 */
	public void setUpNavMenuUI(){
		if(!cfg.getFeatureConfigurations().isFavoritesEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.favourites_btn_iv).setVisibility(View.GONE);
		if(!cfg.getFeatureConfigurations().isRecommendationEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.share_btn_iv).setVisibility(View.GONE);
		if(!cfg.getFeatureConfigurations().isCustomVideosEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.add_btn_iv).setVisibility(View.GONE);
		if(!cfg.getFeatureConfigurations().isContactEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.feedback_btn_iv).setVisibility(View.GONE);
	}
	
	public void toHome(View view) {
        availAlert();
    }
    
    /**
     * Builds a two-button dialog from more_alert. Yes opens developer_link with ACTION_VIEW and
     * dismisses the dialog; no only dismisses it.
     */
    private void availAlert() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.more_alert);
		Button dialogYesButton = (Button) dialog.findViewById(R.id.btnYes);
		Button dialogNoButton = (Button) dialog.findViewById(R.id.btnNo);	
		
		dialogYesButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
        	  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_link))));
              dialog.dismiss();
          }
        });
        
        dialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }    
}
