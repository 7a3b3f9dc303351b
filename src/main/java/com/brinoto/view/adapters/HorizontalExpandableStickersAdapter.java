/*
 * Binds a horizontal expandable list of sticker groups (header rows) and their stickers (child
 * rows), and tracks which sticker is highlighted. Taps on a header expand it, collapse any other
 * expanded group and scroll it into view. Taps on a sticker thumbnail report the child index and
 * current group to the update listener. Two fields are shared by all binds: mSelectedGroup and
 * selectedChildFilterType. They are changed by clicks and by the public selection methods, and
 * each of those changes calls notifyDataSetChanged so every row is redrawn with the new highlight.
 */
package com.brinoto.view.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinoto.R;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.ThumbCreater;
import com.brinoto.opengl.video.GPUImageOverlayFilter;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.FontUtils;
import com.brinoto.view.HorizOverlayView;
import com.brinoto.view.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.brinoto.view.expandablerecyclerview.models.ExpandableGroup;
import com.brinoto.view.expandablerecyclerview.viewholders.ChildViewHolder;
import com.brinoto.view.expandablerecyclerview.viewholders.GroupViewHolder;
import com.brinoto.view.stickers.Sticker;
import com.brinoto.view.stickers.Stickers;

import java.util.ArrayList;

/**
 * Adapter for Stickers screen.
 */

public class HorizontalExpandableStickersAdapter extends ExpandableRecyclerViewAdapter<HorizontalExpandableStickersAdapter.CustomGroupViewHolder, HorizontalExpandableStickersAdapter.CustomChildViewHolder> implements View.OnClickListener {

    private ArrayList<Stickers> mFilters;
    private int mSelectedChildIndex = -1;
    private int mSelectedGroupIndex = -1;
    /**
     * Stays -2 until the first header click; after that it holds the flat position of the last
     * clicked header.
     */
    private int currentGroupSelectedPosition = -2;
    /**
     * The group that thumbnail clicks report to the listener. Child binds read it for the pro
     * badge, so it must be set before any child row is bound.
     */
    private Stickers mSelectedGroup;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private int itemPadding;
    private LayoutInflater mInflater;
    private ThumbCreater mThumbCreater;
    private LinearLayoutManager mLayoutManager;
    /**
     * The sticker drawn as highlighted. Rows compare against it by id, ignoring case, so it
     * matches even when it is a different object with the same id; null means no row is
     * highlighted.
     */
    private Sticker selectedChildFilterType;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter; thumbnail clicks use it to re-enable the view.
     */
    private Handler handler;

    private Interfaces.OnStickerUpdateListener onStickerUpdateListener;

    private HorizOverlayView.ILayerView mLayerView;

    public HorizontalExpandableStickersAdapter(Context context, Bitmap image,
                                               ArrayList<Stickers> items,
                                               HorizOverlayView.ILayerView layerView,
                                               int selGroup, Interfaces.OnStickerUpdateListener onUpdate) {

        super(items);

        mContext = context;
        itemPadding = (int) context.getResources().getDimension(R.dimen.action_bar_menu_back_padding_3);
        mInflater = LayoutInflater.from(mContext);

        mThumbCreater = new ThumbCreater();
        mThumbCreater.init();

        mFilters = items;

        // A negative selGroup leaves no initial group; otherwise that group is expanded and
        // scrolled to once the adapter is attached.
        if (selGroup > -1)
            this.mSelectedGroup = mFilters.get(selGroup);

        onStickerUpdateListener = onUpdate;

        mLayerView = layerView;

        handler = new Handler();
    }


    /**
     * Checks every group and collapses each expanded one whose id differs, ignoring case, from the
     * target. Then it makes the target the selected group and expands it, so this path leaves only
     * the target open.
     */
    private void expandCurrentGroup(Stickers currentgroup){

        if (mFilters != null) {
            for (int i = 0; i < mFilters.size(); i++) {

                Stickers group = mFilters.get(i);

                if (isGroupExpanded(group)) {

                    if (! group.getId().equalsIgnoreCase(currentgroup.getId())) {

                        collapseGroup(group);
                    }
                }
            }
        }

        mSelectedGroup = currentgroup;

        expandGroup(currentgroup);

    }

