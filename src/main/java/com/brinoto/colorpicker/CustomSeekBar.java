/*
 * Seek bar drawn as a bar that grows both ways from the middle. Progress 50 is the center point. A
 * black 10px track is drawn first. Then comes a cyan fill from the center toward the progress,
 * with a full-height cyan marker at its end. A cyan marker is always drawn at the center. The
 * default thumb is removed, and onDraw does not call super, so none of the standard SeekBar
 * drawing shows.
 */
package com.brinoto.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.brinoto.R;

public class CustomSeekBar extends SeekBar {
    private Rect rect;
    private Paint paint;
    private int seekbar_height;
    private Drawable thumbImageDrawable;
    private Bitmap thumbImage;
    private float thumbHalfHeight;
    private float thumbHalfWidth;

    /**
     * Delegates so the shared setup in the two-argument constructor runs.
     */
    public CustomSeekBar(Context context) {
        this(context, null);

    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rect = new Rect();
        paint = new Paint();
        seekbar_height = 10;

        // The cast needs the resource to be a BitmapDrawable, or it throws ClassCastException.
        thumbImageDrawable = getResources().getDrawable(R.drawable.seek_thumb_normal);
        thumbImage = ((BitmapDrawable)thumbImageDrawable).getBitmap();
        // Clears the platform thumb so only the custom drawing below appears.
        setThumb(null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rect = new Rect();
        paint = new Paint();
        seekbar_height = 10;

        thumbImageDrawable = getResources().getDrawable(R.drawable.seek_thumb_normal);
        thumbImage = ((BitmapDrawable)thumbImageDrawable).getBitmap();
        setThumb(null);
    }

    private void drawThumb(float x, float y, boolean pressed, Canvas c) {


        c.drawBitmap(thumbImage, x, y, paint);
    }
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Track is inset by the thumb offset at both ends and centered vertically, 5px above and
        // below the middle.
        rect.set(0 + getThumbOffset() , getHeight() / 2 - seekbar_height / 2, getWidth() - getThumbOffset() , getHeight() / 2 + seekbar_height / 2);
        paint.setColor(Color.BLACK);
        canvas.drawRect(rect, paint);

        // Progress of exactly 50 matches neither branch, so only the track and center marker are
        // drawn.
        if (getProgress() > 50) {
            int left= getWidth() / 2;

            int temp=getProgress() - 50;
            // Multiplies before dividing. A width of 350 puts progress 80 at 175 + 105 = 280.
            int right=getWidth() / 2 + getWidth() * temp / 100;
            rect.set(left, getHeight() / 2 - seekbar_height / 2, right, getHeight() / 2 + seekbar_height / 2);
            paint.setColor(Color.CYAN);
            canvas.drawRect(rect, paint);
            // Marker is 8px wide, centered on the fill's end, and spans the full view height.
            canvas.drawRect(new RectF(right-4, 0, right +4, getHeight()), paint);
        }


        if (getProgress() < 50) {
            int temp=50 - getProgress();
            // Width 350 at progress 20 gives temp 30 and left 175 - 105 = 70.
            int left= getWidth() / 2 - getWidth() * temp / 100;
            rect.set(left, getHeight() / 2 - seekbar_height / 2, getWidth() / 2, getHeight() / 2 + seekbar_height / 2);
            paint.setColor(Color.CYAN);
            canvas.drawRect(rect, paint);
            canvas.drawRect(new RectF(left-4, 0, left +4, getHeight()), paint);
        }

        // Drawn last so the center marker stays visible over any fill.
        RectF rectBase=new RectF(getWidth() / 2 - 4, 0, getWidth() / 2 + 4, getHeight());
        paint.setColor(Color.CYAN);
        canvas.drawRect(rectBase, paint);
    }
}
