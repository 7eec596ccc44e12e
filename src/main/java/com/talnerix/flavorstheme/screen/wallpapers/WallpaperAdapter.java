/*
 * Binds a list of BannerItem wallpapers to row_wallpaper rows, loads each image with Glide and
 * shows a check mark on items whose selected flag is set. Selection lives both in those flags and
 * in selectedPosition. A tap clears the previous item's flag, sets the tapped one, asks
 * RecyclerView to rebind both rows and reports the index to the listener. Binding a selected row
 * is what calls listener.showSetState, so the activity's button changes only on the rebind that
 * follows a tap.
 */
package com.talnerix.flavorstheme.screen.wallpapers;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.model.BannerItem;
import tracking.analytics.google.events.AnalyticsTracker;

import java.util.List;

/**
 * Class for showing wallpapers
 *
 */


public class WallpaperAdapter extends RecyclerView.Adapter {

    private final AnalyticsTracker tracker;
    private List<BannerItem> wallpapers;
    /**
     * NO_POSITION until the first tap. After that it holds the position of the last tapped item.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private Activity activity;
    private WallpaperSelectionListener listener;

    protected WallpaperAdapter(Activity activity, List<BannerItem> wallpapers, AnalyticsTracker tracker,
                               WallpaperSelectionListener listener) {
        this.wallpapers = wallpapers;
        this.activity = activity;
        this.tracker = tracker;
        this.listener = listener;
        Log.d("afasasdasddfas","WallpaperAdapter");
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, 2, so there is one kind of holder.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWallpaperHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createWallpaperHolder is the only place holders are made.
        bindWallpaper((WallpaperAdapter.WallpaperViewHolder) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView( RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void bindWallpaper(final WallpaperAdapter.WallpaperViewHolder holder, final int position) {
        // Rows are recycled, so both branches below are needed: a reused view must have its check
        // mark hidden as well as shown.
        BannerItem wallpaperBean = wallpapers.get(position);
        Glide.with(activity.getApplicationContext())
                .load(wallpaperBean.getUrl())
                .into(holder.wallpaperImage);

        //check the selected state of the view
        if (wallpaperBean.selected) {
            holder.checkImage.setVisibility(View.VISIBLE);
            // This fires on every bind of a selected row, including when the row scrolls back into
            // view.
            listener.showSetState();
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        // The click listener captures the position given at bind time. A rebind after
        // notifyItemChanged installs a fresh listener.
        holder.wallpaperImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //select the item
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    // Example: with item 3 selected, a tap on item 5 clears item 3's flag and
                    // rebinds it, then flags item 5 and rebinds that row too.
                    wallpapers.get(selectedPosition).selected = false;
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    wallpapers.get(selectedPosition).selected = true;
                    notifyItemChanged(selectedPosition);
                } else {
                    selectedPosition = position;
                    wallpapers.get(selectedPosition).selected = true;
                    notifyItemChanged(selectedPosition);
                }
                listener.onItemSelected(position);
            }
        });
    }

    public void setWallpapers(List<BannerItem> wallpaperList){
            // Only the list reference changes. selectedPosition stays as it is, so it must still
            // be a valid index into the new list when the next tap reads it.
            this.wallpapers = wallpaperList;
        notifyDataSetChanged();
    }

    public WallpaperAdapter.WallpaperViewHolder createWallpaperHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. parent only supplies
        // layout parameters.
        return new WallpaperAdapter.WallpaperViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wallpaper, parent, false));
    }

    protected static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        public ImageView wallpaperImage;
        public ImageView checkImage;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            wallpaperImage = (ImageView) itemView.findViewById(R.id.wallpaper);
            checkImage = (ImageView) itemView.findViewById(R.id.checkImage);
        }
    }

}
