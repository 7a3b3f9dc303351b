package com.brinoto.ads.adcounty;

import android.view.View;

import java.io.Serializable;

/**
 * One ad request of the AdCounty path: the api key that selects the campaign list, the ad type
 * ("Interstitial", "Banner_50", ...), the listener of its events and its load/show state.
 */
public class AdCountyRequest implements Serializable {
    private final String api_key;
    private final String adType;
    private AdCountyAdLoadListener adLoadListener;
    /**
     * The view holding the banner layouts. No caller sets one, so interstitials open
     * AdCountyInterstisialActivity.
     */
    private transient View mParentView;
    private boolean adLoading;
    private boolean adLoaded;
    private boolean adShown;

    public AdCountyRequest(String apiKey, String adType) {
        this.api_key = apiKey;
        this.adType = adType;
    }

    public String getApi_key() {
        return api_key;
    }

    public String getAdType() {
        return adType;
    }

    public View getmParentView() {
        return mParentView;
    }

    public AdCountyAdLoadListener getListener() {
        return adLoadListener;
    }

    public void setListener(AdCountyAdLoadListener listener) {
        this.adLoadListener = listener;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public void setAdLoading(boolean adLoading) {
        this.adLoading = adLoading;
    }

    public boolean isAdShown() {
        return adShown;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    /** Fetches the campaigns; an interstitial is cached for showAd. */
    public void loadAd() {
        adLoading = true;
        AdCountyAdsManager.loadAds(this);
    }

    /** Shows the ad: an interstitial from the campaigns cached by loadAd. */
    public void showAd() {
        AdCountyAdsManager.showAds(this);
    }
}
