/*
 * Draws one external video texture as a quad, scaled by mRenderScale and shifted by the
 * translation fields, with a scissor box that clips output to the quad's on-screen area.
 * setUpSurface builds the program and texture, and setValues allocates the vertex and
 * texture-coordinate buffers and records the output size. Both must run before draw, which clears
 * the frame, draws the quad and waits for GL to finish. getHandle caches shader locations per name
 * and program, and release deletes the program and texture and empties that cache.
 */
package com.brinoto.opengl.video;

import com.brinoto.opengl.OpenGlUtils;
import android.opengl.GLES20;

import com.brinoto.IGlVideoFilter;
import com.brinoto.opengl.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

public class BaseVideoFilter extends IGlVideoFilter {
    private int                    mOutputWidth;
    private int                    mOutputHeight;
    /**
     * RGBA clear colour applied at the start of every draw; it is protected, so subclasses can
     * change it.
     */
    protected float[]              clearColor;
    private FloatBuffer            mGLCubeBuffer;
    private FloatBuffer            mGLTextureBuffer;
    private int                    mGLProgId;
    private int                    mVideoTextureId;
    /**
     * Caches attribute or uniform locations under the name joined to the program id, such as
     * "position_3".
     */
    private final HashMap<String,Integer> handleMap;
    /**
     * Scale and shift applied in clip space to every quad vertex, and therefore to the scissor box
     * as well.
     */
    private float mRenderScale=1.0f;
    private float mXTranslation=0.0f;
    private float mYTranslation=0.0f;
    public BaseVideoFilter() {
        mVideoTextureId = -1;
        clearColor = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
        handleMap = new HashMap<>();
    }

    private void drawVideo() {
        // Clips drawing to the pixel box of the transformed quad, clamped to the output edges.
        updateScissorWindow(mRenderScale,mXTranslation,mYTranslation);


        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);



        GLES20.glUseProgram(mGLProgId);
        GlUtils.checkGlError("glUseProgram");

        // The video texture uses unit 9, matching setUpSurface, and that unit number is sent to
        // the inputImageTexture sampler.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE9);

        GLES20.glBindTexture(36197, mVideoTextureId);
        GLES20.glUniform1i(getHandle("inputImageTexture"), 9);

        // Reads the first eight cube floats as four x,y pairs. Each value is scaled first; even
        // indices are x and get mXTranslation, odd indices are y and get mYTranslation. With a
        // scale of 0.5 and an X shift of 0.5, a corner at x = -1 ends at 0.
        float[] flipedVertices = new float[8];
        mGLCubeBuffer.position(0);
        mGLCubeBuffer.get(flipedVertices);
        for (int i = 0; i < 8; i ++) {
            flipedVertices[i]= flipedVertices[i]*mRenderScale;
            if (i%2==0){
                flipedVertices[i]= flipedVertices[i]+mXTranslation;
            }else{
                flipedVertices[i]= flipedVertices[i]+mYTranslation;
            }
        }
        // A new 32-byte buffer (eight 4-byte floats) is made for each draw, so the shared cube
        // buffer is never modified.
        FloatBuffer finalVertices = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        finalVertices.put(flipedVertices).position(0);
        GLES20.glVertexAttribPointer(getHandle("position"), 2, 5126, false, 0, finalVertices);
        GLES20.glEnableVertexAttribArray(getHandle("position"));


        mGLTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(getHandle("inputTextureCoordinate"), 2, 5126, false, 0, mGLTextureBuffer);
        GLES20.glEnableVertexAttribArray(getHandle("inputTextureCoordinate"));
        // Draws the four transformed vertices, then disables both attribute arrays again.
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(getHandle("position"));
        GLES20.glDisableVertexAttribArray(getHandle("inputTextureCoordinate"));
        GlUtils.checkGlError("glDrawArrays");

        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    private void updateScissorWindow(float scale, float xTranslation, float yTranslation) {
        float [] modifiedVertices = new float[8];
        mGLCubeBuffer.position(0);
        mGLCubeBuffer.get(modifiedVertices);
        for (int i=0;i<8;i++){
            modifiedVertices[i]=modifiedVertices[i]*scale;
            if (i%2==0){
                modifiedVertices[i]= modifiedVertices[i]+xTranslation;
            }else{
                modifiedVertices[i]=modifiedVertices[i]+yTranslation;
            }
        }
        // The ±10 sentinels are replaced by any vertex lying inside that range, which yields the
        // quad's bounding box.
        float maxY=-10.0f;
        float maxX=-10.0f;
        float minY=10.0f;
        float minX=10.0f;

        for (int i=0;i<8;i++){
            if (i%2==0){
               if (modifiedVertices[i]<minX){
                   minX=modifiedVertices[i];
                 }
                if (modifiedVertices[i]>maxX){
                    maxX=modifiedVertices[i];
                }
            }else{
                if (modifiedVertices[i]<minY){
                    minY=modifiedVertices[i];
                }
                if (modifiedVertices[i]>maxY){
                    maxY=modifiedVertices[i];
                }
            }
        }
        // Clamping keeps the box inside clip space, so the scissor never extends past the output
        // size.
        if (minY<-1.0f){
            minY=-1.0f;
        }
        if (maxX>1.0f){
            maxX=1.0f;
        }
        if (minX<-1.0f){
            minX=-1.0f;
        }
        if (maxY>1.0f){
            maxY=1.0f;
        }
        // Maps clip space [-1, 1] to pixels as size·(1+x)/2, truncated to int. For 1080 px, a minX
        // of -0.5 and a maxX of 1 give a left edge of 270 and a width of 810.
        GLES20.glScissor((int)(mOutputWidth*(1.0f+minX)/2.0f),(int)(mOutputHeight*(1.0f+minY)/2.0f),(int)((mOutputWidth*(1.0f+maxX)/2.0f)-(mOutputWidth*(1.0f+minX)/2.0f)),(int)((mOutputHeight*(1.0f+maxY)/2.0f)-(mOutputHeight*(1.0f+minY)/2.0f)));


    }

