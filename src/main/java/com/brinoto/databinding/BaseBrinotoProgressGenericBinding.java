/*
 * Binds the generic progress layout: inflate builds the tree from its resource and hands it to
 * bind. bind requires a progressBar view and a title view beneath the root. Otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.view.SquareCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for base_brinoto_progress_generic, whose root must be a SquareCardView.
 */
public final class BaseBrinotoProgressGenericBinding implements ViewBinding {
    private final SquareCardView rootView;
    public final ProgressBar progressBar;
    public final TextView title;

    private BaseBrinotoProgressGenericBinding(SquareCardView rootView, ProgressBar progressBar, TextView title) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.title = title;
    }

    @Override
    public SquareCardView getRoot() {
        return this.rootView;
    }

    public static BaseBrinotoProgressGenericBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; inflation itself never attaches, so the
     * returned view is always the layout's own root.
     */
    public static BaseBrinotoProgressGenericBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.base_brinoto_progress_generic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BaseBrinotoProgressGenericBinding bind(View rootView) {
        // The lookups run progressBar first, then title, and id is advanced before each one. For
        // example, a layout lacking only title fails with the title ID in the message.
        int id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
        if (progressBar != null) {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title != null) {
                // The cast is checked only after both children are found; a root of any other type
                // throws ClassCastException instead.
                return new BaseBrinotoProgressGenericBinding((SquareCardView) rootView, progressBar, title);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
