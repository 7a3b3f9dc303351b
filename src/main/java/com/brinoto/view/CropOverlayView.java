/*
 * Lays a crop box over a bitmap and cuts the bitmap to it. A FixedRectangleShapeManager holds the
 * box. It is created lazily on the first onDraw from the canvas size, the bitmap and the box
 * listener, so setBitmap and setOnBoxChangeListener must be called before the view is first drawn.
 * Touches go to that manager and are followed by a redraw. The applyCrop methods map the box
 * corners from view coordinates to bitmap pixels by the ratio of bitmap size to displayed size,
 * and onMeasure sizes the view to the bitmap's aspect ratio once a bitmap is set.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.brinoto.R;
import com.brinoto.activities.AppBaseActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.FixedRectangleShapeManager;

/**
 * <p>
 * A view that draws a crop box over a bitmap and crops the bitmap to it.
 * </p>
 */
public class CropOverlayView extends View implements View.OnTouchListener {
    /**
     * Width over height of the bitmap; 0 means no bitmap has been set yet, and onMeasure then
     * keeps the parent's specs unchanged.
     */
    private float mBitmapRatio = 0;
    private float mRectRatio = 1;
    private AppBaseActivity mContext;
    //The Bitmap
    private Bitmap mBitmap;
    private int mWidth;
    private int mHeight;
    private FixedRectangleShapeManager mFixedRectangleShapeManager;
    private FixedRectangleShapeManager.OnBoxSizeChangeListener mOnBoxSizeChangeListener;

    public CropOverlayView(final Context context, AttributeSet attr) {
        super(context, attr);
        // The context must be an AppBaseActivity or this cast throws; the async crop also uses it
        // to show a processing dialog.
        mContext = (AppBaseActivity) context;
        // Views without a background skip onDraw by default; clearing the flag makes onDraw run so
        // the box is drawn.
        setWillNotDraw(false);
        setOnTouchListener(this);
        init();
    }

    public Bitmap applyCrop() {
        // The displayed image size is read from the GPU image view held by the application
        // singleton, and becomes the denominator when box coordinates are mapped to bitmap pixels.
        float devHeight = BrinoToApplication.getInstance().getGPUImageView().getHeight();
        float devWidth = BrinoToApplication.getInstance().getGPUImageView().getWidth();

        return applyCrop(devWidth, devHeight);
    }

    public Bitmap applyCropAndScale(Bitmap mBitmap) {
        // Scales the given bitmap to the box's on-screen size (end minus start) rather than
        // cutting it; with no box yet the bitmap comes back unchanged.
        if (mFixedRectangleShapeManager != null && mFixedRectangleShapeManager.getStart() != null && mFixedRectangleShapeManager.getEnd() != null) {
            return Bitmap.createScaledBitmap(mBitmap,
                    (int) (mFixedRectangleShapeManager.getEnd().x - mFixedRectangleShapeManager.getStart().x),
                    (int) (mFixedRectangleShapeManager.getEnd().y - mFixedRectangleShapeManager.getStart().y),
                    true);
        }
        return mBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas size is refreshed on every draw, but only the first draw passes it to the
        // manager.
        mWidth = canvas.getWidth();
        mHeight = canvas.getHeight();
        // The manager is built once, with height before width, and keeps the bitmap and listener
        // as they are at that moment; later setBitmap calls don't reach it from this class.
        if (mFixedRectangleShapeManager == null)
            mFixedRectangleShapeManager = new FixedRectangleShapeManager(mContext, mBitmap, mHeight, mWidth, mOnBoxSizeChangeListener);
        if (mFixedRectangleShapeManager != null)
            mFixedRectangleShapeManager.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In case the bitmap ratio is specified. The ratio will be maintained for the view size.
        if (mBitmapRatio != 0) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);

            int resultWidth;
            int resultHeight;

            // Fits the bitmap ratio inside the offered space: with ratio 2 and specs 1000x800,
            // 1000/2 = 500 < 800 gives 1000x500, while 1000x400 is height-limited and gives
            // 800x400.
            if (w / mBitmapRatio < h) {
                resultWidth = w;
                resultHeight = Math.round(w / mBitmapRatio);
            } else {
                resultHeight = h;
                resultWidth = Math.round(h * mBitmapRatio);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(resultWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(resultHeight, MeasureSpec.EXACTLY));
        } else {
            // If no bitmap ratio is specified, the given measure specs are used.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Before the first draw there is no manager, so false is returned and the touch is not
        // consumed.
        if (mFixedRectangleShapeManager != null) {
            mFixedRectangleShapeManager.onTouch(event);
            invalidate();
            return true;
        } else
            return false;
    }


    /**
     * Set the bitmap you want to crop inside this VIEW
     *
     * @param bitmap the bitmap you want to crop
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        mBitmap = bitmap;

    }

    /**
     * Set the width-height ratio
     *
     * @param ratio Like 1:1 or 16:9
     */
    public void setRatio(float ratio) {
        // The box only picks up the new ratio if the manager already exists.
        mRectRatio = ratio;
        if (mFixedRectangleShapeManager != null)
            mFixedRectangleShapeManager.setRatio(ratio);
    }

    public float getBitmapRatio() {
        return mBitmapRatio;
    }

    private void init() {
        setOnTouchListener(this);
    }

