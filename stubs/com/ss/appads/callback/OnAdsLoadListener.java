package com.ss.appads.callback;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): hears whether an ad request loaded.
 */
public interface OnAdsLoadListener {
    void onAdsLoaded(int adsState);

    void onErrorLoadingAds(int errorCode, String errorMessage);
}
