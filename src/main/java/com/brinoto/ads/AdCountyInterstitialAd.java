/*
 * Lazily loads and shows one interstitial ad through a single request object held in a field.
 * Callers drive everything through checkAndShow, which either shows a loaded, unshown ad or starts
 * a new load. The request's callbacks update its loaded and shown flags, log analytics events, and
 * relay the result to an optional outer listener.
 */
package com.brinoto.ads;

import android.content.Context;

import com.brinoto.ads.adcounty.AdCountyAdLoadListener;
import com.brinoto.ads.adcounty.AdCountyRequest;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.ss.appads.utils.PrefStorage;

public final class AdCountyInterstitialAd {
    public static final String ADCOUNTY_TAG = "adcounty_iter";
    public static final String ADCOUNTY_BANNER_TAG = "adcounty_banner";
    private Context mContext;
    private String countryCode;
    /**
     * Null before the first load and after a failed one; each load replaces it with a new request.
     */
    private AdCountyRequest adCountyRequest;
    private PrefStorage prefStorage;
    private AdCountyAdLoadListener adListener;


    private void loadNextAd() {
        adCountyRequest = new AdCountyRequest("YOUR_ADCOUNTY_APP_KEY","Interstitial");
        adCountyRequest.setListener(new AdCountyAdLoadListener() {

            @Override
            public void onAdsLoaded(int i) {
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(ADCOUNTY_TAG,"Load","Request - Success");
                // Setting this flag lets the first branch of checkAndShow show the ad on the next
                // call.
                adCountyRequest.setAdLoaded(true);
                if(adListener!=null){
                    adListener.onAdsLoaded(i);
                }
            }

            @Override
            public void onErrorLoadingAds(int i, String s) {
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(ADCOUNTY_TAG,"Load","Request - Failed");
                adCountyRequest.setAdLoading(false);
                // Drop the failed request so the next checkAndShow call starts a fresh load.
                adCountyRequest = null;
                if(adListener!=null){
                    adListener.onErrorLoadingAds(i, s);
                }
            }

            @Override
            public void onAdShown() {
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(ADCOUNTY_TAG,"Show","Ad - Shown");
                // Once the ad is shown, the next checkAndShow takes the second branch and loads a
                // fresh ad instead of showing this one again.
                adCountyRequest.setAdShown(true);
                if(adListener!=null){
                    adListener.onAdShown();
                }

            }

            @Override
            public void onAdClose() {
                // Closing changes no flags; the shown flag set earlier already makes the next call
                // reload.
                if(adListener!=null){
                    adListener.onAdClose();
                }

            }

            @Override
            public void onAdClicked() {
                // Clicks are logged but not passed to the outer listener.
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent("adcounty_iter","Clicked","Ad - Clicked");

            }
        });
        adCountyRequest.loadAd();

    }

    /**
     * The next call either shows, reloads or does nothing. A request that is still loading
     * matches neither branch, so nothing happens; a failed request is dropped, so the call reloads.
     */
    public void checkAndShow(){
        if(adCountyRequest!=null && adCountyRequest.isAdLoaded() && !adCountyRequest.isAdShown()){
            FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(ADCOUNTY_TAG,"Show","Ad - Shown - Requested");
            adCountyRequest.showAd();

        }else if(adCountyRequest==null || adCountyRequest.isAdShown()){
            FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(ADCOUNTY_TAG,"Load","Requested");
            loadNextAd();
        }
    }


    public AdCountyAdLoadListener getAdListener() {
        return adListener;
    }

    /**
     * Callbacks read this field when they fire, so it can be set or replaced at any time,
     * including to null to stop forwarding.
     */
    public void setAdListener(AdCountyAdLoadListener adListener) {
        this.adListener = adListener;
    }
}
