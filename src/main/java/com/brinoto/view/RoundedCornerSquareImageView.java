/*
 * Square image view whose children are clipped to a rounded rectangle during dispatchDraw, with
 * the corner radius read from the RoundedCornerImageView styleable and defaulting to 0.
 */
package com.brinoto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.brinoto.R;
import com.brinoto.util.Utils;

public class RoundedCornerSquareImageView extends SquareImageView {
    private int mCornerRadius;

    public RoundedCornerSquareImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    public RoundedCornerSquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mCornerRadius = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView, 0, 0);
            // Index 0 is the styleable's first attribute; an unset attribute or null attrs leaves
            // radius 0, giving square corners.
            this.mCornerRadius = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The canvas state is saved so restoreToCount can undo the clip after the children draw.
        int count = canvas.save();
        Path clipPath = new Path();
        clipPath.addRoundRect(new RectF(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight()), (float) this.mCornerRadius, (float) this.mCornerRadius, Path.Direction.CW);
        // When Utils.hasPie is false, the path is first applied with REPLACE, then intersected
        // again by the plain clipPath call below.
        if (!Utils.hasPie()) {
            canvas.clipPath(clipPath, Region.Op.REPLACE);
        }
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }
}
