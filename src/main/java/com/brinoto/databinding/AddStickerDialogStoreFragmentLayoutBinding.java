/*
 * Gives typed access to the add_sticker_dialog_store_fragment_layout view tree. Both inflate
 * overloads end in bind, which looks up fourteen required child views by ID under a
 * ConstraintLayout root. It builds the holder only when every one of them is present. If any is
 * missing, bind throws a NullPointerException naming the first absent ID, so the layout XML and
 * these lookups must stay in step. The root is kept private and exposed only through getRoot.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddStickerDialogStoreFragmentLayoutBinding implements ViewBinding {
    public final ConstraintLayout actionBar;
    public final FrameLayout backContainer;
    public final ImageView btnCancel;
    public final RecyclerView categoryRecyclerView;
    public final View dividerView;
    public final TextView errorMessage;
    public final RecyclerView itemsRecyclerView;
    public final LinearLayout libraryStockSelector;
    /**
     * Private, so callers reach the root only through getRoot; it is the exact view passed to
     * bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final ProgressBar progressBar;
    public final TextView tvAnimated;
    public final TextView tvCreateNewSticker;
    public final FrameLayout tvCreateNewStickerContainer;
    public final TextView tvStatic;
    public final TextView tvTitle;

    /**
     * Private: instances come only from bind, after every lookup returned non-null, so no public
     * field is ever null.
     */
    private AddStickerDialogStoreFragmentLayoutBinding(ConstraintLayout rootView, ConstraintLayout actionBar, FrameLayout backContainer, ImageView btnCancel, RecyclerView categoryRecyclerView, View dividerView, TextView errorMessage, RecyclerView itemsRecyclerView, LinearLayout libraryStockSelector, ProgressBar progressBar, TextView tvAnimated, TextView tvCreateNewSticker, FrameLayout tvCreateNewStickerContainer, TextView tvStatic, TextView tvTitle) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.backContainer = backContainer;
        this.btnCancel = btnCancel;
        this.categoryRecyclerView = categoryRecyclerView;
        this.dividerView = dividerView;
        this.errorMessage = errorMessage;
        this.itemsRecyclerView = itemsRecyclerView;
        this.libraryStockSelector = libraryStockSelector;
        this.progressBar = progressBar;
        this.tvAnimated = tvAnimated;
        this.tvCreateNewSticker = tvCreateNewSticker;
        this.tvCreateNewStickerContainer = tvCreateNewStickerContainer;
        this.tvStatic = tvStatic;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, the root gets no layout parameters
     * from a container and is not attached anywhere.
     */
    public static AddStickerDialogStoreFragmentLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AddStickerDialogStoreFragmentLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root rather than
        // the parent; a given parent only supplies layout parameters here.
        View root = inflater.inflate(R.layout.add_sticker_dialog_store_fragment_layout, parent, false);
        // Attaching by hand afterwards keeps the returned view the layout root; attachToParent
        // true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddStickerDialogStoreFragmentLayoutBinding bind(View rootView) {
        // id is set to each ID just before it is looked up, so when a lookup returns null, id
        // still names that view as control falls out of the nesting. For example, if actionBar is
        // found but backContainer is missing, id equals R.id.backContainer at the throw.
        int id = R.id.actionBar;
        // findChildViewById returns null when no view with this ID exists beneath rootView, which
        // each nested check tests.
        ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, R.id.actionBar);
        if (actionBar != null) {
            id = R.id.backContainer;
            FrameLayout backContainer = ViewBindings.findChildViewById(rootView, R.id.backContainer);
            if (backContainer != null) {
                id = R.id.btnCancel;
                ImageView btnCancel = ViewBindings.findChildViewById(rootView, R.id.btnCancel);
                if (btnCancel != null) {
                    id = R.id.categoryRecyclerView;
                    RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, R.id.categoryRecyclerView);
                    if (categoryRecyclerView != null) {
                        id = R.id.dividerView;
                        View dividerView = ViewBindings.findChildViewById(rootView, R.id.dividerView);
                        if (dividerView != null) {
                            id = R.id.error_message;
                            TextView errorMessage = ViewBindings.findChildViewById(rootView, R.id.error_message);
                            if (errorMessage != null) {
                                id = R.id.itemsRecyclerView;
                                RecyclerView itemsRecyclerView = ViewBindings.findChildViewById(rootView, R.id.itemsRecyclerView);
                                if (itemsRecyclerView != null) {
                                    id = R.id.library_stock_selector;
                                    LinearLayout libraryStockSelector = ViewBindings.findChildViewById(rootView, R.id.library_stock_selector);
                                    if (libraryStockSelector != null) {
                                        id = R.id.progressBar;
                                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
                                        if (progressBar != null) {
                                            id = R.id.tvAnimated;
                                            TextView tvAnimated = ViewBindings.findChildViewById(rootView, R.id.tvAnimated);
                                            if (tvAnimated != null) {
                                                id = R.id.tvCreateNewSticker;
                                                TextView tvCreateNewSticker = ViewBindings.findChildViewById(rootView, R.id.tvCreateNewSticker);
                                                if (tvCreateNewSticker != null) {
                                                    id = R.id.tvCreateNewStickerContainer;
                                                    FrameLayout tvCreateNewStickerContainer = ViewBindings.findChildViewById(rootView, R.id.tvCreateNewStickerContainer);
                                                    if (tvCreateNewStickerContainer != null) {
                                                        id = R.id.tvStatic;
                                                        TextView tvStatic = ViewBindings.findChildViewById(rootView, R.id.tvStatic);
                                                        if (tvStatic != null) {
                                                            id = R.id.tvTitle;
                                                            TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
                                                            if (tvTitle != null) {
                                                                // Reached only when all fourteen lookups succeed;
                                                                // the root cast still throws ClassCastException if
                                                                // rootView is not a ConstraintLayout.
                                                                return new AddStickerDialogStoreFragmentLayoutBinding((ConstraintLayout) rootView, actionBar, backContainer, btnCancel, categoryRecyclerView, dividerView, errorMessage, itemsRecyclerView, libraryStockSelector, progressBar, tvAnimated, tvCreateNewSticker, tvCreateNewStickerContainer, tvStatic, tvTitle);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into a readable package:type/entry name for the
        // message; it throws Resources.NotFoundException if the ID is unknown to rootView's
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here means a layout edited without updating these lookups breaks at bind time
        // rather than later through a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
