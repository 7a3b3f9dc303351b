package com.brinoto.jni;

import org.opencv.core.Mat;

/**
 * Java wrapper around a native mask filter held in mNativeObj. Mats are passed by native address
 * and stay owned by the caller.
 */
public class EdgePreservingMaskFilter {
    /**
     * Zero until setBaseMat runs, and setBaseMat is the only place that assigns it. So setBaseMat
     * must come before every other call.
     */
    private long mNativeObj = 0;

    //Create the native filter object from the base Mat
    private static native long nativeSetBaseMat(long getNativeObjAddr);

    //Set Default Mask Value
    private static native void nativeSetDefaultMaskValue(long nativeObj, int defaultValue);

    //Set Brush Size
    private static native void nativeSetBrushSize(long nativeObj, int brushSize, float radiusScale);

    //Set Original Mat
    private static native void nativeSetOriginalMat(long nativeObj, long getNativeObjAddr);

    //Set EdgeStrength
    private static native void nativeSetEdgeStrength(long nativeObj, int progress);

    //Update Processed Mask Mat Array
    private static native void nativeUpdateProcessedMaskMatArray(long nativeObj);

    //Undo Filter
    private static native void nativeUndoFilter(long nativeObj);

    //Process the Mat with the selected options.
    private static native void nativeProcessOnOriginalMat(long nativeObj, long mat_nativeObj, long matOfByte_nativeObj);

    //Get Refined Mask Mat.
    private static native void nativeGetRefinedMaskMat(long nativeObj, long mat_nativeObj);
    

    //Get Low Resolution Refined Mask Mat.
    private static native void nativeGetLowResRefinedMaskMat(long nativeObj, long mat_nativeObj);

    //Get Invert Mask Mat.
    private static native void nativeGetInvertMaskMat(long nativeObj, long mat_nativeObj);

    //Update Mask Mat.
    private static native void nativeUpdateMaskMat(long nativeObj, long mat_nativeObj);

    //Get Mask Mat.
    private static native void nativeGetMaskMat(long nativeObj, long mat_nativeObj);

    //Smoothen Border
    private static native void nativeSmoothenBorders(long nativeObj, long mat_nativeObj);

    //Smoothen Brush Border
    private static native void nativeSmoothenBrushBorders(long nativeObj, long mat_nativeObj);

    //Revert last Filter Apply.
    private static native void nativeRevertToLastProcessedMaskMat(long nativeObj, long mat_nativeObj);

    //Enable/Disable Real Time Smoothing of Mask.
    private static native void nativeEnableRealTimeSmoothing(long nativeObj, boolean enable);

    //Add Manual Brush Point
    private static native void nativeAddManualBrushPoint(long nativeObj, float x, float y);

    //Add Manual Erase Point
    private static native void nativeAddManualErasePoint(long nativeObj, float x, float y);

    //Add Brush Point
    private static native void nativeAddBrushPoint(long nativeObj, float x, float y);

    //Add Erase Point
    private static native void nativeAddErasePoint(long nativeObj, float x, float y);

    //Undo Reverse Filter
    private static native void nativeUndoReverseFilter(long nativeObj);

    //Apply Redo.
    private static native void nativeApplyRedoMode(long nativeObj);

    //Undo is available or not
    private static native boolean nativeIsUndoModeAvailable(long nativeObj);

    //Redo is available or not
    private static native boolean nativeIsRedoModeAvailable(long nativeObj);

    //Destroy the EdgePreservingMaskFilter object.
    private static native void nativeDelete(long nativeObj);

    //Create the native filter object from the base Mat
    public void setBaseMat(Mat mat) {
        // Each call creates a new native object and overwrites the previous handle.
        this.mNativeObj = nativeSetBaseMat(mat.getNativeObjAddr());
    }

    //Set Default Mask Value
    public void setDefaultMaskValue(int defaultValue) {
        nativeSetDefaultMaskValue(this.mNativeObj, defaultValue);
    }

    //Set Brush Size
    public void setBrushSize(int brushSize, float radiusScale) {
        nativeSetBrushSize(this.mNativeObj, brushSize, radiusScale);
    }

