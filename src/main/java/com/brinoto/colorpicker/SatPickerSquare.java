package com.brinoto.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation and value square of a hue: saturation grows from left to right, value falls
 * from top to bottom. It is as high as it is wide.
 */
public class SatPickerSquare extends View {
    private final Paint mPaint = new Paint();
    private final float[] mColor = {1f, 1f, 1f};

    public SatPickerSquare(Context context) {
        super(context);
    }

    public SatPickerSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SatPickerSquare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Shader value = new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(0, 0, getMeasuredWidth(), 0, Color.WHITE, Color.HSVToColor(mColor), Shader.TileMode.CLAMP);
        mPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
    }

    /** The hue in degrees, 0 to 360. */
    public void setHue(float hue) {
        mColor[0] = hue;
        invalidate();
    }
}
