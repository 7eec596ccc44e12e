package tracking.analytics.google.events;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service (not reachable here): each event is written to the log under
 * the tag "AnalyticsTracker" as "category | label | action".
 */
public class AnalyticsTracker {
    private final Context context;

    private AnalyticsTracker(Context context) {
        this.context = context;
    }

    public static AnalyticsTracker getInstance(Context context, String trackingId) {
        return new AnalyticsTracker(context.getApplicationContext());
    }

    public void sendEvent(int categoryRes, String label, String action) {
        Log.i("AnalyticsTracker", context.getString(categoryRes) + " | " + label + " | " + action);
    }
}
