/*
 * Holds the views of the left_drawer_layout_logged_out layout as typed fields. inflate creates the
 * layout and passes its root to bind. bind looks up six required children by id, one after
 * another, and builds the holder only when all six are found; otherwise it throws an exception
 * naming the first id that is missing. Callers either inflate a fresh copy or bind to one already
 * in a hierarchy, then reach the views through the fields and getRoot.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brinoto.R;

public final class LeftDrawerLayoutLoggedOutBinding implements ViewBinding {
    /**
     * The layout's own root, returned by getRoot; every other field is a view found beneath it.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView backgroundView;
    @NonNull
    public final ImageView headerLayout;
    @NonNull
    public final LottieAnimationView proLottie;
    @NonNull
    public final AppCompatTextView proMessage;
    @NonNull
    public final ConstraintLayout proStateContainer;
    @NonNull
    public final View topPanel;

    private LeftDrawerLayoutLoggedOutBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ImageView backgroundView,
                                             @NonNull ImageView headerLayout,
                                             @NonNull LottieAnimationView proLottie,
                                             @NonNull AppCompatTextView proMessage,
                                             @NonNull ConstraintLayout proStateContainer,
                                             @NonNull View topPanel) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.headerLayout = headerLayout;
        this.proLottie = proLottie;
        this.proMessage = proMessage;
        this.proStateContainer = proStateContainer;
        this.topPanel = topPanel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LeftDrawerLayoutLoggedOutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LeftDrawerLayoutLoggedOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, so the inflater returns the layout's own root
        // rather than parent; parent still supplies the layout params.
        View root = inflater.inflate(R.layout.left_drawer_layout_logged_out, parent, false);
        // Attaching by hand keeps the caller's choice. When attachToParent is true, parent must
        // not be null, or addView throws a NullPointerException.
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static LeftDrawerLayoutLoggedOutBinding bind(@NonNull View rootView) {
        // Check for required views.
        int id = R.id.backgroundView;
        ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
        if (backgroundView != null) {
            id = R.id.headerLayout;
            ImageView headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout != null) {
                id = R.id.proLottie;
                LottieAnimationView proLottie = ViewBindings.findChildViewById(rootView, id);
                if (proLottie != null) {
                    id = R.id.proMessage;
                    AppCompatTextView proMessage = ViewBindings.findChildViewById(rootView, id);
                    if (proMessage != null) {
                        id = R.id.proStateContainer;
                        ConstraintLayout proStateContainer = ViewBindings.findChildViewById(rootView, id);
                        if (proStateContainer != null) {
                            id = R.id.topPanel;
                            View topPanel = ViewBindings.findChildViewById(rootView, id);
                            if (topPanel != null) {
                                // Reached only when all six views were found. The cast requires
                                // the root to be a ConstraintLayout and throws ClassCastException
                                // otherwise.
                                return new LeftDrawerLayoutLoggedOutBinding((ConstraintLayout) rootView,
                                        backgroundView, headerLayout, proLottie, proMessage, proStateContainer,
                                        topPanel);
                            }
                        }
                    }
                }
            }
        }
        // Example: if proLottie is missing, the two lookups before it succeeded, id equals
        // R.id.proLottie, and getResourceName turns it into the full resource name shown in the
        // exception.
        String idName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
