/*
 * Opens this app's own listing on Google Play, records a button event through the application's
 * analytics tracker, and finishes at once, so the activity never stays on screen.
 */
package com.talnerix.flavorstheme.screen.rate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import tracking.analytics.google.events.AnalyticsTracker;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.screen.BaseScreenActivity;

/**
 * Class to handle rate button in notification.
 * Starts Google Play and finish activity.
 */
public class RateScreenActivity extends BaseScreenActivity {

    public AnalyticsTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d("adfadsf",getIntent().getStringExtra("test"));
        tracker = ((MainApplication) getApplication()).analyticsTracker;

        // The listing address ends with getPackageName(), so it follows whatever application id
        // the build carries.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id="
                 + getPackageName())));
        ((MainApplication) getApplication()).trackButtonEvent(tracker,"Click on image from Popup Rate");
        finish();
    }
}
