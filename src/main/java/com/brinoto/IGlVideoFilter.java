/*
 * Base for GL video filters. Subclasses supply the textures, surface setup, drawing and release,
 * while the base class keeps start and end positions and a speed. The non-abstract hooks return
 * fixed defaults that subclasses may override.
 */
package com.brinoto;

import android.graphics.SurfaceTexture;

public abstract class IGlVideoFilter {
    /**
     * Both positions start at -1 and speed at 1 until the setters change them.
     */
    private int mStartPosition = -1;
   private int mEndPosition = -1;
   private long mSpeed = 1;

    public boolean isBlankVideoMode() {
        return true;
    }


    public boolean staticMode() {
        return false;
    }

    public void setSurfaceTexture(SurfaceTexture surface,int index) {
    }

    public long getSpeed() {
       return mSpeed;
    }

    public void setSpeed(long mSpeed) {
        this.mSpeed = mSpeed;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public void setStartPosition(int mStartPosition) {
        this.mStartPosition = mStartPosition;
    }

    public int getEndPosition() {
        return mEndPosition;
    }

    public void setEndPosition(int mEndPosition) {
        this.mEndPosition = mEndPosition;
    }

    public long getPresentationTime() {
        return 0;
    }

    public abstract int getTextureId(int index);

    public abstract void setUpSurface();

    public abstract boolean isBaseImageMode();

    public abstract void draw();

    public abstract void release();

    public abstract int count();
}
