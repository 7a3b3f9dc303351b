package com.brinoto.view.apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brinoto.interfaces.Interfaces;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Plays an APNG file. {@link #prepare()} splits the file into one plain PNG per frame (fcTL with
 * its IDAT/fdAT data); frames are decoded with BitmapFactory and composed in order onto one
 * bitmap following their blend and dispose ops. While running, frames go to the listener at the
 * fps, tagged with the identifier.
 */
public class ApngDrawable implements Animatable {

    private static final String TAG = "ApngDrawable";
    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    private static final int DISPOSE_BACKGROUND = 1;
    private static final int DISPOSE_PREVIOUS = 2;
    private static final int BLEND_SOURCE = 0;
    private static final Paint CLEAR = paint(PorterDuff.Mode.CLEAR);
    private static final Paint SOURCE = paint(PorterDuff.Mode.SRC);

    /** One frame: its fcTL fields and the frame as a standalone PNG. */
    static class Fctl {
        int width, height, x, y, delay, dispose, blend;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] png;
    }

    private final Context context;
    private final Bitmap baseBitmap;
    private final Uri uri;
    private final Interfaces.OnApngBitmapCallbackListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Fctl> fctlArrayList = new ArrayList<>();
    private boolean prepared;
    private Bitmap frameBitmap;
    private Canvas canvas;
    /** Region under the last drawn frame, kept when that frame disposes to previous. */
    private Bitmap saved;
    private int drawnFrame = -1;
    private int currentFrame;
    private int fps;
    private int fileFps = 1;
    /** Plays before stopping, 0 for endless; -1 until set or read from the file. */
    private int numPlays = -1;
    private int playCount;
    private boolean running;
    private boolean showLastFrameOnStop;
    private UUID identifier;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            deliver(fetchApngBitmap(currentFrame));
            if (currentFrame + 1 < fctlArrayList.size()) {
                currentFrame++;
            } else if (numPlays > 0 && ++playCount >= numPlays) {
                stop();
                if (!showLastFrameOnStop) {
                    currentFrame = 0;
                    deliver(fetchApngBitmap(0));
                }
                return;
            } else {
                currentFrame = 0;
            }
            handler.postDelayed(this, 1000 / getFps());
        }
    };

    /**
     * @param baseBitmap the file's default image, shown when the file holds no animation
     */
    public ApngDrawable(Context context, Bitmap baseBitmap, Uri uri, Interfaces.OnApngBitmapCallbackListener listener) {
        this.context = context;
        this.baseBitmap = baseBitmap;
        this.uri = uri;
        this.listener = listener;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Reads and splits the file. A file that cannot be read leaves no frames.
     */
    public synchronized void prepare() {
        prepared = true;
        try (InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            split(out.toByteArray());
        } catch (IOException e) {
            Log.e(TAG, "prepare: " + uri, e);
        }
    }

    private void split(byte[] file) throws IOException {
        ByteBuffer bytes = ByteBuffer.wrap(file);
        byte[] ihdr = null;
        int plays = 0;
        ByteArrayOutputStream shared = new ByteArrayOutputStream();
        boolean imageData = false;
        Fctl frame = null;
        for (int pos = SIGNATURE.length; pos + 8 <= file.length; ) {
            int length = bytes.getInt(pos);
            String type = new String(file, pos + 4, 4, StandardCharsets.US_ASCII);
            int data = pos + 8;
            switch (type) {
                case "IHDR":
                    ihdr = Arrays.copyOfRange(file, data, data + length);
                    break;
                case "acTL":
                    plays = bytes.getInt(data + 4);
                    break;
                case "fcTL":
                    frame = new Fctl();
                    frame.width = bytes.getInt(data + 4);
                    frame.height = bytes.getInt(data + 8);
                    frame.x = bytes.getInt(data + 12);
                    frame.y = bytes.getInt(data + 16);
                    int num = bytes.getShort(data + 20) & 0xffff;
                    int den = bytes.getShort(data + 22) & 0xffff;
                    frame.delay = num * 1000 / (den == 0 ? 100 : den);
                    frame.dispose = file[data + 24];
                    frame.blend = file[data + 25];
                    fctlArrayList.add(frame);
                    break;
                case "IDAT":
                    // IDAT without an fcTL before it is a default image outside the animation.
                    imageData = true;
                    if (frame != null) {
                        frame.data.write(file, data, length);
                    }
                    break;
                case "fdAT":
                    imageData = true;
                    frame.data.write(file, data + 4, length - 4);
                    break;
                case "IEND":
                    break;
                default:
                    // PLTE, tRNS, gAMA and the like before the image data belong to every frame.
                    if (!imageData) {
                        shared.write(file, pos, length + 12);
                    }
            }
            pos = data + length + 4;
        }
        if (ihdr == null || fctlArrayList.isEmpty()) {
            fctlArrayList.clear();
            return;
        }
        int totalDelay = 0;
        for (Fctl f : fctlArrayList) {
            ByteBuffer header = ByteBuffer.wrap(ihdr.clone()).putInt(0, f.width).putInt(4, f.height);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(SIGNATURE);
            writeChunk(png, "IHDR", header.array());
            shared.writeTo(png);
            writeChunk(png, "IDAT", f.data.toByteArray());
            writeChunk(png, "IEND", new byte[0]);
            f.png = png.toByteArray();
            totalDelay += f.delay;
        }
        fileFps = Math.max(1, totalDelay == 0 ? 10 : fctlArrayList.size() * 1000 / totalDelay);
        if (numPlays < 0) {
            numPlays = plays;
        }
        ByteBuffer size = ByteBuffer.wrap(ihdr);
        frameBitmap = Bitmap.createBitmap(size.getInt(0), size.getInt(4), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(frameBitmap);
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * The composed frame at index, or the base bitmap for a file without frames. Frames are
     * composed forward from the last one drawn, or from the first when index lies behind it. The
     * returned bitmap is reused by the next frame.
     */
    public synchronized Bitmap fetchApngBitmap(int index) {
        if (!prepared) {
            prepare();
        }
        if (fctlArrayList.isEmpty()) {
            return baseBitmap;
        }
        if (index < drawnFrame) {
            drawnFrame = -1;
        }
        while (drawnFrame < index) {
            drawFrame(++drawnFrame);
        }
        return frameBitmap;
    }

    private void drawFrame(int index) {
        Fctl frame = fctlArrayList.get(index);
        if (index == 0) {
            frameBitmap.eraseColor(Color.TRANSPARENT);
        } else {
            Fctl previous = fctlArrayList.get(index - 1);
            if (previous.dispose == DISPOSE_BACKGROUND) {
                canvas.drawRect(previous.x, previous.y, previous.x + previous.width, previous.y + previous.height, CLEAR);
            } else if (previous.dispose == DISPOSE_PREVIOUS && saved != null) {
                canvas.drawBitmap(saved, previous.x, previous.y, SOURCE);
            }
        }
        saved = frame.dispose == DISPOSE_PREVIOUS
                ? Bitmap.createBitmap(frameBitmap, frame.x, frame.y, frame.width, frame.height) : null;
        Bitmap image = BitmapFactory.decodeByteArray(frame.png, 0, frame.png.length);
        if (image != null) {
            canvas.drawBitmap(image, frame.x, frame.y, frame.blend == BLEND_SOURCE ? SOURCE : null);
            image.recycle();
        }
    }

    private void deliver(Bitmap bitmap) {
        if (listener != null) {
            listener.onBitmapLoaded(identifier, bitmap);
        }
    }

    private static Paint paint(PorterDuff.Mode mode) {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(mode));
        return paint;
    }

    public ArrayList<Fctl> getFctlArrayList() {
        return fctlArrayList;
    }

    /**
     * The set fps, or else the file's own average rate.
     */
    public int getFps() {
        return fps > 0 ? fps : fileFps;
    }

    /**
     * A rate that is not positive falls back to the file's own rate.
     */
    public void setFps(int fps) {
        this.fps = fps;
    }

    /**
     * Plays from the first frame, counting plays afresh.
     */
    @Override
    public void start() {
        currentFrame = 0;
        playCount = 0;
        resume();
    }

    /**
     * Plays on from the current frame.
     */
    public void resume() {
        if (!prepared) {
            prepare();
        }
        if (running || fctlArrayList.isEmpty()) {
            return;
        }
        running = true;
        handler.post(tick);
    }

    /**
     * Stops on the current frame.
     */
    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    /**
     * The current frame's own delay in milliseconds, from its fcTL.
     */
    public int getCurrentFrameDelay() {
        return fctlArrayList.isEmpty() ? 0 : fctlArrayList.get(currentFrame).delay;
    }

    public int getNumFrames() {
        return fctlArrayList.size();
    }

    public int getNumPlays() {
        return Math.max(numPlays, 0);
    }

    public void setNumPlays(int numPlays) {
        this.numPlays = numPlays;
    }

    public void setIdentifier(UUID identifier) {
        this.identifier = identifier;
    }

    /**
     * Whether the last frame stays shown when the plays run out; otherwise the first frame is
     * shown again.
     */
    public void setShowLastFrameOnStop(boolean showLastFrameOnStop) {
        this.showLastFrameOnStop = showLastFrameOnStop;
    }
}
