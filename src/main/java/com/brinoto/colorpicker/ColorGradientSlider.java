/*
 * Slider that fills its rectangle with a horizontal two-color gradient inside rounded corners,
 * adds a thin dark outline, then lets the base view draw on top. Both paints are built lazily in
 * onDraw. setStartEndColor and size changes set mPaint to null, so the next draw rebuilds the
 * gradient from the current colors and width. getSliderType reports TWOCOLOR.
 */
package com.brinoto.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.brinoto.feed.Enums;
import com.brinoto.util.Utils;

public class ColorGradientSlider extends BaseSliderView {
    private Paint mPaint,mBoundaryPaint;
    private int mStartColor;
    /**
     * 16dp, used as the corner radius of both the fill and the outline.
     */
    private float brushWidth= Utils.dpToPx(mContext,16);

    private int mEndColor;

    public ColorGradientSlider(Context context) {
        this(context, null);
    }

    public ColorGradientSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorGradientSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from x 0 to getWidth(), so a width change needs a new shader.
        mPaint = null;
    }

    @Override
    protected Enums.SliderType getSliderType() {
        return Enums.SliderType.TWOCOLOR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        init();
        RectF rectF = getRect();
        // Fill first, then the outline, so the stroke sits on top of the gradient edge.
        canvas.drawRoundRect(rectF,brushWidth,brushWidth,mPaint);
        canvas.drawRoundRect(rectF,brushWidth,brushWidth,mBoundaryPaint);
        super.onDraw(canvas);
    }

    private void init() {
        // mBoundaryPaint is created only here, so both paints depend on this null check.
        if (mPaint == null) {


            // With null positions the two colors are spread evenly, and CLAMP repeats the end
            // colors past either end.
            LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), 0, new int[]{mStartColor, mEndColor}, null, Shader.TileMode.CLAMP);
            // Initialize a new Paint instance to draw the LinearGradient.

        mPaint = new Paint();
        mPaint.setStrokeWidth(brushWidth/2);
        mPaint.setShader(linearGradient);

            mBoundaryPaint=new Paint();
            mBoundaryPaint.setStyle(Paint.Style.STROKE);
            int widnth=Utils.dpToPx(mContext,1);
            // Integer division: where 1dp is 3px, 3 / 4 gives 0, which Android draws as a
            // one-pixel hairline.
            mBoundaryPaint.setStrokeWidth(widnth/4);
            mBoundaryPaint.setColor(Color.argb(255,44,44,44));


        }
    }

    public void setStartEndColor(String start, String end) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        setStartEndColor(Color.parseColor(start), Color.parseColor(end));
    }

    public void setStartEndColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        mPaint = null;
        invalidate();
    }
}
