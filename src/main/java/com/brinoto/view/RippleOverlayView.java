/*
 * Provides the drawing and layer-editing surface of an image animation editor. It sits over a
 * VideoGPUImageView and turns finger input into motion arrows, anchor points and multi-segment
 * geometry on a still bitmap. It also manages video overlay, sky, animated PNG element and Lottie
 * sticker layers held in a GPUVideoLayerGroupFilter. Touches are mapped through the current zoom
 * and pan into bitmap pixels and handed to the native OpenCVMotionFilter, while MotionPoints
 * copies drive the canvas preview and Task stacks back undo and redo. Playback, export, drafts and
 * restoring a saved Post all build on this shared state. Callers must set the GPU view before
 * setBitmap, and call getOverlappingView after it; the first onSizeChanged then computes the fit
 * factors and restores saved metadata once.
 */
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
import timing.TimeStamp;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.Surface;
import com.brinoto.R;
import com.brinoto.managers.BrinotoMediaPlayer;
import com.brinoto.opengl.TextureView;
import org.opencv.core.MatOfPoint2f;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import com.brinoto.application.BrinoToApplication;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import com.brinoto.opengl.gpufilterextensions.CustomGPUImageContrastFilter;
import com.brinoto.opengl.gpufilterextensions.GPUImageLevelsFilter;
import com.brinoto.opengl.gpufilterextensions.GPUImageToneCurveFilter;
import com.brinoto.opengl.gpufilterextensions.GPUImageWhiteBalanceFilter;
import com.brinoto.opengl.photofilters.BnwFilter;
import com.brinoto.opengl.photofilters.DailyBleachFilter;
import com.brinoto.opengl.photofilters.DailyClarityFilter;
import com.brinoto.opengl.photofilters.DailyColdFilter;
import com.brinoto.opengl.photofilters.DailyKelvinFilter;
import com.brinoto.opengl.photofilters.DailyLomoFilter;
import com.brinoto.opengl.photofilters.DailyMemoryFilter;
import com.brinoto.opengl.photofilters.DailyMorningFilter;
import com.brinoto.opengl.photofilters.DailyPostcardFilter;
import com.brinoto.opengl.photofilters.GPUImageCustomOverlayBlendFilter;
import com.brinoto.opengl.photofilters.GPUImageFilterGroup;
import com.brinoto.opengl.photofilters.GPUImageHighlightShadowFilter;
import com.brinoto.opengl.photofilters.GPUImageSaturationFilter;
import androidx.lifecycle.Observer;
import com.talrefen.onnx.OnnxResultHolder;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.anim.CustomAnim;
import com.brinoto.models.EditOption;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.brinoto.feed.FeedManager;
import com.brinoto.managers.AnimationController;
import com.brinoto.models.Filters;
import com.brinoto.opengl.GpuUtility;
import com.brinoto.util.FilterCreater;
import com.brinoto.util.FontUtils;
import java.util.List;
import android.util.Log;
import com.brinoto.util.OnPreparedListener;
import com.brinoto.view.customviews.UiControlButtons;
import com.brinoto.admob.UtilsKt;
import android.content.Intent;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.activities.VideoPlayerActivity;
import com.brinoto.managers.RipplePointsManager;
import com.brinoto.opengl.video.SaveVideoConfig;
import com.brinoto.opengl.video.VideoGPUImage;
import app.video.export.VideoSaveTask;
import editor.ProjectConfig;
import com.android.volley.VolleyError;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.feed.Enums;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brinoto.managers.BitmapUtils;
import com.brinoto.opengl.video.TextureMovieEncoder;
import com.brinoto.view.apng.assist.PngImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import com.brinoto.application.BaseApplication;
import lottie.Composition;
import lottie.CompositionFactory;
import lottie.ResultListener;
import org.opencv.core.Point;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.util.Vector2D;

/**
 * Implements many listener interfaces so the fragment, seek bars, export dialog, filter and blend
 * pickers, Volley requests and video SurfaceTextures can all call back into this one view. The
 * getters near the end, such as getSeekBarChangeListener, simply return this.
 */
