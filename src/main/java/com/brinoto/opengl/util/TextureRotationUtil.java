package com.brinoto.opengl.util;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * GPUImage's texture coordinates by rotation, with mirror images of a set of coordinates
 * (four x, y pairs).
 */
public class TextureRotationUtil {
    public static final float[] TEXTURE_NO_ROTATION = jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.TEXTURE_NO_ROTATION;
    public static final float[] TEXTURE_ROTATED_90 = jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.TEXTURE_ROTATED_90;
    public static final float[] TEXTURE_ROTATED_180 = jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.TEXTURE_ROTATED_180;
    public static final float[] TEXTURE_ROTATED_270 = jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.TEXTURE_ROTATED_270;

    private TextureRotationUtil() {
    }

    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        return jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
    }

    /** The coordinates mirrored left to right: x becomes 1 - x. */
    public static float[] flipHorizontal(float[] coordinates) {
        float[] flipped = coordinates.clone();
        for (int i = 0; i < flipped.length; i += 2) {
            flipped[i] = 1.0f - flipped[i];
        }
        return flipped;
    }

    /** The coordinates mirrored top to bottom: y becomes 1 - y. */
    public static float[] flipVertical(float[] coordinates) {
        float[] flipped = coordinates.clone();
        for (int i = 1; i < flipped.length; i += 2) {
            flipped[i] = 1.0f - flipped[i];
        }
        return flipped;
    }
}
