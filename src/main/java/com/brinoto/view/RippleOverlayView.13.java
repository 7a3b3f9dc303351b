package com.brinoto.view;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.enums.Modes;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.managers.AnimationController;
import com.brinoto.managers.BitmapUtils;
import com.brinoto.managers.RipplePointsManager;
import com.brinoto.models.MotionPoints;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.TextureMovieEncoder;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.util.Utils;
import com.brinoto.view.apng.APngPlayer;
import com.brinoto.view.apng.assist.PngImageLoader;
import com.brinoto.view.customviews.LockedSeekBar;
import com.brinoto.view.stickers.Sticker;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import lottie.LottiePlayer;
import timing.TimeStamp;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.imgproc.Imgproc;

class RippleOverlayView extends RelativeLayout implements View.OnTouchListener,
        ExportDialog.OnVideoSavedListener, LockedSeekBar.OnSeekbarChangeListener,
        SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView, Interfaces.OnFilterClickListener,
        LockedSeekBar.OnSeekbarFinalValueListener,
        Interfaces.OnProgressUpdateListener, Response.ErrorListener {


    protected VideoGPUImageView mGPUImageView;

    Bitmap mBitmap;
    private Bitmap mNoFilterBitmap;
    private Bitmap mMaskBitmap;
    Bitmap mSkyMaskBitmap;

    private Modes mTouchMode = Modes.IGNORE;
    private Modes mLastMaskTouchMode = Modes.MANUAL_SELECT_MODE;
    private Modes mLastMotionTouchMode = Modes.TOUCH_MOTION_SEQUENCE;
    private Modes mSelectedTool = Modes.NONE;

    private Modes mCurrentEraserMode = Modes.TOUCH_MAGIC_ERASE;
    private Modes mLastEraserMode = Modes.TOUCH_MAGIC_ERASE;

    private OpenCVMotionFilter mMotionFilter;

    BaseActivity mContext;

    private int mBitmapWidth;
    private int mBitmapHeight;
    private int mPreviewWidth;
    private int mPreviewHeight;

    private Bitmap mThumbBitmap;
    private EditFragment mFragment;

    private RippleMaskView mRippleMaskView;
    SkyMaskView mSkyMaskView;

    private ArrayList<MotionPoints> mMotionPoints;
    private ArrayList<Task> taskArrayList;
    private ArrayList<Task> redoTaskArrayList;
    private Task task;
    private org.opencv.core.Point mInitialMotionPoint;

    private org.opencv.core.Point mCurrentMotionPoint;
    /**
     * Pixel budget for the working bitmap, 480 * 1440 = 691200 pixels; setBitmap scales larger
     * images down to about this count.
     */
    private int mRealTimeResolution = 480 * 1440;
    private MotionPoints motionPointGeometry;
    private ExecutorService mExecutor;
    private int arrowLengthProgress = 30;

    private boolean mSound = true;
    private AlertDialog dialog;
    private int mFrameCount;

    private boolean mIsSaved = true;


    private boolean isEraserEnable = false;
    private boolean animate;
    private boolean isPanMode = false;
    private float finalUpdatedScale = 1.0f;
    private float mAspectRatio = 1.0f;

    private Bitmap mOriginalBitmap;
    GPUVideoLayerGroupFilter videoLayerGroupFilter;
    private GPUImageOverlayFilter.VideoLayer mCurrentLayer;
    private DisplayImageOptions displayImageOptions;

    /**
     * One undo/redo entry. isErase set means undo adds motionPoints back; otherwise undo removes
     * them. motionPoint is the single arrow inside a geometry that the entry added.
     */
    static class Task {
        private ArrayList<MotionPoints> motionPoints;
        private MotionPoints.MotionPoint motionPoint;
        private boolean isErase;


        public Task() {
            motionPoints = new ArrayList<>();
        }
    }


    public void setBitmap(Bitmap bitmap) {
        mOriginalBitmap = bitmap;

        // Pixel budget scaling: the factor is the square root of pixels over mRealTimeResolution,
        // so both sides shrink equally. For example 1920x1080 is 2073600 pixels, 2073600 / 691200
        // = 3, so the scale is about 1.73 and the working bitmap is about 1108x623. Images under
        // the budget keep scale 1 and are never enlarged.
        float scale = (float) Math.sqrt((bitmap.getWidth() * bitmap.getHeight()) / (float) mRealTimeResolution);
        finalUpdatedScale = (scale > 1) ? scale : 1;

        mBitmap = RipplePointsManager.getScaledBitmap(mOriginalBitmap, finalUpdatedScale);
        mNoFilterBitmap = mBitmap;
        mThumbBitmap = BitmapUtils.getThumbBitmap(mNoFilterBitmap);
        // mNoFilterBitmap keeps the scaled unfiltered image and the thumb is built from it.
        // mBitmap becomes a separate copy that later edits work on.
        mBitmap = Utils.copy(mNoFilterBitmap);

        // Masks are handed over through the application once and then cleared there, so each mask
        // is used by one setBitmap call. They are scaled by the same factor so they line up with
        // mBitmap.
        Bitmap bitmapColorMask = BrinoToApplication.getInstance().getMaskBitmap();
        if (bitmapColorMask != null) {
            mMaskBitmap = RipplePointsManager.getScaledBitmap(bitmapColorMask, finalUpdatedScale);
            BrinoToApplication.getInstance().setMaskBitmap(null);
        }

        Bitmap bitmapSkyMask = BrinoToApplication.getInstance().getSkyMaskBitmap();
        if (bitmapSkyMask != null) {
            mSkyMaskBitmap = RipplePointsManager.getScaledBitmap(bitmapSkyMask, finalUpdatedScale);
            BrinoToApplication.getInstance().setSkyMaskBitmap(null);
        }

        mMotionFilter = new OpenCVMotionFilter();
        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();
        mAspectRatio = (float) mBitmapHeight / (float) mBitmapWidth;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Square preview, a quarter of the screen width on each side: a 1080 px wide screen gives
        // 270x270.
        mPreviewHeight = displayMetrics.widthPixels / 4;

        mPreviewWidth = mPreviewHeight;

        mGPUImageView.setFilter(getFilter());

        // Runs on the executor, not the UI thread, and reads mBitmap and mFrameCount when it runs
        // rather than when it is submitted.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Mat bitmapMat = new Mat();
                bitmapMat.create(mBitmapHeight, mBitmapWidth, CvType.CV_8UC4);
                org.opencv.android.Utils.bitmapToMat(mBitmap, bitmapMat);

                Mat image = new Mat();
                // Drops the alpha channel, leaving a three-channel Mat. The four-channel source is
                // released right after and is not needed again.
                Imgproc.cvtColor(bitmapMat, image, Imgproc.COLOR_BGRA2BGR);
                bitmapMat.release();

                mMotionFilter.setOriginalMat(image);

                // The four image corners, clockwise from top-left, give the initial coordinate
                // array the full image bounds.
                org.opencv.core.Point point0 = new org.opencv.core.Point(0.0f, 0.0f);
                org.opencv.core.Point point1 = new org.opencv.core.Point(mBitmap.getWidth() + 0.0f, 0.0f);
                org.opencv.core.Point point2 = new org.opencv.core.Point(mBitmap.getWidth() + 0.0f, mBitmap.getHeight() +
                        0.0f);
                org.opencv.core.Point point3 = new org.opencv.core.Point(0.0f, mBitmap.getHeight() + 0.0f);

                final MatOfPoint2f coorArray = new MatOfPoint2f(point0, point1, point2, point3);
                mMotionFilter.setInitialCoordinateArray(coorArray);
                mMotionFilter.setFrameLength(mFrameCount);
                mMotionFilter.setImageSize(new MatOfPoint2f(new org.opencv.core.Point(mBitmap.getWidth(), mBitmap.getHeight())));
            }
        });
    }

    public void setmCurrentLayer(GPUImageOverlayFilter.VideoLayer mCurrentLayer, boolean load) {
        this.mCurrentLayer = mCurrentLayer;
        showHideButtons(load);
    }

    public void share() {

        // Export only runs when saving is enabled.
        if (!enableSave())
            return;

        export();
    }

    public void showGoProAlert() {
        showGoProAlert(false);
    }

    public void showHideSeekBar() {

        int displayProgress = 0;
        boolean showSeekBar = false;
        // cases are ordinals of Modes
        switch (mTouchMode.ordinal()) {
            case 6:
            case 7:
                displayProgress = mRippleMaskView.getBrushRadiusProgress();
                showSeekBar = true;
                break;
            case 13:
            case 16:
                displayProgress = arrowLengthProgress;
                showSeekBar = true;
                break;
            case 17:
                displayProgress = mFragment.getSpeed();
                showSeekBar = true;
                break;
            case 23:
                if (videoLayerGroupFilter.isOverlayAdded() && mCurrentLayer != null && !isAnimating()) {
                    // Transparency is scaled to 0..100 and truncated, for example 0.505 shows as
                    // 50.
                    displayProgress = (int) (mCurrentLayer.getTransparency() * 100);
                    mFragment.showHideReset(false);
                } else {
                    mFragment.showHideReset(false);
                }
                break;
            case 24:
                if (videoLayerGroupFilter.getAnimationMode() > 0) {
                    // Speed values 1..8 map to seekbar positions 0..7, matching the max of 7.
                    displayProgress = videoLayerGroupFilter.getSpeed() - 1; //0-N   from 1-N+1 value
                    mFragment.setSeekBarMax(7);
                    showSeekBar = true;
                }
                break;
            case 33:
                if (videoLayerGroupFilter.isPngSequnceAdded() && mCurrentLayer != null) {
                    displayProgress = (int) (mCurrentLayer.getTransparency() * 100);
                    mFragment.showHideReset(false);
                } else {
                    mFragment.showHideReset(false);
                }
                break;
            case 35:
                displayProgress = videoLayerGroupFilter.getAdjustmentProgress();
                mFragment.showHideReset(true);
                showSeekBar = true;
                break;
            case 37:
                if (videoLayerGroupFilter.isLottieAdded() && mCurrentLayer != null) {
                    displayProgress = (int) (mCurrentLayer.getTransparency() * 100);
                    mFragment.showHideReset(false);
                } else {
                    mFragment.showHideReset(false);
                }
                break;
            case 39:
                if (videoLayerGroupFilter.isSkyAdded() && mCurrentLayer != null) {
                    // With the eraser on, the sky seekbar shows brush size; otherwise it shows
                    // layer opacity.
                    displayProgress = isEraserEnable ? mSkyMaskView.getBrushRadiusProgress() : (int) (mCurrentLayer.getTransparency() * 100);
                    showSeekBar = true;
                }
                break;
            default:
                break;
        }

        mFragment.showHideSeekBar(showSeekBar, displayProgress, mTouchMode == Modes.TOOL_ADJUST);
    }

    public void showHideSeekBarOpacity(boolean showSeekBar) {

        // Without a current layer the seekbar is hidden instead of shown.
        if (mCurrentLayer != null) {
            int displayProgress = (int) (mCurrentLayer.getTransparency() * 100);
            mFragment.showHideSeekBar(showSeekBar, displayProgress, mTouchMode == Modes.TOOL_ADJUST);
            return;
        }
        mFragment.hideSeekBar();
    }

    public void showOkayAlert(int id) {

        // Only one dialog at a time: a new one is not built while the previous one is still
        // showing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
        builder.setMessage(mContext.getResources().getString(id));
        builder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog = builder.create();
        dialog.show();
    }


    public void stopRecording(final VideoGPUImageView gpuImageView, TextureMovieEncoder.OnRecordingEndedListener onRecordingEndedListener) {
        // Recording mode is turned off before the render request, so the next frame is drawn
        // without recording.
        AnimationController.getInstance().enableRecordingMode(false);
        if (gpuImageView != null)
            gpuImageView.enableRecording(false);
        mGPUImageView.requestRender();
    }



    public boolean toggleMuteUnMute() {
        mSound = !mSound;
        setVolume();
        return mSound;
    }

    /**
     * Returns the new pan state.
     */
    public boolean togglePan() {
        isPanMode = !isPanMode;
        invalidateView();
        return isPanMode;
    }


    /**
     * Returns true when playback starts. If it is already animating, it stops and returns false.
     */
    public boolean togglePlay(boolean showAdjust) {

        if (animate) {
            handleStopAnimationUi();
            return false;
        }

        animate = true;
        // The frame count is set before the metadata is built, because the metadata takes
        // mFrameCount.
        initFrameCount();
        Post.Metadata motionObject = RipplePointsManager.getInstance().getMetadata(mBitmap,
                mMotionPoints, mFrameCount, getRippleType(), 1.0f);
        mMotionFilter.setMetadata(motionObject);

        mMotionFilter.setRippleType(getRippleType());

        AnimationController.getInstance().startAnimation(mBitmap, getInvertedBitmap(), mGPUImageView,
                mMotionFilter, videoLayerGroupFilter);

        startAudio();

        handleAnimationUI(showAdjust);
        invalidateView();
        // A failure to start the layer group is only logged, and playback still counts as started.
        try {
            videoLayerGroupFilter.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Entering transform mode remembers the eraser mode and pauses playback; leaving restores that
     * mode. Returns the new state.
     */
    public boolean toggleTransformMode() {
        if (isTransformMode()) {
            mCurrentEraserMode = mLastEraserMode;
        } else {
            mLastEraserMode = mCurrentEraserMode;
            mCurrentEraserMode = Modes.TOOL_TRANSFORM;
            pausePlayback();
        }
        invalidate();

        return isTransformMode();
    }

    /**
     * Restores the last mode used for the selected tool. Does nothing when isMotion is false or
     * for other tools.
     */
    public void toogleViewSelection(boolean isMotion) {
        if (isMotion) {
            switch (mSelectedTool) {
                case TOOL_OVERLAY:
                    setToolMode(mLastMaskTouchMode);
                    break;
                case TOOL_ANIMATE:
                    setToolMode(mLastMotionTouchMode);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Undo goes to the mask view, the sky view or the motion points, in that order of precedence.
     * Only the motion point path refreshes the undo, redo and share buttons.
     */
    public void undo(final Interfaces.iProcessingCompleteListener listener) {
        if (isMask()) {

            if (mRippleMaskView.isUndoModeAvailable())
                mRippleMaskView.undo();

        } else if (isSkyMode()) {
            if (mSkyMaskView.isUndoModeAvailable())

                mSkyMaskView.undo();
        } else {
            if (isUndoModeAvailable()) {
                undoPoints();
                mFragment.showUndoEnabled(isUndoModeAvailable());
                mFragment.showRedoEnabled(isRedoModeAvailable());
                mFragment.enableShareAndUpload(enableSave());
            }
        }

    }

    public void undoPoints() {
        if (taskArrayList.size() > 0) {
            // A started point with no geometry yet is dropped on its own, and no task is consumed.
            if (motionPointGeometry == null && mCurrentMotionPoint != null) {// a started point without geometry is cleared first
                mCurrentMotionPoint = null;
                mInitialMotionPoint = null;
                invalidateView();
                return;
            }


            // Index 0 holds the newest task: undo takes it from the front and pushes it to the
            // front of the redo list.
            Task task = taskArrayList.get(0);
            taskArrayList.remove(0);
            redoTaskArrayList.add(0, task);
            for (MotionPoints motionPoint : task.motionPoints) {

                // Undoing an erase puts the erased points back in the list and in the filter.
                // Geometry points come back locked.
                if (task.isErase) {

                    if (motionPoint.isGeometry()) {
                        mMotionPoints.add(motionPoint);
                        motionPoint.setLocked(true);
                        mMotionFilter.addDynamicPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()), new
                                MatOfPoint2f(motionPoint.getActualEndPoint()));
                    } else {
                        mMotionPoints.add(motionPoint);
                        if (motionPoint.isStabPoint()) {
                            mMotionFilter.addStaticPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()));
                        } else {
                            mMotionFilter.addDynamicPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()), new
                                    MatOfPoint2f(motionPoint.getActualEndPoint()));
                        }
                    }

                } else {
                    // For a geometry, only the single arrow recorded in the task is removed. The
                    // group is dropped once it is empty, and if it was the active geometry the
                    // start point is reset.
                    if (motionPoint.isGeometry()) {
                        if (task.motionPoint != null) {
                            motionPoint.getArrayList().remove(task.motionPoint);
                            if (motionPoint.getArrayList().size() == 0) {
                                mMotionPoints.remove(motionPoint);
                            }
                            if (motionPoint == motionPointGeometry) {
                                setInitialPoint();
                            }
                            // Filter points are removed by start point only.
                            mMotionFilter.removeDynamicPoint(new MatOfPoint2f(task.motionPoint.getActualStartPoint()));
                        }

                    } else {
                        mMotionPoints.remove(motionPoint);
                        if (motionPoint.isStabPoint()) {
                            mMotionFilter.removeStaticPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()));
                        } else {
                            mMotionFilter.removeDynamicPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()));

                        }
                    }
                }

            }

            // Applied once, after every point in the task has been added or removed.
            mMotionFilter.applyPlayDelauney(0);
            invalidateView();
        }
    }


    @Override
    public void updateApngLayer(GPUImageOverlayFilter.VideoLayer layer, String mApngPath, Sticker sticker, String productId) {
        layer.itemId = sticker.getId();
        layer.productId = productId;
        // The old player is stopped and reset before it is replaced. Any exception here is logged
        // and ignored, so the new player is still attached.
        try {
            if (layer.mVideoPlayerInternal.isPlaying()) {
                layer.mVideoPlayerInternal.stop();
            }
            layer.mVideoPlayerInternal.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        APngPlayer aPngPlayer = new APngPlayer(mContext, mApngPath, new Interfaces.OnApngBitmapCallbackListener() {
            @Override
            public void onBitmapLoaded(UUID identifier, Bitmap bitmap) {
                videoLayerGroupFilter.updateApngFrame(identifier, bitmap, false);
                mGPUImageView.requestRender();
            }
        });
        aPngPlayer.setFPS(layer.fps);
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        ImageLoader imageLoader = PngImageLoader.getInstance();
        ImageSize size = new ImageSize(480, 480);
        // The first frame is decoded synchronously at a 480x480 target, and the layer size is
        // taken from it.
        final Bitmap bitmap = imageLoader.loadImageSync(Uri.fromFile(new File(mApngPath)).toString(), size, displayImageOptions);
        layer.mLayerWidth = bitmap.getWidth();
        layer.mLayerHeight = bitmap.getHeight();
        layer.scale = sticker.getScale();
        layer.setDisplayName(sticker.getDisplayName());
        // The texture view is created before the first frame is sent, and that frame is flagged as
        // the initial one. Later player callbacks pass false.
        layer.textureView = videoLayerGroupFilter.getGpuImagAPNGFilter().createTextureView(layer);
        videoLayerGroupFilter.updateApngFrame(layer.uuid, bitmap, true);
        // The player reports frames under this uuid, which routes them to this layer.
        aPngPlayer.setIdentifier(layer.uuid);

        layer.mVideoPlayerInternal = aPngPlayer;
        layer.mApngPath = mApngPath;
        layer.mThumbPath = sticker.getThumbUrl();
        setCurrentLayer(layer);
        invalidate();
        updateLayer();
        pauseAndPlay(false);

    }


    @Override
    public void updateLayer() {
        // Any layer change marks the work unsaved and refreshes whether share is allowed.
        mIsSaved = false;
        videoLayerGroupFilter.updateLayer();
        mGPUImageView.requestRender();
        mFragment.enableShareAndUpload(enableSave());


    }



    @Override
    public void updateLottieLayer(GPUImageOverlayFilter.VideoLayer layer, String mApngPath, Sticker sticker, String productId) {
        try {
            if (layer.mVideoPlayerInternal.isPlaying()) {
                layer.mVideoPlayerInternal.stop();
            }
            layer.mVideoPlayerInternal.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LottiePlayer lottiePlayer = new LottiePlayer(mApngPath, new Interfaces.FrameLoadedListener() {
            @Override
            public void onFrameLoaded(UUID identifier, Bitmap bitmap) {
                videoLayerGroupFilter.updateLottieFrame(identifier, bitmap, false);
                mGPUImageView.requestRender();
            }
        });
        lottiePlayer.setFps(layer == null ? 15 : layer.fps);

        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        // The frame at the initial timestamp gives the layer size.
        Bitmap bitmap = lottiePlayer.getFrame(TimeStamp.initial());
        layer.mLayerWidth = bitmap.getWidth();
        layer.mLayerHeight = bitmap.getHeight();
        layer.scale = sticker.getScale();
        layer.productId = productId;
        layer.itemId = sticker.getId();
        layer.setDisplayName(sticker.getDisplayName());
        layer.textureView = videoLayerGroupFilter.getGpuImagAPNGFilter().createTextureView(layer);
        videoLayerGroupFilter.updateLottieFrame(layer.uuid, bitmap, true);
        lottiePlayer.setIdentifier(layer.uuid);

        layer.mVideoPlayerInternal = lottiePlayer;
        // Duration is truncated to whole units.
        layer.videoDuration = (long) lottiePlayer.getDuration();
        layer.mApngPath = mApngPath;
        layer.mThumbPath = mApngPath;
        layer.mVideoPath = mApngPath;
        setCurrentLayer(layer);
        invalidate();
        updateLayer();
        pauseAndPlay(false);
    }


}
