/*
 * Draws a row of text labels spread evenly across the view's width, such as resolution names or
 * GIF quality names under a slider. setMax or setGifArray picks the labels, and onSizeChanged
 * records the size and creates the Paint. onDraw does nothing until that Paint exists. Labels past
 * thresholdIndex are drawn in a locked colour for users who are not premium.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.brinoto.R;
import com.brinoto.login.LoginManager;

public class DrawText extends View {


    /**
     * Renders the labels along the width of the custom view
     */

    private String[] array = null;
    private Paint mPaint;
    private int width;
    private int height;

    /**
     * Highest label index still shown as unlocked for non-premium users; by default indexes 0 to 2
     * are unlocked.
     */
    int thresholdIndex = 2;
    public DrawText(Context context) {
        super(context);


    }



    /**
     * Text is 12sp converted to pixels for the current display, so labels keep the same size
     * relative to the system font scale.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mPaint.setTextSize(textSize);
        mPaint.setColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mPaint != null) {


        int count = array.length - 1;

        // The colour is reset before each pass because a previous draw may have left the locked
        // colour set.
        mPaint.setColor(getResources().getColor(R.color.white));
        //Loop through the items on the X axis
        for (int i = 0; i <= count; i++) {
            // Label i sits at the fraction i/count of the width: with 4 labels and width 300, the
            // anchors are 0, 100, 200 and 300.
            float x = (float) i / count * width;


                String text = array[i];
            // The first label stays left-aligned at 0. The last label is shifted left by its full
            // width so it ends at the right edge. Middle labels are shifted by half their width so
            // they centre on their anchor.
            if (i > 0) {
                float dim = mPaint.measureText(text);
                if (i != count) {
                    dim /= 2;
                }
                x = x - dim;
            }

            // Once the locked colour is set it is never reset inside the loop, so every later
            // label also gets it.
            if(i > thresholdIndex && !LoginManager.getInstance().isPremium()) {

                mPaint.setColor(getResources().getColor(R.color.locked_seekbar_color));
            }

            // drawText takes y as the baseline, so the text baseline sits at half the view's
            // height.
            float vein =height / 2.0f;
            canvas.drawText(text, x, vein, mPaint);


        }



        }
    }

        @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        height = h;
        width = w;

        // The Paint is created only for a positive size, so an unlaid-out view draws nothing.
        if (w > 0 && h > 0) {
            init();
        }
    }

    public void setGifArray(Context context) {

        array = new String[3];

        array[0] = context.getResources().getString(R.string.gif_standard);
        array[1] = context.getResources().getString(R.string.gif_medium);
        array[2] =context.getResources().getString(R.string.gif_high);

        // With three GIF labels, only index 2 (the high option) is drawn locked for non-premium
        // users.
        thresholdIndex =1;

    }
    /**
     * max n gives n+1 labels starting at 360p, e.g. max 3 gives 360p to 1080p. Values other than 2
     * to 5 leave the current labels unchanged.
     */
    public void setMax(int max) {
        if (max == 5) {
            array = new String[6];
            array[0] = "360p";
            array[1] = "480p";
            array[2] = "720p";
            array[3] = "1080p";
            array[4] = "1440p";
            array[5] = "4K";
        } else if (max == 4) {
            array = new String[5];
            array[0] = "360p";
            array[1] = "480p";
            array[2] = "720p";
            array[3] = "1080p";
            array[4] = "1440p";
        } else if (max == 3) {
            array = new String[4];
            array[0] = "360p";
            array[1] = "480p";
            array[2] = "720p";
            array[3] = "1080p";
        } else if (max == 2) {
            array = new String[3];
            array[0] = "360p";
            array[1] = "480p";
            array[2] = "720p";
        }
    }




}
