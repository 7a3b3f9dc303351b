/*
 * Abstract seek bar whose subclasses render themselves in draw(w, h, oldw, oldh), which runs on
 * each size change after the superclass has handled the resize. Subclasses keep the selected color
 * in currentColor for getCurrentColor to return.
 */
package com.brinoto.colorpicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public abstract class BaseColorSlider extends BaseSeekBar {

    protected int currentColor;
    protected Drawable thumb;

    public BaseColorSlider(Context context) {
        super(context);
    }
    /**
     * Receives the same new and old sizes that onSizeChanged was given.
     */
    protected abstract void draw(int w, int h, int oldw, int oldh);
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        draw(w, h, oldw, oldh);
    }

    public abstract void setOnSeekBarChangeListener();


    public BaseColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseColorSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCurrentColor() {
        return currentColor;
    }



}
