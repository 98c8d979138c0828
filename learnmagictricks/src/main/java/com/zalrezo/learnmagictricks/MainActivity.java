/*
 * Serves as the home screen: a view pager with a categories tab and an optional user-videos tab, a
 * Google Mobile Ads banner and interstitial, a launch-count rating prompt and the shared bottom
 * menu. onCreate starts OneSignal, reads Configurations and inflates the layout, and only then
 * builds the banner and menu, which look up views in it. The interstitial lives on the instance
 * published through the static mainAct, so other code can show or reload it via getInstance. Tab
 * clicks move the pager and page changes move the tab indicators, which keeps the two in step.
 */
package com.zalrezo.learnmagictricks;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.zalrezo.learnmagictricks.database.Database;
import com.zalrezo.learnmagictricks.models.Configurations;
import com.onesignal.OneSignal;
import com.startapp.android.publish.StartAppAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


	private static final int BANNER_AD_WIDTH = 320;        // 320 dip
	private static final int BANNER_AD_HEIGHT = 50;        // 50 dip
	private static final int MED_BANNER_WIDTH = 480;        // 480 dip
	private static final int MED_BANNER_HEIGHT = 60;        // 60 dip
	private static final int IAB_LEADERBOARD_WIDTH = 728;  // 728 dip
	private static final int IAB_LEADERBOARD_HEIGHT = 90;  // 90 dip
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;
	public EasyTracker tracker ;
	private Database db;
	public Configurations cfg;
	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
	private View tab1_line,tab2_line;
	private RelativeLayout tab1_rl,tab2_rl;
	private View line_;
	public Context ctx = this;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Set to the latest created instance in onCreate; null until then.
	 */
	public static MainActivity mainAct;
	private InterstitialAd interstitial_admob;
	public int mAdSource;
	private MMInterstitial interstitial;
	private MMAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// In-focus pushes are shown as system notifications, and the device unsubscribes while
		// notifications are disabled.
		OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
				.unsubscribeWhenNotificationsAreDisabled(true)
				.init();
		cfg = new Configurations(this);
		db = new Database(ctx);
		Log.d("bannerid",String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));
		setContentView(R.layout.activity_main);

		mainAct = this;
		setupAdNetworks();
		// setupBanner and setUpNavMenuUI look up views, so both must follow setContentView.
		setupBanner(cfg.getAdConfigurations().getAdSource());
		setUpNavMenuUI();
		tracker = EasyTracker.getInstance(ctx);

		tab1_line = findViewById(R.id.tab1_indicator);
		tab2_line = findViewById(R.id.tab2_indicator);
		line_ = findViewById(R.id.line_);
		
		tab1_rl = (RelativeLayout) findViewById(R.id.tab1);
		tab1_rl.setClickable(true);
		tab1_rl.setOnClickListener(this);

		tab2_rl = (RelativeLayout) findViewById(R.id.tab2);
		tab2_rl.setClickable(true);
		tab2_rl.setOnClickListener(this);
		

        /**
		 * on swiping the viewpager make respective tab selected
		 * */
		viewPager = (ViewPager) findViewById(R.id.pager);

		// Initilization
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());


		viewPager.setAdapter(mAdapter);

		viewPager.setOnPageChangeListener(this);
		// Any extras at all in the launch intent open the second tab.
		Bundle b = getIntent().getExtras();
		if(b!=null){
			viewPager.setCurrentItem(1);
		}

		if(cfg.getFeatureConfigurations().isAppraterEnabled()){
			rateapp();
		}

		// With custom videos off, the second tab and its divider disappear and tab1 gets
		// match-parent width so it fills the bar. The adapter then reports a single page.
		if(!cfg.getFeatureConfigurations().isCustomVideosEnabled()){
			tab2_rl.setVisibility(View.GONE);
			line_.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			tab1_rl.setLayoutParams(params);
		}



		// pick the largest banner size that fits the screen width
		if(canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if(canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}
	}

	protected boolean canFit(int targetWidth) {
		// Returns true when the screen is at least targetWidth dip wide, using the same
		// dip-to-pixel comparison as the feedback screen.
		int targetWidthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				targetWidth, getResources().getDisplayMetrics());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (metrics.widthPixels >= targetWidthInPixels);
	}

	/**
	 * Only ad source 1 is handled; any other source adds no banner.
	 */
	public void setupBanner(int sdk){
		AdView admob;

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.main_rl);

		switch(sdk){
			case 1:
				AdRequest adRequest = null;
				admob = new AdView(this);

				// When the banner unit id at index 1 is empty, the AdView is hidden and never
				// added, so the layout keeps no banner slot.
				if(!cfg.getAdConfigurations().getAdSourceParameters()[1].equals("")){
					admob.setAdSize(AdSize.SMART_BANNER);
					admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
					adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.banner_id)).build();
					if(admob.getAdSize()!=null || admob.getAdUnitId()!=null) {
						admob.loadAd(adRequest);
					}
					RelativeLayout.LayoutParams adParam1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					adParam1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					adParam1.addRule(RelativeLayout.BELOW, R.id.topBar_rl);

					rl.addView(admob, adParam1);
				}else{
					// no banner unit id configured
					admob.setVisibility(View.GONE);
				}

				break;
		}
	}

	/**
	 * Returns the most recently created MainActivity, or null if none has been created in this
	 * process.
	 */
	public static MainActivity getInstance(){
		return mainAct;
	}

	/**
	 * Requests an interstitial for the unit id at parameter index 0 as soon as the activity is
	 * created, so showInterstitial has an ad to show later.
	 */
	public void setupAdNetworks(){
		String deviceId = md5(Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID)).toUpperCase();

		interstitial_admob = new InterstitialAd(this);
		interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial_admob.loadAd(adRequest);
	}

	public InterstitialAd getAdIntance(){
		return interstitial_admob;
	}

	/**
	 * Shows the ad only once loading has finished. A call before then does nothing.
	 */
	public void showInterstitial(){
		if(interstitial_admob.isLoaded()){
			interstitial_admob.show();
		}

	}

	/**
	 * Starts a fresh request on the same ad instance and unit id, for use after an ad has been
	 * shown.
	 */
	public void reloadInterstitial(){
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial_admob.loadAd(adRequest);

	}

	/**
	 * Returns the MD5 digest of the string's default-charset bytes as 32 lowercase hex digits, or
	 * an empty string if MD5 is unavailable.
	 */
	public String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead
				// of a sign-extended value.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single-digit values, so byte 10 gives "a" and becomes "0a", and every byte
				// takes exactly two characters.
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
	public void onPageScrolled(int arg0, float arg1, int arg2){
	}

	/**
	 * Page 0 shows the first tab's indicator; every other position shows the second tab's.
	 */
	@Override
	public void onPageSelected(int position){
		switch(position){
			case 0:
				tab1_line.setVisibility(View.VISIBLE);
				tab2_line.setVisibility(View.GONE);
				break;
			default:
				tab1_line.setVisibility(View.GONE);
				tab2_line.setVisibility(View.VISIBLE);
				break;
		}

	}
	/**
	 * Tab clicks only move the pager; the indicators then follow through onPageSelected.
	 */
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.tab1:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tab2:
				viewPager.setCurrentItem(1);
				break;
		}
	}

	public void toFavourites(View v){
		startActivity(new Intent(MainActivity.this,FavouriteVideosActivity.class));
	}

	public void toUserGenerated(View v){
		startActivity(new Intent(MainActivity.this,UserGeneratedContentActivity.class));
	}


	public void toFeedback(View v){
		startActivity(new Intent(MainActivity.this,FeedbackActivity.class));
	}

	public void toRecommend(View v){
		startActivity(new Intent(MainActivity.this,RecommendActivity.class));

	}

	/**
	 * Counts launches in the default preferences under "voter". Once the count reaches the
	 * configured apprater threshold while "voted" is still false, it asks for a rating instead of
	 * counting. Rate sets voted and opens the store. Later adds one to the count, or sets voted
	 * once the count is 4 or more. Example with threshold 3: launches 1 to 3 raise the count to 3,
	 * and launch 4 shows the dialog. Later stores 4, so launch 5 shows the dialog again, and Later
	 * then stops all further prompts.
	 */
	public void rateapp(){
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(MainActivity.this);
		boolean voted = prefs.getBoolean("voted", false);
		int voter = prefs.getInt("voter", 0);
		if (!voted && voter >= cfg.getSystemParameters().getAppraterCount()) {
			String title = getString(R.string.ratedialog_title);
			String message = getString(R.string.ratedialog_message);
			// Copied into a final local so the anonymous listeners can read it.
			final int votes = voter;
			// Cancelling this dialog with back writes nothing, so it returns on the next launch.
			new AlertDialog.Builder(MainActivity.this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(
							getString(R.string.ratedialog_positivebutton),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									openStoreListing();
									SharedPreferences.Editor editor = prefs.edit();
									editor.putBoolean("voted", true);
									editor.commit();
									dialog.dismiss();

								}
							})
					.setNegativeButton(getString(R.string.ratedialog_negativebutton),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									if (votes >= 4) {
										SharedPreferences.Editor editor = prefs.edit();
										editor.putBoolean("voted", true);
										editor.commit();
									} else {
										SharedPreferences.Editor editor = prefs
												.edit();
										editor.putInt("voter", votes + 1);
										editor.commit();
									}
									dialog.dismiss();

								}
							}).create().show();

		} else {
			SharedPreferences.Editor editor = prefs.edit();
			voter++;
			editor.putInt("voter", voter);
			editor.commit();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// The tracking id and screen name are set on the tracker before the app-view hit is sent,
		// so the hit carries them.
		tracker.set(Fields.TRACKING_ID , cfg.getSystemParameters().getAnalyticsId());
		tracker.set(Fields.SCREEN_NAME, "Opening Screen");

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

	/**
	 * Tabs adapter
	 * */
	class TabsPagerAdapter extends FragmentPagerAdapter {

		public TabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		/**
		 * Position 0 is the category list and position 1 the user videos. Other positions return
		 * null, and getCount never allows them.
		 */
		@Override
		public Fragment getItem(int index) {


			switch (index) {
				case 0:
					// Categories fragment
					return new VideoCategoryFragment();
				case 1:
					return new YourVideoCategoryFragment();
			}

			return null;
		}

		@Override
		public int getCount() {
			// Reads the flag on every call, so the page count follows the configuration: 1 page
			// with custom videos off, otherwise 2.
			if(!cfg.getFeatureConfigurations().isCustomVideosEnabled()){
				return 1;
			}else{
				return 2;
			}
		}
	}

	public void toBack(View v){

	}

	/**
	 * The home button opens the more_alert dialog instead of navigating.
	 */
	public void toHome(View v){
		availAlert();

	}

	/**
	 * Opens this app's store listing; without a store app, its web page.
	 */
	private void openStoreListing() {
		try {
			startActivity(new Intent(
					Intent.ACTION_VIEW, Uri
					.parse("market://details?id="
							+ getPackageName())));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation. "Rate Now" opens the store listing, and "Close" finishes
		// the activity.
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage("Are you sure you want to do this ?");
		// Back or an outside tap just closes the dialog and leaves the activity open.
		adb.setCancelable(true);
		adb.setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openStoreListing();
			}
		});
		adb.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		adb.create().show();
	}
	/**
	 * Yes opens the developer_link string with ACTION_VIEW and then dismisses the dialog; No only
	 * dismisses it.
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
						Uri.parse(MainActivity.this.getString(R.string.developer_link)));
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
