/*
 * Gives a ViewPager one centre-cropped ImageView per category, filled with the category's
 * thumbnail by Picasso. The page view is also the page key, so isViewFromObject compares identity
 * and destroyItem removes that same view.
 */
package com.solmenix.newmashupsongs.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.solmenix.newmashupsongs.R;
import com.solmenix.newmashupsongs.models.Category;

import java.util.ArrayList;

/**
 * A pager page per category, showing its thumbnail.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final Context ctx;
	private final ArrayList<Category> categories;

	public ImagePagerAdapter(Context ctx, ArrayList<Category> categories) {
		this.ctx = ctx;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(ctx);
		page.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String thumbnail = categories.get(position).getThumbnail();
		// A null or blank thumbnail is turned into null, so Picasso shows only the placeholder
		// instead of being handed an empty path.
		Picasso.with(ctx).load(thumbnail == null || thumbnail.trim().isEmpty() ? null : thumbnail)
				.placeholder(R.drawable.placeholder).into(page);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
