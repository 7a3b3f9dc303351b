/*
 * Plays a YouTube video in the app's YoutubeActivity when the YouTube app is installed, otherwise
 * opens its watch page in a Chrome tab.
 */
package com.brinoto.util;

import android.content.Context;
import android.content.Intent;

import com.brinoto.R;
import com.brinoto.activities.SettingsBaseActivity;
import com.brinoto.youtube.YoutubeActivity;

/**
 * General utility methods for Brinoto
 */

public class BrinotoUtils {
    public static void playVideo(Context context, String videoUrl) {

        if (Utils.isYoutubeInstalled(context)) {
            Intent playVideoIntent = new Intent(context, YoutubeActivity.class);
            playVideoIntent.putExtra("video_url_key", videoUrl);
            context.startActivity(playVideoIntent);
        } else {
            // videoUrl is used as the watch id, so "abc" opens the v=abc page.
            String videoUrlFull = "http://www.youtube.com/watch?v=" + videoUrl;
            // The fallback casts context to SettingsBaseActivity, so any other kind of context
            // fails here.
            String videoLabel = context.getResources().getString(R.string.tutorials);
            ((SettingsBaseActivity) context).openChromeTab(videoUrlFull, videoLabel);
        }
    }
}
