/*
 * Shows the application's wallpaper items in a RecyclerView, lets the user pick one, downloads it
 * and installs it as the system wallpaper, then sends the user to the home screen. The adapter
 * reports taps through onItemSelected and showSetState. The select button's tag then moves from
 * ready_to_set to ready_to_view, and onClick reads that tag to choose between setting the
 * wallpaper and going home. Lists that arrive through onListEvent are handed to an ItemRepository
 * together with the adapter. Once wallpaperSet is true, resuming this activity starts the main
 * screen.
 */
package com.talnerix.flavorstheme.screen.wallpapers;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.keyboardplus.rasta.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import tracking.analytics.google.events.AnalyticsTracker;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.model.BannerItem;
import com.talnerix.flavorstheme.model.InternalAdsResponse;
import com.talnerix.flavorstheme.network.MobDashClient;
import com.talnerix.flavorstheme.repository.ItemRepository;
import com.talnerix.flavorstheme.screen.BaseScreenActivity;
import com.talnerix.flavorstheme.screen.GeneralScreenPresenter;
import com.talnerix.flavorstheme.screen.main.MainScreenActivity;
import com.talnerix.flavorstheme.utills.AppHelper;

import java.io.IOException;
import java.util.List;

/**
 * Activity that shows the wallpapers list and sets the selected one as the phone wallpaper.
 */
public class WallpaperActivity extends BaseScreenActivity implements WallpaperSelectionListener {

    protected RelativeLayout containerBanner;

    private RelativeLayout selectButton;
    private List<BannerItem> wallpapers;
    /**
     * Index into wallpapers of the last tapped item. It starts at 0 and changes only through
     * onItemSelected.
     */
    private int selectedIndex;

    private TextView actionText;
    private TextView reloadText;

    private AnalyticsTracker tracker;
    private GeneralScreenPresenter appController;
    public WallpaperAdapter adapter;

    private LinearLayout noInternetContainer;
    private ItemRepository dataStore;
    /**
     * Raised just before the home screen is opened. onResume reads it.
     */
    private boolean wallpaperSet;
    public WallpaperManager wallpaperManager;

    //Method for set the phone wallpaper
    private void setWallpaper(String url) {
        WallpaperManager manager = WallpaperManager.getInstance(this);
        Log.d("wqwqw","1");
        Log.d("wqwqw","2");
        // Picasso loads the selected item's image into an anonymous Target. The result arrives
        // later through its callbacks, so this method returns before the wallpaper changes.
        Picasso.with(this).load(wallpapers.get(selectedIndex).getUrl()).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    Log.d("wqwqw","3");
                    // clear() reverts to the system's built-in wallpaper, then setBitmap installs
                    // the download. An IOException from either call lands in the catch and leaves
                    // the button in its set state.
                    manager.clear();
                    manager.setBitmap(bitmap);
                    Log.d("wqwqw","4");
                    Toast.makeText(WallpaperActivity.this, "Wallpaper Set Successfully!", Toast.LENGTH_SHORT).show();
                    // Only after this switch to the view state does the next tap on the button
                    // take the user home.
                    showViewState();
                } catch (IOException e) {
                    Toast myToast = Toast.makeText(WallpaperActivity.this, "Setting Wallpaper Failed!", Toast.LENGTH_SHORT);
                    myToast.setGravity(Gravity.CENTER, 0, 0);
                    myToast.show();
                    Log.d("wqwqw"," onPrepareLoad: "+e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                Log.d("wqwqw","6");
                Toast myToast = Toast.makeText(WallpaperActivity.this, "Setting Wallpaper Failed!", Toast.LENGTH_SHORT);
                myToast.setGravity(Gravity.CENTER, 0, 0);
                myToast.show();
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
                Log.d("wqwqw","7");
                // Picasso calls onPrepareLoad before a load that its memory cache cannot satisfy.
                // Glide then fetches the same URL in parallel and sets it without touching the
                // button state, while a toast asks the user to wait.
                Glide.with(WallpaperActivity.this)
                        .asBitmap()
                        .load(wallpapers.get(selectedIndex).getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                try {
                                    manager.setBitmap(resource);

                                } catch (IOException e) {
                                    Toast myToast = Toast.makeText(WallpaperActivity.this, "Setting wallpaper Failed!", Toast.LENGTH_SHORT);
                                    myToast.setGravity(Gravity.CENTER, 0, 0);
                                    myToast.show();
                                    e.printStackTrace();
                                }
                            }
                        });

