/*
 * Holds a native object from the "native-lib" library through a long handle. The constructor
 * creates it from a model path and a portrait flag, process runs it on a bitmap, and release or
 * finalize deletes it.
 */
package com.talrefen.onnx;

import android.content.Context;
import android.graphics.Bitmap;

public class Inference {
    static {
        System.loadLibrary("native-lib");
    }

    private long nativeHandle;

    public Inference(Context context, String modelPath, boolean isPortrait) {
        nativeHandle = newSelf(context, modelPath, isPortrait);
    }

    public void release() {
        deleteSelf(nativeHandle);
        // After release the handle is 0, so a later finalize passes 0 to deleteSelf.
        nativeHandle = 0;
    }

    // 运行推理
    public Bitmap process(Bitmap inputBitmap) {
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), inputBitmap.getConfig());
        // The output buffer matches the input's width, height and config, and the threshold is
        // fixed at 0.5f; the caller gets whatever Bitmap the native run returns.
        return run(nativeHandle, inputBitmap, outputBitmap, 0.5f);
    }

    private static native long newSelf(final Context context,
                                final String modelPath,
                                final boolean isPortrait);

    private static native void deleteSelf(final long nativeHandle);

    private static native Bitmap run(final long nativeHandle, final Bitmap inputBitmap, final Bitmap outputBitmap, final float threshold);

    /**
     * Frees the native object when the garbage collector reclaims an Inference that was never
     * released explicitly.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() {
        release();
    }
}
