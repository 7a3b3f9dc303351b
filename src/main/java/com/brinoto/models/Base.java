/*
 * Base of the response models: it carries the common status fields and a cache flag, and its
 * getters for id, display name, thumbnail and list return null until a subclass overrides them.
 * Success is decided by statusCode alone, compared against S_OK.
 */
package com.brinoto.models;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Base implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int S_OK = 2000;
    public static final int S_ON_INTERNAL_SERVER_ERROR = 1000;

    @SerializedName("message")
    private String message;

    /**
     * Starts as S_OK, so an object built without a status code counts as a success.
     */
    @SerializedName("statusCode")
    private int statusCode = S_OK;

    @SerializedName("responseHash")
    private String responseHash;

    @SerializedName("description")
    private String description;

    @SerializedName("timestamp")
    private long timestamp;

    /**
     * Not annotated for JSON; changed only through setFromCache.
     */
    private boolean isFromCache = false;

    public String getResponseHash() {
        return responseHash;
    }

    public String getMessage() {
        return message;
    }

    public String getThumbUrl() {
        return null;
    }


    public int getStatusCode() {
        return this.statusCode;
    }

    public boolean isServerInternalError() {
        return this.statusCode == S_ON_INTERNAL_SERVER_ERROR;
    }

    public boolean isSuccess() {
        return statusCode == S_OK;
    }

    public String getId() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public ArrayList<?> getArrayList(){
        return null;
    }

    public String getHashValue() {
        return responseHash;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public String getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Same test as isSuccess: true exactly when statusCode is S_OK.
     */
    public boolean isReferralEarned() {
        return statusCode == S_OK;
    }
}
