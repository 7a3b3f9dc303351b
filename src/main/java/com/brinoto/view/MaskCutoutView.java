/*
 * Lets the user build a selection mask over a bitmap by touch and turn it into a transparent
 * cutout. Touches arrive through handleSelectionMode in view coordinates and are mapped into
 * bitmap pixels using the zoom state from ScaleUtils, the view centre and the fit factor set in
 * onSizeChanged. Manual modes draw stroke paths straight into mMaskBitmap during onDraw, while
 * magic modes pass points to an EdgePreservingGrabCutPointFilter. In both cases the work on
 * mMaskMat and mMaskBitmap then runs as tasks on mExecutor, and results come back through the
 * abstract updateFilter and main-thread posts. setBitmap has to run before any touch, undo or
 * redo, since it creates the mats, the mask bitmap, the point list and the filter.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.brinoto.R;
import com.brinoto.activities.AppBaseActivity;
import com.brinoto.activities.BaseActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.EdgePreservingGrabCutPointFilter;
import com.brinoto.managers.BrinotoThreadPool;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.view.customviews.UiControlTools;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Subclasses supply updateFilter, onFilterChange and onTouchDown. The mask state here is shared
 * between the UI thread and tasks on mExecutor, and UI updates from those tasks go through
 * mHandler.
 */
public abstract class MaskCutoutView extends View implements Interfaces.OnSlideListener, Interfaces.OnStrengthListener, UiControlTools.OnTouchModeChangeListener {
    /**
     * Point count applyCutout aims for: a shorter magic stroke is filled out by interpolate before
     * its points go to the filter.
     */
    private static final int DESIRED_SIZE = 100;
    private final AppBaseActivity mContext;
    /**
     * Captured once in the constructor; the mode, undo and redo handlers cast it to EditFragment.
     */
    private final AppBaseFragment mFragment;
    /**
     * Cut Out
     */
    protected EdgePreservingGrabCutPointFilter mCutOutFilter;
    /**
     * Bitmap form of the mask at the source bitmap size. onDraw paints manual strokes into it, and
     * the executor tasks read it into mMaskMat and write results back.
     */
    protected Bitmap mMaskBitmap;
    public VideoGPUImageView mGpuImageView;
    protected Bitmap mBitmap;
    protected Bitmap mOriginalBitmap;
    /**
     * Single-channel 8-bit mask, the same size as the bitmap. createCutout copies only pixels
     * where it is nonzero, and setBitmap fills a new one with 0.
     */
    protected Mat mMaskMat;
    /**
     * Three-channel RGB copy of the bitmap, handed to the filter and used by createCutout.
     */
    private Mat mOriginalMat;
    /**
     * Current tool; while it is null, onDraw draws nothing.
     */
    protected Modes mTouchMode;
    /**
     * Last drawing mode, kept while the zoom tool is active so getDefaultTouchMode can return it.
     */
    protected Modes mLastTouchMode = Modes.MANUAL_SELECT_MODE;
    protected Modes mSelectedId;
    /**
     * Cleared by applyFilterOnManualProcessedMask the first time a manual stroke finishes, so the
     * first-touch listener fires once.
     */
    protected boolean isFirstTouch = true;
    /**
     * Main-thread handler used to post UI work from executor tasks.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cutout Selection
     */
    private Paint mMaskSelectionPaint;
    private Paint mMaskTransparentPaint;
    /**
     * Seekbar Support
     */
    // selector
    private int mBrushRadiusProgress = 10 * 100 / 20;
    /**
     * Brush radius, 1 to 20. Its progress starts at 10 * 100 / 20 = 50, which onSlide maps back to
     * 10.
     */
    private int mBrushRadius = 10;
    /**
     * Edge strength progress starts at 50, which onStrengthSlide maps to the starting strength of
     * 10.
     */
    private int mEdgeStrengthProgress = 10 * 100 / 20;
    private int mEdgeStrength = 10;
    /**
     * Radius passed to every smoothenBorders call; it changes only through setSmoothnessRadius.
     */
    private int mSmoothnessRadius = 7;
    /**
     * Lets onSizeChanged skip updateFilter on the first layout.
     */
    private boolean mHasSizeChanged = false;
    protected LayoutInflater mInflater = null;
    protected UiControlTools uiControlTools = null;
    /**
     * Previous touch position; the manual path uses it as the quad control point.
     */
    private float mLastX, mLastY;
    /**
     * Stroke in view coordinates for the manual gesture in progress; onDraw replays it into
     * mMaskBitmap.
     */
    private Path mDrawPath;
    /**
     * Time of the previous magic-mode touch event of any action. It is used to skip a DOWN that
     * comes within 100 ms.
     */
    private long mLastTouchDownTime;
    /**
     * Zoom
     */
    private float mZoomCentreX = 0;
    private float mZoomCentreY = 0;
    /**
     * Zoom factor copied from ScaleUtils on each touch.
     */
    private float mCurrentScale = 1;
    /**
     * Bitmap pixels per view pixel at zoom 1. onSizeChanged gives both axes the same value.
     */
    private float mXScaleFactor = 1;
    private float mYScaleFactor = 1;
    private ScaleUtils mScaleUtils;
    /**
     * Set by the init task in setBitmap; setBrushRadius forwards to the filter only after it is
     * set.
     */
    private boolean mInitSuccess;
    /**
     * True when setBitmap found an existing mMaskMat, so the init task loads it as a manual brush
     * mask.
     */
    private boolean mIsMaskPreset = false;
    /**
     * Set by onDestroy and checked by the init task in setBitmap both before and after it sets up
     * the filter.
     */
    private boolean isDestroyed;
    /**
     * Scratch RGBA mat used to write the gray mask into mMaskBitmap when hasMarshMellow is false.
     */
    private Mat mMaskRGBAMat;

