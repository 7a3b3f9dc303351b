package com.brinoto.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import com.android.volley.Response;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.admob.UtilsKt;
import com.brinoto.anim.CustomAnim;
import com.brinoto.application.GLApplication;
import com.brinoto.enums.Modes;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.MotionPoints;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.util.AndOrAudioMediaPlayer;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.LockedSeekBar;
import com.brinoto.view.stickers.Sticker;
import java.io.IOException;
import java.util.ArrayList;

import lottie.LottiePlayer;
import timing.TimeStamp;

class RippleOverlayView extends RelativeLayout implements View.OnTouchListener, ExportDialog.OnVideoSavedListener, LockedSeekBar.OnSeekbarChangeListener, SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView, Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {
    private int length;
    private int mBitmapHeight;
    private int mBitmapWidth;
    private MotionPoints motionPointGeometry;
    private Paint mCirclePaint;
    private int mCircleRadius = 0;
    private Paint mMotionCircleFillPaint;
    private Paint mStabilizeCircleFillPaint;
    private Paint mTransformCircleFillPaint;
    private ArrayList<MotionPoints> mMotionPoints;
    ExportDialog exportDialog;
    BaseActivity mContext;

    private MotionPoints.MotionPoint selectedMotionPoint;
    private Paint mMotionStrokePaint;
    private Paint mMotionStrokePaintArrow;
    private ScaleUtils mScaleUtils;
    private int mStrokeWidth = 20;
    protected int mViewHeight;
    protected int mViewWidth;
    private ArrayList<Task> redoTaskArrayList;

    private ArrayList<Task> taskArrayList;
    protected VideoGPUImageView mGPUImageView;
    private AndOrAudioMediaPlayer audioPlayerInternal;
    private Bitmap mOriginalBitmap;
    private RippleMaskView mRippleMaskView;
    GPUVideoLayerGroupFilter videoLayerGroupFilter;

    private EditFragment mFragment;
    private Modes mTouchMode = Modes.IGNORE;
    private boolean isEraserEnable = false;
    private float mZoomCentreX = 0.0F;
    private float mZoomCentreY = 0.0F;
    private float mCurrentScale = 1.0F;
    private float mXScaleFactor = 1.0F;
    private float mYScaleFactor = 1.0F;
    private boolean isFirstTime = true;
    private boolean updateStart = false;

    public void disableTransformMode() {
        // The mode is restored only while in transform mode. The redraw happens either way.
        if (isTransformMode())
            mCurrentEraserMode = mLastEraserMode;
        invalidate();
    }

    private Modes mCurrentEraserMode;

    /**
     * Both modes start as TOUCH_MAGIC_ERASE. disableTransformMode later restores
     * mCurrentEraserMode from mLastEraserMode.
     */
    private Modes mLastEraserMode = mCurrentEraserMode = Modes.TOUCH_MAGIC_ERASE;

    private void showHideButtons(boolean especialFlag) {
        // The first call only sets the seek bar and hides play, then returns. Undo, redo and mute
        // visibility are left untouched until a later call.
        if (isFirstTime) {
            isFirstTime = false;
            showHideSeekBar();
            mFragment.showHidePlay(false);
            return;
        }

        if (isMask() || isEraserEnable) {
            if (especialFlag) {
                mFragment.showUndoEnabled(mRippleMaskView.isUndoModeAvailable());
                mFragment.showRedoEnabled(mRippleMaskView.isRedoModeAvailable());
                showHideSeekBar();
            } else {
                mFragment.showHideRedo(false);
                mFragment.showHideUndo(false);
                mFragment.hideSeekBar();
            }
        } else if (isTools()) {
            mFragment.showHideRedo(false);
            mFragment.showHideUndo(false);
            if (mTouchMode==Modes.TOOL_OVERLAY||mTouchMode==Modes.EFFECTS){
                showHideSeekBar();
            }else {
                mFragment.hideSeekBar();
            }


        } else {
            if (especialFlag) {
                mFragment.showUndoEnabled(isUndoModeAvailable());
                mFragment.showRedoEnabled(isRedoModeAvailable());
                showHideSeekBar();
            } else {
                mFragment.showHideRedo(especialFlag);
                mFragment.showHideUndo(especialFlag);
                mFragment.hideSeekBar();
                mFragment.hideTwoWaySlider();
            }

            // Outside animation mode, undo and redo stay hidden even when especialFlag asked to
            // show them.
            if (!isAnimationMode()) {
                mFragment.showHideRedo(false);
                mFragment.showHideUndo(false);
            }

        }


        mFragment.showHidePlay(isPlayeButtonEnable());
        // The mute toggle needs a player. It is shown in audio mode, or when none of the listed
        // modes is active.
        mFragment.showHideMuteUnMute(audioPlayerInternal != null && (isAudio() || (
                !isTools() && !isOverlayMode() && !isAPNGMode() && !isAnimationMode() && !isSkyMode()  && !isTransformMode())));
    }


