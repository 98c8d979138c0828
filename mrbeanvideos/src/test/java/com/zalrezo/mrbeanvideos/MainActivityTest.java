/*
 * Robolectric tests that drive the main screen, and the screens it opens, end to end, with AppRule
 * routing the shared HTTP client and setting a device id before each test. launch waits until the
 * category list has rows, titles reads each row's first visible text, and next checks which
 * activity was started and builds it from that same intent.
 */
package com.zalrezo.mrbeanvideos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public AppRule app = new AppRule();

	/**
	 * Loading is polled with AppRule.until, which idles the main looper and fails after about ten
	 * seconds if the list never gets rows.
	 */
	static MainActivity launch(Intent intent) throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		AppRule.until(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) main.findViewById(R.id.listView);
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return main;
	}

	static String[] titles(ListView list) {
		String[] titles = new String[list.getAdapter().getCount()];
		for (int i = 0; i < titles.length; i++) {
			// Each row is built fresh with no recycled view, and its first visible non-empty text
			// is taken as the title.
			View row = list.getAdapter().getView(i, null, list);
			titles[i] = AppRule.texts(row).get(0);
		}
		return titles;
	}

	static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the same intent, so the new activity gets the extras it was started with.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void startListsEveryCategoryAndSwitchesTabs() throws Exception {
		MainActivity main = launch(null);
		ListView categories = (ListView) main.findViewById(R.id.listView);
		assertArrayEquals(new String[] { "Funny Cats", "Music Fails", "Comedy Channel", "Dailymotion Picks", "More Fun" },
				titles(categories));

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Tapping the second tab moves the pager to page 1 and swaps which indicator is visible;
		// moving the pager back to 0 swaps it again.
		main.findViewById(R.id.tab2).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab2_indicator).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tab1_indicator).getVisibility());
		pager.setCurrentItem(0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab1_indicator).getVisibility());
	}

	@Test
	public void yourVideosAddsAPlaylistAndAChannelRefusesAnEmptyFieldListsAndBrowses() throws Exception {
		MainActivity main = launch(null);
		main.toUserGenerated(null);
		UserGeneratedContentActivity add = next(main, UserGeneratedContentActivity.class);
		((EditText) add.findViewById(R.id.ugc_title_et)).setText("Pranks");
		add.findViewById(R.id.ugc_add_rl).performClick();
		// With the id field still empty, a toast asks for it to be filled and nothing is started.
		assertEquals(add.getString(R.string.toast_fill_first_before_send), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivity());

		((EditText) add.findViewById(R.id.ugc_id_et)).setText("PLstagepranks");
		add.findViewById(R.id.ugc_add_rl).performClick();
		// The intent the add screen starts once both fields are filled; it is kept and used later
		// to build the main screen.
		Intent back = shadowOf(add).getNextStartedActivity();

		main.toUserGenerated(null);
		add = next(main, UserGeneratedContentActivity.class);
		((EditText) add.findViewById(R.id.ugc_title_et)).setText("Sketches");
		((EditText) add.findViewById(R.id.ugc_id_et)).setText("UCcomedychannel");
		// Selects the channel option, so this entry is saved as a channel while the first one was
		// saved as a playlist.
		add.findViewById(R.id.ugc_channel_rb).performClick();
		add.findViewById(R.id.ugc_add_rl).performClick();

		// Both entries are already saved, so a main screen built from the first add's intent opens
		// on page 1 with both entries in the order they were saved.
		MainActivity shown = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		assertEquals(1, ((ViewPager) shown.findViewById(R.id.pager)).getCurrentItem());
		// Lets posted work run so the second page's list has its adapter before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Child 1 of the pager is taken as the second page's view.
		ListView saved = (ListView) ((ViewPager) shown.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.listView);
		assertArrayEquals(new String[] { "Pranks", "Sketches" }, titles(saved));

		for (int row = 0; row < 2; row++) {
			// Tapping a saved row opens a subcategory screen, which must load two videos; row 0
			// starts with the playlist's first video and row 1 with the channel's.
			saved.performItemClick(null, row, 0);
			final SubCategoryActivity sub = next(shown, SubCategoryActivity.class);
			AppRule.until(new Callable<Boolean>() {
				public Boolean call() {
					return sub.lv.getAdapter() != null && sub.lv.getAdapter().getCount() == 2;
				}
			});
			assertEquals(row == 0 ? "Confetti prank" : "Sketch: the orchestra", sub.videoArray.get(0).getTitle());
		}

	}

	@Test
	public void feedbackMailsTheTextToTheConfiguredAddressAndRefusesAnEmptyOne() throws Exception {
		MainActivity main = launch(null);
		main.toFeedback(null);
		FeedbackActivity feedback = next(main, FeedbackActivity.class);
		feedback.findViewById(R.id.feedback_rl).performClick();
		// An empty text gets the fill-first toast and starts nothing.
		assertEquals(feedback.getString(R.string.toast_fill_first_before_send), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(feedback).getNextStartedActivity());

		((EditText) feedback.findViewById(R.id.feedback_et)).setText("Great videos");
		feedback.findViewById(R.id.feedback_rl).performClick();
		// With no app able to send text/html, a toast says so and still nothing starts.
		assertEquals(feedback.getString(R.string.toast_no_mail_app), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(feedback).getNextStartedActivity());

		for (String app : new String[] { "com.example.email", "org.example.email" }) {
			ResolveInfo mail = new ResolveInfo();
			mail.activityInfo = new ActivityInfo();
			mail.activityInfo.packageName = app;
			mail.activityInfo.name = app + ".Compose";
			// Registers two apps that resolve a SEND intent of type text/html.
			shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), mail);
		}
		feedback.findViewById(R.id.feedback_rl).performClick();
		// The started intent wraps the mail intent in EXTRA_INTENT. That mail intent carries the
		// configured address, the typed text and the package of the first registered app, and
		// exactly one activity is started.
		Intent mailed = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "feedback@example.com" }, mailed.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Great videos", mailed.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("com.example.email", mailed.getPackage());
		assertNull(shadowOf(feedback).getNextStartedActivity());
	}

	@Test
	public void recommendSharesTheStoreLink() throws Exception {
		MainActivity main = launch(null);
		main.toRecommend(null);
		RecommendActivity recommend = next(main, RecommendActivity.class);
		recommend.findViewById(R.id.recommend_rl).performClick();
		Intent chooser = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		// Recommending starts a chooser whose wrapped SEND intent has text ending in the app's
		// store details path.
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.zalrezo.mrbeanvideos"));
	}

	@Test
	public void ratePromptShowsFromTheFourthLaunch() throws Exception {
		// Three launches show no dialog; the fourth shows the rate AlertDialog.
		for (int i = 0; i < 3; i++) {
			Robolectric.buildActivity(MainActivity.class).setup();
		}
		assertNull(ShadowDialog.getLatestDialog());
		MainActivity fourth = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		// Set up before the tap, so the positive button, with only a browser present, starts the
		// web listing.
		withoutAStore(fourth);
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(WEB_LISTING, shadowOf(fourth).getNextStartedActivity().getDataString());
		// A fifth launch shows no further dialog, so the count of shown dialogs stays at one.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowDialog.getShownDialogs().size() == 1);
	}

	/**
	 * The https store listing expected when no store app can open the market link.
	 */
	static final String WEB_LISTING = "https://play.google.com/store/apps/details?id=com.zalrezo.mrbeanvideos";

	/** Only a browser opens view links from here on; no store app is installed. */
	static void withoutAStore(MainActivity main) throws Exception {
		// With checkActivities on, starting an intent that nothing resolves throws, so only the
		// https view filter registered below for the browser can handle links.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
	}

	@Test
	public void backOffersRateNowBeforeClosing() throws Exception {
		MainActivity main = launch(null);
		// The back dialog's negative button first starts the market link; once only a browser
		// exists it starts the web listing instead, and the positive button then finishes the
		// screen.
		main.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.zalrezo.mrbeanvideos", shadowOf(main).getNextStartedActivity().getDataString());
		withoutAStore(main);
		main.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(WEB_LISTING, shadowOf(main).getNextStartedActivity().getDataString());

		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeDialogOpensTheDeveloperLink() throws Exception {
		MainActivity main = launch(null);
		// A browser is registered so the developer link resolves while checkActivities is on.
		withoutAStore(main);
		main.findViewById(R.id.home_btn_iv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnYes).performClick();
		assertEquals(main.getString(R.string.developer_link), shadowOf(main).getNextStartedActivity().getDataString());
		// Yes starts the developer link and dismisses the dialog.
		assertFalse(dialog.isShowing());
	}
}
