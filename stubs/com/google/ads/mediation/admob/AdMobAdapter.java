/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves in a usable version: the
 * AdMob adapter class, the key of an ad request's extras.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
