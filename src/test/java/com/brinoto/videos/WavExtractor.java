/*
 * Shadows MediaExtractor with a reader for WAV files laid out as makeWav writes them, keeping the
 * PCM bytes in memory and a byte cursor into them. setDataSource parses the header, selectTrack
 * puts the cursor at 0, and readSampleData, advance and getSampleTime then step through 100 ms
 * chunks; before a track is selected the cursor is -1 and reads return -1. seekTo snaps the cursor
 * to the start of a chunk. makeWav creates the matching files and returns the PCM the tests
 * compare against.
 */
package com.brinoto.videos;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

/**
 * The device's MediaExtractor for 16-bit PCM WAV files, which Robolectric's own shadow cannot
 * parse: one audio/raw track read in samples of 100 ms, each a sync sample.
 */
@Implements(MediaExtractor.class)
public class WavExtractor {
    /**
     * PCM payload only, without the 44-byte header.
     */
    private ByteBuffer data;
    private MediaFormat format;
    /**
     * Bytes per 100 ms chunk; each read returns at most this many.
     */
    private int sampleBytes;
    /**
     * Byte offset of the current chunk; -1 until selectTrack.
     */
    private int position = -1;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        // Fields are read at fixed offsets (channels 22, rate 24, data size 40, PCM from 44), so
        // the file must have the plain 44-byte header makeWav writes, with no extra chunks.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
        int channels = wav.getShort(22);
        int rate = wav.getInt(24);
        int dataSize = wav.getInt(40);
        data = ByteBuffer.wrap(Arrays.copyOfRange(wav.array(), 44, 44 + dataSize));
        // At 8000 Hz mono: 8000 * 1 * 2 / 10 = 1600 bytes per chunk.
        sampleBytes = rate * channels * 2 / 10;
        format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, rate, channels);
        // Duration in microseconds, in long arithmetic: 24000 bytes * 1000000 / 16000 = 1,500,000.
        format.setLong(MediaFormat.KEY_DURATION, dataSize * 1000000L / (rate * channels * 2));
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(uri.getPath());
    }

    @Implementation
    protected int getTrackCount() {
        return 1;
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return new MediaFormat(format);
    }

    /**
     * Any index selects the one track and rewinds to the first chunk.
     */
    @Implementation
    protected void selectTrack(int index) {
        position = 0;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        // The mode is ignored and time is truncated to whole chunks: 350000 µs gives 3 * 1600 =
        // 4800.
        position = (int) (timeUs / 100000) * sampleBytes;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        // -1 before a track is selected or once the cursor passes the data end.
        if (position < 0 || position >= data.capacity()) {
            return -1;
        }
        // The last chunk may be short: with 2500 bytes of data and the cursor at 1600, 900 bytes
        // are copied.
        int size = Math.min(sampleBytes, data.capacity() - position);
        buffer.position(offset);
        buffer.put(data.array(), position, size);
        return size;
    }

    @Implementation
    protected boolean advance() {
        position += sampleBytes;
        // The cursor may pass the end; false then marks the end of the track.
        return position < data.capacity();
    }

    @Implementation
    protected long getSampleTime() {
        // Time follows from the chunk index: a cursor of 4800 gives 3 * 100000 = 300000 µs.
        return position < data.capacity() ? position / sampleBytes * 100000L : -1;
    }

    @Implementation
    protected int getSampleTrackIndex() {
        return position >= 0 && position < data.capacity() ? 0 : -1;
    }

    @Implementation
    protected int getSampleFlags() {
        // Every chunk is reported as a sync sample.
        return MediaExtractor.SAMPLE_FLAG_SYNC;
    }

    /** Writes a mono 16-bit WAV of the given length at 8 kHz whose samples count up. */
    public static byte[] makeWav(java.io.File file, int millis) throws IOException {
        // 8000 samples a second, 2 bytes each: 1500 ms gives 24000 bytes.
        int dataSize = 8000 * millis / 1000 * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields, in order: RIFF size 36 + dataSize, a 16-byte fmt chunk, format 1 (PCM), 1
        // channel, 8000 Hz, 16000 bytes a second, 2-byte blocks, 16 bits, then the data size at
        // offset 40.
        wav.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataSize);
        for (int i = 0; i < dataSize / 2; i++) {
            // Sample i holds i, so bytes differ along the file and a cut at the wrong offset fails
            // the byte comparisons.
            wav.putShort((short) i);
        }
        Files.write(file.toPath(), wav.array());
        // Returns the payload without the header, matching what the trimmed and exported files
        // hold.
        return Arrays.copyOfRange(wav.array(), 44, 44 + dataSize);
    }
}
