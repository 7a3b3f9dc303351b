/*
 * Draws a horizontal hue strip inside a one-pixel border and lets touch or trackball move a small
 * rounded tracker along it, holding the hue in degrees from 0 to 360. onSizeChanged derives
 * mDrawingRect from padding, then mHueRect inset by the border, and clears the gradient so onDraw
 * rebuilds it at the new size; drawing and touch handling read these rects, so they rely on a size
 * change having happened first. A touch gesture moves the hue only if it started inside mHueRect.
 * Each hue change from touch, trackball or setColor with callback reaches the listener as
 * SliderType.HUE, the stored position and the hue truncated to whole degrees.
 */
package com.brinoto.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinoto.feed.Enums;
import com.brinoto.interfaces.Interfaces;

/**
 * View that draws a hue panel.
 */
public class HueColorPickerSlider extends View {

    /**
     * The width in pixels of the border
     * surrounding all color panels.
     */
    private static final float BORDER_WIDTH_PX = 1;


    /**
     * Given in dp and multiplied by the screen density once in init, so they hold pixels
     * afterwards.
     */
    private float PALETTE_CIRCLE_TRACKER_RADIUS = 5f;
    private float RECTANGLE_TRACKER_OFFSET = 2f;

    private float mDrawingOffset;

    /* Constant used to identify the HUE panel. */
    private static final int PANEL_HUE = 1;

    private float mDensity = 1f;


    /**
     * Current hue in degrees, mapped linearly onto the width of mHueRect.
     */
    private float mHue = 0f;

    private int mSliderTrackerColor = 0xff1c1c1c;


    private int mBorderColor = 0xff6E6E6E;

    /**
     * Only ever assigned PANEL_HUE, so the trackball's panel check always passes.
     */
    private int mLastTouchedPanel = PANEL_HUE;

    private RectF mHueRect;
    private Paint mBorderPaint;
    private Paint mHuePaint;
    private Paint mHueTrackerPaint;
    private Shader mHueShader;
    /**
     * Where the current gesture began, or null between gestures; a drag that starts outside the
     * strip is ignored even if it slides onto it.
     */
    private Point mStartTouchPoint = null;
    private Interfaces.OnProgressUpdateListener mListener;

    private RectF mDrawingRect;

    public HueColorPickerSlider(Context context) {
        this(context, null);
    }

    public HueColorPickerSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HueColorPickerSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private float calculateRequiredOffset() {
        // With a zero offset the drawing rect is bounded by the padding alone.
        return 0f;
    }

    /**
     * Create the {@link Paint} instances that will be used
     * to draw the different components of this view.
     */
    private void initPaintTools() {
        mHuePaint = new Paint();
        mHueTrackerPaint = new Paint();
        mBorderPaint = new Paint();

        mHueTrackerPaint.setColor(mSliderTrackerColor);
        mHueTrackerPaint.setStyle(Paint.Style.STROKE);
        mHueTrackerPaint.setStrokeWidth(2f * mDensity);
        mHueTrackerPaint.setAntiAlias(true);
    }

    private void init() {
        Resources res = getContext().getResources();
        mDensity = res.getDisplayMetrics().density;

        // Converts the dp constants to pixels; this must run only once, which the single
        // constructor path ensures.
        PALETTE_CIRCLE_TRACKER_RADIUS *= mDensity;

        RECTANGLE_TRACKER_OFFSET *=  mDensity;

        mDrawingOffset = calculateRequiredOffset();

        initPaintTools();

        // Needed for receiving trackball motion events.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void drawHuePanel(Canvas canvas) {
        RectF rect = mHueRect;


        mBorderPaint.setColor(mBorderColor);

        // The border rect is one pixel larger on every side; the hue rect drawn over it afterwards
        // leaves only a one-pixel frame visible.
        canvas.drawRect(rect.left - BORDER_WIDTH_PX,
                rect.top - BORDER_WIDTH_PX,
                rect.right + BORDER_WIDTH_PX,
                rect.bottom + BORDER_WIDTH_PX,
                mBorderPaint);

        // Built at the first draw after a size change. Its end points match the current rect.
        if (mHueShader == null) {
            mHueShader = new LinearGradient(rect.left, rect.bottom, rect.right, rect.bottom, buildHueColorArray(), null, Shader.TileMode.CLAMP);
            mHuePaint.setShader(mHueShader);
        }

        canvas.drawRect(rect, mHuePaint);

        // Half the tracker width, 2dp; at density 2 this gives 4 px, so the tracker is 8 px wide
        // and reaches 2dp above and below the strip.
        float left = mDensity * 4f / 2f;
        Point p = hueToPoint(mHue);
        RectF r = new RectF();
        r.top = mHueRect.top - RECTANGLE_TRACKER_OFFSET;
        r.bottom = mHueRect.bottom + RECTANGLE_TRACKER_OFFSET;
        r.left = p.x - left;
        r.right = p.x + left;

        canvas.drawRoundRect(r, 2, 2, mHueTrackerPaint);
    }


    /**
     * Convert a hue between [0.0f, 360.0f] to a point
     * on the hue panel.
     * @param hue The hue to convert.
     * @return The point on the hue panel that matches the
     * specified hue.
     */
    private Point hueToPoint(float hue) {
        final RectF rect = mHueRect;
        // The local named height holds the strip's width, since hue runs horizontally.
        final float height = rect.width();

        Point p = new Point();

        // Linear map from degrees to x: with rect.left 1 and width 360, a hue of 180 lands at x
        // 181.
        p.x = (int) (0 + rect.left + hue * height / 360f);
        p.y = (int) (rect.top);

        return p;
    }


