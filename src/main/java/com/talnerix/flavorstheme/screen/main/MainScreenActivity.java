package com.talnerix.flavorstheme.screen.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.model.AdConfig;
import com.talnerix.flavorstheme.model.InternalAdsResponse;
import com.talnerix.flavorstheme.screen.dontLeaveAcivity.DontLeaveActivity;
import com.talnerix.flavorstheme.screen.moreApp.MoreActivity;
import com.talnerix.flavorstheme.screen.rate.RateScreenActivity;
import com.talnerix.flavorstheme.screen.wallpapers.WallpaperActivity;
import com.talnerix.flavorstheme.utills.ApplyActivity;
import com.talnerix.flavorstheme.utills.AppHelper;

import effects.ripper.water.themejunky.com.rippereffects.RippleWallpaperLauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Main menu: each button is routed through an interstitial ad when ads are enabled, and opens its
 * target directly otherwise.
 */
public class MainScreenActivity extends MainScreenActivity2 implements MainScreenCallbacks.Listener {

    @Override
    public void onItemEvent(AdConfig config) {

        // With no server ordering, three default networks are appended to the existing list;
        // repeated callbacks therefore add duplicates.
        if (config.getFlow() == null) {
            ((MainApplication) getApplication()).appNames.add("facebook");
            ((MainApplication) getApplication()).appNames.add("admob");
            ((MainApplication) getApplication()).appNames.add("appnext");
        } else {
            Log.d("Asfasf", String.valueOf(config.getFlow().getAppOfTheDay()));
            ((MainApplication) getApplication()).appNames = config.getFlow().getAppOfTheDay();
        }


        ((MainApplication) getApplication()).interstitialAds.loadPrimaryAds(config.getKeys().getAdmobInterstitial(), false, this);
        ((MainApplication) getApplication()).interstitialAds.loadSecondaryAds(config.getKeys().getAppnext(), false, this);
    }

    @Override
    public void onListEvent(InternalAdsResponse themeInfo) {
        dataStore.loadForMainScreen(this, themeInfo.getAccountInternalAds());
    }

    @Override
    public void onInterstitialClosed(String flurryLabel) {
        Log.d("Asdfasdf", "afterInterstitialIsClosed");
        // Each label passed to showAds decides which screen opens after the ad closes; unknown
        // labels do nothing.
        switch (flurryLabel) {
            case "wallpapers": {
                startActivity(new Intent(MainScreenActivity.this, WallpaperActivity.class));
                break;
            }
            case "apply": {
                startActivity(new Intent(MainScreenActivity.this, ApplyActivity.class));
                break;
            }
            case "exit": {
                startActivity(new Intent(MainScreenActivity.this, RateScreenActivity.class));
                break;
            }
            case "get_more": {
                startActivity(new Intent(MainScreenActivity.this, MoreActivity.class));
                break;
            }
            case "live_wallpapers": {
                final RippleWallpaperLauncher rippleBackground = new RippleWallpaperLauncher();
                rippleBackground.launch(this);
                break;
            }
        }
    }

