/*
 * Encodes Android bitmaps into an animated, endlessly looping GIF89a stream. The caller calls
 * prepareForWrite, then writeFrame once per frame, then finishWrite. The header is written lazily
 * by the first writeFrame, so the size can come from that frame. Each frame is mapped to a fixed
 * 3-3-2 bit palette, optionally with Floyd-Steinberg error diffusion, stored with its own colour
 * table, LZW-compressed and split into data sub-blocks. The width, height and headerWritten fields
 * are the only state kept between calls.
 */
package com.brinoto.videos;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF (GIF89a, looping forever) frame by frame. Each frame is reduced to a
 * fixed 256-colour palette (8 reds, 8 greens, 4 blues), with Floyd-Steinberg dithering when asked,
 * and stored with its delay in milliseconds (GIF keeps hundredths of a second).
 */
public class AnimatedGIFWriter {
    /**
     * GIF codes are at most 12 bits wide, so the code table holds 4096 entries.
     */
    private static final int MAX_CODE_SIZE = 12;

    private final boolean dither;
    private int width;
    private int height;
    private boolean headerWritten;

    public AnimatedGIFWriter(boolean dither) {
        this.dither = dither;
    }

    /** Sets the size of the animation; -1 takes it from the first frame. */
    public void prepareForWrite(OutputStream os, int width, int height) throws IOException {
        this.width = width;
        this.height = height;
        // The stream argument is not used; resetting the flag lets one writer produce several
        // files in turn.
        this.headerWritten = false;
    }

    public void writeFrame(OutputStream os, Bitmap frame, int delay) throws IOException {
        if (!headerWritten) {
            if (width <= 0 || height <= 0) {
                width = frame.getWidth();
                height = frame.getHeight();
            }
            writeHeader(os);
            headerWritten = true;
        }
        // Frames bigger than the logical screen are cropped to its top-left part; smaller frames
        // keep their own size at offset 0,0.
        int frameWidth = Math.min(width, frame.getWidth());
        int frameHeight = Math.min(height, frame.getHeight());
        int[] pixels = new int[frameWidth * frameHeight];
        // The stride equals frameWidth, so the pixel rows are packed with no gaps.
        frame.getPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
        byte[] indices = quantize(pixels, frameWidth, frameHeight);

        // Graphic control extension: no transparency, the delay in hundredths of a second.
        os.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
        // Milliseconds become hundredths, truncated: 100 ms gives 10 and 33 ms gives 3. A negative
        // delay gives 0.
        writeShort(os, Math.max(0, delay / 10));
        os.write(new byte[]{0, 0});
        // Image descriptor with a local colour table of 256 entries.
        os.write(0x2C);
        writeShort(os, 0);
        writeShort(os, 0);
        writeShort(os, frameWidth);
        writeShort(os, frameHeight);
        // Sets the local colour table flag with a size field of 7, which means 2^(7+1) = 256
        // entries.
        os.write(0x80 | 7);
        for (int i = 0; i < 256; i++) {
            os.write(paletteRed(i));
            os.write(paletteGreen(i));
            os.write(paletteBlue(i));
        }
        writeImageData(os, indices);
    }

    public void finishWrite(OutputStream os) throws IOException {
        // The GIF trailer byte. The stream is flushed but not closed, so the caller still owns it.
        os.write(0x3B);
        os.flush();
    }

    private void writeHeader(OutputStream os) throws IOException {
        os.write("GIF89a".getBytes("US-ASCII"));
        writeShort(os, width);
        writeShort(os, height);
        // Packed field 0 means there is no global colour table; the background index and aspect
        // ratio are both 0.
        os.write(new byte[]{0, 0, 0});
        // NETSCAPE2.0 application extension: loop forever.
        os.write(new byte[]{0x21, (byte) 0xFF, 11});
        os.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // The sub-block has 3 bytes: id 1, then a loop count of 0 in little-endian, which means
        // loop forever; the final 0 ends the extension.
        os.write(new byte[]{3, 1, 0, 0, 0});
    }

    private static void writeShort(OutputStream os, int value) throws IOException {
        // Little-endian order: 300 is written as 0x2C, then 0x01.
        os.write(value & 0xFF);
        os.write((value >> 8) & 0xFF);
    }

    private static int paletteRed(int index) {
        // An index is laid out as RRRGGGBB bits. Index 174 (10101110) gives red 5*255/7 = 182,
        // green 3*255/7 = 109 and blue 2*255/3 = 170.
        return ((index >> 5) & 7) * 255 / 7;
    }

    private static int paletteGreen(int index) {
        return ((index >> 2) & 7) * 255 / 7;
    }

    private static int paletteBlue(int index) {
        return (index & 3) * 255 / 3;
    }

