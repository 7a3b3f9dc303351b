package com.brinoto.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLES20;

import com.brinoto.ImagixAiStrings;
import com.brinoto.features.BaseFilter;
import com.brinoto.features.adjustment.Adjustment;
import com.brinoto.opengl.gpufilterextensions.CustomGPUImageContrastFilter;
import com.brinoto.opengl.gpufilterextensions.GPUImageWhiteBalanceFilter;
import com.brinoto.opengl.photofilters.GPUImageGammaFilter;
import com.brinoto.opengl.photofilters.GPUImageHighlightShadowFilter;
import com.brinoto.opengl.photofilters.GPUImageSaturationFilter;
import com.brinoto.opengl.util.TextureRotationUtil;
import com.brinoto.opengl.video.AnimationFilter;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.GPUImageOverlayFilter.VideoLayer;

import org.opencv.core.Point;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * The editor's whole picture as one filter: the photo goes through the ripple warp
 * ({@link GPUMotionFilter}), the adjustments that are not at zero and the animation of the
 * chosen mode, each pass into a framebuffer; then the sky, the overlay videos and the APNG and
 * Lottie stickers are blended over it in that order, and the result is drawn where the caller
 * draws. The layer lists and all values are plain Java state, changed on any thread; the GL
 * side follows on the next draw (updateLayer takes a new copy of the layers to draw).
 */
public class GPUVideoLayerGroupFilter extends GPUImageFilter {
    /** Frame rate of an APNG or Lottie layer that comes without one. */
    private static final int DEFAULT_FPS = 15;

    private final GPUImageOverlayFilter mOverlayFilter = new GPUImageOverlayFilter(true);
    private final GPUImageOverlayFilter mApngFilter = new GPUImageOverlayFilter(false);
    private final GPUImageFilter mCopyFilter = new GPUImageFilter();

    private final ArrayList<VideoLayer> mOverlayLayers = new ArrayList<>();
    private final ArrayList<VideoLayer> mApngAndLottieLayers = new ArrayList<>();
    private VideoLayer mSkyLayer;
    private volatile List<VideoLayer> mDrawLayers = Collections.emptyList();
    private final Map<UUID, Bitmap> mPendingFrames = new ConcurrentHashMap<>();
    private Bitmap mSkyMaskBitmap;
    private volatile boolean mSkyMaskChanged;
    private int mSkyMaskTexture = -1;
    private volatile boolean mPrepared;

    private GPUMotionFilter mMotionFilter;
    private AnimationFilter mAnimationFilter;
    private int mAnimationMode;
    private int mSpeed = 3;
    private float mTilt = 35.0f;
    private float mProgress;
    private int mBitmapWidth;
    private int mBitmapHeight;

    private Adjustment mAdjustment = new Adjustment();
    private BaseFilter.FilterType mAdjustmentType = BaseFilter.FilterType.BRIGHTNESS;

