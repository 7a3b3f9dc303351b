package com.brinoto.view.apng.assist;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A Universal-Image-Loader instance of its own for APNG files, configured by
 * {@link com.brinoto.view.apng.ApngImageLoader#init}. Decoded as a plain PNG, an APNG file gives
 * its default image.
 */
public class PngImageLoader extends ImageLoader {

    private static volatile PngImageLoader instance;

    protected PngImageLoader() {
    }

    public static PngImageLoader getInstance() {
        if (instance == null) {
            synchronized (PngImageLoader.class) {
                if (instance == null) {
                    instance = new PngImageLoader();
                }
            }
        }
        return instance;
    }
}
