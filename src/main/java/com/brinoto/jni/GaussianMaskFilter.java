package com.brinoto.jni;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;

/**
 * Native mask filter built from dimensions rather than from an image. mNativeObj stays zero until
 * setMaskFilterSize runs.
 */
public class GaussianMaskFilter {
    private long mNativeObj = 0;

    //Create the native filter object with the given size
    private static native long nativeSetMaskFilterSize(int rows, int cols);

    //Set Default Mask Value
    private static native void nativeSetDefaultGaussianMaskValue(long nativeObj, int defaultValue);

    //Set Brush Size
    private static native void nativeSetBrushSize(long nativeObj, int brushSize, float radiusScale);

    //Set Erase Size
    private static native void nativeSetEraseSize(long nativeObj, int eraseSize, float radiusScale);

    //add refrence MatOfPoints for Eraser points
    private static native void nativeAddErasePoint(long nativeObj, long nativeAddr);

    //add refrence MatOfPoints for Brush points
    private static native void nativeAddBrushPoint(long nativeObj, long nativeAddr);

    //add refrence point for Eraser
    private static native void nativeAddEraseXY(long nativeObj, float x, float y, float radiusScale);

    //add refrence point for Brush
    private static native void nativeAddBrushXY(long nativeObj, float x, float y, float radiusScale);

    //Undo Filter
    private static native void nativeUndoFilter(long nativeObj);

    //Undo Reverse Filter
    private static native void nativeUndoReverseFilter(long nativeObj);

    //Update Processed Mask Mat Array
    private static native void nativeUpdateProcessedMaskMatArray(long nativeObj);

    //Apply Redo.
    private static native void nativeApplyRedoMode(long nativeObj);

    //Undo is available or not
    private static native boolean nativeIsUndoModeAvailable(long nativeObj);

    //Redo is available or not
    private static native boolean nativeIsRedoModeAvailable(long nativeObj);

    //Revert last Filter Apply.
    private static native void nativeRevertToLastProcessedMaskMat(long nativeObj, long mat_nativeObj);

    //Get Mask Mat.
    private static native void nativeGetMaskMat(long nativeObj, long mat_nativeObj);

    //Destroy the GaussianMaskFilter object.
    private static native void nativeDelete(long nativeObj);

    //Create the native filter object with the given size
    public void setMaskFilterSize(int rows, int cols) {
        // Rows come first, then columns, as in OpenCV's Mat(rows, cols). For a 1080×1920 portrait
        // image, pass rows=1920, cols=1080. Swapping them gives a transposed mask.
        this.mNativeObj = nativeSetMaskFilterSize(rows, cols);
    }

    //Set Default Mask Value
    public void setDefaultGaussianMaskValue(int defaultValue) {
        nativeSetDefaultGaussianMaskValue(this.mNativeObj, defaultValue);
    }

    //Set Brush Size
    public void setBrushSize(int brushSize, float radiusScale) {
        nativeSetBrushSize(this.mNativeObj, brushSize, radiusScale);
    }

    //Set Erase Size
    public void setEraseSize(int eraseSize, float radiusScale) {
        nativeSetEraseSize(this.mNativeObj, eraseSize, radiusScale);
    }

    //add refrence points for Eraser
    public void addErasePoint(MatOfPoint MatOfPoint) {
        // Sends a whole MatOfPoint by address. addEraseXY instead sends one point with its own
        // radiusScale.
        nativeAddErasePoint(this.mNativeObj, MatOfPoint.getNativeObjAddr());
    }

    //add refrence points for Brush
    public void addBrushPoint(MatOfPoint MatOfPoint) {
        nativeAddBrushPoint(this.mNativeObj, MatOfPoint.getNativeObjAddr());
    }

    //add refrence points for Eraser
    public void addEraseXY(float x, float y, float radiusScale) {
        nativeAddEraseXY(this.mNativeObj, x, y, radiusScale);
    }

    //add refrence points for Brush
    public void addBrushXY(float x, float y, float radiusScale) {
        // Single-point form of addBrushPoint. radiusScale is supplied per point here.
        nativeAddBrushXY(this.mNativeObj, x, y, radiusScale);
    }

    //Undo Filter
    public void undoFilter() {
        nativeUndoFilter(this.mNativeObj);
    }

    //Undo Reverse Filter
    public void undoReverseFilter() {
        nativeUndoReverseFilter(this.mNativeObj);
    }

    //Update Processed Mask Mat Array
    public void updateProcessedMaskMatArray() {
        nativeUpdateProcessedMaskMatArray(this.mNativeObj);
    }

    //Apply Redo
    public void applyRedoMode() {
        nativeApplyRedoMode(this.mNativeObj);
    }

    //Undo is available or not
    public boolean isUndoModeAvailable() {
        // No zero check; setMaskFilterSize must have run first.
        return nativeIsUndoModeAvailable(this.mNativeObj);
    }

    //Redo is available or not
    public boolean isRedoModeAvailable() {
        return nativeIsRedoModeAvailable(this.mNativeObj);
    }

    //Revert last Filter Apply.
    public void revertToLastProcessedMaskMat(Mat mat) {
        nativeRevertToLastProcessedMaskMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Get Mask Mat.
    public void getMaskMat(Mat mat) {
        // The current mask is written into the given Mat, which the caller owns.
        nativeGetMaskMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Destroy the GaussianMaskFilter object.
    public void delete() {
        // Frees the native object. mNativeObj keeps its value, so the instance must not be used
        // afterwards.
        nativeDelete(this.mNativeObj);
    }
}