    /**
     * Apply the cropping and return bitmap
     *
     * @return the bitmap of cropped bitmap
     */
    public Bitmap applyCrop(float devWidth, float devHeight) {
        int imageHeight = mBitmap.getHeight();
        int imageWidth = mBitmap.getWidth();

        // Converts view coordinates to bitmap pixels: a 2000x1000 bitmap shown at 1000x500 gives
        // factors 2 and 2, so a box from (100,50) to (600,300) crops 1000x500 pixels starting at
        // (200,100).
        float widthFactor = imageWidth / devWidth;
        float heightFactor = imageHeight / devHeight;

        if (mFixedRectangleShapeManager.getStart() != null && mFixedRectangleShapeManager.getEnd() != null) {
            float cropX = mFixedRectangleShapeManager.getStart().x * widthFactor;
            float cropY = mFixedRectangleShapeManager.getStart().y * heightFactor;
            float cropX1 = mFixedRectangleShapeManager.getEnd().x * widthFactor;
            float cropY1 = mFixedRectangleShapeManager.getEnd().y * heightFactor;

            float width = cropX1 - cropX;
            float height = cropY1 - cropY;

            // Trims the region so it ends at the bitmap edge, because createBitmap throws when the
            // region runs past the source bounds.
            if (imageHeight <= ((int) (cropY) + (int) (cropY1 - cropY))) {
                height = imageHeight - ((int) (cropY));
            }

            if (imageWidth <= ((int) (cropX) + (int) (cropX1 - cropX))) {
                width = imageWidth - ((int) (cropX));
            }

            return Bitmap.createBitmap(mBitmap, (int) (cropX), (int) (cropY), (int) width, (int) height);
        }

        return mBitmap;
    }

    public void setRatio(float ratio, boolean needHard, int width, int height) {
        mRectRatio = ratio;
        if (mFixedRectangleShapeManager != null)
            mFixedRectangleShapeManager.setRatio(ratio, needHard, width, height);
    }

    /**
     * Crops on a new thread and delivers the result through the callback on the main thread; a
     * recycled source bitmap yields onErrorResponse with an empty VolleyError.
     */
    public void applyCrop(final Bitmap bitmap, final float devWidth, final float devHeight, Interfaces.OnBitmapRetrieved onBitmapRetrieved) {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mContext.showDialog(false, mContext.getString(R.string.string_processing));
                int imageHeight = mBitmap.getHeight();
                int imageWidth = mBitmap.getWidth();

                float widthFactor = imageWidth / devWidth;
                float heightFactor = imageHeight / devHeight;
                final Bitmap finalBitmap;
                if (mFixedRectangleShapeManager.getStart() != null && mFixedRectangleShapeManager.getEnd() != null) {
                    RectF newRect = mFixedRectangleShapeManager.getCurrentRect();

                    int newImageWidth = mFixedRectangleShapeManager.getImageWidth();
                    int newImageHeight = mFixedRectangleShapeManager.getImageHeight();

                    // The crop size comes from the manager's current rectangle, scaled by bitmap
                    // size over the manager's image size, not from the end corner; a 300-wide rect
                    // over a 1000-wide image on a 2000-wide bitmap gives 600.
                    int newRectWidth = (int) ((newRect.width() * mBitmap.getWidth()) / newImageWidth);
                    int newRectHeight = (int) ((newRect.height() * mBitmap.getHeight()) / newImageHeight);

                    // Keep the crop size even
                    if (newRectWidth % 2 != 0) {
                        // For example 301 becomes 302; the edge trimming below may still make the
                        // final size odd.
                        newRectWidth++;
                    }
                    if (newRectHeight % 2 != 0) {
                        newRectHeight++;
                    }

                    float cropX = mFixedRectangleShapeManager.getStart().x * widthFactor;
                    float cropY = mFixedRectangleShapeManager.getStart().y * heightFactor;

                    float cropX1 = mFixedRectangleShapeManager.getEnd().x;
                    float cropY1 = mFixedRectangleShapeManager.getEnd().y;

                    int croppedWidth = newRectWidth;
                    int croppedHeight = newRectHeight;

                    // Trimming after the even rounding stops the added pixel from pushing the
                    // region past the bitmap.
                    if (imageHeight <= ((int) (cropY) + croppedHeight)) {
                        croppedHeight = imageHeight - ((int) (cropY));
                    }

                    if (imageWidth <= ((int) (cropX) + croppedWidth)) {
                        croppedWidth = imageWidth - ((int) (cropX));
                    }

                    finalBitmap = !mBitmap.isRecycled() ? Bitmap.createBitmap(mBitmap, (int) (cropX), (int) (cropY), croppedWidth, croppedHeight) : null;
                } else {
                    finalBitmap = mBitmap;
                }
                // Posting to the main looper makes the callback run on the UI thread, not on the
                // worker thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onBitmapRetrieved != null) {
                            if (finalBitmap != null)
                                onBitmapRetrieved.onSuccessfulResponse(finalBitmap);
                            else
                                onBitmapRetrieved.onErrorResponse(new VolleyError());
                        }
                    }
                });
            }
        });
        mThread.start();

    }

    /**
     * Takes effect only when set before the first onDraw, which is when the listener is handed to
     * the manager.
     */
    public void setOnBoxChangeListener(FixedRectangleShapeManager.OnBoxSizeChangeListener onBoxChangeListener) {
        mOnBoxSizeChangeListener = onBoxChangeListener;
    }
}
