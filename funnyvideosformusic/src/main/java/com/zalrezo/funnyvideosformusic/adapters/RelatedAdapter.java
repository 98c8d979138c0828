/*
 * RecyclerView adapter for Redirects entries. onCreateViewHolder inflates row_related and keeps
 * its title and thumbnail views in a ViewHolder. onBindViewHolder fills those views and sets a
 * click that opens the entry's playstore string as a view intent. The list is only read by
 * position and is never changed here.
 */
package com.zalrezo.funnyvideosformusic.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrezo.funnyvideosformusic.R;
import com.zalrezo.funnyvideosformusic.models.Redirects;

import java.util.ArrayList;

/**
 * The redirects strip: each entry's title and thumbnail; a tap opens its store link.
 */
public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.ViewHolder> {

	private final Context ctx;
	private final ArrayList<Redirects> redirects;

	public RelatedAdapter(Context ctx, ArrayList<Redirects> redirects) {
		this.ctx = ctx;
		this.redirects = redirects;
	}

	/**
	 * Caches the two child views so that binding during scrolling needs no findViewById calls.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView title;
		final ImageView thumbnail;

		public ViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.row_title);
			thumbnail = (ImageView) itemView.findViewById(R.id.row_thumbnail);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.row_related, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Redirects redirect = redirects.get(position);
		holder.title.setText(redirect.title);
		// A blank thumbnail loads as null so the placeholder stays. thumbnail is trimmed directly,
		// so it must be non-null.
		Picasso.with(ctx).load(redirect.thumbnail.trim().isEmpty() ? null : redirect.thumbnail)
				.placeholder(R.drawable.placeholder).into(holder.thumbnail);
		// The listener is replaced on every bind, so a recycled row opens the entry it now shows
		// rather than an earlier one.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The playstore value is parsed as a URI and started through ctx, and the system
				// picks the app that handles it.
				ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect.playstore)));
			}
		});
	}

	@Override
	public int getItemCount() {
		return redirects.size();
	}
}
