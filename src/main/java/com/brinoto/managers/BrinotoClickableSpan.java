/*
 * Base span for tappable text that draws in a given color resource without underline, and paints a
 * ripple background while flagged pressed; LinkTouchMovementMethod sets the flag, and subclasses
 * supply onClick.
 */
package com.brinoto.managers;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import com.brinoto.R;

public  abstract class BrinotoClickableSpan extends ClickableSpan {
    private boolean mIsPressed;
    /**
     * Color resource id, resolved through ContextCompat on every updateDrawState call, not a raw
     * ARGB value.
     */
    private int textColor;
    private Context mContext;
    public BrinotoClickableSpan(Context context, int color) {
        mContext = context;
        textColor = color;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(ContextCompat.getColor(mContext, textColor));
        textPaint.setUnderlineText(false);
        // A background of 0 is fully transparent, so a setPressed(false) shows only at the next
        // updateDrawState call.
        textPaint.bgColor = mIsPressed ? ContextCompat.getColor(mContext, R.color.ripple_animation_color) : 0;
    }

    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }
}
