/*
 * Image view that clips everything it draws to a rounded rectangle the size of the canvas. The
 * radius comes from a dimension resource or from the view's attributes. setImageResource prefers a
 * compat vector drawable and falls back to the normal path, and setImageURI passes non-empty
 * strings to bindImageRoundedCorners.
 */
package com.brinoto.view.svg;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinoto.R;
import com.brinoto.application.BaseApplication;
import com.brinoto.util.Utils;
import com.brinoto.view.stickers.BrinotoImageView;

/**
 * An image view that clips its content to a rectangle with rounded corners.
 */

public class SVGImageView extends BrinotoImageView {
    private int mCornerRadius = 0;

    public SVGImageView(Context context) {
        super(context);
        mCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.corner_radius_2dp);
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView, 0, 0);
            // Reads index 0 of the styleable and defaults to 2 pixels when the attribute is
            // absent; with null attrs the radius stays 0.
            mCornerRadius = typedArray.getDimensionPixelSize(0, 2);
            typedArray.recycle();
        }
    }

    public SVGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView, 0, 0);
            mCornerRadius = typedArray.getDimensionPixelSize(0, 2);
            typedArray.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Restoring to this count removes both clips, so they do not carry over to drawing after
        // this view.
        int savedCount = canvas.save();
        Path roundedPath = new Path();
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        roundedPath.addRoundRect(rect, mCornerRadius, mCornerRadius, Path.Direction.CW);

        // Runs only when Utils.hasPie() is false; REPLACE drops the inherited clip, and the
        // intersection below then leaves the same rounded path.
        if (!Utils.hasPie()) {
            canvas.clipPath(roundedPath, Region.Op.REPLACE);
        }
        canvas.clipPath(roundedPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(savedCount);
    }

    @Override
    public void setImageResource(int resId) {
        try {
            // mutate gives this view its own drawable state, so tinting it does not change other
            // users of the same resource; the resources come from the application, not from the
            // view's context.
            super.setImageDrawable(DrawableCompat.wrap(VectorDrawableCompat.create(BaseApplication.getInstance().getResources(), resId, null)).mutate());
        } catch (Resources.NotFoundException e) {
            super.setImageResource(resId);
        }
    }

    public void setImageURI(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            bindImageRoundedCorners(imageUrl);
        }
    }

}
