/*
 * Gson model for a reply whose "body" object holds a "storeProducts" array of Stickers packs.
 * getArrlistItem unwraps it, and setArrayList creates body when needed.
 */
package com.brinoto.view.stickers;

import com.google.gson.annotations.SerializedName;
import com.brinoto.models.BusinessObject;

import java.util.ArrayList;

public class StickersList extends BusinessObject {
    private static final long serialVersionUID = 1L;

    @SerializedName("body")
    private Body body;

    @Override
    public ArrayList<Stickers> getArrlistItem() {
        ArrayList<Stickers> array = new ArrayList<>();
        if (body != null) {
            // Gives an empty list when body is missing, but null when body exists without
            // storeProducts.
            array = (ArrayList<Stickers>) body.arrayList;
        }
        return array;
    }

    public void setArrayList(ArrayList<Stickers> stickers) {
        if (this.body == null)
            this.body = new Body();
        this.body.arrayList = stickers;
    }

    public class Body extends BusinessObject {
        private static final long serialVersionUID = 1L;

        @SerializedName("storeProducts")
        private ArrayList<Stickers> arrayList;
    }
}
