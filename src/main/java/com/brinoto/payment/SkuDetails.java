package com.brinoto.payment;

/**
 * The store's identity of a product: its SKU and its type ("subs" or "inapp").
 */
public class SkuDetails {
    private final String sku;
    private final String type;

    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }
}
