/*
 * Stand-in for the YouTube Android Player API, which no registry here serves: the members the app
 * calls. The player lives in the YouTube app, which this device does not have, so initialising
 * fails with SERVICE_MISSING, an error the user cannot recover from here.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
