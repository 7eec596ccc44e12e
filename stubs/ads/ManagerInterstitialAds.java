package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import ads.interstitial.AdLoadListener;

import java.util.List;

/**
 * Stand-in for the interstitial ad library (an ad service, not rebuilt here). No ad network is
 * reachable, so no ad ever loads: requests are only logged, and showAds tells the screen's
 * AdLoadListener at once that no ad loaded for the label, so the screen goes on to its target.
 */
public class ManagerInterstitialAds {
    private String tag = "ManagerInterstitialAds";
    private AdListeners.AdLoadListener adLoadListener;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public AdLoadListener createInterstitial(String id, boolean testMode, Context context) {
        return new AdLoadListener(id);
    }

    public void setInterstitialListener(AdListeners.InterstitialListener listener) {
        // No ad is ever shown, so none is ever closed.
    }

    public void setAdLoadListener(AdListeners.AdLoadListener listener) {
        adLoadListener = listener;
    }

    public void loadPrimaryAds(String id, boolean testMode, Activity activity) {
        Log.d(tag, "loadPrimaryAds: " + id);
    }

    public void loadSecondaryAds(String id, boolean testMode, Activity activity) {
        Log.d(tag, "loadSecondaryAds: " + id);
    }

    public void showAds(Activity activity, AdLoadListener placement, boolean showLoading, String label,
                        String loadingText, List<String> networks) {
        Log.d(tag, "showAds: " + label + " (" + placement.placementId + ") on " + networks + ": no ad loaded");
        if (adLoadListener != null) {
            adLoadListener.onNoAdsLoaded(label);
        }
    }
}
