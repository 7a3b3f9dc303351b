package com.ss.appads.apiClient;

import com.brinoto.constants.UrlConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): builds the Retrofit clients of its
 * ad and country services. Both point at the app's backend ({@link UrlConstants#BASE_URL}, set by
 * the system property brinoto.backend.url); its stand-in does not serve the paths of
 * {@link MyAdsInterface} and {@link CountryCodeInterface} and answers them 404, as nothing in the
 * app reaches them.
 */
public class ApiClient {
    private static Retrofit retrofit;

    /** The client of the campaign service, built on first use. */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(UrlConstants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /** The client of the country lookup, served by the same backend. */
    public static Retrofit getCountryCodeClient() {
        return getClient();
    }
}
