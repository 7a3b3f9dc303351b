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

/**
 * Paces MoviePlayer by the export's frame clock instead of the wall clock (modified from
 * Grafika's SpeedControlCallback). The clock moves one frame of 1/30 s each time the encoder asks
 * with incrementFrameCount(), and preRender() holds a decoded frame back until the clock reaches
 * its presentation time. So the n-th encoded frame shows the movie at n / 30 s, whatever the
 * movie's own frame rate. Times run on across loops of the movie.
 */
public class SpeedControlCallback {
    private static final long FRAME_DURATION_USEC = 1000000L / 30;

    private final Object mLock = new Object();
    /** Frames asked for by the encoder; -1 until the first. */
    private long mFrameCount = -1;
    private boolean mStopped;
    /** Added to presentation times: the length of the loops played so far. */
    private long mLoopOffsetUsec;
    private long mPrevPresentUsec;
    private long mLastPresentUsec;

    /** Moves the clock one frame on, releasing the frames that are now due. */
    public void incrementFrameCount() {
        synchronized (mLock) {
            mFrameCount++;
            mLock.notifyAll();
        }
    }

    /** Lets every waiting and later frame through, so the decoder can stop. */
    public void requestStop() {
        synchronized (mLock) {
            mStopped = true;
            mLock.notifyAll();
        }
    }

    /** Called before a frame is rendered; blocks until the clock has reached it. */
    public void preRender(long presentationTimeUsec) {
        mPrevPresentUsec = mLastPresentUsec;
        mLastPresentUsec = presentationTimeUsec;
        long dueUsec = mLoopOffsetUsec + presentationTimeUsec;
        synchronized (mLock) {
            while (!mStopped && mFrameCount * FRAME_DURATION_USEC < dueUsec) {
                try {
                    mLock.wait();
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    /** Called when the movie starts over: the next loop follows the last frame of this one. */
    public void loopReset() {
        long frameUsec = mLastPresentUsec - mPrevPresentUsec;
        mLoopOffsetUsec += mLastPresentUsec + (frameUsec > 0 ? frameUsec : FRAME_DURATION_USEC);
        mPrevPresentUsec = 0;
        mLastPresentUsec = 0;
    }
}
