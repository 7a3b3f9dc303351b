package com.brinoto.videos.trim;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import com.brinoto.application.BaseApplication;
import com.brinoto.managers.SDCardManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

/**
 * The trim screen's listeners and helpers.
 */
public class VideoUtils {
    /** Longest audio a trim keeps. */
    private static final long MAX_AUDIO_DURATION_MS = 160000L;
    /** Room for one compressed sample. */
    private static final int MAX_SAMPLE_SIZE = 2 * 1024 * 1024;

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

    /**
     * Cuts the first audio track of src to startMs..endMs, without re-encoding, into a new file in
     * SDCardManager's destination folder. The end is kept within durationMs and at most 160 s after
     * the start. AAC and other tracks go into an .m4a, Vorbis and Opus into a .webm, MP3 frames
     * are copied into an .mp3. Returns the file's path, "" for an empty range (nothing to cut), or
     * "Error:SDCard" when the folder cannot be made.
     *
     * @throws IOException when the source cannot be read or has no audio track
     */
    public static String trimAudio(int durationMs, Uri src, long startMs, long endMs) throws IOException {
        if (durationMs > 0) {
            endMs = Math.min(endMs, durationMs);
        }
        endMs = Math.min(endMs, startMs + MAX_AUDIO_DURATION_MS);
        if (endMs <= startMs) {
            return "";
        }

        File folder = new File(SDCardManager.getInstance().getDestinationPath());
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return "Error:SDCard";
        }

        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        OutputStream out = null;
        try {
            extractor.setDataSource(BaseApplication.getInstance(), src, null);
            int track = findTrack(extractor, "audio/");
            if (track < 0) {
                throw new IOException("No audio track in " + src);
            }
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            String mime = format.getString(MediaFormat.KEY_MIME);
            boolean mp3 = MediaFormat.MIMETYPE_AUDIO_MPEG.equals(mime);
            boolean webm = MediaFormat.MIMETYPE_AUDIO_VORBIS.equals(mime) || MediaFormat.MIMETYPE_AUDIO_OPUS.equals(mime);
            File output = File.createTempFile("trim_", mp3 ? ".mp3" : webm ? ".webm" : ".m4a", folder);

            int[] outTracks = newTrackMap(extractor);
            if (mp3) {
                out = new FileOutputStream(output);
            } else {
                muxer = new MediaMuxer(output.getAbsolutePath(), webm
                        ? MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM : MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                outTracks[track] = muxer.addTrack(format);
                muxer.start();
            }
            // The seek lands on a sync sample at or before the start; earlier samples are skipped.
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            copySamples(extractor, muxer, out, outTracks, -startMs * 1000, (endMs - startMs) * 1000);
            if (muxer != null) {
                muxer.stop();
            }
            return output.getAbsolutePath();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Plays the video at path loopCount times in a row, in a new file beside it. Returns the new
     * file's path, or path itself for a single loop or when the copy fails.
     */
    public static String appendVideo(String path, int loopCount) {
        if (loopCount <= 1) {
            return path;
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        File output = null;
        try {
            extractor.setDataSource(path);
            output = File.createTempFile("loop_", ".mp4", new File(path).getParentFile());
            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] outTracks = newTrackMap(extractor);
            for (int i = 0; i < outTracks.length; i++) {
                extractor.selectTrack(i);
                outTracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
            }
            muxer.start();
            long loopUs = getDurationUs(extractor);
            for (int loop = 0; loop < loopCount; loop++) {
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                long lastUs = copySamples(extractor, muxer, null, outTracks, loop * loopUs, Long.MAX_VALUE);
                if (loopUs <= 0) {
                    // No duration in the file: the loop ends one 30 fps frame after its last sample.
                    loopUs = lastUs + 1000000L / 30;
                }
            }
            muxer.stop();
            return output.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (output != null) {
                output.delete();
            }
            return path;
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /**
     * Puts the first audio track of audio under the video track of video, in a new file beside
     * it. The audio is cut at the video's end; with loopAudio it also starts over until then.
     * Returns the new file's path, or video's own path when either track is missing or the copy
     * fails.
     */
    public static String addAudio(File video, Uri audio, boolean loopAudio) {
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaMuxer muxer = null;
        File output = null;
        try {
            videoExtractor.setDataSource(video.getAbsolutePath());
            audioExtractor.setDataSource(BaseApplication.getInstance(), audio, null);
            int videoTrack = findTrack(videoExtractor, "video/");
            int audioTrack = findTrack(audioExtractor, "audio/");
            if (videoTrack < 0 || audioTrack < 0) {
                return video.getAbsolutePath();
            }
            videoExtractor.selectTrack(videoTrack);
            audioExtractor.selectTrack(audioTrack);
            output = File.createTempFile("audio_", ".mp4", video.getParentFile());
            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] videoTracks = newTrackMap(videoExtractor);
            int[] audioTracks = newTrackMap(audioExtractor);
            videoTracks[videoTrack] = muxer.addTrack(videoExtractor.getTrackFormat(videoTrack));
            audioTracks[audioTrack] = muxer.addTrack(audioExtractor.getTrackFormat(audioTrack));
            muxer.start();

            long videoUs = copySamples(videoExtractor, muxer, null, videoTracks, 0, Long.MAX_VALUE);
            long loopUs = getDurationUs(audioExtractor);
            long offsetUs = 0;
            do {
                audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                copySamples(audioExtractor, muxer, null, audioTracks, offsetUs, videoUs);
                offsetUs += loopUs;
            } while (loopAudio && loopUs > 0 && offsetUs < videoUs);
            muxer.stop();
            return output.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (output != null) {
                output.delete();
            }
            return video.getAbsolutePath();
        } finally {
            videoExtractor.release();
            audioExtractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /** Index of the first track whose mime type starts with prefix, or -1. */
    private static int findTrack(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    /** One muxer track per extractor track, all -1 (not written) to begin with. */
    private static int[] newTrackMap(MediaExtractor extractor) {
        int[] outTracks = new int[extractor.getTrackCount()];
        Arrays.fill(outTracks, -1);
        return outTracks;
    }

    /** The longest KEY_DURATION among the extractor's tracks, or 0 when none has one. */
    private static long getDurationUs(MediaExtractor extractor) {
        long durationUs = 0;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
            }
        }
        return durationUs;
    }

    /**
     * Writes the selected tracks' samples from where the extractor stands, each moved by
     * offsetUs: those landing before zero are skipped, and the first landing past limitUs ends the
     * copy. A muxer gets them on the tracks outTracks maps to; without one the bare samples go to
     * out (MP3 frames stand on their own). Returns the latest moved time written, 0 if none.
     */
    private static long copySamples(MediaExtractor extractor, MediaMuxer muxer, OutputStream out,
                                    int[] outTracks, long offsetUs, long limitUs) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(MAX_SAMPLE_SIZE);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long lastUs = 0;
        while (true) {
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            long timeUs = extractor.getSampleTime() + offsetUs;
            if (size < 0 || timeUs > limitUs) {
                return lastUs;
            }
            if (timeUs >= 0) {
                if (muxer != null) {
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    info.set(0, size, timeUs, flags);
                    muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                } else {
                    out.write(buffer.array(), 0, size);
                }
                lastUs = Math.max(lastUs, timeUs);
            }
            extractor.advance();
        }
    }
}
