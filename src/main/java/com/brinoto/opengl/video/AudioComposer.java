/*
 * Copies the samples of one audio track from an extractor straight to a muxer without decoding,
 * playing the track loopCount times back to back. Each stepPipeline call writes at most one
 * sample. At the end of a pass it marks isEOS, and the next call seeks back to the start and
 * shifts later timestamps past the last one written. After the final pass it writes an empty
 * end-of-stream sample and reports finished.
 */
package com.brinoto.opengl.video;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class AudioComposer {

    private final MediaExtractor mediaExtractor;
    private final MuxRender muxRender;
    private final int trackIndex;
    private final MuxRender.SampleType sampleType = MuxRender.SampleType.AUDIO;

    private MediaFormat actualOutputFormat;

    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int bufferSize;
    private ByteBuffer buffer;
    /**
     * Passes are counted from 1. The end-of-stream sample is written when a pass ends with
     * currentLoopCount equal to loopCount, so with a value of 2 the track plays twice.
     */
    private int loopCount = 2;
    private int currentLoopCount = 1;
    /**
     * extractorTime is the last written output time; extractorTime1 is the offset added to the
     * extractor's times during the current pass.
     */
    private long extractorTime;
    private long extractorTime1;
    private long sampleDurationUs;

    private boolean isExtractorFinished;
    private boolean isEOS;

    private long writtenPresentationTimeUs;

    AudioComposer(MediaExtractor mediaExtractor, int trackIndex, MuxRender muxRender) {
        this.mediaExtractor = mediaExtractor;
        this.trackIndex = trackIndex;
        this.muxRender = muxRender;
        // The source track format goes to the muxer unchanged, because samples are copied without
        // re-encoding.
        actualOutputFormat = this.mediaExtractor.getTrackFormat(trackIndex);
        this.muxRender.setOutputFormat(sampleType, actualOutputFormat);
        if (actualOutputFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            bufferSize = actualOutputFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        } else {
            // When the format declares no maximum input size, 8096 bytes is assumed for each
            // sample.
            bufferSize = 8096;
        }
        buffer = ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder());
    }

    public void setup() {
    }

    @SuppressLint("Assert")
    public boolean stepPipeline() {
        if (isExtractorFinished) return false;
        if (isEOS) {
             // Starts the next pass: the last written time plus one sample's duration becomes the
             // offset. For example, a pass ending at 4,980,000 us with 20,000 us samples writes the
             // next pass's sample at 0 as 5,000,000.
             currentLoopCount++;
            isEOS = false;
            extractorTime1=extractorTime+sampleDurationUs;
            mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }

        int trackIndex = mediaExtractor.getSampleTrackIndex();
        // A negative index means the extractor has run out of samples for this pass. Both branches
        // return true, so the caller keeps stepping.
        if (trackIndex < 0) {
            if (currentLoopCount == loopCount) {
                isExtractorFinished = true;
                buffer.clear();
                // An empty buffer flagged end-of-stream is written once, after the final pass.
                bufferInfo.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                muxRender.writeSampleData(sampleType, buffer, bufferInfo);
                isEOS = true;
                return true;
            }
            isEOS = true;
            return true;
        }

        // A sample from another track is left unread, and the extractor is not advanced.
        if (trackIndex != this.trackIndex) {
            return false;
        }

        buffer.clear();

        int sampleSize = mediaExtractor.readSampleData(buffer, 0);
        boolean isKeyFrame = (mediaExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        long nextTime=extractorTime1+mediaExtractor.getSampleTime();
        // Duration is the gap since the previously written sample, and it sets the spacing for the
        // next pass: samples at 0 and 20,000 us give a duration of 20,000 us.
        sampleDurationUs=nextTime-extractorTime;
        extractorTime=nextTime;
        int flags = isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
        bufferInfo.set(0, sampleSize, extractorTime, flags);

        muxRender.writeSampleData(sampleType, buffer, bufferInfo);

        writtenPresentationTimeUs = bufferInfo.presentationTimeUs;
        mediaExtractor.advance();
        return true;
    }

    public long getWrittenPresentationTimeUs() {
        return writtenPresentationTimeUs;
    }

    public boolean isFinished() {
        return isExtractorFinished;
    }

    public void release() {
    }

    public void loopCount(int playBackAmount) {
    }
}
