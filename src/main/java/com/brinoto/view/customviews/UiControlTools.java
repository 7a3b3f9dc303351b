/*
 * Shows a row of tool buttons for one editing module and keeps one of them, or a separate zoom
 * button, highlighted while reporting choices to a listener. The constructor reads the module from
 * XML and builds the tool list, but no buttons exist until recreateViews or recreateEraserViews
 * inflates a layout and adds one child per tool. Those children use their list index as view id,
 * and selectedIndex ties list, views and listener together: -2 means pan, -1 zoom, and 0 or more a
 * tool. Zooming itself is delegated to the BaseView of the current EditFragment, looked up once in
 * setParameters.
 */
package com.brinoto.view.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brinoto.R;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.enums.Modes;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.EditFragment;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;
import com.brinoto.view.BaseView;

import java.util.ArrayList;

public class UiControlTools extends LinearLayout {
    public static final String MODULE_ANIMATE = "animate";
    public static final String MODULE_BACKDROP = "backdrop";
    public static final String MODULE_EFFECT = "effect";
    public static final String MODULE_ERASER = "eraser";
    public static final String MODULE_MOTION = "motion";
    public static final String MODULE_SMARTSELECT = "smartselect";
    public static final String MODULE_GLITCH = "glitch";
    public static final String MODULE_CREATIVE = "creative";
    public static final String MODULE_AUDIO = "audio";
    public static final String MODULE_BRUSHONLY = "brushonly";
    public static final String MODULE_ADJUST = "adjust";
    public static final String MODULE_RIPPLE_TYPES = "rippletype";
    /**
     * Read only when a layout is built, so a change needs a rebuild. When false, the zoom button
     * is hidden and setZoomView is skipped.
     */
    public boolean enableZoomView = true;
    /**
     * Picks which sound item initControlTools adds and which title and icon the audio click
     * handler shows. It is always false while the constructor builds the first list.
     */
    boolean mSound = false;
    /**
     * Holds the last inflated tool view; each loop pass overwrites it.
     */
    private View view;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until a layout is built. Inflating with attachToRoot set to true returns the root, so
     * afterwards this refers to this view itself.
     */
    private View mViewReference = null;
    private LinearLayout parentPanel = null;
    private ArrayList<UiControlItem> controls;
    /**
     * -2 is pan, -1 is the zoom button and 0 or more indexes controls. It can be set freely
     * through setSelectedIndex, which neither checks the range nor refreshes the highlight.
     */
    private int selectedIndex = -1;
    /**
     * The default is replaced in the constructor by the XML attribute. If that attribute is absent
     * the value is null and no module branch matches, so the list stays empty.
     */
    private String module = MODULE_EFFECT;
    /**
     * Used by initUi to allow the pro badge on the geometry tool. isProTextEnabled also writes
     * this field, so building the eraser layout leaves behind the value set by its last tool.
     */
    private boolean proTextEnabled = true;
    private BaseView mBaseFilterView = null;
    private OnTouchModeChangeListener listener;
    private EditFragment mFragment;
    /**
     * -1 acts as unset, leaving the inflated layout's own backgrounds in place.
     */
    private int bgColor = -1;
    private boolean isAdjustMode = false;

    /**
     * Only changes the field. The tools and buttons stay as they are until recreateViews or
     * recreateEraserViews rebuilds them.
     */
    public void setModule(String module) {
        this.module = module;
    }

    public UiControlTools(Context context) {
        this(context, null);
    }