                Toast myToast = Toast.makeText(WallpaperActivity.this, "Please wait until the wallpaper is set...", Toast.LENGTH_SHORT);
                myToast.setGravity(Gravity.CENTER, 0, 0);
                myToast.show();
            }
        });
        Log.d("wqwqw","8.0");
    }

    //Method for initialize the views and variables
    private void initViews() {
        // Every lookup here reads the inflated activity_wallpaper layout, so this must run after
        // setContentView.
        recyclerView = (RecyclerView) findViewById(R.id.list);
        // This assigns the application's own list object, so selected flags that the adapter
        // writes stay on those shared items after this screen closes.
        wallpapers = ((MainApplication) getApplication()).wallpaperItems;
        tracker = ((MainApplication) getApplication()).analyticsTracker;
        noInternetView = findViewById(R.id.noInternetLayoutId);
        noInternetContainer = (LinearLayout) findViewById(R.id.noInternetContainer);
        selectButton = (RelativeLayout) findViewById(R.id.btn_select_wallpaper);
        actionText = (TextView) findViewById(R.id.text_unselected_btn);
        // reloadText is looked up inside noInternetView, not the activity root.
        reloadText = (TextView) noInternetView.findViewById(R.id.reloadInternet);
        dataStore = new ItemRepository();

        //Set the click listeners
        reloadText.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        containerBanner = (RelativeLayout) findViewById(R.id.containerBanner);
        // The activity is passed twice: as the Activity whose context Glide uses, and as the
        // WallpaperSelectionListener.
        adapter = new WallpaperAdapter(this, wallpapers, tracker, this);
        setupGrid(this, recyclerView, adapter, 2);

    }

    @Override
    public void onListEvent(InternalAdsResponse internalAdsResponse) {
        // A reply came, so the connection is back, whatever the stale connectivity flag read.
        noInternetView.setVisibility(View.GONE);
        // The repository receives the adapter so it can give it the loaded wallpapers. The adapter
        // exists by now because initViews runs in onCreate.
        dataStore.loadWallpapers(adapter, internalAdsResponse.getAccountInternalAds());
    }

    protected void initAppController() {
        // Runs only from the reload click, after checkInternetConnection, and asks the presenter
        // to load theme items for this package.
        appController = GeneralScreenPresenter.getInstance(this, MobDashClient.getInstance());
        appController.loadThemeItems(getPackageName());
    }

    @Override
    public void onItemSelected(int index) {
        // Only stores the index. The button's look changes separately, when the adapter rebinds
        // the selected row and calls showSetState.
        selectedIndex = index;
    }


    //Method to show the state of the button when the image loaded into the wallpaper manager
    public void showViewState() {
        // onClick compares the tag by string equality, so the tag must be exactly this resource
        // string.
        selectButton.setTag(getString(R.string.ready_to_view));
        actionText.setText(R.string.view_wallpaper);
        selectButton.setBackground(getResources().getDrawable(R.drawable.view_button));
    }

    @Override
    public void showSetState() {
        // The adapter calls this on every bind of a selected row, so it can run many times for one
        // selection.
        actionText.setText(R.string.set_wallpaper);
        selectButton.setBackground(getResources().getDrawable(R.drawable.select_button));
        actionText.setGravity(Gravity.CENTER);
        selectButton.setTag(getString(R.string.ready_to_set));
    }

    public void showReturnDialog(){
        // Schedules a notification 3000 ms later whose tap opens MainScreenActivity. Nothing is
        // scheduled if the onetimeRate preference is true.
        AppHelper.showDelayedRateNotification(3000,
                this, "Are you ready for more?", "Check out other amazing wallpapers!", new Intent(this, MainScreenActivity.class), tracker);
    }

    @Override
    public void onBackPressed() {
        Log.d("wqwqw","back");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_wallpaper:
                // A null tag means neither state has been set yet, so a tap before any selection
                // does nothing.
                if (selectButton.getTag() != null)
                    if (selectButton.getTag().equals(getString(R.string.ready_to_set))) {
                        Log.d("wqwqw","0.0");
                        setWallpaper(wallpapers.get(selectedIndex).getUrl());
                    } else if (selectButton.getTag().equals(getString(R.string.ready_to_view))) {
                        Log.d("wqwqw","0.1");
                        // ACTION_MAIN with CATEGORY_HOME opens the launcher.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                        // The flag is raised before finishing so that onResume opens the main
                        // screen if this instance resumes.
                        wallpaperSet = true;
                        // The notification runs on a delayed Handler, so it still fires after
                        // finish and finishAffinity close this task's activities.
                        showReturnDialog();
                        finish();
                        finishAffinity();
                    }
                break;
            case R.id.reloadInternet:
                // Rechecks connectivity, then requests the items again.
                checkInternetConnection();
                initAppController();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, which needs the inflated views.
        setContentView(R.layout.activity_wallpaper);
        Log.d("wqwqw","onCreate");

        initViews();
        checkInternetConnection();
        wallpaperManager = WallpaperManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        Log.d("Asdfasdf", "onDestroy " + wallpaperSet);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Asdfasdf", "onResume wall activity " +wallpaperSet);
        // True only after the view-state button has sent the user home.
        if(wallpaperSet) {
            startActivity(new Intent(this,MainScreenActivity.class));
        }
    }
}
