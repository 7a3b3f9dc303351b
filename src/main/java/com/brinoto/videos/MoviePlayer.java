/*
 * Copyright 2013 Google Inc. All rights reserved.
 *
 * Licensed under the Apache License, Version 2.0 (the "License");
 * you may not use this file except in compliance with the License.
 * You may obtain a copy of the License at
 *
 *      http://www.apache.org/licenses/LICENSE-2.0
 *
 * Unless required by applicable law or agreed to in writing, software
 * distributed under the License is distributed on an "AS IS" BASIS,
 * WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.
 * See the License for the specific language governing permissions and
 * limitations under the License.
 */

package com.brinoto.videos;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the video track of a movie onto a Surface (modified from Grafika's MoviePlayer). The
 * movie loops until stopped, and each frame is held back by the SpeedControlCallback until the
 * export's frame clock reaches it, so an overlay video stays in step with the encoded frames.
 */
public class MoviePlayer {
    private static final String TAG = "MoviePlayer";
    private static final int TIMEOUT_USEC = 10000;

    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private final String mSourcePath;
    private final Surface mOutputSurface;
    private final SpeedControlCallback mFrameCallback;
    private volatile boolean mIsStopRequested;
    /** Set once the first frame is decoded. */
    private volatile boolean mDecoderReady;

    /** Hears when playback has stopped, on the main thread. */
    public interface PlayerFeedback {
        void playbackStopped();
    }

    /**
     * Checks that the movie can be read and has a video track.
     *
     * @param sourceFile the movie file
     * @param path the same movie, as the data source path
     */
    public MoviePlayer(File sourceFile, String path, Surface outputSurface, SpeedControlCallback frameCallback)
            throws IOException {
        if (!sourceFile.canRead()) {
            throw new FileNotFoundException("Unable to read " + sourceFile);
        }
        mSourcePath = path;
        mOutputSurface = outputSurface;
        mFrameCallback = frameCallback;

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            if (selectTrack(extractor) < 0) {
                throw new IOException("No video track found in " + sourceFile);
            }
        } finally {
            extractor.release();
        }
    }

    /** Asks the decode loop to stop; returns before it has. */
    private void requestStop() {
        mIsStopRequested = true;
        mFrameCallback.requestStop();
    }

    /** Decodes the movie onto the surface, looping, until requestStop(). */
    private void play() throws IOException {
        MediaExtractor extractor = null;
        MediaCodec decoder = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(mSourcePath);
            int trackIndex = selectTrack(extractor);
            if (trackIndex < 0) {
                throw new IOException("No video track found in " + mSourcePath);
            }
            extractor.selectTrack(trackIndex);

            MediaFormat format = extractor.getTrackFormat(trackIndex);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, mOutputSurface, null, 0);
            decoder.start();

            doExtract(extractor, decoder);
        } finally {
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (extractor != null) {
                extractor.release();
            }
        }
    }

    /** Index of the first video track, or -1. */
    private static int selectTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Feeds the extractor's samples to the decoder and renders its output, starting over at the
     * end of the stream.
     */
    private void doExtract(MediaExtractor extractor, MediaCodec decoder) {
        boolean inputDone = false;
        while (!mIsStopRequested) {
            if (!inputDone) {
                int inputBufIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (inputBufIndex >= 0) {
                    ByteBuffer inputBuf = decoder.getInputBuffer(inputBufIndex);
                    int chunkSize = extractor.readSampleData(inputBuf, 0);
                    if (chunkSize < 0) {
                        decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(inputBufIndex, 0, chunkSize,
                                extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }

            int decoderStatus = decoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER
                    || decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
                    || decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                continue;
            }
            if (decoderStatus < 0) {
                throw new RuntimeException("unexpected result from decoder.dequeueOutputBuffer: "
                        + decoderStatus);
            }

            boolean doRender = mBufferInfo.size != 0;
            if (doRender) {
                mDecoderReady = true;
                mFrameCallback.preRender(mBufferInfo.presentationTimeUs);
            }
            decoder.releaseOutputBuffer(decoderStatus, doRender && !mIsStopRequested);

            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                inputDone = false;
                decoder.flush();
                mFrameCallback.loopReset();
            }
        }
    }

    /**
     * Plays a MoviePlayer on a thread of its own and reports the end to a PlayerFeedback on the
     * main thread.
     */
    public static class PlayTask implements Runnable {
        private final MoviePlayer mPlayer;
        private final PlayerFeedback mFeedback;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private volatile boolean mStopped;

        public PlayTask(MoviePlayer player, PlayerFeedback feedback) {
            mPlayer = player;
            mFeedback = feedback;
        }

        /** Starts playback on a new thread. */
        public void execute() {
            new Thread(this, "Movie Player").start();
        }

        /** Asks playback to stop; the feedback hears when it has. */
        public void requestStop() {
            mPlayer.requestStop();
        }

        /** True once the first frame is decoded, or once playback has ended without one. */
        public boolean isDecoderReady() {
            return mPlayer.mDecoderReady || mStopped;
        }

        /** Moves the player's frame clock one frame on. */
        public void incrementFrameCount() {
            mPlayer.mFrameCallback.incrementFrameCount();
        }

        @Override
        public void run() {
            try {
                mPlayer.play();
            } catch (Exception e) {
                Log.e(TAG, "Movie playback failed", e);
            } finally {
                mStopped = true;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mFeedback.playbackStopped();
                    }
                });
            }
        }
    }
}
