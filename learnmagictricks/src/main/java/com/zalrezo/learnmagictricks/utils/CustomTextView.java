/*
 * A TextView that, when built from XML, applies a typeface loaded from the app's assets, and that
 * reduces any text it shows to ASCII. The attribute constructors read a font file name from the
 * CustomTextView styleable and pass it to the public setCustomFont, which resolves it under
 * "fonts/". Every text set through the overridden setText is normalised before it reaches
 * TextView.
 */
package com.zalrezo.learnmagictricks.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.zalrezo.learnmagictricks.R;

import java.text.Normalizer;

public class CustomTextView extends TextView{
	private static final String TAG = "TextView";

	/**
	 * No AttributeSet is available here, so no custom font is read and the default typeface stays.
	 */
	public CustomTextView(Context context){
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		setCustomFont(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		setCustomFont(context, attrs);
	}

	private void setCustomFont(Context ctx, AttributeSet attrs){
		TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
		// Reads the attribute at index 0 of the styleable. If it is unset the value is null, the
		// path becomes "fonts/null", and loading fails: this logs an error and leaves the default
		// typeface.
		String customFont = a.getString(0);
		setCustomFont(ctx, customFont);
		// Returns the TypedArray to the system pool. It must come after the value is read.
		a.recycle();
	}

	/**
	 * Returns true once the typeface is applied. On any exception it logs, returns false and
	 * leaves the current typeface unchanged.
	 */
	public boolean setCustomFont(Context ctx, String asset){
		Typeface tf = null;

		try{
			tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + asset);
		}
		catch (Exception e){
			Log.e(TAG, "Could not get typeface: " + e.getMessage());
			return false;
		}

		setTypeface(tf);
		return true;
	}
	@Override
	public void setText(CharSequence text, BufferType type)
	{
		// Decompose accented characters and drop everything outside ASCII
		String str = Normalizer.normalize(text == null ? "" : text.toString(), Normalizer.Form.NFD);
		// For example "café" becomes "cafe" plus a combining accent under NFD, and the accent is
		// then removed, giving "cafe". A character with no ASCII base form disappears entirely.
		str = str.replaceAll("[^\\x00-\\x7F]", "");
	    super.setText( str, type);
	}
}