    public UiControlTools(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiControlTools(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.UiControlTools, 0, 0);
        // Index 0 is the first attribute of the UiControlTools styleable; its string selects which
        // tool set initControlTools builds.
        module = attributes.getString(0);
        attributes.recycle();
        // Only the tool list is built here. The buttons need a later rebuild call, and every
        // method that walks the child views depends on that rebuild having run.
        setParameters();
        initControlTools();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isAdjustMode() {
        return isAdjustMode;
    }

    public void setAdjustMode(boolean isAdjustMode) {
        this.isAdjustMode = isAdjustMode;
    }

    /**
     * Affects only the next initUi build, and the eraser build may overwrite it.
     */
    public void proTextEnabled(boolean enable) {
        proTextEnabled = enable;
    }

    /**
     * Tells the listener about the current selection, then syncs highlights. -1 sends TOUCH_ZOOM
     * with FILTER_NONE and highlights the zoom button. 0 or more first turns off zoom on the
     * BaseView and then sends that item's mode and filter type. The zoom button is highlighted or
     * cleared only when a listener is set. The final loop marks exactly the child whose id equals
     * selectedIndex, so for -1 or -2 no tool stays highlighted.
     */
    private void changeSelection(boolean notification) {
        if (listener != null) {
            if (selectedIndex > -2) {
                if (selectedIndex == -1) {
                    listener.onTouchModeChanged(Modes.TOUCH_ZOOM, notification, BaseFilter.FilterType.FILTER_NONE);
                    if (mViewReference != null && mViewReference.findViewById(R.id.btnZoom) != null)
                        mViewReference.findViewById(R.id.btnZoom).setSelected(true);
                } else {
                    resetZoomView();
                    // This needs selectedIndex < controls.size(), which initControlTools keeps
                    // when the list is rebuilt.
                    listener.onTouchModeChanged(controls.get(selectedIndex).touchMode, notification, controls.get(selectedIndex).filterType);
                    if (mViewReference != null && mViewReference.findViewById(R.id.btnZoom) != null) {
                        mViewReference.findViewById(R.id.btnZoom).setSelected(false);
                    }
                }
            } else {
                // Pan (-2): the listener is not called; the zoom button is only cleared.
                if (mViewReference != null && mViewReference.findViewById(R.id.btnZoom) != null)
                    mViewReference.findViewById(R.id.btnZoom).setSelected(false);
            }
        }

        // Control views use their index as view id
        for (int i = 0; i < controls.size(); i++) {
            mViewReference.findViewById(i).setSelected(i == selectedIndex);
        }
    }

    /**
     * Rebuilds the tool list for the current module, matching names without regard to case.
     * Modules with no branch here, such as effect or backdrop, get an empty list. List order sets
     * each button's index and view id, which other code relies on; the audio click handler, for
     * one, treats index 1 as the sound item.
     */
    private void initControlTools() {
        controls = new ArrayList<>();
        if (MODULE_BRUSHONLY.equalsIgnoreCase(module)) {
            controls.add(new UiControlItem(mContext.getString(R.string.mask), R.drawable.selector_cutout_brush, Modes.MANUAL_SELECT_MODE));
            controls.add(new UiControlItem(mContext.getString(R.string.string_unmask), R.drawable.selector_cutout_erase, Modes.MANUAL_ERASE_MODE));
        } else if (MODULE_ERASER.equalsIgnoreCase(module)) {
            controls.add(new UiControlItem(mContext.getString(R.string.string_magic_erase), R.drawable.selector_cutout_magic_erase, Modes.TOUCH_MAGIC_ERASE));
            controls.add(new UiControlItem(mContext.getString(R.string.string_magic_brush), R.drawable.selector_cutout_magic_brush, Modes.TOUCH_MAGIC_BRUSH));
            controls.add(new UiControlItem(mContext.getString(R.string.string_cutout_erase), R.drawable.selector_cutout_erase, Modes.MANUAL_ERASE_MODE));
            controls.add(new UiControlItem(mContext.getString(R.string.string_cutout_brush), R.drawable.selector_cutout_brush, Modes.MANUAL_SELECT_MODE));

        } else if (MODULE_MOTION.equalsIgnoreCase(module)) {
            controls.add(new UiControlItem(mContext.getString(R.string.string_motion), R.drawable.selector_ripple_motion_sequence, Modes.TOUCH_MOTION_SEQUENCE));
            controls.add(new UiControlItem(mContext.getString(R.string.string_geometry), R.drawable.selector_geometry_point, Modes.TOUCH_MOTION_GEOMETRY));
            controls.add(new UiControlItem(mContext.getString(R.string.string_pin), R.drawable.selector_ripple_stabilize_point, Modes.TOUCH_STABILIZE_POINT));
            controls.add(new UiControlItem(mContext.getString(R.string.tool_erase), R.drawable.selector_erase, Modes.TOUCH_REMOVE_POINTS));
        } else if (MODULE_RIPPLE_TYPES.equalsIgnoreCase(module)) {
            controls.add(new UiControlItem(mContext.getString(R.string.string_continuous), R.drawable.selector_continuous, Modes.CONTINUOUS));
            controls.add(new UiControlItem(mContext.getString(R.string.string_bounce), R.drawable.selector_bounce, Modes.BOUNCE));
            controls.add(new UiControlItem(mContext.getString(R.string.string_reverse), R.drawable.selector_reverse, Modes.REVERSE));
        } else if (MODULE_ANIMATE.equalsIgnoreCase(module)) {
            controls.add(new UiControlItem(mContext.getString(R.string.string_motion), R.drawable.selector_ripple_motion_sequence, Modes.TOUCH_MOTION_SEQUENCE));
            controls.add(new UiControlItem(mContext.getString(R.string.string_geometry), R.drawable.selector_geometry_point, Modes.TOUCH_MOTION_GEOMETRY));
            controls.add(new UiControlItem(mContext.getString(R.string.string_pin), R.drawable.selector_ripple_stabilize_point, Modes.TOUCH_STABILIZE_POINT));
            controls.add(new UiControlItem(mContext.getString(R.string.speed), R.drawable.selector_speed, Modes.TOUCH_SPEED));
            controls.add(new UiControlItem(mContext.getString(R.string.tool_erase), R.drawable.selector_erase, Modes.TOUCH_REMOVE_POINTS));
            controls.add(new UiControlItem(mContext.getString(R.string.mask), R.drawable.mask_animate_selector, Modes.MANUAL_SELECT_MODE));
            controls.add(new UiControlItem(mContext.getString(R.string.string_unmask), R.drawable.unmask_animate_selector, Modes.MANUAL_ERASE_MODE));
            controls.add(new UiControlItem(mContext.getString(R.string.string_loop), R.drawable.selector_loop, Modes.LOOP));
        } else if (MODULE_AUDIO.equalsIgnoreCase(module)) {
            controls.add(new UiControlItem(mContext.getString(R.string.string_change_music), R.drawable.ic_add_audio, Modes.TOUCH_ADD_MUSIC));
            // Only one of the two sound items is added, chosen by mSound at build time, so after
            // setmSound the list needs a rebuild to change.
            if (mSound) {
                controls.add(new UiControlItem(mContext.getString(R.string.string_sound_on), R.drawable.selector_volume_on, Modes.TOUCH_SOUND_ON));
            } else
                controls.add(new UiControlItem(mContext.getString(R.string.string_sound_off), R.drawable.selector_volume_off, Modes.TOUCH_SOUND_OFF));
        } else if (MODULE_ADJUST.equalsIgnoreCase(module)) {
            // Adjust items are keyed by filter type; their touch mode is IGNORE, so the listener
            // sees IGNORE together with the filter type.
            controls.add(new UiControlItem(mContext.getString(R.string.string_brightness), R.drawable.selector_brightness, BaseFilter.FilterType.BRIGHTNESS));
            controls.add(new UiControlItem(mContext.getString(R.string.string_contrast), R.drawable.selector_contrast, BaseFilter.FilterType.CONTRAST));
            controls.add(new UiControlItem(mContext.getString(R.string.string_exposure), R.drawable.selector_exposer, BaseFilter.FilterType.EXPOSURE));
            controls.add(new UiControlItem(mContext.getString(R.string.string_gamma), R.drawable.selector_gamma, BaseFilter.FilterType.GAMMA));
            controls.add(new UiControlItem(mContext.getString(R.string.string_brush_warmth), R.drawable.selector_warmth, BaseFilter.FilterType.WARMTH));
            controls.add(new UiControlItem(mContext.getString(R.string.string_tint), R.drawable.selector_tint, BaseFilter.FilterType.TINT));
            controls.add(new UiControlItem(mContext.getString(R.string.string_hue), R.drawable.selector_hue, BaseFilter.FilterType.HUE));
            controls.add(new UiControlItem(mContext.getString(R.string.string_saturation), R.drawable.selector_saturation, BaseFilter.FilterType.SATURATION));
            controls.add(new UiControlItem(mContext.getString(R.string.string_red), R.drawable.selector_red, BaseFilter.FilterType.RED));
            controls.add(new UiControlItem(mContext.getString(R.string.string_green), R.drawable.selector_green, BaseFilter.FilterType.GREEN));
            controls.add(new UiControlItem(mContext.getString(R.string.string_blue), R.drawable.selector_blue, BaseFilter.FilterType.BLUE));
        }
        // A shorter list could leave the old index past its end; falling back to -1 selects zoom
        // instead. For example, index 5 after switching to audio (2 items) becomes -1.
        if (selectedIndex >= controls.size())
            selectedIndex = -1;
    }

    /**
     * Builds the eraser-style row: it always uses the scrolling adjust layout, places items with
     * 28dp side margins and reapplies the current selection without notifying the listener.
     * controls must already be built, which recreateEraserViews ensures.
     */
    private void initEraserUi() {
        int viewId;
        // One LayoutParams instance is shared by every item, so all items get the same size and
        // margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewId = R.layout.view_adjust_scroll;
        removeAllViews();
        // Attaching to this view and clearing children first means repeated rebuilds replace the
        // old buttons rather than stacking them.
        mViewReference = mInflater.inflate(viewId, this, true);
        parentPanel = mViewReference.findViewById(R.id.parentPanel);
        parentPanel.setGravity(Gravity.CENTER_VERTICAL);
        if (bgColor != -1) {
            mViewReference.findViewById(R.id.llLayout).setBackgroundColor(bgColor);
            parentPanel.setBackgroundColor(bgColor);
        }
        parentPanel.removeAllViews();
        // Also re-binds the zoom button's label, icon and click handler, because the layout was
        // just re-inflated.
        if (enableZoomView) {
            mViewReference.findViewById(R.id.btnZoom).setVisibility(VISIBLE);
            setZoomView(mViewReference.findViewById(R.id.btnZoom));
        } else {
            mViewReference.findViewById(R.id.btnZoom).setVisibility(GONE);
        }
        int marginHorizontal = Utils.dpToPx(mContext, 28);
        int marginVertical = Utils.dpToPx(mContext, 0);
        for (int i = 0; i < controls.size(); i++) {

            view = mInflater.inflate(R.layout.view_item_eraser_sky, null, false);
            layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, 0);
            view.setLayoutParams(layoutParams);
            TextView controlTitle = view.findViewById(R.id.toolTitle);
            ImageView controlImage = view.findViewById(R.id.toolImage);
            ImageView proView = view.findViewById(R.id.textPro);
            FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR,
                    controlTitle);
            controlTitle.setText(controls.get(i).name);
            controlTitle.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_primary_text));
            controlImage.setImageDrawable(ContextCompat.getDrawable(mContext, controls.get(i).drawableId));
            Modes touchMode = controls.get(i).touchMode;
            // isProTextEnabled returns true for the two magic tools, so the badge appears only on
            // them and only for users who are not premium.
            if (isProTextEnabled(touchMode) && (touchMode == Modes.TOUCH_MAGIC_ERASE || touchMode == Modes.TOUCH_MAGIC_BRUSH)) {
                proView.setVisibility(PurchaseManager.getInstance().isPremium() ? GONE : VISIBLE);
            } else {
                proView.setVisibility(GONE);
            }
            // The index doubles as view id, which is how the click handler and the selection loops
            // map views back to controls.
            view.setId(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view's id is its list index, so the click selects that tool and
                    // notifies the listener with notification set to true.
                    selectedIndex = view.getId();
                    Modes touchMode = controls.get(selectedIndex).touchMode;
                    changeSelection(true);
                    // Runs after the listener has been told, so if the listener calls setmSound
                    // the sound item's title and icon already show the new state. Only the clicked
                    // view is updated; the list entry keeps the mode it was built with.
                    if (MODULE_AUDIO.equalsIgnoreCase(module)) {
                        if (selectedIndex == 1) {
                            if (mSound) {
                                ((TextView) view.findViewById(R.id.toolTitle)).setText(R.string.string_sound_on);
                                ((ImageView) view.findViewById(R.id.toolImage)).setImageResource(R.drawable.selector_volume_on);
                            } else {
                                ((TextView) view.findViewById(R.id.toolTitle)).setText(R.string.string_sound_off);
                                ((ImageView) view.findViewById(R.id.toolImage)).setImageResource(R.drawable.selector_volume_off);
                            }
                        }

                    }
                }
            });
            parentPanel.addView(view);
        }
        // Restores the highlight for selectedIndex on the new buttons and tells the listener
        // without a notification flag.
        changeSelection(false);
    }

    /**
     * Builds the standard row with 20dp side margins and the adjustment item layout. The container
     * layout depends on the list: adjust mode uses the adjust scroller, more than three tools use
     * a horizontal scroller, and three or fewer share the width equally. For example, ripple types
     * (3 items) get thirds, while motion (4) scrolls.
     */
    private void initUi() {
        int viewId;
        LinearLayout.LayoutParams layoutParams;
        if (isAdjustMode()) {
            viewId = R.layout.view_adjust_scroll;
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else if (controls.size() > 3) {
            viewId = R.layout.view_horizontal_scroll;
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            viewId = R.layout.view_ui_control;
            // A width of 0 with weight 1 makes each item take an equal share of the row.
            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
        }
        removeAllViews();
        mViewReference = mInflater.inflate(viewId, this, true);
        parentPanel = mViewReference.findViewById(R.id.parentPanel);
        if (bgColor != -1) {
            mViewReference.findViewById(R.id.llLayout).setBackgroundColor(bgColor);
            parentPanel.setBackgroundColor(bgColor);
        }
        parentPanel.removeAllViews();
        if (enableZoomView) {
            mViewReference.findViewById(R.id.btnZoom).setVisibility(VISIBLE);
            setZoomView(mViewReference.findViewById(R.id.btnZoom));
        } else {
            mViewReference.findViewById(R.id.btnZoom).setVisibility(GONE);
        }
        int marginHorizontal = Utils.dpToPx(mContext, 20);
        Utils.dpToPx(mContext, 8);
        for (int i = 0; i < controls.size(); i++) {

            view = mInflater.inflate(R.layout.view_item_adjustment_filter_pro, null, false);
            layoutParams.setMargins(marginHorizontal, 0, marginHorizontal, 0);
            view.setLayoutParams(layoutParams);
            TextView controlTitle = view.findViewById(R.id.toolTitle);
            ImageView controlImage = view.findViewById(R.id.toolImage);
            ImageView proView = view.findViewById(R.id.textPro);
            FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR,
                    controlTitle);
            controlTitle.setText(controls.get(i).name);
            controlTitle.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_primary_text));
            controlImage.setImageDrawable(ContextCompat.getDrawable(mContext, controls.get(i).drawableId));
            Modes touchMode = controls.get(i).touchMode;
            // Only the geometry tool can show the badge here, and only while proTextEnabled is set
            // and the user is not premium.
            if (proTextEnabled && touchMode == Modes.TOUCH_MOTION_GEOMETRY) {
                proView.setVisibility(PurchaseManager.getInstance().isPremium() ? GONE : VISIBLE);
            } else {
                proView.setVisibility(GONE);
            }
            view.setId(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIndex = view.getId();
                    Modes touchMode = controls.get(selectedIndex).touchMode;
                    changeSelection(true);
                    if (MODULE_AUDIO.equalsIgnoreCase(module)) {
                        if (selectedIndex == 1) {
                            if (mSound) {
                                ((TextView) view.findViewById(R.id.toolTitle)).setText(R.string.string_sound_on);
                                ((ImageView) view.findViewById(R.id.toolImage)).setImageResource(R.drawable.selector_volume_on);
                            } else {
                                ((TextView) view.findViewById(R.id.toolTitle)).setText(R.string.string_sound_off);
                                ((ImageView) view.findViewById(R.id.toolImage)).setImageResource(R.drawable.selector_volume_off);
                            }
                        }

                    }
                }
            });
            parentPanel.addView(view);
        }
        changeSelection(false);
    }

    /**
     * Despite the name, it also writes proTextEnabled: false for the manual select and erase
     * modes, true for the magic modes, and unchanged for any other mode. It returns the value
     * after that update.
     */
    private boolean isProTextEnabled(Modes touchMode) {
        switch (touchMode) {
            case MANUAL_SELECT_MODE:
                proTextEnabled = false;
                break;
            case MANUAL_ERASE_MODE:
                proTextEnabled = false;
                break;
            case TOUCH_MAGIC_ERASE:
                proTextEnabled = true;
                break;
            case TOUCH_MAGIC_BRUSH:
                proTextEnabled = true;
                break;
            default:
                break;
        }
        return proTextEnabled;
    }

    /**
     * Sets up the zoom button as an 85dp-wide, elevated item with its own label and icon. On click
     * it toggles zoom on the BaseView; only when zoom is now on does it select TOUCH_ZOOM with
     * notification. No list built here contains TOUCH_ZOOM, so that call always lands on
     * selectedIndex -1. Turning zoom off leaves the selection as it is.
     */
    private void setZoomView(View view) {
        UiControlItem item = new UiControlItem(mContext.getString(R.string.string_cutout_zoom), R.drawable.selector_zoom_pan, Modes.TOUCH_ZOOM);
        int width = Utils.dpToPx(mContext, 85);
        view.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
        view.setElevation(Utils.dpToPx(mContext, 24));
        TextView controlTitle = view.findViewById(R.id.toolTitle);
        ImageView controlImage = view.findViewById(R.id.toolImage);
        controlTitle.setText(item.name);
        controlTitle.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_primary_text));
        controlImage.setImageDrawable(ContextCompat.getDrawable(mContext, item.drawableId));
        FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR,
                controlTitle);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseFilterView != null)
                    mBaseFilterView.toggleZoom();
                if (mBaseFilterView != null && mBaseFilterView.isZoomMode())
                    setSelectedTouchMode(Modes.TOUCH_ZOOM, true);
            }
        });
    }

    /**
     * Clears every highlight but keeps selectedIndex, so enableSelections or the next
     * changeSelection can restore it.
     */
    public void disableSelections() {
        if (mViewReference != null && mViewReference.findViewById(R.id.btnZoom) != null)
            mViewReference.findViewById(R.id.btnZoom).setSelected(false);
        for (int i = 0; i < controls.size(); i++) {
            mViewReference.findViewById(i).setSelected(false);
        }
    }

    /**
     * Returns early until a layout with a zoom button exists.
     */
    public void enableSelections() {
        if (mViewReference == null || mViewReference.findViewById(R.id.btnZoom) == null)
            return;
        // Zoom becomes the first tool, and pan (-2) stays with nothing highlighted. Unlike
        // changeSelection, the listener is not called.
        if (selectedIndex == -1)
            selectedIndex = 0;
        mViewReference.findViewById(R.id.btnZoom).setSelected(false);
        for (int i = 0; i < controls.size(); i++) {
            mViewReference.findViewById(i).setSelected(i == selectedIndex);
        }
    }

    /**
     * Needed after changing module, sound state, colour or zoom visibility, because all of these
     * are read only while building.
     */
    public void recreateEraserViews() {
        initControlTools();
        initEraserUi();
    }

    /**
     * Same as recreateEraserViews but builds the standard layout through initUi.
     */
    public void recreateViews() {
        initControlTools();
        initUi();
    }

    /**
     * Does nothing when no EditFragment's BaseView was found.
     */
    public void resetZoomView() {
        if (mBaseFilterView != null)
            mBaseFilterView.setIsZoom(false);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * mBaseFilterView is only set when the context is a BrinotoActivity whose current fragment
     * is an EditFragment. Otherwise zoom clicks and resetZoomView do nothing.
     */
    public void setParameters() {
        if (mContext instanceof BrinotoActivity) {
            if (((BrinotoActivity) mContext).getCurrentFragment() instanceof EditFragment)
                mFragment = (EditFragment) ((BrinotoActivity) mContext).getCurrentFragment();

            // A later call made while the current fragment isn't an EditFragment keeps the
            // fragment and view found earlier.
            if (mFragment != null && mFragment instanceof EditFragment)
                mBaseFilterView = mFragment.getBaseFilterView();
        }
    }

    /**
     * Selects the first item whose filter type matches, or zoom (-1) if none does, and tells the
     * listener without a notification flag. Outside the adjust module every item has FILTER_NONE,
     * so passing FILTER_NONE there selects index 0.
     */
    public void setSelectedFilter(BaseFilter.FilterType filterType) {
        selectedIndex = -1;
        for (int i = 0; i < controls.size(); i++) {
            if (filterType == controls.get(i).filterType) {
                selectedIndex = i;
                break;
            }
        }
        changeSelection(false);
    }

    public void setEnableZoomView(boolean enableZoomView) {
        this.enableZoomView = enableZoomView;
    }

    public void setOnTouchModeChangeListener(OnTouchModeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Selects by mode without a notification flag.
     */
    public void setSelectedTouchMode(Modes modes) {
        setSelectedTouchMode(modes, false);
    }

    /**
     * A mode found in the list selects its first match, and a mode not found selects zoom (-1).
     * For the adjust module every item has mode IGNORE, so IGNORE picks index 0. The layout must
     * already be built, because the highlight loop and invalidate use mViewReference.
     */
    public void setSelectedTouchMode(Modes modes, boolean notification) {
        if (modes != Modes.TOUCH_PAN) {
            selectedIndex = -1;
            for (int i = 0; i < controls.size(); i++) {
                if (modes == controls.get(i).touchMode) {
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            // -2 marks pan mode, where neither zoom nor any tool is selected
            selectedIndex = -2;
        }
        changeSelection(notification);
        mViewReference.invalidate();
    }

    /**
     * Only stored; the audio list shows the new item after a rebuild, while a click on the sound
     * item reads it at once.
     */
    public void setmSound(boolean mSound) {
        this.mSound = mSound;
    }

    /**
     * Called from changeSelection with the chosen mode and filter type; notification is true for
     * user clicks and false when a rebuild or setSelectedFilter reapplies the selection.
     */
    public interface OnTouchModeChangeListener {
        void onTouchModeChanged(Modes mode, boolean notification, BaseFilter.FilterType type);
    }

    /**
     * One tool: a label, an icon resource, and either a touch mode or a filter type that
     * identifies what it selects.
     */
    public static class UiControlItem {
        public String name;
        public BaseFilter.FilterType filterType = BaseFilter.FilterType.FILTER_NONE;
        public int drawableId;
        public Modes touchMode;

        public UiControlItem(String name, int drawableId, Modes touchMode) {
            this.name = name;
            this.drawableId = drawableId;
            this.touchMode = touchMode;
        }

        /**
         * Filter items get touch mode IGNORE, so mode lookups cannot tell them apart and filter
         * lookups must be used instead.
         */
        public UiControlItem(String name, int drawableId, BaseFilter.FilterType filterType) {
            this(name, drawableId, Modes.IGNORE);
            this.filterType = filterType;
        }
    }
}
