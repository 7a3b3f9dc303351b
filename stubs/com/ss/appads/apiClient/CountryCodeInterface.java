package com.ss.appads.apiClient;

import com.ss.appads.model.CountryModel;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): the lookup of the caller's country
 * by its IP address, answering {"status": "success", "countryCode": "US"}.
 */
public interface CountryCodeInterface {
    @GET("ads/country")
    Call<CountryModel> getCountryCode();
}
