/*
 * Sends FeedManager requests to the local backend set up by BackendTest and checks what comes
 * back: a parsed model, an error, and a downloaded file. Replies arrive on the main looper, so the
 * static await helper keeps running that looper and sleeping until an AtomicReference is filled.
 * In the first two tests both FeedParams listeners write to the same reference. Each test then
 * tells success from error by the type of the value that arrives. The download test writes its
 * error into the path slot as text.
 */
package com.brinoto.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinoto.EditorApplication;
import com.brinoto.constants.UrlConstants;
import com.brinoto.home.HomePageTemplateProductsModel;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.start.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** FeedManager against the backend's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class)
public class FeedManagerTest extends BackendTest {
    /** Runs the main looper until the reference is set, for at most ten seconds. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Each round lasts 10 ms and there are at most 1000, about ten seconds. On a timeout this
        // returns null, and the caller then fails on it.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            // Robolectric's main looper does not run on its own. Without this idle, listener calls
            // posted to the main thread would never run and the reference would stay null.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void aReplyIsParsedIntoTheModelTheCallerAskedFor() throws Exception {
        AtomicReference<Object> reply = new AtomicReference<>();
        // The cast fixes the target type of the first method reference. The error listener writes
        // into the same reference.
        FeedParams params = new FeedParams(UrlConstants.URL_HOME_PAGE, HomePageTemplateProductsModel.class,
                (Response.Listener<Object>) reply::set, reply::set);
        // Caching is off, so the reply has to be parsed from the backend's answer rather than
        // taken from a cache.
        params.setShouldCache(false);
        FeedManager.getInstance().queueJob(params);

        HomePageTemplateProductsModel home = (HomePageTemplateProductsModel) await(reply);
        // These numbers come from the backend's home-page data: six sections, the fifth (index 4)
        // titled Skies with four stores.
        assertEquals(6, home.getSections().size());
        HomePageTemplateProductsModel.Section skies = home.getSections().get(4);
        assertEquals("Skies", skies.getTitle());
        assertEquals(4, skies.getStoreList().size());
    }

    @Test
    public void anErrorReplyReachesTheErrorListener() throws Exception {
        AtomicReference<Object> reply = new AtomicReference<>();
        FeedParams params = new FeedParams(UrlConstants.BASE_URL + "no/such/page", HomePageTemplateProductsModel.class,
                (Response.Listener<Object>) reply::set, reply::set);
        FeedManager.getInstance().queueJob(params);

        // Both listeners share the reference, so the type is what shows the error path was taken.
        // A null from a timeout also fails, because instanceof is false for null.
        assertTrue(await(reply) instanceof VolleyError);
    }

    @Test
    public void aDownloadLandsInItsFolder() throws Exception {
        AtomicReference<String> path = new AtomicReference<>();
        FeedManager.getInstance().downloadAudio(UrlConstants.BASE_URL + "files/audio_tone.wav", "tone",
                new Interfaces.OnVideoDownloadListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error arrives as text in the same reference, so the wait ends at once
                        // and the file checks below fail instead of waiting out the ten seconds.
                        path.set("error: " + error);
                    }

                    @Override
                    public void onVideoDownloaded(String pathName) {
                        path.set(pathName);
                    }
                }, null);

        File file = new File(await(path));
        // The path is the failure message. The download must sit in a folder whose name ends in
        // ".audio".
        assertTrue(file.getPath(), file.getParentFile().getPath().endsWith(".audio"));
        // The byte count must match the source file under stubs/backend, read relative to the
        // working directory.
        assertEquals(new File("stubs/backend/files/audio_tone.wav").length(), file.length());
        assertNotNull(file.getName());
    }
}
