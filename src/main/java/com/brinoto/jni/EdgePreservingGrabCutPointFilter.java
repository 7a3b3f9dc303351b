package com.brinoto.jni;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;

/**
 * Java wrapper around a native filter, identified by the handle in mNativeObj. Mats and
 * MatOfPoints are passed by native address, so the caller keeps ownership and must keep them alive
 * for each call.
 */
public class EdgePreservingGrabCutPointFilter {
    /**
     * Zero means no native object yet. Only setOriginalMat assigns it, so it must run before any
     * other call. Only the undo and redo queries check for zero.
     */
    private long mNativeObj = 0;

    //Create the native filter object from the original Mat
    private static native long nativeSetOriginalMat(long mat_nativeObj, boolean hasRedoMode);

    //Set Original Mask
    private static native void nativeSetOriginalMask(long nativeObj, long Mask_nativeObj);

    //Set Brush Point Array
    private static native void nativeSetBrushPointArray(long nativeObj, long matOfPoint_nativeObj);

    //set Smooth Radius
    private static native void nativeSetSmoothRadius(long nativeObj, int radius);

    //Smoothen Borders
    private static native void nativeSmoothenBorders(long nativeObj, long matOfPoint_nativeObj, int radius);

    //Set Brush Radius
    private static native void nativeSetBrushRadius(long nativeObj, int x, float radius);

    //Set Erase Radius
    private static native void nativeSetEraseRadius(long nativeObj, int x, float radius);

    //Set Erase Point Array
    private static native void nativeSetErasePointArray(long nativeObj, long matOfPoint_nativeObj);

    //Set Foreground Points
    private static native void nativeSetForegroundPoints(long nativeObj, long matOfPoint_nativeObj);

    //Set Auto Cutout Foreground Points
    private static native void nativeSetAutoCutoutForegroundPoints(long nativeObj, long matOfPoint_nativeObj);

    //Set Background Points
    private static native void nativeSetBackgroundPoints(long nativeObj, long matOfPoint_nativeObj);

    //Process the Mat with the selected options.
    private static native void nativeProcessOnOriginalMat(long nativeObj, long mat_nativeObj, long matOfByte_nativeObj);

    //Apply Filter on Mask.
    private static native void nativeApplyFilterOnMask(long nativeObj, long mat_nativeObj);

    //Set Brush Point
    private static native void nativeApplyBrushAtPoint(long nativeObj, float x, float y);

    //Set Erase Point.
    private static native void nativeApplyEraseAtPoint(long nativeObj, float x, float y);

    //Get Processed Mask Mat.
    private static native void nativeGetProcessedMaskMat(long nativeObj, long mat_nativeObj);

    //Revert to Last processed Mask Mat.
    private static native void nativeRevertToLastProcessedMaskMat(long nativeObj, long revertedMat_nativeObj);

    //Undo processed Filter.
    private static native void nativeUndoFilter(long nativeObj);

    //Enable Magic Brush Mode
    private static native void nativeEnableMagicBrushMode(long nativeObj);

    //Enable Magic Erase Mode
    private static native void nativeEnableMagicEraseMode(long nativeObj);

    //Enable Manual  Mode
    private static native void nativeEnableManualMode(long nativeObj);

    //Set Manual Brush Mask
    private static native void nativeSetManualBrushMask(long nativeObj, long mat_nativeObj);

    //Set Manual Erase Mask.
    private static native void nativeSetManualEraseMask(long nativeObj, long mat_nativeObj);

    //Apply Redo on Mat.
    private static native void nativeApplyRedoMode(long nativeObj);

    //Set Edge Strength.
    private static native void nativeSetEdgeStrength(long nativeObj, int edgeStrength);

    //Reset Redo Mode.
    private static native void nativeResetRedoMode(long nativeObj);

    //Destroy the EdgePreservingGrabCutPointFilter object.
    private static native void nativeDelete(long nativeObj);

    //Undo Availability
    private static native boolean nativeIsUndoModeAvailable(long nativeObj);

    //Redo Availability
    private static native boolean nativeIsRedoModeAvailable(long nativeObj);

    //Create the native filter object from the original Mat
    public void setOriginalMat(Mat mat) {
        // Each call creates a new native object and overwrites the handle. The redo flag is always
        // passed as false here.
        this.mNativeObj = nativeSetOriginalMat(mat.getNativeObjAddr(), false);
    }

    //Set Original Mask
    public void setOriginalMask(Mat mask) {
        nativeSetOriginalMask(this.mNativeObj, mask.getNativeObjAddr());
    }

    //Set Smooth Radius
    public void setSmoothRadius(int radius) {
        nativeSetSmoothRadius(this.mNativeObj, radius);
    }

    //Smoothen Borders
    public void smoothenBorders(Mat mask, int radius) {
        nativeSmoothenBorders(this.mNativeObj, mask.getNativeObjAddr(), radius);
    }



