package com.brinoto.view.apng;

import android.content.Context;

import com.brinoto.view.apng.assist.PngImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loading used for APNG stickers.
 */
public class ApngImageLoader {

    private static final ApngImageLoader instance = new ApngImageLoader();

    public static ApngImageLoader getInstance() {
        return instance;
    }

    /**
     * Configures {@link PngImageLoader} on the first call; later calls change nothing.
     */
    public void init(Context context) {
        PngImageLoader loader = PngImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
