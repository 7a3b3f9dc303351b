/*
 * Extends the two-input filter with a third texture sampled on unit 4. With only a fragment shader
 * given, the vertex shader comes from the shared shader string table. setRotation must run before
 * drawing, because it creates the coordinate buffer that onDrawArraysPre rewinds and binds.
 * setLastBitmap stores the third bitmap and queues its upload through runOnDraw. onInit queries
 * inputTextureCoordinate3 and inputImageTexture3 and re-uploads a bitmap stored earlier.
 */
package com.brinoto.opengl;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUImageThreeInputFilter extends GPUImageTwoInputFilter {

    public int mFilterThirdTextureCoordinateAttribute;
    public int mFilterInputTextureUniform3;
    public int mFilterSourceTexture3 = -1;
    /**
     * Private; holds only the third input, separate from the bitmaps of the subclasses.
     */
    private Bitmap mBitmap;
    /**
     * Created in setRotation; it is null before the first call.
     */
    private ByteBuffer mTexture3CoordinatesBuffer;
    public GPUImageThreeInputFilter(final String fragmentShader) {
        // Delegates to the two-argument constructor with the default vertex shader string.
        this(ImagixAiStrings.getShaderString(8), fragmentShader);
    }


    public GPUImageThreeInputFilter(final String vertexShader, final String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the parent cleanup, then sets the id to -1 so later uploads do not delete a
        // freed id.
        GLES20.glDeleteTextures(1, new int[]{
                mFilterSourceTexture3
        }, 0);
        mFilterSourceTexture3 = -1;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glEnableVertexAttribArray(mFilterThirdTextureCoordinateAttribute);
        // Unit 4 carries the third input, and the sampler uniform is set to the matching index 4.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture3);
        GLES20.glUniform1i(mFilterInputTextureUniform3, 4);
        // Rewinds to the start so GL reads all eight coordinates.
        mTexture3CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(mFilterThirdTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0,
                mTexture3CoordinatesBuffer);
    }

    @Override
    public void onInit() {
        // The parent creates the program that getProgram returns, so it has to run first.
        super.onInit();

        mFilterThirdTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(),
                "inputTextureCoordinate3");
        mFilterInputTextureUniform3 = GLES20.glGetUniformLocation(getProgram(),
                "inputImageTexture3");
        GLES20.glEnableVertexAttribArray(mFilterThirdTextureCoordinateAttribute);
        // Re-uploads a bitmap that was set before init, through the same path as setLastBitmap.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            setLastBitmap(mBitmap);
        }
    }

    @Override
    public void recycleBitmap() {
        // Recycles only the third bitmap; one that is already recycled keeps its reference.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void setLastBitmap(final Bitmap bitmap) {
        // A recycled bitmap is rejected and the old one kept; null clears the reference without
        // deleting the texture.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        mBitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Snapshot of the field, so a bitmap cleared or recycled after queuing is skipped
                // instead of uploaded.
                final Bitmap current = mBitmap;
                if (current == null || current.isRecycled()) {
                    return;
                }
                // Deletes the previous texture before replacing it, so repeated calls hold one
                // texture at a time.
                if (mFilterSourceTexture3 != -1) {
                    GLES20.glDeleteTextures(1, new int[]{
                            mFilterSourceTexture3
                    }, 0);
                }
                // Activates unit 4 so the loader binds the texture to the unit that
                // onDrawArraysPre uses.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                mFilterSourceTexture3 = OpenGlUtils.loadTextureNearest(current, -1, false);

            }
        });
    }

    @Override
    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        super.setRotation(rotation, flipHorizontal, flipVertical);
        float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // 32 bytes are eight floats, two coordinates for each of four vertices.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(32);
        buffer.order(ByteOrder.nativeOrder());
        FloatBuffer fb = buffer.asFloatBuffer();
        fb.put(textureCords);
        fb.flip();
        mTexture3CoordinatesBuffer = buffer;
    }

    /**
     * Empty, so nothing is reset here unless a subclass overrides it.
     */
    @Override
    public void resetLastBitmap() {
        //to be overrided
    }

    /**
     * Returns the stored third bitmap, which may be null or already recycled by another holder.
     */
    public Bitmap getLastBitmap() {
        return mBitmap;
    }


}
