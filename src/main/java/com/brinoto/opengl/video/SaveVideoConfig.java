package com.brinoto.opengl.video;

import java.util.List;

/**
 * One video save, set up like a builder: the frames drawn by a {@link SaveFilter} for the
 * requested duration are encoded at 30 frames a second into the output file on a background
 * thread, which reports to the listener. The sources are the layer videos the filter's layers
 * play; they are not decoded here.
 */
public class SaveVideoConfig {
    private static final int FPS = 30;

    public interface Listener {
        /** From 0 to 1. */
        void onProgress(double progress);

        void onCanceled();

        void onCompleted(String filePath);

        void onFailed(Exception exception);
    }

    private final String outputPath;
    private SaveFilter filter;
    private int videoBitrate = 5000000;
    private long durationMs;
    private int width;
    private int height;
    private Listener listener;

    /** sources: the videos of the filter's layers, which play them themselves. */
    public SaveVideoConfig(List<String> sources, String outputPath) {
        this.outputPath = outputPath;
    }

    public SaveVideoConfig filter(SaveFilter filter) {
        this.filter = filter;
        return this;
    }

    public SaveVideoConfig videoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
        return this;
    }

    /** Length of the output in milliseconds. */
    public SaveVideoConfig requestDuration(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public SaveVideoConfig size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public SaveVideoConfig listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the save on a new thread. */
    public SaveVideoConfig start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                save();
            }
        }, "SaveVideoConfig").start();
        return this;
    }

    private void save() {
        TextureMovieEncoder encoder = null;
        try {
            encoder = new TextureMovieEncoder(outputPath, width, height, videoBitrate, FPS);
            filter.init(width, height);
            int frames = (int) (durationMs * FPS / 1000);
            for (int i = 0; i < frames; i++) {
                if (Thread.currentThread().isInterrupted()) {
                    filter.release();
                    encoder.release();
                    if (listener != null) {
                        listener.onCanceled();
                    }
                    return;
                }
                filter.draw(i, FPS);
                encoder.frameAvailable(i * 1000000000L / FPS);
                if (listener != null) {
                    listener.onProgress((double) (i + 1) / frames);
                }
            }
            filter.release();
            final TextureMovieEncoder finished = encoder;
            encoder = null;
            finished.stopRecording(new TextureMovieEncoder.OnRecordingEndedListener() {
                @Override
                public void onRecordingEnded(String path) {
                    if (listener != null) {
                        listener.onCompleted(path);
                    }
                }
            });
        } catch (Exception e) {
            if (encoder != null) {
                try {
                    encoder.release();
                } catch (Exception releaseError) {
                    releaseError.printStackTrace();
                }
            }
            if (listener != null) {
                listener.onFailed(e);
            }
        }
    }
}
