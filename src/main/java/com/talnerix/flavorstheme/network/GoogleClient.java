/*
 * Lazily created singleton holding a Retrofit ThemeApi with a Gson converter. The base URL comes
 * from the "google.url" system property, with a built-in default when that property is unset.
 */
package com.talnerix.flavorstheme.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GoogleClient {

    private static GoogleClient instance;

    private final ThemeApi api;

    private GoogleClient() {
        final Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("google.url", "https://www.google.ro"))
                .build();

        api = retrofit.create(ThemeApi.class);

    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized GoogleClient getInstance() {
        return instance == null ? (instance = new GoogleClient()) : instance;
    }

    public ThemeApi getApi() {
        return api;
    }
}
