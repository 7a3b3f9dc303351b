/*
 * Wraps a response whose 'body' object holds a promotional SKU id and the 'storeProducts' list,
 * exposing both as if they were top-level fields; both getters return null when body is absent.
 */
package com.brinoto.models;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AudioStickerList extends Base {

    private static final long serialVersionUID = 1L;

    public class Body extends BusinessObject{
        private static final long serialVersionUID = 1L;

        @SerializedName("promotionalSkuId")
        private String promotionalSkuId;

        @SerializedName("storeProducts")
        private ArrayList<AudioSticker> arrayList;
    }

    @SerializedName("body")
    private Body body;

    public String getPromotionalSkuId()
    {
        if(body != null) {
            return body.promotionalSkuId;
        }

        return null;
    }

    @Override
    public ArrayList<AudioSticker> getArrayList()
    {
        if(body != null) {
            return body.arrayList;
        }

        return null;
    }

    /**
     * Creates the body on demand, so a list can be set on an object parsed without one.
     */
    public void setArrayList(ArrayList<AudioSticker> arrayList) {
        if (body == null) {
            body = new Body();
        }
        body.arrayList = arrayList;
    }
}
