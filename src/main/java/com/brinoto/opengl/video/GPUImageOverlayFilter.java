package com.brinoto.opengl.video;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageFilter;
import com.brinoto.opengl.OpenGlUtils;
import com.brinoto.opengl.TextureView;

import org.opencv.core.Point;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The filter that the overlay, sky, APNG and Lottie layers are drawn with. Each layer is a
 * {@link VideoLayer}: what it plays, how it blends and the quad ({@link TextureView}) it is drawn on.
 * One instance draws video layers (external textures fed by a SurfaceTexture), another draws
 * APNG and Lottie frames (bitmap textures). A layer is drawn over a base texture: the quad reads
 * the base under it and blends the layer in by the layer's blend mode (the position of a
 * BLEND_* filter type), its transparency and, for the sky, the sky mask.
 */
public class GPUImageOverlayFilter extends GPUImageFilter {
    private final boolean mExternal;
    /** GL texture of each layer, by the layer's uuid; touched on the GL thread only. */
    private final Map<UUID, Integer> mTextures = new HashMap<>();
    private final Map<UUID, int[]> mFrameSizes = new HashMap<>();
    private final FloatBuffer mQuadBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    private int mBaseTextureLocation;
    private int mMaskTextureLocation;
    private int mBlendModeLocation;
    private int mOpacityLocation;
    private int mStrengthLocation;
    private int mUseMaskLocation;
    private int mKeyBlackLocation;

    /** external: the layers are videos played into a SurfaceTexture, else bitmap frames. */
    public GPUImageOverlayFilter(boolean external) {
        super(NO_FILTER_VERTEX_SHADER,
                ImagixAiStrings.getShaderString(ImagixAiStrings.CONST_OVERLAY_FRAGMENT_SHADER));
        mExternal = external;
    }

    @Override
    public void onInit() {
        super.onInit();
        mBaseTextureLocation = GLES20.glGetUniformLocation(getProgram(), "baseTexture");
        mMaskTextureLocation = GLES20.glGetUniformLocation(getProgram(), "maskTexture");
        mBlendModeLocation = GLES20.glGetUniformLocation(getProgram(), "blendMode");
        mOpacityLocation = GLES20.glGetUniformLocation(getProgram(), "opacity");
        mStrengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
        mUseMaskLocation = GLES20.glGetUniformLocation(getProgram(), "useMask");
        mKeyBlackLocation = GLES20.glGetUniformLocation(getProgram(), "keyBlack");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseTextures(new ArrayList<UUID>());
    }

    /** A new quad for the layer, flipped for video frames, which arrive upside down. */
    public TextureView createTextureView(VideoLayer layer) {
        return new TextureView(layer.isVideo());
    }

    public void flipHorizontal(VideoLayer layer, int index) {
        layer.flipHorizontal();
    }

    public void flipVertical(VideoLayer layer, int index) {
        layer.flipVertical();
    }

    public void resetFlip(VideoLayer layer, int index) {
        layer.resetFlip();
    }

    /** GL thread: the texture the layer is drawn from, or -1 before it has one. */
    public int getTexture(VideoLayer layer) {
        Integer texture = mTextures.get(layer.uuid);
        return texture == null ? -1 : texture;
    }

