/*
 * Turns touches into edits of a single-channel selection mask held by a native edge-preserving
 * filter, and lets the user pan and pinch-zoom a GPU-rendered preview. setBitmap has to run first:
 * it builds the RGB source Mat, the mask Mat and the mask bitmap, and creates the filter on its
 * first call. onSizeChanged then derives the factors that map view pixels to bitmap pixels. Each
 * brush or erase touch is mapped into bitmap coordinates and handed to the filter. The mask is
 * then copied back into mMaskMat and mMaskBitmap, and the subclass redraws through updateFilter.
 * Zoom and pan state lives in ScaleUtils and is pushed to mGpuImageView, while undo, redo and
 * invert re-read the mask from the filter.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.brinoto.activities.AppBaseActivity;
import com.brinoto.activities.BaseActivity;
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.EdgePreservingMaskFilter;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.UiControlTools;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;

public abstract class BaseBrushView extends View implements View.OnTouchListener, Interfaces.OnSlideListener, Interfaces.OnStrengthListener, UiControlTools.OnTouchModeChangeListener {

    /**
     * Active tool. TOUCH_ZOOM sends single-finger touches to panning, and the other modes edit the
     * mask.
     */
    protected Modes mTouchMode;
    /**
     * Last tool other than zoom. onTouchModeChanged updates it for every listed mode except
     * TOUCH_ZOOM, and getDefaultTouchMode returns it.
     */
    protected Modes mLastTouchMode = Modes.MANUAL_ERASE_MODE;
    /**
     * Latest touch position in view pixels, set on every touch that goes down the brush path.
     * onDraw reads it while isPointSelectionOn is true.
     */
    android.graphics.Point mSelectedPoint;
    /**
     * Single-channel 8-bit mask, sized to the bitmap in setBitmap and refilled from the filter
     * after every edit.
     */
    protected Mat mMaskMat;
    protected Bitmap mMaskBitmap;
    protected Bitmap mBitmap;
    protected int mBitmapWidth;
    protected int mBitmapHeight;
    /**
     * Scratch RGBA Mat that holds the gray mask expanded to four channels for matToBitmap.
     * create() re-sizes it before each use.
     */
    protected Mat mMaskRGBAMat;
    protected UiControlTools uiControlTools;
    protected com.brinoto.opengl.video.VideoGPUImageView mGpuImageView;
    private boolean isDestroyed;
    private AppBaseActivity mContext;
    private Paint mCirclePaint;
    private Path mCirclePath;
    /**
     * True from a brush touch until its ACTION_UP, or until a second finger lands.
     */
    private boolean isPointSelectionOn = false;
    /**
     * Side of the square preview, a quarter of the bitmap width, set in setBitmap.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    // Pinch Zoom
    private boolean mPinchZoomEnabled = false;
    private ScaleGestureDetector mScaleGestureDetector;
    // Drag
    private boolean isDragInProgress = false;
    /**
     * Where the pan started, in view pixels. Each move measures its translation from here, not
     * from the previous move.
     */
    private PointF mLastDrawPoint = new PointF(0, 0);
    /**
     * Pointer id of the finger that started the pan. Moves made by any other finger are ignored.
     */
    private int mFirstPointerId = -1;
    /**
     * Translation shown while dragging. It is committed to ScaleUtils only on ACTION_UP.
     */
    private float mCurrentX = 0.0f;
    private float mCurrentY = 0.0f;
    /**
     * Centre of the padded content area in view pixels, set in onSizeChanged.
     */
    private float mZoomCentreX = 0.0f;
    private float mZoomCentreY = 0.0f;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Holds zoom scale and accumulated translation. handleSelectionMode replaces it with the
     * instance its caller passes in.
     */
    private ScaleUtils mScaleUtils;

    /**
     * True until the first completed stroke. undo sets it back when the history empties, so
     * onFirstTouch can fire again.
     */
    protected boolean isFirstTouch = true;
    protected EditFragment mFragment;
    /**
     * Main-thread handler used to post fragment button updates and onFirstTouch.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Bitmap pixels per view pixel at zoom 1. onSizeChanged sets both factors to the same larger
     * ratio, so the image fits the view with its aspect kept.
     */
    private float mXScaleFactor = 1.0f;
    private float mYScaleFactor = 1.0f;

    /**
     * Brush radius in the range 1..20, sent to the filter. mEdgeStrength uses the same range.
     */
    private int mBrushRadius;
    private int mEdgeStrength;
    protected EdgePreservingMaskFilter mCutOutFilter = null;

    private Interfaces.ExecuterCompleteListener executerCompleteListener;
    /**
     * Slider positions in the range 0..100 that go with the radius and the strength.
     */
    private int mBrushRadiusProgress;
    private int mEdgeStrengthProgress;
    /**
     * Source bitmap with alpha dropped (3-channel RGB), given to the filter as its base image.
     */
    private Mat mOriginalMat = null;


    /**
     * The casts need the context to be an AppBaseActivity that is also a BaseActivity, whose
     * current fragment is an EditFragment. Otherwise they throw ClassCastException.
     */
    public BaseBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = (AppBaseActivity) context;
        // Without this flag a View with no background skips onDraw.
        this.setWillNotDraw(false);
        setOnTouchListener(this);
        mBrushRadius = 10;
        mEdgeStrength = 10;
        // Starting slider positions come from the default value 10 on a 0..20 scale, so 10*100/20
        // = 50.
        mBrushRadiusProgress = (mBrushRadius * 100) / 20;
        mEdgeStrengthProgress = (mEdgeStrength * 100) / 20;
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        mScaleUtils = new ScaleUtils();
        mFragment = (EditFragment) ((BaseActivity) mContext).getCurrentFragment();

    }


    /**
     * Copies mMaskMat into mMaskBitmap, then asks the filter to smooth borders on mMaskMat, then
     * lets the subclass redraw. The bitmap is written before the smoothing call runs.
     */
    private void applyFilterOnMaskBitmap() {
        // When Utils.hasMarshMellow() is true, the gray Mat goes straight to matToBitmap.
        // Otherwise it is first expanded to CV_8UC4 RGBA.
        if (Utils.hasMarshMellow()) {
            org.opencv.android.Utils.matToBitmap(mMaskMat, mMaskBitmap);
        } else {
            mMaskRGBAMat.create(mMaskMat.rows(), mMaskMat.cols(), CvType.CV_8UC4);
            Imgproc.cvtColor(mMaskMat, mMaskRGBAMat, Imgproc.COLOR_GRAY2RGBA);
            org.opencv.android.Utils.matToBitmap(mMaskRGBAMat, mMaskBitmap);
            mMaskRGBAMat.release();

        }

        mCutOutFilter.smoothenBorders(mMaskMat);

        updateFilter(false);
    }


    /**
     * Maps a view-pixel touch to bitmap pixels. The shown image's centre is the view centre
     * shifted by the accumulated translation times half the view size, and its half-extent is half
     * the bitmap size times scale over the factor. Example: a 2000x1000 bitmap in a 1000x1000 view
     * gives factor 2. At scale 1 with no pan, the bounds are x 0..1000 and y 250..750, and a touch
     * at (600,300) becomes (600,50) and then bitmap (1200,100).
     */
    private void applyMaskAtPoint(Point p) {

        float displayImageCenterX = mZoomCentreX + mScaleUtils.getAccumulatedX() * (mViewWidth / 2.0f);
        // Y subtracts the accumulated translation, which matches the upward-positive Y delta built
        // during a pan.
        float displayImageCenterY = mZoomCentreY - mScaleUtils.getAccumulatedY() * (mViewHeight / 2.0f);


        float dispImageLeftBound = displayImageCenterX - (mBitmapWidth / 2.0f) * mScaleUtils.getCurrentScale() / mXScaleFactor;
        float dispImageTopBound = displayImageCenterY - (mBitmapHeight / 2.0f) * mScaleUtils.getCurrentScale() / mYScaleFactor;
        float dispImageRightBound = displayImageCenterX + (mBitmapWidth / 2.0f) * mScaleUtils.getCurrentScale() / mXScaleFactor;
        float dispImageBottomBound = displayImageCenterY + (mBitmapHeight / 2.0f) * mScaleUtils.getCurrentScale() / mYScaleFactor;

        // Touches outside the shown image are dropped before they reach the filter, and the mask
        // is left untouched.
        if (p.x < dispImageLeftBound || p.y < dispImageTopBound || p.x > dispImageRightBound || p.y > dispImageBottomBound) {
            return;
        }


        float pointX = (float) p.x - (dispImageLeftBound);
        float pointY = (float) p.y - (dispImageTopBound);

        final float actual_x = (pointX / mScaleUtils.getCurrentScale()) * mXScaleFactor;
        final float actual_y = (pointY / mScaleUtils.getCurrentScale()) * mYScaleFactor;


        // TOUCH_ZOOM and any other mode add no point, but still fall through to re-read and redraw
        // the mask.
        switch (mTouchMode) {
            case TOUCH_MAGIC_BRUSH:
                mCutOutFilter.addBrushPoint(actual_x, actual_y);
                break;

            case TOUCH_MAGIC_ERASE:
                mCutOutFilter.addErasePoint(actual_x, actual_y);
                break;

            case MANUAL_SELECT_MODE:
                mCutOutFilter.addManualBrushPoint(actual_x, actual_y);
                break;

            case MANUAL_ERASE_MODE:
                mCutOutFilter.addManualErasePoint(actual_x, actual_y);
                break;

            case TOUCH_ZOOM:
                break;

            default:
                break;
        }

        // The full mask is re-read and converted after every single point, so each move event
        // costs a full-size copy.
        mCutOutFilter.getMaskMat(mMaskMat);

        applyFilterOnMaskBitmap();
    }

    /**
     * White anti-aliased stroke 4dp wide, and a circle path inscribed in the preview square.
     * mPreviewWidth must already be set by setBitmap.
     */
    private void configureBrush() {
        mCirclePaint = new Paint();
        float radius = Utils.dpToPx(mContext, 4);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.argb(255, 255, 255, 255));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(radius);

        mCirclePath = new Path();
        mCirclePath.addCircle(mPreviewWidth / 2, mPreviewHeight / 2, mPreviewWidth / 2,
                Path.Direction.CCW);
    }

    /**
     * Returns a mutable ARGB_8888 copy of src. Pixels whose mask value equals color exactly become
     * fully transparent. For the others, the low byte of the mask pixel is shifted into the alpha
     * byte and ANDed with src, so RGB is kept and alpha becomes srcAlpha & maskBlue. For example,
     * 0xFF & 0x80 gives 0x80. The mask must be at least as large as src, or getPixels throws.
     */
    public static Bitmap eraseColor(Bitmap src, android.graphics.Bitmap mask, int color) {
        int picw = src.getWidth();
        int pich = src.getHeight();

        Bitmap bmOut = src.copy(Bitmap.Config.ARGB_8888, true);
        bmOut.setHasAlpha(true);
        int[] pixels = new int[picw * pich];
        int[] pixelsMask = new int[picw * pich];

        src.getPixels(pixels, 0, picw, 0, 0, picw, pich);
        mask.getPixels(pixelsMask, 0, picw, 0, 0, picw, pich);

        for (int i = 0; i < pixels.length; i++) {

            if (pixelsMask[i] == color) {
                pixels[i] = Color.TRANSPARENT;
            } else {
                pixels[i] = pixels[i] & (pixelsMask[i] << 24 | 0x00ffffff);
            }
        }

        bmOut.setPixels(pixels, 0, picw, 0, 0, picw, pich);

        return bmOut;
    }

    /**
     * A second finger landing discards the stroke the first finger had begun. The filter reverts
     * to its last processed mask and the preview is hidden.
     */
    private void resetMaskDoneOnPinchZoom() {
        isPointSelectionOn = false;

        mCutOutFilter.revertToLastProcessedMaskMat(mMaskMat);
        applyFilterOnMaskBitmap();
    }

    /**
     * Loads the filter's low-resolution refined mask into mMaskMat and mMaskBitmap. Unlike
     * applyFilterOnMaskBitmap, it neither smooths nor calls updateFilter.
     */
    public void blackenMaskMat() {
        mCutOutFilter.getLowResRefinedMaskMat(mMaskMat);

        if(Utils.hasMarshMellow()) {
            org.opencv.android.Utils.matToBitmap(mMaskMat, mMaskBitmap);
        } else {
            mMaskRGBAMat.create(mMaskMat.rows(), mMaskMat.cols(), CvType.CV_8UC4);
            Imgproc.cvtColor(mMaskMat, mMaskRGBAMat, Imgproc.COLOR_GRAY2RGBA);
            org.opencv.android.Utils.matToBitmap(mMaskRGBAMat, mMaskBitmap);
            mMaskRGBAMat.release();
        }
    }

    /**
     * Resizes the current mask with Lanczos interpolation to width x height and returns a new
     * bitmap owned by the caller. The gray Mat is expanded to RGBA by matToBitmap.
     */
    public Bitmap getScaledMaskBitmap(int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Mat mat = new Mat();
        mat.create(height, width, CvType.CV_8UC1);
        Imgproc.resize(mMaskMat, mat, mat.size(), 0.0, 0.0, Imgproc.INTER_LANCZOS4);
        org.opencv.android.Utils.matToBitmap(mat, bmp);
        mat.release();
        return bmp;
    }

    /**
     * Same touch state machine as onTouch, but it first adopts the caller's ScaleUtils, so later
     * mapping, panning and zooming use that instance.
     */
    protected boolean handleSelectionMode(ScaleUtils mScaleUtils, MotionEvent event) {
        this.mScaleUtils = mScaleUtils;

        // First pass over the action. ACTION_DOWN arms panning, and a second finger enables pinch
        // mode and discards the partial stroke. The final lift of a pinch returns early, so it is
        // not treated as the end of a brush stroke: no history commit and no undo button.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                isDragInProgress = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mPinchZoomEnabled = true;
                resetMaskDoneOnPinchZoom();
                break;

            case MotionEvent.ACTION_UP:
                if (mPinchZoomEnabled) {
                    mPinchZoomEnabled = false;
                    isDragInProgress = false;
                    return true;
                }
                break;

        }

        // Pinch mode overrides brush modes, so a two-finger gesture zooms instead of drawing.
        if (mTouchMode == Modes.TOUCH_ZOOM || mPinchZoomEnabled) {
            // Every event goes to the detector, which calls ScaleGestureListener while two fingers
            // move.
            mScaleGestureDetector.onTouchEvent(event);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    isDragInProgress = true;

                    int pointerIndex = event.getActionIndex();
                    mLastDrawPoint = new PointF(event.getX(pointerIndex), event.getY(pointerIndex));
                    mFirstPointerId = event.getPointerId(pointerIndex);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves are ignored during a multi-finger gesture or after the pan was
                    // disarmed.
                    if (!isDragInProgress || event.getPointerCount() > 1) {
                        return true;
                    }
                    int eventPointerIndex = event.findPointerIndex(mFirstPointerId);
                    // With one pointer, getActionIndex is 0 for a move. The pan therefore goes on
                    // only if that pointer has the id recorded at ACTION_DOWN, because
                    // findPointerIndex returns -1 otherwise.
                    if (event.getActionIndex() != eventPointerIndex) {
                        return true;
                    }
                    int x = (int) event.getX(eventPointerIndex);
                    int y = (int) event.getY(eventPointerIndex);
                    // Delta runs from the down point. Y is start minus current, so dragging
                    // downward gives a negative value.
                    float translationX = x - mLastDrawPoint.x;
                    float translationY = mLastDrawPoint.y - y;
                    mCurrentX = mScaleUtils.getXTranslation(translationX);
                    mCurrentY = mScaleUtils.getYTranslation(translationY);
                    // Only the GPU preview moves here. ScaleUtils keeps its old translation until
                    // ACTION_UP commits mCurrentX and mCurrentY.
                    mGpuImageView.setImageScaleAndTranslation(mScaleUtils.getCurrentScale(), mCurrentX, mCurrentY);
                    mGpuImageView.requestRender();

                    break;

                case MotionEvent.ACTION_UP:
                    if (isDragInProgress) {
                        mScaleUtils.setCurrentTranslation(mCurrentX, mCurrentY);
                    }
                    // Re-armed so the next single-finger gesture can pan again.
                    isDragInProgress = true;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // Disarmed on both extra-finger down and up, so lifting one of two fingers
                    // does not resume a pan from a stale start point.
                    isDragInProgress = false;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    isDragInProgress = false;
                    break;
            }
        } else {
            // Brush path: the event's first-pointer coordinates, in view pixels.
            int x = (int) event.getX();
            int y = (int) event.getY();

            mSelectedPoint = new android.graphics.Point(x, y);
            isPointSelectionOn = true;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    applyMaskAtPoint(new Point(x, y));
                    // Runs after the first point of the stroke is already applied to the mask.
                    onTouchDown();
                    break;

                case MotionEvent.ACTION_MOVE:
                    applyMaskAtPoint(new Point(x, y));
                    break;

                case MotionEvent.ACTION_UP:
                    isPointSelectionOn = false;
                    // On lift the filter commits the stroke to its processed-mask history. That
                    // history is what undo steps through and what a pinch reverts to. The mask is
                    // then re-read.
                    mCutOutFilter.updateProcessedMaskMatArray();

                    mCutOutFilter.getMaskMat(mMaskMat);
                    applyFilterOnMaskBitmap();

                    if (isFirstTouch) {
                        isFirstTouch = false;
                        // Posted so onFirstTouch runs on the main looper after this touch dispatch
                        // returns.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onFirstTouch();
                            }
                        });
                    }

                    if(mFragment != null) {
                        // A fresh stroke makes undo available and clears redo.
                        mFragment.showUndoEnabled(true);
                        mFragment.showRedoEnabled(false);
                    }
                    break;
            }
            invalidate();
        }
        // Every event is consumed, so this view gets the rest of each gesture.
        return true;
    }

    /**
     * The filter writes the inverted mask into mMaskMat, which is then converted, smoothed and
     * redrawn.
     */
    protected void invertMaskMat() {

        mCutOutFilter.getInvertMaskMat(mMaskMat);

        applyFilterOnMaskBitmap();

    }

    /**
     * The null checks let this run even if setBitmap was never called.
     */
    public void onDestroy() {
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

        if(mOriginalMat != null) {
            mOriginalMat.release();
        }

        if(mMaskRGBAMat != null) {
            mMaskRGBAMat.release();
        }

        isDestroyed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Places the preview square centred horizontally on the touch, with its top half a
        // preview-height below the touch, clamped to the bitmap. Example: with an 800-wide bitmap
        // (preview 200), a touch at (750,100) gives offsetX 650, clamped to 600, and offsetY 200.
        if (isPointSelectionOn) {
            int offsetX = mSelectedPoint.x - mPreviewWidth / 2;
            int offsetY = mSelectedPoint.y - mPreviewHeight / 2 + mPreviewHeight;
            if (offsetX + mPreviewWidth > mBitmap.getWidth()) {
                offsetX = mBitmap.getWidth() - mPreviewWidth;
            }
            if (offsetY > mBitmap.getHeight()) {
                offsetY = mBitmap.getHeight() - mPreviewHeight;
            }
        }
    }

    /**
     * Bitmap sizes must already be set by setBitmap, or both factors come out 0. Example: a
     * 2000x1000 bitmap in a 1000x800 area gives 2.0 and 1.25, and both become 2.0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float horizontalPadding = getPaddingLeft() + getPaddingRight();
        float verticalPadding = getPaddingTop() + getPaddingBottom();

        mViewWidth = (int) (w - horizontalPadding);
        mViewHeight = (int) (h - verticalPadding);

        mScaleUtils.setViewDimen(mViewWidth, mViewHeight, mBitmapWidth, mBitmapHeight);
        mXScaleFactor = ((float) mBitmapWidth) / mViewWidth;
        mYScaleFactor = ((float) mBitmapHeight) / mViewHeight;

        mXScaleFactor = Math.max(mXScaleFactor, mYScaleFactor);
        mYScaleFactor = mXScaleFactor;

        // Integer division, so an odd size truncates the centre by half a pixel.
        mZoomCentreX = mViewWidth / 2;
        mZoomCentreY = mViewHeight / 2;
    }

    /**
     * Maps slider 0..100 to radius 1..20 as the ceiling of progress/5. For example, 0 gives 1, 5
     * gives 1, 6 gives 2, 50 gives 10 and 100 gives 20. The progress is always stored, but the
     * filter is updated only when the radius changes.
     */
    @Override
    public void onSlide(int progress) {
        mBrushRadiusProgress = progress;
        final int calculatedRadius;
        if (progress == 0) {
            calculatedRadius = 1;

        } else if (progress == 100) {
            calculatedRadius = 20;
        } else {
            double ceil = Math.ceil(progress * 20.0f / 100.0f);
            calculatedRadius = (int) ceil;
        }
        if (mBrushRadius != calculatedRadius) {
            setBrushRadius(calculatedRadius);
        }
    }

    /**
     * Same 0..100 to 1..20 mapping as onSlide, applied to edge strength.
     */
    @Override
    public void onStrengthSlide(int progress) {
        mEdgeStrengthProgress = progress;
        final int calculatedStrength;
        if (progress == 0) {
            calculatedStrength = 1;
        } else if (progress == 100) {
            calculatedStrength = 20;
        } else {
            double ceil = Math.ceil(progress * 20.0f / 100.0f);
            calculatedStrength = (int) ceil;
        }
        if (mEdgeStrength != calculatedStrength) {
            setEdgeStrength(calculatedStrength);
        }
    }

    /**
     * Same state machine as handleSelectionMode, registered as this view's own listener in the
     * constructor and using the current mScaleUtils.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                isDragInProgress = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mPinchZoomEnabled = true;
                resetMaskDoneOnPinchZoom();
                break;

            case MotionEvent.ACTION_UP:
                if (mPinchZoomEnabled) {
                    mPinchZoomEnabled = false;
                    isDragInProgress = false;
                    return true;
                }
                break;

        }

        if (mTouchMode == Modes.TOUCH_ZOOM || mPinchZoomEnabled) {
            mScaleGestureDetector.onTouchEvent(event);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    isDragInProgress = true;

                    int pointerIndex = event.getActionIndex();
                    mLastDrawPoint = new PointF(event.getX(pointerIndex), event.getY(pointerIndex));
                    mFirstPointerId = event.getPointerId(pointerIndex);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!isDragInProgress || event.getPointerCount() > 1) {
                        return true;
                    }
                    int eventPointerIndex = event.findPointerIndex(mFirstPointerId);
                    if (event.getActionIndex() != eventPointerIndex) {
                        return true;
                    }
                    int x = (int) event.getX(eventPointerIndex);
                    int y = (int) event.getY(eventPointerIndex);
                    float translationX = x - mLastDrawPoint.x;
                    float translationY = mLastDrawPoint.y - y;
                    mCurrentX = mScaleUtils.getXTranslation(translationX);
                    mCurrentY = mScaleUtils.getYTranslation(translationY);
                    mGpuImageView.setImageScaleAndTranslation(mScaleUtils.getCurrentScale(), mCurrentX, mCurrentY);
                    mGpuImageView.requestRender();

                    break;

                case MotionEvent.ACTION_UP:
                    if (isDragInProgress) {
                        mScaleUtils.setCurrentTranslation(mCurrentX, mCurrentY);
                    }
                    isDragInProgress = true;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    isDragInProgress = false;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    isDragInProgress = false;
                    break;
            }
        } else {
            int x = (int) event.getX();
            int y = (int) event.getY();

            mSelectedPoint = new android.graphics.Point(x, y);
            isPointSelectionOn = true;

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
                    mCutOutFilter.updateProcessedMaskMatArray();

                    mCutOutFilter.getMaskMat(mMaskMat);
                    applyFilterOnMaskBitmap();

                    if (isFirstTouch) {
                        isFirstTouch = false;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onFirstTouch();
                            }
                        });
                    }

                    if(mFragment != null) {
                        mFragment.showUndoEnabled(true);
                        mFragment.showRedoEnabled(false);
                    }
                    break;
            }
            invalidate();
        }
        return true;
    }

    @Override
    public void onTouchModeChanged(Modes mode, boolean isAvailable, BaseFilter.FilterType filterType) {

        // Fragment sliders are shown only while uiControlTools is visible. In that case mFragment
        // is used without a null check.
        boolean isEnabled = uiControlTools != null && uiControlTools.getVisibility() == View.VISIBLE;

        switch (mode) {
            case TOUCH_ZOOM:
               // Zoom changes only mTouchMode, so mLastTouchMode keeps the previous tool to return
               // to.
               mTouchMode = Modes.TOUCH_ZOOM;
                break;


            case TOUCH_MAGIC_BRUSH:
                mLastTouchMode = mTouchMode = Modes.TOUCH_MAGIC_BRUSH;
                enableMagicBrushMode();
                if(isEnabled) {
                    mFragment.showActionBarBrush(true);
                    // Magic modes show the slider at the edge-strength position, and manual modes
                    // at the brush-radius position.
                    mFragment.showStrengthSelectionView(BaseBrushView.this, getEdgeStrengthProgress(), true);
                }
                break;

            case TOUCH_MAGIC_ERASE:
                mLastTouchMode = mTouchMode = Modes.TOUCH_MAGIC_ERASE;
                enableMagicEraseMode();
                 if(isEnabled) {
                    mFragment.showActionBarBrush(true);
                    mFragment.showStrengthSelectionView(BaseBrushView.this, getEdgeStrengthProgress(), true);
                }
                break;

            case MANUAL_SELECT_MODE:
                mLastTouchMode = mTouchMode = Modes.MANUAL_SELECT_MODE;
                if(isEnabled) {
                    mFragment.showActionBarBrush(true);
                    mFragment.showStrengthSelectionView(BaseBrushView.this, getBrushRadiusProgress(), true);
                }
                break;

            case MANUAL_ERASE_MODE:
                mLastTouchMode = mTouchMode = Modes.MANUAL_ERASE_MODE;
                if(isEnabled) {
                    mFragment.showActionBarBrush(true);
                    mFragment.showStrengthSelectionView(BaseBrushView.this, getBrushRadiusProgress(), true);
                }
                break;
        }
        // onFilterChange runs for every mode except TOUCH_ZOOM, including modes the switch does
        // not handle.
        if(mode != Modes.TOUCH_ZOOM) {
            onFilterChange();
        }
    }

    /**
     * Redoes one step if available and refreshes the buttons through the main handler. The mask is
     * reloaded and redrawn either way, but without the border smoothing that
     * applyFilterOnMaskBitmap does.
     */
    public void redo() {


        if (mCutOutFilter.isRedoModeAvailable()) {
            mCutOutFilter.applyRedoMode();

            undoButtonEnable(mCutOutFilter.isUndoModeAvailable());
            redoButtonEnable(mCutOutFilter.isRedoModeAvailable());
        }


        mCutOutFilter.getMaskMat(mMaskMat);


        mMaskRGBAMat.create(mMaskMat.rows(), mMaskMat.cols(), CvType.CV_8UC4);
        Imgproc.cvtColor(mMaskMat, mMaskRGBAMat, Imgproc.COLOR_GRAY2RGBA);
        org.opencv.android.Utils.matToBitmap(mMaskMat, mMaskBitmap);
        updateFilter(false);
    }

    /**
     * Reloads the mask from the filter when one exists, then converts, smooths and redraws it.
     */
    protected void resetSmoothing() {

        if(mCutOutFilter != null) {
            mCutOutFilter.getMaskMat(mMaskMat);
        }

        applyFilterOnMaskBitmap();
    }

    /**
     * Defaults the tool to the magic brush.
     */
    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, Modes.TOUCH_MAGIC_BRUSH);
    }

    /**
     * The filter gets the radius together with the square root of the zoom scale, so at zoom 4 the
     * factor is 2. ScaleGestureListener calls this again when a pinch ends.
     */
    public void setBrushRadius(int brushRadius) {
        mBrushRadius = brushRadius;
        if (mCutOutFilter != null) {
            mCutOutFilter.setBrushSize(mBrushRadius, (float) Math.sqrt(mScaleUtils.getCurrentScale()));
        }
    }

    public void setEdgeStrength(int edgeStrength) {
        mEdgeStrength = edgeStrength;
        if (mCutOutFilter != null) {
            mCutOutFilter.setEdgeStrength(mEdgeStrength);
        }
    }

    /**
     * Undoes one step if available. When the history becomes empty, isFirstTouch is set again so
     * the next stroke re-triggers onFirstTouch. The mask is reloaded and redrawn regardless.
     */
    public void undo() {

        if (mCutOutFilter.isUndoModeAvailable()) {
            mCutOutFilter.undoFilter();

            undoButtonEnable(mCutOutFilter.isUndoModeAvailable());
            redoButtonEnable(mCutOutFilter.isRedoModeAvailable());

            if(!mCutOutFilter.isUndoModeAvailable()) {
                isFirstTouch = true;
            }
        }

        mCutOutFilter.getMaskMat(mMaskMat);
        mMaskRGBAMat.create(mMaskMat.rows(), mMaskMat.cols(), CvType.CV_8UC4);
        Imgproc.cvtColor(mMaskMat, mMaskRGBAMat, Imgproc.COLOR_GRAY2RGBA);
        org.opencv.android.Utils.matToBitmap(mMaskMat, mMaskBitmap);
        updateFilter(false);
    }

    /**
     * Must run before any touch or mask call, because it creates every Mat and, on the first call
     * only, the filter. Later calls keep the existing filter and its base Mat while rebuilding
     * mOriginalMat and the mask buffers.
     */
    public void setBitmap(Bitmap bitmap, final Modes touchMode) {
        mBitmap = bitmap;
        // Preview is a square a quarter of the bitmap width, so an 800-wide bitmap gives 200.
        mPreviewHeight = mPreviewWidth = mBitmap.getWidth() / 4;

        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();

        mTouchMode = touchMode;
        mLastTouchMode = touchMode;
        mMaskMat = new Mat();
        mMaskRGBAMat = new Mat();
        mMaskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Utils.getConfig(bitmap));

        Mat mat1 = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, mat1);

        mOriginalMat = new Mat();
        // The filter's base image is 3-channel, so alpha is dropped.
        Imgproc.cvtColor(mat1, mOriginalMat, Imgproc.COLOR_RGBA2RGB);
        mat1.release();

        if (mCutOutFilter == null) {
            mCutOutFilter = new EdgePreservingMaskFilter();
            mCutOutFilter.setBaseMat(mOriginalMat);
            mCutOutFilter.setBrushSize(mBrushRadius, (float) Math.sqrt(mScaleUtils.getCurrentScale()));
            mCutOutFilter.setEdgeStrength(mEdgeStrength);
        }

        // rows come from the height and cols from the width, one 8-bit channel per pixel.
        mMaskMat.create(mMaskBitmap.getHeight(), mMaskBitmap.getWidth(), CvType.CV_8UC1);

        mCutOutFilter.getMaskMat(mMaskMat);

        mMaskRGBAMat.create(mMaskMat.rows(), mMaskMat.cols(), CvType.CV_8UC4);
        Imgproc.cvtColor(mMaskMat, mMaskRGBAMat, Imgproc.COLOR_GRAY2RGBA);
        org.opencv.android.Utils.matToBitmap(mMaskMat, mMaskBitmap);

        configureBrush();

        // true marks first-time setup. Every later mask change passes false.
        updateFilter(true );

        // Notified synchronously, after the filter and the first redraw are done.
        if(executerCompleteListener != null)
            executerCompleteListener.onComplete();
    }

    /**
     * Subclass redraw hook, called with true once from setBitmap and with false after every mask
     * change.
     */
    protected abstract void updateFilter(boolean isFirstTime);

    private void enableMagicBrushMode() {
    }

    private void enableMagicEraseMode() {
    }

    protected void enableCutOutMode() {
    }

    public int getBrushRadiusProgress() {
        return mBrushRadiusProgress;
    }

    /**
     * The brush circle is visible only in the two manual modes.
     */
    public int getBrushVisibility() {
        return (mTouchMode == Modes.MANUAL_SELECT_MODE ||
                mTouchMode == Modes.MANUAL_ERASE_MODE) ? View.VISIBLE : View.GONE;
    }

    public Modes getDefaultTouchMode() {
        return mLastTouchMode;
    }

    public int getEdgeStrengthProgress() {
        return mEdgeStrengthProgress;
    }

    public Modes getTouchMode() {
        return mTouchMode;
    }

    /**
     * Both delegates throw NullPointerException until setBitmap has created the filter.
     */
    public boolean isRedoModeAvailable() {
        return mCutOutFilter.isRedoModeAvailable();
    }

    public boolean isUndoModeAvailable() {
        return mCutOutFilter.isUndoModeAvailable();
    }

    /**
     * Called after every tool change other than zoom.
     */
    public abstract void onFilterChange();

    /**
     * Posted to the main looper after the first completed stroke, and again after undo empties the
     * history.
     */
    public abstract void onFirstTouch();

    public abstract void onModeChanged();

    /**
     * Called after the first point of each brush stroke.
     */
    public abstract void onTouchDown();

    /**
     * Posted to the main thread, so any thread may call it. It does nothing while there is no
     * fragment.
     */
    public void redoButtonEnable(final boolean enable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mFragment != null) {
                    mFragment.showRedoEnabled(enable);
                }
            }
        });
    }

    public void setExecuterCompleteListener(Interfaces.ExecuterCompleteListener executerCompleteListener) {
        this.executerCompleteListener = executerCompleteListener;
    }

    /**
     * Sets only mTouchMode. mLastTouchMode, the sliders and onFilterChange are left alone.
     */
    public void setToolMode(Modes drawMode) {
        mTouchMode = drawMode;
    }

    /**
     * Smooths mMaskMat in the filter without refreshing mMaskBitmap or redrawing.
     */
    public void smoothenBorders() {
        mCutOutFilter.smoothenBorders(mMaskMat);
    }

    public void undoButtonEnable(final boolean enable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if(mFragment != null) {
                    mFragment.showUndoEnabled(enable);
                }

            }
        });
    }

    /**
     * Drives zoom from two-finger gestures through the shared mScaleUtils and mGpuImageView.
     */
    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true accepts every scale gesture.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Renders only when updateScaleFactor returns true.
            if (mScaleUtils.updateScaleFactor(detector.getScaleFactor())) {
                mGpuImageView.setImageScaleAndTranslation(mScaleUtils.getCurrentScale(), mScaleUtils.getScaledXTranslation(), mScaleUtils.getScaledYTranslation());
                mGpuImageView.requestRender();
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // A pinch that ends zoomed out below 1 snaps back to the reset state.
            if (mScaleUtils.getCurrentScale() < 1.0f) {
                mScaleUtils.reset();
            }
            mGpuImageView.setImageScaleAndTranslation(mScaleUtils.getCurrentScale(), mScaleUtils.getScaledXTranslation(), mScaleUtils.getScaledYTranslation());
            // Re-sends the radius so the filter's brush size follows the square root of the new
            // zoom.
            setBrushRadius(mBrushRadius);
            mGpuImageView.requestRender();
        }
    }
}
