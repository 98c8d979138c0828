/*
 * A TextView whose text is reduced to ASCII on every setText and whose font can come from an asset
 * under fonts/. The XML constructors read the font name from the first CustomTextView styleable
 * attribute and pass it to the public setCustomFont. If the typeface cannot be built,
 * setCustomFont logs the error, returns false and keeps the current typeface.
 */
package com.zalrezo.funnyvideosformusic.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.zalrezo.funnyvideosformusic.R;

import java.text.Normalizer;

public class CustomTextView extends TextView {

	private static final String TAG = "TextView";

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setCustomFont(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setCustomFont(context, attrs);
	}

	private void setCustomFont(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomTextView);
		String customFont = a.getString(0);
		setCustomFont(context, customFont);
		a.recycle();
	}

	public boolean setCustomFont(Context ctx, String asset) {
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/"
					+ asset);
		} catch (Exception e) {
			Log.e(TAG, "Could not get typeface: " + e.getMessage());
			return false;
		}

		setTypeface(typeface);
		return true;
	}

	@Override
	public void setText(CharSequence input, BufferType type) {
		// NFD splits accented letters into a base letter plus combining marks, so the regex below
		// drops only the marks: é becomes e. A character with no ASCII base is removed entirely.
		// Null input becomes an empty string.
		String unescapedInput = Normalizer.normalize(input == null ? "" : input.toString(),
				Normalizer.Form.NFD);
		String cleanedText = unescapedInput.replaceAll("[^\\x00-\\x7F]", ""); // remove
																			// all
																			// non
																			// ASCII
																			// characters
																			// in
																			// unicode
		super.setText(cleanedText, type);

	}
}
