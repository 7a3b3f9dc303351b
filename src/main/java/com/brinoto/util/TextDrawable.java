/*
 * Draws a filled circle in one colour with text centred over it. The nested Builder collects the
 * intrinsic size, the text colour and whether to upper-case the text; buildRound then passes those
 * settings, with the text and circle colour, to the private constructor. Size and text scale are
 * worked out from the bounds at each draw.
 */
package com.brinoto.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * A round drawable of one colour with text in its middle, such as a user's initial.
 */
public class TextDrawable extends Drawable {
    /**
     * Fills the circle; set once to the colour given to buildRound.
     */
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder, String text, int color) {
        // Upper-cases in the default locale when the builder asked for it; in that case a null
        // text throws a NullPointerException here.
        this.text = builder.toUpperCase ? text.toUpperCase(Locale.getDefault()) : text;
        // With the builder's default of -1, the intrinsic width and height report no intrinsic
        // size, so the drawable takes whatever bounds it is given.
        this.width = builder.width;
        this.height = builder.height;
        shapePaint.setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Half the shorter side, so the circle fits a non-square bounds: 100 x 60 gives a radius
        // of 30.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, shapePaint);
        // Set on every draw because the bounds can change between draws.
        textPaint.setTextSize(radius);
        // Ascent is negative and descent positive, so this moves the baseline down by half the
        // glyph box and centres the text vertically: ascent -40 and descent 10 put the baseline 15
        // px below the centre.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The area outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /** Its configuration is set between beginConfig() and endConfig(). */
    public static class Builder {
        private int width = -1;
        private int height = -1;
        /**
         * Opaque white unless the builder sets another colour.
         */
        private int textColor = 0xFFFFFFFF;
        private boolean toUpperCase;

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
