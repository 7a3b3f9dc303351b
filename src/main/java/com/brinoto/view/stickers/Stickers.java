/*
 * Models a sticker pack or store product that Gson fills from JSON. It holds its Sticker items in
 * arrayList, which is also handed to StickerBase through setItems when setArrayList is called. The
 * "pro" code decides the ProductType and premium status, and primaryCategoryId chooses a
 * UrlTypes.TYPE by ordinal. It also holds store pricing fields and view state such as group index,
 * position, blend mode and opacity.
 */
package com.brinoto.view.stickers;

import com.android.volley.UrlTypes;
import com.google.gson.annotations.SerializedName;
import com.brinoto.ILayers;
import com.brinoto.features.BaseFilter;
import com.brinoto.models.StickerBase;

import java.util.ArrayList;
import java.util.FormatFlagsConversionMismatchException;
import java.util.List;

public class Stickers extends StickerBase implements ILayers {
    private static final long serialVersionUID = 1L;
    @SerializedName("desc")
    private String desc;
    @SerializedName("productId")
    private String productId;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("pro")
    private int pro;
    @SerializedName("thumbUrl")
    private String thumbUrl;
    @SerializedName("videoId")
    private String videoId;
    @SerializedName("lang")
    private String lang;
    @SerializedName("price")
    private String price;
    @SerializedName("gaName")
    private String gaName;
    @SerializedName("primaryCategoryId")
    private int primaryCategoryId;
    @SerializedName("primaryCategoryName")
    private String primaryCategoryName;
    @SerializedName("skuId")
    private String skuId;
    @SerializedName("defaultPrice")
    private double defaultPrice;
    @SerializedName("listPrice")
    private double listPrice;
    @SerializedName("discount")
    private double discount;
    @SerializedName("currency")
    private String currency;
    /**
     * Gson fills this from either "body" or "storeProducts" by setting the field directly, so
     * setItems is only called when setArrayList runs.
     */
    @SerializedName(value = "body", alternate = {"storeProductImages"})
    private ArrayList<Sticker> arrayList;
    /**
     * Stays -1 until setGroupIndex is called.
     */
    private int groupIndex = -1;
    private int drawableId;
    private int opacity;
    private int position = 0;
    private BaseFilter.FilterType blendMode;

    @SerializedName("scale")
    private String scale;

    @SerializedName("version")
    private String version;

    /**
     * Builds an empty local pack. The int productId becomes a string, and setArrayList then gives
     * the same new list to this field and to setItems.
     */
    public Stickers(int productId, String displayName, int drawableId) {
        super(displayName, new ArrayList<Sticker>());
        this.productId = String.valueOf(productId);
        this.displayName = displayName;
        this.drawableId = drawableId;
        setArrayList(new ArrayList<Sticker>());
    }

    public ProductType getProductType() {

        {
            // SIGNIN_UNLOCK is the default, so a pro code outside 0 to 2, such as 5, is treated as
            // sign-in unlock.
            ProductType prodType = ProductType.SIGNIN_UNLOCK;

            switch (pro) {
                case 0:
                    prodType = ProductType.FREE;
                    break;
                case 1:
                    prodType = ProductType.PAID;
                    break;
                case 2:
                    prodType = ProductType.SIGNIN_UNLOCK;
                    break;
                default:
                    break;
            }
            return prodType;
        }
    }

    public boolean isPremium() {
        // Only PAID counts, so SIGNIN_UNLOCK and FREE packs both return false.
        return getProductType() == ProductType.PAID;
    }

    public void setArrayList(ArrayList<Sticker> arrayList) {
        this.arrayList = arrayList;
        setItems(arrayList);
    }

    @Override
    public ArrayList<Sticker> getArrlistItem() {
        return arrayList;
    }

    public UrlTypes.TYPE getType() {
        // primaryCategoryId is used as an ordinal, so a value of 2 picks the third constant. A
        // value outside the enum's range throws ArrayIndexOutOfBoundsException.
        return UrlTypes.TYPE.values()[this.primaryCategoryId];
    }


    public int getDrawableId() {
        return drawableId;
    }

    @Override
    public String getId() {
        return productId;
    }

    @Override
    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int i) {
        groupIndex = i;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getItemCount() {
        // Expects arrayList to be set, which the constructor and setArrayList ensure.
        return arrayList.size();
    }

    @Override
    public List<Sticker> getItems() {
        return arrayList;
    }


    @Override
    public ArrayList getLayerLists() {

        // A null list gives a new empty list, so callers can always iterate, but adding to that
        // list stores nothing here.
        return arrayList == null ? new ArrayList<>() : arrayList;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setDrawableId(int i) {
        drawableId = i;
    }

    public BaseFilter.FilterType getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(BaseFilter.FilterType blendMode) {
        this.blendMode = blendMode;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPrimaryCategoryName() {
        return primaryCategoryName;
    }

    public void setPrimaryCategoryName(String primaryCategoryName) {
        this.primaryCategoryName = primaryCategoryName;
    }

    public void setPrimaryCategoryId(int primaryCategoryId) {
        this.primaryCategoryId = primaryCategoryId;
    }

    public void setId(String id) {
        this.productId = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPrimaryCategoryId() {
        return primaryCategoryId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setGaName(String gaName) {
        this.gaName = gaName;
    }

    public void setDefaultPrice(double defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public double getDefaultPrice() {
        return defaultPrice;
    }

    public void setListPrice(double listPrice) {
        this.listPrice = listPrice;
    }

    public double getListPrice() {
        return listPrice;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getScale() {
        // A non-numeric scale gives 1.0f, for example "2" gives 2.0f and "abc" gives 1.0f.
        try {
            return Float.parseFloat(scale);
        } catch (FormatFlagsConversionMismatchException | NumberFormatException f) {
            return 1.0f;
        }
    }

    public String getSkuId() {
        return skuId;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getGaName() {
        return gaName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Pro codes map through the switch in getProductType, not by enum order: 0 is FREE, 1 is PAID,
     * 2 is SIGNIN_UNLOCK.
     */
    public enum ProductType {
        SIGNIN_UNLOCK, PAID, FREE
    }
}
