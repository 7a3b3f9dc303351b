package com.brinoto.opengl.video;

import android.opengl.GLES20;
import android.util.Log;

/** GL error checks for the video filters. */
public class GlUtils {
    private static final String TAG = "GlUtils";

    /** Throws when the last GL call left an error behind. */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
