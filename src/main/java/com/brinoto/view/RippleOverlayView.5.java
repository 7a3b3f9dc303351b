package com.brinoto.view;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Response;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.anim.CustomAnim;
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.feed.FeedManager;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.AnimationController;
import com.brinoto.models.Filters;
import com.brinoto.opengl.GPUImageFilter;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.GpuUtility;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.FilterCreater;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.LockedSeekBar;
import com.brinoto.view.customviews.UiControlTools;
import com.brinoto.view.sliderbox.DismissableSliderView;
import com.brinoto.view.stickers.Stickers;
import com.brinoto.view.stickers.StickersList;
import java.util.ArrayList;

// Part of the RippleOverlayView class: builds the option panels for the editing tools
// (animate, camera FX, filter, audio and the tool bar) and handles their clicks.
class RippleOverlayView extends RelativeLayout implements View.OnTouchListener, ExportDialog.OnVideoSavedListener, LockedSeekBar.OnSeekbarChangeListener, SurfaceTexture.OnFrameAvailableListener, HorizOverlayView.ILayerView, Interfaces.OnFilterClickListener, LockedSeekBar.OnSeekbarFinalValueListener, Interfaces.OnProgressUpdateListener, Response.ErrorListener {


    BaseActivity mContext;

    Bitmap mBitmap;

    private EditFragment mFragment;


    private Bitmap mNoFilterBitmap;





    protected VideoGPUImageView mGPUImageView;

    private Bitmap mThumbBitmap;

    private boolean enabletoolPlay;

    GPUVideoLayerGroupFilter videoLayerGroupFilter;

    private boolean isTransformEnable = true;
    private View mViewReference;

    private HorizAnimationView horizAnimationView;
    private DismissableSliderView rippleTypeSliderView = null;
    private UiControlTools animationOptionUIControls;
    private BaseFilter.FilterType mSelectedFilter = BaseFilter.FilterType.FILTER_NONE;

    private Stickers audioDataList;
    private RippleMaskView mRippleMaskView;
    /**
     * Touch handling starts in IGNORE until a tool sets a mode.
     */
    private Modes mTouchMode = Modes.IGNORE;
    /**
     * These remember the last mask mode and the last motion mode, starting at manual select and
     * motion sequence.
     */
    private Modes mLastMaskTouchMode = Modes.MANUAL_SELECT_MODE;
    private Modes mLastMotionTouchMode = Modes.TOUCH_MOTION_SEQUENCE;
    private Modes mSelectedTool = Modes.NONE;

