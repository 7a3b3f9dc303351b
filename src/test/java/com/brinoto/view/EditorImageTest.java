package com.brinoto.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.brinoto.EditorApplication;
import com.brinoto.R;
import com.brinoto.activities.GalleryActivity;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.fragments.EditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The edit screen loading its picture from a Uri, and its button that changes the picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorImageTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The edit screen on the picture at uri, which the application holds and no bitmap yet. */
    private static EditScreenTest.EditScreen open(Uri uri) {
        BrinoToApplication.getInstance().setCurrentBitmap(null);
        BrinoToApplication.getInstance().setUri(uri);
        Intent intent = new Intent().putExtras(EditFragment.getBundle(uri, R.id.drawer_ripple));
        return Robolectric.buildActivity(EditScreenTest.EditScreen.class, intent).create().start().visible().get();
    }

    /** E1 with a file that is no picture, then with a picture; E6 from the loaded picture. */
    @Test
    public void loadsThePictureOrSaysItIsInvalidAndChangesIt() throws Exception {
        File bad = new File(BrinoToApplication.getInstance().getCacheDir(), "notes.png");
        Files.writeString(bad.toPath(), "not a picture");
        open(Uri.fromFile(bad));
        await(() -> "Invalid image url".equals(ShadowToast.getTextOfLatestToast()));

        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File good = new File(BrinoToApplication.getInstance().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(good)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditScreenTest.EditScreen screen = open(Uri.fromFile(good));
        EditFragment editor = (EditFragment) screen.getCurrentFragment();
        await(() -> editor.getBaseFilterView() instanceof RippleFilterView);
        assertEquals(80, BrinoToApplication.getInstance().getCurrentBitmap().getWidth());
        assertEquals(Uri.fromFile(good), BrinoToApplication.getInstance().getUri());

        screen.findViewById(R.id.btnPhotos).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
    }
}
