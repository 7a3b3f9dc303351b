/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves in a usable version: the
 * members the app calls. Every ad load answers "no fill" through the listener it was given.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Hears how an interstitial's load ends. */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
