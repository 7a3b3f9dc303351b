/*
 * Adds the networking and cache layer shared by the app on top of GLApplication. onCreate
 * registers this object as the Volley config, so Volley calls back into hasInternetAccess,
 * getHeaderParams and getWaterMark. Requests go through one lazily built RequestQueue whose HTTPS
 * connections use BrinotoHostNameVerifier. The cache helpers act only on a queue that already
 * exists, and resetCache also empties Glide's caches. Session health comes from two public flags
 * that subclasses and callers set, and subclasses supply crash logging and the animation-recording
 * state.
 */
package com.brinoto.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyConfig;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.brinoto.constants.Constants;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.ssl.BrinotoHostNameVerifier;
import com.brinoto.util.SaltUtils;
import com.brinoto.util.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public abstract class BaseApplication extends GLApplication implements VolleyConfig.IVolleyConfig{

    public boolean mCrashedInLastSession = false, mErrorInSaving = false;
    private ConnectivityManager mCM;
    private RequestQueue mRequestQueue;

    /**
     * The memory cache is cleared on the calling thread. The disk cache is cleared on a new
     * thread, because Glide refuses to clear its disk cache on the main thread.
     */
    private void clearGlideCache() {
        Glide.get(getInstance()).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(getInstance()).clearDiskCache();
            }
        }).start();
    }

    /**
     * Null and empty tags both become "DEFAULT", so cancelPendingRequests("DEFAULT") reaches those
     * requests. getRequestQueue() builds the queue on the first add.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? "DEFAULT" : tag);
        getRequestQueue().add(req);
    }

    /**
     * If no request was ever queued, the queue is null and there is nothing to cancel.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Empties the whole Volley response cache, but only if the queue has already been built.
     */
    public void clearCache(String reqTag) {
        if(mRequestQueue != null) {
            mRequestQueue.getCache().clear();
        }
    }

    /**
     * Built once on first use. Every HTTPS connection gets a BrinotoHostNameVerifier wrapped
     * around its own default verifier. Plain HTTP connections pass through unchanged.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Overriding createConnection in HurlStack puts every connection Volley opens through
            // the check below before it is used.
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack() {
                @Override protected HttpURLConnection createConnection(
                        URL url) throws IOException {
                    HttpURLConnection connection = super.createConnection(url);
                    if (connection instanceof HttpsURLConnection) {
                        HttpsURLConnection httpsConnection = ((HttpsURLConnection) connection);
                        // grab default hostname verifier
                        final HostnameVerifier verifier = httpsConnection
                                .getHostnameVerifier();
                        // set special hostname verifier
                        httpsConnection
                                .setHostnameVerifier(new BrinotoHostNameVerifier(verifier));
                    }
                    return connection;
                }
            });
        }

        return mRequestQueue;
    }

    @Override
    public boolean hasInternetAccess() {
        // The ConnectivityManager is looked up once and then reused on later calls.
        if (mCM == null) {
            mCM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo info = mCM.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the answer is false.
        return (info != null && info.isConnected());
    }

    /**
     * Passing true marks the entry fully expired, so the next request for this key goes to the
     * network instead of using the cached copy.
     */
    public void invalidateCache(String key) {
        if (mRequestQueue != null) {
            mRequestQueue.getCache().invalidate(key, true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored in a static field, so any class can read the counter without an instance. It is 0
        // when the preference was never written.
        mSessionCounter = DeviceResourceManager.getIntPreferences(this, "PREFF_SESSION_COUNTER",0);

        VolleyConfig.setVolleyConfig(this);

        // If the package lookup fails, Constants.APP_VERSION keeps whatever value it had before.
        try {
            Constants.APP_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        useCompatVectorIfNeeded();
    }

    public void removeCache(String key) {
        if (mRequestQueue != null) {
            mRequestQueue.getCache().remove(key);
        }
    }

    /**
     * Clears both the Volley response cache and Glide's memory and disk caches, which clearCache
     * does not do.
     */
    public void resetCache() {
        if (mRequestQueue != null) {
            mRequestQueue.getCache().clear();
        }
        clearGlideCache();
    }

    /**
     * Unlike the two-argument overload, this leaves the request's tag exactly as the caller set
     * it.
     */
    public <T> void addToRequestQueue(Request<T> req){
        getRequestQueue().add(req);
    }

    public static int mSessionCounter = 0;

    /**
     * Casts the shared mInstance set by a subclass. It returns null until that assignment has run.
     */
    public static BaseApplication getInstance() {
        return (BaseApplication)mInstance;
    }

    public boolean isHdMode(){
        return false;
    }

    private void useCompatVectorIfNeeded() {
    }

    @Override
    public abstract void logCrashlyticsException(Exception e);

    @Override
    public Map<String, String> getHeaderParams()
    {
        return SaltUtils.getHeaderParams();
    }

    @Override
    public Bitmap getWaterMark(int width, int height) {
        return Utils.createWaterMark(width, height, false);
    }

    @Override
    public abstract boolean isAnimationRecording();


    /**
     * A session counts as good only when no crash was reported from the previous run and no save
     * error has been flagged.
     */
    public boolean isGoodSession() {
        return !mCrashedInLastSession && !mErrorInSaving;
    }
}
