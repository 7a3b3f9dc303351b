/*
 * Shows one store section on the home page as a single horizontal row of product thumbnails. The
 * constructor creates the adapter and layout manager once. bind picks the row layout for the
 * section's category, sizes the row, and registers this class as the ViewRecycleListner, which
 * fills each item in getCompatibleView. Each item carries its section and position as view tags. A
 * click either sends a non-premium user to the pro page for a premium item, or stores a deep link
 * for the product on the application and starts image selection.
 */
package com.brinoto.home;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.UrlTypes.TYPE;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brinoto.R;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.databinding.LayoutHomeStoreBinding;
import com.brinoto.home.HomePageTemplateProductsModel.Section;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.view.HorizontalRecyclerView;
import com.brinoto.view.stickers.Sticker;

public class StoreHomeViewHolder extends ItemViewHolder implements View.OnClickListener, HorizontalRecyclerView.ViewRecycleListner {
    private final LayoutInflater inflater;
    private final HorizontalRecyclerView.SimpleListAdapter adapter;
    private LayoutHomeStoreBinding binding;
    /**
     * Side length of each square thumbnail. It is the row height minus the dp10 dimension, set in
     * bind and read in getCompatibleView.
     */
    private int maxHeight;
    private Section section;

    public StoreHomeViewHolder(LayoutHomeStoreBinding binding) {
        super(binding);
        this.binding = binding;
        inflater = LayoutInflater.from(getContext());
        adapter = binding.horizontalListView.createAdapter(getContext(), 0);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        binding.horizontalListView.setLayoutManager(layoutManager);
        binding.horizontalListView.setAdapter(adapter);
    }

