package com.brinoto.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * The crop box over an image drawn at width x height: its corners start and end in view pixels.
 * A drag inside the box moves it; a drag at a corner resizes it, keeping the ratio unless the box
 * is free. The box always stays inside the image.
 */
public class FixedRectangleShapeManager {

    public interface OnBoxSizeChangeListener {
        /** The box's size in pixels of the bitmap. */
        void onSizeChanged(int width, int height);
    }

    private static final int NONE = -1, MOVE = 4;

    private final Bitmap mBitmap;
    private final int mWidth;
    private final int mHeight;
    private final OnBoxSizeChangeListener mListener;
    private final float mTouchRadius;
    private final float mMinSize;
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF mStart;
    private PointF mEnd;
    private float mRatio;
    private boolean mFree = true;
    private int mTouchMode = NONE;
    private float mLastX, mLastY;

    public FixedRectangleShapeManager(Context context, Bitmap bitmap, int height, int width, OnBoxSizeChangeListener listener) {
        mBitmap = bitmap;
        mWidth = width;
        mHeight = height;
        mListener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinSize = Math.min(48 * density, Math.min(width, height));
        mShadePaint.setColor(Color.argb(140, 0, 0, 0));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mRatio = height > 0 ? (float) width / height : 1;
        mStart = new PointF(0, 0);
        mEnd = new PointF(width, height);
        notifySize();
    }

    public PointF getStart() {
        return mStart;
    }

    public PointF getEnd() {
        return mEnd;
    }

    public RectF getCurrentRect() {
        return new RectF(mStart.x, mStart.y, mEnd.x, mEnd.y);
    }

    public int getImageWidth() {
        return mWidth;
    }

    public int getImageHeight() {
        return mHeight;
    }

    /** A box of this width/height ratio, the largest that fits, centred; it keeps the ratio. */
    public void setRatio(float ratio) {
        setRatio(ratio, false, -1, -1);
    }

    /**
     * A box of this ratio, centred: of width x height view pixels where both are above 0 (and
     * fit), else the largest that fits. A free box may then be resized to any ratio.
     */
    public void setRatio(float ratio, boolean free, int width, int height) {
        mRatio = ratio;
        mFree = free;
        float boxWidth;
        float boxHeight;
        if (width > 0 && height > 0 && width <= mWidth && height <= mHeight) {
            boxWidth = width;
            boxHeight = height;
        } else if (mWidth / ratio <= mHeight) {
            boxWidth = mWidth;
            boxHeight = mWidth / ratio;
        } else {
            boxHeight = mHeight;
            boxWidth = mHeight * ratio;
        }
        float left = (mWidth - boxWidth) / 2f;
        float top = (mHeight - boxHeight) / 2f;
        mStart = new PointF(left, top);
        mEnd = new PointF(left + boxWidth, top + boxHeight);
        notifySize();
    }

    public void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, mWidth, mStart.y, mShadePaint);
        canvas.drawRect(0, mEnd.y, mWidth, mHeight, mShadePaint);
        canvas.drawRect(0, mStart.y, mStart.x, mEnd.y, mShadePaint);
        canvas.drawRect(mEnd.x, mStart.y, mWidth, mEnd.y, mShadePaint);
        canvas.drawRect(mStart.x, mStart.y, mEnd.x, mEnd.y, mBorderPaint);
    }

    public void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = getTouchMode(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == MOVE) {
                    move(x - mLastX, y - mLastY);
                } else if (mTouchMode != NONE) {
                    resize(mTouchMode, x, y);
                }
                notifySize();
                break;
            default:
                mTouchMode = NONE;
                break;
        }
        mLastX = x;
        mLastY = y;
    }

    /** 0..3 for the corners top-left, top-right, bottom-right, bottom-left; MOVE inside; NONE. */
    private int getTouchMode(float x, float y) {
        float[][] corners = {{mStart.x, mStart.y}, {mEnd.x, mStart.y}, {mEnd.x, mEnd.y}, {mStart.x, mEnd.y}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= mTouchRadius) {
                return i;
            }
        }
        return getCurrentRect().contains(x, y) ? MOVE : NONE;
    }

    private void move(float dx, float dy) {
        dx = Math.max(-mStart.x, Math.min(dx, mWidth - mEnd.x));
        dy = Math.max(-mStart.y, Math.min(dy, mHeight - mEnd.y));
        mStart.offset(dx, dy);
        mEnd.offset(dx, dy);
    }

    /** Moves the corner to (x, y) with the opposite corner fixed. */
    private void resize(int corner, float x, float y) {
        boolean left = corner == 0 || corner == 3;
        boolean top = corner == 0 || corner == 1;
        float fixedX = left ? mEnd.x : mStart.x;
        float fixedY = top ? mEnd.y : mStart.y;
        float maxWidth = left ? fixedX : mWidth - fixedX;
        float maxHeight = top ? fixedY : mHeight - fixedY;
        float width = Math.max(mMinSize, Math.min(Math.abs(x - fixedX), maxWidth));
        float height = Math.max(mMinSize, Math.min(Math.abs(y - fixedY), maxHeight));
        if (!mFree) {
            height = width / mRatio;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * mRatio;
            }
        }
        mStart = new PointF(left ? fixedX - width : fixedX, top ? fixedY - height : fixedY);
        mEnd = new PointF(left ? fixedX : fixedX + width, top ? fixedY : fixedY + height);
    }

    private void notifySize() {
        if (mListener != null && mBitmap != null && mWidth > 0 && mHeight > 0) {
            mListener.onSizeChanged(Math.round((mEnd.x - mStart.x) * mBitmap.getWidth() / mWidth),
                    Math.round((mEnd.y - mStart.y) * mBitmap.getHeight() / mHeight));
        }
    }
}