    /** GL thread: a new external texture for a video layer. */
    public int createExternalTexture(VideoLayer layer) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mTextures.put(layer.uuid, textures[0]);
        return textures[0];
    }

    /** GL thread: uploads a frame of an APNG or Lottie layer, reusing its texture while the size stays. */
    public void uploadFrame(VideoLayer layer, Bitmap frame) {
        int texture = getTexture(layer);
        int[] size = mFrameSizes.get(layer.uuid);
        if (texture != -1 && (size == null || size[0] != frame.getWidth() || size[1] != frame.getHeight())) {
            texture = releaseTexture(layer.uuid);
        }
        mTextures.put(layer.uuid, OpenGlUtils.loadTexture(frame, texture, false));
        mFrameSizes.put(layer.uuid, new int[]{frame.getWidth(), frame.getHeight()});
    }

    /** GL thread: deletes the textures of all layers but the given ones. */
    public void releaseTextures(Collection<UUID> keep) {
        for (UUID uuid : new ArrayList<>(mTextures.keySet())) {
            if (!keep.contains(uuid)) {
                releaseTexture(uuid);
            }
        }
    }

    private int releaseTexture(UUID uuid) {
        Integer texture = mTextures.remove(uuid);
        mFrameSizes.remove(uuid);
        if (texture != null) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        return -1;
    }

    /**
     * GL thread: draws the layer's quad into the bound framebuffer, reading what lies under it
     * from baseTexture. maskTexture limits the layer to the mask's white part, -1 for none.
     */
    public void drawLayer(VideoLayer layer, int baseTexture, int maskTexture) {
        int texture = getTexture(layer);
        if (texture == -1 || layer.textureView == null) {
            return;
        }
        GLES20.glUseProgram(getProgram());
        runPendingOnDrawTasks();
        // The corners run round the quad from the top left; the strip takes them as bottom left,
        // bottom right, top left, top right, the order of the texture coordinates.
        ArrayList<Point> points = layer.textureView.getPtArray();
        int[] order = {3, 2, 0, 1};
        for (int i = 0; i < 4; i++) {
            Point point = points.get(order[i]);
            // Video layers keep their corners in GL units; the others as shares of the image
            // from its top left.
            mQuadBuffer.put(i * 2, (float) (layer.isVideo() ? point.x : point.x * 2 - 1));
            mQuadBuffer.put(i * 2 + 1, (float) (layer.isVideo() ? point.y : 1 - point.y * 2));
        }
        mQuadBuffer.position(0);
        GLES20.glVertexAttribPointer(getAttribPosition(), 2, GLES20.GL_FLOAT, false, 0, mQuadBuffer);
        GLES20.glEnableVertexAttribArray(getAttribPosition());
        FloatBuffer textureBuffer = layer.textureView.getTextureBuffer();
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(getAttribTextureCoordinate());

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mExternal ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(getUniformTexture(), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, baseTexture);
        GLES20.glUniform1i(mBaseTextureLocation, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture == -1 ? 0 : maskTexture);
        GLES20.glUniform1i(mMaskTextureLocation, 2);

        int mode = Math.round(layer.blendMode);
        GLES20.glUniform1f(mBlendModeLocation, layer.blendMode);
        GLES20.glUniform1f(mOpacityLocation, layer.getTransparency());
        GLES20.glUniform1f(mStrengthLocation, layer.mStrength);
        GLES20.glUniform1f(mUseMaskLocation, maskTexture == -1 ? 0.0f : 1.0f);
        // Overlay videos come on black; but for screen and lighten, which drop black by
        // themselves, dark pixels are faded out up to the layer's strength.
        boolean keyBlack = layer.isVideo() && layer.viewType != VIEW_TYPE.SKY && mode != 1 && mode != 6;
        GLES20.glUniform1f(mKeyBlackLocation, keyBlack ? 1.0f : 0.0f);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(getAttribPosition());
        GLES20.glDisableVertexAttribArray(getAttribTextureCoordinate());
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    public enum VIEW_TYPE {
        OVERLAY, OVERLAY_EDIT, STICKERS, STICKERS_EDIT, APNG, APNG_EDIT, SKY, ANIMATED_STICKERS,
        ANIMATED_STICKERS_EDIT, AUDIO
    }

    public interface LayerGeneratedListener {
        void onLayerGenerated(VideoLayer layer);
    }

    public interface OnSurfaceTextureGenerated {
        void onTextureGenerated(SurfaceTexture surfaceTexture);
    }


    public static class VideoLayer {
        public final UUID uuid = UUID.randomUUID();
        public SurfaceTexture mSurfaceTexture;
        public IPlayer mVideoPlayerInternal;
        public TextureView textureView;
        public VIEW_TYPE viewType = VIEW_TYPE.OVERLAY;
        public boolean isPrepared;
        public int mSelectedIndex;
        public int mSelectedGroupIndex;
        public String itemId;
        public String productId;
        public String mVideoPath;
        public String mVideoUrl;
        public String mApngPath;
        public String mThumbPath;
        public long videoDuration;
        public float blendMode;
        public float mStrength;
        public float scale = 1f;
        public int fps;
        public int mLayerWidth;
        public int mLayerHeight;
        private String displayName = "";

        public UUID getUuid() {
            return uuid;
        }

        public VIEW_TYPE getViewType() {
            return viewType;
        }

        public void setViewType(VIEW_TYPE viewType) {
            this.viewType = viewType;
        }

        public boolean isVideo() {
            return viewType == VIEW_TYPE.OVERLAY || viewType == VIEW_TYPE.OVERLAY_EDIT || viewType == VIEW_TYPE.SKY;
        }

        public boolean isApng() {
            return viewType == VIEW_TYPE.APNG || viewType == VIEW_TYPE.APNG_EDIT;
        }

        public boolean isLottie() {
            return viewType == VIEW_TYPE.ANIMATED_STICKERS || viewType == VIEW_TYPE.ANIMATED_STICKERS_EDIT;
        }

        public String getmThumbPath() {
            return mThumbPath;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public float getTransparency() {
            return textureView.getTransparency();
        }

        public void flipHorizontal() {
            textureView.flipHorizontal();
        }

        public void flipVertical() {
            textureView.flipVertical();
        }

        public void resetFlip() {
            textureView.reset();
        }
    }
}
