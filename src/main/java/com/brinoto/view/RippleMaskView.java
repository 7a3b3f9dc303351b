/*
 * Mask editing view built on MaskCutoutView that keeps a single-channel OpenCV mask, converts it
 * to and from bitmaps, and pushes the mask bitmap into a GPU motion filter. setMaskBitmap loads a
 * mask by inverting an RGBA bitmap into grayscale mMaskMat, and getInvertedBitmap inverts it back
 * into a new bitmap. The GPU view and motion filter must be set before updateFilter runs, since it
 * uses both.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.brinoto.enums.Modes;
import com.brinoto.opengl.GPUMotionFilter;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.util.Utils;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

class RippleMaskView extends MaskCutoutView {

    private Bitmap mInvertedBitmap;
    private GPUMotionFilter gpuMotionFilter;

    public Bitmap getMaskBitmap() {
        return mMaskBitmap;
    }

    /**
     * Each call recycles the previous inverted bitmap, so a caller must stop using an earlier
     * result before asking again.
     */
    public Bitmap getInvertedBitmap() {
        if(mInvertedBitmap != null && !mInvertedBitmap.isRecycled()){
            mInvertedBitmap.recycle();
        }

        int width = mMaskMat.cols();
        int height = mMaskMat.rows();
        // An empty mask mat has zero size, so the view bitmap's dimensions are used instead.
        if(width==0||height==0){
            width=mBitmap.getWidth();
            height=mBitmap.getHeight();
        }
        mInvertedBitmap = Bitmap.createBitmap(width,height,Utils
                .getConfig(mBitmap));
        Mat invertedMat = getInvertedMaskMat();
        // Inverting an empty mask gives an empty mat; it is filled with 255 at full size, so the
        // result is all white.
        if(invertedMat.empty()){
            invertedMat.create(height, width, CvType.CV_8UC1);
            invertedMat.setTo(new Scalar(255.0));
        }
        org.opencv.android.Utils.matToBitmap
                (invertedMat,mInvertedBitmap);
        invertedMat.release();
        return mInvertedBitmap;
    }

    /**
     * Returns a new mat that the caller owns and must release.
     */
    public Mat getInvertedMaskMat(){
        Mat invertedMat = new Mat();
        Core.bitwise_not(mMaskMat, invertedMat);
        return invertedMat;
    }

    public RippleMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTouchDown() {
        // do nothing here
    }

    @Override
    protected void updateFilter(boolean forceUpdate) {
        // forceUpdate is ignored; every call hands the current mask bitmap to the motion filter
        // and requests a render.
        gpuMotionFilter.setFifthBitmap(mMaskBitmap);
        mGpuImageView.requestRender();
    }

    @Override
    public void onFilterChange() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mInvertedBitmap != null && !mInvertedBitmap.isRecycled()){
            mInvertedBitmap.recycle();
        }
    }
    @Override
    public void setBitmap(Bitmap bitmap) {
        // Cut-out mode and manual selection are set before the superclass stores the bitmap.
        enableCutOutMode();
        mTouchMode = Modes.MANUAL_SELECT_MODE;
        super.setBitmap(bitmap);
    }

    public void setGPUImageView(VideoGPUImageView gpuImageView) {
        this.mGpuImageView = gpuImageView;
    }

    public void setGpuMotionFilter(GPUMotionFilter gpuMotionFilter) {
        this.gpuMotionFilter = gpuMotionFilter;
    }

    public void setMaskBitmap(Bitmap maskBitmap){

        // A null bitmap leaves the current mask untouched.
        if(maskBitmap != null){
            Mat operationMat = new Mat();
            operationMat.create(maskBitmap.getHeight(), maskBitmap.getWidth(), CvType.CV_8UC1);
            operationMat.setTo(new Scalar(0.0));

            org.opencv.android.Utils.bitmapToMat(maskBitmap,operationMat);
            Mat displayMat = new Mat();
            //inverted RGBA mat
            Core.bitwise_not(operationMat, displayMat);
            //RGBA mat to gray scale mask mat
            if(mMaskMat != null){
                // The previous mask is released before it is replaced, freeing its native memory.
                mMaskMat.release();
            }
            mMaskMat = new Mat();
            mMaskMat.create(maskBitmap.getHeight(), maskBitmap.getWidth(), CvType.CV_8UC1);
            // Converting to gray reduces the inverted RGBA mat to one channel; a white input pixel
            // becomes 0 in the mask.
            Imgproc.cvtColor(displayMat, mMaskMat, Imgproc.COLOR_RGBA2GRAY);
            operationMat.release();
            displayMat.release();
        }

    }
}
