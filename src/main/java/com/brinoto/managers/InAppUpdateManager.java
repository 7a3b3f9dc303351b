package com.brinoto.managers;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks Play's in-app update service for a newer version and starts its update flow: immediate
 * when forced, flexible otherwise. The last answer is kept for all screens in the update status.
 */
public class InAppUpdateManager {
    private static final int DEFAULT_REQUEST_CODE = 1033;
    private static final InAppUpdateStatus sInAppUpdateStatus = new InAppUpdateStatus();

    private final Context mContext;
    private final int mRequestCode;
    private final AppUpdateManager mAppUpdateManager;

    private InAppUpdateManager(Context context, int requestCode) {
        mContext = context;
        mRequestCode = requestCode;
        mAppUpdateManager = AppUpdateManagerFactory.create(context);
    }

    public static InAppUpdateManager Builder(Context context) {
        return Builder(context, DEFAULT_REQUEST_CODE);
    }

    public static InAppUpdateManager Builder(Context context, int requestCode) {
        return new InAppUpdateManager(context, requestCode);
    }

    /** Takes up an immediate update that was started before and is still running. */
    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        if (resumeUpdates) {
            mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    startUpdate(info, AppUpdateType.IMMEDIATE);
                }
            });
        }
        return this;
    }

    /**
     * A flexible update would tell the user itself that it is ready, instead of Play's
     * notification; the app shows no notice of its own, so there is nothing to switch.
     */
    public InAppUpdateManager useCustomNotification(boolean useCustomNotification) {
        return this;
    }

    public void checkForAppUpdate() {
        checkForAppUpdate(false);
    }

    public void checkForAppUpdate(final boolean force) {
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            sInAppUpdateStatus.updateAvailable = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
            if (sInAppUpdateStatus.updateAvailable) {
                startUpdate(info, force ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE);
            }
        });
    }

    private void startUpdate(AppUpdateInfo info, int updateType) {
        if (mContext instanceof Activity && info.isUpdateTypeAllowed(updateType)) {
            try {
                mAppUpdateManager.startUpdateFlowForResult(info, updateType, (Activity) mContext, mRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    public InAppUpdateStatus getInAppUpdateStatus() {
        return sInAppUpdateStatus;
    }

    /** What Play last said of an update. */
    public static class InAppUpdateStatus {
        private boolean updateAvailable;

        public boolean isUpdateAvailable() {
            return updateAvailable;
        }
    }
}
