/*
 * Tests two seek bar views built straight on a themed context, each measured 400 px wide, laid out
 * by hand and then driven with synthetic touch events. The LockedSeekBar test draws the bar into
 * bitmaps to compare colours on either side of its lock for a free and a pro user, then drags and
 * checks the values its listeners report. The BrinoToRangeSeekbar test drags both thumbs to 0 and
 * checks that a tap to the right separates them again.
 */
package com.brinoto.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import com.brinoto.R;
import com.brinoto.view.customviews.LockedSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {
    /**
     * The test application is a plain Application, so the app theme is supplied by wrapping it for
     * the views built below.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Draws the whole bar into a new bitmap on each call and samples the middle row at a share of
     * the width: 0.8 of 400 px is x = 320.
     */
    private static int pixelAtShare(LockedSeekBar seekBar, float share) {
        Bitmap bitmap = Bitmap.createBitmap(seekBar.getWidth(), seekBar.getHeight(), Bitmap.Config.ARGB_8888);
        seekBar.draw(new Canvas(bitmap));
        return bitmap.getPixel(Math.round(seekBar.getWidth() * share), seekBar.getHeight() / 2);
    }

    /** Speed 1 to 8 with 45% locked: the bar past the lock is drawn apart for free users only. */
    @Test
    public void lockedSeekBarMarksTheLockedRangeForFreeUsersAndReportsTheDrag() {
        LockedSeekBar seekBar = new LockedSeekBar(context);
        // values collects every value the drag reports; finalValue holds the one reported at
        // release.
        List<Number> values = new ArrayList<>();
        Number[] finalValue = new Number[1];
        seekBar.setMinValue(1).setMaxValue(8).setMinStartValue(1).setThresholdLockedPercentage(0.45f)
                .setOnSeekbarChangeListener(new LockedSeekBar.OnSeekbarChangeListener() {
                    @Override
                    public void valueChanged(LockedSeekBar seekbar, Number value) {
                        values.add(value);
                    }

                    @Override
                    public void onStartTrackingTouch(LockedSeekBar seekbar) {
                    }

                    @Override
                    public void onStopTrackingTouch(LockedSeekBar seekbar) {
                    }
                })
                .setOnSeekbarFinalValueListener((seekbar, value) -> finalValue[0] = value)
                .apply();
        // Free mode is set before the first draw, so the locked part is drawn apart.
        seekBar.setIsProUser(false);
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        seekBar.layout(0, 0, 400, seekBar.getMeasuredHeight());

        // 0.3 (x = 120) lies before the 45% lock at x = 180, and 0.8 (x = 320) past it.
        int freePart = pixelAtShare(seekBar, 0.3f);
        int lockedPart = pixelAtShare(seekBar, 0.8f);
        assertNotEquals(freePart, lockedPart);
        seekBar.setIsProUser(true);
        // In pro mode the part past the lock must be drawn like the free part.
        assertEquals(freePart, pixelAtShare(seekBar, 0.8f));

        long now = SystemClock.uptimeMillis();
        float y = seekBar.getHeight() / 2f;
        // Press at 0, move to the middle, release at the right edge; pro mode is on, so the drag
        // is expected to reach the maximum.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, y, 0));
        assertEquals(8, finalValue[0].intValue());
        assertEquals(8, values.get(values.size() - 1).intValue());
        // The first reported value comes from the move to the middle of 1 to 8, expected to be 5.
        assertEquals(5, values.get(0).intValue());
    }

    /** Both thumbs dragged down to 0: a touch to the right moves the right thumb up again. */
    @Test
    public void rangeSeekBarThumbsAtZeroCanBeSpreadAgain() {
        // No range is set, so the 50 expected at x = 200 of 400 comes from the bar's default
        // scale.
        BrinoToRangeSeekbar seekBar = new BrinoToRangeSeekbar(context);
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        seekBar.layout(0, 0, 400, seekBar.getMeasuredHeight());
        float[] range = new float[2];
        // Only the latest left and right values are kept, for the assertions.
        seekBar.setOnRangeChangedListener(new BrinoToRangeSeekbar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(BrinoToRangeSeekbar view, float leftValue, float rightValue, boolean isFromUser) {
                range[0] = leftValue;
                range[1] = rightValue;
            }

            @Override
            public void onStartTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft) {
            }
        });

        long now = SystemClock.uptimeMillis();
        float y = seekBar.getHeight() / 2f;
        // Pressing at the right edge takes the right thumb and moving it to 0 puts both thumbs at
        // 0.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, y, 0));
        assertEquals(0, range[1], 0);
        // A tap at x = 200 with no move must lift the right thumb to 50 while the left stays at 0.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, y, 0));
        assertEquals(0, range[0], 0);
        assertEquals(50, range[1], 0);
    }
}
