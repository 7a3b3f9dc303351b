/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves in a usable version: the
 * members the app calls. Every ad load answers "no fill" through the listener it was given.
 */
package com.google.android.gms.ads;

/** The size of a banner in dp; the predefined sizes use -1 for the full width, -2 for an automatic height. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
