/*
 * Parses a "body" array of Product objects and offers it as a list. getSkuIds maps each product to
 * its effective SKU through Product.getSkuId.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Products extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @SerializedName("body")
    private ArrayList<Product> mProducts;

    public ArrayList<String> getSkuIds() {
        // Builds a new list, which is empty when nothing was parsed. Entries keep the products'
        // order and can be null for a product with no SKU from either source.
        ArrayList<String> skuList = new ArrayList<>();
        if (mProducts != null) {
            for (Product product : mProducts) {
                skuList.add(product.getSkuId());
            }
        }
        return skuList;
    }

    @Override
    public ArrayList<Product> getArrlistItem() {
        return mProducts;
    }

    public ArrayList<Product> getProducts() {
        return mProducts;
    }

}
