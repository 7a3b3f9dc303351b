/*
 * Coordinates preview and GIF-saving runs through one BrinotoAnimationThread at a time, passing
 * each new thread the frame count stored by setFrameCount. Because both start methods read
 * frameLength when they create the thread, the count must be set before starting. Recording mode
 * blocks stopAnimation. The animating flag is changed only by setAnimating and stopAnimation;
 * neither start method touches it.
 */
package com.brinoto.managers;

import android.graphics.Bitmap;

import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.opengl.GPUImageFilter;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.video.VideoGPUImageView;

import org.opencv.core.Mat;

/**
 * Singleton holding at most one BrinotoAnimationThread. Every start cancels the previous thread
 * before creating a new one.
 */
public class AnimationController
{
    private static AnimationController controller;
    /**
     * A thread receives the default of 0 if setFrameCount was never called; later changes reach
     * only threads started afterwards.
     */
    private int frameLength = 0;
    private BrinotoAnimationThread mAnimationThread;
    private boolean mAnimating = false;
    private boolean mRecording;

    private void cancel()
    {
        if(mAnimationThread != null)
            {
                mAnimationThread.cancel();
            }
    }

    public static AnimationController getInstance()
    {
        if(controller == null)
            {
                controller = new AnimationController();
            }
        return controller;
    }

    public void enableRecordingMode(boolean recording)
    {
        // Switching recording mode cancels any running thread first, whichever way the flag is
        // set.
        cancel();
        this.mRecording = recording;
    }

    /**
     * Null only before the first start; cancel leaves the old thread in place, so its filter is
     * still returned afterwards.
     */
    public GPUImageFilter getFilter()
    {
        if(mAnimationThread != null)
            {
                return mAnimationThread.getFilter();
            }
        return null;
    }

    public void startAnimation(Bitmap bitmap, Bitmap tampered_bitmap, VideoGPUImageView mGPUImageView, OpenCVMotionFilter mOpenCVFilter, GPUVideoLayerGroupFilter mGPUVideoLayerGroupFilter)
    {
        cancel();
        mAnimationThread = (new BrinotoAnimationThread());
        mAnimationThread.startAnimation(bitmap, tampered_bitmap, mGPUImageView, mOpenCVFilter, frameLength, mGPUVideoLayerGroupFilter);
    }
    
    public void startSaveGif(Bitmap bitmap, Mat original, VideoGPUImageView mGPUImageView, OpenCVMotionFilter mOpenCVFilter, int fps, long duration, Interfaces.iFileSavedListener listener, GPUVideoLayerGroupFilter mGPUVideoLayerGroupFilter)
    {
        cancel();
        mAnimationThread = (new BrinotoAnimationThread());
        mAnimationThread.startSaveGif(bitmap, original, mGPUImageView, mOpenCVFilter, fps, duration,listener,
                                      frameLength, mGPUVideoLayerGroupFilter);
    }

    public void stopAnimation()
    {
        // While recording mode is on, stop requests are ignored and the thread keeps running.
        if(isRecording())
            {
                return;
            }
        // Cancels only when the flag says an animation is running; since startAnimation never sets
        // it, setAnimating(true) must have been called for stopAnimation to have any effect.
        if (mAnimating)
            {
                mAnimating = false;
                cancel();
            }
    }

    public void updateBitmap(Bitmap bitmap)
    {
        // Forwarded to the current thread even if it has already been cancelled; does nothing
        // before the first start.
        if(mAnimationThread != null)
            {
                mAnimationThread.updateBitmap(bitmap);
            }
    }

    public boolean isAnimating()
    {
        return mAnimating;
    }

    public boolean isRecording()
    {
        return mRecording;
    }

    public void setAnimating(boolean animating) {
        this.mAnimating = animating;
    }

    public void setFrameCount(int frameLength)
    {
        this.frameLength = frameLength;
    }
}
