package com.brinoto.opengl;

import android.opengl.GLES20;

import com.brinoto.ImagixAiStrings;

/**
 * The ripple warp. Inputs: the photo, the masks of the two keyframes being blended (setBitmap,
 * setLastBitmap) and the ripple mask (setFifthBitmap). Each keyframe's warp is a list of affine
 * rows, two per triangle and four floats per row (setWrapMat), weighted by the keyframe's alpha.
 * All values are kept here and sent to the program before every draw, so they survive a re-init.
 */
public class GPUMotionFilter extends GPUImageFiveInputFilter {
    private float[] mWrapMat1 = new float[4];
    private float[] mWrapMat2 = new float[4];
    private float mAlpha1;
    private float mAlpha2;
    private int mWidth;
    private int mHeight;
    private int mCount = 1;
    private boolean mIsAnimating;
    private boolean mIsMask;
    private boolean mGifMode;

    private int mWrapMat1Location;
    private int mWrapMat2Location;
    private int mAlpha1Location;
    private int mAlpha2Location;
    private int mWidthLocation;
    private int mHeightLocation;
    private int mCountLocation;
    private int mIsAnimatingLocation;
    private int mIsMaskLocation;
    private int mGifModeLocation;

    public GPUMotionFilter() {
        super(ImagixAiStrings.getShaderString(ImagixAiStrings.CONST_CUSTOM_MOTION_FRAGMENT_SHADER));
    }

    @Override
    public void onInit() {
        super.onInit();
        mWrapMat1Location = GLES20.glGetUniformLocation(getProgram(), "wrapMat1");
        mWrapMat2Location = GLES20.glGetUniformLocation(getProgram(), "wrapMat2");
        mAlpha1Location = GLES20.glGetUniformLocation(getProgram(), "alpha1");
        mAlpha2Location = GLES20.glGetUniformLocation(getProgram(), "alpha2");
        mWidthLocation = GLES20.glGetUniformLocation(getProgram(), "width");
        mHeightLocation = GLES20.glGetUniformLocation(getProgram(), "height");
        mCountLocation = GLES20.glGetUniformLocation(getProgram(), "count");
        mIsAnimatingLocation = GLES20.glGetUniformLocation(getProgram(), "isAnimating");
        mIsMaskLocation = GLES20.glGetUniformLocation(getProgram(), "isMask");
        mGifModeLocation = GLES20.glGetUniformLocation(getProgram(), "gifMode");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Names missing from the shader give -1, which GL ignores.
        float[] wrapMat1 = mWrapMat1;
        float[] wrapMat2 = mWrapMat2;
        GLES20.glUniform4fv(mWrapMat1Location, wrapMat1.length / 4, wrapMat1, 0);
        GLES20.glUniform4fv(mWrapMat2Location, wrapMat2.length / 4, wrapMat2, 0);
        GLES20.glUniform1f(mAlpha1Location, mAlpha1);
        GLES20.glUniform1f(mAlpha2Location, mAlpha2);
        GLES20.glUniform1f(mWidthLocation, mWidth);
        GLES20.glUniform1f(mHeightLocation, mHeight);
        GLES20.glUniform1f(mCountLocation, mCount);
        GLES20.glUniform1f(mIsAnimatingLocation, mIsAnimating ? 1.0f : 0.0f);
        GLES20.glUniform1f(mIsMaskLocation, mIsMask ? 1.0f : 0.0f);
        GLES20.glUniform1f(mGifModeLocation, mGifMode ? 1.0f : 0.0f);
    }

    /**
     * The two keyframes' affine rows (four floats each) and their weights. The arrays are used
     * as given, so the caller must not change them afterwards.
     */
    public void setWrapMat(float[] wrapMat1, float[] wrapMat2, float alpha1, float alpha2) {
        mWrapMat1 = wrapMat1;
        mWrapMat2 = wrapMat2;
        mAlpha1 = alpha1;
        mAlpha2 = alpha2;
    }

    /** Size of the photo in pixels, which the triangle coordinates are given in. */
    public void setHeightWidth(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * The number of affine rows to allocate for the given rows: rounded up to a power of two, so
     * the arrays keep their size while points are added. Example: 6 rows give 8.
     */
    public int getCount(int rows) {
        int count = 1;
        while (count < rows) {
            count <<= 1;
        }
        mCount = count;
        return count;
    }

    /** While false the photo is drawn unwarped. */
    public void setIsAnimating(boolean isAnimating) {
        mIsAnimating = isAnimating;
    }

    /** Shows the ripple mask over the photo while it is being painted. */
    public void setIsMask(boolean isMask) {
        mIsMask = isMask;
    }

    /** GIF frames are read back from an offscreen buffer rather than shown. */
    public void enableGifMode(boolean enable) {
        mGifMode = enable;
    }
}
