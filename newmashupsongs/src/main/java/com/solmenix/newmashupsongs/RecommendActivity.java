/*
 * Screen whose share area sends a plain-text message through a system chooser: the recommend text
 * followed by this package's Play Store link. It reports a screen view to analytics on each start
 * and hides menu buttons for features the configuration turns off. It also carries the menu
 * handlers the other screens share: back finishes, the others start their screens, and home asks
 * in a dialog before opening the developer link.
 */
package com.solmenix.newmashupsongs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.solmenix.newmashupsongs.models.Configurations;

/**
 * Recommends the app: its share button sends a text with the app's store link through the
 * chooser.
 */
public class RecommendActivity extends Activity {

	public Configurations cfg;
	public EasyTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cfg must exist before setUpNavMenuUI and onStart read it, so it is built first.
		cfg = new Configurations(this);
		setContentView(R.layout.activity_recommend);
		tracker = EasyTracker.getInstance(this);
		setUpNavMenuUI();

		findViewById(R.id.recommend_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				// The store link is built from getPackageName(), so it follows whatever package
				// the app is installed under.
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.recommend_text)
						+ " https://play.google.com/store/apps/details?id=" + getPackageName());
				startActivity(Intent.createChooser(share, getString(R.string.recommend_chooser_title)));
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// The tracking id is read from the configuration on every start and set before the view
		// hit is sent; the &cd value names the screen in that hit.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "RECOMMEND SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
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

	/**
	 * Empty because this already is the recommend screen, so its menu button does nothing here.
	 */
	public void toRecommend(View v) {
	}

	public void setUpNavMenuUI() {
		View menu = findViewById(R.id.menu_rl);
		// Each check hides one menu button when its feature is off; buttons for enabled features
		// keep the visibility the layout gives them.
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
		// The dialog asks before leaving the app: yes opens the developer link in a viewer and
		// closes, no only closes.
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
