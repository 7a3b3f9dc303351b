/*
 * Turns a mask bitmap into a single-channel OpenCV matrix for the sky cut-out and keeps that
 * matrix and the mask bitmap in step. updateMaskBitmap hands the matrix to the cut-out filter on
 * the shared executor, copies it back into the mask bitmap, then passes the bitmap to the
 * adjustment filter and asks the GPU view to redraw. setAdjustmentFilter must be called before
 * updateMaskBitmap, because updateFilter dereferences that filter. The touch and mode callbacks do
 * nothing.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.brinoto.enums.Modes;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.video.VideoGPUImageView;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class SkyMaskView extends SkyBaseView {

    /**
     * Starts false and only updateMaskBitmap sets it; nothing shown clears it.
     */
    private boolean hasSkyMask;

    private GPUVideoLayerGroupFilter adjustmentFilter;

    public SkyMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBitmap(Bitmap originalBitmap) {
        enableCutOutMode();
        // Puts the view in cut-out and manual-select mode before the base class takes the bitmap.
        mTouchMode = Modes.MANUAL_SELECT_MODE;
        super.setBitmap(originalBitmap);
    }

    public void setMaskBitmap(Bitmap originalBitmap) {
        if (originalBitmap != null) {

            final Mat faceOriginalMat = new Mat();
            faceOriginalMat.create(originalBitmap.getHeight(), originalBitmap.getWidth(), CvType.CV_8UC1);
            faceOriginalMat.setTo(new Scalar(0));
            // bitmapToMat fills the matrix as four-channel RGBA, which is why the RGBA-to-gray
            // conversion follows.
            Utils.bitmapToMat(originalBitmap, faceOriginalMat);

            //Invert the mask
            final Mat bitmask = new Mat();
            // Each channel is inverted, so a pixel of 255 becomes 0 and 0 becomes 255, alpha
            // included.
            Core.bitwise_not(faceOriginalMat, bitmask);
            faceOriginalMat.release();

            // Frees the native memory of the previous mask before the field is replaced.
            if (mMaskMat != null) {
                mMaskMat.release();
            }

            mMaskMat = new Mat();
            mMaskMat.create(originalBitmap.getHeight(), originalBitmap.getWidth(), CvType.CV_8UC1);
            Imgproc.cvtColor(bitmask, mMaskMat, Imgproc.COLOR_RGBA2GRAY);
            bitmask.release();

        }
    }

    @Override
    protected void updateFilter(boolean update) {
        // The update flag is ignored; every call pushes the current mask bitmap and requests a
        // render.
        adjustmentFilter.setSkyMask(mMaskBitmap);
        mGpuImageView.requestRender();
    }

    public boolean fetchSkyMask() {
        // True while no sky mask has arrived, meaning one still has to be fetched.
        return !hasSkyMask;
    }

    public boolean hasSkyMask() {
        return hasSkyMask;
    }

    public void updateMaskBitmap(final Bitmap maskBitmap) {
        //Marks that a sky mask is available
        hasSkyMask = true;

        final Mat orgMskMat = new Mat();
        orgMskMat.create(maskBitmap.getHeight(), maskBitmap.getWidth(), CvType.CV_8UC1);
        orgMskMat.setTo(new Scalar(0));
        Utils.bitmapToMat(maskBitmap, orgMskMat);

        if (mMaskMat != null) {
            mMaskMat.release();
        }

        mMaskMat = new Mat();
        mMaskMat.create(maskBitmap.getHeight(), maskBitmap.getWidth(), CvType.CV_8UC1);
        Imgproc.cvtColor(orgMskMat, mMaskMat, Imgproc.COLOR_RGBA2GRAY);
        orgMskMat.release();

        // The filter is made on the executor (SkyBaseView.setBitmap), so its mask is set there, after it.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                mCutOutFilter.setOriginalMask(mMaskMat);
            }
        });
        // Writes into the existing mask bitmap, so mMaskBitmap must already exist with the mask's
        // width and height.
        Utils.matToBitmap(mMaskMat, mMaskBitmap);
        updateFilter(false);
    }


    public void setGPUImageView(VideoGPUImageView gpuImageView) {
        mGpuImageView = gpuImageView;
    }

    public void setAdjustmentFilter(GPUVideoLayerGroupFilter adjustmentFilter) {
        this.adjustmentFilter = adjustmentFilter;
    }

    public Bitmap getSkyMask() {
        return mMaskBitmap;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public View getPopulatedView() {
        // Returns null; this view supplies no extra view.
        return null;
    }

    public void onModeChanged() {

    }

    @Override
    public void onTouchDown() {

    }

    public void onFirstTouch() {

    }

    @Override
    public void onFilterChange() {

    }
}
