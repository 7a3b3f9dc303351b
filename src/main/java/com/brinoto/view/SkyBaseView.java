/*
 * A base view for painting a cut-out mask over an image. setBitmap must run before any touch: it
 * records the bitmap size, builds an RGB copy and a single-channel mask Mat, and queues setup of
 * the native EdgePreservingMaskFilter on a single-thread executor. onSizeChanged then turns the
 * bitmap and view sizes into scale factors. handleSelectionMode maps each touch from view to
 * bitmap pixels and feeds it to the filter. The filter's mask is copied into mMaskBitmap, and the
 * subclass's updateFilter redraws. While a finger is down, onDraw shows a round magnifier of the
 * image under it. Undo and redo run on the same executor, then post their UI updates to the main
 * thread.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.EdgePreservingMaskFilter;
import com.brinoto.managers.BrinotoThreadPool;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.UiControlTools;

import java.util.concurrent.ExecutorService;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * Receives slider, strength and tool-mode callbacks from the editing controls; subclasses supply
 * redrawing and touch-down handling.
 */
public abstract class SkyBaseView extends View implements Interfaces.OnSlideListener, Interfaces.OnStrengthListener, UiControlTools.OnTouchModeChangeListener {
    private AppBaseActivity mContext;

    /**
     * Holds the last painting mode chosen; TOUCH_ZOOM does not change it.
     */
    protected Modes mSelectedId;
    protected Modes mTouchMode;
    /**
     * Returned by getDefaultTouchMode, so a zoom session can return to the last painting mode.
     */
    protected Modes mLastTouchMode = Modes.TOUCH_MAGIC_BRUSH;

    private Paint mMaskSelectionPaint, mMaskTransparentPaint, mCirclePaint;
    /**
     * True from the start of a touch until ACTION_UP; drawCicle shows the magnifier only while it
     * is set.
     */
    private boolean isPointSelectionOn = false;

    private Point mSelectedPoint;

    private int mBrushRadius = 10;
    /**
     * Progress is a percentage of the maximum radius 20, so radius 10 gives progress 50.
     */
    private int mBrushRadiusProgress = (mBrushRadius * 100) / 20;// max is 20
    private int mEdgeStrength = 10;
    /**
     * Same percentage rule as the brush: strength 10 gives progress 50.
     */
    private int mEdgeStrengthProgress = (mEdgeStrength * 100) / 20;
    private int mSmoothnessRadius = 7;

    /**
     * Screen position of the image centre before panning; onSizeChanged sets it to the middle of
     * the padded view.
     */
    private float mZoomCentreX = 0, mZoomCentreY = 0, mCurrentScale = 1;

    /**
     * RGB copy of the bitmap, handed to the filter as its base image.
     */
    private Mat mOriginalMat;
    /**
     * Single-channel 8-bit mask, one byte per bitmap pixel. If a subclass fills it before
     * setBitmap, it is treated as a preset mask.
     */
    protected Mat mMaskMat;
    /**
     * Scratch RGBA version of the mask, used when the gray mask cannot be written to the bitmap
     * directly.
     */
    private Mat mMaskRGBAMat;

    protected Bitmap mBitmap, mMaskBitmap, mOriginalBitmap;
    private int mBitmapWidth, mBitmapHeight;

    private int mViewWidth, mViewHeight;
    /**
     * Bitmap pixels per view pixel. Both hold the larger of the two ratios, so the whole image
     * fits the view with its aspect kept.
     */
    private float mXScaleFactor = 1, mYScaleFactor = 1;

    protected EdgePreservingMaskFilter mCutOutFilter;

    protected boolean isFirstTouch = true;
    protected Interfaces.FirstTouchListener mFirstTouchListener;

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Size of the square magnifier, a quarter of the screen width, set in setBitmap.
     */
    private int mPreviewWidth, mPreviewHeight;

    /**
     * Makes the first onSizeChanged skip updateFilter, because setBitmap already requested a full
     * update.
     */
    private boolean mHasSizeChanged = false;

