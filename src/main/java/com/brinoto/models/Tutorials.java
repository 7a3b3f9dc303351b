/*
 * Parses a "body" object whose "videos" array becomes a list of Tutorial entries, returned through
 * getArrayList.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class Tutorials extends com.brinoto.models.Base {

    private static final long serialVersionUID = 1L;

    @SerializedName("body")
    private Body body;

    @Override
    public ArrayList<?> getArrayList() {
        return body != null ? body.arrayList : null;
    }

    public class Body implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName(value = "videos")
        private ArrayList<Tutorial> arrayList;
    }
}
