/*
 * Form screen that saves a YouTube playlist or channel, by title and id, as a category in the
 * database's favourite channels. It then returns to MainActivity with the title in the "added"
 * extra. The radio button decides which source kind and which label the category gets. Like the
 * other screens it sends an analytics screen view on start, hides menu buttons for disabled
 * features and shares the menu handlers, with its own add button doing nothing here.
 */
package com.solmenix.newmashupsongs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.solmenix.newmashupsongs.database.Database;
import com.solmenix.newmashupsongs.models.Category;
import com.solmenix.newmashupsongs.models.Configurations;
import com.solmenix.newmashupsongs.utils.Utils;

/**
 * Adds a YouTube playlist or channel, by its id and a title, to the saved channels of the second
 * tab.
 */
public class UserGeneratedContentActivity extends Activity {

	public Configurations cfg;
	public EasyTracker tracker;
	private EditText title_et, id_et;
	private RadioButton playlist_rb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cfg = new Configurations(this);
		setContentView(R.layout.activity_usergenerated);
		tracker = EasyTracker.getInstance(this);
		setUpNavMenuUI();

		title_et = (EditText) findViewById(R.id.ugc_title_et);
		id_et = (EditText) findViewById(R.id.ugc_id_et);
		// Only the playlist button is read; when it is unchecked the entry is saved as a channel.
		playlist_rb = (RadioButton) findViewById(R.id.ugc_playlist_rb);
		findViewById(R.id.ugc_add_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addChannel();
			}
		});
	}

	/**
	 * Saves the channel, then opens the main screen on its second tab. An empty field is refused.
	 */
	public void addChannel() {
		// Both fields are trimmed first, so text of only spaces counts as empty and gets the toast
		// instead of a save.
		String title = title_et.getText().toString().trim();
		String id = id_et.getText().toString().trim();
		if (title.equals("") || id.equals("")) {
			Toast.makeText(this, getString(R.string.toast_fill_first_before_send), Toast.LENGTH_LONG).show();
			return;
		}
		boolean playlist = playlist_rb.isChecked();
		// The category's description is the localized playlist or channel label, its thumbnail is
		// empty and its Meter is "50". The typed id goes into the video source id, not into the
		// category's own fields.
		Category category = new Category(title, getString(playlist ? R.string.ugc_playlist : R.string.ugc_channel), "", "50");
		category.setVideoSource(playlist ? Category.VIDEO_FROM_PLAYLIST : Category.VIDEO_FROM_CHANNEL);
		category.setVideoSourceID(id);
		// Saved before the event and the navigation, so the saved-channels list, which reloads on
		// resume, already holds the new entry when MainActivity shows.
		new Database(this).addFavouriteChannel(category);
		Utils.analyticsEvent(tracker, Utils.CATEGORIES, Utils.CATEGORY_ADDED, title);
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP closes the screens above an existing MainActivity in the task instead of
		// stacking another on top; finish also removes this form from the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("added", title);
		startActivity(intent);
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", "USER GENERATED CONTENT SCREEN");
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

	/**
	 * Empty because this already is the add screen.
	 */
	public void toUserGenerated(View v) {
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
