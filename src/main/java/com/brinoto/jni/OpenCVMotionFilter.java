/*
 * Wraps a native motion-filter object that Java knows only as the long handle mNativeObj.
 * setOriginalMat creates that handle from an OpenCV Mat, and every other native call passes it
 * first, followed by the native addresses of caller-owned Mats that carry point sets in or results
 * out. The triangle and mask getters return nothing in Java, so whatever they yield can only
 * arrive through the Mat passed in. The ripple type is the one piece of state kept on the Java
 * side, read from attached metadata when there is any.
 */
package com.brinoto.jni;

import com.brinoto.models.Post;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;

public class OpenCVMotionFilter {
    /**
     * Stays 0 until setOriginalMat runs, and every wrapper below passes it as-is, so
     * setOriginalMat has to be called before any other method that reaches native code.
     */
    private long mNativeObj = 0;
    private Post.Metadata metadata;

    /**
     * Fallback ripple type, returned only while no metadata is attached; setRippleType keeps it
     * updated even when metadata is present.
     */
    private int rippleType = 0;

    public int getRippleType()
    {
        // Attached metadata wins: once setMetadata gives a non-null value, a ripple type stored
        // earlier in the field is no longer returned, because setMetadata does not copy it across.
        if(metadata != null)
            {
                return metadata.getRippleType();
            }
        else
            {
                return rippleType;
            }
    }

    public void setRippleType(int rippleType)
    {
        if(metadata != null)
            {
                metadata.setRippleType(rippleType);
            }
        // Written in both branches so that if metadata is later set to null, the getter still
        // returns the latest value.
        this.rippleType = rippleType;
    }

    /**
     * Hands both Mats over by native address in the order points, tooltip points; the Java side
     * checks neither their contents nor their sizes.
     */
    public void addDynamicPoint(MatOfPoint2f points,MatOfPoint2f tooltipPoints)
    {
        nativeAddDynamicPoint(mNativeObj,points.getNativeObjAddr(),tooltipPoints.getNativeObjAddr());
    }
    
    /**
     * Same argument shape as addDynamicPoint, but routed to a separate native entry point.
     */
    public void addDynamicPointForPlay(MatOfPoint2f points,MatOfPoint2f tooltipPoints)
    {
        nativeaddDynamicPointForPlay(mNativeObj,points.getNativeObjAddr(),tooltipPoints.getNativeObjAddr());
    }
    
    public void addStaticPoint(MatOfPoint2f points)
    {
        nativeAddStaticPoint(mNativeObj,points.getNativeObjAddr());
    }
    
    public void addStaticPointForPlay(MatOfPoint2f points)
    {
        nativeaddStaticPointForPlay(mNativeObj,points.getNativeObjAddr());
    }

    /**
     * imgType is forwarded unchanged; only native code gives it meaning.
     */
    public void applyDelaunayForFrame(int imgType)
    {
        OpenCVMotionFilter.nativeApplyDelaunayForFrame(mNativeObj,imgType);
    }
    
    public void applyPlayDelauney(int index)
    {
        nativeApplyPlayDelauney(mNativeObj,index);
    }

    public void delete()
    {
        nativeDelete(mNativeObj);
    }

    /**
     * The count comes straight from native code on every call and is not cached in Java.
     */
    public int getDynamicTraingleCount()
    {
        return nativeGetDynamicTraingleCount(mNativeObj);
    }
    
    public void getDynamicTriangles(MatOfPoint2f points)
    {
        nativeGetdynamicTriangles(mNativeObj,points.getNativeObjAddr());
    }

    public Post.Metadata getMetadata()
    {
        return metadata;
    }
    
    public void getOriginalTriangles(MatOfPoint2f points)
    {
        nativeGetOriginalTriangles(mNativeObj,points.getNativeObjAddr());
    }

