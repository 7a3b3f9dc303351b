/*
 * Draws a horizontal bar with a round thumb and maps touches to whole values between min and max.
 * The fluent setters only store fields. apply() copies the stored start value, clamped, into the
 * current value, which onDraw reads. Each touch x is turned into a rounded value by xToValue;
 * valueChanged fires only when that value differs, and lift or cancel reports the final value.
 * Locking affects only the drawing: the bar marks the range past the threshold for non-pro users,
 * but the thumb can still be dragged there.
 */
package com.brinoto.view.customviews;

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
 * A seek bar over whole values from min to max whose upper part is locked for free users: past
 * the threshold (a share of the range) the bar is drawn in the locked colour. Values are set with
 * the fluent setters and take effect on apply(). Dragging reports each value, and the value where
 * the finger lifts; the owner decides what a locked value does.
 */
public class LockedSeekBar extends View {

    public interface OnSeekbarChangeListener {
        void valueChanged(LockedSeekBar seekbar, Number value);

        void onStartTrackingTouch(LockedSeekBar seekbar);

        void onStopTrackingTouch(LockedSeekBar seekbar);
    }

    public interface OnSeekbarFinalValueListener {
        void finalValue(LockedSeekBar seekbar, Number value);
    }

    private static final int LOCKED_COLOR = Color.rgb(0x9E, 0x9E, 0x9E);
    private static final int BAR_COLOR = Color.rgb(0x42, 0x42, 0x42);

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLockedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The thumb radius also insets both ends of the bar, so the thumb's circle stays within the
     * padding at min and max.
     */
    private final float mThumbRadius;
    private final float mBarHeight;

    private float mMinValue = 0;
    private float mMaxValue = 100;
    /**
     * Stored by setMinStartValue and read only by apply(); dragging leaves it unchanged.
     */
    private float mStartValue = 0;
    private float mValue = 0;
    private float mThresholdLockedPercentage = 1;
    private boolean mIsProUser;
    private OnSeekbarChangeListener mChangeListener;
    private OnSeekbarFinalValueListener mFinalValueListener;

    public LockedSeekBar(Context context) {
        this(context, null);
    }

    public LockedSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mBarHeight = 4 * density;
        mBarPaint.setColor(BAR_COLOR);
        mLockedPaint.setColor(LOCKED_COLOR);
        int themeColor = ContextCompat.getColor(context, R.color.brinoto_theme_color);
        mActivePaint.setColor(themeColor);
        mThumbPaint.setColor(themeColor);
    }

    public LockedSeekBar setMinValue(Number minValue) {
        mMinValue = minValue.floatValue();
        return this;
    }

    public LockedSeekBar setMaxValue(Number maxValue) {
        mMaxValue = maxValue.floatValue();
        return this;
    }

    /**
     * Rounds the stored float, so a max of 7.6 reads back as 8.
     */
    public Number getMaxValue() {
        return Math.round(mMaxValue);
    }

    public LockedSeekBar setMinStartValue(Number startValue) {
        mStartValue = startValue.floatValue();
        return this;
    }

    /** The share of the range, 0 to 1, above which values are locked; 1 locks none. */
    public LockedSeekBar setThresholdLockedPercentage(float thresholdLockedPercentage) {
        mThresholdLockedPercentage = thresholdLockedPercentage;
        return this;
    }

    public void setIsProUser(boolean isProUser) {
        mIsProUser = isProUser;
        invalidate();
    }

    public LockedSeekBar setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        mChangeListener = listener;
        return this;
    }

    public LockedSeekBar setOnSeekbarFinalValueListener(OnSeekbarFinalValueListener listener) {
        mFinalValueListener = listener;
        return this;
    }

    /** Puts the thumb at the start value, kept within min and max. */
    public void apply() {
        // Clamps the start value into min..max: with 1..8, a start of 10 becomes 8. invalidate
        // then requests a redraw at the new position.
        mValue = Math.max(mMinValue, Math.min(mMaxValue, mStartValue));
        invalidate();
    }

    private float getBarStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float getBarEnd() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    /**
     * Maps a value to the thumb's x along the bar. With range 1..8 on a bar from 20 to 720, value
     * 4 gives share 3/7 and x 320.
     */
    private float valueToX(float value) {
        float range = mMaxValue - mMinValue;
        // A zero or negative range puts the thumb at the bar start, so nothing is divided by zero.
        float share = range > 0 ? (value - mMinValue) / range : 0;
        return getBarStart() + share * (getBarEnd() - getBarStart());
    }

    private float xToValue(float x) {
        // The divisor is at least 1 px, so a view narrower than two thumb radii neither divides by
        // zero nor flips the sign.
        float share = (x - getBarStart()) / Math.max(1, getBarEnd() - getBarStart());
        share = Math.max(0, Math.min(1, share));
        // Rounds to a whole value: with 1..8 and share 0.5, 1 + 3.5 = 4.5 rounds to 5.
        return Math.round(mMinValue + share * (mMaxValue - mMinValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the thumb's diameter plus vertical padding; at density 2 the radius
        // is 20 px, so with no padding the height is 40 px.
        int height = (int) Math.ceil(2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
        // getDefaultSize takes the spec's size for exact and at-most specs, so the bar also
        // stretches for wrap_content.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float top = centerY - mBarHeight / 2;
        float bottom = centerY + mBarHeight / 2;
        canvas.drawRect(getBarStart(), top, getBarEnd(), bottom, mBarPaint);
        // The locked segment is drawn before the active fill and the thumb, so a thumb dragged
        // into the locked range paints over it.
        if (!mIsProUser && mThresholdLockedPercentage < 1) {
            // With threshold 3/7 on a 700 px bar starting at 20, the locked part begins at x 320.
            float lockedX = getBarStart() + mThresholdLockedPercentage * (getBarEnd() - getBarStart());
            canvas.drawRect(lockedX, top, getBarEnd(), bottom, mLockedPaint);
        }
        float thumbX = valueToX(mValue);
        canvas.drawRect(getBarStart(), top, thumbX, bottom, mActivePaint);
        canvas.drawCircle(thumbX, centerY, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps parents such as scroll views from taking over the gesture while the
                    // thumb is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mChangeListener != null) {
                    mChangeListener.onStartTrackingTouch(this);
                }
                // A tap on its own moves the thumb to the touched point.
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Uses the lift point as well, so the final value matches where the finger left;
                // on cancel it uses the cancel event's x.
                moveTo(event.getX());
                if (mChangeListener != null) {
                    mChangeListener.onStopTrackingTouch(this);
                }
                if (mFinalValueListener != null) {
                    // Reported even when the value never changed during the gesture, so a plain
                    // tap still yields a final value.
                    mFinalValueListener.finalValue(this, Math.round(mValue));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = xToValue(x);
        // Skips the listener and the redraw until the rounded value changes, so valueChanged fires
        // once per whole-value step.
        if (value != mValue) {
            mValue = value;
            invalidate();
            if (mChangeListener != null) {
                mChangeListener.valueChanged(this, Math.round(mValue));
            }
        }
    }
}
