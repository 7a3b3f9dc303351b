package callback;

import android.graphics.Bitmap;

/**
 * Receives the outcome of one segmentation run: the model is loaded, then either the result
 * bitmap or an error message arrives.
 */
public interface InferenceCallback {
    void onResult(Bitmap bitmap);

    void onModelLoaded();

    void onError(String error);
}
