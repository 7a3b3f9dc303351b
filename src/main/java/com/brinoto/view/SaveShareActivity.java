/*
 * Shows a finished GIF or MP4, whose path arrives in the launching intent's "param" extra, and
 * lets the user save a copy or share one. onCreate picks video or GIF mode from the path, then
 * either sizes a VideoView to fit the image area and loops it, or loads the GIF with Glide. Save
 * and share clicks both pause playback, show a dialog and copy the file on a background thread.
 * When the copy finishes, work returns to the main thread, where the mShare flag set at click time
 * chooses between a "saved" toast with the rating popup and a share chooser. isPaused is shared by
 * the tap toggle, the lifecycle callbacks and the loop-on-completion listener.
 */
package com.brinoto.view;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinoto.R;
import com.brinoto.activities.AppBaseActivity;
import com.brinoto.application.BaseApplication;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveShareActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView btnShare;
    private ImageView imgGif;
    private ImageView imgPlay;
    private TextView tvTitle;
    private TextView btnSave;
    private TextView btnWatchVideo;
    private VideoView simpleExoPlayerView;
    private View playView;
    private String filePath;
    /**
     * Set by pausePlayer in both modes, not only for video, so the lifecycle checks in onPause and
     * onResume behave the same either way.
     */
    private boolean isPaused;
    private boolean isVideo = false;
    /**
     * Written when save or share is clicked, then read and reset in onProcessingCompleted on the
     * main thread.
     */
    private boolean mShare = false;
    /**
     * Video pixel size from the intent, defaulting to 0; used only for the aspect-ratio fit in
     * onCreate.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Runs the copy on a new thread so file I/O stays off the UI thread. Success is reported
     * through copyAndSave calling onProcessingCompleted; an IOException flags the error on the
     * application and shows the generic error alert.
     */
    private void appendAndSave(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(isVideo){
                    File f1 = new File(filePath);
                    saveVideo(f1);
                }else {
                    File f1 = new File(filePath);
                    // Destination comes from Utils.getNewGifFile; the source file is left in
                    // place.
                    File f2 = Utils.getNewGifFile();

                    try {
                        copyAndSave(f1,f2);
                    }catch (IOException e) {
                        e.printStackTrace();
                        BaseApplication.getInstance().mErrorInSaving = true;
                        showOkayAlert(R.string.generic_error);
                    }
                }
            }
        }).start();
    }

    /**
     * Copies f1 into f2 and then reports the new path. The nested finally blocks close both
     * streams even when a read or write throws, and the exception then propagates to the caller.
     */
    private void copyAndSave(File f1, File f2) throws IOException {
        InputStream inStream = new FileInputStream(f1);
        try {

            OutputStream outStream = new FileOutputStream(f2);
            try {

                byte[] buffer = new byte[1024];
                int length;
                // The loop ends once read returns -1 at end of file. For a 2500-byte source the
                // reads return 1024, 1024 and 452, then -1.
                while ((length = inStream.read(buffer))> 0) {

                    outStream.write(buffer, 0, length);

                }

                // Only reached after the whole file is written. The call just posts work to the
                // main looper, so it returns at once.
                onProcessingCompleted(f2.getAbsolutePath());

            }
            finally {

                outStream.close();

            }

        }
        finally {
            inStream.close();
        }
    }

    /**
     * For video, pauses playback and shows the play icon over it. For a GIF only the flag changes.
     */
    private void pausePlayer() {
        if(isVideo) {
            if (simpleExoPlayerView != null) {
                simpleExoPlayerView.pause();
            }
            imgPlay.setImageResource(R.drawable.ic_play_24px);
            imgPlay.setVisibility(View.VISIBLE);
        }
        isPaused = true;
    }

    /**
     * Hides the overlay icon while the video plays.
     */
    private void resumePlayer() {
        if(isVideo){
            if (simpleExoPlayerView != null) {
                simpleExoPlayerView.start();
            }
            imgPlay.setImageResource(R.drawable.ic_pause_24px);
            imgPlay.setVisibility(View.GONE);
        }
        isPaused = false;
    }

    private void saveVideo(File file) {
        try {
            // Destination comes from Utils.getNewVideoFile(false), and the error handling matches
            // the GIF branch.
            File f2 = Utils.getNewVideoFile(false);
            copyAndSave(file,f2);
        } catch (IOException e) {
            e.printStackTrace();
            BaseApplication.getInstance().mErrorInSaving = true;
            showOkayAlert(R.string.generic_error);
        }
    }

    private void shareFile(String path){
        File file = new File(path);
        // Does nothing if the copied file is missing.
        if(file.exists()) {
            // Wraps the file in a content URI whose authority comes from the application. The
            // read-permission flag on the chooser intent lets the receiving app open it.
            Uri uri = FileProvider.getUriForFile(this, BaseApplication.getInstance().getFileProviderPath(), file);

            startActivity(ShareCompat.IntentBuilder.from(this)
                    .setStream(uri)
                    .setType(isVideo ? "video/*" : "image/gif")
                    .createChooserIntent()
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_save_share_popup);

        imgGif = findViewById(R.id.imgGif);
        imgPlay = findViewById(R.id.imgPlay);
        playView = findViewById(R.id.playView);

        View btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        tvTitle = findViewById(R.id.tvTitle);
        btnShare = findViewById(R.id.btnShare);
        btnSave = findViewById(R.id.btnSave);
        btnWatchVideo = findViewById(R.id.btnWatchVideo);
        simpleExoPlayerView = findViewById(R.id.simpleExoPlayerView);

        FontUtils.setFont(this, FontUtils.Fonts.CUSTOM_FONT_SEMIBOLD,btnSave,btnShare);
        FontUtils.setFont(this, FontUtils.Fonts.CUSTOM_FONT_REGULAR,btnWatchVideo);

        FontUtils.setFont(this, FontUtils.Fonts.CUSTOM_FONT_REGULAR,tvTitle);
        findViewById(R.id.viewSave).setOnClickListener(this);
        findViewById(R.id.viewShare).setOnClickListener(this);

        filePath = getIntent().getStringExtra("param");
        mWidth  = getIntent().getIntExtra("WIDTH", 0);
        mHeight = getIntent().getIntExtra("HEIGHT", 0);
        // Any path containing ".mp4" anywhere is treated as video; every other path is shown as a
        // GIF.
        isVideo = filePath.contains(".mp4");

        if(isVideo){
            // Posted so imgGif has been laid out and getWidth and getHeight return its measured
            // size instead of 0.
            imgGif.post(new Runnable() {
                @Override
                public void run() {
                    simpleExoPlayerView.setVisibility(View.VISIBLE);
                    // Alpha 0 keeps the view invisible until onPrepared sets it back to 1, so no
                    // unprepared frame is shown.
                    simpleExoPlayerView.setAlpha(0);

                    // Fit the video into the image area while keeping its aspect ratio
                    float vRatio = (float) mWidth / (float) mHeight;
                    int cHeight = imgGif.getHeight();
                    int cWidth = imgGif.getWidth();


                    ViewGroup.LayoutParams params = simpleExoPlayerView.getLayoutParams();

                    // Example for landscape: a 1920x1080 video has a ratio of about 1.778. In a
                    // 1000x800 area the first try gives height 800 and width 1422, which exceeds
                    // 1000, so the result is 1000x562.
                    if(vRatio > 1){
                        params.height = cHeight;
                        params.width = (int)(cHeight * vRatio);

                        if(params.width > cWidth){
                            params.width = cWidth;
                            params.height = (int)(cWidth / vRatio);
                        }

                    }else{
                        params.width = cWidth;
                        params.height = (int)(cWidth / vRatio);

                        if(params.height > cHeight){
                            params.width = (int)(cHeight * vRatio);
                            params.height = cHeight;
                        }
                    }

                    simpleExoPlayerView.setLayoutParams(params);
                    // playView gets the same size so the tap target covers exactly the video area.
                    playView.setLayoutParams(params);

                    startPlay();
                }
            });

        }else{
            imgGif.setVisibility(View.VISIBLE);
            simpleExoPlayerView.setVisibility(View.GONE);
            Glide.with(this)
                    .asGif()
                    .load(filePath)
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder_brinoto))
                    .into(imgGif);
        }
        // INVISIBLE hides the button but keeps its layout space.
        btnWatchVideo.setVisibility(View.INVISIBLE);
    }

    private void startPlay() {
        simpleExoPlayerView.setVideoURI(Uri.parse(filePath));
        // The tap toggle is installed only once the video is prepared, so taps before that do
        // nothing.
        simpleExoPlayerView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                simpleExoPlayerView.setAlpha(1);
                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isPaused) {
                            resumePlayer();
                        } else {
                            pausePlayer();
                        }
                    }
                });
            }
        });

        simpleExoPlayerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarting on completion loops the video unless the user or a lifecycle pause
                // set isPaused.
                if(!isPaused){
                    simpleExoPlayerView.start();
                }
            }
        });

        simpleExoPlayerView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (simpleExoPlayerView != null) {
                    simpleExoPlayerView.stopPlayback();
                }
                // Returning false leaves the error unhandled, so the player's default error
                // handling still runs after playback stops.
                return false;
            }
        });
        // VideoView defers this start until preparation completes.
        simpleExoPlayerView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                finish();
                break;

            case R.id.btnSave:
            case R.id.viewSave:
            case R.id.btnShare:
            case R.id.viewShare:
                // Save ids yield false and share ids yield true; the copy runs the same way in
                // both cases.
                mShare = v.getId() == R.id.btnShare || v.getId() == R.id.viewShare;
                // Stops the video from playing behind the progress dialog.
                pausePlayer();
                showDialog(true);
                appendAndSave();
                break;

            default:
                break;
        }
    }

    @Override
    public void changeFragment(AppBaseFragment fragment) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (simpleExoPlayerView != null) {
            try {
                simpleExoPlayerView.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only if currently playing, so a user pause is not repeated.
        boolean mIsPaused = isPaused;
        if (!mIsPaused) {
            pausePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean mIsPaused = isPaused;

        // Restarts whenever isPaused is true, including when the user paused the video by tapping
        // before leaving.
        if (mIsPaused) {
            resumePlayer();
        }
    }

    /**
     * Called from the worker thread, so it posts to the main looper before touching the dialog or
     * UI. It clears the saving-error flag and asks the media scanner to index the new file,
     * ignoring the scan callback.
     */
    private void onProcessingCompleted(final String outputPath) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseApplication.getInstance().mErrorInSaving = false;
                hideDialog();
                Utils.scanMedia(SaveShareActivity.this, outputPath, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                if (!mShare) {
                    if(isVideo) {
                        Toast.makeText(SaveShareActivity.this, getString(R.string.video_saved), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(SaveShareActivity.this, getString(R.string.gif_saved), Toast.LENGTH_SHORT).show();

                    }
                    checkAndShowRatePopup();
                } else {
                    // Reset before sharing so a later save click starts from false.
                    mShare = false;
                    shareFile(outputPath);
                }
            }
        });
    }
}
