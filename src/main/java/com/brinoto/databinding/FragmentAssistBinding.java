/*
 * Binds the fragment_assist layout, which has a RelativeLayout root, to an action bar
 * ConstraintLayout, its title TextView, a back ImageView, a LinearLayout and a version TextView.
 * inflate always inflates without attaching, adds the root to the parent when asked, and hands it
 * to bind. bind resolves the five IDs one after another and constructs the binding only when none
 * is null. Callers therefore never see a partly filled instance.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAssistBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * A ConstraintLayout from androidx, so the layout must use that class for this ID or the
     * assignment in bind throws ClassCastException.
     */
    public final ConstraintLayout actionBarLayout;

    public final TextView actionBarTitle;

    public final ImageView imgBack;

    public final LinearLayout llParent;

    public final TextView tvVersion;

    private FragmentAssistBinding(RelativeLayout rootView, ConstraintLayout actionBarLayout,
            TextView actionBarTitle, ImageView imgBack, LinearLayout llParent, TextView tvVersion) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.actionBarTitle = actionBarTitle;
        this.imgBack = imgBack;
        this.llParent = llParent;
        this.tvVersion = tvVersion;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root is inflated without container LayoutParams.
     */
    public static FragmentAssistBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches by itself, so the return value is always this layout's root.
     * Attaching through addView requires a non-null parent when attachToParent is true.
     */
    public static FragmentAssistBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_assist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups search below rootView in the order actionBarLayout, actionBarTitle, imgBack,
     * llParent, tvVersion. The first null stops the sequence.
     */
    public static FragmentAssistBinding bind(View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        missingId: {
            id = R.id.actionBarLayout;
            ConstraintLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionBarLayout == null) {
                break missingId;
            }

            id = R.id.actionBarTitle;
            TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
            if (actionBarTitle == null) {
                break missingId;
            }

            id = R.id.imgBack;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.llParent;
            LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
            if (llParent == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // Only reached with all five views present. The root must be a RelativeLayout or the
            // cast throws ClassCastException.
            return new FragmentAssistBinding((RelativeLayout) rootView, actionBarLayout,
                    actionBarTitle, imgBack, llParent, tvVersion);
        }
        // Example: if llParent is missing, the three earlier lookups succeed, the fourth breaks
        // with id set to R.id.llParent, and the message ends with package:id/llParent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
