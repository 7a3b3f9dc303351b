/*
 * Describes one purchasable product parsed by Gson: prices, discount, currency, names, category,
 * SKU, subscription tenure, lifetime flag, thumbnail and version. Two extra fields, skuDetails and
 * mProductPrice, carry no JSON key annotation and are filled through their setters. Once a
 * SkuDetails object is attached, getItemType and getSkuId prefer its values over the parsed ones.
 * getProductPrice and the parsed price are kept separately.
 */
package com.brinoto.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brinoto.payment.SkuDetails;

public class Product extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @SerializedName("currency")
    private String currency;

    @SerializedName("defaultPrice")
    private double defaultPrice;

    @SerializedName("desc")
    private String desc;

    @SerializedName("discount")
    private double discount;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("gaName")
    private String gaName;

    @SerializedName("listPrice")
    private double listPrice;

    @SerializedName("price")
    private String price;

    @SerializedName("primaryCategoryId")
    private String primaryCategoryId;

    @SerializedName("primaryCategoryName")
    private String primaryCategoryName;

    @SerializedName("productId")
    private int productId;

    @SerializedName("skuId")
    private String skuId;

    @SerializedName("lifeTime")
    private int lifeTime;

    @SerializedName("itemType")
    private String itemType;

    @SerializedName("subscriptionType")
    private String subscriptionType;

    @SerializedName("tenureMonths")
    private int tenureMonths;

    @SerializedName("thumbUrl")
    private String thumbUrl;

    @SerializedName("updatedTimestamp")
    private long updatedTimestamp;

    @SerializedName("version")
    private String version;

    private SkuDetails skuDetails;

    private String mProductPrice;

    public String getItemType() {
        // With no SkuDetails attached, the literal "inapp" is returned, not the parsed itemType
        // field.
        return skuDetails != null ? skuDetails.getType() : "inapp";
    }

    public String getSkuId() {
        // Prefers the store's SKU when details are attached and their SKU is non-empty, since
        // TextUtils.isEmpty treats null and "" alike. Otherwise it falls back to the parsed or set
        // skuId, which may be null.
        return (skuDetails != null && !TextUtils.isEmpty(skuDetails.getSku())) ? skuDetails.getSku() : skuId;
    }

    public String getCurrency() {
        return currency;
    }

    public double getDefaultPrice() {
        return defaultPrice;
    }

    public String getDesc() {
        return desc;
    }

    public double getDiscount() {
        return discount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGaName() {
        return gaName;
    }

    @Override
    public String getId() {
        // Converts the numeric productId to text, so a response without the key yields "0".
        return String.valueOf(productId);
    }

    public double getListPrice() {
        return listPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getPrimaryCategoryId() {
        return primaryCategoryId;
    }

    public String getPrimaryCategoryName() {
        return primaryCategoryName;
    }

    public String getProductPrice() {
        // Returns the value given to setProductPrice, which is separate from the parsed "price"
        // string and is null until set.
        return mProductPrice;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public int getTenureMonths() {
        return tenureMonths;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public long getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    public String getVersion() {
        return version;
    }

    public boolean isLifeTime() {
        // Only the exact value 1 counts: 0, 2 or a missing key all give false.
        return lifeTime == 1;
    }

    public void setDiscount(double discount) {
        // Overwrites the parsed discount with no range check.
        this.discount = discount;
    }

    public void setProductPrice(String productPrice) {
        this.mProductPrice = productPrice;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

}
