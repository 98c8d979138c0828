/*
 * Binds a list of categories to rows inflated from row_category, setting each row's title and
 * loading its thumbnail through Picasso with a placeholder; item ids are just the positions.
 */
package com.solmenix.newmashupsongs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solmenix.newmashupsongs.R;
import com.solmenix.newmashupsongs.models.Category;

import java.util.ArrayList;

/**
 * Category rows: the title over the thumbnail.
 */
public class OverlayCategoryAdapter extends BaseAdapter {

	protected final Context ctx;
	protected final ArrayList<Category> categories;

	public OverlayCategoryAdapter(Context ctx, ArrayList<Category> categories) {
		this.ctx = ctx;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Category getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; every field is overwritten below, so nothing from the
		// previous category survives.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.row_category, parent, false);
		}
		Category category = categories.get(position);
		((TextView) convertView.findViewById(R.id.row_title)).setText(category.getTitle());
		String thumbnail = category.getThumbnail();
		// A null or blank thumbnail goes to Picasso as null, so a recycled image view shows the
		// placeholder rather than the previous category's picture.
		Picasso.with(ctx).load(thumbnail == null || thumbnail.trim().isEmpty() ? null : thumbnail)
				.placeholder(R.drawable.placeholder).into((ImageView) convertView.findViewById(R.id.row_thumbnail));
		return convertView;
	}
}
