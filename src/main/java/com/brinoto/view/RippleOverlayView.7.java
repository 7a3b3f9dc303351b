package com.brinoto.view;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.android.volley.Response;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.anim.CustomAnim;
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.EditOption;
import com.brinoto.models.Filters;
import com.brinoto.models.MotionPoints;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.TextureView;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.util.AndOrAudioMediaPlayer;
import com.brinoto.util.OnPreparedListener;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.LockedSeekBar;
import com.brinoto.view.customviews.UiControlButtons;
import com.brinoto.view.sliderbox.DismissableSliderView;
import com.brinoto.view.stickers.StickersList;
import java.util.ArrayList;

/**
 * Editing surface for the video layers: it picks overlay, sky and sticker layers by touch and
 * opens the store sliders for them. It also drives playback, the seek bar and background audio for
 * the GPU-rendered preview.
 */
class RippleOverlayView extends RelativeLayout implements View.OnTouchListener, ExportDialog.OnVideoSavedListener,
        LockedSeekBar.OnSeekbarChangeListener, SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView,
        Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener,
        Interfaces.OnProgressUpdateListener, Response.ErrorListener {

    private static float THRESHOLD_DISTANCE_TO_REMOVE;

    private Uri audioPath;

    private AndOrAudioMediaPlayer audioPlayerInternal;

    private int mBitmapHeight;

    private int mBitmapWidth;

    private GPUImageOverlayFilter.VideoLayer mCurrentLayer;

    private org.opencv.core.Point mCurrentMotionPoint;

    protected VideoGPUImageView mGPUImageView;

    private org.opencv.core.Point mInitialMotionPoint;

    private ArrayList<MotionPoints> mMotionPoints;

    protected int mViewHeight;

    private View mViewReference;

    protected int mViewWidth;

    private MotionPoints motionPointGeometry;

    GPUVideoLayerGroupFilter videoLayerGroupFilter;

    private Modes mTouchMode = Modes.IGNORE;

    private Modes mSelectedTool = Modes.NONE;

    private boolean isEraserEnable = false;

    private boolean isPanMode = false;

    private float mZoomCentreX = 0.0F;

    private float mZoomCentreY = 0.0F;

    private float mCurrentScale = 1.0F;

    private float mXScaleFactor = 1.0F;

    private float mYScaleFactor = 1.0F;

    private int pointIndex = -1;

    private int radius = Utils.dpToPx(6);

    private EditFragment mFragment;

    private ScaleUtils mScaleUtils;

    private StickersList overlayDataList;

    BaseActivity mContext;

    private StickersList skyDataList;

    private StickersList stickerDataList;

    private View disableOverlayView;

    private LinearLayout blendOptions = null;

    private HorizOverlayView horizOverlayView;

    private DismissableSliderView rippleTypeSliderView = null;

    private boolean isTransformEnable = true;

    private void launchOverlayStore(final EditOption option) {
        // getPopulatedView runs when the slider builds its content, at the call just below, and
        // sets tool and touch mode before the list view exists.
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                isTransformEnable = false;
                mSelectedTool = Modes.TOOL_OVERLAY;
                mTouchMode = Modes.TOOL_OVERLAY;
                checkAndEnableMaskMode();
                setCurrentLayer(option != null ? option.layer : null);
                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.OVERLAY);
                horizOverlayView.setStickersList(overlayDataList);
                horizOverlayView.setEditOption(option);
                slideUpDownMenuOptions(32);
                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                isTransformEnable = true;
                // With no overlay added, the tool is closed entirely. Otherwise the editor stays
                // in overlay edit mode so the added overlay can still be adjusted.
                if (!videoLayerGroupFilter.isOverlayAdded()) {
                    RippleOverlayView.this.onDismiss();
                    slideUpDownMenuOptions(0);
                } else {
                    mFragment.hideSeekBar();
                    mSelectedTool = Modes.NONE;
                    invalidateView();
                    pausePlayback();
                    mFragment.showHideReset(false);
                    if (horizOverlayView != null)
                        horizOverlayView.unregister();
                    showHideButtons(false);
                    inflateOverlayEditMode();
                }

            }
        }, R.layout.actionbar_overlay_container_layout);

        View view = rippleTypeSliderView.getPopulatedView();
        rippleTypeSliderView.enableElevatedMode();

        if (view != null) {
            mFragment.getBottomToolbarSlider2().removeAllViews();
            mFragment.getBottomToolbarSlider2().addView(view);
            CustomAnim.showSlider2(mFragment);
            // Set again after the slider is shown, so touch handling is in overlay mode even if
            // the callback state was changed meanwhile.
            mTouchMode = Modes.TOOL_OVERLAY;
            invalidateView();
        }
    }

    private void launchSkyStore(final EditOption option) {
        // Uses the first bottom slider and showSlider, while the overlay and sticker stores use
        // slider 2.
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                isTransformEnable = false;
                mSelectedTool = Modes.TOOL_SKY;
                mTouchMode = Modes.TOOL_SKY;
                checkAndEnableMaskMode();
                showHideSeekBar();
                showHideButtons(true);
                setCurrentLayer(option != null ? option.layer : null);
                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.SKY);
                horizOverlayView.setStickersList(skyDataList);
                horizOverlayView.setEditOption(option);
                slideUpDownMenuOptions(32);
                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                isTransformEnable = true;
                if (!videoLayerGroupFilter.isOverlayAdded()) {
                    RippleOverlayView.this.onDismiss();
                    slideUpDownMenuOptions(0);
                } else {
                    RippleOverlayView.this.onDismiss();
                    mFragment.hideSeekBar();
                    mSelectedTool = Modes.NONE;
                    invalidateView();
                    pausePlayback();
                    mFragment.showHideReset(false);
                    if (horizOverlayView != null)
                        horizOverlayView.unregister();
                    showHideButtons(false);
                    slideUpDownMenuOptions(15);
                }
                // The eraser is hidden on every dismiss path of the sky store.
                mFragment.showHideEraser(false);

            }
        }, R.layout.actionbar_overlay_container_layout);

        View view = rippleTypeSliderView.getPopulatedView();
        rippleTypeSliderView.enableElevatedMode();

        if (view != null) {
            mFragment.getBottomToolbarSlider().removeAllViews();
            mFragment.getBottomToolbarSlider().addView(view);
            CustomAnim.showSlider(mFragment);
            mTouchMode = Modes.TOOL_SKY;
            showHideSeekBar();
            invalidateView();
        }
    }

    private void launchStickerStore(final EditOption option) {
        // With no internet access, no slider is built and the current modes stay untouched.
        if (!Utils.hasInternetAccess())
            return;

        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                isTransformEnable = false;
                mSelectedTool = Modes.TOOL_STICKERS;
                mTouchMode = Modes.TOOL_STICKERS;
                checkAndEnableMaskMode();
                slideUpDownMenuOptions(32);
                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS);
                horizOverlayView.setStickersList(stickerDataList);
                horizOverlayView.setEditOption(option);
                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                isTransformEnable = true;
                slideUpDownMenuOptions(0);
                // The choice depends on the lottie layer list only. An empty list closes the tool.
                if (videoLayerGroupFilter.getLottieLayer().size() == 0) {
                    RippleOverlayView.this.onDismiss();
                } else {
                    mFragment.hideSeekBar();
                    // NONE is in effect only while invalidating and pausing. The sticker modes are
                    // restored after the edit controls are inflated, so later touches keep
                    // selecting stickers.
                    mSelectedTool = Modes.NONE;
                    invalidateView();
                    pausePlayback();
                    mFragment.showHideReset(false);
                    if (horizOverlayView != null)
                        horizOverlayView.unregister();
                    showHideButtons(false);
                    inflateAnimatedStickerEditMode();
                    mSelectedTool = Modes.TOOL_STICKERS;
                    mTouchMode = Modes.TOOL_STICKERS;
                    showHideSeekBar();
                }

            }
        }, R.layout.actionbar_overlay_container_layout);

        View view = rippleTypeSliderView.getPopulatedView();
        rippleTypeSliderView.enableElevatedMode();

        if (view != null) {
            mFragment.getBottomToolbarSlider2().removeAllViews();
            mFragment.getBottomToolbarSlider2().addView(view);
            CustomAnim.showSlider2(mFragment);
            mTouchMode = Modes.TOOL_STICKERS;
            invalidateView();
        }
    }

    /**
     * Distance from C to the line through A and B. When isSegment is set, the result is measured
     * to the nearer endpoint if C lies past either end.
     */
    private double linePointDist(org.opencv.core.Point A, org.opencv.core.Point B, org.opencv.core.Point C, boolean isSegment) {
        double dist = distance(A, B);
        // A zero-length AB would divide by zero below, so the plain distance to A is used instead.
        if (dist == 0)
            return distance(A, C);
        double Aux = cross(A, B, C) / dist;
        if (isSegment) {
            if (dot(A, B, C) > 0)
                return distance(B, C);
            if (dot(B, A, C) > 0)
                return distance(A, C);
        }
        // Only this perpendicular result is divided by mCurrentScale. The endpoint and zero-length
        // returns are left as they are.
        return Math.abs(Aux) / mCurrentScale;
    }

    private void onCameraFxSelected(Filters.Filter filter) {

        // Playback is paused before the animation mode and filter are swapped. It is restarted
        // only for a type other than ANIM_NONE.
        pausePlayback();
        videoLayerGroupFilter.setAnimationMode(filter.getType().getPosition());
        mGPUImageView.setFilter(getFilter());
        // The save state is recomputed because changing the animation mode can change whether
        // there is anything to save.
        mFragment.enableShareAndUpload(enableSave());

        if (filter.getType() != BaseFilter.FilterType.ANIM_NONE) {
            togglePlay(false);
        }

        showHideSeekBar();
    }

    private void pauseAudio() {
        // Only pauses while animating and while the player reports playing. Player errors are
        // logged rather than thrown.
        if (isAnimating() && (audioPlayerInternal != null) && audioPlayerInternal.isPlaying()) {
            try {
                audioPlayerInternal.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the current audio player with one that loops the selected audio.
     *
     * @param path
     */
    private void performAudioSelected(Uri path, String name) {
        // A null path is ignored and the existing player keeps running.
        if (path == null) {
            return;
        }

        try {
            // Stored before the player is built, so it holds the new path even if setup throws
            // below.
            this.audioPath = path;

            //release previous
            if (audioPlayerInternal != null) {
                try {
                    // A failure releasing the old player must not stop the new one from being
                    // created.
                    audioPlayerInternal.release();
                } catch (Exception e) {
                    //ignored
                }
            }

            audioPlayerInternal = new AndOrAudioMediaPlayer(mContext);
            audioPlayerInternal.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioPlayerInternal.setDataSource(mContext, audioPath, null);

            audioPlayerInternal.setLooping(true);
            // Registered before prepareAsync so the callback cannot be missed. Volume and playback
            // are applied only once preparation has finished.
            audioPlayerInternal.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {

                    setVolume();
                    pauseAndPlay(false);
                }
            });

            // The mute control appears before preparation completes.
            mFragment.showHideMuteUnMute(true);

            audioPlayerInternal.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareInitTools() {
        // Inflated with no parent, so the root layout params are dropped and are set explicitly on
        // the next line.
        mViewReference = LayoutInflater.from(mContext).inflate(R.layout.view_motion_filter_menu, null);
        mViewReference.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        UiControlButtons controlButtons = (UiControlButtons) mViewReference.findViewById(R.id.controlButtons);
        blendOptions = (LinearLayout) mViewReference.findViewById(R.id.blendOptions);
        disableOverlayView = mViewReference.findViewById(R.id.disableOverlayView);
        mViewReference.findViewById(R.id.motionOptions).setVisibility(View.GONE);
        mViewReference.findViewById(R.id.maskOptions).setVisibility(View.GONE);
        inflateInitControlsUI();
        blendOptions.setVisibility(VISIBLE);
        controlButtons.setVisibility(View.GONE);
    }

    private void render() {
        // Both are needed: requestRender redraws the GL preview, and invalidate redraws this
        // view's own drawing.
        mGPUImageView.requestRender();
        invalidate();
    }

    private void resetGeometryPoints() {
        motionPointGeometry = null;
        mInitialMotionPoint = null;
        mCurrentMotionPoint = null;

        // Only in geometry touch mode is a group chosen again: the first unlocked geometry group.
        // Locked groups are never picked here.
        if (mTouchMode == Modes.TOUCH_MOTION_GEOMETRY) {
            for (MotionPoints motionPoint : mMotionPoints) {
                if (motionPoint.isGeometry()) {
                    if (!motionPoint.isLocked()) {
                        motionPointGeometry = motionPoint;
                        setInitialPoint();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the geometry motion points that have a line within the removal threshold
     * of the touch point, or null if none is close enough.
     *
     * @param x
     * @param y
     * @return
     */
    private MotionPoints selectGeometry(int x, int y) {
        // Converts the touch into unzoomed view coordinates. The pan term is subtracted for x but
        // added for y.
        float mTouchX = mViewWidth - (mZoomCentreX - (x - mScaleUtils.getAccumulatedX() * mViewWidth / 2.0f)) / mCurrentScale
                - mZoomCentreX;
        float mTouchY = mViewHeight - (mZoomCentreY - (y + mScaleUtils.getAccumulatedY() * mViewHeight / 2.0f)) / mCurrentScale
                - mZoomCentreY;
        org.opencv.core.Point mTouchPoint = new org.opencv.core.Point(mTouchX, mTouchY);

        for (MotionPoints mMotionPoint : mMotionPoints) {
            if (mMotionPoint.isGeometry()) {
                ArrayList<MotionPoints.MotionPoint> motionPoints = mMotionPoint.getArrayList();
                for (int index = 0; index < motionPoints.size(); index++) {
                    double dist = linePointDist(motionPoints.get(index).getStartPoint(), motionPoints.get(index).getEndPoint(), mTouchPoint,
                            true);
                    // Undoes the division in linePointDist for the perpendicular case, so the
                    // threshold is compared at screen scale.
                    dist = dist * mCurrentScale;

                    if (dist < THRESHOLD_DISTANCE_TO_REMOVE) {
                        // The first geometry group in list order that has a line within range
                        // wins.
                        return mMotionPoint;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Maps a view touch into bitmap pixels and returns the layer to act on. A hit on one of the
     * current layer's control points keeps that layer and sets pointIndex instead of searching.
     */
    private GPUImageOverlayFilter.VideoLayer selectLayer(float x, float y, boolean checkAllLayers) {

        final float scaleX = mZoomCentreX + mScaleUtils.getAccumulatedX() * (mViewWidth / 2.0f);
        final float scaleY = mZoomCentreY - mScaleUtils.getAccumulatedY() * (mViewHeight / 2.0f);

        // Inverts the zoom and pan. For example, with mZoomCentreX 540, no accumulated pan, bitmap
        // width 1000, scale 2 and factor 1: scaleX is 540, and a touch at x 540 gives (540 - (540
        // - 1000)) / 2 = 500, the bitmap centre.
        float mTouchX =
                (x - (scaleX - mBitmapWidth / 2f * mCurrentScale / mXScaleFactor)) / mCurrentScale * mXScaleFactor;
        float mTouchY =
                (y - (scaleY - mBitmapHeight / 2f * mCurrentScale / mYScaleFactor)) / mCurrentScale * mYScaleFactor;

        // Reset on every call, so a stale index from an earlier touch never marks a control-point
        // hit.
        pointIndex = -1;
        //check whether the touch hits one of the current layer's control points
        if (isTransformMode() && isPanMode && !isEraserEnable) {
            if (mCurrentLayer != null) {
                TextureView currentTextureView = mCurrentLayer.textureView;
                // The hit box is scaled by the inverse of the zoom so it stays the same size on
                // screen. At scale 2 the half-width is radius * 4 bitmap pixels.
                double scale = 8.0 / mCurrentScale;
                for (int index = 0; index < currentTextureView.getPtArray().size(); index++) {
                    org.opencv.core.Point texturePoint = (org.opencv.core.Point) currentTextureView.getPtArray().get(index);
                    // Texture points are stored as fractions of the bitmap size. The "End" values
                    // are the lower bounds and the "Start" values are the upper bounds.
                    double mTextViewXEnd = texturePoint.x * mBitmapWidth - radius * scale;
                    double mTextViewXStart = texturePoint.x * mBitmapWidth + radius * scale;
                    double mTextViewYEnd = texturePoint.y * mBitmapHeight - radius * scale;
                    double mTextViewYStart = texturePoint.y * mBitmapHeight + radius * scale;
                    // There is no break, so when boxes overlap the highest matching index wins.
                    if (mTextViewXStart >= mTouchX && mTextViewYStart >= mTouchY && mTextViewXEnd <= mTouchX && mTextViewYEnd <= mTouchY) {
                        pointIndex = index;
                    }
                }
            }

        }

        //if asked to and no control point was hit, search the layers of the active mode
        //select the layer at the current point with higher priority
        if (checkAllLayers && pointIndex == -1) {

            // Cleared first so that a touch hitting no layer leaves nothing selected.
            setCurrentLayer(null);

            if (isLottieMode() && videoLayerGroupFilter.isLottieAdded()) {
                // Walked from the last index down, so a later layer is preferred over an earlier
                // one under the same touch.
                for (int pos = videoLayerGroupFilter.getLottieLayer().size() - 1; pos >= 0; pos--) {
                    GPUImageOverlayFilter.VideoLayer layer = (GPUImageOverlayFilter.VideoLayer) videoLayerGroupFilter.getLottieLayer().get(pos);
                    if (checkAndSelectLayer(mTouchX, mTouchY, layer)) {
                        setLayerInBottomSlider(mCurrentLayer);
                        return mCurrentLayer;
                    }
                }
            }

            if (isAPNGMode() && videoLayerGroupFilter.isPngSequnceAdded()) {
                for (int pos = videoLayerGroupFilter.getApngLayer().size() - 1; pos >= 0; pos--) {
                    GPUImageOverlayFilter.VideoLayer layer = (GPUImageOverlayFilter.VideoLayer) videoLayerGroupFilter.getApngLayer().get(pos);
                    if (checkAndSelectLayer(mTouchX, mTouchY, layer)) {
                        setLayerInBottomSlider(mCurrentLayer);
                        return mCurrentLayer;
                    }
                }
            }

            if (isOverlayMode() && videoLayerGroupFilter.isOverlayAdded()) {
                // Overlay layers are walked in list order, unlike the lottie and APNG lists.
                for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getOverlayLayer()) {
                    if (checkAndSelectLayer(mTouchX, mTouchY, layer)) {
                        setLayerInBottomSlider(mCurrentLayer);
                        return mCurrentLayer;
                    }
                }
            }
        }

        // This pass runs whenever no tool is active, including after a failed all-layers search
        // and when checkAllLayers is false. It clears the selection again first.
        if (mSelectedTool == Modes.NONE) {
            setCurrentLayer(null);
            for (int pos = videoLayerGroupFilter.getCombinedApngAndLottieLayers().size() - 1; pos >= 0; --pos) {
                GPUImageOverlayFilter.VideoLayer layer = (GPUImageOverlayFilter.VideoLayer) videoLayerGroupFilter.getCombinedApngAndLottieLayers().get(pos);
                if (isStickerCurrentLayer(layer)) {
                    if (checkAndSelectLayer(mTouchX, mTouchY, layer)) {
                        setLayerInBottomSlider(mCurrentLayer);
                        Log.d("LayerSelect", "sticker layer pos :- " + pos);
                        return mCurrentLayer;
                    }
                } else {
                    if (isElementCurrentLayer(layer)) {
                        if (checkAndSelectLayer(mTouchX, mTouchY, layer)) {
                            setLayerInBottomSlider(mCurrentLayer);
                            Log.d("LayerSelect", "element layer pos :- " + pos);
                            return mCurrentLayer;
                        }
                    }
                }

                Log.d("LayerSelect", "not layer pos :- " + pos);

            }

            if (videoLayerGroupFilter.isOverlayAdded()) {

                for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getOverlayLayer()) {
                    if (checkAndSelectLayer(mTouchX, mTouchY, layer)) {
                        setLayerInBottomSlider(mCurrentLayer);
                        Log.d("LayerSelect", "overlay layer");
                        return mCurrentLayer;
                    } else {
                        Log.d("LayerSelect", "not overlay layer loop");
                    }
                }
                Log.d("LayerSelect", "not overlay layer");

            }

            if (videoLayerGroupFilter.isSkyAdded()) {
                Log.d("LayerSelect", "sky layer");
                setCurrentLayer(mCurrentLayer);
                setLayerInBottomSlider(mCurrentLayer);
                return mCurrentLayer;
            }
        }

        // On a control-point hit, or when neither search ran, the current layer comes back
        // unchanged.
        return this.mCurrentLayer;

    }


}
