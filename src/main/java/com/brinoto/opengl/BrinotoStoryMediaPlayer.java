/*
 * Extends MediaPlayer to keep its own record of the lifecycle state, set only after the matching
 * super call returns, so isReleased() can be asked and reset() can skip a released player.
 */
package com.brinoto.opengl;

import android.media.MediaPlayer;

public class BrinotoStoryMediaPlayer extends MediaPlayer {

    private final int IDLE;
    private final int RELEASED;
    private final int PLAYING;
    private final int PAUSED;
    private final int STOPPED;
    private final int PREPARING;
    private int state;

    public BrinotoStoryMediaPlayer() {
        IDLE = 0;
        RELEASED = 1;
        PLAYING = 2;
        PAUSED = 3;
        STOPPED = 4;
        PREPARING = 5;
        state = IDLE;
    }

    @Override
    public void pause() {
        // Pausing when not playing does nothing and leaves the recorded state unchanged.
        if (isPlaying()) {
            super.pause();
            state = PAUSED;
        }
    }

    @Override
    public void prepareAsync() {
        super.prepareAsync();
        state = PREPARING;
    }

    @Override
    public void release() {
        super.release();
        state = RELEASED;
    }

    @Override
    public void reset() {
        // After release() this call becomes a no-op rather than reaching the released player.
        if (state != RELEASED) {
            super.reset();
            state = IDLE;
        }
    }

    @Override
    public void start() {
        super.start();
        state = PLAYING;
    }

    @Override
    public void stop() {
        super.stop();
        state = STOPPED;
    }

    public boolean isReleased() {
        return state == RELEASED;
    }
}
