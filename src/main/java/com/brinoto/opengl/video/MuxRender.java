package com.brinoto.opengl.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the composers' samples into one MediaMuxer. The muxer can only start once all its tracks
 * are added, so samples that come earlier are kept and written after start. The audio format is
 * given when the AudioComposer is built; the video format comes later from the encoder, and the
 * muxer starts then, with the audio track if one was given.
 */
class MuxRender {

    private static final int BUFFER_SIZE = 64 * 1024;

    enum SampleType {VIDEO, AUDIO}

    private final MediaMuxer muxer;
    private MediaFormat audioFormat;
    private int videoTrackIndex;
    private int audioTrackIndex;
    private ByteBuffer pending;
    private final List<PendingSample> pendingSamples = new ArrayList<>();
    private boolean started;

    MuxRender(MediaMuxer muxer) {
        this.muxer = muxer;
    }

    void setOutputFormat(SampleType sampleType, MediaFormat format) {
        if (sampleType == SampleType.AUDIO) {
            audioFormat = format;
            return;
        }
        videoTrackIndex = muxer.addTrack(format);
        if (audioFormat != null) {
            audioTrackIndex = muxer.addTrack(audioFormat);
        }
        muxer.start();
        started = true;

        if (pending == null) {
            return;
        }
        pending.flip();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int offset = 0;
        for (PendingSample sample : pendingSamples) {
            info.set(offset, sample.size, sample.presentationTimeUs, sample.flags);
            muxer.writeSampleData(trackIndexFor(sample.type), pending, info);
            offset += sample.size;
        }
        pendingSamples.clear();
        pending = null;
    }

    void writeSampleData(SampleType sampleType, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(trackIndexFor(sampleType), data, info);
            return;
        }
        data.limit(info.offset + info.size);
        data.position(info.offset);
        if (pending == null) {
            pending = ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());
        }
        if (pending.remaining() < info.size) {
            // Grows to hold everything that arrives before the muxer starts.
            ByteBuffer larger = ByteBuffer.allocateDirect(2 * pending.capacity() + info.size)
                    .order(ByteOrder.nativeOrder());
            pending.flip();
            larger.put(pending);
            pending = larger;
        }
        pending.put(data);
        pendingSamples.add(new PendingSample(sampleType, info.size, info.presentationTimeUs, info.flags));
    }

    private int trackIndexFor(SampleType sampleType) {
        return sampleType == SampleType.VIDEO ? videoTrackIndex : audioTrackIndex;
    }

    private static class PendingSample {
        final SampleType type;
        final int size;
        final long presentationTimeUs;
        final int flags;

        PendingSample(SampleType type, int size, long presentationTimeUs, int flags) {
            this.type = type;
            this.size = size;
            this.presentationTimeUs = presentationTimeUs;
            this.flags = flags;
        }
    }
}
