/*
 * The URL, model class and listeners are fixed at construction; the method, caching and refresh
 * options have defaults and are read once by FeedManager.queue, so changing them after the job is
 * queued does not affect it.
 */
package com.brinoto.feed;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * One request for FeedManager: the URL, the model class the reply is parsed into, its listeners
 * and how it is sent and cached.
 */
public class FeedParams<T> {
    private final String url;
    private final Class<T> modelClass;
    private final Response.Listener<Object> listener;
    private final Response.ErrorListener errorListener;
    /**
     * Defaults: cached, not refreshed, sent as GET and kept 15 minutes; the store lists raise the
     * time to 720.
     */
    private boolean shouldCache = true;
    private boolean toBeRefreshed;
    private int method = Request.Method.GET;
    /**
     * Passed on to the FeedRequest by queue; null unless set.
     */
    private String apiHash;
    private int cachingTimeInMins = 15;

    public FeedParams(String url, Class<T> modelClass, Response.Listener listener, Response.ErrorListener errorListener) {
        this.url = url;
        this.modelClass = modelClass;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    public Response.Listener<Object> getListener() {
        return listener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /** A refreshed job drops its cached reply and asks the server again. */
    public boolean isToBeRefreshed() {
        return toBeRefreshed;
    }

    /**
     * Sets the flag read by isToBeRefreshed, which queue checks when the job is queued.
     */
    public void isToBeRefreshed(boolean toBeRefreshed) {
        this.toBeRefreshed = toBeRefreshed;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getApiHash() {
        return apiHash;
    }

    public void setApiHash(String apiHash) {
        this.apiHash = apiHash;
    }

    public int getCachingTimeInMins() {
        return cachingTimeInMins;
    }

    public void setCachingTimeInMins(int cachingTimeInMins) {
        this.cachingTimeInMins = cachingTimeInMins;
    }
}
