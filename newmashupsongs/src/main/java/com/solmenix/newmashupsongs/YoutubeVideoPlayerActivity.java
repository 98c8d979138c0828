/*
 * Activity that reads a video id and title from its extras, shows the title, and loads the YouTube
 * embed page for that id with autoplay. The page plays in a WebView with JavaScript turned on, and
 * the WebView is paused and resumed along with the activity. The video title is the screen name
 * sent to analytics on each start. It shares the menu handlers and the feature-based button hiding
 * of the other screens.
 */
package com.solmenix.newmashupsongs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.solmenix.newmashupsongs.models.Configurations;

/**
 * Plays a YouTube video, given by the "videoid" and "title" extras, in its embed page.
 */
public class YoutubeVideoPlayerActivity extends Activity {

	public String VIDEO_ID, VIDEO_TITLE;
	public Configurations cfg;
	public EasyTracker tracker;
	public WebView player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cfg = new Configurations(this);
		setContentView(R.layout.activity_youtubevideoplayer);

		// An intent without extras throws here; a missing "title" key only gives null, which
		// setText shows as empty text.
		VIDEO_ID = getIntent().getExtras().getString("videoid");
		VIDEO_TITLE = getIntent().getExtras().getString("title");
		((TextView) findViewById(R.id.title_text_tv)).setText(VIDEO_TITLE);

		tracker = EasyTracker.getInstance(this);
		setUpNavMenuUI();

		player = (WebView) findViewById(R.id.yt_player);
		// The embed page runs its player in JavaScript, so it is enabled before the page loads.
		player.getSettings().setJavaScriptEnabled(true);
		player.loadUrl("https://www.youtube.com/embed/" + VIDEO_ID + "?autoplay=1");
	}

	@Override
	public void onStart() {
		super.onStart();
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		// The video title, not a fixed name, labels the screen view, so each video is counted on
		// its own.
		tracker.set("&cd", VIDEO_TITLE);
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes the activity's pause on to the WebView; onResume below undoes it when the screen
		// returns.
		player.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		player.onResume();
	}

	public void toBack(View v) {
		finish();
	}

	public void toFavourites(View v) {
		startActivity(new Intent(this, FavouriteVideosActivity.class));
	}

	public void toUserGenerated(View v) {
		startActivity(new Intent(this, UserGeneratedContentActivity.class));
	}

	public void toFeedback(View v) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}

	public void toRecommend(View v) {
		startActivity(new Intent(this, RecommendActivity.class));
	}

	public void setUpNavMenuUI() {
		View menu = findViewById(R.id.menu_rl);
		if (!cfg.getFeatureConfigurations().isFavoritesEnabled()) {
			menu.findViewById(R.id.favourites_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isRecommendationEnabled()) {
			menu.findViewById(R.id.share_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
			menu.findViewById(R.id.add_btn_iv).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isContactEnabled()) {
			menu.findViewById(R.id.feedback_btn_iv).setVisibility(View.GONE);
		}
	}

	public void toHome(View v) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.more_alert);
		dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_link))));
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
