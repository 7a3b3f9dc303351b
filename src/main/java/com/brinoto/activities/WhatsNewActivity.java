/*
 * Shows a feature screen with a looping, muted background video, a title, a description and a link
 * to a tutorial video. onCreate inflates the layout, takes the application's current bitmap,
 * styles the header and calls initView. initView makes the video and image views square and
 * schedules startAnimation 200 ms later. startAnimation prepares the raw video asynchronously and
 * starts it at half speed once it is ready, storing the view in the field that onPause and
 * onResume use.
 */
package com.brinoto.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.brinoto.R;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;
import com.brinoto.youtube.YoutubeActivity;

import java.io.IOException;

public class WhatsNewActivity extends AppBaseActivity implements View.OnClickListener {

    private Bitmap mBitmap;
    private TextView tvActionBarTitle;
    /**
     * Identifier passed to the player activity, or appended to the watch URL in onClick.
     */
    private String videoId = "Hzzd6t1t23k";
    private ScalableVideoView scalableVideoView;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources. Being static, it runs
        // once, when the class is first loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void changeFragment(AppBaseFragment mBaseFragment) {

    }


    private void initView() {
        ImageView imageView = findViewById(R.id.imageView);
        // This local shadows the field, so the field stays null until startAnimation assigns it.
        // Until then onPause and onResume do nothing to the video.
        ScalableVideoView scalableVideoView = findViewById(R.id.bgVideoView);
        findViewById(R.id.txtWatchTutorial).setOnClickListener(this);
        try {

            // Posted so it runs after layout, when getWidth returns the measured width. Both views
            // then share one square size; for example, a 720 px wide image gives 720 x 720 for
            // both.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.getHeight();
                    int w = imageView.getWidth();

                    ViewGroup.LayoutParams params = scalableVideoView.getLayoutParams();
                    params.height = w;
                    params.width = w;
                    scalableVideoView.setLayoutParams(params);
                    imageView.setLayoutParams(params);
                }
            });

            imageView.setImageResource(R.drawable.onboard5);
            // setRawData can throw IOException, which is only printed; the image is already set by
            // then.
            scalableVideoView.setRawData(R.raw.onboard5);
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txtDesc = findViewById(R.id.txtDesc);
        txtTitle.setText(getResources().getString(R.string.string_camera_fx));
        txtDesc.setText(getResources().getString(R.string.onboard_desc_overlay));

        FontUtils.setFont(this, FontUtils.Fonts.CUSTOM_FONT_SEMIBOLD, new TextView[]{txtTitle});
        FontUtils.setFont(this, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{txtDesc});
        // The Handler is created on the main thread during onCreate, so startAnimation runs there
        // after 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        }, 200);

    }


    private void startAnimation() {
        // A previously started video is stopped before preparing again; an exception from stop is
        // only printed.
        if (scalableVideoView != null) {
            try {
                scalableVideoView.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            scalableVideoView = findViewById(R.id.bgVideoView);
            scalableVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        scalableVideoView.setLooping(true);
                        // Halves the playback rate, so a 10 s clip takes 20 s per loop. If this
                        // throws, the exception is printed and the start and show steps after it
                        // are skipped.
                        mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(0.5f));
                        mp.setVolume(0f, 0f);
                        scalableVideoView.start();
                        scalableVideoView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                finish();

                break;

            case R.id.txtWatchTutorial:
                // Without a connection, the network alert is shown. Otherwise the player activity
                // is used when the YouTube check passes; if not, the watch URL opens through
                // openChromeTab with the tutorials title.
                if (Utils.hasInternetAccess()) {
                    if (Utils.isYoutubeInstalled(this)) {
                        Intent intent = new Intent(this, YoutubeActivity.class);
                        intent.putExtra("video_url_key", videoId);
                        startActivity(intent);
                    } else {
                        openChromeTab("http://www.youtube.com/watch?v=" + videoId, getResources().getString(R.string.tutorials));
                    }
                } else {
                    showNetworkErrorAlert();
                }

                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whats_new_view);
        mBitmap = BrinoToApplication.getInstance().getCurrentBitmap();
        blurBackground();
        tvActionBarTitle = findViewById(R.id.title);
        FontUtils.setFont(this, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{tvActionBarTitle});
        findViewById(R.id.btnCancel).setOnClickListener(this);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scalableVideoView != null)
            scalableVideoView.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (scalableVideoView != null)
            scalableVideoView.resume();
    }

    private void blurBackground() {
    }


}
