package com.brinoto.jni;

import android.graphics.Rect;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;

/**
 * Wrapper around native mask generation. setOriginalFrame must run first, since it is the only
 * place that assigns the handle.
 */
public class MaskGenerationFilter {
    private long mNativeObj = 0;

    //Create the native filter object from the original frame
    private static native long nativeSetOriginalFrame(long getNativeObjAddr);

    //Get Processed Mask Mat.
    private static native void nativeGetProcessedMaskMat(long nativeObj, long mat_nativeObj);

    //Get Number of Masks.
    private static native int nativeGetMaskCount(long nativeObj);

    //Get Mask Rect.
    private static native int[] nativeGetMaskRect(long nativeObj, int index);

    //Get Mask Points.
    private static native Object nativeGetMaskPoints(long nativeObj, long originalMat_nativeObj, long contourPoint_nativeObj);

    //Destroy the MaskGenerationFilter object.
    private static native void nativeDelete(long nativeObj);

    //Create the native filter object from the original frame
    public void setOriginalFrame(Mat mat) {
        this.mNativeObj = nativeSetOriginalFrame(mat.getNativeObjAddr());
    }

    //Get Processed Mask Mat.
    public void getProcessedMaskMat(Mat mat) {
        nativeGetProcessedMaskMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Get Number of Masks.
    public int findNumberOfMasks() {
        return nativeGetMaskCount(this.mNativeObj);
    }

    //Get Mask Rect.
    public Rect findMaskRectAtIndex(int index) {
        // Expects at least four ints, read as left, top, right, bottom, the order of
        // android.graphics.Rect. For example, {10, 20, 110, 220} gives a 100×200 rect. A shorter
        // array throws ArrayIndexOutOfBoundsException, and null throws NullPointerException.
        int[] temp = nativeGetMaskRect(this.mNativeObj, index);
        return new Rect(temp[0], temp[1], temp[2], temp[3]);
    }

    //Get Mask Points.
    public void getMaskPoints(Mat originalMat, MatOfPoint contourPoints) {
        // The native return value is discarded. Results arrive only through contourPoints.
        nativeGetMaskPoints(this.mNativeObj, originalMat.getNativeObjAddr(), contourPoints.getNativeObjAddr());
    }

    //Destroy the MaskGenerationFilter object.
    public void destroyObject() {
        // This wrapper's release method is named destroyObject, not delete. The handle is left
        // unchanged afterwards.
        nativeDelete(this.mNativeObj);
    }
}
