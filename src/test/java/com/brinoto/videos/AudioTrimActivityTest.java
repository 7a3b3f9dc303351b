/*
 * Drives BrinotoMediaTrimActivity on a generated 1.5 s WAV, with WavExtractor shadowing
 * MediaExtractor so the file can be read. open starts the screen and polls the main looper until
 * the end-time label is filled, drag moves a thumb of the range seek bar with three touch events,
 * and saveAndWait taps the tick button and polls until the screen finishes or BaseApplication's
 * mErrorInSaving flag turns true. The test first keeps a range and compares the returned file's
 * bytes, then opens a fresh screen, shrinks the range to nothing and expects a refusal.
 * mErrorInSaving is application-wide state read by both halves.
 */
package com.brinoto.videos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.EditorApplication;
import com.brinoto.activities.BrinotoMediaTrimActivity;
import com.brinoto.application.BaseApplication;
import com.brinoto.managers.SDCardManager;
import com.brinoto.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class, shadows = WavExtractor.class)
public class AudioTrimActivityTest {

    /** Opens the trim screen on the file as BaseActivity does and waits for the player's length. */
    private static ActivityController<BrinotoMediaTrimActivity> open(File audio) throws Exception {
        Intent trimIntent = new Intent(RuntimeEnvironment.getApplication(), BrinotoMediaTrimActivity.class);
        trimIntent.putExtra("EXTRA_AUDIO_PATH", Uri.fromFile(audio).toString());
        ActivityController<BrinotoMediaTrimActivity> controller = Robolectric.buildActivity(BrinotoMediaTrimActivity.class, trimIntent).setup();
        BrinotoMediaTrimActivity activity = controller.get();
        View text = activity.findViewById(R.id.textTimeEnd);
        // Up to 3000 rounds of 10 ms: real sleeps let background work run, and idling the looper
        // delivers what it posts to the main thread.
        for (int i = 0; i < 3000 && ((TextView) text).getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The 1500 ms file is shown as "0:01s".
        assertEquals("0:01s", ((TextView) text).getText().toString());
        View seekBar = activity.findViewById(R.id.rangeSeekBar);
        // Thumbs 12 px wide: x = 12 + 2 * percent.
        seekBar.layout(0, 0, 224, 40);
        return controller;
    }

    /**
     * One press, one move and one release, all at mid-height of the 40 px layout; dragging 0 to 20
     * presses at x = 12 and releases at x = 52.
     */
    private static void drag(View seekBar, float fromPercent, float toPercent) {
        long now = SystemClock.uptimeMillis();
        float y = 20;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12 + 2 * fromPercent, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 12 + 2 * toPercent, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12 + 2 * toPercent, y, 0));
    }

    private static void saveAndWait(Activity activity) throws Exception {
        StartApp.tap(activity.findViewById(R.id.btnTick));
        // Stops on whichever comes first: finishing means the trim succeeded, the flag means it
        // was refused.
        for (int i = 0; i < 3000 && !activity.isFinishing() && !BaseApplication.getInstance().mErrorInSaving; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // One more short sleep and idle lets work posted just as the loop ended run before the
        // assertions read the result.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * The chosen range of a picked audio file comes back as a file in SDCardManager's folder; a
     * range that cannot be widened to a second stays empty and is refused with the alert.
     */
    @Test
    public void theTrimScreenReturnsTheChosenRangeAndRefusesAnEmptyOne() throws Exception {
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.wav");
        // 1500 ms at 8 kHz, mono, 16-bit gives 24000 bytes of PCM, header excluded.
        byte[] pcm = WavExtractor.makeWav(audio, 1500);

        ActivityController<BrinotoMediaTrimActivity> controller = open(audio);
        BrinotoMediaTrimActivity activity = controller.get();
        // Moves the left thumb from 0% to 20%, i.e. to 300 ms of 1500 ms.
        drag(activity.findViewById(R.id.rangeSeekBar), 0, 20);
        saveAndWait(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent's data path locates the trimmed file.
        File trimmed = new File(shadowOf(activity).getResultIntent().getData().getPath());
        assertEquals(new File(SDCardManager.getInstance().getDestinationPath()), trimmed.getParentFile());
        // 300 ms (4800 bytes) on, to the end.
        assertArrayEquals(Arrays.copyOfRange(pcm, 4800, pcm.length), Files.readAllBytes(trimmed.toPath()));
        assertEquals(false, BaseApplication.getInstance().mErrorInSaving);

        // The first screen is torn down so the second case starts from a new screen with the full
        // range.
        controller.pause().stop().destroy();
        activity = open(audio).get();
        View seekBar = activity.findViewById(R.id.rangeSeekBar);
        // The right thumb goes from 100% to 50%, then the left from 0% to 50%, so both meet at 750
        // ms and the range has no length.
        drag(seekBar, 100, 50);
        drag(seekBar, 0, 50);
        saveAndWait(activity);
        // A refused save leaves no OK result, sets the error flag and shows the image_corrupted
        // text in the latest dialog.
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(BaseApplication.getInstance().mErrorInSaving);
        assertEquals(activity.getString(R.string.image_corrupted),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