    /**
     * When set, undo, redo and smoothness changes skip the 5x5 blur, and undo and redo rebuild the
     * cutout bitmap.
     */
    private boolean mEnableCutOutMode = false;
    /**
     * Magnifier size in pixels. setBitmap sets both sides to a quarter of the display width.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    private Paint mCirclePaint;
    private int mViewWidth;
    private int mViewHeight;
    private int mBitmapWidth;
    private int mBitmapHeight;
    /**
     * Set when a manual MOVE lands inside the image; at gesture end, applyCutout runs only if it
     * is set.
     */
    private boolean isDrawn = false;
    /**
     * View-coordinate points gathered during the current gesture; applyCutout clears them.
     */
    private ArrayList<Point> mSelectedPoints;
    /**
     * Latest touch point, used as the centre of the magnifier.
     */
    private Point mSelectedPoint;
    /**
     * True while a finger is down; drawCicle draws only then.
     */
    private boolean isPointSelectionOn = false;
    protected Interfaces.FirstTouchListener mFirstTouchListener;
    /**
     * Read and cleared at the start of onTouchModeChanged; while it is set, the slider is not
     * shown.
     */
    private boolean touchModeReset = false;
    /**
     * Guards undo and redo. It is set before the task is submitted and cleared on the main thread
     * once the results are posted, so taps in between are ignored.
     */
    private boolean isProcessing = false;
    private ExecutorService mExecutor;

