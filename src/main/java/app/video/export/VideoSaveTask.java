/*
 * Exports a project. An optional background trim of the project's audio starts first, and video
 * rendering through SaveVideoConfig runs alongside it with a SaveFilter and a player per animated
 * layer. The render completion callback waits while busy is set, repeats the video loopCount
 * times, and attaches audio. The audio is taken from the trimmed item first, then the trimmed URI,
 * then the original URI. It then reports the first output file that exists. The busy flag, failed,
 * audioItem and config.trimmedAudioUri are written by the trimming side and read by that callback
 * on another thread.
 */
package app.video.export;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnoza.composition.items.AudioItem;
import com.brinoto.R;
import com.brinoto.application.BaseApplication;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.managers.RipplePointsManager;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.IPlayer;
import com.brinoto.opengl.video.SaveFilter;
import com.brinoto.opengl.video.SaveVideoConfig;
import com.brinoto.util.FileUtils;
import com.brinoto.util.Utils;
import com.brinoto.videos.trim.VideoUtils;
import com.brinoto.view.apng.APngPlayer;

import editor.AudioSegment;
import editor.ProjectConfig;
import lottie.LottieLayer;
import lottie.LottiePlayer;
import timing.TimeRange;
import timing.TimeStamp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoSaveTask {

    private AudioTrimmer audioTrimmer;
    private Context context;
    private ProjectConfig config;
    private boolean extracting = false;
    private SaveVideoConfig.Listener listener;
    private AudioItem audioItem;
    /**
     * Volatile because the trimming thread and trimmer callbacks clear it while the render
     * completion callback polls it.
     */
    private volatile boolean busy = false;
    /**
     * Set by a trimmer error. The completion callback then produces no output.
     */
    private boolean failed;

    public VideoSaveTask(Context context, ProjectConfig config) {
        this.context = context;
        this.config = config;

        this.audioTrimmer = null;
        this.audioItem = null;
    }

    /**
     * Trimming is launched first so busy is already true before rendering can complete. The method
     * always returns true, and failures arrive through the listener.
     */
    public boolean startExport() {
        //要提前裁切audio
        failed = false;
        trimSourceAudio();
        saveVideo();
        return true;
    }

    /**
     * With no audio URI nothing is started and busy stays false. If reading metadata throws, the
     * exception is caught, the retriever is released, and export continues without trimmed audio.
     */
    private void trimSourceAudio() {
        if (null != config.audioUri) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                Uri audioUri = config.audioUri;
                retriever.setDataSource(BrinoToApplication.getInstance(), audioUri);
                String audioType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

                if (audioType.equalsIgnoreCase("audio/mpeg")) {
                } else if (audioType.equalsIgnoreCase("audio/mp4")) {
                }
                extracting = true;
                // Set before the thread starts, so the completion callback waits even if rendering
                // finishes first.
                busy = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On this path busy is cleared later, by the trimmer's callbacks
                            // inside extractAudio.
                            if (Utils.hasLollipop()) {
                                extractAudio();
                            } else {
                                // Here the whole source is cut from 0 to its full length in
                                // milliseconds. The result goes to trimmedAudioUri only when a
                                // path comes back, not an "Error..." message.
                                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                int millis = Integer.parseInt(durationStr);
                                String path = VideoUtils.trimAudio(millis, config.audioUri, 0L, millis);
                                if (!TextUtils.isEmpty(path) && !path.startsWith("Error")) {
                                    config.trimmedAudioUri = Uri.parse(path);
                                }
                                clearBusy();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Cleared on any exception so the completion callback does not wait
                            // forever.
                            clearBusy();
                        } finally {
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    retriever.release();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the filter with a player for each animated layer, collects overlay and sky videos as
     * input sources, and starts rendering to a temp file.
     */
    private void saveVideo() {
        SaveFilter f = new SaveFilter();

        RipplePointsManager.RippleInstance instance = config.rippleInstance;
        int width = config.width;
        int height = config.height;
        GPUVideoLayerGroupFilter videoLayersGroupFilter = config.layerGroupFilter;
        List<IPlayer> players = new ArrayList<>();
        List<GPUImageOverlayFilter.VideoLayer> videoLayers = videoLayersGroupFilter.getCombinedApngAndLottieLayers();
        for (GPUImageOverlayFilter.VideoLayer layer : videoLayers) {
            if (layer.isApng()) {
                APngPlayer player = new APngPlayer(context, layer.mApngPath, null);
                player.setFPS(layer.fps);
                // The layer's path is replaced with the absolute file path the player resolved.
                layer.mApngPath = player.getFileAbsolutePath();
                players.add(player);
            } else if (layer.isLottie()) {
                LottieLayer player = new LottiePlayer(layer.mVideoPath, null);
                player.setFps(layer.fps);
                players.add(player);
            }
        }
        // Duration is in seconds and converted to milliseconds, for example 5.5 s becomes 5500.
        f.setValues(instance.getBitmap(), instance.getMaskMat(), width, height, instance.getOpenCVMotionFilter(), (long) (config.duration * 1000), config.saveOption, videoLayersGroupFilter, players);

        String embeddedVideo =
                "android.resource://" + BaseApplication.getInstance().getPackageName() + "/" + R.raw.black2;
        ArrayList<String> sources = new ArrayList<>();
        // Each overlay's preview player is released once its path is collected, and release errors
        // are only logged.
        if (videoLayersGroupFilter.isOverlayAdded()) {
            for (GPUImageOverlayFilter.VideoLayer source : videoLayersGroupFilter.getOverlayLayer()) {
                sources.add(source.mVideoPath);
                try {
                    source.mVideoPlayerInternal.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (videoLayersGroupFilter.isSkyAdded()) {
            GPUImageOverlayFilter.VideoLayer source = videoLayersGroupFilter.getSkyLayer();
            sources.add(source.mVideoPath);
            try {
                source.mVideoPlayerInternal.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no overlay or sky source, the bundled raw video becomes the single input, so the
        // saver always has a source.
        if (sources.size() == 0) {
            sources.add(embeddedVideo);
        }

        final File outVideoFile = Utils.getTempVideoFile(false);
        new SaveVideoConfig(sources, outVideoFile.getAbsolutePath()).filter(f)
                .videoBitrate(calculateBitrate(width, height)).requestDuration((long) (config.duration * 1000)
        ).size(width, height).listener(new SaveVideoConfig.Listener() {
            @Override
            public void onProgress(double progress) {
                if (listener != null)
                    listener.onProgress((float) progress);
            }

            @Override
            public void onCanceled() {
                if (listener != null)
                    listener.onCanceled();

                VideoSaveTask.this.reset();
            }

            @Override
            public void onCompleted(String filePath) {
                //等待音频裁切结束
                while (busy) {

                }
                // A trimmer error set failed, and the trimmer has already called onFailed on the
                // listener.
                if (failed) {
                    VideoSaveTask.this.reset();
                    return;
                }
                // A missing render file returns with no listener call and no reset.
                if (!new File(filePath).exists()) {
                    return;
                }

                String videoProcessingOutput = null;
                // The rendered clip is repeated according to loopCount.
                videoProcessingOutput = VideoUtils.appendVideo(filePath, config.loopCount);

                String output = videoProcessingOutput;
                final String finalOutput = videoProcessingOutput;
                // Audio source priority: the trimmer's item, then the trimmed URI from the
                // older-platform path, then the untrimmed source.
                if (audioItem != null) {
                    Uri audioUri = Uri.parse(audioItem.getPath());
                    output = VideoUtils.addAudio(new File(videoProcessingOutput), audioUri, false);
                } else if (config.trimmedAudioUri != null) {
                    output = VideoUtils.addAudio(new File(videoProcessingOutput), config.trimmedAudioUri, false);
                } else if (config.audioUri != null) {
                    output = VideoUtils.addAudio(new File(videoProcessingOutput), config.audioUri, false);
                }
                final String finalOutVideo = output;
                if (listener != null) {

                    // Falls back from the file with audio, to the looped file, to the raw render,
                    // and fails only when none exists.
                    if (new File(finalOutVideo).exists()) {
                        listener.onCompleted(finalOutVideo);
                    } else if (new File(finalOutput).exists()) {
                        listener.onCompleted(finalOutput);
                    } else if (new File(filePath).exists()) {
                        listener.onCompleted(filePath);
                    } else {
                        listener.onFailed(new Exception());
                    }
                }

                VideoSaveTask.this.reset();
            }

            @Override
            public void onFailed(Exception exception) {
                if (listener != null)
                    listener.onFailed(exception);
                VideoSaveTask.this.reset();
            }
        }).start();
    }


    /**
     * Trims the source to the full export length, duration × loopCount seconds. For example, 5 s ×
     * 3 loops gives 15 s.
     */
    public void extractAudio() {
        if (null != config.audioUri) {
            String sourcePath = FileUtils.getPath(context, config.audioUri);
            busy = true;
            audioTrimmer = new AudioTrimmer(sourcePath, TimeStamp.fromSeconds(config.duration * config.loopCount));
            audioTrimmer.setListener(new AudioTrimmer.Listener() {
                @Override
                public void onError(AudioTrimmer t, String error) {
                    failed = true;
                    clearBusy();
                    if(listener != null)
                    listener.onFailed(new Exception("Some error!!"));
                }

                @Override
                public void onTrimmed(AudioTrimmer t, String outputPath, TimeStamp timestamp) {
                    if (!TextUtils.isEmpty(outputPath)) {
                        // The same range from zero to the trimmed length serves as both ranges of
                        // the new audio item.
                        TimeRange sourceRange = TimeRange.of(TimeStamp.zero(), timestamp);
                        audioItem = AudioSegment.createAudioItem(outputPath,
                                1.0f,

                                sourceRange, sourceRange);
                    } else {
                        audioItem = null;
                    }

                    // An empty output path leaves audioItem null, so the callback falls back to a
                    // URI.
                    clearBusy();
                }

                @Override
                public void onCancelled(AudioTrimmer t) {
                    // The listener hears onCanceled from here while rendering may still continue.
                    clearBusy();
                    if (listener != null)
                        listener.onCanceled();
                }

                @Override
                public void onProgress(AudioTrimmer t, float progress) {
                }
            });
            audioTrimmer.start();
        }
    }

    /**
     * With lowBitrate set, the rate is a fixed 1,000,000. Otherwise it is 7.5 bits per pixel, for
     * example 1080×1920×7.5 = 15,552,000.
     */
    private int calculateBitrate(int width, int height) {
        if (config.lowBitrate) {
            return 1000000;
        }

        int bitrate = (int) (7.5 * width * height);
        return bitrate;
    }

    public void setListener(SaveVideoConfig.Listener listener) {
        this.listener = listener;
    }

    private void reset() {

    }
    private void clearBusy(){
        busy = false;
    }
}
