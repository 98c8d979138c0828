/*
 * Lets the user type feedback and send it by email, alongside a configurable ad banner and the
 * shared bottom navigation menu. onCreate builds Configurations first, because the ad source, the
 * banner and interstitial ids, the feature flags that hide menu icons and the feedback address all
 * come from it. It then initialises the chosen ad network, inflates the layout, picks a banner
 * size from the screen width and adds the banner. The send button checks the text and hands it to
 * shareTextUrl, which looks for an email app and opens a chooser with text, address and subject
 * filled in.
 */
package com.zalrezo.funnyvideosformusic;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.zalrezo.funnyvideosformusic.database.Database;
import com.zalrezo.funnyvideosformusic.models.Configurations;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.util.List;

public class FeedbackActivity extends Activity implements OnClickListener
{

	public Context ctx = this;

	public Configurations cfg;
	public EasyTracker tracker;
	public int mAdSource;

	private Database db;
	private InterstitialAd interstitial_admob;
	private MMInterstitial interstitial;
	private MMAdView adView;
	private RelativeLayout button;
	private EditText et;
	private StartAppAd startAppAd = new StartAppAd(this);

	// Ad sizes
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	/**
	 * Default placement is the 320x50 banner; onCreate widens it to 480x60 or 728x90 when canFit
	 * says the screen is wide enough.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		cfg = new Configurations(this);
		db = new Database(ctx);

		Log.d("bannerid",
				""
						+ cfg.getAdConfigurations()
								.getAdSourceParameters()[1]);
		// Runs before setContentView: no mode touches views here, whereas setupBanner looks up
		// main_rl and so must come after the layout is set.
		setupAdNetworks(cfg.getAdConfigurations().getAdSource());

		setContentView(R.layout.activity_feedback);
		tracker = EasyTracker.getInstance(ctx);

		// Picked before setupBanner, which sizes a case 3 banner with it.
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

		// Display Banner
		if (cfg.getAdConfigurations().isAdEnabled()
				&& cfg.getAdConfigurations().isMidBannerAdEnabled())
		{
			setupBanner(cfg.getAdConfigurations().getAdSource());
		}

		button = (RelativeLayout) findViewById(R.id.feedback_rl);
		et = (EditText) findViewById(R.id.feedback_et);
		setUpNavMenuUI();

		button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Trimming makes input of only spaces or newlines count as empty, so it shows the
				// fill-first toast instead of opening the mail chooser.
				if (!et.getText().toString().trim().equals(""))
				{
					shareTextUrl();
				}
				else
				{
					Toast.makeText(
							ctx,
							getString(R.string.toast_fill_first_before_send),
							Toast.LENGTH_LONG).show();

				}
			}
		});
	}

	/**
	 * Converts the dp width to pixels with the screen density and compares it with the screen
	 * width in pixels. Example: density 2.0 and 1600 px wide fits 728 dp (1456 px); density 3.0
	 * and 1080 px wide fits neither 728 dp (2184 px) nor 480 dp (1440 px), so 320x50 stays.
	 */
	protected boolean canFit(int minWidthDp)
	{
		int minWidthPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, minWidthDp, getResources()
						.getDisplayMetrics());
		return getResources().getDisplayMetrics().widthPixels >= minWidthPx;
	}

	public void setupBanner(int mode)
	{
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_rl);
		// mode is the configured ad source: 1, 2 and 3 each add a different network's banner
		// centred below topBar_rl; any other value adds nothing.
		switch (mode)
		{
			// ADMOB BANNER
			case 1:
			{
				// Create the adView.
				AdView adView = new AdView(this);
				// A smart banner is sized by the ad library to the screen width, so placementWidth
				// and placementHeight play no part in this branch.
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(cfg.getAdConfigurations()
								.getAdSourceParameters()[1]);
				// Place the adView below the top bar
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
				mainLayout.addView(adView, lp);

				// And a request to the adView. Of course here we add also a test
				// device!
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(getString(R.string.banner_id)).build();

				if (adView.getAdSize() != null || adView.getAdUnitId() != null)
				{
					// load the request.
					adView.loadAd(adRequest);
				}

				break;
			}
			// STARTAPP BANNER
			case 2:
			{
				// An OutOfMemoryError while building or adding the banner is swallowed, so the
				// screen opens without a banner instead of crashing.
				try
				{
					Banner banner = new Banner(ctx);

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
					mainLayout.addView(banner, lp);
				}
				catch (OutOfMemoryError e)
				{
					// If not enough memory for showing Banner
				}

				break;
			}
			case 3:
			{
				adView = new MMAdView(this);
				adView.setWidth(placementWidth);
				adView.setHeight(placementHeight);
				adView.setApid(cfg.getAdConfigurations()
								.getAdSourceParameters()[1]);
				MMRequest adRequest = new MMRequest();
				adView.setMMRequest(adRequest);
				adView.setId(MMSDK.getDefaultAdId());
				// The ad view is given the placement in dp, but layout params need pixels; 320x50
				// dp at density 2.0 becomes 640x100 px.
				int placementWidthPx = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, placementWidth,
						getResources().getDisplayMetrics());
				int placementHeightPx = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, placementHeight,
						getResources().getDisplayMetrics());
				RelativeLayout.LayoutParams adparam = new RelativeLayout.LayoutParams(
						placementWidthPx, placementHeightPx);
				adparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
				adparam.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
				mainLayout.addView(adView, adparam);
				adView.getAd();
				break;
			}
		}
	}

	/**
	 * Modes 1 and 3 take the interstitial id from parameter 0, while banners use parameter 1; mode
	 * 2 passes parameters 1 and then 0 to StartAppSDK.init together with the return-ad flag.
	 */
	public void setupAdNetworks(int mode)
	{
		switch (mode)
		{
			// ADMOB
			case 1:
			{
				// Initiate InterstitialAd
				interstitial_admob = new InterstitialAd(this);
				interstitial_admob.setAdUnitId(cfg
						.getAdConfigurations().getAdSourceParameters()[0]);

				// Create ad request
				AdRequest adRequest = new AdRequest.Builder().build();

				// Begin loading your interstitial
				interstitial_admob.loadAd(adRequest);

				break;
			}
			// STARTAPP
			case 2:
			{
				StartAppSDK.init(
						this,
						cfg.getAdConfigurations()
								.getAdSourceParameters()[1],
						cfg.getAdConfigurations()
								.getAdSourceParameters()[0],
						cfg.getAdConfigurations().isStartAppReturnAdEnabled());

				break;
			}
			case 3:
			{
				MMSDK.initialize(this);
				interstitial = new MMInterstitial(this);
				MMRequest request = new MMRequest();
				interstitial.setApid(cfg.getAdConfigurations()
								.getAdSourceParameters()[0]);
				interstitial.setMMRequest(request);

				break;
			}
		}
	}

	public void toBack(View v)
	{
		finish();
	}

	public void toFavourites(View v)
	{
		startActivity(new Intent(this, FavouriteVideosActivity.class));
	}

	public void toUserGenerated(View v)
	{
		startActivity(new Intent(this, UserGeneratedContentActivity.class));
	}

	public void toRecommend(View v)
	{
		startActivity(new Intent(this, RecommendActivity.class));

	}

	public void toFeedback(View v)
	{
	}

	/**
	 * Required by the OnClickListener interface the class implements; the send button gets its own
	 * listener in onCreate instead.
	 */
	@Override
	public void onClick(View v)
	{
	}

	// Mail
	private void shareTextUrl()
	{
		// The same text/html ACTION_SEND intent is used first to ask the PackageManager which apps
		// can receive it and then, pinned to one package, to start the chosen app.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/html");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
		if (!activityList.isEmpty())
		{
			for (ResolveInfo app : activityList)
			{
				// Only the first app whose package or activity name contains "email" is used; if
				// none match, a message says so.
				if ((app.activityInfo.packageName.toLowerCase().contains("email"))
						|| (app.activityInfo.name.toLowerCase().contains("email")))
				{
					share.putExtra(android.content.Intent.EXTRA_TEXT, et
							.getText().toString());
					share.putExtra(Intent.EXTRA_EMAIL,
							new String[] { cfg.getSystemParameters()
									.getFeedbackMailAdress() });
					share.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.send_feedback_chooser_title));
					// setPackage limits the chooser to the matched email app; EXTRA_EMAIL takes a
					// String array even for a single address.
					share.setPackage(app.activityInfo.packageName);
					startActivity(Intent
							.createChooser(
									share,
									getString(R.string.send_feedback_chooser_title)));
					return;
				}
			}
		}
		// Reached when no activity handles the intent, or none has "email" in its package or class
		// name.
		Toast.makeText(ctx, getString(R.string.toast_no_mail_app), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Tracking id and screen name are set on the tracker before the app-view hit is sent, so
		// the hit carries both; tracker was fetched in onCreate, which always precedes onStart.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "FEEDBACK SCREEN");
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
	 * Each feature switched off in the configuration hides its icon inside menu_rl; icons of
	 * enabled features keep the visibility the layout gives them. Needs the layout already set.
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

	/**
	 * Builds a dialog from more_alert: Yes opens the developer link string with ACTION_VIEW and
	 * closes the dialog, No only closes it; toHome shows this instead of navigating.
	 */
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
