/*
 * Callback interface for the stages of an image load: start, failure with a FailReason, completion
 * with the Bitmap, and cancellation, each given the image URI and the target View.
 */
package ca;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);
    void onLoadingFailed(String imageUri, View view, FailReason failReason);
    void onLoadingComplete(String imageUri, View view, Bitmap bitmap);
    void onLoadingCancelled(String imageUri, View view);
}
