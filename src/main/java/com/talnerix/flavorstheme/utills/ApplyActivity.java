/*
 * A dialog activity that checks whether a companion keyboard package is installed and chosen as
 * the default input method, then routes the user. If the package is missing, the buttons stay as
 * the layout defines them. If it is installed but not selected, the download button gives way to
 * an activate button. If it is installed and selected, the dialog closes, rating reminders are
 * scheduled, the keyboard is launched with this theme's extras, and the apply time is recorded.
 * The activate path polls the default input method every 500 ms until the keyboard is selected,
 * then takes the same scheduleRating step.
 */
package com.talnerix.flavorstheme.utills;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.SharedPreferencesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.tj_notifyrating.Module_NotifyRating;
import com.keyboardplus.rasta.R;
import tracking.analytics.google.events.AnalyticsTracker;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.screen.rate.RateScreenActivity;

/**
 * Class to check the keyboard is installed or not
 * If its installed , activates the keyboard
 * else shows the dialog to install the keyboard.
 */

public class ApplyActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout downloadButton;
    private LinearLayout activateButton;

    private Button cancelButton;

    private Intent launchIntent;
    /**
     * DEFAULT_INPUT_METHOD holds a component string that starts with its package, so a prefix test
     * against three package names decides. A null setting becomes empty and gives false.
     */
    public static boolean isKeyboardSelected(Context context) {
        String defaultKeyboard = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        if (defaultKeyboard == null) defaultKeyboard = "";

        return defaultKeyboard.startsWith("com.talnerix.keyboardplus") ||
                defaultKeyboard.startsWith("com.fast.keyboard.app") || defaultKeyboard
                .startsWith("com.jb.gokeyboard.theme.BestThemes.electriccolor");
    }

    private RelativeLayout dialogContainer;

    //Method to initialize the variable and set click the listeners
    private void bindViews() {
        dialogContainer = (RelativeLayout) findViewById(R.id.containerDialog);

        cancelButton = (Button) findViewById(R.id.btnCancel);

        downloadButton = (LinearLayout) findViewById(R.id.btnDownload);

         activateButton = (LinearLayout) findViewById(R.id.btnActivate);
        // Tapping the container itself closes the activity through the containerDialog case in
        // onClick.
        dialogContainer.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        activateButton.setOnClickListener(this);
        // onClick passes this tracker to trackButtonEvent, so bindViews must run before any tap.
        tracker = ((MainApplication) getApplication()).analyticsTracker;

    }

    //Method for setting rating intent and notification
    private void scheduleRating() {
        Log.d("applythemsas","5");
        // Module_NotifyRating is given RateScreenActivity as the screen its reminder opens. The
        // schedule arguments go straight to that library.
        Module_NotifyRating notify = new Module_NotifyRating(this, RateScreenActivity.class, getPackageName());
        notify.setAppName("notifiTest");
        notify.setSchedule(5000, 1, 300000);
        notify.setNotification("Your opinion matters!", "Please rate and review this keyboard theme!", R.mipmap.ic_launcher);
        notify.start();

        // launchIntent must be non-null here. checkKeyboardInstalled sets it only when the package
        // is installed, which both paths into this method require.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The extras tell the launched keyboard which theme was applied and that it is installed.
        launchIntent.putExtra("themeId",getString(R.string.theme_id));
        launchIntent.putExtra("installed",true);
        launchIntent.putExtra("theme_name",getResources().getString(R.string.keyboard_theme_name));
        startActivity(launchIntent);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        Log.d("curenttime","from apply: "+String.valueOf(System.currentTimeMillis()));
        // firstApply stores the epoch milliseconds of this apply and is overwritten on each call.
        edit.putLong("firstApply", System.currentTimeMillis());
        SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
    }

    //Method to check user has selected the keyboard for this theme or not
    private boolean applied;
    /**
     * Re-posts itself every 500 ms on the main thread until the keyboard is selected, then sets
     * applied so later calls do nothing. For example, if the user picks the keyboard 1.2 s after
     * tapping, the third check at 1.5 s finds it. Polling goes on after the finish() that follows
     * in onClick, because the posted Runnable keeps this activity reachable.
     */
    private void waitForKeyboardSelection() {
        if (!applied) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isKeyboardSelected(ApplyActivity.this)) {
                        scheduleRating();
                        applied = true;
                    } else {
                        waitForKeyboardSelection();
                    }
                }
            }, 500);
        }
    }
    private AnalyticsTracker tracker;

   
    public void checkKeyboardInstalled() {
        Log.d("rrrrrr","1");
        // Null means the package is not installed or has no launcher activity.
        launchIntent = getPackageManager().getLaunchIntentForPackage("com.talnerix.keyboardplus");
        Log.d("rrrrrr","2");
        if (launchIntent != null) {
            Log.d("rrrrrr","3");
            String defaultInput = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);
            if (defaultInput == null) defaultInput = "";
            // Only this single package prefix counts here, unlike isKeyboardSelected. The other
            // two prefixes that method accepts lead to the activate button instead.
            if (defaultInput.matches("^com\\.talnerix\\.keyboardplus.*")) {
                //schedule for apply and finish
                Log.d("rrrrrr","4");
                dialogContainer.setVisibility(View.GONE);
                scheduleRating();
                finish();
            } else {
                //show the button to activate the keyboard
                downloadButton.setVisibility(View.GONE);
                activateButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                ((MainApplication) getApplication()).trackButtonEvent(tracker,"Click on Cancel button (Dialog)");
                finish();
                break;
            case R.id.btnDownload:
                // fetchAdsStatus returns the stored result of an earlier probe. Unless a previous
                // probe got HTTP 200, the tap shows the no-internet toast.
                if (AppHelper.fetchAdsStatus()) {
                    ((MainApplication) getApplication()).trackButtonEvent(tracker,"Click on Download button (Dialog)");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A market: URI needs an installed app that handles it, or startActivity
                    // throws ActivityNotFoundException.
                    launchIntent.setData(Uri.parse("market://details?id=com.talnerix.keyboardplus"));
                    startActivity(launchIntent);
                } else {
                    Toast.makeText(this, R.string.noIntenertMessage, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.containerDialog:
                finish();
                break;
            case R.id.btnActivate:
                ((MainApplication) getApplication()).trackButtonEvent(tracker,"Click on Activate button (Dialog)");
                // Polling starts before finish so it outlives this screen.
                waitForKeyboardSelection();
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        //Set the views and click listeners
        bindViews();
        //Check the keyboard installed or not and act according to it
        checkKeyboardInstalled();
    }

}
