/*
 * Builds a hue and saturation/value color picker from an inflated layout, keeping the current
 * color as an HSV array plus a separate alpha. Touches on the square set saturation and value,
 * move the cursor and report the color. The hue slider's callback sets the hue, recolors the
 * square and reports the color. Sizes are measured only after layout, so the cursor is first
 * placed by a one-time global layout listener.
 */
package com.brinoto.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinoto.R;
import com.brinoto.feed.Enums;
import com.brinoto.interfaces.Interfaces;

public class HueSatColorPickerView implements Interfaces.OnProgressUpdateListener {
    /**
     * Slots 0, 1 and 2 hold hue, saturation and value; the touch handler, the slider callback and
     * getColor all share it.
     */
    final float[] currentColorHsv = new float[3];
    final SatPickerSquare mSatPickerSquare;
    final HueColorPickerSlider mHueColorPicker;
    final ImageView mCursor;
    final ViewGroup viewContainer;
    private View mView;
    private Interfaces.ColorSelectedListener mColorSelectedListener;
    /**
     * Kept apart from the HSV array because colorToHSV does not store alpha.
     */
    private int alpha;

    public HueSatColorPickerView(Context context, int startingColor, Interfaces.ColorSelectedListener colorSelectedListener) {
        this.mColorSelectedListener = colorSelectedListener;
        // Setting the top byte to 0xff makes the alpha read two lines down always 255, whatever
        // startingColor held.
        int color = startingColor | 0xff000000;
        Color.colorToHSV(color, currentColorHsv);
        alpha = Color.alpha(color);

        // Inflated without a parent, so the caller must add getView() to a hierarchy.
        mView =  LayoutInflater.from(context).inflate(R.layout.layout_hue_sat, null);
        mSatPickerSquare = mView.findViewById(R.id.view_sat_square);
        mCursor = mView.findViewById(R.id.view_sat_cursor);
        viewContainer = mView.findViewById(R.id.view_container);
        mHueColorPicker = mView.findViewById(R.id.hueColorPicker);
        mHueColorPicker.setOnProgressUpdateListener(this);

        // Paints the square for the starting hue before any touch or slider event.
        mSatPickerSquare.setHue(getHue());

        mSatPickerSquare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any other action returns false and leaves the color unchanged.
                if (event.getAction() == MotionEvent.ACTION_MOVE ||
                        event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    float y = event.getY();

                    // Clamping keeps saturation and value within 0 to 1 even when a drag leaves
                    // the square.
                    if (x < 0.f) {
                        x = 0.f;
                    }
                    if (x > mSatPickerSquare.getMeasuredWidth()) {
                        x = mSatPickerSquare.getMeasuredWidth();
                    }
                    if (y < 0.f) {
                        y = 0.f;
                    }
                    if (y > mSatPickerSquare.getMeasuredHeight()) {
                        y = mSatPickerSquare.getMeasuredHeight();
                    }

                    // Saturation grows left to right; with width 200 and x 50 it is 0.25.
                    setSat(1.f / mSatPickerSquare.getMeasuredWidth() * x);
                    // Value is inverted so the top edge is 1; with height 200 and y 150 it is
                    // 0.25.
                    setVal(1.f - (1.f / (mSatPickerSquare.getMeasuredHeight()) * y));

                    moveTarget();
                    onColorUpdated();
                    return true;
                }
                return false;
            }
        });

        // The measured sizes moveTarget needs exist only after layout; the listener removes itself
        // so it runs once.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                moveTarget();
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Passing null stops updates from being reported.
     */
    public void setColorSelectedListener(Interfaces.ColorSelectedListener colorSelectedListener) {
        this.mColorSelectedListener = colorSelectedListener;
    }

    public View getDismissButton() {
        return mView.findViewById(R.id.btnAccept);
    }

    private void onColorUpdated() {
        if (mColorSelectedListener != null) {
            mColorSelectedListener.onColorSelected(getColor());
        }
    }

    /**
     * Reverses the touch mapping and centers the cursor on that point. Example: square left 20,
     * sat 0.5, width 200, cursor width 30, padding 10 gives leftMargin 20 + 100 - 15 - 10 = 95.
     * The cursor's layout params must be RelativeLayout.LayoutParams, or the cast fails.
     */
    protected void moveTarget() {

        float x = getSat() * mSatPickerSquare.getMeasuredWidth();
        float y = (1.f - getVal()) * (mSatPickerSquare.getMeasuredHeight());

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCursor.getLayoutParams();
        params.leftMargin = (int) (mSatPickerSquare.getLeft() + x - Math.floor(mCursor.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
        params.topMargin = (int) (mSatPickerSquare.getTop() + y - Math.floor(mCursor.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());

        mCursor.setLayoutParams(params);
    }

    /**
     * Replaces the alpha byte of the HSV result with the stored alpha.
     */
    private int getColor() {
        return Color.HSVToColor(currentColorHsv) & 0x00ffffff | (alpha << 24);
    }

    private float getHue() {
        return currentColorHsv[0];
    }

    private float getAlpha() {
        return alpha;
    }

    private float getSat() {
        return currentColorHsv[1];
    }

    private float getVal() {
        return currentColorHsv[2];
    }

    private void setHue(float hue) {
        currentColorHsv[0] = hue;
    }

    private void setSat(float sat) {
        currentColorHsv[1] = sat;
    }

    private void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    private void setVal(float val) {
        currentColorHsv[2] = val;
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onProgressUpdate(Enums.SliderType type, int newVal, int color) {
        setHue(color);
        mSatPickerSquare.setHue(getHue());
        onColorUpdated();
    }

    @Override
    public void onStartTrackingTouch(Enums.SliderType type, int progress) {
    }

    @Override
    public void onStopTrackingTouch(Enums.SliderType type, int progress) {
    }
}
