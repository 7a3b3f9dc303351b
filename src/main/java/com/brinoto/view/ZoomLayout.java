package com.brinoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame of a sticker that is moved and resized through its layout params.
 */
public class ZoomLayout extends FrameLayout {

    public ZoomLayout(Context context) {
        super(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateLayoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }

    /** Lays the frame out again with the params changed in place. */
    public void updateLayoutParams() {
        setLayoutParams(getLayoutParams());
    }
}
