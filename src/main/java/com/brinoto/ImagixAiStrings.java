/*
 * Names the integer ids of shader sources. Each id is handed through getShaderString to
 * AESCryptor.getShader, which returns the decoded shader text, or an empty string when decoding
 * throws.
 */
package com.brinoto;

public class ImagixAiStrings {

    /**
     * The ids cover 0 through 35 and each value is used once. 0, 3 and 25 are declared near the
     * end rather than in numeric order, so check the whole list before picking a new value.
     */
    public static final int CONST_CUSTOM_MOTION_FRAGMENT_SHADER = 1;
    public static final int CONST_HIGHLIGHT_SHADOW_FRAGMENT_SHADER = 2;
    public static final int CONST_SEAMLESS_MASK_BLEND_FRAGMENT_SHADER = 4;
    public static final int CONST_OVERLAY_BLEND_FRAGMENT_SHADER = 5;
    public static final int CONST_SOFT_LIGHT_BLEND_FRAGMENT_SHADER = 6;
    public static final int CONST_CUSTOM_OVERLAY_BLEND_FRAGMENT_SHADER = 7;
    /**
     * Vertex shader ids (8 and 26) share one id space with the fragment shader ids, so a single
     * lookup serves both kinds.
     */
    public static final int CONST_THREE_INPUT_VERTEX_SHADER = 8;
    public static final int CONST_ANIMATION_GLITCH_FRAGMENT_SHADER = 9;
    public static final int CONST_LEVELS_FRAGMET_SHADER = 10;
    public static final int CONST_ANIMATION_ROTATE_FRAGMENT_SHADER = 11;
    public static final int CONST_BLACK_BACKGROUND_MASK_BLEND_FRAGMENT_SHADER = 12;
    public static final int CONST_ANIMATION_ZOOM_FRAGMENT_SHADER = 13;
    public static final int CONST_COLOR_MATRIX_FRAGMENT_SHADER = 14;
    public static final int CONST_ANIMATION_NOFILTER_SHADER = 15;
    public static final int CONST_ANIMATION_WARP_FRAGMENT_SHADER = 16;
    public static final int CONST_ANIMATION_SHAKE_FRAGMENT_SHADER = 17;
    public static final int CONST_TONE_CURVE_FRAGMENT_SHADER = 18;
    public static final int CONST_ANIMATION_BLUR_FRAGMENT_SHADER = 19;
    public static final int CONST_PAN_TEXTURE_BLEND_FRAGMENT_SHADER = 20;
    public static final int CONST_CUSTOM_CONTRAST_FRAGMENT_SHADER = 21;
    public static final int CONST_GAMMA_FRAGMENT_SHADER = 22;
    public static final int CONST_GRAY_CONTRAST_FRAGMENT_SHADER = 23;
    public static final int CONST_SHARPEN_FRAGMENT_SHADER = 24;
    public static final int CONST_TWO_INPUT_VERTEX_SHADER = 26;
    public static final int CONST_WHITE_BALANCE_FRAGMENT_SHADER = 27;
    public static final int CONST_CUSTOM_BRIGHTNESS_FRAGMENT_SHADER = 28;
    public static final int CONST_VIGNETTING_FRAGMENT_SHADER = 29;
    public static final int CONST_EXPOSURE_FRAGMENT_SHADER = 30;
    public static final int CONST_ANIMATION_SHIFT_FRAGMENT_SHADER = 31;
    public static final int CONST_UNSHARP_MASK_FRAGMENT_SHADER = 25;
    public static final int CONST_ANIMATION_DROPLET_FRAGMENT_SHADER = 3;
    public static final int CONST_MULTIPLY_BLEND_FRAGMENT_SHADER = 0;
    public static final int CONST_OVERLAY_FRAGMENT_SHADER = 32;
    public static final int CONST_ANIMATION_PIXELIZE_FRAGMENT_SHADER = 33;
    public static final int CONST_SATURATION_FRAGMENT_SHADER = 34;
    public static final int CONST_SCREEN_BLEND_FRAGMENT_SHADER = 35;


    /**
     * synchronized lets only one thread decode a shader at a time across all callers of this
     * method.
     */
    public static synchronized  String getShaderString(int shaderConstantValue){
        return  AESCryptor.getShader(shaderConstantValue);

    }
}