    @Override
    public void bind(Section section) {

        if (section != null) {
            this.section = section;

            // Layout choice: Lottie sections win, then elements sections, and every other category
            // uses the default store layout.
            int rowItemLayoutResId = R.layout.store_home_layout;
            if (isLottie(this.section)) {
                rowItemLayoutResId = R.layout.store_home_lottie_item_layout;
            } else if (isElementsStore(this.section)) {
                rowItemLayoutResId = R.layout.store_home_sticker_layout;
            }
            // The row gets the full item height, and each image gets 10dp less. For example, 120px
            // and 10px give 110x110px thumbnails.
            maxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.home_store_item_height);
            binding.horizontalListView.getLayoutParams().height = maxHeight;
            maxHeight = maxHeight - getContext().getResources().getDimensionPixelSize(R.dimen.dp10);
            binding.icNew.setVisibility(section.isNew() ? View.VISIBLE : View.GONE);
            binding.headerText.setText(section.getTitle());
            // Both the adapter count and the recycle listener use the store list size, so the
            // count and the items stay matched.
            adapter.setCount(section.getStoreList().size());
            binding.horizontalListView.setViewRecycleListener(rowItemLayoutResId, section.getStoreList().size(), this);

        }
    }

    @Override
    public View getCompatibleView(int viewtype, int position, RecyclerView.ViewHolder holder) {

        // Holders of any other type are returned without being bound.
        if (holder instanceof HorizontalRecyclerView.StoreItemViewHolder) {
            HorizontalRecyclerView.StoreItemViewHolder storeItemViewHolder = (HorizontalRecyclerView.StoreItemViewHolder) holder;
            Sticker product = (Sticker) section.getStoreList().get(position);
            holder.itemView.setTag(position);
            // The pro badge uses the same check as handleProductClick: it appears only on premium
            // items when the user is not premium.
            storeItemViewHolder.proIcon.setVisibility(product.isPremium() && !PurchaseManager.getInstance().isPremium() ? View.VISIBLE : View.GONE);
            storeItemViewHolder.squareImageView.setVisibility(View.VISIBLE);

            // A Lottie section plays the item's URL as an animation, but only if the inflated
            // image view really is a LottieAnimationView. Otherwise Glide loads a thumbnail, and
            // elements sections prefer the video thumbnail when it is non-empty.
            if (isLottie(section) && storeItemViewHolder.squareImageView instanceof LottieAnimationView) {
                ((LottieAnimationView) storeItemViewHolder.squareImageView).setAnimationFromUrl(product.getImgUrl(), product.getImgUrl());
            } else {
                Glide.with(inflater.getContext())
                        .load(isElementsStore(section) && !TextUtils.isEmpty(product.getVideoThumbUrl()) ? product.getVideoThumbUrl() : product.getThumbUrl())
                        .apply(new RequestOptions().transform(new RoundedCorners(inflater.getContext().getResources().getDimensionPixelSize(R.dimen.onboard_padding_12))))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(R.drawable.rounded_corner_selected_12dp).into(storeItemViewHolder.squareImageView);
            }
            holder.itemView.setOnClickListener(this);
            // The position lives under the id_position key because the plain tag is overwritten
            // with the section on the next line. onClick reads both tags.
            holder.itemView.setTag(R.id.id_position, position);
            holder.itemView.setTag(section);

            storeItemViewHolder.squareImageView.getLayoutParams().height = maxHeight;
            storeItemViewHolder.squareImageView.getLayoutParams().width = maxHeight;

        }
        return holder.itemView;
    }

    /**
     * Maps a category id to a TYPE. Only lottie, elements, sky and overlay are matched, and any
     * other id (backdrop included) becomes TYPE.all.
     */
    private TYPE getType(int primaryCategoryId) {
        if (primaryCategoryId == TYPE.lottie.getType())
            return TYPE.lottie;
        if (primaryCategoryId == TYPE.elements.getType())
            return TYPE.elements;
        if (primaryCategoryId == TYPE.sky.getType())
            return TYPE.sky;
        if (primaryCategoryId == TYPE.overlay.getType())
            return TYPE.overlay;
        return TYPE.all;
    }

    @Override
    public void onClick(View v) {

        // The analytics event uses the bound section's name, while the product lookup uses the
        // section stored on the clicked view.
        FirebaseAnalyticsManager.getInstance().logFireBaseEvents("ActionHome", section.getGaName(), "Store");
        handleProductClick((Section) v.getTag(), (Integer) v.getTag(R.id.id_position));
    }

    private void handleProductClick(Section section, int position) {
        Sticker sticker = (Sticker) section.getStoreList().get(position);
        // A non-premium user who taps a premium sticker goes to the pro page. Anyone else gets a
        // deep link built from the sticker's type, product id and id, stored on the application
        // before image selection starts.
        if (sticker.isPremium() && !PurchaseManager.getInstance().isPremium()) {
            getContext().launchProPage();
        } else {
            String deeplink = ToolsUtils.getInstance().getDeeplinkUrl(getType(sticker.getPrimaryCategoryId()), sticker.getProductId(), sticker.getId());
            BrinoToApplication.getInstance().setDeeplinkUriForInApp(Uri.parse(deeplink));
            getContext().dispatchImageSelectionIntent();
        }
    }

    private void gaString(int primaryCategoryId) {
    }

    public static StoreHomeViewHolder create(LayoutInflater inflater) {
        return new StoreHomeViewHolder(LayoutHomeStoreBinding.inflate(inflater));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Holders in Lottie sections are marked non-recyclable. This reads the bound section, so
        // bind must run before any holder is created.
        viewHolder.setIsRecyclable(!isLottie(section));
        return viewHolder;
    }

    private boolean isElementsStore(Section section) {
        return section.getPrimaryCategoryId() == TYPE.elements.getType();
    }

    private boolean isLottie(Section section) {
        return section.getPrimaryCategoryId() == TYPE.lottie.getType();
    }

    private boolean isBackdrop(Section section) {
        return section.getPrimaryCategoryId() == TYPE.backdrop.getType();
    }

    private boolean isVideoStore(Section section) {
        return section.getPrimaryCategoryId() == TYPE.lottie.getType() || section.getPrimaryCategoryId() == TYPE.elements.getType();
    }

}
