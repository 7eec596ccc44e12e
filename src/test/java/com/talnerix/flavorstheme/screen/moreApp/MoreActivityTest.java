/*
 * Checks the more-apps list: promo items loaded by the main screen are listed and a tap opens an
 * item's link and logs it. Without internet the reload view fetches the items again, through the
 * helper shared with the wallpaper test.
 */
package com.talnerix.flavorstheme.screen.moreApp;

import static com.talnerix.flavorstheme.screen.wallpapers.WallpaperActivityTest.assertReloadListsTheThemes;
import static com.talnerix.flavorstheme.screen.wallpapers.WallpaperActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.Serve;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void promoItemsAreListedAndATapOpensTheirLink() throws Exception {
        Serve.connectivity(true);
        // The main screen is built only to load the promo items into the application, whose list
        // MoreActivity shows when it is set up afterwards.
        final MainApplication app = (MainApplication) Serve.mainScreen(true).getApplication();
        Serve.until(() -> app.promoItems.size() == 2);
        MoreActivity activity = Robolectric.setupActivity(MoreActivity.class);
        final RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Waiting for the second row's image also means that row is laid out, so row(list, 1)
        // finds its holder below.
        Serve.until(() -> ((ImageView) row(list, 1).findViewById(R.id.wallpaper)).getDrawable() != null);

        row(list, 1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(app.promoItems.get(1).getUrl(), opened.getDataString());
        // This log says "position 1" without a colon, unlike the carousel's click log.
        assertTrue(Serve.logged("AnalyticsTracker", "Layout | Buttons | More app - click on: com.example.keyboard.galaxy from position 1"));
    }

    @Test
    public void withoutInternetTheReloadViewAsksForTheThemesAgain() throws Exception {
        assertReloadListsTheThemes(MoreActivity.class);
    }
}
