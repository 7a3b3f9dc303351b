/*
 * The project's addition to its copy of Volley (com.android.volley), which the served Volley 1.2.1
 * lacks: the kinds of file the app's feed and downloads deal in.
 */
package com.android.volley;

public class UrlTypes {

    /** A kind of store item or download; its type id is the category id the backend uses. */
    public enum TYPE {
        all, frame, sticker, overlay, sky, elements, lottie, backdrop, audio, assets;

        public int getType() {
            return ordinal();
        }
    }
}
