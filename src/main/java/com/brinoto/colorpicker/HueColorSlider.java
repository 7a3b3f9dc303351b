/*
 * Hue slider built on BaseSliderView: it paints a full-spectrum gradient across the slider rect
 * and lets the base class draw on top of it. The slider value runs from -100 to 100, and
 * pointToHue and setHue convert between that range and degrees 0 to 360. The gradient paint is
 * built lazily in init at the first draw and rebuilt after every size change.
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

public class HueColorSlider extends BaseSliderView {
    private Paint mHuePaint;
    private Shader mHueShader;

    public HueColorSlider(Context context) {
        super(context);
    }

    public HueColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HueColorSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Paint and shader are created from the rect at the first draw after a size change.
     */
    private void init(RectF rect) {
        // The null shader marks a pending rebuild, set by onSizeChanged, so the paint and gradient
        // are made together for the current rect.
        if (mHueShader == null) {
            mHuePaint = new Paint();
            mHueShader = new LinearGradient(rect.left, rect.bottom, rect.right, rect.bottom, buildHueColorArray(), null, Shader.TileMode.CLAMP);
            mHuePaint.setShader(mHueShader);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHueShader = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = getRect();
        init(rect);

        paint.setShader(mHueShader);
        // The gradient is drawn first so whatever super.onDraw paints lies on top of it.
        canvas.drawRect(rect, mHuePaint);
        super.onDraw(canvas);
    }


    @Override
    protected void updateProgress() {
        if (listener != null) {
            // Converts the thumb's value into whole degrees before reporting it.
            listener.onProgressUpdate(getSliderType(), position, (int) pointToHue((float) normalizedToValue(normalizedThumbValue)));
        }
    }

    @Override
    protected Enums.SliderType getSliderType() {
        return Enums.SliderType.HUE;
    }


    private int[] buildHueColorArray() {
        int[] hue = new int[361];

        int count = 0;
        for (int i = count; i < hue.length; i++) {
            hue[i] = Color.HSVToColor(new float[]{i, 1f, 1f});
        }

        return hue;
    }

    private float pointToHue(float hue) {
        // Maps -100..100 to 0..360 as (v + 100) * 1.8: -100 gives 0, 0 gives 180, 100 gives 360.
        hue = +100.0f + hue;
        return (hue * 360f) / 100f / 2f;
    }


    public void setHue(int hue) {  // expecting value in between 0-360
        // Inverse of pointToHue: 0 gives -100, 180 gives 0, 360 gives 100.
        float value = hue * 200.0f / 360.0f - 100.0f;
        setProgress(value);
    }
}
