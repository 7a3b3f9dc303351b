/*
 * Binds the filter_dismissable_view layout, which has a RelativeLayout root, to three children:
 * disableOverlayView, imgDismiss and llContent. Inflation and binding follow one path: inflate
 * always inflates detached, optionally adds the root to the parent, then calls bind. bind checks
 * the three IDs in declaration order and builds the instance only when all are present.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilterDismissableViewBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * Typed as plain View, so any widget carrying this ID satisfies the lookup.
     */
    public final View disableOverlayView;

    /**
     * Bound as a TextView; a view with this ID of another type fails the assignment in bind with
     * ClassCastException.
     */
    public final TextView imgDismiss;

    public final LinearLayout llContent;

    private FilterDismissableViewBinding(RelativeLayout rootView, View disableOverlayView,
            TextView imgDismiss, LinearLayout llContent) {
        this.rootView = rootView;
        this.disableOverlayView = disableOverlayView;
        this.imgDismiss = imgDismiss;
        this.llContent = llContent;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FilterDismissableViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent only supplies LayoutParams during inflation. Adding to it happens
     * afterwards, and only when attachToParent is true.
     */
    public static FilterDismissableViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.filter_dismissable_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FilterDismissableViewBinding bind(View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        missingId: {
            id = R.id.disableOverlayView;
            View disableOverlayView = ViewBindings.findChildViewById(rootView, id);
            if (disableOverlayView == null) {
                break missingId;
            }

            id = R.id.imgDismiss;
            TextView imgDismiss = ViewBindings.findChildViewById(rootView, id);
            if (imgDismiss == null) {
                break missingId;
            }

            id = R.id.llContent;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            // Cast to RelativeLayout, so a layout whose root is any other type fails here after
            // all three lookups succeed.
            return new FilterDismissableViewBinding((RelativeLayout) rootView, disableOverlayView,
                    imgDismiss, llContent);
        }
        // Example: with imgDismiss absent, id still equals R.id.imgDismiss, so the message names
        // that ID in package:id/imgDismiss form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
