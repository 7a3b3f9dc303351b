package app.video.export;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import media.TrackFinder;
import timing.TimeStamp;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Cuts an audio file to a target length without decoding: the compressed samples of its audio
 * track are copied into a new MP4 file, and the source is played again from the start (with the
 * timestamps moved on) until the target length is filled. The work runs on its own thread and
 * every outcome is reported through the {@link Listener}.
 */
public class AudioTrimmer {

    public interface Listener {
        void onError(AudioTrimmer t, String error);

        void onTrimmed(AudioTrimmer t, String outputPath, TimeStamp length);

        void onCancelled(AudioTrimmer t);

        void onProgress(AudioTrimmer t, float progress);
    }

    private final String sourcePath;
    private final TimeStamp targetLength;
    private Listener listener;

    public AudioTrimmer(String sourcePath, TimeStamp targetLength) {
        this.sourcePath = sourcePath;
        this.targetLength = targetLength;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                trim();
            }
        }, "audioTrimThread").start();
    }

    private void trim() {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        try {
            extractor.setDataSource(sourcePath);
            int track = TrackFinder.findAudioTrack(extractor);
            if (track < 0) {
                throw new IllegalArgumentException("No audio track in " + sourcePath);
            }
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            int bufferSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);

            File out = File.createTempFile("trimmed_audio", ".m4a");
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outTrack = muxer.addTrack(format);
            muxer.start();
            muxerStarted = true;

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long targetUs = targetLength.toMicros();
            // Start of the current pass on the output timeline, and the end of the last written sample.
            long passOffsetUs = 0;
            long writtenEndUs = 0;
            boolean filled = false;
            while (!filled) {
                long lastSampleUs = -1;
                long sampleStepUs = 0;
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    long sampleUs = extractor.getSampleTime();
                    if (lastSampleUs >= 0) {
                        sampleStepUs = sampleUs - lastSampleUs;
                    }
                    lastSampleUs = sampleUs;
                    long outUs = passOffsetUs + sampleUs;
                    if (outUs >= targetUs) {
                        filled = true;
                        break;
                    }
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    info.set(0, size, outUs, flags);
                    muxer.writeSampleData(outTrack, buffer, info);
                    writtenEndUs = Math.min(targetUs, outUs + sampleStepUs);
                    if (listener != null) {
                        listener.onProgress(this, (float) writtenEndUs / targetUs);
                    }
                    extractor.advance();
                }
                if (filled || lastSampleUs + sampleStepUs <= 0) {
                    // Done, or the source is too short to move the timeline on by looping it.
                    break;
                }
                // The next pass starts one sample step after the last sample of this one.
                passOffsetUs += lastSampleUs + sampleStepUs;
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
            muxer.stop();
            muxerStarted = false;
            muxer.release();
            muxer = null;
            extractor.release();
            if (listener != null) {
                listener.onTrimmed(this, out.getAbsolutePath(), TimeStamp.fromMicros(writtenEndUs));
            }
        } catch (Exception e) {
            e.printStackTrace();
            extractor.release();
            if (muxer != null) {
                try {
                    if (muxerStarted) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
            if (listener != null) {
                listener.onError(this, String.valueOf(e.getMessage()));
            }
        }
    }
}
