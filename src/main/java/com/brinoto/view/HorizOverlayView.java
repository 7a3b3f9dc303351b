/*
 * Lets the user pick overlays, skies, APNG and animated stickers or audio tracks for a video, and
 * applies each choice to the editor through ILayerView and, for several actions,
 * RippleOverlayView. For edit types it also manages a strip of existing layers with add, replace,
 * delete, transform and opacity tools, mapping negative tags to tools and positive tags to layer
 * cells. A tap flows from onClick or a per-cell listener into clickAction, which checks
 * connectivity and premium status, downloads the item, applies it and records the selected indices
 * on the layer. mSelectedIndex, mSelectedStickerList, mCurrentLayer and isDownloading are shared
 * by binding, clicks and download callbacks. Lists, options and listeners must be set before
 * getPopulatedView, and unregister must be called afterwards because building a list registers
 * with the event bus.
 */
package com.brinoto.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.constants.UrlConstants;
import com.brinoto.feed.Enums;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.login.LoginManager;
import com.brinoto.models.EditOption;
import com.brinoto.models.Filters;
import com.brinoto.models.StickerMetadata;
import com.brinoto.opengl.GpuUtility;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.opengl.video.GPUImageOverlayFilter.VIEW_TYPE;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.Events;
import com.brinoto.util.FontUtils;
import com.brinoto.util.BrinotoEventBus;
import com.brinoto.util.Utils;
import com.brinoto.view.stickers.Sticker;
import com.brinoto.view.stickers.Stickers;
import com.brinoto.view.stickers.StickersList;
import com.brinoto.view.svg.SVGImageView;

import java.util.ArrayList;

import lottie.Composition;
import lottie.CompositionFactory;
import lottie.ResultListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds the horizontal strip under the editor for one VIEW_TYPE: tabbed pickers for overlay, sky,
 * APNG and animated stickers, an audio list with a leading "add" cell, and, for the *_EDIT types,
 * a tool bar plus a strip of existing layers. It is also the item factory (createViewHolder /
 * onBindViewHolder) behind every BrinotoRecyclerAdapter it creates, so one viewType decides
 * both the layout and the binding rules.
 */
