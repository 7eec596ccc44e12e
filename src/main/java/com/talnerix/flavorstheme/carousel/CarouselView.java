/*
 * Builds the carousel widget. It binds a CarouselAdapter over the given items to the ViewPager,
 * links the dot TabLayout to the pager, and starts a three-second paging timer. This object is the
 * adapter's CarouselListener, so touching any page sets autoScroll to false, and the timer chain
 * ends at its next tick. The timer reads adapter and pager, which createView assigns before
 * starting it.
 */
package com.talnerix.flavorstheme.carousel;

import android.app.Activity;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import tracking.analytics.google.events.AnalyticsTracker;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.model.BannerItem;

import java.util.List;

public class CarouselView implements CarouselListener {

    private Activity activity;
    private CarouselAdapter adapter;
    private int itemCount;
    private List<BannerItem> items;
    private ViewPager pager;
    private final AnalyticsTracker tracker;
    private int currentPage = 0;
    private boolean autoScroll = true;

    public CarouselView(List<BannerItem> items, Activity activity, AnalyticsTracker analyticsTracker) {
        this.items = items;
        this.activity = activity;
        this.itemCount = items.size();
        this.tracker = analyticsTracker;
    }

    /**
     * Each tick schedules the next, so paging continues until autoScroll is false or the activity
     * is finishing; the current tick then returns without rescheduling.
     */
    private synchronized void startAutoScroll() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The post-increment compares the old page. With 3 pages, pages 0 and 1 advance to
                // 1 and 2, while page 2 (>= 2) wraps to 0.
                if (currentPage++ >= adapter.getCount() - 1) {
                    currentPage = 0;
                }
                if (autoScroll && !activity.isFinishing()) {
                    adapter.notifyDataSetChanged();
                    pager.setCurrentItem(currentPage);
                    startAutoScroll();
                }
            }
        }, 3000);
    }

    public View createView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_carouse, null).findViewById(R.id.containerCarousel);
        pager = (ViewPager) view.findViewById(R.id.ViewPagerr);
        ((TabLayout) view.findViewById(R.id.tabDotss)).setupWithViewPager(pager, true);
        adapter = new CarouselAdapter(activity, this, tracker);
        adapter.clear();
        adapter.setItems(items);
        pager.setAdapter(adapter);
        startAutoScroll();
        return view;
    }

    @Override
    public void stopAutoScroll() {
        autoScroll = false;
    }
}
