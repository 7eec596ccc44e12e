/*
 * Requests an ad configuration and a list of theme entries through the Retrofit API from
 * MobDashClient, both asynchronously, and forwards results to the listener given at construction.
 * Network failures are only logged. On a response, a handler passes data on only when the HTTP
 * code is exactly 200, the listener is non-null and the body is non-null. For themes, only the
 * first element of the returned list is forwarded.
 */
package com.talnerix.flavorstheme.screen;

import android.util.Log;

import com.talnerix.flavorstheme.model.AdConfig;
import com.talnerix.flavorstheme.model.InternalAdsResponse;
import com.talnerix.flavorstheme.network.MobDashClient;
import com.talnerix.flavorstheme.screen.main.MainScreenCallbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class GeneralScreenPresenter extends BaseScreenActivity{
    private final String tag = "GeneralScreenPresenter";
    private MainScreenCallbacks.Listener listener;
    private MobDashClient apiService;
    private static GeneralScreenPresenter instance;

    GeneralScreenPresenter(MainScreenCallbacks.Listener listener, MobDashClient apiService){
        this.listener = listener;
        this.apiService = apiService;
    }

    /**
     * Synchronized on the class; when the static instance is null, a presenter wired to the given
     * listener and client is built and returned.
     */
    public static synchronized GeneralScreenPresenter getInstance(MainScreenCallbacks.Listener listener, MobDashClient apiService){
        if (instance == null){
            return new GeneralScreenPresenter(listener, apiService);
        }
        return instance;
    }

    /**
     * Asks for the "regular" ad configuration; the result arrives later through Retrofit's
     * callback, not as a return value.
     */
    public void loadAdsItems(String packageName) {
        apiService.getApi().fetchAds(packageName, "regular").enqueue(new Callback<AdConfig>() {
            @Override
            public void onResponse(Call<AdConfig> call, Response<AdConfig> response) {
                Log.d("aewwe", "getAdsItems - onResponse ");
                // The status-code and null checks live in handleAdsResponse.
                handleAdsResponse(response);
            }

            @Override
            public void onFailure(Call<AdConfig> call, Throwable t) {
                // On failure the listener gets no callback at all, so callers cannot tell a failed
                // request from one still in flight.
                Log.d("aewwe", "getAdsItems onFailure: " + t.getMessage());
            }
        });
    }

    public void loadThemeItems(String packageName) {
        // The package name is fixed here, so the packageName argument does not affect which
        // themes are requested.
        apiService.getApi().fetchThemes("com.keyboard.plus.theme.big").enqueue(new Callback<List<InternalAdsResponse>>() {
            @Override
            public void onResponse(Call<List<InternalAdsResponse>> call, Response<List<InternalAdsResponse>> response) {
                handleThemesResponse(response);
                Log.d("aewwe", "getThemesItems - onResponse ");
            }

            @Override
            public void onFailure(Call<List<InternalAdsResponse>> call, Throwable t) {
                Log.d("aewwe", "getThemesItems onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Non-200 codes such as 204 or 404, a null listener, or a null body all drop the result
     * without any event.
     */
    private void handleAdsResponse(Response<AdConfig> response){
        if (response.code() == 200 && listener != null) {

            if (response.body() != null){
                listener.onItemEvent(response.body());
                Log.d("aewwe", "sendResponsAdsItem");
            }
        }
    }

    private void handleThemesResponse(Response<List<InternalAdsResponse>> response){
        if (response.code() == 200 && listener != null) {

            if (response.body() != null){
                // An empty list yields no event; for a list of three entries, only entry 0 reaches
                // onListEvent.
                if (response.body().size() > 0){
                    listener.onListEvent(response.body().get(0));
                    Log.d("aewwe", "sendResponsThemeItem");
                }
            }

        }
    }
}