    /** Set when the passes must be rebuilt on the GL thread. */
    private volatile boolean mPassesChanged = true;
    private List<jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter> mPasses = new ArrayList<>();
    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;
    private final FloatBuffer mCubeBuffer = toBuffer(GPUImageRenderer.CUBE);
    /** Framebuffer textures have their first row at the bottom, so they are read flipped. */
    private final FloatBuffer mFrameTextureBuffer = toBuffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true));

    public GPUVideoLayerGroupFilter() {
        super();
    }

    public GPUVideoLayerGroupFilter(int animationMode) {
        this();
        setAnimationMode(animationMode);
    }

    /**
     * A second group for drawing the same picture on another GL context, as an export does:
     * the values are copied and the layers shared, each group keeping its own textures.
     */
    public GPUVideoLayerGroupFilter(GPUVideoLayerGroupFilter source) {
        this(source.mAnimationMode);
        mSpeed = source.mSpeed;
        mTilt = source.mTilt;
        mBitmapWidth = source.mBitmapWidth;
        mBitmapHeight = source.mBitmapHeight;
        mAdjustment = source.mAdjustment.copy();
        mSkyLayer = source.mSkyLayer;
        mOverlayLayers.addAll(source.mOverlayLayers);
        mApngAndLottieLayers.addAll(source.mApngAndLottieLayers);
        setSkyMask(source.mSkyMaskBitmap);
        mPrepared = source.mPrepared;
        updateLayer();
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    // ---- GL side ----

    @Override
    public void onInit() {
        super.onInit();
        mCopyFilter.ifNeedInit();
        mOverlayFilter.ifNeedInit();
        mApngFilter.ifNeedInit();
        mPassesChanged = true;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        deleteFrameBuffers();
        mFrameBuffers = new int[2];
        mFrameBufferTextures = new int[2];
        for (int i = 0; i < 2; i++) {
            GLES20.glGenFramebuffers(1, mFrameBuffers, i);
            GLES20.glGenTextures(1, mFrameBufferTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        for (jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter pass : mPasses) {
            pass.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onDestroy() {
        deleteFrameBuffers();
        for (jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter pass : mPasses) {
            pass.destroy();
        }
        mPasses = new ArrayList<>();
        mPassesChanged = true;
        if (mSkyMaskTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{mSkyMaskTexture}, 0);
            mSkyMaskTexture = -1;
        }
        mCopyFilter.destroy();
        mOverlayFilter.destroy();
        mApngFilter.destroy();
        super.onDestroy();
    }

    private void deleteFrameBuffers() {
        if (mFrameBuffers != null) {
            GLES20.glDeleteTextures(2, mFrameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(2, mFrameBuffers, 0);
            mFrameBuffers = null;
            mFrameBufferTextures = null;
        }
    }

    /** GL thread: the warp, the adjustments that are not at zero and the animation, in order. */
    private void rebuildPasses() {
        mPassesChanged = false;
        List<jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter> passes = new ArrayList<>();
        if (mMotionFilter != null) {
            passes.add(mMotionFilter);
        }
        passes.addAll(createAdjustmentFilters(mAdjustment));
        if (mAnimationFilter != null) {
            passes.add(mAnimationFilter);
        }
        // Adjustment filters are made anew each time; the warp and animation are kept.
        for (jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter pass : mPasses) {
            if (!passes.contains(pass)) {
                pass.destroy();
            }
        }
        for (jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter pass : passes) {
            pass.ifNeedInit();
            pass.onOutputSizeChanged(getOutputWidth(), getOutputHeight());
        }
        mPasses = passes;
        AnimationFilter animationFilter = mAnimationFilter;
        if (animationFilter != null) {
            // The tilt is only taken once the program is known.
            animationFilter.setTilt(mTilt);
            animationFilter.setSpeed(mSpeed);
            animationFilter.setWidth(mBitmapWidth);
            animationFilter.setHeight(mBitmapHeight);
            animationFilter.setProgress(mProgress);
        }
    }

    /**
     * One filter for each adjustment away from zero; each value runs from -100 to 100. Example:
     * brightness 50 gives a brightness filter of 0.25, saturation -100 a saturation of 0.
     */
    private static List<jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter> createAdjustmentFilters(Adjustment a) {
        List<jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter> filters = new ArrayList<>();
        if (a.flipExposure != 0) {
            filters.add(withShader(new GPUImageExposureFilter(a.flipExposure / 100f),
                    ImagixAiStrings.CONST_EXPOSURE_FRAGMENT_SHADER));
        }
        if (a.flipContrast != 0) {
            filters.add(new CustomGPUImageContrastFilter(1f + a.flipContrast / 200f));
        }
        if (a.flipBrightness != 0) {
            filters.add(withShader(new GPUImageBrightnessFilter(a.flipBrightness / 200f),
                    ImagixAiStrings.CONST_CUSTOM_BRIGHTNESS_FRAGMENT_SHADER));
        }
        if (a.flipGaama != 0) {
            filters.add(new GPUImageGammaFilter(1f - a.flipGaama / 200f));
        }
        if (a.flipWarmth != 0 || a.flipTint != 0) {
            filters.add(new GPUImageWhiteBalanceFilter(5000f + a.flipWarmth * 20f, a.flipTint));
        }
        if (a.flipHue != 0) {
            filters.add(new GPUImageHueFilter((a.flipHue * 1.8f + 360f) % 360f));
        }
        if (a.flipSaturation != 0) {
            filters.add(new GPUImageSaturationFilter(1f + a.flipSaturation / 100f));
        }
        if (a.flipRed != 0 || a.flipGreen != 0 || a.flipBlue != 0) {
            filters.add(new GPUImageRGBFilter(1f + a.flipRed / 100f, 1f + a.flipGreen / 100f, 1f + a.flipBlue / 100f));
        }
        if (a.flipShadow != 0 || a.flipHighlight != 0) {
            filters.add(new GPUImageHighlightShadowFilter(Math.abs(a.flipShadow) / 100f, 1f - Math.abs(a.flipHighlight) / 100f));
        }
        return filters;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (!isInitialized() || mFrameBuffers == null) {
            return;
        }
        if (mPassesChanged) {
            rebuildPasses();
        }
        updateTexImage();
        List<VideoLayer> layers = mDrawLayers;
        uploadLayerFrames(layers);

        // The caller's target and viewport get the final copy; the passes fill the framebuffers.
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());

        int texture = textureId;
        FloatBuffer cube = cubeBuffer;
        FloatBuffer coordinates = textureBuffer;
        int next = 0;
        List<jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter> passes = mPasses.isEmpty()
                ? Collections.<jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter>singletonList(mCopyFilter) : mPasses;
        for (jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter pass : passes) {
            bindFrameBuffer(next);
            pass.onDraw(texture, cube, coordinates);
            texture = mFrameBufferTextures[next];
            next ^= 1;
            cube = mCubeBuffer;
            coordinates = mFrameTextureBuffer;
        }
        for (VideoLayer layer : layers) {
            GPUImageOverlayFilter filter = layer.isVideo() ? mOverlayFilter : mApngFilter;
            if (filter.getTexture(layer) == -1 || (layer.isVideo() && layer != mSkyLayer && !mPrepared)) {
                continue;
            }
            // The layer is blended over a copy of what lies under it.
            bindFrameBuffer(next);
            mCopyFilter.onDraw(texture, mCubeBuffer, mFrameTextureBuffer);
            filter.drawLayer(layer, texture, layer == mSkyLayer ? mSkyMaskTexture : -1);
            texture = mFrameBufferTextures[next];
            next ^= 1;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        mCopyFilter.onDraw(texture, mCubeBuffer, mFrameTextureBuffer);
    }

    private void bindFrameBuffer(int index) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[index]);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /** GL thread: uploads the newest frames of the stickers and the sky mask, and drops textures of removed layers. */
    private void uploadLayerFrames(List<VideoLayer> layers) {
        List<UUID> videoLayers = new ArrayList<>();
        List<UUID> frameLayers = new ArrayList<>();
        for (VideoLayer layer : layers) {
            (layer.isVideo() ? videoLayers : frameLayers).add(layer.uuid);
            Bitmap frame = layer.isVideo() ? null : mPendingFrames.remove(layer.uuid);
            if (frame != null && !frame.isRecycled()) {
                mApngFilter.uploadFrame(layer, frame);
            }
        }
        mOverlayFilter.releaseTextures(videoLayers);
        mApngFilter.releaseTextures(frameLayers);
        if (mSkyMaskChanged) {
            mSkyMaskChanged = false;
            Bitmap mask = mSkyMaskBitmap;
            if (mSkyMaskTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{mSkyMaskTexture}, 0);
                mSkyMaskTexture = -1;
            }
            if (mask != null && !mask.isRecycled()) {
                mSkyMaskTexture = OpenGlUtils.loadTexture(mask, -1, false);
            }
        }
    }

    /** GL thread: takes the newest decoded frame of every video layer. */
    @Override
    public void updateTexImage() {
        for (VideoLayer layer : mDrawLayers) {
            SurfaceTexture surfaceTexture = layer.mSurfaceTexture;
            // Only surfaces made by this group belong to its GL context.
            if (layer.isVideo() && surfaceTexture != null && mOverlayFilter.getTexture(layer) != -1) {
                try {
                    surfaceTexture.updateTexImage();
                } catch (RuntimeException e) {
                    // A released surface has no frame to take.
                    e.printStackTrace();
                }
            }
        }
    }

    // ---- layers ----

    /**
     * A new overlay layer for the video at path, sized from the video; null when the file has no
     * readable video.
     */
    public VideoLayer createAndVerifyLayer(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.parse(path));
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width == null || height == null) {
                return null;
            }
            VideoLayer layer = new VideoLayer();
            layer.mVideoPath = path;
            layer.mLayerWidth = Integer.parseInt(width);
            layer.mLayerHeight = Integer.parseInt(height);
            return layer;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addOverlayLayer(VideoLayer layer, GPUImageOverlayFilter.LayerGeneratedListener listener) {
        addOverlayLayer(layer, false, listener);
    }

    /**
     * Adds a video layer over the whole picture. Its SurfaceTexture is made on the GL thread at
     * the next draw, and the listener is called there once it exists.
     */
    public void addOverlayLayer(VideoLayer layer, boolean sky, GPUImageOverlayFilter.LayerGeneratedListener listener) {
        if (sky) {
            addSkyLayer(layer, listener);
            return;
        }
        layer.textureView = mOverlayFilter.createTextureView(layer);
        placeFullFrame(layer);
        mOverlayLayers.add(layer);
        updateLayer();
        generateSurface(layer, listener);
    }

    /** Sets the sky layer, drawn first and only where the sky mask is white. */
    public void addSkyLayer(VideoLayer layer, GPUImageOverlayFilter.LayerGeneratedListener listener) {
        layer.setViewType(GPUImageOverlayFilter.VIEW_TYPE.SKY);
        layer.textureView = mOverlayFilter.createTextureView(layer);
        placeFullFrame(layer);
        mSkyLayer = layer;
        updateLayer();
        generateSurface(layer, listener);
    }

    private void generateSurface(final VideoLayer layer, final GPUImageOverlayFilter.LayerGeneratedListener listener) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                layer.mSurfaceTexture = new SurfaceTexture(mOverlayFilter.createExternalTexture(layer));
                if (listener != null) {
                    listener.onLayerGenerated(layer);
                }
            }
        });
    }

    /** Adds an APNG sticker; its frames come through updateApngFrame. */
    public void addAPngLayer(VideoLayer layer, GPUImageOverlayFilter.LayerGeneratedListener listener) {
        addFrameLayer(layer, GPUImageOverlayFilter.VIEW_TYPE.APNG, null, listener);
    }

    /** Adds a Lottie sticker showing bitmap until updateLottieFrame brings the next frame. */
    public void addLottieLayer(VideoLayer layer, Bitmap bitmap, GPUImageOverlayFilter.LayerGeneratedListener listener) {
        addFrameLayer(layer, GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS, bitmap, listener);
    }

    private void addFrameLayer(VideoLayer layer, GPUImageOverlayFilter.VIEW_TYPE viewType, Bitmap bitmap,
                               GPUImageOverlayFilter.LayerGeneratedListener listener) {
        layer.setViewType(viewType);
        if (layer.fps == 0) {
            layer.fps = DEFAULT_FPS;
        }
        layer.textureView = mApngFilter.createTextureView(layer);
        // Without a first frame the sticker starts square; its first frame sizes it.
        placeSticker(layer, bitmap != null ? bitmap.getWidth() : 1, bitmap != null ? bitmap.getHeight() : 1);
        if (bitmap != null) {
            mPendingFrames.put(layer.uuid, bitmap);
        }
        mApngAndLottieLayers.add(layer);
        updateLayer();
        if (listener != null) {
            listener.onLayerGenerated(layer);
        }
    }

    public void updateApngFrame(UUID uuid, Bitmap bitmap, boolean initial) {
        updateFrame(uuid, bitmap, initial);
    }

    public void updateLottieFrame(UUID uuid, Bitmap bitmap, boolean initial) {
        updateFrame(uuid, bitmap, initial);
    }

    /** The next frame of a sticker; the first frame of a new sticker also sizes and centres it. */
    private void updateFrame(UUID uuid, Bitmap bitmap, boolean initial) {
        if (bitmap == null) {
            return;
        }
        for (VideoLayer layer : new ArrayList<>(mApngAndLottieLayers)) {
            if (layer.uuid.equals(uuid)) {
                if (initial) {
                    placeSticker(layer, bitmap.getWidth(), bitmap.getHeight());
                }
                mPendingFrames.put(uuid, bitmap);
                return;
            }
        }
    }

    /** Corners of a video layer in GL units, from the top left round the quad. */
    private static void placeFullFrame(VideoLayer layer) {
        layer.textureView.setPt(new Point(-1, 1), 0);
        layer.textureView.setPt(new Point(1, 1), 1);
        layer.textureView.setPt(new Point(1, -1), 2);
        layer.textureView.setPt(new Point(-1, -1), 3);
    }

    /**
     * Centres a sticker of the given pixel size as shares of the image: half the image wide at
     * scale 1, its height keeping the sticker's shape on the image.
     */
    private void placeSticker(VideoLayer layer, int width, int height) {
        layer.mLayerWidth = width;
        layer.mLayerHeight = height;
        float shareWidth = 0.5f * layer.scale;
        float imageRatio = mBitmapWidth > 0 && mBitmapHeight > 0 ? (float) mBitmapWidth / mBitmapHeight : 1f;
        float shareHeight = shareWidth * height / width * imageRatio;
        float left = 0.5f - shareWidth / 2, top = 0.5f - shareHeight / 2;
        layer.textureView.setPt(new Point(left, top), 0);
        layer.textureView.setPt(new Point(left + shareWidth, top), 1);
        layer.textureView.setPt(new Point(left + shareWidth, top + shareHeight), 2);
        layer.textureView.setPt(new Point(left, top + shareHeight), 3);
    }

    /** Takes the current layers as the ones to draw from the next frame on. */
    public void updateLayer() {
        List<VideoLayer> layers = new ArrayList<>();
        if (mSkyLayer != null) {
            layers.add(mSkyLayer);
        }
        layers.addAll(mOverlayLayers);
        layers.addAll(mApngAndLottieLayers);
        mDrawLayers = Collections.unmodifiableList(layers);
    }

    public void updateApngLayer() {
        updateLayer();
    }

    public void updateLottieLayer() {
        updateLayer();
    }

    public void updateOverlayLayer() {
        updateLayer();
    }

    public boolean isOverlayAdded() {
        return !mOverlayLayers.isEmpty();
    }

    /** The live list: removing from it removes the layer. */
    public List<VideoLayer> getOverlayLayer() {
        return mOverlayLayers;
    }

    public boolean isSkyAdded() {
        return mSkyLayer != null;
    }

    public VideoLayer getSkyLayer() {
        return mSkyLayer;
    }

    public void removeSky() {
        mSkyLayer = null;
        updateLayer();
    }

    public void reinitSkyLayer() {
        reinitSkyLayer(null);
    }

    /**
     * Uploads the sky mask again and takes the current layers, on the GL thread at the next
     * draw, then runs onDone there.
     */
    public void reinitSkyLayer(final Runnable onDone) {
        updateLayer();
        mSkyMaskChanged = true;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    public void setSkyMask(Bitmap mask) {
        mSkyMaskBitmap = mask;
        mSkyMaskChanged = true;
    }

    public Bitmap getSkyMaskBitmap() {
        return mSkyMaskBitmap;
    }

    public boolean isPngSequnceAdded() {
        return !getApngLayer().isEmpty();
    }

    public boolean isLottieAdded() {
        return !getLottieLayer().isEmpty();
    }

    /** The live list of APNG and Lottie layers: removing from it removes the layer. */
    public List<VideoLayer> getCombinedApngAndLottieLayers() {
        return mApngAndLottieLayers;
    }

    public List<VideoLayer> getApngLayer() {
        List<VideoLayer> layers = new ArrayList<>();
        for (VideoLayer layer : mApngAndLottieLayers) {
            if (layer.isApng()) {
                layers.add(layer);
            }
        }
        return layers;
    }

    public List<VideoLayer> getLottieLayer() {
        List<VideoLayer> layers = new ArrayList<>();
        for (VideoLayer layer : mApngAndLottieLayers) {
            if (layer.isLottie()) {
                layers.add(layer);
            }
        }
        return layers;
    }

    public GPUImageOverlayFilter getGpuImagAPNGFilter() {
        return mApngFilter;
    }

    public GPUImageOverlayFilter getGpuImagOverlayFilter() {
        return mOverlayFilter;
    }

    /** An export must last at least as long as a played layer. */
    public boolean shouldUpdateMinDuration() {
        return isOverlayAdded() || isSkyAdded() || !mApngAndLottieLayers.isEmpty();
    }

    /** Overlay videos are drawn once their players have frames; the sky as soon as it has a surface. */
    public void setPrepared(boolean prepared) {
        mPrepared = prepared;
    }

    /** Starts the players of all layers. */
    public void start() {
        for (VideoLayer layer : mDrawLayers) {
            if (layer.mVideoPlayerInternal != null && !layer.mVideoPlayerInternal.isPlaying()) {
                layer.mVideoPlayerInternal.start();
            }
        }
    }

    /** Pauses the players of all layers. */
    public void pause() {
        for (VideoLayer layer : mDrawLayers) {
            if (layer.mVideoPlayerInternal != null && layer.mVideoPlayerInternal.isPlaying()) {
                layer.mVideoPlayerInternal.pause();
            }
        }
    }

    /** Puts an overlay layer back over the whole picture, opaque and unflipped. */
    public void reset(VideoLayer layer) {
        layer.resetFlip();
        layer.textureView.setTransparency(1.0f);
        placeFullFrame(layer);
    }

    public void resetApng(VideoLayer layer) {
        resetSticker(layer);
    }

    public void resetLottie(VideoLayer layer) {
        resetSticker(layer);
    }

    /** Puts a sticker back in the centre at its size, opaque and unflipped. */
    private void resetSticker(VideoLayer layer) {
        layer.resetFlip();
        layer.textureView.setTransparency(1.0f);
        placeSticker(layer, Math.max(layer.mLayerWidth, 1), Math.max(layer.mLayerHeight, 1));
    }

    // ---- warp, animation and adjustments ----

    public GPUMotionFilter getMotionFilter() {
        return mMotionFilter;
    }

    public void setMotionFilter(GPUMotionFilter motionFilter) {
        if (mMotionFilter != motionFilter) {
            mMotionFilter = motionFilter;
            mPassesChanged = true;
        }
    }

    public int getAnimationMode() {
        return mAnimationMode;
    }

    /** 0 for none, else the position of an ANIM_* filter type. */
    public void setAnimationMode(int animationMode) {
        if (mAnimationMode != animationMode || (animationMode > 0) != (mAnimationFilter != null)) {
            mAnimationMode = animationMode;
            mAnimationFilter = animationMode > 0 ? new AnimationFilter(animationMode) : null;
            mPassesChanged = true;
        }
    }

    public int getSpeed() {
        return mSpeed;
    }

    /** From 1 to 8. */
    public void setSpeed(int speed) {
        mSpeed = speed;
        if (mAnimationFilter != null) {
            mAnimationFilter.setSpeed(speed);
        }
    }

    public float getTilt() {
        return mTilt;
    }

    public void setTilt(float tilt) {
        mTilt = tilt;
        if (mAnimationFilter != null) {
            mAnimationFilter.setTilt(tilt);
        }
    }

    /** Position in the animation's cycle, from 0 to 1. */
    public void setProgress(float progress) {
        mProgress = progress;
        if (mAnimationFilter != null) {
            mAnimationFilter.setProgress(progress);
        }
    }

    public void setBitmapWidth(int width) {
        mBitmapWidth = width;
        if (mAnimationFilter != null) {
            mAnimationFilter.setWidth(width);
        }
    }

    public void setBitmapHeight(int height) {
        mBitmapHeight = height;
        if (mAnimationFilter != null) {
            mAnimationFilter.setHeight(height);
        }
    }

    /** Back to the start of the cycle, the animation standing still. */
    public void resetAnimation() {
        mProgress = 0;
        if (mAnimationFilter != null) {
            mAnimationFilter.resetAnimations();
        }
    }

    /** Sends speed, tilt and type again after resetAnimation. */
    public void setAnimationValues() {
        if (mAnimationFilter != null) {
            mAnimationFilter.setAnimationValues();
        }
    }

    public Adjustment getAdjustment() {
        return mAdjustment;
    }

    public void setAdjustment(Adjustment adjustment) {
        mAdjustment = adjustment != null ? adjustment : new Adjustment();
        mAdjustment.adjustFilters(mAdjustmentType);
        mPassesChanged = true;
    }

    public BaseFilter.FilterType getAdjustmentType() {
        return mAdjustmentType;
    }

    /** The adjustment the slider works on; its stored value becomes the progress. */
    public void setAdjustmentType(BaseFilter.FilterType type) {
        mAdjustmentType = type;
        mAdjustment.adjustFilters(type);
    }

    public int getAdjustmentProgress() {
        return mAdjustment.getAdjustmentProgress(mAdjustmentType);
    }

    /** Stores the slider's value, from -100 to 100, for the current adjustment type. */
    public void setAdjustmentProgress(int progress) {
        Adjustment a = mAdjustment;
        a.setProgress(progress);
        switch (mAdjustmentType) {
            case EXPOSURE: a.flipExposure = progress; break;
            case CONTRAST: a.flipContrast = progress; break;
            case BRIGHTNESS: a.flipBrightness = progress; break;
            case GAMMA: a.flipGaama = progress; break;
            case WARMTH: a.flipWarmth = progress; break;
            case TINT: a.flipTint = progress; break;
            case HUE: a.flipHue = progress; break;
            case SATURATION: a.flipSaturation = progress; break;
            case RED: a.flipRed = progress; break;
            case GREEN: a.flipGreen = progress; break;
            case BLUE: a.flipBlue = progress; break;
            case SHADOW: a.flipShadow = progress; break;
            case HIGHLIGHT: a.flipHighlight = progress; break;
            default: break;
        }
        mPassesChanged = true;
    }

    public void resetAdjustment() {
        mAdjustment.reset();
        mAdjustment.setProgress(0);
        mPassesChanged = true;
    }
}