    private static int nearestIndex(int r, int g, int b) {
        // Rounds each channel to its nearest level: (200, 100, 50) gives ri 5, gi 3 and bi 1, so
        // index 173. Clamping is needed because dithered values can leave the 0..255 range.
        int ri = Math.round(clamp(r) * 7 / 255f);
        int gi = Math.round(clamp(g) * 7 / 255f);
        int bi = Math.round(clamp(b) * 3 / 255f);
        return (ri << 5) | (gi << 2) | bi;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** The palette index of each pixel, with the quantization error spread on when dithering. */
    private byte[] quantize(int[] pixels, int w, int h) {
        byte[] indices = new byte[pixels.length];
        // The errors are stored at 16 times their size, since the weights 7, 3, 5 and 1 add up to
        // 16; the sum is divided on read. Alpha is ignored.
        int[][] error = dither ? new int[3][pixels.length] : null;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int r = (pixels[i] >> 16) & 0xFF;
                int g = (pixels[i] >> 8) & 0xFF;
                int b = pixels[i] & 0xFF;
                if (dither) {
                    r += error[0][i] / 16;
                    g += error[1][i] / 16;
                    b += error[2][i] / 16;
                }
                int index = nearestIndex(r, g, b);
                // Indices above 127 are stored as negative bytes and read back with & 0xFF.
                indices[i] = (byte) index;
                if (dither) {
                    // The error is measured from the clamped colour, so what overflowed past
                    // 0..255 is not carried on.
                    int[] diff = {clamp(r) - paletteRed(index), clamp(g) - paletteGreen(index), clamp(b) - paletteBlue(index)};
                    for (int c = 0; c < 3; c++) {
                        if (x + 1 < w) {
                            // Pixels go to the right, below-left, below and below-right; each
                            // target is checked against the edges.
                            error[c][i + 1] += diff[c] * 7;
                        }
                        if (y + 1 < h) {
                            if (x > 0) {
                                error[c][i + w - 1] += diff[c] * 3;
                            }
                            error[c][i + w] += diff[c] * 5;
                            if (x + 1 < w) {
                                error[c][i + w + 1] += diff[c];
                            }
                        }
                    }
                }
            }
        }
        return indices;
    }

    /** LZW-compresses the indices (minimum code size 8) into data sub-blocks. */
    private static void writeImageData(OutputStream os, byte[] indices) throws IOException {
        final int minCodeSize = 8;
        // With a minimum code size of 8, the clear code is 256, the end code is 257, the first
        // free code is 258 and codes start 9 bits wide.
        final int clearCode = 1 << minCodeSize;
        final int endCode = clearCode + 1;
        os.write(minCodeSize);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        BitWriter bits = new BitWriter(data);
        java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
        int codeSize = minCodeSize + 1;
        int nextCode = endCode + 1;
        bits.write(clearCode, codeSize);
        // An empty frame leaves prefix at -1, so only the clear and end codes are written.
        int prefix = indices.length > 0 ? indices[0] & 0xFF : -1;
        for (int i = 1; i < indices.length; i++) {
            int symbol = indices[i] & 0xFF;
            // The prefix (below 4096) shifted past the 8-bit symbol makes a unique key per pair.
            int key = (prefix << 8) | symbol;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            // The prefix is written at the current width before the new entry may widen the codes.
            bits.write(prefix, codeSize);
            if (nextCode < (1 << MAX_CODE_SIZE)) {
                table.put(key, nextCode++);
                // The width grows once nextCode passes 2^codeSize: assigning code 512 moves it
                // from 9 to 10 bits.
                if (nextCode > (1 << codeSize) && codeSize < MAX_CODE_SIZE) {
                    codeSize++;
                }
            } else {
                // When the table holds 4096 codes, a clear code resets the table and the width to
                // 9 bits.
                bits.write(clearCode, codeSize);
                table.clear();
                codeSize = minCodeSize + 1;
                nextCode = endCode + 1;
            }
            prefix = symbol;
        }
        if (prefix >= 0) {
            bits.write(prefix, codeSize);
        }
        bits.write(endCode, codeSize);
        bits.flush();
        byte[] bytes = data.toByteArray();
        // Splits the data into sub-blocks of at most 255 bytes, each behind its length: 600 bytes
        // give 255, 255 and 90, then the 0 terminator.
        for (int offset = 0; offset < bytes.length; offset += 255) {
            int length = Math.min(255, bytes.length - offset);
            os.write(length);
            os.write(bytes, offset, length);
        }
        os.write(0);
    }

    /** Packs codes least significant bit first, as GIF wants. */
    private static class BitWriter {
        private final OutputStream out;
        private int buffer;
        private int count;

        BitWriter(OutputStream out) {
            this.out = out;
        }

        void write(int code, int size) throws IOException {
            // Pending bits are kept in buffer, lowest first, and count says how many there are.
            // Writing 256 with 9 bits when count is 0 emits 0x00 and keeps 1 bit.
            buffer |= code << count;
            count += size;
            while (count >= 8) {
                out.write(buffer & 0xFF);
                buffer >>>= 8;
                count -= 8;
            }
        }

        void flush() throws IOException {
            // Pads the last partial byte with zero bits; it is called once, after the end code.
            if (count > 0) {
                out.write(buffer & 0xFF);
                buffer = 0;
                count = 0;
            }
        }
    }
}
