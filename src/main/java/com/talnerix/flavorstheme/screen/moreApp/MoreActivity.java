/*
 * Shows the promoted apps in a one-column grid and offers a reload when offline. onCreate builds
 * the views, handing the adapter the application's shared promo list, then checks connectivity.
 * Tapping reload rechecks the connection and asks the presenter for theme items under this app's
 * package name. The reply comes back through onListEvent, which hides the offline view and passes
 * the response's account ads, with the adapter, to the repository.
 */
package com.talnerix.flavorstheme.screen.moreApp;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tracking.analytics.google.events.AnalyticsTracker;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.model.BannerItem;
import com.talnerix.flavorstheme.model.InternalAdsResponse;
import com.talnerix.flavorstheme.network.MobDashClient;
import com.talnerix.flavorstheme.repository.ItemRepository;
import com.talnerix.flavorstheme.screen.BaseScreenActivity;
import com.talnerix.flavorstheme.screen.GeneralScreenPresenter;

import java.util.List;

public class MoreActivity extends BaseScreenActivity {
    /**
     * The application's promo list itself, so the adapter and the application hold the same list
     * object.
     */
    private List<BannerItem> items;
    public MoreAppAdapter adapter;
    private GeneralScreenPresenter appController;
    private AnalyticsTracker analytics;
    private ItemRepository dataStore;
    protected RelativeLayout bannerContainer;
    private LinearLayout noInternetContainer;
    private TextView reloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        initViews();
        checkInternetConnection();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.list);
        items = ((MainApplication) getApplication()).promoItems;
        analytics = ((MainApplication) getApplication()).analyticsTracker;

        // Must be found before the reload button, which is looked up inside this view rather than
        // in the whole layout.
        noInternetView = findViewById(R.id.noInternetLayoutId);
        noInternetContainer = (LinearLayout) findViewById(R.id.noInternetContainer);
        reloadButton = (TextView) noInternetView.findViewById(R.id.reloadInternet);

        dataStore = new ItemRepository();
        // The activity handles the tap itself, routing it to onClick below.
        reloadButton.setOnClickListener(this);
        bannerContainer = (RelativeLayout) findViewById(R.id.containerBanner);
        adapter = new MoreAppAdapter(this, items, analytics);
        // A grid of one column.
        setupGrid(this, recyclerView, adapter, 1);
    }


    @Override
    public void onListEvent(InternalAdsResponse homeResponse) {
        // A reply came, so the connection is back, whatever the stale connectivity flag read.
        noInternetView.setVisibility(View.GONE);
        // The repository gets the adapter as well as the ads, so it is the one that fills the
        // grid.
        dataStore.loadMoreApps(adapter, homeResponse.getAccountInternalAds());
    }

    protected void initAppController() {
        appController = GeneralScreenPresenter.getInstance(this, MobDashClient.getInstance());
        appController.loadThemeItems(getPackageName());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Recheck first so the offline view matches the current state, then request the items
            // again.
            case R.id.reloadInternet: {
                checkInternetConnection();
                initAppController();
                break;
            }
        }
    }

}
