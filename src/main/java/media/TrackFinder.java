package media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/** Finds the first track of a kind in an opened extractor. */
public final class TrackFinder {

    private TrackFinder() {
    }

    /** Index of the first video track, or -1 when there is none. */
    public static int findVideoTrack(MediaExtractor extractor) {
        return findTrack(extractor, "video/");
    }

    /** Index of the first audio track, or -1 when there is none. */
    public static int findAudioTrack(MediaExtractor extractor) {
        return findTrack(extractor, "audio/");
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }
}
