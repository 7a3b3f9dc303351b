/*
 * Adapts the platform MediaPlayer to IPlayer; getFrameAtIndex returns null for every index.
 */
package com.brinoto.managers;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.brinoto.opengl.video.IPlayer;

public class BrinotoMediaPlayer extends MediaPlayer implements IPlayer {
    @Override
    public Bitmap getFrameAtIndex(int i) {
        return null;
    }
}