    private boolean mEnableCutOutMode = false;
    protected LayoutInflater mInflater = null;

    protected ExecutorService mExecutor;

    private AppBaseFragment mFragment;

    /**
     * True when mMaskMat already existed at setBitmap; the init task then passes it to the filter
     * as the original mask.
     */
    private boolean mIsMaskPreset = false;

    public VideoGPUImageView mGpuImageView;

    protected UiControlTools uiControlTools = null;


    private ScaleUtils mScaleUtils;

    private long mLastTouchDownTime;
    private boolean isDrawn = false;
    /**
     * When set, the next onTouchModeChanged treats the controls as hidden and then clears the
     * flag.
     */
    private boolean touchModeReset = false;

    /**
     * Allows only one undo or redo at a time; it is cleared on the main thread once the result is
     * shown.
     */
    private boolean isProcessing = false;

    /**
     * The context must be an AppBaseActivity that is also a BaseActivity, or the casts throw. The
     * current fragment is read once, here.
     */
    public SkyBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (AppBaseActivity) context;
        mInflater = LayoutInflater.from(mContext);
        mExecutor = BrinotoThreadPool.getSingleThreadExecuter();
        mFragment = ((BaseActivity) mContext).getCurrentFragment();
        setWillNotDraw(false);
        configureBrush();
        mScaleUtils = new ScaleUtils();
    }

    /**
     * Stroke widths are the brush radius times 4 dp in pixels; for example, radius 10 at density 2
     * gives 10 × 8 = 80 px. The magnifier ring is 4 dp wide.
     */
    protected void configureBrush() {
        float pixel = Utils.dpToPx(mContext, 4);

        mMaskSelectionPaint = new Paint();
        mMaskSelectionPaint.setColor(Color.argb(255, 255, 255, 255));
        mMaskSelectionPaint.setStyle(Paint.Style.STROKE);
        mMaskSelectionPaint.setStrokeWidth(mBrushRadius * pixel);
        mMaskSelectionPaint.setStrokeCap(Paint.Cap.ROUND);
        mMaskSelectionPaint.setAntiAlias(true);

        mMaskTransparentPaint = new Paint();
        mMaskTransparentPaint.setColor(Color.argb(255, 0, 0, 0));
        mMaskTransparentPaint.setStyle(Paint.Style.STROKE);
        mMaskTransparentPaint.setStrokeWidth(mBrushRadius * pixel);
        mMaskTransparentPaint.setStrokeCap(Paint.Cap.ROUND);
        mMaskTransparentPaint.setAntiAlias(true);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.argb(255, 255, 255, 255));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(pixel);
    }

    /**
     * Called by a subclass's touch handler with its current zoom state. Each event stores the
     * point for the magnifier; down and move paint at that point. It always returns true, so the
     * gesture's events keep arriving.
     */
    protected boolean handleSelectionMode(ScaleUtils scaleUtils, MotionEvent event) {
        mScaleUtils = scaleUtils;
        mCurrentScale = scaleUtils.getCurrentScale();
        int x = (int) event.getX();
        int y = (int) event.getY();
        mSelectedPoint = new Point(x, y);
        isPointSelectionOn = true;


        // Masking removes the pointer index, so only the first pointer's down, move and up match a
        // case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                applyMaskAtPoint(new Point(x, y));
                onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                applyMaskAtPoint(new Point(x, y));
                break;
            case MotionEvent.ACTION_UP:
                isPointSelectionOn = false;
                // The filter must refresh its processed mask before getMaskMat copies it out;
                // otherwise the committed stroke would not be shown.
                mCutOutFilter.updateProcessedMaskMatArray();
                mCutOutFilter.getMaskMat(mMaskMat);
                applyFilterOnMaskBitmap();
                if (isFirstTouch) {
                    isFirstTouch = false;
                    // Posted to the main thread rather than run inline.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFirstTouch();
                        }
                    });
                }
                // After a stroke, undo is shown enabled and redo disabled. A non-null fragment is
                // assumed to be an EditFragment.
                if (mFragment != null) {
                    ((EditFragment) mFragment).showUndoEnabled(true);
                    ((EditFragment) mFragment).showRedoEnabled(false);
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * From Marshmallow on, the gray mask goes straight into the bitmap. Earlier versions first
     * expand it into the RGBA scratch Mat, which is released after use. The subclass then redraws
     * without a full rebuild.
     */
    private void applyFilterOnMaskBitmap() {
        if (Utils.hasMarshMellow()) {
            org.opencv.android.Utils.matToBitmap(mMaskMat, mMaskBitmap);
        } else {
            mMaskRGBAMat.create(mMaskMat.rows(), mMaskMat.cols(), CvType.CV_8UC4);
            Imgproc.cvtColor(mMaskMat, mMaskRGBAMat, Imgproc.COLOR_GRAY2RGBA);
            org.opencv.android.Utils.matToBitmap(mMaskRGBAMat, mMaskBitmap);
            mMaskRGBAMat.release();
        }
        updateFilter(false);
    }


    /**
     * Converts a view point to bitmap pixels. Example: bitmap 2000×1000, view 1000×1000, so both
     * factors are 2. At scale 1 with no pan, the centre is (500,500), left = 0 and top = 250.
     * Touch (300,400) becomes (300,150) in the image and (600,300) in the bitmap. Points outside
     * the drawn image are ignored.
     */
    private void applyMaskAtPoint(Point point) {
        // Map the touch point from view coordinates into bitmap coordinates
        float centrex = mZoomCentreX + (mScaleUtils.getAccumulatedX() * (mViewWidth / 2f));
        // Pan offsets are in half-view units; the vertical offset is subtracted and the horizontal
        // one added.
        float centrey = mZoomCentreY - (mScaleUtils.getAccumulatedY() * (mViewHeight / 2f));
        float left = centrex - (((mBitmapWidth / 2f) * mScaleUtils.getCurrentScale()) / mXScaleFactor);
        float top = centrey - (((mBitmapHeight / 2f) * mScaleUtils.getCurrentScale()) / mYScaleFactor);

        if (point.x < left || point.y < top || point.x > (centrex + ((mBitmapWidth / 2f) * mScaleUtils.getCurrentScale()) / mXScaleFactor) || point.y > (centrey + ((mBitmapHeight / 2f) * mScaleUtils.getCurrentScale()) / mYScaleFactor)) {
            return;

        }

        float xPos = (float) point.x - left;
        float yPos = (float) point.y - top;

        float xTrans = xPos / mScaleUtils.getCurrentScale();
        float yTrans = yPos / mScaleUtils.getCurrentScale();

        xTrans = xTrans * mXScaleFactor;
        yTrans = yTrans * mYScaleFactor;
        // mTouchMode must be set before touches arrive, since switching on a null enum throws.
        // TOUCH_ZOOM adds no point, but the mask is still read back below.
        switch (mTouchMode) {
            case TOUCH_MAGIC_BRUSH:
                mCutOutFilter.addBrushPoint(xTrans, yTrans);
                break;
            case TOUCH_MAGIC_ERASE:
                mCutOutFilter.addErasePoint(xTrans, yTrans);
                break;
            case MANUAL_SELECT_MODE:
                mCutOutFilter.addManualBrushPoint(xTrans, yTrans);
                break;
            case MANUAL_ERASE_MODE:
                mCutOutFilter.addManualErasePoint(xTrans, yTrans);
                break;
        }


        mCutOutFilter.getMaskMat(mMaskMat);
        applyFilterOnMaskBitmap();
    }

    /**
     * Uses the same mapping as applyMaskAtPoint, but with the scale stored at the last touch
     * event.
     */
    private void drawCicle(Canvas canvas) {
        if (isPointSelectionOn) {
            float centrex = mZoomCentreX + (mScaleUtils.getAccumulatedX() * (mViewWidth / 2f));
            float centrey = mZoomCentreY - (mScaleUtils.getAccumulatedY() * (mViewHeight / 2f));
            float left = centrex - (((mBitmapWidth / 2f) * mCurrentScale) / mXScaleFactor);
            float top = centrey - (((mBitmapHeight / 2f) * mCurrentScale) / mYScaleFactor);

            if (mSelectedPoint.x < left || mSelectedPoint.y < top || mSelectedPoint.x > (centrex + ((mBitmapWidth / 2f) * mCurrentScale) / mXScaleFactor) || mSelectedPoint.y > (centrey + ((mBitmapHeight / 2f) * mCurrentScale) / mYScaleFactor))
                return;

            Paint paint = new Paint();

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);

            // Draws a grey disk in the top-left preview square; the bitmap drawn next uses SRC_IN,
            // which composites it against this disk.
            canvas.drawCircle(mPreviewWidth / 2, mPreviewWidth / 2, mPreviewHeight / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));


            int a = (int) (((float) mSelectedPoint.x - left) / mCurrentScale * mXScaleFactor);
            int b = (int) (((float) mSelectedPoint.y - top) / mCurrentScale * mYScaleFactor);
            // The source square is half the preview size around the touch, drawn into the full
            // preview, so it shows at 2×. For example, a 1080-px-wide screen gives a 270-px
            // preview showing 135 bitmap pixels.
            Rect src1 = new Rect(a - mPreviewWidth / 4, b - mPreviewHeight / 4, a + mPreviewWidth / 4, b + mPreviewHeight / 4);

            Rect dst1 = new Rect(0, 0, mPreviewWidth, mPreviewHeight);

            canvas.drawBitmap(mBitmap, src1, dst1, paint);

            // A small ring, one tenth of the preview width in radius, marks the touch point at the
            // lens centre.
            canvas.drawCircle(mPreviewWidth / 2, mPreviewWidth / 2, mPreviewWidth / 10, mCirclePaint);
        }
    }


    public void enableCutOutMode() {
        this.mEnableCutOutMode = true;
    }

    public Modes getTouchMode() {
        return mTouchMode;
    }

    public void setToolMode(Modes mode) {
        mTouchMode = mode;
    }

    /**
     * The subclass redraws: true after a new bitmap or resize, false after mask edits.
     */
    protected abstract void updateFilter(boolean paramBoolean);

    /**
     * Called after every mode change except TOUCH_ZOOM.
     */
    public abstract void onFilterChange();

    /**
     * Called on ACTION_DOWN, after the first point has been painted.
     */
    public abstract void onTouchDown();

    private void onFirstTouch() {
    }

    protected void enableMagicBrushMode() {
    }

    protected void enableMagicEraseMode() {
    }

    /**
     * Frees bitmaps, the native filter and the mats, then sets isDestroyed so a queued init task
     * does nothing. setBitmap can make mOriginalBitmap and mBitmap the same object; the isRecycled
     * checks then skip the second recycle.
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

        if (mCutOutFilter != null) {
            mCutOutFilter.delete();
        }
        if (mMaskMat != null) {
            mMaskMat.release();
        }
        if (mOriginalMat != null) {
            mOriginalMat.release();
        }

        if (mMaskRGBAMat != null) {
            mMaskRGBAMat.release();
        }
        isDestroyed = true;

    }

    private boolean isDestroyed;


    /**
     * Needs mCutOutFilter, so setBitmap must have run.
     */
    public boolean isUndoModeAvailable() {
        return mCutOutFilter.isUndoModeAvailable();
    }

    public boolean isRedoModeAvailable() {
        return mCutOutFilter.isRedoModeAvailable();
    }

    /**
     * Set by the init task once the filter is configured; until then setBrushRadius does not pass
     * sizes to the filter.
     */
    private boolean mInitSuccess;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCicle(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Padding is removed so the scale factors describe the content area only.
        int _width = (int) (w - (getPaddingLeft() + getPaddingRight()));
        int _height = (int) (h - (getPaddingTop() + getPaddingBottom()));

        mViewWidth = _width;
        mViewHeight = _height;

        mXScaleFactor = (float) mBitmapWidth / (float) mViewWidth;
        mYScaleFactor = (float) mBitmapHeight / (float) mViewHeight;

        // Fits the image by its tighter dimension. For example, a 2000×1000 bitmap in a 1000×1000
        // view gives ratios 2 and 1, and both become 2.
        mXScaleFactor = Math.max(mXScaleFactor, mYScaleFactor);
        mYScaleFactor = Math.max(mXScaleFactor, mYScaleFactor);

        mZoomCentreX = mViewWidth / 2;
        mZoomCentreY = mViewHeight / 2;

        if (mHasSizeChanged) {
            updateFilter(true);
        }
        mHasSizeChanged = true;
    }

    /**
     * Maps progress 0–100 to radius 1–20 as ceil(20·p/100). For example, p = 33 gives 6.6, which
     * rounds up to 7, and p = 1 rounds up to 1. The ends are fixed explicitly. The setter runs
     * only when the radius changes.
     */
    @Override
    public void onSlide(int progress) {
        mBrushRadiusProgress = progress;

        int value;
        if (mBrushRadiusProgress == 0)
            value = 1;
        else if (mBrushRadiusProgress == 100)
            value = 20;
        else
            value = (int) Math.ceil((float) 20 * mBrushRadiusProgress / 100F);

        if (mBrushRadius != value) {
            setBrushRadius(value);
        }
    }

    /**
     * Uses the same 0–100 to 1–20 mapping as onSlide, applied to edge strength.
     */
    @Override
    public void onStrengthSlide(int progress) {
        mEdgeStrengthProgress = progress;

        int value;
        if (mEdgeStrengthProgress == 0)
            value = 1;
        else if (mEdgeStrengthProgress == 100)
            value = 20;
        else
            value = (int) Math.ceil((float) 20 * mEdgeStrengthProgress / 100F);

        if (mEdgeStrength != value) {
            setEdgeStrength(value);
        }
    }

    /**
     * Call once the image is known. mOriginalBitmap is replaced only if one was already set.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;

        if (mOriginalBitmap != null) {
            mOriginalBitmap = mBitmap;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mPreviewWidth = metrics.widthPixels / 4;
        mPreviewHeight = mPreviewWidth;
        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();

        Mat originalMat = new Mat();
        Bitmap bmp32 = bitmap;
        org.opencv.android.Utils.bitmapToMat(bmp32, originalMat);
        mOriginalMat = new Mat();
        // The bitmap converts to a 4-channel Mat, and the filter base gets it as 3-channel RGB.
        Imgproc.cvtColor(originalMat, mOriginalMat, Imgproc.COLOR_RGBA2RGB);
        originalMat.release();
        mMaskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Utils.getConfig(bitmap));
        // With no preset mask, the mask starts all zero, so nothing is selected.
        if (mMaskMat == null) {
            mMaskMat = new Mat();
            mMaskMat.create(mMaskBitmap.getHeight(), mMaskBitmap.getWidth(), CvType.CV_8UC1);
            mMaskMat.setTo(new Scalar(0));
            mIsMaskPreset = false;
        } else
            mIsMaskPreset = true;
        org.opencv.android.Utils.matToBitmap(mMaskMat, mMaskBitmap);

        mMaskRGBAMat = new Mat();
        mMaskRGBAMat.create(mMaskMat.rows(), mMaskMat.cols(), CvType.CV_8UC4);

        // The filter is created only once. A later setBitmap reuses it without queuing setup
        // again.
        if (mCutOutFilter == null) {
            mCutOutFilter = new EdgePreservingMaskFilter();
            // Initialisation runs on the single-thread executor, so later undo and redo tasks
            // queue behind it. If onDestroy ran first, this task returns at once. If onDestroy
            // runs while it works, it frees the filter and the mats itself.
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed) return;
                    mCutOutFilter.setBaseMat(mOriginalMat);
                    mCutOutFilter.setBrushSize(getScaledBrushSize(), (float) Math.sqrt(mCurrentScale));
                    mCutOutFilter.setEdgeStrength(mEdgeStrength);
                    if (mIsMaskPreset)
                        mCutOutFilter.setOriginalMask(mMaskMat);
                    if (isDestroyed) {
                        try {
                            mCutOutFilter.delete();
                            if (mMaskMat != null) {
                                mMaskMat.release();
                            }
                            if (mOriginalMat != null) {
                                mOriginalMat.release();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mInitSuccess = true;

                }
            });
        }
        // Runs at once on the caller's thread, possibly before the queued init has finished.
        updateFilter(true);
    }

    /**
     * Swaps only the bitmap the magnifier samples; sizes, mats and the filter base stay as set by
     * setBitmap.
     */
    public void updateBitmap(Bitmap bitmapEdited) {
        mBitmap = bitmapEdited;
    }

    /**
     * Unlike the brush size, this reaches the filter as soon as the filter exists, even before
     * init completes.
     */
    public void setEdgeStrength(int mEdgeStrength) {
        this.mEdgeStrength = mEdgeStrength;
        if (mCutOutFilter != null) {
            mCutOutFilter.setEdgeStrength(mEdgeStrength);
        }
    }

    /**
     * The filter gets the radius times 1.3 plus the square root of the current zoom. The paints
     * get radius × 4 dp.
     */
    public void setBrushRadius(int radius) {
        this.mBrushRadius = radius;
        if (mInitSuccess) if (mCutOutFilter != null)
            mCutOutFilter.setBrushSize(getScaledBrushSize(), (float) Math.sqrt(mCurrentScale));
        float pixel = Utils.dpToPx(mContext, 4);

        if (mMaskSelectionPaint != null) {
            mMaskSelectionPaint.setStrokeWidth(mBrushRadius * pixel);
        }
        if (mMaskTransparentPaint != null) {
            mMaskTransparentPaint.setStrokeWidth(mBrushRadius * pixel);
        }
    }

    private int getScaledBrushSize() {
        // For example, radius 10 gives 13, and radius 7 gives 9 (9.1 truncated).
        return (int) (mBrushRadius * 1.3);
    }

    public int getBrushRadiusProgress() {
        return mBrushRadiusProgress;
    }

    public int getEdgeStrengthProgress() {
        return mEdgeStrengthProgress;
    }

    /**
     * The single-thread executor queues this behind the filter's init task. A progress dialog
     * covers the work, and extra calls are dropped while one is running.
     */
    public void undo() {
        if (isProcessing) return;
        isProcessing = true;
        showProgress();
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                mCutOutFilter.undoFilter();
                {
                    undoButtonEnable(mCutOutFilter.isUndoModeAvailable());
                    redoButtonEnable(mCutOutFilter.isRedoModeAvailable());

                }
                mCutOutFilter.getMaskMat(mMaskMat);
                // cvtColor allocates the scratch Mat again if an earlier conversion released it.
                Imgproc.cvtColor(mMaskMat, mMaskRGBAMat, Imgproc.COLOR_GRAY2RGBA);

                // Gray or RGBA source follows the same version rule as applyFilterOnMaskBitmap.
                org.opencv.android.Utils.matToBitmap(Utils.hasMarshMellow() ? mMaskMat : mMaskRGBAMat, mMaskBitmap);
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
     * Mirrors undo, calling applyRedoMode instead of undoFilter.
     */
    public void redo() {
        if (isProcessing) return;
        isProcessing = true;
        showProgress();
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                mCutOutFilter.applyRedoMode();
                {
                    undoButtonEnable(mCutOutFilter.isUndoModeAvailable());
                    redoButtonEnable(mCutOutFilter.isRedoModeAvailable());
                }
                mCutOutFilter.getMaskMat(mMaskMat);
                Imgproc.cvtColor(mMaskMat, mMaskRGBAMat, Imgproc.COLOR_GRAY2RGBA);
                org.opencv.android.Utils.matToBitmap(Utils.hasMarshMellow() ? mMaskMat : mMaskRGBAMat, mMaskBitmap);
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
     * May be called from the executor thread, so the update is posted to the main thread.
     * mFragment must be a non-null EditFragment.
     */
    public void undoButtonEnable(boolean enable) {
        final boolean enableFinal = enable;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((EditFragment) mFragment).showUndoEnabled(enableFinal);
            }
        });
    }


    /**
     * Same posting and fragment rule as undoButtonEnable.
     */
    public void redoButtonEnable(boolean enable) {
        final boolean enableFinal = enable;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((EditFragment) mFragment).showRedoEnabled(enableFinal);
            }
        });
    }


    @Override
    public void onTouchModeChanged(Modes mode, boolean isNewChange, BaseFilter.FilterType type) {
        // Read before the switch and then cleared, so a reset affects only this one call.
        boolean isControlsVisible = !touchModeReset && uiControlTools != null && uiControlTools.getVisibility() == VISIBLE;
        touchModeReset = false;
        switch (mode) {
            case TOUCH_MAGIC_BRUSH:
                mSelectedId = mode;
                mTouchMode = Modes.TOUCH_MAGIC_BRUSH;
                mLastTouchMode = mTouchMode;
                enableMagicBrushMode();

                // Magic modes show the slider with edge-strength progress; manual modes, below,
                // show brush-radius progress.
                if (isControlsVisible) {
                    ((EditFragment) mFragment).showActionBarBrush(true);

                    ((EditFragment) mFragment).showStrengthSelectionView(this, getEdgeStrengthProgress(), true);
                }
                break;
            case TOUCH_MAGIC_ERASE:
                mSelectedId = mode;
                mTouchMode = Modes.TOUCH_MAGIC_ERASE;
                mLastTouchMode = mTouchMode;
                enableMagicEraseMode();
                if (isControlsVisible) {
                    ((EditFragment) mFragment).showActionBarBrush(true);
                    ((EditFragment) mFragment).showStrengthSelectionView(this, getEdgeStrengthProgress(), true);
                }
                break;
            case MANUAL_SELECT_MODE:
                mSelectedId = mode;
                mTouchMode = Modes.MANUAL_SELECT_MODE;
                mLastTouchMode = mTouchMode;
                if (isControlsVisible) {
                    ((EditFragment) mFragment).showActionBarBrush(true);
                    ((EditFragment) mFragment).showStrengthSelectionView(this, getBrushRadiusProgress(), true);
                }
                break;
            case MANUAL_ERASE_MODE:
                mSelectedId = mode;
                mTouchMode = Modes.MANUAL_ERASE_MODE;
                mLastTouchMode = mTouchMode;
                if (isControlsVisible) {
                    ((EditFragment) mFragment).showActionBarBrush(true);
                    ((EditFragment) mFragment).showStrengthSelectionView(this, getBrushRadiusProgress(), true);
                }
                break;
            // Leaves mSelectedId and mLastTouchMode unchanged and skips onFilterChange.
            case TOUCH_ZOOM:
                mTouchMode = Modes.TOUCH_ZOOM;
                break;
        }
        if (mode != Modes.TOUCH_ZOOM) {

            onFilterChange();
        }
    }

    /**
     * Dismisses the dialog opened by showProgress.
     */
    private void hideProgress() {
        if (mContext != null)
            ((AppBaseActivity) mContext).hideDialog();
    }

    private void showProgress() {
        {
            if (mContext != null)
                ((AppBaseActivity) mContext).showDialog(false, ((AppBaseActivity) mContext).getString(R.string.string_processing));
        }
    }

    /**
     * Starts as TOUCH_MAGIC_BRUSH and afterwards is the last painting mode chosen.
     */
    public Modes getDefaultTouchMode() {
        return mLastTouchMode;
    }

}
