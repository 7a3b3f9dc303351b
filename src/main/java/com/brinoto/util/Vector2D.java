package com.brinoto.util;

import android.graphics.PointF;

/**
 * A 2D vector in screen coordinates (y down), such as the span between two fingers.
 */
public class Vector2D extends PointF {

    public Vector2D() {
        super();
    }

    /**
     * The angle in radians that turns {@code from} into {@code to}, in the range -π..π, with the
     * sign of a rotation in y-up (GL) coordinates: a clockwise turn on screen is negative.
     */
    public static float getAngle(Vector2D from, Vector2D to) {
        double angle = Math.atan2(from.y, from.x) - Math.atan2(to.y, to.x);
        if (angle > Math.PI) {
            angle -= 2 * Math.PI;
        } else if (angle < -Math.PI) {
            angle += 2 * Math.PI;
        }
        return (float) angle;
    }
}
