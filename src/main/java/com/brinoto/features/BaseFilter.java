/*
 * Wraps FilterType, one enum that names blend modes, image adjustments, filters and animation
 * effects and gives each a position. Constants built with a number keep that number, and all
 * others fall back to their ordinal through getPosition. Positions therefore restart within the
 * animation and pulse groups.
 */
package com.brinoto.features;

public class BaseFilter {

    public enum FilterType {
        /*BLEND OPERATION*/
        BLEND_NORMAL,
        BLEND_SCREEN,
        BLEND_MULTIPLY,
        BLEND_OVERLAY,
        BLEND_SOFTLIGHT,
        BLEND_HARDLIGHT,
        BLEND_LIGHTEN,
        BLEND_DARKEN,
        BLEND_DODGE,
        BLEND_BURN,
        BLEND_EXCLUSION,
        BLEND_LUMINOSITY,
        BLEND_COLOR,
        BLEND_HUE,
        BLEND,
        /*ADJUSTMENT TYPES*/
        EXPOSURE,
        CONTRAST,
        BRIGHTNESS,
        GAMMA,
        WARMTH,
        TINT,
        HUE,
        SATURATION,
        RED,
        GREEN,
        BLUE,
        ADJUSTMENT,
        /*Filter Types*/
        filter,
        FILTER_NONE,
        FILTER_VIVID,
        FILTER_VINCI,
        FILTER_NOSTALGIA,
        FILTER_GRUNGE,
        FILTER_LOMO,
        FILTER_CLASSIC,
        FILTER_NOIR,
        FILTER_MORNING,
        FILTER_MEMORY,
        FILTER_POSTCARD,
        FILTER_MARS,
        FILTER_COLD,
        FILTER_BLEACH,
        FILTER_CLARITY,
        FILTER_BNW_NORMAL,
        FILTER_BNW_DRAMA,
        FILTER_DARK,
        FILTER_SUNLIT,
        FILTER_NATURE,

        /*animation filters*/

        ANIM_NONE(0),
        ANIM_SHIFT1(1),
        ANIM_SHIFT2(2),
        ANIM_SHIFT3(3),
        ANIM_SHIFT4(4),
        ANIM_ROTATE(5),
        ANIM_BLUR(6),
        ANIM_DROPLET(7),
        ANIM_ZOOM(8),
        ANIM_SHAKE(9),
        ANIM_GLITCH(10),
        ANIM_WARP(11),
        ANIM_PIXELZE(12),

        PULSE_TWIRL(1),
        PULSE_SWIRL(2),
        PULSE_PINCH(3),
        PULSE_WAVE(4),
        PULSE_SHIFT(5),
        PULSE_BULGE(6),
        PULSE_ROTATE(7),
        PULSE_ZOOM(8),
        PULSE_TRANSLATE(9),



        SHADOW,
        HIGHLIGHT,


        ANIMATION_FADE_IN,
        ANIMATION_FADE_OUT,
        ANIMATION_OUT,
        ANIMATION_IN,
        FADE,
        ;
        /**
         * -1 marks a position that was never given; getPosition treats it as unset.
         */
        private int position = -1;

        /**
         * Example: ANIM_SHIFT1 and PULSE_TWIRL both return 1. BLEND_SCREEN, built without a
         * number, also returns 1 through its ordinal, so positions are not unique across groups.
         */
        public int getPosition() {
            return position !=-1?position:ordinal();
        }

        FilterType(int pos) {
            this.position = pos;
        }

        /**
         * Constants declared without a number use this constructor, which keeps them on the
         * ordinal fallback.
         */
        FilterType() {
            this.position = -1;
        }


    }
}
