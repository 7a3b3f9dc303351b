/*
 * Runs VideoSaveTask's audio step on a generated 1 s WAV beneath a 0.5 s video looped three times,
 * with WavExtractor shadowing MediaExtractor. The task's busy, failed and audioItem fields are
 * read by reflection: busy to wait for the step to end, then failed and the produced item. The
 * item's file must hold the track once plus its first half, and its range must span the looped
 * length.
 */
package com.brinoto.videos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import com.brinoto.EditorApplication;
import com.ralnoza.composition.items.AudioItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import app.video.export.VideoSaveTask;
import editor.ProjectConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class, shadows = WavExtractor.class)
public class VideoSaveTaskAudioTest {

    /**
     * Reads a field declared on VideoSaveTask by name, opening access first; a renamed field
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = VideoSaveTask.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The export's audio step cuts the picked audio to the length of the looped video: a 1 s
     * track under three loops of 0.5 s is played whole, then again from the start up to 1.5 s,
     * and the item the video gets spans that length.
     */
    @Test
    public void theAudioStepFillsTheLoopedLengthFromTheStartAgain() throws Exception {
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music.wav");
        // 1000 ms gives 16000 bytes of PCM.
        byte[] pcm = WavExtractor.makeWav(audio, 1000);
        ProjectConfig config = new ProjectConfig();
        config.audioUri = Uri.fromFile(audio);
        config.duration = 0.5f;
        config.loopCount = 3;
        VideoSaveTask task = new VideoSaveTask(RuntimeEnvironment.getApplication(), config);

        task.extractAudio();
        // Waits up to 3000 × 10 ms of real time for busy to clear.
        for (int i = 0; i < 3000 && (Boolean) field(task, "busy"); i++) {
            Thread.sleep(10);
        }
        assertFalse((Boolean) field(task, "failed"));
        AudioItem item = (AudioItem) field(task, "audioItem");
        // 0.5 s × 3 loops = 1.5 s: all 16000 bytes, then the first 8000 bytes (0.5 s) again.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(pcm);
        expected.write(Arrays.copyOfRange(pcm, 0, pcm.length / 2));
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(new File(item.getPath()).toPath()));
        assertEquals(0, item.getStartRange().start.toMicros());
        // 1,500,000 µs is the 1.5 s looped length.
        assertEquals(1500000, item.getStartRange().duration.toMicros());
    }
}
