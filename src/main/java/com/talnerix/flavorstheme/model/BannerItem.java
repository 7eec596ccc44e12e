/*
 * Gson model for one promotional entry: a destination URL, an image URL, and a text whose tag
 * substrings ItemRepository uses to sort the entry into a list.
 */
package com.talnerix.flavorstheme.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerItem implements Serializable {
    @SerializedName("destination_url")
    private String url;
    @SerializedName("text")
    private String text;
    @SerializedName("image")
    private String imageUrl;

    public boolean selected = false;

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
