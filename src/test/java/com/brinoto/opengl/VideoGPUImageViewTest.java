package com.brinoto.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.brinoto.opengl.video.VideoGPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoGPUImageViewTest {

    @Test
    public void savesTheShownBitmapAndHandsItsUriToTheListener() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        VideoGPUImageView view = new VideoGPUImageView(context);
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        view.setImage(bitmap);
        view.setFilter(new GPUImageFilter());

        List<Object> events = new ArrayList<>();
        view.saveToPictures("Test", "picture.jpg", new VideoGPUImageView.OnPictureSavedListener() {
            @Override
            public void onPictureSaveStarted() {
                events.add("started");
            }

            @Override
            public void onPictureSaved(Uri uri) {
                events.add(uri);
            }
        });
        for (int i = 0; i < 1000 && events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("started", events.get(0));
        Uri uri = (Uri) events.get(1);
        assertNotNull(uri);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertEquals(8, saved.getWidth());
            int pixel = saved.getPixel(4, 3);
            assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
        }
    }
}
