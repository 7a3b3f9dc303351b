/*
 * Models an image list parsed from the 'hits' array, with each Category carrying its image URLs
 * and preview size.
 */
package com.brinoto.models;

import android.text.TextUtils;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Categories extends BusinessObject{

    public static class Category extends BusinessObject{

        @SerializedName("largeImageURL")
        private String largeImageURL;

        @SerializedName("webformatURL")
        private String webformatURL;

        @SerializedName("previewHeight")
        private int previewHeight;

        @SerializedName("previewWidth")
        private int previewWidth;

        @SerializedName("fullHDURL")
        private String fullHDURL;

        /**
         * Prefers fullHDURL when non-empty; otherwise returns largeImageURL, which may itself be
         * null.
         */
        public String getImgUrl(){
            if(!TextUtils.isEmpty(fullHDURL)){
                return fullHDURL;
            }
            return largeImageURL;
        }

        /**
         * Never below 1: a missing or zero previewHeight gives 1, so a ratio taken from these
         * getters has no zero divisor.
         */
        public int getPreviewHeight() {
            return previewHeight > 0 ? previewHeight : 1;
        }

        public int getPreviewWidth() {
            return previewWidth > 0 ? previewWidth : 1;
        }

        @Override
        public String getThumbUrl() {
            // The thumbnail is the webformat URL rather than either of the larger images.
            return webformatURL;
        }
    }

    @SerializedName("hits")
    private ArrayList<Category> mCategories;

    /**
     * Returns the parsed list, or null when 'hits' was absent.
     */
    @Override
    public ArrayList<Category> getArrlistItem() {
        return mCategories;
    }
}
