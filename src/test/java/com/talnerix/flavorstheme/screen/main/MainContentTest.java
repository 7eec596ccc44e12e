/*
 * Drives the main screen against the local promo server and checks what its replies become: the
 * carousel, best, promo and wallpaper lists, the carousel's auto-advance, tap and hold, the
 * ad-network choice and keys, and that empty or non-OK replies reach no listener. Each test picks
 * its data with Serve.sampleData or Serve.serve before building the screen. Replies arrive on
 * other threads and land on the main looper, so checks wait with Serve.until. Items of each list
 * are told apart by a marker word inside their text.
 */
package com.talnerix.flavorstheme.screen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.Serve;
import com.talnerix.flavorstheme.model.BannerItem;
import com.talnerix.flavorstheme.model.InternalAdsResponse;
import com.talnerix.flavorstheme.network.MobDashClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainContentTest {
    /**
     * A fresh folder for each test, handed to Serve.serve as the data root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Checks both the exact count and the marker on every item, so items from the wrong list fail
     * even when the count matches.
     */
    private static void assertMarked(String marker, int count, List<BannerItem> items) {
        assertEquals(count, items.size());
        for (BannerItem item : items) {
            assertTrue(item.getText().contains(marker));
        }
    }

    @Test
    public void themesFillTheListsAndTheCarouselPagesAdvanceOpenAndStop() throws Exception {
        Serve.sampleData();
        final MainScreenActivity screen = Serve.mainScreen(true);
        final ViewGroup carousel = screen.findViewById(R.id.containerCarousel);
        // The carousel container gets its single child only once the reply has been handled; until
        // idles the main looper between polls.
        Serve.until(() -> carousel.getChildCount() == 1);
        MainApplication app = (MainApplication) screen.getApplication();
        assertMarked("type_banner", 2, screen.carouselItems);
        assertMarked("type_best", 1, screen.bestItems);
        assertMarked("type_promo", 2, app.promoItems);
        assertMarked("type_wallpaper", 2, app.wallpaperItems);
        // Fetches a theme list synchronously through the client's API, on the test thread, to
        // compare with what the screen shows.
        InternalAdsResponse theme = MobDashClient.getInstance().getApi().fetchThemes("com.keyboard.plus.theme.big").execute().body().get(0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("theme", theme);
        // Round-trips the theme through a Bundle written to a Parcel, proving InternalAdsResponse
        // and its nested items survive serialization; reading back needs the test class loader to
        // find the class.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        InternalAdsResponse passed = (InternalAdsResponse) parcel.readBundle(getClass().getClassLoader()).getSerializable("theme");
        assertEquals(screen.carouselItems.get(0).getUrl(), passed.getAccountInternalAds().get(0).getUrl());

        ViewPager pager = carousel.findViewById(R.id.ViewPagerr);
        assertEquals(2, pager.getAdapter().getCount());
        final View firstPage = pager.getChildAt(0);
        // Waits until the first page's image has a drawable before timing the pages.
        Serve.until(() -> ((ImageView) firstPage.findViewById(R.id.imgItem)).getDrawable() != null);
        // With two pages, each 3000 ms step advances one page and the second wraps back: 0, then
        // 1, then 0.
        Serve.runFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        Serve.runFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());

        firstPage.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(screen.carouselItems.get(0).getUrl(), opened.getDataString());
        // The click log carries the item's package and position 0.
        assertTrue(Serve.logged("AnalyticsTracker", "Layout | Buttons | Carousel - click on: com.example.keyboard.lion from position: 0"));

        long now = SystemClock.uptimeMillis();
        // A touch-down with no matching up holds the page pressed; 7000 ms, more than two advance
        // periods, still leaves page 0, so a held page stops the auto-advance.
        firstPage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Serve.runFor(Duration.ofMillis(7000));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aClosedMenuStopsItsCarouselAndItsShake() throws Exception {
        Serve.sampleData();
        ActivityController<MainScreenActivity> controller = Serve.mainScreenController(true);
        final ViewGroup carousel = controller.get().findViewById(R.id.containerCarousel);
        Serve.until(() -> carousel.getChildCount() == 1);
        View share = controller.get().findViewById(R.id.nImageShake);
        // The screen is finished and driven to destroy; the asserts below check that neither its
        // carousel nor its shake moves afterwards.
        controller.get().finish();
        controller.pause().stop().destroy();
        Serve.runFor(Duration.ofMillis(100));
        // Clears a shake already running, so only one started after destroy would show up as an
        // animation.
        share.clearAnimation();
        // A real 4-second sleep gives any timer running on real time the chance to fire before the
        // looper is idled.
        Thread.sleep(4000);
        Serve.runFor(Duration.ofMillis(3000));
        assertEquals(0, ((ViewPager) carousel.findViewById(R.id.ViewPagerr)).getCurrentItem());
        assertNull(share.getAnimation());
    }

    @Test
    public void adSettingsChooseTheNetworksAndLoadTheKeys() throws Exception {
        File data = folder.newFolder();
        new File(data, "ads").mkdir();
        // The reply here has keys only; with it the app uses the three networks asserted below,
        // while the sample data yields just admob and appnext.
        Files.write(new File(data, "ads/com.keyboardplus.rasta-regular.json").toPath(), "{\"keys\": {\"admob_interstitial\": \"a1\", \"appnext\": \"n1\"}}".getBytes());
        Serve.serve(data);
        final MainScreenActivity withoutFlow = Serve.mainScreen(true);
        // Waiting on the secondary load's line, then checking the primary one, relies on the
        // primary being logged first.
        Serve.until(() -> Serve.logged("InfoAds", "loadSecondaryAds: n1"));
        assertTrue(Serve.logged("InfoAds", "loadPrimaryAds: a1"));
        assertEquals(Arrays.asList("facebook", "admob", "appnext"), ((MainApplication) withoutFlow.getApplication()).appNames);

        Serve.sampleData();
        final MainScreenActivity screen = Serve.mainScreen(true);
        Serve.until(() -> Serve.logged("InfoAds", "loadSecondaryAds: appnext-sample"));
        assertTrue(Serve.logged("InfoAds", "loadPrimaryAds: admob-interstitial-sample"));
        assertEquals(Arrays.asList("admob", "appnext"), ((MainApplication) screen.getApplication()).appNames);
    }

    @Test
    public void repliesThatAreNotOkOrEmptyReachNoListener() throws Exception {
        File data = folder.newFolder();
        // With an empty folder every reply is not OK, yet each callback still logs onResponse.
        Serve.serve(data);
        checkNoEvent();

        new File(data, "ads").mkdir();
        new File(data, "themes").mkdir();
        // A literal null body and an empty array are the two empty replies.
        Files.write(new File(data, "ads/com.keyboardplus.rasta-regular.json").toPath(), "null".getBytes());
        Files.write(new File(data, "themes/com.keyboard.plus.theme.big.json").toPath(), "[]".getBytes());
        // Clearing the log keeps the first round's onResponse lines from ending the next wait at
        // once.
        ShadowLog.clear();
        checkNoEvent();
        // Puts the shared server back on the sample data, away from the temporary folder.
        Serve.sampleData();
    }

    /**
     * Builds a fresh main screen and waits until both the ads and the themes callbacks have logged
     * onResponse; neither send line may appear, the carousel stays empty and no ad networks are
     * chosen.
     */
    private void checkNoEvent() throws Exception {
        MainScreenActivity screen = Serve.mainScreen(true);
        Serve.until(() -> Serve.logged("aewwe", "getAdsItems - onResponse ") && Serve.logged("aewwe", "getThemesItems - onResponse "));
        assertFalse(Serve.logged("aewwe", "sendResponsAdsItem") || Serve.logged("aewwe", "sendResponsThemeItem"));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.containerCarousel)).getChildCount());
        assertTrue(((MainApplication) screen.getApplication()).appNames.isEmpty());
    }

    @Test
    public void connectivityCheckIsTrueOnceThePageAnswersAndFalseWhenTheServerIsDown() throws Exception {
        // Up, down, up: each call waits until AppHelper's static check reports the new state,
        // proving it changes both ways.
        Serve.connectivity(true);
        Serve.connectivity(false);
        Serve.connectivity(true);
    }
}
