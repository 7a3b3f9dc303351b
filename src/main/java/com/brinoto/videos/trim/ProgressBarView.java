/*
 * Draws a bar from a start x to a progress x, both in pixels. The start comes only from
 * start-thumb (index 0) range events, and each new start also pulls the progress back to it.
 * updateProgress then moves the end as playback runs, and nothing is drawn while progress is at or
 * before the start.
 */
package com.brinoto.videos.trim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brinoto.R;

/**
 * A thin bar under the trim range that fills from the start thumb to the playback position.
 */
public class ProgressBarView extends View implements VideoUtils.OnRangeSeekBarListener, VideoUtils.OnProgressVideoListener {
    private final Paint mPaint = new Paint();
    private float mStartX;
    private float mProgressX;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.brinoto_theme_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when progress is at or left of the start, as it is right after setStart
        // sets both to the same x.
        if (mProgressX > mStartX) {
            canvas.drawRect(mStartX, 0, mProgressX, getHeight(), mPaint);
        }
    }

    /**
     * End-thumb events (index 1) are ignored here.
     */
    private void setStart(int index, float position) {
        if (index == 0) {
            mStartX = position;
            mProgressX = position;
            invalidate();
        }
    }

    @Override
    public void onCreate(RangeSeekBar rangeSeekBar, int index, float value, float position) {
        setStart(index, position);
    }

    @Override
    public void onSeek(RangeSeekBar rangeSeekBar, int index, float value, float position) {
        setStart(index, position);
    }

    @Override
    public void onSeekStart(RangeSeekBar rangeSeekBar, int index, float value, float position) {
    }

    @Override
    public void onSeekStop(RangeSeekBar rangeSeekBar, int index, float value, float position) {
    }

    @Override
    public void onMaxLimitReached() {
    }

    /** The playback position, scale in percent of the clip, marks the end of the bar. */
    @Override
    public void updateProgress(int time, int max, float scale) {
        // scale is a percent of the whole view width, not of the trim range: on a 400 px view,
        // scale 25 gives x = 100.
        mProgressX = scale / 100f * getWidth();
        invalidate();
    }
}
