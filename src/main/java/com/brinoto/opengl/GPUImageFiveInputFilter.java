/*
 * Adds two more image inputs on top of the four-input chain, so the program samples six textures.
 * The vertex shader passes six coordinate attributes through unchanged. setRotation builds the
 * coordinate buffers that onDrawArraysPre later binds, so it has to run before the first draw.
 * setFifthBitmap keeps the bitmap and queues its texture upload through runOnDraw. onInit looks up
 * the attribute and uniform locations and uploads any bitmap that was stored before init. The
 * sixth texture id is a public field that this class only reads and resets.
 */
package com.brinoto.opengl;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.brinoto.opengl.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUImageFiveInputFilter extends GPUImageFourInputFilter {
    private static final String fiveInputVertexShader = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "attribute vec4 inputTextureCoordinate3;\n" +
            "attribute vec4 inputTextureCoordinate4;\n" +
            "attribute vec4 inputTextureCoordinate5;\n" +
            "attribute vec4 inputTextureCoordinate6;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "varying vec2 textureCoordinate3;\n" +
            "varying vec2 textureCoordinate4;\n" +
            "varying vec2 textureCoordinate5;\n" +
            "varying vec2 textureCoordinate6;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
            "    textureCoordinate4 = inputTextureCoordinate4.xy;\n" +
            "    textureCoordinate5 = inputTextureCoordinate5.xy;\n" +
            "    textureCoordinate6 = inputTextureCoordinate6.xy;\n" +
            "}";
    // 5th image
    public int mFilterFiveTextureCoordinateAttribute;
    public int mFilterInputTextureUniform5;
    public int mFilterSourceTexture5 = -1;
    // 6th image
    public int mFilterSixTextureCoordinateAttribute;
    public int mFilterInputTextureUniform6;
    public int mFilterSourceTexture6 = -1;
    /**
     * Private to this class, so it holds only the fifth input; each parent level keeps its own
     * bitmap.
     */
    private Bitmap mBitmap;
    /**
     * Assigned only in setRotation; until then onDrawArraysPre would dereference null.
     */
    private ByteBuffer mTexture5CoordinatesBuffer;
    private ByteBuffer mTexture6CoordinatesBuffer;
    public GPUImageFiveInputFilter(final String fragmentShader) {
        super(fiveInputVertexShader, fragmentShader);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Texture ids are reset to -1 after deletion so a later setFifthBitmap does not delete a
        // stale id.
        GLES20.glDeleteTextures(1, new int[]{
                mFilterSourceTexture5
        }, 0);
        mFilterSourceTexture5 = -1;
        GLES20.glDeleteTextures(1, new int[]{
                mFilterSourceTexture6
        }, 0);
        mFilterSourceTexture6 = -1;
    }

    @Override
    protected void onDrawArraysPre() {
        // The parent binds inputs one to four first, and this method then adds units 8 and 9
        // without touching theirs.
        super.onDrawArraysPre();
        GLES20.glEnableVertexAttribArray(mFilterFiveTextureCoordinateAttribute);
        // The sampler uniform takes the unit index, not the enum, so GL_TEXTURE8 pairs with the
        // value 8 below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE8);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture5);
        GLES20.glUniform1i(mFilterInputTextureUniform5, 8);
        // Rewinds before handing the buffer to GL, so the pointer always starts at the first
        // coordinate.
        mTexture5CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(mFilterFiveTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0,
                mTexture5CoordinatesBuffer);

        // The sixth input follows the same pattern on unit 9, with its own coordinate buffer.
        GLES20.glEnableVertexAttribArray(mFilterSixTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE9);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture6);
        GLES20.glUniform1i(mFilterInputTextureUniform6, 9);
        mTexture6CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(mFilterSixTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0,
                mTexture6CoordinatesBuffer);
    }

    @Override
    public void onInit() {
        // The program must be linked by the parents before locations can be queried from
        // getProgram.
        super.onInit();

        // glGetAttribLocation returns -1 if the shader has no attribute with this name.
        mFilterFiveTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(),
                "inputTextureCoordinate5");
        mFilterInputTextureUniform5 = GLES20.glGetUniformLocation(getProgram(),
                "inputImageTexture5");
        GLES20.glEnableVertexAttribArray(mFilterFiveTextureCoordinateAttribute);
        // Re-queues the upload for a bitmap that was set before init, so it gets a texture in the
        // current program.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            setFifthBitmap(mBitmap);
        }


        mFilterSixTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(),
                "inputTextureCoordinate6");
        mFilterInputTextureUniform6 = GLES20.glGetUniformLocation(getProgram(),
                "inputImageTexture6");
        GLES20.glEnableVertexAttribArray(mFilterSixTextureCoordinateAttribute);
    }

    @Override
    public void recycleBitmap() {
        // Touches only the fifth bitmap; if it is already recycled, the reference is kept.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Empty, so a parent's resetLastBitmap does not run for this filter.
     */
    @Override
    public void resetLastBitmap() {
        //to be overrided
    }

    public void setFifthBitmap(final Bitmap bitmap) {
        // A recycled bitmap is rejected outright and the previous one stays in place; null clears
        // the reference but leaves any uploaded texture.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        mBitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        // GL calls are deferred to the draw queue because they need the thread that owns the GL
        // context.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Re-checks at run time, because the bitmap may have been cleared between queuing
                // and running.
                if (mBitmap == null) {
                    return;
                }
                // Frees the previous texture before loading a new one, so repeated calls do not
                // pile up textures.
                if (mFilterSourceTexture5 != -1) {
                    GLES20.glDeleteTextures(1, new int[]{
                            mFilterSourceTexture5
                    }, 0);
                }
                // Selects unit 8 before loading, matching the unit that onDrawArraysPre binds the
                // texture to.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE8);
                // Passes -1 as the texture id, the same value the fields use for no texture.
                mFilterSourceTexture5 = OpenGlUtils.loadTextureNearest(mBitmap, -1, false);
            }
        });
    }

    @Override
    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        super.setRotation(rotation, flipHorizontal, flipVertical);
        float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // 32 bytes hold eight floats: four vertices with two coordinates each, matching the size 2
        // given to glVertexAttribPointer.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(32);
        // Direct buffers in native byte order are required for GL to read the floats correctly.
        buffer.order(ByteOrder.nativeOrder());
        FloatBuffer fb = buffer.asFloatBuffer();
        fb.put(textureCords);
        // flip sets the limit to the eight written floats; the byte buffer itself is stored, and
        // its position is rewound at draw time.
        fb.flip();
        mTexture5CoordinatesBuffer = buffer;

        // The sixth input gets its own copy of the same rotation, so both extra inputs are always
        // oriented alike.
        float[] textureCords6 = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        final ByteBuffer buffer6 = ByteBuffer.allocateDirect(32);
        buffer6.order(ByteOrder.nativeOrder());
        FloatBuffer fb6 = buffer6.asFloatBuffer();
        fb6.put(textureCords6);
        fb6.flip();
        mTexture6CoordinatesBuffer = buffer6;
    }

    public Bitmap getFifthBitmap() {
        return mBitmap;
    }
}
