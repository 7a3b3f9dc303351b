package com.brinoto.view.apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.brinoto.application.BrinoToApplication;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.SDCardManager;
import com.brinoto.opengl.GpuUtility;
import com.brinoto.opengl.video.IPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class APngPlayer implements IPlayer {

    /**
     * Changed only by start, resume and pause; stop leaves it alone, so isPlaying stays true after
     * stop.
     */
    boolean isPaused = false;
    /**
     * Fractional playback position that grows without bound; getFrameAtIndex wraps it into range
     * when reading.
     */
    private float currentFrame;
    /**
     * Output frame rate used as the divisor when advancing currentFrame.
     */
    private int defaultSaveFps = 30;
    private Bitmap lastFetchedBitmap;
    private ApngDrawable mApngDrawable;
    private String fileAbsolutePath;

    public APngPlayer(Context context, String assetFileAbsolutePath, Interfaces.OnApngBitmapCallbackListener listener) {
        initConfiguration();
        Bitmap parentBitmap = GpuUtility.getBitmap(assetFileAbsolutePath);
        if (assetFileAbsolutePath.contains("assets://")) {
            assetFileAbsolutePath = assetFileAbsolutePath.split("assets://")[1];
        }
        // A non-null decode means the path is already a readable image file; otherwise it is
        // treated as an asset path and copied to storage.
        boolean isCreatedAndSaved = BitmapFactory.decodeFile(assetFileAbsolutePath) != null;
        if (!isCreatedAndSaved) {
            File apngFile = downloadAndSave(context, assetFileAbsolutePath, "sticker", "2019");
            fileAbsolutePath = apngFile.getAbsolutePath();
            mApngDrawable = new ApngDrawable(context, parentBitmap, Uri.fromFile(apngFile), listener);
        } else {
            this.fileAbsolutePath = assetFileAbsolutePath;
            Uri parse = Uri.parse(assetFileAbsolutePath);
            mApngDrawable = new ApngDrawable(context, parentBitmap, parse, listener);
        }
    }

    /**
     * Streams the asset in 1024-byte chunks and returns the file's absolute path, or null if
     * opening, reading, writing or closing throws an IOException.
     */
    private String copyAndSave(String assetPath, File file, Context context) {
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = context.getAssets().open(assetPath);
            myOutput = new FileOutputStream(file);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            try {
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
            } finally {
                // Closes the output even if a write throws; the outer finally closes the input.
                myOutput.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (myInput != null) {
                    myInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * The copy is written to the file created with true, then renamed to the one created with
     * false. The rename happens only when copyAndSave returned a path.
     */
    private File downloadAndSave(Context context, String assetPath, String dirName, String fileName) {
        File file = SDCardManager.getInstance().createApngFile(dirName, fileName, true);
        String s = copyAndSave(assetPath, file, context);
        if (!TextUtils.isEmpty(s)) {
            File apngFile = SDCardManager.getInstance().createApngFile(dirName, fileName, false);
            file.renameTo(apngFile);
            return apngFile;
        } else {
            return null;
        }
    }

    @Override
    public Bitmap getFrameAtIndex(int index) {
        //If the apng drawable is not prepared yet, prepare it and fetch the first frame bitmap
        if (!mApngDrawable.isPrepared()) {
            mApngDrawable.prepare();
            // The first call prepares the drawable lazily, and frame 0 is fetched before the real
            // fetch below replaces it.
            lastFetchedBitmap = mApngDrawable.fetchApngBitmap(0);
        }
        //Get frame Index in between 0 to framecount-1
        int i = (int) currentFrame;
        // The index argument is never read; the frame comes from currentFrame alone.
        int size = mApngDrawable.getFctlArrayList().size();
        if (((float) size) <= currentFrame) {
            // Wraps the position modulo the frame count. For example, with size 10 and
            // currentFrame 23.5, 23.5 / 10 truncates to 2, and 23.5 - 20 = 3.5 gives frame 3.
            i = (int) (currentFrame - (size * (((int) (currentFrame / (float) size)))));
        }
        Log.d("Test", "getFrameAtIndex: " + i + " " + currentFrame);
        //Fetch Bitmap
        lastFetchedBitmap = mApngDrawable.fetchApngBitmap(i);

        //Advance currentFrame by the ratio of the apng fps to the save fps
        currentFrame += ((float) mApngDrawable.getFps() / (float) defaultSaveFps);
        // currentFrame has already advanced by the apng fps divided by 30, so a 15 fps animation
        // moves 0.5 per call and each source frame is returned twice.
        return lastFetchedBitmap;
    }

    public void resume() {
        mApngDrawable.resume();
        isPaused = false;
    }

    public void setFPS(int i) {
        // This is the only forwarding method that guards against a missing drawable.
        if (mApngDrawable != null) {
            mApngDrawable.setFps(i);
        }
    }

    @Override
    public void start() {
        mApngDrawable.start();
        isPaused = false;
    }

    private void initConfiguration() {
        // Runs first in the constructor, before any ApngDrawable is built.
        ApngImageLoader.getInstance().init(BrinoToApplication.getInstance());
    }

    /**
     * Reports the drawable's own position, which is separate from the currentFrame counter that
     * getFrameAtIndex uses.
     */
    public int getCurrentFrame() {
        return mApngDrawable.getCurrentFrame();
    }

    public int getCurrentFrameDelay() {
        return mApngDrawable.getCurrentFrameDelay();
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public int getNumFrames() {
        return mApngDrawable.getNumFrames();
    }

    public int getNumPlays() {
        return mApngDrawable.getNumPlays();
    }

    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public boolean isPlaying() {
        // Reflects only the flag; isRunning asks the drawable itself.
        return !isPaused;
    }

    public boolean isRunning() {
        return mApngDrawable.isRunning();
    }

    @Override
    public void pause() {
        // Pausing stops the drawable, and resume restarts it.
        mApngDrawable.stop();
        isPaused = true;
    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {

    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public void setIdentifier(UUID uuid) {
        mApngDrawable.setIdentifier(uuid);
    }

    public void setNumPlays(int i) {
        mApngDrawable.setNumPlays(i);
    }

    public void setShowLastFrameOnStop(boolean showLastFrameOnStop) {
        mApngDrawable.setShowLastFrameOnStop(showLastFrameOnStop);
    }

    @Override
    public void stop() {
        mApngDrawable.stop();
    }
}
