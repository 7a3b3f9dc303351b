/*
 * Tracks pinch gestures on top of the platform gesture detector, which still receives every event
 * first, so tap, scroll and fling callbacks keep working. onTouchEvent turns each event into a
 * focus point, horizontal and vertical spans and a pointer-to-pointer delta, then drives the
 * listener through onScaleBegin, onScale and onScaleEnd, plus onActionUp when a stream ends with
 * no scale running. Current and previous values sit in paired fields; the getters expose them to
 * the listener during callbacks, and getScaleFactor and getTimeDelta compare the two sets.
 */
package com.brinoto.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ExtendedScaleGestureDetector extends GestureDetector
{

    public interface OnScaleGestureListener extends OnGestureListener
    {
        void onActionUp(ExtendedScaleGestureDetector detector, MotionEvent event);

        boolean onScale(ExtendedScaleGestureDetector detector);

        boolean onScaleBegin(ExtendedScaleGestureDetector detector);

        void onScaleEnd(ExtendedScaleGestureDetector detector);
    }

    /**
     * Every callback is a no-op by default; onScaleBegin returns true, so a scale starts as soon
     * as a non-zero span appears, and onScale returns false, so the previous values are not
     * advanced.
     */
    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener,
            OnDoubleTapListener
    {

        @Override
        public void onActionUp(ExtendedScaleGestureDetector scaleGestureDetector, MotionEvent event) {

        }

        public SimpleOnScaleGestureListener()
        {
        }

        public boolean onScale(ExtendedScaleGestureDetector detector)
        {
            return false;
        }

        public boolean onScaleBegin(ExtendedScaleGestureDetector detector)
        {
            return true;
        }

        public void onScaleEnd(ExtendedScaleGestureDetector detector)
        {
        }

        public boolean onDoubleTap(MotionEvent event)
        {
            return false;
        }

        public boolean onDoubleTapEvent(MotionEvent event)
        {
            return false;
        }

        public boolean onDown(MotionEvent event)
        {
            return false;
        }

        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
        {
            return false;
        }

        public void onLongPress(MotionEvent event)
        {
        }

        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
        {
            return false;
        }

        public void onShowPress(MotionEvent event)
        {
        }

        public boolean onSingleTapConfirmed(MotionEvent event)
        {
            return false;
        }

        public boolean onSingleTapUp(MotionEvent event)
        {
            return false;
        }
    }

    private static final String TAG = "ScaleGestureDetector";
    private final Context mContext;
    private final OnScaleGestureListener mListener;
    private float mFocusX;
    private float mFocusY;
    private float mCurrSpanX;
    private float mCurrSpanY;
    private float mPrevSpanX;
    private float mPrevSpanY;
    private float mCurrSpanDeltaX;
    private float mCurrSpanDeltaY;
    private float mPrevSpanDeltaX;
    private float mPrevSpanDeltaY;
    private float mCurrSpan;
    private float mPrevSpan;
    private long mCurrTime;
    private long mPrevTime;
    private boolean mInProgress;

    public float getmPrevSpanDeltaY() {
        return mPrevSpanDeltaY;
    }

    public ExtendedScaleGestureDetector(Context context, OnScaleGestureListener listener)
    {
        super(listener);
        this.mContext = context;
        this.mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        int action = event.getActionMasked();
        // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down, 6
        // pointer up.
        boolean streamComplete = action == 1 || action == 3;
        // A new down or the end of the stream closes any running scale; onActionUp fires only when
        // the stream ends with no scale running, and up or cancel return before any span is
        // computed.
        if(action == 0 || streamComplete) {
            if(this.mInProgress) {
                this.mListener.onScaleEnd(this);
                this.mInProgress = false;
            } else if(streamComplete){
                this.mListener.onActionUp(this, event);
            }
            if (streamComplete){
                return true;
            }
        }

        boolean configChange = action == 6 || action == 5;
        boolean pointerUp = action == 6;
        // The pointer being lifted is left out of the focus and the spans, so the values describe
        // only the fingers that remain.
        int skipIndex = pointerUp?event.getActionIndex():-1;
        float sumX = 0.0F;
        float sumY = 0.0F;
        int div = event.getPointerCount();

        float focusX;
        float focusY;
        for(int i = 0; i < div; ++i) {
            if(skipIndex != i) {
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
        }

        // Worked example: pointers at (100,200) and (300,200) give a focus of (200,200).
        div = pointerUp?div - 1:div;
        focusX = sumX / (float)div;
        focusY = sumY / (float)div;
        sumX = 0.0F;
        sumY = 0.0F;
        // This loop reuses div as its index, so div ends equal to the pointer count before the
        // lifted-pointer adjustment below.
        for(div = 0; div < event.getPointerCount(); ++div) {
            if(skipIndex != div) {
                sumX += Math.abs(event.getX(div) - focusX);
                sumY += Math.abs(event.getY(div) - focusY);
            }
        }

        div = pointerUp?div - 1:div;
        // Continuing the example, the mean deviations are 100 and 0; doubled, they give spans of
        // 200 and 0, so spanLength is 200.
        float devX = sumX / (float)div;
        float devY = sumY / (float)div;
        // With one pointer the delta is simply that pointer's coordinates; with two or more it is
        // pointer 1 minus pointer 0, which is (200,0) in the example.
        float spanX = event.getX(0);
        float spanY = event.getY(0);
        if(event.getPointerCount() > 1) {
            spanX = event.getX(1) - event.getX(0);
            spanY = event.getY(1) - event.getY(0);
        }

        devX *= 2.0F;
        devY *= 2.0F;
        float spanLength = (float)Math.sqrt((double)(devX * devX + devY * devY));
        // A collapsed span or any change in pointer count ends the current scale, so the next
        // scale restarts from fresh values.
        if(this.mInProgress && (spanLength == 0.0F || configChange)) {
            this.mListener.onScaleEnd(this);
            this.mInProgress = false;
        }

        // Setting current and previous values equal makes the first scale factor after a pointer
        // change exactly 1.
        if(configChange) {
            this.mPrevSpanX = this.mCurrSpanX = devX;
            this.mPrevSpanY = this.mCurrSpanY = devY;
            this.mPrevSpan = this.mCurrSpan = spanLength;
            this.mPrevSpanDeltaX = this.mCurrSpanDeltaX = spanX;
            this.mPrevSpanDeltaY = this.mCurrSpanDeltaY = spanY;
            this.mPrevTime = this.mCurrTime = event.getEventTime();
        }

        // The return value of onScaleBegin decides whether the scale actually starts.
        if(!this.mInProgress && spanLength != 0.0F) {
            this.mFocusX = focusX;
            this.mFocusY = focusY;
            this.mInProgress = this.mListener.onScaleBegin(this);
        }


        // Only move events refresh the current values and call onScale.
        if(action == 2) {
            this.mCurrSpanX = devX;
            this.mCurrSpanY = devY;
            this.mCurrSpanDeltaX = spanX;
            this.mCurrSpanDeltaY = spanY;
            this.mCurrSpan = spanLength;
            this.mCurrTime = event.getEventTime();
            boolean updatePrev = true;
            this.mFocusX = focusX;
            this.mFocusY = focusY;
            if(this.mInProgress) {
                updatePrev = this.mListener.onScale(this);
            }

            // When onScale returns false the previous values stay, so later factors are measured
            // against the older span: spans of 200, then 300, then 400 give factors of 1.5 and
            // then 2.0.
            if(updatePrev) {
                this.mPrevSpanX = this.mCurrSpanX;
                this.mPrevSpanY = this.mCurrSpanY;
                this.mPrevSpanDeltaX = this.mCurrSpanDeltaX;
                this.mPrevSpanDeltaY = this.mCurrSpanDeltaY;
                this.mPrevSpan = this.mCurrSpan;
                this.mPrevTime = this.mCurrTime;
            }
        }

        return true;
    }

    public boolean isInProgress()
    {
        return this.mInProgress;
    }

    public float getFocusX()
    {
        return this.mFocusX;
    }

    public float getFocusY()
    {
        return this.mFocusY;
    }

    public float getCurrentSpan()
    {
        return this.mCurrSpan;
    }

    public float getCurrentSpanX()
    {
        return this.mCurrSpanX;
    }

    public float getCurrentSpanY()
    {
        return this.mCurrSpanY;
    }

    public float getPreviousSpan()
    {
        return this.mPrevSpan;
    }

    public float getPreviousSpanX()
    {
        return this.mPrevSpanX;
    }

    public float getPreviousSpanY()
    {
        return this.mPrevSpanY;
    }

    public float getCurrSpanDeltaX() {
        return this.mCurrSpanDeltaX;
    }

    public float getCurrSpanDeltaY() {
        return this.mCurrSpanDeltaY;
    }

    public float getPrevSpanDeltaX() {
        return this.mPrevSpanDeltaX;
    }

    /**
     * This is the ratio of the current span to the previous one, or 1 when there is no previous
     * span; for example, 300 over 200 gives 1.5.
     */
    public float getScaleFactor()
    {
        return this.mPrevSpan > 0.0F?this.mCurrSpan / this.mPrevSpan:1.0F;
    }

    /**
     * Milliseconds between the current event and the event the previous values were taken from.
     */
    public long getTimeDelta()
    {
        return this.mCurrTime - this.mPrevTime;
    }

    public long getEventTime()
    {
        return this.mCurrTime;
    }
}
