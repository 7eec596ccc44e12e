/*
 * Tests the apply-theme dialog in its three states: keyboard not installed (download), installed
 * but not the default input method (activate), and already default (applied at once). Each dialog
 * is set up after marking firstEntry and, when a default keyboard is given, installing the
 * companion app and writing Settings.Secure.DEFAULT_INPUT_METHOD. A shared check then verifies the
 * launch intent to the keyboard, the firstApply time, and the rate reminder that opens the store
 * page.
 */
package com.talnerix.flavorstheme.utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.Serve;
import com.talnerix.flavorstheme.screen.rate.RateScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

    /**
     * Null leaves the companion app absent; any other string installs it and becomes the default
     * input method. firstEntry is committed synchronously, so it is stored before the activity is
     * set up.
     */
    private static ApplyActivity dialog(String defaultKeyboard) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstEntry", true).commit();
        if (defaultKeyboard != null) {
            Serve.installKeyboardApp();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, defaultKeyboard);
        }
        return Robolectric.setupActivity(ApplyActivity.class);
    }

    private static void assertKeyboardLaunchedAndReminderShown(ApplyActivity activity) {
        Intent keyboard = shadowOf(activity).getNextStartedActivity();
        // The launch targets the companion package and carries the theme's id and name from
        // resources, with installed set to true.
        assertEquals("com.talnerix.keyboardplus", keyboard.getComponent().getPackageName());
        assertEquals(activity.getString(R.string.theme_id), keyboard.getStringExtra("themeId"));
        assertTrue(keyboard.getBooleanExtra("installed", false));
        assertEquals(activity.getString(R.string.keyboard_theme_name), keyboard.getStringExtra("theme_name"));
        // firstApply holds a positive time once a theme has been applied.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("firstApply", 0) > 0);

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is not posted at once; 5000 ms of looper time is enough for it to appear.
        assertEquals(0, shadowOf(notifications).size());
        Serve.runFor(Duration.ofMillis(5000));
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your opinion matters!", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Please rate and review this keyboard theme!", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, reminder.getSmallIcon().getResId());

        // Builds the rate screen from the reminder's saved intent, as a tap would; it opens the
        // store page, logs the click and finishes.
        RateScreenActivity rate = Robolectric.buildActivity(RateScreenActivity.class, shadowOf(reminder.contentIntent).getSavedIntent()).setup().get();
        assertEquals("https://play.google.com/store/apps/details?id=com.keyboardplus.rasta", shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(Serve.logged("AnalyticsTracker", "Layout | Buttons | Click on image from Popup Rate"));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void withoutTheKeyboardDownloadOpensItsStorePageWhenConnected() throws Exception {
        // Connected first, so the download click opens the keyboard's store page.
        Serve.connectivity(true);
        ApplyActivity activity = dialog(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDownload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnActivate).getVisibility());
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals("market://details?id=com.talnerix.keyboardplus", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(Serve.logged("AnalyticsTracker", "Layout | Buttons | Click on Download button (Dialog)"));

        // With the server down, the same button shows the no-internet toast instead.
        Serve.connectivity(false);
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals(activity.getString(R.string.noIntenertMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheKeyboardChosenTheThemeIsAppliedAndTheReminderScheduled() throws Exception {
        ApplyActivity activity = dialog("com.talnerix.keyboardplus/.KeyboardService");
        // When the keyboard is already the default, the dialog hides its container and finishes on
        // its own.
        assertEquals(View.GONE, activity.findViewById(R.id.containerDialog).getVisibility());
        assertTrue(activity.isFinishing());
        assertKeyboardLaunchedAndReminderShown(activity);
    }

    @Test
    public void withTheKeyboardNotChosenActivateAppliesTheThemeOnceItIsChosen() throws Exception {
        ApplyActivity activity = dialog("com.android.inputmethod.latin/.LatinIME");
        assertEquals(View.GONE, activity.findViewById(R.id.btnDownload).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnActivate).getVisibility());
        // Activate finishes the dialog, but nothing is launched while another keyboard is still
        // the default.
        activity.findViewById(R.id.btnActivate).performClick();
        assertTrue(activity.isFinishing());
        Serve.runFor(Duration.ofMillis(1000));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Changing the setting afterwards leads within 500 ms to the same launch and reminder, so
        // the change is picked up after the dialog has finished.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.talnerix.keyboardplus/.KeyboardService");
        Serve.runFor(Duration.ofMillis(500));
        assertKeyboardLaunchedAndReminderShown(activity);
    }

    @Test
    public void cancelAndATapOutsideCloseTheDialog() throws Exception {
        ApplyActivity activity = dialog(null);
        // Cancel and a tap on the container around the dialog each finish it.
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        ApplyActivity again = dialog(null);
        again.findViewById(R.id.containerDialog).performClick();
        assertTrue(again.isFinishing());
    }
}
