package com.brinoto.opengl.video;

import android.graphics.SurfaceTexture;

import com.brinoto.opengl.GPUImageFilter;
import com.brinoto.opengl.TextureView;

import java.util.UUID;

/**
 * The filter that the overlay, sky, APNG and Lottie layers are drawn with. Each layer is a
 * {@link VideoLayer}: what it plays, how it blends and the quad ({@link TextureView}) it is drawn on.
 */
public class GPUImageOverlayFilter extends GPUImageFilter {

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

    /** A new quad for the layer, flipped for video frames, which arrive upside down. */
    public TextureView createTextureView(VideoLayer layer) {
        return new TextureView(layer.isVideo());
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
