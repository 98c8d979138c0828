/*
 * Robolectric tests of the sub-category screen reached from the main list. They cover a leaf's
 * videos, paging with the arrows, a parent listing its children, search filtering, dropping a
 * stale load, opening players and managing favourites. open and loaded wait for the list's exact
 * row count, because each page fills its list from a background load; they reuse launch, next and
 * titles from the main-screen tests.
 */
package com.solmenix.newmashupsongs;

import static com.solmenix.newmashupsongs.MainActivityTest.launch;
import static com.solmenix.newmashupsongs.MainActivityTest.next;
import static com.solmenix.newmashupsongs.MainActivityTest.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryActivityTest {

	@Rule
	public AppRule app = new AppRule();

	/** Opens the category at the position from the first tab and waits for its list. */
	static SubCategoryActivity open(int position, int rows) throws Exception {
		MainActivity main = launch(null);
		((ListView) main.findViewById(R.id.listView)).performItemClick(null, position, 0);
		return loaded(next(main, SubCategoryActivity.class), rows);
	}

	static SubCategoryActivity loaded(final SubCategoryActivity sub, final int rows) throws Exception {
		AppRule.until(new Callable<Boolean>() {
			public Boolean call() {
				// An exact count is required, but when the old and new pages have the same number
				// of rows this check cannot tell them apart, so callers also assert titles or ids.
				return sub.lv.getAdapter() != null && sub.lv.getAdapter().getCount() == rows;
			}
		});
		return sub;
	}

	static String title(SubCategoryActivity sub) {
		return ((TextView) sub.findViewById(R.id.subcategory_midbar_title_text_tv)).getText().toString();
	}

	@Test
	public void eachLeafListsItsVideosAndTheArrowsTurnThePages() throws Exception {
		SubCategoryActivity sub = open(0, 3);
		assertArrayEquals(new String[] { "Funny cats and the piano", "Funny cats versus the drummer", "Sleepy kitten" }, titles(sub.lv));
		// The last request WebStandIn recorded is this category's keyword search, with the query
		// URL-encoded and the configured API key at the end.
		String keywordSearch = WebStandIn.requests.get(WebStandIn.requests.size() - 1);
		assertTrue(keywordSearch, keywordSearch.contains("q=funny%20cats") && keywordSearch.endsWith("&key=YOUTUBE_API_KEY"));

		// The next arrow moves to the following category of the main list and reloads the list for
		// it.
		sub.findViewById(R.id.nextCategory_iv).performClick();
		loaded(sub, 2);
		assertEquals("Music Fails", title(sub));
		assertArrayEquals(new String[] { "Guitar string snaps", "Singer forgets the words" }, titles(sub.lv));

		sub.findViewById(R.id.nextCategory_iv).performClick();
		loaded(sub, 2);
		assertEquals("Comedy Channel", title(sub));
		assertEquals("comedy00002", sub.videoArray.get(1).getVideoID());

		sub.findViewById(R.id.nextCategory_iv).performClick();
		loaded(sub, 2);
		assertEquals("Dailymotion Picks", title(sub));
		assertEquals("x8dm001", sub.videoArray.get(0).getVideoID());

		// The previous arrow steps back one category in the same way.
		sub.findViewById(R.id.previousCategory_iv).performClick();
		loaded(sub, 2);
		assertEquals("Comedy Channel", title(sub));
	}

	@Test
	public void aParentListsItsChildrenAndATapDrillsDown() throws Exception {
		SubCategoryActivity sub = open(4, 2);
		assertEquals("More Fun", title(sub));
		assertArrayEquals(new String[] { "Dancing Dogs", "Stage Pranks" }, titles(sub.lv));
		EditText search = (EditText) sub.findViewById(R.id.etSearch);
		// Typing and then clearing a search on a parent's list must leave both children listed.
		search.setText("Dancing");
		search.setText("");
		assertArrayEquals(new String[] { "Dancing Dogs", "Stage Pranks" }, titles(sub.lv));
		// Tapping a child opens a new sub-category screen for it instead of reloading this one.
		sub.lv.performItemClick(null, 1, 0);
		SubCategoryActivity child = loaded(next(sub, SubCategoryActivity.class), 2);
		assertEquals("Stage Pranks", title(child));
		assertEquals("Confetti prank", child.videoArray.get(0).getTitle());
	}

	@Test
	public void aPageChangeDropsTheLoadStillRunningForThePageBefore() throws Exception {
		MainActivity main = launch(null);
		final CountDownLatch slowNetwork = new CountDownLatch(1);
		// This runnable holds AsyncTask's serial executor until released, so the load started for
		// the first category queues behind it and cannot finish before the page change.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					slowNetwork.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		});
		((ListView) main.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		SubCategoryActivity sub = next(main, SubCategoryActivity.class);
		((ViewPager) sub.findViewById(R.id.pager)).setCurrentItem(4);
		slowNetwork.countDown();
		final CountDownLatch drained = new CountDownLatch(1);
		// A runnable queued behind everything else on the serial executor signals once the
		// released load has run.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				drained.countDown();
			}
		});
		drained.await(10, TimeUnit.SECONDS);
		// Idling delivers any posted results; the list must still show page 4's children, which
		// means the late result for page 0 was ignored.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] { "Dancing Dogs", "Stage Pranks" }, titles(sub.lv));
	}

	@Test
	public void searchFiltersTheLoadedVideosByTitleAndClearingRestoresThem() throws Exception {
		SubCategoryActivity sub = open(1, 2);
		EditText search = (EditText) sub.findViewById(R.id.etSearch);
		search.setText("SINGER");
		// Matching ignores case, so the upper-case query still finds the mixed-case title.
		assertArrayEquals(new String[] { "Singer forgets the words" }, titles(sub.lv));
		sub.lv.performItemClick(null, 0, 0);
		// Click positions refer to the filtered list, so position 0 is now the second video, and
		// its id reaches the player as the videoid extra.
		assertEquals("fail0000002", shadowOf(sub).getNextStartedActivity().getStringExtra("videoid"));
		search.setText("");
		assertArrayEquals(new String[] { "Guitar string snaps", "Singer forgets the words" }, titles(sub.lv));
	}

	@Test
	public void aVideoRowOpensItsPlayer() throws Exception {
		SubCategoryActivity sub = open(1, 2);
		sub.lv.performItemClick(null, 1, 0);
		YoutubeVideoPlayerActivity youtube = next(sub, YoutubeVideoPlayerActivity.class);
		assertEquals("Singer forgets the words", ((TextView) youtube.findViewById(R.id.title_text_tv)).getText().toString());
		// A YouTube video loads the embed URL with autoplay set, and pausing the activity pauses
		// the WebView.
		assertEquals("https://www.youtube.com/embed/fail0000002?autoplay=1", shadowOf(youtube.player).getLastLoadedUrl());
		new Instrumentation().callActivityOnPause(youtube);
		assertTrue(shadowOf(youtube.player).wasOnPauseCalled());

		// Category 3 holds Dailymotion videos, which open a different player activity.
		sub = open(3, 2);
		sub.lv.performItemClick(null, 0, 0);
		DailyMotionVideoPlayer dailymotion = next(sub, DailyMotionVideoPlayer.class);
		assertEquals("Dailymotion drum fail", dailymotion.title_tv.getText().toString());
		assertTrue(shadowOf((android.webkit.WebView) dailymotion.findViewById(R.id.dm_player)).getLastLoadedUrl().contains("/video/x8dm001"));
		new Instrumentation().callActivityOnPause(dailymotion);
		assertTrue(shadowOf((android.webkit.WebView) dailymotion.findViewById(R.id.dm_player)).wasOnPauseCalled());
		dailymotion.onBackPressed();
		assertTrue(dailymotion.isFinishing());
	}

	@Test
	public void favouritesAreAddedFromARowListedPlayedAndRemoved() throws Exception {
		SubCategoryActivity sub = open(1, 2);
		// A fresh row view for the second video of category 1 is toggled; the adapter writes
		// straight to the database, so no list refresh is needed.
		sub.lv.getAdapter().getView(1, null, sub.lv).findViewById(R.id.row_action).performClick();
		sub = open(3, 2);
		sub.lv.getAdapter().getView(0, null, sub.lv).findViewById(R.id.row_action).performClick();

		sub.toFavourites(null);
		FavouriteVideosActivity favourites = next(sub, FavouriteVideosActivity.class);
		ListView list = (ListView) favourites.findViewById(R.id.listView);
		// Favourites come back in the order they were saved: the YouTube one first, then the
		// Dailymotion one.
		assertArrayEquals(new String[] { "Singer forgets the words", "Dailymotion drum fail" }, titles(list));
		list.performItemClick(null, 0, 0);
		Intent played = shadowOf(favourites).getNextStartedActivity();
		assertEquals(YoutubeVideoPlayerActivity.class.getName(), played.getComponent().getClassName());
		list.performItemClick(null, 1, 0);
		played = shadowOf(favourites).getNextStartedActivity();
		// The stored source decides the player, so the Dailymotion favourite opens the Dailymotion
		// player with its id.
		assertEquals(DailyMotionVideoPlayer.class.getName(), played.getComponent().getClassName());
		assertEquals("x8dm001", played.getStringExtra("videoid"));

		// Removing a favourite from the favourites screen drops its row at once.
		list.getAdapter().getView(0, null, list).findViewById(R.id.row_action).performClick();
		assertArrayEquals(new String[] { "Dailymotion drum fail" }, titles(list));
		// The sub-category row reads the database again on click, finds its video is still a
		// favourite and removes it, which leaves the table empty.
		sub.lv.getAdapter().getView(0, null, sub.lv).findViewById(R.id.row_action).performClick();
		assertEquals(0, new com.solmenix.newmashupsongs.database.Database(sub).getFavouriteVideos().size());
	}
}
