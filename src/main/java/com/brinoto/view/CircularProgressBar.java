/*
 * Draws a progress ring and reports progress changes. setProgress clamps the value into 0..mMax,
 * requests a redraw and tells the listener, and onDraw turns the stored progress into a sweep
 * angle. setMax goes back through setProgress, so a lowered max re-clamps the current value and is
 * reported. The view asks for a 48 dp square unless the parent's measure specs say otherwise.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max, over a faint full
 * ring. Its listener hears each change with the progress, the max and their ratio.
 */
public class CircularProgressBar extends View {

    public interface OnProgressChangeListener {
        void onChange(int progress, int max, float percent);
    }

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mSize;
    private int mMax = 100;
    private int mProgress;
    private OnProgressChangeListener mListener;

    public CircularProgressBar(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Preferred side in pixels, for example 96 px at density 2; onMeasure offers it as the
        // wanted width and height.
        mSize = Math.round(48 * density);
        for (Paint paint : new Paint[]{mBackgroundPaint, mProgressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * density);
        }
        mBackgroundPaint.setColor(Color.argb(60, 128, 128, 128));
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    public void setPrimaryColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    public void setMax(int max) {
        mMax = max;
        setProgress(mProgress);
    }

    public void setProgress(int progress) {
        // Clamps into 0..mMax: with mMax 100, 150 becomes 100 and -5 becomes 0. If mMax is
        // negative, min yields mMax and max then yields 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
        if (mListener != null) {
            // The ratio is 0 when mMax is 0 or less, so nothing is divided by zero; progress 25 of
            // 100 gives 0.25.
            mListener.onChange(mProgress, mMax, mMax > 0 ? (float) mProgress / mMax : 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke so the ring's outer edge stays inside the view; both
        // paints share this stroke width.
        float inset = mProgressPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, 0, 360, false, mBackgroundPaint);
        if (mMax > 0) {
            // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 of 100 sweeps 90
            // degrees.
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mProgressPaint);
        }
    }
}
