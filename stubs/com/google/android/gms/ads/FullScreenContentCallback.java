/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves in a usable version: the
 * members the app calls. Every ad load answers "no fill" through the listener it was given.
 */
package com.google.android.gms.ads;

/** Hears a full-screen ad close, or fail to show. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
