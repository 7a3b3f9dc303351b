package com.brinoto.view;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.activities.VideoPlayerActivity;
import com.brinoto.application.BaseApplication;
import com.brinoto.application.GLApplication;
import com.brinoto.enums.Modes;
import com.brinoto.feed.FeedManager;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.EditOption;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.AndOrAudioMediaPlayer;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.LockedSeekBar;
import com.brinoto.view.customviews.UiControlTools;
import com.brinoto.view.stickers.Sticker;
import com.brinoto.view.stickers.StickersList;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import lottie.Composition;
import lottie.CompositionFactory;
import lottie.ResultListener;

import org.opencv.core.Point;

import player.LottiePlayer;

/**
 * Frame-available callbacks from every video layer's SurfaceTexture come back to this view,
 * because each generated layer registers it as the listener.
 */
class RippleOverlayView extends RelativeLayout implements View.OnTouchListener, ExportDialog.OnVideoSavedListener, LockedSeekBar.OnSeekbarChangeListener, SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView, Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {


    protected VideoGPUImageView mGPUImageView;
    BaseActivity mContext;
    private GPUImageOverlayFilter.VideoLayer mCurrentLayer;
    private EditFragment mFragment;
    GPUVideoLayerGroupFilter videoLayerGroupFilter;
    SkyMaskView mSkyMaskView;
    private Post mPost;
    private UiControlTools animationOptionUIControls;
    private Modes mTouchMode = Modes.IGNORE;
    private Modes mLastMotionTouchMode = Modes.TOUCH_MOTION_SEQUENCE;
    private int length;
    private boolean isEraserEnable = false;
    @Override
    public void updateVideoLayer(GPUImageOverlayFilter.VideoLayer layer, String path, Sticker sticker, String productId, int index, int groupIndex, boolean sky) {
        String url = path;

        if (TextUtils.isEmpty(url)) return;
        int prev_group_index = groupIndex;
        int prev_index = index;

        // reset() returns the player to the Idle state, where MediaPlayer accepts setDataSource
        // again. Stopping first only applies when it is playing, and failures here are logged and
        // ignored.
        if (layer != null) {
            try {
                if (layer.mVideoPlayerInternal.isPlaying()) {
                    layer.mVideoPlayerInternal.stop();
                }
                layer.mVideoPlayerInternal.reset();

            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(GLApplication.getInstance(), Uri.parse(layer.mVideoPath));
                // METADATA_KEY_DURATION is in milliseconds and videoDuration holds microseconds,
                // so 4000 ms becomes 4,000,000.
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                layer.videoDuration = duration * 1000L;
                retriever.release();
            } catch (Exception ex) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            try {
                layer.mVideoPath = url;
                layer.mVideoUrl = sticker.getVideoUrl(BaseApplication.getInstance().isHdMode());
                layer.mSelectedIndex = prev_index;
                layer.mSelectedGroupIndex = prev_group_index;
                layer.mThumbPath = sticker.getThumbUrl();
                layer.blendMode = sticker.getBlendType();
                layer.mStrength = sticker.getStrength(sticker.getBlendType());
                layer.itemId = sticker.getId();
                layer.productId = productId;
                ((MediaPlayer) layer.mVideoPlayerInternal).setDataSource(mContext, Uri.parse(url), null);
                ((MediaPlayer) layer.mVideoPlayerInternal).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    // Runs only after prepareAsync completes. pauseAndPlay(false) restarts
                    // playback without refreshing the play controls.
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mGPUImageView.enableVideoBlend(true);
                        videoLayerGroupFilter.reinitSkyLayer();
                        updateLayer();
                        pauseAndPlay(false);
                    }
                });
                // The layer becomes current before preparation finishes, so seek bar changes apply
                // to it while it is still loading.
                setCurrentLayer(layer);
                ((MediaPlayer) layer.mVideoPlayerInternal).prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            GPUImageOverlayFilter.VideoLayer videoLayer = videoLayerGroupFilter.createAndVerifyLayer(mContext, url);
            // A null result means no layer was created and nothing is added. The render request at
            // the end still runs.
            if (videoLayer != null) {
                mCurrentLayer = videoLayer;
                // Priority is sky, then overlay mode, then APNG mode, and APNG_EDIT otherwise.
                videoLayer.setViewType(sky ? GPUImageOverlayFilter.VIEW_TYPE.SKY
                        : isOverlayMode() ? GPUImageOverlayFilter.VIEW_TYPE.OVERLAY
                        : isAPNGMode() ? GPUImageOverlayFilter.VIEW_TYPE.APNG
                        : GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT);
                videoLayer.mThumbPath = sticker.getThumbUrl();
                videoLayerGroupFilter.addOverlayLayer(videoLayer, sky, new GPUImageOverlayFilter.LayerGeneratedListener() {
                    @Override
                    public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer layer) {

                        // Without this listener, decoded frames from the new layer would not reach
                        // this view.
                        layer.mSurfaceTexture.setOnFrameAvailableListener(RippleOverlayView.this);
                        layer.mSelectedIndex = prev_index;
                        layer.mSelectedGroupIndex = prev_group_index;
                        layer.mVideoUrl = sticker.getVideoUrl(BaseApplication.getInstance().isHdMode());
                        layer.blendMode = sticker.getBlendType();
                        layer.mStrength = sticker.getStrength(sticker.getBlendType());
                        layer.itemId = sticker.getId();
                        layer.productId = productId;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(GLApplication.getInstance(), Uri.parse(layer.mVideoPath));
                            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            layer.videoDuration = duration * 1000L;
                            retriever.release();
                        } catch (Exception ex) {
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        try {
                            createPlayer(layer, false);
                            // The fragment, sky mask and seek bar updates are posted to the main
                            // looper, whichever thread delivers onLayerGenerated.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    videoLayerGroupFilter.reinitSkyLayer();
                                    // Only a sky layer shows the eraser and hands the current sky
                                    // mask to the filter.
                                    if (sky) {
                                        mFragment.showHideEraser(true);
                                        getFilter().setSkyMask(mSkyMaskView.getSkyMask());
                                    }
                                    updateLayer();
                                    showHideSeekBar();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        }

        // Runs even while the layer is still preparing or being generated, so the first frame of a
        // new layer arrives through later render requests.
        mGPUImageView.requestRender();


    }


    @Override
    public void valueChanged(LockedSeekBar seekBar, Number number) {
        int progress = number.intValue();


        // cases are ordinals of Modes
        switch (mTouchMode.ordinal()) {
            case 10:
            case 11:
                ((BrinotoActivity) mContext).setEdgeStrengthProgress(progress);
                break;
            case 6:
            case 7:
            case 13:
                ((BrinotoActivity) mContext).setBrushProgressRadius(progress);
                break;
            case 23:
                if (videoLayerGroupFilter.isOverlayAdded() && mCurrentLayer != null) {
                    // The seek bar value is read as a percentage, so 75 becomes a transparency of
                    // 0.75.
                    mCurrentLayer.textureView.setTransparency(number.intValue() / 100f);
                    updateLayer();
                }
                break;
            case 33:

                if (videoLayerGroupFilter.isPngSequnceAdded() && mCurrentLayer != null) {
                    mCurrentLayer.textureView.setTransparency(number.intValue() / 100f);
                    updateLayer();
                }
                // the lottie layer gets the same transparency
                if (videoLayerGroupFilter.isLottieAdded() && mCurrentLayer != null) {
                    mCurrentLayer.textureView.setTransparency(number.intValue() / 100f);
                    updateLayer();
                }
                break;

            case 39:
                if (videoLayerGroupFilter.isSkyAdded() && mCurrentLayer != null) {
                    // With the eraser off, the bar sets sky transparency. With it on, the bar
                    // drives the mask brush: edge strength for the magic erase and brush modes,
                    // radius otherwise.
                    if (!isEraserEnable) {
                        mCurrentLayer.textureView.setTransparency(number.intValue() / 100f);
                    } else {

                        Modes mode = mSkyMaskView.getTouchMode();
                        if (mode == Modes.TOUCH_MAGIC_ERASE || mode == Modes.TOUCH_MAGIC_BRUSH) {
                            ((BrinotoActivity) mContext).setEdgeStrengthProgress(progress);
                        } else {
                            ((BrinotoActivity) mContext).setBrushProgressRadius(progress);

                        }
                    }
                    updateLayer();
                }
                break;
            case 37:
                if (videoLayerGroupFilter.isLottieAdded() && mCurrentLayer != null) {
                    mCurrentLayer.textureView.setTransparency(number.intValue() / 100f);
                    updateLayer();
                }
                break;

        }
    }


    private void inflateApngOptions(final EditOption menuOption) {
        // The list is fetched once and cached. Later calls open the store directly.
        if (elementDataList == null) {
            mContext.showDialog(true);
            FeedManager.getInstance().fetchApng(new Response.Listener() {
                public void onResponse(final Object response) {
                    // The response is dropped if the activity is no longer alive, so the list
                    // stays null and the next call fetches again.
                    if (Utils.isAlive(mContext)) {
                        mContext.hideDialog();
                        elementDataList = (StickersList) response;
                        launchApnStore(menuOption);

                    }
                }
            }, this);
        } else {
            launchApnStore(menuOption);
        }
    }

    private void inflateOverlayOptions(final EditOption menuOption) {
        if (overlayDataList == null) {
            mContext.showDialog(true);
            FeedManager.getInstance().fetchOverlay(new Response.Listener() {
                public void onResponse(final Object response) {
                    if (Utils.isAlive(mContext)) {
                        mContext.hideDialog();
                        overlayDataList = (StickersList) response;
                        launchOverlayStore(menuOption);

                    }
                }
            }, this);
        } else {
            launchOverlayStore(menuOption);
        }
    }

    private void inflateStickerOptions(final EditOption menuOption) {
        if (stickerDataList == null) {
            mContext.showDialog(true);
            FeedManager.getInstance().fetchStickers(new Response.Listener() {
                public void onResponse(final Object response) {
                    if (Utils.isAlive(mContext)) {
                        mContext.hideDialog();
                        stickerDataList = (StickersList) response;
                        launchStickerStore(menuOption);

                    }
                }
            }, this);
        } else {
            launchStickerStore(menuOption);
        }
    }


    /**
     * Pause and play, update the UI
     */
    public void pauseAndPlay(boolean updateUi) {
        if (enableSave() || audioPlayerInternal != null) {
            if (isAnimating()) {
                handleStopAnimationUi();
            }
            togglePlay(updateUi);
        }
    }

    private StickersList elementDataList;

    private StickersList overlayDataList;
    private StickersList stickerDataList;
    private AndOrAudioMediaPlayer audioPlayerInternal;


    /**
     * isMainMenu selects the title and message texts, and it decides whether an info button is
     * offered.
     */
    public void showGoProAlert(final boolean isMainMenu) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
        builder.setTitle(mContext.getResources().getString(isMainMenu ? R.string.want_paid_feature_text : R.string.want_geometry_text));
        builder.setMessage(mContext.getResources().getString(isMainMenu ? R.string.pro_page_popup_refer_text :R.string.go_premium_geometry_text));
        builder.setPositiveButton(mContext.getResources().getString(R.string.go_pro_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PurchaseManager.getInstance().setPurchaseIntent("Ripple", "Geometry - Popup");

                if (!isMainMenu) {
                    // Before the pro page opens, the last motion touch mode is set to geometry and
                    // the control selection is reset to the current touch mode.
                    mLastMotionTouchMode = Modes.TOUCH_MOTION_GEOMETRY;
                    animationOptionUIControls.setSelectedTouchMode(mTouchMode);
                }
                mContext.launchProPage();
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!isMainMenu) {

                    animationOptionUIControls.setSelectedTouchMode(mTouchMode);
                }
                // Declining also re-checks mask mode; cancelling only resets the selection.
                checkAndEnableMaskMode();
            }
        });


        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!isMainMenu) {
                    animationOptionUIControls.setSelectedTouchMode(mTouchMode);            }
            }
        });

        String btnName = mContext.getString(R.string.string_info);
        if(!isMainMenu) {
            // The info button exists only when isMainMenu is false, so its handler always sends
            // param 3.
            builder.setNeutralButton(btnName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!isMainMenu) {
                        animationOptionUIControls.setSelectedTouchMode(mTouchMode);
                    }
                    Intent ii = new Intent(mContext, VideoPlayerActivity.class);
                    ii.putExtra("param", isMainMenu ? 2 : 3);
                    mContext.startActivity(ii);
                }
            });
        }
        builder.create().show();


    }

    /**
     * Arguments are both x values first, then both y values. distance(0, 3, 0, 4) is 5.
     */
    private double distance(double x1, double x2, double y1, double y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }


    /**
     * Overlay layers are initialised before the sky layer.
     */
    private void initPlayer() {
        if (videoLayerGroupFilter.isOverlayAdded()) {
            for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getOverlayLayer())
                initPlayer(layer);
        }
        if (videoLayerGroupFilter.isSkyAdded()) {
            GPUImageOverlayFilter.VideoLayer layer = videoLayerGroupFilter.getSkyLayer();
            initPlayer(layer);
        }
    }

    public boolean togglePlay() {
        return togglePlay(true);
    }


    private void addLottieLayer(final Post.APNG apng) {
        // Both the composition path and the thumb path are required; otherwise no layer is added.
        if (TextUtils.isEmpty(apng.apngPath) || TextUtils.isEmpty(apng.thumbPath))
            return;
        final LottiePlayer lottiePlayer = new LottiePlayer(apng.thumbPath, new Interfaces.FrameLoadedListener() {
            @Override
            public void onFrameLoaded(UUID id, Bitmap bitmap) {
                videoLayerGroupFilter.updateLottieFrame(id, bitmap, false);
                mGPUImageView.requestRender();
            }
        });
        // The first player is built from thumbPath. If it yields no composition, the composition
        // is loaded from apngPath, which also serves as the cache key, and a second player is
        // built from the result.
        if (lottiePlayer.getComposition() == null) {
            mContext.showDialog(true);
            CompositionFactory.fromUrl(mContext, apng.apngPath, apng.apngPath)
                    .addListener(new ResultListener<Composition>() {
                        @Override
                        public void onResult(Composition result) {
                            mContext.hideDialog();
                            final LottiePlayer lottiePlayer = new LottiePlayer(result.getSource(), new Interfaces.FrameLoadedListener() {
                                @Override
                                public void onFrameLoaded(UUID id, Bitmap bitmap) {
                                    videoLayerGroupFilter.updateLottieFrame(id, bitmap, false);
                                    mGPUImageView.requestRender();
                                }
                            });
                            updateLottie(apng, lottiePlayer);
                        }
                    }).addFailureListener(new ResultListener<Throwable>() {
                @Override
                public void onResult(Throwable result) {
                    mContext.hideDialog();
                }
            });
        } else {
            updateLottie(apng, lottiePlayer);
        }

    }


    public void updateApngLayer(List<Post.APNG> mApngList) {
        // A null or empty list is a no-op. One render request covers all added layers.
        if (mApngList != null && mApngList.size() > 0) {
            for (int i = 0; i < mApngList.size(); i++) {
                addPNGLayer(mApngList.get(i));
            }
            mGPUImageView.requestRender();
        }
    }

    /**
     * Rebuilds an overlay layer from saved post metadata. It always creates a new layer with view
     * type OVERLAY.
     */
    public void updateVideoLayer(final Post.Metadata metadata) {

        String url = metadata.overlayPath;
        String thumb_path = metadata.thumbPath;
        GPUImageOverlayFilter.VIEW_TYPE activeSticker = GPUImageOverlayFilter.VIEW_TYPE.OVERLAY;
        final int prev_index = metadata.selectedIndex;
        final int prev_group_index = metadata.selectedGroupIndex;
        if (TextUtils.isEmpty(url)) return;

        GPUImageOverlayFilter.VideoLayer videoLayer = videoLayerGroupFilter.createAndVerifyLayer(mContext, url);
        if (videoLayer != null) {
            videoLayer.mThumbPath = thumb_path;
            videoLayer.viewType = activeSticker;
            videoLayer.setDisplayName(metadata.displayName);
            videoLayerGroupFilter.addOverlayLayer(videoLayer, new GPUImageOverlayFilter.LayerGeneratedListener() {
                @Override
                public void onLayerGenerated(final GPUImageOverlayFilter.VideoLayer layer) {

                    layer.mSurfaceTexture.setOnFrameAvailableListener(RippleOverlayView.this);
                    layer.mSelectedIndex = prev_index;
                    layer.mSelectedGroupIndex = prev_group_index;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(GLApplication.getInstance(), Uri.parse(layer.mVideoPath));
                        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        layer.videoDuration = duration * 1000L;
                        retriever.release();
                    } catch (Exception ex) {
                        try {
                            retriever.release();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    try {

                        createPlayer(layer, true);

                        // ptArray holds points as "x,y" pairs joined by "|". "10.5,20|30,40" sets
                        // point 0 to (10.5, 20) and point 1 to (30, 40).
                        String[] ptArr = metadata.ptArray.split("\\|");
                        for (int i = 0; i < ptArr.length; i++) {
                            String[] pt = ptArr[i].split(",");
                            // A malformed pair throws, and the catch below then skips blend mode,
                            // strength, transparency, APNG and animation restoring.
                            layer.textureView.setPt(new Point(Double.parseDouble(pt[0]), Double.parseDouble(pt[1])), i);
                        }

                        layer.blendMode = metadata.blendMode;
                        layer.mStrength = metadata.strength;

                        layer.textureView.setTransparency(metadata.transparency);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                videoLayerGroupFilter.reinitSkyLayer();
                                updateLayer();
                                showHideSeekBar();

                            }
                        });
                        // APNG layers and animation settings from the post are restored only after
                        // the overlay layer has been generated. If no overlay layer is created,
                        // they are not restored here.
                        if (mPost.getMetadata().apngList != null && mPost.getMetadata().apngList.size() > 0) {
                            updateApngLayer(mPost.getMetadata().apngList);
                        }
                        // An animationMode of zero or less leaves the animation, speed and tilt
                        // untouched and keeps the current filter.
                        if (mPost.getMetadata().animationMode > 0) {
                            videoLayerGroupFilter.setAnimationMode(mPost.getMetadata().animationMode);
                            videoLayerGroupFilter.setSpeed(mPost.getMetadata().mSpeed);
                            videoLayerGroupFilter.setTilt(mPost.getMetadata().mTilt);
                            mGPUImageView.setFilter(getFilter());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    mGPUImageView.requestRender();

                }
            });


        }


        mGPUImageView.requestRender();


    }


    /**
     * Gives 7.5 bits per pixel. 1280x720 gives 6,912,000. The double-to-int cast truncates and
     * caps at Integer.MAX_VALUE.
     */
    private int getBitrate(int width, int height) {
        int bitrate = (int) (width * 7.5 * height);
        return bitrate;
    }


    /**
     * True in every mode except effects and the overlay, elements, stickers and sky tools.
     */
    private boolean disableTouch() {
        return mTouchMode != Modes.EFFECTS && mTouchMode != Modes.TOOL_OVERLAY && mTouchMode != Modes.TOOL_ELEMENTS && mTouchMode != Modes.TOOL_STICKERS && mTouchMode != Modes.TOOL_SKY;
    }


}
