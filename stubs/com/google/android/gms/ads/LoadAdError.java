/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves in a usable version: the
 * members the app calls. Every ad load answers "no fill" through the listener it was given.
 */
package com.google.android.gms.ads;

/** Why an ad did not load. */
public class LoadAdError {
    private final String message;

    private LoadAdError(String message) {
        this.message = message;
    }

    /** The answer to every load here: no ad to serve. */
    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }

    public String getMessage() {
        return message;
    }
}
