/*
 * Hosts the opening screen: a ViewPager with one or two category tabs, an AdMob interstitial
 * exposed through the static instance, an optional AdMob banner, a rating prompt and an exit
 * dialog. onCreate starts push notifications, reads Configurations and inflates the layout. It
 * then sets up ads, banner, menu, tabs and rating in that order, because each step reads cfg or
 * views from the layout. Tab headers and the pager stay in sync: header clicks move the pager, and
 * onPageSelected moves the indicator line. The second tab exists only when custom videos are
 * enabled, and both the adapter count and the hidden header enforce this.
 */
package com.zalrezo.mrbeanvideos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.zalrezo.mrbeanvideos.database.Database;
import com.zalrezo.mrbeanvideos.models.Configurations;
import com.onesignal.OneSignal;
import com.startapp.android.publish.StartAppAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, android.view.View.OnClickListener {
	
	private TabsPagerAdapter mAdapter;
	private ViewPager viewPager;
	private View tab1_line;
	private View tab2_line;
	private View line_;
	
	private RelativeLayout tab1_rl;
	private RelativeLayout tab2_rl;
	
	public EasyTracker tracker;
	public Context ctx = this;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Set in onCreate to the latest instance; getInstance returns null until the first onCreate
	 * has run.
	 */
	public static MainActivity mainAct;
	private Database db;
	public Configurations cfg;
	public int mAdSource;
	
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
		// OneSignal starts first. In-focus notifications are shown as system notifications, and
		// the device unsubscribes when the user turns notifications off.
		OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
		cfg = new Configurations(this);
		db = new Database(ctx);
		Log.d("bannerid", String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));
		// The layout must be set before setupBanner, setUpNavMenuUI and the tab lookups search it
		// for views.
		setContentView(R.layout.activity_main);
		mainAct = this;
		
		setupAdNetworks();
		// Only source 1 produces a banner on this screen; other sources add none.
		setupBanner(cfg.getAdConfigurations().getAdSource());
		setUpNavMenuUI();
		
		tracker = EasyTracker.getInstance(ctx);
		
		tab1_line = findViewById(R.id.tab1_indicator);
		tab2_line = findViewById(R.id.tab2_indicator);
		line_ = findViewById(R.id.line_);

		tab1_rl = (RelativeLayout) findViewById(R.id.tab1);
		// Both tab headers route to this activity's onClick, which switches pages by view id.
		tab1_rl.setClickable(true);
		tab1_rl.setOnClickListener(this);
		
		tab2_rl = (RelativeLayout) findViewById(R.id.tab2);
		tab2_rl.setClickable(true);
		tab2_rl.setOnClickListener(this);
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter reads cfg for its page count, so cfg must already exist.
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(this);

		if (getIntent().getExtras() != null)
			viewPager.setCurrentItem(1); // open the second tab when the intent carries extras

		// Called on each launch while the rater is enabled, and each call advances the stored
		// launch counter.
		if (cfg.getFeatureConfigurations().isAppraterEnabled()) {
			rateapp();
		}

		// With custom videos off, the second header and its divider are hidden, and the adapter
		// reports one page to match.
		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
			tab2_rl.setVisibility(View.GONE);
			line_.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tab1_rl.setLayoutParams(params); // make the first item same width with parent view
		}

		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}
	}
	
	/**
	 * For example, at density 3.0 on a 1080 px screen (360 dp), 728 dp needs 2184 px and 480 dp
	 * needs 1440 px, so both fail and the 320x50 default stays.
	 */
	protected boolean canFit(int widthDp) {
		// Determines whether a banner of the given dp width
		// fits the screen of this particular device.
		int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
		return ((getResources().getDisplayMetrics().widthPixels) >= (widthPx));
	}
	
	/**
	 * Handles only source 1. When the banner id at parameter index 1 is empty, the view is hidden
	 * and never added to main_rl.
	 */
	public void setupBanner(int adSource) {

		RelativeLayout main_rl = (RelativeLayout) findViewById(R.id.main_rl);

		switch (adSource) {

		case 1: // Admob banner

			AdView adView = new AdView(this);
			if (!cfg.getAdConfigurations().getAdSourceParameters()[1].equals("")) {
				adView.setAdSize(AdSize.SMART_BANNER);

				adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);

				// The request registers the banner_id string resource as a test device id.
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.banner_id)).build();
				if (adView.getAdSize() != null || adView.getAdUnitId() != null)
					adView.loadAd(adRequest);

				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				rlp.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
				main_rl.addView(adView, rlp);
			} else {
				adView.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	/**
	 * Gives other classes access to this activity's interstitial; the result is null before any
	 * onCreate.
	 */
	public static MainActivity getInstance() {
		return mainAct;
	}

	/**
	 * Creates the AdMob interstitial with parameter 0 and starts loading it, whatever the
	 * configured source; showInterstitial and reloadInterstitial depend on this having run.
	 */
	public void setupAdNetworks() {
		String device_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		md5(device_id).toUpperCase();

		interstitial_admob = new InterstitialAd(this);
		interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial_admob.loadAd(adRequest);
	}
	
	public InterstitialAd getAdIntance() {
		return this.interstitial_admob;
	}
	
	/**
	 * Shows the ad only once loading has finished, so an early call does nothing.
	 */
	public void showInterstitial() {
		if (interstitial_admob.isLoaded()) {
			interstitial_admob.show();
		}
	}
	
	/**
	 * Starts a fresh load so that the ad can be shown again after a previous show.
	 */
	public void reloadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial_admob.loadAd(adRequest);
	}

	/**
	 * Hashes the string's default-charset bytes and returns 32 lowercase hex digits; if no MD5
	 * provider exists, it prints the trace and returns an empty string.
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
				// Masking to 0-255 keeps negative bytes from printing as ffffffxx: byte -1 gives
				// "ff", and byte 10 gives "a", which the loop pads to "0a".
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
	
	
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Index 0 shows the first indicator; any other index shows the second.
	 */
	@Override
	public void onPageSelected(int i) {
		if (i == 0) {
			tab1_line.setVisibility(View.VISIBLE);
			tab2_line.setVisibility(View.GONE);
		} else {
			tab1_line.setVisibility(View.GONE);
			tab2_line.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Tab header clicks set the pager page, which in turn triggers onPageSelected to move the
	 * indicator.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			viewPager.setCurrentItem(0);
			break;

		case R.id.tab2:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing here; leaving this screen goes through onBackPressed.
	 */
	public void toBack(View v) {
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

	/**
	 * Uses two default-preference keys: "voted" stops all prompting, and "voter" counts launches.
	 * The dialog appears once voter reaches the configured count; otherwise the counter is
	 * incremented. For example, with a count of 3, the first three launches read 0, 1 and 2 and
	 * store 1, 2 and 3, and the fourth launch reads 3 and prompts.
	 */
	public void rateapp()
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean stopspam;
		int voter;
		 
		stopspam = prefs.getBoolean("voted", false);
		voter = prefs.getInt("voter", 0);
		 
		if (!stopspam && (voter >= cfg.getSystemParameters().getAppraterCount() ))
		{
			final int votes = voter;
			
			String title = getString(R.string.ratedialog_title);
			String message = getString(R.string.ratedialog_message);
		    new AlertDialog.Builder(this)
		    .setTitle(title)
		    .setMessage(message)
		    .setPositiveButton(getString(R.string.ratedialog_positivebutton), new DialogInterface.OnClickListener()
		    {           
		 	    @Override
		        public void onClick(DialogInterface dialog,int which) {  
		          // Choosing to rate sets voted, so the dialog never appears again.
		          openStoreListing();
		          
		          SharedPreferences.Editor edit = prefs.edit();
		          edit.putBoolean("voted", true);
		          edit.commit();
		          dialog.dismiss();	          
		      }
		    })
		    .setNegativeButton(getString(R.string.ratedialog_negativebutton), new DialogInterface.OnClickListener() 
		    {      
		 	    @Override
		        public void onClick(DialogInterface dialog,int which) {  
		 	    	// Declining at a counter of 4 or more stops prompts for good; lower counts
		 	    	// only add one, so the next launch prompts again. For example, with a count of
		 	    	// 3, declining at 3 stores 4, and declining at 4 sets voted.
		 	    	if (votes >= 4) { 
		 	    		SharedPreferences.Editor edit = prefs.edit();
					    edit.putBoolean("voted", true);
					    edit.commit();
					}
		 	    	else
		 	    	{
		 	    		SharedPreferences.Editor edit = prefs.edit();
		 	    		edit.putInt("voter", votes + 1);
		 	    		edit.commit();
		 	    	}           
		 	    	
		 	    	dialog.dismiss();   
		      }
		    })
		    .create().show();
		}      
		else
		{
		  SharedPreferences.Editor edit = prefs.edit();
		  // The counter keeps rising after voted is set, but voted alone is enough to block the
		  // dialog.
		  edit.putInt("voter", ++voter);
		  edit.commit();        
		}
	}
	
	/**
	 * Each disabled feature hides its button inside menu_rl; it needs the layout already inflated.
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
	
	@Override
	public void onStart() {
		super.onStart();
		
		// The configured property id and screen name are set on each start, so they apply to the
		// app-view hit sent next.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "Opening Screen");
		tracker.send(MapBuilder.createAppView().build());
		
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}

	/**
	 * An inner class so getCount can read cfg; the count must match the visible tab headers.
	 */
	class TabsPagerAdapter extends FragmentPagerAdapter {

		public TabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {

			// Indexes other than 0 and 1 return null, and getCount keeps the pager from asking for
			// them.
			switch (index) {
			case 0:
				return new VideoCategoryFragment();
			case 1:
				return new YourVideoCategoryFragment();
			}
			return null;
		}

		@Override
		public int getCount() {
			if (!cfg.getFeatureConfigurations().isCustomVideosEnabled())
				return 1;
			else
				return 2;
		}

	}
	
	/**
	 * Opens this app's store listing; without a store app, its web page.
	 */
	private void openStoreListing() {
		try {
			// getPackageName makes both links point at this app's own id.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	/**
	 * Back press always shows a dialog; only "Close" finishes, and "Rate Now" opens the store
	 * listing.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
		builder.setMessage("Are you sure you want to do this ?");
		// Being cancelable, the dialog can be dismissed without choosing, which keeps the activity
		// open.
		builder.setCancelable(true);
		// Rate Now opens the listing but leaves this activity running.
		builder.setNegativeButton("Rate Now",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				openStoreListing();
			}
		});

		builder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Only this button finishes the activity.
				finish();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
