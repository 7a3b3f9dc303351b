package com.brinoto.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The base of the feed's items and item lists. A list returns its items, an item its id and
 * thumbnail; each subclass overrides what it has.
 */
public class BusinessObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<?> getArrlistItem() {
        return null;
    }

    public String getId() {
        return null;
    }

    public String getThumbUrl() {
        return null;
    }
}
