package com.talnerix.flavorstheme;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.talnerix.flavorstheme.screen.main.MainScreenActivity;
import com.talnerix.flavorstheme.utills.AppHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.PromoServer;

/**
 * The promo stand-in for the tests (one per run, the app's clients are singletons), and waits for
 * the replies that reach the main looper from other threads; and the companion keyboard app.
 */
public final class Serve {
    /**
     * One server for the whole run; down() must stop the old one before another starts, because
     * the app's clients are singletons that keep their base address.
     */
    private static PromoServer server;

    static {
        // The main screen's shake timers run until the screen is destroyed, which most tests leave
        // undone, so they go on shaking the screens of earlier tests; Robolectric's simulated view
        // animations would move the shared clock for each of those shakes, and real ones only run
        // when drawn.
        ShadowView.setUseRealViewAnimations(true);
    }

    public static MainScreenActivity mainScreen(boolean cameFromPush) {
        return mainScreenController(cameFromPush).get();
    }

    public static ActivityController<MainScreenActivity> mainScreenController(boolean cameFromPush) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class);
        // The push extra is added only when asked for, so false leaves the plain launch intent.
        // setup() takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainScreenActivity.class, cameFromPush ? intent.putExtra("isCameFromPush", true) : intent).setup();
    }

    /**
     * Does nothing when the server is already down; nulling it makes a second call harmless.
     */
    public static synchronized void down() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static synchronized void sampleData() throws Exception {
        down();
        server = PromoServer.startForApp();
    }

    /** Serves the given data folder instead of the sample data. */
    public static synchronized void serve(File data) throws Exception {
        down();
        // A fixed port, the one the app's clients are pointed at.
        server = new PromoServer(8765, data);
    }

    /**
     * Sets the connectivity check (a static of AppHelper that outlives each test) by a real call;
     * false leaves the server down.
     */
    public static void connectivity(boolean up) throws Exception {
        if (up) {
            sampleData();
        } else {
            down();
        }
        // A change in the server is not enough; this waits until the app's own check reports the
        // same state.
        until(() -> AppHelper.fetchAdsStatus() == up);
    }

    /** Installs the companion keyboard app, so that its launch intent exists. */
    public static void installKeyboardApp() throws Exception {
        ComponentName keyboard = new ComponentName("com.talnerix.keyboardplus", "com.talnerix.keyboardplus.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(keyboard);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(keyboard, launcher);
    }

    /**
     * Matches the whole message exactly, against every entry logged under the tag since the log
     * was last cleared.
     */
    public static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Up to 1000 rounds of idling plus 20 ms of real sleep, so about 20 s before it fails. The
     * looper is idled before each check so that posted replies are run first.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets the looper clock run on by the given time, in small steps, idling the looper between. */
    public static void runFor(Duration time) {
        // Steps are always 100 ms, so a time that is not a multiple rounds up: 150 ms runs two
        // steps, 200 ms. Zero runs none.
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
