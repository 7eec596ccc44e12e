package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK's start call: crash reporting is not available here, so the call is
 * accepted and nothing is started.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
