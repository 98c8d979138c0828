/*
 * Adds a remove control to the category rows. getView lets the parent bind the title and
 * thumbnail, then shows row_remove and wires it to remove the category from the shared list,
 * delete its saved row, log the removal and refresh the list.
 */
package com.zalrezo.funnyvideosformusic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrezo.funnyvideosformusic.R;
import com.zalrezo.funnyvideosformusic.database.Database;
import com.zalrezo.funnyvideosformusic.models.Category;
import com.zalrezo.funnyvideosformusic.utils.Utils;

import java.util.ArrayList;

/**
 * Saved-channel rows: a category row with a control that removes the channel.
 */
public class OverlayCategoryAdapter2 extends OverlayCategoryAdapter {

	public OverlayCategoryAdapter2(Context ctx, ArrayList<Category> categories) {
		super(ctx, categories);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		View remove = row.findViewById(R.id.row_remove);
		// Made visible on each bind here. The parent adapter never changes this view's visibility.
		remove.setVisibility(View.VISIBLE);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Category category = categories.remove(position);
				// The delete matches on source and source id, not on list position. Every saved
				// row with that pair goes, for example both copies of a channel that was added
				// twice.
				new Database(ctx).deleteFavouriteChannel(category);
				Utils.analyticsEvent(EasyTracker.getInstance(ctx), Utils.CATEGORIES, Utils.CATEGORY_DELETED, category.getTitle());
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