    private void scrollToTop(Stickers associatedgroup) {

        scrollToTop(associatedgroup, 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        mRecyclerView = recyclerView;
        // The cast requires a LinearLayoutManager. Until this runs, mLayoutManager is null and
        // scrollToTop does nothing, which is why the initial group is expanded and scrolled here
        // instead of in the constructor.
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        if (mSelectedGroup != null) {
            toggleGroup(mSelectedGroup);
            scrollToTop(mSelectedGroup);
        }
    }

    @Override
    public void onClick(View v) {

        // The tag holds the owning group and the child index, both set in onBindChildViewHolder.
        // Clicks on views without a group tag are ignored.
        Stickers filterType = (Stickers) v.getTag();

        if (filterType != null) {

            if (mSelectedGroup != filterType)
                mSelectedGroup = filterType;

            mSelectedChildIndex = (int) v.getTag(R.id.adapter_position);

            notifyDataSetChanged();
        }
    }

    @Override
    public boolean onGroupClick(int flatPos) {

        // Records the clicked header's flat position for getCurrentGroupSelectedPosition before it
        // toggles the group.
        currentGroupSelectedPosition = flatPos;

        ExpandableGroup associatedgroup = getExpandableGroup(flatPos);

        // A collapsed header expands as the only open group and scrolls to the top. An expanded
        // one just collapses, and the selected group stays as it was.
        if (!isGroupExpanded(flatPos)) {

            expandCurrentGroup((Stickers) associatedgroup);
            scrollToTop((Stickers) associatedgroup);

        }
        else {

            collapseGroup(associatedgroup);

        }

        return true;
    }

    public void removeSelection() {

        selectedChildFilterType = null;
        notifyDataSetChanged();
    }

    /**
     * Sets the highlight from raw indices and rebinds all rows. The group and child indexes must
     * be valid, because the lookup is not range-checked.
     */
    public void selectedItemChildSticker(int childIndex, int groupIndex) {

        mSelectedChildIndex = childIndex;
        mSelectedGroupIndex = groupIndex;
        // Treats groupIndex + 1 as a flat adapter position. For example, groupIndex 2 reads the
        // group at flat position 3. All rows are rebound, so the old highlight is cleared too.
        int index = groupIndex + 1;
        selectedChildFilterType = (Sticker) getExpandableGroup(index).getItems().get(childIndex);
        notifyDataSetChanged();

    }

    /**
     * A null group clears the highlight. A child index outside the group's range leaves the
     * previous highlight unchanged but still expands and scrolls to the group.
     */
    public void updateSelectedPositions(int selChild, Stickers selGroup) {

        mSelectedChildIndex = selChild;

        if (selGroup == null) {

            selectedChildFilterType = null;
        }
        else if (selChild >= 0 && selChild < selGroup.getArrlistItem().size()) {

            selectedChildFilterType = (Sticker) selGroup.getArrlistItem().get(selChild);
        }

        if (selGroup != null) {

            expandCurrentGroup(selGroup);
            // The child index is used as an extra row offset. For example, a group at list index 1
            // with selChild 4 scrolls row 5 to the top.
            scrollToTop(selGroup, mSelectedChildIndex);
        }

        notifyDataSetChanged();

    }

    /**
     * Finds the group's index in mFilters by id, ignoring case, adds offset, and uses the sum
     * directly as the adapter position. For example, index 3 with offset 2 pins row 5 at the top
     * edge, with zero pixel offset.
     */
    private void scrollToTop(Stickers selGroup, int offset) {

        if (mFilters != null) {

            // Falls back to the first position when the group is not in the list
            int position = 0;

            for (int i = 0; i < mFilters.size(); i++) {

                Stickers group = mFilters.get(i);

                if (group.getId().equalsIgnoreCase(selGroup.getId())) {

                    position = i;
                    break;
                }
            }

            if (mLayoutManager != null) {

                mLayoutManager.scrollToPositionWithOffset(position + offset, 0);
            }
        }
    }

    @Override
    public void onBindChildViewHolder(final CustomChildViewHolder holder, int flatPosition, final ExpandableGroup group, int childIndex) {

        final Sticker childItem = (Sticker) group.getItems().get(childIndex);

        Stickers Group = ((Stickers) group);

        // This is the flat position written into the group by onBindGroupViewHolder. It is matched
        // against the active layer's mSelectedGroupIndex below.
        final int gpIndex = Group.getGroupIndex();

        // These tags are what the adapter-level onClick reads back. A tap on the row outside the
        // thumbnail therefore selects by index.
        holder.itemView.setTag(group);
        holder.itemView.setTag(R.id.adapter_position, childIndex);
        holder.itemView.setOnClickListener(this);
        holder.filterTitle.setText(childItem.getDisplayName());

        // The pro badge appears only for a non-premium user, on a premium sticker, when the
        // selected group is not itself premium.
        if (!PurchaseManager.getInstance().isPremium() && childItem.isPremium() && !mSelectedGroup.isPremium()) {
            holder.imgPro.setVisibility(View.VISIBLE);
        } else {
            holder.imgPro.setVisibility(View.GONE);
        }

        if (Group.getPrimaryCategoryName().equals("overlayII")) {
            holder.itemView.findViewById(R.id.overlayBg).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.overlayBg).setVisibility(View.GONE);
        }

        // Every visual property is set in both branches because holders are recycled. Skipping the
        // else branch would leave a stale highlight on reused rows.
        if (selectedChildFilterType != null && childItem.getId().equalsIgnoreCase(selectedChildFilterType.getId())) {

            holder.itemView.setElevation(mContext.getResources().getDimensionPixelSize(R.dimen.elevation_image_item_selected));
            holder.filterTitle.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
            holder.viewBg.setVisibility(View.VISIBLE);

        }
        else {

            holder.filterTitle.setTextColor(ContextCompat.getColor(mContext, R.color.generic_text_color));
            holder.itemView.setElevation(mContext.getResources().getDimensionPixelSize(R.dimen.elevation_image_item_normal));
            holder.viewBg.setVisibility(View.INVISIBLE);
        }

        // For the two layered categories, the layer currently being edited decides the background
        // again and can override the plain highlight above. Only overlayII rows show the shuffle
        // icon; elementII rows show the background only.
        if (Group.getPrimaryCategoryName().equals("overlayII") && mLayerView != null && mLayerView.getCurrentLayer() != null ) {

            GPUImageOverlayFilter.VideoLayer layer = mLayerView.getCurrentLayer();

            if (layer != null && gpIndex == layer.mSelectedGroupIndex && layer.mSelectedIndex == childIndex) {

                holder.viewBg.setVisibility(View.VISIBLE);
                holder.imgShuffle.setVisibility(View.VISIBLE);
            }
            else {

                holder.imgShuffle.setVisibility(View.GONE);
            }

        }
        else if (Group.getPrimaryCategoryName().equals("elementII") && mLayerView != null && mLayerView.getCurrentApngLayer() != null ) {

            GPUImageOverlayFilter.VideoLayer layer = mLayerView.getCurrentApngLayer();

            if (layer != null && gpIndex == layer.mSelectedGroupIndex && layer.mSelectedIndex == childIndex) {

                holder.viewBg.setVisibility(View.VISIBLE);
                holder.imgShuffle.setVisibility(View.GONE);
            }
            else {

                holder.imgShuffle.setVisibility(View.GONE);
            }

        }
        else {

            // Rows outside those two categories never show the selection background, even when
            // they match selectedChildFilterType.
            holder.viewBg.setVisibility(View.GONE);
            holder.imgShuffle.setVisibility(View.GONE);
        }

        Glide.with(mContext)
                .load(childItem.getThumbUrl())
                .into(holder.filterImage);

        holder.filterImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // Briefly disable the view to ignore rapid repeated taps
                view.setEnabled(false);

                // The view is re-enabled after 100 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 100);


                // For a non-premium user, a premium sticker or premium group still reports the
                // tap, but selectedChildFilterType is left alone, so the row is not marked as
                // selected. Neither branch calls notifyDataSetChanged, so a new highlight shows
                // only after a later rebind.
                if (!PurchaseManager.getInstance().isPremium() && (childItem.isPremium() || mSelectedGroup.isPremium())) {

                    // indexOf returns -1 if the sticker is not in the selected group, and that -1
                    // is what the listener then receives.
                    mSelectedChildIndex = mSelectedGroup.getItems().indexOf(childItem);

                    if (onStickerUpdateListener != null) {

                        onStickerUpdateListener.onStickerUpdate(mSelectedChildIndex, mSelectedGroup);
                    }



                } else {

                    selectedChildFilterType = childItem;

                    if (mSelectedGroup != null) {

                        mSelectedChildIndex = mSelectedGroup.getItems().indexOf(childItem);

                        if (onStickerUpdateListener != null) {

                            onStickerUpdateListener.onStickerUpdate(mSelectedChildIndex, mSelectedGroup);
                        }

                    }

                }
            }
        });
    }

    @Override
    public void onBindGroupViewHolder(CustomGroupViewHolder holder, int flatPos, ExpandableGroup group) {

        Stickers filterType = (Stickers) group;

        // Stores the current flat position in the group model. Child binds compare this value to
        // the layer's group index, so it is only current after the header has been bound.
        filterType.setGroupIndex(flatPos);

        holder.itemView.setTag(filterType);

        // Resets colour, elevation, background and slider every time, because header rows never
        // show a selected state.
        holder.filterTitle.setTextColor(ContextCompat.getColor(mContext, R.color.generic_text_color));
        holder.itemView.setElevation(mContext.getResources().getDimensionPixelSize(R.dimen.elevation_image_item_normal));
        holder.viewBg.setVisibility(View.INVISIBLE);
        holder.imgSlider.setVisibility(View.GONE);


        if (!PurchaseManager.getInstance().isPremium() && filterType.isPremium()) {

            holder.imgPro.setVisibility(View.VISIBLE);
        } else {
            holder.imgPro.setVisibility(View.GONE);
        }



        holder.filterTitle.setTextColor(ContextCompat.getColor(mContext, R.color.generic_text_color));

        // A group without a thumbnail URL gets a solid theme-colour tile in place of an image.
        if (!TextUtils.isEmpty(filterType.getThumbUrl())) {

            Glide.with(mContext)
                    .load(filterType.getThumbUrl())
                    .into(holder.filterImage);
        } else {
            holder.filterImage.setImageDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.app_theme_color)));
        }

        holder.filterTitle.setText(filterType.getDisplayName());
    }

    @Override
    public CustomChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {

        View itemView = mInflater.inflate(R.layout.view_effect_listview_item, parent, false);

        return new CustomChildViewHolder(itemView);
    }

    @Override
    public CustomGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {

        View itemView = mInflater.inflate(R.layout.view_effect_listview_group_item, parent, false);

        return new CustomGroupViewHolder(itemView);
    }

    private void setImageToThumb(ImageView img, Bitmap b) {

        img.setImageBitmap(b);

    }

    /**
     * Holds the child row views from view_effect_listview_item. The view ids must exist in that
     * layout, or later binds will dereference null.
     */
    public class CustomChildViewHolder extends ChildViewHolder {

        public ImageView filterImage;
        public View imgPro;
        public ImageView imgSlider;
        public TextView filterTitle;
        public View viewBg;
        public ImageView imgShuffle;

        public CustomChildViewHolder(View itemView) {

            super(itemView);

            filterImage = itemView.findViewById(R.id.imgFilter);
            imgPro = itemView.findViewById(R.id.imgPro);
            imgSlider = itemView.findViewById(R.id.imgSlider);
            filterTitle = itemView.findViewById(R.id.titleFilter);
            viewBg = itemView.findViewById(R.id.viewBg);
            imgShuffle = itemView.findViewById(R.id.imgShuffle);

            FontUtils.setFont(itemView.getContext(),
                    FontUtils.Fonts.CUSTOM_FONT_REGULAR,
                    new TextView[]{filterTitle});
        }
    }

    public int getCurrentGroupSelectedPosition() {
        return currentGroupSelectedPosition;
    }

    /**
     * Holds the header row views from view_effect_listview_group_item. Unlike the child holder it
     * has no shuffle icon, and its slider is hidden on every bind.
     */
    public class CustomGroupViewHolder extends GroupViewHolder {

        public ImageView filterImage;
        public View imgPro;
        public ImageView imgSlider;
        public TextView filterTitle;
        public View viewBg;

        public CustomGroupViewHolder(View itemView) {
            super(itemView);

            filterImage = itemView.findViewById(R.id.imgFilter);
            imgPro = itemView.findViewById(R.id.imgPro);
            imgSlider = itemView.findViewById(R.id.imgSlider);
            filterTitle = itemView.findViewById(R.id.titleFilter);
            viewBg = itemView.findViewById(R.id.viewBg);

            FontUtils.setFont(itemView.getContext(),
                    FontUtils.Fonts.CUSTOM_FONT_REGULAR,
                    new TextView[]{filterTitle});
        }

        @Override
        public void expand() {
            super.expand();
        }
    }
}
