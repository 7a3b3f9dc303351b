/*
 * Animates a still image by warping it through a cycle of triangulated keyframes, and exports the
 * same animation as a GIF or as an encoded video. For each step, two keyframe cursors become
 * per-triangle affine transforms and mask bitmaps. These go to a GPU motion filter together with
 * blend weights from a triangle-wave alpha, and processFrame then moves the cursors according to
 * the ripple type. Live preview is driven by the inherited countdown timer through onTick, while a
 * handler thread raises the filter's progress value every 30 ms, once per rendered frame. Saving
 * runs on its own thread, which steps the shared mFrame counter until the duration is covered and
 * reports progress to a listener.
 */
package com.brinoto.managers;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.brinoto.application.BrinoToApplication;
import com.brinoto.constants.Constants;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.opengl.GPUMotionFilter;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.GpuUtility;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.VideoGPUImageRenderer;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.videos.AnimatedGIFWriter;
import com.brinoto.videos.MoviePlayer;
import com.brinoto.videos.BrinoToCountDownTimerThread;
import com.brinoto.videos.SpeedControlCallback;

import pool.BitmapPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class BrinotoAnimationThread extends BrinoToCountDownTimerThread implements VideoGPUImageRenderer.RenderingListener, SurfaceTexture.OnFrameAvailableListener {

    /**
     * Filter group the view renders; the save paths replace it with a private copy, and
     * getDistortedBitmap swaps in a new instance for every GIF frame.
     */
    private GPUVideoLayerGroupFilter mFilter;
    /**
     * Vertices of the undistorted triangulation of frame 0, three per triangle; every affine
     * transform maps onto these.
     */
    private Point[] originalPoints;
    private Handler handler;
    private boolean mAnimating;
    private int mWidth;
    private int mHeight;
    private Mat mMask;
    private OpenCVMotionFilter mMotionFilter;
    private VideoGPUImageView mVideoGPUImageView;
    private long startTime;
    private int duration = 10000;
    private GPUMotionFilter gpuMotionFilter;
    private Transform mTransform1;
    private Transform mTransform2;
    private Interfaces.iFileSavedListener iFileSavedListener;
    private boolean mRecording;
    /**
     * Two keyframe cursors blended together each step; initFrameValues places them half a cycle
     * apart and processFrame moves them.
     */
    private int frameActual1 = 0;
    private int frameActual2 = 0;
    /**
     * Number of keyframes in one motion cycle, passed in by the start methods and forwarded to the
     * motion filter.
     */
    private int frameLength = 0;
    /**
     * 0 loops forward, 1 runs forward to the middle and back, 2 loops backward; see processFrame.
     */
    private int mRippleType;
    private int repeatCount = 0;

    private Bitmap mOriginalBitmap;
    private Bitmap mOriginalMaskBitmap;
    private Bitmap mOutputBitmap;
    private static final float FRAMES_PER_SECOND = 30.0F;
    /**
     * Frame counter of the current save, read for timestamps and progress; every BrinoToRunnable
     * constructor resets it to zero.
     */
    private int mFrame;
    /**
     * Export length in milliseconds; it also selects which divisor table startAnimation uses (8000
     * versus any other value).
     */
    private long mDuration = 4000L;
    private Bitmap maskBitmap;
    private MoviePlayer.PlayTask mPlayTask;
    /**
     * Step size for GIF export: how many keyframes and frames each written frame advances, and the
     * multiplier in its delay.
     */
    private int mGIFQuality = 4;
    long lastTickTime;
    /**
     * Added to frameCount on each progress update; saveGIF sets it to the GIF step so progress
     * keeps pace with the skipped frames.
     */
    private float increment = 1;
    boolean isIncreasing = true;
    /**
     * Guards the handler loop so only one runs at a time; it differs from the isAnimating()
     * method, which also checks the global controller.
     */
    private boolean isAnimating = false;
    private Thread saveThread;
    private int cycle;
    private float progress;
    private float frameCount;
    /**
     * Updates needed for progress to go from 0 to 1; chosen from speed and duration in
     * startAnimation.
     */
    private float divisor = 30;
    private long start;
    float diff;
    /**
     * Set by onRendering and consumed by the handler loop, so progress advances at most once per
     * rendered frame.
     */
    private boolean render = true;

    public BrinotoAnimationThread(){
        super();
    }

    private Point[] distortedPoints;
    private MatOfPoint2f matOfPoint2f;
    private int length;
    /**
     * Per-frame state during video export: 0 queued by saveVideo, 1 render requested by
     * processDistortion, 2 timestamp handed out by computePresentationTimeNsec.
     */
    private ConcurrentHashMap<Integer, Integer> hashMap;

    /**
     * Pairs one keyframe's pooled mask bitmap with its packed affine rows; the bitmap returns to
     * BitmapPool once the next pair replaces it.
     */
    public static class Transform {
        Bitmap bitmap;
        float[] values;

        Transform(Bitmap bitmap, float[] floats) {
            this.bitmap = bitmap;
            this.values = floats;
        }
    }

    /**
     * Packed transform rows cached by keyframe; initAnimation clears it because the keys only mean
     * something for one motion filter.
     */
    private ConcurrentHashMap<Integer, float[]> map = new ConcurrentHashMap<>();

    @Override
    public void onInit() {
        // With metadata, a reduced-resolution ripple instance supplies the bitmap, mask and motion
        // filter, and the view update and initAnimation run on the main thread. Otherwise the
        // original bitmap and mask are used directly. In both branches the timer starts only after
        // initAnimation.
        if (mMotionFilter.getMetadata() != null) {
            final RipplePointsManager.RippleInstance rippleInstance = RipplePointsManager.getInstance().getRippleInstanceFor(mOriginalBitmap, mOriginalMaskBitmap, mMotionFilter.getMetadata(), Constants.LOWER_PERMISSIBLE_RESOLUTION_RIPPLE, 1);
            mOutputBitmap = rippleInstance.getBitmap();

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mVideoGPUImageView.setRatio((float) mOutputBitmap.getWidth() / (float) mOutputBitmap.getHeight());
                    mVideoGPUImageView.resetImage(mOutputBitmap);
                    mVideoGPUImageView.requestRender();
                    initAnimation( mOutputBitmap.getWidth(),mOutputBitmap.getHeight(), rippleInstance.getMaskMat(), rippleInstance.getOpenCVMotionFilter());
                    mAnimating = true;
                    AnimationController.getInstance().setAnimating(true);
                    startTimer();
                    log("***** Animation Init Finished " + getThreadId() + " *****");
                }
            });
        } else {
            mOutputBitmap = mOriginalBitmap;
            initAnimation(mOutputBitmap.getWidth(), mOutputBitmap.getHeight(), RipplePointsManager.getInstance().getMaskMatFor(mOriginalMaskBitmap), mMotionFilter);
            mAnimating = true;
            AnimationController.getInstance().setAnimating(true);
            startTimer();
        }
    }

    @Override
    public void cancel(){
        // Clearing this first makes isAnimating() false, so onTick stops warping, onFinish stops
        // repeating and, unless recording, the handler loop ends.
        mAnimating = false;
        super.cancel();
    }

    /**
     * Hands out a timestamp once per frame whose render was requested: state 1 becomes 2, and any
     * other state gives -1. At 30 fps, frame 45 gives 45 * 1000 / 30 = 1500 ms, returned as
     * 1,500,000,000 ns. Needs hashMap, which only the save methods create.
     */
    public long computePresentationTimeNsec() {
        if (hashMap.containsKey(mFrame) && hashMap.get(mFrame) == 1){
            hashMap.put(mFrame, 2);
            return ((long) (mFrame * 1000 / FRAMES_PER_SECOND) * 1000000L);
        } else
            return -1;
    }

    private class BrinoToRunnable implements Runnable {

        private boolean mGenerateGif;
        /**
         * Last frame handled by saveVideo; starting at -1 lets frame 0 pass the change check.
         */
        int frame = -1;

        BrinoToRunnable(boolean genrateGif) {
            mGenerateGif = genrateGif;
            mFrame = 0;
        }

        /**
         * mDuration set here is the length that isFinished checks.
         */
        BrinoToRunnable(long duration) {
            mDuration = duration;
            mGenerateGif = false;
            mFrame = 0;
        }

        /**
         * Writes frames from the current cursors until the duration is covered, then returns the
         * temporary GIF's path.
         */
        private String saveGIF() {
            log("********* Starting Save Gif *********");

            final AnimatedGIFWriter writer = new AnimatedGIFWriter(true);
            File gifFile = com.brinoto.util.Utils.getTempGifFile();

            // A stored step of 2 becomes 1 and anything else becomes 2.
            if (mGIFQuality == 2) {
                mGIFQuality = 1;
            } else {
                mGIFQuality = 2;
            }

            increment = mGIFQuality;

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(gifFile.getAbsolutePath());
                writer.prepareForWrite(fos, -1, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Polls until the overlay decoder is ready or the thread is interrupted.
            if (mPlayTask != null){
                while (!mPlayTask.isDecoderReady() && !Thread.currentThread().isInterrupted()){
                    log("mPlayTask isDecoderReady false");
                }
            }

            // With a 4000 ms duration and step 2, frames 0, 2, ..., 120 are written; frame 122
            // maps to about 4067 ms and ends the loop.
            while (!isFinished(mFrame) && !Thread.currentThread().isInterrupted()) {

                log("Encoding frame: " + mFrame + " " + frameActual1 + " " + frameActual2);

                if (mPlayTask != null) {
                    mPlayTask.incrementFrameCount();
                }

                Bitmap bitmap = null;

                // A frame that throws is skipped after its stack trace is printed, and the loop
                // still advances.
                try {
                    bitmap = getDistortedBitmap();
                    writer.writeFrame(fos, bitmap, (int) (mGIFQuality * (FRAMES_PER_SECOND)));
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Share of the duration covered: frame 60 with 4000 ms gives 60 * 1000 / 30 = 2000
                // ms, and 2000 * 100 / 4000 = 50.
                int percentage = (int) (((mFrame * 1000 / FRAMES_PER_SECOND) * 100) / mDuration);
                iFileSavedListener.onProgressUpdate(percentage);
                mFrame = mFrame + mGIFQuality;
            }

            if (mPlayTask != null) {
                mPlayTask.requestStop();
            }

            try {
                writer.finishWrite(fos);
            } catch (Exception e) {
                e.printStackTrace();
            }

            log("********* Ending Save Gif *********");
            return gifFile.getAbsolutePath();
        }

        /**
         * Draws nothing itself: for each new mFrame it prepares the warp, which marks the frame
         * for rendering, and sets the render flag. mFrame moves only through incrementFrameCount,
         * so until it changes the loop just polls.
         */
        private void saveVideo() {
            log("********* Starting Save Video *********");

            if (mPlayTask != null){
                while (!mPlayTask.isDecoderReady() && !Thread.currentThread().isInterrupted()){
                }
            }

            mFilter.setPrepared(true);

            while (!isFinished(mFrame) && !Thread.currentThread().isInterrupted()) {

                // Only acts when mFrame has moved since the last pass, so each frame is processed
                // once however often the loop spins.
                if (frame != mFrame) {

                    if (mPlayTask != null){
                        mPlayTask.incrementFrameCount();
                    }

                    log("Encoding frame: " + mFrame + ", " + frameCount);

                    frame = mFrame;

                    // Marks the frame as queued; processDistortion raises it to 1 when it requests
                    // a render.
                    hashMap.put(mFrame, 0);

                    try {
                        processDistortion();
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    onRendering(0);


                    int percentage = (int) (((frame * 1000 / FRAMES_PER_SECOND) * 100) / mDuration);
                    iFileSavedListener.onProgressUpdate(percentage);
                }
            }
            if (mPlayTask != null && !Thread.currentThread().isInterrupted()) {
                mPlayTask.requestStop();
            }

            log("********* Ending Save Video *********");
        }

        /**
         * True once the frame's time at 30 fps passes mDuration; a frame landing exactly on the
         * duration is still processed.
         */
        public boolean isFinished(int frame) {
            return ((frame * 1000 / FRAMES_PER_SECOND)) > mDuration;
        }

        @Override
        public void run() {
            String filePath = null;
            if (mGenerateGif) {
                filePath = saveGIF();
            } else {
                saveVideo();
            }
            // An interrupted run returns without clearing mRecording or calling the listener; a
            // video save reports a null path, since only saveGIF produces one.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            mRecording = false;
            if (iFileSavedListener != null) {
                iFileSavedListener.onFileSaved(filePath);
            }
        }
    }

    /**
     * Copies a keyframe's processed mask into a pooled bitmap of the animation size, expanding
     * single-channel masks to BGRA first. Returns null if the copy throws, and getFrameMoments
     * then returns null.
     */
    private Bitmap createMaskBitmap(int keyFrame) {
        final Mat mask = new Mat();
        mMotionFilter.getProcessedMaskMat(mask, keyFrame);
        Bitmap bitmap = BitmapPool.obtain(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        try {
            if (mask.channels() == 1) {
                Mat dst = new Mat();
                dst.create(mask.rows(), mask.cols(), CvType.CV_8UC4);
                Imgproc.cvtColor(mask, dst, Imgproc.COLOR_GRAY2BGRA);
                Utils.matToBitmap(dst, bitmap);
                dst.release();
            } else {
                Utils.matToBitmap(mask, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        mask.release();

        return bitmap;
    }

    @Override
    public void onTick() {
        if (isAnimating()) {
            try {
                processDistortion();
                gpuMotionFilter.setIsAnimating(isAnimating());
                lastTickTime = System.currentTimeMillis();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinish() {
        // When the countdown ends with animation still on, the inherited repeat is called and the
        // cycle counted.
        if (isAnimating()) {
            repeatCount++;
            log("***** Repeating Animation " + repeatCount + ", " + getThreadId() + " *****");
            repeat();
        }
    }

    @Override
    public void onRendering(long timeStamp) {
        if (isAnimating) {
            diff = ((float) (System.currentTimeMillis() - startTime) / 1000);
            render = true;
        }
    }

    /**
     * Renders one GIF frame off-screen. The two keyframe warps and their blend weights go into the
     * motion filter, and a fresh filter group that copies mode, speed and tilt and takes the
     * current progress is applied to the original bitmap through GpuUtility.
     */
    private Bitmap getDistortedBitmap(){
        Transform transform1 = getFrameMoments(frameActual1);
        Transform transform2 = getFrameMoments(frameActual2);
        float value1 = getAlpha(frameActual1);
        float value2 = getAlpha(frameActual2);
        gpuMotionFilter.setWrapMat(transform1.values, transform2.values, value1, value2);
        gpuMotionFilter.setBitmap(transform1.bitmap);
        gpuMotionFilter.setLastBitmap(transform2.bitmap);

        GPUVideoLayerGroupFilter previous = mFilter;
        mFilter = new GPUVideoLayerGroupFilter(previous.getAnimationMode());
        mFilter.setSpeed(previous.getSpeed());
        mFilter.setProgress(progress);
        mFilter.setBitmapWidth(mOriginalBitmap.getWidth());
        mFilter.setBitmapHeight(mOriginalBitmap.getHeight());
        mFilter.setTilt(previous.getTilt());

        gpuMotionFilter.setIsAnimating(true);

        mFilter.setMotionFilter(gpuMotionFilter);
        Bitmap resultBitmap = GpuUtility.getInstance().getBitmapWithFilterApplied(mFilter, mOriginalBitmap);

        // Recycle the old ones.
        if (mTransform1 != null) {
            // mTransform2 is always set together with mTransform1, so checking one covers both.
            BitmapPool.recycle(mTransform1.bitmap);
            BitmapPool.recycle(mTransform2.bitmap);
        }

        // Set the last transforms.
        mTransform1 = transform1;
        mTransform2 = transform2;

        // Advances the cursors by the GIF step, matching the step saveGIF adds to mFrame.
        processFrame(mGIFQuality);

        onRendering(0);

        return resultBitmap;
    }

    /**
     * Prepares the warp for the current cursors and, while animating or recording, asks the view
     * to render it. If either keyframe's mask could not be made, the filter keeps its previous
     * input, but the cursors still advance by one.
     */
    private void processDistortion() {
        Transform transform1 = getFrameMoments(frameActual1);
        Transform transform2 = getFrameMoments(frameActual2);
        if (transform1 != null && transform2 != null) {
            float value1 = getAlpha(frameActual1);
            float value2 = getAlpha(frameActual2);
            gpuMotionFilter.setWrapMat(transform1.values, transform2.values, value1, value2);
            gpuMotionFilter.setBitmap(transform1.bitmap);
            gpuMotionFilter.setLastBitmap(transform2.bitmap);
            if ((isAnimating() || AnimationController.getInstance().isRecording()) && mVideoGPUImageView != null) {
                if (hashMap != null){
                    // Marks this frame render-requested so computePresentationTimeNsec returns its
                    // timestamp once.
                    hashMap.put(mFrame, 1);
                }
                mVideoGPUImageView.requestRender();
            }
            // Recycle the old ones.
            if (mTransform1 != null) {
                BitmapPool.recycle(mTransform1.bitmap);
                BitmapPool.recycle(mTransform2.bitmap);
            }

            // Set the last transforms.
            mTransform1 = transform1;
            mTransform2 = transform2;
        }
        processFrame(1);
    }

    /**
     * Triangle-wave weight that rises from 0 to 1 over the first half of the cycle and falls back
     * over the second. With frameLength 60, frame 15 gives 15 / 30 = 0.5 and frame 30 gives 1;
     * frame 45 is mirrored to 15 and gives 0.5 again.
     */
    public float getAlpha(int frame) {
        int maxFrames = frameLength / 2;
        if (frame >= maxFrames) {
            frame = frameLength - frame;
        }
        return ((float) frame / maxFrames);
    }

    /**
     * Moves both cursors by the given step according to mRippleType; any other type leaves them
     * unchanged.
     */
    private void processFrame(int frameMultiplier) {
        switch (mRippleType) {
            case 0:
                // Forward loop: a cursor past frameLength restarts at 1. With frameLength 60,
                // frameActual2 starts at 30 and wraps to 1 on the step that would take it to 61.
                frameActual1 += frameMultiplier;
                frameActual2 += frameMultiplier;
                if (frameActual1 > frameLength) {
                    frameActual1 = 1;
                }
                if (frameActual2 > frameLength) {
                    frameActual2 = 1;
                }
                break;
            case 1:
                // Moves forward to the middle, then back to the start.
                if (isIncreasing) {
                    frameActual1 += frameMultiplier;
                    frameActual2 += frameMultiplier;
                    // At the middle both cursors are pinned to the middle and the end, so they
                    // stay half a cycle apart when the direction flips; at zero they are pinned to
                    // 0 and the middle.
                    if (frameActual1 >= frameLength / 2) {
                        isIncreasing = false;
                        frameActual1 = frameLength / 2;
                        frameActual2 = frameLength;
                    }
                } else {
                    frameActual1 -= frameMultiplier;
                    frameActual2 -= frameMultiplier;
                    if (frameActual1 <= 0) {
                        isIncreasing = true;
                        frameActual1 = 0;
                        frameActual2 = frameLength / 2;
                    }
                }
                break;
            case 2:
                // Backward loop: a cursor at or below zero restarts at frameLength.
                frameActual1 -= frameMultiplier;
                frameActual2 -= frameMultiplier;
                if (frameActual1 <= 0) {
                    frameActual1 = frameLength;
                }
                if (frameActual2 <= 0) {
                    frameActual2 = frameLength;
                }
                break;
        }
    }

    public GPUVideoLayerGroupFilter getFilter() {
        return mFilter;
    }

    public VideoGPUImageView getVideoGPUImageView() {
        return mVideoGPUImageView;
    }

    /**
     * Triangulates the keyframe, makes its mask bitmap, and for each triangle computes the affine
     * map from the distorted triangle back to the original one. Each 2x3 result is packed as two
     * rows of four floats with 255 in the fourth slot. The rows are cached by keyframe, but a new
     * mask bitmap is made on every call.
     */
    private Transform getFrameMoments(int keyFrame) {

        mMotionFilter.applyDelaunayForFrame(keyFrame);

        Bitmap lastFrameBitmap = createMaskBitmap(keyFrame);

        if (lastFrameBitmap == null) {
            return null;
        }

        // Clears the reused point matrix before the motion filter writes this keyframe's vertices
        // into it.
        matOfPoint2f.setTo(new Scalar(0));
        mMotionFilter.getDynamicTriangles(matOfPoint2f);

        distortedPoints = matOfPoint2f.toArray();

        matOfPoint2f.release();

        float[] values = map.get(keyFrame);
        if (values == null) {
            values = new float[length * 4];

            // Steps one triangle, three points, at a time; a trailing partial triangle is skipped.
            for (int i = 0; i < distortedPoints.length - 2; i += 3) {
                Point[] originalTriangle = new Point[3];
                originalTriangle[0] = originalPoints[i];
                originalTriangle[1] = originalPoints[i + 1];
                originalTriangle[2] = originalPoints[i + 2];

                MatOfPoint2f originalMatOfPoint = new MatOfPoint2f(originalTriangle);

                Point[] dynamicTriangle = new Point[3];
                dynamicTriangle[0] = distortedPoints[i];
                dynamicTriangle[1] = distortedPoints[i + 1];
                dynamicTriangle[2] = distortedPoints[i + 2];

                MatOfPoint2f dynamicMatOfPoint = new MatOfPoint2f(dynamicTriangle);

                Mat transform = Imgproc.getAffineTransform(dynamicMatOfPoint, originalMatOfPoint);

                for (int j = 0; j < transform.rows(); j++) {
                    for (int k = 0; k < transform.cols(); k++) {
                        double[] value = transform.get(j, k);
                        if (value != null && value.length > 0) {
                            // Triangle t = i / 3 owns rows 2t and 2t + 1, so index = j + 2t. For
                            // the second triangle (i = 3), row 1 is index 3 and fills floats 12 to
                            // 14, with 255 at float 15.
                            int index = j + (i * 2 / 3);
                            values[(index * 4) + k] = (float) value[0];
                        }
                    }

                    int index = 3 + (j + (i * 2 / 3)) * 4;
                    values[index] = 255;
                }

                originalMatOfPoint.release();
                dynamicMatOfPoint.release();
                transform.release();
            }
            map.put(keyFrame, values);
        }
        return new Transform(lastFrameBitmap, values);
    }

    /**
     * Advances the export frame counter; saveVideo waits for this to move on to the next frame.
     */
    public void incrementFrameCount() {
        mFrame++;
    }

    private void initAnimation(int width, int height, Mat mask, OpenCVMotionFilter motionFilter) {
        initAnimation(width, height, mask, motionFilter, false);
    }

    /**
     * Resets state for a new motion filter and mask, then starts the progress loop. Frame 0's
     * triangulation fixes originalPoints, which every later transform maps to.
     */
    private void initAnimation(int width, int height, Mat mask, OpenCVMotionFilter
            motionFilter, boolean isSaving) {
        mHeight = height;
        mWidth = width;
        mMask = mask;
        mMotionFilter = motionFilter;
        
        map.clear();
        mRippleType = mMotionFilter.getRippleType();
        mMotionFilter.setFrameLength(frameLength);
        mMotionFilter.applyDelaunayForFrame(0);

        matOfPoint2f = new MatOfPoint2f();
        mMotionFilter.getOriginalTriangles(matOfPoint2f);

        originalPoints = matOfPoint2f.toArray();

        matOfPoint2f.release();
        gpuMotionFilter.setHeightWidth(mWidth, mHeight);
        if(maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = BitmapPool.obtain(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Mat dst = new Mat();
        // Sets every nonzero mask pixel to 255 before conversion to a BGRA bitmap for the GPU
        // filter; this changes the passed Mat in place.
        mMask.setTo(new Scalar(255), mMask);
        dst.create(mask.rows(), mask.cols(), CvType.CV_8UC4);
        Imgproc.cvtColor(mMask, dst, Imgproc.COLOR_GRAY2BGRA);
        Utils.matToBitmap(dst, maskBitmap);
        dst.release();
        gpuMotionFilter.setFifthBitmap(maskBitmap);

        // Two rows per triangle: 30 original points are 10 triangles, so 20 rows are requested.
        length = gpuMotionFilter.getCount(originalPoints.length / 3 * 2);

        initFrameValues();

        startAnimation();

    }

    /**
     * Places the cursors half a cycle apart. With frameLength 60, types 0 and 1 start at 0 and 30,
     * and type 2, which runs backward, starts at 60 and 30.
     */
    private void initFrameValues(){
        switch (mRippleType){
            case 0:
                frameActual1 = 0;
                frameActual2 = frameLength / 2;
                break;
            case 1:
                frameActual1 = 0;
                frameActual2 = frameLength / 2;
                break;
            case 2:
                frameActual1 = frameLength;
                frameActual2 = frameActual1 / 2;
                break;
        }
    }

    /**
     * Advances progress by increment / divisor and wraps it. With divisor 60 and increment 1,
     * progress passes 1 when frameCount reaches 61; the next call resets both to 0, counts a cycle
     * and adds one increment, so the new cycle starts at 1/60.
     */
    private void updateValues(){
        if (progress > 1){
            cycle++;
            log("Updating " + (float) (System.currentTimeMillis() - start) / 1000 + ", cycle " + cycle);
            start = System.currentTimeMillis();
            progress = 0;
            frameCount = 0;
        }
        frameCount += increment;
        progress = frameCount / divisor;
        // Restarting startTime here makes diff in onRendering measure time since the last update.
        startTime = System.currentTimeMillis();
        diff = 0;
    }

    /**
     * Stores the preview inputs and starts the timer thread, whose onInit uses them. The GPU
     * motion filter comes from the given filter group, so the preview and this thread share it.
     */
    public void startAnimation(Bitmap originalBitmap, Bitmap originalMaskBitmap, VideoGPUImageView
            videoGPUImageView, OpenCVMotionFilter motionFilter, int frameLength, GPUVideoLayerGroupFilter filter) {
        mVideoGPUImageView = videoGPUImageView;

        mOriginalBitmap = originalBitmap;
        mOriginalMaskBitmap = originalMaskBitmap;
        mMotionFilter = motionFilter;
        mRippleType = mMotionFilter.getRippleType();
        this.frameLength = frameLength;
        isIncreasing = true;

        mFilter = filter;
        gpuMotionFilter = mFilter.getMotionFilter();
        startThread();
    }

    /**
     * Sets up a GIF export on its own filter group and a GIF-mode motion filter, copying mode,
     * speed and tilt from the given filter without changing it. The save thread starts only after
     * initAnimation.
     */
    public void startSaveGif(Bitmap bitmap, Mat mask, VideoGPUImageView videoGPUImageView,
                     OpenCVMotionFilter motionFilter, int quality, long duration, Interfaces.iFileSavedListener
                     listener, int framLength, GPUVideoLayerGroupFilter
                     filter){

        mOriginalBitmap = bitmap;
        mVideoGPUImageView = videoGPUImageView;
        iFileSavedListener = listener;
        this.frameLength = framLength;

        mRecording = true;
        mFilter = new GPUVideoLayerGroupFilter(filter.getAnimationMode());
        mFilter.setSpeed(filter.getSpeed());
        mFilter.setBitmapWidth(mOriginalBitmap.getWidth());
        mFilter.setBitmapHeight(mOriginalBitmap.getHeight());
        mFilter.setTilt(filter.getTilt());
        gpuMotionFilter = new GPUMotionFilter();
        mFilter.setMotionFilter(gpuMotionFilter);
        gpuMotionFilter.enableGifMode(true);
        mGIFQuality = quality;

        hashMap = new ConcurrentHashMap<>();
        hashMap.clear();

        isIncreasing = true;

        // The save thread starts once initAnimation has set up the frames it encodes; the
        // duration is set first, as the animation's pace depends on it.
        mDuration = duration;
        initAnimation(bitmap.getWidth(), bitmap.getHeight(), mask, motionFilter, true);

        saveGif(duration);
    }

    /**
     * Sets up a video export on a private filter group. Without overlays the save thread starts at
     * once; with overlays, each copied layer starts its own movie playback when its surface is
     * generated and then starts the save thread.
     */
    public void startSaveVideo(Bitmap bitmap, Mat mask, VideoGPUImageView videoGPUImageView, OpenCVMotionFilter
            motionFilter, long duration, Interfaces.iFileSavedListener listener, int framLength, GPUVideoLayerGroupFilter overRideFilter) {
        mOriginalBitmap = bitmap;
        mVideoGPUImageView = videoGPUImageView;
        iFileSavedListener = listener;
        frameLength = framLength;
        isIncreasing = true;
        mRecording = true;
        mFilter = new GPUVideoLayerGroupFilter();
        mFilter.setAnimationMode(overRideFilter.getAnimationMode());

        mFilter.setSpeed(overRideFilter.getSpeed());
        mFilter.setBitmapWidth(mOriginalBitmap.getWidth());
        mFilter.setBitmapHeight(mOriginalBitmap.getHeight());
        mFilter.setTilt(overRideFilter.getTilt());
        gpuMotionFilter = new GPUMotionFilter();
        mFilter.setMotionFilter(gpuMotionFilter);

        hashMap = new ConcurrentHashMap<>();
        hashMap.clear();

        if (overRideFilter.isOverlayAdded()){
            for (GPUImageOverlayFilter.VideoLayer videoLayer : overRideFilter.getOverlayLayer()){
                GPUImageOverlayFilter.VideoLayer previousLayer = videoLayer;
                // Each overlay is rebuilt from its video path and keeps the source layer's
                // selected indices.
                final GPUImageOverlayFilter.VideoLayer layer = mFilter.createAndVerifyLayer(BrinoToApplication.getInstance(), previousLayer.mVideoPath);
                layer.mSelectedIndex = previousLayer.mSelectedIndex;
                layer.mSelectedGroupIndex = previousLayer.mSelectedGroupIndex;
                mFilter.addOverlayLayer(layer, new GPUImageOverlayFilter.LayerGeneratedListener() {
                    @Override
                    public void onLayerGenerated(GPUImageOverlayFilter.VideoLayer layer01) {
                        // Frames arriving on this layer's texture reach onFrameAvailable, which
                        // turns on video blending.
                        layer.mSurfaceTexture.setOnFrameAvailableListener(BrinotoAnimationThread.this);
                        Surface surface = null;
                        try {
                            surface = new Surface(layer.mSurfaceTexture);

                            MoviePlayer player = null;
                            try {
                                player = new MoviePlayer(new File(layer01.mVideoPath), layer01.mVideoPath, surface, new SpeedControlCallback());
                            } catch (IOException ioe) {
                                // Without a player this layer gets no playback and starts no save
                                // thread.
                                Log.e(" RIPPLE", "Unable to play movie", ioe);
                                surface.release();
                                return;
                            }

                            MoviePlayer finalPlayer = player;
                            mPlayTask = new MoviePlayer.PlayTask(finalPlayer, new MoviePlayer.PlayerFeedback() {
                                @Override
                                public void playbackStopped() {
                                }
                            });

                            // Video Properties
                            layer.textureView = layer01.textureView;
                            layer.blendMode = layer01.blendMode;
                            layer.mStrength = layer01.mStrength;
                            mFilter.updateLayer();

                            mPlayTask.execute();

                            // Any save thread started for an earlier layer is interrupted and
                            // replaced.
                            saveVideo(duration);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // From here on the view renders the export filter.
        mVideoGPUImageView.setFilter(getFilter());

        // The duration is set first, as the animation's pace depends on it.
        mDuration = duration;
        initAnimation(bitmap.getWidth(), bitmap.getHeight(), mask, motionFilter);

        if (!overRideFilter.isOverlayAdded()) {
            saveVideo(duration);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (mFilter.isOverlayAdded()) {
            mVideoGPUImageView.enableVideoBlend(true);
        }
    }

    /**
     * Interrupts and waits for any running save first, so only one BrinoToRunnable moves mFrame
     * and the cursors at a time.
     */
    private void saveGif(long duration) {
        if (saveThread != null && saveThread.isAlive()) {
            try {
                saveThread.interrupt();
                saveThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDuration = duration;
        saveThread = new Thread(new BrinoToRunnable(true));
        saveThread.start();
    }

    /**
     * Same replacement as saveGif; here the runnable's constructor sets mDuration.
     */
    private void saveVideo(long duration) {
        if (saveThread != null && saveThread.isAlive()){
            try {
                saveThread.interrupt();
                saveThread.join();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        saveThread = new Thread(new BrinoToRunnable(duration));
        saveThread.start();
    }

    /**
     * Rescales a new image to the current output size, so mOutputBitmap must already exist from
     * onInit.
     */
    public void updateBitmap(Bitmap bitmap) {
        mOutputBitmap = Bitmap.createScaledBitmap(bitmap, mOutputBitmap.getWidth(), mOutputBitmap.getHeight(), true);
        mVideoGPUImageView.setImage(mOutputBitmap);
    }

    private boolean isAnimating(){
        // True only while the global controller animates and this thread has not been cancelled.
        return (AnimationController.getInstance().isAnimating() && mAnimating);
    }

    private boolean isRecording(){
        return (AnimationController.getInstance().isRecording());
    }

    /**
     * Starts the progress loop on a new HandlerThread and picks divisor from speed and mDuration;
     * a call while the loop runs does nothing.
     */
    private void startAnimation(){
        if (isAnimating){
            return;
        }
        isAnimating = true;
        getFilter().setAnimationValues();
        HandlerThread handlerThread = new HandlerThread("animation");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // While recording, the save paths call onRendering themselves, so the view's listener is
        // removed.
        if (!mRecording){
            mVideoGPUImageView.setRenderingListener(this);
        } else {
            mVideoGPUImageView.setRenderingListener(null);
        }
        startTime = System.currentTimeMillis();
        float speed = getFilter().getSpeed();
        // An 8000 ms duration gets a divisor of about 240 / speed, so speed 4 gives 60 updates per
        // progress cycle; other durations use a shorter table. A speed outside 1 to 8 keeps the
        // previous divisor.
        if (mDuration == 8000){
            if (speed == 1) {
                divisor = 240;
            } else if (speed == 2) {
                divisor = 120;
            } else if (speed == 3) {
                divisor = 80;
            } else if (speed == 4) {
                divisor = 60;
            }
            if (speed == 5) {
                divisor = 48;
            } else if (speed == 6) {
                divisor = 40;
            } else if (speed == 7) {
                divisor = 35;
            } else if (speed == 8) {
                divisor = 30;
            }
        } else {
            if (speed == 1){
                divisor = 180;
            } else if (speed == 2 || speed == 3){
                divisor = 90;
            }  else if (speed == 4 || speed == 5){
                divisor = 60;
            } else if (speed == 6){
                divisor = 45;
            }
            if (speed == 7){
                divisor = 36;
            } else if (speed == 8) {
                divisor = 30;
            }
        }
        start = System.currentTimeMillis();
        repeatAnimation();
    }

    /**
     * Re-posts itself every 30 ms and applies one progress update per rendered frame. It stops
     * once the loop flag is cleared or, outside recording, once isAnimating() is false; then it
     * resets progress and the filter and quits its looper.
     */
    private void repeatAnimation(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAnimating || (!mRecording && !isAnimating())){
                    mVideoGPUImageView.setRenderingListener(null);
                    diff = 0;
                    isAnimating = false;
                    progress = 0;
                    frameCount = 0;
                    mFilter.resetAnimation();
                    mVideoGPUImageView.requestRender();
                    // Quitting ends this HandlerThread; the next startAnimation creates a new one.
                    Looper.myLooper().quit();
                    return;
                }
                if (render) {
                    updateValues();
                    mFilter.setProgress(progress);
                    render = false;
                }
                repeatAnimation();
            }
        }, 30);
    }

    private void log(String message){
    }
}