    /**
     * The context must be both an AppBaseActivity and a BaseActivity, since it is cast to each.
     * The current fragment is read here once and not refreshed.
     */
    public MaskCutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (AppBaseActivity) context;
        mInflater = LayoutInflater.from(mContext);
        mExecutor = BrinotoThreadPool.getSingleThreadExecuter();
        mFragment = ((BaseActivity) mContext).getCurrentFragment();
        setWillNotDraw(false);
        // Needs mContext for dpToPx and mBrushRadius already set, so it runs after the field
        // initializers and the context assignment.
        configureBrush();
        mScaleUtils = new ScaleUtils();
    }

    /**
     * Ends a gesture. In magic modes it maps the collected view points into bitmap pixels, drops
     * those outside the image, and submits a task that reloads mMaskMat from mMaskBitmap, gives
     * the points to the filter and smooths the result. In manual modes the strokes already painted
     * into mMaskBitmap are the input, and the task passes the whole mask to the filter as a manual
     * brush or erase mask.
     */
    private void applyCutout() {

        if(mTouchMode != Modes.MANUAL_SELECT_MODE && mTouchMode != Modes.MANUAL_ERASE_MODE) {
            ArrayList<Point> pointArray = new ArrayList<Point>();

            float cumulativeX = mScaleUtils.getAccumulatedX();
            float cumulativeY = mScaleUtils.getAccumulatedY();

            // Screen centre of the image: the zoom centre shifted by the accumulated pan.
            // ScaleUtils keeps the pan in units of half the view size, and the y term is
            // subtracted.
            float originalX = (float) (mZoomCentreX + cumulativeX * (mViewWidth / 2.0f));
            float originalY = (float) (mZoomCentreY - cumulativeY * (mViewHeight / 2.0f));

            // Top-left corner of the image on screen. Example: a 2000x1000 bitmap in a 1000x1000
            // view gives factor 2. At scale 1 with no pan the centre is (500,500) and the corner
            // is (0,250), so the image spans y 250 to 750.
            float startingPointX = originalX - mBitmapWidth / 2f * mCurrentScale / mXScaleFactor;
            float startingPointY = originalY - mBitmapHeight / 2f * mCurrentScale / mYScaleFactor;

            // Fills in points first, still in view coordinates, so a short stroke sends about
            // DESIRED_SIZE points.
            if(mSelectedPoints.size() < DESIRED_SIZE) {
                interpolate();
            }


            for(int index = 0; index < mSelectedPoints.size(); index++) {

                Point point = mSelectedPoints.get(index);


                if(point.x < startingPointX || point.y < startingPointY) {
                    continue;
                }

                if(point.x > (originalX + mBitmapWidth / 2f * mCurrentScale / mXScaleFactor) || point.y > (originalY + mBitmapHeight / 2f * mCurrentScale / mYScaleFactor)) {
                    continue;
                }

                // View to bitmap: take the offset from the corner, undo the zoom, then multiply by
                // the fit factor. With the example above, a touch at (500,500) maps to (1000,500),
                // the bitmap centre.
                float x = ((float) point.x - startingPointX) / mCurrentScale * mXScaleFactor;
                float y = ((float) point.y - startingPointY) / mCurrentScale * mYScaleFactor;

                pointArray.add(new Point(x, y));
            }

            // If every point fell outside the image, nothing is submitted.
            if(pointArray.size() == 0) {
                return;
            }
            Point[] pointsArray = new Point[pointArray.size()];

            for(int i = 0; i < pointArray.size(); i++) {
                pointsArray[i] = pointArray.get(i);
            }

            // The points are built on the calling thread before submission. mSelectedPoints is
            // cleared here, on the calling thread.
            final MatOfPoint matOfPoints = new MatOfPoint(pointsArray);
            mSelectedPoints.clear();

            switch (mTouchMode) {

                case TOUCH_MAGIC_BRUSH:
                    // On the executor, mMaskBitmap is read back into mMaskMat as gray. The brush
                    // points then go to the filter, the borders of mMaskMat are smoothed, and
                    // applyFilterOnMaskBitmap writes it back and refreshes.
                    mExecutor.submit(new Runnable() {
                        public void run() {
                            Mat mask = new Mat();
                            Utils.bitmapToMat(mMaskBitmap, mask);
                            Imgproc.cvtColor(mask, mMaskMat, Imgproc.COLOR_RGBA2GRAY);
                            mask.release();

                            mCutOutFilter.setBrushPointArray(matOfPoints);

                            mCutOutFilter.smoothenBorders(mMaskMat, mSmoothnessRadius);

                            applyFilterOnMaskBitmap();
                            // Posted to the main thread: a new edit enables undo and disables
                            // redo.
                            undoButtonEnable(true);
                            redoButtonEnable(false);
                        }
                    });
                    break;

                case TOUCH_MAGIC_ERASE:
                    // Same steps as the brush case, using the erase point array.
                    mExecutor.submit(new Runnable() {
                        public void run() {
                            Mat mask = new Mat();
                            Utils.bitmapToMat(mMaskBitmap, mask);
                            Imgproc.cvtColor(mask, mMaskMat, Imgproc.COLOR_RGBA2GRAY);
                            mask.release();

                            mCutOutFilter.setErasePointArray(matOfPoints);

                            mCutOutFilter.smoothenBorders(mMaskMat, mSmoothnessRadius);

                            applyFilterOnMaskBitmap();
                            undoButtonEnable(true);
                            redoButtonEnable(false);
                        }
                    });
                    break;


            }
        } else {
            // Manual strokes need no point list, since they are already painted into mMaskBitmap.
            mSelectedPoints.clear();
            switch (mTouchMode) {
                case MANUAL_SELECT_MODE:

                    // Reads the painted strokes back as gray into mMaskMat and gives the whole
                    // mask to the filter as a manual brush mask. White strokes from
                    // mMaskSelectionPaint come through as 255.
                    mExecutor.submit(new Runnable() {
                        public void run() {
                            Mat mask = new Mat();
                            Utils.bitmapToMat(mMaskBitmap, mask);
                            Imgproc.cvtColor(mask, mMaskMat, Imgproc.COLOR_RGBA2GRAY);
                            mask.release();

                            mCutOutFilter.setManualBrushMask(mMaskMat);

                            applyFilterOnMaskBitmap();
                            // Smooths again, refreshes, and fires the first-touch listener once.
                            applyFilterOnManualProcessedMask();

                            undoButtonEnable(true);
                            redoButtonEnable(false);
                        }
                    });
                    break;
                case MANUAL_ERASE_MODE:

                    // Erase strokes are painted black, so here they come through as 0 in mMaskMat.
                    mExecutor.submit(new Runnable() {
                        public void run() {
                            Mat mask = new Mat();
                            Utils.bitmapToMat(mMaskBitmap, mask);
                            Imgproc.cvtColor(mask, mMaskMat, Imgproc.COLOR_RGBA2GRAY);
                            mask.release();

                            mCutOutFilter.setManualEraseMask(mMaskMat);

                            applyFilterOnMaskBitmap();
                            applyFilterOnManualProcessedMask();

                            undoButtonEnable(true);
                            redoButtonEnable(false);
                        }
                    });

                    break;
            }

        }
    }

    /**
     * Runs on the executor after a manual stroke. The first-touch listener and button updates are
     * posted because they touch the UI.
     */
    private void applyFilterOnManualProcessedMask() {

        mCutOutFilter.smoothenBorders(mMaskMat, mSmoothnessRadius);
        updateFilter(false);

        // Cleared here on the executor thread, so only the first finished manual stroke fires the
        // listener.
        if(isFirstTouch) {
            isFirstTouch =false;
            if(mFirstTouchListener != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mFirstTouchListener.onFirstTouch();
                        undoButtonEnable(true);
                        redoButtonEnable(false);
                    }
                });
            }

        }

    }

    /**
     * Copies mMaskMat into mMaskBitmap, then smooths mMaskMat and calls updateFilter. The bitmap
     * therefore holds the mask as it was before this smoothing.
     */
    private void applyFilterOnMaskBitmap() {

        // When hasMarshMellow is true, the single-channel mat goes straight to matToBitmap;
        // otherwise it is first expanded to four channels.
        if (com.brinoto.util.Utils.hasMarshMellow()) {
            Utils.matToBitmap(mMaskMat, mMaskBitmap);
        } else {
            // create allocates again here because the previous call released this mat.
            mMaskRGBAMat.create(mMaskMat.rows(), mMaskMat.cols(), CvType.CV_8UC4);
            Imgproc.cvtColor(mMaskMat, mMaskRGBAMat, Imgproc.COLOR_GRAY2RGBA);
            Utils.matToBitmap(mMaskRGBAMat, mMaskBitmap);
            mMaskRGBAMat.release();
        }

        mCutOutFilter.smoothenBorders(mMaskMat, mSmoothnessRadius);
        updateFilter(false);
    }

    /**
     * Apply filter on the processed Mask
     */
    private void applyFilterOnProcessedMask() {
        // Runs on the executor from setSmoothnessRadius. Outside cutout mode, mMaskMat itself is
        // blurred in place with a 5x5 Gaussian, so the softened edges stay in the mask.
        mCutOutFilter.smoothenBorders(mMaskMat, mSmoothnessRadius);

        if(!mEnableCutOutMode) {
            Imgproc.GaussianBlur(mMaskMat,mMaskMat,new Size(5,5),0);
        }

        Utils.matToBitmap(mMaskMat, mMaskBitmap);
        updateFilter(false);
    }

    /**
     * Applies one magic brush or erase step at a view point on the calling thread, then writes the
     * filter's processed mask into mMaskMat and mMaskBitmap. Points off the image are ignored, and
     * other modes do nothing after the bounds check.
     */
    private void applyMaskAtPoint(Point pt) {

        float cumulativeX = mScaleUtils.getAccumulatedX();
        float cumulativeY = mScaleUtils.getAccumulatedY();

        float originalX = (float) (mZoomCentreX + cumulativeX * (mViewWidth / 2.0f));
        float originalY = (float) (mZoomCentreY - cumulativeY * (mViewHeight / 2.0f));

        float startingPointX = originalX - mBitmapWidth / 2f * mCurrentScale / mXScaleFactor;
        float startingPointY = originalY - mBitmapHeight / 2f * mCurrentScale / mYScaleFactor;

        if(pt.x < startingPointX || pt.y < startingPointY) {
            return;
        }

        if(pt.x > (originalX + mBitmapWidth / 2f * mCurrentScale / mXScaleFactor) || pt.y > (originalY + mBitmapHeight / 2f * mCurrentScale / mYScaleFactor)) {
            return;
        }

        // Same view-to-bitmap mapping as applyCutout.
        float x = ((float) pt.x - startingPointX) / mCurrentScale * mXScaleFactor;
        float y = ((float) pt.y - startingPointY) / mCurrentScale * mYScaleFactor;

        switch (mTouchMode) {
            case TOUCH_MAGIC_BRUSH:
                mCutOutFilter.applyBrushAtPoint(x, y);
                mCutOutFilter.getProcessedMaskMat(mMaskMat);

                applyFilterOnMaskBitmap();
                break;

            case TOUCH_MAGIC_ERASE:
                mCutOutFilter.applyEraseAtPoint(x, y);
                mCutOutFilter.getProcessedMaskMat(mMaskMat);

                applyFilterOnMaskBitmap();
                break;
        }
    }

    /**
     * Draws the magnifier in the view's top-left corner while a finger is down over the image. It
     * draws a gray disc, then the bitmap around the touch point over it, then a white ring at the
     * centre.
     */
    private void drawCicle(Canvas canvas) {

        if(!isPointSelectionOn) {
            return;
        }

        float cumulativeX = mScaleUtils.getAccumulatedX();
        float cumulativeY = mScaleUtils.getAccumulatedY();

        float originalX = (float) (mZoomCentreX + cumulativeX * (mViewWidth / 2.0f));
        float originalY = (float) (mZoomCentreY - cumulativeY * (mViewHeight / 2.0f));

        float startingPointX = originalX - mBitmapWidth / 2f * mCurrentScale / mXScaleFactor;
        float startingPointY = originalY - mBitmapHeight / 2f * mCurrentScale / mYScaleFactor;

        if(mSelectedPoint.x < startingPointX || mSelectedPoint.y < startingPointY) {
            return;
        }

        if(mSelectedPoint.x > (originalX + mBitmapWidth / 2f * mCurrentScale / mXScaleFactor) || mSelectedPoint.y > (originalY + mBitmapHeight / 2f * mCurrentScale / mYScaleFactor)) {
            return;
        }

        Paint paint = new Paint();

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        int color = 0xFF424242;
        paint.setColor(color);
        // The centre uses mPreviewWidth for both coordinates; setBitmap makes the width and height
        // equal.
        canvas.drawCircle(mPreviewWidth / 2,
                mPreviewWidth / 2, mPreviewHeight / 2, paint);

        // SRC_IN composites the next bitmap against what is already on the canvas, which here is
        // the gray disc.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Touch point in bitmap pixels, found by the same mapping as applyCutout.
        int x = (int) (((float) mSelectedPoint.x - startingPointX) / mCurrentScale * mXScaleFactor);
        int y = (int) (((float) mSelectedPoint.y - startingPointY) / mCurrentScale * mYScaleFactor);
        // A source square half the preview size is stretched over the full preview, doubling it.
        // On a 1080-pixel-wide display the preview is 270, so bitmap pixels x-67 to x+67 fill 270
        // screen pixels.
        canvas.drawBitmap(mBitmap, new Rect(x - mPreviewWidth / 4, y - mPreviewHeight / 4, x + mPreviewWidth / 4, y + mPreviewHeight / 4),
                new Rect(0, 0, mPreviewWidth, mPreviewHeight), paint);
        // A white ring with a radius of one tenth of the preview width marks the exact touch
        // point.
        canvas.drawCircle(mPreviewWidth / 2,
                mPreviewWidth / 2, mPreviewWidth/ 10, mCirclePaint);

    }

    /**
     * Returns a copy of src whose alpha is taken from the mask; pixels whose mask
     * value equals colorRemove become fully transparent.
     *
     * @param src
     * @param alphMask
     * @param colorRemove
     * @return
     */
    public static Bitmap eraseColor(Bitmap src, Bitmap alphMask, int colorRemove) {
        // Both bitmaps are read with stride w, so the mask needs at least the source's width and
        // height.
        int w = src.getWidth();
        int h = src.getHeight();

        // The copy keeps the source size in ARGB_8888 and gives setPixels a mutable target.
        Bitmap bmpResult = src.copy(Bitmap.Config.ARGB_8888, true);
        bmpResult.setHasAlpha(true);

        // pixel information from source image
        int[] srcPixels = new int[w * h];
        src.getPixels(srcPixels, 0, w, 0, 0, w, h);
        // pixel information from alph image
        int[] alphPixels = new int[w * h];
        alphMask.getPixels(alphPixels, 0, w, 0, 0, w, h);

        // For each pixel, the mask's low byte (its blue channel) is shifted into the alpha byte
        // and ANDed with the source pixel, so a gray mask value g limits the alpha to (src alpha
        // AND g). A white mask keeps the pixel, and an exact colorRemove match gives 0, fully
        // transparent.
        for (int i = 0; i < w * h; i++) {
            // if it is not a removing color, multiply with the alph
            srcPixels[i] = alphPixels[i] == colorRemove ? 0 : srcPixels[i] & ((alphPixels[i] << 24) | (0x00ffffff));
            // assumes that the source and the alph image have the same sizes
        }
        bmpResult.setPixels(srcPixels, 0, w, 0, 0, w, h);
        return bmpResult;
    }

    /**
     * Returns number points evenly spaced between p1 and p2, excluding both ends. Example: p1
     * (0,0), p2 (10,0) and number 4 give a step of 10 / 5 = 2 and points at x 2, 4, 6 and 8.
     */
    private ArrayList<Point> getMorePoints(Point p1, Point p2, int number) {

        // The difference is a double, so this divides in floating point even though number + 1 is
        // an int.
        double xIncrement = (p2.x - p1.x) / (number + 1);
        double yIncrement = (p2.y - p1.y) / (number + 1);

        ArrayList<Point> subPoints = new ArrayList<Point>();

        // Identical end points give an empty list.
        if(xIncrement == 0 && yIncrement == 0) {
            return subPoints;
        }

        // i runs up to number, so the last generated point lies just before p2. Coordinates are rounded to
        // two decimals.
        for(int i = 1; i <= number; i++) {

            float xPount = (float) (p1.x + i * (xIncrement));
            float yPount = (float) (p1.y + i * (yIncrement));

            subPoints.add(new Point(Math.round(xPount * 100f) / 100.0, Math.round(yPount * 100f) / 100.0));
        }

        return subPoints;
    }

    private void hideProgress() {
        if(mContext!=null) {
            mContext.hideDialog();
        }
    }

    /**
     * Inserts getMorePoints between pairs of points so the list grows toward DESIRED_SIZE. With 4
     * points the count is 100 / 4 = 25 and the loop steps by 26. The pass at j = 0 fills between
     * the first two points, which pushes the second point to index 26, where the next pass picks
     * it up. A single point gets nothing, as there is no next point.
     */
    private void interpolate() {

        int noOfPoints = mSelectedPoints.size();
        if(noOfPoints > 0) {
            int interpolateCount = DESIRED_SIZE / noOfPoints;

            // The step skips over the points just inserted, so each pass lands on the next
            // original point.
            for(int j = 0; j < DESIRED_SIZE; j += interpolateCount + 1) {
                if(mSelectedPoints.size() > j + 1)
                    mSelectedPoints.addAll(j + 1, getMorePoints(mSelectedPoints.get(j), mSelectedPoints.get(j + 1), interpolateCount));
            }
        }
    }

    private void showProgress() {
        if(mContext!=null) {
            mContext.showDialog(false, mContext.getString(R.string.string_processing));
        }

    }

    /**
     * Builds the white paint for manual selection, the black paint for manual erase, and the white
     * ring paint for the magnifier. Both stroke paints are sized at mBrushRadius times the 4 dp
     * width; setBrushRadius later changes only those two widths.
     */
    protected void configureBrush() {

        float strokeWidth = com.brinoto.util.Utils.dpToPx(mContext, 4);
        mMaskSelectionPaint = new Paint();
        mMaskSelectionPaint.setColor(Color.argb(255, 255, 255, 255));
        mMaskSelectionPaint.setStyle(Paint.Style.STROKE);

        // Widths are in view units; onDraw's canvas scale multiplies them by mXScaleFactor /
        // mCurrentScale in mask pixels.
        mMaskSelectionPaint.setStrokeWidth(mBrushRadius * strokeWidth);
        mMaskSelectionPaint.setStrokeCap(Paint.Cap.ROUND);
        mMaskSelectionPaint.setAntiAlias(true);

        mMaskTransparentPaint = new Paint();
        mMaskTransparentPaint.setColor(Color.argb(255, 0, 0, 0));
        mMaskTransparentPaint.setStyle(Paint.Style.STROKE);
        mMaskTransparentPaint.setStrokeWidth(mBrushRadius * strokeWidth);
        mMaskTransparentPaint.setStrokeCap(Paint.Cap.ROUND);
        mMaskTransparentPaint.setAntiAlias(true);
        mDrawPath = new Path();

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.argb(255, 255, 255, 255));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Copies the original pixels onto black wherever mMaskMat is nonzero and converts the result
     * to a bitmap. eraseColor then makes transparent every pixel whose mask pixel in mMaskBitmap
     * is exactly opaque black, and the result goes to the application object.
     */
    protected void createCutout() {
        Mat cutoutMat = new Mat();
        cutoutMat.create(mOriginalMat.rows(), mOriginalMat.cols(), CvType.CV_8UC3);
        cutoutMat.setTo(new Scalar(0, 0, 0));
        mOriginalMat.copyTo(cutoutMat, mMaskMat);
        Bitmap outBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), com.brinoto.util.Utils.getConfig(mBitmap));
        // The third argument asks matToBitmap for premultiplied alpha output.
        Utils.matToBitmap(cutoutMat, outBitmap, true);
        outBitmap = eraseColor(outBitmap, mMaskBitmap, Color.BLACK);

        BrinoToApplication.getInstance().setCutoutBitmap(outBitmap);
        cutoutMat.release();
    }

    protected void enableMagicBrushMode() {
        if(mCutOutFilter!=null){
            mCutOutFilter.enableMagicBrushMode();
        }
    }

    protected void enableMagicEraseMode() {
        if(mCutOutFilter!=null){
            mCutOutFilter.enableMagicEraseMode();
        }
    }

    /**
     * Entry point for touches. It adopts the caller's ScaleUtils and zoom, records the point, and
     * runs the manual or magic gesture; other modes are ignored, and it returns true in every
     * case.
     */
    protected boolean handleSelectionMode(ScaleUtils scaleUtils, MotionEvent event) {

        mScaleUtils = scaleUtils;
        mCurrentScale = mScaleUtils.getCurrentScale();

        if (mTouchMode == Modes.MANUAL_SELECT_MODE || mTouchMode == Modes.MANUAL_ERASE_MODE) {
            float mX = event.getX();
            float mY = event.getY();

            //add Point to selection mode
            mSelectedPoints.add(new Point(mX, mY));
            // Every event moves the magnifier centre, even one outside the image; drawCicle then
            // skips points off the image.
            mSelectedPoint = new Point(mX, mY);
            isPointSelectionOn = true;

            float cumulativeX = mScaleUtils.getAccumulatedX();
            float cumulativeY = mScaleUtils.getAccumulatedY();

            float originalX = (float) (mZoomCentreX + cumulativeX * (mViewWidth / 2.0f));
            float originalY = (float) (mZoomCentreY - cumulativeY * (mViewHeight / 2.0f));

            float startingPointX = originalX - mBitmapWidth / 2f * mCurrentScale / mXScaleFactor;
            float startingPointY = originalY - mBitmapHeight / 2f * mCurrentScale / mYScaleFactor;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A new stroke starts at the touch point.
                    mDrawPath.reset();
                    mDrawPath.moveTo(mX, mY);

                    onTouchDown();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // outside the image: keep the last point unchanged
                    if(mX < startingPointX || mY < startingPointY) {
                        return true;
                    }

                    if(mX > (originalX + mBitmapWidth / 2f * mCurrentScale / mXScaleFactor) || mY > (originalY + mBitmapHeight / 2f * mCurrentScale / mYScaleFactor)) {
                        return true;
                    }

                    isDrawn = true;
                    // Curves toward the midpoint of the last and current points, using the last
                    // point as control, so the stroke follows the finger smoothly. onDraw paints
                    // it on the next pass.
                    mDrawPath.quadTo(mLastX, mLastY, (mX + mLastX) / 2, (mY + mLastY) / 2);

                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The path is cleared before applyCutout, which reads the strokes that onDraw
                    // has already painted into mMaskBitmap.
                    mDrawPath.reset();

                    isPointSelectionOn = false;

                    if (isDrawn) {
                        applyCutout();
                    }

                    isDrawn = false;
                    invalidate();
                    break;
            }

            // Updated after every event, including UP; a MOVE outside the image returns early
            // above and leaves these unchanged.
            mLastX = mX;
            mLastY = mY;


        } else if (mTouchMode == Modes.TOUCH_MAGIC_BRUSH || mTouchMode == Modes.TOUCH_MAGIC_ERASE) {

            // Magic tools use whole-pixel touch coordinates.
            int mX = (int) event.getX();
            int mY = (int) event.getY();
            long currentTouchDownTime = System.currentTimeMillis();

            mSelectedPoints.add(new Point(mX, mY));
            mSelectedPoint = new Point(mX, mY);
            isPointSelectionOn = true;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A DOWN within 100 ms of the previous magic event is not applied. Example: UP
                    // at 1000 ms and DOWN at 1050 ms differ by 50, so the point is skipped, though
                    // the DOWN still becomes the new last time below.
                    if(Math.abs(currentTouchDownTime - mLastTouchDownTime) > 100) {
                        applyMaskAtPoint(new Point(mX, mY));
                    }

                    onTouchDown();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Each move applies the filter at once on this thread, so the mask follows the
                    // finger. The points are sent again together at UP.
                    applyMaskAtPoint(new Point(mX, mY));

                    break;
                case MotionEvent.ACTION_UP:
                    isPointSelectionOn = false;
                    // Unlike the manual branch, this runs on every UP, whether or not anything was
                    // drawn.
                    applyCutout();
                    break;
            }
            invalidate();
            mLastX = mX;
            mLastY = mY;
            mLastTouchDownTime = currentTouchDownTime;
        }

        return true;
    }

    /**
     * Frees the bitmaps, the native filter and the mats, then sets isDestroyed, so an init task
     * from setBitmap that has not started yet returns at once.
     */
    public void onDestroy() {

        if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            mOriginalBitmap.recycle();
        }

        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }

        if (mMaskBitmap != null && !mMaskBitmap.isRecycled()) {
            mMaskBitmap.recycle();
        }

        if(mCutOutFilter!=null) {
            mCutOutFilter.delete();
        }

        if(mMaskMat != null)
            mMaskMat.release();

        if(mOriginalMat != null)
            mOriginalMat.release();

        if(mMaskRGBAMat != null)
            mMaskRGBAMat.release();

        isDestroyed = true;
    }

    /**
     * Draw the selector which can be Alpha Blended Paint or Magic Selection
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTouchMode == null)
            return;

        // Manual modes replay the whole current path into mMaskBitmap on every draw, white to
        // select and black to erase, then call updateFilter. Magic modes draw nothing here, since
        // applyMaskAtPoint has already changed the mask. The magnifier is drawn last in every
        // mode.
        switch (mTouchMode) {
            // for manual selection
            case MANUAL_SELECT_MODE:

                float cumulativeX = mScaleUtils.getAccumulatedX();
                float cumulativeY = mScaleUtils.getAccumulatedY();

                float originalX = (float) (mZoomCentreX + cumulativeX * (mViewWidth / 2.0f));
                float originalY = (float) (mZoomCentreY - cumulativeY * (mViewHeight / 2.0f));

                float startingPointX = originalX - mBitmapWidth / 2f * mCurrentScale / mXScaleFactor;
                float startingPointY = originalY - mBitmapHeight / 2f * mCurrentScale / mYScaleFactor;

                Canvas tmpCanvas = new Canvas(mMaskBitmap);

                // Scale then translate maps a view point p to (p - start) * factor / scale, the
                // same mapping as applyCutout, so the path lands on the right mask pixels. With
                // factor 2, zoom 1 and corner (0,250), view point (500,500) draws at (1000,500).
                tmpCanvas.scale(mXScaleFactor / mCurrentScale, mYScaleFactor / mCurrentScale);
                tmpCanvas.translate(-startingPointX, -startingPointY);

                tmpCanvas.drawPath(mDrawPath, mMaskSelectionPaint);

                updateFilter(false);
                break;


            case MANUAL_ERASE_MODE:

                float cumulativeX1 = mScaleUtils.getAccumulatedX();
                float cumulativeY1 = mScaleUtils.getAccumulatedY();

                float originalX1 = (float) (mZoomCentreX + cumulativeX1 * (mViewWidth / 2.0f));
                float originalY1 = (float) (mZoomCentreY - cumulativeY1 * (mViewHeight / 2.0f));

                float startingPointX1 = originalX1 - mBitmapWidth / 2f * mCurrentScale / mXScaleFactor;
                float startingPointY1 = originalY1 - mBitmapHeight / 2f * mCurrentScale / mYScaleFactor;

                // Same transform as the select case; the black paint sets mask pixels to 0.
                Canvas tmpCanvas1 = new Canvas(mMaskBitmap);
                tmpCanvas1.scale(mXScaleFactor / mCurrentScale, mYScaleFactor / mCurrentScale);
                tmpCanvas1.translate(-startingPointX1, -startingPointY1);
                tmpCanvas1.drawPath(mDrawPath, mMaskTransparentPaint);

                updateFilter(false);
                break;
            case TOUCH_MAGIC_BRUSH:
                break;
            case TOUCH_MAGIC_ERASE:
                break;


        }

        drawCicle(canvas);
    }

    @Override
    protected void onSizeChanged(int neww, int newh, int oldw, int oldh) {
        super.onSizeChanged(neww, newh, oldw, oldh);

        // account for padding
        float xpad = (float) (getPaddingLeft() + getPaddingRight());
        float ypad = (float) (getPaddingTop() + getPaddingBottom());

        // Content size without padding.
        mViewWidth = (int) (neww - xpad);
        mViewHeight = (int) (newh - ypad);

        // Fit factor: the larger of the two bitmap-to-view ratios, so the whole bitmap fits and
        // both axes share one factor. It uses mBitmapWidth and mBitmapHeight from setBitmap.
        // Example: 2000x1000 in 1000x1000 gives max(2, 1) = 2.
        mXScaleFactor = mYScaleFactor = Math.max((float) mBitmapWidth / mViewWidth, (float) mBitmapHeight / mViewHeight);

        // Integer division, so an odd width puts the centre half a pixel to the left.
        mZoomCentreX = mViewWidth / 2;
        mZoomCentreY = mViewHeight / 2;

        // the filter is refreshed on every size change except the first one
        if (mHasSizeChanged) {
            updateFilter(true);
        }

        mHasSizeChanged = true;
    }

    /**
     * Maps slider progress 0 to 100 onto a radius of 1 to 20 with ceil(20 * p / 100). Progress 0
     * gives 1 instead of 0, 37 gives ceil(7.4) = 8, and 50 gives 10. setBrushRadius runs only when
     * the radius changes.
     */
    @Override
    public void onSlide(int pRatio) {
        mBrushRadiusProgress = pRatio;

        int radius;

        if(pRatio == 0) {
            radius = 1;
        } else if(pRatio == 100) {
            radius = 20;
        } else {
            radius = (int) Math.ceil((20f * pRatio) / 100f);
        }

        int ptCount = radius;
        if (mBrushRadius != ptCount) {
            setBrushRadius(ptCount);
        }
    }

    /**
     * Same mapping as onSlide, applied to edge strength: 5 gives 1 and 6 gives ceil(1.2) = 2.
     */
    @Override
    public void onStrengthSlide(int pRatio) {

        mEdgeStrengthProgress = pRatio;

        int radius = 0;

        if(pRatio == 0) {
            radius = 1;
        } else if(pRatio == 100) {
            radius = 20;
        } else {
            radius = (int) Math.ceil((20f * pRatio) / 100f);
        }


        int ptCount = radius;
        if (mEdgeStrength != ptCount) {
            setEdgeStrength(ptCount);
        }
    }

    /**
     * In Some Mode, the Mask interacts with the above view <br/>
     * When these changes, we need to changes the Mask Drawing Canvas <br/>
     * and also update when there are changes from undo/redo These change can come
     * from slider or touch point; therefore we need to define the behaviours when
     * the touch mode changes.
     *
     * @param touchMode
     */
    @Override
    public void onTouchModeChanged(Modes touchMode, boolean isFirstTimeOpened, BaseFilter.FilterType filterType) {

        // The slider is shown only when the UI control tools are visible and no reset is pending;
        // the reset flag is cleared on each call.
        boolean isOpen = !touchModeReset && uiControlTools != null && uiControlTools.getVisibility() == View.VISIBLE;
        touchModeReset = false;

        switch (touchMode) {
            case MANUAL_SELECT_MODE:
                mSelectedId = touchMode;
                // Manual modes show the slider with brush radius progress.
                mTouchMode = mLastTouchMode = Modes.MANUAL_SELECT_MODE;
                if(isOpen) {
                    ((EditFragment)mFragment).showActionBarBrush(true);
                    ((EditFragment)mFragment).showStrengthSelectionView(this, getBrushRadiusProgress(), true);
                }
                break;

            case MANUAL_ERASE_MODE:
                mSelectedId = touchMode;
                mTouchMode = mLastTouchMode = Modes.MANUAL_ERASE_MODE;
                if(isOpen) {

                    ((EditFragment)mFragment).showActionBarBrush(true);
                    ((EditFragment)mFragment).showStrengthSelectionView(this, getBrushRadiusProgress(), true);
                }
                break;

            // Zoom changes only mTouchMode, so mLastTouchMode and mSelectedId keep the drawing
            // tool that getDefaultTouchMode returns.
            case TOUCH_ZOOM:
                mTouchMode = Modes.TOUCH_ZOOM;
                break;
            case TOUCH_MAGIC_BRUSH:
                mSelectedId = touchMode;
                mTouchMode = mLastTouchMode = Modes.TOUCH_MAGIC_BRUSH;
                // select the filter
                enableMagicBrushMode();
                if(isOpen) {

                    ((EditFragment)mFragment).showActionBarBrush(true);
                    ((EditFragment)mFragment).showStrengthSelectionView(this, getEdgeStrengthProgress(), true);
                }
                break;
            case TOUCH_MAGIC_ERASE:
                mSelectedId = touchMode;
                mTouchMode = mLastTouchMode = Modes.TOUCH_MAGIC_ERASE;
                // Switches the filter to erase. Both magic modes show the slider with edge
                // strength progress, not brush radius.
                enableMagicEraseMode();
                if(isOpen) {

                    ((EditFragment)mFragment).showActionBarBrush(true);
                    ((EditFragment)mFragment).showStrengthSelectionView(this, getEdgeStrengthProgress(), true);
                }
                break;


        }

        // Any mode other than zoom, including values with no case above, triggers onFilterChange.
        if(touchMode != Modes.TOUCH_ZOOM) {
            onFilterChange();
        }

    }

    /**
     * Does nothing while an undo or redo is in flight. The task asks the filter to redo, copies
     * its mask into mMaskMat and the bitmap, and rebuilds the cutout in cutout mode. The refresh,
     * the dialog hide and the flag reset are posted to the main thread.
     */
    public void redo() {
        if(isProcessing){
            return;
        }
        isProcessing = true;

        showProgress();
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {

                mCutOutFilter.applyRedoMode();
                mCutOutFilter.getProcessedMaskMat(mMaskMat);

                //check for undo available
                undoButtonEnable(mCutOutFilter.isUndoModeAvailable());
                redoButtonEnable(mCutOutFilter.isRedoModeAvailable());

                // Outside cutout mode, the 5x5 blur is applied to mMaskMat in place.
                if(!mEnableCutOutMode) {
                    Imgproc.GaussianBlur(mMaskMat,mMaskMat, new Size(5,5), 0);
                }

                Utils.matToBitmap(mMaskMat, mMaskBitmap);

                if(mEnableCutOutMode) {
                    createCutout();
                }

                // A handler on the context's main looper, like mHandler.
                Handler handler = new Handler(mContext.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateFilter(false);
                        hideProgress();
                        isProcessing = false;
                    }
                });
            }
        });
    }

    /**
     * Prepares every per-image object: preview size, bitmap size, RGB original mat, mask bitmap
     * and mat, RGBA scratch mat, filter and point list. It then calls updateFilter(true).
     */
    public void setBitmap(Bitmap b) {
        mBitmap = b;
        // mOriginalBitmap is replaced only when it is already set.
        if (mOriginalBitmap != null) {
            mOriginalBitmap = b;
        }

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mPreviewHeight = dm.widthPixels / 4;
        mPreviewWidth = dm.widthPixels / 4;

        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();

        Mat b1 = new Mat();
        Utils.bitmapToMat(b, b1);
        mOriginalMat = new Mat();
        // The filter and createCutout work on a three-channel copy, so the alpha channel is
        // dropped.
        Imgproc.cvtColor(b1, mOriginalMat, Imgproc.COLOR_RGBA2RGB);
        b1.release();

        mMaskBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), com.brinoto.util.Utils.getConfig(b));
        // An existing mask is kept and marked as preset; otherwise the mask starts at zero, with
        // nothing selected.
        if (mMaskMat == null) {
            mMaskMat = new Mat();
            mMaskMat.create(mMaskBitmap.getHeight(), mMaskBitmap.getWidth(), CvType.CV_8UC1);
            mMaskMat.setTo(new Scalar(0));
            mIsMaskPreset = false;
        } else {
            mIsMaskPreset = true;
        }

        // The new mask bitmap starts out holding the mask's current content.
        Utils.matToBitmap(mMaskMat, mMaskBitmap);


        mMaskRGBAMat = new Mat();
        mMaskRGBAMat.create(mMaskMat.rows(), mMaskMat.cols(), CvType.CV_8UC4);

        // The filter is built only once. Its setup runs on the executor and reads mBrushRadius,
        // mEdgeStrength and mCurrentScale as they are when it runs.
        if(mCutOutFilter == null){
            mCutOutFilter = new EdgePreservingGrabCutPointFilter();
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    if(isDestroyed) {
                        return;
                    }
                    mCutOutFilter.setOriginalMat(mOriginalMat);
                    // The zoom goes in as its square root, so scale 4 passes 2.
                    mCutOutFilter.setBrushRadius(mBrushRadius, (float) Math.sqrt(mCurrentScale));
                    mCutOutFilter.setEraseRadius(mBrushRadius, (float) Math.sqrt(mCurrentScale));
                    mCutOutFilter.setEdgeStrength(mEdgeStrength);
                    if(mIsMaskPreset) {
                        mCutOutFilter.setManualBrushMask(mMaskMat);
                    }

                    // If onDestroy ran while this task was running, the task frees the filter and mats
                    // itself.
                    if(isDestroyed) {
                        try {
                            mCutOutFilter.delete();
                            if(mMaskMat != null)
                                mMaskMat.release();

                            if(mOriginalMat != null)
                                mOriginalMat.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // From here on, setBrushRadius forwards radius changes to the filter directly.
                    mInitSuccess = true;
                }
            });
        }



        // Each bitmap gets a fresh point list, so no points from an earlier image remain.
        mSelectedPoints = new ArrayList<Point>();
        updateFilter(true);
    }

    /**
     * Stores the radius and, once init has finished, forwards it to the filter as both brush and
     * erase radius along with the square root of the zoom. It also rescales the manual stroke
     * paints.
     */
    public void setBrushRadius(int pSize) {

        mBrushRadius = pSize;

        if(mInitSuccess && mCutOutFilter != null) {
            mCutOutFilter.setBrushRadius(mBrushRadius, (float) Math.sqrt(mCurrentScale));
            mCutOutFilter.setEraseRadius(mBrushRadius, (float) Math.sqrt(mCurrentScale));
        }

        float strokeWidth = com.brinoto.util.Utils.dpToPx(mContext, 4);
        if (mMaskSelectionPaint != null)
            mMaskSelectionPaint.setStrokeWidth(mBrushRadius * strokeWidth);

        if (mMaskTransparentPaint != null)
            mMaskTransparentPaint.setStrokeWidth(mBrushRadius * strokeWidth);
    }

    /**
     * Forwarded whenever the filter exists, without waiting for the init task.
     */
    public void setEdgeStrength(int pSize) {
        mEdgeStrength = pSize;
        if (mCutOutFilter != null) {
            mCutOutFilter.setEdgeStrength(mEdgeStrength);
        }
    }

    /**
     * Skips equal values; otherwise it re-smooths the current mask on the executor with the new
     * radius, behind a progress dialog.
     */
    protected void setSmoothnessRadius(int pSize) {

        if(mSmoothnessRadius != pSize) {
            mSmoothnessRadius = pSize;
            showProgress();

            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    applyFilterOnProcessedMask();
                    hideProgress();
                }
            });

        }
    }

    /**
     * Mirror of redo using undoFilter, with the same in-flight guard, blur and cutout rebuild.
     */
    public void undo() {
        if(isProcessing){
            return;
        }
        isProcessing = true;

        showProgress();
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {


                mCutOutFilter.undoFilter();
                mCutOutFilter.getProcessedMaskMat(mMaskMat);

                //check for undo available
                undoButtonEnable(mCutOutFilter.isUndoModeAvailable());
                redoButtonEnable(mCutOutFilter.isRedoModeAvailable());

                if(!mEnableCutOutMode) {
                    Imgproc.GaussianBlur(mMaskMat,mMaskMat, new Size(5,5), 0);
                }

                Utils.matToBitmap(mMaskMat, mMaskBitmap);

                if(mEnableCutOutMode) {
                    createCutout();
                }

                Handler handler = new Handler(mContext.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateFilter(false);
                        hideProgress();
                        isProcessing = false;
                    }
                });
            }
        });




    }

    /**
     * Called with true from setBitmap and from later size changes, and with false after mask
     * edits. Calls come from both the main thread and executor tasks.
     */
    protected abstract void updateFilter(boolean applyFiltersFromScratch);

    public void enableCutOutMode() {
        mEnableCutOutMode = true;
    }

    public int getBrushRadiusProgress() {
        return mBrushRadiusProgress;
    }

    /**
     * Called after every tool change except zoom.
     */
    public abstract void onFilterChange();

    /**
     * Returns the last drawing tool, which is manual select at start; zoom never replaces it.
     */
    public Modes getDefaultTouchMode() {
        return mLastTouchMode;
    }

    public int getEdgeStrengthProgress() {
        return mEdgeStrengthProgress;
    }

    public int getSmoothnessRadius() {
        return mSmoothnessRadius;
    }

    public Modes getTouchMode() {
        return mTouchMode;
    }

    /**
     * Delegates to the filter, so setBitmap must have run first.
     */
    public boolean isRedoModeAvailable() {
        return mCutOutFilter.isRedoModeAvailable();
    }

    public boolean isUndoModeAvailable() {
        return mCutOutFilter.isUndoModeAvailable();
    }

    /**
     * Called on ACTION_DOWN in both manual and magic gestures.
     */
    public abstract void onTouchDown();

    /**
     * Posts to the main thread so executor tasks can call it; the current fragment must be an
     * EditFragment.
     */
    public void redoButtonEnable(final boolean isEnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((EditFragment)mFragment).showRedoEnabled(isEnable);
            }
        });
    }

    public void setFirstTouchListener(Interfaces.FirstTouchListener firstTouchListener) {
        mFirstTouchListener = firstTouchListener;
    }

    /**
     * Sets the tool without the slider, filter-mode and onFilterChange steps that
     * onTouchModeChanged performs.
     */
    public void setToolMode(Modes touchMode) {
        mTouchMode = touchMode;
    }

    /**
     * Same as redoButtonEnable, for the undo button.
     */
    public void undoButtonEnable(final boolean isEnable) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((EditFragment)mFragment).showUndoEnabled(isEnable);
            }
        });

    }

    /**
     * Replaces only the bitmap used by the magnifier and for createCutout's output size; the mats,
     * the mask and the size fields from setBitmap stay as they were.
     */
    public void updateBitmap(Bitmap b) {
        mBitmap = b;
    }
}
