/*
 * SeekBar-based slider whose progress drawable is a two-colour horizontal gradient, with progress
 * reported relative to the middle of the bar. With mMaxValue 200, progress runs from 0 to 200 and
 * the listener receives progress - 100, so -100 to 100. The gradient is rebuilt from the view's
 * current size whenever the base class asks it to draw.
 */
package com.brinoto.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.brinoto.feed.Enums;

public class TwoColorGradientSlider extends BaseColorSlider {

    private int mStartColor;
    private int mEndColor;

    /**
     * Full progress range; half of it, 100, is the zero point for values that go in and out.
     */
    private double mMaxValue = 200;

    public TwoColorGradientSlider(Context context) {
        super(context);
    }

    public TwoColorGradientSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoColorGradientSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStartEndColor(String pStartColor, String pEndColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int pStartColorInt = Color.parseColor(pStartColor);
        int pEndColorInt = Color.parseColor(pEndColor);
        setStartEndColor(pStartColorInt, pEndColorInt);
    }

    public void setStartEndColor(int pStartColor, int pEndColor) {
        mStartColor = pStartColor;
        mEndColor = pEndColor;
        setMax((int) mMaxValue);
        setOnSeekBarChangeListener();
        // Starts at the middle, 100, which the listener would report as 0.
        setProgress(getMax() / 2);
        invalidate();
    }

    public void updateProgress(int set0Value)
    {
        // Takes a centred value and shifts it into SeekBar progress: -30 becomes 70; it goes
        // through super.setProgress with fromUser false, so the listener is not told.
        super.setProgress(set0Value + (int) (mMaxValue / 2));
    }


    /**
     * Unlike the two-argument version, this keeps the current max and progress and builds the
     * gradient at once.
     */
    public void setStartEndColor(int pStartColor, int pEndColor, int maxValue) {
        mStartColor = pStartColor;
        mEndColor = pEndColor;
        setOnSeekBarChangeListener();
        drawLinearColorGradient();
    }


    private void drawLinearColorGradient() {
        // Stretches from x 0 to the current view width, so it has to be rebuilt when the width
        // changes.
        LinearGradient test = new LinearGradient(0, 0, getWidth(), 0,
                new int[]{
                        mStartColor,
                        mEndColor,
                },
                null, Shader.TileMode.CLAMP);
        ShapeDrawable mShape = new ShapeDrawable(new RectShape());
        mShape.getPaint().setShader(test);
        Rect bounds = getProgressDrawable().getBounds();
        // The bar covers only the middle 30% of the height: with a height of 100, top 35 and
        // bottom 65.
        bounds.bottom = getHeight() * 65 / 100;
        bounds.top = getHeight() * 35 / 100;
        setProgressDrawable(mShape);
        getProgressDrawable().setBounds(bounds);
    }

    @Override
    protected void draw(int pX, int pY, int pWidth, int pHeight) {
        // Rebuilds from the view's own width and height rather than from the passed values.
        drawLinearColorGradient();
    }

    @Override
    public void setOnSeekBarChangeListener() {
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user are reported, shifted so the middle reads 0.
                if (fromUser && listener != null) {
                    listener.onProgressUpdate(Enums.SliderType.TWOCOLOR, position, progress - (int) (mMaxValue / 2));
                }
            }
        });
    }

    private int position = 0;

    @Override
    public void setPosition(int position) {
        this.position = position;
    }
}
