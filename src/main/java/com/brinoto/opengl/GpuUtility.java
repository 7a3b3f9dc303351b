/*
 * Loads bitmaps from files or app assets through static helpers, and renders a bitmap through a
 * GPUImage filter offscreen through a lazily created shared instance. getBitmapWithFilterApplied
 * wraps the filter in a VideoGPUImageRenderer and attaches it to a PixelBuffer sized to the
 * bitmap. It reads the drawn pixels back as a new Bitmap, then destroys the filter, the renderer's
 * image and the buffer.
 */
package com.brinoto.opengl;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brinoto.application.GLApplication;
import com.brinoto.opengl.video.VideoGPUImage;
import com.brinoto.opengl.video.VideoGPUImageRenderer;

import java.io.IOException;
import java.io.InputStream;

public class GpuUtility {

    private static GpuUtility mInstance;
    public static Bitmap getBitmap(String path) {
        if (path.contains("assets://")) {
            String imageName = path.split("assets://")[1];
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawableFromAssets(GLApplication.getInstance(), imageName);
            getBitmapFromAsset(GLApplication.getInstance(), imageName);
            return bitmapDrawable == null ? null : bitmapDrawable.getBitmap();
        }
        return BitmapFactory.decodeFile(path);
    }


    /**
     * Returns null when the asset cannot be opened; the stream is closed whenever it was opened.
     */
    public static Bitmap getBitmapFromAsset(Context context, String imageName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        InputStream istr = null;
        try {
            istr = assetManager.open(imageName);

            bitmap = BitmapFactory.decodeStream(istr);

        } catch (IOException e) {
            return null;
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }
    /**
     * An asset that cannot be opened gives null after its stack trace is printed.
     */
    public static Drawable getDrawableFromAssets(Context context, String imageName) {
        InputStream inputStream = null;
        Drawable drawable = null;
        try {
             inputStream = context.getAssets().open(imageName);
            drawable = Drawable.createFromStream(inputStream, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }


    public static GpuUtility getInstance(){
        // Created on the first call and reused afterwards.
        if (mInstance == null){
            mInstance = new GpuUtility();
        }
        return mInstance;
    }
    /**
     * The filter passed in is destroyed before returning, so callers must not draw with it again.
     */
    public Bitmap getBitmapWithFilterApplied(final jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter, Bitmap bitmap)

    {
        Bitmap result ;
        final VideoGPUImageRenderer videoRen = new VideoGPUImageRenderer(filter);
        // Only the rotation is set; the renderer's current flip flags are passed back unchanged.
        videoRen.setRotation(Rotation.NORMAL, videoRen.isFlippedHorizontally(),
                videoRen.isFlippedVertically());
        videoRen.setScaleType(VideoGPUImage.ScaleType.CENTER_INSIDE);
        final PixelBuffer pixelBuffer = new PixelBuffer(bitmap.getWidth(),
                bitmap.getHeight());
        pixelBuffer.setRenderer(videoRen);
        videoRen.setImageBitmap(bitmap, false);
        result = pixelBuffer.getBitmap();
        filter.destroy();
        videoRen.deleteImage();
        pixelBuffer.destroy();
        return result;
    }
}
