package com.brinoto.opengl.video;

import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * GPUImage's renderer with the preview's zoom (scale and translation, which the overlay views
 * follow) and a listener that is told of each drawn frame.
 */
public class VideoGPUImageRenderer extends GPUImageRenderer {

    public interface RenderingListener {
        void onRendering(long timeStamp);
    }

    private RenderingListener mRenderingListener;
    private float mScale = 1f;
    private float mXTranslation;
    private float mYTranslation;

    public VideoGPUImageRenderer(GPUImageFilter filter) {
        super(filter);
    }

    public void setScaleType(VideoGPUImage.ScaleType scaleType) {
        setScaleType(GPUImage.ScaleType.valueOf(scaleType.name()));
    }

    public void setRenderingListener(RenderingListener renderingListener) {
        mRenderingListener = renderingListener;
    }

    public synchronized void setImageScaleAndTranslation(float scale, float xTranslation, float yTranslation) {
        mScale = scale;
        mXTranslation = xTranslation;
        mYTranslation = yTranslation;
    }

    public void resetZoomEffect() {
        setImageScaleAndTranslation(1f, 0f, 0f);
    }

    public synchronized float getXTranslation() {
        return mXTranslation;
    }

    public synchronized float getYTranslation() {
        return mYTranslation;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The zoom is a viewport that is scaled about the centre and shifted by the translation,
        // which is in GL units (half the view per unit).
        int width = getFrameWidth();
        int height = getFrameHeight();
        float scale;
        float xTranslation;
        float yTranslation;
        synchronized (this) {
            scale = mScale;
            xTranslation = mXTranslation;
            yTranslation = mYTranslation;
        }
        float scaledWidth = width * scale;
        float scaledHeight = height * scale;
        GLES20.glViewport((int) ((width - scaledWidth + xTranslation * width) / 2),
                (int) ((height - scaledHeight + yTranslation * height) / 2), (int) scaledWidth, (int) scaledHeight);
        super.onDrawFrame(gl);
        RenderingListener listener = mRenderingListener;
        if (listener != null) {
            listener.onRendering(System.currentTimeMillis());
        }
    }
}
