package com.talnerix.flavorstheme.screen.main;

import ads.AdListeners;
import ads.ManagerInterstitialAds;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.SharedPreferencesCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tracking.analytics.google.events.AnalyticsTracker;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.carousel.CarouselView;
import com.talnerix.flavorstheme.model.BannerItem;
import com.talnerix.flavorstheme.network.MobDashClient;
import com.talnerix.flavorstheme.repository.ItemRepository;
import com.talnerix.flavorstheme.screen.BaseScreenActivity;
import com.talnerix.flavorstheme.screen.GeneralScreenPresenter;
import com.talnerix.flavorstheme.utills.AppHelper;
import com.talnerix.flavorstheme.utills.ProgressAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainScreenActivity2 extends BaseScreenActivity {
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
    ImageView imageView;
    TextView privacyText;
    private boolean firstEntry;
    protected GeneralScreenPresenter appController;
    protected RelativeLayout bannerContainer;
    protected RelativeLayout carouselContainer;
    public List<BannerItem> carouselItems = new ArrayList<>();
    public List<BannerItem> wallpaperItems = new ArrayList<>();
    protected ItemRepository dataStore;
    protected AnalyticsTracker analytics;
    protected ImageView loadingAnimation;
    protected View loadingScreen;
    protected ImageView shakeImage;
    protected int backPressCount = 0;
    protected long firstBackTime = 0;
    protected long secondBackTime = 0;
    private Timer shakeTimer;

    /**
     * Whole seconds since the epoch. The fraction is dropped by integer division.
     */
    private Long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }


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
        View snakeBarView = snackbar.getView();
        // The cast assumes the snackbar view sits in a FrameLayout parent. Other parents would
        // throw ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snakeBarView.getLayoutParams();
        TextView textView = (TextView) snakeBarView.findViewById(R.id.snackbar_text);
        TextView action = (TextView) snakeBarView.findViewById(R.id.snackbar_action);
        params.gravity = Gravity.TOP;

        snakeBarView.setLayoutParams(params);
        snakeBarView.setBackgroundColor(Color.RED);
        // The rate action is hidden, so its finish() listener cannot be reached. The placeholder
        // message is replaced by R.string.rate_message below.
        action.setVisibility(View.GONE);
        textView.setTextColor(Color.WHITE);
        action.setTextColor(Color.WHITE);
        textView.setText(R.string.rate_message);
        // setTextAlignment is used on API 23 and up, and text gravity on older versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }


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
            // The Handler is created on the thread that calls schedule, so animations are posted
            // back to that thread. The Timer thread cannot touch views itself.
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
        shakeTimer.cancel();
        super.onDestroy();
    }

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

        dataStore = new ItemRepository();
        analytics = ((MainApplication) getApplication()).analyticsTracker;
        interstitialAds = ((MainApplication) getApplication()).interstitialAds;
        // Both casts throw unless the subclass implements both ad listener interfaces.
        interstitialAds.setInterstitialListener((AdListeners.InterstitialListener) this);
        interstitialAds.setAdLoadListener((AdListeners.AdLoadListener) this);

    }

    protected void initAppController() {
        // The shared presenter gets this activity. Theme and ad item lists are both requested for
        // this package.
        appController = GeneralScreenPresenter.getInstance(this, MobDashClient.getInstance());
        appController.loadThemeItems(getPackageName());
        appController.loadAdsItems(getPackageName());

    }

    /**
     * The banner container is made visible 6 seconds after the call, even if the activity has
     * finished by then.
     */
    protected void showBannerDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("testttt", "banner started");
                bannerContainer.setVisibility(View.VISIBLE);
            }
        }, 6000);
    }

    /**
     * Uses carouselItems as it is at call time, so fill it before calling.
     */
    public void addCarousel() {
        CarouselView carouselView = new CarouselView(carouselItems, this, analytics);
        carouselContainer.addView(carouselView.createView());
    }

    public void trackFirstEntry() {
        // The preference defaults to false, so the event is tracked only on the first launch after
        // install or after data is cleared.
        firstEntry = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstEntry", false);
        if (!firstEntry) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstEntry", true);
            // Writes asynchronously. A second call before the write lands can still see false.
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
            analytics.sendEvent(R.string.layout_event, "Buttons", "First Entry - " + getPackageName());
        }
    }


    protected void startLoadingAnimation() {
        new ProgressAnimator().start(imageView, progressBar, loadingText, loadingScreen);
    }

    /**
     * Back-press state machine: count 0 means no pending press, count 1 means a press is waiting
     * for a second within the time window. The count never goes above 1.
     */
    protected void handleBackPress() {
        if (backPressCount == 0) {
            backPressCount++;
            firstBackTime = currentTimeSeconds();
            Log.d("sadadasdasda", " 0 : isFirstBack: " + backPressCount + " firstBack: " + firstBackTime);
            showRateSnackbar();
        } else if (backPressCount == 1) {
            secondBackTime = currentTimeSeconds();
            Log.d("sadadasdasda", " 1 : isFirstBack: " + backPressCount + " secondBack: " + secondBackTime);
            Log.d("sadadasdasda", " secondBack-firstBack: " + (secondBackTime - firstBackTime));
            // Two presses less than 3 whole seconds apart close the screen. Times are truncated to
            // seconds, so the real gap can be almost 4 seconds, e.g. 10.9s and 13.1s give 13 - 10
            // = 2.
            if (secondBackTime - firstBackTime < 3) {
                Log.d("sadadasdasda", " <2 : isFirstBack: " + backPressCount);
                // The push flag is cleared in preferences and on the intent before finishing, so
                // the screen does not still look like it came from a push afterwards.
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

    /**
     * The loading animation is skipped only when the intent has extras with isCameFromPush set to
     * true. A missing intent, missing extras, or a false flag all start the animation.
     */
    protected void checkPushIntent() {
        Intent intent = getIntent();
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
