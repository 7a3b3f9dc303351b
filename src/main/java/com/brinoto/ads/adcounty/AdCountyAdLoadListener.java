/*
 * Callback contract reporting ad loads, load errors, clicks, closes and shown events; it is
 * Serializable.
 */
package com.brinoto.ads.adcounty;

import java.io.Serializable;

public interface AdCountyAdLoadListener extends Serializable {
    void onAdsLoaded(int adsState);

    void onErrorLoadingAds(int errorCode, String errorMessage);

    void onAdClicked();

    void onAdClose();

    void onAdShown();

}
