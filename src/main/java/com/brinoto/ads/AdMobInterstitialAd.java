/*
 * Wraps one Google Mobile Ads interstitial so callers can load it, check its state and show it.
 * Load, failure and close events are passed on to a single AdListener. The unit id is read when
 * loadAd starts a request, so setAdUnitId is called first.
 */
package com.brinoto.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brinoto.application.BrinoToApplication;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;


public class AdMobInterstitialAd {

    public static final String TAG = "AdMobInterstitialAd";

    private InterstitialAd mInterstitialAd;

    private String adMobCode;

    private AdListener adListener;

    /**
     * Lifecycle code: -1 idle or already shown, 0 loading, 1 loaded, -2 last load failed.
     */
    private int status = -1;

    /**
     * Status is left as it is, so a loaded ad becomes not loaded through the null check in
     * isLoaded. A load still in flight will store its ad when its callback arrives.
     */
    public void clear() {
        mInterstitialAd = null;
        adListener = null;
    }

    public void loadAd(Context context, AdRequest request) {

        // Set before the request starts, so isLoading stays true and blocks a second request until
        // a callback arrives.
        status = 0;

        // The request always uses the application instance as its context.
        InterstitialAd.load(BrinoToApplication.getInstance(), adMobCode, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {

                mInterstitialAd = interstitialAd;
                status = 1;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;

                // This is set before the listener runs, so a new request started from
                // onAdFailedToLoad keeps its loading state.
                status = -2;

                if (adListener != null) {
                    adListener.onAdFailedToLoad(loadAdError);
                }
            }
        });
    }

    public void show(Activity context) {
        if (isLoaded()) {
            // The listener gets onAdClosed when the ad is dismissed or fails to show.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }
            });
            mInterstitialAd.show(context);
            // The status is reset once an ad was shown, so shouldLoad() becomes true and the
            // next check requests a fresh ad.
            status = -1;
        }
    }

    public boolean isLoaded() {
        // Both checks are needed because clear() can null the ad while status is still 1.
        return status == 1 && mInterstitialAd != null;

    }

    public boolean isLoading() {
        return status == 0;
    }

    public boolean shouldLoad() {
        // True only for -1 and -2, so a failed load can be retried.
        return !isLoading() && !isLoaded();
    }


    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String code) {
        this.adMobCode = code;
    }
}
