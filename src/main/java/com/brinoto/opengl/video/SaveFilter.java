package com.brinoto.opengl.video;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.opengl.GPUMotionFilter;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.OpenGlUtils;
import com.brinoto.opengl.util.TextureRotationUtil;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * Draws the frames of an export: the photo warped by the ripple at each frame, through a copy of
 * the editor's layer group (adjustments, animation, sky and stickers, whose frames are taken
 * from their players). The warp follows the live preview: two keyframes half a cycle apart,
 * each weighted by how far it is into its cycle, stepping one keyframe per output frame.
 */
public class SaveFilter {
    private Bitmap mBitmap;
    private Mat mMask;
    private OpenCVMotionFilter mMotionFilter;
    private long mDurationMs;
    private GPUVideoLayerGroupFilter mGroup;
    private GPUMotionFilter mGPUMotionFilter;
    private List<IPlayer> mPlayers;
    private List<GPUImageOverlayFilter.VideoLayer> mLayers;

    private int mFrameLength;
    private int mRippleType;
    private int mFrame1;
    private int mFrame2;
    private boolean mIncreasing = true;
    private Point[] mOriginalPoints;
    private int mRows;
    private final Map<Integer, float[]> mTransforms = new HashMap<>();
    private Bitmap mLastMask1;
    private Bitmap mLastMask2;
    private int mInputTexture = -1;

    /**
     * saveOption is kept by the export settings and does not change the frames. durationMs is
     * the length of one loop.
     */
    public void setValues(Bitmap bitmap, Mat mask, int width, int height, OpenCVMotionFilter motionFilter, long durationMs,
                          int saveOption, GPUVideoLayerGroupFilter layerGroupFilter, List<IPlayer> players) {
        mBitmap = bitmap;
        mMask = mask;
        mMotionFilter = motionFilter;
        mDurationMs = durationMs;
        mPlayers = players;
        mLayers = layerGroupFilter.getCombinedApngAndLottieLayers();
        mGroup = new GPUVideoLayerGroupFilter(layerGroupFilter);
        mGPUMotionFilter = new GPUMotionFilter();
        mGroup.setMotionFilter(mGPUMotionFilter);
    }

    /** GL thread: prepares the warp and the filters for frames of the given size. */
    public void init(int width, int height) {
        String frameLength = mMotionFilter.getMetadata() != null ? mMotionFilter.getMetadata().getFrameLength() : null;
        mFrameLength = frameLength != null ? Integer.parseInt(frameLength) : 60;
        mRippleType = mMotionFilter.getRippleType();
        mMotionFilter.setFrameLength(mFrameLength);
        mMotionFilter.applyDelaunayForFrame(0);
        MatOfPoint2f points = new MatOfPoint2f();
        mMotionFilter.getOriginalTriangles(points);
        mOriginalPoints = points.toArray();
        points.release();
        mFrame1 = mRippleType == 2 ? mFrameLength : 0;
        mFrame2 = mRippleType == 2 ? mFrameLength / 2 : mFrameLength / 2;

        mGPUMotionFilter.setHeightWidth(mBitmap.getWidth(), mBitmap.getHeight());
        mRows = mGPUMotionFilter.getCount(mOriginalPoints.length / 3 * 2);
        Mat mask = new Mat();
        mMask.copyTo(mask);
        mask.setTo(new Scalar(255), mask);
        mGPUMotionFilter.setFifthBitmap(toBitmap(mask));
        mask.release();
        mGPUMotionFilter.setIsAnimating(true);
        mGroup.setBitmapWidth(mBitmap.getWidth());
        mGroup.setBitmapHeight(mBitmap.getHeight());

        mInputTexture = OpenGlUtils.loadTexture(mBitmap, -1, false);
        mGroup.ifNeedInit();
        mGroup.onOutputSizeChanged(width, height);
        GLES20.glViewport(0, 0, width, height);
    }

