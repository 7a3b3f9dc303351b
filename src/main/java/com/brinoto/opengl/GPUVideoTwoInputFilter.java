/*
 * Runs a two-input GL filter whose second input is a video frame held in an external OES texture
 * on texture unit 3. configureVideoPath first reads the video track's width, height and rotation
 * on the calling thread. It then defers, through runOnDraw, the creation of that texture and of a
 * SurfaceTexture around it, and passes the SurfaceTexture to the callback so frames can be fed
 * into it. Before each draw, updateTexImage latches the latest frame and onDrawArraysPre binds it
 * with the second coordinate buffer built by setRotation; onDestroy releases the SurfaceTexture
 * and deletes the texture.
 */
package com.brinoto.opengl;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.brinoto.opengl.util.TextureRotationUtil;
import com.brinoto.opengl.video.GPUImageOverlayFilter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUVideoTwoInputFilter extends GPUImageFilter {
    public int mFilterInputTextureUniform2;
    public int mFilterSecondTextureCoordinateAttribute;
    /**
     * -1 means no texture exists yet; configureVideoPath, generateExternalTexture and onDestroy
     * all test for it.
     */
    public int videoTextureId = -1;

    private int mVideoHeight;
    private int mVideoWidth;

    private ByteBuffer mTexture2CoordinatesBuffer;

    private SurfaceTexture mSurfaceTexture;
    private int mRotation;

    public GPUVideoTwoInputFilter(String fragmentShader) {
        // The default vertex shader passes both texture coordinate sets through unchanged.
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                fragmentShader);
    }

    private String videoPath;

    /**
     * Returns the index of the first track whose MIME type starts with "video/", or -1 when the
     * file has none.
     */
    private static int selectTrack(MediaExtractor mediaExtractor) {
        int trackCount = mediaExtractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            if (mediaExtractor.getTrackFormat(i).getString("mime").startsWith("video/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The extractor is released on every exit path. When no video track exists the method returns
     * with width and height untouched; on IOException both become 0; any other throwable is
     * rethrown after release.
     */
    public void configureVideoDimension(Context context, String filePath) {
        this.videoPath = filePath;

        MediaExtractor mediaExtractor = null;
        try {
            mediaExtractor = new MediaExtractor();
            Uri parse = Uri.parse(filePath);
            mediaExtractor.setDataSource(context, parse, null);
            int selectTrack = selectTrack(mediaExtractor);
            if (selectTrack < 0) {
                if (mediaExtractor != null) {
                    mediaExtractor.release();
                }
                return;
            }
            mediaExtractor.selectTrack(selectTrack);
            MediaFormat trackFormat = mediaExtractor.getTrackFormat(selectTrack);
            this.mVideoWidth = trackFormat.getInteger("width");
            this.mVideoHeight = trackFormat.getInteger("height");
            // Without this key mRotation keeps its previous value, which is 0 after construction.
            if (trackFormat.containsKey("rotation-degrees")) {
                this.mRotation = trackFormat.getInteger("rotation-degrees");
            }
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
        } catch (IOException unused) {
            this.mVideoWidth = 0;
            this.mVideoHeight = 0;
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
        } catch (Throwable th) {
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
            throw th;
        }

    }

    /**
     * The guard on -1 means repeated calls reuse the first texture and do not invoke the callback
     * again; the GL work is deferred because it needs the GL context.
     */
    public void configureVideoPath(final Context context, String filePath, final GPUImageOverlayFilter.OnSurfaceTextureGenerated onSurfaceTextureGenereted) {
        configureVideoDimension(context, filePath);
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (GPUVideoTwoInputFilter.this.videoTextureId == -1) {
                    GPUVideoTwoInputFilter.this.videoTextureId = generateExternalTexture();
                    GPUVideoTwoInputFilter.this.mSurfaceTexture = new SurfaceTexture(GPUVideoTwoInputFilter.this.videoTextureId);
                    if (onSurfaceTextureGenereted != null) {
                        onSurfaceTextureGenereted.onTextureGenerated(GPUVideoTwoInputFilter.this.mSurfaceTexture);
                    }
                }
            }
        });
    }

    /**
     * Deletes any previous texture, then creates one bound as an external OES texture with linear
     * filtering and clamp-to-edge wrapping, and returns its id; a RuntimeException from GL yields
     * -1.
     */
    public int generateExternalTexture() {
        int[] iArr = new int[1];
        try {
            if (this.videoTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{this.videoTextureId}, 0);
            }
            // Unit 3 must match the value loaded into the second sampler in onDrawArraysPre.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glGenTextures(1, iArr, 0);
            this.videoTextureId = iArr[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.videoTextureId);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GLES20.GL_TEXTURE_MIN_FILTER, ((float) GLES20.GL_LINEAR));
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GLES20.GL_TEXTURE_MAG_FILTER, ((float) GLES20.GL_LINEAR));
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            return this.videoTextureId;
        } catch (RuntimeException unused) {
            if (this.videoTextureId != -1) {
                GLES20.glDeleteTextures(1, iArr, 0);
            }
            return -1;
        }
    }

    /**
     * Feeds the second coordinate attribute as two tightly packed floats per vertex; the position
     * is rewound first because glVertexAttribPointer reads from the buffer's current position.
     */
    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(this.mFilterSecondTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.videoTextureId);
        GLES20.glUniform1i(this.mFilterInputTextureUniform2, 3);
        this.mTexture2CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(this.mFilterSecondTextureCoordinateAttribute,
                2, GLES20.GL_FLOAT, false,
                0, this.mTexture2CoordinatesBuffer);
    }

    /**
     * Resetting the id to -1 lets a later configureVideoPath build a fresh texture and
     * SurfaceTexture.
     */
    @Override
    public void onDestroy() {
        if (this.mSurfaceTexture != null) {
            this.mSurfaceTexture.release();
            this.mSurfaceTexture = null;
        }
        if (this.videoTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.videoTextureId}, 0);
            this.videoTextureId = -1;
        }
    }

    /**
     * Locations are looked up after super.onInit, which supplies the program; the fragment shader
     * must declare a sampler named inputImageTexture2, and a missing name gives location -1.
     */
    @Override
    public void onInit() {
        super.onInit();
        this.mFilterSecondTextureCoordinateAttribute =
                GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        this.mFilterInputTextureUniform2 =
                GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(this.mFilterSecondTextureCoordinateAttribute);
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotation2 = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // 32 bytes hold eight floats: one (s, t) pair for each of the four quad corners.
        ByteBuffer order = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer asFloatBuffer = order.asFloatBuffer();
        asFloatBuffer.put(rotation2);
        asFloatBuffer.flip();
        // The ByteBuffer is stored, not the float view; the view shares its contents, and its flip
        // does not move the ByteBuffer's position, which onDrawArraysPre rewinds anyway.
        this.mTexture2CoordinatesBuffer = order;
    }

    /**
     * Does nothing until configureVideoPath's deferred task has created the SurfaceTexture.
     */
    @Override
    public void updateTexImage() {
        if (this.mSurfaceTexture != null) {
            this.mSurfaceTexture.updateTexImage();
        }
    }

    /**
     * Returns the rotation in degrees read from the video metadata, not the Rotation passed to
     * setRotation.
     */
    public int getRotation() {
        return this.mRotation;
    }

    public GPUVideoTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.mVideoHeight = 0;
        this.mVideoWidth = 0;
        this.mRotation = 0;
        // Building the coordinate buffer here means onDrawArraysPre never meets a null buffer,
        // even if setRotation is never called from outside.
        setRotation(Rotation.NORMAL, false, false);
    }

    public SurfaceTexture getSurfaceTexture() {
        return this.mSurfaceTexture;
    }

    public int getVideoHeight() {
        return this.mVideoHeight;
    }

    public int getVideoTextureId() {
        return this.videoTextureId;
    }

    public int getVideoWidth() {
        return this.mVideoWidth;
    }


    /**
     * Replacing the SurfaceTexture here does not touch videoTextureId, and onDestroy will release
     * whichever object is set.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.mSurfaceTexture = surfaceTexture;
    }

    public void setVideoTextureId(int i) {
        this.videoTextureId = i;
    }
}
