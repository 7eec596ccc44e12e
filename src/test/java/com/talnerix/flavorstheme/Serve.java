package com.talnerix.flavorstheme;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.PromoServer;

/**
 * The promo stand-in for the tests (one per run, the app's clients are singletons), and waits for
 * the replies that reach the main looper from other threads.
 */
public final class Serve {
    private static PromoServer server;

    public static synchronized void sampleData() throws Exception {
        serve(null);
    }

    /** Serves the given data folder instead of the sample data; null for the sample data, "down" stops it. */
    public static synchronized void serve(File data) throws Exception {
        if (server != null) {
            server.stop();
            server = null;
        }
        if (data == null) {
            server = PromoServer.startForApp();
        } else if (data.getName().equals("down")) {
            return;
        } else {
            System.setProperty("promo.data", data.getPath());
            server = PromoServer.startForApp();
            System.clearProperty("promo.data");
        }
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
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
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
