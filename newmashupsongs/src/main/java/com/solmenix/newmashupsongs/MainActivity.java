/*
 * Hosts the opening screen. It has a ViewPager with up to two category tabs, a banner, and an
 * AdMob interstitial that other code reaches through a static instance. It also sets up push
 * notifications and shows a rate prompt and the bottom menu. onCreate starts OneSignal, reads
 * Configurations into cfg and inflates the layout, then sets up ads, the menu, the tabs and the
 * rate prompt. The layout must come before those steps because they look up views. Tabs and pager
 * stay in step: a tab click moves the pager, and a page change moves the indicator lines. A back
 * press opens a dialog offering the store listing or closing.
 */
package com.solmenix.newmashupsongs;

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
import com.onesignal.OneSignal;
import com.solmenix.newmashupsongs.database.Database;
import com.solmenix.newmashupsongs.models.Configurations;
import com.startapp.android.publish.StartAppAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	/**
	 * Set to the most recently created instance in onCreate and null before that; getInstance
	 * returns it.
	 */
	public static MainActivity mainAct;
	
	public Context ctx = this;
	public int mAdSource;
	
	public EasyTracker tracker;
	public Configurations cfg;

	private Database db;
	private TabsPagerAdapter mAdapter;
	private ViewPager viewPager;

	private InterstitialAd interstitial_admob;
	private MMInterstitial interstitial;

	private StartAppAd startAppAd = new StartAppAd(this);
	
	private RelativeLayout tab1_rl, tab2_rl;
	private View tab1_line, tab2_line, line_;
	
	private MMAdView adView;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int MED_BANNER_WIDTH = 480;	
	
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int BANNER_AD_WIDTH = 320;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Started before everything else. Notifications that arrive while the app is open are
		// shown as notifications, and the device unsubscribes when the user turns notifications
		// off.
		OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
		
		cfg = new Configurations(this);
		db = new Database(ctx);
		
		Log.d("bannerid",String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));
		setContentView(R.layout.activity_main);
		
		mainAct = this;
		
		// Sets up the AdMob interstitial whatever the configured source; setupBanner only acts
		// when the source is 1.
		setupAdNetworks();
		setupBanner(cfg.getAdConfigurations().getAdSource());
		setUpNavMenuUI();
		
		// Assigned here because onStart, which runs after onCreate, uses tracker.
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

		viewPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(this);	
		
		// Any extras at all open the second tab, whatever they contain.
		if(getIntent().getExtras() != null)
		    viewPager.setCurrentItem(1);
		
		if(cfg.getFeatureConfigurations().isAppraterEnabled())
			rateapp();		

		// With custom videos off, the adapter has a single page. The second tab and its divider
		// are hidden, and the first tab takes the full width.
		if(!cfg.getFeatureConfigurations().isCustomVideosEnabled()){
			tab2_rl.setVisibility(View.GONE);
			line_.setVisibility(View.GONE);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tab1_rl.setLayoutParams(param);
		}
		
		// setupBanner has already run at this point. Its only case, source 1, uses SMART_BANNER
		// and so never reads these sizes.
		if(canFit(IAB_LEADERBOARD_WIDTH)) {
			this.placementWidth = IAB_LEADERBOARD_WIDTH;
			this.placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if(canFit(MED_BANNER_WIDTH)) {
			this.placementWidth = MED_BANNER_WIDTH;
			this.placementHeight = MED_BANNER_HEIGHT;
		}

	}
	
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;
	
    /**
     * Compares the width in dp, converted to pixels, with the screen width; at density 3.0, 480 dp
     * needs 1440 px.
     */
    protected boolean canFit(int width){
        int minWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        return (getResources().getDisplayMetrics().widthPixels >= minWidth);
    }
	
	public void setupBanner(int ad_source){
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_rl);
		
		switch (ad_source) {
		
		case 1:
			AdView adView = new AdView(this);

			// An empty banner id means no banner: the view is hidden and never added to the
			// layout.
			if (!cfg.getAdConfigurations().getAdSourceParameters()[1].equals("")) {
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(getString(R.string.banner_id))
						.build();

				if (adView.getAdSize() != null || adView.getAdUnitId() != null ){
					adView.loadAd(adRequest);
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
				mainLayout.addView(adView, params);	
			} else {
				adView.setVisibility(View.GONE);
			}
			
			break;
		}
	}
	
	/**
	 * Returns the instance stored by the latest onCreate, or null if none has run yet.
	 */
	public static MainActivity getInstance(){
	    return mainAct;
	}
	
	public void setupAdNetworks(){

		// Hashes the device's ANDROID_ID into an uppercase hexadecimal string of 32 characters.
		String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
		String deviceId = md5(android_id).toUpperCase();
		
        interstitial_admob = new InterstitialAd(this);
        // Index 0 of the ad source parameters is the interstitial unit id.
        interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);
        
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial_admob.loadAd(adRequest);
	}
	
	public InterstitialAd getAdIntance() {
		return interstitial_admob;
	}
	
	/**
	 * Shows the ad only when a load has finished; otherwise the call does nothing and sets up no
	 * retry.
	 */
	public void showInterstitial() {
      if (interstitial_admob.isLoaded()) {
    	  interstitial_admob.show();
      }
	}
	
	/**
	 * Starts a new load on the same InterstitialAd, so a later showInterstitial has an ad to show
	 * once this load finishes.
	 */
	public void reloadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial_admob.loadAd(adRequest);
	}
	
	/**
	 * Returns the MD5 of the string's bytes as lowercase hex, two characters per byte, which gives
	 * 32 characters for the 16-byte digest.
	 */
	public String md5(String s) {
		try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes those encoded
            // bytes.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++)
            {
                // Masking with 0xFF turns a negative byte into 0 to 255 before conversion: byte -1
                // gives "ff" rather than "ffffffff". Byte 0x0A gives "a", which the loop pads to
                // "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
            
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, so callers get an empty string instead of an
        // exception.
        return "";
	}
	
	/**
	 * Builds a fresh fragment for each tab position; page 1 exists only when custom videos are
	 * enabled.
	 */
	class TabsPagerAdapter extends FragmentPagerAdapter {
		public TabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			switch (index) {
			case 0:
				return new VideoCategoryFragment();
			case 1:
				return new YourVideoCategoryFragment();
			default:
				// A ViewPager asks only for indexes below getCount, so with two pages this branch
				// is not reached.
				return null;
			}
		}
		
		@Override
		public int getCount() {
			// Must agree with onCreate, which hides the second tab using the same flag.
			if(!cfg.getFeatureConfigurations().isCustomVideosEnabled())
				return 1;
			else
				return 2;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {	
		// Page 0 shows the first indicator; any other page shows the second one.
		if(index == 0){
			tab1_line.setVisibility(View.VISIBLE);
			tab2_line.setVisibility(View.GONE);
		}else{
			tab1_line.setVisibility(View.GONE);
			tab2_line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Tab clicks move the pager, and onPageSelected then updates the indicator lines.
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
		}
	}
	
	public void toBack(View view) {
	}
	
	public void toFavourites(View view) {
		startActivity(new Intent(MainActivity.this, FavouriteVideosActivity.class));
	}
	
	public void toUserGenerated(View view) {
		startActivity(new Intent(MainActivity.this, UserGeneratedContentActivity.class));
	}
	
	public void toFeedback(View view) {
		startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
	}
	
	public void toRecommend(View view) {
		startActivity(new Intent(MainActivity.this, RecommendActivity.class));
	}
	
	/**
	 * Uses two preferences: voted stops the prompt for good, and voter counts launches. Each call
	 * that shows no dialog adds one to voter. The dialog appears once voter reaches the configured
	 * count while voted is false. Example with a count of 2: calls see 0 and 1 without a dialog.
	 * Then declines at 2, 3 and 4 move voter up until the decline at 4 sets voted.
	 */
	public void rateapp() {
	    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
	    boolean voted = prefs.getBoolean("voted",false);
	    int voter = prefs.getInt("voter", 0);
	    // Copied into a final local so the anonymous listeners can read the count as it was when
	    // the dialog opened.
	    final int voter_count = voter;
	    
	    if (!voted && voter>=cfg.getSystemParameters().getAppraterCount()) {
	    	String ratetitle = getString(R.string.ratedialog_title);
	    	String ratemsg = getString(R.string.ratedialog_message);
	    	 
	    	new AlertDialog.Builder(MainActivity.this)
	    	.setTitle(ratetitle)
	    	.setMessage(ratemsg)
	    	.setPositiveButton(getString(R.string.ratedialog_positivebutton), new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			openStoreListing();
	    			SharedPreferences.Editor editor = prefs.edit();
	    			// Once voted is true, the check above never shows the dialog again.
	    			editor.putBoolean("voted", true);
	    			editor.commit();
	    			dialog.dismiss();
	    		}
	    	})
	    	
	    	.setNegativeButton(getString(R.string.ratedialog_negativebutton), new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			// From four onward a decline ends the prompts. Below four, the decline only
	    			// bumps the counter, so the dialog returns on the next call.
	    			if(voter_count >= 4){
	    				SharedPreferences.Editor editor = prefs.edit();
		    			editor.putBoolean("voted", true);
		    			editor.commit();
	    			}else{
		    			SharedPreferences.Editor editor = prefs.edit();
		    			editor.putInt("voter",voter_count+1);
		    			editor.commit();
	    			}
	    			dialog.dismiss();
	    		}
	    	}).create().show();
	    } else {
	    	// Runs whenever no dialog is shown, including after voted is set, so the counter keeps
	    	// growing.
	    	SharedPreferences.Editor editor = prefs.edit();
	    	editor.putInt("voter", voter+1);
	    	editor.commit();
	    }
	}
	
	/**
	 * Hides each bottom-menu icon whose feature is off; menu_rl must already be inflated.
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
     * Yes opens developer_link with ACTION_VIEW and dismisses the dialog; no only dismisses it.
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

    @Override
    public void onStart() {
      super.onStart();
      // Tracking id and screen name are set before the screen view is sent, so the view is
      // recorded under this screen.
      tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
      tracker.set("&cd", "Opening Screen");
      // Send a screen view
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
	 * Opens this app's store listing; without a store app, its web page.
	 */
	private void openStoreListing() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

    @Override
    public void onBackPressed() {
    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// The negative button opens the store listing and the positive button closes, so leaving
		// the app always goes through this dialog.
		dialog.setMessage("Are you sure you want to do this ?");
		// Because the dialog is cancelable, another back press or a touch outside only dismisses
		// it and the activity stays.
		dialog.setCancelable(true);
		dialog.setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the listing without finishing, so this activity stays beneath the store.
				openStoreListing();
			}
		});							
		
		dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only this button ends the activity.
				finish();
			}
		});	
		dialog.create().show();
    }
}
