/*
 * Works across three scales: the value from -100 to 100, the thumb's normalized place from 0 to 1,
 * and the x pixel between the two paddings. A touch sets the normalized place straight from the
 * finger's x, so the thumb jumps to wherever the view is touched. Drag start and end go to the
 * listener with the rounded value. Moves report only when notifyWhileDragging is on, and the end
 * of a drag always sends one progress update before the stop. Subclasses override getSliderType to
 * tag what they report.
 */
package com.brinoto.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brinoto.R;
import com.brinoto.feed.Enums;
import com.brinoto.interfaces.Interfaces;

/**
 * A horizontal slider over values from -100 to 100 with one thumb. Subclasses draw the bar
 * (getRect gives its place) and call super.onDraw to draw the thumb on top. The listener hears
 * the slider type, its position in a panel and the value: while dragging if asked to, and when
 * the drag starts and ends.
 */
public class BaseSliderView extends View {
    /**
     * Zero is the middle of the range, so the starting normalized place 0.5 stands for value 0.
     */
    private static final double MIN_VALUE = -100;
    private static final double MAX_VALUE = 100;

    protected Context mContext;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colours for the bar that subclasses draw; the thumb drawn here does not use them.
     */
    protected int defaultBackgroundColor = Color.rgb(0x42, 0x42, 0x42);
    protected int defaultRangeColor;
    /** The thumb's place, 0 at the left end to 1 at the right. */
    protected double normalizedThumbValue = 0.5;
    /**
     * Bar thickness in pixels; thumbHalfHeight is the thumb's radius.
     */
    protected int lineHeight;
    protected float thumbHalfHeight;
    protected Interfaces.OnProgressUpdateListener listener;
    /**
     * Tells the listener which slider of a panel a progress update comes from.
     */
    protected int position;
    /**
     * Equal to the thumb radius, so the thumb stays fully inside the view at either end.
     */
    private float padding;
    private boolean notifyWhileDragging;

    public BaseSliderView(Context context) {
        this(context, null);
    }

    public BaseSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2 the bar is 8 px thick and the thumb radius is 20 px.
        lineHeight = Math.round(4 * density);
        thumbHalfHeight = 10 * density;
        padding = thumbHalfHeight;
        defaultRangeColor = ContextCompat.getColor(context, R.color.brinoto_theme_color);
    }

    public void setOnProgressUpdateListener(Interfaces.OnProgressUpdateListener listener) {
        this.listener = listener;
    }

    public void notifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgress(double value) {
        // Out-of-range values are clamped, so 150 puts the thumb at the right end; the listener is
        // not told.
        normalizedThumbValue = valueToNormalized(value);
        invalidate();
    }

    protected Enums.SliderType getSliderType() {
        return Enums.SliderType.NORMAL;
    }

    protected void updateProgress() {
        if (listener != null) {
            listener.onProgressUpdate(getSliderType(), position, getValue());
        }
    }

    private int getValue() {
        // Rounds to the nearest whole value: normalized 0.7 gives -100 + 0.7 * 200 = 40.
        return (int) Math.round(normalizedToValue(normalizedThumbValue));
    }

    protected RectF getRect() {
        float centerY = 0.5f * getHeight();
        // The bar runs between the paddings, lineHeight tall and centred vertically.
        return new RectF(padding, centerY - lineHeight / 2f, getWidth() - padding, centerY + lineHeight / 2f);
    }

    protected double valueToNormalized(double value) {
        // Value 20 gives (20 + 100) / 200 = 0.6.
        return Math.max(0, Math.min(1, (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE)));
    }

    protected double normalizedToValue(double normalized) {
        return MIN_VALUE + normalized * (MAX_VALUE - MIN_VALUE);
    }

    protected float normalizedToScreen(double normalized) {
        // With width 220 and padding 10, normalized 0.6 gives 10 + 0.6 * 200 = 130.
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    private double screenToNormalized(float x) {
        double width = getWidth() - 2 * padding;
        // A finger inside a padding clamps to 0 or 1. A track of zero or negative width, as on a
        // view not yet laid out, gives 0 rather than the NaN a division would produce.
        return width <= 0 ? 0 : Math.max(0, Math.min(1, (x - padding) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the thumb's diameter plus vertical padding; the width follows the
        // parent's spec.
        int height = (int) Math.ceil(2 * thumbHalfHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /** Draws the thumb. */
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(normalizedToScreen(normalizedThumbValue), 0.5f * getHeight(), thumbHalfHeight, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled slider does not take the touch, so the event can go to other views.
        if (!isEnabled()) {
            return false;
        }
        // Every action, down included, moves the thumb to the finger before anything is reported.
        normalizedThumbValue = screenToNormalized(event.getX());
        invalidate();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(getSliderType(), getValue());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (notifyWhileDragging) {
                    updateProgress();
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is treated as a release, so the listener always hears the drag end.
            case MotionEvent.ACTION_CANCEL:
                updateProgress();
                if (listener != null) {
                    listener.onStopTrackingTouch(getSliderType(), getValue());
                }
                break;
            default:
                break;
        }
        // Taking the down event is what makes the later move and up events arrive here.
        return true;
    }
}
