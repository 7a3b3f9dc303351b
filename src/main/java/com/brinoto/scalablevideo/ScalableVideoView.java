/*
 * Keeps at most one player per view: each data-source call either builds a player or resets the
 * current one. The surface is attached when the player is built if the texture already exists,
 * otherwise when the texture becomes available. Callers set a source, then call prepareAsync, and
 * playback can start once the prepared listener fires. Playback controls do nothing once the
 * player is released. The transform matrix is recomputed whenever the video size, the view size or
 * the scalable type changes.
 */
package com.brinoto.scalablevideo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.brinoto.interfaces.Interfaces;
import com.brinoto.opengl.BrinotoStoryMediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * A TextureView that plays one video through its own MediaPlayer, fitted as its ScalableType
 * says. The player is released when the view leaves the window; the attach listener hears when
 * it comes back, so that its owner can prepare the video again.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private BrinotoStoryMediaPlayer mMediaPlayer;
    private ScalableType mScalableType = ScalableType.NONE;
    private Interfaces.OnAttachToWindowListener mAttachListener;
    private int mVideoWidth;
    private int mVideoHeight;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    /** A fresh player, or the current one reset, ready for a data source. */
    private void initializeMediaPlayer() {
        if (isReleased()) {
            mMediaPlayer = new BrinotoStoryMediaPlayer();
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            // Until the texture exists there is no surface, so onSurfaceTextureAvailable attaches
            // it later.
            if (isAvailable()) {
                mMediaPlayer.setSurface(new Surface(getSurfaceTexture()));
            }
        } else {
            // The reset clears the earlier source so the same player can take a new one.
            mMediaPlayer.reset();
        }
    }

    public void setRawData(int id) throws IOException {
        // A raw resource lies inside the APK file, so the offset and length mark its bytes. The
        // descriptor is closed after setDataSource returns.
        try (AssetFileDescriptor afd = getResources().openRawResourceFd(id)) {
            initializeMediaPlayer();
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
    }

    public void setDataSource(String path) throws IOException {
        initializeMediaPlayer();
        mMediaPlayer.setDataSource(path);
    }

    public void setDataSource(FileDescriptor fd) throws IOException {
        initializeMediaPlayer();
        mMediaPlayer.setDataSource(fd);
    }

    /**
     * Must follow a data-source call, since that is what creates the player.
     */
    public void prepareAsync(MediaPlayer.OnPreparedListener listener) {
        mMediaPlayer.setOnPreparedListener(listener);
        mMediaPlayer.prepareAsync();
    }

    public void setScalableType(ScalableType scalableType) {
        mScalableType = scalableType;
        scaleVideoSize();
    }

    public void setAttachListener(Interfaces.OnAttachToWindowListener attachListener) {
        mAttachListener = attachListener;
    }

    public boolean isReleased() {
        return mMediaPlayer == null || mMediaPlayer.isReleased();
    }

    public void setLooping(boolean looping) {
        if (!isReleased()) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void start() {
        if (!isReleased()) {
            mMediaPlayer.start();
        }
    }

    /** Plays on from where it paused. */
    public void resume() {
        // Skips start when the player is already playing.
        if (!isReleased() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (!isReleased()) {
            mMediaPlayer.pause();
        }
    }

    public void stop() {
        if (!isReleased()) {
            mMediaPlayer.stop();
        }
    }

    public void release() {
        if (!isReleased()) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAttachListener != null) {
            // The detach released the player, so the owner sets a source and prepares again here.
            mAttachListener.onAtachToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback and frees the player when the view leaves the window.
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (!isReleased()) {
            // A player built before the texture existed gets its surface now.
            mMediaPlayer.setSurface(new Surface(surfaceTexture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        scaleVideoSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // False tells TextureView not to release the SurfaceTexture itself on destruction.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        scaleVideoSize();
    }

    /** CENTER_CROP scales the stretched video back to its ratio and up until it covers the view. */
    private void scaleVideoSize() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Waits until both the video size and the layout are known, since a zero size would make
        // the scale infinite or zero.
        if (mVideoWidth == 0 || mVideoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        if (mScalableType == ScalableType.CENTER_CROP) {
            // TextureView stretches the video to fill the view, so the matrix undoes that stretch
            // and applies one scale that covers both sides. For a 1080×1920 view and a 1920×1080
            // video, scale = max(0.5625, 1.778) = 1.778. That gives x 3.16 and y 1.0 about the
            // centre, so the sides are cropped.
            float scale = Math.max((float) viewWidth / mVideoWidth, (float) viewHeight / mVideoHeight);
            matrix.setScale(mVideoWidth * scale / viewWidth, mVideoHeight * scale / viewHeight,
                    viewWidth / 2f, viewHeight / 2f);
        }
        // For NONE the matrix stays identity, which leaves the video stretched to the view.
        setTransform(matrix);
    }
}
