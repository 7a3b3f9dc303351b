/*
 * An ImageView that takes its width from normal measuring and sets its height from a
 * width-to-height ratio. The ratio defaults to 1, which makes the view square.
 */
package com.brinoto.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DynamicHeightImageView extends AppCompatImageView {
    private float mAspectRatio;

    public DynamicHeightImageView(Context pContext) {
        super(pContext);


        this.mAspectRatio = 1.0f;
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mAspectRatio = 1.0f;
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mAspectRatio = 1.0f;
    }

    /**
     * requestLayout makes onMeasure run again, so a new ratio resizes the view.
     */
    public void setAspectRatio(float aspectRatio) {
        this.mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height is width divided by the ratio: width 600 with ratio 2.0 gives height 300.
        setMeasuredDimension(width, (int) (((float) width) / this.mAspectRatio));
    }
}
