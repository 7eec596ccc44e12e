package ads;

/**
 * Stand-in for the interstitial ad library's listener types (see ManagerInterstitialAds).
 */
public class AdListeners {

    public interface InterstitialListener {
        void onInterstitialClosed(String label);
    }

    public interface AdLoadListener {
        void onNoAdsLoaded(String label);
    }
}
