package com.solmenix.newmashupsongs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmenix.newmashupsongs.utils.CustomHttpClient;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.WebStandIn;

/**
 * What the app's start needs under Robolectric: the web stand-in routed in and a device id.
 */
public class AppRule extends ExternalResource {

	@Override
	protected void before() throws Throwable {
		// getCustomHttpClient returns the one shared instance, so every request the app makes goes
		// through what is routed here.
		WebStandIn.route(CustomHttpClient.getCustomHttpClient());
		// The app's start needs a device id, so ANDROID_ID is set to a fixed value.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "5f2b9c1d0e3a4b67");
	}

	/** Runs the main looper, while background tasks finish, until the condition holds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// The condition is checked at least once. The timeout comes after about 10000 ms plus one
		// more pass.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the main-looper tasks that are due, such as an AsyncTask's onPostExecute.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The real sleep gives background threads time to work. SystemClock.sleep advances
			// Robolectric's clock by 1 ms, so delayed main-looper messages eventually come due.
			Thread.sleep(20);
			SystemClock.sleep(1);
		}
	}

	/** The texts shown on screen under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Views that are not VISIBLE, and all their children, add nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Empty texts are skipped. A Button is a TextView, so its label counts.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Depth first, with each parent's text before its children's.
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
