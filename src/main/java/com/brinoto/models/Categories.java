package com.brinoto.models;

import android.text.TextUtils;

import java.util.ArrayList;

import r8.JsonKey;

public class Categories extends BusinessObject{

    public static class Category extends BusinessObject{

        @JsonKey("largeImageURL")
        private String largeImageURL;

        @JsonKey("webformatURL")
        private String webformatURL;

        @JsonKey("previewHeight")
        private int previewHeight;

        @JsonKey("previewWidth")
        private int previewWidth;

        @JsonKey("fullHDURL")
        private String fullHDURL;

        /**
         * Prefers fullHDURL when non-empty and otherwise returns largeImageURL, which may itself
         * be null.
         */
        public String getImgUrl(){
            if(!TextUtils.isEmpty(fullHDURL)){
                return fullHDURL;
            }
            return largeImageURL;
        }

        /**
         * Never below 1, so width/height ratios never divide by zero: a missing 0 reads as 1.
         */
        public int getPreviewHeight() {
            return previewHeight > 0 ? previewHeight : 1;
        }

        public int getPreviewWidth() {
            return previewWidth > 0 ? previewWidth : 1;
        }

        @Override
        public String getThumbUrl() {
            return webformatURL;
        }
    }

    @JsonKey("hits")
    private ArrayList<Category> mCategories;

    /**
     * The "hits" list; null if the payload had none.
     */
    @Override
    public ArrayList<Category> getArrlistItem() {
        return mCategories;
    }
}
