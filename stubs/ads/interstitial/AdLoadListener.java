package ads.interstitial;

/**
 * Stand-in for the interstitial ad library's loader of one placement: it only keeps the placement
 * id, as no ad network is reachable here.
 */
public class AdLoadListener {
    public final String placementId;

    public AdLoadListener(String placementId) {
        this.placementId = placementId;
    }
}