    @Override
    public void onNoAdsLoaded(String flurryLabel) {
        Log.d("Asdfasdf", "noAdsLoaded");
        // Unlike onInterstitialClosed, this has no "exit" case, so the rating screen opens only
        // after an ad has actually been closed.
        switch (flurryLabel) {
            case "wallpapers": {
                startActivity(new Intent(MainScreenActivity.this, WallpaperActivity.class));
                break;
            }
            case "apply": {
                startActivity(new Intent(MainScreenActivity.this, ApplyActivity.class));
                break;
            }
            case "get_more": {
                startActivity(new Intent(MainScreenActivity.this, MoreActivity.class));
                break;
            }
            case "live_wallpapers": {
                final RippleWallpaperLauncher rippleBackground = new RippleWallpaperLauncher();
                rippleBackground.launch(this);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The companion app counts as installed only if the package manager returns a launch
        // intent for it.
        Intent intentMother = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getString(R.string.mother_packagename));
        if (intentMother == null) {
            // Without the companion app, this screen closes and the promotion page opens in its
            // place.
            finish();
            Intent dontLeaveIntent = new Intent(this, DontLeaveActivity.class);
            startActivity(dontLeaveIntent);
        } else {
            handleBackPress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wallpaper: {
                ((MainApplication) getApplication()).trackButtonEvent(this.analytics, "Click on Wallpapers Button");
                // Every ad-gated button follows the same pattern: when ads are on, the ad label
                // must match a case in the callbacks above, or the target never opens.
                if (AppHelper.fetchAdsStatus()) {
                    interstitialAds.showAds(MainScreenActivity.this, ((MainApplication) getApplication()).wallpaperAds, true, "wallpapers", getResources().getString(R.string.loading_text_wallpaper), ((MainApplication) getApplication()).appNames);
                } else {
                    startActivity(new Intent(MainScreenActivity.this, WallpaperActivity.class));
                }
                break;
            }
            case R.id.btn_live_wallpapers: {
                ((MainApplication) getApplication()).trackButtonEvent(this.analytics, "Click on Live Wallpaper Button");
                if (AppHelper.fetchAdsStatus()) {
                    interstitialAds.showAds(MainScreenActivity.this, ((MainApplication) getApplication()).liveWallpaperAds, true, "live_wallpapers", getResources().getString(R.string.loading_text_live_wallpaper), ((MainApplication) getApplication()).appNames);
                } else {
                    final RippleWallpaperLauncher rippleBackground = new RippleWallpaperLauncher();
                    rippleBackground.launch(this);
                }
                break;
            }
            case R.id.btn_apply: {
                ((MainApplication) getApplication()).trackButtonEvent(this.analytics, "Click on Apply Button");
                if (AppHelper.fetchAdsStatus()) {
                    interstitialAds.showAds(MainScreenActivity.this, ((MainApplication) getApplication()).applyAds, true, "apply", getResources().getString(R.string.loading_text_apply), ((MainApplication) getApplication()).appNames);
                } else {
                    startActivity(new Intent(MainScreenActivity.this, ApplyActivity.class));
                }
                break;
            }
            case R.id.btn_moreApp: {
                ((MainApplication) getApplication()).trackButtonEvent(this.analytics, "Click on Get More Button");
                if (AppHelper.fetchAdsStatus()) {
                    interstitialAds.showAds(MainScreenActivity.this, ((MainApplication) getApplication()).moreAppAds, true, "get_more", getResources().getString(R.string.loading_text_get_more), ((MainApplication) getApplication()).appNames);
                } else {
                    startActivity(new Intent(MainScreenActivity.this, MoreActivity.class));
                }
                break;
            }
            case R.id.privacy: {
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainScreenActivity.this);
                WebView webview = new WebView(MainScreenActivity.this);

                webview.getSettings().setDefaultFontSize(12);
                // Same asset handling as in FirstActivity: a null result from a failed read would
                // throw on replace.
                String data = readAssetFile(MainScreenActivity.this, "privacy_policy.html");
                webview.loadDataWithBaseURL("", data.replace("Best Keyboard Themes", "The developer ").replace("Keyboard Hell", getString(R.string.app_name)), "text/html", "UTF-8", "");
                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.setView(webview);
                dialog.show();
                break;
            }
            case R.id.nImageShake: {
                ((MainApplication) getApplication()).trackButtonEvent(this.analytics, "Click on Share buttons");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this awesome theme! https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.app_name)));
                break;
            }
            case R.id.btn_rate: {
                ((MainApplication) getApplication()).trackButtonEvent(this.analytics, "Click on Rate Button");
                // Starting the store URL throws if no app can handle it; the toast covers that
                // case.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.google_play_not_installed), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.btn_our_best: {
                ((MainApplication) getApplication()).trackButtonEvent(this.analytics, "Click on Our Best Button");
                // Falls back to a fixed store page when no wallpaper items have loaded; otherwise
                // it opens the first item's URL.
                if (wallpaperItems.size() < 1)
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.talnerix.launchers")));
                else
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(wallpaperItems.get(0).getUrl())));
                break;
            }

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the ad and other setup calls, which use fields such as
        // shakeImage.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        bindViews();
        initAds();
        requestVipInfo(MainScreenActivity.this);
        trackFirstEntry();
        // The two numbers are passed to shakeAfterDelay as milliseconds (3000 and 2000).
        shakeAfterDelay(this, shakeImage, 3000, 2000);
        checkPushIntent();
        showBannerDelayed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Asdfasdf", "onResume main");
        initAppController();
        // Return value ignored; called only for its refresh effect, which later gates the ad
        // buttons.
        AppHelper.fetchAdsStatus();

        Log.d("testLogAds", "onResume: " + getIntent().getBooleanExtra("exitFromWallpaper", false));

        // A returning wallpaper screen can ask the menu to close itself by setting the
        // "exitFromWallpaper" extra on this activity's intent.
        if (getIntent().getBooleanExtra("exitFromWallpaper", false)) {
            Log.d("testLogAds", "onResume: finish 1 ");
                finish();
                Log.d("testLogAds", "onResume: finish 2 ");


        }
    }

    /**
     * Identical to FirstActivity.readAssetFile: returns null on IO failure, and joins lines
     * without a trailing newline.
     */
    private String readAssetFile(Context context, String fileName) {
        StringBuilder builder = null;
        BufferedReader reader = null;
        try {
            builder = new StringBuilder();
            InputStream json = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(json));
            String line;
            boolean isFirst = true;
            while ((line = reader.readLine()) != null) {
                if (isFirst) isFirst = false;
                else builder.append('\n');
                builder.append(line);
            }
        } catch (IOException e) {
            builder = null;
            Log.d("testache", "Error opening asset " + fileName);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.d("testache", "Error closing asset " + fileName);
                }
            }
        }
        if (builder == null) return null;
        return builder.toString();
    }
}
