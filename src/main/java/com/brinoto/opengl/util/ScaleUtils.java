/*
 * Tracks pan and zoom for a bitmap that is fitted into a view, and keeps the pan within the edges
 * of the zoomed image. Pan is stored in units where the view spans 2 across. getXTranslation and
 * getYTranslation turn pixel drags into those units, updateScaleFactor compounds the zoom up to a
 * cap of 4, and fix() tests the current pan against the zoomed size. fix() saves each accepted
 * state in the old fields, and the getScaled*Translation methods use that saved state to pull the
 * pan back toward the centre when zooming out leaves it out of bounds. setViewDimen must run
 * before any of this bounds math.
 */
package com.brinoto.opengl.util;

public class ScaleUtils {
    /**
     * Current pan, in units where the full view width or height equals 2, so 0 means centred.
     */
    private float mAccumulatedX = 0.0f;
    private float mAccumulatedY = 0.0f;
    /**
     * Zoom relative to the fitted size, so 1 shows the bitmap exactly fitted into the view.
     */
    private float mCurrentScale = 1.0f;
    private int mViewWidth, mViewHeight, mBitmapWidth, mBitmapHeight;
    private float mRatio;
    /**
     * Last pan and zoom that fix() accepted, or that setCurrentTranslation or reset set; zoom-out
     * corrections start from these values.
     */
    private float oldAccumulatedX = 0.0f;
    private float oldAccumulatedY = 0.0f;
    private float oldScale = 1.0f;
    /**
     * Checks whether the current translation exceeds the allowed bounds.
     * Stores the current translation and scale when it does not.
     * @return true if the translation is out of bounds
     */
    public  boolean fix(){

        boolean isValid = false;
        float i_height = mBitmapHeight;
        float i_width = mBitmapWidth;
        int d_height = mViewHeight;
        int d_width = mViewWidth;

        // Fits the bitmap into the view: a taller bitmap fills the view height, otherwise it fills
        // the width. For a 1000x2000 view and a 1000x500 bitmap (ratio 2), the else branch gives a
        // fit of 1000 wide by 500 high.
        int viewFitHeight, viewFitWidth;
        if (i_height > i_width) {
            viewFitWidth = (int) (d_height * mRatio);
            viewFitHeight = d_height;
        } else {
            viewFitHeight = (int) (d_width / mRatio);
            viewFitWidth = d_width;
        }

        // Check the upper bounds for transition and scale
        float vertMargin;
        float horizMargin;
        // Converts the pan back to pixels and compares it with half the overflow of the zoomed
        // image. In the example at zoom 2 the image is 2000x1000, so the horizontal limit is 500
        // px. A pan X of 0.5 is 250 px and passes, while 1.2 is 600 px and fails. Absolute values
        // let a negative overflow, where the image is smaller than the view, still act as a limit.
        vertMargin = (d_height * (mAccumulatedY / 2));
        horizMargin = (d_width * (mAccumulatedX / 2));
        float currentWidth = viewFitWidth * mCurrentScale;
        float currentHeight = viewFitHeight * mCurrentScale;
        float maxVertMargin = (currentHeight - d_height) / 2;
        float maxHorizMargin = (currentWidth - d_width) / 2;
        boolean vertMarginInvalid = Math.abs(vertMargin) > Math.abs(maxVertMargin);
        boolean horizMarginInvalid = Math.abs(horizMargin) > Math.abs(maxHorizMargin);
        isValid = isValid || vertMarginInvalid || horizMarginInvalid;

        // Only an in-bounds state becomes the new baseline, so the old fields keep the last
        // passing position unless setCurrentTranslation or reset overwrote them.
        if (!isValid) {
            oldAccumulatedX=mAccumulatedX;
            oldAccumulatedY=mAccumulatedY;
            oldScale=mCurrentScale;

        }
        return isValid;
    }

