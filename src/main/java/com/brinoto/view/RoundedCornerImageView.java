/*
 * Image view that clips its drawing to a rounded rectangle with an 8 dp corner radius converted to
 * pixels.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.brinoto.util.Utils;

public class RoundedCornerImageView extends AppCompatImageView {
    private RectF rect;
    private float radius = 0.0F;
    private Path path;

    public RoundedCornerImageView(Context context) {
        this(context, (AttributeSet)null);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.path = new Path();
        this.radius = (float) Utils.dpToPx(8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is rebuilt from the current size on every draw, so after a resize the clip
        // still matches the view bounds.
        this.rect = new RectF(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
        this.path.reset();
        this.path.addRoundRect(this.rect, this.radius, this.radius, Path.Direction.CW);
        // Clipping happens before the superclass draws, so image corners outside the rounded path
        // are not painted.
        canvas.clipPath(this.path);
        super.onDraw(canvas);
    }
}
