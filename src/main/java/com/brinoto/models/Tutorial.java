/*
 * Holds one tutorial entry parsed by Gson: a deep link, a deep link URL, an image URL, display
 * text and a video id, the last of which doubles as the entry's id.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

public class Tutorial extends Base {

    private static final long serialVersionUID = 1L;

    @SerializedName("deepLink")
    private String deepLink;

    /**
     * Separate JSON key from deepLink; the two are read independently, and either can be null.
     */
    @SerializedName("deeplinkUrl")
    private String deeplinkUrl;

    @SerializedName("imgUrl")
    private String imgUrl;

    @SerializedName("text")
    private String text;

    @SerializedName("videoId")
    private String videoId;

    public String getDeepLink() {
        return deepLink;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    @Override
    public String getId() {
        // An entry without a "videoId" key therefore has a null id.
        return videoId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getText() {
        return text;
    }
}
