/*
 * Extends the expandable-list group of Sticker items with a response hash parsed by Gson and
 * per-request bookkeeping: the URL, the last VolleyError, a retry flag and a last-refresh time.
 * The list, id, name and thumbnail getters return null here for subclasses to override. Callers
 * record the outcome of a load through the setters and read it back later.
 */
package com.brinoto.models;

import android.os.Parcel;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.brinoto.view.expandablerecyclerview.models.ExpandableGroup;
import com.brinoto.view.stickers.Sticker;

import java.util.ArrayList;
import java.util.List;

public class StickerBase extends ExpandableGroup<Sticker> {

    private static final long serialVersionUID = 1L;

    /**
     * Returned by getHashValue; null when the key was absent.
     */
    @SerializedName("responseHash")
    private String responseHash;

    /**
     * False by default; callers set it through setShouldRetry and read it back through
     * shouldRetry.
     */
    private boolean shouldRetry = false;

    private String url;

    private VolleyError volleyError;

    /**
     * 0 means no refresh has been recorded; this class only stores the value it is given and never
     * compares it with the clock.
     */
    private long lastRefreshTime = 0;

    public StickerBase(String title, List<Sticker> items) {
        super(title, items);
    }

    protected StickerBase(Parcel in) {
        // Restores group state through ExpandableGroup; the fields declared here are not read from
        // the Parcel, so they start at their defaults.
        super(in);
    }

    public StickerBase() {
    }

    public ArrayList<?> getArrlistItem() {
        // Null in this class, so code holding the base type must handle a null list.
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public String getHashValue() {
        return responseHash;
    }

    public String getId() {
        return null;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public String getThumbUrl() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public void setShouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
    }

    public boolean shouldRetry() {
        return shouldRetry;
    }

}
