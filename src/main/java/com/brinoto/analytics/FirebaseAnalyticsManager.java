/*
 * Lazily created singleton that sends analytics to Firebase Analytics, bound to the application
 * context from BaseApplication. Event helpers use one of two paths. logFirebaseEvent sends a fixed
 * "select_content" event with category, action and label parameters. The five-argument
 * logFireBaseEvents sends an event named by the caller with item parameters, skipping optional
 * ones that are empty. Screen names and user properties have their own setters, and
 * sendAnalyticsOnAppLaunch refreshes the shared network type in Constants before it writes the
 * properties.
 */
package com.brinoto.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinoto.application.BaseApplication;
import com.brinoto.constants.Constants;
import com.brinoto.util.Utils;

public class FirebaseAnalyticsManager {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed instance.
     */
    private static volatile FirebaseAnalyticsManager mGAManager = null;
    private FirebaseAnalytics mFirebase;
    private Context mContext;

    private FirebaseAnalyticsManager() {
        mContext = BaseApplication.getInstance();
        mFirebase = FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * The check outside the lock avoids locking once the instance exists; the second check inside
     * the lock stops two racing threads from both constructing one.
     */
    public static FirebaseAnalyticsManager getInstance() {
        if (mGAManager == null) {
            synchronized (FirebaseAnalyticsManager.class) {
                if (mGAManager == null) {
                    mGAManager = new FirebaseAnalyticsManager();
                }
            }
        }
        return mGAManager;
    }

    //Firebase Analytics
    private void logFirebaseScreen(Activity activity, String screenName) {
        if (mFirebase != null) {
            mFirebase.setCurrentScreen(activity, screenName, null);
        }
    }

    /**
     * The shorter overloads pass null for absent fields, and the five-argument version then leaves
     * those keys out of the bundle.
     */
    public void logFireBaseEvents(String event, String itemId) {
        logFireBaseEvents(event, itemId, null, null, null);
    }

    public void logFirebaseEvent(String category, String action, String label) {
        if (mFirebase != null) {
            Bundle bundle = new Bundle();
            bundle.putString("event_category", category);
            bundle.putString("event_action", action);
            bundle.putString("event_label", label);
            mFirebase.logEvent("select_content", bundle);
        }
    }

    /**
     * This function is used to log user properties to Firebase Analytics.
     *
     * @param ram - Phone RAM
     * @param userType - User Type
     * @param versionCode - App Version
     */
    public void logFirebaseUserProperties(String ram, String userType, String versionCode) {
        if (mFirebase != null) {
            // The network type comes from the shared Constants field and the UTM source from
            // Utils, not from arguments, so both reflect whatever was last stored there.
            mFirebase.setUserProperty("NETWORK", Constants.CURRENT_NETWORK_TYPE);
            mFirebase.setUserProperty("RAM", ram);
            mFirebase.setUserProperty("USERTYPE", userType);
            mFirebase.setUserProperty("UTM_SOURCE", Utils.getUtmSource());
            mFirebase.setUserProperty("VERSION_CODE", versionCode);
        }
    }

    /**
     * Refreshes the current network type and logs the user properties to Firebase Analytics.
     *
     * @param activityName - Calling activity name
     * @param userType - User Type
     */
    public void sendAnalyticsOnAppLaunch(String activityName, String userType) {

        // Stored in the shared Constants field first because logFirebaseUserProperties reads
        // CURRENT_NETWORK_TYPE from there instead of taking it as a parameter.
        Constants.CURRENT_NETWORK_TYPE = Utils.getNetworkType();
        String ram = Utils.getDeviceMemory();
        String versionCode = String.valueOf(Utils.getVersionCode(BaseApplication.getInstance()));

        logFirebaseUserProperties(ram, userType, versionCode);
    }

    public void setAnalyticsEvent(String category, String label) {
        setAnalyticsEvent(category, label, null);
    }

    public void setFirebaseAnalyticsEvent(String category, String label) {
        setFirebaseAnalyticsEvent(category, label, null);
    }

    public void setFirebaseAnalyticsScreenName(Activity activity, String screenName) {

        // Null or empty screen names are dropped before reaching setCurrentScreen.
        if (!TextUtils.isEmpty(screenName)) {
            logFirebaseScreen(activity, screenName);
        }
    }

    public void setPurchaseSuccessEvent(String category, String label, String type, String value, String format) {

        // A null or empty category logs nothing; label is sent as event_action and type as
        // event_label through logFirebaseEvent.
        if (!TextUtils.isEmpty(category)) {
            logFirebaseEvent(category, label, type);
        }
    }

    public void logFireBaseEvents(String event, String itemId, String itemName) {
        logFireBaseEvents(event, itemId, itemName, null, null);
    }

    public void setAnalyticsEvent(String category, String label, String action) {

        // logFirebaseEvent takes (category, action, label), so here label ends up as event_action
        // and action as event_label; an empty category suppresses the event.
        if (!TextUtils.isEmpty(category)) {
            logFirebaseEvent(category, label, action);
        }

    }

    public void setFirebaseAnalyticsEvent(String category, String label, String action) {

        if (!TextUtils.isEmpty(category)) {
            logFirebaseEvent(category, label, action);
        }

    }

    public void logFireBaseEvents(String event, String itemId, String itemName, String contentType) {
        //Firebase Analytics
        logFireBaseEvents(event, itemId, itemName, contentType, null);
    }

    /**
     * itemId is always stored under item_name, even when null; itemName, contentType and format
     * are added as item_type, item_value and item_format only when non-empty.
     */
    public void logFireBaseEvents(String event, String itemId, String itemName, String contentType, String format) {
        //Firebase Analytics
        Bundle params = new Bundle();
        params.putString("item_name", itemId);

        if (!TextUtils.isEmpty(itemName)) {
            params.putString("item_type", itemName);
        }

        if (!TextUtils.isEmpty(contentType)) {
            params.putString("item_value", contentType);
        }

        if (!TextUtils.isEmpty(format)) {
            params.putString("item_format", format);
        }

        mFirebase.logEvent(event, params);
    }
}
