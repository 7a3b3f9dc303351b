/*
 * Checks that the OnnxResultHolder singleton, given a bitmap that is white on its left half and
 * black on its right, yields a mask of the same size that is white on the left and transparent on
 * the right.
 */
package com.talrefen.onnx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnnxResultHolderTest {

    @Test
    public void skyInferenceReturnsAMaskOfTheBitmapsSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        // Columns 0 to 59 turn white, so x=20 falls in the white half and x=100 in the black half.
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 60; x++) bitmap.setPixel(x, y, Color.WHITE);
        }

        OnnxResultHolder holder = OnnxResultHolder.getInstance();
        holder.infer(context, bitmap);
        // Polls up to 600 times with 50 ms sleeps, about 30 seconds, idling the main looper each
        // round so a result delivered there becomes visible.
        for (int i = 0; i < 600 && holder.getResult().getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap mask = holder.getResult().getValue();
        assertNotNull(mask);
        assertEquals(120, mask.getWidth());
        assertEquals(90, mask.getHeight());
        assertEquals(Color.WHITE, mask.getPixel(20, 45));
        assertEquals(Color.TRANSPARENT, mask.getPixel(100, 45));
        // Runs only when every assertion passes.
        holder.release();
    }
}
