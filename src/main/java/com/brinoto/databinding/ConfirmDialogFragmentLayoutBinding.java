/*
 * Binds the confirmation dialog layout: inflate creates the tree, and bind finds four required
 * AppCompatTextView children, btnDone, cancel, tvDescription and tvTitle, beneath a RelativeLayout
 * root. The holder exists only if all four are found. Otherwise bind throws a NullPointerException
 * naming the first missing ID.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfirmDialogFragmentLayoutBinding implements ViewBinding {
    public final AppCompatTextView btnDone;
    public final AppCompatTextView cancel;
    private final RelativeLayout rootView;
    public final AppCompatTextView tvDescription;
    public final AppCompatTextView tvTitle;

    /**
     * Private, so the fields are set only from bind's checked, non-null lookups.
     */
    private ConfirmDialogFragmentLayoutBinding(RelativeLayout rootView, AppCompatTextView btnDone, AppCompatTextView cancel, AppCompatTextView tvDescription, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.cancel = cancel;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ConfirmDialogFragmentLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent; inflation itself never attaches, which keeps
     * the returned view the layout root.
     */
    public static ConfirmDialogFragmentLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.confirm_dialog_fragment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConfirmDialogFragmentLayoutBinding bind(View rootView) {
        // The checks run btnDone, cancel, tvDescription, then tvTitle. For example, a layout
        // missing only cancel leaves the nesting with id equal to R.id.cancel.
        int id = R.id.btnDone;
        AppCompatTextView btnDone = ViewBindings.findChildViewById(rootView, R.id.btnDone);
        if (btnDone != null) {
            id = R.id.cancel;
            AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
            if (cancel != null) {
                id = R.id.tvDescription;
                AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, R.id.tvDescription);
                if (tvDescription != null) {
                    id = R.id.tvTitle;
                    AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
                    if (tvTitle != null) {
                        // Each of the four views must be an AppCompatTextView, since every lookup
                        // result is cast to that type on assignment; the root cast to
                        // RelativeLayout comes last.
                        return new ConfirmDialogFragmentLayoutBinding((RelativeLayout) rootView, btnDone, cancel, tvDescription, tvTitle);
                    }
                }
            }
        }
        // Turns the failing numeric ID into its resource name so the exception message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
