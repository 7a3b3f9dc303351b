/*
 * Wraps one view_item_drawer row, giving typed access to its bottomLine, icon and text views.
 * inflate creates the row and hands its root to bind, which checks that all three children exist
 * before building the holder and otherwise throws with the missing id's resource name.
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

public final class ViewItemDrawerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final View bottomLine;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView text;

    private ViewItemDrawerBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
                                  @NonNull ImageView icon, @NonNull TextView text) {
        this.rootView = rootView;
        this.bottomLine = bottomLine;
        this.icon = icon;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewItemDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewItemDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Attach is always false here so that bind receives the row's own root; attaching, if
        // requested, is done by hand next.
        View root = inflater.inflate(R.layout.view_item_drawer, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static ViewItemDrawerBinding bind(@NonNull View rootView) {
        // Check for required views.
        int id = R.id.bottomLine;
        View bottomLine = ViewBindings.findChildViewById(rootView, id);
        if (bottomLine != null) {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = R.id.text;
                TextView text = ViewBindings.findChildViewById(rootView, id);
                if (text != null) {
                    // The row root must be a ConstraintLayout, or the cast throws
                    // ClassCastException.
                    return new ViewItemDrawerBinding((ConstraintLayout) rootView, bottomLine, icon, text);
                }
            }
        }
        // Example: if icon is missing, bottomLine was found, id is R.id.icon, and that resource
        // name is reported.
        String idName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
