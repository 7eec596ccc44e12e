/*
 * Tests the wallpaper picker: selecting a wallpaper, setting it, viewing it and the notification
 * that later invites the user back, plus the reload flow without internet. The wallpaper list is
 * loaded into the application by a main screen, so a test builds one before the picker. The static
 * helpers row and assertReloadListsTheThemes are also used by the more-apps test.
 */
package com.talnerix.flavorstheme.screen.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.Serve;
import com.talnerix.flavorstheme.screen.main.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /**
     * Returns the item view bound at the adapter position; findViewHolderForAdapterPosition gives
     * null for a row not laid out, which surfaces here as a NullPointerException.
     */
    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The select button's state shows in three places, its label, its tag and its background
     * resource, all checked together.
     */
    private static void assertButton(WallpaperActivity activity, int text, int tag, int drawable) {
        View button = activity.findViewById(R.id.btn_select_wallpaper);
        assertEquals(activity.getString(text), ((TextView) activity.findViewById(R.id.text_unselected_btn)).getText().toString());
        assertEquals(activity.getString(tag), button.getTag());
        assertEquals(drawable, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aSelectedWallpaperIsSetThenViewedAndTheReturnNotificationShows() throws Exception {
        Serve.connectivity(true);
        final MainApplication app = (MainApplication) Serve.mainScreen(true).getApplication();
        Serve.until(() -> app.wallpaperItems.size() == 2);
        ActivityController<WallpaperActivity> controller = Robolectric.buildActivity(WallpaperActivity.class).setup();
        final WallpaperActivity activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(View.GONE, activity.findViewById(R.id.noInternetLayoutId).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        Serve.until(() -> ((ImageView) row(list, 1).findViewById(R.id.wallpaper)).getDrawable() != null);

        // Selecting the first row then the second leaves only the second checked, so one selection
        // replaces the other.
        row(list, 0).findViewById(R.id.wallpaper).performClick();
        row(list, 1).findViewById(R.id.wallpaper).performClick();
        Serve.runFor(Duration.ofMillis(100));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.checkImage).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.checkImage).getVisibility());
        assertButton(activity, R.string.set_wallpaper, R.string.ready_to_set, R.drawable.select_button);

        // Setting the wallpaper completes off the test's direct control; each poll steps the
        // looper clock by 50 ms so posted work runs until the success toast appears.
        activity.findViewById(R.id.btn_select_wallpaper).performClick();
        Serve.until(() -> {
            Serve.runFor(Duration.ofMillis(50));
            return "Wallpaper Set Successfully!".equals(ShadowToast.getTextOfLatestToast());
        });
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The stored system wallpaper is 40 by 72 pixels.
        assertEquals(40, wallpaper.getWidth());
        assertEquals(72, wallpaper.getHeight());
        assertButton(activity, R.string.view_wallpaper, R.string.ready_to_view, R.drawable.view_button);

        // In its view state the button sends the user to the home screen and finishes the picker.
        activity.findViewById(R.id.btn_select_wallpaper).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification at once; after 3000 ms of looper time one with id 333 is posted.
        assertEquals(0, shadowOf(notifications).size());
        Serve.runFor(Duration.ofMillis(3000));
        Notification notification = shadowOf(notifications).getNotification(333);
        assertEquals("Are you ready for more?", notification.extras.getString(Notification.EXTRA_TITLE));
        // Its tap reopens the main screen with isCameFromPush set to true.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainScreenActivity.class.getName(), opens[0].getComponent().getClassName());
        assertTrue(opens[0].getBooleanExtra("isCameFromPush", false));

        // Pausing and resuming the finished picker starts the main screen again.
        controller.pause().resume();
        assertEquals(MainScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without internet the reload view shows; one reload lists the reply's items and hides it. */
    public static void assertReloadListsTheThemes(Class<? extends Activity> screen) throws Exception {
        // The server is brought down first, so the activity is set up without internet.
        Serve.connectivity(false);
        Activity activity = Robolectric.setupActivity(screen);
        View noInternet = activity.findViewById(R.id.noInternetLayoutId);
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        // Restarting the server before the tap lets the refetch succeed; 7 is the item count this
        // helper expects from the sample reply for both screens.
        Serve.sampleData();
        final RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
        activity.findViewById(R.id.reloadInternet).performClick();
        Serve.until(() -> adapter.getItemCount() == 7);
        assertEquals(View.GONE, noInternet.getVisibility());
    }

    @Test
    public void withoutInternetTheReloadViewAsksForTheThemesAgain() throws Exception {
        assertReloadListsTheThemes(WallpaperActivity.class);
    }
}
