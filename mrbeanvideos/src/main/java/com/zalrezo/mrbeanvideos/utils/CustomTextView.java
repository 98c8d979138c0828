package com.zalrezo.mrbeanvideos.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.zalrezo.mrbeanvideos.R;

import java.text.Normalizer;

/**
 * TextView that loads its typeface from the app's "fonts/" asset folder and strips every non-ASCII
 * character from any text it shows.
 */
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

	private void setCustomFont(Context ctx, AttributeSet attrs) {
		TypedArray ta = ctx.obtainStyledAttributes(attrs,
				R.styleable.CustomTextView);
		// Index 0 is the first attribute of R.styleable.CustomTextView; when it is unset this
		// returns null and the font lookup becomes "fonts/null".
		String customFont = ta.getString(0);
		setCustomFont(ctx, customFont);
		ta.recycle();
	}

	public boolean setCustomFont(Context ctx, String asset) {
		Typeface typeface = null;
		try {
			// A missing or unreadable asset throws; the view then keeps its current typeface and
			// the caller gets false.
			typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + asset);
		} catch (Exception e) {
			Log.e(TAG, "Could not get typeface: " + e.getMessage());
			return false;
		}

		setTypeface(typeface);
		return true;
	}
	
	
	
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		 // NFD splits accented letters into base letter plus combining mark, so "é" becomes "e"
		 // once the non-ASCII marks are removed; characters with no ASCII base (for example CJK)
		 // vanish entirely. A null text shows as empty, as in a plain TextView.
		 String result = Normalizer.normalize(text == null ? "" : text.toString(), Normalizer.Form.NFD).replaceAll("[^\\x00-\\x7F]", "");
		   super.setText(result, type);
	}

}
