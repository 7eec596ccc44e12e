/*
 * Callback pair for screens: a single ad config on an item event, or the whole ads response on a
 * list event.
 */
package com.talnerix.flavorstheme.screen.main;

import com.talnerix.flavorstheme.model.AdConfig;
import com.talnerix.flavorstheme.model.InternalAdsResponse;

public class MainScreenCallbacks {

    public interface Listener {
        void onItemEvent (AdConfig config);

        void onListEvent (InternalAdsResponse homeResponse);
    }

}
