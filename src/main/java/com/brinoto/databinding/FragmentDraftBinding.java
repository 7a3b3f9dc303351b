/*
 * Binds the fragment_draft layout, which has a RelativeLayout root, to a back AppCompatImageView,
 * an empty-content LinearLayout, a ProgressBar, a RecyclerView and a title TextView. Both inflate
 * overloads funnel into bind, which checks each ID in turn and throws on the first missing view.
 * It calls the private constructor only after all five checks pass, so each returned instance
 * holds non-null views and its root.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentDraftBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * Typed as AppCompatImageView, so a plain ImageView carrying this ID would fail the assignment
     * in bind.
     */
    public final AppCompatImageView imgBack;

    public final LinearLayout llEmptyContent;

    public final ProgressBar progressBar;

    /**
     * Only the view reference is bound here; its adapter and layout manager are not set by this
     * class.
     */
    public final RecyclerView recyclerView;

    public final TextView tvTitle;

    private FragmentDraftBinding(RelativeLayout rootView, AppCompatImageView imgBack,
            LinearLayout llEmptyContent, ProgressBar progressBar, RecyclerView recyclerView,
            TextView tvTitle) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.llEmptyContent = llEmptyContent;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentDraftBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated detached so that the returned root is the layout's own root. If
     * attachToParent is true and parent is null, addView throws NullPointerException.
     */
    public static FragmentDraftBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_draft, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * IDs are checked in the order imgBack, llEmptyContent, progressBar, recyclerView, tvTitle.
     * When several are missing, only the earliest is named.
     */
    public static FragmentDraftBinding bind(View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        missingId: {
            id = R.id.imgBack;
            AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.llEmptyContent;
            LinearLayout llEmptyContent = ViewBindings.findChildViewById(rootView, id);
            if (llEmptyContent == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only after every lookup succeeds, so a wrong root
            // type surfaces as ClassCastException rather than the missing-view message.
            return new FragmentDraftBinding((RelativeLayout) rootView, imgBack, llEmptyContent,
                    progressBar, recyclerView, tvTitle);
        }
        // Example: if recyclerView is absent, id holds R.id.recyclerView at the break, and the
        // message ends with package:id/recyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
