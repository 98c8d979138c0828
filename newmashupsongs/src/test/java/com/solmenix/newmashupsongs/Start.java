/*
 * Uses AppRule's routing and wait loop, then renders the decor view into an ARGB bitmap whose size
 * comes from the configured screen qualifiers.
 */
package com.solmenix.newmashupsongs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Starts the app as a person would (README): MainActivity on the stand-in's content, its texts
 * printed and its window drawn to target/newmashupsongs-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class Start {

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void start() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppRule.until(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(R.id.listView);
				// Waits for child views, not just adapter rows, so the drawing includes laid-out
				// list rows.
				return list.getAdapter() != null && list.getChildCount() > 0;
			}
		});
		View window = activity.getWindow().getDecorView();
		for (String text : AppRule.texts(window)) {
			System.out.println(text);
		}
		// The window size follows the w400dp-h900dp qualifiers, and the bitmap matches it so draw
		// covers the whole window.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws and the test fails.
		FileOutputStream out = new FileOutputStream("target/newmashupsongs-main.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
