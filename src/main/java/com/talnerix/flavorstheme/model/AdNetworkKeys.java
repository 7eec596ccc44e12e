/*
 * Gson model holding two key strings read from the named JSON fields; a field absent from the JSON
 * stays null.
 */
package com.talnerix.flavorstheme.model;

import com.google.gson.annotations.SerializedName;

public class AdNetworkKeys {
    @SerializedName("admob_interstitial")
    private String admobInterstitial;
    @SerializedName("appnext")
    private String appnext;

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public String getAppnext() {
        return appnext;
    }
}
