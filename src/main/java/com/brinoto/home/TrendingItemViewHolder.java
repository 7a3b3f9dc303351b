/*
 * Shows one trending tool as a portrait card: a looping, muted preview video at half speed, sized
 * to two columns with a 2:3 aspect. The tool is stored as the root view's tag so the click handler
 * in TrendingViewHolder can read it back.
 */
package com.brinoto.home;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinoto.databinding.ViewPortraitHomePageBinding;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.util.Utils;

import java.io.IOException;

public class TrendingItemViewHolder extends ItemViewHolder {

    private ViewPortraitHomePageBinding viewPortraitHomepageBinding;


    public TrendingItemViewHolder(ViewPortraitHomePageBinding binding) {
        super(binding);

        viewPortraitHomepageBinding = binding;
    }

    /**
     * Intentionally empty: this holder is bound with a Tool, not a Section.
     */
    @Override
    public void bind(HomePageTemplateProductsModel.Section section) {

    }

    public void bind(final Tool tool) {
        LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) viewPortraitHomepageBinding.llParent.getLayoutParams();

        if (parentLayoutParams != null) {

            viewPortraitHomepageBinding.llParent.setLayoutParams(parentLayoutParams);
        }
        // Width is half of the screen width minus 48dp, and height is 1.5 times that. For example,
        // a 1080px screen where 48dp is 144px gives 468 by 702. The image and the video share one
        // params object, so they stay the same size.
        int margins = Utils.dpToPx(48);
        ViewGroup.LayoutParams layoutParams = viewPortraitHomepageBinding.imgPortraitTool.getLayoutParams();
        layoutParams.width = (int) ((Utils.getScreenWidth(getContext()) - margins) / 2f);
        layoutParams.height = (int) (layoutParams.width * 1.5);
        viewPortraitHomepageBinding.imgPortraitTool.setLayoutParams(layoutParams);
        viewPortraitHomepageBinding.portraitUpdateVideo.setLayoutParams(layoutParams);



        viewPortraitHomepageBinding.portraitUpdateVideo.setVisibility(View.VISIBLE);
        prepareVideo(tool,viewPortraitHomepageBinding.portraitUpdateVideo);



        viewPortraitHomepageBinding.tvPortraitToolName.setText(tool.title);

        viewPortraitHomepageBinding.getRoot().setTag(tool);

    }
    /**
     * A player that has not been released is only resumed. Otherwise the source is the URL-like
     * string in the view's tag if one is set, else the tool's raw video.
     */
    private void prepareVideo(Tool tool, ScalableVideoView portraitUpdateVideo) {

        try {
            if (!portraitUpdateVideo.isReleased()) {
                portraitUpdateVideo.resume();
                return;
            }
            String dataSource = (String) portraitUpdateVideo.getTag();
            if (!TextUtils.isEmpty(dataSource))
                portraitUpdateVideo.setDataSource(dataSource);
            else
                portraitUpdateVideo.setRawData(tool.video);
            // Preparation is repeated whenever the view is attached to a window again, so playback
            // restarts after the view is detached.
            portraitUpdateVideo.setAttachListener(new Interfaces.OnAttachToWindowListener() {
                @Override
                public void onAtachToWindow() {
                    prepareVideo(tool,portraitUpdateVideo);
                }
            });
            portraitUpdateVideo.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    try {
                        // All of the playback setup is inside a try block, so a device that
                        // rejects setPlaybackParams logs the error and skips the rest of the
                        // setup.
                        mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(0.5f));
                        portraitUpdateVideo.setVisibility(View.VISIBLE);
                        portraitUpdateVideo.setLooping(true);
                        mp.setVolume(0f, 0f);
                        portraitUpdateVideo.start();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }


            });
        } catch (IOException e) {
            e.printStackTrace();
            portraitUpdateVideo.setVisibility(View.VISIBLE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            portraitUpdateVideo.setVisibility(View.VISIBLE);
        }
    }
}
