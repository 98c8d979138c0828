/*
 * Runs the app's entry screen: a ViewPager with one or two fragment tabs, an ad banner, a
 * preloaded interstitial, a rating prompt and the bottom navigation menu, all driven by
 * Configurations. onCreate registers for push notifications, builds cfg, inflates the layout, then
 * sets up ads, menu, tracker, tabs and the rate prompt in that order. The latest instance is kept
 * in the static mainAct so other code can reach it through getInstance and show or reload the
 * shared interstitial. Tab clicks move the pager and page changes move the tab indicator; the back
 * key goes through a confirmation dialog.
 */
package com.zalrezo.funnyvideosformusic;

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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.zalrezo.funnyvideosformusic.database.Database;
import com.zalrezo.funnyvideosformusic.models.Configurations;
import com.onesignal.OneSignal;
import com.startapp.android.publish.StartAppAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends FragmentActivity implements
		OnPageChangeListener, OnClickListener
{
	private TabsPagerAdapter mAdapter;
	private ViewPager viewPager;
	private View tab1_line;
	private View tab2_line;
	private View line_;
	private RelativeLayout tab1_rl;
	private RelativeLayout tab2_rl;
	public Context ctx = this;
	public Configurations cfg;
	public EasyTracker tracker;
	public int mAdSource;
	private Database db;
	private InterstitialAd interstitial_admob;
	private MMInterstitial interstitial;
	private MMAdView adView;
	private StartAppAd startAppAd = new StartAppAd(this);

	// Ad sizes
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;
	/**
	 * Static reference to the most recent MainActivity, set in onCreate; it is null until the
	 * first onCreate, and nothing in this class clears it.
	 */
	public static MainActivity mainAct;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		OneSignal.startInit(this)
				.inFocusDisplaying(
						OneSignal.OSInFocusDisplayOption.Notification)
				.unsubscribeWhenNotificationsAreDisabled(true).init();
		cfg = new Configurations(this);
		db = new Database(ctx);
		Log.d("bannerid",
				""
						+ cfg.getAdConfigurations()
								.getAdSourceParameters()[1]);
		setContentView(R.layout.activity_main);
		// Set before setupAdNetworks, so getInstance already returns this activity while the
		// interstitial loads.
		mainAct = this;
		setupAdNetworks();
		// Follows setContentView because it needs main_rl; the banner is added whatever the
		// ad-enabled flags say, and only an empty banner id suppresses it.
		setupBanner(cfg.getAdConfigurations().getAdSource());

		setUpNavMenuUI();
		tracker = EasyTracker.getInstance(ctx);

		// Menu Tabs
		tab1_line = this.findViewById(R.id.tab1_indicator);
		tab2_line = this.findViewById(R.id.tab2_indicator);
		line_ = this.findViewById(R.id.line_);
		tab1_rl = (RelativeLayout) this.findViewById(R.id.tab1);
		tab1_rl.setClickable(true);
		tab1_rl.setOnClickListener(this);
		tab2_rl = (RelativeLayout) this.findViewById(R.id.tab2);
		tab2_rl.setClickable(true);
		tab2_rl.setOnClickListener(this);

		// ViewPager
		viewPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(this);
		// Any extras at all open the second tab, and their contents are not read; with custom
		// videos disabled the adapter has one page and ViewPager clamps the index to 0.
		if (getIntent().getExtras() != null)
		{
			viewPager.setCurrentItem(1);
		}

		// Apprater Feature
		if (cfg.getFeatureConfigurations().isAppraterEnabled())
		{
			rateapp();
		}

		// Withdraw Custom videos folder if it's disabled
		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled())
		{
			// Set gone
			tab2_rl.setVisibility(View.GONE);
			line_.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Fresh LinearLayout params give tab1 the full width and drop any weight from the
			// layout file, so the single remaining tab fills the row.
			tab1_rl.setLayoutParams(params);
		}

		// These sizes are picked after setupBanner has run; its only mode, 1, uses a smart banner
		// that ignores them, so any banner mode reading them would have to run after this block.
		if (canFit(IAB_LEADERBOARD_WIDTH))
		{
			// The device has room for a IAB Leaderboard ad
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		}
		else if (canFit(MED_BANNER_WIDTH))
		{
			// The device has room for a Med Banner ad
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}


	}

	/**
	 * Compares the screen width in pixels with the dp width times density; at density 2.0, 1600 px
	 * fits 728 dp (1456 px) but 1080 px does not.
	 */
	protected boolean canFit(int minWidthDp)
	{
		int minWidthPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, minWidthDp, getResources()
						.getDisplayMetrics());
		return getResources().getDisplayMetrics().widthPixels >= minWidthPx;
	}

	/**
	 * Only mode 1 is handled; for any other ad source nothing is added to main_rl.
	 */
	public void setupBanner(int mode)
	{
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_rl);
		switch (mode)
		{
			// ADMOB BANNER
			case 1:
			{
				// Create the adView.
				AdView adView = new AdView(this);
				// Hide the ad when no banner unit id is configured.
				if (!cfg.getAdConfigurations()
						.getAdSourceParameters()[1].equals(""))
				{
					adView.setAdSize(AdSize.SMART_BANNER);
					adView.setAdUnitId(cfg.getAdConfigurations()
							.getAdSourceParameters()[1]);
					// Place the adView below the top bar
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
					mainLayout.addView(adView, lp);

					// And a request to the adView. Of course here we add also a
					// test
					// device!
					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice(getString(R.string.banner_id))
							.build();

					if (adView.getAdSize() != null
							|| adView.getAdUnitId() != null)
					{
						// load the request.
						adView.loadAd(adRequest);
					}
				}
				else
				{
					// In this branch the view is never added to mainLayout, so no ad space
					// appears.
					adView.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	// ###########################[[ Interstitial Ads
	// ]]###################################//
	public static MainActivity getInstance()
	{
		return mainAct;
	}

	/**
	 * Sets up the Google Mobile Ads interstitial whatever the configured ad source, with parameter
	 * 0 as its unit id; ANDROID_ID is hashed by md5 and upper-cased into deviceId.
	 */
	public void setupAdNetworks()
	{
		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String deviceId = md5(android_id).toUpperCase();
		interstitial_admob = new InterstitialAd(this);
		interstitial_admob.setAdUnitId(cfg.getAdConfigurations()
				.getAdSourceParameters()[0]);
		// Create ad request
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial
		interstitial_admob.loadAd(adRequest);
	}

	public InterstitialAd getAdIntance()
	{
		return interstitial_admob;
	}

	/**
	 * Shows the ad only once a load has finished; otherwise the call does nothing and raises no
	 * error.
	 */
	public void showInterstitial()
	{

		if (interstitial_admob.isLoaded())
		{
			interstitial_admob.show();
		}
	}

	/**
	 * An interstitial can be shown once per load, so a new request must be loaded here before
	 * showInterstitial can show an ad again.
	 */
	public void reloadInterstitial()
	{
		// Create ad request
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial
		interstitial_admob.loadAd(adRequest);
	}

	/**
	 * Returns the MD5 of s as 32 lowercase hex digits, or an empty string if MD5 is unavailable;
	 * getBytes uses the platform default charset.
	 */
	public String md5(String s)
	{
		try
		{
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
			{
				// Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff"; the
				// loop pads single digits, so 0x0A becomes "0a" and each byte adds exactly two
				// characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
				{
					h = "0" + h;
				}
				hexString.append(h);
			}
			return hexString.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	// ###########################[[ Pager Utility ]]###################################//

	class TabsPagerAdapter extends FragmentPagerAdapter
	{
		public TabsPagerAdapter(FragmentManager fm)
		{
			super(fm);

		}

		/**
		 * Indices 0 and 1 map to the two tab fragments; null is returned for any other index,
		 * which the pager does not request while getCount is 1 or 2.
		 */
		@Override
		public Fragment getItem(int index)
		{

			switch (index)
			{
				case 0:
					// TAB1 - CATEGORY
					return new VideoCategoryFragment();
				case 1:
					// TAB2 - PERONALLY SELECTED YOUTUBE VIDEOS
					return new YourVideoCategoryFragment();
			}
			return null;
		}

		@Override
		public int getCount()
		{
			// Peronally Selected Youtube Videos folder is disabled.
			if (!cfg.getFeatureConfigurations()
					.isCustomVideosEnabled())
			{
				return 1;
			}
			else
			{
				return 2;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int index)
	{
		if (index == 0)
		{
			tab1_line.setVisibility(View.VISIBLE);
			tab2_line.setVisibility(View.GONE);
		}
		else
		{
			tab1_line.setVisibility(View.GONE);
			tab2_line.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
		// setCurrentItem fires onPageSelected when the page changes, and that updates the
		// indicators, so they are not touched here.
		int id = v.getId();
		switch (id)
		{
			case R.id.tab1:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tab2:
				viewPager.setCurrentItem(1);
				break;
		}
	}

	public void toBack(View v)
	{
	}

	public void toFavourites(View v)
	{
		startActivity(new Intent(ctx, FavouriteVideosActivity.class));
	}

	public void toUserGenerated(View v)
	{
		startActivity(new Intent(ctx, UserGeneratedContentActivity.class));
	}

	public void toFeedback(View v)
	{
		startActivity(new Intent(ctx, FeedbackActivity.class));
	}

	public void toRecommend(View v)
	{
		startActivity(new Intent(ctx, RecommendActivity.class));
	}

	/**
	 * Uses two preferences, "voted" and "voter". While voted is true or voter is below the
	 * apprater count, each call only increments voter. Otherwise the dialog opens: positive opens
	 * the store and sets voted; negative sets voted once voter reaches 4, else increments voter;
	 * cancelling writes nothing, so it returns next time. Example with count 3: calls see voter 0,
	 * 1, 2 and raise it to 3; the fourth shows the dialog, "no" makes voter 4; the fifth shows it
	 * again and "no" sets voted.
	 */
	public void rateapp()
	{
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean rated = prefs.getBoolean("voted", false);
		final int voter = prefs.getInt("voter", 0);

		if (rated || voter < cfg.getSystemParameters()
				.getAppraterCount())
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("voter", voter+1);
			editor.commit();
			return;
		}
		// Final so the dialog's click listeners, which run later, can write through it; voter
		// there is the value read when the dialog was built.
		final SharedPreferences.Editor editor = prefs.edit();
		String title = getString(R.string.ratedialog_title);
		String message = getString(R.string.ratedialog_message);
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(
						getString(R.string.ratedialog_positivebutton),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
								openStoreListing();
								editor.putBoolean("voted", true);
								editor.commit();
								dialog.dismiss();
							}
						})
				.setNegativeButton(
						getString(R.string.ratedialog_negativebutton),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
								if(voter >=4)
								{
									editor.putBoolean("voted", true);
									editor.commit();
								}
								else
								{
									editor.putInt("voter", voter + 1);
									editor.commit();
								}
								
								dialog.dismiss();
							}
						}).create().show();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Screen name "Opening Screen" is set before the app-view hit so the hit is attributed to
		// it.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "Opening Screen");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		tracker.activityStop(this);
	}

	/**
	 * Opens this app's store listing; without a store app, its web page.
	 */
	private void openStoreListing()
	{
		try
		{
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ getPackageName())));
		}
		catch (ActivityNotFoundException e)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	@Override
	public void onBackPressed()
	{
		// Leaving goes through a dialog: "Close" finishes the activity, and "Rate Now" opens the
		// store listing.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage("Are you sure you want to do this ?");
		// Being cancelable, the dialog can be dismissed with the back key, which keeps the
		// activity open; super.onBackPressed is never called, so only "Close" finishes it.
		alertDialog.setCancelable(true);
		alertDialog.setNegativeButton("Rate Now",
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						openStoreListing();
					}
				});
		alertDialog.setPositiveButton("Close",
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
				});
		alertDialog.create().show();

	}

	/**
	 * Same rules as in FeedbackActivity: each disabled feature hides its icon in menu_rl, so this
	 * must run after setContentView.
	 */
	public void setUpNavMenuUI()
	{
		if (!cfg.getFeatureConfigurations().isFavoritesEnabled())
		{
			View menu = findViewById(R.id.menu_rl);
			menu.findViewById(R.id.favourites_btn_iv)
					.setVisibility(View.GONE);

		}

		if (!cfg.getFeatureConfigurations().isRecommendationEnabled())
		{
			View menu = findViewById(R.id.menu_rl);
			menu.findViewById(R.id.share_btn_iv)
					.setVisibility(View.GONE);
		}

		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled())
		{
			View menu = findViewById(R.id.menu_rl);
			menu.findViewById(R.id.add_btn_iv)
					.setVisibility(View.GONE);
		}

		if (!cfg.getFeatureConfigurations().isContactEnabled())
		{
			View menu = findViewById(R.id.menu_rl);
			menu.findViewById(R.id.feedback_btn_iv)
					.setVisibility(View.GONE);
		}

	}

	public void toHome(View v)
	{
		availAlert();
	}

	private void availAlert()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.more_alert);
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
		btnYes.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(getString(R.string.developer_link))));
				dialog.dismiss();
			}
		});
		btnNo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
