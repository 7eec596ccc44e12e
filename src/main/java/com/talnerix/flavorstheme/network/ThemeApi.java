/*
 * Retrofit endpoints shared by both clients and resolved against each client's base URL. Method
 * arguments become the package_name and type query parameters, and fetchHomeImages ignores the
 * response body.
 */
package com.talnerix.flavorstheme.network;

import com.talnerix.flavorstheme.model.AdConfig;
import com.talnerix.flavorstheme.model.InternalAdsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface ThemeApi {

    @GET("imghp")
    Call<Void> fetchHomeImages();

    @GET("themes")
    Call<List<InternalAdsResponse>> fetchThemes(@Query("package_name") String packageName);

    @GET("ads")
    Call<AdConfig> fetchAds(@Query("package_name") String packageName, @Query("type") String type);
}
