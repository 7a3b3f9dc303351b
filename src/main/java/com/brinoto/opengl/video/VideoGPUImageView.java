/*
 * Hosts a GLSurfaceView that fills this layout and hands it to a VideoGPUImage, which sets it up
 * for GLES 2 and draws only on request. Almost every public method forwards to that VideoGPUImage
 * or to its renderer. Once the complete view is turned off, the layout's size can follow an image
 * ratio (width over height). Any change to the ratio or the mode re-measures both views and
 * redraws. Zoom values go straight to the renderer and are read at its next frame.
 */
package com.brinoto.opengl.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The edit screen's GL preview: a surface that draws the image through the filter, sized to the
 * image's ratio, with the brush views' zoom.
 */
public class VideoGPUImageView extends FrameLayout {

    public interface OnPictureSavedListener {
        void onPictureSaveStarted();

        void onPictureSaved(Uri uri);
    }

    private final GLSurfaceView mGLSurfaceView;
    private final VideoGPUImage mGPUImage;
    private float mRatio = 0f;
    /**
     * True by default, so the view fills the space it is given until enableCompleteView(false) is
     * called and a nonzero ratio is set.
     */
    private boolean mCompleteView = true;

    public VideoGPUImageView(Context context) {
        this(context, null);
    }

    public VideoGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGLSurfaceView = new GLSurfaceView(context, attrs);
        addView(mGLSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGPUImage = new VideoGPUImage(context);
        mGPUImage.setGLSurfaceView(mGLSurfaceView);
    }

    /** Without the complete view, the view takes the image's ratio inside the space it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio != 0f && !mCompleteView) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // mRatio is width over height, and the side that would overflow is shrunk. With
            // 1080×1920 and ratio 0.75, 1080/0.75 = 1440 fits, so height becomes 1440. With
            // 1080×400 and ratio 2, 540 does not fit, so width becomes 800.
            if (width / mRatio < height) {
                height = Math.round(width / mRatio);
            } else {
                width = Math.round(height * mRatio);
            }
            // EXACTLY fixes this layout at the fitted size, and the MATCH_PARENT surface follows
            // it.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public VideoGPUImage getGPUImage() {
        return mGPUImage;
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        refreshLayout();
    }

    public void refreshLayout() {
        mGLSurfaceView.requestLayout();
        requestLayout();
        // The surface draws only when asked, so without this the old frame would stay on screen at
        // the new size.
        mGPUImage.requestRender();
    }

    public void enableCompleteView(boolean completeView) {
        mCompleteView = completeView;
        refreshLayout();
    }

    /** Turning zoom off puts the picture back at its full, centred size. */
    public void enableZoom(boolean zoomEnabled) {
        if (!zoomEnabled) {
            mGPUImage.resetZoomEffect();
        }
    }

    public void setImageScaleAndTranslation(float scale, float xTranslation, float yTranslation) {
        // No render is requested here, so the new zoom appears with the next frame drawn.
        mGPUImage.getRenderer().setImageScaleAndTranslation(scale, xTranslation, yTranslation);
    }

    /** Video layers draw with alpha blending over the picture while they are shown. */
    public void enableVideoBlend(boolean enable) {
        // GL calls need the surface's GL thread and context, so the state change is queued there.
        mGLSurfaceView.queueEvent(() -> {
            if (enable) {
                GLES20.glEnable(GLES20.GL_BLEND);
                // GL_ONE for the source means the layers' colours are taken as already multiplied
                // by their alpha.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            } else {
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        });
        requestRender();
    }

    /** While recording, every frame is drawn, not only those that are asked for. */
    public void enableRecording(boolean recording) {
        // In continuous mode every frame runs onDrawFrame, so the rendering listener hears each
        // one.
        mGLSurfaceView.setRenderMode(recording ? GLSurfaceView.RENDERMODE_CONTINUOUSLY : GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setRenderingListener(VideoGPUImageRenderer.RenderingListener listener) {
        mGPUImage.getRenderer().setRenderingListener(listener);
    }

    public void setScaleType(VideoGPUImage.ScaleType scaleType) {
        mGPUImage.setScaleType(scaleType);
    }

    public void setFilter(GPUImageFilter filter) {
        mGPUImage.setFilter(filter);
    }

    public void setImage(Bitmap bitmap) {
        mGPUImage.setImage(bitmap);
    }

    public void setImage(Uri uri, VideoGPUImage.OnImageLoadedListener listener) {
        mGPUImage.setImage(uri, listener);
    }

    /** Swaps the shown picture, keeping the filter. */
    public void resetImage(Bitmap bitmap) {
        mGPUImage.setImage(bitmap);
    }

    public void clearImage() {
        mGPUImage.deleteImage();
    }

    public void requestRender() {
        mGPUImage.requestRender();
    }

    public int getViewWidth() {
        // This is the surface's measured size, so it is 0 until the first measure pass.
        return mGLSurfaceView.getMeasuredWidth();
    }

    public int getViewHeight() {
        return mGLSurfaceView.getMeasuredHeight();
    }
}
