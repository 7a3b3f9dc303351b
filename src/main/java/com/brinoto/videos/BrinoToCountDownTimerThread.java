package com.brinoto.videos;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

/**
 * A looper thread that counts down one animation cycle frame by frame: once started it calls
 * onTick() 30 times a second for 4 seconds, then onFinish(). The subclass prepares itself in
 * onInit(), which runs on this thread right after startThread(), starts counting with startTimer()
 * and loops with repeat() from onFinish(). All three hooks run on this thread.
 */
public abstract class BrinoToCountDownTimerThread extends HandlerThread {
    private static final int FRAMES_PER_SECOND = 30;
    /** Frames in one count: 4 s at 30 fps. */
    private static final int FRAMES_PER_CYCLE = 120;
    private static final long FRAME_INTERVAL_MS = 1000 / FRAMES_PER_SECOND;

    private volatile Handler mHandler;
    private int mFramesLeft;
    private long mNextTickTime;

    public BrinoToCountDownTimerThread() {
        super("BrinoToCountDownTimerThread");
    }

    /** Called once on this thread when it starts, before any tick. */
    public abstract void onInit();

    /** Called for every frame of the count. */
    public abstract void onTick();

    /** Called after the last frame of the count. */
    public abstract void onFinish();

    /** Starts the thread; onInit() follows on it. */
    public void startThread() {
        start();
    }

    @Override
    protected void onLooperPrepared() {
        mHandler = new Handler(getLooper());
        onInit();
    }

    /** Starts the count from its first frame, dropping a count that is running. */
    public void startTimer() {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(mTick);
                mFramesLeft = FRAMES_PER_CYCLE;
                mNextTickTime = SystemClock.uptimeMillis();
                mTick.run();
            }
        });
    }

    /** Counts the cycle again; meant for onFinish(). */
    public void repeat() {
        startTimer();
    }

    /** Stops counting and ends the thread once the hook that is running returns. */
    public void cancel() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        quitSafely();
    }

    /** One frame: a tick while frames are left, else the finish. Ticks keep to the frame clock. */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mFramesLeft <= 0) {
                onFinish();
                return;
            }
            mFramesLeft--;
            onTick();
            mNextTickTime += FRAME_INTERVAL_MS;
            mHandler.postAtTime(this, Math.max(mNextTickTime, SystemClock.uptimeMillis()));
        }
    };
}
