/*
 * Shared base activity that subclasses extend to get no-op ad, list and click callbacks, a helper
 * that puts an adapter into a vertical grid, and a toggle for a no-connection view. Each callback
 * here is empty, so a subclass overrides only the events it needs. noInternetView has to be
 * assigned by the subclass before checkInternetConnection runs.
 */
package com.talnerix.flavorstheme.screen;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import ads.AdListeners;

import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.model.AdConfig;
import com.talnerix.flavorstheme.model.InternalAdsResponse;
import com.talnerix.flavorstheme.screen.main.MainScreenCallbacks;
import com.talnerix.flavorstheme.utills.AppHelper;

public class BaseScreenActivity extends AppCompatActivity implements AdListeners.InterstitialListener, AdListeners.AdLoadListener, View.OnClickListener, MainScreenCallbacks.Listener {
    /**
     * Dereferenced directly by checkInternetConnection, so a subclass must set it before that
     * call.
     */
    public View noInternetView;
    public RecyclerView recyclerView;

    /**
     * Builds a non-reversed vertical grid with gridSize columns, attaches it and the adapter to
     * the given list, and returns the manager so the caller keeps a handle on it.
     */
    public GridLayoutManager setupGrid(Activity activity, RecyclerView recyclerView, RecyclerView.Adapter adapter, int gridSize) {
        // The grid scrolls vertically with gridSize columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, gridSize, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        return gridLayoutManager;
    }

    public void checkInternetConnection() {
        Log.d("aewwe", "checkInternetConnection: " + AppHelper.fetchAdsStatus());
        Log.d("aewwe", "checkInternetConnection - size: " + ((MainApplication) getApplication()).promoItems.size());

        // The ads-status flag from AppHelper decides the view: false shows the no-connection view,
        // true hides it with GONE so it takes no layout space.
        if (!AppHelper.fetchAdsStatus()) {
            noInternetView.setVisibility(View.VISIBLE);
        } else {
            noInternetView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty default; MainScreenActivity overrides this and the other callbacks below with real
     * handling.
     */
    @Override
    public void onItemEvent(AdConfig promoConfig) {

    }

    @Override
    public void onListEvent(InternalAdsResponse themeInfo) {

    }

    @Override
    public void onInterstitialClosed(String flurryLabel) {

    }

    @Override
    public void onNoAdsLoaded(String flurryLabel) {

    }

    @Override
    public void onClick(View v) {

    }
}