    /** GL thread: draws output frame index of an export at fps into the bound surface. */
    public void draw(int index, int fps) {
        float[] values1 = getTransform(mFrame1);
        float[] values2 = getTransform(mFrame2);
        Bitmap mask1 = createMaskBitmap(mFrame1);
        Bitmap mask2 = createMaskBitmap(mFrame2);
        mGPUMotionFilter.setWrapMat(values1, values2, getAlpha(mFrame1), getAlpha(mFrame2));
        mGPUMotionFilter.setBitmap(mask1);
        mGPUMotionFilter.setLastBitmap(mask2);
        for (int i = 0; i < mPlayers.size() && i < mLayers.size(); i++) {
            GPUImageOverlayFilter.VideoLayer layer = mLayers.get(i);
            Bitmap frame = mPlayers.get(i).getFrameAtIndex(index * Math.max(layer.fps, 1) / fps);
            mGroup.updateApngFrame(layer.uuid, frame, false);
        }
        long time = index * 1000L / fps;
        mGroup.setProgress((float) (time % Math.max(mDurationMs, 1)) / Math.max(mDurationMs, 1));

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        mGroup.onDraw(mInputTexture, toBuffer(GPUImageRenderer.CUBE),
                toBuffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, false)));
        // The masks were uploaded by this draw, so the ones before them can go.
        recycle(mLastMask1);
        recycle(mLastMask2);
        mLastMask1 = mask1;
        mLastMask2 = mask2;
        step();
    }

    /** GL thread: frees what init and draw made. */
    public void release() {
        mGroup.destroy();
        if (mInputTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{mInputTexture}, 0);
            mInputTexture = -1;
        }
        recycle(mLastMask1);
        recycle(mLastMask2);
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Weight of a keyframe: rises to 1 at the middle of the cycle and falls back. */
    private float getAlpha(int frame) {
        int maxFrames = mFrameLength / 2;
        if (frame >= maxFrames) {
            frame = mFrameLength - frame;
        }
        return (float) frame / maxFrames;
    }

    /** Moves both keyframes one step: forward (type 0), there and back (1) or backward (2). */
    private void step() {
        switch (mRippleType) {
            case 1:
                mFrame1 += mIncreasing ? 1 : -1;
                mFrame2 += mIncreasing ? 1 : -1;
                if (mIncreasing && mFrame1 >= mFrameLength / 2) {
                    mIncreasing = false;
                    mFrame1 = mFrameLength / 2;
                    mFrame2 = mFrameLength;
                } else if (!mIncreasing && mFrame1 <= 0) {
                    mIncreasing = true;
                    mFrame1 = 0;
                    mFrame2 = mFrameLength / 2;
                }
                break;
            case 2:
                mFrame1 = mFrame1 - 1 <= 0 ? mFrameLength : mFrame1 - 1;
                mFrame2 = mFrame2 - 1 <= 0 ? mFrameLength : mFrame2 - 1;
                break;
            default:
                mFrame1 = mFrame1 + 1 > mFrameLength ? 1 : mFrame1 + 1;
                mFrame2 = mFrame2 + 1 > mFrameLength ? 1 : mFrame2 + 1;
                break;
        }
    }

    /**
     * The affine rows that map each triangle of the keyframe back onto the photo's triangle: two
     * rows of four floats per triangle, the fourth 255. Kept per keyframe.
     */
    private float[] getTransform(int keyFrame) {
        float[] values = mTransforms.get(keyFrame);
        if (values != null) {
            return values;
        }
        mMotionFilter.applyDelaunayForFrame(keyFrame);
        MatOfPoint2f points = new MatOfPoint2f();
        mMotionFilter.getDynamicTriangles(points);
        Point[] distorted = points.toArray();
        points.release();
        values = new float[mRows * 4];
        for (int i = 0; i < distorted.length - 2 && i + 2 < mOriginalPoints.length; i += 3) {
            MatOfPoint2f original = new MatOfPoint2f(mOriginalPoints[i], mOriginalPoints[i + 1], mOriginalPoints[i + 2]);
            MatOfPoint2f dynamic = new MatOfPoint2f(distorted[i], distorted[i + 1], distorted[i + 2]);
            Mat transform = Imgproc.getAffineTransform(dynamic, original);
            for (int j = 0; j < 2; j++) {
                int row = j + i * 2 / 3;
                for (int k = 0; k < 3; k++) {
                    values[row * 4 + k] = (float) transform.get(j, k)[0];
                }
                values[row * 4 + 3] = 255;
            }
            original.release();
            dynamic.release();
            transform.release();
        }
        mTransforms.put(keyFrame, values);
        return values;
    }

    /** The processed ripple mask of a keyframe as a bitmap. */
    private Bitmap createMaskBitmap(int keyFrame) {
        Mat mask = new Mat();
        mMotionFilter.getProcessedMaskMat(mask, keyFrame);
        Bitmap bitmap = toBitmap(mask);
        mask.release();
        return bitmap;
    }

    private Bitmap toBitmap(Mat mask) {
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (mask.channels() == 1) {
            Mat rgba = new Mat();
            rgba.create(mask.rows(), mask.cols(), CvType.CV_8UC4);
            Imgproc.cvtColor(mask, rgba, Imgproc.COLOR_GRAY2BGRA);
            Utils.matToBitmap(rgba, bitmap);
            rgba.release();
        } else {
            Utils.matToBitmap(mask, bitmap);
        }
        return bitmap;
    }
}
