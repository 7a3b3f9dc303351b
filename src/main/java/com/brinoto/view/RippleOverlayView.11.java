package com.brinoto.view;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.AnimationController;
import com.brinoto.models.EditOption;
import com.brinoto.models.Filters;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.LockedSeekBar;
import com.brinoto.view.customviews.UiControlTools;
import com.brinoto.view.sliderbox.DismissableSliderView;
import java.util.ArrayList;

/**
 * A RelativeLayout that hosts the ripple and sky mask views. It also builds the bottom-slider
 * menus for stickers, APNG elements, overlays and the eraser.
 */
class RippleOverlayView extends RelativeLayout implements View.OnTouchListener, ExportDialog.OnVideoSavedListener, LockedSeekBar.OnSeekbarChangeListener,
        SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView, Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {

    /**
     * initFrameCount always sets this to the same value as mFrameCount.
     */
    int mActualFrameCount;
    BaseActivity mContext;
    /**
     * Animation Variables.
     */
    private int mFrameCount;
    /**
     * mLastMotionTouchMode is the mode restored on resume for premium users; non-premium users get
     * mTouchMode instead.
     */
    private Modes mTouchMode = Modes.IGNORE, mLastMotionTouchMode = Modes.TOUCH_MOTION_SEQUENCE;
    private Modes mSelectedTool = Modes.NONE;
    /**
     * True while the eraser slider is showing; the eraser toggle reads it to decide between
     * opening and closing.
     */
    private boolean isEraserEnable = false;
    GPUVideoLayerGroupFilter videoLayerGroupFilter;
    private UiControlTools animationOptionUIControls;
    private EditFragment mFragment;
    private RippleMaskView mRippleMaskView;
    SkyMaskView mSkyMaskView;
    /**
     * Shared by every edit mode and replaced each time one opens. The eraser toggle acts on
     * whichever slider was built last.
     */
    private DismissableSliderView rippleTypeSliderView = null;
    /**
     * Replaced each time an overlay-type mode opens. onDismiss unregisters only the instance held
     * here at that moment.
     */
    private HorizOverlayView horizOverlayView;
    private HorizAnimationView horizAnimationView;

    public void inflateAnimatedStickerEditMode() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                mSelectedTool = Modes.TOOL_STICKERS;
                mTouchMode = Modes.TOOL_STICKERS;

                checkAndEnableMaskMode();
                // Inflate view
                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT);
                horizOverlayView.setPulseListener(new HorizOverlayView.PulseListener() {
                    @Override
                    public int updatePulse(GPUImageOverlayFilter.VideoLayer layer, HorizOverlayView.PulseListener pulseListener) {
                        EditOption editOption = new EditOption();
                        editOption.layer = layer;
                        editOption.pulseListener = pulseListener;
                        inflateStickerOptions(editOption);
                        // The return value is always 0. The actual editing happens in the options
                        // panel opened with this layer and listener.
                        return 0;
                    }

                    @Override
                    public GPUImageOverlayFilter.VideoLayer addPulse(Filters.Filter filter) {
                        // Sticker mode does not add layers through this callback, so it always
                        // returns null.
                        return null;
                    }

                    @Override
                    public int deletePulse(GPUImageOverlayFilter.VideoLayer layer) {
                        return deleteLottieLayer(layer);
                    }

                    @Override
                    public void enablePulseMode(GPUImageOverlayFilter.VideoLayer layer) {
                        inflateStickerOptions();
                    }

                    @Override
                    public ArrayList<GPUImageOverlayFilter.VideoLayer> getPulseList() {

                        // Returns a new list, so the caller can add or remove entries without
                        // changing the filter's own list. The layer objects themselves are still
                        // shared.
                        return new ArrayList<GPUImageOverlayFilter.VideoLayer>(videoLayerGroupFilter.getLottieLayer());
                    }

                    @Override
                    public void transform() {
                        inflateTransformOptions();
                    }
                });
                // Preselects the layer currently being edited in the strip, before the populated
                // view is handed back to the slider.
                horizOverlayView.setCurrentLayer(getCurrentLottieLayer());
                slideUpDownMenuOptions(0);

                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                RippleOverlayView.this.onDismiss();
                invalidateView();
                mFragment.showHideReset(false);
                mSelectedTool = Modes.NONE;
                if (horizOverlayView != null) {
                    horizOverlayView.unregister();
                }

                slideUpDownMenuOptions(0);
                showHideButtons(false);
            }
        }, R.layout.actionbar_edit_container_layout);


        // update layout
        View rippleSliderView = rippleTypeSliderView.getPopulatedView();
        if (rippleSliderView != null) {
            // The slider holds one menu at a time. Clearing it first keeps the previous mode's
            // menu from stacking underneath the new one.
            mFragment.getBottomToolbarSlider().removeAllViews();
            mFragment.getBottomToolbarSlider().addView(rippleSliderView);
            CustomAnim.showSlider(mFragment);
            // The touch mode is set again here, after the view is attached, so touches route to
            // stickers only once the menu is shown.
            mTouchMode = Modes.TOOL_STICKERS;
            invalidateView();
        }
    }

    public void inflateApngEditMode() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                mSelectedTool = Modes.TOOL_ELEMENTS;
                mTouchMode = Modes.TOOL_ELEMENTS;

                checkAndEnableMaskMode();
                // Inflate view
                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT);
                horizOverlayView.setPulseListener(new HorizOverlayView.PulseListener() {
                    @Override
                    public int updatePulse(GPUImageOverlayFilter.VideoLayer layer, HorizOverlayView.PulseListener pulseListener) {
                        EditOption editOption = new EditOption();
                        editOption.layer = layer;
                        editOption.pulseListener = pulseListener;
                        inflateApngOptions(editOption);
                        return 0;
                    }

                    @Override
                    public GPUImageOverlayFilter.VideoLayer addPulse(Filters.Filter filter) {
                        // APNG mode does not add layers through this callback, so it always
                        // returns null.
                        return null;
                    }

                    @Override
                    public int deletePulse(GPUImageOverlayFilter.VideoLayer layer) {
                        return deleteApngLayer(layer);
                    }

                    @Override
                    public void enablePulseMode(GPUImageOverlayFilter.VideoLayer layer) {
                        inflateApngOptions();
                    }

                    @Override
                    public ArrayList<GPUImageOverlayFilter.VideoLayer> getPulseList() {

                        return new ArrayList<GPUImageOverlayFilter.VideoLayer>(videoLayerGroupFilter.getApngLayer());
                    }

                    @Override
                    public void transform() {
                        inflateTransformOptions();
                    }
                });
                horizOverlayView.setCurrentLayer(getCurrentApngLayer());
                slideUpDownMenuOptions(0);

                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                RippleOverlayView.this.onDismiss();
                invalidateView();
                mFragment.showHideReset(false);
                mSelectedTool = Modes.NONE;
                if (horizOverlayView != null) {
                    horizOverlayView.unregister();
                }

                slideUpDownMenuOptions(0);
                showHideButtons(false);
            }
        }, R.layout.actionbar_edit_container_layout);

        // update layout
        View rippleSliderView = rippleTypeSliderView.getPopulatedView();
        if (rippleSliderView != null) {
            mFragment.getBottomToolbarSlider().removeAllViews();
            mFragment.getBottomToolbarSlider().addView(rippleSliderView);
            CustomAnim.showSlider(mFragment);
            mTouchMode = Modes.TOOL_ELEMENTS;
            invalidateView();
        }
    }

    public void inflateEraserOptionsView() {
        pausePlayback();
        // Toggles the eraser. Nothing happens while a slider animation is still running. When the
        // eraser is already on, it closes only if the current slider is in elevated mode.
        // pausePlayback runs in every case.
        if (CustomAnim.isAnimationComplete() && isEraserEnable) {
            // Remove Sky Eraser
            if (rippleTypeSliderView.isElevatedMode()) {
                rippleTypeSliderView.dismiss();
                isEraserEnable = false;
            }
        } else if (CustomAnim.isAnimationComplete()) {

            rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
                @Override
                public View getPopulatedView() {

                    // Parent lay
                    LinearLayout parentRippleLay = new LinearLayout(mContext);
                    // Linear Lay
                    LinearLayout rippleLay = new LinearLayout(mContext);
                    // Scroll lay
                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
                    horizontalScrollView.setHorizontalScrollBarEnabled(false);

                    parentRippleLay.addView(horizontalScrollView);
                    horizontalScrollView.addView(rippleLay);
                    // Inflate view
                    final ArrayList<UiControlTools.UiControlItem> menuItems = new ArrayList<>();

                    menuItems.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_magic_erase), R.drawable.selector_cutout_magic_erase, Modes.TOUCH_MAGIC_BRUSH));
                    menuItems.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_magic_brush), R.drawable.selector_cutout_magic_brush, Modes.TOUCH_MAGIC_ERASE));
                    menuItems.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_cutout_erase), R.drawable.selector_cutout_erase, Modes.MANUAL_SELECT_MODE));
                    menuItems.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_cutout_brush), R.drawable.selector_cutout_brush, Modes.MANUAL_ERASE_MODE));

                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    // four tools share the screen width
                    itemParams.width = Utils.getScreenWidth(mContext) / 4;
                    rippleLay.setGravity(Gravity.TOP);

                    for (int i = 0; i < menuItems.size(); i++) {
                        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_item_eraser_sky, null, false);
                        itemView.setLayoutParams(itemParams);

                        TextView textView = (TextView) itemView.findViewById(R.id.toolTitle);
                        ImageView imageViewPro = (ImageView) itemView.findViewById(R.id.textPro);
                        final ImageView imageView = (ImageView) itemView.findViewById(R.id.toolImage);
                        FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, textView);
                        textView.setText(menuItems.get(i).name);
                        textView.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_primary_text));
                        imageView.setImageDrawable(ContextCompat.getDrawable(mContext, menuItems.get(i).drawableId));
                        imageViewPro.setVisibility(GONE);

                        // The id doubles as the index into menuItems. The click handler and the
                        // selection loops rely on ids 0 to 3 matching item positions inside
                        // rippleLay, so reordering menuItems changes which mode each id selects.
                        itemView.setId(i);
                        itemView.setTag(i);
                        itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pausePlayback();
                                // The inner i shadows the outer loop variable; this loop selects
                                // only the tapped item and clears the rest.
                                for (int i = 0; i < menuItems.size(); i++) {
                                    rippleLay.findViewById(i).setSelected(i == v.getId());
                                }
                                Modes touchMode = menuItems.get(v.getId()).touchMode;
                                int id = v.getId();

                                // Only ids 0 to 3 forward the mode to the sky mask. With four
                                // items every item qualifies; a fifth item would need this
                                // condition widened before it has any effect.
                                if (id == 0 || id == 1 || id == 2 || id == 3) {
                                    mSkyMaskView.onTouchModeChanged(touchMode, true, BaseFilter.FilterType.FILTER_NONE);
                                    mFragment.setUpMotionProgressView(mSkyMaskView.getBrushRadiusProgress());
                                }
                            }
                        });

                        rippleLay.addView(itemView);
                    }
                    isEraserEnable = true;
                    mFragment.updateEraserBtn(isEraserEnable);
                    mFragment.enableEraserButton(true);
                    // The eraser replaces the ripple mask with the sky mask in this layout.
                    // onDismiss swaps them back, so the two views are never attached together.
                    removeView(mRippleMaskView);
                    addView(mSkyMaskView);
                    // Restores the sky mask's last touch mode and brush radius, so reopening the
                    // eraser resumes where the user left off. The loop below highlights the
                    // matching menu item.
                    mSkyMaskView.onTouchModeChanged(mSkyMaskView.mLastTouchMode, false, BaseFilter.FilterType.FILTER_NONE);
                    mFragment.setUpMotionProgressView(mSkyMaskView.getBrushRadiusProgress());
                    for (int i = 0; i < menuItems.size(); i++) {
                        rippleLay.findViewById(i).setSelected(menuItems.get(i).touchMode == mSkyMaskView.mLastTouchMode);
                    }
                    showHideSeekBar();
                    return parentRippleLay;

                }

                @Override
                public void onDismiss() {
                    // Reverses the swap made when the menu opened, then resets the touch mode to
                    // TOOL_SKY and hides the second slider.
                    removeView(mSkyMaskView);
                    addView(mRippleMaskView);
                    isEraserEnable = false;
                    mFragment.updateEraserBtn(isEraserEnable);
                    mTouchMode = Modes.TOOL_SKY;
                    CustomAnim.hideSlider2(mFragment);
                    if (horizOverlayView != null) {
                        horizOverlayView.unregister();
                    }
                    rippleTypeSliderView.disableElevatedMode();
                    mFragment.showHideRedo(false);
                    mFragment.showHideUndo(false);
                    showHideSeekBar();
                }
            }, R.layout.actionbar_overlay_container_layout);

            // The menu is built before elevated mode is turned on. onDismiss turns it off again,
            // and the eraser toggle checks it before dismissing.
            View rippleSliderView = rippleTypeSliderView.getPopulatedView();
            rippleTypeSliderView.enableElevatedMode();
            rippleTypeSliderView.setDoubleElevationIcon();

            // update layout
            if (rippleSliderView != null) {
                mFragment.getBottomToolbarSlider2().removeAllViews();
                mFragment.getBottomToolbarSlider2().addView(rippleSliderView);
                CustomAnim.showSlider2(mFragment);
                showHideSeekBar();
                invalidateView();
                // Undo and redo state come from the sky mask, because that is the view being
                // edited while the eraser is open.
                mFragment.showUndoEnabled(mSkyMaskView.isUndoModeAvailable());
                mFragment.showRedoEnabled(mSkyMaskView.isRedoModeAvailable());
            }
        }


    }

    public void inflateOverlayEditMode() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                mSelectedTool = Modes.TOOL_OVERLAY;
                mTouchMode = Modes.TOOL_OVERLAY;

                checkAndEnableMaskMode();
                // Inflate view
                horizOverlayView = new HorizOverlayView(mContext, RippleOverlayView.this, GPUImageOverlayFilter.VIEW_TYPE.OVERLAY_EDIT);
                horizOverlayView.setPulseListener(new HorizOverlayView.PulseListener() {

                    @Override
                    public ArrayList<GPUImageOverlayFilter.VideoLayer> getPulseList() {
                        ArrayList<GPUImageOverlayFilter.VideoLayer> newList = new ArrayList<>();
                        newList.addAll(videoLayerGroupFilter.getOverlayLayer());
                        return newList;
                    }

                    @Override
                    public int updatePulse(GPUImageOverlayFilter.VideoLayer layer, HorizOverlayView.PulseListener pulseListener) {
                        EditOption editOption = new EditOption();
                        editOption.layer = layer;
                        editOption.pulseListener = pulseListener;
                        inflateOverlayOptions(editOption);
                        return 0;
                    }

                    @Override
                    public GPUImageOverlayFilter.VideoLayer addPulse(Filters.Filter filter) {
                        // In overlay mode, adding opens the overlay options instead of creating a
                        // layer here, so the return value is still null.
                        inflateOverlayOptions();
                        return null;
                    }

                    @Override
                    public int deletePulse(GPUImageOverlayFilter.VideoLayer layer) {
                        return deleteOverlayLayer(layer);
                    }

                    @Override
                    public void enablePulseMode(GPUImageOverlayFilter.VideoLayer layer) {
                        inflateOverlayOptions();
                    }

                    @Override
                    public void transform() {
                        inflateTransformOptions();
                    }
                });
                horizOverlayView.setCurrentLayer(getCurrentLayer());


                return horizOverlayView.getPopulatedView();
            }

            @Override
            public void onDismiss() {
                // Runs the same cleanup as the sticker and APNG modes, but slides the menu options
                // back before the shared onDismiss.
                slideUpDownMenuOptions(0);
                invalidateView();
                RippleOverlayView.this.onDismiss();
                mFragment.showHideReset(false);
                mSelectedTool = Modes.NONE;
                if (horizOverlayView != null) {
                    horizOverlayView.unregister();
                }
                showHideButtons(false);
            }
        }, R.layout.actionbar_edit_container_layout);


        // update layout
        View rippleSliderView = rippleTypeSliderView.getPopulatedView();
        if (rippleSliderView != null) {
            mFragment.getBottomToolbarSlider().removeAllViews();
            mFragment.getBottomToolbarSlider().addView(rippleSliderView);
            CustomAnim.showSlider(mFragment);
            slideUpDownMenuOptions(0);
            mTouchMode = Modes.TOOL_OVERLAY;
            invalidateView();
        }
    }

    /**
     * Maps the playback speed setting to frames per loop, so a higher speed gives fewer frames.
     * For speeds 1 to 6 the count is 240 / speed (4 gives 60); 7 gives 30 and 8 gives 24. Any
     * other speed leaves both fields as they were (0 before the first valid call), and that old
     * value is still sent to the AnimationController.
     */
    public void initFrameCount() {
        switch (mFragment.getSpeed()) {
            case 1:
                mFrameCount = 240;
                mActualFrameCount = 240;
                break;
            case 2:
                mFrameCount = 120;
                mActualFrameCount = 120;
                break;
            case 3:
                mFrameCount = 80;
                mActualFrameCount = 80;
                break;
            case 4:
                mFrameCount = 60;
                mActualFrameCount = 60;
                break;
            case 5:
                mFrameCount = 48;
                mActualFrameCount = 48;
                break;
            case 6:
                mFrameCount = 40;
                mActualFrameCount = 40;
                break;
            case 7:
                mFrameCount = 30;
                mActualFrameCount = 30;
                break;
            case 8:
                mFrameCount = 24;
                mActualFrameCount = 24;
                break;
        }
        AnimationController.getInstance().setFrameCount(mFrameCount);
    }

    public void notifyOnResume(boolean fragmentChanged) {
        if (isAnimationMode()) {
            if (animationOptionUIControls != null) {
                if (fragmentChanged) {
                    animationOptionUIControls.recreateViews();
                }
                // On resume, premium users get their last motion touch mode back; everyone else
                // gets the current tool's mode.
                boolean isPremium = LoginManager.getInstance().isPremium();
                if (!isPremium) {
                    animationOptionUIControls.setSelectedTouchMode(mTouchMode);
                } else {
                    animationOptionUIControls.setSelectedTouchMode(mLastMotionTouchMode);
                }
            }
            // Only a visible slider is refreshed: the overlay strip in overlay mode, the animation
            // strip in effects mode.
            if (rippleTypeSliderView != null && rippleTypeSliderView.isVisible()) {
                if (mTouchMode == Modes.TOOL_OVERLAY && horizOverlayView != null) {
                    horizOverlayView.refresh();
                } else if (mTouchMode == Modes.EFFECTS) {
                    if (horizAnimationView != null) {
                        horizAnimationView.refresh();
                    }
                }
            }
        } else {
            isAdjust();
        }
        invalidateView();
        inflateInitControlsUI();
        // Only the three overlay-type views show the pro badge, so it is refreshed for those view
        // types only.
        if (horizOverlayView != null && (horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.APNG_EDIT || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.ANIMATED_STICKERS_EDIT
                || horizOverlayView.getViewType() == GPUImageOverlayFilter.VIEW_TYPE.OVERLAY_EDIT)) {
            horizOverlayView.updateEditApngPro();
        }
    }
}
