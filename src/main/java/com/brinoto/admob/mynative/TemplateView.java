/*
 * Shows a native ad as one centred line of headline text across the frame's width.
 */
package com.brinoto.admob.mynative;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The template a native ad is shown in: its headline, in a frame.
 */
public class TemplateView extends FrameLayout {
    private final TextView mHeadline;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeadline = new TextView(context);
        mHeadline.setGravity(Gravity.CENTER);
        addView(mHeadline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only the headline is put on screen; the ad's other assets are not shown by this view.
        mHeadline.setText(nativeAd.getHeadline());
    }
}
