package com.ss.appads.apiClient;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): the campaign service. The answer is
 * {"success": true, "data": {"campaigns": [...]}} or {"success": false, "error": {"message": ...}}.
 */
public interface MyAdsInterface {
    /** The campaigns of the app whose api key is given. */
    @GET("ads/campaigns")
    Call<JsonElement> getCampaigns(@Query("key") String key);
}
