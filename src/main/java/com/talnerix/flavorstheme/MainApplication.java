/*
 * Application subclass that sets up process-wide services in onCreate and holds lists that screens
 * fill and read. onCreate starts crash reporting, obtains the analytics tracker, and builds four
 * interstitial placements from one ManagerInterstitialAds, each keyed by a string resource.
 * ItemRepository clears and refills promoItems and wallpaperItems on a background thread.
 * trackButtonEvent sends an event only when the "firstEntry" preference is true and a tracker is
 * given.
 */
package com.talnerix.flavorstheme;

import ads.ManagerInterstitialAds;
import ads.interstitial.AdLoadListener;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Log;

import tracking.analytics.google.events.AnalyticsTracker;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.model.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application {
    public List<BannerItem> promoItems = new ArrayList<>();
    public List<BannerItem> wallpaperItems = new ArrayList<>();
    public List<String> appNames = new ArrayList<>();
    public AdLoadListener moreAppAds;
    public AdLoadListener liveWallpaperAds;
    public AdLoadListener wallpaperAds;
    public AdLoadListener applyAds;
    public ManagerInterstitialAds interstitialAds;
    public AnalyticsTracker analyticsTracker;
    private boolean isFirstEntry;

    public void trackButtonEvent(AnalyticsTracker analyticsTracker, String action) {
        // The flag is reread from preferences on each call, and defaults to false when the key is
        // absent, so no event is sent until that key is written as true.
        isFirstEntry = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstEntry", false);
        if (isFirstEntry && analyticsTracker != null) {
            analyticsTracker.sendEvent(R.string.layout_event, "Buttons", action);
        } else {
            Log.d("mainAplication", isFirstEntry + " mgae este null");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        analyticsTracker = AnalyticsTracker.getInstance(this, getResources().getString(R.string.analytics_traker_id));
        interstitialAds = new ManagerInterstitialAds();
        interstitialAds.setTag("InfoAds");
        moreAppAds = interstitialAds.createInterstitial(getResources().getString(R.string.facebook_id_get_more_app), false, this);
        liveWallpaperAds = interstitialAds.createInterstitial(getResources().getString(R.string.facebook_id_start_live_wallpaper), false, this);
        wallpaperAds = interstitialAds.createInterstitial(getResources().getString(R.string.facebook_id_wallpaper), false, this);
        applyAds = interstitialAds.createInterstitial(getResources().getString(R.string.facebook_id_apply), false, this);
    }

}
