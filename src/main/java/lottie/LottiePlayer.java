package lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.interfaces.Interfaces;

import java.io.File;
import java.util.UUID;

import timing.TimeStamp;

/**
 * Plays a local Lottie json file as bitmaps. Frames are drawn by a LottieDrawable onto one reused
 * bitmap; while playing they go to the listener at the set fps, tagged with the identifier, and
 * the export asks for them by index.
 */
public class LottiePlayer implements LottieLayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Interfaces.FrameLoadedListener listener;
    private final Composition composition;
    private final LottieDrawable drawable = new LottieDrawable();
    private Bitmap bitmap;
    private Canvas canvas;
    private UUID identifier;
    private int fps;
    /** Position within one loop, in microseconds. */
    private long position;
    private boolean playing;
    /** Held here because the drawable keeps its callback only weakly. */
    private View callbackView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            Bitmap frame = getFrame(TimeStamp.getCurrent());
            if (listener != null) {
                listener.onFrameLoaded(identifier, frame);
            }
            position = (position + frameLength()) % loopLength();
            handler.postDelayed(this, frameLength() / 1000);
        }
    };

    /**
     * Reads the file on the calling thread. A file that does not parse leaves the player without
     * a composition: it then gives no frames and does not play.
     */
    public LottiePlayer(final String path, Interfaces.FrameLoadedListener listener) {
        this.listener = listener;
        composition = CompositionFactory.fromFileSync(path).getValue();
        if (composition != null) {
            // LottieDrawable draws image layers only while its callback is a View.
            callbackView = new View(BrinoToApplication.getInstance());
            drawable.setCallback(callbackView);
            drawable.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    String name = asset.getFileName();
                    if (name.startsWith("data:")) {
                        byte[] bytes = Base64.decode(name.substring(name.indexOf(',') + 1), Base64.DEFAULT);
                        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                    // Other images lie beside the json file.
                    return BitmapFactory.decodeFile(new File(new File(path).getParentFile(), asset.getDirName() + name).getPath());
                }
            });
            drawable.setComposition(composition.composition);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            fps = Math.max(1, Math.round(composition.composition.getFrameRate()));
        }
    }

    public Composition getComposition() {
        return composition;
    }

    /**
     * Frames per second handed out while playing and counted by {@link #getFrameAtIndex}. A rate
     * that is not positive keeps the file's own rate.
     */
    @Override
    public void setFps(int fps) {
        if (fps > 0) {
            this.fps = fps;
        }
    }

    public void setIdentifier(UUID identifier) {
        this.identifier = identifier;
    }

    /**
     * Length of one loop in microseconds, the unit of VideoLayer.videoDuration.
     */
    public double getDuration() {
        return composition == null ? 0 : loopLength();
    }

    /**
     * Draws the frame at the given time, looping past the end; {@link TimeStamp#getCurrent()}
     * means the player's own position. The returned bitmap is reused by the next call.
     */
    public synchronized Bitmap getFrame(TimeStamp time) {
        if (composition == null) {
            return null;
        }
        long at = time.isCurrent() ? position : time.toMicros();
        drawable.setProgress((float) (at % loopLength()) / loopLength());
        bitmap.eraseColor(Color.TRANSPARENT);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The frame at index counted at the player's fps.
     */
    @Override
    public Bitmap getFrameAtIndex(int index) {
        return getFrame(TimeStamp.fromMicros(index * frameLength()));
    }

    @Override
    public void start() {
        if (composition == null || playing) {
            return;
        }
        playing = true;
        handler.post(tick);
    }

    @Override
    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Pauses and rewinds to the first frame.
     */
    @Override
    public void stop() {
        pause();
        position = 0;
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public void reset() {
        stop();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    private long frameLength() {
        return 1_000_000L / fps;
    }

    private long loopLength() {
        return (long) (composition.composition.getDuration() * 1000);
    }
}
