/*
 * An Activity that lists the favourite videos stored in Database and opens the chosen one in a
 * player. onCreate loads Configurations, opens the database, optionally adds a banner, asks
 * MainActivity to reload its shared interstitial, and binds the list to a FavouriteVideoAdapter. A
 * tap either waits for that interstitial to close or fail before opening the video, or opens it at
 * once when no interstitial id is configured. Video source 0 opens YoutubeVideoPlayerActivity and
 * any other source opens DailyMotionVideoPlayer. Analytics and the menu handlers work as in the
 * player screen.
 */
package com.zalrezo.mrbeanvideos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.zalrezo.mrbeanvideos.R;
import com.zalrezo.mrbeanvideos.adapters.FavouriteVideoAdapter;
import com.zalrezo.mrbeanvideos.database.Database;
import com.zalrezo.mrbeanvideos.models.Configurations;
import com.zalrezo.mrbeanvideos.models.Video;
import com.zalrezo.mrbeanvideos.utils.Utils;
import com.startapp.android.publish.StartAppAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FavouriteVideosActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ListView lv;
	public Context ctx;
	private com.startapp.android.publish.StartAppAd startAppAd = new com.startapp.android.publish.StartAppAd(this);
	private Database db;
	/**
	 * onCreate replaces this list, and every tap replaces it again, while the adapter keeps the
	 * list it received in onCreate.
	 */
	public ArrayList<Video> mVideoArray = new ArrayList<Video>();
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int BANNER_AD_WIDTH = 320;
	private MMInterstitial interstitial;
	private MMAdView adView;
	public Configurations cfg;
	public EasyTracker tracker;
	public int mAdSource;
	public FavouriteVideosActivity(){
		this.ctx=FavouriteVideosActivity.this;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 cfg = new Configurations(FavouriteVideosActivity.this);
		// ctx was set to this activity in the constructor, so the database is opened with the
		// activity context.
		db = new Database(ctx);
		setContentView(R.layout.activity_favouritevideos);
		// The banner is built only when ads and the mid banner are both enabled.
		if ((cfg.getAdConfigurations().isAdEnabled())
				&& (cfg.getAdConfigurations().isMidBannerAdEnabled())) {
			setupBanner(cfg.getAdConfigurations().getAdSource());
		}
		// This relies on MainActivity.getInstance() returning a live instance, so MainActivity
		// must already exist in the process.
		MainActivity.getInstance().reloadInterstitial();
		lv = (ListView) findViewById(R.id.listView);
		
        tracker = EasyTracker.getInstance(this);
        setUpNavMenuUI();
        
        mVideoArray =  db.getFavouriteVideos();
        

        
        FavouriteVideoAdapter adapter = new FavouriteVideoAdapter(ctx,mVideoArray,tracker);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// The size checks work as in DailyMotionVideoPlayer, with the 320x50 defaults declared
		// below.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

		
	}
	

	
	/**
	 * Hashes the platform-default byte encoding of s and returns 32 lowercase hex characters, two
	 * for each of the 16 digest bytes. The 0xFF mask stops negative bytes from sign-extending, so
	 * byte -1 gives "ff" rather than "ffffffff". The padding turns 0x0a into "0a". If MD5 is
	 * unavailable it returns an empty string.
	 */
	public  String md5(final String s) {
	    final String MD5 = "MD5";
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = MessageDigest
	                .getInstance(MD5);
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i=0; i<messageDigest.length; i++) {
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
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;
	
	protected boolean canFit(int adWidth) {
		int adWidthPixels = (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, adWidth,
				getResources().getDisplayMetrics());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (metrics.widthPixels >= adWidthPixels);
	}
	/**
	 * Works like the player's version, except that case 1 first checks that parameter index 1 is
	 * non-empty.
	 */
	public void setupBanner(int mAdSource){
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_rl);

		switch(mAdSource){
			case 0:
				
				break;
	
			case 1:
				AdView mAdView = new AdView(this);
				if(!cfg.getAdConfigurations().getAdSourceParameters()[1].equals("")){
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
				}else{
					// With an empty unit id the AdView is hidden and never added to the layout.
					mAdView.setVisibility(View.GONE);
				}
				break;
			
		}
		
		
		

	}




	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
	
		}
	}
/*###################################################
 * menu bar
 ####################################################
######################################################*/

	public void toBack(View v){
		finish();
	}
	
	public void toUserGenerated(View v){
		
		startActivity(new Intent(this,UserGeneratedContentActivity.class));
	}
	public void toFeedback(View v){
		startActivity(new Intent(this,FeedbackActivity.class));
	}
	public void toRecommend(View v){
		startActivity(new Intent(this,RecommendActivity.class));
	}
