/*
 * Gson model wrapping the "account_internal_ads" BannerItem list; it is Serializable like
 * BannerItem, so it can travel in an Intent extra.
 */
package com.talnerix.flavorstheme.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InternalAdsResponse implements Serializable {
    @SerializedName("account_internal_ads")
    private List<BannerItem> accountInternalAds;

    public List<BannerItem> getAccountInternalAds() {
        return accountInternalAds;
    }
}