    /**
     * returns the proper Transform for Y
     */
    public  float getScaledYTranslation(){
        float i_height = mBitmapHeight;
        float i_width = mBitmapWidth;
        int d_height = mViewHeight;
        int d_width = mViewWidth;

        float viewFitHeight, viewFitWidth;
        viewFitHeight = d_height;
        viewFitWidth = d_width;

        // Cover scale of the raw bitmap in the view, divided by the view width. With a 1000x2000
        // view and a 1000x500 bitmap, hs is 1 and vs is 4, so 4000 / 1000 gives a scale of 4.
        float hs = viewFitWidth / i_width;
        float vs = viewFitHeight / i_height;
        float maxScale = Math.max(hs, vs);

        float iScaledHeight = (float) Math.round(i_width * maxScale);
        float scale = iScaledHeight / d_width;


        // Corrects only while zooming out from the saved scale, and only when fix() reports the
        // pan out of bounds; in that case fix() leaves the old fields as they were. The shift
        // moves Y toward zero: going from old scale 2 to 1.5 with scale 4 gives a diffScale of
        // 0.125, so an old Y of 0.6 becomes 0.475.
        boolean validTransition = oldScale > mCurrentScale && fix();
        if (validTransition) {
            float diffScale = ((oldScale - mCurrentScale) / scale);
            if (oldAccumulatedY < 0) {
                mAccumulatedY = (oldAccumulatedY + diffScale);
            } else{
                mAccumulatedY = (oldAccumulatedY - diffScale);
            }

        }


        return mAccumulatedY;
    }

    /**
     * returns the proper Transform for X
     */
    public  float getScaledXTranslation(){
        float i_height = mBitmapHeight;
        float i_width = mBitmapWidth;
        int d_height = mViewHeight;
        int d_width = mViewWidth;

        float viewFitHeight, viewFitWidth;
        viewFitHeight = d_height;
        viewFitWidth = d_width;

        float hs = viewFitWidth / i_width;
        float vs = viewFitHeight / i_height;
        float maxScale = Math.max(hs, vs);

        // Works like the Y case but scales against the view height. Because fix() reads both axes,
        // the X result depends on whether Y has already been corrected.
        float iScaledHeight = (float) Math.round(i_height * maxScale);
        float scale = iScaledHeight / d_height;



        boolean validTransition = oldScale > mCurrentScale && fix();
        if (validTransition) {
            float diffScale = ((oldScale - mCurrentScale) / scale);
            if (oldAccumulatedX < 0) {
                mAccumulatedX = (oldAccumulatedX + diffScale);
            } else{
                mAccumulatedX = (oldAccumulatedX - diffScale);
            }
        }


        return mAccumulatedX;
    }


    /**
     * Re-Calculate and validates the scale
     * @param scaleFactor ScaleFactor
     * @return represents the state of Validation
     */
    public boolean updateScaleFactor(float scaleFactor) {

        // Multiplies rather than sets, so factors compound: 3 times 1.5 gives 4.5, which is capped
        // to 4 and reported as false. There is no lower limit.
        mCurrentScale *= scaleFactor;
        // don't let the object get too large.
        if (mCurrentScale > 4.0f){
            mCurrentScale = 4.0f;
            return false;
        }else {
            return true;
        }
    }

    public float getAccumulatedX(){
        return mAccumulatedX;
    }
    public float getAccumulatedY(){
        return mAccumulatedY;
    }
    public float getCurrentScale(){
        return mCurrentScale;
    }

    /**
     * Adds a pixel drag to the stored pan without storing the result: on a 1000 px wide view, a
     * 250 px drag adds 0.5.
     */
    public float getXTranslation(float transX){
        return mAccumulatedX+ (2 * (transX / mViewWidth));
    }
    public float getYTranslation(float transY){
        return mAccumulatedY+ (2 * (transY / mViewHeight));
    }

    /**
     * Sets both the current and the saved pan and snapshots the zoom, making this position the
     * baseline for later zoom-out corrections.
     */
    public void setCurrentTranslation(float translationX,float translationY){
        mAccumulatedX=translationX;
        oldAccumulatedX=translationX;
        mAccumulatedY=translationY;
        oldAccumulatedY=translationY;
        oldScale=mCurrentScale;
    }
    public void setCurrentFactor(float scaleFactor){
        mCurrentScale=scaleFactor;
    }
    public void reset(){
        mCurrentScale = 1.0f;
        oldScale = 1.0f;
        mAccumulatedX = 0.0f;
        mAccumulatedY = 0.0f;
        oldAccumulatedX = 0.0f;
        oldAccumulatedY = 0.0f;
    }

    public void setViewDimen(int width,int height,int bitmapWidth,int bitmapHeight){
        mViewWidth =width;
        mViewHeight =height;
        mBitmapWidth =bitmapWidth;
        mBitmapHeight =bitmapHeight;
        // This is float division, so a zero bitmap height gives an infinite or NaN ratio rather
        // than an exception.
        mRatio = mBitmapWidth / (float) mBitmapHeight;

    }



}
