/*
 * Main menu screen: binds buttons, repeats a shake on the share icon, reveals a banner after a
 * delay and, on each resume, asks the presenter for theme and ad data. Ad data arrives in
 * onItemEvent, which sets the application's ad network names and preloads two interstitials; theme
 * data goes to ItemRepository. With the ads-status flag true, a menu button shows an interstitial,
 * and the destination opens from a callback matched by label; with it false, the destination opens
 * at once. Leaving needs two back presses within three seconds.
 */
package com.talnerix.flavorstheme.screen.main;

import ads.ManagerInterstitialAds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.SharedPreferencesCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import tracking.analytics.google.events.AnalyticsTracker;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.carousel.CarouselView;
import com.talnerix.flavorstheme.model.AdConfig;
import com.talnerix.flavorstheme.model.BannerItem;
import com.talnerix.flavorstheme.model.InternalAdsResponse;
import com.talnerix.flavorstheme.network.MobDashClient;
import com.talnerix.flavorstheme.repository.ItemRepository;
import com.talnerix.flavorstheme.screen.BaseScreenActivity;
import com.talnerix.flavorstheme.screen.GeneralScreenPresenter;
import com.talnerix.flavorstheme.screen.dontLeaveAcivity.DontLeaveActivity;
import com.talnerix.flavorstheme.screen.moreApp.MoreActivity;
import com.talnerix.flavorstheme.screen.rate.RateScreenActivity;
import com.talnerix.flavorstheme.screen.wallpapers.WallpaperActivity;
import com.talnerix.flavorstheme.utills.ApplyActivity;
import com.talnerix.flavorstheme.utills.AppHelper;
import com.talnerix.flavorstheme.utills.ProgressAnimator;

