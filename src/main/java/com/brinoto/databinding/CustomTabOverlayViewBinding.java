/*
 * Binds the custom_tab_overlay_view layout, which has a LinearLayout root, to its tabTextView
 * TextView and its textPro ImageView. Both inflate overloads end in bind, which returns an
 * instance only when both children are found.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomTabOverlayViewBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView tabTextView;

    public final ImageView textPro;

    private CustomTabOverlayViewBinding(LinearLayout rootView, TextView tabTextView,
            ImageView textPro) {
        this.rootView = rootView;
        this.tabTextView = tabTextView;
        this.textPro = textPro;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CustomTabOverlayViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated detached, with parent used only for LayoutParams. If
     * attachToParent is true, parent must be non-null, or addView throws NullPointerException.
     */
    public static CustomTabOverlayViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_tab_overlay_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomTabOverlayViewBinding bind(View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        // tabTextView is checked before textPro, so if both are missing the exception names
        // tabTextView.
        missingId: {
            id = R.id.tabTextView;
            TextView tabTextView = ViewBindings.findChildViewById(rootView, id);
            if (tabTextView == null) {
                break missingId;
            }

            id = R.id.textPro;
            ImageView textPro = ViewBindings.findChildViewById(rootView, id);
            if (textPro == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new CustomTabOverlayViewBinding((LinearLayout) rootView, tabTextView, textPro);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
