/*
 * Binds the views of R.layout.fragment_pro_trial_new into one object that has a field for each
 * child. Both inflate overloads inflate the layout and hand its root to bind. bind looks up twenty
 * child views by id beneath that root and builds the instance through the private constructor only
 * when every one is found. Callers then reach the root through getRoot and each child through its
 * public final field, with no further lookups. Lookups run in a fixed order, and the first id that
 * finds no view is thrown as a NullPointerException naming that id, so a partly matching layout
 * never yields a binding.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinoto.R;

/**
 * Instances come only from bind, because the constructor is private. Every public field is final
 * and holds a non-null view once the object exists, so callers need no null checks.
 */
public final class FragmentProTrialNewBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to ConstraintLayout. It is private, and getRoot is the
     * only way out.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the lookup of R.id.ccLayout in bind, so the layout must carry that id. A view
     * whose id is named bottomLayout is never looked up.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout bottomLayout;

    @androidx.annotation.NonNull
    public final ImageView icCancel;

    @androidx.annotation.NonNull
    public final ImageView icCrossBlue;

    @androidx.annotation.NonNull
    public final ImageView icCrossGrey;

    @androidx.annotation.NonNull
    public final ImageView icCrown;

    @androidx.annotation.NonNull
    public final ImageView icDesignerPath;

    /**
     * Stored exactly as inflated: the binding sets no visibility or progress on it.
     */
    @androidx.annotation.NonNull
    public final ProgressBar progressBar;

    @androidx.annotation.NonNull
    public final TextView tvContinue;

    @androidx.annotation.NonNull
    public final TextView tvIn5Days;

    @androidx.annotation.NonNull
    public final TextView tvIn7days;

    @androidx.annotation.NonNull
    public final TextView tvPrivacyPolicy;

    @androidx.annotation.NonNull
    public final TextView tvRestore;

    @androidx.annotation.NonNull
    public final TextView tvTermsUse;

    @androidx.annotation.NonNull
    public final TextView tvToday;

    @androidx.annotation.NonNull
    public final TextView tvTrialMesg;

    @androidx.annotation.NonNull
    public final TextView tvTrialMesg1;

    @androidx.annotation.NonNull
    public final TextView tvTrialMesg2;

    @androidx.annotation.NonNull
    public final TextView tvTrialMesg3;

    @androidx.annotation.NonNull
    public final TextView tvTrialWorks;

    @androidx.annotation.NonNull
    public final TextView tvViewAllPlans;

    /**
     * Many parameters share a type, so arguments are matched by position alone. Swapping tvRestore
     * and tvTermsUse in the call in bind would still compile but leave each field pointing at the
     * other view.
     */
    private FragmentProTrialNewBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ConstraintLayout bottomLayout,
            @androidx.annotation.NonNull ImageView icCancel, @androidx.annotation.NonNull ImageView icCrossBlue,
            @androidx.annotation.NonNull ImageView icCrossGrey, @androidx.annotation.NonNull ImageView icCrown,
            @androidx.annotation.NonNull ImageView icDesignerPath,
            @androidx.annotation.NonNull ProgressBar progressBar,
            @androidx.annotation.NonNull TextView tvContinue, @androidx.annotation.NonNull TextView tvIn5Days,
            @androidx.annotation.NonNull TextView tvIn7days, @androidx.annotation.NonNull TextView tvPrivacyPolicy,
            @androidx.annotation.NonNull TextView tvRestore, @androidx.annotation.NonNull TextView tvTermsUse,
            @androidx.annotation.NonNull TextView tvToday, @androidx.annotation.NonNull TextView tvTrialMesg,
            @androidx.annotation.NonNull TextView tvTrialMesg1, @androidx.annotation.NonNull TextView tvTrialMesg2,
            @androidx.annotation.NonNull TextView tvTrialMesg3, @androidx.annotation.NonNull TextView tvTrialWorks,
            @androidx.annotation.NonNull TextView tvViewAllPlans) {
        // Each field is assigned once here and, being final, is never re-pointed afterward.
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.icCancel = icCancel;
        this.icCrossBlue = icCrossBlue;
        this.icCrossGrey = icCrossGrey;
        this.icCrown = icCrown;
        this.icDesignerPath = icDesignerPath;
        this.progressBar = progressBar;
        this.tvContinue = tvContinue;
        this.tvIn5Days = tvIn5Days;
        this.tvIn7days = tvIn7days;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvRestore = tvRestore;
        this.tvTermsUse = tvTermsUse;
        this.tvToday = tvToday;
        this.tvTrialMesg = tvTrialMesg;
        this.tvTrialMesg1 = tvTrialMesg1;
        this.tvTrialMesg2 = tvTrialMesg2;
        this.tvTrialMesg3 = tvTrialMesg3;
        this.tvTrialWorks = tvTrialWorks;
        this.tvViewAllPlans = tvViewAllPlans;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers get the root as a
     * ConstraintLayout without a cast. It is the same object bind received.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no ViewGroup to build the root's layout params from its
     * layout_ attributes, so the root comes back without them.
     */
    @androidx.annotation.NonNull
    public static FragmentProTrialNewBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentProTrialNewBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here because LayoutInflater.inflate returns the parent, not
        // the new view, when it attaches. Passing parent still lets the inflater build the root's
        // layout params. Attaching is done by hand below, so bind always receives the layout's own
        // root.
        View root = inflater.inflate(R.layout.fragment_pro_trial_new, parent, false);
        // attachToParent true needs a non-null parent; with a null parent the addView call throws
        // before any lookup runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already attached before bind checks it, so if bind throws, the parent keeps
        // the partly matching view.
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentProTrialNewBinding bind(@androidx.annotation.NonNull View rootView) {
        // Tracks the id being looked up, so that when a check fails the throw below can name it.
        // Example: if the layout lacked tvToday, the lookups from ccLayout through tvTermsUse
        // would succeed, and id would be left at R.id.tvToday. Control would then drop out of
        // every enclosing if, and the message would end in that id's full resource name.
        int id;
        {
            id = R.id.ccLayout;
            // findChildViewById searches only the descendants of rootView, not rootView itself,
            // and returns null when rootView is not a ViewGroup. A root that is a plain View
            // therefore fails on this first id with the missing-view error.
            ConstraintLayout ccLayout = ViewBindings.findChildViewById(rootView, R.id.ccLayout);
            if (ccLayout != null) {
                id = R.id.icCancel;
                // findChildViewById is generic, so assigning its result to an ImageView inserts a
                // checked cast. A view of another class under R.id.icCancel throws
                // ClassCastException here instead of the missing-view error.
                ImageView icCancel = ViewBindings.findChildViewById(rootView, R.id.icCancel);
                if (icCancel != null) {
                    id = R.id.icCrossBlue;
                    ImageView icCrossBlue = ViewBindings.findChildViewById(rootView, R.id.icCrossBlue);
                    if (icCrossBlue != null) {
                        id = R.id.icCrossGrey;
                        ImageView icCrossGrey = ViewBindings.findChildViewById(rootView, R.id.icCrossGrey);
                        if (icCrossGrey != null) {
                            id = R.id.icCrown;
                            ImageView icCrown = ViewBindings.findChildViewById(rootView, R.id.icCrown);
                            if (icCrown != null) {
                                id = R.id.icDesignerPath;
                                ImageView icDesignerPath = ViewBindings.findChildViewById(rootView, R.id.icDesignerPath);
                                if (icDesignerPath != null) {
                                    id = R.id.progressBar;
                                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
                                    if (progressBar != null) {
                                        id = R.id.tvContinue;
                                        TextView tvContinue = ViewBindings.findChildViewById(rootView, R.id.tvContinue);
                                        if (tvContinue != null) {
                                            id = R.id.tvIn5Days;
                                            TextView tvIn5Days = ViewBindings.findChildViewById(rootView, R.id.tvIn5Days);
                                            if (tvIn5Days != null) {
                                                id = R.id.tvIn7days;
                                                TextView tvIn7days = ViewBindings.findChildViewById(rootView, R.id.tvIn7days);
                                                if (tvIn7days != null) {
                                                    id = R.id.tvPrivacyPolicy;
                                                    TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, R.id.tvPrivacyPolicy);
                                                    if (tvPrivacyPolicy != null) {
                                                        id = R.id.tvRestore;
                                                        TextView tvRestore = ViewBindings.findChildViewById(rootView, R.id.tvRestore);
                                                        if (tvRestore != null) {
                                                            id = R.id.tvTermsUse;
                                                            TextView tvTermsUse = ViewBindings.findChildViewById(rootView, R.id.tvTermsUse);
                                                            if (tvTermsUse != null) {
                                                                id = R.id.tvToday;
                                                                TextView tvToday = ViewBindings.findChildViewById(rootView, R.id.tvToday);
                                                                if (tvToday != null) {
                                                                    id = R.id.tvTrialMesg;
                                                                    TextView tvTrialMesg = ViewBindings.findChildViewById(rootView, R.id.tvTrialMesg);
                                                                    if (tvTrialMesg != null) {
                                                                        id = R.id.tvTrialMesg1;
                                                                        TextView tvTrialMesg1 = ViewBindings.findChildViewById(rootView, R.id.tvTrialMesg1);
                                                                        if (tvTrialMesg1 != null) {
                                                                            id = R.id.tvTrialMesg2;
                                                                            TextView tvTrialMesg2 = ViewBindings.findChildViewById(rootView, R.id.tvTrialMesg2);
                                                                            if (tvTrialMesg2 != null) {
                                                                                id = R.id.tvTrialMesg3;
                                                                                TextView tvTrialMesg3 = ViewBindings.findChildViewById(rootView, R.id.tvTrialMesg3);
                                                                                if (tvTrialMesg3 != null) {
                                                                                    id = R.id.tvTrialWorks;
                                                                                    TextView tvTrialWorks = ViewBindings.findChildViewById(rootView, R.id.tvTrialWorks);
                                                                                    if (tvTrialWorks != null) {
                                                                                        id = R.id.tvViewAllPlans;
                                                                                        TextView tvViewAllPlans =
                                                                                                (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                        R.id.tvViewAllPlans);
                                                                                        if (tvViewAllPlans != null) {
                                                                                            // The root is cast only after all twenty children
                                                                                            // are found. A ViewGroup root that is not a
                                                                                            // ConstraintLayout, with every child present,
                                                                                            // therefore throws ClassCastException here rather
                                                                                            // than the missing-view error.
                                                                                            return new FragmentProTrialNewBinding((ConstraintLayout) rootView,
                                                                                                    ccLayout, icCancel, icCrossBlue, icCrossGrey, icCrown,
                                                                                                    icDesignerPath, progressBar, tvContinue, tvIn5Days,
                                                                                                    tvIn7days, tvPrivacyPolicy, tvRestore, tvTermsUse,
                                                                                                    tvToday, tvTrialMesg, tvTrialMesg1, tvTrialMesg2,
                                                                                                    tvTrialMesg3, tvTrialWorks, tvViewAllPlans);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a check above failed, with id holding the first id whose lookup
        // returned null. getResourceName turns that int into its full package:id/entry name so the
        // message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        // bind throws NullPointerException for any missing child, and neither inflate overload
        // catches it, so it also reaches callers of inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
