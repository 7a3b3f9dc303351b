package com.brinoto.view;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brinoto.activities.BaseActivity;
import com.brinoto.application.GLApplication;
import com.brinoto.constants.Constants;
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.BrinotoThreadPool;
import com.brinoto.models.MotionPoints;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUMotionFilter;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.util.ScaleUtils;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.AndOrAudioMediaPlayer;
import com.brinoto.util.ExtendedScaleGestureDetector;
import com.brinoto.util.Utils;
import com.brinoto.view.apng.APngPlayer;
import com.brinoto.view.customviews.LockedSeekBar;
import com.brinoto.view.customviews.UiControlTools;
import com.brinoto.view.sliderbox.DismissableSliderView;
import com.brinoto.view.stickers.Sticker;
import com.brinoto.view.stickers.Stickers;
import com.brinoto.view.stickers.StickersList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import lottie.LottiePlayer;
import time.TimeStamp;

class RippleOverlayView extends RelativeLayout implements View.OnTouchListener,
        ExportDialog.OnVideoSavedListener, LockedSeekBar.OnSeekbarChangeListener,
        SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView,
        Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {

    static class Task {
        private boolean isErase;
        private MotionPoints.MotionPoint motionPoint;
        private ArrayList<MotionPoints> motionPoints = new ArrayList<>();

        public Task() {
        }
    }

    private static final int MAX_TRIANGLES = 600;
    private static final String PAGE = "Ripple";
    private static float THRESHOLD_DISTANCE_TO_REMOVE;
    private ArrayList<MotionPoints> mMotionPoints;
    private ScaleUtils mScaleUtils;
    private MotionPoints.MotionPoint selectedMotionPoint;
    private boolean down;
    private boolean handled;
    protected int mViewHeight;
    protected int mViewWidth;
    /**
     * Bound to the main looper so posted work runs on the UI thread, whichever thread posts it.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected VideoGPUImageView mGPUImageView;
    private Modes mTouchMode = Modes.IGNORE;
    private Modes mLastMaskTouchMode = Modes.MANUAL_SELECT_MODE;
    private Modes mLastMotionTouchMode = Modes.TOUCH_MOTION_SEQUENCE;
    private Modes mSelectedRippleType = Modes.CONTINUOUS;
    private Modes mSelectedTool = Modes.NONE;
    private BaseFilter.FilterType mSelectedFilter = BaseFilter.FilterType.FILTER_NONE;
    private int mSelectedWidth;
    private int mSelectedHeight;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mBitmapWidth;
    private int mBitmapHeight;
    private int mRealTimeResolution = 691200;
    /**
     * -1 means no pointer is tracked, since MotionEvent pointer ids are never negative.
     */
    private int mFirstPointerId = -1;
    private int mCircleRadius = 0;
    private int mStrokeWidth = 20;
    private int arrowLengthProgress = 30;
    private PointF mLastDrawPoint = new PointF(0, 0);
    private Paint mCirclePaint;
    private Paint mMotionStrokePaint;
    private Paint mMotionStrokePaintArrow;
    private Paint mMotionCircleFillPaint, mStabilizeCircleFillPaint, mTransformCircleFillPaint;
    private OpenCVMotionFilter mMotionFilter;
    private boolean isPointSelectionOn = false;
    private boolean isDragInProgress = false;
    private boolean mPinchZoomEnabled =false;
    private boolean mInit = true;
    private org.opencv.core.Point mInitialMotionPoint;
    private org.opencv.core.Point mCurrentMotionPoint;
    private boolean mSound = true;
    private boolean mIsSaved = true;
    private boolean isEraserEnable = false;
    @SuppressWarnings("unused")
    private boolean proTextEnabled = true;
    private DisplayImageOptions displayImageOptions;
    private boolean isPanMode = false;
    private EditFragment mFragment;
    private float mCurrentX = 0;
    private float mCurrentY = 0;
    private float mZoomCentreX = 0;
    private float mZoomCentreY = 0;
    private float mCurrentScale = 1.0f;
    private float mXScaleFactor = 1.0f;
    private float mYScaleFactor = 1.0f;
    private float mUpdatedViewWidth = 0f;
    private float mUpdatedViewHeight = 0f;
    private float finalUpdatedScale = 1.0f;
    private float mAspectRatio = 1.0f;
    private ExecutorService mExecutor;
    private int pointIndex = -1;
    private int radius = Utils.dpToPx(6);
    private float[] xs = new float[8];
    private float[] pointArray = new float[16];

    private boolean isFirstTime = true;
    private int INIT_SEQUENCE_TIME;
    private android.graphics.Point mSelectedPoint;
    private LinearLayout blendOptions = null;
    private DismissableSliderView rippleTypeSliderView = null;
    private boolean isTransformEnable = true;
    private GPUMotionFilter gpuMotionFilter;
    private Task task;
    private MotionPoints motionPointGeometry;
    private UiControlTools animationOptionUIControls;
    private boolean animate;
    private HorizOverlayView horizOverlayView;
    private HorizAnimationView horizAnimationView;
    private View.OnClickListener initUIClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Modes tag = (Modes) v.getTag();
            handleMenuClick(tag);
        }
    };
    private boolean enabletoolPlay;
    GPUVideoLayerGroupFilter videoLayerGroupFilter;
    private GPUImageOverlayFilter.VideoLayer mCurrentLayer;
    private boolean updateStart = false;
    private ArrayList<Task> taskArrayList;
    private ArrayList<Task> redoTaskArrayList;
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (isAnimating()) {
                // here we repeat animation indefinitely.
                mp.start();
            }
        }
    };
    private int mActivePointerId = -1;
    private ExtendedScaleGestureDetector mScaleGestureDetector;
    private int length;
    private Bitmap mThumbBitmap;
    Bitmap mBitmap;
    private Bitmap mOriginalBitmap;
    private Bitmap mNoFilterBitmap;
    private File mOutputFile;
    private Bitmap mMaskBitmap;
    private RippleMaskView mRippleMaskView;
    Bitmap mSkyMaskBitmap;
    SkyMaskView mSkyMaskView;
    ExportDialog exportDialog;
    private int mFrameCount;
    int mActualFrameCount;
    private Uri audioPath;
    private AndOrAudioMediaPlayer audioPlayerInternal;
    private View mViewReference;
    private AlertDialog dialog;
    private Stickers audioDataList;
    private StickersList overlayDataList;
    private StickersList skyDataList;
    private StickersList stickerDataList;
    private StickersList elementDataList;
    BaseActivity mContext;
    private Post mPost;
    private View disableOverlayView;
    private boolean initialProStatus;
    private Modes mCurrentEraserMode;
    /**
     * The chained assignment starts both the current and the last eraser mode as
     * TOUCH_MAGIC_ERASE.
     */
    private Modes mLastEraserMode = mCurrentEraserMode = Modes.TOUCH_MAGIC_ERASE;

    public RippleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The hosting context must be a BaseActivity whose current fragment is an EditFragment, or
        // these casts throw ClassCastException.
        mContext = (BaseActivity) context;
        mFragment = (EditFragment) mContext.getCurrentFragment();

        // A single-thread executor runs submitted work one task at a time, in submission order.
        mExecutor = BrinotoThreadPool.getSingleThreadExecuter();

        initFrameCount();
        // ViewGroups skip onDraw by default, and this view draws its own overlay.
        setWillNotDraw(false);
        configureBrush();
        mScaleUtils = new ScaleUtils();

        mScaleGestureDetector = new ExtendedScaleGestureDetector(context, new ScaleGestureListener());
        setArrowLength();
        // The premium status is a snapshot taken at construction and is not refreshed here.
        initialProStatus = PurchaseManager.getInstance().isPremium();
    }

    private void addAPngLayer(final Sticker sticker, String productId, String mVideoPath,
                              final GPUImageOverlayFilter.LayerGeneratedListener generatedListener) {

        // Playback is paused even when the layer cap below rejects the add.
        pausePlayback();

        // Non-premium users are rejected once two APNG layers exist (size 0 or 1 passes), so at
        // most two. Premium users are capped at NUMBER_OF_APNGS_ENABLED.
        if (!LoginManager.getInstance().isPremium()) {
            if (videoLayerGroupFilter.getApngLayer().size() > 1) {
                return;
            }
        } else {
            if (videoLayerGroupFilter.getApngLayer().size() >= Constants.NUMBER_OF_APNGS_ENABLED) {
                return;
            }
        }

        GPUImageOverlayFilter.VideoLayer apngLayer = new GPUImageOverlayFilter.VideoLayer();
        apngLayer.mVideoPath = sticker.getVideoUrl(true);

        // A non-empty explicit path overrides the sticker's own video URL.
        if (!TextUtils.isEmpty(mVideoPath)) {
            apngLayer.mVideoPath = mVideoPath;
        }

        apngLayer.itemId = sticker.getId();
        apngLayer.productId = productId;
        apngLayer.mThumbPath = sticker.getThumbUrl();
        apngLayer.scale = sticker.getScale();
        apngLayer.setDisplayName(sticker.getDisplayName());

        videoLayerGroupFilter.addAPngLayer(apngLayer, new GPUImageOverlayFilter.LayerGeneratedListener() {
            @Override
            public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer layer) {

                // the player is set up on the main thread
                final Handler mHandler = new Handler(Looper.getMainLooper());
                // The generated callback is re-posted to the main looper because invalidate(), the
                // overlay view and the player set-up below must run on the UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        APngPlayer mVideoPlayerInternal = new APngPlayer(mContext, layer.mVideoPath,
                                new Interfaces.OnApngBitmapCallbackListener() {
                                    @Override
                                    public void onBitmapLoaded(UUID uuid, Bitmap bitmap) {
                                        videoLayerGroupFilter.updateApngFrame(uuid, bitmap, false);
                                        mGPUImageView.requestRender();
                                    }
                                });
                        GPUImageOverlayFilter.VideoLayer videoLayer = layer;
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(GLApplication.getInstance(), Uri.parse(layer.mVideoPath));
                            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            long timeInMillis = Long.parseLong(duration);
                            // Duration metadata comes back in milliseconds and is stored here
                            // scaled by 1000, so a 2500 ms clip gives videoDuration = 2,500,000.
                            videoLayer.videoDuration = timeInMillis * 1000L;
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (IOException e1) {
                                throw new RuntimeException(e1);
                            }

                        }

                        mVideoPlayerInternal.setFPS(layer.fps);
                        mVideoPlayerInternal.setIdentifier(layer.uuid);
                        layer.mVideoPlayerInternal = mVideoPlayerInternal;
                        layer.mApngPath = mVideoPlayerInternal.getFileAbsolutePath();
                        if (horizOverlayView != null)
                            horizOverlayView.setEditLayer(layer, null);

                        setCurrentLayer(layer);
                        invalidate();
                        updateLayer();
                        pauseAndPlay(false);
                        // The caller's listener fires only after the player, duration and
                        // current-layer state are all in place.
                        if (generatedListener != null) {
                            generatedListener.onLayerGenerated(layer);
                        }
                    }
                });
            }
        });
        // Layer generation finishes asynchronously, so this render only shows state queued so far.
        // The frame callbacks request further renders as frames arrive.
        mGPUImageView.requestRender();
    }

    private void addLottieLayer(final Sticker sticker, final String productId, final String mVideoPath,
                                final GPUImageOverlayFilter.LayerGeneratedListener generatedListener) {
        pausePlayback();
        // Lottie layers have one cap, NUMBER_OF_LOTTIE_ENABLED, with no premium distinction.
        if (videoLayerGroupFilter.getLottieLayer().size() >= Constants.NUMBER_OF_LOTTIE_ENABLED) {
            return;
        }
        GPUImageOverlayFilter.VideoLayer layer = new GPUImageOverlayFilter.VideoLayer();
        layer.mVideoPath = sticker.getVideoUrl(true);
        if (!TextUtils.isEmpty(mVideoPath)) {
            layer.mVideoPath = mVideoPath;
        }
        layer.mApngPath = sticker.getVideoUrl(true);

        layer.itemId = sticker.getId();
        layer.productId = productId;
        layer.mThumbPath = mVideoPath;
        layer.scale = sticker.getScale();
        layer.setDisplayName(sticker.getDisplayName());
        final LottiePlayer lottiePlayer = new LottiePlayer(mVideoPath, new Interfaces.FrameLoadedListener() {
            @Override
            public void onFrameLoaded(UUID uuid, Bitmap bitmap) {
                videoLayerGroupFilter.updateLottieFrame(uuid, bitmap, false);
                mGPUImageView.requestRender();
            }
        });
        // The first frame is taken on the calling thread and handed to addLottieLayer as the
        // layer's initial image, before any frame callback has run.
        Bitmap bitmap = Utils.copy(lottiePlayer.getFrame(TimeStamp.now()));


        videoLayerGroupFilter.addLottieLayer(layer, bitmap, new GPUImageOverlayFilter.LayerGeneratedListener() {
            @Override
            public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer layer) {
                // the player is set up on the main thread
                final Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GPUImageOverlayFilter.VideoLayer videoLayer = layer;
                        lottiePlayer.setFPS(videoLayer.fps);
                        double duration = lottiePlayer.getDuration();
                        // The player's duration is truncated to a long and stored as returned,
                        // without the ×1000 scaling applied to APNG layers.
                        videoLayer.videoDuration = (long) duration;
                        lottiePlayer.setIdentifier(videoLayer.uuid);
                        videoLayer.mVideoPlayerInternal = lottiePlayer;
                        if (horizOverlayView != null)
                            horizOverlayView.setEditLayer(layer, null);

                        setCurrentLayer(layer);
                        invalidate();
                        updateLayer();
                        pauseAndPlay(false);
                        if (generatedListener != null) {
                            generatedListener.onLayerGenerated(layer);
                        }
                    }
                });
            }
        });
        mGPUImageView.requestRender();
    }

    /**
     * Rebuilds an APNG layer from a saved Post.APNG, returning silently when no path is stored.
     * Unlike addAPngLayer, it checks no layer cap, does not pause playback, and does not make the
     * layer current.
     */
    private void addPNGLayer(final Post.APNG apng) {
        String apngPath = apng.apngPath;
        String thumbPath = apng.thumbPath;
        if (TextUtils.isEmpty(apngPath)) {
            return;
        }

        GPUImageOverlayFilter.VideoLayer apngLayer = new GPUImageOverlayFilter.VideoLayer();
        apngLayer.mVideoPath = apngPath;
        apngLayer.setDisplayName(apng.displayName);
        apngLayer.mSelectedIndex = apng.selectedIndex;
        apngLayer.mSelectedGroupIndex = apng.selectedGroupIndex;
        apngLayer.scale = apng.scale;
        apngLayer.mStrength = apng.strength;
        apngLayer.mThumbPath = thumbPath;

        videoLayerGroupFilter.addAPngLayer(apngLayer, new GPUImageOverlayFilter.LayerGeneratedListener() {
            @Override
            public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer layer) {

                // the player is set up on the main thread
                final Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        APngPlayer mVideoPlayerInternal = new APngPlayer(mContext, layer.mVideoPath,
                                new Interfaces.OnApngBitmapCallbackListener() {
                                    @Override
                                    public void onBitmapLoaded(UUID uuid, Bitmap bitmap) {
                                        videoLayerGroupFilter.updateApngFrame(uuid, bitmap, false);
                                        mGPUImageView.requestRender();
                                    }
                                });
                        mVideoPlayerInternal.setFPS(layer.fps);
                        layer.textureView.setTransparency(apng.transparency);

                        // saved corner points are stored as "x,y|x,y|..."
                        String[] points = apng.apngPtArray.split("\\|");
                        for (int i = 0; i < points.length; i++) {
                            String[] coordinates = points[i].split(",");
                            layer.textureView.setPt(new org.opencv.core.Point(Double.parseDouble(coordinates[0]),
                                    Double.parseDouble(coordinates[1])), i);
                        }

                        GPUImageOverlayFilter.VideoLayer videoLayer = layer;
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(GLApplication.getInstance(), Uri.parse(layer.mVideoPath));
                            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            long timeInMillis = Long.parseLong(duration);
                            videoLayer.videoDuration = timeInMillis * 1000L;
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (IOException e1) {
                                throw new RuntimeException(e1);
                            }

                        }

                        mVideoPlayerInternal.setIdentifier(layer.uuid);
                        layer.mVideoPlayerInternal = mVideoPlayerInternal;
                        layer.mApngPath = mVideoPlayerInternal.getFileAbsolutePath();
                        // Item and product ids are attached only once the player is wired, inside
                        // the main-thread callback.
                        layer.itemId = apng.itemId;
                        layer.productId = apng.productId;
                        updateLayer();
                    }
                });
            }
        });
    }

    /**
     * A tap either extends the geometry being drawn, or hits an existing geometry. Hitting the
     * active one locks it and ends editing; hitting another one selects it for editing.
     */
    private void addGeometryPoint(MotionEvent event) {
        float mPositionX = event.getX();
        float mPositionY = event.getY();
        MotionPoints motionPoints = selectGeometry((int) mPositionX, (int) mPositionY);
        if (motionPoints == null) {

            // On the very first tap the start and current points are the same, so the segment
            // appended below has zero length.
            if (mInitialMotionPoint == null) {
                mInitialMotionPoint = new org.opencv.core.Point(mPositionX, mPositionY);
            } else if (motionPointGeometry != null && motionPointGeometry.getArrayList().size() > 0)
                setInitialPoint();

            mCurrentMotionPoint = new org.opencv.core.Point(mPositionX, mPositionY);
            appendPoint(mInitialMotionPoint, mCurrentMotionPoint);
            // Each segment's end becomes the next segment's start, so successive taps form one
            // connected chain.
            mInitialMotionPoint = mCurrentMotionPoint;

            // Save, undo and redo availability are refreshed after every appended segment.
            mFragment.enableShareAndUpload(enableSave());
            mFragment.showUndoEnabled(isUndoModeAvailable());
            mFragment.showRedoEnabled(isRedoModeAvailable());
        } else {
            if (motionPoints == motionPointGeometry) {
                // tapping the active geometry again locks it and ends editing
                motionPointGeometry.setLocked(true);
                // Clearing the chain start means the next empty-area tap begins a new geometry
                // instead of joining the locked one.
                motionPointGeometry = null;
                mInitialMotionPoint = null;
                mCurrentMotionPoint = null;
            } else {
                motionPointGeometry = motionPoints;

                // After this loop exactly one geometry, the selected one, is unlocked.
                for (MotionPoints motionPoints1 : mMotionPoints)
                    motionPoints1.setLocked(motionPointGeometry != motionPoints1);

                // Drawing resumes from the end point of the selected geometry's last segment. The
                // geometry must have at least one segment, or get(size - 1) throws.
                mInitialMotionPoint = getPointOnScreen(motionPointGeometry.getArrayList().get(motionPointGeometry.getArrayList().size() - 1).getEndPoint());
            }
        }
    }


}
