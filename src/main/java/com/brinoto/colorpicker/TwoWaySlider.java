package com.brinoto.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.brinoto.feed.Enums;

/**
 * Slider whose filled range runs from the zero value to the thumb in either direction, above a
 * full-width background and beside a fixed centre marker; the base class then draws its own parts
 * on top.
 */
public class TwoWaySlider extends BaseSliderView {


    public TwoWaySlider(Context context) {
        this(context, null);
    }

    public TwoWaySlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWaySlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // This rect is reused: drawn full width as the background, then narrowed to the filled
        // range.
        RectF rect = getRect();
        paint.setColor(defaultBackgroundColor);
        canvas.drawRect(rect, paint);

        // Orders the two screen positions so left stays below right: zero at 150 and thumb at 90
        // gives left 90, right 150.
        if (normalizedToScreen(valueToNormalized(0)) < normalizedToScreen(normalizedThumbValue)) {
            rect.left = normalizedToScreen(valueToNormalized(0));
            rect.right = normalizedToScreen(normalizedThumbValue);
        } else {
            rect.right = normalizedToScreen(valueToNormalized(0));
            rect.left = normalizedToScreen(normalizedThumbValue);
        }
        paint.setColor(defaultRangeColor);
        canvas.drawRect(rect, paint);

        // Centre marker lineHeight wide and two thumb half-heights tall, placed at the view's
        // horizontal middle rather than at the zero position, in the range colour.
        canvas.drawRect(new RectF(getWidth() / 2 - (float) lineHeight / 2f, (float) (0.5f * getHeight() - thumbHalfHeight),
                getWidth() / 2 + (float) lineHeight / 2f, (float) (0.5f * getHeight() + thumbHalfHeight)), paint);

        super.onDraw(canvas);
    }

    @Override
    protected Enums.SliderType getSliderType() {
        return Enums.SliderType.TWOWAY;
    }

}
