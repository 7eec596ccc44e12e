/*
 * Gson model of the ads response, pairing a "flow" app-of-the-day object with a "keys" object.
 */
package com.talnerix.flavorstheme.model;

import com.google.gson.annotations.SerializedName;

public class AdConfig {
    @SerializedName("flow")
    private AppOfTheDayResponse flow;
    @SerializedName("keys")
    private AdNetworkKeys keys;

    public AdNetworkKeys getKeys() {
        return keys;
    }

    public AppOfTheDayResponse getFlow() {
        return flow;
    }
}
