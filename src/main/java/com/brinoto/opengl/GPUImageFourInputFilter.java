/*
 * Extends the three-input filter with a fourth texture sampled on unit 7. setRotation creates the
 * fourth coordinate buffer, and onDrawArraysPre binds it together with the texture after the
 * parents have bound theirs. setFourthBitmap stores the bitmap and defers the GL upload through
 * runOnDraw. onInit finds the shader locations for inputTextureCoordinate4 and inputImageTexture4
 * and re-uploads a stored bitmap.
 */
package com.brinoto.opengl;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.brinoto.opengl.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUImageFourInputFilter extends GPUImageThreeInputFilter {
    public int mFilterFourthTextureCoordinateAttribute;
    public int mFilterInputTextureUniform4;
    public int mFilterSourceTexture4 = -1;
    /**
     * Private, so it is separate from the bitmaps held by the parent and child classes.
     */
    private Bitmap mBitmap;
    /**
     * Null until setRotation runs; a draw before that fails when the buffer is rewound.
     */
    private ByteBuffer mTexture4CoordinatesBuffer;

    public GPUImageFourInputFilter(final String vertexShader, final String fragmentShader) {
        super(vertexShader, fragmentShader);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the fourth texture after the parent has released its own, then marks the id as
        // absent with -1.
        GLES20.glDeleteTextures(1, new int[]{
                mFilterSourceTexture4
        }, 0);
        mFilterSourceTexture4 = -1;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glEnableVertexAttribArray(mFilterFourthTextureCoordinateAttribute);
        // Unit 7 is used, and glUniform1i gets the matching index 7 so the sampler reads that
        // unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture4);
        GLES20.glUniform1i(mFilterInputTextureUniform4, 7);
        mTexture4CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(mFilterFourthTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0,
                mTexture4CoordinatesBuffer);
    }

    @Override
    public void onInit() {
        // Lookups need the program that the parent init creates.
        super.onInit();

        mFilterFourthTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(),
                "inputTextureCoordinate4");
        mFilterInputTextureUniform4 = GLES20.glGetUniformLocation(getProgram(),
                "inputImageTexture4");
        GLES20.glEnableVertexAttribArray(mFilterFourthTextureCoordinateAttribute);
        // Uploads a bitmap that was set before init so it has a texture in this program.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            setFourthBitmap(mBitmap);
        }
    }

    @Override
    public void recycleBitmap() {
        // Calls super first, so the third input bitmap is recycled along with the fourth.
        super.recycleBitmap();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public void resetLastBitmap() {
        //to be overrided
    }

    public void setFourthBitmap(final Bitmap bitmap) {
        // Recycled bitmaps are ignored and the current one stays. Null clears the stored bitmap
        // but does not delete the texture.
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
                // Reads the field once so the null and recycled checks and the upload all use the
                // same bitmap, even if the field changes meanwhile.
                final Bitmap current = mBitmap;
                if (current == null || current.isRecycled()) {
                    return;
                }
                // Deletes the old texture first, so replacing the bitmap reuses no stale id and
                // leaks none.
                if (mFilterSourceTexture4 != -1) {
                    GLES20.glDeleteTextures(1, new int[]{
                            mFilterSourceTexture4
                    }, 0);
                }
                // Makes unit 7 active so the loader binds the new texture there.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
                mFilterSourceTexture4 = OpenGlUtils.loadTextureNearest(current, -1, false);
            }
        });
    }

    @Override
    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        super.setRotation(rotation, flipHorizontal, flipVertical);
        float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // Eight floats (32 bytes) give two texture coordinates for each of the four vertices.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(32);
        // Uses native byte order because GL reads the floats directly from this direct buffer.
        buffer.order(ByteOrder.nativeOrder());
        FloatBuffer fb = buffer.asFloatBuffer();
        fb.put(textureCords);
        fb.flip();
        mTexture4CoordinatesBuffer = buffer;
    }

    public Bitmap getFourthBitmap() {
        return mBitmap;
    }
}
