package com.brinoto.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrefen.onnx.OnnxResultHolder;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.enums.Modes;
import com.brinoto.feed.Enums;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.managers.RipplePointsManager;
import com.brinoto.models.Filters;
import com.brinoto.models.MotionPoints;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.AndOrAudioMediaPlayer;
import com.brinoto.util.ExtendedScaleGestureDetector;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.LockedSeekBar;
import com.brinoto.view.sliderbox.DismissableSliderView;
import java.util.ArrayList;
import org.opencv.core.MatOfPoint2f;

/**
 * Editor view for the ripple effect. It routes touches by the current mode, keeps undo/redo stacks
 * of point edits, saves drafts and releases players, bitmaps and the native filter in onDestroy.
 */
class RippleOverlayView extends RelativeLayout implements
        View.OnTouchListener,
        ExportDialog.OnVideoSavedListener,
        LockedSeekBar.OnSeekbarChangeListener,
        SurfaceTexture.OnFrameAvailableListener,
        HorizOverlayView.ILayerView,
        Interfaces.OnFilterClickListener,
        LockedSeekBar.OnSeekbarFinalValueListener,
        Interfaces.OnProgressUpdateListener,
        Response.ErrorListener {

    protected VideoGPUImageView mGPUImageView;
    GPUVideoLayerGroupFilter videoLayerGroupFilter;
    SkyMaskView mSkyMaskView;
    Bitmap mBitmap;
    BaseActivity mContext;
    private Modes mTouchMode = Modes.IGNORE;
    private Modes mSelectedTool = Modes.NONE;
    private EditFragment mFragment;
    private ArrayList<MotionPoints> mMotionPoints;
    private OpenCVMotionFilter mMotionFilter;
    private RippleMaskView mRippleMaskView;
    private MotionPoints motionPointGeometry;

    private int arrowLengthProgress = 30;
    private ArrayList<Task> taskArrayList;
    private ArrayList<Task> redoTaskArrayList;
    private boolean mPinchZoomEnabled = false;
    private boolean mInit = true;
    private boolean mIsSaved = true;
    private Post mPost;
    private boolean isEraserEnable = false;
    private Bitmap mMaskBitmap;
    private Bitmap mNoFilterBitmap;
    private Bitmap mThumbBitmap;
    private boolean isPanMode = false;
    private ExtendedScaleGestureDetector mScaleGestureDetector;

    private int mBitmapHeight, mBitmapWidth;
    protected int mViewHeight, mViewWidth;
    private Task task;
    private float mZoomCentreX = 0;
    private float mZoomCentreY = 0;
    private ScaleUtils mScaleUtils;
    private float mXScaleFactor = 1.0f;
    private float mYScaleFactor = 1.0f;
    private float mUpdatedViewWidth = 0;
    private float mUpdatedViewHeight = 0;
    private AndOrAudioMediaPlayer audioPlayerInternal;
    private GPUImageOverlayFilter.VideoLayer mCurrentLayer;
    private boolean initialProStatus;
    private DismissableSliderView rippleTypeSliderView = null;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Touch handling below goes in a fixed order. Animation playback comes first, then
        // transform or overlay layers, then tools, zoom, and finally the per-mode point or mask
        // handlers.
        checkState();

        // While animating, a touch only picks a layer. Any hit stops playback and opens that
        // layer's tools. The event is always consumed, so no point or mask editing can happen
        // during playback.
        if (isAnimating()) {
            GPUImageOverlayFilter.VideoLayer mSelectedLayer = selectLayer(event.getX(), event.getY(), true);

            if (mSelectedLayer != null) {
                togglePlay(false);
                setCurrentLayer(mSelectedLayer);
                setCurrentLayerToolModes(mSelectedLayer);
                setLayerInBottomSlider(mSelectedLayer);
                mFragment.getBottomToolbarSlider2().removeAllViews();
                mFragment.getBottomToolbarSlider2().setVisibility(View.GONE);
                handleMenuClick(mSelectedTool);
                invalidate();
            }
            return true;
        }

        // The scale detector sees the event here for transform gestures, but not while the eraser
        // is on. The eraser's strokes must not be read as pinches.
        if (isTransformMode() && !isEraserEnable) {
            mScaleGestureDetector.onTouchEvent(event);
        }

        if (isLayerSelected() && !isEraserEnable) {
            return handleOverlayTransformMode(view, event);
        }

        // Tool screens swallow the touch so it reaches neither zoom nor the point handlers.
        if (isTools()) {
            return true;
        }

        mScaleGestureDetector.onTouchEvent(event);
        if (mTouchMode == Modes.TOUCH_ZOOM || mPinchZoomEnabled) {
            return handleZoomMode(view, event);
        }
        switch (mTouchMode) {
            case TOUCH_MOTION_POINT:
            case TOUCH_STABILIZE_POINT:
            case TOUCH_MOTION_SEQUENCE:
            case TOUCH_STABILIZE_SEQUENCE:
                return handleSelectionTouch(view, event);
            case TOUCH_MOTION_GEOMETRY:
                return handleGeometry(view, event);
            case TOUCH_REMOVE_POINTS:
                return handleRemovePoints(view, event);
            default:
                // Any other mode edits a mask, either sky or ripple. The draft is marked unsaved
                // before the stroke is handed over.
                if (isSkyMode()) {
                    mIsSaved = false;
                    return mSkyMaskView.handleSelectionMode(mScaleUtils, event);
                }
                mIsSaved = false;
                // The ripple mask view reads the mode on every touch, because mTouchMode can
                // change between events.
                mRippleMaskView.setToolMode(mTouchMode);
                return mRippleMaskView.handleSelectionMode(mScaleUtils, event);
        }
    }

    public void saveDraft(final Interfaces.iProcessingCompleteListener listener) {
        FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent("Ripple", "Save Draft", "Unsaved Changes");
        saveToDB(BrinotoHelper.UploadType.draft, listener);
    }

    public void saveToDB(final BrinotoHelper.UploadType uploadType, final Interfaces.iProcessingCompleteListener listener) {
        // With no post yet, a null id is passed. The callback stores the returned post, so later
        // saves reuse its id.
        RipplePointsManager.getInstance().saveToDB(mPost != null ? mPost.getPostId() : null,
                mNoFilterBitmap,
                getInvertedBitmap(),
                videoLayerGroupFilter.getSkyMaskBitmap(),
                mMotionPoints,
                uploadType,
                getFrameCount(),
                getRippleType(),
                videoLayerGroupFilter,
                new Interfaces.IDraftOperationListener() {

                    @Override
                    public void onProcessingCompleted(Post post) {
                        mPost = post;
                        if (listener != null)
                            listener.onProcessingCompleted();
                    }
                });
        // Marked saved as soon as the save is started, before the listener reports completion.
        mIsSaved = true;
    }

    @Override
    public void onFilterClick(Filters.Filter filter) {
        // The blend mode is taken from the filter type's position. It is applied only when an
        // overlay exists and a layer is current.
        if (videoLayerGroupFilter.isOverlayAdded() && mCurrentLayer != null) {
            mCurrentLayer.blendMode = filter.getType().getPosition();
            updateLayer();
        }
    }

    public void onDestroy() {
        if (audioPlayerInternal != null) {
            // Every player is stopped and released in its own try block. One failure then cannot
            // skip the remaining players, the bitmaps or the native filter.
            try {
                if (audioPlayerInternal.isPlaying()) {
                    audioPlayerInternal.stop();
                }
                audioPlayerInternal.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (videoLayerGroupFilter.isOverlayAdded()) {
            for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getOverlayLayer()) {
                try {
                    layer.mVideoPlayerInternal.stop();
                    layer.mVideoPlayerInternal.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (videoLayerGroupFilter.getSkyLayer() != null) {
            try {
                GPUImageOverlayFilter.VideoLayer layer = videoLayerGroupFilter.getSkyLayer();
                layer.mVideoPlayerInternal.stop();
                layer.mVideoPlayerInternal.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The isRecycled guards let onDestroy run more than once without recycling a bitmap twice.
        if (mBitmap != null && !mBitmap.isRecycled())
            mBitmap.recycle();

        if (mMaskBitmap != null && !mMaskBitmap.isRecycled())
            mMaskBitmap.recycle();

        if (mNoFilterBitmap != null && !mNoFilterBitmap.isRecycled())
            mNoFilterBitmap.recycle();

        if (mThumbBitmap != null && !mThumbBitmap.isRecycled())
            mThumbBitmap.recycle();

        if (mMotionFilter != null)
            mMotionFilter.delete();

        if (mRippleMaskView != null)
            mRippleMaskView.onDestroy();

        if (mSkyMaskView != null)
            mSkyMaskView.onDestroy();

        OnnxResultHolder.getInstance().release();
    }

    public void onDismiss() {
        // The chosen tool is kept only in animation mode while the ripple type slider is elevated.
        // Every other dismiss returns to no tool.
        if (!isAnimationMode() || !rippleTypeSliderView.isElevatedMode()) {
            mSelectedTool = Modes.NONE;
        }
        mTouchMode = Modes.IGNORE;
        mFragment.hideSeekBar();
        showHideButtons(false);
        pausePlayback();
        setCurrentLayer(null);
        invalidateView();
        checkAndEnableMaskMode();

        //reinflate init controls if pro state changes
        if (initialProStatus != PurchaseManager.getInstance().isPremium()) {
            initialProStatus = PurchaseManager.getInstance().isPremium();
            inflateInitControlsUI();
        }
    }

    public void onPause() {
        if (audioPlayerInternal != null) {
            // The UI is reset only when the audio player exists, because nothing can be playing
            // otherwise.
            handleStopAnimationUi();
            audioPlayerInternal.pause();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = (int) (w - (getPaddingLeft() + getPaddingRight()));
        mViewHeight = (int) (h - (getPaddingTop() + getPaddingBottom()));
        mScaleUtils.setViewDimen(mViewWidth, mViewHeight, mBitmapWidth, mBitmapHeight);
        // The image is fitted inside the view at one uniform scale, the larger of the two ratios.
        // For example, a 2000x1000 bitmap in a 1000x1000 view gives factors 2.0 and 1.0. Using 2.0
        // yields a drawn area of 1000x500.
        mXScaleFactor = mBitmapWidth / (float) mViewWidth;
        mYScaleFactor = mBitmapHeight / (float) mViewHeight;
        mXScaleFactor = Math.max(mXScaleFactor, mYScaleFactor);
        mYScaleFactor = mXScaleFactor;
        mUpdatedViewHeight = (int) (mBitmapHeight / mXScaleFactor);
        mUpdatedViewWidth = (int) (mBitmapWidth / mXScaleFactor);
        mZoomCentreX = mViewWidth / 2;
        mZoomCentreY = mViewHeight / 2;
        // Metadata is set on the first size pass only. Later size changes just recompute the
        // scale.
        if (mInit) {
            setMetadata();
            mInit = false;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // New frames trigger a render only when an overlay layer exists to blend.
        if (videoLayerGroupFilter.isOverlayAdded()) {
            mGPUImageView.enableVideoBlend(true);
            videoLayerGroupFilter.setPrepared(true);
            mGPUImageView.requestRender();
        }
    }

    /**
     * One undo/redo step. isErase tells whether the points were removed or added. motionPoint is
     * the single sub-point added to a geometry entry.
     */
    static class Task {
        private boolean isErase;
        private MotionPoints.MotionPoint motionPoint;
        private ArrayList<MotionPoints> motionPoints = new ArrayList<>();

        public Task() {
        }
    }

    public void redo() {
        if (isMask()) {
            if (mRippleMaskView.isRedoModeAvailable())
                mRippleMaskView.redo();
        } else if (isSkyMode()) {
            if (mSkyMaskView.isRedoModeAvailable())
                mSkyMaskView.redo();
        } else if (isRedoModeAvailable()) {
            redoPoints();
            mFragment.showUndoEnabled(isUndoModeAvailable());
            mFragment.showRedoEnabled(isRedoModeAvailable());
            mFragment.enableShareAndUpload(enableSave());
        }
    }

    public void redoPoints() {
        // Both stacks keep the newest step at index 0. Redo takes the head of the redo list and
        // pushes it onto the head of the undo list.
        if (redoTaskArrayList.size() > 0) {
            Task task = redoTaskArrayList.get(0);
            redoTaskArrayList.remove(0);
            taskArrayList.add(0, task);

            for (MotionPoints motionPoint : task.motionPoints) {
                if (task.isErase) {

                    // Plain points are removed from the native filter by their start point, as
                    // static or dynamic depending on isStabPoint.
                    if (!motionPoint.isGeometry()) {
                        mMotionPoints.remove(motionPoint);
                        if (motionPoint.isStabPoint())
                            mMotionFilter.removeStaticPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()));
                        else
                            mMotionFilter.removeDynamicPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()));
                    } else {
                        mMotionPoints.remove(motionPoint);
                        // An erased geometry is locked, and its start point is dropped from the
                        // dynamic set.
                        motionPoint.setLocked(true);
                        mMotionFilter.removeDynamicPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()));
                    }
                } else {
                    if (!motionPoint.isGeometry()) {
                        mMotionPoints.add(motionPoint);
                        if (motionPoint.isStabPoint())
                            mMotionFilter.addStaticPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()));
                        else {
                            mMotionFilter.addDynamicPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()), new MatOfPoint2f(motionPoint.getActualEndPoint()));
                        }
                    } else {
                        if (task.motionPoint != null) {
                            // A geometry that is not in the list anymore is added back with its
                            // sub-points cleared. Then only the task's point is appended, so
                            // replays do not stack duplicates.
                            if (!mMotionPoints.contains(motionPoint)) {
                                mMotionPoints.add(motionPoint);
                                motionPoint.getArrayList().clear();
                            }
                            motionPoint.getArrayList().add(task.motionPoint);
                            // Redoing the geometry currently being drawn also resets its initial
                            // point.
                            if (motionPoint == motionPointGeometry) {
                                setInitialPoint();
                            }

                            mMotionFilter.addDynamicPoint(new MatOfPoint2f(task.motionPoint.getActualStartPoint()), new MatOfPoint2f(task.motionPoint.getActualEndPoint()));
                        }
                    }
                }
            }
            // The triangulation is rebuilt once, after every point in the task has been applied,
            // not after each point.
            mMotionFilter.applyPlayDelauney(0);
            invalidateView();
        }
    }

    @Override
    public void onStartTrackingTouch(LockedSeekBar seekBar) {
        // A circle preview of the brush size is shown while dragging. For the sky tool it appears
        // only with the eraser on, and the circle type follows the sky mask's magic or manual
        // mode.
        switch (mTouchMode) {
            case TOUCH_MOTION_SEQUENCE:
                ((BrinotoActivity) mContext).enableCircleMode(false, arrowLengthProgress);
                ((BrinotoActivity) mContext).showBrushProgress();
                break;
            case TOOL_SKY:
                if (isEraserEnable) {
                    Modes mode = mSkyMaskView.getTouchMode();
                    if (mode == Modes.TOUCH_MAGIC_ERASE || mode == Modes.TOUCH_MAGIC_BRUSH) {
                        ((BrinotoActivity) mContext).enableStrengthCircleMode(true, mSkyMaskView.getBrushRadiusProgress());
                        ((BrinotoActivity) mContext).showStrengthBrushProgress();
                    } else if (mode == Modes.MANUAL_ERASE_MODE || mode == Modes.MANUAL_SELECT_MODE) {
                        ((BrinotoActivity) mContext).enableCircleMode(true, mSkyMaskView.getBrushRadiusProgress());
                        ((BrinotoActivity) mContext).showBrushProgress();
                    }
                }
                break;
            case MANUAL_ERASE_MODE:
            case MANUAL_SELECT_MODE:
                ((BrinotoActivity) mContext).enableCircleMode(true, mRippleMaskView.getBrushRadiusProgress());
                ((BrinotoActivity) mContext).showBrushProgress();
                break;
            case EFFECTS:
            case TOOL_OVERLAY:
                // Effect and overlay sliders pause playback during the drag. onStopTrackingTouch
                // resumes it.
                pausePlayback();
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(LockedSeekBar seekBar) {
        switch (mTouchMode) {
            case TOUCH_MOTION_SEQUENCE:
            case MANUAL_ERASE_MODE:
            case MANUAL_SELECT_MODE:
                ((BrinotoActivity) mContext).hideBrushProgress();
                break;
            case TOOL_SKY:
                if (isEraserEnable) {
                    ((BrinotoActivity) mContext).hideStrengthBrushProgress();
                    ((BrinotoActivity) mContext).hideBrushProgress();
                }
                break;
            case EFFECTS:
            case TOOL_OVERLAY:
                pauseAndPlay(false);
                break;
        }
    }

    @Override
    public void onProgressUpdate(Enums.SliderType sliderType, int adjustment_type, int progress) {
        videoLayerGroupFilter.setAdjustmentProgress(progress);
        mGPUImageView.requestRender();
    }

    @Override
    public void onVideoExport(VideoGPUImageView
                                      videoGPUImageView, int bigSkyLayer, int videoWidth, int videoHeight, int videoLength, int mOutputVideoWidth, int mOutputVideoHeight) {

        // output dimensions are rounded down to even values
        if (mOutputVideoWidth % 2 != 0) mOutputVideoWidth = mOutputVideoWidth - 1;
        // For example, an output of 1081x1921 becomes 1080x1920.
        if (mOutputVideoHeight % 2 != 0) mOutputVideoHeight = mOutputVideoHeight - 1;

        exportVideo(videoGPUImageView, bigSkyLayer, videoWidth, videoHeight, videoLength, mOutputVideoWidth, mOutputVideoHeight);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // The error dialog is shown only if the activity is still alive.
        if (Utils.isAlive(mContext)) {
            mContext.hideDialog();
            mContext.showOkayAlert(R.string.generic_error);
        }
    }

    public void pauseAndPlay() {
        pauseAndPlay(true);
    }

    public void removeSky() {
        // The current layer is cleared first so no reference to the removed sky layer stays
        // behind.
        mCurrentLayer = null;
        videoLayerGroupFilter.removeSky();
        videoLayerGroupFilter.reinitSkyLayer();
        mGPUImageView.requestRender();
        mFragment.showHidePlay(isPlayeButtonEnable());
        mFragment.hideSeekBar();
        mFragment.showHideEraser(false);
    }

    public void reset() {
        // The first matching branch wins, checked in this order: overlay, APNG, Lottie, then
        // adjustments. With no current layer, the seekbar is still reset and the layers are still
        // updated.
        if (isOverlayMode() && videoLayerGroupFilter.isOverlayAdded()) {
            if (mCurrentLayer != null)
                videoLayerGroupFilter.reset(mCurrentLayer);
            if (isOverlayMode()) {
                mFragment.resetSeekBar();
            }
            updateLayer();
            invalidateView();
        } else if (isAPNGMode() && videoLayerGroupFilter.isPngSequnceAdded()) {
            if (mCurrentLayer != null)
                videoLayerGroupFilter.resetApng(mCurrentLayer);
            if (isAPNGMode()) {
                mFragment.resetSeekBar();
            }
            updateLayer();
            invalidateView();
        } else if (isLottieMode() && videoLayerGroupFilter.isLottieAdded()) {
            if (mCurrentLayer != null)
                videoLayerGroupFilter.resetLottie(mCurrentLayer);
            if (isLottieMode()) {
                mFragment.resetSeekBar();
            }
            updateLayer();
            invalidateView();
        } else if (isAdjust()) {
            videoLayerGroupFilter.resetAdjustment();
            mFragment.resetTwoWaySlider();
            updateLayer();
            invalidateView();
        }
    }

    @Override
    public void resetOverlay() {
        if (videoLayerGroupFilter.isOverlayAdded()) {
            for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getOverlayLayer()) {
                // Every overlay layer is emptied in place. Path, thumbnail and index are cleared
                // and each player is reset, and a player failure does not stop the loop.
                layer.mVideoPath = "";
                layer.mSelectedIndex = 0;
                layer.mThumbPath = "";
                try {
                    layer.mVideoPlayerInternal.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            updateLayer();
            mGPUImageView.requestRender();
            invalidateView();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The selection and the layer border are hidden during playback.
        if (!isAnimating()) {
            drawSelection(canvas);
            if (isLayerSelected())//draw control
                drawBorder(canvas, mCurrentLayer.textureView);
        }

        super.onDraw(canvas);
    }

    public boolean resetPan() {
        isPanMode = false;
        invalidateView();
        // This always returns false once pan mode is switched off.
        return isPanMode;
    }

}
