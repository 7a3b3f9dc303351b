/*
 * Parses a response whose "hits" array holds Video entries. Each entry has a picture id and a
 * "videos" object that lists the clip in four named sizes. Tag holds one size's URL and
 * dimensions. Video exposes the four Tags and builds a thumbnail address from the picture id.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings({"unused", "NewClassNamingConvention"})
public class Videos extends BusinessObject {

    // Maps the "hits" key and stays null when it is absent.
    @SerializedName("hits")
    private ArrayList<Video> mVideos;

    public ArrayList<Video> getArrlistItem() {
        return mVideos;
    }

    public static class Tag implements Serializable {

        @SerializedName("height")
        private int height;

        @SerializedName("size")
        private int size;

        @SerializedName("url")
        private String url;

        @SerializedName("width")
        private int width;

        /**
         * Only the URL has a getter; height, size and width are parsed but stay private.
         */
        public String getUrl() {
            return url;
        }

    }

    // Groups up to four Tag entries under large, medium, small and tiny. A size missing from the
    // JSON leaves its field null.
    public static class VideoTag implements Serializable {

        @SerializedName("large")
        private Tag large;

        @SerializedName("medium")
        private Tag medium;

        @SerializedName("small")
        private Tag small;

        @SerializedName("tiny")
        private Tag tiny;

    }

    public static class Video extends BusinessObject {

        @SerializedName("picture_id")
        private String picture_id;

        @SerializedName("videos")
        private VideoTag videoTags;

        public Tag getLarge() {
            // Each size getter reads straight from videoTags and expects the response to have
            // carried a "videos" object; otherwise the call throws NullPointerException.
            return videoTags.large;
        }

        public Tag getMedium() {
            return videoTags.medium;
        }

        public String getPictureId() {
            return picture_id;
        }

        public Tag getSmall() {
            return videoTags.small;
        }

        public String getThumbUrl() {
            // Builds the address by placing picture_id between a fixed prefix and a fixed size
            // suffix. A null picture_id is joined as the text "null".
            return "https://i.vimeocdn.com/video/" + picture_id + "_295x166.jpg";
        }

        public Tag getTiny() {
            return videoTags.tiny;
        }

    }

}
