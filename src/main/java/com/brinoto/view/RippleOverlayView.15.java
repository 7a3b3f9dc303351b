package com.brinoto.view;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.android.volley.Response;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.enums.Modes;
import com.brinoto.feed.Enums;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.models.MotionPoints;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.util.AndOrAudioMediaPlayer;
import com.brinoto.util.ExtendedScaleGestureDetector;
import com.brinoto.util.Vector2D;
import com.brinoto.view.customviews.LockedSeekBar;
import java.util.ArrayList;

/**
 * Edit surface for the ripple tool. Touches go to motion-geometry editing, to zooming the GPU
 * view, or to transforming the selected overlay layer, depending on the touch mode and selected
 * tool. The view also listens for sliders, export, filter and progress callbacks.
 */
class RippleOverlayView extends RelativeLayout implements View.OnTouchListener
        , ExportDialog.OnVideoSavedListener
        , LockedSeekBar.OnSeekbarChangeListener, SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView, Interfaces.OnFilterClickListener,
        LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {

    protected VideoGPUImageView mGPUImageView;
    GPUVideoLayerGroupFilter videoLayerGroupFilter;
    private boolean handled;
    int mActualFrameCount;
    private Modes mTouchMode = Modes.IGNORE;
    private Modes mSelectedRippleType = Modes.CONTINUOUS;
    private Modes mSelectedTool = Modes.NONE;
    private OpenCVMotionFilter mMotionFilter;
    private RippleMaskView mRippleMaskView;

    private boolean isPointSelectionOn = false;
    private boolean mPinchZoomEnabled = false;
    private EditFragment mFragment;
    private Post mPost;
    private boolean mIsSaved = true;
    private boolean isEraserEnable = false;

    private GPUImageOverlayFilter.VideoLayer mCurrentLayer;
    private boolean down;
    private ArrayList<Task> taskArrayList;
    private MotionPoints motionPointGeometry;
    private MotionPoints.MotionPoint selectedMotionPoint;
    private Task task;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCircleRadius = 0;
    private float mCurrentScale = 1.0f;
    private float mAspectRatio = 1.0f;
    private ScaleUtils mScaleUtils;
    private boolean animate;
    private Paint mMotionCircleFillPaint;
    private Paint mStabilizeCircleFillPaint;
    private AndOrAudioMediaPlayer audioPlayerInternal;
    private boolean enabletoolPlay;
    BaseActivity mContext;
    private ArrayList<Task> redoTaskArrayList;
    private boolean isTransformEnable = true;

    private Paint getCirclePaint(MotionPoints motionPoint) {
        return motionPoint.isStabPoint() ? mStabilizeCircleFillPaint : mMotionCircleFillPaint;
    }

    /**
     * Divides by the zoom so the circle keeps its on-screen size. A radius of 30 at scale 2.0
     * gives 15 in image coordinates. mCurrentScale starts at 1.
     */
    private float getCircleRadius() {
        return mCircleRadius / mCurrentScale;
    }

    private int getFrameCount() {
        return mActualFrameCount;
    }

    /**
     * BOUNCE gives 1 and REVERSE gives 2. CONTINUOUS and every other mode give 0.
     */
    private int getRippleType() {

        int returnType = 0;
        switch (mSelectedRippleType) {
            case BOUNCE:
                returnType = 1;
                break;
            case REVERSE:
                returnType = 2;
                break;
            default:
                returnType = 0;
                break;
        }
        return returnType;
    }

    private void initAudioOptions(String audioId) {
        inflateAudioOptions(new Interfaces.OnImageSelectedListener() {
            @Override
            public void onAudioSelected(Uri uri, String s) {
                super.onAudioSelected(uri, s);
                // Playback is paused before the new audio is applied, and the layer is refreshed
                // only after the audio has been set.
                RippleOverlayView.this.pausePlayback();
                mContext.hideBrinotoProgress();
                performAudioSelected(uri, s);
                RippleOverlayView.this.updateLayer();
            }

            @Override
            public void onImageSelected(Uri uri, String s) {
                super.onImageSelected(uri, s);
            }
        }, audioId);
    }

    // Posts the redraw to the main thread so it is safe from gesture/GL callbacks.
    private void invalidateView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    private boolean isElementCurrentLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {
        // The APNG view type is the one the elements tool works on; see isAPNGMode.
        return videoLayer.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG;
    }

    private boolean isLayerSelected() {
        return mCurrentLayer != null;
    }

    private boolean isOverlayCurrentLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {
        return videoLayer.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.OVERLAY;
    }

    private boolean isPlayeButtonEnable() {
        // Play stays available when there is something to save, an audio track is set, or a tool
        // has asked for it.
        return enableSave() || audioPlayerInternal != null || enabletoolPlay;
    }

    /**
     * False for both a null and an empty list.
     */
    private boolean isRedoModeAvailable() {
        return redoTaskArrayList != null && redoTaskArrayList.size() > 0;
    }

    private boolean isStickerCurrentLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {
        // Both static and animated sticker types count as stickers.
        return videoLayer.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.STICKERS
                || videoLayer.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS;
    }

    /**
     * False for both a null and an empty list.
     */
    private boolean isUndoModeAvailable() {
        return taskArrayList != null && taskArrayList.size() > 0;
    }

    private void setCurrentLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {
        mCurrentLayer = videoLayer;
    }


    public LockedSeekBar.OnSeekbarChangeListener getSeekBarChangeListener() {
        return this;
    }
    public LockedSeekBar.OnSeekbarFinalValueListener getFinalSeekBarChangeListener() {
        return this;
    }
    public Interfaces.OnProgressUpdateListener getProgressUpdateListener(){
        return this;
    }

    private void slideUpDownMenuOptions(int up) {
        mFragment.slideUpDownMenuOptions(up);
    }

    public ArrayList<GPUImageOverlayFilter.VideoLayer> getApngLayerList() {
        // Returns a new list, so callers can add or remove entries without changing the filter's
        // own list. The layer objects themselves are shared.
        return new ArrayList<>(videoLayerGroupFilter.getApngLayer());
    }

    @Override
    public GPUImageOverlayFilter.VideoLayer getCurrentLayer() {
        return mCurrentLayer;
    }

    @Override
    public BaseFragment getFragment() {
        return mFragment;
    }

    public Bitmap getInvertedBitmap() {
        return mRippleMaskView.getInvertedBitmap();
    }

    public ArrayList<GPUImageOverlayFilter.VideoLayer> getLottieLayerList() {
        // New list for the same reason as getApngLayerList.
        return new ArrayList<>(videoLayerGroupFilter.getLottieLayer());
    }

    public String getScreenName() {
        return mContext.getResources().getString(R.string.ga_ripple);
    }

    // Maps a frame rate to a speed step; unknown rates give 1.
    public int initSpeed(int frameRate) {
        int speed = 1;
        switch (frameRate) {
            case 24:
                speed = 8;
                break;
            case 30:
                speed = 7;
                break;
            case 40:
                speed = 6;
                break;
            case 45:
            case 48:
                speed = 5;
                break;
            case 60:
                speed = 4;
                break;
            case 80:
            case 90:
                speed = 3;
                break;
            case 120:
            case 180:
                speed = 2;
                break;
            default:
                break;
        }
        return speed;
    }

    public boolean isSaved() {
        return mIsSaved;
    }

    @Override
    public void onGifExport(VideoGPUImageView view, int width, int height, boolean z) {
        exportGif(view, width, height, z);
    }

    @Override
    public void onStartTrackingTouch(Enums.SliderType type, int progress) {
    }

    @Override
    public void onStopTrackingTouch(Enums.SliderType type, int progress) {
    }

    @Override
    public void pausePlayback() {
        handleStopAnimationUi();
    }

    public void setGPUImageView(VideoGPUImageView gpuImageView) {
        mGPUImageView = gpuImageView;
    }

    public void setPost(Post post) {
        mPost = post;
    }

    public void setToolMode(Modes touchMode) {
        mTouchMode = touchMode;
    }

    public void onTouchDown() {

    }

    public boolean isAnimationMode() {
        return mSelectedTool == Modes.TOOL_ANIMATE;
    }

    public boolean isLottieMode() {
        return mSelectedTool == Modes.TOOL_STICKERS;
    }

    public boolean isAPNGMode() {
        return mSelectedTool == Modes.TOOL_ELEMENTS;
    }

    public boolean isOverlayMode() {
        return mSelectedTool == Modes.TOOL_OVERLAY;
    }

    public boolean isSkyMode() {
        return mSelectedTool == Modes.TOOL_SKY;
    }

    protected boolean isAnimating() {
        return animate;
    }

    public boolean isTransformMode() {
        // The layer tools whose taps and pinches move or scale the selected layer.
        return isAPNGMode() || isOverlayMode() || isLottieMode() || isSkyMode();
    }

    /**
     * Only the animate tool has mask modes. In any other tool this is false, whatever the touch
     * mode.
     */
    public boolean isMask() {
        if (isAnimationMode()) {
            Modes mode = mTouchMode;
            if (mode == Modes.MANUAL_SELECT_MODE ||
                    mode == Modes.MANUAL_ERASE_MODE ||
                    mode == Modes.TOUCH_MAGIC_BRUSH ||
                    mode == Modes.TOUCH_MAGIC_ERASE) {
                return true;
            }
        }
        return false;
    }

    private boolean isGeometry() {
        return mTouchMode == Modes.TOUCH_MOTION_GEOMETRY;
    }

    private boolean isZoomMode() {
        // True in explicit zoom mode, or during a pinch that began with the eraser on.
        return mTouchMode == Modes.TOUCH_ZOOM || mPinchZoomEnabled;
    }

    public boolean isMotionPointsDrawn() {
        // True only when the count is at least 3; a null filter gives false.
        return (mMotionFilter != null && mMotionFilter.getDynamicTraingleCount() > 2);
    }

    /**
     * Strict comparison, so 4 itself gives false.
     */
    private boolean isThreshold(double minThreshold) {
        return minThreshold < 4;
    }

    public boolean isFilter() {
        return mSelectedTool == Modes.TOOL_FILTER;
    }

    public boolean isAudio() {
        return mSelectedTool == Modes.TOOL_AUDIO;
    }

    public boolean isTools() {
        return isAdjust() || isAudio() || isFilter() || isCameraFX();
    }

    public boolean isAdjust() {
        return mSelectedTool == Modes.TOOL_ADJUST;
    }

    public boolean isCameraFX() {
        return mSelectedTool == Modes.TOOL_CAMERA_FX;
    }

    private class ScaleGestureListener extends ExtendedScaleGestureDetector.SimpleOnScaleGestureListener {
        private Vector2D mStartVector = new Vector2D();
        private Vector2D mCurrentVector = new Vector2D();

        @Override
        public boolean onDown(MotionEvent e) {
            if (isGeometry()) {
                down = true;
                isPointSelectionOn = false;
                // Each geometry gesture gets its own Task.
                task = new Task();
                onTouchDown();
                // When no geometry exists, selectedMotionPoint keeps its earlier value. onScroll
                // moves a point only when both are non-null.
                if (motionPointGeometry != null)
                    selectedMotionPoint = selectPoint((int) e.getX(), (int) e.getY());
                return true;
            }

            return super.onDown(e);
        }

        @Override
        public void onActionUp(ExtendedScaleGestureDetector detector, MotionEvent event) {
            super.onActionUp(detector, event);
            if (isGeometry()) {
                // A press and release with no drag adds a new point. A drag that moved an existing
                // point sets handled, so no point is added for it.
                if (down && !handled) {
                    if (isGeometry())
                        addGeometryPoint(event);
                }
                if (isPointSelectionOn) {
                    isPointSelectionOn = false;
                }
                // Flags are reset on every release so the next gesture starts clean.
                down = false;
                handled = false;
                invalidateView();
            }

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            if (isGeometry()) {
                if (selectedMotionPoint != null && motionPointGeometry != null) {
                    handled = true;
                    isPointSelectionOn = true;
                    updatePoint((int) e2.getX(), (int) e2.getY());
                    invalidateView();
                }
                // The scroll is consumed in geometry mode even when no point is selected, so the
                // default handling never runs there.
                return true;
            }
            return super.onScroll(e1, e2, vX, vY);
        }

        @Override
        public boolean onScaleBegin(ExtendedScaleGestureDetector detector) {
            // With the eraser on, any pinch becomes a zoom for this gesture, whatever the touch
            // mode.
            if (isEraserEnable)
                mPinchZoomEnabled = true;
            // Baseline span for the layer rotation that onScale measures against.
            mStartVector.set(detector.getCurrSpanDeltaX(), detector.getCurrSpanDeltaY());
            return true;
        }

        @Override
        public boolean onScale(ExtendedScaleGestureDetector detector) {
            if (isZoomMode()) {
                // Zoom compounds across events, so 1.0 × 1.2 × 1.1 gives 1.32. It is capped at 3.0
                // here, but the lower bound is applied only in onScaleEnd, so the scale can drop
                // below 1 while the pinch lasts.
                mCurrentScale *= detector.getScaleFactor();
                if (mCurrentScale < 3.0f) {
                    mScaleUtils.setCurrentFactor(mCurrentScale);
                    mGPUImageView.setImageScaleAndTranslation(mCurrentScale, mScaleUtils.getScaledXTranslation(), mScaleUtils.getScaledYTranslation());
                    mGPUImageView.requestRender();
                } else {
                    // At the cap the scale is pinned to 3.0 and the scale utility updated, but
                    // this branch does not push a new scale or translation to the GPU view.
                    mCurrentScale = 3.0f;
                    mScaleUtils.setCurrentFactor(mCurrentScale);
                }
                invalidate();
            } else if (isLayerSelected()) {
                mCurrentVector.set(detector.getCurrSpanDeltaX(), detector.getCurrSpanDeltaY());
                // The angle is relative to the previous event, not to the start of the pinch,
                // because the start vector is moved forward below. Rotation therefore adds up step
                // by step.
                float angle = Vector2D.getAngle(mStartVector, (mCurrentVector));
                mCurrentLayer.textureView.setRotationAndScale(angle, detector.getScaleFactor(), mAspectRatio);
                mStartVector.set((mCurrentVector.x), (mCurrentVector.y));
                // Any layer transform marks the project as unsaved.
                mIsSaved = false;
                videoLayerGroupFilter.updateLayer();
                render();
            }
            return true;
        }

        @Override
        public void onScaleEnd(ExtendedScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            if (isZoomMode()) {
                // Zooming out past the original size snaps back to 1 on release, and the
                // translation is reset with it.
                if (mCurrentScale < 1.0f) {
                    mCurrentScale = 1f;
                    mScaleUtils.reset();
                }
                mGPUImageView.setImageScaleAndTranslation(mCurrentScale, mScaleUtils.getScaledXTranslation(), mScaleUtils.getScaledYTranslation());
                mGPUImageView.requestRender();
                invalidate();
            }
            // Cleared after every pinch, so the zoom that an eraser pinch turns on lasts for that
            // one gesture only.
            mPinchZoomEnabled = false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isTransformEnable) {
                GPUImageOverlayFilter.VideoLayer videoLayer = selectLayer(e.getX(), e.getY(), true);
                // selectLayer's result is stored as is. A null result clears the selection,
                // because isLayerSelected only tests for null.
                setCurrentLayer(videoLayer);
                setCurrentLayerToolModes(videoLayer);
                setLayerInBottomSlider(videoLayer);
                handleMenuClick(mSelectedTool);
                invalidate();
            }
            return true;
        }
    }

    @Override
    public int getAnimationMode() {
        return videoLayerGroupFilter.getAnimationMode();
    }

    /**
     * Record of one geometry gesture for undo and redo. motionPoints is never null after
     * construction.
     */
    static class Task {


        private ArrayList<MotionPoints> motionPoints;
        private MotionPoints.MotionPoint motionPoint;
        private boolean isErase;

        public Task() {
            motionPoints = new ArrayList<>();
        }
    }

}