class RippleOverlayView extends RelativeLayout implements View.OnTouchListener,
        ExportDialog.OnVideoSavedListener, LockedSeekBar.OnSeekbarChangeListener,
        SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView,
        Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {

    /**
     * One undoable edit. motionPoints lists the items added or erased together, and isErase tells
     * undoPoints and redoPoints which way to replay them. For a geometry edit, motionPoint names
     * the single segment that was appended to the shape, so undo can remove just that segment.
     * Tasks live in taskArrayList and redoTaskArrayList with the newest at index 0.
     */
    static class Task {
        private boolean isErase;
        private MotionPoints.MotionPoint motionPoint;
        private ArrayList<MotionPoints> motionPoints = new ArrayList<>();

        public Task() {
        }
    }

    /**
     * Cap on the native filter's dynamic triangle count. appendPoint shows an alert and refuses
     * new segments once getDynamicTraingleCount exceeds it, so at 601 triangles no more motion is
     * added.
     */
    private static final int MAX_TRIANGLES = 600;
    private static final String PAGE = "Ripple";
    /**
     * Static, but assigned from each instance's setArrowLength, so the last value set applies
     * everywhere. It is a hit radius in on-screen pixels: callers multiply unzoomed distances by
     * mCurrentScale before comparing against it.
     */
    private static float THRESHOLD_DISTANCE_TO_REMOVE;
    /**
     * Every drawn item in drawing order: single arrows, anchor (stab) points and geometry shapes.
     * Start and end points are kept in unzoomed view coordinates for drawing and hit tests; the
     * actual points are in working-bitmap pixels and are what the native filter receives.
     */
    private ArrayList<MotionPoints> mMotionPoints;
    private ScaleUtils mScaleUtils;
    /**
     * Segment of the active geometry grabbed in onDown. updatePoint moves either its start or its
     * end, depending on updateStart.
     */
    private MotionPoints.MotionPoint selectedMotionPoint;
    /**
     * down and handled track one geometry gesture. down is set in onDown and handled in onScroll
     * when a point was dragged; onActionUp adds a new point only when down is set and nothing was
     * dragged, then clears both.
     */
    private boolean down;
    private boolean handled;
    protected int mViewHeight;
    protected int mViewWidth;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected VideoGPUImageView mGPUImageView;
    /**
     * Sub-mode that decides how onTouch routes events and which seek bar value is shown. It is set
     * separately from mSelectedTool, and helpers such as isMask combine the two.
     */
    private Modes mTouchMode = Modes.IGNORE;
    /**
     * Last mask brush mode and last motion mode, so toogleViewSelection can return to the right
     * one after erasing.
     */
    private Modes mLastMaskTouchMode = Modes.MANUAL_SELECT_MODE;
    private Modes mLastMotionTouchMode = Modes.TOUCH_MOTION_SEQUENCE;
    /**
     * Looping style read by getRippleType. BOUNCE maps to 1, REVERSE to 2, and anything else,
     * including this CONTINUOUS default, to 0.
     */
    private Modes mSelectedRippleType = Modes.CONTINUOUS;
    /**
     * Toolbar tool currently open. The is...Mode helpers near the end all test this field, and
     * NONE means any layer may be tapped.
     */
    private Modes mSelectedTool = Modes.NONE;
    /**
     * Filter chosen in the filter panel. The GIF and video exports rebuild it with
     * getFilterForType and apply it to the bitmap they export.
     */
    private BaseFilter.FilterType mSelectedFilter = BaseFilter.FilterType.FILTER_NONE;
    private int mSelectedWidth;
    private int mSelectedHeight;
    /**
     * Magnifier size in pixels. setBitmap sets both values to a quarter of the screen width, so
     * width and height are equal.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Size of the working, possibly downscaled, bitmap. It is set in setBitmap and used by every
     * screen-to-bitmap conversion.
     */
    private int mBitmapWidth;
    private int mBitmapHeight;
    /**
     * Pixel budget for the working bitmap; setBitmap derives a downscale factor from it. A
     * 3000x2000 image gives sqrt(6000000 / 691200), about 2.95, while any image with fewer pixels
     * than the budget keeps factor 1.
     */
    private int mRealTimeResolution = 691200;
    /**
     * Pointer that began a pan in handleZoomMode. Moves reported for any other pointer do not pan.
     */
    private int mFirstPointerId = -1;
    /**
     * Radius of the motion and anchor dots, half of BrushRadiusProgressView's circle radius.
     * getCircleRadius divides it by mCurrentScale so the dots keep their on-screen size on the
     * zoomed canvas.
     */
    private int mCircleRadius = 0;
    private int mStrokeWidth = 20;
    /**
     * Slider value for the sequence arrow length, default 30. setArrowLength converts it into the
     * pixel distance INIT_SEQUENCE_TIME.
     */
    private int arrowLengthProgress = 30;
    private PointF mLastDrawPoint = new PointF(0, 0);
    private Paint mCirclePaint;
    private Paint mMotionStrokePaint;
    private Paint mMotionStrokePaintArrow;
    private Paint mMotionCircleFillPaint, mStabilizeCircleFillPaint, mTransformCircleFillPaint;
    private OpenCVMotionFilter mMotionFilter;
    /**
     * True while a finger is placing or dragging a point, which makes drawCicle show the
     * magnifier.
     */
    private boolean isPointSelectionOn = false;
    private boolean isDragInProgress = false;
    /**
     * Set in onScaleBegin while the sky eraser is open, so that a pinch zooms the canvas instead
     * of painting; onScaleEnd clears it.
     */
    private boolean mPinchZoomEnabled =false;
    /**
     * Makes onSizeChanged restore the saved post's metadata only on the first layout.
     */
    private boolean mInit = true;
    /**
     * Start and end of the segment being drawn, in raw screen pixels. appendPoint converts them.
     * In geometry mode mInitialMotionPoint is kept at the shape's last end point so the next tap
     * continues from there.
     */
    private org.opencv.core.Point mInitialMotionPoint;
    private org.opencv.core.Point mCurrentMotionPoint;
    /**
     * Sound on or off, toggled by toggleMuteUnMute and read by setVolume and exportVideo.
     */
    private boolean mSound = true;
    /**
     * Cleared by any edit. saveToDB sets it back to true and isSaved reports it.
     */
    private boolean mIsSaved = true;
    /**
     * True while the sky eraser panel is open. Touches, the scale detector and the seek bar then
     * go to mSkyMaskView instead of layer editing.
     */
    private boolean isEraserEnable = false;
    @SuppressWarnings("unused")
    private boolean proTextEnabled = true;
    private DisplayImageOptions displayImageOptions;
    /**
     * When on, drawBorder also draws corner handles and selectLayer may pick a corner for
     * dragging.
     */
    private boolean isPanMode = false;
    private EditFragment mFragment;
    /**
     * Last touch position. handleOverlayTransformMode measures each move from it; handleZoomMode
     * stores the pending translation in it until ACTION_UP commits it.
     */
    private float mCurrentX = 0;
    private float mCurrentY = 0;
    /**
     * Screen point the zoom is centred on, the view centre as set in onSizeChanged. All coordinate
     * conversions below assume this value.
     */
    private float mZoomCentreX = 0;
    private float mZoomCentreY = 0;
    /**
     * Zoom factor, 1 at rest and kept between 1 and 3 by onScale and onScaleEnd. Hit radii, stroke
     * widths and canvas transforms are multiplied or divided by it.
     */
    private float mCurrentScale = 1.0f;
    /**
     * Bitmap pixels per view pixel at zoom 1. onSizeChanged sets both to the larger of the two
     * axis ratios, so the image fits inside the view with its aspect kept. The two values are
     * equal after that.
     */
    private float mXScaleFactor = 1.0f;
    private float mYScaleFactor = 1.0f;
    /**
     * Size of the fitted image on screen at zoom 1. drawBorder uses it to turn normalised corner
     * points into pixels.
     */
    private float mUpdatedViewWidth = 0f;
    private float mUpdatedViewHeight = 0f;
    /**
     * Factor by which setBitmap shrank the original image, never below 1. Restored coordinates are
     * divided by it, and the video export passes it on.
     */
    private float finalUpdatedScale = 1.0f;
    /**
     * Height divided by width of the working bitmap. It is passed to setRotationAndScale when a
     * layer is pinched.
     */
    private float mAspectRatio = 1.0f;
    /**
     * Single-thread executor from BrinotoThreadPool. setBitmap prepares the native filter's image
     * on it.
     */
    private ExecutorService mExecutor;
    /**
     * Corner of the current layer hit by the last touch, or -1 to move the whole layer.
     * handleOverlayTransformMode passes it to setTranslation.
     */
    private int pointIndex = -1;
    /**
     * Half-size in pixels of a corner handle's hit box, before selectLayer scales it for the zoom.
     */
    private int radius = Utils.dpToPx(6);
    /**
     * Scratch buffers reused on every draw. xs holds the two arrow-head strokes of drawPath;
     * pointArray holds the four edges of drawBorder's quad.
     */
    private float[] xs = new float[8];
    private float[] pointArray = new float[16];

    private boolean isFirstTime = true;
    /**
     * Distance in screen pixels a finger must travel in a sequence mode before
     * handleSelectionTouch emits another segment; setArrowLength sets it.
     */
    private int INIT_SEQUENCE_TIME;
    /**
     * Latest touch in screen pixels, used as the centre of the magnifier crop in drawCicle.
     */
    private android.graphics.Point mSelectedPoint;
    /**
     * Container for the main tool strip, found in prepareInitTools. inflateInitControlsUI does
     * nothing while it is null.
     */
    private LinearLayout blendOptions = null;
    /**
     * Current bottom panel. Each inflate or launch method replaces it, so only the newest panel is
     * reachable through this field.
     */
    private DismissableSliderView rippleTypeSliderView = null;
    /**
     * While false, onSingleTapUp ignores taps, so layer stores and the animate panel cannot select
     * a different layer.
     */
    private boolean isTransformEnable = true;
    /**
     * GPU stage that shows the motion mask, created together with the layer group filter in
     * getFilter.
     */
    private GPUMotionFilter gpuMotionFilter;
    /**
     * Task being filled by the current gesture. appendPoint and checkAndRemoveMotionPoints add to
     * it, and the touch-up handlers push it onto the undo stack when it holds anything.
     */
    private Task task;
    /**
     * Geometry shape currently being extended or edited, or null. Only this shape is left
     * unlocked.
     */
    private MotionPoints motionPointGeometry;
    private UiControlTools animationOptionUIControls;
    /**
     * True while the animation plays; isAnimating reads it and togglePlay and
     * handleStopAnimationUi change it.
     */
    private boolean animate;
    private HorizOverlayView horizOverlayView;
    private HorizAnimationView horizAnimationView;
    /**
     * Click handler for the main tool strip. Each tool view carries its Modes value as tag.
     */
    private View.OnClickListener initUIClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Modes tag = (Modes) v.getTag();
            handleMenuClick(tag);
        }
    };
    /**
     * Lets the play button show while the animate panel is open, even before anything is drawn.
     */
    private boolean enabletoolPlay;
    /**
     * Holds every layer kind plus the motion, adjustment and camera-effect state. Most methods
     * change it and then ask mGPUImageView to render.
     */
    GPUVideoLayerGroupFilter videoLayerGroupFilter;
    /**
     * Layer under edit. Dragging, pinching, the transparency slider, flips and reset all act on
     * it.
     */
    private GPUImageOverlayFilter.VideoLayer mCurrentLayer;
    /**
     * Set by selectPoint when the grab was the first segment's start; it tells updatePoint to move
     * a start instead of an end.
     */
    private boolean updateStart = false;
    /**
     * Undo stack of Task, newest first. A new edit clears the redo stack below.
     */
    private ArrayList<Task> taskArrayList;
    private ArrayList<Task> redoTaskArrayList;
    /**
     * Overlay and sky players do not loop by themselves. This restarts a finished clip only while
     * the animation plays, so a clip that ends while the animation is off stays stopped.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (isAnimating()) {
                // here we repeat animation indefinitely.
                mp.start();
            }
        }
    };
    /**
     * Pointer dragging a layer in handleOverlayTransformMode, or -1 when none.
     */
    private int mActivePointerId = -1;
    private ExtendedScaleGestureDetector mScaleGestureDetector;
    /**
     * Dash length for drawing, recomputed on each draw in drawMotionLine and also read by drawPath
     * for the arrow heads. drawPath therefore depends on drawMotionLine having run first.
     */
    private int length;
    /**
     * Bitmap roles: mOriginalBitmap is the full-resolution input, mNoFilterBitmap the downscaled
     * working copy without filters, mBitmap the displayed copy that filters replace, and
     * mThumbBitmap a small copy for filter previews.
     */
    private Bitmap mThumbBitmap;
    Bitmap mBitmap;
    private Bitmap mOriginalBitmap;
    private Bitmap mNoFilterBitmap;
    private File mOutputFile;
    /**
     * Ripple mask handed over by the application in setBitmap and then given to mRippleMaskView.
     */
    private Bitmap mMaskBitmap;
    private RippleMaskView mRippleMaskView;
    /**
     * Sky mask handed over in setBitmap. fetchSkyMask prefers it to a fresh inference result.
     */
    Bitmap mSkyMaskBitmap;
    SkyMaskView mSkyMaskView;
    ExportDialog exportDialog;
    /**
     * Frame count from the speed table in initFrameCount; both fields get the same value there.
     * mFrameCount feeds the live animation and video metadata, while mActualFrameCount feeds GIF
     * metadata, drafts and the video duration.
     */
    private int mFrameCount;
    int mActualFrameCount;
    /**
     * Selected audio track. It is cleared again when building its player throws.
     */
    private Uri audioPath;
    private AndOrAudioMediaPlayer audioPlayerInternal;
    /**
     * Root of the main menu, inflated in prepareInitTools.
     */
    private View mViewReference;
    private AlertDialog dialog;
    /**
     * Store catalogues. Each is fetched once from FeedManager and reused when its panel opens
     * again.
     */
    private Stickers audioDataList;
    private StickersList overlayDataList;
    private StickersList skyDataList;
    private StickersList stickerDataList;
    private StickersList elementDataList;
    /**
     * Hosting activity. The constructor casts the context, so the view must be inflated inside a
     * BaseActivity.
     */
    BaseActivity mContext;
    private Post mPost;
    private View disableOverlayView;
    /**
     * Premium state when the tool strip was last built. onDismiss rebuilds the strip when it
     * changes, so the Pro badge stays current.
     */
    private boolean initialProStatus;
    private Modes mCurrentEraserMode;
    /**
     * The chained assignment starts both eraser-mode fields at TOUCH_MAGIC_ERASE.
     * toggleTransformMode swaps between them.
     */
    private Modes mLastEraserMode = mCurrentEraserMode = Modes.TOUCH_MAGIC_ERASE;

    /**
     * Order matters here. mFragment must be read before initFrameCount, which asks it for the
     * speed, and configureBrush creates the point list and task stacks that every touch handler
     * uses. setArrowLength then converts the default slider value of 30.
     */
    public RippleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = (BaseActivity) context;
        mFragment = (EditFragment) mContext.getCurrentFragment();

        mExecutor = BrinotoThreadPool.getSingleThreadExecuter();

        initFrameCount();
        setWillNotDraw(false);
        configureBrush();
        mScaleUtils = new ScaleUtils();

        mScaleGestureDetector = new ExtendedScaleGestureDetector(context, new ScaleGestureListener());
        setArrowLength();
        initialProStatus = PurchaseManager.getInstance().isPremium();
    }

    /**
     * Adds an animated PNG element picked in the store. Playback stops first. The layer path is
     * the sticker's video URL unless mVideoPath is given. When the group filter reports the layer
     * generated, a main-thread task builds the APngPlayer, reads the clip duration, makes the
     * layer current, restarts the animation and only then notifies generatedListener.
     */
    private void addAPngLayer(final Sticker sticker, String productId, String mVideoPath,
                              final GPUImageOverlayFilter.LayerGeneratedListener generatedListener) {

        pausePlayback();

        // Without premium at most two elements exist: with one layer the add goes on, with two it
        // returns. Premium users are capped at Constants.NUMBER_OF_APNGS_ENABLED.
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
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Each decoded frame is pushed into the group filter under the layer's
                        // UUID and a render is requested, so the element animates without this
                        // view drawing it.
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
                            // METADATA_KEY_DURATION is in milliseconds and the layer stores
                            // microseconds, so a 2500 ms clip becomes 2,500,000. When reading
                            // fails the retriever is still released and videoDuration keeps its
                            // previous value.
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

                        // The player's identifier is the layer UUID; this is how onBitmapLoaded
                        // frames find their layer.
                        mVideoPlayerInternal.setFPS(layer.fps);
                        mVideoPlayerInternal.setIdentifier(layer.uuid);
                        layer.mVideoPlayerInternal = mVideoPlayerInternal;
                        layer.mApngPath = mVideoPlayerInternal.getFileAbsolutePath();
                        if (horizOverlayView != null)
                            horizOverlayView.setEditLayer(layer, null);

                        // The new layer becomes current, and pauseAndPlay(false) stops any running
                        // animation and starts it again, so the new element plays at once.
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
     * Adds a Lottie sticker picked in the store. Unlike the APNG path, the player is built on the
     * calling thread, and a copy of its current frame becomes the layer's initial texture. The
     * main-thread task then takes fps, duration and identifier from the generated layer, selects
     * it and restarts playback.
     */
    private void addLottieLayer(final Sticker sticker, final String productId, final String mVideoPath,
                                final GPUImageOverlayFilter.LayerGeneratedListener generatedListener) {
        pausePlayback();
        // Lottie stickers share one cap, Constants.NUMBER_OF_LOTTIE_ENABLED, for all users.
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
        // The thumbnail path is the Lottie path passed in.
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
        Bitmap bitmap = Utils.copy(lottiePlayer.getFrame(TimeStamp.getCurrent()));


        videoLayerGroupFilter.addLottieLayer(layer, bitmap, new GPUImageOverlayFilter.LayerGeneratedListener() {
            @Override
            public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer layer) {
                // the player is set up on the main thread
                final Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GPUImageOverlayFilter.VideoLayer videoLayer = layer;
                        lottiePlayer.setFps(videoLayer.fps);
                        double duration = lottiePlayer.getDuration();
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
     * Restores a saved APNG element from a post; an empty path is skipped. After generation, on
     * the main thread, it rebuilds the player, transparency, the four corner points, duration and
     * ids, then calls updateLayer. It neither selects the layer nor starts playback.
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
                        // Entry i becomes corner i, so "0.1,0.2|0.9,0.2|..." puts (0.1, 0.2) at
                        // corner 0. The values are fractions of the image, since
                        // checkAndSelectLayer multiplies them by the bitmap size.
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
                        layer.itemId = apng.itemId;
                        layer.productId = apng.productId;
                        updateLayer();
                    }
                });
            }
        });
    }

    /**
     * Handles a geometry tap that dragged nothing. A tap near a shape's line switches shapes:
     * tapping the active shape locks it and ends editing, while tapping another shape makes it
     * active, locks every other shape and resumes from its last end. Any other tap extends the
     * active shape from the previous point to the tap.
     */
    private void addGeometryPoint(MotionEvent event) {
        float mPositionX = event.getX();
        float mPositionY = event.getY();
        MotionPoints motionPoints = selectGeometry((int) mPositionX, (int) mPositionY);
        if (motionPoints == null) {

            // On the first tap of a new shape the start is recorded and appendPoint gets the same
            // point twice; its zero length fails the 4-pixel threshold, so nothing is added until
            // a second tap. With segments already present, setInitialPoint re-derives the start
            // from the shape's last end, so a zoom or pan between taps does not break the chain.
            if (mInitialMotionPoint == null) {
                mInitialMotionPoint = new org.opencv.core.Point(mPositionX, mPositionY);
            } else if (motionPointGeometry != null && motionPointGeometry.getArrayList().size() > 0)
                setInitialPoint();

            mCurrentMotionPoint = new org.opencv.core.Point(mPositionX, mPositionY);
            appendPoint(mInitialMotionPoint, mCurrentMotionPoint);
            // The tap becomes the start of the next segment.
            mInitialMotionPoint = mCurrentMotionPoint;

            // The fragment's buttons are refreshed after every tap, because appendPoint may have
            // pushed a task onto the undo stack.
            mFragment.enableShareAndUpload(enableSave());
            mFragment.showUndoEnabled(isUndoModeAvailable());
            mFragment.showRedoEnabled(isRedoModeAvailable());
        } else {
            if (motionPoints == motionPointGeometry) {
                // tapping the active geometry again locks it and ends editing
                motionPointGeometry.setLocked(true);
                motionPointGeometry = null;
                mInitialMotionPoint = null;
                mCurrentMotionPoint = null;
            } else {
                motionPointGeometry = motionPoints;

                // Only the chosen shape stays unlocked. drawMotionLine highlights it, and
                // resetGeometryPoints looks for the single unlocked shape.
                for (MotionPoints motionPoints1 : mMotionPoints)
                    motionPoints1.setLocked(motionPointGeometry != motionPoints1);

                // getPointOnScreen turns the stored unzoomed end point back into screen pixels, so
                // the next tap joins the shape at its visible end.
                mInitialMotionPoint = getPointOnScreen(motionPointGeometry.getArrayList().get(motionPointGeometry.getArrayList().size() - 1).getEndPoint());
            }
        }
    }

    /**
     * Converts a screen-space segment into a stored item and a native filter point. The call is
     * dropped when either point is null, when the triangle cap is exceeded, or when either point
     * lies outside the displayed image. Start and end are kept twice: in unzoomed view coordinates
     * for drawing and in bitmap pixels for OpenCV. The Modes ordinal then picks an anchor, a
     * dynamic arrow or a geometry segment.
     */
    private void appendPoint(final org.opencv.core.Point startPoint, final org.opencv.core.Point endPoint) {

        if ((startPoint == null) || (endPoint == null)) return;
        if (mMotionFilter.getDynamicTraingleCount() > MAX_TRIANGLES) {
            showOkayAlert(R.string.error_message_max_triangles);
            return;
        }
        // Displayed image bounds. The centre moves with the pan, and half the bitmap size divided
        // by the fit factor and multiplied by the zoom gives the half extent. With a 1080x1920
        // view, an 800x600 bitmap and no zoom the factor is about 0.741, so the image spans x
        // 0..1080 and y 555..1365.
        float centreX = (float) mZoomCentreX + mScaleUtils.getAccumulatedX() * ((float) mViewWidth / 2.0f);
        float centerY = (float) mZoomCentreY - mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2.0f);

        float left = centreX - (mBitmapWidth / 2.0f * mCurrentScale / mXScaleFactor);
        float top = centerY - (mBitmapHeight / 2.0f * mCurrentScale / mYScaleFactor);
        float right = centreX + (mBitmapWidth / 2.0f * mCurrentScale / mXScaleFactor);
        float bottom = centerY + (mBitmapHeight / 2.0f * mCurrentScale / mYScaleFactor);

        if ((startPoint.x < left) || (startPoint.y < top) || (startPoint.x > right) || (startPoint.y > bottom) || (endPoint.x < left) || (endPoint.y < top) || (endPoint.x > right) || (endPoint.y > bottom))
            return;

        // convert view point to opengl point mapping and make opengl center to origin
        double x1 = mViewWidth - ((mZoomCentreX - (startPoint.x - mScaleUtils.getAccumulatedX() * (float) mViewWidth / 2.0f)) / mCurrentScale) - mZoomCentreX;
        double y1 = mViewHeight - ((mZoomCentreY - (startPoint.y + mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2.0f))) / mCurrentScale) - mZoomCentreY;
        double x2 = mViewWidth - ((mZoomCentreX - (endPoint.x - mScaleUtils.getAccumulatedX() * (float) mViewWidth / 2.0f)) / mCurrentScale) - mZoomCentreX;
        double y2 = mViewHeight - ((mZoomCentreY - (endPoint.y + mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2.0f))) / mCurrentScale) - mZoomCentreY;

        // x1..y2 undo the pan and the zoom about the view centre, giving where the point would sit
        // at zoom 1 with no pan. In a 1080-wide view at zoom 2 with no pan, screen x 540 stays 540
        // and x 1080 becomes 540 + 540 / 2 = 810. getPointOnScreen reverses this.
        org.opencv.core.Point p1 = new org.opencv.core.Point(x1, y1);
        org.opencv.core.Point p2 = new org.opencv.core.Point(x2, y2);

        MotionPoints.MotionPoint tmpPoint = new MotionPoints.MotionPoint(p1, p2);

        // Bitmap pixels are the offset from the image's left and top edges, divided by the zoom
        // and multiplied by the fit factor. In the 800x600 example, a touch at (540, 960) gives
        // about (400, 300), the bitmap centre. The temporaries are reused, so x2Tmp and y2Tmp end
        // up as the start and x1 and y1 as the end.
        float x1Tmp = (float) startPoint.x - left;
        float y1Tmp = (float) startPoint.y - top;

        float x2Tmp = x1Tmp / mCurrentScale * mXScaleFactor;
        float y2Tmp = y1Tmp / mCurrentScale * mYScaleFactor;

        x1Tmp = (float) endPoint.x - left;
        y1Tmp = (float) endPoint.y - top;

        x1 = x1Tmp / mCurrentScale * mXScaleFactor;
        y1 = y1Tmp / mCurrentScale * mYScaleFactor;

        org.opencv.core.Point actualStartPoint = new org.opencv.core.Point(x2Tmp, y2Tmp);
        org.opencv.core.Point actualEndPoint = new org.opencv.core.Point(x1, y1);

        tmpPoint.setActualStartPoint(actualStartPoint);
        tmpPoint.setActualEndPoint(actualEndPoint);

        // distance takes its arguments as x1, x2, y1, y2, not as two points. The length is in
        // bitmap pixels.
        double distance = distance(actualStartPoint.x, actualEndPoint.x, actualStartPoint.y, actualEndPoint.y);
        // cases are ordinals of Modes
        switch (mTouchMode.ordinal()) {
            // Anchor branch: only the end point goes to the native filter, as a static point, and
            // the item is flagged as a stab point so it is drawn as a dot. There is no length
            // check, so a plain tap creates one.
            case 14:
            case 15: {
                MotionPoints tmpMotionPoint = new MotionPoints(tmpPoint);
                tmpMotionPoint.setStabPoint(true);
                mMotionPoints.add(tmpMotionPoint);

                mMotionFilter.addStaticPoint(new MatOfPoint2f(actualEndPoint));
                if (task == null) {
                    task = new Task();
                }
                task.motionPoints.add(tmpMotionPoint);
                mIsSaved = false;

            }
            break;
            // Dynamic arrow branch: segments shorter than 4 bitmap pixels are dropped. Others go
            // into the list and the native filter and are collected in the gesture's Task, which
            // the touch-up handler pushes.
            case 12:
            case 13: {
                if (isThreshold(distance)) return;
                MotionPoints tmpMotionPoint = new MotionPoints(tmpPoint);
                mMotionPoints.add(tmpMotionPoint);
                mMotionFilter.addDynamicPoint(new MatOfPoint2f(actualStartPoint), new MatOfPoint2f(actualEndPoint));

                if (task == null) {
                    task = new Task();
                }
                task.motionPoints.add(tmpMotionPoint);
                mIsSaved = false;
            }
            break;
            // Geometry branch: the segment starts or extends motionPointGeometry. Each segment
            // gets its own Task, pushed straight onto the undo stack (the local task hides the
            // field), with motionPoint naming the segment so undo can remove just that one.
            case 16: {
                if (isThreshold(distance)) return;
                if (motionPointGeometry == null) {
                    motionPointGeometry = new MotionPoints(tmpPoint);
                    motionPointGeometry.setGeometry(true);
                } else {
                    motionPointGeometry.addMotionPoint(tmpPoint);
                }

                if (!mMotionPoints.contains(motionPointGeometry)) {
                    mMotionPoints.add(motionPointGeometry);
                }

                Task task = new Task();
                task.motionPoints.add(motionPointGeometry);
                task.motionPoint = tmpPoint;
                taskArrayList.add(0, task);
                if (redoTaskArrayList != null) {
                    redoTaskArrayList.clear();
                }

                mMotionFilter.addDynamicPoint(new MatOfPoint2f(actualStartPoint), new MatOfPoint2f(actualEndPoint));
                mIsSaved = false;
            }
            break;
            // Other modes store nothing but still mark the project unsaved.
            default:
                mIsSaved = false;
        }
    }
    /**
     * The mask is shown only under the animate tool while not playing, and the motion filter is
     * told no animation runs. Returns whether the mask is on.
     */
    private boolean checkAndEnableMaskMode() {

        boolean isMask = !isAnimating() && isAnimationMode();
        gpuMotionFilter.setIsMask(isMask);
        gpuMotionFilter.setIsAnimating(false);
        mGPUImageView.requestRender();
        return isMask;
    }

    /**
     * Eraser hit test. The list is walked backwards so that removing index i does not shift items
     * still to be checked. An item goes when either end of any of its segments lies within the hit
     * radius; distances are unzoomed, so they are multiplied by mCurrentScale to compare in screen
     * pixels. With radius 30 at zoom 2, an end 14 unzoomed pixels away (28 on screen) is removed.
     * The field task must exist, which ACTION_DOWN in handleRemovePoints ensures.
     */
    private void checkAndRemoveMotionPoints(float screenX, float screenY) {
        boolean isRemoved;
        for (int index = mMotionPoints.size() - 1; index >= 0; index--) {
            MotionPoints mMotionPoint = mMotionPoints.get(index);
            isRemoved = false;
            for (MotionPoints.MotionPoint tmpPoint : mMotionPoint.getArrayList()) {
                if ((distance(screenX, tmpPoint.getStartPoint().x, screenY,
                        tmpPoint.getStartPoint().y) * mCurrentScale)
                        <= THRESHOLD_DISTANCE_TO_REMOVE
                        || (distance(screenX, tmpPoint.getEndPoint().x, screenY, tmpPoint.getEndPoint().y) * mCurrentScale)
                        <= THRESHOLD_DISTANCE_TO_REMOVE) {
                    isRemoved = true;

                }
                if (isRemoved) {
                    mMotionPoints.remove(index);
                    task.motionPoints.add(mMotionPoint);
                    // The removed item's actual start identifies it in the native filter. Both
                    // dynamic and static removal are tried because the item may be either kind,
                    // and the temporary Mat is released at once.
                    org.opencv.core.Point tmpActualStartPoint = new org.opencv.core.Point((float) mMotionPoint.getActualStartPoint().x, (float) mMotionPoint.getActualStartPoint().y);
                    MatOfPoint2f matOfPoint2f1 = new MatOfPoint2f(tmpActualStartPoint);
                    mMotionFilter.removeDynamicPoint(matOfPoint2f1);
                    mMotionFilter.removeStaticPoint(matOfPoint2f1);
                    matOfPoint2f1.release();
                    // A geometry holds one native point per segment, so the other segments are
                    // removed as well.
                    if (mMotionPoint.isGeometry()) {
                        ArrayList<MotionPoints.MotionPoint> segments = mMotionPoint.getArrayList();
                        for (int segment = 1; segment < segments.size(); segment++) {
                            MatOfPoint2f segmentMat = new MatOfPoint2f(new org.opencv.core.Point((float) segments.get(segment).getActualStartPoint().x, (float) segments.get(segment).getActualStartPoint().y));
                            mMotionFilter.removeDynamicPoint(segmentMat);
                            segmentMat.release();
                        }
                    }
                    // Stops checking this item's segments after removal; the outer loop continues
                    // with the next lower index.
                    break;
                }

            }
        }
        invalidateView();
    }

    /**
     * Hit-tests a layer by the axis-aligned box around its four corners, not by the exact quad, so
     * a rotated layer reacts anywhere inside that box. Corners are fractions of the image scaled
     * to bitmap pixels, so screenX and screenY must already be bitmap pixels, as selectLayer
     * supplies. With corners at 0.25 and 0.75 on an 800x600 bitmap, x 200..600 and y 150..450
     * select the layer and make it current.
     */
    private boolean checkAndSelectLayer(float screenX, float screenY, GPUImageOverlayFilter.VideoLayer item) {
        ArrayList<org.opencv.core.Point> pointList = item.textureView.getPtArray();

        double point1 = pointList.get(0).x * mBitmapWidth;
        double point1Y = pointList.get(0).y * mBitmapHeight;
        double point2 = pointList.get(1).x * mBitmapWidth;
        double point2Y = pointList.get(1).y * mBitmapHeight;

        double point3 = pointList.get(2).x * mBitmapWidth;
        double point3Y = pointList.get(2).y * mBitmapHeight;

        double point4 = pointList.get(3).x * mBitmapWidth;
        double point4Y = pointList.get(3).y * mBitmapHeight;

        double maxX = Math.max(Math.max(point1, point2), Math.max(point3, point4));
        double minX = Math.min(Math.min(point1, point2), Math.min(point3, point4));

        if (screenX >= minX && screenX <= maxX) {
            double maxY = Math.max(Math.max(point1Y, point2Y), Math.max(point3Y, point4Y));
            double minY = Math.min(Math.min(point1Y, point2Y), Math.min(point3Y, point4Y));

            if (screenY >= minY && screenY <= maxY) {
                setCurrentLayer(item);
                return true;
            }
        }
        return false;
    }

    /**
     * Resets zoom and pan when the accumulated horizontal translation leaves plus or minus 2 times
     * mCurrentScale. At zoom 1, a pan past 2 in either direction snaps the image back to the
     * centre at scale 1.
     */
    private void checkState() {
        if (mScaleUtils != null) {
            if (mScaleUtils.getAccumulatedX() > 2 * mCurrentScale || mScaleUtils.getAccumulatedX() < -2 * mCurrentScale) {
                mCurrentScale = 1;
                mScaleUtils.reset();
                mGPUImageView.setImageScaleAndTranslation(mCurrentScale, mScaleUtils.getScaledXTranslation(), mScaleUtils.getScaledYTranslation());
                mGPUImageView.requestRender();
            }
        }
    }


    /**
     * Creates a media player that renders the layer's video into its SurfaceTexture, replacing the
     * player the layer held. Preparation is asynchronous. With reinit set, as when restoring, the
     * prepared player only seeks to 100 ms so a frame is shown; otherwise it restarts the
     * animation so the clip plays immediately. Exceptions are printed and leave isPrepared false.
     */
    final void createPlayer(final GPUImageOverlayFilter.VideoLayer layer, final boolean reinit) {
        try {

            layer.isPrepared = false;
            final BrinotoMediaPlayer videoPlayerInternal = new BrinotoMediaPlayer();
            videoPlayerInternal.setSurface(new Surface(layer.mSurfaceTexture));
            videoPlayerInternal.setAudioStreamType(AudioManager.STREAM_MUSIC);
            videoPlayerInternal.setDataSource(mContext, Uri.parse(layer.mVideoPath), null);
            // Looping is off; onCompletionListener restarts the clip only while the animation
            // runs.
            videoPlayerInternal.setLooping(false);
            videoPlayerInternal.setOnCompletionListener(onCompletionListener);
            videoPlayerInternal.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mGPUImageView.enableVideoBlend(true);

                    if (!reinit) {
                        pauseAndPlay(false);
                    } else {
                        videoPlayerInternal.seekTo(100);
                    }
                }
            });
            videoPlayerInternal.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            layer.mVideoPlayerInternal = videoPlayerInternal;
            videoPlayerInternal.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Z component of (P2 - P1) x (P3 - P1), twice the signed triangle area; divided by |P2 - P1|
     * it is P3's distance from the line. For P1 (0,0), P2 (10,0), P3 (3,4) it is 10 * 4 - 0 * 3 =
     * 40, and 40 / 10 = 4.
     */
    private double cross(org.opencv.core.Point P1, org.opencv.core.Point P2, org.opencv.core.Point P3) {
        return (P2.x - P1.x) * (P3.y - P1.y) - (P2.y - P1.y) * (P3.x - P1.x);
    }

    private double distance(org.opencv.core.Point p1, org.opencv.core.Point p2) {
        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * Dot product of (p2 - p1) with (p - p2). A positive value means p lies past p2 along the
     * line, which linePointDist uses to clamp to the segment's ends. For p1 (0,0), p2 (10,0), p
     * (12,1) it is 10 * 2 = 20.
     */
    private double dot(org.opencv.core.Point p1, org.opencv.core.Point p2, org.opencv.core.Point p) {
        double a = p2.x - p1.x;
        double b = p2.y - p1.y;
        double c = p.x - p2.x;
        double d = p.y - p2.y;
        return a * c + b * d;
    }

    /**
     * Draws the two head strokes of the in-progress arrow, 20 degrees either side of the line and
     * pointing back from the end. Their length is 15 dp divided by the ScaleUtils scale. The first
     * pass uses the line angle plus 20 degrees, after which startAngle switches to minus 20
     * degrees for the second pass.
     */
    private void drawArrow(Canvas canvas, double startX, double startY, double endX, double endY) {
        float angle = (float) Math.toRadians(20);
        float anglerad = (float) Math.atan2(endY - startY, endX - startX);
        float startAngle = (float) (anglerad + angle);
        float length = Utils.dpToPx(15) / mScaleUtils.getCurrentScale();

        for (int i = 0; i < 2; i++) {
            float x2 = (float) (endX - length * Math.cos(startAngle));
            float y2 = (float) (endY - length * Math.sin(startAngle));
            canvas.drawLine((float) endX, (float) endY, x2, y2, mMotionStrokePaint);
            startAngle = (float) (anglerad - angle);
        }
    }

    /**
     * Outlines the selected layer's quad in screen pixels. Each normalised corner is scaled by the
     * fitted image size and the zoom, then offset from the image's top-left. In the 800x600
     * example at zoom 1, corner (0.5, 0.5) lands at (540, 555 + 405) = (540, 960). In pan mode the
     * four corners also get handles.
     */
    private void drawBorder(Canvas canvas, TextureView item) {

        float cx = (float) mZoomCentreX + mScaleUtils.getAccumulatedX() * ((float) mViewWidth / 2.0f);
        float cy = (float) mZoomCentreY - mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2.0f);
        if (item == null) return;
        float left = cx - (mBitmapWidth / 2.0f * mCurrentScale / mXScaleFactor);
        float top = cy - (mBitmapHeight / 2.0f * mCurrentScale / mYScaleFactor);

        org.opencv.core.Point point = (org.opencv.core.Point) item.getPtArray().get(0);
        org.opencv.core.Point point2 = (org.opencv.core.Point) item.getPtArray().get(1);
        org.opencv.core.Point point3 = (org.opencv.core.Point) item.getPtArray().get(2);
        org.opencv.core.Point point4 = (org.opencv.core.Point) item.getPtArray().get(3);

        //here we calucated new x y coordinates on image bounding box.
        float startX = left + ((float) point.x * mUpdatedViewWidth) * mCurrentScale;
        float startY = top + ((float) point.y * mUpdatedViewHeight) * mCurrentScale;

        float endX = left + ((float) point2.x * mUpdatedViewWidth) * mCurrentScale;
        float endY = top + ((float) point2.y * mUpdatedViewHeight) * mCurrentScale;

        float endX2 = left + ((float) point3.x * mUpdatedViewWidth) * mCurrentScale;
        float endY2 = top + ((float) point3.y * mUpdatedViewHeight) * mCurrentScale;

        float endX3 = left + ((float) point4.x * mUpdatedViewWidth) * mCurrentScale;
        float endY3 = top + ((float) point4.y * mUpdatedViewHeight) * mCurrentScale;

        // pointArray holds four segments as start and end pairs: corner 0 to 1, 1 to 2, 2 to 3 and
        // 3 to 0, closing the quad in one drawLines call.
        pointArray[0] = startX;
        pointArray[1] = startY;
        pointArray[2] = endX;
        pointArray[3] = endY;
        pointArray[4] = endX;
        pointArray[5] = endY;
        pointArray[6] = endX2;
        pointArray[7] = endY2;
        pointArray[8] = endX2;
        pointArray[9] = endY2;
        pointArray[10] = endX3;
        pointArray[11] = endY3;
        pointArray[12] = endX3;
        pointArray[13] = endY3;
        pointArray[14] = startX;
        pointArray[15] = startY;

        canvas.drawLines(pointArray, mTransformCircleFillPaint);

        if (isPanMode) {
            canvas.drawCircle(startX, startY, getCircleRadius(), mTransformCircleFillPaint);
            canvas.drawCircle(endX, endY, getCircleRadius(), mTransformCircleFillPaint);
            canvas.drawCircle(endX2, endY2, getCircleRadius(), mTransformCircleFillPaint);
            canvas.drawCircle(endX3, endY3, getCircleRadius(), mTransformCircleFillPaint);
        }
    }

    /**
     * Draws a magnifier in the view's top-left while a point is being placed. A square crop of
     * mBitmap centred on the touch, half the preview size wide, is drawn into the full preview
     * square, a 2x view. With a 1080-pixel-wide screen the preview is 270 pixels and the crop 135
     * bitmap pixels. A touch outside the displayed image draws nothing.
     */
    private void drawCicle(Canvas canvas) {
        if (isPointSelectionOn) {
            float cx = (float) mZoomCentreX + mScaleUtils.getAccumulatedX() * ((float) mViewWidth / 2.0f);
            float cy = (float) mZoomCentreY - mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2.0f);
            float left = cx - (mBitmapWidth / 2.0f * mCurrentScale / mXScaleFactor);
            float top = cy - (mBitmapHeight / 2.0f * mCurrentScale / mYScaleFactor);
            float right = cx + (mBitmapWidth / 2.0f * mCurrentScale / mXScaleFactor);
            float bottom = cy + (mBitmapHeight / 2.0f * mCurrentScale / mYScaleFactor);
            if ((mSelectedPoint.x < left) || (mSelectedPoint.y < top) || (mSelectedPoint.x > right) || (mSelectedPoint.y > bottom))
                return;

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            canvas.drawARGB(0, 0, 0, 0);

            paint.setColor(0xff424242);
            canvas.drawCircle(mPreviewWidth / 2, mPreviewWidth / 2, mPreviewHeight / 2, paint);
            // With SRC_IN the crop is drawn only where destination pixels already exist, such as
            // the grey disc just painted; that is how the crop becomes round.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // The touch in bitmap pixels, the centre of the crop.
            int a = (int) ((mSelectedPoint.x - left) / mCurrentScale * mXScaleFactor);

            int b = (int) ((mSelectedPoint.y - top) / mCurrentScale * mYScaleFactor);

            Rect srcBitmapRect = new Rect(a - mPreviewWidth / 4, b - mPreviewHeight / 4, a + mPreviewWidth / 4, b + mPreviewHeight / 4);
            Rect destinationRect = new Rect(0, 0, mPreviewWidth, mPreviewHeight);

            canvas.drawBitmap(mBitmap, srcBitmapRect, destinationRect, paint);
            // A small ring marks the centre of the magnifier.
            canvas.drawCircle(mPreviewWidth / 2, mPreviewWidth / 2, mPreviewWidth / 10, mCirclePaint);
        }
    }


    /**
     * Draws the gesture in progress. The translate and scale first cancel drawSelection's zoom
     * transform, so raw screen coordinates can be drawn directly. Nothing is drawn while the
     * current point lies outside the displayed image.
     */
    private void drawCurrentSelection(Canvas canvas) {
        canvas.translate(-mGPUImageView.getGPUImage().getRenderer().getXTranslation() * mViewWidth / (mCurrentScale * 2), (mGPUImageView.getGPUImage().getRenderer().getYTranslation() * mViewHeight / (mCurrentScale * 2)));

        canvas.scale(1 / mCurrentScale, 1 / mCurrentScale, mViewWidth / 2f, mViewHeight / 2f);


        if (mCurrentMotionPoint != null) {


            if (mTouchMode == Modes.TOUCH_MOTION_SEQUENCE) {

                // Motion sequence: a dashed line from the start to the finger, an arrow head at
                // the finger and a dot at the start. The strokes are reset to 2 dp because this
                // canvas is no longer scaled.
                mMotionStrokePaint.setStrokeWidth(Utils.dpToPx(BrinoToApplication.getInstance(), 2));
                mMotionStrokePaintArrow.setStrokeWidth(Utils.dpToPx(BrinoToApplication.getInstance(), 2));

                float centreX = mZoomCentreX + mScaleUtils.getAccumulatedX() * (mViewWidth / 2f);
                float centreY = mZoomCentreY - mScaleUtils.getAccumulatedY() * (mViewHeight / 2f);
                float startX = centreX - (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                float startY = centreY - (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                float endX = centreX + (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                float endY = centreY + (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                if (mCurrentMotionPoint.x < startX || mCurrentMotionPoint.y < startY || mCurrentMotionPoint.x > endX || mCurrentMotionPoint.y > endY) {
                    return;
                } else {
                    // Restart the line from the current point when the start lies outside the image
                    if (mInitialMotionPoint.x < startX || mInitialMotionPoint.y < startY || mInitialMotionPoint.x > endX || mInitialMotionPoint.y > endY) {
                        mInitialMotionPoint = new org.opencv.core.Point(mCurrentMotionPoint.x, mCurrentMotionPoint.y);
                    }
                    canvas.drawLine((float) mInitialMotionPoint.x, (float) mInitialMotionPoint.y, (float) mCurrentMotionPoint.x, (float) mCurrentMotionPoint.y, mMotionStrokePaint);
                    drawArrow(canvas, mInitialMotionPoint.x, mInitialMotionPoint.y, mCurrentMotionPoint.x, mCurrentMotionPoint.y);
                    canvas.drawCircle((float) mInitialMotionPoint.x, (float) mInitialMotionPoint.y, mCircleRadius, mMotionCircleFillPaint);
                }
            } else if (mTouchMode == Modes.TOUCH_STABILIZE_POINT || mTouchMode == Modes.TOUCH_STABILIZE_SEQUENCE) {

                // Anchor modes show only a dot at the finger.
                float centreX = mZoomCentreX + mScaleUtils.getAccumulatedX() * (mViewWidth / 2f);
                float centreY = mZoomCentreY - mScaleUtils.getAccumulatedY() * (mViewHeight / 2f);
                float startX = centreX - (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                float startY = centreY - (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                float endX = centreX + (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                float endY = centreY + (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                if (mCurrentMotionPoint.x < startX || mCurrentMotionPoint.y < startY || mCurrentMotionPoint.x > endX || mCurrentMotionPoint.y > endY) {
                    return;
                } else {
                    canvas.drawCircle((float) mCurrentMotionPoint.x, (float) mCurrentMotionPoint.y, mCircleRadius, mStabilizeCircleFillPaint);
                }
            } else if (mTouchMode == Modes.TOUCH_MOTION_GEOMETRY) {
                // Geometry shows a dot only for the first tap of a new shape, before any segment
                // exists; later segments are drawn by drawMotionLine.
                if ((motionPointGeometry == null || motionPointGeometry.getArrayList().size() <= 0) && mCurrentMotionPoint != null) {

                    float centreX = mZoomCentreX + mScaleUtils.getAccumulatedX() * (mViewWidth / 2f);
                    float centreY = mZoomCentreY - mScaleUtils.getAccumulatedY() * (mViewHeight / 2f);
                    float startX = centreX - (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                    float startY = centreY - (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                    float endX = centreX + (mBitmapWidth / 2f * mCurrentScale / mXScaleFactor);
                    float endY = centreY + (mBitmapHeight / 2f * mCurrentScale / mYScaleFactor);
                    if (mCurrentMotionPoint.x < startX || mCurrentMotionPoint.y < startY || mCurrentMotionPoint.x > endX || mCurrentMotionPoint.y > endY) {
                        return;
                    } else {
                        mMotionCircleFillPaint.setColor(Color.argb(255, 216, 27, 96));
                        canvas.drawCircle((float) mCurrentMotionPoint.x, (float) mCurrentMotionPoint.y, mCircleRadius, mMotionCircleFillPaint);
                    }
                }
            }
        }

    }

    /**
     * Draws every stored item on the zoomed canvas. The dash length is divided by the zoom so
     * dashes keep their screen length. Anchors are dots. Geometry shapes are greyed when the last
     * motion mode is not geometry, highlighted when active, and drawn with white dots otherwise. A
     * plain arrow draws only its first segment. Paint colours are reset per item because the
     * geometry branch changes them.
     */
    private void drawMotionLine(Canvas canvas) {
        length = (int) (BrushRadiusProgressView.getDashLength(mContext) / mCurrentScale);
        mMotionStrokePaint.setPathEffect(new DashPathEffect(new float[]{length, length / 4f}, 0));
        for (int i = 0; i < mMotionPoints.size(); i++) {
            MotionPoints geometry = mMotionPoints.get(i);
            mMotionStrokePaint.setColor(Color.argb(255, 255, 255, 255));
            mMotionStrokePaintArrow.setColor(Color.argb(255, 255, 255, 255));
            mMotionCircleFillPaint.setColor(Color.argb(255, 216, 27, 96));
            if (geometry.isStabPoint()) {
                canvas.drawCircle((float) geometry.getEndPoint().x, (float) geometry.getEndPoint().y, getCircleRadius(), getCirclePaint(geometry));
            } else if (geometry.isGeometry()) {
                ArrayList<MotionPoints.MotionPoint> mArrayList = geometry.getArrayList();
                if (mLastMotionTouchMode != Modes.TOUCH_MOTION_GEOMETRY) {
                    mMotionStrokePaint.setColor(mContext.getResources().getColor(R.color.darker_gray));
                    mMotionStrokePaintArrow.setColor(mContext.getResources().getColor(R.color.darker_gray));
                    mMotionCircleFillPaint.setColor(mContext.getResources().getColor(R.color.darker_gray));
                } else if (geometry == motionPointGeometry) {
                    mMotionStrokePaint.setColor(Color.argb(255, 216, 27, 96));
                    mMotionStrokePaintArrow.setColor(Color.argb(255, 216, 27, 96));
                    mMotionCircleFillPaint.setColor(Color.argb(255, 216, 27, 96));
                } else {
                    mMotionCircleFillPaint.setColor(Color.argb(255, 255, 255, 255));
                }
                for (int j = 0; j < mArrayList.size(); j++) {
                    MotionPoints.MotionPoint mMotionPoint = mArrayList.get(j);
                    drawPath(canvas, mMotionPoint);
                }

            } else {
                ArrayList<MotionPoints.MotionPoint> mArrayList = geometry.getArrayList();
                MotionPoints.MotionPoint mMotionPoint = mArrayList.get(0);
                drawPath(canvas, mMotionPoint);
            }
        }
    }

    /**
     * Draws one segment: a dashed line, two arrow-head strokes 30 degrees either side at 1.4 times
     * the dash length, and a dot at the start. With a dash length of 20 and a line pointing right,
     * the heads reach 28 pixels back from the end. xs is overwritten on every call.
     */
    private void drawPath(Canvas canvas, MotionPoints.MotionPoint mMotionPoint) {

        float x1 = (float) mMotionPoint.getStartPoint().x;
        float y1 = (float) mMotionPoint.getStartPoint().y;
        float x2 = (float) mMotionPoint.getEndPoint().x;
        float y2 = (float) mMotionPoint.getEndPoint().y;
        int index = 0;
        float angle = (float) Math.toRadians(30);
        float theta = (float) Math.atan2(y2 - y1, x2 - x1);
        float newTheta = theta + angle;

        // Two arrow-head strokes at +/- 30 degrees from the line direction
        float factor = 1.4f;
        for (int i = 0; i < 2; i++) {
            float x = (float) (x2 - length * factor * Math.cos(newTheta));
            float y = (float) (y2 - length * factor * Math.sin(newTheta));

            xs[index++] = x2;
            xs[index++] = y2;

            xs[index++] = x;
            xs[index++] = y;

            newTheta = theta - angle;


        }


        canvas.drawLine(x1, y1, x2, y2, mMotionStrokePaint);
        canvas.drawLines(xs, mMotionStrokePaintArrow);
        canvas.drawCircle(x1, y1, getCircleRadius(), mMotionCircleFillPaint);
    }


    /**
     * Draws the motion overlay only under the animate tool and not while a mask brush is active.
     * The canvas is scaled by the zoom around the view centre and shifted by the renderer's
     * translation, so items stored in unzoomed coordinates line up with the zoomed GPU image.
     * Stroke widths are divided by the zoom so they stay 2 dp on screen.
     */
    private void drawSelection(Canvas canvas) {

        if (!isAnimationMode() || isMask()) {
            return;
        }


        float scale = mCurrentScale;
        canvas.scale(scale, scale, mViewWidth / 2f, mViewHeight / 2f);

        canvas.translate(mGPUImageView.getGPUImage().getRenderer().getXTranslation() * mViewWidth / (mCurrentScale * 2), -(mGPUImageView.getGPUImage().getRenderer().getYTranslation() * mViewHeight / (mCurrentScale * 2)));


        mMotionStrokePaint.setStrokeWidth(Utils.dpToPx(BrinoToApplication.getInstance(), 2) / mCurrentScale);
        mMotionStrokePaintArrow.setStrokeWidth(Utils.dpToPx(BrinoToApplication.getInstance(), 2) / mCurrentScale);
        drawMotionLine(canvas);

        // drawCurrentSelection changes the canvas transform, so it must come after drawMotionLine;
        // drawCicle then draws in plain screen space.
        drawCurrentSelection(canvas);

        drawCicle(canvas);


    }


    /**
     * Creates the layer group filter and the motion filter once, sized to the current bitmap, so
     * the first call must come after setBitmap has set the bitmap size. Every call re-attaches
     * gpuMotionFilter and returns the same group, which callers pass to setFilter again after
     * changing its settings.
     */
    final GPUVideoLayerGroupFilter getFilter() {


        if (videoLayerGroupFilter == null) {
            videoLayerGroupFilter = new GPUVideoLayerGroupFilter();
            videoLayerGroupFilter.setBitmapHeight(mBitmapHeight);
            videoLayerGroupFilter.setBitmapWidth(mBitmapWidth);
            gpuMotionFilter = new GPUMotionFilter();


        }
        videoLayerGroupFilter.setMotionFilter(gpuMotionFilter);


        return videoLayerGroupFilter;
    }


    /**
     * Builds a GPU filter for a filter type. For thumbnails the unfiltered bitmap is scaled to 60
     * dp wide with both sides made even. Several filter types take that bitmap as an input.
     * Unknown types fall back to a plain pass-through filter.
     */
    private GPUImageFilter getFilterForType(final BaseFilter.FilterType type, boolean isThumbnail) {
        Bitmap filterBitmap = mNoFilterBitmap;
        if (isThumbnail) {
            float ratio = (float) mNoFilterBitmap.getWidth() / mNoFilterBitmap.getHeight();

            // Thumbnail dimensions are rounded down to even values
            int size = Utils.dpToPx(mContext, 60);
            // At density 3, 60 dp is 180 pixels; a 4:3 bitmap gives a height of 135, which is
            // lowered to 134.
            int height = (int) (size / ratio);
            if (size % 2 != 0) {
                size = size - 1;
            }

            if (height % 2 != 0) {
                height = height - 1;
            }

            filterBitmap = Bitmap.createScaledBitmap(mNoFilterBitmap, size, height, true);
        }
        GPUImageFilter filter = null;
        switch (type) {
            // Every case builds a new filter object, so no filter instance is shared between
            // calls.
            case FILTER_NONE:
                filter = new GPUImageFilter();
                break;
            case FILTER_CLASSIC:
                BnwFilter classicFilter = new BnwFilter(BnwFilter.Mode.MARS);
                filter = classicFilter;
                classicFilter.enableRescale();
                break;
            case FILTER_VIVID: // increase the contrast and saturate

                GPUImageFilterGroup vividFilterGroup = new GPUImageFilterGroup();
                filter = vividFilterGroup;
                vividFilterGroup.enableRescale();


                CustomGPUImageContrastFilter contrastFilter = new CustomGPUImageContrastFilter();
                contrastFilter.setContrast(1.2f);

                GPUImageSaturationFilter colorFilter = new GPUImageSaturationFilter();
                colorFilter.setSaturation(1.15f);

                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                levelsFilter.setMin(0.f, 1.1f, 1.f);

                vividFilterGroup.addFilter(contrastFilter);
                vividFilterGroup.addFilter(colorFilter);
                break;
            case FILTER_VINCI: // tone curve on blue, red and composite channels
                filter = new GPUImageToneCurveFilter();
                ((GPUImageToneCurveFilter) filter)
                        .setBlueControlPoints(new PointF[]{
                                new PointF(0.0f, 0.15f), new PointF(1.0f, 0.85f)});
                ((GPUImageToneCurveFilter) filter)
                        .setRedControlPoints(new PointF[]{
                                new PointF(0.0f, 0.f), new PointF(0.2f, 0.1f), new PointF(
                                0.65f, 0.75f), new PointF(1.f, 1.f)});
                ((GPUImageToneCurveFilter) filter)
                        .setRgbCompositeControlPoints(new PointF[]{
                                new PointF(0.0f, 0.0f), new PointF(0.2f, 0.15f),
                                new PointF(0.65f, 0.7f), new PointF(1.0f, 1.0f)});
                break;


            case
                    FILTER_DARK:// darken the levels and lower the highlights
                GPUImageFilterGroup darkFilterGroup = new GPUImageFilterGroup();
                filter = darkFilterGroup;
                darkFilterGroup.enableRescale();

                GPUImageFilter blackLevelsFilterforDarkFilter = new GPUImageLevelsFilter();
                ((GPUImageLevelsFilter) blackLevelsFilterforDarkFilter).setMin(0.f, 0.8f, 1.0f);

                GPUImageHighlightShadowFilter needToUseThisForShadowFilter = new GPUImageHighlightShadowFilter();
                needToUseThisForShadowFilter.setHighlights(0.75f);

                darkFilterGroup.addFilter(blackLevelsFilterforDarkFilter);
                darkFilterGroup.addFilter(needToUseThisForShadowFilter);
                break;


            case FILTER_SUNLIT:
                GPUImageFilterGroup sunlitFilterGroup = new GPUImageFilterGroup();
                filter = sunlitFilterGroup;
                sunlitFilterGroup.enableRescale();

                GPUImageWhiteBalanceFilter colorTemperatureAdjustFilterforSunlitFilter = new GPUImageWhiteBalanceFilter();
                colorTemperatureAdjustFilterforSunlitFilter.setTemperature(6400.0f);

                GPUImageLevelsFilter levelsFilterforSunlitFilter = new GPUImageLevelsFilter();
                levelsFilterforSunlitFilter.setMin(0.f, 1.2f, 1.f);

                sunlitFilterGroup.addFilter(colorTemperatureAdjustFilterforSunlitFilter);
                sunlitFilterGroup.addFilter(levelsFilterforSunlitFilter);
                break;
            case FILTER_NATURE:
                filter = new GPUImageLevelsFilter();
                ((GPUImageLevelsFilter) filter).setRedMin(0.f, 0.85f, 1.0f);
                ((GPUImageLevelsFilter) filter).setGreenMin(0.f, 1.15f, 1.0f);
                break;


            case FILTER_GRUNGE: // mix with an overlay
                GPUImageCustomOverlayBlendFilter grungeFilter3 = new GPUImageCustomOverlayBlendFilter();
                filter = grungeFilter3;
                ((GPUImageCustomOverlayBlendFilter) filter).setOpacity(0.75f);
                ((GPUImageCustomOverlayBlendFilter) filter).setBitmap(filterBitmap);
                break;
            case FILTER_NOSTALGIA:
                DailyMemoryFilter nostalgiaFilter = new DailyMemoryFilter(filterBitmap);
                filter = nostalgiaFilter;
                nostalgiaFilter.enableRescale();
                break;
            case FILTER_BNW_NORMAL:
                filter = new BnwFilter(BnwFilter.Mode.NORMAL);
                break;
            case FILTER_BNW_DRAMA:
                filter = new BnwFilter(BnwFilter.Mode.DRAMA);
                break;
            case FILTER_LOMO:
                filter = new DailyLomoFilter();
                break;
            case FILTER_MORNING:
                filter = new DailyMorningFilter(filterBitmap);
                break;
            case FILTER_NOIR:
                filter = new BnwFilter(BnwFilter.Mode.NOIR);
                break;
            case FILTER_MEMORY:
                filter = new DailyMemoryFilter(filterBitmap);
                break;
            case FILTER_POSTCARD:
                filter = new DailyPostcardFilter(filterBitmap);
                break;
            case FILTER_MARS:
                filter = new DailyKelvinFilter(DailyKelvinFilter.Mode.WARM);
                break;
            case FILTER_COLD:
                filter = new DailyColdFilter(filterBitmap);
                break;
            case FILTER_BLEACH:
                filter = new DailyBleachFilter();
                break;
            case FILTER_CLARITY:
                filter = new DailyClarityFilter(filterBitmap);
                break;
            default:
                filter = new GPUImageFilter();
                break;


        }
        return filter;
    }

    // Maps a point from image coordinates back to view coordinates
    private org.opencv.core.Point getPointOnScreen(org.opencv.core.Point point) {
        // Reverse of the conversion in appendPoint: re-applies the zoom about the view centre and
        // the pan. At zoom 2 in a 1080-wide view, stored x 810 maps to (810 - 540) * 2 + 540 =
        // 1080.
        org.opencv.core.Point screenPoint = new org.opencv.core.Point();
        screenPoint.x = (point.x - mViewWidth + mZoomCentreX) * mCurrentScale + mZoomCentreX + mScaleUtils.getAccumulatedX() * mViewWidth / 2f;
        screenPoint.y = (point.y - mViewHeight + mZoomCentreY) * mCurrentScale + mZoomCentreY - mScaleUtils.getAccumulatedY() * mViewHeight / 2f;
        return screenPoint;
    }

    /**
     * One-finger pan. A second finger stops the pan until the next ACTION_DOWN. Moves are measured
     * from the down point, with y reversed because the GL translation grows upward, and ScaleUtils
     * turns the pixel deltas into translations that are applied live. ACTION_UP commits them with
     * setCurrentTranslation. The event is always consumed.
     */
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
                float yDiff = (-y + mLastDrawPoint.y) / 1.0f;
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
                    mScaleUtils.setCurrentTranslation(mCurrentX, mCurrentY);
                }
                isDragInProgress = true;
                break;

        }
        return true;
    }

    /**
     * Point picking, dragging and new points in geometry mode happen in ScaleGestureListener's
     * onDown, onScroll and onActionUp.
     */
    private boolean handleGeometry(View view, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        mSelectedPoint = new android.graphics.Point(x, y);
        mCurrentX = x;
        mCurrentY = y;
        // Records the touch point. onTouch has already passed the event to the scale detector.
        // The event is always consumed.


        return true;
    }

    /**
     * Eraser gesture. ACTION_DOWN starts an erase Task and each move erases items near the finger.
     * ACTION_UP pushes the Task if it removed anything, clears redo, re-runs the triangulation and
     * refreshes the buttons. ACTION_UP relies on a preceding DOWN having created the Task.
     */
    private boolean handleRemovePoints(View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        int action = (MotionEvent.ACTION_MASK & motionEvent.getAction());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                task = new Task();
                task.isErase = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // convert the touch position to image coordinates
                float newX = mViewWidth - ((mZoomCentreX - (x - mScaleUtils.getAccumulatedX() * (float) mViewWidth / 2f)) / mCurrentScale) - mZoomCentreX;
                float newY = mViewHeight - ((mZoomCentreY - (y + mScaleUtils.getAccumulatedY() * (float) mViewHeight / 2f)) / mCurrentScale) - mZoomCentreY;
                // The conversion matches appendPoint's, so the finger is compared with items in
                // their stored unzoomed coordinates.
                checkAndRemoveMotionPoints(newX, newY);
                break;

            case MotionEvent.ACTION_UP:
                if (task.motionPoints.size() > 0) {
                    taskArrayList.add(0, task);
                }
                redoTaskArrayList.clear();
                // applyPlayDelauney(0) is called once per gesture, after all removals.
                mMotionFilter.applyPlayDelauney(0);
                mFragment.enableShareAndUpload(enableSave() ? true : false);
                mFragment.showUndoEnabled(isUndoModeAvailable());
                mFragment.showRedoEnabled(isRedoModeAvailable());
                break;
        }

        return true;
    }

    /**
     * Handles arrows and anchors. ACTION_DOWN sets the start, opens a new Task, and in
     * stabilize-sequence mode drops an anchor at once. Moves outside the displayed image are
     * ignored; in sequence modes a segment is emitted whenever the finger has travelled more than
     * INIT_SEQUENCE_TIME pixels from the last start. ACTION_UP appends the final segment, pushes
     * the Task if it collected items and clears redo.
     */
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
                if (mTouchMode == Modes.TOUCH_STABILIZE_SEQUENCE) {
                    appendPoint(mInitialMotionPoint, mCurrentMotionPoint);
                }
                break;

            case MotionEvent.ACTION_MOVE:

                float centreX = mZoomCentreX + mScaleUtils.getAccumulatedX() * ((float) mViewWidth / 2f);
                float centreY = mZoomCentreY - mScaleUtils.getAccumulatedY() * ((float) mViewHeight / 2f);

                // ignore touches outside the displayed image
                if ((mCurrentX < centreX - mBitmapWidth / 2f * mCurrentScale / mXScaleFactor)
                        || mCurrentY < centreY - mBitmapHeight / 2f * mCurrentScale / mYScaleFactor
                        || mCurrentX > centreX + mBitmapWidth / 2f * mCurrentScale / mXScaleFactor
                        || mCurrentY > centreY + mBitmapHeight / 2f * mCurrentScale / mYScaleFactor) {
                    return true;
                }
                mCurrentMotionPoint = new org.opencv.core.Point(motionEvent.getX(), motionEvent.getY());
                if (mInitialMotionPoint == null)
                    mInitialMotionPoint = new org.opencv.core.Point(motionEvent.getX(), motionEvent.getY());

                if (mTouchMode == Modes.TOUCH_MOTION_SEQUENCE || mTouchMode == Modes.TOUCH_STABILIZE_SEQUENCE) {
                    // With INIT_SEQUENCE_TIME at 60, a straight 150-pixel drag emits segments once
                    // the distance first passes 60 and again past 120. The rest is appended on
                    // ACTION_UP unless it is shorter than 4 bitmap pixels.
                    if ((int) distance(mInitialMotionPoint.x, mCurrentMotionPoint.x, mInitialMotionPoint.y, mCurrentMotionPoint.y) > INIT_SEQUENCE_TIME) {
                        appendPoint(mInitialMotionPoint, mCurrentMotionPoint);
                        mInitialMotionPoint = new org.opencv.core.Point(motionEvent.getX(), motionEvent.getY());

                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                // For single motion and anchor modes this is the only append, from the down point
                // to the release point.
                appendPoint(mInitialMotionPoint, mCurrentMotionPoint);
                isPointSelectionOn = false;
                if (task!= null && task.motionPoints.size() > 0) {
                    taskArrayList.add(0, task);
                }
                redoTaskArrayList.clear();
                // A fresh Task is left in place so later appends always have one to fill.
                task = new Task();
                mFragment.enableShareAndUpload(enableSave() ? true : false);
                mFragment.showUndoEnabled(isUndoModeAvailable());
                mFragment.showRedoEnabled(isRedoModeAvailable());
                // Clearing the current point ends the live preview in drawCurrentSelection.
                mCurrentMotionPoint = null;
                break;
        }
        invalidateView();
        return true;
    }

    /**
     * Opens the panel for a tool chosen from the main strip, a deep link or a layer tap. The
     * switch only opens panels. Afterwards, if the tool differs from the selected one, it becomes
     * mSelectedTool, the mask and buttons are refreshed and the current layer is cleared. Passing
     * the already selected tool, as layer taps do, keeps the current layer.
     */
    private void handleMenuClick(Modes touchMode) {
        mFragment.showHideEraser(false);
        // tools are matched by their position in Modes
        switch (touchMode.ordinal()) {

            case 35: // adjust
                FirebaseAnalyticsManager.getInstance().logFireBaseEvents(mContext.getResources().getString(R.string.ga_action_home), mContext.getResources().getString(R.string.ga_tool_animate), mContext.getResources().getString(R.string.ga_card));

                // Adjustments need premium; other users get the paid-feature dialog.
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
                // The overlay, sticker and element buttons open the edit list when such layers
                // exist and the store otherwise.
                if (videoLayerGroupFilter.isOverlayAdded()) {
                    inflateOverlayEditMode();
                } else {
                    inflateOverlayOptions();
                }
                break;
            case 37: // stickers
                FirebaseAnalyticsManager.getInstance().logFireBaseEvents(mContext.getResources().getString(R.string.ga_action_home), mContext.getResources().getString(R.string.ga_tool_stickers), mContext.getResources().getString(R.string.ga_card));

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

                // The sky eraser button appears only when both a sky mask and a sky layer exist.
                if (mSkyMaskView.hasSkyMask() && videoLayerGroupFilter.getSkyLayer() != null) {
                    mFragment.showHideEraser(true);
                }
                if (mSkyMaskView.hasSkyMask()) {
                    EditOption editOption = new EditOption();
                    editOption.layer = videoLayerGroupFilter.getSkyLayer();
                    inflateSkyOptionView(editOption);
                } else {
                    // With no mask yet, a dialog shows and the sky panel opens when the ONNX
                    // result LiveData next emits. observe is posted to the main thread, where
                    // LiveData requires it.
                    mContext.showDialog(false);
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

        if (touchMode != mSelectedTool) {
            mSelectedTool = touchMode;
            checkAndEnableMaskMode();
            // The sticker, element and overlay tools skip showHideButtons here.
            if (mSelectedTool != Modes.TOOL_STICKERS && mSelectedTool != Modes.TOOL_ELEMENTS && mSelectedTool != Modes.TOOL_OVERLAY) {
                showHideButtons(true);
            }
            setCurrentLayer(null);
            invalidateView();
        }
    }

    /**
     * Drags the current layer or one of its corners. ACTION_DOWN records the start and, through
     * selectLayer with checkAllLayers false, sets pointIndex without changing the layer. Each move
     * converts the pixel delta to unzoomed pixels and then to a fraction of the view, so a
     * 108-pixel move in a 1080-wide view at zoom 1 shifts the layer by 0.1. A second finger stops
     * the drag so the pinch can rotate and scale.
     */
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

            case MotionEvent.ACTION_POINTER_DOWN:
                isDragInProgress = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragInProgress) {
                    return true;
                }
                int pointerIndex = motionEvent.findPointerIndex(mActivePointerId);
                if (pointerIndex != -1) {
                    final float x = motionEvent.getX(pointerIndex);
                    final float y = motionEvent.getY(pointerIndex);
                    float deltaX = (x - mCurrentX) / mCurrentScale;
                    float deltaY = (y - mCurrentY) / mCurrentScale;

                    if (isLayerSelected() && mCurrentLayer.textureView != null) {
                        mCurrentLayer.textureView.setTranslation(deltaX / mViewWidth, deltaY / mViewHeight, pointIndex);
                    }
                    mIsSaved = false;
                    videoLayerGroupFilter.updateLayer();
                    mCurrentX = x;
                    mCurrentY = y;
                    render();
                }
                break;
        }
        return true;
    }

    /**
     * Syncs the controls with the play state. While playing in a mode where disableTouch is true,
     * a transparent overlay with an empty click listener covers the menu and the slider buttons
     * are disabled; in effect and layer modes they stay usable. The play button, undo and redo and
     * the mask then follow animate.
     */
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
        mFragment.setPlayPauseUI(animate);
        showHideButtons(!animate);
        showHideSeekBarOpacity(false);
        checkAndEnableMaskMode();

    }

    /**
     * Opens the adjustment panel. Picking a type sets it on the group filter and shows its seek
     * bar. Dismissing sets BRIGHTNESS as the type again and sets touch mode NONE. The panel height
     * is forced to 117 dp after it is added.
     */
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
                videoLayerGroupFilter.setAdjustmentType(BaseFilter.FilterType.BRIGHTNESS);
                if (horizOverlayView != null) {
                    horizOverlayView.unregister();
                }
                mTouchMode = Modes.NONE;
            }
        });
        // getPopulatedView runs the builder above. Only a non-null view replaces the slider's
        // contents and starts the slide-in.
        View populatedView = rippleTypeSliderView.getPopulatedView();
        if (populatedView != null) {
            mFragment.getBottomToolbarSlider().removeAllViews();
            mFragment.getBottomToolbarSlider().addView(populatedView);
            ((RelativeLayout) populatedView.findViewById(R.id.dissmisableSlider)).getLayoutParams().height = BrinoToApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_117dp);
            CustomAnim.showSlider(mFragment);
            mTouchMode = Modes.TOOL_ADJUST;

            showHideButtons(true);
            invalidateView();
        }

    }

    /**
     * Opens the animate panel. Building the view selects the animate tool, enables the play
     * button, blocks layer taps and starts in motion-sequence mode. Mode changes from the panel
     * update the sub-mode and its seek bar, and dismissal allows layer taps again.
     */
    private void inflateAnimateOptionsView() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                enabletoolPlay = true;
                isTransformEnable = false;
                mSelectedTool = Modes.TOOL_ANIMATE;

                checkAndEnableMaskMode();
                showHideButtons(true);

                setCurrentLayer(null);

                animationOptionUIControls = new UiControlTools(mContext);
                animationOptionUIControls.setEnableZoomView(true);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                animationOptionUIControls.setLayoutParams(layoutParams);
                animationOptionUIControls.setModule("animate");
                animationOptionUIControls.setBgColor(ContextCompat.getColor(mContext, R.color.app_default));
                animationOptionUIControls.setOnTouchModeChangeListener(new UiControlTools.OnTouchModeChangeListener() {

                    @Override
                    public void onTouchModeChanged(Modes touchMode, boolean isPro, BaseFilter.FilterType type) {
                        // Mask brush modes hide the motion options, remember the brush mode, and
                        // load the mask view's brush size and undo state.
                        if (touchMode == Modes.MANUAL_SELECT_MODE || touchMode == Modes.MANUAL_ERASE_MODE) {
                            mViewReference.findViewById(R.id.motionOptions).setVisibility(GONE);
                            mLastMaskTouchMode = touchMode;
                            setToolMode(mLastMaskTouchMode);
                            mFragment.setUpMotionProgressView(mRippleMaskView.getBrushRadiusProgress());
                            mFragment.showUndoEnabled(mRippleMaskView.isUndoModeAvailable());
                            mFragment.showRedoEnabled(mRippleMaskView.isRedoModeAvailable());

                        } else {
                            // Geometry motion is only available to premium users
                            if (touchMode == Modes.TOUCH_MOTION_GEOMETRY && !LoginManager.getInstance().isPremium()) {
                                showGoProAlert();
                                return;
                            }
                            // LOOP opens the secondary ripple-type panel.
                            if (touchMode == Modes.LOOP) {
                                inflateModesOptionsView();
                            }
                        }
                        // Every mode except zoom becomes the remembered motion mode and drops the
                        // active geometry, which resetGeometryPoints may restore from an unlocked
                        // shape. Choosing zoom while already zooming changes nothing.
                        if (touchMode != Modes.TOUCH_ZOOM) {
                            mLastMotionTouchMode = touchMode;
                            setToolMode(touchMode);
                            resetGeometryPoints();
                            invalidateView();
                        } else {
                            if (mTouchMode != Modes.TOUCH_ZOOM) {
                                mLastMotionTouchMode = touchMode;
                                setToolMode(touchMode);
                            }
                        }

                        // Speed mode opens the fragment's speed view, and motion-sequence mode
                        // shows the arrow length slider.
                        if (touchMode == Modes.TOUCH_SPEED) {
                            mFragment.setUpSpeedView();
                        } else if (touchMode == Modes.TOUCH_MOTION_SEQUENCE) {
                            mFragment.setUpMotionProgressView(arrowLengthProgress);
                        }
                        showHideSeekBar();
                    }
                });
                animationOptionUIControls.recreateViews();
                animationOptionUIControls.setSelectedTouchMode(Modes.TOUCH_MOTION_SEQUENCE);
                mFragment.showHideRedo(true);
                mFragment.showHideUndo(true);

                return animationOptionUIControls;
            }

            @Override
            public void onDismiss() {
                enabletoolPlay = false;
                isTransformEnable = true;

                RippleOverlayView.this.onDismiss();
                mFragment.setUpMotionProgressView(arrowLengthProgress);
                animationOptionUIControls = null;
            }
        }, R.layout.filter_dismissable_view);
        View populatedView = rippleTypeSliderView.getPopulatedView();

        if (populatedView != null) {
            this.mFragment.getBottomToolbarSlider().removeAllViews();
            this.mFragment.getBottomToolbarSlider().addView(populatedView);
            CustomAnim.showSlider(this.mFragment);
        }
    }

    private void inflateApngOptions() {
        inflateApngOptions(null);
    }


    /**
     * Fetches the audio catalogue once; the first list entry becomes audioDataList and the store
     * opens. Errors reach onErrorResponse through this view. If the activity is gone or the list
     * is empty, nothing opens.
     */
    private void inflateAudioOptions(Interfaces.OnImageSelectedListener onImageSelectedListener, String selectedAudio) {
        if (audioDataList == null) {
            mContext.showDialog(true);
            FeedManager.getInstance().fetchAudio(new Response.Listener() {
                @Override
                public void onResponse(Object object) {
                    if (Utils.isAlive(mContext)) {
                        mContext.hideDialog();
                        StickersList data = (StickersList) object;
                        if (data != null && data.getArrlistItem().size() > 0) {
                            audioDataList = (Stickers) data.getArrlistItem().get(0);
                            launchAudioStore(onImageSelectedListener, selectedAudio);
                        }
                    }
                }
            }, this);
        } else {
            launchAudioStore(onImageSelectedListener, selectedAudio);
        }
    }

    /**
     * Opens the camera-effect panel, with inAppSelection optionally preselecting an effect. A
     * chosen effect goes to onCameraFxSelected. The speed slider maps its left value 0..N to speed
     * 1..N+1 and the tilt slider passes its value directly; both stop playback while dragging and
     * restart it on release.
     */
    private void inflateCameraFxOptions(String inAppSelection) {
        final String selectedFilter = inAppSelection;
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {

                horizAnimationView = new HorizAnimationView(mContext, RippleOverlayView.this, selectedFilter);

                horizAnimationView.setOnFilterClickListener(new Interfaces.OnFilterClickListener() {
                    @Override
                    public void onFilterClick(Filters.Filter filter) {

                        onCameraFxSelected(filter);
                    }
                });
                horizAnimationView.setSeekBarChangeListener(new BrinoToRangeSeekbar.OnRangeChangedListener() {
                    @Override
                    public void onRangeChanged(BrinoToRangeSeekbar view, float leftValue, float rightValue, boolean isFromUser) {
                        pausePlayback();
                        // A left value of 3 gives speed 4.
                        videoLayerGroupFilter.setSpeed((int) (leftValue + 1));
                        horizAnimationView.setSpeed(videoLayerGroupFilter.getSpeed());
                    }

                    @Override
                    public void onStartTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft) {


                    }

                    @Override
                    public void onStopTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft) {
                        togglePlay(false);

                    }
                });
                horizAnimationView.setTiltListener(new BrinoToRangeSeekbar.OnRangeChangedListener() {
                    @Override
                    public void onRangeChanged(BrinoToRangeSeekbar view, float leftValue, float rightValue, boolean isFromUser) {
                        pausePlayback();
                        videoLayerGroupFilter.setTilt((int) leftValue);
                        horizAnimationView.setTilt(videoLayerGroupFilter.getTilt());
                    }

                    @Override
                    public void onStartTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft) {


                    }

                    @Override
                    public void onStopTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft) {
                        togglePlay(false);

                    }
                });
                horizAnimationView.setTilt(videoLayerGroupFilter.getTilt());
                horizAnimationView.setSpeed(videoLayerGroupFilter.getSpeed());

                // The view is built for the effect already active in the group filter.
                return horizAnimationView.getPopulatedView(videoLayerGroupFilter.getAnimationMode());
            }

            @Override
            public void onDismiss() {
                RippleOverlayView.this.onDismiss();
                mFragment.setSeekBarMax(100);
                if (horizAnimationView != null) {
                    horizAnimationView.unregister();
                }
            }
        }, R.layout.filter_dismissable_view);
        View populatedView = rippleTypeSliderView.getPopulatedView();

        if (populatedView != null) {
            this.mFragment.getBottomToolbarSlider().removeAllViews();
            this.mFragment.getBottomToolbarSlider().addView(populatedView);
            CustomAnim.showSlider(this.mFragment);
            mTouchMode = Modes.EFFECTS;
            showHideSeekBar();

        }

    }

    /**
     * Opens the filter list. A tap builds the filter, renders it over the unfiltered bitmap
     * through GpuUtility and makes the result mBitmap. A playing animation receives the new bitmap
     * through AnimationController; otherwise the GPU view is reset to it. Thumbnails use
     * getFilterForType with the thumbnail flag, and inAppSelection from a deep link can preselect
     * a filter.
     */
    private void inflateFilterOptions(String inAppSelection) {
        final String selectedFilter = inAppSelection;
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                final Filters filters = FilterCreater.getDailyOptions(mContext);
                final FilterHorizScrollView horizScrollView = new FilterHorizScrollView(mContext, mFragment);
                horizScrollView.setFilterList(filters);
                mTouchMode = Modes.TOOL_FILTER;

                final View.OnClickListener filterOnclickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Filters.Filter filter = (Filters.Filter) v.getTag();
                        GPUImageFilter gpuImageFilter = getFilterForType(filter.getType(), false);
                        mSelectedFilter = filter.getType();
                        horizScrollView.notifyDatasetChanged();
                        mBitmap = GpuUtility.getInstance().getBitmapWithFilterApplied(gpuImageFilter, mNoFilterBitmap);
                        if (AnimationController.getInstance().isAnimating()) {
                            AnimationController.getInstance().updateBitmap(mBitmap);
                        } else {
                            mGPUImageView.resetImage(mBitmap);
                            mGPUImageView.requestRender();
                        }
                    }
                };
                horizScrollView.performInAppSelection(selectedFilter, filterOnclickListener);
                horizScrollView.setIAddListItemView(new Interfaces.IAddListItemView() {
                    @Override
                    public int getItemViewType(int position) {
                        return 0;
                    }

                    @Override
                    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.view_mini_filter_brush, parent, false);
                        view.setOnClickListener(filterOnclickListener);
                        FilterViewHolder viewHolder = new FilterViewHolder(mContext, view);
                        return viewHolder;
                    }

                    @Override
                    public void onBindViewHolder(final int position, RecyclerView.ViewHolder holder) {
                        FilterViewHolder viewHolder = (FilterViewHolder) holder;
                        final Filters.Filter filter = (Filters.Filter) filters.getFilterList().get(position);
                        viewHolder.itemView.setTag(filter);
                        viewHolder.filterTitle.setText(filter.getName());
                        // Position 0 is the no-filter entry, shown with a plain colour instead of
                        // a thumbnail.
                        viewHolder.noneImage.setVisibility(position == 0 ? VISIBLE : GONE);
                        if (position == 0) {
                            viewHolder.filterImage.setImageResource(R.color.png_background_updated);
                        } else {
                            horizScrollView.getThumb(holder, filter);
                        }
                        // The selected filter gets a rounded background. Rows are recycled, so the
                        // transparent background has to be set explicitly on all others.
                        if (filter.getType() != mSelectedFilter)
                            viewHolder.itemView.findViewById(R.id.viewBg).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        else
                            viewHolder.itemView.findViewById(R.id.viewBg).setBackgroundResource(R.drawable.background_rounded_corner);
                    }
                });
                horizScrollView.setThumbGenerationLogic(new FilterHorizScrollView.OnThumbGenerationLogic() {
                    @Override
                    public GPUImageFilter onBackgroundThumbLogic(BaseFilter.FilterType type) {
                        return getFilterForType(type, true);
                    }
                });
                horizScrollView.setGPUImageView(mGPUImageView);
                return horizScrollView.getPopulatedView(mThumbBitmap);
            }

            @Override
            public void onDismiss() {
                RippleOverlayView.this.onDismiss();
            }
        }, R.layout.filter_dismissable_view);
        View populatedView = rippleTypeSliderView.getPopulatedView();

        if (populatedView != null) {
            this.mFragment.getBottomToolbarSlider().removeAllViews();
            this.mFragment.getBottomToolbarSlider().addView(populatedView);
            CustomAnim.showSlider(this.mFragment);
        }
    }

    /**
     * Rebuilds the main tool strip inside a horizontal scroll view. Each tool view gets its
     * position as id and its Modes value as tag, which initUIClickListener passes to
     * handleMenuClick. The Pro badge shows only on adjustments and only for users without premium.
     */
    private void inflateInitControlsUI() {
        if (blendOptions != null) {
            blendOptions.removeAllViews();
        } else {
            return;
        }
        HorizontalScrollView scrollview = new HorizontalScrollView(mContext);
        scrollview.setHorizontalScrollBarEnabled(false);
        LinearLayout optionsLayout = new LinearLayout(mContext);
        LayoutParams RVParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        optionsLayout.setLayoutParams(RVParams);

        ArrayList<UiControlTools.UiControlItem> optionList = new ArrayList<>();

        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_animate), R.drawable.ic_animate, Modes.TOOL_ANIMATE));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_blend_overlay), R.drawable.ic_overlay, Modes.TOOL_OVERLAY));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_apng_overlay), R.drawable.ic_apng, Modes.TOOL_ELEMENTS));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_sky), R.drawable.ic_sky, Modes.TOOL_SKY));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_stickers), R.drawable.ic_stickers, Modes.TOOL_STICKERS));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_fx), R.drawable.ic_camera_fx_new, Modes.TOOL_CAMERA_FX));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_adjustment), R.drawable.ic_adjust, Modes.TOOL_ADJUST));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_audio), R.drawable.ic_music, Modes.TOOL_AUDIO));

        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_filter), R.drawable.ic_filter, Modes.TOOL_FILTER));

        LinearLayout.LayoutParams paramsVertical = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        paramsVertical.gravity = Gravity.CENTER_VERTICAL;
        paramsVertical.height = Utils.dpToPx(mContext, 70);
        paramsVertical.width = LayoutParams.WRAP_CONTENT;
        int leftMargin = Utils.dpToPx(mContext, 20);
        int rightMargin = Utils.dpToPx(mContext, 26);
        int marginLeftRight = Utils.dpToPx(mContext, 6);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < optionList.size(); i++) {
            View view = inflater.inflate(R.layout.view_item_tools, null, false);
            // One LayoutParams object with identical margins is shared by every tool view.
            paramsVertical.setMargins(leftMargin, marginLeftRight, rightMargin, marginLeftRight);
            view.setLayoutParams(paramsVertical);
            TextView txTitle = view.findViewById(R.id.toolTitle);
            ImageView image = view.findViewById(R.id.toolImage);
            ImageView proText = view.findViewById(R.id.textPro);
            FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, txTitle);
            FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, proText);
            txTitle.setText(optionList.get(i).name);
            txTitle.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_primary_text));

            image.setImageResource(optionList.get(i).drawableId);
            Modes key = optionList.get(i).touchMode;
            if (proTextEnabled && key == Modes.TOOL_ADJUST) {
                proText.setVisibility(PurchaseManager.getInstance().isPremium() ? View.GONE : View.VISIBLE);
            } else {
                proText.setVisibility(View.GONE);
            }
            view.setId(i);
            view.setTag(key);
            view.setOnClickListener(initUIClickListener);
            optionsLayout.addView(view);
        }
        scrollview.addView(optionsLayout);
        blendOptions.addView(scrollview);
    }

    /**
     * Opens the ripple-type panel above the animate panel, in the second slider. Picking a type
     * other than zoom sets mSelectedRippleType, which getRippleType maps to 0, 1 or 2, and when
     * the control asks to play it toggles playback and updates the play button.
     */
    private void inflateModesOptionsView() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                UiControlTools controlTools = new UiControlTools(mContext);
                controlTools.setEnableZoomView(false);
                controlTools.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                controlTools.setModule("rippletype");
                controlTools.setBgColor(ContextCompat.getColor(mContext, R.color.app_default));
                controlTools.setOnTouchModeChangeListener(new UiControlTools.OnTouchModeChangeListener() {
                    @Override
                    public void onTouchModeChanged(Modes mode, boolean shouldPlay, BaseFilter.FilterType filterType) {
                        if (mode != Modes.TOUCH_ZOOM) {
                            mSelectedRippleType = mode;
                            if (shouldPlay) {
                                mFragment.setPlayPauseUI(togglePlay());
                            }
                        }
                    }
                });
                controlTools.recreateViews();
                controlTools.setSelectedTouchMode(mSelectedRippleType);
                return controlTools;
            }

            @Override
            public void onDismiss() {
                RippleOverlayView.this.onDismiss();
                rippleTypeSliderView.disableElevatedMode();
                mFragment.showHideReset(false);
            }

        });
        View addedView = rippleTypeSliderView.getPopulatedView();
        rippleTypeSliderView.enableElevatedMode();
        if (addedView != null) {
            mFragment.getBottomToolbarSlider2().removeAllViews();
            mFragment.getBottomToolbarSlider2().addView(addedView);
            CustomAnim.showSlider2(mFragment);
        }
    }

    private void inflateOverlayOptions() {
        inflateOverlayOptions(null);
    }

    /**
     * Fetches the sky catalogue once and opens the store; later calls reuse the cached list.
     */
    private void inflateSkyOptionView(final EditOption editOption) {
        if (skyDataList == null) {
            mContext.showDialog(true);
            FeedManager.getInstance().fetchSky(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    if (Utils.isAlive(mContext)) {
                        mContext.hideDialog();
                        skyDataList = (StickersList) response;
                        launchSkyStore(editOption);
                    }
                }
            }, RippleOverlayView.this);
        } else {
            launchSkyStore(editOption);
        }
    }

    private void inflateStickerOptions() {
        inflateStickerOptions(null);
    }

    /**
     * Opens four transform buttons in the third slider, each a quarter of the screen wide:
     * transform toggles pan mode, the flips mirror the current layer, and reset restores its
     * geometry. APNG and Lottie layers are flipped or reset through the APNG filter with their
     * index in the combined list; other layers do it themselves. After a flip or reset the
     * transform button is deselected and setPan is called if pan mode is on.
     */
    private void inflateTransformOptions() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                LinearLayout containerView = new LinearLayout(mContext);
                LinearLayout linearLayout = new LinearLayout(mContext);


                HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
                horizontalScrollView.setHorizontalScrollBarEnabled(false);
                containerView.addView(horizontalScrollView);

                horizontalScrollView.addView(linearLayout);


                List<UiControlTools.UiControlItem> uiControlItemList = new ArrayList<>();

                uiControlItemList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_transform), R.drawable.selector_transform, Modes.IGNORE));
                uiControlItemList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_horiz_flip), R.drawable.selector_transform_flip_horizontal, Modes.IGNORE));
                uiControlItemList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_vert_flip), R.drawable.selector_transform_flip_vertical, Modes.IGNORE));
                uiControlItemList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_reset), R.drawable.ic_transform_reset, Modes.IGNORE));


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                int width = Utils.getScreenWidth(mContext) / 4;
                layoutParams.width = width;
                linearLayout.setGravity(Gravity.TOP);
                for (int i = 0; i < uiControlItemList.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_tools, null, false);
                    view.setLayoutParams(layoutParams);
                    TextView toolTitle = view.findViewById(R.id.toolTitle);
                    ImageView toolImage = view.findViewById(R.id.toolImage);
                    FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, toolTitle);
                    toolTitle.setText(uiControlItemList.get(i).name);
                    toolTitle.setTextColor(ContextCompat.getColorStateList(mContext, R.color.grey_color));
                    toolImage.setImageDrawable(ContextCompat.getDrawable(mContext, uiControlItemList.get(i).drawableId));
                    view.setId(i);
                    view.setTag(i);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pausePlayback();
                            // Tool ids: 0 transform, 1 horizontal flip, 2 vertical flip, 3 reset
                            switch (v.getId()) {
                                case 0:
                                    toggleTransformMode();
                                    mFragment.setPan();
                                    v.setSelected(isPanMode);
                                    break;
                                case 1:
                                    if (mCurrentLayer != null) {

                                        if (horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT) {
                                            int index = 0;
                                            // The index counts positions in
                                            // getCombinedApngAndLottieLayers; the loop stops at
                                            // the layer with the same UUID.
                                            for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getCombinedApngAndLottieLayers()) {
                                                if (mCurrentLayer.getUuid().equals(layer.uuid)) {
                                                    videoLayerGroupFilter.getGpuImagAPNGFilter().flipHorizontal(layer, index);
                                                    break;
                                                }
                                                index++;
                                            }
                                        } else {
                                            mCurrentLayer.flipHorizontal();
                                        }

                                        updateLayer();
                                        disableTransformMode();
                                        if (isPanMode) {
                                            mFragment.setPan();
                                        }
                                        linearLayout.findViewById(0).setSelected(false);
                                    }
                                    break;
                                case 2:
                                    if (mCurrentLayer != null) {

                                        if (horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT) {
                                            int index = 0;
                                            for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getCombinedApngAndLottieLayers()) {
                                                if (mCurrentLayer.getUuid().equals(layer.uuid)) {
                                                    videoLayerGroupFilter.getGpuImagAPNGFilter().flipVertical(layer, index);
                                                    break;
                                                }
                                                index++;
                                            }
                                        } else {
                                            mCurrentLayer.flipVertical();
                                        }

                                        updateLayer();
                                        disableTransformMode();
                                        if (isPanMode) {
                                            mFragment.setPan();
                                        }
                                        linearLayout.findViewById(0).setSelected(false);
                                    }
                                    break;
                                case 3:
                                    if (mCurrentLayer != null) {
                                        // The flip flag is read before the texture view is
                                        // recreated and written back afterwards, so reset restores
                                        // position and shape but keeps the flip.
                                        boolean flipValue = mCurrentLayer.textureView.shouldFlip();
                                        if (horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT) {
                                            int index = 0;
                                            for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getCombinedApngAndLottieLayers()) {
                                                if (mCurrentLayer.getUuid().equals(layer.uuid)) {
                                                    videoLayerGroupFilter.getGpuImagAPNGFilter().resetFlip(layer, index);
                                                    mCurrentLayer.textureView = videoLayerGroupFilter.getGpuImagAPNGFilter().createTextureView(layer);
                                                    break;
                                                }
                                                index++;
                                            }
                                        } else {
                                            mCurrentLayer.textureView = videoLayerGroupFilter.getGpuImagOverlayFilter().createTextureView(mCurrentLayer);
                                            mCurrentLayer.resetFlip();
                                        }
                                        mCurrentLayer.textureView.setShouldFlip(flipValue);
                                        updateLayer();
                                        disableTransformMode();
                                        if (isPanMode) {
                                            mFragment.setPan();
                                        }
                                        linearLayout.findViewById(0).setSelected(false);
                                        mFragment.resetPan();
                                    }
                                    break;
                            }
                        }
                    });
                    linearLayout.addView(view);

                }
                return containerView;
            }

            @Override
            public void onDismiss() {
                disableTransformMode();
                showHideButtons(false);
                if (isPanMode) {
                    mFragment.setPan();
                }
            }
        }, R.layout.actionbar_overlay_container_layout) {
            @Override
            public boolean isTransformMode() {
                return true;
            }

        };
        View addedView = rippleTypeSliderView.getPopulatedView();
        rippleTypeSliderView.setDoubleElevationIcon();
        if (addedView != null) {
            mFragment.getBottomToolbarSlider3().removeAllViews();
            mFragment.getBottomToolbarSlider3().addView(addedView);
            CustomAnim.showSlider3(mFragment);
            showHideButtons(true);
        }
    }


    /**
     * Recreates a layer's media player after an export ends, treating mVideoPath as a file path.
     * Unlike createPlayer it sets no prepared listener, so the clip does not start by itself.
     */
    private void initPlayer(GPUImageOverlayFilter.VideoLayer currentLayer) {
        try {
            if (!TextUtils.isEmpty(currentLayer.mVideoPath)) {
                BrinotoMediaPlayer mMediaPlayer = new BrinotoMediaPlayer();
                Surface s = new Surface(currentLayer.mSurfaceTexture);
                mMediaPlayer.setSurface(s);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(mContext, Uri.fromFile(new File(currentLayer.mVideoPath)), null);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setOnCompletionListener(onCompletionListener);
                mMediaPlayer.prepareAsync();
                currentLayer.mVideoPlayerInternal = mMediaPlayer;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the element store in the second slider. While it is open, layer taps are off and the
     * menu is slid up. On dismissal with no elements the panel closes normally; otherwise it
     * switches to the element edit list.
     */
    private void launchApnStore(final EditOption editOption) {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                mSelectedTool = Modes.TOOL_ELEMENTS;
                mTouchMode = Modes.TOOL_ELEMENTS;
                checkAndEnableMaskMode();
                slideUpDownMenuOptions(32);
                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.APNG);
                horizOverlayView.setStickersList(elementDataList);
                horizOverlayView.setEditOption(editOption);
                isTransformEnable = false;
                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                isTransformEnable = true;
                slideUpDownMenuOptions(0);
                if (videoLayerGroupFilter.getApngLayer().size() == 0) {
                    // if apn not added remove the view
                    RippleOverlayView.this.onDismiss();
                } else {
                    mFragment.hideSeekBar();
                    mSelectedTool = Modes.NONE;
                    invalidateView();
                    pausePlayback();
                    mFragment.showHideReset(false);
                    if (horizOverlayView != null) {
                        horizOverlayView.unregister();
                    }
                    showHideButtons(false);
                    inflateApngEditMode();
                }
            }
        }, R.layout.actionbar_overlay_container_layout);
        View addedView = rippleTypeSliderView.getPopulatedView();
        rippleTypeSliderView.enableElevatedMode();
        if (addedView != null) {
            mFragment.getBottomToolbarSlider2().removeAllViews();
            mFragment.getBottomToolbarSlider2().addView(addedView);
            CustomAnim.showSlider2(mFragment);
            mTouchMode = Modes.TOOL_ELEMENTS;
            invalidateView();
        }
    }

    /**
     * Opens the audio picker. Choosing a track forwards to the listener from initAudioOptions, and
     * selectFromFile starts the activity's audio pick intent. Dismissal stops playback,
     * unregisters the picker and resets the tool through onDismiss.
     */
    private void launchAudioStore(final Interfaces.OnImageSelectedListener listener, final String audioId) {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                mSelectedTool = Modes.TOOL_AUDIO;
                mTouchMode = Modes.TOOL_AUDIO;
                checkAndEnableMaskMode();
                showHideButtons(true);
                setCurrentLayer(null);

                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.AUDIO);
                horizOverlayView.setProductId(audioId);
                horizOverlayView.setAudioStickers(audioDataList);
                horizOverlayView.setAudioSelectedListener(new Interfaces.AudioSelectedListener() {
                    @Override
                    public void onAudioSelected(Uri uri, String pathString) {
                        super.onAudioSelected(uri, pathString);
                        if (listener != null) {
                            listener.onAudioSelected(uri, pathString);
                        }
                    }

                    @Override
                    public void selectFromFile() {
                        super.selectFromFile();
                        mContext.dispatchPickAudioIntent(listener);
                    }
                });
                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                mFragment.hideSeekBar();
                mFragment.showHideReset(false);
                mTouchMode = Modes.IGNORE;
                pausePlayback();
                if (horizOverlayView != null) {
                    horizOverlayView.unregister();
                }
                showHideButtons(false);
                RippleOverlayView.this.onDismiss();
            }
        }, R.layout.filter_dismissable_view);
        View addedView = rippleTypeSliderView.getPopulatedView();
        if (addedView != null) {
            mFragment.getBottomToolbarSlider().removeAllViews();
            mFragment.getBottomToolbarSlider().addView(addedView);
            CustomAnim.showSlider(mFragment);
            mTouchMode = Modes.TOOL_AUDIO;
            showHideSeekBar();
            invalidateView();
        }

    }

    /**
     * Opens the overlay store, preselecting option's layer when editing. On dismissal it switches
     * to the overlay edit list when overlays exist; otherwise it closes and lowers the menu.
     */
    private void launchOverlayStore(final EditOption option) {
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
            mTouchMode = Modes.TOOL_OVERLAY;
            invalidateView();
        }
    }

    /**
     * Opens the sky store and shows the seek bar. On dismissal both branches call onDismiss; which
     * one runs is decided by isOverlayAdded, and the second moves the menu to 15 instead of 0.
     */
    private void launchSkyStore(final EditOption option) {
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

    /**
     * Returns without opening when there is no internet access. After dismissal with stickers
     * present the sticker edit list opens, and the sticker tool and touch mode are set again
     * because the lines before reset mSelectedTool to NONE.
     */
    private void launchStickerStore(final EditOption option) {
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
                if (videoLayerGroupFilter.getLottieLayer().size() == 0) {
                    RippleOverlayView.this.onDismiss();
                } else {
                    mFragment.hideSeekBar();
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
     * Distance from C to line AB, or to segment AB when isSegment is set. Equal A and B give the
     * plain distance to A. For a segment, a C past B (dot(A,B,C) > 0) is measured to B and a C
     * before A to A; otherwise the result is |cross| / |AB| divided by the zoom. For A (0,0), B
     * (10,0), C (3,4) at zoom 1 it is 4.
     */
    private double linePointDist(org.opencv.core.Point A, org.opencv.core.Point B, org.opencv.core.Point C, boolean isSegment) {
        double dist = distance(A, B);
        if (dist == 0)
            return distance(A, C);
        double Aux = cross(A, B, C) / dist;
        if (isSegment) {
            if (dot(A, B, C) > 0)
                return distance(B, C);
            if (dot(B, A, C) > 0)
                return distance(A, C);
        }
        return Math.abs(Aux) / mCurrentScale;
    }

    /**
     * Applies a camera effect: the filter type's position becomes the group's animation mode, the
     * GPU view gets the group again, and any effect other than ANIM_NONE starts playback.
     */
    private void onCameraFxSelected(Filters.Filter filter) {

        pausePlayback();
        videoLayerGroupFilter.setAnimationMode(filter.getType().getPosition());
        mGPUImageView.setFilter(getFilter());
        mIsSaved = false;
        mFragment.enableShareAndUpload(enableSave());

        if (filter.getType() != BaseFilter.FilterType.ANIM_NONE) {
            togglePlay(false);
        }

        showHideSeekBar();
    }

    /**
     * Pauses only while the animation runs and the player is playing; player exceptions are
     * printed.
     */
    private void pauseAudio() {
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
        // A null path leaves the current audio untouched. The new player loops and, once prepared,
        // applies the mute state and restarts the animation so audio and motion begin together. On
        // failure the half-built player is released, the audio path cleared and the mute button
        // hidden.
        if (path == null) {
            return;
        }

        try {
            // Stored before the player is built. It is cleared again if setup throws below.
            this.audioPath = path;

            //release previous
            if (audioPlayerInternal != null) {
                try {
                    audioPlayerInternal.release();
                } catch (Exception e) {
                    //ignored
                }
            }

            audioPlayerInternal = new AndOrAudioMediaPlayer(mContext);
            audioPlayerInternal.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioPlayerInternal.setDataSource(mContext, audioPath, null);

            audioPlayerInternal.setLooping(true);
            audioPlayerInternal.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {

                    setVolume();
                    pauseAndPlay(false);
                }
            });

            mFragment.showHideMuteUnMute(true);

            audioPlayerInternal.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (audioPlayerInternal != null) {
                try {
                    audioPlayerInternal.release();
                } catch (Exception releaseException) {
                    //ignored
                }
                audioPlayerInternal = null;
            }
            audioPath = null;
            mFragment.showHideMuteUnMute(false);
            mFragment.showHidePlay(isPlayeButtonEnable());
        }
    }

    /**
     * Inflates the main menu and shows the tool strip; the motion, mask and control-button rows
     * start hidden. handleAnimationUI later uses disableOverlayView found here, so this must run
     * before playback.
     */
    private void prepareInitTools() {
        mViewReference = LayoutInflater.from(mContext).inflate(R.layout.view_motion_filter_menu, null);
        mViewReference.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        UiControlButtons controlButtons = mViewReference.findViewById(R.id.controlButtons);
        blendOptions = mViewReference.findViewById(R.id.blendOptions);
        disableOverlayView = mViewReference.findViewById(R.id.disableOverlayView);
        mViewReference.findViewById(R.id.motionOptions).setVisibility(View.GONE);
        mViewReference.findViewById(R.id.maskOptions).setVisibility(View.GONE);
        inflateInitControlsUI();
        blendOptions.setVisibility(VISIBLE);
        controlButtons.setVisibility(View.GONE);
    }

    private void render() {
        mGPUImageView.requestRender();
        invalidate();
    }

    /**
     * Drops the in-progress geometry. In geometry mode the first unlocked shape becomes active
     * again, with its last end as the next start point.
     */
    private void resetGeometryPoints() {
        motionPointGeometry = null;
        mInitialMotionPoint = null;
        mCurrentMotionPoint = null;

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
        // The touch is converted to unzoomed coordinates like a stored point. Each segment's
        // distance from linePointDist is multiplied back by the zoom, so the test is in screen
        // pixels. The first geometry with any segment strictly inside the radius is returned.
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
                    dist = dist * mCurrentScale;

                    if (dist < THRESHOLD_DISTANCE_TO_REMOVE) {
                        return mMotionPoint;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Finds the layer under a touch and returns mCurrentLayer at the end. In a layer tool with pan
     * mode on, a hit on a handle of the current layer sets pointIndex. With checkAllLayers and no
     * handle hit, layers of the active tool are searched newest first. With no tool selected,
     * stickers and elements are searched, then overlays, and a sky layer is chosen when nothing
     * else matched.
     */
    private GPUImageOverlayFilter.VideoLayer selectLayer(float x, float y, boolean checkAllLayers) {

        final float scaleX = mZoomCentreX + mScaleUtils.getAccumulatedX() * (mViewWidth / 2.0f);
        final float scaleY = mZoomCentreY - mScaleUtils.getAccumulatedY() * (mViewHeight / 2.0f);

        // The touch in bitmap pixels, the same conversion appendPoint uses for actual points.
        float mTouchX =
                (x - (scaleX - mBitmapWidth / 2f * mCurrentScale / mXScaleFactor)) / mCurrentScale * mXScaleFactor;
        float mTouchY =
                (y - (scaleY - mBitmapHeight / 2f * mCurrentScale / mYScaleFactor)) / mCurrentScale * mYScaleFactor;

        pointIndex = -1;
        //check whether the touch hits one of the current layer's control points
        if (isTransformMode() && isPanMode && !isEraserEnable) {
            if (mCurrentLayer != null) {
                TextureView currentTextureView = mCurrentLayer.textureView;
                // With radius 6 dp (18 pixels at density 3) at zoom 1, a handle accepts touches
                // within 144 bitmap pixels of its corner on each axis.
                double scale = 8.0 / mCurrentScale;
                for (int index = 0; index < currentTextureView.getPtArray().size(); index++) {
                    org.opencv.core.Point texturePoint = (org.opencv.core.Point) currentTextureView.getPtArray().get(index);
                    double mTextViewXEnd = texturePoint.x * mBitmapWidth - radius * scale;
                    double mTextViewXStart = texturePoint.x * mBitmapWidth + radius * scale;
                    double mTextViewYEnd = texturePoint.y * mBitmapHeight - radius * scale;
                    double mTextViewYStart = texturePoint.y * mBitmapHeight + radius * scale;
                    // Corners are checked in order without stopping, so when boxes overlap the
                    // last matching index wins.
                    if (mTextViewXStart >= mTouchX && mTextViewYStart >= mTouchY && mTextViewXEnd <= mTouchX && mTextViewYEnd <= mTouchY) {
                        pointIndex = index;
                    }
                }
            }

        }

        //if asked to and no control point was hit, search the layers of the active mode
        //select the layer at the current point with higher priority
        if (checkAllLayers && pointIndex == -1) {

            setCurrentLayer(null);

            if (isLottieMode() && videoLayerGroupFilter.isLottieAdded()) {
                // Lists are walked from the end, so among overlapping layers the most recently
                // added one wins.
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
                for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getOverlayLayer()) {
                    if (checkAndSelectLayer(mTouchX, mTouchY, layer)) {
                        setLayerInBottomSlider(mCurrentLayer);
                        return mCurrentLayer;
                    }
                }
            }
        }

        // With no tool selected a tap may reach any layer. The current layer is cleared first, so
        // a miss deselects unless a sky layer exists.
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
                setCurrentLayer(videoLayerGroupFilter.getSkyLayer());
                setLayerInBottomSlider(mCurrentLayer);
                return mCurrentLayer;
            }
        }

        return this.mCurrentLayer;

    }

    /**
     * Picks a handle of the active geometry: any segment's end within the radius, or the first
     * segment's start, which sets updateStart. Distances are unzoomed and multiplied by the zoom.
     * Ends are checked in order, so the earliest close end wins. Requires motionPointGeometry,
     * which onDown checks before calling.
     */
    private MotionPoints.MotionPoint selectPoint(int x, int y) {
        updateStart = false;
        // updated x and y are scaled as per current factor
        float scaledX = mZoomCentreX - (x - mScaleUtils.getAccumulatedX() * mViewWidth / 2.0F);
        scaledX = scaledX / mCurrentScale;
        float updatedX = mViewWidth - scaledX - mZoomCentreX;

        float scaledY = mZoomCentreY - (y + mScaleUtils.getAccumulatedY() * mViewHeight / 2.0F);
        scaledY = scaledY / mCurrentScale;
        float updatedY = mViewHeight - scaledY - mZoomCentreY;

        for (int i = 0; i < motionPointGeometry.getArrayList().size(); i++) {
            MotionPoints.MotionPoint motionPoint = motionPointGeometry.getArrayList().get(i);
            if (distance(updatedX, motionPoint.getEndPoint().x, updatedY, motionPoint.getEndPoint().y) * mCurrentScale <= THRESHOLD_DISTANCE_TO_REMOVE) {
                return motionPoint;
            } else if (i == 0) {
                if (distance(updatedX, motionPoint.getStartPoint().x, updatedY, motionPoint.getStartPoint().y) * mCurrentScale <= THRESHOLD_DISTANCE_TO_REMOVE) {
                    updateStart = true;
                    return motionPoint;
                }
            }
        }
        return null;
    }

    /**
     * Converts the arrow-length slider value into the drag distance for sequences and refreshes
     * the shared removal radius.
     */
    private void setArrowLength() {
        INIT_SEQUENCE_TIME = BrushRadiusProgressView.getArrowLength(mContext, arrowLengthProgress);
        THRESHOLD_DISTANCE_TO_REMOVE = BrushRadiusProgressView.getThresholdDistance(mContext);
    }

    /**
     * Maps a layer's view type to the tool that edits it, so a tap on a layer can reopen that
     * tool. Other types, such as sky, leave mSelectedTool unchanged.
     */
    private void setCurrentLayerToolModes(GPUImageOverlayFilter.VideoLayer videoLayer) {
        if (videoLayer != null) {
            switch (videoLayer.viewType) {
                case OVERLAY:
                case OVERLAY_EDIT:
                    mSelectedTool = Modes.TOOL_OVERLAY;
                    break;
                case STICKERS:
                case ANIMATED_STICKERS:
                case STICKERS_EDIT:
                    mSelectedTool = Modes.TOOL_STICKERS;
                    break;
                case APNG:
                case APNG_EDIT:
                    mSelectedTool = Modes.TOOL_ELEMENTS;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Continues the active shape from its last end point, in screen pixels. With no segments both
     * points are cleared.
     */
    private void setInitialPoint() {
        if (motionPointGeometry != null && motionPointGeometry.getArrayList().size() > 0) {
            mInitialMotionPoint = getPointOnScreen(motionPointGeometry.getArrayList().get(motionPointGeometry.getArrayList().size() - 1).getEndPoint());
        } else {
            mInitialMotionPoint = mCurrentMotionPoint = null;
        }
    }

    /**
     * Mirrors the selected layer into HorizOverlayView's edit list. A null layer clears the list's
     * selection and hides the seek bar. Otherwise the entry with the same UUID is found, and only
     * when its view holder is currently bound is it marked current and the tools refreshed. Store
     * views for elements, stickers and overlays are left alone.
     */
    private void setLayerInBottomSlider(GPUImageOverlayFilter.VideoLayer videoLayer) {
        if (videoLayer == null) {
            if (horizOverlayView != null && (horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.OVERLAY_EDIT)) {
                horizOverlayView.setCurrentLayer(null);
                horizOverlayView.refreshUI();
                horizOverlayView.setEditToolsVisibility();
                if (mFragment != null)
                    mFragment.hideSeekBar();
            }
        } else {
            int index = -1;
            if (horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT) {
                for (final GPUImageOverlayFilter.VideoLayer videoLayer1 : horizOverlayView.getmEditModeArrayList()) {
                    index++;
                    if (videoLayer1.getUuid() == videoLayer.getUuid()) {
                        if (horizOverlayView.getmRecyclerViewEditMode().findViewHolderForAdapterPosition(index) instanceof HorizOverlayView.FilterViewHolder) {
                            horizOverlayView.setCurrentLayer(videoLayer1);
                            horizOverlayView.refreshUI();
                            horizOverlayView.setEditToolsVisibility();
                        }
                        break;
                    }
                }
            } else if (!(horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS)) {
                if (!(horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG)) {
                    if (!(horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.OVERLAY)) {
                        if (horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT) {
                            for (final GPUImageOverlayFilter.VideoLayer videoLayer1 : horizOverlayView.getmEditModeArrayList()) {
                                index++;
                                if (videoLayer1.getUuid() == videoLayer.getUuid()) {
                                    if (horizOverlayView.getmRecyclerViewEditMode().findViewHolderForAdapterPosition(index) instanceof HorizOverlayView.FilterViewHolder) {
                                        horizOverlayView.setCurrentLayer(videoLayer1);
                                        horizOverlayView.refreshUI();
                                        horizOverlayView.setEditToolsVisibility();
                                    }
                                    break;
                                }
                            }
                        } else if (horizOverlayView != null && horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.OVERLAY_EDIT) {
                            for (final GPUImageOverlayFilter.VideoLayer videoLayer1 : horizOverlayView.getmEditModeArrayList()) {
                                index++;
                                if (videoLayer1.getUuid() == videoLayer.getUuid()) {
                                    if (horizOverlayView.getmRecyclerViewEditMode().findViewHolderForAdapterPosition(index) instanceof HorizOverlayView.FilterViewHolder) {
                                        horizOverlayView.setCurrentLayer(videoLayer1);
                                        horizOverlayView.refreshUI();
                                        horizOverlayView.setEditToolsVisibility();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds drawn motion, anchors and layers from a saved post; it runs once, from the first
     * onSizeChanged. Stored coordinates are divided by finalUpdatedScale to get working-bitmap
     * pixels, and screen positions for drawing are measured from the displayed image's top-left.
     * Points that would fall outside the image are skipped. Afterwards the native filter is
     * triangulated, the speed restored and, 100 ms later, the layers re-added.
     */
    private void setMetadata() {
        if (mPost != null) {
            if (mPost.getMetadata().adjustment != null)
                videoLayerGroupFilter.setAdjustment(mPost.getMetadata().adjustment);

            float xVal = (mZoomCentreX + (mScaleUtils.getAccumulatedX() * (mViewWidth / 2.0F)));
            float yVal = (mZoomCentreY - (mScaleUtils.getAccumulatedY() * (mViewHeight / 2.0F)));
            float initialX = xVal - (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor;
            float initialY = yVal - (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor;
            // points are stored as "x,y" pairs separated by '|'
            String initialPoints = mPost.getMetadata().getDynamicInitialPoints();
            String finalPoints = mPost.getMetadata().getDynamicFinalPoints();
            if (!TextUtils.isEmpty(initialPoints)) {
                // Dynamic points come as two parallel lists; entry i of the initial list pairs
                // with entry i of the final list. With finalUpdatedScale 2, "800,600" becomes
                // bitmap point (400, 300).
                String[] initialPointArr = initialPoints.split("\\|"), finalPointArr = finalPoints.split("\\|");
                int l = initialPointArr.length;
                for (int i = 0; i < l; i++) {
                    String[] initialXY = initialPointArr[i].split(","), finalXY = finalPointArr[i].split(",");
                    if (!TextUtils.isEmpty(initialXY[0]) && !TextUtils.isEmpty(initialXY[1]) && !TextUtils.isEmpty(finalXY[0]) && !TextUtils.isEmpty(finalXY[1])) {
                        double x1 = Double.valueOf(initialXY[0]) / finalUpdatedScale, y1 = Double.valueOf(initialXY[1]) / finalUpdatedScale, x2 = Double.valueOf(finalXY[0]) / finalUpdatedScale, y2 = Double.valueOf(finalXY[1]) / finalUpdatedScale;
                        org.opencv.core.Point initialPoint = new org.opencv.core.Point(x1, y1);
                        org.opencv.core.Point finalPoint = new org.opencv.core.Point(x2, y2);
                        // x and y both use mXScaleFactor, which equals mYScaleFactor after
                        // onSizeChanged.
                        float x11 = initialX + (float) x1 / mXScaleFactor;
                        float x22 = initialX + (float) x2 / mXScaleFactor;
                        float y11 = initialY + (float) y1 / mXScaleFactor;
                        float y22 = initialY + (float) y2 / mXScaleFactor;
                        if ((x11 < initialX) || (y11 < initialY) || (x11 > (xVal + (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor)) || (y11 > (yVal + (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor)) || (x22 < initialX) || (y22 < initialY) || (x22 > (xVal + (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor)) || (y22 > (yVal + (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor))) {
                            continue;
                        }
                        mMotionFilter.addDynamicPointForPlay(new MatOfPoint2f(initialPoint), new MatOfPoint2f(finalPoint));
                        MotionPoints point = new MotionPoints(new org.opencv.core.Point(x11, y11), new org.opencv.core.Point(x22, y22));
                        point.setActualStartPoint(initialPoint);
                        point.setActualEndPoint(finalPoint);
                        mMotionPoints.add(point);
                    }
                }
            }
            // geometry shapes are separated by '~'
            initialPoints = mPost.getMetadata().getGeometryPoints();
            if (!TextUtils.isEmpty(initialPoints)) {
                // Within a shape, consecutive points form segments, so "a|b|c" yields a to b and b
                // to c in one geometry. A shape whose segments are all skipped is not added.
                String[] shapeArr = initialPoints.split("\\~");
                int shapeCount = shapeArr.length;
                for (int shape = 0; shape < shapeCount; shape++) {
                    String[] initialPointArr = shapeArr[shape].split("\\|");
                    int pointCount = initialPointArr.length;
                    MotionPoints motionPoints = null;
                    for (int j = 1; j < pointCount; j++) {
                        String[] initialXY = initialPointArr[j - 1].split(","), finalXY = initialPointArr[j].split(",");
                        if (!TextUtils.isEmpty(initialXY[0]) && !TextUtils.isEmpty(initialXY[1]) && !TextUtils.isEmpty(finalXY[0]) && !TextUtils.isEmpty(finalXY[1])) {
                            double x1 = Double.valueOf(initialXY[0]) / finalUpdatedScale, y1 = Double.valueOf(initialXY[1]) / finalUpdatedScale, x2 = Double.valueOf(finalXY[0]) / finalUpdatedScale, y2 = Double.valueOf(finalXY[1]) / finalUpdatedScale;
                            org.opencv.core.Point initialPoint = new org.opencv.core.Point(x1, y1);
                            org.opencv.core.Point finalPoint = new org.opencv.core.Point(x2, y2);
                            float x11 = initialX + (float) x1 / mXScaleFactor;
                            float x22 = initialX + (float) x2 / mXScaleFactor;
                            float y11 = initialY + (float) y1 / mXScaleFactor;
                            float y22 = initialY + (float) y2 / mXScaleFactor;
                            if ((x11 < initialX) || (y11 < initialY) || (x11 > (xVal + (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor)) || (y11 > (yVal + (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor)) || (x22 < initialX) || (y22 < initialY) || (x22 > (xVal + (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor)) || (y22 > (yVal + (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor))) {
                                continue;
                            }
                            mMotionFilter.addDynamicPointForPlay(new MatOfPoint2f(initialPoint), new MatOfPoint2f(finalPoint));
                            MotionPoints.MotionPoint motionPoint = new MotionPoints.MotionPoint(new org.opencv.core.Point(x11, y11), new org.opencv.core.Point(x22, y22));
                            motionPoint.setActualStartPoint(initialPoint);
                            motionPoint.setActualEndPoint(finalPoint);
                            if (motionPoints == null) {
                                motionPoints = new MotionPoints(motionPoint);
                                motionPoints.setGeometry(true);
                            } else {
                                motionPoints.addMotionPoint(motionPoint);
                            }
                        }
                    }
                    if (motionPoints != null)
                        mMotionPoints.add(motionPoints);
                }
            }
            initialPoints = mPost.getMetadata().getStaticPoints();
            if (!TextUtils.isEmpty(initialPoints)) {
                String[] initialPointArr = initialPoints.split("\\|");
                int l = initialPointArr.length;
                for (int i = 0; i < l; i++) {
                    String[] initialXY = initialPointArr[i].split(",");
                    if (!TextUtils.isEmpty(initialXY[0]) && !TextUtils.isEmpty(initialXY[1])) {
                        double x1 = Double.valueOf(initialXY[0]) / finalUpdatedScale, y1 = Double.valueOf(initialXY[1]) / finalUpdatedScale;
                        org.opencv.core.Point finalPoint = new org.opencv.core.Point(x1, y1);
                        float x11 = initialX + (float) x1 / mXScaleFactor;
                        float y11 = initialY + (float) y1 / mYScaleFactor;
                        if ((x11 < initialX) || (y11 < initialY) || (x11 > (xVal + (mBitmapWidth / 2f) * mCurrentScale / mXScaleFactor)) || (y11 > (yVal + (mBitmapHeight / 2f) * mCurrentScale / mYScaleFactor))) {
                            continue;
                        }
                        mMotionFilter.addStaticPointForPlay(new MatOfPoint2f(finalPoint));
                        // Anchors store the same point as start and end and are flagged as stab
                        // points.
                        MotionPoints point = new MotionPoints(new org.opencv.core.Point(x11, y11), new org.opencv.core.Point(x11, y11));
                        point.setActualStartPoint(finalPoint);
                        point.setActualEndPoint(finalPoint);
                        point.setStabPoint(true);
                        mMotionPoints.add(point);
                    }
                }
            }
            // One triangulation covers all restored points.
            mMotionFilter.applyPlayDelauney(0);
            mFragment.enableShareAndUpload(enableSave());
            // The saved frame length maps back to a speed step, capped at 4 without premium. A
            // saved 240-frame post (speed 1) stays 1, while a 24-frame one (speed 8) becomes 4.
            int speed = initSpeed(Integer.parseInt(mPost.getMetadata().getFrameLength()));
            if (speed > 4 && !LoginManager.getInstance().isPremium())
                speed = 4;
            mFragment.setSpeed(speed);
            initFrameCount();
            invalidateView();
            // Layers are re-added 100 ms later on the main handler. A single saved overlay path
            // goes through updateVideoLayer, which also restores elements and the camera effect.
            // Otherwise overlays, sky, elements, stickers and the camera effect are restored here.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFragment.showHidePlay(true);
                    checkAndEnableMaskMode();
                    if (!TextUtils.isEmpty(mPost.getMetadata().overlayPath)) {
                        updateVideoLayer(mPost.getMetadata());
                    } else {
                        if (mPost.getMetadata().overlayList != null)
                            for (Post.OVERLAY image : mPost.getMetadata().overlayList) {
                                addOverlayLayer(image);
                            }
                        if (mPost.getMetadata().sky != null) {
                            if (mPost.getMetadata().sky != null)
                                addSkyLayer(mPost.getMetadata().getSky());
                        }
                        if (mPost.getMetadata().apngList != null && mPost.getMetadata().apngList.size() > 0) {
                            if (mPost.getMetadata().apngList != null && mPost.getMetadata().apngList.size() > 0) {
                                for (Post.APNG apng : mPost.getMetadata().apngList) {
                                    // The saved layer type decides between an APNG element and a
                                    // Lottie sticker.
                                    if (apng.videoLayerType.equalsIgnoreCase(GPUImageOverlayFilter.VIEW_TYPE.APNG.toString())) {
                                        addPNGLayer(apng);
                                    } else {
                                        addLottieLayer(apng);
                                    }
                                }
                                mGPUImageView.requestRender();
                            }
                        }
                        if (mPost.getMetadata().animationMode > 0) {
                            videoLayerGroupFilter.setAnimationMode(mPost.getMetadata().animationMode);
                            videoLayerGroupFilter.setSpeed(mPost.getMetadata().mSpeed);
                            videoLayerGroupFilter.setTilt(mPost.getMetadata().mTilt);
                            mGPUImageView.setFilter(getFilter());
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * Full volume on both channels when sound is on, silence otherwise. Does nothing without a
     * player.
     */
    private void setVolume() {
        if (audioPlayerInternal != null) {
            if (mSound)
                audioPlayerInternal.setVolume(1, 1);
            else
                audioPlayerInternal.setVolume(0, 0);
        }
    }

    /**
     * In a layer tool this restores the eraser mode saved by toggleTransformMode, then redraws.
     */
    public void disableTransformMode() {
        if (isTransformMode())
            mCurrentEraserMode = mLastEraserMode;
        invalidate();
    }

    /**
     * Sets undo, redo, seek bar, play and mute visibility for the current state. The very first
     * call only updates the seek bar and hides play. Mask or sky eraser work shows the mask view's
     * undo state when especialFlag is set; tools hide undo and redo; otherwise motion undo and
     * redo show, then hide again outside the animate tool. Mute shows only with audio loaded and
     * either the audio tool or no layer, mask or tool mode active.
     */
    private void showHideButtons(boolean especialFlag) {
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

            if (!isAnimationMode()) {
                mFragment.showHideRedo(false);
                mFragment.showHideUndo(false);
            }

        }


        mFragment.showHidePlay(isPlayeButtonEnable());
        mFragment.showHideMuteUnMute(audioPlayerInternal != null && (isAudio() || (
                !isTools() && !isOverlayMode() && !isAPNGMode() && !isAnimationMode() && !isSkyMode()  && !isTransformMode())));
    }


    /**
     * Starts the audio player if one exists; exceptions are printed.
     */
    private void startAudio() {
        if (audioPlayerInternal != null) {
            try {
                audioPlayerInternal.start();
            } catch (Exception excepion) {
                excepion.printStackTrace();
            }
        }
    }


    /**
     * Creates a restored Lottie layer from a player whose composition is loaded. The main-thread
     * task sets fps, transparency, the saved corner points and the identifier, then calls
     * updateLayer. Unlike the store path it neither selects the layer nor starts playback.
     */
    private void updateLottie(final Post.APNG apng, final LottiePlayer lottiePlayer) {
        // Without a Lottie composition no layer is created.
        if (lottiePlayer.getComposition() == null)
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
        Bitmap bitmap = Utils.copy(lottiePlayer.getFrame(TimeStamp.getCurrent()));
        layer.mThumbPath = apng.thumbPath;
        videoLayerGroupFilter.addLottieLayer(layer, bitmap,
                new GPUImageOverlayFilter.LayerGeneratedListener() {
                    @Override
                    public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer videoLayer) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                lottiePlayer.setFps(videoLayer.fps);
                                videoLayer.textureView.setTransparency(apng.transparency);
                                final String array[] = apng.apngPtArray.split("\\|");
                                for (int i = 0; i < array.length; i++) {
                                    final String array_[] = array[i].split(",");
                                    videoLayer.textureView.setPt(new org.opencv.core.Point(Double.parseDouble(array_[0]), Double.parseDouble(array_[1])), i);
                                }
                                lottiePlayer.setIdentifier(videoLayer.uuid);
                                videoLayer.mVideoPlayerInternal = lottiePlayer;




                                updateLayer();
                            }
                        });
                    }
                });
    }


    // Moves the start or end of the selected motion point to a touch that lies on the bitmap.
    private void updatePoint(int x, int y) {
        // Touches outside the displayed image are ignored. The touch is converted to an unzoomed
        // view point and to bitmap pixels, as in appendPoint. Moving an end also moves the next
        // segment's start, so the shape stays connected; moving the first segment's start affects
        // no other segment.
        org.opencv.core.Point opencvPoint = new org.opencv.core.Point(x, y);
        float x_ = mZoomCentreX + mScaleUtils.getAccumulatedX() * (mViewWidth / 2.0f);
        float y_ = mZoomCentreY - mScaleUtils.getAccumulatedY() * (mViewHeight / 2.0f);

        float minX = x_ - ((mBitmapWidth / 2.0f) * mCurrentScale) / mXScaleFactor;
        float minY = y_ - ((mBitmapHeight / 2.0f) * mCurrentScale) / mYScaleFactor;

        if (opencvPoint.x < minX || opencvPoint.y < minY || opencvPoint.x > x_
                + ((mBitmapWidth / 2.0f) * mCurrentScale) / mXScaleFactor || opencvPoint.y > y_
                + ((mBitmapHeight / 2.0f) * mCurrentScale) / mYScaleFactor) {
            return;
        }


        double cx = mViewWidth
                - (mZoomCentreX - (opencvPoint.x - mScaleUtils.getAccumulatedX() * mViewWidth / 2.0f))
                / mCurrentScale - mZoomCentreX;
        double cy = mViewHeight
                - (mZoomCentreY - (opencvPoint.y + mScaleUtils.getAccumulatedY() * mViewHeight / 2.0f))
                / mCurrentScale - mZoomCentreY;


        float px = (float) opencvPoint.x - minX;
        float py = (float) opencvPoint.y - minY;


        px = px / mCurrentScale * mXScaleFactor;
        py = py / mCurrentScale * mYScaleFactor;

        org.opencv.core.Point actualPoint = new org.opencv.core.Point(px, py);
        if (updateStart) {
            selectedMotionPoint.setStartPoint(new org.opencv.core.Point(cx, cy));
            selectedMotionPoint.setActualStartPoint(actualPoint);
        } else {
            selectedMotionPoint.setEndPoint(new org.opencv.core.Point(cx, cy));
            selectedMotionPoint.setActualEndPoint(actualPoint);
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


    /**
     * Restores a saved video overlay. createAndVerifyLayer may return null, and then nothing is
     * added. After generation, new frames of the layer's SurfaceTexture call onFrameAvailable, the
     * duration is read, a paused player is created, and the saved corners, blend mode, strength
     * and transparency are applied before updateLayer runs on the main thread.
     */
    public void addOverlayLayer(final Post.OVERLAY overlay) {

        final String path = overlay.overlayPath;
        String thumbPath = overlay.thumbPath;
        GPUImageOverlayFilter.VIEW_TYPE viewType = GPUImageOverlayFilter.VIEW_TYPE.OVERLAY;
        final int selectedIndex = overlay.selectedIndex;
        final int selectedIndexGroup = overlay.selectedGroupIndex;

        if (TextUtils.isEmpty(path)) {
            return;
        }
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

                                // Saved corners are shifted by one: entry i goes to corner i+1 and
                                // the last entry to corner 0, so four entries land on corners 1,
                                // 2, 3 and 0. Utils.getXa and getYa convert each value before it
                                // is set.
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




    /**
     * Restores a saved sky video as the sky layer. New frames of its SurfaceTexture call
     * onFrameAvailable, and a paused player is created for it.
     */
    public void addSkyLayer(final Post.SKY skyObject) {

        String skyPath = skyObject.skyPath;
        String thumbPath = skyObject.thumbPath;
        GPUImageOverlayFilter.VIEW_TYPE viewType = GPUImageOverlayFilter.VIEW_TYPE.SKY;
        final int selectedIndex = skyObject.selectedIndex;
        final int selectedIndexGroup = skyObject.selectedGroupIndex;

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
     * Creates the point list, both task stacks and every Paint the drawing code uses; the
     * constructor calls it before any touch can arrive. Line and arrow strokes start at 2 dp, and
     * drawSelection rescales their widths with the zoom.
     */
    protected void configureBrush() {

        float rippleStroke = Utils.dpToPx(mContext, 2);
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
        mStrokeWidth = (int) rippleStroke;
        mMotionStrokePaint.setStrokeWidth(mStrokeWidth);

        mMotionStrokePaintArrow = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMotionStrokePaintArrow.setColor(Color.argb(255, 255, 255, 255));
        mMotionStrokePaintArrow.setStyle(Paint.Style.STROKE);
        mStrokeWidth = (int) mStrokeWidth;
        mMotionStrokePaintArrow.setStrokeWidth(mStrokeWidth);
    }


    /**
     * Only non-empty paths containing ".apng" are added; others are ignored.
     */
    public void createAndAddApngLayer(final String apngPath,
                                            final Sticker stciker, String productId,
                                            GPUImageOverlayFilter.LayerGeneratedListener layerGeneratedListener) {

        if (TextUtils.isEmpty(apngPath)) { return; }

        if (apngPath.contains(".apng"))
        {
            addAPngLayer(stciker, productId, apngPath, layerGeneratedListener);
            mGPUImageView.requestRender();

        }
    }

    /**
     * Adds a Lottie sticker for any non-empty path.
     */
    public void createAndAddLottieLayer(final String apngPath,
                                      final Sticker stciker, String productId,
                                      GPUImageOverlayFilter.LayerGeneratedListener layerGeneratedListener) {

        if (TextUtils.isEmpty(apngPath)) { return; }



        {
            addLottieLayer(stciker, productId, apngPath, layerGeneratedListener);
            mGPUImageView.requestRender();
        }
    }


    /**
     * Removes the given layer, found by reference, from the combined element and sticker list and
     * rebuilds the APNG layers. With elements left, the edit list shows again; otherwise the store
     * opens and the bottom slider is emptied and hidden. Always returns 0.
     */
    public int deleteApngLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {
        for (GPUImageOverlayFilter.VideoLayer videoLayer2 : videoLayerGroupFilter.getCombinedApngAndLottieLayers()) {
            if (videoLayer == videoLayer2) {

                videoLayerGroupFilter.getCombinedApngAndLottieLayers().remove(videoLayer2);
                videoLayerGroupFilter.updateApngLayer();
                mGPUImageView.requestRender();
                setCurrentLayer(null);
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

    /**
     * Same steps as deleteApngLayer for Lottie stickers, matched by UUID reference; always returns
     * 0.
     */
    public int deleteLottieLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {

        for (GPUImageOverlayFilter.VideoLayer videoLayer2 : videoLayerGroupFilter.getCombinedApngAndLottieLayers()) {

            if (videoLayer.getUuid ()== videoLayer2.getUuid ()) {

                videoLayerGroupFilter.getCombinedApngAndLottieLayers().remove(videoLayer2);
                videoLayerGroupFilter.updateLottieLayer();
                mGPUImageView.requestRender();
                setCurrentLayer(null);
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


    /**
     * Removes an overlay and stops and releases its player before the overlay list is rebuilt.
     * Player errors are printed, so the removal still completes. Always returns 0.
     */
    public int deleteOverlayLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {
        for (GPUImageOverlayFilter.VideoLayer videoLayer2 : videoLayerGroupFilter.getOverlayLayer()) {
            if (videoLayer == videoLayer2) {

                videoLayerGroupFilter.getOverlayLayer().remove(videoLayer2);
                try {
                    videoLayer2.mVideoPlayerInternal.stop();
                    videoLayer2.mVideoPlayerInternal.release();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                videoLayerGroupFilter.updateOverlayLayer();
                mGPUImageView.requestRender();
                setCurrentLayer(null);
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

    /**
     * Switches to point removal; if removal is already on, returns to the last motion or mask mode
     * for the current tool. Returns whether removal is active afterwards.
     */
    public boolean enableErase() {
        if (mTouchMode != Modes.TOUCH_REMOVE_POINTS) {
            setToolMode(Modes.TOUCH_REMOVE_POINTS);
        } else {
            toogleViewSelection(true);
        }
        return mTouchMode == Modes.TOUCH_REMOVE_POINTS ? true : false;
    }

    /**
     * True when there is something to save: more than two dynamic triangles, any overlay, element
     * or sticker layer, an active camera effect or a sky layer.
     */
    public boolean enableSave() {
        return isMotionPointsDrawn() ||
                videoLayerGroupFilter.isOverlayAdded() ||
                videoLayerGroupFilter.isPngSequnceAdded() ||
                videoLayerGroupFilter.isLottieAdded() ||
                videoLayerGroupFilter.getAnimationMode() > 0 ||
                videoLayerGroupFilter.getSkyLayer() != null;
    }

    /**
     * Opens a fresh export dialog with the current speed and the original bitmap, closing a
     * visible one first, and requests an interstitial ad. Does nothing when the activity is gone.
     */
    public void export() {
        if (Utils.isAlive(mContext)) {
            if (exportDialog != null && exportDialog.isShowing()) {
                exportDialog.dismiss();
            }
            exportDialog = new ExportDialog(mContext, this, mFragment.getSpeed(), mOriginalBitmap);
            exportDialog.updateMinDefaultDuration(videoLayerGroupFilter.shouldUpdateMinDuration());
            exportDialog.show();
            UtilsKt.loadInterstitialAds(R.string.interstitial_ads_live,mContext);
        }
    }


  /**
   * Exports a GIF from the working bitmap. When AnimationController is already recording, the call
   * stops the recording and re-enables the dialog instead. Otherwise it builds metadata from the
   * drawn points, filters mBitmap, picks a pixel area from the ratio option (3 gives 640x480, 4
   * gives 640x360, others 421600) and shows the ripple image in the export view before GifSaveTask
   * runs.
   */
  public void exportGif(VideoGPUImageView imageView, int size, int ratio, boolean compress) {
    mContext.showBrinotoProgress(true, false, mContext.getString(R.string.exporting));
    boolean isExporting = AnimationController.getInstance().isRecording();
    if (!isExporting) {
      Post.Metadata metadata =
          RipplePointsManager.getInstance().getMetadata(mBitmap, mMotionPoints, mActualFrameCount, getRippleType(), 1f);
      Bitmap filteredBitmap = GpuUtility.getInstance()
          .getBitmapWithFilterApplied(getFilterForType(mSelectedFilter, false), mBitmap);
      // pixel budget of the exported GIF, depending on the chosen ratio option
      int area = 421600;
      if (ratio == 3) {
        area = 640 * 480;
      } else if (ratio == 4) {
        area = 640 * 360;
      }
      RipplePointsManager.RippleInstance rippleInstance =
          RipplePointsManager.getInstance().getRippleInstanceFor(filteredBitmap, getInvertedBitmap(), metadata, area, 1f);
      if (imageView != null) {
        imageView.enableCompleteView(false);
        imageView.setScaleType(VideoGPUImage.ScaleType.CENTER_INSIDE);
        imageView.setRatio((float) (rippleInstance.getBitmap().getWidth()) / rippleInstance.getBitmap().getHeight());
        imageView.setImage(rippleInstance.getBitmap());
        imageView.setFilter(new GPUImageFilter());
      }
      // new Handler() binds to the calling thread's looper, so exportGif must be called from a
      // looper thread. GifSaveTask then runs there 300 ms later, after the image view has been
      // given the new image and ratio.
      new Handler().postDelayed(new GifSaveTask(this, rippleInstance, imageView, ratio, size), 300);
    } else {
      stopRecording(imageView, null);
      if (exportDialog != null) {
        exportDialog.enableExporting();
      }
    }
  }

  /**
   * Exports video through VideoSaveTask from the full-resolution original bitmap. The mask, made
   * for the working bitmap, is scaled up to match when the image was downscaled. Duration is
   * frames divided by fps, so 120 frames at 30 fps give 4 seconds, and audio goes in only when
   * sound is on. Callbacks run on the main handler; failure, cancel and completion re-enable the
   * dialog and recreate the overlay and sky players. A recording in progress is stopped instead.
   */
  public void exportVideo(VideoGPUImageView imageView, int fps, int loopCount, int size, int ratio, int selectedWidth,
      int selectedHeight) {
    mContext.showBrinotoProgress(true, false, mContext.getString(R.string.exporting));
    boolean isExporting = AnimationController.getInstance().isRecording();

    if (!isExporting) {
      mSelectedHeight = selectedHeight;
      mSelectedWidth = selectedWidth;
      Post.Metadata metadata =
          RipplePointsManager.getInstance().getMetadata(mBitmap, mMotionPoints, mFrameCount, getRippleType(), 1f);
      Bitmap invertedMaskBitmap = getInvertedBitmap();
      Bitmap filteredBitmap =
          GpuUtility.getInstance().getBitmapWithFilterApplied(getFilterForType(mSelectedFilter, false), mOriginalBitmap);
      if (finalUpdatedScale > 1f) {
        invertedMaskBitmap = Bitmap.createScaledBitmap(invertedMaskBitmap, filteredBitmap.getWidth(),
            filteredBitmap.getHeight(), true);
      }
      RipplePointsManager.RippleInstance rippleInstance = RipplePointsManager.getInstance()
          .getRippleInstanceFor(filteredBitmap, invertedMaskBitmap, metadata, selectedWidth, selectedHeight,
              finalUpdatedScale);

      ProjectConfig config = new ProjectConfig();
      config.audioUri = mSound ? audioPath : null;
      config.duration = (float) mActualFrameCount / fps;
      config.rippleInstance = rippleInstance;
      config.loopCount = loopCount;
      config.height = mSelectedHeight;
      config.width = mSelectedWidth;
      config.layerGroupFilter = RippleOverlayView.this.videoLayerGroupFilter;

      VideoSaveTask task = new VideoSaveTask(RippleOverlayView.this.mContext, config);
      task.setListener(new SaveVideoConfig.Listener() {
        @Override
        public void onFailed(Exception e) {
          e.printStackTrace();
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              if (exportDialog != null) {
                exportDialog.enableExporting();
              }
              mContext.hideDialog();
              mContext.showOkayAlert(R.string.generic_error);
              initPlayer();
            }
          });
        }

        @Override
        public void onProgress(double progress) {
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              mContext.updateProgress((int) (progress * 100));
            }
          });
        }

        @Override
        public void onCanceled() {
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              if (exportDialog != null) {
                exportDialog.enableExporting();
              }
              mContext.hideDialog();
              initPlayer();
            }
          });
        }

        @Override
        public void onCompleted(String outputPath) {
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              mContext.hideDialog();
              // The selected output size is cleared once the export has finished.
              mSelectedHeight = mSelectedWidth = 0;
              if (exportDialog != null) {
                exportDialog.enableExporting();
              }
              // SaveShareActivity receives the output path, the ripple bitmap's size and the loop
              // count.
              Intent intent = new Intent(mContext, SaveShareActivity.class);
              intent.putExtra("param", outputPath);
              intent.putExtra("WIDTH", rippleInstance.getBitmap().getWidth());
              intent.putExtra("HEIGHT", rippleInstance.getBitmap().getHeight());
              intent.putExtra("param2", loopCount);
              mContext.startActivity(intent);
              initPlayer();
            }
          });
        }
      });
      task.startExport();
    } else {
      stopRecording(imageView, null);
      if (exportDialog != null) {
        exportDialog.enableExporting();
      }
    }
  }

  /**
   * When the sky mask view reports that a mask should be fetched, ONNX inference runs on the
   * original bitmap. The observer, posted to the main thread, installs a mask scaled to the
   * working bitmap, preferring the mask handed over in setBitmap over the inferred one.
   */
  public void fetchSkyMask() {
    boolean hasMaskInMemory = mSkyMaskView.fetchSkyMask();
    if (hasMaskInMemory) {
      OnnxResultHolder.getInstance().getResult().observe(mContext, new Observer<Bitmap>() {
        @Override
        public void onChanged(Bitmap bitmap) {
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              Bitmap b = Bitmap.createScaledBitmap(bitmap, mBitmap.getWidth(), mBitmap.getHeight(), true);
              if (mSkyMaskBitmap != null) {
                b = Bitmap.createScaledBitmap(mSkyMaskBitmap, mBitmap.getWidth(), mBitmap.getHeight(), true);
              } else if (bitmap != null) {
                b = Bitmap.createScaledBitmap(bitmap, mBitmap.getWidth(), mBitmap.getHeight(), true);
              }
              mContext.hideDialog();
              mSkyMaskView.updateMaskBitmap(b);
              mGPUImageView.requestRender();
            }
          });
        }
      });
      OnnxResultHolder.getInstance().infer(mContext, mOriginalBitmap);
    }
  }


  /**
   * Applies a seek bar value on release: speed to the fragment, brush size to the active mask
   * view, arrow length to the sequence distance, the sky eraser's brush size, or camera-effect
   * speed, where a value of 3 becomes speed 4.
   */
  @Override
  public void finalValue(LockedSeekBar seekBar, Number value) {
    switch (mTouchMode) {
    case TOUCH_SPEED:
      mFragment.finalValue(seekBar, value);
      break;
    case MANUAL_SELECT_MODE:
    case MANUAL_ERASE_MODE:
      ((BrinotoActivity) mContext).hideBrushProgress();
      if (isSkyMode()) {
        mSkyMaskView.onSlide(value.intValue());
      } else {
        mRippleMaskView.onSlide(value.intValue());
      }
      break;
    case TOUCH_MOTION_SEQUENCE:
      ((BrinotoActivity) mContext).hideBrushProgress();
      arrowLengthProgress = value.intValue();
      setArrowLength();
      break;
    case TOOL_SKY:
      if (isEraserEnable) {
        ((BrinotoActivity) mContext).hideBrushProgress();
        mSkyMaskView.onSlide(value.intValue());
      }
      break;
    case EFFECTS:
      int progress = value.intValue();
      videoLayerGroupFilter.setSpeed(progress + 1);
      horizAnimationView.setSpeed(videoLayerGroupFilter.getSpeed());
      mFragment.setSeekBarProgress(progress);
      break;
    default:
      break;
    }
  }

  /**
   * Returns the APNG layer that shares the current layer's UUID object, or null.
   */
  @Override
  public GPUImageOverlayFilter.VideoLayer getCurrentApngLayer() {
    for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getApngLayer()) {
      if (mCurrentLayer != null) {
        if (mCurrentLayer.getUuid() == layer.getUuid()) {
          return layer;
        }
      }
    }
    return null;
  }

  @Override
  public GPUImageOverlayFilter.VideoLayer getCurrentLottieLayer() {
    for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getLottieLayer()) {
      if (mCurrentLayer != null) {
        if (mCurrentLayer.getUuid() == layer.getUuid()) {
          return layer;
        }
      }
    }
    return null;
  }

  /**
   * Creates the ripple and sky mask views, both sized to the GPU view and centred, with touches
   * sent to this view's onTouch. The ripple mask draws only while the touch mode equals the last
   * mask mode, the sky mask only under the sky tool. Only the ripple mask is added now; the sky
   * eraser swaps them. Needs setBitmap first. A pending deep link is then handled, and this view
   * is returned.
   */
  public View getOverlappingView() {
    int height = mGPUImageView.getViewHeight();
    int width = mGPUImageView.getViewWidth();
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);


    mRippleMaskView = new RippleMaskView(mContext, null) {
      @Override
      protected void onDraw(Canvas canvas) {
        if (RippleOverlayView.this.mTouchMode == RippleOverlayView.this.mLastMaskTouchMode) {
          super.onDraw(canvas);
        }
      }
    };
    mRippleMaskView.setGpuMotionFilter(gpuMotionFilter);
    mRippleMaskView.setLayoutParams(params);
    mRippleMaskView.setOnTouchListener(this);
    mRippleMaskView.setGPUImageView(mGPUImageView);
    mRippleMaskView.setMaskBitmap(mMaskBitmap);
    mRippleMaskView.setBitmap(mBitmap);
    addView(mRippleMaskView);
    // The whole view uses a software layer, which the magnifier's PorterDuff drawing runs on.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);


    mSkyMaskView = new SkyMaskView(mContext, null) {
      @Override
      protected void onDraw(Canvas canvas) {
        if (!RippleOverlayView.this.isSkyMode()) {
          return;
        }
        super.onDraw(canvas);
      }
    };
    mSkyMaskView.setAdjustmentFilter(videoLayerGroupFilter);
    mSkyMaskView.setLayoutParams(params);
    mSkyMaskView.setOnTouchListener(this);
    mSkyMaskView.setGPUImageView(mGPUImageView);
    mSkyMaskView.setBitmap(mBitmap);
    fetchSkyMask();

    if (BrinoToApplication.getInstance().getDeeplinkUrl() != null) {
      handleDeeplinking(BrinoToApplication.getInstance().getDeeplinkUrl());
    }
    return this;
  }

  /**
   * Builds the main menu, updates the buttons and returns the menu's root for the fragment to
   * place.
   */
  public View getPopulatedView() {
    prepareInitTools();
    showHideButtons(true);
    return mViewReference;
  }

  /**
   * Routes a deep link by its path. The first segment names a tool, an optional second a product
   * id and a third an item id, so "/overlay/p1/i7" opens the overlay store for product p1 and item
   * i7. The stored link is cleared first so it runs only once. "adjust" and "plus" return early;
   * for other tools the tool then becomes selected as in handleMenuClick.
   */
  public void handleDeeplinking(Uri deeplinkUrl) {
    if (deeplinkUrl != null && deeplinkUrl.getPath() != null && deeplinkUrl.getPath().length() > 1) {
      BrinoToApplication.getInstance().setDeeplinkUriForInApp(null);
      String path = deeplinkUrl.getPath().substring(1);
      String[] segments = path.split("/");
      Modes tool = Modes.NONE;
      switch (segments[0]) {
      case "tutorial":
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        mContext.startActivity(intent);
        break;
      case "animate":
        tool = Modes.TOOL_ANIMATE;
        handleMenuClick(tool);
        break;
      case "filter":
        tool = Modes.TOOL_FILTER;
        mFragment.hideUndoCompareButtons();
        inflateFilterOptions(segments.length > 1 ? segments[1] : null);
        break;
      case "adjust":
        handleMenuClick(Modes.TOOL_ADJUST);
        return;
      case "overlay":
        tool = Modes.TOOL_OVERLAY;
        if (segments.length > 1) {
          mFragment.hideUndoCompareButtons();
          EditOption editOption = new EditOption();
          editOption.productId = segments[1];
          editOption.isDeeplink = true;
          if (segments.length > 2) {
            editOption.itemId = segments[2];
          }
          inflateOverlayOptions(editOption);
        } else {
          handleMenuClick(tool);
        }
        break;
      case "sky":
        tool = Modes.TOOL_SKY;
        if (segments.length > 1) {
          mFragment.hideUndoCompareButtons();
          EditOption editOption = new EditOption();
          editOption.productId = segments[1];
          editOption.isDeeplink = true;
          if (segments.length > 2) {
            editOption.itemId = segments[2];
          }
          if (mSkyMaskView.hasSkyMask()) {
            inflateSkyOptionView(editOption);
          } else {
            mContext.showDialog(false);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                OnnxResultHolder.getInstance().getResult().observe(mContext, new Observer<Bitmap>() {
                  @Override
                  public void onChanged(Bitmap bitmap) {
                    mContext.hideDialog();
                    inflateSkyOptionView(editOption);
                  }
                });
              }
            });
          }

        } else {
          handleMenuClick(tool);
        }
        break;
      case "element":
        tool = Modes.TOOL_ELEMENTS;
        if (segments.length > 1) {
          mFragment.hideUndoCompareButtons();
          EditOption editOption = new EditOption();
          editOption.productId = segments[1];
          editOption.isDeeplink = true;
          if (segments.length > 2) {
            editOption.itemId = segments[2];
          }
          inflateApngOptions(editOption);
        } else {
          handleMenuClick(tool);
        }
        break;


      case "sticker":
        tool = Modes.TOOL_STICKERS;
        if (segments.length > 1) {
          mFragment.hideUndoCompareButtons();
          EditOption editOption = new EditOption();
          editOption.productId = segments[1];
          editOption.isDeeplink = true;
          if (segments.length > 2) {
            editOption.itemId = segments[2];
          }
          inflateStickerOptions(editOption);
        } else {
          handleMenuClick(tool);
        }
        break;
      case "camerafx":
        tool = Modes.TOOL_CAMERA_FX;
        mFragment.hideUndoCompareButtons();
        inflateCameraFxOptions(segments.length > 1 ? segments[1] : null);
        break;
      case "audio":
        tool = Modes.TOOL_AUDIO;
        if (segments.length > 1) {
          mFragment.hideUndoCompareButtons();
          initAudioOptions(segments[1]);
        } else {
          mFragment.hideUndoCompareButtons();
          initAudioOptions(null);
        }
        break;
      case "plus":
        mContext.launchProPage();
        return;
      }

      if (tool != Modes.NONE && tool != mSelectedTool) {
        mSelectedTool = tool;
        checkAndEnableMaskMode();
        showHideButtons(true);
        setCurrentLayer(null);
        invalidateView();
      }
    }

  }

  /**
   * Stops playback if it is running: the controller, audio and layers halt, the layer animation
   * resets, the GPU view returns to the still bitmap and the motion filter gets the mask again
   * before the controls update. The store's audio preview is paused in every case.
   */
  public void handleStopAnimationUi() {
    if (isAnimating()) {
      try {
        AnimationController.getInstance().stopAnimation();
        pauseAudio();
        animate = false;
        videoLayerGroupFilter.pause();
        videoLayerGroupFilter.resetAnimation();
        mGPUImageView.resetImage(mBitmap);
        gpuMotionFilter.setFifthBitmap(mRippleMaskView.getMaskBitmap());
        handleAnimationUI(animate);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (horizOverlayView != null) {
      horizOverlayView.pauseAudioPlayback();
    }
    invalidateView();
  }


    /**
     * Opens the sticker edit list. Its callbacks reopen the store to change a sticker, delete one
     * through deleteLottieLayer, open the store for a new one, or open the transform panel; the
     * list starts at the current sticker.
     */
    public void inflateAnimatedStickerEditMode() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                mSelectedTool = Modes.TOOL_STICKERS;
                mTouchMode = Modes.TOOL_STICKERS;

                checkAndEnableMaskMode();
                // Inflate view
                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT);
                horizOverlayView.setPulseListener(new HorizOverlayView.PulseListener() {
                    @Override
                    public int updatePulse(GPUImageOverlayFilter.VideoLayer layer, HorizOverlayView.PulseListener pulseListener) {
                        EditOption editOption = new EditOption();
                        editOption.layer = layer;
                        editOption.pulseListener = pulseListener;
                        inflateStickerOptions(editOption);
                        return 0;
                    }

                    @Override
                    public GPUImageOverlayFilter.VideoLayer addPulse(Filters.Filter filter) {
                        return null;
                    }

                    @Override
                    public int deletePulse(GPUImageOverlayFilter.VideoLayer layer) {
                        return deleteLottieLayer(layer);
                    }

                    @Override
                    public void enablePulseMode(GPUImageOverlayFilter.VideoLayer layer) {
                        inflateStickerOptions();
                    }

                    @Override
                    public ArrayList<GPUImageOverlayFilter.VideoLayer> getPulseList() {

                        return new ArrayList<GPUImageOverlayFilter.VideoLayer>(videoLayerGroupFilter.getLottieLayer());
                    }

                    @Override
                    public void transform() {
                        inflateTransformOptions();
                    }
                });
                horizOverlayView.setCurrentLayer(getCurrentLottieLayer());
                slideUpDownMenuOptions(0);

                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                RippleOverlayView.this.onDismiss();
                invalidateView();
                mFragment.showHideReset(false);
                mSelectedTool = Modes.NONE;
                if (horizOverlayView != null) {
                    horizOverlayView.unregister();
                }

                slideUpDownMenuOptions(0);
                showHideButtons(false);
            }
        }, R.layout.actionbar_edit_container_layout);


        // update layout
        View rippleSliderView = rippleTypeSliderView.getPopulatedView();
        if (rippleSliderView != null) {
            mFragment.getBottomToolbarSlider().removeAllViews();
            mFragment.getBottomToolbarSlider().addView(rippleSliderView);
            CustomAnim.showSlider(mFragment);
            mTouchMode = Modes.TOOL_STICKERS;
            invalidateView();
        }
    }

    /**
     * Opens the element edit list with the same callbacks as the sticker list, using the APNG
     * store and deleteApngLayer.
     */
    public void inflateApngEditMode() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                mSelectedTool = Modes.TOOL_ELEMENTS;
                mTouchMode = Modes.TOOL_ELEMENTS;

                checkAndEnableMaskMode();
                // Inflate view
                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT);
                horizOverlayView.setPulseListener(new HorizOverlayView.PulseListener() {
                    @Override
                    public int updatePulse(GPUImageOverlayFilter.VideoLayer layer, HorizOverlayView.PulseListener pulseListener) {
                        EditOption editOption = new EditOption();
                        editOption.layer = layer;
                        editOption.pulseListener = pulseListener;
                        inflateApngOptions(editOption);
                        return 0;
                    }

                    @Override
                    public GPUImageOverlayFilter.VideoLayer addPulse(Filters.Filter filter) {
                        return null;
                    }

                    @Override
                    public int deletePulse(GPUImageOverlayFilter.VideoLayer layer) {
                        return deleteApngLayer(layer);
                    }

                    @Override
                    public void enablePulseMode(GPUImageOverlayFilter.VideoLayer layer) {
                        inflateApngOptions();
                    }

                    @Override
                    public ArrayList<GPUImageOverlayFilter.VideoLayer> getPulseList() {

                        return new ArrayList<GPUImageOverlayFilter.VideoLayer>(videoLayerGroupFilter.getApngLayer());
                    }

                    @Override
                    public void transform() {
                        inflateTransformOptions();
                    }
                });
                horizOverlayView.setCurrentLayer(getCurrentApngLayer());
                slideUpDownMenuOptions(0);

                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                RippleOverlayView.this.onDismiss();
                invalidateView();
                mFragment.showHideReset(false);
                mSelectedTool = Modes.NONE;
                if (horizOverlayView != null) {
                    horizOverlayView.unregister();
                }

                slideUpDownMenuOptions(0);
                showHideButtons(false);
            }
        }, R.layout.actionbar_edit_container_layout);

        // update layout
        View rippleSliderView = rippleTypeSliderView.getPopulatedView();
        if (rippleSliderView != null) {
            mFragment.getBottomToolbarSlider().removeAllViews();
            mFragment.getBottomToolbarSlider().addView(rippleSliderView);
            CustomAnim.showSlider(mFragment);
            mTouchMode = Modes.TOOL_ELEMENTS;
            invalidateView();
        }
    }

    /**
     * Toggles the sky eraser panel, but only when no slider animation is running. Opening swaps
     * the ripple mask view for the sky mask view, restores the sky view's last brush and offers
     * four brush tools; dismissing swaps the views back and returns to the sky tool. A second call
     * while it is open dismisses it.
     */
    public void inflateEraserOptionsView() {
        pausePlayback();
        if (CustomAnim.isAnimationComplete() && isEraserEnable) {
            // Remove Sky Eraser
            if (rippleTypeSliderView.isElevatedMode()) {
                rippleTypeSliderView.dismiss();
                isEraserEnable = false;
            }
        } else if (CustomAnim.isAnimationComplete()) {

            rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
                @Override
                public View getPopulatedView() {

                    // Parent lay
                    LinearLayout parentRippleLay = new LinearLayout(mContext);
                    // Linear Lay
                    LinearLayout rippleLay = new LinearLayout(mContext);
                    // Scroll lay
                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
                    horizontalScrollView.setHorizontalScrollBarEnabled(false);

                    parentRippleLay.addView(horizontalScrollView);
                    horizontalScrollView.addView(rippleLay);
                    // Inflate view
                    final ArrayList<UiControlTools.UiControlItem> menuItems = new ArrayList<>();

                    menuItems.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_magic_erase), R.drawable.selector_cutout_magic_erase, Modes.TOUCH_MAGIC_BRUSH));
                    menuItems.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_magic_brush), R.drawable.selector_cutout_magic_brush, Modes.TOUCH_MAGIC_ERASE));
                    menuItems.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_cutout_erase), R.drawable.selector_cutout_erase, Modes.MANUAL_SELECT_MODE));
                    menuItems.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_cutout_brush), R.drawable.selector_cutout_brush, Modes.MANUAL_ERASE_MODE));

                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    // four tools share the screen width
                    itemParams.width = Utils.getScreenWidth(mContext) / 4;
                    rippleLay.setGravity(Gravity.TOP);

                    for (int i = 0; i < menuItems.size(); i++) {
                        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_item_eraser_sky, null, false);
                        itemView.setLayoutParams(itemParams);

                        TextView textView = itemView.findViewById(R.id.toolTitle);
                        ImageView imageViewPro = itemView.findViewById(R.id.textPro);
                        final ImageView imageView = itemView.findViewById(R.id.toolImage);
                        FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, textView);
                        textView.setText(menuItems.get(i).name);
                        textView.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_primary_text));
                        imageView.setImageDrawable(ContextCompat.getDrawable(mContext, menuItems.get(i).drawableId));
                        imageViewPro.setVisibility(GONE);

                        itemView.setId(i);
                        itemView.setTag(i);
                        itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pausePlayback();
                                // Only the tapped tool is shown selected; ids 0 to 3 match the
                                // menu positions.
                                for (int i = 0; i < menuItems.size(); i++) {
                                    rippleLay.findViewById(i).setSelected(i == v.getId());
                                }
                                Modes touchMode = menuItems.get(v.getId()).touchMode;
                                int id = v.getId();

                                if (id == 0 || id == 1 || id == 2 || id == 3) {
                                    mSkyMaskView.onTouchModeChanged(touchMode, true, BaseFilter.FilterType.FILTER_NONE);
                                    mFragment.setUpMotionProgressView(mSkyMaskView.getBrushRadiusProgress());
                                }
                            }
                        });

                        rippleLay.addView(itemView);
                    }
                    isEraserEnable = true;
                    mFragment.updateEraserBtn(isEraserEnable);
                    mFragment.enableEraserButton(true);
                    removeView(mRippleMaskView);
                    addView(mSkyMaskView);
                    mSkyMaskView.onTouchModeChanged(mSkyMaskView.mLastTouchMode, false, BaseFilter.FilterType.FILTER_NONE);
                    mFragment.setUpMotionProgressView(mSkyMaskView.getBrushRadiusProgress());
                    for (int i = 0; i < menuItems.size(); i++) {
                        rippleLay.findViewById(i).setSelected(menuItems.get(i).touchMode == mSkyMaskView.mLastTouchMode);
                    }
                    showHideSeekBar();
                    return parentRippleLay;

                }

                @Override
                public void onDismiss() {
                    removeView(mSkyMaskView);
                    addView(mRippleMaskView);
                    isEraserEnable = false;
                    mFragment.updateEraserBtn(isEraserEnable);
                    mTouchMode = Modes.TOOL_SKY;
                    CustomAnim.hideSlider2(mFragment);
                    if (horizOverlayView != null) {
                        horizOverlayView.unregister();
                    }
                    rippleTypeSliderView.disableElevatedMode();
                    mFragment.showHideRedo(false);
                    mFragment.showHideUndo(false);
                    showHideSeekBar();
                }
            }, R.layout.actionbar_overlay_container_layout);

            View rippleSliderView = rippleTypeSliderView.getPopulatedView();
            rippleTypeSliderView.enableElevatedMode();
            rippleTypeSliderView.setDoubleElevationIcon();

            // update layout
            if (rippleSliderView != null) {
                mFragment.getBottomToolbarSlider2().removeAllViews();
                mFragment.getBottomToolbarSlider2().addView(rippleSliderView);
                CustomAnim.showSlider2(mFragment);
                showHideSeekBar();
                invalidateView();
                mFragment.showUndoEnabled(mSkyMaskView.isUndoModeAvailable());
                mFragment.showRedoEnabled(mSkyMaskView.isRedoModeAvailable());
            }
        }


    }

    /**
     * Opens the overlay edit list. Its callbacks reopen the store to change or add an overlay,
     * delete one through deleteOverlayLayer, or open the transform panel.
     */
    public void inflateOverlayEditMode() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                mSelectedTool = Modes.TOOL_OVERLAY;
                mTouchMode = Modes.TOOL_OVERLAY;

                checkAndEnableMaskMode();
                // Inflate view
                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.OVERLAY_EDIT);
                horizOverlayView.setPulseListener(new HorizOverlayView.PulseListener() {

                    @Override
                    public ArrayList<GPUImageOverlayFilter.VideoLayer> getPulseList() {
                        ArrayList<GPUImageOverlayFilter.VideoLayer> newList = new ArrayList<>();
                        newList.addAll(videoLayerGroupFilter.getOverlayLayer());
                        return newList;
                    }

                    @Override
                    public int updatePulse(GPUImageOverlayFilter.VideoLayer layer, HorizOverlayView.PulseListener pulseListener) {
                        EditOption editOption = new EditOption();
                        editOption.layer = layer;
                        editOption.pulseListener = pulseListener;
                        inflateOverlayOptions(editOption);
                        return 0;
                    }

                    @Override
                    public GPUImageOverlayFilter.VideoLayer addPulse(Filters.Filter filter) {
                        inflateOverlayOptions();
                        return null;
                    }

                    @Override
                    public int deletePulse(GPUImageOverlayFilter.VideoLayer layer) {
                        return deleteOverlayLayer(layer);
                    }

                    @Override
                    public void enablePulseMode(GPUImageOverlayFilter.VideoLayer layer) {
                        inflateOverlayOptions();
                    }

                    @Override
                    public void transform() {
                        inflateTransformOptions();
                    }
                });
                horizOverlayView.setCurrentLayer(getCurrentLayer());


                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                slideUpDownMenuOptions(0);
                invalidateView();
                RippleOverlayView.this.onDismiss();
                mFragment.showHideReset(false);
                mSelectedTool = Modes.NONE;
                if (horizOverlayView != null) {
                    horizOverlayView.unregister();
                }
                showHideButtons(false);
            }
        }, R.layout.actionbar_edit_container_layout);


        // update layout
        View rippleSliderView = rippleTypeSliderView.getPopulatedView();
        if (rippleSliderView != null) {
            mFragment.getBottomToolbarSlider().removeAllViews();
            mFragment.getBottomToolbarSlider().addView(rippleSliderView);
            CustomAnim.showSlider(mFragment);
            slideUpDownMenuOptions(0);
            mTouchMode = Modes.TOOL_OVERLAY;
            invalidateView();
        }
    }

    /**
     * Maps the fragment's speed step 1..8 to a frame count: 240, 120, 80, 60, 48, 40, 30, 24. Any
     * other value leaves the counts unchanged. The result is also passed to AnimationController.
     */
    public void initFrameCount() {
        switch (mFragment.getSpeed()) {
            case 1:
                mFrameCount = 240;
                mActualFrameCount = 240;
                break;
            case 2:
                mFrameCount = 120;
                mActualFrameCount = 120;
                break;
            case 3:
                mFrameCount = 80;
                mActualFrameCount = 80;
                break;
            case 4:
                mFrameCount = 60;
                mActualFrameCount = 60;
                break;
            case 5:
                mFrameCount = 48;
                mActualFrameCount = 48;
                break;
            case 6:
                mFrameCount = 40;
                mActualFrameCount = 40;
                break;
            case 7:
                mFrameCount = 30;
                mActualFrameCount = 30;
                break;
            case 8:
                mFrameCount = 24;
                mActualFrameCount = 24;
                break;
        }
        AnimationController.getInstance().setFrameCount(mFrameCount);
    }

    /**
     * Refreshes panels when the fragment resumes. Under the animate tool the mode selector is
     * re-marked, showing the current touch mode without premium and the last motion mode with it,
     * and an open overlay or effect list refreshes. The tool strip and edit lists are then rebuilt
     * so premium changes show.
     */
    public void notifyOnResume(boolean fragmentChanged) {
        if (isAnimationMode()) {
            if (animationOptionUIControls != null) {
                if (fragmentChanged) {
                    animationOptionUIControls.recreateViews();
                }
                boolean isPremium = LoginManager.getInstance().isPremium();
                if (!isPremium) {
                    animationOptionUIControls.setSelectedTouchMode(mTouchMode);
                } else {
                    animationOptionUIControls.setSelectedTouchMode(mLastMotionTouchMode);
                }
            }
            if (rippleTypeSliderView != null && rippleTypeSliderView.isVisible()) {
                if (mTouchMode == Modes.TOOL_OVERLAY && horizOverlayView != null) {
                    horizOverlayView.refresh();
                } else if (mTouchMode == Modes.EFFECTS) {
                    if (horizAnimationView != null) {
                        horizAnimationView.refresh();
                    }
                }
            }
        } else {
            isAdjust();
        }
        invalidateView();
        inflateInitControlsUI();
        if (horizOverlayView != null && (horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT
                || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.OVERLAY_EDIT)) {
            horizOverlayView.updateEditApngPro();
        }
    }

    /**
     * Routes touches, and the order of checks matters. While playing, a tap that hits a layer
     * stops playback, selects it and opens its tool, and every touch is consumed. In a layer tool
     * the scale detector sees the event for rotate and scale, and with any layer selected the drag
     * handler takes over. Tools consume touches. Otherwise the detector handles pinch zoom and
     * geometry taps, zoom mode pans, and the touch mode picks a handler.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        checkState();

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

        if (isTransformMode() && !isEraserEnable) {
            mScaleGestureDetector.onTouchEvent(event);
        }

        if (isLayerSelected() && !isEraserEnable) {
            return handleOverlayTransformMode(view, event);
        }

        if (isTools()) {
            return true;
        }

        mScaleGestureDetector.onTouchEvent(event);
        // Zoom mode, or a pinch begun with the sky eraser open, pans instead of drawing.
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
                // Remaining modes paint the sky mask under the sky tool and the ripple mask
                // otherwise; both mark the project unsaved.
                if (isSkyMode()) {
                    mIsSaved = false;
                    return mSkyMaskView.handleSelectionMode(mScaleUtils, event);
                }
                mIsSaved = false;
                mRippleMaskView.setToolMode(mTouchMode);
                return mRippleMaskView.handleSelectionMode(mScaleUtils, event);
        }
    }

    /**
     * Logs an analytics event and saves as a draft.
     */
    public void saveDraft(final Interfaces.iProcessingCompleteListener listener) {
        FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent("Ripple", "Save Draft", "Unsaved Changes");
        saveToDB(BrinotoHelper.UploadType.draft, listener);
    }

    /**
     * Saves the working bitmap, masks, points, frame count, ripple type and layers through
     * RipplePointsManager. mIsSaved becomes true right after the request is handed off, and mPost
     * is replaced when processing completes, so later saves pass its id.
     */
    public void saveToDB(final BrinotoHelper.UploadType uploadType, final Interfaces.iProcessingCompleteListener listener) {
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
        mIsSaved = true;
    }

    /**
     * Acts as the blend-mode picker: the filter type's position becomes the current overlay's
     * blend mode.
     */
    @Override
    public void onFilterClick(Filters.Filter filter) {
        if (videoLayerGroupFilter.isOverlayAdded() && mCurrentLayer != null) {
            mCurrentLayer.blendMode = filter.getType().getPosition();
            updateLayer();
        }
    }

    /**
     * Releases the audio, overlay and sky players, recycles the working bitmaps, deletes the
     * native filter, destroys both mask views and releases the ONNX holder. Player exceptions are
     * printed so the remaining steps still run.
     */
    public void onDestroy() {
        if (audioPlayerInternal != null) {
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

    /**
     * Common panel teardown. mSelectedTool is kept only under the animate tool when the current
     * panel is in elevated mode. Touch mode is reset, playback stops and the current layer is
     * cleared. The tool strip is rebuilt when premium status changed since it was last built.
     */
    public void onDismiss() {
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

    /**
     * Stops the animation and pauses audio when the view is paused, but only if an audio player
     * exists.
     */
    public void onPause() {
        if (audioPlayerInternal != null) {
            handleStopAnimationUi();
            audioPlayerInternal.pause();
        }
    }

    /**
     * Computes the bitmap's fit in the view. With a 1080x1920 view and an 800x600 bitmap the
     * ratios are about 0.741 and 0.3125; the larger is used for both axes, giving a 1080x810 image
     * centred at (540, 960). The zoom centre is the view centre. On the first call the saved post
     * is restored, which needs these values.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = (int) (w - (getPaddingLeft() + getPaddingRight()));
        mViewHeight = (int) (h - (getPaddingTop() + getPaddingBottom()));
        mScaleUtils.setViewDimen(mViewWidth, mViewHeight, mBitmapWidth, mBitmapHeight);
        mXScaleFactor = mBitmapWidth / (float) mViewWidth;
        mYScaleFactor = mBitmapHeight / (float) mViewHeight;
        mXScaleFactor = Math.max(mXScaleFactor, mYScaleFactor);
        mYScaleFactor = mXScaleFactor;
        mUpdatedViewHeight = (int) (mBitmapHeight / mXScaleFactor);
        mUpdatedViewWidth = (int) (mBitmapWidth / mXScaleFactor);
        mZoomCentreX = mViewWidth / 2;
        mZoomCentreY = mViewHeight / 2;
        if (mInit) {
            setMetadata();
            mInit = false;
        }
    }

    /**
     * New overlay or sky video frame: enables video blending, marks the group prepared and
     * renders, but only when an overlay exists.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (videoLayerGroupFilter.isOverlayAdded()) {
            mGPUImageView.enableVideoBlend(true);
            videoLayerGroupFilter.setPrepared(true);
            mGPUImageView.requestRender();
        }
    }

    /**
     * Redo goes to the mask view for mask brushes, to the sky mask view under the sky tool, and to
     * redoPoints otherwise.
     */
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

    /**
     * Replays the newest undone task and moves it back onto the undo stack. An erase task removes
     * its items again, locking a geometry and removing all its segment starts. An add task
     * restores its items, a geometry task re-appending only its one segment; a shape that undo had
     * removed is put back with its segments cleared first so the segment is not doubled. The
     * triangulation is then rebuilt.
     */
    public void redoPoints() {
        if (redoTaskArrayList.size() > 0) {
            Task task = redoTaskArrayList.get(0);
            redoTaskArrayList.remove(0);
            taskArrayList.add(0, task);

            for (MotionPoints motionPoint : task.motionPoints) {
                if (task.isErase) {

                    if (!motionPoint.isGeometry()) {
                        mMotionPoints.remove(motionPoint);
                        if (motionPoint.isStabPoint())
                            mMotionFilter.removeStaticPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()));
                        else
                            mMotionFilter.removeDynamicPoint(new MatOfPoint2f(motionPoint.getActualStartPoint()));
                    } else {
                        mMotionPoints.remove(motionPoint);
                        // An erased geometry is locked, and the start points of all its segments
                        // are dropped from the dynamic set.
                        motionPoint.setLocked(true);
                        for (MotionPoints.MotionPoint segment : motionPoint.getArrayList())
                            mMotionFilter.removeDynamicPoint(new MatOfPoint2f(segment.getActualStartPoint()));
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
                            if (!mMotionPoints.contains(motionPoint)) {
                                mMotionPoints.add(motionPoint);
                                motionPoint.getArrayList().clear();
                            }
                            motionPoint.getArrayList().add(task.motionPoint);
                            if (motionPoint == motionPointGeometry) {
                                setInitialPoint();
                            }

                            mMotionFilter.addDynamicPoint(new MatOfPoint2f(task.motionPoint.getActualStartPoint()), new MatOfPoint2f(task.motionPoint.getActualEndPoint()));
                        }
                    }
                }
            }
            mMotionFilter.applyPlayDelauney(0);
            invalidateView();
        }
    }

    /**
     * Shows the brush preview matching the slider being dragged; for effects and overlays playback
     * is paused instead.
     */
    @Override
    public void onStartTrackingTouch(LockedSeekBar seekBar) {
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
                pausePlayback();
                break;
        }
    }

    /**
     * Hides the brush previews; for effects and overlays playback restarts with the new value.
     */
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

    /**
     * Adjustment slider moves go straight to the group filter and are rendered at once.
     */
    @Override
    public void onProgressUpdate(Enums.SliderType sliderType, int adjustment_type, int progress) {
        videoLayerGroupFilter.setAdjustmentProgress(progress);
        mGPUImageView.requestRender();
    }

    /**
     * Arguments are forwarded in order, so bigSkyLayer becomes fps, videoWidth loopCount,
     * videoHeight size and videoLength ratio. The output size is made even first, so 1081x1921
     * becomes 1080x1920.
     */
    @Override
    public void onVideoExport(VideoGPUImageView
                                      videoGPUImageView, int bigSkyLayer, int videoWidth, int videoHeight, int videoLength, int mOutputVideoWidth, int mOutputVideoHeight) {

        // output dimensions are rounded down to even values
        if (mOutputVideoWidth % 2 != 0) mOutputVideoWidth = mOutputVideoWidth - 1;
        if (mOutputVideoHeight % 2 != 0) mOutputVideoHeight = mOutputVideoHeight - 1;

        exportVideo(videoGPUImageView, bigSkyLayer, videoWidth, videoHeight, videoLength, mOutputVideoWidth, mOutputVideoHeight);
    }

    /**
     * Any failed catalogue request hides the dialog and shows a generic error while the activity
     * is alive.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        if (Utils.isAlive(mContext)) {
            mContext.hideDialog();
            mContext.showOkayAlert(R.string.generic_error);
        }
    }

    /**
     * Restart with the UI update flag set.
     */
    public void pauseAndPlay() {
        pauseAndPlay(true);
    }

    /**
     * Clears the current layer, removes the sky and rebuilds the sky layer, then hides the seek
     * bar and eraser.
     */
    public void removeSky() {
        mCurrentLayer = null;
        videoLayerGroupFilter.removeSky();
        videoLayerGroupFilter.reinitSkyLayer();
        mGPUImageView.requestRender();
        mFragment.showHidePlay(isPlayeButtonEnable());
        mFragment.hideSeekBar();
        mFragment.showHideEraser(false);
    }

    /**
     * Reset acts on the active tool: the overlay, element or sticker tools reset the current
     * layer's transform and seek bar, and the adjust tool resets every adjustment and the two-way
     * slider.
     */
    public void reset() {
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

    /**
     * Clears each overlay's source and thumbnail and resets its player, leaving the layers in
     * place.
     */
    @Override
    public void resetOverlay() {
        if (videoLayerGroupFilter.isOverlayAdded()) {
            for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getOverlayLayer()) {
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

    /**
     * Motion overlay and the selected layer's outline are drawn only when not playing, before the
     * children.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (!isAnimating()) {
            drawSelection(canvas);
            if (isLayerSelected())//draw control
                drawBorder(canvas, mCurrentLayer.textureView);
        }

        super.onDraw(canvas);
    }

    /**
     * Leaves pan mode and redraws; returns false.
     */
    public boolean resetPan() {
        isPanMode = false;
        invalidateView();
        return isPanMode;
    }


    /**
     * Prepares the working images and the native filter. mNoFilterBitmap keeps the unfiltered
     * working copy and mBitmap a separate copy that filters replace. Masks handed over through the
     * application are scaled the same way and then cleared there, so each is used once.
     * mGPUImageView must already be set, because the layer group filter is attached to it here.
     */
    public void setBitmap(Bitmap bitmap) {
        mOriginalBitmap = bitmap;

        // For 3000x2000 the scale is sqrt(6000000 / 691200), about 2.95. For 800x600 it is about
        // 0.83 and is raised to 1.
        float scale = (float) Math.sqrt((bitmap.getWidth() * bitmap.getHeight()) / (float) mRealTimeResolution);
        finalUpdatedScale = (scale > 1) ? scale : 1;

        mBitmap = RipplePointsManager.getScaledBitmap(mOriginalBitmap, finalUpdatedScale);
        mNoFilterBitmap = mBitmap;
        mThumbBitmap = BitmapUtils.getThumbBitmap(mNoFilterBitmap);
        mBitmap = Utils.copy(mNoFilterBitmap);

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
        // Magnifier size is a quarter of the screen width, square.
        mPreviewHeight = displayMetrics.widthPixels / 4;

        mPreviewWidth = mPreviewHeight;

        mGPUImageView.setFilter(getFilter());

        // Native image setup runs on the executor: the bitmap becomes a BGR Mat, the image's four
        // corners become the filter's initial coordinate array, and the frame count and image size
        // are set. mMotionFilter already exists when setBitmap returns, but this work finishes
        // later on the executor thread.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Mat bitmapMat = new Mat();
                bitmapMat.create(mBitmapHeight, mBitmapWidth, CvType.CV_8UC4);
                org.opencv.android.Utils.bitmapToMat(mBitmap, bitmapMat);

                Mat image = new Mat();
                Imgproc.cvtColor(bitmapMat, image, Imgproc.COLOR_BGRA2BGR);
                bitmapMat.release();

                mMotionFilter.setOriginalMat(image);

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

    /**
     * Sets the current layer directly and updates the buttons, with load passed as
     * showHideButtons' flag.
     */
    public void setmCurrentLayer(GPUImageOverlayFilter.VideoLayer mCurrentLayer, boolean load) {
        this.mCurrentLayer = mCurrentLayer;
        showHideButtons(load);
    }

    /**
     * Export runs only when enableSave finds something to save.
     */
    public void share() {

        if (!enableSave())
            return;

        export();
    }

    public void showGoProAlert() {
        showGoProAlert(false);
    }

    /**
     * Chooses the seek bar value by the touch mode's Modes ordinal. Cases 6 and 7 show the mask
     * brush size, 13 and 16 the arrow length, 17 the fragment speed, 24 the camera-effect speed
     * minus one with max 7, and 35 the adjustment progress with reset shown. Cases 23, 33, 37 and
     * 39 read the current layer's transparency as a percentage, 0.6 showing as 60, and only 39
     * turns the bar on.
     */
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
                    displayProgress = (int) (mCurrentLayer.getTransparency() * 100);
                    mFragment.showHideReset(false);
                } else {
                    mFragment.showHideReset(false);
                }
                break;
            case 24:
                if (videoLayerGroupFilter.getAnimationMode() > 0) {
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
                    displayProgress = isEraserEnable ? mSkyMaskView.getBrushRadiusProgress() : (int) (mCurrentLayer.getTransparency() * 100);
                    showSeekBar = true;
                }
                break;
            default:
                break;
        }

        mFragment.showHideSeekBar(showSeekBar, displayProgress, mTouchMode == Modes.TOOL_ADJUST);
    }

    /**
     * Shows the current layer's transparency as a percentage, or hides the seek bar when no layer
     * is selected.
     */
    public void showHideSeekBarOpacity(boolean showSeekBar) {

        if (mCurrentLayer != null) {
            int displayProgress = (int) (mCurrentLayer.getTransparency() * 100);
            mFragment.showHideSeekBar(showSeekBar, displayProgress, mTouchMode == Modes.TOOL_ADJUST);
            return;
        }
        mFragment.hideSeekBar();
    }

    /**
     * Shows one message dialog at a time; a call while one is visible does nothing.
     */
    public void showOkayAlert(int id) {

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


    /**
     * Turns recording off in AnimationController and the given view, then renders.
     */
    public void stopRecording(final VideoGPUImageView gpuImageView, TextureMovieEncoder.OnRecordingEndedListener onRecordingEndedListener) {
        AnimationController.getInstance().enableRecordingMode(false);
        if (gpuImageView != null)
            gpuImageView.enableRecording(false);
        mGPUImageView.requestRender();
    }



    /**
     * Flips sound on or off, applies it to the player and returns the new state.
     */
    public boolean toggleMuteUnMute() {
        mSound = !mSound;
        setVolume();
        return mSound;
    }

    public boolean togglePan() {
        isPanMode = !isPanMode;
        invalidateView();
        return isPanMode;
    }


    /**
     * Stops if playing and returns false. Otherwise it refreshes the frame count, builds metadata
     * from the drawn points and ripple type, hands it to the native filter and starts
     * AnimationController with the current bitmap and the inverted mask, then starts audio,
     * updates the UI and starts layer playback. Returns true.
     */
    public boolean togglePlay(boolean showAdjust) {

        if (animate) {
            handleStopAnimationUi();
            return false;
        }

        animate = true;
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
        try {
            videoLayerGroupFilter.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Swaps the eraser mode with TOOL_TRANSFORM, pausing playback when entering. The return value
     * is isTransformMode(), which depends only on mSelectedTool.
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
     * Restores the last mask mode under the overlay tool or the last motion mode under the animate
     * tool; other tools are left as they are.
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
     * Undo goes to the mask view for mask brushes, to the sky mask view under the sky tool, and to
     * undoPoints otherwise.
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

    /**
     * Reverses the newest task and pushes it onto redo. A pending first geometry tap, a current
     * point without a shape, is cleared instead and the stacks stay unchanged. Undoing an erase
     * re-adds its items and native points, geometry locked. Undoing an add removes its items; for
     * geometry only the task's segment goes, the shape is dropped once empty, and the start point
     * is resynced when it is the active shape.
     */
    public void undoPoints() {
        if (taskArrayList.size() > 0) {
            if (motionPointGeometry == null && mCurrentMotionPoint != null) {// a started point without geometry is cleared first
                mCurrentMotionPoint = null;
                mInitialMotionPoint = null;
                invalidateView();
                return;
            }


            Task task = taskArrayList.get(0);
            taskArrayList.remove(0);
            redoTaskArrayList.add(0, task);
            for (MotionPoints motionPoint : task.motionPoints) {

                if (task.isErase) {

                    if (motionPoint.isGeometry()) {
                        mMotionPoints.add(motionPoint);
                        motionPoint.setLocked(true);
                        for (MotionPoints.MotionPoint segment : motionPoint.getArrayList())
                            mMotionFilter.addDynamicPoint(new MatOfPoint2f(segment.getActualStartPoint()), new
                                    MatOfPoint2f(segment.getActualEndPoint()));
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
                    if (motionPoint.isGeometry()) {
                        if (task.motionPoint != null) {
                            motionPoint.getArrayList().remove(task.motionPoint);
                            if (motionPoint.getArrayList().size() == 0) {
                                mMotionPoints.remove(motionPoint);
                            }
                            if (motionPoint == motionPointGeometry) {
                                setInitialPoint();
                            }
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

            mMotionFilter.applyPlayDelauney(0);
            invalidateView();
        }
    }


    /**
     * Replaces an element's content in place, keeping the layer and its UUID. The old player is
     * stopped and reset, a new APngPlayer is made, and the first frame is loaded synchronously
     * from the file with a 480x480 target size to size the layer and seed its texture. A new
     * texture view is created for it, then the layer is selected and playback restarted.
     */
    @Override
    public void updateApngLayer(GPUImageOverlayFilter.VideoLayer layer, String mApngPath, Sticker sticker, String productId) {
        layer.itemId = sticker.getId();
        layer.productId = productId;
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
        final Bitmap bitmap = imageLoader.loadImageSync(Uri.fromFile(new File(mApngPath)).toString(), size, displayImageOptions);
        layer.mLayerWidth = bitmap.getWidth();
        layer.mLayerHeight = bitmap.getHeight();
        layer.scale = sticker.getScale();
        layer.setDisplayName(sticker.getDisplayName());
        layer.textureView = videoLayerGroupFilter.getGpuImagAPNGFilter().createTextureView(layer);
        videoLayerGroupFilter.updateApngFrame(layer.uuid, bitmap, true);
        aPngPlayer.setIdentifier(layer.uuid);

        layer.mVideoPlayerInternal = aPngPlayer;
        layer.mApngPath = mApngPath;
        layer.mThumbPath = sticker.getThumbUrl();
        setCurrentLayer(layer);
        invalidate();
        updateLayer();
        pauseAndPlay(false);

    }


    /**
     * Marks the project unsaved, pushes layer changes to the group filter, renders and refreshes
     * the share button.
     */
    @Override
    public void updateLayer() {
        mIsSaved = false;
        videoLayerGroupFilter.updateLayer();
        mGPUImageView.requestRender();
        mFragment.enableShareAndUpload(enableSave());


    }



    /**
     * Replaces a sticker's content in place. The old player is stopped and reset, a new
     * LottiePlayer gives the first frame that sizes the layer and seeds its texture, and the path
     * becomes the layer's source, Lottie path and thumbnail. The layer is then selected and
     * playback restarted.
     */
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
        layer.videoDuration = (long) lottiePlayer.getDuration();
        layer.mApngPath = mApngPath;
        layer.mThumbPath = mApngPath;
        layer.mVideoPath = mApngPath;
        setCurrentLayer(layer);
        invalidate();
        updateLayer();
        pauseAndPlay(false);
    }
    /**
     * Sets an overlay or sky video. An existing layer keeps its object: its player is stopped,
     * reset, given the new source and prepared, restarting playback when ready. Without a layer a
     * new one is created, typed by the sky flag and the active tool, added, and given a player
     * that starts on its own; sky layers then enable the eraser and receive the sky mask.
     */
    @Override
    public void updateVideoLayer(GPUImageOverlayFilter.VideoLayer layer, String path, Sticker sticker, String productId, int index, int groupIndex, boolean sky) {
        String url = path;

        if (TextUtils.isEmpty(url)) return;
        int prev_group_index = groupIndex;
        int prev_index = index;

        if (layer != null) {
            try {
                if (layer.mVideoPlayerInternal.isPlaying()) {
                    layer.mVideoPlayerInternal.stop();
                }
                layer.mVideoPlayerInternal.reset();

            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(GLApplication.getInstance(), Uri.parse(url));
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                layer.videoDuration = duration * 1000L;
                retriever.release();
            } catch (Exception ex) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            try {
                layer.mVideoPath = url;
                layer.mVideoUrl = sticker.getVideoUrl(BaseApplication.getInstance().isHdMode());
                layer.mSelectedIndex = prev_index;
                layer.mSelectedGroupIndex = prev_group_index;
                layer.mThumbPath = sticker.getThumbUrl();
                layer.blendMode = sticker.getBlendType();
                layer.mStrength = sticker.getStrength(sticker.getBlendType());
                layer.itemId = sticker.getId();
                layer.productId = productId;
                ((MediaPlayer) layer.mVideoPlayerInternal).setDataSource(mContext, Uri.parse(url), null);
                ((MediaPlayer) layer.mVideoPlayerInternal).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mGPUImageView.enableVideoBlend(true);
                        videoLayerGroupFilter.reinitSkyLayer();
                        updateLayer();
                        pauseAndPlay(false);
                    }
                });
                setCurrentLayer(layer);
                ((MediaPlayer) layer.mVideoPlayerInternal).prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            GPUImageOverlayFilter.VideoLayer videoLayer = videoLayerGroupFilter.createAndVerifyLayer(mContext, url);
            if (videoLayer != null) {
                mCurrentLayer = videoLayer;
                videoLayer.setViewType(sky ? GPUImageOverlayFilter.VIEW_TYPE.SKY
                        : isOverlayMode() ? GPUImageOverlayFilter.VIEW_TYPE.OVERLAY
                        : isAPNGMode() ? GPUImageOverlayFilter.VIEW_TYPE.APNG
                        : GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT);
                videoLayer.mThumbPath = sticker.getThumbUrl();
                videoLayerGroupFilter.addOverlayLayer(videoLayer, sky, new GPUImageOverlayFilter.LayerGeneratedListener() {
                    @Override
                    public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer layer) {

                        layer.mSurfaceTexture.setOnFrameAvailableListener(RippleOverlayView.this);
                        layer.mSelectedIndex = prev_index;
                        layer.mSelectedGroupIndex = prev_group_index;
                        layer.mVideoUrl = sticker.getVideoUrl(BaseApplication.getInstance().isHdMode());
                        layer.blendMode = sticker.getBlendType();
                        layer.mStrength = sticker.getStrength(sticker.getBlendType());
                        layer.itemId = sticker.getId();
                        layer.productId = productId;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(GLApplication.getInstance(), Uri.parse(layer.mVideoPath));
                            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            layer.videoDuration = duration * 1000L;
                            retriever.release();
                        } catch (Exception ex) {
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        try {
                            createPlayer(layer, false);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    videoLayerGroupFilter.reinitSkyLayer();
                                    if (sky) {
                                        mFragment.showHideEraser(true);
                                        getFilter().setSkyMask(mSkyMaskView.getSkyMask());
                                    }
                                    updateLayer();
                                    showHideSeekBar();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        }

        mGPUImageView.requestRender();


    }


    /**
     * Live seek bar changes by Modes ordinal. Cases 10 and 11 set the edge strength preview, 6, 7
     * and 13 the brush radius preview, and 23, 33, 37 and 39 the current layer's transparency as
     * value / 100, so 40 gives 0.4. Under case 39 with the eraser open, magic tools get edge
     * strength and manual ones brush radius instead.
     */
    @Override
    public void valueChanged(LockedSeekBar seekBar, Number number) {
        int progress = number.intValue();


        // cases are ordinals of Modes
        switch (mTouchMode.ordinal()) {
            case 10:
            case 11:
                ((BrinotoActivity) mContext).setEdgeStrengthProgress(progress);
                break;
            case 6:
            case 7:
            case 13:
                ((BrinotoActivity) mContext).setBrushProgressRadius(progress);
                break;
            case 23:
                if (videoLayerGroupFilter.isOverlayAdded() && mCurrentLayer != null) {
                    mCurrentLayer.textureView.setTransparency(number.intValue() / 100f);
                    updateLayer();
                }
                break;
            case 33:

                if (videoLayerGroupFilter.isPngSequnceAdded() && mCurrentLayer != null) {
                    mCurrentLayer.textureView.setTransparency(number.intValue() / 100f);
                    updateLayer();
                }
                // the lottie layer gets the same transparency
                if (videoLayerGroupFilter.isLottieAdded() && mCurrentLayer != null) {
                    mCurrentLayer.textureView.setTransparency(number.intValue() / 100f);
                    updateLayer();
                }
                break;

            case 39:
                if (videoLayerGroupFilter.isSkyAdded() && mCurrentLayer != null) {
                    if (!isEraserEnable) {
                        mCurrentLayer.textureView.setTransparency(number.intValue() / 100f);
                    } else {

                        Modes mode = mSkyMaskView.getTouchMode();
                        if (mode == Modes.TOUCH_MAGIC_ERASE || mode == Modes.TOUCH_MAGIC_BRUSH) {
                            ((BrinotoActivity) mContext).setEdgeStrengthProgress(progress);
                        } else {
                            ((BrinotoActivity) mContext).setBrushProgressRadius(progress);

                        }
                    }
                    updateLayer();
                }
                break;
            case 37:
                if (videoLayerGroupFilter.isLottieAdded() && mCurrentLayer != null) {
                    mCurrentLayer.textureView.setTransparency(number.intValue() / 100f);
                    updateLayer();
                }
                break;

        }
    }


    /**
     * Fetches the element catalogue once, then opens the store with menuOption for editing or a
     * deep link.
     */
    private void inflateApngOptions(final EditOption menuOption) {
        if (elementDataList == null) {
            mContext.showDialog(true);
            FeedManager.getInstance().fetchApng(new Response.Listener() {
                public void onResponse(final Object response) {
                    if (Utils.isAlive(mContext)) {
                        mContext.hideDialog();
                        elementDataList = (StickersList) response;
                        launchApnStore(menuOption);

                    }
                }
            }, this);
        } else {
            launchApnStore(menuOption);
        }
    }

    /**
     * Fetches the overlay catalogue once, then opens the store with menuOption.
     */
    private void inflateOverlayOptions(final EditOption menuOption) {
        if (overlayDataList == null) {
            mContext.showDialog(true);
            FeedManager.getInstance().fetchOverlay(new Response.Listener() {
                public void onResponse(final Object response) {
                    if (Utils.isAlive(mContext)) {
                        mContext.hideDialog();
                        overlayDataList = (StickersList) response;
                        launchOverlayStore(menuOption);

                    }
                }
            }, this);
        } else {
            launchOverlayStore(menuOption);
        }
    }

    /**
     * Fetches the sticker catalogue once, then opens the store with menuOption.
     */
    private void inflateStickerOptions(final EditOption menuOption) {
        if (stickerDataList == null) {
            mContext.showDialog(true);
            FeedManager.getInstance().fetchStickers(new Response.Listener() {
                public void onResponse(final Object response) {
                    if (Utils.isAlive(mContext)) {
                        mContext.hideDialog();
                        stickerDataList = (StickersList) response;
                        launchStickerStore(menuOption);

                    }
                }
            }, this);
        } else {
            launchStickerStore(menuOption);
        }
    }


    /**
     * Pause and play, update the UI
     */
    public void pauseAndPlay(boolean updateUi) {
        // Restarts playback: stops a running animation and starts it again, but only when
        // something can animate or audio is loaded. updateUi is passed on to togglePlay.
        if (enableSave() || audioPlayerInternal != null) {
            if (isAnimating()) {
                handleStopAnimationUi();
            }
            togglePlay(updateUi);
        }
    }


    /**
     * Shows the premium prompt, either for paid tools (isMainMenu) or for geometry. For geometry
     * every button resets the mode selector to the current touch mode so geometry is not left
     * selected. Go Pro also records geometry as the last motion mode before opening the pro page,
     * and the info button, shown only for geometry, opens the tutorial video.
     */
    public void showGoProAlert(final boolean isMainMenu) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
        builder.setTitle(mContext.getResources().getString(isMainMenu ? R.string.want_paid_feature_text : R.string.want_geometry_text));
        builder.setMessage(mContext.getResources().getString(isMainMenu ? R.string.pro_page_popup_refer_text :R.string.go_premium_geometry_text));
        builder.setPositiveButton(mContext.getResources().getString(R.string.go_pro_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PurchaseManager.getInstance().setPurchaseIntent("Ripple", "Geometry - Popup");

                if (!isMainMenu) {
                    mLastMotionTouchMode = Modes.TOUCH_MOTION_GEOMETRY;
                    animationOptionUIControls.setSelectedTouchMode(mTouchMode);
                }
                mContext.launchProPage();
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!isMainMenu) {

                    animationOptionUIControls.setSelectedTouchMode(mTouchMode);
                }
                checkAndEnableMaskMode();
            }
        });


        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!isMainMenu) {
                    animationOptionUIControls.setSelectedTouchMode(mTouchMode);            }
            }
        });

        String btnName = mContext.getString(R.string.string_info);
        if(!isMainMenu) {
            builder.setNeutralButton(btnName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!isMainMenu) {
                        animationOptionUIControls.setSelectedTouchMode(mTouchMode);
                    }
                    Intent ii = new Intent(mContext, VideoPlayerActivity.class);
                    ii.putExtra("param", isMainMenu ? 2 : 3);
                    mContext.startActivity(ii);
                }
            });
        }
        builder.create().show();


    }

    /**
     * Euclidean distance with the argument order x1, x2, y1, y2.
     */
    private double distance(double x1, double x2, double y1, double y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }


    /**
     * Recreates the players of every overlay and of the sky layer.
     */
    private void initPlayer() {
        if (videoLayerGroupFilter.isOverlayAdded()) {
            for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getOverlayLayer())
                initPlayer(layer);
        }
        if (videoLayerGroupFilter.isSkyAdded()) {
            GPUImageOverlayFilter.VideoLayer layer = videoLayerGroupFilter.getSkyLayer();
            initPlayer(layer);
        }
    }

    public boolean togglePlay() {
        return togglePlay(true);
    }


    /**
     * Restores a saved sticker; thumbPath holds the Lottie source. When the player has no
     * composition, it is loaded from apngPath with a dialog shown and a new player is built from
     * the result. Both paths end in updateLottie, and a failure only hides the dialog.
     */
    private void addLottieLayer(final Post.APNG apng) {
        if (TextUtils.isEmpty(apng.apngPath) || TextUtils.isEmpty(apng.thumbPath))
            return;
        final LottiePlayer lottiePlayer = new LottiePlayer(apng.thumbPath, new Interfaces.FrameLoadedListener() {
            @Override
            public void onFrameLoaded(UUID id, Bitmap bitmap) {
                videoLayerGroupFilter.updateLottieFrame(id, bitmap, false);
                mGPUImageView.requestRender();
            }
        });
        if (lottiePlayer.getComposition() == null) {
            mContext.showDialog(true);
            CompositionFactory.fromUrl(mContext, apng.apngPath, apng.apngPath)
                    .addListener(new ResultListener<Composition>() {
                        @Override
                        public void onResult(Composition result) {
                            mContext.hideDialog();
                            final LottiePlayer lottiePlayer = new LottiePlayer(result.getSource(), new Interfaces.FrameLoadedListener() {
                                @Override
                                public void onFrameLoaded(UUID id, Bitmap bitmap) {
                                    videoLayerGroupFilter.updateLottieFrame(id, bitmap, false);
                                    mGPUImageView.requestRender();
                                }
                            });
                            updateLottie(apng, lottiePlayer);
                        }
                    }).addFailureListener(new ResultListener<Throwable>() {
                @Override
                public void onResult(Throwable result) {
                    mContext.hideDialog();
                }
            });
        } else {
            updateLottie(apng, lottiePlayer);
        }

    }


    /**
     * Restores each saved element and renders once after all are added.
     */
    public void updateApngLayer(List<Post.APNG> mApngList) {
        if (mApngList != null && mApngList.size() > 0) {
            for (int i = 0; i < mApngList.size(); i++) {
                addPNGLayer(mApngList.get(i));
            }
            mGPUImageView.requestRender();
        }
    }

    /**
     * Restores a post saved with a single overlay path. Once the layer exists, its player is
     * created paused, the corners, blend mode and transparency are applied, and the post's
     * elements and camera effect are restored too, since setMetadata skips them on this path.
     * mPost must be set.
     */
    public void updateVideoLayer(final Post.Metadata metadata) {

        String url = metadata.overlayPath;
        String thumb_path = metadata.thumbPath;
        GPUImageOverlayFilter.VIEW_TYPE activeSticker = GPUImageOverlayFilter.VIEW_TYPE.OVERLAY;
        final int prev_index = metadata.selectedIndex;
        final int prev_group_index = metadata.selectedGroupIndex;
        if (TextUtils.isEmpty(url)) return;

        GPUImageOverlayFilter.VideoLayer videoLayer = videoLayerGroupFilter.createAndVerifyLayer(mContext, url);
        if (videoLayer != null) {
            videoLayer.mThumbPath = thumb_path;
            videoLayer.viewType = activeSticker;
            videoLayer.setDisplayName(metadata.displayName);
            videoLayerGroupFilter.addOverlayLayer(videoLayer, new GPUImageOverlayFilter.LayerGeneratedListener() {
                @Override
                public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer layer) {

                    layer.mSurfaceTexture.setOnFrameAvailableListener(RippleOverlayView.this);
                    layer.mSelectedIndex = prev_index;
                    layer.mSelectedGroupIndex = prev_group_index;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(GLApplication.getInstance(), Uri.parse(layer.mVideoPath));
                        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        layer.videoDuration = duration * 1000L;
                        retriever.release();
                    } catch (Exception ex) {
                        try {
                            retriever.release();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    try {

                        createPlayer(layer, true);

                        String[] ptArr = metadata.ptArray.split("\\|");
                        for (int i = 0; i < ptArr.length; i++) {
                            String[] pt = ptArr[i].split(",");
                            layer.textureView.setPt(new Point(Double.parseDouble(pt[0]), Double.parseDouble(pt[1])), i);
                        }

                        layer.blendMode = metadata.blendMode;
                        layer.mStrength = metadata.strength;

                        layer.textureView.setTransparency(metadata.transparency);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                videoLayerGroupFilter.reinitSkyLayer();
                                updateLayer();
                                showHideSeekBar();

                            }
                        });
                        if (mPost.getMetadata().apngList != null && mPost.getMetadata().apngList.size() > 0) {
                            updateApngLayer(mPost.getMetadata().apngList);
                        }
                        if (mPost.getMetadata().animationMode > 0) {
                            videoLayerGroupFilter.setAnimationMode(mPost.getMetadata().animationMode);
                            videoLayerGroupFilter.setSpeed(mPost.getMetadata().mSpeed);
                            videoLayerGroupFilter.setTilt(mPost.getMetadata().mTilt);
                            mGPUImageView.setFilter(getFilter());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    mGPUImageView.requestRender();

                }
            });


        }


        mGPUImageView.requestRender();


    }


    /**
     * width * height * 7.5, so 1280x720 gives 6,912,000.
     */
    private int getBitrate(int width, int height) {
        int bitrate = (int) (width * 7.5 * height);
        return bitrate;
    }


    /**
     * True for every touch mode except effects and the layer tools, which stay editable during
     * playback.
     */
    private boolean disableTouch() {
        return mTouchMode != Modes.EFFECTS && mTouchMode != Modes.TOOL_OVERLAY && mTouchMode != Modes.TOOL_ELEMENTS && mTouchMode != Modes.TOOL_STICKERS && mTouchMode != Modes.TOOL_SKY;
    }

    /**
     * Anchors use the stabilize paint; all other items use the motion paint.
     */
    private Paint getCirclePaint(MotionPoints motionPoint) {
        return motionPoint.isStabPoint() ? mStabilizeCircleFillPaint : mMotionCircleFillPaint;
    }

    private float getCircleRadius() {
        return mCircleRadius / mCurrentScale;
    }

    private int getFrameCount() {
        return mActualFrameCount;
    }

    /**
     * Converts mSelectedRippleType into the integer that metadata and the native filter receive.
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

    /**
     * Opens the audio picker; a chosen track stops playback, hides the progress indicator, becomes
     * the audio and marks the project changed.
     */
    private void initAudioOptions(String audioId) {
        inflateAudioOptions(new Interfaces.OnImageSelectedListener() {
            @Override
            public void onAudioSelected(Uri uri, String s) {
                super.onAudioSelected(uri, s);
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
        return videoLayer.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG;
    }

    private boolean isLayerSelected() {
        return mCurrentLayer != null;
    }

    private boolean isOverlayCurrentLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {
        return videoLayer.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.OVERLAY;
    }

    /**
     * Play is offered when there is something to save, audio is loaded or the animate panel is
     * open.
     */
    private boolean isPlayeButtonEnable() {
        return enableSave() || audioPlayerInternal != null || enabletoolPlay;
    }

    private boolean isRedoModeAvailable() {
        return redoTaskArrayList != null && redoTaskArrayList.size() > 0;
    }

    private boolean isStickerCurrentLayer(GPUImageOverlayFilter.VideoLayer videoLayer) {
        return videoLayer.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.STICKERS
                || videoLayer.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS;
    }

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
        return new ArrayList<>(videoLayerGroupFilter.getLottieLayer());
    }

    public String getScreenName() {
        return mContext.getResources().getString(R.string.ga_ripple);
    }

    // Maps a frame rate to a speed step; unknown rates give 1.
    public int initSpeed(int frameRate) {
        // Maps a frame count back to a speed step, matching initFrameCount; 45, 90 and 180 are
        // also accepted.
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

    /**
     * Arguments are forwarded in order, so width becomes exportGif's size and height its ratio
     * option.
     */
    @Override
    public void onGifExport(VideoGPUImageView view, int width, int height, boolean compress) {
        exportGif(view, width, height, compress);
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
        return isAPNGMode() || isOverlayMode() || isLottieMode() || isSkyMode();
    }

    /**
     * True only under the animate tool while one of the four mask brush modes is active.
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
        return mTouchMode == Modes.TOUCH_ZOOM || mPinchZoomEnabled;
    }

    /**
     * More than two dynamic triangles count as drawn motion; fewer do not enable saving or the
     * play button on their own.
     */
    public boolean isMotionPointsDrawn() {
        return (mMotionFilter != null && mMotionFilter.getDynamicTraingleCount() > 2);
    }

    /**
     * Segments shorter than 4 bitmap pixels are treated as noise; true means discard.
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

    /**
     * Tools whose panels take no canvas touches.
     */
    public boolean isTools() {
        return isAdjust() || isAudio() || isFilter() || isCameraFX();
    }

    public boolean isAdjust() {
        return mSelectedTool == Modes.TOOL_ADJUST;
    }

    public boolean isCameraFX() {
        return mSelectedTool == Modes.TOOL_CAMERA_FX;
    }

    /**
     * Drives pinch zoom, layer rotate and scale, geometry point editing and layer taps from
     * ExtendedScaleGestureDetector, sharing the outer view's zoom and selection state.
     */
    private class ScaleGestureListener extends ExtendedScaleGestureDetector.SimpleOnScaleGestureListener {
        private Vector2D mStartVector = new Vector2D();
        private Vector2D mCurrentVector = new Vector2D();

        /**
         * In geometry mode a press starts a gesture with a new Task, and when a shape is active
         * the handle under the finger, if any, is grabbed.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (isGeometry()) {
                down = true;
                isPointSelectionOn = false;
                task = new Task();
                onTouchDown();
                if (motionPointGeometry != null)
                    selectedMotionPoint = selectPoint((int) e.getX(), (int) e.getY());
                return true;
            }

            return super.onDown(e);
        }

        /**
         * In geometry mode a release adds a point when nothing was dragged, then ends the gesture.
         */
        @Override
        public void onActionUp(ExtendedScaleGestureDetector detector, MotionEvent event) {
            super.onActionUp(detector, event);
            if (isGeometry()) {
                if (down && !handled) {
                    if (isGeometry())
                        addGeometryPoint(event);
                }
                if (isPointSelectionOn) {
                    isPointSelectionOn = false;
                }
                down = false;
                handled = false;
                invalidateView();
            }

        }

        /**
         * While a handle is grabbed, each scroll moves it to the finger; in geometry mode scrolls
         * are always consumed.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            if (isGeometry()) {
                if (selectedMotionPoint != null && motionPointGeometry != null) {
                    handled = true;
                    isPointSelectionOn = true;
                    updatePoint((int) e2.getX(), (int) e2.getY());
                    invalidateView();
                }
                return true;
            }
            return super.onScroll(e1, e2, vX, vY);
        }

        /**
         * Stores the initial span vector for rotation. Under the sky eraser a pinch switches to
         * zoom.
         */
        @Override
        public boolean onScaleBegin(ExtendedScaleGestureDetector detector) {
            if (isEraserEnable)
                mPinchZoomEnabled = true;
            mStartVector.set(detector.getCurrSpanDeltaX(), detector.getCurrSpanDeltaY());
            return true;
        }

        /**
         * Zoom mode multiplies the scale by the pinch factor and caps it at 3; below the cap the
         * GPU view is updated at once, at the cap only ScaleUtils is told. Otherwise a selected
         * layer rotates by the angle between the previous and current span vectors and scales by
         * the factor, with the reference vector advanced on each event.
         */
        @Override
        public boolean onScale(ExtendedScaleGestureDetector detector) {
            if (isZoomMode()) {
                mCurrentScale *= detector.getScaleFactor();
                if (mCurrentScale < 3.0f) {
                    mScaleUtils.setCurrentFactor(mCurrentScale);
                    mGPUImageView.setImageScaleAndTranslation(mCurrentScale, mScaleUtils.getScaledXTranslation(), mScaleUtils.getScaledYTranslation());
                    mGPUImageView.requestRender();
                } else {
                    mCurrentScale = 3.0f;
                    mScaleUtils.setCurrentFactor(mCurrentScale);
                }
                invalidate();
            } else if (isLayerSelected()) {
                mCurrentVector.set(detector.getCurrSpanDeltaX(), detector.getCurrSpanDeltaY());
                float angle = Vector2D.getAngle(mStartVector, (mCurrentVector));
                mCurrentLayer.textureView.setRotationAndScale(angle, detector.getScaleFactor(), mAspectRatio);
                mStartVector.set((mCurrentVector.x), (mCurrentVector.y));
                mIsSaved = false;
                videoLayerGroupFilter.updateLayer();
                render();
            }
            return true;
        }

        /**
         * A zoom that ended below 1 snaps back to 1 with the pan reset, then the GPU view gets the
         * final values.
         */
        @Override
        public void onScaleEnd(ExtendedScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            if (isZoomMode()) {
                if (mCurrentScale < 1.0f) {
                    mCurrentScale = 1f;
                    mScaleUtils.reset();
                }
                mGPUImageView.setImageScaleAndTranslation(mCurrentScale, mScaleUtils.getScaledXTranslation(), mScaleUtils.getScaledYTranslation());
                mGPUImageView.requestRender();
                invalidate();
            }
            mPinchZoomEnabled = false;
        }

        /**
         * A tap selects the layer under it, switches to that layer's tool and syncs the edit list;
         * taps are ignored while isTransformEnable is false.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isTransformEnable) {
                GPUImageOverlayFilter.VideoLayer videoLayer = selectLayer(e.getX(), e.getY(), true);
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


}
