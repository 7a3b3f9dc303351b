/*
 * Plays a looping video file as a live wallpaper. The service holds the video path, volume flag
 * and pause state, and shares them with its VideoEngine. The path arrives from a start intent, an
 * in-package request broadcast or the "VideoWallpaper" preferences. The engine builds a
 * MediaPlayer only while it has a surface. The prepared callback starts playback, saves the
 * settings and can broadcast response code 100. Losing the surface releases the player, and
 * visibility changes either pause it or rebuild it.
 */
package com.brinoto.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class BrinoToWallpaperService extends WallpaperService {
    private String videoPath;
    /**
     * showToast starts true, but onSurfaceCreated clears it whenever it plays a path. paused
     * records only a pause made by double tap, and onVisibilityChanged reads it so it does not
     * restart a video the user stopped.
     */
    private boolean volumeEnabled, showToast = true, paused = false;

    private GestureDetector gestureDetector;

    private VideoEngine engine;

    /**
     * Does nothing without an engine, and playVideo also does nothing without a surface.
     */
    private void applyVideo() {
        if (engine != null) {
            engine.playVideo(videoPath, volumeEnabled, showToast);
        }
    }

    /**
     * A null path returns before writing, so it never overwrites saved values. The only caller is
     * onPrepared, so only a path the player prepared gets stored.
     */
    private void saveSettings() {
        if (videoPath == null) {
            return;
        }

        // Uses the same file name and mode as loadSettings, so both read and write one store.
        SharedPreferences prefs = getSharedPreferences("VideoWallpaper", 4);
        Editor editor = prefs.edit();
        editor.putString("path", videoPath);
        editor.putBoolean("volume", volumeEnabled);
        editor.apply();
    }

    private void loadSettings() {
        SharedPreferences prefs = getSharedPreferences("VideoWallpaper", 4);
        String path = prefs.getString("path", null);
        boolean volume = prefs.getBoolean("volume", false);
        // A missing or empty saved path leaves both fields untouched, including volumeEnabled.
        if (path != null && !path.isEmpty()) {
            videoPath = path;
            volumeEnabled = volume;
        }
    }

    @Override
    public Engine onCreateEngine() {
        // Each call replaces the field, so applyVideo reaches only the most recently created
        // engine.
        engine = new VideoEngine();
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the engine turns any later applyVideo into a no-op.
        engine = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Extras are read only while there is no engine or no surface, so applyVideo cannot play
        // here. With no engine it returns, and with no surface playVideo skips. The stored values
        // are played later by onSurfaceCreated. An intent without "extra_file" sets videoPath to
        // null, which makes onSurfaceCreated fall back to the saved settings.
        if (engine == null || engine.surfaceHolder == null) {
            if (intent != null) {
                videoPath = intent.getStringExtra("extra_file");
                volumeEnabled = intent.getBooleanExtra("extra_volume", false);
            }
            applyVideo();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    class VideoEngine extends Engine {


        private BroadcastReceiver requestReceiver = new RequestReceiver();

        /**
         * Restricting the broadcast to this package limits who receives it. Every response carries
         * the current videoPath next to the code.
         */
        private void sendResponse(String KEY, int code) {
            Intent intent = new Intent();
            intent.setAction("me.craftsapp.video.response");
            intent.setPackage(BrinoToWallpaperService.this.getPackageName());
            intent.putExtra(KEY, code);
            intent.putExtra("extra_file", videoPath);
            BrinoToWallpaperService.this.sendBroadcast(intent);
        }

        private void playVideo(String path, boolean volume, final boolean showToast) {
            // With no surface, even the old player is left as is. Any exception while building or
            // preparing the player is caught silently, so no response is sent.
            if (surfaceHolder != null)
            try {
                if (mediaPlayer != null) {
                    // Releases the old player before replacing it, so only one player draws on the
                    // surface.
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                // The flag maps to full volume or mute on both channels.
                mediaPlayer.setVolume(volume ? 1f : 0f, volume ? 1f : 0f);
                mediaPlayer.setSurface(surfaceHolder.getSurface());
                mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener());
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Tests the final parameter captured at call time, not the service field.
                        if (showToast) {
                            sendResponse("extra_response", 100);
                        }
                        mediaPlayer.start();
                        saveSettings();
                    }
                });
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(true);
                // prepareAsync returns at once, and start and saveSettings wait for onPrepared.
                mediaPlayer.prepareAsync();
            } catch (Exception unused) {
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            IntentFilter intentFilter = new IntentFilter();
            // Each engine registers its own receiver here and removes it in onDestroy.
            intentFilter.addAction("me.craftsapp.video.request");
            // From API 33 the receiver is not exported, so only broadcasts from inside this app
            // reach it; earlier versions have no such flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BrinoToWallpaperService.this.registerReceiver(requestReceiver, intentFilter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                BrinoToWallpaperService.this.registerReceiver(requestReceiver, intentFilter);
            }
            // Loading here makes a saved path available before the surface exists.
            if (videoPath == null) {
                BrinoToWallpaperService.this.loadSettings();
            }

            // gestureDetector is a service field, so each new engine replaces the previous
            // detector.
            gestureDetector = new GestureDetector(getBaseContext(), new DoubleTapListener());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in onCreate, so a destroyed engine no longer receives
            // requests.
            BrinoToWallpaperService.this.unregisterReceiver(requestReceiver);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            // playVideo reads this field, so storing it first is what lets the following call
            // draw.
            this.surfaceHolder = surfaceHolder;
            // Falls back to the saved path when no path is set, so a recreated surface resumes the
            // last video. Clearing showToast keeps later applyVideo restarts from sending responses.
            if (videoPath == null) {
                BrinoToWallpaperService.this.loadSettings();
            }
            if (videoPath != null) {
                showToast = false;
                playVideo(videoPath, volumeEnabled, false);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // Clearing the holder makes playVideo a no-op until a new surface arrives. The player
            // is released because its surface is gone.
            this.surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
            gestureDetector.onTouchEvent(motionEvent);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // With no player nothing happens. Becoming visible rebuilds the player through
            // playVideo rather than resuming it, so the video restarts with no response sent.
            // After a double-tap pause it stays paused.
            if (mediaPlayer != null) {
                if (!visible) {
                    mediaPlayer.pause();
                } else if (!paused) {
                    playVideo(videoPath, volumeEnabled, false);
                }
            }
        }

        /**
         * Non-null only between onSurfaceCreated and onSurfaceDestroyed.
         */
        private SurfaceHolder surfaceHolder;
        private MediaPlayer mediaPlayer;

        /**
         * Registered on every player but ignores size changes.
         */
        class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
            VideoSizeListener() {
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            }
        }

        class RequestReceiver extends BroadcastReceiver {
            RequestReceiver() {
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String path = intent.getStringExtra("extra_file");
                    // The volume and toast flags update even when the path check below fails.
                    volumeEnabled = intent.getBooleanExtra("extra_volume", false);
                    showToast = intent.getBooleanExtra("extra_toast", false);
                    // videoPath is kept when this check fails. The running player keeps going and
                    // code 101 is sent.
                    if (path == null || path.isEmpty()) {
                        sendResponse("extra_response", 101);
                        return;
                    }
                    videoPath = path;
                    // A request with "extra_toast" true makes onPrepared broadcast code 100.
                    playVideo(videoPath, volumeEnabled, showToast);
                }
            }
        }

        // Double tap toggles playback and remembers the user's pause
        class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
            DoubleTapListener() {
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Without a player a double tap leaves paused unchanged.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        paused = true;
                    } else {
                        mediaPlayer.start();
                        paused = false;
                    }
                }
                return super.onDoubleTap(e);
            }

        }
    }
}