    //Set Original Mat
    public void setOriginalMat(Mat mat) {
        nativeSetOriginalMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Set EdgeStrength
    public void setEdgeStrength(int progress) {
        nativeSetEdgeStrength(this.mNativeObj, progress);
    }

    //Set Original Mask
    public void setOriginalMask(Mat mat) {
        nativeSetOriginalMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Undo Reverse Filter
    public void undoReverseFilter() {
        nativeUndoReverseFilter(this.mNativeObj);
    }

    //Update Processed Mask Mat Array
    public void updateProcessedMaskMatArray() {
        nativeUpdateProcessedMaskMatArray(this.mNativeObj);
    }

    //Apply Redo.
    public void applyRedoMode() {
        nativeApplyRedoMode(this.mNativeObj);
    }

    //Undo Filter
    public void undoFilter() {
        nativeUndoFilter(this.mNativeObj);
    }

    //Process the Mat with the selected options.
    public void processOnOriginalMat(Mat mat, Mat mat1) {
        nativeProcessOnOriginalMat(this.mNativeObj, mat.getNativeObjAddr(), mat1.getNativeObjAddr());
    }

    //Get Refined Mask Mat.
    public void getRefinedMaskMat(Mat mat) {
        // The refined mask is written into the caller's Mat.
        nativeGetRefinedMaskMat(this.mNativeObj, mat.getNativeObjAddr());
    }


    //Get Low Resolution Refined Mask Mat.
    public void getLowResRefinedMaskMat(Mat mat) {
        // Like getRefinedMaskMat, but fills the given Mat with the low-resolution result.
        nativeGetLowResRefinedMaskMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Get Invert Mask Mat.
    public void getInvertMaskMat(Mat mat) {
        // Fills the given Mat with the inverted mask.
        nativeGetInvertMaskMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Update Mask Mat.
    public void updateMaskMat(Mat mat) {
        // Here the Mat is input: its contents are handed to the native object.
        nativeUpdateMaskMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Get Mask Mat.
    public void getMaskMat(Mat mat) {
        nativeGetMaskMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Smoothen Border
    public void smoothenBorders(Mat mat) {
        nativeSmoothenBorders(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Smoothen Brush Borders
    public void smoothenBrushBorders(Mat mat) {
        nativeSmoothenBrushBorders(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Revert last Filter Apply.
    public void revertToLastProcessedMaskMat(Mat mat) {
        nativeRevertToLastProcessedMaskMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Enable/Disable Real Time Smoothing of Mask.
    public void enableRealTimeSmoothing(boolean enable) {
        // Passing false turns real-time smoothing off again.
        nativeEnableRealTimeSmoothing(this.mNativeObj, enable);
    }

    //Add Manual Brush Point
    public void addManualBrushPoint(float x, float y) {
        nativeAddManualBrushPoint(this.mNativeObj, x, y);
    }

    //Add Manual Erase Point
    public void addManualErasePoint(float x, float y) {
        nativeAddManualErasePoint(this.mNativeObj, x, y);
    }

    //Add Brush Point
    public void addBrushPoint(float x, float y) {
        nativeAddBrushPoint(this.mNativeObj, x, y);
    }

    //Add Erase Point
    public void addErasePoint(float x, float y) {
        nativeAddErasePoint(this.mNativeObj, x, y);
    }

    //Undo is available or not
    public boolean isUndoModeAvailable() {
        // No zero check here, unlike the grab-cut filter. setBaseMat must have run first.
        return nativeIsUndoModeAvailable(this.mNativeObj);
    }

    //Redo is available or not
    public boolean isRedoModeAvailable() {
        // Same precondition as isUndoModeAvailable: a handle from setBaseMat.
        return nativeIsRedoModeAvailable(this.mNativeObj);
    }

    //Destroy the EdgePreservingMaskFilter object.
    public void delete() {
        // Frees the native object but leaves mNativeObj unchanged. Make no further calls on this
        // instance.
        nativeDelete(this.mNativeObj);
    }
}
