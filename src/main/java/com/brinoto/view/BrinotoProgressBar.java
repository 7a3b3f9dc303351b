/*
 * Shows a circular progress indicator with its value as a whole-number percentage drawn on top.
 * The frame holds a CircularProgressBar and a centred TextView, and registers itself as the bar's
 * progress listener so every change rewrites the text. setMax and setProgress forward to the inner
 * bar, and mDisableText hides or shows the label.
 */
package com.brinoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brinoto.R;

public class BrinotoProgressBar extends FrameLayout implements CircularProgressBar.OnProgressChangeListener {

    private CircularProgressBar mCircularProgressBar;
    private TextView mRateText;

    private boolean mDisableText = false;

    /**
     * Adds the bar before the label so the label is drawn above it. Both children share one
     * LayoutParams object centred in the frame.
     */
    private void init(Context context) {
        mCircularProgressBar = new CircularProgressBar(getContext());
        addView(mCircularProgressBar);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mCircularProgressBar.setLayoutParams(params);

        mRateText = new TextView(getContext());
        addView(mRateText);
        mRateText.setLayoutParams(params);
        mRateText.setGravity(Gravity.CENTER);
        // Runs from the constructor, so mDisableText still holds its default of false and the
        // label starts out visible.
        mRateText.setVisibility(mDisableText ? GONE : VISIBLE);
        mRateText.setTextColor(ContextCompat.getColor(context, R.color.generic_text_color));
        mRateText.setTextSize(12f);

        mCircularProgressBar.setOnProgressChangeListener(this);

        mCircularProgressBar.setPrimaryColor(ContextCompat.getColor(context, R.color.brinoto_theme_color));

        mRateText.setText(String.valueOf(0));

        // Replaces the generic text colour set a few lines above with the theme colour, so the
        // label ends up in the theme colour.
        setTextColor(ContextCompat.getColor(context, R.color.brinoto_theme_color));
    }

    public BrinotoProgressBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Changes visibility right away when the label exists, not only the stored flag.
     */
    public void setmDisableText(boolean mDisableText) {
        this.mDisableText = mDisableText;
        if (mRateText != null)
            mRateText.setVisibility(mDisableText ? GONE : VISIBLE);
    }

    public BrinotoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircularProgressBar getCircularProgressBar() {
        return mCircularProgressBar;
    }

    public boolean ismDisableText() {
        return mDisableText;
    }

    @Override
    public void onChange(int total, int max, float percent) {
        // The fraction is scaled by 100 and truncated toward zero, so 0.456 shows "45" and 0.999
        // shows "99".
        mRateText.setText(String.valueOf((int) (percent * 100)));
    }

    public void setMax(int max) {
        mCircularProgressBar.setMax(max);
    }

    public void setProgress(int progress) {
        mCircularProgressBar.setProgress(progress);
    }

    public void setTextColor(int color){
        mRateText.setTextColor(color);
    }

    public void setTextSize(float size){
        mRateText.setTextSize(size);
    }
}