/*###################################################
 * listView
 ######################################################
 *###################################################*/
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long arg3) {
		
		// A non-empty parameter at index 0 means an interstitial is configured. The tap then shows
		// it, and navigation is left to the listener below. position is final because the
		// anonymous listener reads it.
		if (!cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")){
			MainActivity.getInstance().showInterstitial();
		// The listener is set on MainActivity's shared ad instance and replaces any earlier one,
		// so only the latest tap's callbacks run.
		MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				
				// The favourites are read again when the ad closes, and position indexes this
				// fresh list rather than the adapter's.
				mVideoArray = db.getFavouriteVideos();

				Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS,
						Utils.VIDEO_CLICKED, mVideoArray.get(position).getTitle());
				// Source 0 opens the YouTube player and any other value opens
				// DailyMotionVideoPlayer. Both receive the "videoid" and "title" extras that the
				// players read in onCreate.
				if (mVideoArray.get(position).getVideoSource() == 0) {
					Intent intent = new Intent(FavouriteVideosActivity.this,
							YoutubeVideoPlayerActivity.class);
					intent.putExtra("videoid", mVideoArray.get(position)
							.getVideoID());
					intent.putExtra("title", mVideoArray.get(position)
							.getTitle());
					startActivity(intent);
				} else {
					Intent intent = new Intent(FavouriteVideosActivity.this,
							DailyMotionVideoPlayer.class);
					intent.putExtra("videoid", mVideoArray.get(position)
							.getVideoID());
					intent.putExtra("title", mVideoArray.get(position)
							.getTitle());
					startActivity(intent);
				}
			
			}

		
			@Override
			public void onAdLoaded() {
				// Loading alone does not navigate; the video opens only once the ad closes or
				// fails.
				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				// A failed load takes the same path as a closed ad, so the tap still opens the
				// video.
				mVideoArray = db.getFavouriteVideos();

				Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS,
						Utils.VIDEO_CLICKED, mVideoArray.get(position).getTitle());
				if (mVideoArray.get(position).getVideoSource() == 0) {
					Intent intent = new Intent(FavouriteVideosActivity.this,
							YoutubeVideoPlayerActivity.class);
					intent.putExtra("videoid", mVideoArray.get(position)
							.getVideoID());
					intent.putExtra("title", mVideoArray.get(position)
							.getTitle());
					startActivity(intent);
				} else {
					Intent intent = new Intent(FavouriteVideosActivity.this,
							DailyMotionVideoPlayer.class);
					intent.putExtra("videoid", mVideoArray.get(position)
							.getVideoID());
					intent.putExtra("title", mVideoArray.get(position)
							.getTitle());
					startActivity(intent);
				}
			
				
			}
		});
		}else{
			// With no interstitial configured the video opens immediately, using the same source
			// rule.
			mVideoArray =  db.getFavouriteVideos();
			
			
			Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_CLICKED, mVideoArray.get(position).getTitle());
			if(mVideoArray.get(position).getVideoSource() ==0){
			Intent intent = new Intent(FavouriteVideosActivity.this,YoutubeVideoPlayerActivity.class);
			intent.putExtra("videoid", mVideoArray.get(position).getVideoID());
			intent.putExtra("title", mVideoArray.get(position).getTitle());
			startActivity(intent);
			}else{
				Intent intent = new Intent(FavouriteVideosActivity.this,DailyMotionVideoPlayer.class);
				intent.putExtra("videoid", mVideoArray.get(position).getVideoID());
				intent.putExtra("title", mVideoArray.get(position).getTitle());
				startActivity(intent);
				
			}
		}
	

		
		
	}

/*#######################################################
 * On start,on stop
 ########################################################
######################################################*/

	@Override
	public void onStart(){
		
		super.onStart();
		// As in the player, the screen name is set before the app-view hit, but here it is the
		// fixed label for this screen.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "FAVOURITE VIDEOS SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
		
	}

	@Override
	public void onStop() {
		super.onStop();
	
		tracker.activityStop(this);
	}
	
	/**
	 * This is the same feature-flag hiding as in DailyMotionVideoPlayer, applied to this screen's
	 * menu_rl.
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
	 * The same more_alert dialog as in the player: Yes opens developer_link and dismisses it, No
	 * only dismisses it.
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

	// Already on the favourites screen, so the menu button does nothing
	public void toFavourites(View v){}
	
}
