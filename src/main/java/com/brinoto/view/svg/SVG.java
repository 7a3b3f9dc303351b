/*
 * Holds a recorded Picture with its bounds, plus a limits rectangle that stays null until
 * setLimits is called from within the package; release drops the picture, so getPicture then
 * returns null.
 */
package com.brinoto.view.svg;

import android.graphics.Picture;
import android.graphics.RectF;

/**
 * Represents an SVG instance parsed from an SVG file.
 */
public class SVG {

    private Picture picture;
    private RectF bounds;
    private RectF limits = null;

    SVG(Picture picture, RectF bounds) {
        this.picture = picture;
        this.bounds = bounds;
    }

    public RectF getBounds() {
        return bounds;
    }

    public RectF getLimits() {
        return limits;
    }

    public Picture getPicture() {
        return picture;
    }

    public void release() {
        this.picture = null;
    }

    void setLimits(RectF limits) {
        this.limits = limits;
    }

}
