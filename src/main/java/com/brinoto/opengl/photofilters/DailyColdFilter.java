/*
 * Overlays a desaturated copy of the given bitmap, then applies white balance at temperature 4400.
 * The saturation filter only renders that copy through GpuUtility during construction and is never
 * added to the group.
 */
package com.brinoto.opengl.photofilters;

import android.graphics.Bitmap;

import com.brinoto.opengl.GPUImageTwoInputFilter;
import com.brinoto.opengl.GpuUtility;
import com.brinoto.opengl.gpufilterextensions.GPUImageWhiteBalanceFilter;

public class DailyColdFilter extends GPUImageFilterGroup {
    public DailyColdFilter(final Bitmap bitmap) {
        GPUImageSaturationFilter filter = new GPUImageSaturationFilter(0.0f);

        Bitmap flower = GpuUtility.getInstance().getBitmapWithFilterApplied(filter, bitmap);

        GPUImageTwoInputFilter ghoBlendfilter = new GPUImageOverlayBlendFilter();
        ghoBlendfilter.setBitmap(flower);

        GPUImageWhiteBalanceFilter balanceFilter = new GPUImageWhiteBalanceFilter();
        balanceFilter.setTemperature(4400);

        addFilter(ghoBlendfilter);
        addFilter(balanceFilter);
    }
}