    private View.OnClickListener initUIClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The tag is the Modes value set for each tool button in inflateInitControlsUI. A view
            // without a Modes tag would fail this cast.
            Modes mode = (Modes) view.getTag();
            handleMenuClick(mode);
        }
    };

    private void inflateAnimateOptionsView() {
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                // Opening the animate panel turns play on, turns transforms off, clears the
                // current layer and selects the animate tool before the controls are built.
                enabletoolPlay = true;
                isTransformEnable = false;
                mSelectedTool = Modes.TOOL_ANIMATE;

                checkAndEnableMaskMode();
                showHideButtons(true);

                setCurrentLayer(null);

                animationOptionUIControls = new UiControlTools(mContext);
                animationOptionUIControls.setEnableZoomView(true);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                animationOptionUIControls.setLayoutParams(layoutParams);
                animationOptionUIControls.setModule("animate");
                animationOptionUIControls.setBgColor(ContextCompat.getColor(mContext, R.color.app_default));
                animationOptionUIControls.setOnTouchModeChangeListener(new UiControlTools.OnTouchModeChangeListener() {

                    @Override
                    public void onTouchModeChanged(Modes touchMode, boolean isPro, BaseFilter.FilterType type) {
                        // Mask modes do not return here, so after this block they also reach the
                        // TOUCH_ZOOM check below. There they overwrite mLastMotionTouchMode, call
                        // setToolMode again and reset the geometry points.
                        if (touchMode == Modes.MANUAL_SELECT_MODE || touchMode == Modes.MANUAL_ERASE_MODE) {
                            mViewReference.findViewById(R.id.motionOptions).setVisibility(GONE);
                            mLastMaskTouchMode = touchMode;
                            setToolMode(mLastMaskTouchMode);
                            mFragment.setUpMotionProgressView(mRippleMaskView.getBrushRadiusProgress());
                            mFragment.showUndoEnabled(mRippleMaskView.isUndoModeAvailable());
                            mFragment.showRedoEnabled(mRippleMaskView.isRedoModeAvailable());

                        } else {
                            // Geometry motion is only available to premium users
                            if (touchMode == Modes.TOUCH_MOTION_GEOMETRY && !LoginManager.getInstance().isPremium()) {
                                showGoProAlert();
                                return;
                            }
                            if (touchMode == Modes.LOOP) {
                                inflateModesOptionsView();
                            }
                        }
                        if (touchMode != Modes.TOUCH_ZOOM) {
                            mLastMotionTouchMode = touchMode;
                            setToolMode(touchMode);
                            resetGeometryPoints();
                            invalidateView();
                        } else {
                            // Picking TOUCH_ZOOM again while it is already active changes nothing.
                            // Zoom never resets the geometry points or forces a redraw, unlike
                            // every other mode.
                            if (mTouchMode != Modes.TOUCH_ZOOM) {
                                mLastMotionTouchMode = touchMode;
                                setToolMode(touchMode);
                            }
                        }

                        if (touchMode == Modes.TOUCH_SPEED) {
                            mFragment.setUpSpeedView();
                        } else if (touchMode == Modes.TOUCH_MOTION_SEQUENCE) {
                            mFragment.setUpMotionProgressView(arrowLengthProgress);
                        }
                        showHideSeekBar();
                    }
                });
                // The views are recreated before the default touch mode is selected, so the
                // selection applies to the new views.
                animationOptionUIControls.recreateViews();
                animationOptionUIControls.setSelectedTouchMode(Modes.TOUCH_MOTION_SEQUENCE);
                mFragment.showHideRedo(true);
                mFragment.showHideUndo(true);

                return animationOptionUIControls;
            }

            @Override
            public void onDismiss() {
                // This undoes the flags set in getPopulatedView, and the motion seek bar goes back
                // to the arrow length value.
                enabletoolPlay = false;
                isTransformEnable = true;

                RippleOverlayView.this.onDismiss();
                mFragment.setUpMotionProgressView(arrowLengthProgress);
                animationOptionUIControls = null;
            }
        }, R.layout.filter_dismissable_view);
        // The panel is built straight away. If it returns null, the bottom toolbar slider keeps
        // its old content.
        View populatedView = rippleTypeSliderView.getPopulatedView();

        if (populatedView != null) {
            // Clearing the slider first keeps only one option panel visible at a time.
            this.mFragment.getBottomToolbarSlider().removeAllViews();
            this.mFragment.getBottomToolbarSlider().addView(populatedView);
            CustomAnim.showSlider(this.mFragment);
        }
    }

    private void inflateApngOptions() {
        inflateApngOptions(null);
    }


    private void inflateAudioOptions(Interfaces.OnImageSelectedListener onImageSelectedListener, String selectedAudio) {
        // The audio list is fetched once and then reused. If the response is null or empty,
        // audioDataList stays null, the store is not opened and the next call fetches again.
        if (audioDataList == null) {
            mContext.showDialog(true);
            FeedManager.getInstance().fetchAudio(new Response.Listener() {
                @Override
                public void onResponse(Object object) {
                    // The response may arrive after the activity is gone, so the dialog and the
                    // store are only touched while mContext is alive.
                    if (Utils.isAlive(mContext)) {
                        mContext.hideDialog();
                        StickersList data = (StickersList) object;
                        if (data != null && data.getArrlistItem().size() > 0) {
                            // Only the first entry of the fetched list is kept as the audio data.
                            audioDataList = (Stickers) data.getArrlistItem().get(0);
                            launchAudioStore(onImageSelectedListener, selectedAudio);
                        }
                    }
                }
            }, this);
        } else {
            launchAudioStore(onImageSelectedListener, selectedAudio);
        }
    }

    private void inflateCameraFxOptions(String inAppSelection) {
        final String selectedFilter = inAppSelection;
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {

                horizAnimationView = new HorizAnimationView(mContext, RippleOverlayView.this, selectedFilter);

                horizAnimationView.setOnFilterClickListener(new Interfaces.OnFilterClickListener() {
                    @Override
                    public void onFilterClick(Filters.Filter filter) {

                        onCameraFxSelected(filter);
                    }
                });
                horizAnimationView.setSeekBarChangeListener(new BrinoToRangeSeekbar.OnRangeChangedListener() {
                    @Override
                    public void onRangeChanged(BrinoToRangeSeekbar view, float leftValue, float rightValue, boolean isFromUser) {
                        pausePlayback();
                        // The slider's left value is shifted by one and truncated, e.g. 0.0 gives
                        // speed 1 and 2.7 gives 3. The view then shows whatever speed the filter
                        // holds.
                        videoLayerGroupFilter.setSpeed((int) (leftValue + 1));
                        horizAnimationView.setSpeed(videoLayerGroupFilter.getSpeed());
                    }

                    @Override
                    public void onStartTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft) {


                    }

                    @Override
                    public void onStopTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft) {
                        togglePlay(false);

                    }
                });
                horizAnimationView.setTiltListener(new BrinoToRangeSeekbar.OnRangeChangedListener() {
                    @Override
                    public void onRangeChanged(BrinoToRangeSeekbar view, float leftValue, float rightValue, boolean isFromUser) {
                        pausePlayback();
                        // Tilt uses the left value truncated with no offset, e.g. 4.9 gives 4.
                        videoLayerGroupFilter.setTilt((int) leftValue);
                        horizAnimationView.setTilt(videoLayerGroupFilter.getTilt());
                    }

                    @Override
                    public void onStartTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft) {


                    }

                    @Override
                    public void onStopTrackingTouch(BrinoToRangeSeekbar view, boolean isLeft) {
                        togglePlay(false);

                    }
                });
                // The controls are filled from the filter's current tilt and speed, so reopening
                // the panel shows the last values set.
                horizAnimationView.setTilt(videoLayerGroupFilter.getTilt());
                horizAnimationView.setSpeed(videoLayerGroupFilter.getSpeed());

                return horizAnimationView.getPopulatedView(videoLayerGroupFilter.getAnimationMode());
            }

            @Override
            public void onDismiss() {
                RippleOverlayView.this.onDismiss();
                // The shared seek bar is left with a maximum of 100 once this panel closes.
                mFragment.setSeekBarMax(100);
                if (horizAnimationView != null) {
                    horizAnimationView.unregister();
                }
            }
        }, R.layout.filter_dismissable_view);
        View populatedView = rippleTypeSliderView.getPopulatedView();

        if (populatedView != null) {
            this.mFragment.getBottomToolbarSlider().removeAllViews();
            this.mFragment.getBottomToolbarSlider().addView(populatedView);
            CustomAnim.showSlider(this.mFragment);
            // mTouchMode is set only when the panel was built, and before showHideSeekBar so the
            // seek bar follows EFFECTS mode.
            mTouchMode = Modes.EFFECTS;
            showHideSeekBar();

        }

    }

    private void inflateFilterOptions(String inAppSelection) {
        final String selectedFilter = inAppSelection;
        rippleTypeSliderView = new DismissableSliderView(mContext, mFragment, new DismissableSliderView.IAddViewListener() {
            @Override
            public View getPopulatedView() {
                final Filters filters = FilterCreater.getDailyOptions(mContext);
                final FilterHorizScrollView horizScrollView = new FilterHorizScrollView(mContext, mFragment);
                horizScrollView.setFilterList(filters);
                mTouchMode = Modes.TOOL_FILTER;

                final View.OnClickListener filterOnclickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Filters.Filter filter = (Filters.Filter) v.getTag();
                        GPUImageFilter gpuImageFilter = getFilterForType(filter.getType(), false);
                        // mSelectedFilter must change before notifyDatasetChanged, because
                        // onBindViewHolder compares each row against it to draw the highlight.
                        mSelectedFilter = filter.getType();
                        horizScrollView.notifyDatasetChanged();
                        // The filter is always applied to mNoFilterBitmap rather than mBitmap, so
                        // picking filters one after another does not stack them.
                        mBitmap = GpuUtility.getInstance().getBitmapWithFilterApplied(gpuImageFilter, mNoFilterBitmap);
                        // While an animation runs, the new bitmap goes to AnimationController.
                        // Otherwise the GPU view is reset and rendered directly.
                        if (AnimationController.getInstance().isAnimating()) {
                            AnimationController.getInstance().updateBitmap(mBitmap);
                        } else {
                            mGPUImageView.resetImage(mBitmap);
                            mGPUImageView.requestRender();
                        }
                    }
                };
                // The in-app selection is routed through the same click listener as a tap on a
                // list item.
                horizScrollView.performInAppSelection(selectedFilter, filterOnclickListener);
                horizScrollView.setIAddListItemView(new Interfaces.IAddListItemView() {
                    @Override
                    public int getItemViewType(int position) {
                        // All rows use one view type, so every holder is a FilterViewHolder.
                        return 0;
                    }

                    @Override
                    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.view_mini_filter_brush, parent, false);
                        view.setOnClickListener(filterOnclickListener);
                        FilterViewHolder viewHolder = new FilterViewHolder(mContext, view);
                        return viewHolder;
                    }

                    @Override
                    public void onBindViewHolder(final int position, RecyclerView.ViewHolder holder) {
                        FilterViewHolder viewHolder = (FilterViewHolder) holder;
                        final Filters.Filter filter = (Filters.Filter) filters.getFilterList().get(position);
                        viewHolder.itemView.setTag(filter);
                        viewHolder.filterTitle.setText(filter.getName());
                        // Position 0 is the no-filter entry. It shows a plain colour and the none
                        // marker instead of a generated thumbnail.
                        viewHolder.noneImage.setVisibility(position == 0 ? VISIBLE : GONE);
                        if (position == 0) {
                            viewHolder.filterImage.setImageResource(R.color.png_background_updated);
                        } else {
                            horizScrollView.getThumb(holder, filter);
                        }
                        if (filter.getType() != mSelectedFilter)
                            viewHolder.itemView.findViewById(R.id.viewBg).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        else
                            viewHolder.itemView.findViewById(R.id.viewBg).setBackgroundResource(R.drawable.background_rounded_corner);
                    }
                });
                horizScrollView.setThumbGenerationLogic(new FilterHorizScrollView.OnThumbGenerationLogic() {
                    @Override
                    public GPUImageFilter onBackgroundThumbLogic(BaseFilter.FilterType type) {
                        // Thumbnails ask for filters with the flag set to true, while the full
                        // image at the click handler uses false.
                        return getFilterForType(type, true);
                    }
                });
                horizScrollView.setGPUImageView(mGPUImageView);
                // Thumbnails are generated from mThumbBitmap, not from the full-size bitmap.
                return horizScrollView.getPopulatedView(mThumbBitmap);
            }

            @Override
            public void onDismiss() {
                RippleOverlayView.this.onDismiss();
            }
        }, R.layout.filter_dismissable_view);
        View populatedView = rippleTypeSliderView.getPopulatedView();

        if (populatedView != null) {
            this.mFragment.getBottomToolbarSlider().removeAllViews();
            this.mFragment.getBottomToolbarSlider().addView(populatedView);
            CustomAnim.showSlider(this.mFragment);
        }
    }

    /**
     * This is the default motion progress, used when sequence mode is picked and when the animate
     * panel closes.
     */
    private int arrowLengthProgress = 30;

    private boolean proTextEnabled = true;

    private LinearLayout blendOptions = null;

    private void inflateInitControlsUI() {
        // This does nothing until blendOptions exists. Otherwise the old tool bar is cleared
        // before it is rebuilt.
        if (blendOptions != null) {
            blendOptions.removeAllViews();
        } else {
            return;
        }
        HorizontalScrollView scrollview = new HorizontalScrollView(mContext);
        scrollview.setHorizontalScrollBarEnabled(false);
        LinearLayout optionsLayout = new LinearLayout(mContext);
        LayoutParams RVParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        optionsLayout.setLayoutParams(RVParams);

        ArrayList<UiControlTools.UiControlItem> optionList = new ArrayList<>();

        // The order of this list is the order of the buttons on screen.
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_animate), R.drawable.ic_animate, Modes.TOOL_ANIMATE));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_blend_overlay), R.drawable.ic_overlay, Modes.TOOL_OVERLAY));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_apng_overlay), R.drawable.ic_apng, Modes.TOOL_ELEMENTS));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_sky), R.drawable.ic_sky, Modes.TOOL_SKY));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_stickers), R.drawable.ic_stickers, Modes.TOOL_STICKERS));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_fx), R.drawable.ic_camera_fx_new, Modes.TOOL_CAMERA_FX));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_adjustment), R.drawable.ic_adjust, Modes.TOOL_ADJUST));
        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_audio), R.drawable.ic_music, Modes.TOOL_AUDIO));

        optionList.add(new UiControlTools.UiControlItem(mContext.getString(R.string.string_filter), R.drawable.ic_filter, Modes.TOOL_FILTER));

        // One params object is shared by every item, so a change made to it for one item reaches
        // all of them.
        LinearLayout.LayoutParams paramsVertical = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        paramsVertical.gravity = Gravity.CENTER_VERTICAL;
        paramsVertical.height = Utils.dpToPx(mContext, 70);
        paramsVertical.width = LayoutParams.WRAP_CONTENT;
        int leftMargin = Utils.dpToPx(mContext, 20);
        int rightMargin = Utils.dpToPx(mContext, 26);
        int marginLeftRight = Utils.dpToPx(mContext, 6);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < optionList.size(); i++) {
            View view = inflater.inflate(R.layout.view_item_tools, null, false);
            // Each item gets 20dp left, 26dp right and 6dp top and bottom margins, and is 70dp
            // high.
            paramsVertical.setMargins(leftMargin, marginLeftRight, rightMargin, marginLeftRight);
            view.setLayoutParams(paramsVertical);
            TextView txTitle = (TextView) view.findViewById(R.id.toolTitle);
            ImageView image = (ImageView) view.findViewById(R.id.toolImage);
            ImageView proText = (ImageView) view.findViewById(R.id.textPro);
            FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, txTitle);
            FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, proText);
            txTitle.setText(optionList.get(i).name);
            txTitle.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_primary_text));

            image.setImageResource(optionList.get(i).drawableId);
            Modes key = optionList.get(i).touchMode;
            // The pro badge appears only on the Adjust tool, and only when PurchaseManager reports
            // no premium.
            if (proTextEnabled && key == Modes.TOOL_ADJUST) {
                proText.setVisibility(PurchaseManager.getInstance().isPremium() ? View.GONE : View.VISIBLE);
            } else {
                proText.setVisibility(View.GONE);
            }
            // Ids run from 0 to 8 by position. Clicks are resolved through the tag, not the id.
            view.setId(i);
            view.setTag(key);
            view.setOnClickListener(initUIClickListener);
            optionsLayout.addView(view);
        }
        scrollview.addView(optionsLayout);
        blendOptions.addView(scrollview);
    }

}
