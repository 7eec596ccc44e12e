/*
 * Covers the main screen's menu and surroundings: the four menu buttons, the splash, rate, our
 * best, share with its shake, privacy, back with and without the companion keyboard, first-entry
 * analytics and the delayed banner. Four parallel arrays hold, for each button, its view id, its
 * label in the ads log, its analytics event name and its expected target class. Timing checks step
 * the looper clock with Serve.runFor, while the shake and snackbar checks also sleep for real,
 * since their timing is not driven by that clock alone.
 */
package com.talnerix.flavorstheme.screen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.Serve;
import com.talnerix.flavorstheme.screen.dontLeaveAcivity.DontLeaveActivity;
import com.talnerix.flavorstheme.screen.moreApp.MoreActivity;
import com.talnerix.flavorstheme.screen.wallpapers.WallpaperActivity;
import com.talnerix.flavorstheme.utills.AppHelper;
import com.talnerix.flavorstheme.utills.ApplyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Indexes must line up across BUTTONS, LABELS, EVENTS and TARGETS; a new button needs an entry
     * at the same index in all four.
     */
    private static final int[] BUTTONS = {R.id.btn_wallpaper, R.id.btn_live_wallpapers, R.id.btn_apply, R.id.btn_moreApp};
    private static final String[] LABELS = {"wallpapers", "live_wallpapers", "apply", "get_more"};
    private static final String[] EVENTS = {"Wallpapers", "Live Wallpaper", "Apply", "Get More"};
    /**
     * Null marks the button whose target is a system action, checked by action instead of
     * component.
     */
    private static final String[] TARGETS = {WallpaperActivity.class.getName(), null, ApplyActivity.class.getName(), MoreActivity.class.getName()};

    /**
     * For each button a click must start its target and log its event; connectivity is set through
     * a real call before the screen is built.
     */
    private static void assertOpensMenuTargets(boolean connected) throws Exception {
        Serve.connectivity(connected);
        MainScreenActivity screen = Serve.mainScreen(true);
        for (int i = 0; i < BUTTONS.length; i++) {
            screen.findViewById(BUTTONS[i]).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            if (TARGETS[i] == null) {
                assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, opened.getAction());
            } else {
                assertEquals(TARGETS[i], opened.getComponent().getClassName());
            }
            assertTrue(Serve.logged("AnalyticsTracker", "Layout | Buttons | Click on " + EVENTS[i] + " Button"));
            // Comparing with connected makes the check two-sided: a showAds line for the label,
            // followed by " (", appears when connected and never when not.
            assertEquals(connected, ShadowLog.getLogsForTag("InfoAds").toString().contains("showAds: " + LABELS[i] + " ("));
        }
    }

    @Test
    public void menuButtonsGoThroughTheAdsWhenConnected() throws Exception {
        assertOpensMenuTargets(true);
    }

    @Test
    public void menuButtonsOpenTheirTargetsDirectlyWhenNotConnected() throws Exception {
        assertOpensMenuTargets(false);
    }

    @Test
    public void splashShowsEachTextInTurnThenGoes() throws Exception {
        // False means the screen was not opened from a push, the case in which the splash runs.
        MainScreenActivity screen = Serve.mainScreen(false);
        final View overlay = screen.findViewById(R.id.loadingScreenId);
        final TextView text = screen.findViewById(R.id.textLoading);
        final ProgressBar bar = screen.findViewById(R.id.progressBar);
        final List<CharSequence> texts = new ArrayList<>();
        final boolean[] filling = {false};
        // Records each text only when it changes, so one text seen over many polls counts once,
        // and notes whether the bar was ever part-filled, strictly between 0 and 100.
        Serve.until(() -> {
            if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(text.getText())) {
                texts.add(text.getText());
            }
            filling[0] |= bar.getProgress() > 0 && bar.getProgress() < 100;
            return overlay.getVisibility() == View.GONE;
        });
        // All four texts must appear in this order, with no others between them.
        assertEquals(Arrays.asList(screen.getText(R.string.text1_logo), screen.getText(R.string.text2_logo),
                screen.getText(R.string.text3_logo), screen.getText(R.string.text4_logo)), texts);
        assertTrue(filling[0]);

        // A screen opened from a push starts with the splash already gone.
        assertEquals(View.GONE, Serve.mainScreen(true).findViewById(R.id.loadingScreenId).getVisibility());
    }

    @Test
    public void rateOpensTheStorePageOrTellsThatNothingCanOpenIt() throws Exception {
        MainScreenActivity screen = Serve.mainScreen(true);
        screen.findViewById(R.id.btn_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.keyboardplus.rasta", shadowOf(screen).getNextStartedActivity().getDataString());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the second tap takes the branch that shows the toast.
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.findViewById(R.id.btn_rate).performClick();
        assertEquals(screen.getString(R.string.google_play_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ourBestOpensTheFirstBestItemOrTheFixedPage() throws Exception {
        // The empty root folder serves no data, so bestItems stay empty and the fixed page opens.
        Serve.serve(folder.getRoot());
        MainScreenActivity screen = Serve.mainScreen(true);
        screen.findViewById(R.id.btn_our_best).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.talnerix.launchers", shadowOf(screen).getNextStartedActivity().getDataString());

        Serve.sampleData();
        final MainScreenActivity loaded = Serve.mainScreen(true);
        // With sample data the button opens the first best item's URL once the list has loaded.
        Serve.until(() -> !loaded.bestItems.isEmpty());
        loaded.findViewById(R.id.btn_our_best).performClick();
        assertEquals(loaded.bestItems.get(0).getUrl(), shadowOf(loaded).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareIconSharesTheStoreLinkAndShakes() throws Exception {
        MainScreenActivity screen = Serve.mainScreen(true);
        View share = screen.findViewById(R.id.nImageShake);
        share.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits in the chooser's EXTRA_INTENT, not on the chooser itself.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Check out this awesome theme! https://play.google.com/store/apps/details?id=com.keyboardplus.rasta", sent.getStringExtra(Intent.EXTRA_TEXT));

        // After 2 s of real time and a short looper step no shake is set yet; one then starts
        // within until's polling.
        Thread.sleep(2000);
        Serve.runFor(Duration.ofMillis(100));
        assertNull(share.getAnimation());
        Serve.until(() -> share.getAnimation() != null);
        // Clearing the shake and waiting 1 s shows the same gap before the next one, so the shake
        // repeats after being cleared.
        share.clearAnimation();
        Thread.sleep(1000);
        Serve.runFor(Duration.ofMillis(100));
        assertNull(share.getAnimation());
        Serve.until(() -> share.getAnimation() != null);
    }

    @Test
    public void privacyTextShowsThePolicy() {
        Serve.mainScreen(true).findViewById(R.id.privacy).performClick();
        FirstActivityTest.assertPolicyShown();
    }

    @Test
    public void backWithoutTheCompanionAppOpensTheLeavePage() throws Exception {
        MainScreenActivity screen = Serve.mainScreen(true);
        // Without the companion app installed, back finishes the screen and opens the leave page.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(DontLeaveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        DontLeaveActivity leave = Robolectric.setupActivity(DontLeaveActivity.class);
        leave.findViewById(R.id.buttonDownload).performClick();
        // The leave page's download button opens the companion app's store page and logs the
        // click.
        assertEquals("https://play.google.com/store/apps/details?id=com.talnerix.keyboardplus", shadowOf(leave).getNextStartedActivity().getDataString());
        assertTrue(Serve.logged("AnalyticsTracker", "Layout | Buttons | Click on Download - don't leave page"));
    }

    @Test
    public void backWithTheCompanionAppAsksToRateThenFinishesOnASecondQuickBack() throws Exception {
        // With the companion app's launcher activity present, back takes the rate path instead.
        Serve.installKeyboardApp();
        MainScreenActivity screen = Serve.mainScreen(true);
        // cameFromPush is set so the final back can be seen to clear it.
        AppHelper.saveBooleanPref(screen, "cameFromPush", true);
        screen.onBackPressed();
        View bar = screen.snackbar.getView();
        // 300 ms of looper time lets the snackbar's show animation run, so isShown is true.
        Serve.runFor(Duration.ofMillis(300));
        assertTrue(screen.snackbar.isShown());
        assertEquals(screen.getString(R.string.rate_message), ((TextView) bar.findViewById(R.id.snackbar_text)).getText().toString());
        // The snackbar is moved to the top and its background is a plain ColorDrawable of that
        // color.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity);
        assertEquals(0xFFFF0000, ((ColorDrawable) bar.getBackground()).getColor());

        // Sleeping past 3 s of real time lets the first back's window lapse, so the next back
        // shows a new snackbar instead of finishing.
        Thread.sleep(3100);
        Snackbar first = screen.snackbar;
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(first != screen.snackbar);

        // A back right after that one finishes the screen and stores false for cameFromPush; the
        // read defaults to true, so only a stored false passes.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("cameFromPush", true));
    }

    @Test
    public void buttonEventsAreSentOnlyAfterTheFirstEntry() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Before any main screen has been created, trackButtonEvent logs nothing.
        app.trackButtonEvent(app.analyticsTracker, "before");
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").isEmpty());

        Serve.mainScreen(true);
        // Creating the main screen logs the first-entry event with the package name, after which
        // button events are logged.
        assertTrue(Serve.logged("AnalyticsTracker", "Layout | Buttons | First Entry - com.keyboardplus.rasta"));
        app.trackButtonEvent(app.analyticsTracker, "after");
        assertTrue(Serve.logged("AnalyticsTracker", "Layout | Buttons | after"));
    }

    @Test
    public void bannerShowsSixSecondsAfterStart() throws Exception {
        // Without content there is no carousel, whose page scrolls would move the clock too.
        Serve.down();
        MainScreenActivity screen = Serve.mainScreen(true);
        View banner = screen.findViewById(R.id.containerBanner);
        // Hidden at 5800 ms and visible by 6100 ms pins the banner's delay between the two.
        Serve.runFor(Duration.ofMillis(5800));
        assertEquals(View.GONE, banner.getVisibility());
        Serve.runFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
