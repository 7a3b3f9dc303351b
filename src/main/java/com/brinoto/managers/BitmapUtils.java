/*
 * Static bitmap helpers built on Android's Bitmap, Matrix, Canvas and BitmapFactory. They load
 * images from a content URI or file path with subsampling, resize by pixel budget or thumbnail
 * width, crop to cover a target size, flip, rotate, draw a checkerboard placeholder and write a
 * PNG to external storage. getBitmap chains getPathFromUri into the display-sized
 * getBitmapFromPath, which delegates to the width/height overload, and centerCrop calls crop with
 * a centred window.
 */
package com.brinoto.managers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.brinoto.R;
import com.brinoto.application.BaseApplication;
import com.brinoto.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils
{
    /**
     * Returns a new checkerboard bitmap shaped like the input, using only the input's size and
     * config and never its pixels; if either requested side is 0, the input's own size is used.
     */
    public static Bitmap createGridBitmap(Bitmap bitmap, int reqWidth, int reqHeight)
    {
        if(reqWidth == 0 || reqHeight == 0)
            {
                reqHeight = bitmap.getHeight();
                reqWidth = bitmap.getWidth();
            }
        float aspectRatio =  ((float)bitmap.getWidth())/((float)bitmap.getHeight());
        float targetAspectRatio = ((float)reqWidth) / ((float)reqHeight);
        // Shrinks one side so the result keeps the input's aspect ratio inside the requested box.
        // For example, input 1000x500 (ratio 2) with request 800x800 (ratio 1): 1 < 2, so height
        // becomes round(800/2) = 400, giving 800x400.
        if(targetAspectRatio<aspectRatio)
            {
                reqHeight = Math.round(((float)reqWidth)/aspectRatio);
            }
        else
            {
                reqWidth = Math.round(((float)reqHeight)*aspectRatio);
            }
        // An odd side drops one pixel so both sides are even; 801x401 becomes 800x400.
        if(reqWidth % 2 != 0)
            {
                reqWidth -=1;
            }
        if(reqHeight % 2 != 0)
            {
                reqHeight -=1;
            }
        Bitmap newBitmap = Bitmap.createBitmap(reqWidth,reqHeight,Utils.getConfig(bitmap));

        final Paint darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkPaint.setColor(Color.argb(255,74,75,76));
        darkPaint.setStyle(Paint.Style.FILL);

        final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.argb(255,60,61,62));
        gridPaint.setStyle(Paint.Style.FILL);

        // Squares are 10dp; cells at the right and bottom edges may run past the bitmap and are
        // clipped by the canvas.
        final int gridSize = Utils.dpToPx(BaseApplication.getInstance(),10);

        Canvas canvas = new Canvas(newBitmap);

        // Starting with gridPaint means the first row begins dark. Each row flips its starting
        // colour and each cell flips again, which produces the checkerboard.
        Paint lastPaint = gridPaint;
        for (int y = 0; y < reqHeight;y += gridSize)
            {
                if(lastPaint == gridPaint)
                    {
                        lastPaint = darkPaint;
                    }
                else
                    {
                        lastPaint = gridPaint;
                    }
                Paint thisPaint = lastPaint;
                for (int x = 0; x < reqWidth; x += gridSize)
                    {
                        canvas.drawRect(x,y,x + gridSize,y + gridSize,thisPaint);
                        if(thisPaint == darkPaint)
                            {
                                thisPaint = gridPaint;
                            }
                        else
                            {
                                thisPaint = darkPaint;
                            }
                    }
            }

        return newBitmap;
    }

    public static Bitmap crop(Bitmap source, int width, int height,
        float horizontalCenterPercent, float verticalCenterPercent)
    {
        if (horizontalCenterPercent < 0 || horizontalCenterPercent > 1
                || verticalCenterPercent < 0 || verticalCenterPercent > 1)
            {
                throw new IllegalArgumentException("horizontalCenterPercent and verticalCenterPercent must be between 0.0f and "
                                                   + "1.0f, inclusive.");
            }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) width / sourceWidth;
        float yScale = (float) height / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Same size returns the input instance itself rather than a copy, so recycling the result
        // also recycles the input.
        if(width == sourceWidth && height == sourceHeight)
            {
                return source;
            }
        Matrix matrix = new Matrix();
        matrix.setScale(scale,scale);

        // Size of the source window that scales to exactly width x height. For example, source
        // 1000x500 to 200x200 gives scale max(0.2, 0.4) = 0.4, so the window is 500x500.
        int scaleWidth = Math.round(width / scale);
        int scaleHeight = Math.round(height / scale);

        // The window origin centres on the given fractions and is clamped inside the source.
        // Continuing the example with 0.5, 0.5: x = 500 - 250 = 250 (within 0..500) and y = 250 -
        // 250 = 0, so the 500x500 window at (250, 0) is scaled by 0.4 to 200x200.
        return Bitmap.createBitmap(source, Math.max(Math.min((int)(source.getWidth() * horizontalCenterPercent - scaleWidth/2), source.getWidth() - scaleWidth),0),
                                   Math.max(Math.min((int)(source.getHeight() * verticalCenterPercent - scaleHeight/2), source.getHeight() - scaleHeight),0),
                                   scaleWidth, scaleHeight, matrix, true);


    }

    /**
     * firstFlip and secondFlip are scale factors on X and Y: -1 mirrors that axis about the centre
     * and 1 leaves it alone; 1,1 returns the input instance.
     */
    public static Bitmap flip(Bitmap bitmap, int firstFlip, int secondFlip)
    {
        if(firstFlip == 1 && secondFlip == 1)
            {
                return bitmap;
            }
        Matrix rotation = new Matrix();
        rotation.postScale(
                firstFlip, // scale on the X axis
                secondFlip, // scale on the Y axis
                bitmap.getWidth() / 2, // X coordinate of the pivot point
                bitmap.getHeight() / 2 // Y coordinate of the pivot point
        );
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                   bitmap.getHeight(), rotation, true);
    }

    public static Bitmap getBitmap(Uri imageUri, Context mContext)
    {
        String imagePath = getPathFromUri(imageUri);
        return getBitmapFromPath(imagePath, mContext);
    }

    /**
     * mContext must be an Activity, because it is cast to read the display; the screen's pixel
     * width and height become the decode target.
     */
    public static Bitmap getBitmapFromPath(String imagePath, Context mContext)
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int reqWidth = displaymetrics.widthPixels;
        int reqHeight = displaymetrics.heightPixels;
        return getBitmapFromPath(imagePath, reqWidth, reqHeight);
    }

    public static Bitmap getBitmapFromPath(String pathName, int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if(reqWidth > 0 || reqHeight > 0)
            {
                // The subsample factor is the smaller whole-number ratio, so neither decoded side
                // falls below its request, and a side with a non-positive request is ignored
                // through MAX_VALUE. For example, 4000x3000 for 1080x1920 gives min(3, 1) = 1.
                // BitmapFactory treats 0 as 1 and rounds other values down to a power of two.
                inSampleSize = Math.min(reqWidth > 0 ? width / reqWidth : Integer.MAX_VALUE, reqHeight > 0 ? height / reqHeight : Integer.MAX_VALUE);
            }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // Makes the decoded bitmap mutable, so it can be drawn on or edited in place.
        options.inMutable = true;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(pathName, options);
        return scaledBitmap;
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. Returns null when
     * the query yields no cursor or no rows, and the finally block closes the cursor on every
     * path.
     */
    public static String getPathFromUri(Uri contentUri)
    {
        Cursor cursor = null;
        try
            {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = BaseApplication.getInstance().getContentResolver().query(contentUri, proj, null, null, null);
                if(cursor == null || !cursor.moveToFirst())
                    {
                        return null;
                    }
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
        finally
            {
                if(cursor != null)
                    {
                        cursor.close();
                    }
            }
    }

    /**
     * A null bitmap passes straight through.
     */
    public static Bitmap getScaledBitmap(Bitmap mBitmap, int maxPixels)
    {
        if(mBitmap != null)
            {
                // Scales both sides by the square root of the pixel excess, so the area lands near
                // maxPixels. For example, 4000x3000 = 12M with maxPixels 3M gives ratio 4 and
                // factor 2, so the result is 2000x1500; maxPixels must be positive.
                final float ratio = (float) (mBitmap.getWidth() * mBitmap.getHeight()) / maxPixels;
                final double factor = Math.sqrt(ratio);
                int width = mBitmap.getWidth() ;
                int height = mBitmap.getHeight();
                if(factor>1) {
                    width = (int) (mBitmap.getWidth() / factor);
                    height = (int) (mBitmap.getHeight() / factor);
                    // An odd side rounds up by one to make it even, so the area may slightly
                    // exceed maxPixels.
                    if (width % 2 == 1) {
                        width++;
                    }
                    if (height % 2 == 1) {
                        height++;
                    }
                }
                // Also runs when factor is at most 1, in which case it requests the original size.
                mBitmap = Bitmap.createScaledBitmap(mBitmap, width,
                                                    height, true);
            }
        return mBitmap;
    }

    public static Bitmap getThumbBitmap(Bitmap thumb)
    {
        // Width is fixed by the filter_thumb_size dimension and the height follows the aspect
        // ratio, truncated; for example, size 200 with a 400x300 thumb gives 200 / 1.333 = 150.
        int size = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.filter_thumb_size);
        int height = (int)(size / (((float)thumb.getWidth())/thumb.getHeight()));
        return Bitmap.createScaledBitmap(thumb, size, height, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees)
    {
        Matrix matrix = new Matrix();
        // For angles that are not a multiple of 90, the result grows to the rotated bounds.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                   bitmap.getHeight(), matrix, true);
    }

    public static Bitmap centerCrop(Bitmap bitmap,int width, int height)
    {
        return crop(bitmap, width, height, 0.5f, 0.5f);
    }

    /**
     * Always writes to the same working_images/image.png under the external storage path, deleting
     * any old file first, so each call replaces the content behind URIs returned earlier. Returns
     * a file URI, or null if compression or writing fails.
     */
    public static Uri getImageUriFromBitmap(Bitmap bitmap)
    {
        String root = SDCardManager.getInstance().getExternalStoragePath();
        File myDir = new File(root + "/working_images");
        myDir.mkdirs();
        String fileName = "image" + ".png";
        File file = new File(myDir, fileName);
        if (file.exists())
            file.delete();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                return null;
            out.flush();
            out.close();
            return Uri.fromFile(file);
        }
        catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        finally
            {
                // Covers the paths that skip the explicit close, such as compress returning false
                // or an exception while writing; after a successful close, closing again changes
                // nothing.
                if (out != null)
                    {
                        try
                            {
                                out.close();
                            }
                        catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                    }
            }
    }
}
