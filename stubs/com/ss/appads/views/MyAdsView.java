package com.ss.appads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): the view an app places in its layout
 * to hold the SDK's banner views.
 */
public class MyAdsView extends FrameLayout {
    public MyAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