    private void startAudio() {
        if (audioPlayerInternal != null) {
            try {
                audioPlayerInternal.start();
            } catch (Exception excepion) {
                excepion.printStackTrace();
            }
        }
    }


    private void updateLottie(final Post.APNG apng, final LottiePlayer lottiePlayer) {
        // Without a Lottie bitmap no layer is created.
        if (lottiePlayer.getBitmap() == null)
            return;
        GPUImageOverlayFilter.VideoLayer layer = new GPUImageOverlayFilter.VideoLayer();


        layer.mVideoPath = apng.thumbPath;
        layer.mApngPath = apng.apngPath;
        layer.setDisplayName(apng.displayName);
        layer.mSelectedIndex = apng.selectedIndex;
        layer.mSelectedGroupIndex = apng.selectedGroupIndex;
        layer.scale = apng.scale;
        layer.mStrength = apng.strength;
        layer.itemId = apng.itemId;
        layer.productId = apng.productId;
        // The frame at the current timestamp becomes the layer's initial bitmap.
        Bitmap bitmap = Utils.copy(lottiePlayer.getFrame(TimeStamp.getCurrent()));
        layer.mThumbPath = apng.thumbPath;
        videoLayerGroupFilter.addLottieLayer(layer, bitmap,
                new GPUImageOverlayFilter.LayerGeneratedListener() {
                    @Override
                    public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer videoLayer) {
                        // The layer setup below runs on the main looper. A malformed apngPtArray
                        // entry throws inside this runnable.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                lottiePlayer.setFrameRate(videoLayer.fps);
                                videoLayer.textureView.setTransparency(apng.transparency);
                                // apngPtArray holds "x,y" pairs separated by "|". Pair i is stored
                                // at index i, in order.
                                final String array[] = apng.apngPtArray.split("\\|");
                                for (int i = 0; i < array.length; i++) {
                                    final String array_[] = array[i].split(",");
                                    videoLayer.textureView.setPt(new org.opencv.core.Point(Double.parseDouble(array_[0]), Double.parseDouble(array_[1])), i);
                                }
                                lottiePlayer.bindLayer(videoLayer.uuid);
                                videoLayer.mVideoPlayerInternal = lottiePlayer;




                                updateLayer();
                            }
                        });
                    }
                });
    }


    // Moves the start or end of the selected motion point to a touch that lies on the bitmap.
    private void updatePoint(int x, int y) {
        org.opencv.core.Point opencvPoint = new org.opencv.core.Point(x, y);
        // Centre of the displayed bitmap: zoom centre plus the accumulated pan scaled by half the
        // view. The Y pan is subtracted because screen Y grows downward.
        float x_ = mZoomCentreX + mScaleUtils.getAccumulatedX() * (mViewWidth / 2.0f);
        float y_ = mZoomCentreY - mScaleUtils.getAccumulatedY() * (mViewHeight / 2.0f);

        // Half of the on-screen bitmap extent is (bitmap size / 2) * scale / axis factor. For a
        // 1000 px wide bitmap, scale 1, factor 2 and centre 540, that is 250, so touches outside
        // 290..790 are ignored.
        float minX = x_ - ((mBitmapWidth / 2.0f) * mCurrentScale) / mXScaleFactor;
        float minY = y_ - ((mBitmapHeight / 2.0f) * mCurrentScale) / mYScaleFactor;

        if (opencvPoint.x < minX || opencvPoint.y < minY || opencvPoint.x > x_
                + ((mBitmapWidth / 2.0f) * mCurrentScale) / mXScaleFactor || opencvPoint.y > y_
                + ((mBitmapHeight / 2.0f) * mCurrentScale) / mYScaleFactor) {
            return;
        }


        // Touch mapped back to view space without zoom and pan. With no pan, scale 1 and the zoom
        // centre at W/2, cx reduces to W - 2*(W/2) + x = x, so the touch is unchanged.
        double cx = mViewWidth
                - (mZoomCentreX - (opencvPoint.x - mScaleUtils.getAccumulatedX() * mViewWidth / 2.0f))
                / mCurrentScale - mZoomCentreX;
        double cy = mViewHeight
                - (mZoomCentreY - (opencvPoint.y + mScaleUtils.getAccumulatedY() * mViewHeight / 2.0f))
                / mCurrentScale - mZoomCentreY;


        // Offset from the bitmap's left/top edge on screen, converted to bitmap pixels. With minX
        // 290, a touch at 540, scale 1 and mXScaleFactor 2, px = (540 - 290) / 1 * 2 = 500, the
        // middle of a 1000 px bitmap.
        float px = (float) opencvPoint.x - minX;
        float py = (float) opencvPoint.y - minY;


        px = px / mCurrentScale * mXScaleFactor;
        py = py / mCurrentScale * mYScaleFactor;

        org.opencv.core.Point actualPoint = new org.opencv.core.Point(px, py);
        // updateStart chooses whether the touch moves the start or the end of the selected point.
        // Each stores both the view-space point and the bitmap-pixel point.
        if (updateStart) {
            selectedMotionPoint.setStartPoint(new org.opencv.core.Point(cx, cy));
            selectedMotionPoint.setActualStartPoint(actualPoint);
        } else {
            selectedMotionPoint.setEndPoint(new org.opencv.core.Point(cx, cy));
            selectedMotionPoint.setActualEndPoint(actualPoint);
            // Moving an end point also moves the start of the next point in the geometry list, so
            // consecutive segments stay joined.
            int index = motionPointGeometry.getArrayList().indexOf(
                    selectedMotionPoint);
            if (motionPointGeometry.getArrayList().size() > (index + 1)) {
                MotionPoints.MotionPoint point = motionPointGeometry.getArrayList()
                        .get(index + 1);
                point.setStartPoint(new org.opencv.core.Point(cx, cy));
                point.setActualStartPoint(actualPoint);
            }
        }

    }


    public void addOverlayLayer(final Post.OVERLAY overlay) {

        final String path = overlay.overlayPath;
        String thumbPath = overlay.thumbPath;
        GPUImageOverlayFilter.VIEW_TYPE viewType = GPUImageOverlayFilter.VIEW_TYPE.OVERLAY;
        final int selectedIndex = overlay.selectedIndex;
        final int selectedIndexGroup = overlay.selectedGroupIndex;

        // An empty overlay path returns before any layer is created or any render is requested.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A null result means no layer is added, but a render is still requested below.
        GPUImageOverlayFilter.VideoLayer layer = videoLayerGroupFilter.createAndVerifyLayer(mContext, path);
        if (layer != null) {
            layer.mThumbPath = thumbPath;
            layer.viewType = viewType;
            layer.mVideoUrl= overlay.overlayUrl;

            layer.setDisplayName(overlay.displayName);

            if (!TextUtils.isEmpty(overlay.itemId)) {
                layer.itemId = overlay.itemId;
            }
            if (!TextUtils.isEmpty(overlay.productId)) {
                layer.productId = overlay.productId;
            }
            videoLayerGroupFilter.addOverlayLayer(layer,

                    new GPUImageOverlayFilter.LayerGeneratedListener() {
                        @Override
                        public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer videoLayer) {
                            // New frames of the overlay video are reported to this view's
                            // onFrameAvailable.
                            videoLayer.mSurfaceTexture
                                    .setOnFrameAvailableListener(RippleOverlayView.this);
                            videoLayer.mSelectedIndex = selectedIndex;
                            videoLayer.mSelectedGroupIndex = selectedIndexGroup;

                            MediaMetadataRetriever mRetriever1 = new MediaMetadataRetriever();
                            try {
                                mRetriever1.setDataSource(GLApplication.getInstance(), Uri.parse(videoLayer.mVideoPath));
                                // Duration metadata is in milliseconds and is multiplied by 1000
                                // to get microseconds. If reading fails, videoDuration keeps its
                                // previous value and the retriever is still released.
                                videoLayer.videoDuration = Long.parseLong(mRetriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;

                                mRetriever1.release();
                            } catch (Exception e) {
                                try {
                                    mRetriever1.release();
                                } catch (IOException e1) {
                                    // release() declares IOException. A failure there is rethrown
                                    // unchecked from the layer callback.
                                    throw new RuntimeException(e1);
                                }
                            }

                            try {
                                createPlayer(videoLayer, true);

                                // ptArray holds "x,y" pairs separated by "|". The last pair goes
                                // to index 0 and every other pair i goes to i + 1, so "a|b|c|d"
                                // fills indices 1, 2, 3, 0.
                                final String array[] = overlay.ptArray.split("\\|");
                                for (int i = 0; i < array.length; i++) {
                                    final String array_[] = array[i].split(",");
                                    if (i == (array.length - 1)) {
                                        videoLayer.textureView.setPt(new org.opencv.core.Point(Utils.getXa(Double.parseDouble(array_[0])), Utils.getYa(Double.parseDouble(array_[1]))), 0);
                                    } else {
                                        videoLayer.textureView.setPt(new org.opencv.core.Point(Utils.getXa(Double.parseDouble(array_[0])), Utils.getYa(Double.parseDouble(array_[1]))), i + 1);
                                    }
                                }
                                videoLayer.blendMode=overlay.blendMode;
                                videoLayer.mStrength=overlay.strength;
                                videoLayer.textureView.setTransparency(overlay.transparency);
                                // updateLayer is posted to the main looper so it runs on the UI
                                // thread, whichever thread delivered the layer.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateLayer();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mGPUImageView.requestRender();


                        }
                    });

        }
        mGPUImageView.requestRender();


    }




    public void addSkyLayer(final Post.SKY skyObject) {

        String skyPath = skyObject.skyPath;
        String thumbPath = skyObject.thumbPath;
        GPUImageOverlayFilter.VIEW_TYPE viewType = GPUImageOverlayFilter.VIEW_TYPE.SKY;
        final int selectedIndex = skyObject.selectedIndex;
        final int selectedIndexGroup = skyObject.selectedGroupIndex;

        // An empty sky path returns before any layer is created.
        if (TextUtils.isEmpty(skyPath)) {
            return;
        }
        GPUImageOverlayFilter.VideoLayer layer = videoLayerGroupFilter.createAndVerifyLayer(mContext, skyPath);
        if (layer != null) {
            layer.mThumbPath = thumbPath;

            layer.viewType = viewType;
            layer.mVideoUrl= skyObject.skyUrl;

            layer.setDisplayName(skyObject.displayName);

            videoLayerGroupFilter.addSkyLayer(layer,

                    new GPUImageOverlayFilter.LayerGeneratedListener() {
                        @Override
                        public void onLayerGenerated(GPUImageOverlayFilter.VideoLayer videoLayer) {
                            videoLayer.mSurfaceTexture
                                    .setOnFrameAvailableListener(RippleOverlayView.this);
                            videoLayer.mSelectedIndex = selectedIndex;
                            videoLayer.mSelectedGroupIndex = selectedIndexGroup;

                            MediaMetadataRetriever mRetriever1 = new MediaMetadataRetriever();
                            try {
                                mRetriever1.setDataSource(GLApplication.getInstance(), Uri.parse(videoLayer.mVideoPath));
                                videoLayer.videoDuration = Long.parseLong(mRetriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                                mRetriever1.release();
                            } catch (Exception e) {
                                try {
                                    mRetriever1.release();
                                } catch (IOException e1) {
                                    throw new RuntimeException(e1);
                                }
                            }

                            try {
                                createPlayer(videoLayer, true);
                                return;
                            } catch (final Exception e) {
                                e.printStackTrace();

                            }

                            videoLayer.mVideoPlayerInternal.start();
                        }
                    });

        }
        mGPUImageView.requestRender();
    }


    /**
     * Rebuilds paints and replaces the motion point, undo and redo lists with empty ones, so any
     * earlier points and tasks are dropped.
     */
    protected void configureBrush() {

        float rippleStroke = Utils.dpToPx(mContext, 2);
        // The circle radius is half the radius reported by BrushRadiusProgressView.
        mCircleRadius = (int) (BrushRadiusProgressView.getCircleRadius(mContext) / 2.0f);
        mMotionPoints = new ArrayList<>();
        taskArrayList = new ArrayList<>();
        redoTaskArrayList = new ArrayList<>();

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.argb(255, 255, 255, 255));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(rippleStroke);

        mMotionCircleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMotionCircleFillPaint.setColor(Color.argb(255, 216, 27, 96));
        mMotionCircleFillPaint.setStyle(Paint.Style.FILL);
        mMotionCircleFillPaint.setStrokeWidth(rippleStroke);

        mStabilizeCircleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStabilizeCircleFillPaint.setColor(ContextCompat.getColor(mContext, R.color.locked_seekbar_color));
        mStabilizeCircleFillPaint.setStyle(Paint.Style.FILL);
        mStabilizeCircleFillPaint.setStrokeWidth(rippleStroke);

        mTransformCircleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransformCircleFillPaint.setColor(ContextCompat.getColor(mContext, R.color.gnt_white));
        mTransformCircleFillPaint.setStyle(Paint.Style.FILL);
        mTransformCircleFillPaint.setStrokeWidth(rippleStroke);

        mMotionStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMotionStrokePaint.setColor(Color.argb(255, 255, 255, 255));
        mMotionStrokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is truncated to whole pixels. For example, 2 dp at density 2.625 is
        // 5.25 px, which becomes 5.
        mStrokeWidth = (int) rippleStroke;
        mMotionStrokePaint.setStrokeWidth(mStrokeWidth);

        mMotionStrokePaintArrow = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMotionStrokePaintArrow.setColor(Color.argb(255, 255, 255, 255));
        mMotionStrokePaintArrow.setStyle(Paint.Style.STROKE);
        mStrokeWidth = (int) mStrokeWidth;
        mMotionStrokePaintArrow.setStrokeWidth(mStrokeWidth);
    }


    public void createAndAddApngLayer(final String apngPath,
                                            final Sticker stciker, String productId,
                                            GPUImageOverlayFilter.LayerGeneratedListener layerGeneratedListener) {

        if (TextUtils.isEmpty(apngPath)) { return; }

        // Only paths containing ".apng" are added. Other non-empty paths are ignored with no
        // render.
        if (apngPath.contains(".apng"))
        {
            addAPngLayer(stciker, productId, apngPath, layerGeneratedListener);
            mGPUImageView.requestRender();

        }
    }

    public void createAndAddLottieLayer(final String apngPath,
                                      final Sticker stciker, String productId,
                                      GPUImageOverlayFilter.LayerGeneratedListener layerGeneratedListener) {

        // Any non-empty path is added as a Lottie layer, with no extension check.
        if (TextUtils.isEmpty(apngPath)) { return; }



        {
            addLottieLayer(stciker, productId, apngPath, layerGeneratedListener);
            mGPUImageView.requestRender();
        }
    }


    /**
     * Always returns 0, whether or not the layer was found.
     */
    public int deleteApngLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {
        // Layers are matched by identity. Removing inside the loop is followed by an immediate
        // return, so the iteration never continues after the change.
        for (GPUImageOverlayFilter.VideoLayer videoLayer2 : videoLayerGroupFilter.getCombinedApngAndLottieLayers()) {
            if (videoLayer == videoLayer2) {

                videoLayerGroupFilter.getCombinedApngAndLottieLayers().remove(videoLayer2);
                videoLayerGroupFilter.updateApngLayer();
                mGPUImageView.requestRender();
                setCurrentLayer(null);
                // If APNG layers remain, edit mode stays open. Otherwise the options are shown and
                // the slider is cleared and hidden.
                if (videoLayerGroupFilter.getApngLayer().size() > 0) {
                    inflateApngEditMode();
                } else {
                    inflateApngOptions();

                    mFragment.getBottomToolbarSlider().removeAllViews();
                    CustomAnim.hideSlider(mFragment);
                }
                invalidate();
                return 0;
            }
        }
        return 0;
    }

    public int deleteLottieLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {

        for (GPUImageOverlayFilter.VideoLayer videoLayer2 : videoLayerGroupFilter.getCombinedApngAndLottieLayers()) {

            if (videoLayer.getUuid ()== videoLayer2.getUuid ()) {

                videoLayerGroupFilter.getCombinedApngAndLottieLayers().remove(videoLayer2);
                videoLayerGroupFilter.updateLottieLayer();
                mGPUImageView.requestRender();
                setCurrentLayer(null);
                // If Lottie layers remain, the animated sticker edit mode stays open. Otherwise
                // the sticker options are shown and the slider is hidden.
                if (videoLayerGroupFilter.getLottieLayer().size() > 0) {
                    inflateAnimatedStickerEditMode();
                } else {
                    inflateStickerOptions();

                    mFragment.getBottomToolbarSlider().removeAllViews();
                    CustomAnim.hideSlider(mFragment);
                }

                return 0;
            }
        }
        return 0;
    }


    public int deleteOverlayLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {
        for (GPUImageOverlayFilter.VideoLayer videoLayer2 : videoLayerGroupFilter.getOverlayLayer()) {
            if (videoLayer == videoLayer2) {

                videoLayerGroupFilter.getOverlayLayer().remove(videoLayer2);
                // The overlay's player is stopped and released after it leaves the list. A failure
                // there is logged and the deletion still completes.
                try {
                    videoLayer2.mVideoPlayerInternal.stop();
                    videoLayer2.mVideoPlayerInternal.release();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                videoLayerGroupFilter.updateOverlayLayer();
                mGPUImageView.requestRender();
                setCurrentLayer(null);
                // Edit mode stays open while any overlay remains. Otherwise the view returns to
                // the overlay options.
                if (videoLayerGroupFilter.isOverlayAdded()) {
                    inflateOverlayEditMode();
                } else {
                    inflateOverlayOptions();
                    mFragment.getBottomToolbarSlider().removeAllViews();
                    CustomAnim.hideSlider(mFragment);
                }
                invalidate();

                return 0;
            }
        }
        return 0;
    }

    public boolean enableErase() {
        // Enters point-removal mode, or, if already in it, calls toogleViewSelection(true). The
        // result tells whether removal mode is active afterwards.
        if (mTouchMode != Modes.TOUCH_REMOVE_POINTS) {
            setToolMode(Modes.TOUCH_REMOVE_POINTS);
        } else {
            toogleViewSelection(true);
        }
        return mTouchMode == Modes.TOUCH_REMOVE_POINTS ? true : false;
    }

    /**
     * Saving is allowed once anything is added: motion points, an overlay, a PNG sequence, a
     * Lottie layer, an animation mode above 0, or a sky layer.
     */
    public boolean enableSave() {
        return isMotionPointsDrawn() ||
                videoLayerGroupFilter.isOverlayAdded() ||
                videoLayerGroupFilter.isPngSequnceAdded() ||
                videoLayerGroupFilter.isLottieAdded() ||
                videoLayerGroupFilter.getAnimationMode() > 0 ||
                videoLayerGroupFilter.getSkyLayer() != null;
    }

    public void export() {
        // Nothing is shown when the activity is no longer alive.
        if (Utils.isAlive(mContext)) {
            // An open dialog is dismissed before a new one is built, so only one export dialog is
            // visible.
            if (exportDialog != null && exportDialog.isShowing()) {
                exportDialog.dismiss();
            }
            exportDialog = new ExportDialog(mContext, this, mFragment.getSpeed(), mOriginalBitmap);
            exportDialog.updateMinDefaultDuration(videoLayerGroupFilter.shouldUpdateMinDuration());
            exportDialog.show();
            // Interstitial ads load only after the export dialog is shown.
            UtilsKt.loadInterstitialAds(R.string.interstitial_ads_live,mContext);
        }
    }





}
