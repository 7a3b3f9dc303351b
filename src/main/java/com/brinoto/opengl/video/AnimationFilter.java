/*
 * Shader filter that draws an animated transition chosen by an integer type, with an optional
 * watermark texture. The type selects the fragment shader source and is also sent as the
 * translateType uniform. Speed, tilt, size and progress are kept in fields and pushed to uniforms.
 * onInit looks up uniform locations once the program exists and re-sends every stored value, so
 * setters called earlier take effect at that point; onDrawArraysPre uploads and binds the
 * watermark before each draw. resetAnimations zeroes the uniforms but keeps the fields, so
 * setAnimationValues can restore speed, tilt and type.
 */
package com.brinoto.opengl.video;

import com.brinoto.opengl.OpenGlUtils;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.brinoto.ImagixAiStrings;
import com.brinoto.opengl.GPUImageFilter;

public class AnimationFilter extends GPUImageFilter {
	private float mProgress;
	private int mProgressLocation = -1;
	private float mSpeed;
	private int mSpeedLocation = -1;
	private float mTilt;
	private int mTiltLocation = -1;
	private float mWidth;
	private int mWidthLocation = -1;
	private float mHeight;
	private int mHeightLocation = -1;
	private float mTranslateType;
	private int mTranslateTypeLocation = -1;
    /**
     * Locations stay -1 until onInit runs, and also when the compiled shader has no such uniform.
     */
    private int mWatermarkEnabledLocation = -1;
    private int mWatermarkLocation = -1;

    private Bitmap waterMark;
    private Bitmap mUploadedWatermark;
    /**
     * GL texture holding the uploaded watermark; -1 means nothing has been uploaded for the
     * current program.
     */
    private int mWatermarkTexture = -1;

	public AnimationFilter(int shader)
	{
		// Speed and tilt defaults are only stored here; they reach the shader when onInit calls
		// the setters.
		this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", getShader(shader));
		mSpeed = 3.0f;
		mTilt = 35.0f;
		mTranslateType = shader;
	}
	private static String getShader(int shader)
	{
		// Types 1 to 4 share one shader source, and any type outside 1 to 12 falls through to the
		// default source.
		switch (shader)
		{
			case 1:
			case 2:
			case 3:
			case 4:
				return ImagixAiStrings.getShaderString(31);
			case 5:
				return ImagixAiStrings.getShaderString(11);
			case 6:
				return ImagixAiStrings.getShaderString(19);
			case 7:
				return ImagixAiStrings.getShaderString(3);
			case 8:
				return ImagixAiStrings.getShaderString(13);
			case 9:
				return ImagixAiStrings.getShaderString(17);
			case 10:
				return ImagixAiStrings.getShaderString(9);
			case 11:
				return ImagixAiStrings.getShaderString(16);
			case 12:
				return ImagixAiStrings.getShaderString(33);
			default:
				return ImagixAiStrings.getShaderString(15);
		}
	}

    private AnimationFilter(String vertexShader, String fragmentShader)
    {
        super(vertexShader, fragmentShader);
    }
	@Override
	protected void onDrawArraysPre()
	{
		super.onDrawArraysPre();
        if (waterMark!=null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // Uploads again when no texture exists or a different Bitmap object has been set. The
            // check is by reference, so redrawing into the same Bitmap does not trigger a
            // re-upload. The previous texture is deleted before it is replaced.
            if (mWatermarkTexture == -1 || mUploadedWatermark != waterMark) {
                if (mWatermarkTexture != -1) {
                    GLES20.glDeleteTextures(1, new int[]{mWatermarkTexture}, 0);
                }
                mWatermarkTexture = OpenGlUtils.loadTexture(waterMark, -1, false);
                mUploadedWatermark = waterMark;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mWatermarkTexture);
            // Points the watermarkTexture sampler at unit 1, matching the unit activated above.
            GLES20.glUniform1i(mWatermarkLocation, 1);
        }
	}

