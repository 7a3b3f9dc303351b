package com.brinoto.videos.trim;

import android.net.Uri;

import java.util.Locale;

/**
 * The trim screen's listeners and helpers.
 */
public class VideoUtils {

    /** Hears how a trim goes. */
    public interface ITrimListener {
        void onTrimStarted();

        void onTrimFinished(Uri uri);

        void onCancelled();

        void onError(String message);
    }

    /** Hears the playback position: time and max in milliseconds, scale in percent. */
    public interface OnProgressVideoListener {
        void updateProgress(int time, int max, float scale);
    }

    /**
     * Hears a RangeSeekBar's thumbs: index 0 is the start, 1 the end; value is in percent of the
     * range, position is the thumb's x in pixels.
     */
    public interface OnRangeSeekBarListener {
        void onCreate(RangeSeekBar rangeSeekBar, int index, float value, float position);

        void onSeek(RangeSeekBar rangeSeekBar, int index, float value, float position);

        void onSeekStart(RangeSeekBar rangeSeekBar, int index, float value, float position);

        void onSeekStop(RangeSeekBar rangeSeekBar, int index, float value, float position);

        void onMaxLimitReached();
    }

    /** A time in milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
