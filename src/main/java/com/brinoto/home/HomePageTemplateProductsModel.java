/*
 * Holds the home page response as mapped by Gson: a body with an id and a list of sections, where
 * each section carries a title, type, store categories, data items, sticker images and animation
 * thumbnails. getCount, getItem and getSections all read the sections through body. HomeFragment
 * picks each row's holder from the section's viewType.
 */
package com.brinoto.home;

import com.google.gson.annotations.SerializedName;
import com.brinoto.models.Base;
import com.brinoto.view.stickers.Sticker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageTemplateProductsModel extends Base {

    /**
     * Stays null when the response has no "body" key.
     */
    @SerializedName("body")
    private Body body;

    public Body getBody() {
        return body;
    }

    public int getCount() {
        // Returns 0 when body is null; otherwise it returns the size of the section list.
        return body == null ? 0 : getSections().size();
    }

    public Section getItem(int i) {
        // There is no bounds check: an index outside 0 to getCount() minus 1 throws, and with a
        // null body every index throws on the empty list.
        return getSections().get(i);
    }

    public ArrayList<Section> getSections() {
        // Returns the body's own list, so changes made to it change the model. When body is null,
        // each call returns a new empty list, so anything added to it is not kept.
        return body != null ? body.sections : new ArrayList<>();
    }

    class Body implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("sections")
        private ArrayList<Section> sections;

        public ArrayList<Section> getSections() {
            return sections;
        }

        public void setSections(ArrayList<Section> sections) {
            this.sections = sections;
        }
    }

    /**
     * One home page row, selected for display by viewType and described by the mapped fields
     * below.
     */
    public static class Section implements Serializable {

        @SerializedName("primaryCategoryId")
        private int primaryCategoryId;

        @SerializedName("title")
        String title;

        @SerializedName("type")
        String type;

        /**
         * Raw flag from the response; isNew() treats only the value 1 as new.
         */
        @SerializedName("isNew")
        int isNew;

        @SerializedName("storeCategory")
        ArrayList<SubCategory> storeCategory;

        @SerializedName("data")
        ArrayList<Data> dataList;

        @SerializedName("storeProductImages")
        private List<Sticker> storeList;

        @SerializedName("animationFest")
        int animationFest;

        @SerializedName("animationThumb1")
        String animationThumb1;

        @SerializedName("animationThumb2")
        String animationThumb2;

        @SerializedName("animationThumb3")
        String animationThumb3;

        @SerializedName("gaName")
        String gaName;

        /**
         * Has no SerializedName, so Gson's default naming maps it from a "viewType" key if one is
         * present. setViewType assigns it in code, and HomeFragment reads it: 1, 2 to 4, 5 and 20
         * choose specific holders.
         */
        private int viewType;

        public int getAnimationFest() {
            return animationFest;
        }

        public String getAnimationThumb1() {
            return animationThumb1;
        }

        public String getAnimationThumb2() {
            return animationThumb2;
        }

        public String getAnimationThumb3() {
            return animationThumb3;
        }

        public ArrayList<Data> getDataList() {
            return dataList;
        }

        public String getGaName() {
            return gaName;
        }

        public int getPrimaryCategoryId() {
            return primaryCategoryId;
        }

        public ArrayList<HomePageTemplateProductsModel.SubCategory> getStoreCategory() {
            return storeCategory;
        }

        public List<Sticker> getStoreList() {
            return storeList;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public int getViewType() {
            return viewType;
        }

        public boolean isNew() {
            // Only 1 counts as new; for example, 0 or 2 both give false.
            return isNew == 1;
        }

        public void setStoreCategory(ArrayList<HomePageTemplateProductsModel.SubCategory> storeCategory) {
            this.storeCategory = storeCategory;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * Store category entry under a section; getIsNew returns the raw int, unlike Section.isNew(),
     * which turns it into a boolean.
     */
    class SubCategory implements Serializable {
        @SerializedName("storePlacementId")
        int storePlacementId;

        @SerializedName("parentCategoryId")
        int parentCategoryId;

        @SerializedName("displayName")
        String displayName;

        @SerializedName("thumbUrl")
        String thumbUrl;

        @SerializedName("selectedThumbUrl")
        String selectedThumbUrl;

        @SerializedName("isNew")
        int isNew;

        public String getDisplayName() {
            return displayName;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getParentCategoryId() {
            return parentCategoryId;
        }

        public String getSelectedThumbUrl() {
            return selectedThumbUrl;
        }

        public int getStorePlacementId() {
            return storePlacementId;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public void setParentCategoryId(int parentCategoryId) {
            this.parentCategoryId = parentCategoryId;
        }

        public void setSelectedThumbUrl(String selectedThumbUrl) {
            this.selectedThumbUrl = selectedThumbUrl;
        }

        public void setStorePlacementId(int storePlacementId) {
            this.storePlacementId = storePlacementId;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
    }

    /**
     * One item in a section's data list: an id, a name and its own animation thumbnails.
     */
    public static class Data implements Serializable {
        @SerializedName("itemId")
        int itemId;

        @SerializedName("itemName")
        String itemName;

        @SerializedName("animationFest")
        int animationFest;

        @SerializedName("animationThumb1")
        String animationThumb1;

        @SerializedName("animationThumb2")
        String animationThumb2;

        @SerializedName("animationThumb3")
        String animationThumb3;

        public int getAnimationFest() {
            return animationFest;
        }

        public String getAnimationThumb1() {
            return animationThumb1;
        }

        public String getAnimationThumb2() {
            return animationThumb2;
        }

        public String getAnimationThumb3() {
            return animationThumb3;
        }

        public int getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }
    }
}