    /**
     * dst is the output Mat; maskType is forwarded untouched and affects behaviour only in native
     * code.
     */
    public void getProcessedMaskMat(Mat dst,int maskType)
    {
        nativeGetProcessedMaskMat(mNativeObj,dst.getNativeObjAddr(),maskType);
    }

    public void getStaticTriangles(MatOfPoint2f points)
    {
        nativeGetStaticTriangles(mNativeObj,points.getNativeObjAddr());
    }
    
    public void removeDynamicPoint(MatOfPoint2f points)
    {
        nativeRemoveDynamicPoint(mNativeObj,points.getNativeObjAddr());
    }
    
    public void removeStaticPoint(MatOfPoint2f points)
    {
        nativeRemoveStaticPoint(mNativeObj,points.getNativeObjAddr());
    }

    public void setFrameLength(float frameLength)
    {
        nativeSetFrameLength(mNativeObj,frameLength);
    }

    public void setImageSize(MatOfPoint2f imageSize)
    {
        nativeSetImageSize(mNativeObj,imageSize.getNativeObjAddr());
    }
    
    public void setInitialCoordinateArray(MatOfPoint2f points)
    {
        nativeSetInitialCoordinateArray(mNativeObj,points.getNativeObjAddr());
    }

    /**
     * Only stores the reference; the ripple type held in the field is not pushed into the new
     * metadata.
     */
    public void setMetadata(Post.Metadata metadata) {
        this.metadata = metadata;
    }

    public void setOriginalMat(Mat original_image)
    {

        // Replaces mNativeObj with the handle that native code returns for this Mat; any earlier
        // handle is overwritten here without being handed back to nativeDelete.
        mNativeObj =  nativeSetOriginalMat(original_image.getNativeObjAddr());
    }

    /**
     * The bindings are static and take the handle explicitly, which is why each wrapper above
     * supplies mNativeObj as the first argument.
     */
    private static native void nativeAddDynamicPoint(long nativeObjAddr, long mNativeObjAddr, long nativeObjAddr2);
    
    private static native void nativeaddDynamicPointForPlay(long nativeObjAddr, long mNativeObjAddr, long nativeObjAddr2);
    
    private static native void nativeAddStaticPoint(long nativeObjAddr, long mNativeObjAddr);
    
    private static native void nativeaddStaticPointForPlay(long nativeObjAddr, long mNativeObjAddr);

    private static native void nativeApplyDelaunayForFrame(long nativeObjAddr, int imgType);
    
    private static native void nativeApplyPlayDelauney(long nativeObjAddr, int imgType);

    private static native void nativeDelete(long nativeObjAddr);

    private static native int nativeGetDynamicTraingleCount(long l);
    
    private static native void nativeGetdynamicTriangles(long nativeObjAddr, long mNativeObjAddr);

    private static native void nativeGetOriginalTriangles(long nativeObjAddr, long mNativeObjAddr);

    private static native void nativeGetProcessedMaskMat(long nativeObjAddr, long mNativeObjAddr, int maskType);

    private static native void  nativeGetStaticTriangles(long nativeObjAddr, long mNativeObjAddr);
    
    private static native void nativeRemoveDynamicPoint(long nativeObjAddr, long mNativeObjAddr);
    
    private static native void nativeRemoveStaticPoint(long nativeObjAddr, long mNativeObjAddr);

    private static native long nativeResetMat(long nativeObjAddr, long mNativeObjAddr);

    private static native void nativeSetFrameLength(long nativeObjAddr, float frameLength);

    private static native void nativeSetImageSize(long nativeObjAddr, long nativeObjAddr2);
    
    private static native void nativeSetInitialCoordinateArray(long nativeObjAddr, long mNativeObjAddr);

    private static native long nativeSetOriginalMat(long nativeObjAddr);

    private static native void nativeSetPointArray(long nativeObjAddr, long mNativeObjAddr, long nativeObjAddr2, long nativeObjAddr3);

    private static native void nativeInitiateWarp(long nativeObjAddr);
}
