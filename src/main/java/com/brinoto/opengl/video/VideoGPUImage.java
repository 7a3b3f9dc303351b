package com.brinoto.opengl.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Holds the preview's image, filter and renderer and asks its surface to draw; the GL work runs on
 * the surface's thread, so nothing here needs a GL context.
 */
public class VideoGPUImage {

    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    public interface OnImageLoadedListener {
        /** Called on the main thread with the decoded image, or null when it could not be read. */
        void onImageLoaded(Bitmap bitmap);
    }

    private final Context mContext;
    private final VideoGPUImageRenderer mRenderer;
    private GLSurfaceView mGlSurfaceView;
    private Bitmap mCurrentBitmap;

    public VideoGPUImage(Context context) {
        mContext = context;
        mRenderer = new VideoGPUImageRenderer(new GPUImageFilter());
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        mGlSurfaceView = view;
        mGlSurfaceView.setEGLContextClientVersion(2);
        mGlSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGlSurfaceView.setRenderer(mRenderer);
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void requestRender() {
        if (mGlSurfaceView != null) {
            mGlSurfaceView.requestRender();
        }
    }

    public void setFilter(GPUImageFilter filter) {
        mRenderer.setFilter(filter);
        requestRender();
    }

    public void setImage(Bitmap bitmap) {
        mCurrentBitmap = bitmap;
        mRenderer.setImageBitmap(bitmap, false);
        requestRender();
    }

    /** Decodes the image off the main thread, shows it and hands it to the listener. */
    public void setImage(final Uri uri, final OnImageLoadedListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream inputStream = mContext.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            final Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                if (loaded != null) {
                    setImage(loaded);
                }
                if (listener != null) {
                    listener.onImageLoaded(loaded);
                }
            });
        }).start();
    }

    public Bitmap getCurrentBitmap() {
        return mCurrentBitmap;
    }

    public void deleteImage() {
        mCurrentBitmap = null;
        mRenderer.deleteImage();
        requestRender();
    }

    public void setScaleType(ScaleType scaleType) {
        mRenderer.setScaleType(scaleType);
        requestRender();
    }

    public VideoGPUImageRenderer getRenderer() {
        return mRenderer;
    }

    public void resetZoomEffect() {
        mRenderer.resetZoomEffect();
        requestRender();
    }
}
