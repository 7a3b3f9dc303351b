/*
 * Decides from Firebase Remote Config values whether to prompt for an app update, then hands the
 * configured store URL, title and message to a listener. A Builder collects the Context and the
 * listener; build creates the checker, and Builder.check also runs it. check reads values already
 * held by the FirebaseRemoteConfig instance and starts no fetch. The time of the last prompt is
 * kept in preferences, so repeated checks stay quiet until the wait has passed.
 */
package com.brinoto.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.managers.DeviceResourceManager;

public class ForceUpdateChecker {
    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_AD_ENABLED = "is_ad_enabled";
    public static final String KEY_ADCOUNTY_ENABLED = "is_adcounty_enabled";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_MESSAGE = "force_update_message";
    public static final String KEY_UPDATE_TITLE = "force_update_title";
    public static final String KEY_UPDATE_URL = "force_update_store_url";
    public static final String KEY_STATUS = "status";
    private Context context;

    private OnUpdateNeededListener onUpdateNeededListener;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public ForceUpdateChecker(Context context,
                              OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public void check() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Both flags must be true, and getBoolean yields false for a missing key, so absent config
        // means no prompt. The literal "status" is the same key as KEY_STATUS.
        if (remoteConfig.getBoolean("status") && remoteConfig.getBoolean(ForceUpdateChecker.KEY_UPDATE_REQUIRED)) {
            final String currentVersion = remoteConfig.getString(ForceUpdateChecker.KEY_CURRENT_VERSION);
            final String appVersion = String.valueOf(Utils.getVersionCode(context));
            final String updateUrl = remoteConfig.getString(ForceUpdateChecker.KEY_UPDATE_URL);
            final String updateMessage = remoteConfig.getString(ForceUpdateChecker.KEY_UPDATE_MESSAGE);
            final String updateTitle = remoteConfig.getString(ForceUpdateChecker.KEY_UPDATE_TITLE);

            // Any string difference counts, newer or older: a config value of "42" against version
            // code 41 or 43 both proceed. Without a listener nothing happens.
            if (!TextUtils.equals(currentVersion, appVersion) && onUpdateNeededListener != null) {
                long lastUpdate = DeviceResourceManager.getLongPreferences(BrinoToApplication.getInstance(), "PREF_UPDATE_LAST_SHOWN", 0L);
                // Elapsed seconds since the stored time. With the default of 0 on first run the
                // gap spans decades, so the first check passes.
                long diff = (System.currentTimeMillis() - lastUpdate) / 1000;
                long DAY = 86400;
                // Integer division means diff / 86400 must reach 3, which is at least 259200
                // seconds; a gap of 2.9 days gives 2 and is skipped.
                if (diff / DAY > 2) { //Show after two days from last shown
                    // The time is stored before the listener is notified, so the wait restarts
                    // even if the listener throws.
                    DeviceResourceManager.writeToPreferences(BrinoToApplication.getInstance(), "PREF_UPDATE_LAST_SHOWN", System.currentTimeMillis());
                    onUpdateNeededListener.onUpdateNeeded(updateUrl, updateTitle, updateMessage);
                }
            }
        }
    }


    public static class Builder {
        private Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        /**
         * Runs the check at once and still returns the checker, so callers can call check again
         * later.
         */
        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.check();
            return forceUpdateChecker;
        }

        /**
         * Builds without checking; the listener may be null, in which case check never notifies.
         */
        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, onUpdateNeededListener);
        }
    }

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl, String updateTitle, String updateMessage);
    }

}
