/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves in a usable version: the
 * members the app calls. Every ad load answers "no fill" through the listener it was given.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK's entry: with no ad network to reach, initialising and configuring do nothing. */
public class MobileAds {

    /** The listener type is the SDK's OnInitializationCompleteListener; none is called back here. */
    public static void initialize(Context context, Object listener) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
