/*
 * Volley request that turns a response body into either a string or a Gson-built object of a
 * target class, and builds its own cache entry. parseNetworkResponse decodes the body with the
 * response charset, wraps non-object bodies, parses them, and calls parseIgnoreCacheHeaders for
 * the cache entry; deliverResponse then hands the result to the listener. Headers, cache key,
 * priority and caching time are fields read by Volley through the overridden getters, so they must
 * be set before the request is queued.
 */
package com.brinoto.feed;

import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brinoto.application.BaseApplication;
import com.brinoto.feed.adapter.ArrayAdapterFactory;
import com.brinoto.volley.CustomRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class FeedRequest extends Request<Object> {


    /**
     * Cache key, initialised to the URL; two requests with the same key share one cache entry.
     */
    private String mCacheKey;
    /**
     * Returned as-is by getHeaders; setHeaderParams replaces this whole map, so entries added
     * earlier through setHashValue or addHeaderParams are dropped by a later setHeaderParams call.
     */
    private Map<String, String> headerParams = new HashMap<>();
    private Response.Listener<Object> listener;
    private Class<?> className;
    private Priority priority = Priority.NORMAL;
    private PARSE_TYPE parse_type=PARSE_TYPE.JSON;
    private boolean retrying=false;
    private String apiHash;
    /**
     * Minutes a cached response stays fresh; zero by default.
     */
    private int cachingTimeInMins;

    private String title;

    static String __VIEWSTATE;
    static String __CALLBACKID = "__Page";



    public enum PARSE_TYPE {

        JSON,JSOUP,STRING,RSS
    }


    public FeedRequest(int method, String url, Class<?> targetClass, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        mCacheKey = url;
        className = targetClass;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(Object response) {

        if (listener != null)
            listener.onResponse(response);
    }


    /**
     * With shouldCache on, only Date and ETag are read from the headers and both expiry times come
     * from cachingTimeInMins; with it off, Volley's HttpHeaderParser builds the entry from the
     * headers.
     */
    public com.android.volley.Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        if (shouldCache()) {
            long now = System.currentTimeMillis();

            Map<String, String> headers = response.headers;
            long serverDate = 0;
            long softExpire = 0;
            long finalExpire = 0;

            String serverEtag = null;
            String headerValue;

            headerValue = headers.get("Date");
            if (headerValue != null) {
                serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            serverEtag = headers.get("ETag");
            // Expiry is driven by the request's own caching time, not by server headers
            softExpire = now + getCachingTimeInMins() * 60L * 1000L;
            finalExpire = softExpire;



            Cache.Entry entry = new Cache.Entry();
            entry.data = response.data;
            entry.etag = serverEtag;
            entry.softTtl = softExpire;
            entry.ttl = finalExpire;
            entry.serverDate = serverDate;
            entry.responseHeaders = headers;
            entry.lastModified=System.currentTimeMillis();
            return entry;
        }
        return HttpHeaderParser.parseCacheHeaders(response);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {


        try {

            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty body is left unwrapped.
            if (!TextUtils.isEmpty(json)) {
                json = json.trim();

                if (!json.startsWith("{")) {
                    // Arrays and other non-object bodies are wrapped under a data key, e.g. [1,2]
                    // becomes {data:[1,2]}, so the target class needs a data field to receive
                    // them.
                    json = "{data:" + json + "}";

                }
            }

           // A null or String target returns the trimmed, possibly wrapped, text rather than an
           // object.
           if (className != null && className != String.class) {

                // Static and protected fields of the target class are skipped by Gson; List fields
                // go through ArrayAdapterFactory.
                GsonBuilder builder = new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED).registerTypeAdapterFactory(new ArrayAdapterFactory()

                        );
                Gson gson = builder.create();
                return Response.success(gson.fromJson(json, className), parseIgnoreCacheHeaders(response));

            }

            return Response.success(json, parseIgnoreCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    public void setHashValue(String hashValue) {
        headerParams.put("responseHash", hashValue);
    }

    /**
     * The map is stored by reference and the auth entry is written into it, so setApiHash must be
     * called before this for auth to be added.
     */
    public void setHeaderParams(Map<String, String> headerParams) {
        this.headerParams = headerParams;
        if(!TextUtils.isEmpty(apiHash)){
            this.headerParams.put("auth",BaseApplication.getInstance().getAuth(apiHash));
        }
    }

    protected void addHeaderParams(String name,String value){
        headerParams.put(name,value);
    }

    public int getCachingTimeInMins() {
        return cachingTimeInMins;
    }

    public void setCachingTimeInMins(int cachingTimeInMins) {
        this.cachingTimeInMins = cachingTimeInMins;
    }

    public String getApiHash() {
        return apiHash;
    }



    @Override
    public String getCacheKey() {
        return mCacheKey;
    }


    @Override
    public Map<String, String> getHeaders() {
        return headerParams;
    }


    @Override
    public Request.Priority getPriority() {
        return priority;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // A fresh policy object is built on each call.
        CustomRetryPolicy customRetryPolicy = new CustomRetryPolicy();

        return customRetryPolicy;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRetrying() {
        return retrying;
    }

    public void setApiHash(String apiHash) {
        this.apiHash = apiHash;
    }

    public void setCacheKey(String cacheKey) {
        this.mCacheKey = cacheKey;
    }



    public void setParseType(PARSE_TYPE parse_type) {
        this.parse_type = parse_type;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
