/*
 * Screen with a single download button that opens the Google Play page of the app whose package
 * name is in the mother_packagename string, then logs the click through the application's
 * analytics tracker.
 */
package com.talnerix.flavorstheme.screen.dontLeaveAcivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.screen.BaseScreenActivity;

public class DontLeaveActivity extends BaseScreenActivity {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonDownload) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.mother_packagename))));
            ((MainApplication) getApplication()).trackButtonEvent(((MainApplication) getApplication()).analyticsTracker, "Click on Download - don't leave page");
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dont_leave);
        // The activity itself is the listener, so the tap reaches the onClick override above.
        findViewById(R.id.buttonDownload).setOnClickListener(this);
    }
}
