/*
 * Shows a feedback screen. When the text box is not blank, its text goes to the first installed
 * app (in PackageManager order) whose package or activity name contains "email", prefilled with
 * the configured address and a subject. onCreate reads Configurations and initialises the
 * configured ad network. It then inflates the layout and picks a banner size before setupBanner
 * adds a banner under the top bar, but only when ads and mid banners are both enabled. Navigation
 * buttons are hidden by feature flags, and onStart/onStop report the screen to the analytics
 * tracker that onCreate created.
 */
package com.zalrezo.mrbeanvideos;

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
import com.zalrezo.mrbeanvideos.database.Database;
import com.zalrezo.mrbeanvideos.models.Configurations;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.util.List;

public class FeedbackActivity extends Activity implements
		android.view.View.OnClickListener {

	/**
	 * Created in onCreate; onStart and onStop dereference it, so it must be set before the
	 * activity starts.
	 */
	public EasyTracker tracker;
	private RelativeLayout button;
	/**
	 * Refers to this same activity and is used wherever a Context is needed.
	 */
	public Context ctx = this;
	private StartAppAd startAppAd = new StartAppAd(this);
	private Database db;
	public Configurations cfg;
	public int mAdSource;
	private EditText et;

	/**
	 * Default 320x50 dp; onCreate may raise it to 728x90 or 480x60, and only the case 3 banner in
	 * setupBanner reads these values.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;

	private MMAdView adView;
	private MMInterstitial interstitial;
	private InterstitialAd interstitial_admob;

	private static final int IAB_LEADERBOARD_WIDTH = 728; // IAB leaderboard width in dp
	private static final int IAB_LEADERBOARD_HEIGHT = 90; // IAB leaderboard height in dp
	private static final int MED_BANNER_WIDTH = 480; // Medium banner width in dp
	private static final int MED_BANNER_HEIGHT = 60; // Medium banner height in dp
	private static final int BANNER_AD_WIDTH = 320; // Placement default banner ad width in dp
	private static final int BANNER_AD_HEIGHT = 50; // Placement default banner ad height in dp
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every later step (ads, banner, menu, mail address, analytics id) reads cfg, so it is
		// built first.
		cfg = new Configurations(this);
		db = new Database(ctx);
		// Parameter index 1 is the value setupBanner uses as the AdMob and Millennial banner id,
		// while index 0 feeds the interstitials.
		Log.d("bannerid", String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));
		// Runs before setContentView because it only creates SDK objects and looks up no views.
		setupAdNetworks(cfg.getAdConfigurations().getAdSource());
		setContentView(R.layout.activity_feedback);
		tracker = EasyTracker.getInstance(ctx);
	
		// Picked before setupBanner, which sizes a case 3 banner with it.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			// The leaderboard is chosen when the screen is at least 728 dp wide; otherwise the 480
			// dp medium banner is tried, and narrower screens keep 320x50.
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

		// Both the global ad switch and the mid-banner switch must be on for a banner to be added.
		if (cfg.getAdConfigurations().isAdEnabled()) {
			if (cfg.getAdConfigurations().isMidBannerAdEnabled()) {
				setupBanner(cfg.getAdConfigurations().getAdSource());
			}
		}
		// feedback_rl acts as the send button, and et holds the text that is mailed.
		button = (RelativeLayout) findViewById(R.id.feedback_rl);
		et = (EditText) findViewById(R.id.feedback_et);
		
		setUpNavMenuUI();
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Input that is empty or only whitespace is not sent and shows a toast instead.
				if (!et.getText().toString().trim().equals("")) {
					shareTextUrl();
				}else{
					Toast.makeText(ctx, getString(R.string.toast_fill_first_before_send), Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}

	/**
	 * Has no cases, so any view routed here does nothing; the send button uses its own anonymous
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Converts dp to px with the current density and compares the result with the screen width in
	 * px. For example, at density 2.0 on a 1536 px screen, 728 dp becomes 1456 px, so it fits.
	 */
	protected boolean canFit(int widthDp) {
		// Determines whether a banner of the given dp width
		// fits the screen of this particular device.
		int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
		return ((getResources().getDisplayMetrics().widthPixels) >= (widthPx));
	}
	
	/**
	 * Adds one banner for source 1, 2 or 3 to main_rl, centred below topBar_rl; any other source
	 * adds nothing. It needs the content view already set, because main_rl comes from the layout.
	 */
	public void setupBanner(int adSource) {

		RelativeLayout main_rl = (RelativeLayout) findViewById(R.id.main_rl);

		switch (adSource) {

		case 1: // Admob banner

			AdView admobView = new AdView(this);
			// A smart banner sizes itself to the screen width, so placementWidth/Height do not
			// apply to this case.
			admobView.setAdSize(AdSize.SMART_BANNER);

			admobView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);

			// The request registers the banner_id string resource as a test device id.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.banner_id)).build();
			if (admobView.getAdSize() != null || admobView.getAdUnitId() != null)
				admobView.loadAd(adRequest);

			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlp.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
			main_rl.addView(admobView, rlp);

			break;

		case 2: // StartApp banner
			try {
				Banner startAppBanner = new Banner(ctx);
				RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				rlp2.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
				main_rl.addView(startAppBanner, rlp2);
			} catch (OutOfMemoryError memError) {
				// the banner is skipped when it cannot be allocated
			}
			break;

		case 3: // MillenialMedia banner
			// The ad is given the placement size in dp, and the layout box below is that same size
			// converted to px so the view matches it.
			adView = new MMAdView(this);
			adView.setWidth(placementWidth);
			adView.setHeight(placementHeight);
			adView.setApid(cfg.getAdConfigurations().getAdSourceParameters()[1]);
			MMRequest request = new MMRequest();
			
			adView.setMMRequest(request);
			// The SDK's default ad id also becomes this view's id inside main_rl.
			adView.setId(MMSDK.getDefaultAdId());

			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementWidth, getResources().getDisplayMetrics());
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementHeight, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params2.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
			main_rl.addView(adView, params2);

			// The ad is requested only after the view has been sized, given its request and
			// attached.
			adView.getAd();
			
		default:
			break;
		}
	}

	/**
	 * For source 1, loads an AdMob interstitial with parameter 0. For source 2, initialises
	 * StartApp with parameters 1 and 0 plus the return-ad flag. For source 3, initialises
	 * Millennial and configures, without loading, an interstitial with parameter 0.
	 */
	public void setupAdNetworks(int adSource) {
		switch (adSource) {
		case 1: // admob
			interstitial_admob = new InterstitialAd(this);
			interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);

			AdRequest adRequest = new AdRequest.Builder().build();

			interstitial_admob.loadAd(adRequest);
			break;

		case 2:
			StartAppSDK.init(this, cfg.getAdConfigurations().getAdSourceParameters()[1], cfg.getAdConfigurations().getAdSourceParameters()[0], cfg.getAdConfigurations().isStartAppReturnAdEnabled());
			break;

		case 3:
			MMSDK.initialize(this);

			interstitial = new MMInterstitial(this);

			MMRequest iRequest = new MMRequest();
			
			interstitial.setApid(cfg.getAdConfigurations().getAdSourceParameters()[0]);
			interstitial.setMMRequest(iRequest);

			break;
		default:
			break;
		}
	}

	/**
	 * Finishing returns to whichever activity started this screen.
	 */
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

	public void toRecommend(View v) {
		Intent intent = new Intent(this, RecommendActivity.class);
		startActivity(intent);
	}

	/**
	 * Asks PackageManager for every activity that handles a text/html ACTION_SEND, so the mail
	 * filter below only sees installed targets.
	 */
	private void shareTextUrl() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/html");

		final PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
		// A chooser opens for the first matching app; with no match a message says so.
		for (final ResolveInfo app : activityList) {
			// The match is case-insensitive on either the package name or the activity class name
			// containing "email".
			if ((app.activityInfo.packageName.toLowerCase().contains("email")) || (app.activityInfo.name.toLowerCase().contains("email"))) {
				share.putExtra(Intent.EXTRA_TEXT, et.getText().toString());
				// EXTRA_EMAIL takes a String array, even for a single recipient.
				share.putExtra(Intent.EXTRA_EMAIL, new String[] { cfg.getSystemParameters().getFeedbackMailAdress() });
				share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_feedback_chooser_title));
				// Pinning the package limits the chooser to that one matched app.
				share.setPackage(app.activityInfo.packageName);
				startActivity(Intent.createChooser(share, getString(R.string.send_feedback_chooser_title)));
				return;
			}
		}
		Toast.makeText(ctx, getString(R.string.toast_no_mail_app), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// The configured property id and screen name are set on each start, so they apply to the
		// app-view hit sent next.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "FEEDBACK SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		
		// activityStart and activityStop pair with onStart and onStop for the tracker's session
		// handling.
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}
	
	/**
	 * Each disabled feature hides its button inside menu_rl, while enabled buttons keep their
	 * layout visibility; it needs setContentView to have run.
	 */
	public void setUpNavMenuUI() {
		if (!cfg.getFeatureConfigurations().isFavoritesEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.favourites_btn_iv).setVisibility(View.GONE);
		if (!cfg.getFeatureConfigurations().isRecommendationEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.share_btn_iv).setVisibility(View.GONE);
		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.add_btn_iv).setVisibility(View.GONE);
		if (!cfg.getFeatureConfigurations().isContactEnabled())
			findViewById(R.id.menu_rl).findViewById(R.id.feedback_btn_iv).setVisibility(View.GONE);
	}
	
	/**
	 * The home button opens the developer dialog rather than navigating.
	 */
	public void toHome(View v) {
		availAlert();	
	}
	
	/**
	 * Empty because this activity already is the feedback screen.
	 */
	public void toFeedback(View v) {
	}
	
	/**
	 * Builds a dialog from more_alert in which Yes opens developer_link in a viewing app and
	 * dismisses, while No only dismisses.
	 */
	private void availAlert() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.more_alert);

		Button yesButton = (Button) dialog.findViewById(R.id.btnYes);
		Button noButton = (Button) dialog.findViewById(R.id.btnNo);
		
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_link)));
				startActivity(i);
				dialog.dismiss();
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}
}