import effects.ripper.water.themejunky.com.rippereffects.RippleWallpaperLauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainScreenActivity extends BaseScreenActivity implements MainScreenCallbacks.Listener {
    protected LinearLayout rateContainer;
    protected LinearLayout ourBestContainer;
    protected Button liveWallpapersButton;
    protected Button applyButton;
    protected Button moreAppButton;
    protected Button wallpaperButton;
    //Ads Libs
    protected ManagerInterstitialAds interstitialAds;
    protected LinearLayout mainContainer;
    protected Snackbar snackbar;
    protected TextView loadingText;
    //Loading screen
    ProgressBar progressBar;
    /**
     * imageView and progressBar are handed to ProgressAnimator by startLoadingAnimation.
     */
    ImageView imageView;
    TextView privacyText;
    private boolean firstEntry;
    protected GeneralScreenPresenter appController;
    protected RelativeLayout bannerContainer;
    protected RelativeLayout carouselContainer;
    /**
     * Public lists read by addCarousel and the Our Best click; nothing in this class adds to them,
     * so they stay empty unless other code fills them.
     */
    public List<BannerItem> carouselItems = new ArrayList<>();
    public List<BannerItem> bestItems = new ArrayList<>();
    protected ItemRepository dataStore;
    protected AnalyticsTracker analytics;
    protected ImageView loadingAnimation;
    protected View loadingScreen;
    protected ImageView shakeImage;
    /**
     * State for handleBackPress: the count is only ever 0 or 1, and both times are whole seconds
     * from currentTimeSeconds.
     */
    protected int backPressCount = 0;
    protected long firstBackTime = 0;
    protected long secondBackTime = 0;
    private Timer shakeTimer;

    /**
     * Called from the presenter's Retrofit callback after loadAdsItems; it then preloads the
     * primary and secondary interstitials with keys from the config and passes this activity as
     * load listener.
     */
    @Override
    public void onItemEvent(AdConfig config) {

        // Without a flow block, three default network names are appended to the shared list;
        // otherwise the field is replaced by the server's app-of-the-day list.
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
        // The account's internal ads go to the repository, which receives this activity as its
        // context.
        dataStore.loadForMainScreen(this, themeInfo.getAccountInternalAds());
    }

    @Override
    public void onInterstitialClosed(String flurryLabel) {
        Log.d("Asdfasdf", "afterInterstitialIsClosed");
        // Labels match those passed to showAds in onClick; "exit" has no button on this screen,
        // and an unmatched label does nothing.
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
                new RippleWallpaperLauncher().launch(this);
                break;
            }
        }
    }

    @Override
    public void onNoAdsLoaded(String flurryLabel) {
        Log.d("Asdfasdf", "noAdsLoaded");
        // Same routing as onInterstitialClosed except that "exit" has no case, so a failed exit ad
        // opens nothing.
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
                new RippleWallpaperLauncher().launch(this);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Null means the companion package named by mother_packagename is not installed; this
        // screen then finishes and the don't-leave screen opens instead of the two-press exit.
        Intent intentMother = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getString(R.string.mother_packagename));
        if (intentMother == null) {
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
                // Flag true: the interstitial shows first and the wallpaper screen opens later
                // through the "wallpapers" label callback; flag false: it opens immediately.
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
                    // Unlike the other buttons, this fallback starts the ripple live-wallpaper
                    // launcher rather than an activity.
                    new RippleWallpaperLauncher().launch(this);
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
                // Same asset reading and phrase swap as the policy dialog on the first-run screen.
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
                // The shared text carries a Play Store link built from this app's own package
                // name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this awesome theme! https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.app_name)));
                break;
            }
            case R.id.btn_rate: {
                ((MainApplication) getApplication()).trackButtonEvent(this.analytics, "Click on Rate Button");
                try {
                    // Starting the view intent throws when nothing can handle it; the catch shows
                    // a toast instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.google_play_not_installed), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.btn_our_best: {
                ((MainApplication) getApplication()).trackButtonEvent(this.analytics, "Click on Our Best Button");
                // Falls back to a fixed store page when no best items have loaded; otherwise
                // it opens the first item's URL.
                if (bestItems.size() < 1)
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talnerix.launchers")));
                else
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bestItems.get(0).getUrl())));
                break;
            }

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        // Must run first: later steps use shakeImage, loadingScreen and bannerContainer, which it
        // looks up.
        bindViews();
        // Sets analytics, which trackFirstEntry uses, so it has to precede that call.
        initAds();
        requestVipInfo(MainScreenActivity.this);
        trackFirstEntry();
        // First shake after 3000 ms, then one every 2000 ms.
        shakeAfterDelay(this, shakeImage, 3000, 2000);
        checkPushIntent();
        showBannerDelayed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Asdfasdf", "onResume main");
        // Runs on every resume, so both network requests repeat each time the screen returns to
        // the foreground.
        initAppController();
        AppHelper.fetchAdsStatus();

        Log.d("testLogAds", "onResume: " + getIntent().getBooleanExtra("exitFromWallpaper", false));

        // A launching intent carrying exitFromWallpaper true closes this screen as soon as it
        // resumes.
        if (getIntent().getBooleanExtra("exitFromWallpaper", false)) {
            Log.d("testLogAds", "onResume: finish 1 ");
                finish();
                Log.d("testLogAds", "onResume: finish 2 ");


        }
    }

    /**
     * Same reader as on the first-run screen: lines joined by '\n', no trailing newline, null on
     * any I/O error.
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

    private long currentTimeSeconds() {
        // Truncates to whole seconds: 12,999 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }


    /**
     * Builds a top-anchored red bar whose initial text is replaced by rate_message; its action is
     * hidden, so the finish handler on it cannot be tapped.
     */
    private void showRateSnackbar() {
        snackbar = Snackbar.make(mainContainer, "Message is deleted", Snackbar.LENGTH_SHORT)
                .setDuration(3000)
                .setAction(R.string.rate_me, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // Changing snackbar design
        View snackbarView = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        TextView action = (TextView) snackbarView.findViewById(R.id.snackbar_action);
        // Gravity.TOP moves the bar from the default bottom edge to the top of its container.
        params.gravity = Gravity.TOP;

        snackbarView.setLayoutParams(params);
        snackbarView.setBackgroundColor(Color.RED);
        action.setVisibility(View.GONE);
        textView.setTextColor(Color.WHITE);
        action.setTextColor(Color.WHITE);
        textView.setText(R.string.rate_message);
        // Centers text with setTextAlignment on API 23 and up and with gravity on older versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }


    /**
     * FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that were never launched or were
     * force-stopped still get this fixed action.
     */
    protected void requestVipInfo(Activity activity) {
        Intent i = new Intent();
        i.setAction("com.request.info.vip");
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        activity.sendBroadcast(i);
    }

    /**
     * Repeats the shake every period milliseconds after initialDelay, until onDestroy cancels the
     * Timer.
     */
    protected void shakeAfterDelay(final Activity activity, final ImageView imageView, long initialDelay, long period) {
        Log.d("testttt", "animation started");
        shakeTimer = new Timer();
        shakeTimer.schedule(new TimerTask() {
            // Created on the thread that calls shakeAfterDelay, the main thread from onCreate, so
            // posting to it moves each animation off the Timer thread onto the UI thread.
            Handler handler = new Handler();

            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                        imageView.startAnimation(shake); // starts animation
                    }
                });
            }

        }, initialDelay, period);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so it no longer posts animations for a destroyed screen.
        shakeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Only views given this activity as listener reach onClick; the banner and carousel containers
     * are looked up here but get no listener.
     */
    protected void bindViews() {
        loadingAnimation = (ImageView) findViewById(R.id.loading_animation);

        carouselContainer = (RelativeLayout) findViewById(R.id.containerCarousel);
        loadingScreen = findViewById(R.id.loadingScreenId);
        shakeImage = (ImageView) findViewById(R.id.nImageShake);
        mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
        bannerContainer = (RelativeLayout) findViewById(R.id.containerBanner);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imageView = (ImageView) findViewById(R.id.imageView1);
        rateContainer = (LinearLayout) findViewById(R.id.btn_rate);
        ourBestContainer = (LinearLayout) findViewById(R.id.btn_our_best);
        liveWallpapersButton = (Button) findViewById(R.id.btn_live_wallpapers);
        applyButton = (Button) findViewById(R.id.btn_apply);
        moreAppButton = (Button) findViewById(R.id.btn_moreApp);
        wallpaperButton = (Button) findViewById(R.id.btn_wallpaper);

        rateContainer.setOnClickListener(this);
        ourBestContainer.setOnClickListener(this);
        liveWallpapersButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        shakeImage.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        privacyText = (TextView) findViewById(R.id.privacy);
        privacyText.setOnClickListener(this);
        loadingText = (TextView) findViewById(R.id.textLoading);
        moreAppButton.setOnClickListener(this);

    }


    protected void initAds() {

        // analytics and interstitialAds come from the application; this activity registers itself
        // as both the interstitial and load listener.
        dataStore = new ItemRepository();
        analytics = ((MainApplication) getApplication()).analyticsTracker;
        interstitialAds = ((MainApplication) getApplication()).interstitialAds;
        interstitialAds.setInterstitialListener(this);
        interstitialAds.setAdLoadListener(this);

    }

    protected void initAppController() {
        // The theme and ad requests run in parallel, so their callbacks can arrive in either
        // order.
        appController = GeneralScreenPresenter.getInstance(this, MobDashClient.getInstance());
        appController.loadThemeItems(getPackageName());
        appController.loadAdsItems(getPackageName());

    }

    protected void showBannerDelayed() {
        // The Handler posts to the main thread; after 6000 ms the banner container becomes
        // visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("testttt", "banner started");
                bannerContainer.setVisibility(View.VISIBLE);
            }
        }, 6000);
    }

    public void addCarousel() {
        // Each call adds another carousel view to the container, built from carouselItems as they
        // are at that moment.
        CarouselView carouselView = new CarouselView(carouselItems, this, analytics);
        carouselContainer.addView(carouselView.createView());
    }

    public void trackFirstEntry() {
        // Default false treats a missing key as the first entry; the flag is then stored as true,
        // so the event is sent once until app data is cleared.
        firstEntry = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstEntry", false);
        if (!firstEntry) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstEntry", true);
            // apply writes to disk asynchronously and does not block the UI thread.
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
            analytics.sendEvent(R.string.layout_event, "Buttons", "First Entry - " + getPackageName());
        }
    }


    protected void startLoadingAnimation() {
        // Needs the views found by bindViews: image, progress bar, loading text and loading
        // screen.
        new ProgressAnimator().start(imageView, progressBar, loadingText, loadingScreen);
    }

    protected void handleBackPress() {
        // Press one records its second and shows the rate snackbar. Press two exits only if fewer
        // than 3 seconds have passed: first at 100 s and second at 102 s gives 2 < 3 and finishes,
        // while second at 104 s resets all state and the recursive call treats that press as a new
        // first press.
        if (backPressCount == 0) {
            backPressCount++;
            firstBackTime = currentTimeSeconds();
            Log.d("sadadasdasda", " 0 : isFirstBack: " + backPressCount + " firstBack: " + firstBackTime);
            showRateSnackbar();
        } else if (backPressCount == 1) {
            secondBackTime = currentTimeSeconds();
            Log.d("sadadasdasda", " 1 : isFirstBack: " + backPressCount + " secondBack: " + secondBackTime);
            Log.d("sadadasdasda", " secondBack-firstBack: " + (secondBackTime - firstBackTime));
            if (secondBackTime - firstBackTime < 3) {
                Log.d("sadadasdasda", " <2 : isFirstBack: " + backPressCount);
                // Clears both the saved preference and the intent's push extra and action, so a
                // later resume is not treated as a push launch.
                AppHelper.saveBooleanPref(this, "cameFromPush", false);
                getIntent().removeExtra("isCameFromPush");
                getIntent().setAction("");
                finish();
            } else {
                backPressCount = 0;
                firstBackTime = 0;
                secondBackTime = 0;
                Log.d("sadadasdasda", " reset : isFirstBack: " + backPressCount + " firstBack: " + firstBackTime + " secondBack: " + secondBackTime);
                handleBackPress();
            }
        }
    }

    protected void checkPushIntent() {
        Intent intent = getIntent();
        // Only an intent with extras and isCameFromPush true skips the loading animation by hiding
        // the loading screen; a missing intent, no extras or a false flag all play it.
        if (intent != null && intent.getExtras() != null) {
            if (getIntent().getBooleanExtra("isCameFromPush", false)) {
                Log.d("wwwwweeee", "jobID: If");
                loadingScreen.setVisibility(View.GONE);
            } else {
                Log.d("wwwwweeee", "jobID: else 1");
                startLoadingAnimation();
            }
        } else {
            Log.d("wwwwweeee", "jobID: else 2");
            startLoadingAnimation();
        }
    }
}
