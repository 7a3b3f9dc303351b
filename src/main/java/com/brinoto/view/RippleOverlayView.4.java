package com.brinoto.view;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.lifecycle.Observer;

import com.talrefen.onnx.OnnxResultHolder;
import com.android.volley.Response;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.anim.CustomAnim;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.models.EditOption;
import com.brinoto.models.MotionPoints;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.ExtendedScaleGestureDetector;
import com.brinoto.view.customviews.LockedSeekBar;
import com.brinoto.view.customviews.UiControlTools;
import com.brinoto.view.sliderbox.DismissableSliderView;
import java.util.ArrayList;

class RippleOverlayView extends RelativeLayout implements View.OnTouchListener,
        ExportDialog.OnVideoSavedListener, LockedSeekBar.OnSeekbarChangeListener,
        SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView,
        Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {
    protected VideoGPUImageView mGPUImageView;
    protected int mViewHeight;
    protected int mViewWidth;
    BaseActivity mContext;
    SkyMaskView mSkyMaskView;
    GPUVideoLayerGroupFilter videoLayerGroupFilter;
    private int INIT_SEQUENCE_TIME;
    private boolean animate;
    private View disableOverlayView;
    private HorizOverlayView horizOverlayView;
    private int mBitmapHeight;
    private int mBitmapWidth;
    private GPUImageOverlayFilter.VideoLayer mCurrentLayer;
    private org.opencv.core.Point mCurrentMotionPoint;
    private org.opencv.core.Point mInitialMotionPoint;
    private OpenCVMotionFilter mMotionFilter;
    private ArrayList<Task> redoTaskArrayList;
    private Task task;
    private ArrayList<Task> taskArrayList;
    private Modes mTouchMode = Modes.IGNORE;
    private Modes mSelectedTool = Modes.NONE;
    private int mFirstPointerId = -1;
    private PointF mLastDrawPoint = new PointF(0.0f, 0.0f);
    private boolean isPointSelectionOn = false;
    private boolean isDragInProgress = false;
    private boolean mIsSaved = true;
    private float mCurrentX = 0.0f;
    private float mCurrentY = 0.0f;
    private float mZoomCentreX = 0.0f;
    private float mZoomCentreY = 0.0f;
    private float mCurrentScale = 1.0f;
    private float mXScaleFactor = 1.0f;
    private float mYScaleFactor = 1.0f;
    private int pointIndex = -1;
    private DismissableSliderView rippleTypeSliderView = null;
    private EditFragment mFragment;
    private android.graphics.Point mSelectedPoint;
    private ScaleUtils mScaleUtils;
    private ExtendedScaleGestureDetector mScaleGestureDetector;
    private int mActivePointerId = -1;

    /**
     * One undoable user action: a drawn stroke or, with isErase set, an erase stroke. Both task
     * lists keep the newest at index 0.
     */
    static class Task {
        private boolean isErase;
        private MotionPoints.MotionPoint motionPoint;
        private ArrayList<MotionPoints> motionPoints = new ArrayList<>();

        public Task() {
        }
    }

    // Maps a point from image coordinates back to view coordinates
    private org.opencv.core.Point getPointOnScreen(org.opencv.core.Point point) {
        // This is the inverse of the mapping in handleRemovePoints. Take width 1000, zoom centre
        // 500, scale 2 and no pan. Touch x 700 becomes image x 600, and 600 maps back here to (600
        // - 1000 + 500) * 2 + 500 = 700.
        org.opencv.core.Point screenPoint = new org.opencv.core.Point();
        screenPoint.x = (point.x - mViewWidth + mZoomCentreX) * mCurrentScale + mZoomCentreX + mScaleUtils.getAccumulatedX() * mViewWidth / 2f;
        // The y pan enters with the opposite sign to x, matching the negated yDiff in
        // handleZoomMode.
        screenPoint.y = (point.y - mViewHeight + mZoomCentreY) * mCurrentScale + mZoomCentreY - mScaleUtils.getAccumulatedY() * mViewHeight / 2f;
        return screenPoint;
    }

    private boolean handleZoomMode(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDragInProgress = true;
                int index = motionEvent.getActionIndex();
                mLastDrawPoint = new PointF(motionEvent.getX(index), motionEvent.getY(index));
                mFirstPointerId = motionEvent.getPointerId(index);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                isDragInProgress = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning follows only a single finger. After a second finger lands,
                // isDragInProgress stays false until the next ACTION_DOWN.
                if (!isDragInProgress || motionEvent.getPointerCount() > 1) {
                    return true;
                }
                int index2 = motionEvent.findPointerIndex(mFirstPointerId);
                if (motionEvent.getActionIndex() != index2) {
                    return true;
                }
                int x = (int) motionEvent.getX(index2);
                int y = (int) motionEvent.getY(index2);
                float xDiff = (x - mLastDrawPoint.x) / 1.0f;
                // y is negated so that an upward drag gives a positive yDiff.
                float yDiff = (-y + mLastDrawPoint.y) / 1.0f;
                // The difference is taken from the drag start, not the previous event, because
                // mLastDrawPoint is not updated during the move.
                float translationX = mScaleUtils.getXTranslation(xDiff);
                mCurrentX = translationX;

                float translationY = mScaleUtils.getYTranslation(yDiff);
                mCurrentY = translationY;
                mGPUImageView.setImageScaleAndTranslation(mCurrentScale, translationX, translationY);
                mGPUImageView.requestRender();
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
                if (isDragInProgress) {
                    // Commits the translation so the next drag starts from it. This is skipped
                    // when a second finger interrupted the drag.
                    mScaleUtils.setCurrentTranslation(mCurrentX, mCurrentY);
                }
                isDragInProgress = true;
                break;

        }
        return true;
    }

    private boolean handleGeometry(View view, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        mSelectedPoint = new android.graphics.Point(x, y);
        mCurrentX = x;
        mCurrentY = y;
        // Records the touch point and hands the event to the scale detector. The event is always
        // consumed.
        mScaleGestureDetector.onTouchEvent(motionEvent);


        return true;
    }

    private boolean handleRemovePoints(View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        int action = (MotionEvent.ACTION_MASK & motionEvent.getAction());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each erase stroke is a single task marked as erase.
                task = new Task();
                task.isErase = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // convert the touch position to image coordinates
                float newX = mViewWidth - ((mZoomCentreX - (x - mScaleUtils.getAccumulatedX() * (float) mViewWidth / 2f)) / mCurrentScale) - mZoomCentreX;
                // Same mapping as x, with the pan sign flipped. It must stay the exact inverse of
                // getPointOnScreen, or erase positions will not line up with the shown points.
                float newY = mViewHeight - ((mZoomCentreY - (y + mScaleUtils.getAccumulatedY() * (float) mViewHeight / 2f)) / mCurrentScale) - mZoomCentreY;
                checkAndRemoveMotionPoints(newX, newY);
                break;

            case MotionEvent.ACTION_UP:
                // Empty erase strokes are kept out of the undo list, but redo is cleared either
                // way.
                if (task.motionPoints.size() > 0) {
                    taskArrayList.add(0, task);
                }
                redoTaskArrayList.clear();
                // Runs after every erase stroke, even one that removed nothing.
                mMotionFilter.applyPlayDelauney(0);
                mFragment.enableShareAndUpload(enableSave() ? true : false);
                mFragment.showUndoEnabled(isUndoModeAvailable());
                mFragment.showRedoEnabled(isRedoModeAvailable());
                break;
        }

        return true;
    }

    private boolean handleSelectionTouch(View view, MotionEvent motionEvent) {
        int x = (int) (motionEvent.getX());
        int y = (int) (motionEvent.getY());
        mSelectedPoint = new android.graphics.Point(x, y);
        isPointSelectionOn = true;
        mCurrentX = x;
        mCurrentY = y;

        int action = (MotionEvent.ACTION_MASK & motionEvent.getAction());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionPoint = new org.opencv.core.Point(motionEvent.getX(), motionEvent.getY());
                mCurrentMotionPoint = new org.opencv.core.Point(motionEvent.getX(), motionEvent.getY());
                task = new Task();
                onTouchDown();
                // In stabilize mode a tap with no movement still records a point, since start and
                // end are equal here.
                if (mTouchMode == Modes.TOUCH_STABILIZE_SEQUENCE) {
                    appendPoint(mInitialMotionPoint, mCurrentMotionPoint);
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // The shown image centre is the zoom centre shifted by the pan, with the
                // accumulated offset scaled by half the view size. The y term is subtracted, as in
                // getPointOnScreen.
                float centreX = mZoomCentreX + mScaleUtils.getAccumulatedX() * ((float) mViewWidth / 2f);
                float centreY = mZoomCentreY - mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2f);

                // ignore touches outside the displayed image
                if ((mCurrentX < centreX - mBitmapWidth / 2f * mCurrentScale / mXScaleFactor)
                        || mCurrentY < centreY - mBitmapHeight / 2f * mCurrentScale / mYScaleFactor
                        || mCurrentX > centreX + mBitmapWidth / 2f * mCurrentScale / mXScaleFactor
                        || mCurrentY > centreY + mBitmapHeight / 2f * mCurrentScale / mYScaleFactor) {
                    return true;
                }
                // Out-of-image moves return before this point, so the last in-bounds point is what
                // ACTION_UP appends. With bitmap width 800, scale 1 and x factor 2, x is accepted
                // from centre - 200 to centre + 200.
                mCurrentMotionPoint = new org.opencv.core.Point(motionEvent.getX(), motionEvent.getY());
                if (mInitialMotionPoint == null)
                    mInitialMotionPoint = new org.opencv.core.Point(motionEvent.getX(), motionEvent.getY());

                if (mTouchMode == Modes.TOUCH_MOTION_SEQUENCE || mTouchMode == Modes.TOUCH_STABILIZE_SEQUENCE) {
                    // A segment is appended only once the finger is more than INIT_SEQUENCE_TIME
                    // pixels from the segment start. The start then moves to the current point, so
                    // a drag becomes a chain of segments at least that long. The int cast
                    // truncates, so a distance of 10.9 against a threshold of 10 does not count.
                    if ((int) distance(mInitialMotionPoint.x, mCurrentMotionPoint.x, mInitialMotionPoint.y, mCurrentMotionPoint.y) > INIT_SEQUENCE_TIME) {
                        appendPoint(mInitialMotionPoint, mCurrentMotionPoint);
                        mInitialMotionPoint = new org.opencv.core.Point(motionEvent.getX(), motionEvent.getY());

                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                // Closes the last, possibly shorter segment that the distance threshold left open.
                appendPoint(mInitialMotionPoint, mCurrentMotionPoint);
                isPointSelectionOn = false;
                // Only non-empty tasks enter the undo list, newest at index 0. Any finished stroke
                // clears redo.
                if (task!= null && task.motionPoints.size() > 0) {
                    taskArrayList.add(0, task);
                }
                redoTaskArrayList.clear();
                task = new Task();
                mFragment.enableShareAndUpload(enableSave() ? true : false);
                mFragment.showUndoEnabled(isUndoModeAvailable());
                mFragment.showRedoEnabled(isRedoModeAvailable());
                mCurrentMotionPoint = null;
                break;
        }
        invalidateView();
        return true;
    }

    private void handleMenuClick(Modes touchMode) {
        mFragment.showHideEraser(false);
        // tools are matched by their position in Modes
        switch (touchMode.ordinal()) {

            case 35: // adjust
                FirebaseAnalyticsManager.getInstance().logFireBaseEvents(mContext.getResources().getString(R.string.ga_action_home), mContext.getResources().getString(R.string.ga_tool_animate), mContext.getResources().getString(R.string.ga_card));

                if (PurchaseManager.getInstance().isPremium()) {
                    mFragment.hideUndoCompareButtons();
                    inflateAdjustmentOptionsView();
                } else {
                    showGoProAlert(true);
                }
                break;
            case 23: // overlay
                FirebaseAnalyticsManager.getInstance().logFireBaseEvents(mContext.getResources().getString(R.string.ga_action_home), mContext.getResources().getString(R.string.ga_tool_overlay), mContext.getResources().getString(R.string.ga_card));

                mFragment.hideUndoCompareButtons();
                if (videoLayerGroupFilter.isOverlayAdded()) {
                    inflateOverlayEditMode();
                } else {
                    inflateOverlayOptions();
                }
                break;
            case 37: // stickers
                FirebaseAnalyticsManager.getInstance().logFireBaseEvents(mContext.getResources().getString(R.string.ga_action_home), mContext.getResources().getString(R.string.ga_tool_stickers), mContext.getResources().getString(R.string.ga_card));

                // When getLottieLayer returns null, neither branch runs and no sticker view is
                // opened. The same holds for getApngLayer below.
                if (videoLayerGroupFilter.getLottieLayer() != null && videoLayerGroupFilter.getLottieLayer().size() == 0) {
                    inflateStickerOptions();
                } else if (videoLayerGroupFilter.getLottieLayer() != null && videoLayerGroupFilter.getLottieLayer().size() > 0) {
                    inflateAnimatedStickerEditMode();
                }
                break;

            case 30: // animate
                FirebaseAnalyticsManager.getInstance().logFireBaseEvents(mContext.getResources().getString(R.string.ga_action_home), mContext.getResources().getString(R.string.ga_tool_animate), mContext.getResources().getString(R.string.ga_card));

                inflateAnimateOptionsView();
                break;

            case 31: // filter
                mFragment.hideUndoCompareButtons();
                inflateFilterOptions(null);
                break;
            case 32: // camera fx
                FirebaseAnalyticsManager.getInstance().logFireBaseEvents(mContext.getResources().getString(R.string.ga_action_home), mContext.getResources().getString(R.string.ga_tool_CameraFX), mContext.getResources().getString(R.string.ga_card));

                mFragment.hideUndoCompareButtons();
                inflateCameraFxOptions(null);
                break;
            case 36: // audio
                mFragment.hideUndoCompareButtons();
                initAudioOptions(null);
                break;
            case 33: // elements
                FirebaseAnalyticsManager.getInstance().logFireBaseEvents(mContext.getResources().getString(R.string.ga_action_home), mContext.getResources().getString(R.string.ga_tool_element), mContext.getResources().getString(R.string.ga_card));

                if (videoLayerGroupFilter.getApngLayer() != null && videoLayerGroupFilter.getApngLayer().size() == 0) {
                    inflateApngOptions();
                } else if (videoLayerGroupFilter.getApngLayer() != null && videoLayerGroupFilter.getApngLayer().size() > 0) {
                    inflateApngEditMode();
                }
                break;
            case 39: // sky
                FirebaseAnalyticsManager.getInstance().logFireBaseEvents(mContext.getResources().getString(R.string.ga_action_home), mContext.getResources().getString(R.string.ga_tool_sky), mContext.getResources().getString(R.string.ga_card));

                // The eraser is shown only when both a sky mask and a sky layer exist.
                if (mSkyMaskView.hasSkyMask() && videoLayerGroupFilter.getSkyLayer() != null) {
                    mFragment.showHideEraser(true);
                }
                if (mSkyMaskView.hasSkyMask()) {
                    EditOption editOption = new EditOption();
                    editOption.layer = videoLayerGroupFilter.getSkyLayer();
                    inflateSkyOptionView(editOption);
                } else {
                    mContext.showDialog(false);
                    // LiveData.observe must be called on the main thread, which this post ensures.
                    // If a result is already held, the observer receives it once mContext is
                    // started, so the dialog is hidden either way.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            OnnxResultHolder.getInstance().getResult().observe(mContext, new Observer<Bitmap>() {
                                @Override
                                public void onChanged(Bitmap mask) {
                                    mContext.hideDialog();
                                    inflateSkyOptionView(null);
                                }
                            });
                        }
                    });
                }
                break;
            default:
                break;
        }

        // These side effects run only when the tool actually changes. Tapping the current tool
        // again only re-runs its case. Sticker, element and overlay tools leave button visibility
        // as it was.
        if (touchMode != mSelectedTool) {
            mSelectedTool = touchMode;
            checkAndEnableMaskMode();
            if (mSelectedTool != Modes.TOOL_STICKERS && mSelectedTool != Modes.TOOL_ELEMENTS && mSelectedTool != Modes.TOOL_OVERLAY) {
                showHideButtons(true);
            }
            setCurrentLayer(null);
            invalidateView();
        }
    }

    private boolean handleOverlayTransformMode(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDragInProgress = true;
                mCurrentX = motionEvent.getX();
                mCurrentY = motionEvent.getY();
                mActivePointerId = motionEvent.getPointerId(0);
                selectLayer(mCurrentX, mCurrentY, false);
                break;

            case MotionEvent.ACTION_UP:
                if (!isDragInProgress) {
                    return true;
                }
                mActivePointerId = -1;
                break;

            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                break;

            // A second finger stops dragging until the next ACTION_DOWN, so a multi-finger gesture
            // does not also move the layer.
            case MotionEvent.ACTION_POINTER_DOWN:
                isDragInProgress = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragInProgress) {
                    return true;
                }
                // findPointerIndex gives -1 when the tracked pointer is not in the event, for
                // example after ACTION_CANCEL reset it, and the move is then ignored.
                int pointerIndex = motionEvent.findPointerIndex(mActivePointerId);
                if (pointerIndex != -1) {
                    final float x = motionEvent.getX(pointerIndex);
                    final float y = motionEvent.getY(pointerIndex);
                    // Screen movement is divided by the zoom scale to get image pixels, then by
                    // the view size to get a fraction. A 100 px drag at scale 2 in a 1000 px wide
                    // view moves the layer 0.05 of the width.
                    float deltaX = (x - mCurrentX) / mCurrentScale;
                    float deltaY = (y - mCurrentY) / mCurrentScale;

                    if (isLayerSelected() && mCurrentLayer.textureView != null) {
                        mCurrentLayer.textureView.setTranslation(deltaX / mViewWidth, deltaY / mViewHeight, pointIndex);
                    }
                    mIsSaved = false;
                    videoLayerGroupFilter.updateLayer();
                    // Stored after every applied move, so each delta is measured from the previous
                    // event.
                    mCurrentX = x;
                    mCurrentY = y;
                    render();
                }
                break;
        }
        return true;
    }

    private void handleAnimationUI(boolean isPaused) {
        if (animate) {
            if (disableTouch()) {
                disableOverlayView.setVisibility(View.VISIBLE);
                // swallow clicks while the animation is running
                disableOverlayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                if(rippleTypeSliderView != null){
                    rippleTypeSliderView.disableButtons(true);
                }
            } else {
                disableOverlayView.setVisibility(View.GONE);
                if(rippleTypeSliderView != null){
                    rippleTypeSliderView.disableButtons(false);
                }
            }
        }else {
            disableOverlayView.setVisibility(View.GONE);
            if(rippleTypeSliderView != null){
                rippleTypeSliderView.disableButtons(false);
            }
        }
        // Runs on every call, whatever the animate and disableTouch state.
        mFragment.setPlayPauseUI(animate);
        showHideButtons(!animate);
        showHideSeekBarOpacity(false);
        checkAndEnableMaskMode();

    }

    private void inflateAdjustmentOptionsView() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {

            @Override
            public View getPopulatedView() {
                UiControlTools tools = new UiControlTools(mContext);
                tools.setEnableZoomView(false);
                tools.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                tools.setModule("adjust");
                tools.setAdjustMode(true);
                tools.setBgColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.app_default));
                tools.setOnTouchModeChangeListener(new UiControlTools.OnTouchModeChangeListener() {
                    @Override
                    public void onTouchModeChanged(Modes originalModeCode, boolean showSeekBar, BaseFilter.FilterType filterType) {
                        // FILTER_NONE selections are ignored, leaving the current adjustment and
                        // seek bar as they are.
                        if (filterType != BaseFilter.FilterType.FILTER_NONE) {
                            videoLayerGroupFilter.setAdjustmentType(filterType);
                            showHideSeekBar();
                        }
                    }
                });
                tools.recreateViews();
                tools.setSelectedFilter(videoLayerGroupFilter.getAdjustmentType());
                return tools;
            }

            @Override
            public void onDismiss() {
                RippleOverlayView.this.onDismiss();
                mFragment.showHideReset(false);
                // Dismissing resets the type to brightness, so the next opening selects brightness
                // rather than the last used adjustment.
                videoLayerGroupFilter.setAdjustmentType(BaseFilter.FilterType.BRIGHTNESS);
                if (horizOverlayView != null) {
                    horizOverlayView.unregister();
                }
                mTouchMode = Modes.NONE;
            }
        });
        View populatedView = rippleTypeSliderView.getPopulatedView();
        if (populatedView != null) {
            mFragment.getBottomToolbarSlider().removeAllViews();
            mFragment.getBottomToolbarSlider().addView(populatedView);
            ((RelativeLayout) populatedView.findViewById(R.id.dissmisableSlider)).getLayoutParams().height = BrinoToApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_117dp);
            CustomAnim.showSlider(mFragment);
            // mTouchMode becomes TOOL_ADJUST only when a view was built. onDismiss sets it back to
            // NONE.
            mTouchMode = Modes.TOOL_ADJUST;

            showHideButtons(true);
            invalidateView();
        }

    }

}
