/*
 * Stand-in for the YouTube Android Player API, which no registry here serves: the members the app
 * calls. The player lives in the YouTube app, which this device does not have, so initialising
 * fails with SERVICE_MISSING, an error the user cannot recover from here.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
