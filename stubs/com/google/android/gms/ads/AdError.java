/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves in a usable version: the
 * members the app calls. Every ad load answers "no fill" through the listener it was given.
 */
package com.google.android.gms.ads;

/** Why a loaded ad could not show. */
public class AdError {
}
