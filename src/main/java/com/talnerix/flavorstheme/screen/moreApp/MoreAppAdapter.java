/*
 * Backs a RecyclerView of promoted apps, one card per BannerItem with the item's image loaded by
 * Glide. Every position reports the same view type, so each row is inflated from one layout and
 * bound by position. Tapping a card logs an analytics event naming the app id and position, then
 * opens the item's URL with a view intent. setItems swaps the whole list and redraws all rows.
 */
package com.talnerix.flavorstheme.screen.moreApp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import tracking.analytics.google.events.AnalyticsTracker;

import com.bumptech.glide.Glide;
import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.model.BannerItem;

import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private final AnalyticsTracker analytics;
    private List<BannerItem> items;

    protected MoreAppAdapter(Activity activity, List<BannerItem> items, AnalyticsTracker analytics) {
        this.items = items;
        this.activity = activity;
        this.analytics = analytics;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed type for every row; onCreateViewHolder ignores the value anyway.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMoreAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMoreAppItem((MoreAppViewHolder) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void bindMoreAppItem(final MoreAppAdapter.MoreAppViewHolder holder, final int position) {
        // Final so the click listener below keeps the item that was bound here.
        final BannerItem item = items.get(position);

        Glide.with(activity.getApplicationContext()).load(item.getImageUrl()).into(holder.wallpaperImage);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the text after the last '=', e.g. a URL ending in 'id=com.example.app'
                // gives 'com.example.app'; with no '=', lastIndexOf gives -1, so the whole URL is
                // kept.
                String appId = item.getUrl().substring(item.getUrl().lastIndexOf("=") + 1);
                ((MainApplication) activity.getApplication()).trackButtonEvent(analytics,
                        "More app - click on: " + appId + " from position " + position);
                // Opens the stored URL unchanged, not the extracted id, so whichever app handles
                // that URL responds.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
            }
        });
    }

    public void setItems(List<BannerItem> items) {
        // Replaces the reference instead of copying, then notifyDataSetChanged rebinds every
        // visible row since no finer change is known.
        this.items = items;
        notifyDataSetChanged();
    }

    public MoreAppViewHolder createMoreAppViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        return new MoreAppAdapter.MoreAppViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_more_app, parent, false));
    }

    /**
     * Holds the card and image views found once at creation, so binding does no lookups per row.
     */
    protected static class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView wallpaperImage;


        MoreAppViewHolder(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.cardView);
            wallpaperImage = (ImageView) v.findViewById(R.id.wallpaper);
        }
    }

}