    @Override
    public void draw() {
        GlUtils.checkGlError("onDrawFrame start");
        // Clears colour and depth, disables depth testing and enables blending before the quad is
        // drawn.
        GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT| GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(770, 771);
        drawVideo();
        // Blocks until every queued GL command has finished, so the frame is complete when draw
        // returns.
        GLES20.glFinish();
    }

    @Override
    public void release() {
        // An id of 0 means no program and -1 means no texture, so release can run more than once.
        if (mGLProgId != 0) {
            GLES20.glDeleteProgram(mGLProgId);
            mGLProgId = 0;
        }
        if (mVideoTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[] { mVideoTextureId }, 0);
            mVideoTextureId = -1;
        }
        // Emptying the cache keeps a later program that reuses the same id from getting stale
        // locations.
        handleMap.clear();
    }

    protected final int getHandle(final String name) {
        return this.getHandle(name, mGLProgId);
    }
    @Override
    public void setUpSurface() {
        mGLProgId = OpenGlUtils.loadProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "#extension GL_OES_EGL_image_external : require \nvarying highp vec2 textureCoordinate;\nuniform samplerExternalOES inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        // A program id of 0 is treated as failure and stops setup with an exception.
        if (mGLProgId == 0) {
            throw new RuntimeException("failed creating mGLProgId");
        }
        // Looks up and caches both attribute locations now, before any drawing.
        getHandle("position");
        getHandle("inputTextureCoordinate");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE9);
        final int[] textureHandles = new int[1];
        // Creates the texture that video frames are read from through the shader's
        // samplerExternalOES; getTextureId returns it for every index.
        GLES20.glGenTextures(1, textureHandles, 0);
        mVideoTextureId = textureHandles[0];
        GLES20.glBindTexture(36197, mVideoTextureId);
        GlUtils.checkGlError("glBindTexture mVideoTextureId");
        // Sets linear filtering and wrap modes on target 36197, the same target drawVideo binds.
        GLES20.glTexParameterf(36197, 10241, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(36197, 10240, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        GlUtils.checkGlError("glTexParameter");
    }
    @Override
    public int count() {
        return 1;
    }

    @Override
    public int getTextureId(final int n) {
        return mVideoTextureId;
    }

   public void setValues(int width,int height,int rotation){
        // Both buffers are rebuilt on each call; drawing before the first call finds them null.
        mGLCubeBuffer = ByteBuffer.allocateDirect(VideoGPUImageRenderer.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mGLCubeBuffer.put(VideoGPUImageRenderer.CUBE).position(0);
        float[] coordinates = TextureRotationUtil.TEXTURE_NO_ROTATION;
        // Only 90, 180 and 270 select a rotated table; any other value, such as -90, keeps the
        // unrotated coordinates.
        if (rotation == 90) {
            coordinates = TextureRotationUtil.TEXTURE_ROTATED_90;
        }
        else if (rotation == 180) {
            coordinates = TextureRotationUtil.TEXTURE_ROTATED_180;
        }
        else if (rotation == 270) {
            coordinates = TextureRotationUtil.TEXTURE_ROTATED_270;
        }
        (mGLTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()).put(coordinates).position(0);

       // Output size in pixels, used only to place the scissor box.
       mOutputWidth = width;
        mOutputHeight = height;
    }

    @Override public boolean isBaseImageMode() {
        return true;
    }
    protected final int getHandle(final String s, final int n) {
        // A cache hit returns the stored location, which can be -1 when neither lookup found the
        // name.
        final Integer value = this.handleMap.get(String.valueOf(s) + "_" + n);
        if (value != null) {
            return value;
        }
        // Tries an attribute first and falls back to a uniform, so one map serves both kinds of
        // location.
        int attribLocation = GLES20.glGetAttribLocation(n, s);
        if (attribLocation == -1) {
            attribLocation = GLES20.glGetUniformLocation(n, s);
        }
        this.handleMap.put(String.valueOf(s) + "_" + n, attribLocation);
        return attribLocation;
    }
}
