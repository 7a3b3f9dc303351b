/*
 * Parses a "body" object holding a "storeProducts" list of sticker packs and a promotional SKU id.
 * Both getters return null when no body was parsed. setArrayList creates a body on demand so a
 * list can be attached without parsing.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;
import com.brinoto.view.stickers.Stickers;

import java.util.ArrayList;

@SuppressWarnings({"unused", "NewClassNamingConvention"})
public class StickerList extends com.brinoto.models.Base {

    private static final long serialVersionUID = 1L;

    @SerializedName("body")
    private Body body;

    @Override
    public ArrayList<Stickers> getArrayList() {
        return body != null ? body.arrayList : null;
    }

    public String getPromotionalSkuId() {
        return body != null ? body.promotionalSkuId : null;
    }

    public void setArrayList(ArrayList<Stickers> arrayList) {
        if (body == null) {
            body = new Body();
        }
        body.arrayList = arrayList;
    }

    // Extends BusinessObject, so it carries whatever that type declares in addition to these two
    // fields.
    public class Body extends BusinessObject {

        private static final long serialVersionUID = 1L;
        /**
         * Filled from the "storeProducts" key even though the Java name says arrayList.
         */
        @SerializedName(value = "storeProducts")
        private ArrayList<Stickers> arrayList;
        @SerializedName(value = "promotionalSkuId")
        private String promotionalSkuId;

    }
}