public class HorizOverlayView implements View.OnClickListener, Interfaces.IAddListItemView,
        Interfaces.OnFilterClickListener, Interfaces.OnProgressUpdateListener {

    /**
     * Typed as BaseActivity because downloads, alerts and progress dialogs go through activity
     * methods; the constructor casts whatever Context it is given, so a context that is not a
     * BaseActivity fails there with ClassCastException.
     */
    private BaseActivity mContext;

    /**
     * Receives every applied item, reset and playback pause. Sky removal, layer deletion, Lottie
     * and APNG layer creation, layer selection and the opacity bar are reached by casting it to
     * RippleOverlayView, so those paths require that concrete type.
     */
    private ILayerView mLayerView;

    private RelativeLayout mViewReference;

    /**
     * Group of the selected tab, taken from the tab tag in selectTabAndRefresh; the tab pickers
     * bind and apply items from this group, and their bind branches return early while it is null.
     */
    private Stickers mSelectedSticker;

    /**
     * Groups from setStickersList. setTabs adds one tab per entry in list order, so a tab index
     * and a list index name the same group, which highLightCurrentTab, getScrollWidth and the
     * deeplink code all rely on.
     */
    private ArrayList<Stickers> mExpandableStickers;

    private TabLayout tabLayout;

    private RecyclerView mRecyclerView;

    private RecyclerView mRecyclerViewEditMode;

    /**
     * Adapter of whichever list is showing. Tab switches only change its count, while
     * inflateAddPulseLayout replaces it with a new instance each time the layer strip is rebuilt.
     */
    private BrinotoRecyclerAdapter mRecyclerAdapter;

    /**
     * Last tapped position and group, one object reused across taps; the download callbacks copy
     * its group into mSelectedStickerList once the item has been applied.
     */
    private StickerMetadata selectedMetaData;

    /**
     * Adapter position of the highlighted cell, -1 for none. Tab changes and clearing the layer
     * reset it, a successful apply sets it, and binding may infer it from the current layer while
     * it is still -1.
     */
    private int mSelectedIndex;

    /**
     * Audio tracks. The audio list shows one extra leading cell, so adapter position p maps to
     * track p - 1.
     */
    private Stickers mAudioStickers;
    /**
     * Group whose item was last applied. clickAction treats a tap as a repeat only when both this
     * group and mSelectedIndex match, so the same index in another group still downloads.
     */
    private Stickers mSelectedStickerList;

    /**
     * Created lazily or replaced; refresh, purchaseFinished and pauseAudioPlayback dismiss it
     * while it is showing.
     */
    private GoProWarningDialog goProWarningDialog;

    /**
     * Fixed at construction; selects the layout in getPopulatedView and the branch taken in
     * binding, click handling and downloading.
     */
    private VIEW_TYPE viewType;

    /**
     * Layers behind the edit strip, set by inflateAddPulseLayout or after APNG and Lottie
     * downloads. The add tool does nothing while it is null, and its size is compared with the
     * layer cap.
     */
    private ArrayList<GPUImageOverlayFilter.VideoLayer> mEditModeArrayList;

    /**
     * Supplies the edit-mode layer list and the add, delete, replace and transform actions; both
     * edit panel builders dereference it, so it must be set before an edit view is built.
     */
    private PulseListener pulseListener;

    /**
     * The tool views from here on are looked up by the edit panel builders; setEditToolsVisibility
     * reads them, so it only works after one of those builders has run.
     */
    private View imgAddPulse;

    private View imgEditPulse;

    private View imgDeletePulse;

    private TextView textDelete;

    private TextView textTransform;

    private TextView textReplace;

    private TextView textOpacity;

    private View imgOpacity;

    /**
     * Layer being edited, chosen from the strip or passed in by setEditLayer. Replace, delete and
     * the edit-mode downloads act on it, and the tools stay unclickable while it is null.
     */
    private GPUImageOverlayFilter.VideoLayer mCurrentLayer = null;

    /**
     * Container the layer strip is added to; emptied before each rebuild and when the last layer
     * is deleted.
     */
    private LinearLayout llPulseLayout;

    /**
     * Covers laid over a tool to show it disabled; visible exactly when the tool is unclickable.
     */
    private View viewAlphaAdd;

    private View viewAlphaEdit;

    private View viewAlphaDelete;

    private View viewAlphaTransform;

    private View viewAlphaOpacity;

    private View imgTransformPulse;

    /**
     * Click targets for the replace, delete, transform and opacity tools, tagged -3 to -6 so
     * onClick hands them to editModeAction.
     */
    private View clickEdit;

    private View clickDelete;

    private View clickTransform;

    private View clickOpacity;

    /**
     * Set only by setEditLayer. When true, APNG and Lottie downloads replace mCurrentLayer; when
     * false they create a new layer.
     */
    private boolean isEditMode = false;

    /**
     * Receives the chosen audio file URI, or a request to pick a file when the leading add cell is
     * tapped.
     */
    private Interfaces.AudioSelectedListener audioSelectedListener;

    private View layoutContainer;

    /**
     * Item to preselect when the list opens, from setEditOption or the setters; matched ignoring
     * case against group and item ids. isDeeplink additionally makes a match apply itself.
     */
    private String productId;
    private String itemId;
    private boolean isDeeplink;

    /**
     * Set while an overlay, sky, APNG or Lottie download runs. onClick, clickAction and the
     * download methods return early while it is set, and each success or failure callback clears
     * it.
     */
    private boolean isDownloading = false;


    /**
     * Builds nothing; lists, options and listeners set afterwards are read only when
     * getPopulatedView runs.
     */
    public HorizOverlayView(Context context, ILayerView layerView, VIEW_TYPE viewType) {
        this.mContext = (BaseActivity) context;
        this.mLayerView = layerView;
        this.viewType = viewType;
    }

    /**
     * Balances the event-bus registration made when a list is built; without it the bus keeps this
     * object as a subscriber and keeps delivering purchase events.
     */
    public void unregister() {
        BrinotoEventBus.getDefault().unregister(this);
    }

    /**
     * Method to create the view for the horizontal layout (according to edit option)
     */
    public View getPopulatedView() {
        View view = null;

        // Returns null for any type not listed. Overlay edit and animated sticker edit share one
        // builder; only the APNG builder disables the add tool by layer count.
        switch (viewType) {
            case OVERLAY_EDIT:
                view = populatedOverlayEditModeView();
                break;
            case APNG_EDIT:
                view = populatedApngEditModeView();
                break;
            case ANIMATED_STICKERS_EDIT:
                view = populatedOverlayEditModeView();
                break;
            case OVERLAY:
            case APNG:
            case SKY:
            case ANIMATED_STICKERS:
                view = inflateScrollView();
                break;
            case AUDIO:
                view = inflateAudioScrollView();
                break;
        }

        return view;
    }

    /**
     * Builds a plain horizontal list for audio with no tabs; setAudioStickers must have been
     * called first.
     */
    private View inflateAudioScrollView() {
        LinearLayout mainLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setLayoutParams(layoutParams);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_default));

        //----------------------Horizontal Recycler view------------------------//
        mRecyclerView = new RecyclerView(mContext);
        int px = Utils.dpToPx(mContext, 1);
        mRecyclerView.setPadding(px, Utils.dpToPx(8), px, px);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_default));
        mRecyclerAdapter = new BrinotoRecyclerAdapter();
        // Count is the track count plus one for the add cell at position 0. Example: 4 tracks give
        // 5 cells, and cell 3 stands for track index 2.
        mRecyclerAdapter.setParamaters(mAudioStickers.getLayerLists().size() + 1, this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mainLayout.addView(mRecyclerView);
        mSelectedIndex = -1;
        mRecyclerView.scrollToPosition(mSelectedIndex);
        // Registration lets purchaseFinished rebind the list after a purchase; unregister must be
        // called later.
        BrinotoEventBus.getDefault().register(this);

        // When productId names a track, scrolls to its cell and feeds onClick a bare view tagged
        // with that cell, running the same path as a real tap. Example: a match at list index 2
        // scrolls to cell 3, and onClick reads track 3 - 1 = 2.
        int audioPosition = getClickableSelectedIndex();
        if (audioPosition > -1) {
            mRecyclerView.scrollToPosition(audioPosition + 1);
            View view = new View(mContext);
            view.setTag(audioPosition + 1);
            onClick(view);
        }
        return mainLayout;
    }
    
    /**
     * Linear search of the audio list by id ignoring case. Non-Sticker entries are skipped, -1
     * means no match (also when productId is null, since equalsIgnoreCase(null) is false), and
     * indexOf returns the first equal entry.
     */
    private int getClickableSelectedIndex() {
        for (Object obj : mAudioStickers.getLayerLists()) {
            if (obj instanceof Sticker) {
                if ( ((Sticker) obj).getId().equalsIgnoreCase(productId)) {
                    return mAudioStickers.getLayerLists().indexOf(obj);
                }
            }
        }
        return -1;
    }

    /**
     * setTabs must follow getTabularView, which attaches the tab listener: adding the first tab to
     * an empty TabLayout selects it, which runs selectTabAndRefresh and creates the adapter and
     * RecyclerView that handleDeeplinking then uses.
     */
    private View inflateScrollView() {
        mViewReference = getTabularView(viewType == VIEW_TYPE.SKY);
        setTabs(this.mExpandableStickers);
        handleDeeplinking();
        BrinotoEventBus.getDefault().register(this);
        return mViewReference;
    }

    private void handleDeeplinking() {
         // Prefers the current layer when it already belongs to this picker type, so reopening
         // shows what is applied; otherwise falls back to productId and itemId from the edit
         // option.
         if (this.mLayerView.getCurrentLayer() != null  &&  this.mLayerView.getCurrentLayer().getViewType() == viewType) {

             // Ids stored on the layer win; when either one is empty the indices saved on the
             // layer are used instead.
             if (!TextUtils.isEmpty(
                     this.mLayerView.getCurrentLayer().productId) && !TextUtils.isEmpty(
                             this.mLayerView.getCurrentLayer().itemId)) {
                 updateSelectedIndex(
                         this.mLayerView.getCurrentLayer().productId,
                         this.mLayerView.getCurrentLayer().itemId
                 );
             } else {
                 // Saved indices are shifted by one to get the tab and cell. Example:
                 // mSelectedGroupIndex 1 and mSelectedIndex 3 select tab 2 and cell 4, and the
                 // list scrolls only when tab 2's group has more than 4 items.
                 final int index = (this.mLayerView.getCurrentLayer().mSelectedGroupIndex + 1);
                 int selectedIndex = (this.mLayerView.getCurrentLayer().mSelectedIndex + 1);

                 if (index >= 0  &&  mExpandableStickers.size() > index) {
                     TabLayout.Tab tab = tabLayout.getTabAt(index);
                     if (tab != null) {
                         tab.select();
                         // Tabs past index 2 are scrolled into view. The scroll is posted to the
                         // tab view so it runs later on the main thread, after the re-created tab
                         // views can have been measured for getScrollWidth.
                         if (index > 2) {
                             tab.getCustomView().post(new Runnable() {
                                 @Override
                                 public void run() {
                                     int scrollx = getScrollWidth(index);
                                     tabLayout.scrollTo(scrollx, 0);
                                 }
                             });
                         }
                     }
                     mSelectedIndex = selectedIndex;
                     //------------Horizontal Recycler view-----------//
                     if (mSelectedIndex >= 0 && mExpandableStickers.get(index).getItems().size() > mSelectedIndex) {
                         mRecyclerView.scrollToPosition(mSelectedIndex);
                     }
                 }
             }
         } else {
             updateSelectedIndex(
                     productId,
                     itemId
             );
         }

         // Posted so the automatic apply runs after the tab selection and index updates above.
         // Only a deeplink whose current group id exactly equals productId and that found an item
         // applies it, through the same handleStickerUpdate path as a tap.
         new Handler(Looper.getMainLooper()).post(new Runnable() {
             @Override
             public void run() {
                 if ( isDeeplink  &&  mSelectedSticker != null  &&  mSelectedSticker.getId().equals(productId)
                         &&  mSelectedIndex >= 0) {

                     handleStickerUpdate(mSelectedIndex, mSelectedSticker);

                 }
             }
         });
    }

    /**
     * Selects the tab whose group id matches productId ignoring case, then looks up the item by
     * itemId. tab.select() must come before the item search, because it runs selectTabAndRefresh,
     * which resets mSelectedIndex to -1.
     */
    private void updateSelectedIndex(String productId, String itemId) {
        int index = -1;
        mSelectedIndex = -1;
        for (final Stickers stickers : mExpandableStickers) {
            index = mExpandableStickers.indexOf(stickers);
            TabLayout.Tab tab = tabLayout.getTabAt(mExpandableStickers.indexOf(stickers));

            // Stops at the first matching group; with no match, an empty itemId or no matching
            // item, mSelectedIndex stays -1.
            if (stickers.getId().equalsIgnoreCase(productId)) {
                tab.select();

                if (index > 2) {
                    final int index1 = index;
                    tab.getCustomView().post(new Runnable() {
                        @Override
                        public void run() {
                            int scrollx = getScrollWidth(index1);
                            tabLayout.scrollTo(scrollx, 0);
                        }
                    });
                }

                if (!TextUtils.isEmpty(itemId)) {
                    for (Sticker sticker : stickers.getItems()) {
                        if (sticker.getId().equalsIgnoreCase(itemId)) {
                            mSelectedIndex = stickers.getItems().indexOf(sticker);
                            break;
                        }
                    }
                    break;
                }

                break;
            }
        }

        // Index 0 is not scrolled to, as the list already starts there.
        if (mSelectedIndex > 0) {
            mRecyclerView.scrollToPosition(mSelectedIndex);
        }
    }

    /**
     * Sums the widths of the tab views before tillindex, giving that tab's x offset. Example:
     * widths 120, 90 and 100 px with tillindex 3 give 310. Views not yet laid out report a width
     * of zero.
     */
    private int getScrollWidth(int tillindex) {
        int scrollx = 0;

        for (Stickers stickers : mExpandableStickers) {
            int ind = mExpandableStickers.indexOf(stickers);
            if (ind < tillindex) {
                scrollx += tabLayout.getTabAt(ind).getCustomView().getWidth();
            }
        }

        return scrollx;
    }

    /**
     * The sky layout adds a "none" control routed to onClick, which removes the sky. Selection and
     * reselection both rebuild the list, so tapping the open tab again also clears the highlight.
     */
    private RelativeLayout getTabularView(boolean skyTab) {
        int inflater_id = R.layout.layout_overlay_tabview;
        if (skyTab) {
            inflater_id = R.layout.layout_sky_tabview;
        }

        View view = LayoutInflater.from(mContext).inflate(inflater_id, null);
        mViewReference = (RelativeLayout) view;
        tabLayout = view.findViewById(R.id.sliding_tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTabAndRefresh(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                selectTabAndRefresh(tab);
            }

        });

        if (skyTab) {

            View icNone = view.findViewById(R.id.ic_none_sky);
            icNone.setOnClickListener(this);

        }

        return mViewReference;
    }

    /**
     * Takes the group from the tab tag, clears the highlight and points the adapter at the group's
     * item count. The adapter is created on the first selection only and reused afterwards; the
     * layout manager is replaced each time. Tab restyling runs even when the tag is null.
     */
    private void selectTabAndRefresh(TabLayout.Tab tab) {
        mSelectedSticker = ((Stickers) tab.getTag());
        if (mSelectedSticker != null) {
            mSelectedIndex = -1;
            //------------Horizontal Recycler view-----------//
            mRecyclerView = mViewReference.findViewById(R.id.recyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            if (mRecyclerAdapter == null) {
                mRecyclerAdapter = new BrinotoRecyclerAdapter();
                mRecyclerAdapter.setParamaters(mSelectedSticker.getArrlistItem().size(), this);
                mRecyclerView.setAdapter(mRecyclerAdapter);
            } else {
                mRecyclerAdapter.updateAdapterCount(mSelectedSticker.getArrlistItem().size());
            }
        }

        highLightCurrentTab(tab);
    }

    /**
     * Replaces every tab's view with the unselected face, then gives the chosen tab the selected
     * face. Each tab's face is built from mExpandableStickers at the same index, so tab order must
     * match list order.
     */
    private void highLightCurrentTab(TabLayout.Tab tab) {
        Stickers sticker = (Stickers) tab.getTag();
        for (int index = 0; index < tabLayout.getTabCount(); ++index) {
            TabLayout.Tab newTab = tabLayout.getTabAt(index);
            newTab.setCustomView(null);
            newTab.setCustomView(getTabView(mExpandableStickers.get(index)));

            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(
                    index).getLayoutParams();
            tabLayout.requestLayout();
        }
        tab.setCustomView(null);
        View tabView = getSelectedTabView(sticker);
        tab.setCustomView(tabView);
        tabLayout.requestLayout();
    }

    /**
     * One tab per group, tagged with the group so the selection listener can recover it; nothing
     * happens when the tab layout or the list is missing.
     */
    private void setTabs(ArrayList<Stickers> stickerArrayList) {
        if (tabLayout != null && stickerArrayList != null) {
            for (Stickers stickers : stickerArrayList) {
                TabLayout.Tab tabLayout = this.tabLayout.newTab();
                tabLayout.setTag(stickers);
                tabLayout.setCustomView(getTabView(stickers));
                this.tabLayout.addTab(tabLayout);
            }
        }
    }

    /**
     * Unselected tab face: grey, regular-weight title, and a pro badge only when the group is
     * premium and the signed-in user is not.
     */
    public View getTabView(Stickers sticker) {
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.custom_tab_overlay_view, null);
        TextView txt_title = tabView.findViewById(R.id.tabTextView);
        ImageView imgProTag = tabView.findViewById(R.id.textPro);
        txt_title.setText(sticker.getDisplayName());
        if (sticker.isPremium()  &&  !LoginManager.getInstance().isPremium()) {
            imgProTag.setVisibility(View.VISIBLE);
        } else {
            imgProTag.setVisibility(View.GONE);
        }

        txt_title.setTextColor(ContextCompat.getColor(mContext, R.color.grey_color));
        FontUtils
                .setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, txt_title);
        return tabView;
    }

    /**
     * Same face as getTabView but with the selection color, the selected state and a semibold
     * font.
     */
    public View getSelectedTabView(Stickers sticker) {
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.custom_tab_overlay_view, null);
        TextView txt_title = tabView.findViewById(R.id.tabTextView);
        ImageView imgProTag = tabView.findViewById(R.id.textPro);
        txt_title.setText(sticker.getDisplayName());
        if (sticker.isPremium()  &&  !LoginManager.getInstance().isPremium()) {
            imgProTag.setVisibility(View.VISIBLE);
        } else {
            imgProTag.setVisibility(View.GONE);
        }

        txt_title.setTextColor(ContextCompat.getColor(mContext, R.color.colorTabSelection));
        txt_title.setSelected(true);
        FontUtils
                .setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_SEMIBOLD, txt_title);
        return tabView;
    }

    /**
     * Edit types use the edit item layout. The card's click goes to onClick, where edit types read
     * the position tag; the tab pickers overwrite this listener in onBindViewHolder with one bound
     * to the item.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        int resource = R.layout.view_stickers_item;
        if (this.viewType == VIEW_TYPE.APNG_EDIT || this.viewType == VIEW_TYPE.ANIMATED_STICKERS_EDIT || this.viewType == VIEW_TYPE.OVERLAY_EDIT) {
            resource = R.layout.view_stickers_edit_item;
        }
        View viewHolder = mInflater.inflate(resource, parent, false);
        viewHolder.findViewById(R.id.clickableCard).setOnClickListener(this);
        return new FilterViewHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(final int pos, RecyclerView.ViewHolder holder) {
        int position = pos;
        FilterViewHolder mHolder = (FilterViewHolder) holder;
        Bitmap bitmap = null;

        Sticker sticker = null;
        GPUImageOverlayFilter.VideoLayer videoLayer = null;

        // Audio and overlay lists reserve the first cell
        if (viewType == VIEW_TYPE.AUDIO || viewType == VIEW_TYPE.OVERLAY) {
            position = pos;
            if (position != 0) {
                position--;
            }
        }

        // The layer is stored as the image tag so editModeAction can recover it from the clicked
        // cell. A bitmap decoded from the APNG path is shown first, then replaced by the thumbnail
        // when one exists.
        if (viewType == VIEW_TYPE.APNG_EDIT) {
            if (pulseListener != null) {
                videoLayer = pulseListener.getPulseList().get(position);
                mHolder.filterImage.setTag(videoLayer);

                mHolder.imgNone.setVisibility(View.GONE);
                mHolder.filterImage.setVisibility(View.VISIBLE);
                String path = videoLayer.mApngPath;
                mHolder.titleFilter.setText(mContext.getString(R.string.string_apng_overlay));
                if (TextUtils.isEmpty(videoLayer.mApngPath)) {
                    return;
                }
                bitmap = GpuUtility.getBitmap(path);
                mHolder.filterImage.setImageBitmap(bitmap);
                mHolder.textPro.setVisibility(View.GONE);
                mHolder.titleFilter.setText(videoLayer.getDisplayName());
                mHolder.titleFilter.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(videoLayer.getmThumbPath())) {
                    mHolder.filterImage.bindImage(videoLayer.getmThumbPath(), R.color.png_background);
                }
            }
        }

        //-------- Animated sticker edit mode ---------//
        else if (viewType == VIEW_TYPE.ANIMATED_STICKERS_EDIT) {
            if (pulseListener != null) {
                videoLayer = pulseListener.getPulseList().get(position);
                mHolder.filterImage.setTag(videoLayer);

                mHolder.imgNone.setVisibility(View.GONE);
                mHolder.filterImage.setVisibility(View.VISIBLE);
                mHolder.titleFilter.setText(mContext.getString(R.string.string_apng_overlay));
                if (TextUtils.isEmpty(videoLayer.getmThumbPath())) {
                    return;
                }

                mHolder.lottieAnimationView.setVisibility(View.VISIBLE);
                mHolder.lottieAnimationView.setAnimationFromUrl(videoLayer.getmThumbPath(), videoLayer.getmThumbPath());
                mHolder.textPro.setVisibility(View.GONE);
                mHolder.titleFilter.setText(videoLayer.getDisplayName());
                mHolder.titleFilter.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(videoLayer.getmThumbPath())) {
                    mHolder.filterImage.bindImage(videoLayer.getmThumbPath(), R.color.png_background);
                }
            }
        }

        //----------- Overlay edit  mode -------------//
        else if (viewType == VIEW_TYPE.OVERLAY_EDIT) {
            if (pulseListener != null) {
                videoLayer = pulseListener.getPulseList().get(position);

                if (videoLayer == null) {
                    return;
                }

                mHolder.filterImage.setTag(videoLayer);

                mHolder.imgNone.setVisibility(View.GONE);
                mHolder.filterImage.setVisibility(View.VISIBLE);
                String path = videoLayer.mVideoPath;
                mHolder.titleFilter.setText(mContext.getString(R.string.string_apng_overlay));
                if (TextUtils.isEmpty(videoLayer.mVideoPath)) {
                    return;
                }
                bitmap = GpuUtility.getBitmap(path);
                mHolder.filterImage.setImageBitmap(bitmap);
                mHolder.textPro.setVisibility(View.GONE);
                mHolder.titleFilter.setText(videoLayer.getDisplayName());
                mHolder.titleFilter.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(videoLayer.getmThumbPath())) {
                    mHolder.filterImage.bindImage(videoLayer.getmThumbPath(), R.color.png_background);
                }
            }
        }

        //------------------- Apng------------------//
        else if (viewType == VIEW_TYPE.APNG) {
            if ((this.mSelectedSticker) == null) {
                return;
            }
            sticker = ((Sticker) ((this.mSelectedSticker).getLayerLists()).get(position));
            mHolder.imgNone.setVisibility(View.GONE);
            mHolder.filterImage.setVisibility(View.VISIBLE);
            mHolder.titleFilter.setVisibility(View.GONE);
            mHolder.titleFilter.setText(sticker.getDisplayName());
            if (!TextUtils.isEmpty(sticker.getThumbUrl())) {
                mHolder.filterImage.bindImage(sticker.getThumbUrl(), R.color.png_background);
            } else {
                mHolder.filterImage.setImageResource(R.color.png_background);
            }

            // While nothing is highlighted, the cell whose item path equals the current layer's
            // APNG path becomes selected. This needs mCurrentLayer, which only the edit-layer
            // setters provide.
            if (mSelectedIndex == -1  &&  viewType == VIEW_TYPE.APNG) {
                if (mCurrentLayer != null) {
                    if (mCurrentLayer.mApngPath.equalsIgnoreCase(sticker.getPath())) {
                        mSelectedIndex = pos;
                    }
                }
            }

            final int f_pos = position;
            // Replaces the card listener set in createViewHolder, so a tap goes straight to
            // handleStickerUpdate with this cell's item position and the group read at tap time.
            mHolder.clickableCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleStickerUpdate(f_pos, mSelectedSticker);
                }
            });
        }
        //-------- Animated stickers ---------//
        else if (viewType == VIEW_TYPE.ANIMATED_STICKERS) {
            if ((this.mSelectedSticker) == null) {
                return;
            }
            sticker = ((Sticker) ((this.mSelectedSticker).getLayerLists()).get(position));
            mHolder.lottieAnimationView.setVisibility(View.VISIBLE);
            // The animation loads from the image URL with the thumbnail URL as second argument,
            // and the sticker is kept as the view tag. With a thumbnail the static image is bound
            // but hidden behind the animation.
            mHolder.lottieAnimationView.setAnimationFromUrl(sticker.getImgUrl(), sticker.getThumbUrl());
            mHolder.lottieAnimationView.setTag(sticker);
            mHolder.imgNone.setVisibility(View.GONE);
            mHolder.titleFilter.setVisibility(View.GONE);
            mHolder.titleFilter.setText(sticker.getDisplayName());
            if (!TextUtils.isEmpty(sticker.getThumbUrl())) {
                mHolder.filterImage.setVisibility(View.GONE);
                mHolder.filterImage.bindImage(sticker.getThumbUrl(), R.color.png_background);
            } else {
                mHolder.filterImage.setImageResource(R.color.png_background);
            }

            // Infers the selection by comparing the current layer's thumbnail path with the item
            // path.
            if (mSelectedIndex == -1  &&  viewType == VIEW_TYPE.ANIMATED_STICKERS) {
                if (mCurrentLayer != null) {
                    if (mCurrentLayer.getmThumbPath().equalsIgnoreCase(sticker.getPath())) {
                        mSelectedIndex = pos;
                    }
                }
            }

            final int f_pos = position;

            // Taps go through handleAnimatedStickerUpdate; both handlers end in clickAction.
            mHolder.clickableCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleAnimatedStickerUpdate(f_pos, mSelectedSticker);
                }
            });
        }

        //---------- Audio -------//
        else if (viewType == VIEW_TYPE.AUDIO) {
            // Position 0 is the add cell with an add icon and label; every other cell shows its
            // track's title and thumbnail, or a plain background when there is no thumbnail.
            if (mAudioStickers.getArrlistItem().size() == 0) return;
            sticker = ((Sticker) (mAudioStickers.getLayerLists()).get(position));
            if (pos != 0) {
                mHolder.imgNone.setVisibility(View.GONE);
                mHolder.titleFilter.setText(sticker.getDisplayName());
                if (TextUtils.isEmpty(sticker.getThumbUrl())) {
                    mHolder.filterImage.setImageResource(R.color.png_background);
                } else {
                    mHolder.filterImage.bindImage(sticker.getThumbUrl(), R.color.png_background);
                }

            } else {
                mHolder.imgNone.setVisibility(View.VISIBLE);
                mHolder.imgNone.setImageResource(R.drawable.ic_add_audio);
                mHolder.titleFilter.setText(mContext.getString(R.string.string_add));
                mHolder.filterImage.setImageResource(R.color.png_background_updated);
            }
        } else if (viewType == VIEW_TYPE.OVERLAY) {
            if ((this.mSelectedSticker) == null) {
                return;
            }
            sticker = ((Sticker) ((this.mSelectedSticker).getLayerLists()).get(pos));
            // The default drawable is set first so a recycled cell does not keep an earlier
            // thumbnail while the new one loads.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.default_overlay_thumb);
            mHolder.filterImage.setImageDrawable(drawable);
            mHolder.imgNone.setVisibility(View.GONE);
            mHolder.filterImage.setVisibility(View.VISIBLE);
            mHolder.titleFilter.setVisibility(View.GONE);
            mHolder.titleFilter.setText(sticker.getDisplayName());
            if (!TextUtils.isEmpty(sticker.getThumbUrl())) {
                mHolder.filterImage.bindImage(sticker.getThumbUrl(), R.drawable.default_overlay_thumb);
            }

            // The selection is inferred only from an overlay layer, by matching its thumbnail path
            // with the item's thumbnail URL, and copies the index saved on that layer.
            if (mSelectedIndex == -1  &&  viewType == VIEW_TYPE.OVERLAY  &&  mLayerView.getCurrentLayer() != null
                    &&  mLayerView.getCurrentLayer().getViewType() == VIEW_TYPE.OVERLAY) {
                if (mLayerView.getCurrentLayer().getmThumbPath().equalsIgnoreCase(sticker.getThumbUrl())) {
                    mSelectedIndex = mLayerView.getCurrentLayer().mSelectedIndex;
                }
            }

            mHolder.clickableCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleStickerUpdate(pos, mSelectedSticker);
                }
            });
        } else if (viewType == VIEW_TYPE.SKY) {
            if ((this.mSelectedSticker) == null) {
                return;
            }
            sticker = ((Sticker) ((this.mSelectedSticker).getLayerLists()).get(position));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.default_overlay_thumb);
            mHolder.filterImage.setImageDrawable(drawable);
            mHolder.imgNone.setVisibility(View.GONE);
            mHolder.filterImage.setVisibility(View.VISIBLE);
            mHolder.titleFilter.setVisibility(View.GONE);
            mHolder.titleFilter.setText(sticker.getDisplayName());
            if (!TextUtils.isEmpty(sticker.getThumbUrl())) {
                mHolder.filterImage.bindImage(sticker.getThumbUrl(), R.drawable.default_overlay_thumb);
            }

            // Sky matches the same way but does not check the current layer's type.
            if (mSelectedIndex == -1  &&  viewType == VIEW_TYPE.SKY  &&  this.mLayerView.getCurrentLayer() != null) {
                if (mLayerView.getCurrentLayer().getmThumbPath().equalsIgnoreCase(sticker.getThumbUrl())) {
                    mSelectedIndex = mLayerView.getCurrentLayer().mSelectedIndex;
                }
            }

            final int f_pos = position;
            mHolder.clickableCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleStickerUpdate(f_pos, mSelectedSticker);
                }
            });
        }

        // Pro badge for paid items; cells with no sticker, such as edit cells, hide it.
        mHolder.textPro.setVisibility((sticker != null && isPaid(sticker)) ? View.VISIBLE : View.GONE);

        // Highlight when the cell's adapter position equals mSelectedIndex. The extra icon is
        // shown only on a selected overlay cell, where a second tap shuffles the blend in
        // clickAction.
        if ((this.mSelectedIndex) == pos) {
            mHolder.viewBg.setBackgroundResource(R.drawable.background_rounded_corner);
            mHolder.foreground_view.setBackgroundResource(R.drawable.foreground_item_selected);
            mHolder.alphaView.setVisibility(View.VISIBLE);
            mHolder.imgShuffle.setVisibility((viewType == VIEW_TYPE.OVERLAY) ? View.VISIBLE : View
                    .GONE);
            mHolder.imgShuffle
                    .setImageResource((viewType == VIEW_TYPE.APNG || viewType ==
                            VIEW_TYPE.ANIMATED_STICKERS) ?
                            R.drawable.ic_attribution_info : R.drawable.ic_shuffle_24px);
        } else {
            mHolder.viewBg.setBackgroundColor(Color.TRANSPARENT);
            mHolder.foreground_view.setBackgroundColor(0);
            mHolder.alphaView.setVisibility(View.GONE);
            mHolder.imgShuffle.setVisibility(View.GONE);
        }

        // Both tags carry the adapter position, so onClick can read the cell from either view.
        holder.itemView.setTag(pos);
        mHolder.clickableCard.setTag(pos);
    }

    /**
     * Records the tapped position and group in the reused metadata object, then runs clickAction
     * without a view.
     */
    private void handleAnimatedStickerUpdate(int position, Stickers mSelectedSticker) {
        if (selectedMetaData == null) {
            selectedMetaData = new StickerMetadata(position, mSelectedSticker);
        } else {
            selectedMetaData.setPosition(position);
            selectedMetaData.setStickers(mSelectedSticker);
        }

        clickAction(null, position, mSelectedSticker);
    }


    /**
     * Also called by handleDeeplinking to apply a preselected item exactly as a tap would.
     */
    public void handleStickerUpdate(int position, Stickers mSelectedSticker) {
        if (selectedMetaData == null) {
            selectedMetaData = new StickerMetadata(position, mSelectedSticker);
        } else if (selectedMetaData instanceof StickerMetadata){
            selectedMetaData.setPosition(position);
            selectedMetaData.setStickers(mSelectedSticker);
        }

        clickAction(null, position, mSelectedSticker);
    }

    /**
     * One view type for every cell; the layout choice depends on this object's viewType instead.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Handles edit tools, layer cells, the sky "none" control and audio cells; tab-picker item
     * taps do not come here, because onBindViewHolder gives those cards their own listeners. Taps
     * are ignored while a download runs.
     */
    @Override
    public void onClick(View view) {
        if (isDownloading) return;

        // Cells carry their adapter position as an Integer tag and tools carry -2 to -6.
        Integer position = ((Integer) view.getTag());

        if (viewType == VIEW_TYPE.APNG_EDIT) {
            editModeAction(position, view);
            return;
        } else if (viewType == VIEW_TYPE.ANIMATED_STICKERS_EDIT) {
            editModeAction(position, view);
            return;
        } else if (viewType == VIEW_TYPE.OVERLAY_EDIT) {
            editModeAction(position, view);
            return;
        }

        // The "none" control removes the sky only when the layer view is a RippleOverlayView, then
        // clears the highlight.
        if (view.getId() == R.id.ic_none_sky && mLayerView instanceof RippleOverlayView) {
            ((RippleOverlayView) (mLayerView)).removeSky();
            mSelectedIndex = -1;
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (viewType == VIEW_TYPE.AUDIO) {
            // Audio cell p plays track p - 1. Offline with no local file shows a network alert; a
            // premium track for a non-premium user shows the warning dialog and nothing is
            // downloaded.
            if (position != 0) {
                Sticker obj = (Sticker) mAudioStickers.getLayerLists().get(position - 1);
                if (!Utils.hasInternetAccess()  &&  TextUtils.isEmpty(obj.getPath())) {
                    mContext.showNetworkErrorAlert();

                }
                else {


                    if (obj.isPremium() && !PurchaseManager.getInstance().isPremium()) {
                        setAudioGoProWarning(obj.getVideoUrl(true));
                        return;
                    }

                    // On success the premium check runs again, then the cell is highlighted and
                    // the file URI goes to the listener. With UrlConstants.IS_AUDIO_SAMPLE set a
                    // fixed sample URL is downloaded instead of the track's own. The error
                    // callback does nothing.
                    mContext.downloadAudio(new Interfaces.OnVideoDownloadListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }

                        @Override
                        public void onVideoDownloaded(String path) {
                            mContext.hideBrinotoProgress();
                            final Sticker sticker = obj;
                            if (sticker.isPremium() && !PurchaseManager.getInstance().isPremium()) {
                                if (goProWarningDialog == null) {
                                    goProWarningDialog = new GoProWarningDialog(mContext);
                                }
                                goProWarningDialog.setAudioURI(Uri.parse(path));
                                goProWarningDialog.showDialog(mContext, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        mLayerView.pausePlayback();
                                        if (mRecyclerAdapter != null) {
                                            mRecyclerAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                return;
                            }

                            mSelectedIndex = position;
                            if (mRecyclerAdapter != null) {
                                mRecyclerAdapter.notifyDataSetChanged();
                            }
                            if (audioSelectedListener != null) {
                                audioSelectedListener.onAudioSelected(Uri.parse(path), "audio");
                            }
                        }
                    }, UrlConstants.IS_AUDIO_SAMPLE
                            ? "https://file-examples.com/wp-content/uploads/2017/11/file_example_MP3_700KB.mp3"
                            : obj.getVideoUrl(true), obj.getId());

                }
            }
            else {
                // Add cell: clears the highlight and asks the listener to pick a file.
                mSelectedIndex = -1;
                if (audioSelectedListener != null) {
                    audioSelectedListener.selectFromFile();
                }
            }

            // Runs at once, before any download finishes; the download callback rebinds again
            // after it sets the highlight.
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.notifyDataSetChanged();
            }

            return;
        }
    }

    /**
     * Removes mCurrentLayer through RippleOverlayView, forgets it and rebinds the list.
     */
    private void deleteApngLayer() {
        ((RippleOverlayView) mLayerView).deleteApngLayer(mCurrentLayer);
        mCurrentLayer = null;
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }

        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A paid item only opens the pro dialog. Otherwise a single Lottie load runs at a time; its
     * result is applied only while the busy flag is still set, and a failure clears the flag and
     * hides the progress dialog.
     */
    private void downloadAnimatedSticker(final Sticker sticker, final int position, final Stickers selectedSticker) {
        if (isPaid(sticker)) {
            showGoPremiumDialog(sticker, selectedSticker, mSelectedIndex);
        } else {
            if (isDownloading) return;
            isDownloading = true;
            CompositionFactory.fromUrl(mContext, sticker.getImgUrl(), sticker.getImgUrl())
                    .addListener(new ResultListener<Composition>() {
                        @Override
                        public void onResult(Composition o) {
                            if (isDownloading) {
                                isDownloading = false;
                                addLottieLayer(position, sticker, o);
                            }
                        }
                    }).addFailureListener(new ResultListener<Throwable>() {
                @Override
                public void onResult(Throwable o) {
                    isDownloading = false;
                    mContext.hideDialog();
                }
            });
        }
    }

    /**
     * Edit mode swaps the animation of mCurrentLayer; otherwise a new layer is created and its
     * indices are written when it is generated. Both store the group id parsed as an integer, so
     * group ids must be numeric text or parseInt throws.
     */
    private void addLottieLayer(final int position, final Sticker sticker, Composition result) {
        ArrayList<GPUImageOverlayFilter.VideoLayer> arrlistEditLayer = ((RippleOverlayView) mLayerView)
                .getLottieLayerList();
        mEditModeArrayList = arrlistEditLayer;
        final String animationPath = result.getSource();
        if (isEditMode) {
            if (!TextUtils.isEmpty(animationPath)) {
                final String path = animationPath;

                sticker.reinitialize();
                sticker.setPath(path);

                // With no layer being edited nothing is replaced; only the dialog closes.
                if (mCurrentLayer == null) {
                    mContext.hideDialog();
                    return;
                }
                mLayerView.updateLottieLayer(mCurrentLayer, path, sticker, mSelectedSticker.getId());
                mSelectedIndex = position;
                mSelectedStickerList = selectedMetaData.getStickers();
                mCurrentLayer.mSelectedIndex = position;
                mCurrentLayer.mSelectedGroupIndex = Integer.parseInt(mSelectedStickerList.getId());

                mRecyclerAdapter.notifyDataSetChanged();

            }

            mContext.hideDialog();
            isDownloading = false;

        } else { //Adding new lottie layer
            if (!TextUtils.isEmpty(animationPath)) {
                final String path = animationPath;

                sticker.reinitialize();
                sticker.setPath(path);

                ((RippleOverlayView) mLayerView).createAndAddLottieLayer(path, sticker, mSelectedSticker
                        .getId(), new GPUImageOverlayFilter.LayerGeneratedListener() {
                    @Override
                    public void onLayerGenerated(GPUImageOverlayFilter.VideoLayer layer) {
                        mSelectedIndex = position;
                        mSelectedStickerList = selectedMetaData.getStickers();
                        layer.mSelectedIndex = position;
                        layer.mSelectedGroupIndex = Integer.parseInt(mSelectedStickerList.getId());

                        mRecyclerAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Downloads an overlay and applies it to the current layer through updateVideoLayer with the
     * sky flag false. The busy guard and the paid check both come before the flag is set, so a
     * paid tap never starts a download.
     */
    private void downloadOverlay(final Sticker sticker, final int position, final Stickers selectedSticker) {
        if (isDownloading) return;

        if (isPaid(sticker)) {
            showGoPremiumDialog(sticker, selectedSticker, mSelectedIndex);
            return;
        }

        isDownloading = true;


        mContext.downloadOverlay(sticker, selectedSticker, new Interfaces.OnVideoDownloadListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isDownloading = false;
                mContext.hideDialog();

            }

            @Override
            public void onVideoDownloaded(String path) {
                isDownloading = false;
                mContext.hideDialog();
                if (!TextUtils.isEmpty(path)) {
                    final String animationPath = path;
                    sticker.reinitialize();
                    sticker.setPath(animationPath);
                    // Group index is the position of the open tab's group in mExpandableStickers,
                    // passed with the item position so the layer view can store both.
                    int groupIndex = mExpandableStickers.indexOf(mSelectedSticker);
                    mLayerView.updateVideoLayer(mLayerView.getCurrentLayer(), animationPath, sticker, mSelectedSticker.getId(), position, groupIndex, false);

                    // The paid check runs after the layer was already updated; the dialog opens
                    // and the selection is not recorded.
                    if (isPaid(sticker)) {
                        showGoPremiumDialog(sticker, selectedSticker, mSelectedIndex);
                        return;
                    }

                    // Records the position and, on the current layer, the group id parsed as an
                    // integer; the sky path stores the list index instead.
                    mSelectedIndex = position;
                    GPUImageOverlayFilter.VideoLayer videoLayer = mLayerView
                            .getCurrentLayer();

                    mSelectedStickerList = selectedMetaData.getStickers();
                    if (videoLayer != null) {
                        videoLayer.mSelectedIndex = position;
                        videoLayer.mSelectedGroupIndex = Integer.parseInt(mSelectedStickerList.getId());
                    }

                    // Rebinding is posted 200 ms later on the main thread rather than done here.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecyclerAdapter != null) {
                                mRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * Same flow as downloadOverlay but applies with the sky flag true and stores the group's list
     * index as mSelectedGroupIndex. The premium condition here is the one isPaid uses.
     */
    private void downloadSky(final Sticker sticker, final int position, final Stickers selectedSticker) {
        if (isDownloading) return;

        if (sticker.isPremium() && !LoginManager.getInstance().isPremium()) {
            showGoPremiumDialog(sticker, selectedSticker, mSelectedIndex);
            return;
        }

        isDownloading = true;

        mContext.downloadSky(sticker, selectedSticker, new Interfaces.OnVideoDownloadListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isDownloading = false;
                mContext.hideDialog();
            }

            @Override
            public void onVideoDownloaded(String path) {
                isDownloading = false;
                mContext.hideDialog();
                if (!TextUtils.isEmpty(path)) {
                    final String animationPath = path;
                    sticker.reinitialize();
                    sticker.setPath(animationPath);
                    int groupIndex = mExpandableStickers.indexOf(mSelectedSticker);
                    mLayerView.updateVideoLayer(mLayerView.getCurrentLayer(), animationPath, sticker, mSelectedSticker.getId(), position, groupIndex, true);
                    if (isPaid(sticker)) {
                        showGoPremiumDialog(sticker, selectedSticker, mSelectedIndex);
                        return;
                    }

                    mSelectedIndex = position;
                    GPUImageOverlayFilter.VideoLayer videoLayer = mLayerView
                            .getCurrentLayer();

                    mSelectedStickerList = selectedMetaData.getStickers();
                    if (videoLayer != null) {
                        videoLayer.mSelectedIndex = position;
                        videoLayer.mSelectedGroupIndex = groupIndex;
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecyclerAdapter != null) {
                                mRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * The paid check comes before the busy guard. Edit mode replaces mCurrentLayer's APNG;
     * otherwise a new APNG layer is created, and its indices and the busy flag are settled in the
     * layer-generated callback.
     */
    private void downloadApng(final Sticker sticker, final int position, final Stickers selectedSticker) {
        if (isPaid(sticker)) {
            showGoPremiumDialog(sticker, selectedSticker, mSelectedIndex);
        } else {
            if (isDownloading) return;
            isDownloading = true;
            mContext.downloadApng(sticker, selectedSticker, new Interfaces.OnVideoDownloadListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mContext.hideDialog();
                    isDownloading = false;
                }

                @Override
                public void onVideoDownloaded(String path) {
                    isDownloading = false;

                    // Reads the layer list from RippleOverlayView so mEditModeArrayList follows
                    // the added or replaced layer.
                    ArrayList<GPUImageOverlayFilter.VideoLayer> arrlistEditLayer = ((RippleOverlayView) mLayerView)
                            .getApngLayerList();
                    mEditModeArrayList = arrlistEditLayer;
                    final String animationPath = path;
                    if (isEditMode) {
                        if (!TextUtils.isEmpty(animationPath)) {
                            final String path1 = animationPath;

                            sticker.reinitialize();
                            sticker.setPath(path1);


                            if (mCurrentLayer == null) {
                                mContext.hideDialog();
                                return;
                            }
                            mLayerView.updateApngLayer(mCurrentLayer, path1, sticker, mSelectedSticker.getId());

                            if (isPaid(sticker)) {
                                showGoPremiumDialog(sticker, selectedSticker, mSelectedIndex);
                            } else {
                                mSelectedIndex = position;
                                mSelectedStickerList = selectedMetaData.getStickers();
                                mCurrentLayer.mSelectedIndex = position;
                                // Group index comes from the group passed in, parsed as an
                                // integer.
                                mCurrentLayer.mSelectedGroupIndex = Integer.parseInt(selectedSticker.getId());

                                mRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                        mContext.hideDialog();
                        isDownloading = false;
                    } else { //Adding new apng layer
                        mContext.hideDialog();
                        if (!TextUtils.isEmpty(animationPath)) {
                            final String newAnimationPath = animationPath;

                            sticker.reinitialize();
                            sticker.setPath(newAnimationPath);


                            ((RippleOverlayView) mLayerView).createAndAddApngLayer(newAnimationPath, sticker, mSelectedSticker.getId(), new GPUImageOverlayFilter.LayerGeneratedListener() {
                                @Override
                                public void onLayerGenerated(GPUImageOverlayFilter.VideoLayer layer) {
                                    if (isPaid(sticker)) {
                                        // A paid new layer opens the dialog with no group and
                                        // position -1, and no index is written on the layer.
                                        showGoPremiumDialog(sticker, null, -1);
                                    } else {
                                        mSelectedIndex = position;
                                        mSelectedStickerList = selectedMetaData.getStickers();

                                        layer.mSelectedIndex = position;
                                        layer.mSelectedGroupIndex = Integer.parseInt(selectedSticker.getId());
                                        mRecyclerAdapter.notifyDataSetChanged();
                                    }
                                    isDownloading = false;
                                }
                            });
                        }

                    }
                }
            });
        }
    }

    private void showAttributionAlert(final Sticker sticker) {

    }

    /**
     * Central apply path for item pos of group stickers: audio first, then a reset at -1, then a
     * repeat tap, then a per-type download. Playback pauses before any new download.
     */
    private void clickAction(View v, final int pos, Stickers stickers) {

        if (isDownloading) return;

        // APNG edit hands the position to editModeAction with no view.
        if (viewType == VIEW_TYPE.APNG_EDIT) {
            editModeAction(pos, v);
            return;
        } else if (viewType == VIEW_TYPE.AUDIO) {
            // Same audio flow as onClick, but the premium check happens only after the download.
            if (pos != 0) {
                final Sticker obj = (Sticker) mAudioStickers.getLayerLists().get(pos - 1);
                if (!Utils.hasInternetAccess()  &&  TextUtils.isEmpty(obj.getPath())) {
                    mContext.showNetworkErrorAlert();
                }
                else {
                    mContext.downloadAudio(new Interfaces.OnVideoDownloadListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }

                        @Override
                        public void onVideoDownloaded(String path) {
                            mContext.hideBrinotoProgress();
                            if (obj.isPremium() && !PurchaseManager.getInstance().isPremium()) {
                                if (goProWarningDialog == null) {
                                    goProWarningDialog = new GoProWarningDialog(mContext);
                                }
                                goProWarningDialog.setAudioURI(Uri.parse(path));
                                goProWarningDialog.showDialog(mContext, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        mLayerView.pausePlayback();
                                        if (mRecyclerAdapter != null) {
                                            mRecyclerAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                return;
                            }

                            mSelectedIndex = pos;
                            if (mRecyclerAdapter != null) {
                                mRecyclerAdapter.notifyDataSetChanged();
                            }
                            if (audioSelectedListener != null) {
                                audioSelectedListener.onAudioSelected(Uri.parse(path), "audio");
                            }
                        }
                    }, UrlConstants.IS_AUDIO_SAMPLE
                            ? "https://file-examples.com/wp-content/uploads/2017/11/file_example_MP3_700KB.mp3"
                            : obj.getVideoUrl(true), obj.getId());
                }
            }
            else {
                mSelectedIndex = -1;
                if (audioSelectedListener != null) {
                    audioSelectedListener.selectFromFile();
                }
            }

            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.notifyDataSetChanged();
            }
            return;
        }

        //-------- Reset overlay ---//
        if (pos == -1) {
            if (viewType == VIEW_TYPE.OVERLAY) {
                mSelectedIndex = pos;
                mLayerView.resetOverlay();

                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyDataSetChanged();
                }
                return;
            }
        }


        // A repeat tap on the applied item of the same group never downloads. Overlay shuffles the
        // item's blend type and writes that blend mode and its strength to the current layer, then
        // redraws. Example: item 3 of group A applied and tapped again runs this branch; item 3 of
        // group B does not.
        if ((mSelectedIndex) == pos && mSelectedStickerList == stickers) {
            if (viewType == VIEW_TYPE.OVERLAY) {


                Sticker sticker = (Sticker) (stickers.getArrlistItem().get(pos));

                if (sticker != null) {
                    if (mLayerView.getCurrentLayer() != null) {
                        // SHUFFLE BUTTON
                        sticker.shuffleBlendType();

                        mLayerView.getCurrentLayer().blendMode = sticker.getBlendType();
                        mLayerView.getCurrentLayer().mStrength = sticker.getStrength(sticker.getBlendType());

                        mLayerView.updateLayer();

                        if (mRecyclerAdapter != null) {
                            mRecyclerAdapter.notifyDataSetChanged();
                        }

                    }
                }
            }
            else if (viewType == VIEW_TYPE.ANIMATED_STICKERS) {
                Sticker sticker = (Sticker) (stickers.getArrlistItem().get(pos));
                showAttributionAlert(sticker);

            }
            return;
        }

        // Playback pauses before the chosen item downloads.
        mLayerView.pausePlayback();

        // For each type, being offline with no cached path shows a network alert; otherwise the
        // matching download runs.
        if (viewType == VIEW_TYPE.OVERLAY) {
            Sticker sticker = (Sticker) (stickers.getArrlistItem().get(pos));
            if (!Utils.hasInternetAccess()  &&  TextUtils.isEmpty(sticker.getPath())) {
                mContext.showNetworkErrorAlert();
            }
            else {
                downloadOverlay(sticker, pos, stickers);
            }
        } else if (viewType == VIEW_TYPE.SKY) {
            Sticker sticker = (Sticker) (stickers.getArrlistItem().get(pos));

            if (!Utils.hasInternetAccess()  &&  TextUtils.isEmpty(sticker.getPath())) {
                mContext.showNetworkErrorAlert();
            }
            else {
                downloadSky(sticker, pos, stickers);
            }

        } else if (viewType == VIEW_TYPE.ANIMATED_STICKERS) {
            Sticker sticker = (Sticker) (stickers.getArrlistItem().get(pos));

            if (!Utils.hasInternetAccess()  &&  TextUtils.isEmpty(sticker.getPath())) {
                mContext.showNetworkErrorAlert();
            }
            else {
                if (isDownloading) {
                    return;
                }
                downloadAnimatedSticker(sticker, pos, stickers);
            }

        } else if (viewType == VIEW_TYPE.APNG) {
            Sticker sticker = (Sticker) (stickers.getArrlistItem().get(pos));

            if (!Utils.hasInternetAccess()  &&  TextUtils.isEmpty(sticker.getPath())) {
                mContext.showNetworkErrorAlert();
            }
            else {
                if (isDownloading) {
                    return;
                }
                downloadApng(sticker, pos, stickers);
            }
        }
    }

    // Negative positions are the edit tool buttons, others select a layer
    private void editModeAction(int pos, View view) {
        // Add tool (-2): nothing while the layer list is unknown; at getMaxSupportedLayer layers
        // an alert; with at least one layer a non-premium user gets the pro dialog; otherwise
        // pulse mode starts. Example: free user with 1 layer sees the dialog, premium user with 2
        // adds, anyone with 3 sees the alert.
        if (pos == -2) {
            if (mEditModeArrayList != null) {
                if (mEditModeArrayList.size() >= getMaxSupportedLayer()) {
                    mContext.showOkayAlert(R.string.error_max_layer_reached);
                } else if (mEditModeArrayList.size() > 0 && !(LoginManager.getInstance()
                        .isPremium())) {
                    if (goProWarningDialog == null) {
                        goProWarningDialog = new GoProWarningDialog(mContext);
                    }

                    goProWarningDialog.showDialog(mContext, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mLayerView.pausePlayback();
                            if (mRecyclerAdapter != null) {
                                mRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                } else {
                    pulseListener.enablePulseMode(null);
                }
            }
            return;
        } else if (pos == -4) {
            pulseListener.deletePulse(mCurrentLayer);
            setCurrentLayer(null);
            ArrayList<GPUImageOverlayFilter.VideoLayer> arrlist = pulseListener.getPulseList();
            if (arrlist.size() > 0) {
                inflateAddPulseLayout(arrlist);
            } else {
                if (llPulseLayout != null) {
                    llPulseLayout.removeAllViews();
                }
            }
            ((RippleOverlayView) mLayerView).showHideSeekBarOpacity(false);
            return;

        } else if (pos == -3) {
            if (viewType == VIEW_TYPE.APNG_EDIT) {
                mCurrentLayer.setViewType(VIEW_TYPE.APNG);
            } else if (viewType == VIEW_TYPE.ANIMATED_STICKERS_EDIT) {
                mCurrentLayer.setViewType(VIEW_TYPE.ANIMATED_STICKERS);
            }
            if (viewType == VIEW_TYPE.OVERLAY_EDIT) {
                mCurrentLayer.setViewType(VIEW_TYPE.OVERLAY);
            }
            ((RippleOverlayView) mLayerView).showHideSeekBarOpacity(false);

            pulseListener.updatePulse(mCurrentLayer, pulseListener);
            return;
        } else if (pos == -5) {
            pulseListener.transform();
            ((RippleOverlayView) mLayerView).showHideSeekBarOpacity(false);
            return;
        } else if (pos == -6) {
            mLayerView.pausePlayback();
            ((RippleOverlayView) mLayerView).showHideSeekBarOpacity(true);

            return;
        }

        // Layer cells: the clicked view must contain imgFilter, whose tag onBindViewHolder set to
        // the layer. The selection is pushed to RippleOverlayView, which is then invalidated, and
        // the strip rebinds.
        View view1 = view.findViewById(R.id.imgFilter);
        GPUImageOverlayFilter.VideoLayer  videoLayer = (GPUImageOverlayFilter.VideoLayer) view1.getTag();

        setCurrentLayer(videoLayer);
        setEditToolsVisibility();
        ((RippleOverlayView) mLayerView).setmCurrentLayer(videoLayer, true);
        ((RippleOverlayView) mLayerView).invalidate();
        refreshUI();
        return;
    }

    /**
     * Greys out and disables the replace, delete, transform and opacity tools while no layer is
     * selected, so their handlers are not reached with a null mCurrentLayer. It must run after the
     * click listeners are set, because setOnClickListener makes a view clickable again.
     */
    public void setEditToolsVisibility() {
        if (mCurrentLayer == null) {
            viewAlphaDelete.setVisibility(View.VISIBLE);
            viewAlphaEdit.setVisibility(View.VISIBLE);
            viewAlphaTransform.setVisibility(View.VISIBLE);
            viewAlphaOpacity.setVisibility(View.VISIBLE);
            imgEditPulse.setClickable(false);
            imgDeletePulse.setClickable(false);
            imgTransformPulse.setClickable(false);
            imgOpacity.setClickable(false);
            clickEdit.setClickable(false);
            clickDelete.setClickable(false);
            clickTransform.setClickable(false);
            clickOpacity.setClickable(false);
            ((ImageView) imgEditPulse).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_replace_disabled));
            ((ImageView) imgDeletePulse).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_delete_disabled));
            ((ImageView) imgTransformPulse).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_transform_disabled));
            ((ImageView) imgOpacity).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_opacity_disabled));
            textDelete.setTextColor(mContext.getResources().getColor(R.color.color_grey_layer_50));
            textTransform.setTextColor(mContext.getResources().getColor(R.color.color_grey_layer_50));
            textReplace.setTextColor(mContext.getResources().getColor(R.color.color_grey_layer_50));
            textOpacity.setTextColor(mContext.getResources().getColor(R.color.color_grey_layer_50));

        } else {
            viewAlphaDelete.setVisibility(View.GONE);
            viewAlphaEdit.setVisibility(View.GONE);
            viewAlphaTransform.setVisibility(View.GONE);
            viewAlphaOpacity.setVisibility(View.GONE);
            ((ImageView) imgEditPulse).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_layer_replace));
            ((ImageView) imgDeletePulse).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_layer_delete));
            ((ImageView) imgTransformPulse).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_layer_transform));
            ((ImageView) imgOpacity).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_layer_opacity));
            textDelete.setTextColor(mContext.getResources().getColor(R.color.color_grey_layer_text));
            textTransform.setTextColor(mContext.getResources().getColor(R.color.color_grey_layer_text));
            textReplace.setTextColor(mContext.getResources().getColor(R.color.color_grey_layer_text));
            textOpacity.setTextColor(mContext.getResources().getColor(R.color.color_grey_layer_text));


            imgEditPulse.setClickable(true);
            imgDeletePulse.setClickable(true);
            imgTransformPulse.setClickable(true);
            imgOpacity.setClickable(true);
            clickEdit.setClickable(true);
            clickDelete.setClickable(true);
            clickTransform.setClickable(true);
            clickOpacity.setClickable(true);
        }
    }

    /**
     * Cap on the layer list size checked by the add tool.
     */
    private int getMaxSupportedLayer() {
        int max_layers = 3;
        return max_layers;
    }

    /**
     * Finds the layer's position in the listener's list by uuid. With several matches the last one
     * wins, with none the old index stays, and a null layer sets the index to -1.
     */
    public void setCurrentLayer(GPUImageOverlayFilter.VideoLayer layer) {
        mCurrentLayer = layer;
        if (mCurrentLayer != null) {
            if (pulseListener != null) {
                int index = -1;
                for (GPUImageOverlayFilter.VideoLayer videoLayer : pulseListener.getPulseList()) {
                    index++;
                    if (videoLayer.getUuid() == layer.getUuid()) {
                        mSelectedIndex = index;

                    }
                }
            }
        } else {
            mSelectedIndex = -1;
        }
    }

    /**
     * Enters edit mode; must run before getPopulatedView for edit types, directly or through
     * setEditOption.
     */
    public void setEditLayer(GPUImageOverlayFilter.VideoLayer layer, PulseListener pulseListener) {
        mCurrentLayer = layer;
        this.pulseListener = pulseListener;
        isEditMode = true;

    }

    /**
     * Builds the edit panel for overlay and animated sticker edit; tools tagged -2 to -6 route
     * through onClick to editModeAction. The add tool stays enabled whatever the layer count, and
     * the strip is built only when layers exist.
     */
    public View populatedOverlayEditModeView() {
        layoutContainer = LayoutInflater.from(mContext).inflate(R.layout.view_apng_edit_mode, null, false);
        llPulseLayout = layoutContainer.findViewById(R.id.llPulseLayout);

        View imgAddPulse = layoutContainer.findViewById(R.id.imgAddPulse);
        layoutContainer.findViewById(R.id.imgAddPulse).setOnClickListener(this);

        View textView = imgAddPulse.findViewById(R.id.textAddPro);
        // The pro label on the add tool shows for non-premium users, judged by PurchaseManager.
        textView.setVisibility(PurchaseManager.getInstance().isPremium() ? View.GONE : View.VISIBLE);

        this.imgAddPulse = layoutContainer.findViewById(R.id.imgAddPulse);
        imgEditPulse = layoutContainer.findViewById(R.id.imgEditPulse);
        imgDeletePulse = layoutContainer.findViewById(R.id.imgDeletePulse);
        imgTransformPulse = layoutContainer.findViewById(R.id.imgTransformPulse);
        imgOpacity = layoutContainer.findViewById(R.id.imgOpacity);

        clickEdit = layoutContainer.findViewById(R.id.clickEdit);
        clickDelete = layoutContainer.findViewById(R.id.clickDelete);
        clickTransform = layoutContainer.findViewById(R.id.clickTransform);
        clickOpacity = layoutContainer.findViewById(R.id.clickOpacity);

        clickEdit.setOnClickListener(this);
        clickDelete.setOnClickListener(this);
        clickTransform.setOnClickListener(this);
        clickOpacity.setOnClickListener(this);

        viewAlphaEdit = layoutContainer.findViewById(R.id.viewAlphaEdit);
        viewAlphaDelete = layoutContainer.findViewById(R.id.viewAlphaDelete);
        viewAlphaAdd = layoutContainer.findViewById(R.id.viewAlphaAdd);
        viewAlphaTransform = layoutContainer.findViewById(R.id.viewAlphaTransform);
        viewAlphaOpacity = layoutContainer.findViewById(R.id.viewAlphaOpacity);
        textDelete = layoutContainer.findViewById(R.id.textDelete);
        textTransform = layoutContainer.findViewById(R.id.textTransform);
        textReplace = layoutContainer.findViewById(R.id.textEdit);
        textOpacity = layoutContainer.findViewById(R.id.textOpacity);

        (layoutContainer.findViewById(R.id.imgAddPulse)).setTag(-2);
        (layoutContainer.findViewById(R.id.imgEditPulse)).setTag(-3);
        (layoutContainer.findViewById(R.id.imgDeletePulse)).setTag(-4);
        (layoutContainer.findViewById(R.id.imgTransformPulse)).setTag(-5);
        (layoutContainer.findViewById(R.id.imgOpacity)).setTag(-6);

        clickEdit.setTag(-3);
        clickDelete.setTag(-4);
        clickTransform.setTag(-5);
        clickOpacity.setTag(-6);
        viewAlphaAdd.setVisibility(View.GONE);
        this.imgAddPulse.setClickable(true);
        setEditToolsVisibility();

        ArrayList<GPUImageOverlayFilter.VideoLayer> list = pulseListener.getPulseList();
        if (list.size() > 0) inflateAddPulseLayout(list);
        return layoutContainer;
    }

    /**
     * Same panel for APNG edit, except that at five or more layers the add tool is covered and
     * made unclickable.
     */
    public View populatedApngEditModeView() {
        layoutContainer = LayoutInflater.from(mContext).inflate(R.layout.view_apng_edit_mode, null, false);
        llPulseLayout = layoutContainer.findViewById(R.id.llPulseLayout);

        View imgAddPulse = layoutContainer.findViewById(R.id.imgAddPulse);
        layoutContainer.findViewById(R.id.imgAddPulse).setOnClickListener(this);

        View textView = imgAddPulse.findViewById(R.id.textAddPro);
        textView.setVisibility(PurchaseManager.getInstance().isPremium() ? View.GONE : View.VISIBLE);

        this.imgAddPulse = layoutContainer.findViewById(R.id.imgAddPulse);
        imgEditPulse = layoutContainer.findViewById(R.id.imgEditPulse);
        imgDeletePulse = layoutContainer.findViewById(R.id.imgDeletePulse);
        imgTransformPulse = layoutContainer.findViewById(R.id.imgTransformPulse);
        imgOpacity = layoutContainer.findViewById(R.id.imgOpacity);

        clickEdit = layoutContainer.findViewById(R.id.clickEdit);
        clickDelete = layoutContainer.findViewById(R.id.clickDelete);
        clickTransform = layoutContainer.findViewById(R.id.clickTransform);
        clickOpacity = layoutContainer.findViewById(R.id.clickOpacity);

        clickEdit.setOnClickListener(this);
        clickDelete.setOnClickListener(this);
        clickTransform.setOnClickListener(this);
        clickOpacity.setOnClickListener(this);

        viewAlphaEdit = layoutContainer.findViewById(R.id.viewAlphaEdit);
        viewAlphaDelete = layoutContainer.findViewById(R.id.viewAlphaDelete);
        viewAlphaAdd = layoutContainer.findViewById(R.id.viewAlphaAdd);
        viewAlphaTransform = layoutContainer.findViewById(R.id.viewAlphaTransform);
        viewAlphaOpacity = layoutContainer.findViewById(R.id.viewAlphaOpacity);
        textDelete = layoutContainer.findViewById(R.id.textDelete);
        textTransform = layoutContainer.findViewById(R.id.textTransform);
        textReplace = layoutContainer.findViewById(R.id.textEdit);
        textOpacity = layoutContainer.findViewById(R.id.textOpacity);

        (layoutContainer.findViewById(R.id.imgAddPulse)).setTag(-2);
        (layoutContainer.findViewById(R.id.imgEditPulse)).setTag(-3);
        (layoutContainer.findViewById(R.id.imgDeletePulse)).setTag(-4);
        (layoutContainer.findViewById(R.id.imgTransformPulse)).setTag(-5);
        (layoutContainer.findViewById(R.id.imgOpacity)).setTag(-6);

        clickEdit.setTag(-3);
        clickDelete.setTag(-4);
        clickTransform.setTag(-5);
        clickOpacity.setTag(-6);

        if (pulseListener.getPulseList().size() >= 5) {
            this.imgAddPulse.setClickable(false);
            viewAlphaAdd.setVisibility(View.VISIBLE);

        } else {
            viewAlphaAdd.setVisibility(View.GONE);
            this.imgAddPulse.setClickable(true);
        }
        setEditToolsVisibility();
        ArrayList<GPUImageOverlayFilter.VideoLayer> list = pulseListener.getPulseList();
        if (list.size() > 0) inflateAddPulseLayout(list);
        return layoutContainer;
    }

    /**
     * Rebuilds the strip with a new RecyclerView and adapter sized to the list, replacing
     * mRecyclerAdapter, scrolls to mSelectedIndex and places it in llPulseLayout, which must
     * already exist.
     */
    private void inflateAddPulseLayout(ArrayList<GPUImageOverlayFilter.VideoLayer> arrlistEditLayer) {
        if (llPulseLayout != null) {
            llPulseLayout.removeAllViews();
        }
        LinearLayout mainLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setLayoutParams(layoutParams);
        mEditModeArrayList = arrlistEditLayer;
        mRecyclerViewEditMode = new RecyclerView(mContext);
        int px = Utils.dpToPx(mContext, 1);
        mRecyclerViewEditMode.setPadding(px, px, px, px);
        mRecyclerViewEditMode.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerAdapter = new BrinotoRecyclerAdapter();
        mRecyclerAdapter.setParamaters(arrlistEditLayer.size(), this);
        mRecyclerViewEditMode.setAdapter(mRecyclerAdapter);
        mainLayout.addView(mRecyclerViewEditMode);

        mRecyclerViewEditMode.scrollToPosition(mSelectedIndex);
        // Registers so purchaseFinished can rebind the strip.
        BrinotoEventBus.getDefault().register(this);
        llPulseLayout.addView(mainLayout);
    }

    /**
     * Null until a layer strip has been built.
     */
    public RecyclerView getmRecyclerViewEditMode() {
        return mRecyclerViewEditMode;
    }

    public ArrayList<GPUImageOverlayFilter.VideoLayer> getmEditModeArrayList() {
        return mEditModeArrayList;
    }


    public GPUImageOverlayFilter.VIEW_TYPE getViewType() {
        return viewType;
    }

    @Override
    public void onFilterClick(Filters.Filter filter) {

    }

    @Override
    public void onProgressUpdate(Enums.SliderType type, int newProgress, int oldProgress) {
    }

    @Override
    public void onStartTrackingTouch(Enums.SliderType type, int newProgress) {

    }

    @Override
    public void onStopTrackingTouch(Enums.SliderType type, int newProgress) {

    }

    /**
     * Editor contract: receives applied items and resets, exposes the current layers and pauses
     * playback before downloads and dialogs. Several paths here also require the implementation to
     * be RippleOverlayView.
     */
    public interface ILayerView {
        int getAnimationMode();

        void pausePlayback();

        void updateLayer();

        void updateLottieLayer(GPUImageOverlayFilter.VideoLayer currentLottieLayer, String animationPath, Sticker sticker, String selectedItemId);

        void updateVideoLayer(GPUImageOverlayFilter.VideoLayer videoLayer, String path, Sticker sticker, String selectedItemId, int position, int groupIndex, boolean isSkyOverlay);

        void updateApngLayer(GPUImageOverlayFilter.VideoLayer overlayLayer, String path, Sticker sticker, String selectedItemId);

        void resetOverlay();

        GPUImageOverlayFilter.VideoLayer getCurrentLayer();

        GPUImageOverlayFilter.VideoLayer getCurrentLottieLayer();

        GPUImageOverlayFilter.VideoLayer getCurrentApngLayer();

        BaseFragment getFragment();
    }

    /**
     * Edit-mode layer source and actions. getPulseList is read on every bind, so it must stay in
     * step with the adapter count taken from it; the values returned by deletePulse and
     * updatePulse are not used here.
     */
    public interface PulseListener {
        public GPUImageOverlayFilter.VideoLayer addPulse(Filters.Filter filter);

        void enablePulseMode(GPUImageOverlayFilter.VideoLayer layer);

        int deletePulse(GPUImageOverlayFilter.VideoLayer currentLayer);

        ArrayList<GPUImageOverlayFilter.VideoLayer> getPulseList();

        int updatePulse(GPUImageOverlayFilter.VideoLayer mCurrentLayer, PulseListener pulseListener);

        void transform();

    }

    /**
     * Rebinds the current list; needs an adapter to exist, unlike refresh.
     */
    public void refreshUI() {
        mRecyclerAdapter.notifyDataSetChanged();
    }

    public void setPulseListener(PulseListener pulseListener) {
        this.pulseListener = pulseListener;
    }

    /**
     * Rebinds the list and dismisses a showing pro dialog.
     */
    public void refresh() {
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }

        if (goProWarningDialog != null  &&  goProWarningDialog.isShowing()) {
            goProWarningDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread by EventBus while this object is registered; rebinding
     * recomputes the pro badges against the new premium state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void purchaseFinished(Events.PurchaseFinishedEvent event) {

        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }

        if (goProWarningDialog != null  &&  goProWarningDialog.isShowing()) {
            goProWarningDialog.dismiss();
        }
    }

    /**
     * Holds the views of either item layout, looked up by id once per holder.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private SVGImageView filterImage;
        ImageView imgNone;
        private View viewBg;
        private TextView titleFilter;

        private ImageView imgShuffle;
        private View alphaView;
        private ImageView textPro;
        private View foreground_view;
        LottieAnimationView lottieAnimationView;
        CardView clickableCard;


        public FilterViewHolder(View view) {
            super(view);

            filterImage = view.findViewById(R.id.imgFilter);
            imgNone = view.findViewById(R.id.imgNone);
            viewBg = view.findViewById(R.id.viewBg);
            titleFilter = view.findViewById(R.id.titleFilter);
            imgShuffle = view.findViewById(R.id.imgShuffle);
            alphaView = view.findViewById(R.id.alphaView);
            textPro = view.findViewById(R.id.textPro);
            foreground_view = view.findViewById(R.id.foreground_view);
            lottieAnimationView = view.findViewById(R.id.squarImageView);
            clickableCard = view.findViewById(R.id.clickableCard);

            if (titleFilter != null) {
                FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{titleFilter});
            }
        }
    }

    /**
     * Shown for paid picks only while the activity is alive; a new dialog replaces the stored one.
     * On dismiss with the user still not premium, overlay and sky re-apply the item at newPos in
     * the given group, APNG is left alone, and a negative selection deletes the current layer in
     * overlay and APNG modes.
     */
    private void showGoPremiumDialog(Sticker sticker, Stickers newSticker, int newPos) {
        //----- Activity is dead no dialog should be shown here ---//

        if (!Utils.isAlive(mContext)) return;

        goProWarningDialog = new GoProWarningDialog(mContext);

        final Sticker sticker1 = sticker;
        final Stickers newSticker1 = newSticker;
        final int newPos1 = newPos;
        goProWarningDialog.showDialog(mContext, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLayerView.pausePlayback();
                if (!LoginManager.getInstance().isPremium()) {
                    // Example: overlay with item 2 applied; a paid tap opens the dialog with
                    // newPos 2, and on dismiss item 2 of that group is re-applied from its path,
                    // or downloaded if it has none and is free.
                    if ((mSelectedIndex) >= 0) {

                        if (viewType == VIEW_TYPE.APNG_EDIT || viewType == VIEW_TYPE.APNG) {
                            // Apng layers are left unchanged
                        } else if (viewType == VIEW_TYPE.OVERLAY) {
                            if ((newSticker1).getArrlistItem() != null) {
                                Sticker obj = (Sticker) ((newSticker1).getArrlistItem().get(newPos1));
                                if (TextUtils.isEmpty(obj.getPath()) && !obj.isPremium()) {
                                    downloadOverlay(obj, mSelectedIndex, newSticker1);

                                } else {
                                    int groupIndex = mExpandableStickers.indexOf(mSelectedSticker);

                                    mLayerView.updateVideoLayer(mLayerView.getCurrentLayer(), obj.getPath(), obj, mSelectedSticker.getId(), mSelectedIndex, groupIndex, false);
                                }
                            }
                        } else if (viewType == VIEW_TYPE.SKY) {
                            // Overlay object
                            Sticker obj = (Sticker) ((newSticker1).getArrlistItem().get(newPos1));

                            if (TextUtils.isEmpty(obj.getPath()) && !obj.isPremium()) {
                                downloadOverlay(obj, mSelectedIndex, newSticker1);

                            } else {
                                int groupIndex = mExpandableStickers.indexOf(mSelectedSticker);
                                mLayerView.updateVideoLayer(mLayerView.getCurrentLayer(), obj.getPath(), obj, mSelectedSticker.getId(), mSelectedIndex, groupIndex, true);
                            }
                        }
                    } else if ((mSelectedIndex) == 0) {
                        if (viewType == VIEW_TYPE.APNG_EDIT || viewType == VIEW_TYPE.APNG) {
                            // Apng layers are left unchanged
                        } else if (viewType == VIEW_TYPE.OVERLAY) {
                            mLayerView.resetOverlay();
                        }
                    } else {
                        if (viewType == VIEW_TYPE.OVERLAY) {
                            deleteApngLayer();
                        } else if (viewType == VIEW_TYPE.APNG_EDIT || viewType == VIEW_TYPE.APNG) {
                            deleteApngLayer();

                        }

                    }
                }
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * True only when the item is premium and the signed-in user is not.
     */
    private boolean isPaid(Sticker obj) {
        boolean isTrialVersion = false;
        if (!(LoginManager.getInstance().isPremium())) {
            if (obj.isPremium()) {
                isTrialVersion = true;
            }
        }

        return isTrialVersion;
    }


    /**
     * Shows the pro dialog for a premium audio track, reusing one dialog; on dismiss playback
     * pauses and the list rebinds.
     */
    public void setAudioGoProWarning(String videoUrl) {
        if (goProWarningDialog == null) {
            goProWarningDialog = new GoProWarningDialog(mContext);
        }

        goProWarningDialog.showDialog(mContext, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLayerView.pausePlayback();
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Must be set before a tab picker is built.
     */
    public void setStickersList(StickersList stickersList) {
        this.mExpandableStickers = stickersList.getArrlistItem();
    }

    /**
     * Must be set before the audio list is built.
     */
    public void setAudioStickers(Stickers audioStickers) {
        this.mAudioStickers = audioStickers;
    }

    /**
     * Only dismisses a showing pro dialog; in the audio flow that dialog holds the downloaded
     * track's URI.
     */
    public void pauseAudioPlayback() {
        if (goProWarningDialog != null  &&  goProWarningDialog.isShowing()) {
            goProWarningDialog.dismiss();
        }
    }

    /**
     * Re-evaluates the pro label on the add tool; does nothing before an edit panel exists.
     */
    public void updateEditApngPro() {

        if (layoutContainer != null) {
            View imgAddPulse = layoutContainer.findViewById(R.id.imgAddPulse);
            View textView = imgAddPulse.findViewById(R.id.textAddPro);
            textView.setVisibility(PurchaseManager.getInstance().isPremium() ? View.GONE : View.VISIBLE);
        }

    }

    public void setAudioSelectedListener(Interfaces.AudioSelectedListener audioSelectedListener) {
        this.audioSelectedListener = audioSelectedListener;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Copies the preselection ids and deeplink flag, even when they are null, and enters edit mode
     * only when a layer is supplied; must run before getPopulatedView. A null option changes
     * nothing.
     */
    public void setEditOption(EditOption editOption) {
        if (editOption != null) {
            if (editOption.layer != null) {
                setEditLayer(editOption.layer, editOption.pulseListener);
            }
            itemId = editOption.itemId;
            productId = editOption.productId;
            isDeeplink = editOption.isDeeplink;
        }
    }
}