    private boolean moveTrackersIfNeeded(MotionEvent event) {

        if (mStartTouchPoint == null) {
            return false;
        }

        boolean update = false;

        int startX = mStartTouchPoint.x;
        int startY = mStartTouchPoint.y;

        // The test uses where the gesture started, not the current point, so the hue follows the
        // finger even outside the strip, with pointToHue clamping it.
        if (mHueRect.contains(startX, startY)) {
            mLastTouchedPanel = PANEL_HUE;
            mHue = pointToHue(event.getX());
            update = true;
        }


        return update;
    }

    /**
     * Convert a point in the hue panel to a
     * hue value.
     * @param hue The x coordinate to convert.
     * @return The hue value that matches the
     * specified point.
     */
    private float pointToHue(float hue) {
        RectF r = mHueRect;
        float height = r.width();
        float min = r.left;
        float max = r.right;

        // Clamps x to the strip and makes it relative to its left edge: with left 10 and width
        // 200, x 110 gives 100 * 360 / 200 = 180, x 5 gives 0 and x 300 gives 360.
        if (hue < min) {
            hue = 0f;
        } else if (hue > max){
            hue = height;
        } else {
            hue = hue - r.left;
        }

        return (hue * 360f) / height ;
    }

    private int[] buildHueColorArray() {
        // 361 evenly spaced stops, one per whole degree from 0 to 360, so the gradient starts and
        // ends on red.
        int[] hue = new int[361];

        int count = 0;
        for (int i = count; i < hue.length; i++) {
            hue[i] = Color.HSVToColor(new float[]{i, 1f, 1f});
        }

        return hue;
    }


    private void setUpHueRect() {
        RectF dRect = mDrawingRect;

        // Insets by the border width so the border drawn around mHueRect stays inside
        // mDrawingRect.
        float left = dRect.left + BORDER_WIDTH_PX;
        float top = dRect.top + BORDER_WIDTH_PX;
        float bottom = dRect.bottom - BORDER_WIDTH_PX;
        float right = dRect.right - BORDER_WIDTH_PX;


        mHueRect = new RectF(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawingRect.width() <= 0 || mDrawingRect.height() <= 0) {
            return;
        }

        drawHuePanel(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float used = mDrawingOffset;

        mDrawingRect = new RectF();
        mDrawingRect.left		= used + getPaddingLeft();
        mDrawingRect.right		= w - used - getPaddingRight();
        mDrawingRect.top		= used + getPaddingTop();
        mDrawingRect.bottom	= h - used - getPaddingBottom();

        setUpHueRect();
        // Drops the old gradient, whose end points match the old size; drawHuePanel builds a new
        // one.
        mHueShader = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean update = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartTouchPoint = new Point((int) event.getX(), (int) event.getY());
                update = moveTrackersIfNeeded(event);
                break;

            case MotionEvent.ACTION_MOVE:
                update = moveTrackersIfNeeded(event);
                break;

            case MotionEvent.ACTION_UP:
                // Clearing the start point first makes moveTrackersIfNeeded return false, so
                // lifting the finger neither moves the hue nor notifies the listener.
                mStartTouchPoint = null;
                update = moveTrackersIfNeeded(event);
                break;

            default:
                break;
        }

        if (update) {
            if (mListener != null) {
                mListener.onProgressUpdate(Enums.SliderType.HUE, position, (int)mHue);
            }

            invalidate();
            return true;
        }

        // Events that changed nothing go to the default View handling.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Each trackball unit moves the hue by 10 degrees; the result is clamped to 0..360.
        float dH = event.getX() * 10f;

        float hue = mHue;
        boolean update = false;

        int panelHue = PANEL_HUE;

        if (event.getAction() == MotionEvent.ACTION_MOVE && mLastTouchedPanel == panelHue) {

            hue += dH;
            if (hue < 0) {
                hue = 0f;
            }
            else if (hue > 360) {
                hue = 360f;
            }

            mHue = hue;
            update = true;
        }

        if (update) {
            if (mListener != null) {
                mListener.onProgressUpdate(Enums.SliderType.HUE, position, (int)mHue);
            }

            invalidate();
            return true;
        }

        return super.onTrackballEvent(event);
    }




    /**
     * Stores the hue without clamping, redrawing or notifying; the caller has to invalidate.
     */
    public void setHue(float hue) {
        mHue = hue;
    }


    public int getColor() {
        float hue = mHue;
        // Full saturation and value, so only the hue varies.
        float[] hsv = {hue, 1.0f, 1.0f};

        return Color.HSVToColor(hsv);
    }

    public void setOnProgressUpdateListener(Interfaces.OnProgressUpdateListener listener) {
        this.mListener = listener;
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    /**
     * Only the hue of the color is kept. With callback set, the listener receives its degrees, as
     * from touch.
     */
    public void setColor(int color, boolean callback) {
        float[] hsv = new float[3];

        Color.colorToHSV(color, hsv);
        // Only the hue is kept; saturation and value are dropped, and the listener value
        // truncates, so 359.7 reports 359.
        mHue = hsv[0];

        if (callback && mListener != null) {
            mListener.onProgressUpdate(Enums.SliderType.HUE, position, (int)mHue);
        }

        invalidate();

    }

    /**
     * Passed unchanged as the second argument of every listener call.
     */
    private int position = 0;

    public void setPosition(int position) {
        this.position = position;
    }
}
