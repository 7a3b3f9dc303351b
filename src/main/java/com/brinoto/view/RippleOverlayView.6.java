package com.brinoto.view;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.android.volley.Response;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.anim.CustomAnim;
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.feed.FeedManager;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.BrinotoMediaPlayer;
import com.brinoto.models.EditOption;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.LockedSeekBar;
import com.brinoto.view.customviews.UiControlTools;
import com.brinoto.view.sliderbox.DismissableSliderView;
import com.brinoto.view.stickers.Stickers;
import com.brinoto.view.stickers.StickersList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Overlay editing panel that builds the bottom tool sliders for ripple type, transform, elements
 * and audio. Each panel assigns itself to rippleTypeSliderView, so only the most recently opened
 * one is held there.
 */
class RippleOverlayView extends RelativeLayout
        implements View.OnTouchListener, ExportDialog.OnVideoSavedListener,
        LockedSeekBar.OnSeekbarChangeListener, SurfaceTexture.OnFrameAvailableListener,
        HorizOverlayView.ILayerView, Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {

    private HorizOverlayView horizOverlayView;
    private EditFragment mFragment;
    BaseActivity mContext;
    private GPUImageOverlayFilter.VideoLayer mCurrentLayer;


    private Modes mTouchMode = Modes.IGNORE;
    private Modes mSelectedRippleType = Modes.CONTINUOUS;
    private Modes mSelectedTool = Modes.NONE;
    private boolean isPanMode = false;
    private DismissableSliderView rippleTypeSliderView = null;


    private StickersList elementDataList;
    private StickersList skyDataList;

    private Stickers audioDataList;
    private boolean isTransformEnable = true;

    GPUVideoLayerGroupFilter videoLayerGroupFilter;

    /**
     * Players are created with looping off, so this listener is what repeats a clip, and only
     * while isAnimating() is true. Once animation stops, a clip that reaches its end stays
     * stopped.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = mp -> {
        if (isAnimating()) mp.start();
    };

    private void inflateModesOptionsView() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                UiControlTools controlTools = new UiControlTools(mContext);
                controlTools.setEnableZoomView(false);
                controlTools.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                controlTools.setModule("rippletype");
                controlTools.setBgColor(ContextCompat.getColor(mContext, R.color.app_default));
                controlTools.setOnTouchModeChangeListener(new UiControlTools.OnTouchModeChangeListener() {
                    @Override
                    public void onTouchModeChanged(Modes mode, boolean shouldPlay, BaseFilter.FilterType filterType) {
                        // TOUCH_ZOOM is not stored, so mSelectedRippleType always keeps the last
                        // non-zoom mode.
                        if (mode != Modes.TOUCH_ZOOM) {
                            mSelectedRippleType = mode;
                            if (shouldPlay) {
                                mFragment.setPlayPauseUI(togglePlay());
                            }
                        }
                    }
                });
                controlTools.recreateViews();
                // This runs after recreateViews() so the selection lands on the freshly built
                // controls and reopening the panel shows the last chosen type.
                controlTools.setSelectedTouchMode(mSelectedRippleType);
                return controlTools;
            }

            @Override
            public void onDismiss() {
                RippleOverlayView.this.onDismiss();
                rippleTypeSliderView.disableElevatedMode();
                mFragment.showHideReset(false);
            }

        });
        // Calling getPopulatedView() here is what builds the panel. The view is placed only when
        // it is non-null, but elevated mode is enabled either way.
        View addedView = rippleTypeSliderView.getPopulatedView();
        rippleTypeSliderView.enableElevatedMode();
        if (addedView != null) {
            mFragment.getBottomToolbarSlider2().removeAllViews();
            mFragment.getBottomToolbarSlider2().addView(addedView);
            CustomAnim.showSlider2(mFragment);
        }
    }

    /**
     * A null EditOption opens the overlay options with no preset selection.
     */
    private void inflateOverlayOptions() {
        inflateOverlayOptions(null);
    }

    private void inflateSkyOptionView(final EditOption editOption) {
        // The sky list is fetched once and cached. Until a response arrives, every call starts a
        // new fetch behind a progress dialog, and fetch errors go to this view's
        // Response.ErrorListener.
        if (skyDataList == null) {
            mContext.showDialog(true);
            FeedManager.getInstance().fetchSky(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // If the activity is gone, the response is dropped. The list stays uncached
                    // and the dialog is not hidden here.
                    if (Utils.isAlive(mContext)) {
                        mContext.hideDialog();
                        skyDataList = (StickersList) response;
                        launchSkyStore(editOption);
                    }
                }
            }, RippleOverlayView.this);
        } else {
            launchSkyStore(editOption);
        }
    }

    /**
     * A null EditOption opens the sticker options with no preset selection.
     */
    private void inflateStickerOptions() {
        inflateStickerOptions(null);
    }

    private void inflateTransformOptions() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                LinearLayout containerView = new LinearLayout(mContext);
                LinearLayout linearLayout = new LinearLayout(mContext);


                HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
                horizontalScrollView.setHorizontalScrollBarEnabled(false);
                containerView.addView(horizontalScrollView);

                horizontalScrollView.addView(linearLayout);


                List<UiControlTools.UiControlItem> uiControlItemList = new ArrayList<>();

                // Insertion order sets each item's view id (0 to 3), which the click switch and
                // findViewById(0) depend on. Reordering this list changes which action each button
                // runs.
                uiControlItemList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_transform), R.drawable.selector_transform, Modes.IGNORE));
                uiControlItemList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_horiz_flip), R.drawable.selector_transform_flip_horizontal, Modes.IGNORE));
                uiControlItemList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_vert_flip), R.drawable.selector_transform_flip_vertical, Modes.IGNORE));
                uiControlItemList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_reset), R.drawable.ic_transform_reset, Modes.IGNORE));


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Four equal columns fill the screen width, so 1080 px gives 270 px per tool.
                int width = Utils.getScreenWidth(mContext) / 4;
                layoutParams.width = width;
                linearLayout.setGravity(Gravity.TOP);
                for (int i = 0; i < uiControlItemList.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_tools, null, false);
                    view.setLayoutParams(layoutParams);
                    TextView toolTitle = view.findViewById(R.id.toolTitle);
                    ImageView toolImage = view.findViewById(R.id.toolImage);
                    FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, toolTitle);
                    toolTitle.setText(uiControlItemList.get(i).name);
                    toolTitle.setTextColor(ContextCompat.getColorStateList(mContext, R.color.grey_color));
                    toolImage.setImageDrawable(ContextCompat.getDrawable(mContext, uiControlItemList.get(i).drawableId));
                    // Ids start at 0, so findViewById(0) on linearLayout returns the transform
                    // button.
                    view.setId(i);
                    view.setTag(i);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pausePlayback();
                            // Tool ids: 0 transform, 1 horizontal flip, 2 vertical flip, 3 reset
                            switch (v.getId()) {
                                case 0:
                                    toggleTransformMode();
                                    mFragment.setPan();
                                    v.setSelected(isPanMode);
                                    break;
                                case 1:
                                    if (mCurrentLayer != null) {

                                        if (horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT) {
                                            int index = 0;
                                            // index counts the position within the combined APNG
                                            // and Lottie list and is passed with the layer. If no
                                            // uuid matches, nothing is flipped, but the layer is
                                            // still updated below.
                                            for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getCombinedApngAndLottieLayers()) {
                                                if (mCurrentLayer.getUuid().equals(layer.uuid)) {
                                                    videoLayerGroupFilter.getGpuImagAPNGFilter().flipHorizontal(layer, index);
                                                    break;
                                                }
                                                index++;
                                            }
                                        } else {
                                            mCurrentLayer.flipHorizontal();
                                        }

                                        updateLayer();
                                        disableTransformMode();
                                        if (isPanMode) {
                                            mFragment.setPan();
                                        }
                                        // A flip always ends transform mode, so the transform
                                        // button is deselected to match.
                                        linearLayout.findViewById(0).setSelected(false);
                                    }
                                    break;
                                case 2:
                                    if (mCurrentLayer != null) {

                                        if (horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT) {
                                            int index = 0;
                                            // Same lookup as the horizontal flip. index is the
                                            // layer's position in the combined APNG and Lottie
                                            // list.
                                            for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getCombinedApngAndLottieLayers()) {
                                                if (mCurrentLayer.getUuid().equals(layer.uuid)) {
                                                    videoLayerGroupFilter.getGpuImagAPNGFilter().flipVertical(layer, index);
                                                    break;
                                                }
                                                index++;
                                            }
                                        } else {
                                            mCurrentLayer.flipVertical();
                                        }

                                        updateLayer();
                                        disableTransformMode();
                                        if (isPanMode) {
                                            mFragment.setPan();
                                        }
                                        linearLayout.findViewById(0).setSelected(false);
                                    }
                                    break;
                                case 3:
                                    if (mCurrentLayer != null) {
                                        // The flag is read before the texture view is replaced and
                                        // written back at the end. Otherwise a reset would lose
                                        // the view's shouldFlip state.
                                        boolean flipValue = mCurrentLayer.textureView.shouldFlip();
                                        if (horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT) {
                                            int index = 0;
                                            for (GPUImageOverlayFilter.VideoLayer layer : videoLayerGroupFilter.getCombinedApngAndLottieLayers()) {
                                                if (mCurrentLayer.getUuid().equals(layer.uuid)) {
                                                    videoLayerGroupFilter.getGpuImagAPNGFilter().resetFlip(layer, index);
                                                    // The texture view is rebuilt only when the uuid
                                                    // matches. Otherwise the flag is restored on the
                                                    // existing view.
                                                    mCurrentLayer.textureView = videoLayerGroupFilter.getGpuImagAPNGFilter().createTextureView(layer);
                                                    break;
                                                }
                                                index++;
                                            }
                                        } else {
                                            mCurrentLayer.textureView = videoLayerGroupFilter.getGpuImagOverlayFilter().createTextureView(mCurrentLayer);
                                            mCurrentLayer.resetFlip();
                                        }
                                        mCurrentLayer.textureView.setShouldFlip(flipValue);
                                        updateLayer();
                                        disableTransformMode();
                                        if (isPanMode) {
                                            mFragment.setPan();
                                        }
                                        linearLayout.findViewById(0).setSelected(false);
                                        // Only reset also resets the fragment's pan, unlike the
                                        // flips.
                                        mFragment.resetPan();
                                    }
                                    break;
                            }
                        }
                    });
                    linearLayout.addView(view);

                }
                return containerView;
            }

            @Override
            public void onDismiss() {
                disableTransformMode();
                showHideButtons(false);
                if (isPanMode) {
                    mFragment.setPan();
                }
            }
        }, R.layout.actionbar_overlay_container_layout) {
            @Override
            public boolean isTransformMode() {
                return true;
            }

        };
        View addedView = rippleTypeSliderView.getPopulatedView();
        rippleTypeSliderView.setDoubleElevationIcon();
        if (addedView != null) {
            mFragment.getBottomToolbarSlider3().removeAllViews();
            mFragment.getBottomToolbarSlider3().addView(addedView);
            CustomAnim.showSlider3(mFragment);
            // Buttons are shown only when the panel was actually added, and onDismiss hides them
            // again.
            showHideButtons(true);
        }
    }


    private void initPlayer(GPUImageOverlayFilter.VideoLayer currentLayer) {
        try {
            // An empty path creates no player and leaves the layer's mVideoPlayerInternal
            // untouched.
            if (!TextUtils.isEmpty(currentLayer.mVideoPath)) {
                BrinotoMediaPlayer mMediaPlayer = new BrinotoMediaPlayer();
                Surface s = new Surface(currentLayer.mSurfaceTexture);
                mMediaPlayer.setSurface(s);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(mContext, Uri.fromFile(new File(currentLayer.mVideoPath)), null);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setOnCompletionListener(onCompletionListener);
                // Preparation is asynchronous, so the player is stored on the layer before it is
                // ready to start.
                mMediaPlayer.prepareAsync();
                // On IOException this assignment is skipped, so the layer keeps whatever player it
                // had before.
                currentLayer.mVideoPlayerInternal = mMediaPlayer;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void launchApnStore(final EditOption editOption) {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                mSelectedTool = Modes.TOOL_ELEMENTS;
                mTouchMode = Modes.TOOL_ELEMENTS;
                checkAndEnableMaskMode();
                // Reverted by slideUpDownMenuOptions(0) in onDismiss.
                slideUpDownMenuOptions(32);
                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.APNG);
                horizOverlayView.setStickersList(elementDataList);
                horizOverlayView.setEditOption(editOption);
                // Transform is blocked while the element picker is open and re-enabled on dismiss.
                isTransformEnable = false;
                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                isTransformEnable = true;
                slideUpDownMenuOptions(0);
                // If no APNG layer was added, the whole overlay is dismissed. Otherwise the panel
                // moves straight to APNG edit mode.
                if (videoLayerGroupFilter.getApngLayer().size() == 0) {
                    // if apn not added remove the view
                    RippleOverlayView.this.onDismiss();
                } else {
                    mFragment.hideSeekBar();
                    mSelectedTool = Modes.NONE;
                    invalidateView();
                    pausePlayback();
                    mFragment.showHideReset(false);
                    if (horizOverlayView != null) {
                        horizOverlayView.unregister();
                    }
                    showHideButtons(false);
                    // This runs last, after the picker's state has been cleared and its overlay
                    // unregistered.
                    inflateApngEditMode();
                }
            }
        }, R.layout.actionbar_overlay_container_layout);
        View addedView = rippleTypeSliderView.getPopulatedView();
        rippleTypeSliderView.enableElevatedMode();
        if (addedView != null) {
            mFragment.getBottomToolbarSlider2().removeAllViews();
            mFragment.getBottomToolbarSlider2().addView(addedView);
            CustomAnim.showSlider2(mFragment);
            mTouchMode = Modes.TOOL_ELEMENTS;
            invalidateView();
        }
    }

    private void launchAudioStore(final Interfaces.OnImageSelectedListener listener, final String audioId) {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                mSelectedTool = Modes.TOOL_AUDIO;
                mTouchMode = Modes.TOOL_AUDIO;
                checkAndEnableMaskMode();
                showHideButtons(true);
                // Clears the selected layer so no layer stays active while picking audio.
                setCurrentLayer(null);

                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.AUDIO);
                horizOverlayView.setProductId(audioId);
                horizOverlayView.setAudioStickers(audioDataList);
                horizOverlayView.setAudioSelectedListener(new Interfaces.AudioSelectedListener() {
                    @Override
                    public void onAudioSelected(Uri uri, String pathString) {
                        // The base handling runs first, then the result is forwarded. A null
                        // listener receives nothing.
                        super.onAudioSelected(uri, pathString);
                        if (listener != null) {
                            listener.onAudioSelected(uri, pathString);
                        }
                    }

                    @Override
                    public void selectFromFile() {
                        super.selectFromFile();
                        // The same listener, possibly null, receives the audio picked from a file.
                        mContext.dispatchPickAudioIntent(listener);
                    }
                });
                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                mFragment.hideSeekBar();
                mFragment.showHideReset(false);
                mTouchMode = Modes.IGNORE;
                pausePlayback();
                // horizOverlayView is shared by all pickers and may still be null.
                if (horizOverlayView != null) {
                    horizOverlayView.unregister();
                }
                showHideButtons(false);
                // The outer dismiss runs last, after playback is paused and the picker is
                // unregistered.
                RippleOverlayView.this.onDismiss();
            }
        }, R.layout.filter_dismissable_view);
        // Audio uses the first bottom slider, elements and ripple type the second, transform the
        // third. Each launch replaces that slot's contents.
        View addedView = rippleTypeSliderView.getPopulatedView();
        if (addedView != null) {
            mFragment.getBottomToolbarSlider().removeAllViews();
            mFragment.getBottomToolbarSlider().addView(addedView);
            CustomAnim.showSlider(mFragment);
            mTouchMode = Modes.TOOL_AUDIO;
            showHideSeekBar();
            invalidateView();
        }

    }


}
