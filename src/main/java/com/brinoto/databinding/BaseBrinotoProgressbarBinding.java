/*
 * Binds the percent progress layout by looking up three required children beneath a SquareCardView
 * root. Both inflate overloads end in bind, which either returns a holder with every field
 * non-null or throws a NullPointerException naming the first missing ID.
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
 * Binding for base_brinoto_progressbar. Unlike the generic progress binding, this layout also
 * requires tvProgress, and its bar uses the ID percentProgress.
 */
public final class BaseBrinotoProgressbarBinding implements ViewBinding {
    private final SquareCardView rootView;
    public final ProgressBar percentProgress;
    public final TextView title;
    public final TextView tvProgress;

    private BaseBrinotoProgressbarBinding(SquareCardView rootView, ProgressBar percentProgress, TextView title, TextView tvProgress) {
        this.rootView = rootView;
        this.percentProgress = percentProgress;
        this.title = title;
        this.tvProgress = tvProgress;
    }

    @Override
    public SquareCardView getRoot() {
        return this.rootView;
    }

    public static BaseBrinotoProgressbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BaseBrinotoProgressbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.base_brinoto_progressbar, parent, false);
        // The view is added after inflation rather than by the inflater, so the result stays the
        // layout root; a null parent with attachToParent true throws here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BaseBrinotoProgressbarBinding bind(View rootView) {
        // The checks run percentProgress, then title, then tvProgress, and id follows the current
        // lookup. So a layout missing both title and tvProgress reports only title.
        int id = R.id.percentProgress;
        ProgressBar percentProgress = ViewBindings.findChildViewById(rootView, R.id.percentProgress);
        if (percentProgress != null) {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title != null) {
                id = R.id.tvProgress;
                TextView tvProgress = ViewBindings.findChildViewById(rootView, R.id.tvProgress);
                if (tvProgress != null) {
                    // Reached only when all three views are found; the SquareCardView cast fails
                    // with ClassCastException for any other root type.
                    return new BaseBrinotoProgressbarBinding((SquareCardView) rootView, percentProgress, title, tvProgress);
                }
            }
        }
        // Resolves the failing ID to its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