	@Override
	public void onInit()
	{
		super.onInit();
		// Forgets any earlier watermark texture id so the next draw uploads the bitmap again for
		// this program.
		mWatermarkTexture = -1;
		mProgressLocation = GLES30.glGetUniformLocation(getProgram(), "progress");
		mSpeedLocation = GLES30.glGetUniformLocation(getProgram(), "speed");
		mTiltLocation = GLES30.glGetUniformLocation(getProgram(), "maxAngle");
		mWidthLocation = GLES30.glGetUniformLocation(getProgram(), "width");
		mHeightLocation = GLES30.glGetUniformLocation(getProgram(), "height");
		mTranslateTypeLocation = GLES30.glGetUniformLocation(getProgram(), "translateType");
        mWatermarkEnabledLocation= GLES30.glGetUniformLocation(getProgram(), "enableWatermark");
        mWatermarkLocation= GLES30.glGetUniformLocation(getProgram(), "watermarkTexture");

		setSpeed(mSpeed);
		setTilt(mTilt);
		setTranslateType();
		setWidth(mWidth);
		setHeight(mHeight);
        setProgress(mProgress);
        // Sends enableWatermark as 1 or 0 depending on whether a bitmap is set at this moment.
        setEnableWatermark();

	}

    public void reinit(int shader) {
        reinit("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", getShader(shader));
        // Stored after the rebuild; the new type reaches the shader only when setTranslateType,
        // setAnimationValues or onInit sends it.
        mTranslateType = shader;
    }

    public void resetAnimations(){
        if (mTiltLocation!=-1) {
            setFloat(mTiltLocation, 0.0f);
        }
        // Only the uniforms are zeroed; mSpeed, mTilt and mTranslateType keep their values.
        setFloat(mSpeedLocation, 0.0f);
        setFloat(mProgressLocation, 0.0f);
        setFloat(mTranslateTypeLocation, 0.0f);
        // Also clears the stored progress field, unlike speed and tilt.
        setProgress(0.0f);
    }
    public void setAnimationValues() {
        setFloat(mSpeedLocation, getSpeedValue());
        if (mTiltLocation!=-1) {
            setFloat(mTiltLocation, getTiltValue());
        }

        if (mTranslateTypeLocation!=-1) {
            setFloat(mTranslateTypeLocation, mTranslateType);
        }
    }

    public void setHeight(float mHeight)
    {
        this.mHeight = mHeight;
        setFloat(mHeightLocation, mHeight);
    }

    public void setProgress(float mProgress)
    {
        this.mProgress = mProgress;
        setFloat(mProgressLocation, mProgress);
    }

    public void setSpeed(float mSpeed)
    {
        this.mSpeed = mSpeed;
        // The shader receives half the stored speed, so the default of 3 is sent as 1.5.
        float speed = getSpeedValue();
        setFloat(mSpeedLocation, speed);
    }
    private float getSpeedValue()
    {
        return this.mSpeed / 2;
    }

    public void setTilt(float mTilt)
    {
        // When the shader has no maxAngle uniform the new tilt is dropped, and getTilt keeps
        // returning the old value.
        if (mTiltLocation!=-1) {
            this.mTilt = mTilt;
            float tilt = getTiltValue();
            setFloat(mTiltLocation, tilt);
        }
    }
    /**
     * Treats tilt as a percentage of the constant: the default of 35 gives about 0.0687, and 100
     * gives the full 0.19634955.
     */
    private float getTiltValue()
    {
        // 11.25 degrees in radians
        return this.mTilt / 100.0F * 0.19634955F;
    }

    public void setTranslateType()
    {

        if (mTranslateTypeLocation!=-1) {
            setFloat(mTranslateTypeLocation, mTranslateType);
        }

    }


    public void setWidth(float mWidth)
    {
        this.mWidth = mWidth;
        setFloat(mWidthLocation, mWidth);
    }

    public float getSpeed(){
        return mSpeed;
    }
    public float getTilt(){
        return mTilt;
    }
    /**
     * Only this method sends the flag. A watermark set after onInit is still bound by
     * onDrawArraysPre, but the flag changes only when this method is called again.
     */
    public void setEnableWatermark(){
        setFloat(mWatermarkEnabledLocation,waterMark!=null?1.0f:0.0f);
    }

    public void setWatermark(Bitmap bitmap){
        // Only the reference is stored; the upload happens on the next onDrawArraysPre.
        this.waterMark=bitmap;
    }
}