    //Set Brush Point Array
    public void setBrushPointArray(MatOfPoint MatOfPoint) {
        // The whole point array goes across by address in one call, not point by point.
        nativeSetBrushPointArray(this.mNativeObj, MatOfPoint.getNativeObjAddr());
    }

    //Set Brush Radius
    public void setBrushRadius(int x, float radius) {
        nativeSetBrushRadius(this.mNativeObj, x, radius);
    }

    //set Erase Point Array
    public void setErasePointArray(MatOfPoint MatOfPoint) {
        nativeSetErasePointArray(this.mNativeObj, MatOfPoint.getNativeObjAddr());
    }

    //Set Erase Radius
    public void setEraseRadius(int x, float radius) {
        nativeSetEraseRadius(this.mNativeObj, x, radius);
    }

    //Set Foreground Points
    public void setForegroundPoints(MatOfPoint matOfPoint) {
        nativeSetForegroundPoints(this.mNativeObj, matOfPoint.getNativeObjAddr());
    }

    //Set Auto Cutout Foreground Points
    public void setAutoCutoutForegroundPoints(MatOfPoint matOfPoint) {
        nativeSetAutoCutoutForegroundPoints(this.mNativeObj, matOfPoint.getNativeObjAddr());
    }

    //Set Background Points
    public void setBackgroundPoints(MatOfPoint matOfPoint) {
        nativeSetBackgroundPoints(this.mNativeObj, matOfPoint.getNativeObjAddr());
    }

    //Process the Mat with the selected options.
    public void processOnOriginalMat(Mat mat, Mat mat1) {
        // Both Mats cross by native address. The native side names the second one as a byte
        // matrix.
        nativeProcessOnOriginalMat(this.mNativeObj, mat.getNativeObjAddr(), mat1.getNativeObjAddr());
    }

    //Apply Filter on Mask.
    public void applyFilterOnMask(Mat mat) {
        nativeApplyFilterOnMask(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Set Brush Point
    public void applyBrushAtPoint(float x, float y) {
        nativeApplyBrushAtPoint(this.mNativeObj, x, y);
    }

    //Set Erase Point.
    public void applyEraseAtPoint(float x, float y) {
        nativeApplyEraseAtPoint(this.mNativeObj, x, y);
    }

    //Get Processed Mask Mat.
    public void getProcessedMaskMat(Mat mat) {
        // The processed mask is written into the Mat passed in, so the caller allocates it and
        // reads it afterwards.
        nativeGetProcessedMaskMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Revert to Last processed Mask Mat.
    public void revertToLastProcessedMaskMat(Mat mat) {
        // The reverted mask comes back through the given Mat, not as a return value.
        nativeRevertToLastProcessedMaskMat(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Undo processed Filter.
    public void undoFilter() {
        nativeUndoFilter(this.mNativeObj);
    }

    //Enable Magic Brush Mode
    public void enableMagicBrushMode() {
        nativeEnableMagicBrushMode(this.mNativeObj);
    }

    //Enable Magic Erase Mode
    public void enableMagicEraseMode() {
        nativeEnableMagicEraseMode(this.mNativeObj);
    }

    //Enable Manual  Mode
    public void enableManualMode() {
        nativeEnableManualMode(this.mNativeObj);
    }

    //Set Manual Brush Mask
    public void setManualBrushMask(Mat mat) {
        nativeSetManualBrushMask(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Set Manual Erase Mask.
    public void setManualEraseMask(Mat mat) {
        nativeSetManualEraseMask(this.mNativeObj, mat.getNativeObjAddr());
    }

    //Apply Redo on Mat.
    public void applyRedoMode() {
        nativeApplyRedoMode(this.mNativeObj);
    }

    //Set Edge Strength.
    public void setEdgeStrength(int edgeStrength) {
        nativeSetEdgeStrength(this.mNativeObj, edgeStrength);
    }

    //Reset Redo Mode.
    public void resetRedoMode() {
        nativeResetRedoMode(this.mNativeObj);
    }

    //Destroy the EdgePreservingGrabCutPointFilter object.
    public void delete() {
        // Frees the native object. mNativeObj keeps its old value, so no further call may be made
        // on this instance afterwards.
        nativeDelete(this.mNativeObj);
    }

    //Undo  Availability
    public boolean isUndoModeAvailable() {
        // Guard lets the UI ask before setOriginalMat has run. It answers false instead of passing
        // a zero handle to native code.
        if (this.mNativeObj != 0) {
            return nativeIsUndoModeAvailable(this.mNativeObj);
        }
        return false;
    }

    //Redo  Availability
    public boolean isRedoModeAvailable() {
        // Same zero guard as isUndoModeAvailable.
        if (this.mNativeObj != 0) {
            return nativeIsRedoModeAvailable(this.mNativeObj);
        }
        return false;
    }
}
