/*
 * Gives typed access to the five required views of the product_carousel_item_list_new layout.
 * inflate creates the layout and hands its root to bind. bind finds each child by id in a fixed
 * order and builds the holder only if all five exist; if not, it throws with the resource name of
 * the first missing id. Fields are fixed once built, so a new holder is needed for each inflated
 * or bound view.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinoto.R;

public final class ProductCarouselItemListNewBinding implements ViewBinding {
    /**
     * Root of the layout; backgroundView is a separate ConstraintLayout found inside it, not the
     * root itself.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout backgroundView;
    @NonNull
    public final ImageView imgTick;
    @NonNull
    public final TextView tvAmount;
    @NonNull
    public final TextView tvBestValue;
    @NonNull
    public final TextView tvSubscriptionPeriod;

    private ProductCarouselItemListNewBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull ConstraintLayout backgroundView,
                                              @NonNull ImageView imgTick,
                                              @NonNull TextView tvAmount,
                                              @NonNull TextView tvBestValue,
                                              @NonNull TextView tvSubscriptionPeriod) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.imgTick = imgTick;
        this.tvAmount = tvAmount;
        this.tvBestValue = tvBestValue;
        this.tvSubscriptionPeriod = tvSubscriptionPeriod;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ProductCarouselItemListNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attachment; the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductCarouselItemListNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the inflater return this layout's root, which bind
        // needs; a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.product_carousel_item_list_new, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static ProductCarouselItemListNewBinding bind(@NonNull View rootView) {
        // Check for required views.
        int id = R.id.backgroundView;
        ConstraintLayout backgroundView = ViewBindings.findChildViewById(rootView, id);
        if (backgroundView != null) {
            id = R.id.imgTick;
            ImageView imgTick = ViewBindings.findChildViewById(rootView, id);
            if (imgTick != null) {
                id = R.id.tvAmount;
                TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
                if (tvAmount != null) {
                    id = R.id.tvBestValue;
                    TextView tvBestValue = ViewBindings.findChildViewById(rootView, id);
                    if (tvBestValue != null) {
                        id = R.id.tvSubscriptionPeriod;
                        TextView tvSubscriptionPeriod = ViewBindings.findChildViewById(rootView, id);
                        if (tvSubscriptionPeriod != null) {
                            // Only reached when all five lookups succeed; a root that is not a
                            // ConstraintLayout throws ClassCastException here.
                            return new ProductCarouselItemListNewBinding((ConstraintLayout) rootView, backgroundView,
                                    imgTick, tvAmount, tvBestValue, tvSubscriptionPeriod);
                        }
                    }
                }
            }
        }
        // Example: if tvAmount is absent, backgroundView and imgTick were found, id is
        // R.id.tvAmount, and its full resource name goes into the message.
        String idName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
