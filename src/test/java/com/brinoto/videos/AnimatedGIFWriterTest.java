/*
 * Encodes four 40×30 frames with AnimatedGIFWriter into memory and decodes the result with the
 * JDK's ImageIO GIF reader, checking the frame count, size and pixels. The writer is used in three
 * steps: prepareForWrite, one writeFrame per frame, then finishWrite. The first three frames are
 * solid colours, each crossed by a one-pixel white column at a different x. The fourth is seeded
 * noise whose every pixel must come back exactly. Native graphics mode gives Bitmap real pixel
 * storage, so setPixel and getPixel hold the values written.
 */
package com.brinoto.videos;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedGIFWriterTest {

    /**
     * Fills the bitmap with one colour, then paints column x = stripe white over all 30 rows; the
     * test passes 0, 10 and 20.
     */
    private static Bitmap frame(int color, int stripe) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int y = 0; y < 30; y++) {
            bitmap.setPixel(stripe, y, Color.WHITE);
        }
        return bitmap;
    }

    /** A frame of colours the palette holds exactly, at random: long LZW tables. */
    private static Bitmap noise() {
        // The fixed seed makes the noise identical on every run, so a failing pixel reproduces.
        java.util.Random random = new java.util.Random(7);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // Red and green take 8 levels and blue 4, e.g. 3 * 255 / 7 = 109, giving 8 * 8 * 4
                // = 256 possible colours, the most a GIF colour table indexes.
                bitmap.setPixel(x, y, Color.rgb(random.nextInt(8) * 255 / 7, random.nextInt(8) * 255 / 7, random.nextInt(4) * 255 / 3));
            }
        }
        return bitmap;
    }

    /** The GIF the writer produces decodes to the frames it was given, in order. */
    @Test
    public void aGifDecodesToTheFramesGiven() throws Exception {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        AnimatedGIFWriter writer = new AnimatedGIFWriter(true);
        writer.prepareForWrite(gif, -1, -1);
        int[] colors = {Color.RED, Color.BLUE, Color.rgb(0, 255, 0)};
        for (int i = 0; i < colors.length; i++) {
            writer.writeFrame(gif, frame(colors[i], i * 10), 60);
        }
        Bitmap noise = noise();
        writer.writeFrame(gif, noise, 60);
        writer.finishWrite(gif);

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif.toByteArray()))) {
            reader.setInput(in);
            // getNumImages(true) scans the whole stream, so all four frames must be present and
            // readable.
            assertEquals(colors.length + 1, reader.getNumImages(true));
            // Index 3 is the noise frame; its colours are compared with the alpha byte masked off,
            // and the message gives the failing x,y.
            BufferedImage last = reader.read(colors.length);
            for (int y = 0; y < 30; y++) {
                for (int x = 0; x < 40; x++) {
                    assertEquals(x + "," + y, noise.getPixel(x, y) & 0xFFFFFF, last.getRGB(x, y) & 0xFFFFFF);
                }
            }
            for (int i = 0; i < colors.length; i++) {
                BufferedImage image = reader.read(i);
                assertEquals(40, image.getWidth());
                assertEquals(30, image.getHeight());
                // x = 25 lies off every stripe (0, 10, 20), so it shows the fill colour of frame
                // i.
                assertEquals(colors[i] & 0xFFFFFF, image.getRGB(25, 15) & 0xFFFFFF);
                // This point sits on frame i's own stripe at x = i * 10, so it must be white.
                assertEquals(0xFFFFFF, image.getRGB(i * 10, 5) & 0xFFFFFF);
            }
        }
    }
}
