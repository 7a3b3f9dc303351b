/*
 * Keeps two thumb values in percent, index 0 the start and 1 the end, and maps them to pixels
 * inside a track inset by one thumb width at each side. A touch down picks the nearer thumb, moves
 * drag it through moveThumb, and up or cancel ends the drag. Each step is reported to every
 * registered listener. setThumbValue places a thumb without telling anyone, and notifyProgressView
 * then announces both thumbs through onCreate.
 */
package com.brinoto.videos.trim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brinoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The trim range: a start and an end thumb over 0 to 100 percent of the clip, with the parts
 * outside the range shaded. After initMaxWidth the range cannot grow wider than it was then.
 */
public class RangeSeekBar extends View {
    /**
     * setThumbValue clamps each value to 0..100 but does not order the two.
     */
    private final float[] mValues = {0, 100};
    private final List<VideoUtils.OnRangeSeekBarListener> mListeners = new ArrayList<>();
    private final Paint mShadePaint = new Paint();
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbWidth;
    /**
     * Widest allowed span in percent; 100 sets no limit until initMaxWidth narrows it.
     */
    private float mMaxWidth = 100;
    /**
     * The dragged thumb, or -1 between gestures so that stray moves and lifts are ignored.
     */
    private int mCurrentThumb = -1;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels, also used as the track inset at each end.
        mThumbWidth = 12 * getResources().getDisplayMetrics().density;
        mShadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        mThumbPaint.setColor(ContextCompat.getColor(context, R.color.brinoto_theme_color));
    }

    public void addOnRangeSeekBarListener(VideoUtils.OnRangeSeekBarListener listener) {
        mListeners.add(listener);
    }

    /**
     * Example: a 424 px view with 12 px thumbs leaves a 400 px track, so value 50 maps to 12 + 200
     * = 212.
     */
    private float valueToX(float value) {
        return mThumbWidth + value / 100f * (getWidth() - 2 * mThumbWidth);
    }

    private float xToValue(float x) {
        // The divisor is kept at least 1, so a view with no width yet, or one narrower than two
        // thumbs, does not divide by zero or a negative span.
        float share = (x - mThumbWidth) / Math.max(1, getWidth() - 2 * mThumbWidth);
        return Math.max(0, Math.min(100, share * 100));
    }

    /** Puts a thumb at a value in percent. */
    public void setThumbValue(int index, float value) {
        mValues[index] = Math.max(0, Math.min(100, value));
        invalidate();
    }

    /** Tells the listeners where both thumbs are. */
    public void notifyProgressView() {
        for (int index = 0; index < mValues.length; index++) {
            for (VideoUtils.OnRangeSeekBarListener listener : mListeners) {
                // Each listener hears index 0 and then index 1, each with its pixel x.
                listener.onCreate(this, index, mValues[index], valueToX(mValues[index]));
            }
        }
    }

    /** The present range becomes the widest the thumbs may span. */
    public void initMaxWidth() {
        // Call this after placing the thumbs. Example: with thumbs at 10 and 40, moveThumb keeps
        // them within 30 percent of each other from then on.
        mMaxWidth = mValues[1] - mValues[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = valueToX(mValues[0]);
        float end = valueToX(mValues[1]);
        canvas.drawRect(0, 0, start, getHeight(), mShadePaint);
        canvas.drawRect(end, 0, getWidth(), getHeight(), mShadePaint);
        // The start thumb is drawn just left of its x and the end thumb just right of its x, so
        // both stay within the inset margins.
        canvas.drawRect(start - mThumbWidth, 0, start, getHeight(), mThumbPaint);
        canvas.drawRect(end, 0, end + mThumbWidth, getHeight(), mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = xToValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the start thumb, so when both thumbs share a value the start is
                // always picked.
                mCurrentThumb = Math.abs(value - mValues[0]) <= Math.abs(value - mValues[1]) ? 0 : 1;
                for (VideoUtils.OnRangeSeekBarListener listener : mListeners) {
                    listener.onSeekStart(this, mCurrentThumb, mValues[mCurrentThumb], valueToX(mValues[mCurrentThumb]));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentThumb >= 0) {
                    moveThumb(mCurrentThumb, value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentThumb >= 0) {
                    for (VideoUtils.OnRangeSeekBarListener listener : mListeners) {
                        listener.onSeekStop(this, mCurrentThumb, mValues[mCurrentThumb], valueToX(mValues[mCurrentThumb]));
                    }
                }
                mCurrentThumb = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Keeps the start before the end and the span within the max width. */
    private void moveThumb(int index, float value) {
        float other = mValues[1 - index];
        // The start is capped at the end's value and the end is floored at the start's value, so
        // the thumbs never cross.
        float bounded = index == 0 ? Math.min(value, other) : Math.max(value, other);
        // Example: max width 30, end at 70, start dragged to 20: the span of 50 exceeds 30, so the
        // start snaps to 40 and listeners hear onMaxLimitReached before onSeek.
        if (Math.abs(other - bounded) > mMaxWidth) {
            bounded = index == 0 ? other - mMaxWidth : other + mMaxWidth;
            for (VideoUtils.OnRangeSeekBarListener listener : mListeners) {
                listener.onMaxLimitReached();
            }
        }
        mValues[index] = bounded;
        invalidate();
        for (VideoUtils.OnRangeSeekBarListener listener : mListeners) {
            listener.onSeek(this, index, bounded, valueToX(bounded));
        }
    }
}
