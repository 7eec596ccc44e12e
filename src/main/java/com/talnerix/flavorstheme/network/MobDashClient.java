/*
 * Lazily created singleton holding a Retrofit ThemeApi with a Gson converter. The base URL comes
 * from the "mobdash.url" system property, with a built-in default when that property is unset.
 */
package com.talnerix.flavorstheme.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MobDashClient {

    private static MobDashClient instance;

    private final ThemeApi api;

    private MobDashClient() {
        final Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("mobdash.url", "https://api.example"))
                .build();

        api = retrofit.create(ThemeApi.class);

    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized MobDashClient getInstance() {
        return instance == null ? (instance = new MobDashClient()) : instance;
    }

    public ThemeApi getApi() {
        return api;
    }
}
