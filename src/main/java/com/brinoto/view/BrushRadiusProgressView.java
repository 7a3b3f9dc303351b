/*
 * Draws a preview of a brush setting on a dark rounded rectangle. In circle mode it draws a filled
 * circle that grows with the value. Otherwise it draws a dashed horizontal arrow whose length
 * follows the value, with a dot at its tail. enableCircleMode switches the mode and the dot colour
 * and stores the value, while setRadius updates the value for the current mode. Static helpers
 * scale lengths from the screen width. Neither setter calls invalidate, so a new value appears
 * only when the view is redrawn for another reason.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brinoto.R;
import com.brinoto.util.Utils;

public class BrushRadiusProgressView extends View {

    private Paint mRectPaint;
    private Paint mCirclePaint;
    /**
     * A raw value in circle mode; onDraw turns it into dp.
     */
    private int mRadius = 5;
    /**
     * Arrow length in pixels, already converted by getArrowLength; it stays at 5 px until a value
     * is set in arrow mode.
     */
    private int mArrowLength = 5;
    private boolean circleMode = true;
    private Paint mMotionStrokePaint;

    private Context mContext;

    public BrushRadiusProgressView(Context context) {
        this(context, null);
    }

    public BrushRadiusProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushRadiusProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Draws two head strokes, each 15 dp long, reaching back from the end point at the line angle
     * plus and minus 20 degrees. For a left-to-right line, theta is 0, so each stroke spans about
     * 14.1 dp back and 5.1 dp up or down.
     */
    private void drawArrow(Canvas canvas, double startX, double startY, double endX, double endY) {
        float arrowThetaRad = (float) Math.toRadians(20);
        float theta = (float) Math.atan2(endY - startY, endX - startX);
        float arrowTheta = theta + arrowThetaRad;
        float arrowLength = Utils.dpToPx(15);
        /*Drawing stroke line from head*/
        for (int i = 0; i < 2; i++) {
            // The first pass uses theta + 20 degrees; the line at the end of the loop switches to
            // theta - 20 degrees for the second pass.
            double xDist = arrowLength * Math.cos(arrowTheta);//x dist from one point to other
            double yDist = arrowLength * Math.sin(arrowTheta);//y dist from one point to other
            canvas.drawLine((float) endX, (float) endY, (float) (endX - xDist), (float) (endY - yDist), mMotionStrokePaint);
            arrowTheta = theta - arrowThetaRad;
        }
    }


    private void drawMotionLine(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int centerX = width / 2;
        int centerY = height / 2;

        // Centres the arrow horizontally. For example, width 200 and mArrowLength 60 give startX
        // 70 and endX 130 at mid-height.
        float startX = centerX - (int) (mArrowLength / 2f);
        float startY = centerY;
        float endX = centerX + (int) (mArrowLength / 2f);
        float endY = centerY;

        canvas.drawLine(startX, startY, endX, endY, mMotionStrokePaint);
        drawArrow(canvas, startX, startY, endX, endY);
        int widthDp = Utils.dpToPx(mContext, 4);

        // A 4 dp dot marks the tail of the arrow.
        canvas.drawCircle(startX, startY, widthDp, mCirclePaint);
    }


    public static int getCircleRadius(Context context) {
        return (int) (Utils.getScreenWidth(context) * 0.025f);
    }

    public static int getDashLength(Context context) {
        return (int) (Utils.getScreenWidth(context) * 0.02f);
    }

    /**
     * Maps a value from 0 to 100 onto 2% to 20% of the screen width. For a width of 1080: max is
     * 216 - 21 = 195, a value of 50 gives (int) 97.5 = 97, and the result is 21 + 97 = 118 px.
     */
    public static int getArrowLength(Context context, int arrowLength) {
        int maxWidthThreshold = (int) (Utils.getScreenWidth(context) * 0.2f);
        int cpMaxWidthThreshold = (int) (Utils.getScreenWidth(context) * 0.02f);
        int max = maxWidthThreshold - cpMaxWidthThreshold;
        // max * arrowLength is an int product, so very large values could overflow before the
        // division.
        int res = (int) (max * arrowLength / 100.0f);
        return cpMaxWidthThreshold + res;
    }

    public static int getThresholdDistance(Context context) {
        int minDistance = (int) (Utils.getScreenWidth(context) * 0.04f);
        return minDistance;
    }

    private void init() {
        mRectPaint = new Paint();
        mRectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(mContext.getResources().getColor(R.color.black_alpha_80));

        mCirclePaint = new Paint();
        mCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(mContext.getResources().getColor(R.color.brinoto_blue_alpha_80));

        mMotionStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMotionStrokePaint.setColor(Color.argb(255, 255, 255, 255));
        mMotionStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mMotionStrokePaint.setStrokeWidth(Utils.dpToPx(mContext, 1) * 2.0f);
        int dashLength = getDashLength(mContext);
        // The dash is 2% of the screen width and the gap is a quarter of the dash; a width of 1080
        // gives 21 px on and 5.25 px off.
        mMotionStrokePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength / 4.0f}, 0));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int radius = 0;
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // The background fills the whole view with a 10 px corner radius.
        canvas.drawRoundRect(rectF, 10, 10, mRectPaint);

        if (circleMode) {
            // The radius grows 0.35 dp per unit from a 5 dp base and is truncated: mRadius 40
            // gives 19 dp, and the default 5 gives 6 dp.
            radius = (int) (5 + (mRadius * 0.35f));
            radius = Utils.dpToPx(mContext, radius);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mCirclePaint);
        } else {
            drawMotionLine(canvas);
        }

    }

    public void setRadius(int radius) {
        // In arrow mode the value is converted to pixels at once, so mRadius keeps the last value
        // set in circle mode.
        if (circleMode)
            mRadius = radius;
        else
            mArrowLength = getArrowLength(mContext, radius);
    }

    /**
     * Sets the mode before storing the value, so the value is interpreted for the new mode.
     */
    public void enableCircleMode(boolean enable, int radius) {
        circleMode = enable;
        if (!enable) {
            // In arrow mode the circle paint colours the tail dot.
            mCirclePaint.setColor(mContext.getResources().getColor(R.color.brinoto_theme_color));
            mArrowLength = getArrowLength(mContext, radius);
        } else {
            mCirclePaint.setColor(mContext.getResources().getColor(R.color.brinoto_blue_alpha_80));
            mRadius = radius;
        }
    }
}
