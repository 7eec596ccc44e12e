/*
 * PagerAdapter that builds one carousel page per BannerItem. setItems must run before the pager
 * asks for getCount, because getCount reads the list directly. Each page loads its image with
 * Glide. A click logs an analytics event through MainApplication and opens the item's URL with an
 * ACTION_VIEW intent. Any touch on a page calls the listener's stopAutoScroll, so the first user
 * interaction ends CarouselView's paging timer.
 */
package com.talnerix.flavorstheme.carousel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tracking.analytics.google.events.AnalyticsTracker;

import com.bumptech.glide.Glide;
import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.model.BannerItem;

import java.util.List;

public class CarouselAdapter extends PagerAdapter {
    private Activity activity;
    private RelativeLayout itemLayout;
    private List<BannerItem> items;
    private CarouselListener listener;
    private AnalyticsTracker tracker;

    public CarouselAdapter(Activity activity, CarouselListener listener, AnalyticsTracker analyticsTracker) {
        this.activity = activity;
        this.listener = listener;
        this.tracker = analyticsTracker;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewItem = createItemView(position);
        container.addView(viewItem);
        return viewItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItems(List<BannerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // instantiateItem returns the page view itself as its key object, so an identity check is
        // enough.
        return v == o;
    }

    public View createItemView(final int position) {
        this.itemLayout = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.custom_carousel_image, null).findViewById(R.id.containerImage);
        this.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Takes the text after the last '=' in the URL, so "...?id=com.example.app" gives
                // "com.example.app". With no '=', lastIndexOf returns -1 and the whole URL is
                // kept.
                String packageName = items.get(position).getUrl().substring(items.get(position).getUrl().lastIndexOf("=") + 1);
                ((MainApplication) activity.getApplication()).trackButtonEvent(tracker, "Carousel - click on: " + packageName + " from position: " + position);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getUrl())));
            }
        });
        ImageView slideImage = (ImageView) this.itemLayout.findViewById(R.id.imgItem);
        this.itemLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                listener.stopAutoScroll();
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after auto-scroll stops.
                return false;
            }
        });
        Glide.with(this.activity).load(this.items.get(position).getImageUrl()).into(slideImage);
        return this.itemLayout;
    }

    public void clear() {
        if (this.items != null) {
            // Empties the held list in place, so a list shared with the caller is emptied too.
            this.items.clear();
        }
    }
}
