package com.brinoto.opengl.video;

import android.graphics.Bitmap;

/** A layer's player (video, APNG or Lottie) that the save filter pulls frames from. */
public interface IPlayer {
    Bitmap getFrameAtIndex(int index);

    void start();

    void pause();

    void stop();

    void release();

    void reset();

    boolean isPlaying();
}
