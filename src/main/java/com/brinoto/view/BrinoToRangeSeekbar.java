/*
 * Keeps a left and a right value between 0 and 100. It draws them as two circles joined by a
 * coloured segment over a grey track inset by the thumb radius. Each touch maps x to a value; the
 * down event picks which thumb follows. Down and every later event except up and cancel move that
 * thumb and report onRangeChanged with isFromUser set to true, while up and cancel only report the
 * end of tracking.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brinoto.R;

/**
 * A seek bar with two thumbs over values from 0 to 100: the left and right ends of a range.
 * A touch moves the nearer thumb; the listener hears the range as it changes.
 */
public class BrinoToRangeSeekbar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(BrinoToRangeSeekbar view, float leftValue, float rightValue, boolean isFromUser);

        void onStartTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft);

        void onStopTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft);
    }

    private static final float MAX_VALUE = 100;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10 dp in pixels; it is also the track inset at each side and half the default height.
     */
    private final float mThumbRadius;
    private float mLeftValue = 0;
    private float mRightValue = MAX_VALUE;
    private boolean mTrackingLeft;
    private OnRangeChangedListener mListener;

    public BrinoToRangeSeekbar(Context context) {
        this(context, null);
    }

    public BrinoToRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = 10 * getResources().getDisplayMetrics().density;
        mBarPaint.setColor(Color.rgb(0x42, 0x42, 0x42));
        mBarPaint.setStrokeWidth(mThumbRadius / 2);
        mRangePaint.setColor(ContextCompat.getColor(context, R.color.brinoto_theme_color));
        mRangePaint.setStrokeWidth(mThumbRadius / 2);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    private float valueToX(float value) {
        return mThumbRadius + value / MAX_VALUE * (getWidth() - 2 * mThumbRadius);
    }

    private float xToValue(float x) {
        float share = (x - mThumbRadius) / Math.max(1, getWidth() - 2 * mThumbRadius);
        // The result is clamped to 0..100, and the divisor is kept at least 1 so a view narrower
        // than two radii does not divide by zero.
        return Math.max(0, Math.min(1, share)) * MAX_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to one thumb diameter unless the parent fixes it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Math.ceil(2 * mThumbRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(mThumbRadius, y, getWidth() - mThumbRadius, y, mBarPaint);
        canvas.drawLine(valueToX(mLeftValue), y, valueToX(mRightValue), y, mRangePaint);
        canvas.drawCircle(valueToX(mLeftValue), y, mThumbRadius, mRangePaint);
        canvas.drawCircle(valueToX(mRightValue), y, mThumbRadius, mRangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = xToValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With both thumbs on one value, a touch left of them or at 100 takes the left
                // thumb, and any other touch takes the right one. Example: with both at 100 only
                // the left can move, and with both at 0 a touch anywhere below 100 takes the
                // right. Otherwise the nearer thumb wins, and ties go to the left.
                mTrackingLeft = mLeftValue == mRightValue
                        ? value < mLeftValue || value >= MAX_VALUE
                        : Math.abs(value - mLeftValue) <= Math.abs(value - mRightValue);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mTrackingLeft);
                }
                // Falls through to the move code below, so the chosen thumb jumps to the touch
                // point at once.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this, mTrackingLeft);
                }
                // Returns before the move code, so lifting the finger does not shift the thumb.
                return true;
            default:
                break;
        }
        if (mTrackingLeft) {
            // The left value is capped at the right and the right is floored at the left, so the
            // two never cross.
            mLeftValue = Math.min(value, mRightValue);
        } else {
            mRightValue = Math.max(value, mLeftValue);
        }
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftValue, mRightValue, true);
        }
        return true;
    }
}
