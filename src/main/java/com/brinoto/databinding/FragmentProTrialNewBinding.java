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

/**
 * Holds the views of one inflated layout. Every public field is final and set once by the private
 * constructor. Instances come only from bind(), so a binding never exists with a field left null.
 */
public final class FragmentProTrialNewBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * This field receives the view that bind() finds under the first id it checks and keeps in the
     * local ccLayout, so the field name and the local name differ.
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
     * Private so that bind() is the only way in, after every view has passed its null check. The
     * argument order must match the order in which bind() passes the views.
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
     * Returns the view given to bind(), not a copy. Callers that add it to a hierarchy are working
     * on the same instance these fields point into.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent. LayoutInflater then has nothing to resolve the root's layout_*
     * attributes against, and the root is never attached.
     */
    @androidx.annotation.NonNull
    public static FragmentProTrialNewBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent lets the root get layout params from it even when attachToParent is false.
     * If attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @androidx.annotation.NonNull
    public static FragmentProTrialNewBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false even when attaching is requested. The inflater then
        // returns the inflated root itself, which is what bind() needs. With true it would return
        // the parent.
        View root = inflater.inflate(2131558487, parent, false);
        // Attaching happens here, after inflation and before bind(). A missing child view is
        // reported only after the root is already in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child in a fixed order and stops at the first null. The order decides
     * which id the exception names when several are absent. A view of the wrong type fails with
     * ClassCastException at its cast, not with the NullPointerException below.
     */
    @androidx.annotation.NonNull
    public static FragmentProTrialNewBinding bind(@androidx.annotation.NonNull View rootView) {
        // Always holds the id currently being checked. When a lookup returns null, control falls
        // out of the nested ifs with this id still set, and the exception names it.
        int id;
        {
            // The id is assigned before each lookup so the reported name matches the view that
            // failed. If a new lookup is added without updating id, the previous view's id is
            // reported instead.
            id = 2131361954;
            ConstraintLayout ccLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131361954);
            if (ccLayout != null) {
                id = 2131362240;
                ImageView icCancel = (ImageView) ViewBindings.findChildViewById(rootView, 2131362240);
                if (icCancel != null) {
                    id = 2131362241;
                    ImageView icCrossBlue = (ImageView) ViewBindings.findChildViewById(rootView, 2131362241);
                    if (icCrossBlue != null) {
                        id = 2131362242;
                        ImageView icCrossGrey = (ImageView) ViewBindings.findChildViewById(rootView, 2131362242);
                        if (icCrossGrey != null) {
                            id = 2131362243;
                            ImageView icCrown = (ImageView) ViewBindings.findChildViewById(rootView, 2131362243);
                            if (icCrown != null) {
                                id = 2131362244;
                                ImageView icDesignerPath = (ImageView) ViewBindings.findChildViewById(rootView, 2131362244);
                                if (icDesignerPath != null) {
                                    id = 2131362546;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131362546);
                                    if (progressBar != null) {
                                        id = 2131362787;
                                        TextView tvContinue = (TextView) ViewBindings.findChildViewById(rootView, 2131362787);
                                        if (tvContinue != null) {
                                            id = 2131362800;
                                            TextView tvIn5Days = (TextView) ViewBindings.findChildViewById(rootView, 2131362800);
                                            if (tvIn5Days != null) {
                                                id = 2131362801;
                                                TextView tvIn7days = (TextView) ViewBindings.findChildViewById(rootView, 2131362801);
                                                if (tvIn7days != null) {
                                                    id = 2131362810;
                                                    TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, 2131362810);
                                                    if (tvPrivacyPolicy != null) {
                                                        id = 2131362814;
                                                        TextView tvRestore = (TextView) ViewBindings.findChildViewById(rootView, 2131362814);
                                                        if (tvRestore != null) {
                                                            id = 2131362822;
                                                            TextView tvTermsUse = (TextView) ViewBindings.findChildViewById(rootView, 2131362822);
                                                            if (tvTermsUse != null) {
                                                                id = 2131362824;
                                                                TextView tvToday = (TextView) ViewBindings.findChildViewById(rootView, 2131362824);
                                                                if (tvToday != null) {
                                                                    id = 2131362826;
                                                                    TextView tvTrialMesg = (TextView) ViewBindings.findChildViewById(rootView, 2131362826);
                                                                    if (tvTrialMesg != null) {
                                                                        id = 2131362827;
                                                                        TextView tvTrialMesg1 = (TextView) ViewBindings.findChildViewById(rootView, 2131362827);
                                                                        if (tvTrialMesg1 != null) {
                                                                            id = 2131362828;
                                                                            TextView tvTrialMesg2 = (TextView) ViewBindings.findChildViewById(rootView, 2131362828);
                                                                            if (tvTrialMesg2 != null) {
                                                                                id = 2131362829;
                                                                                TextView tvTrialMesg3 = (TextView) ViewBindings.findChildViewById(rootView, 2131362829);
                                                                                if (tvTrialMesg3 != null) {
                                                                                    id = 2131362830;
                                                                                    TextView tvTrialWorks = (TextView) ViewBindings.findChildViewById(rootView, 2131362830);
                                                                                    if (tvTrialWorks != null) {
                                                                                        id = 2131362832;
                                                                                        TextView tvViewAllPlans =
                                                                                                (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                        2131362832);
                                                                                        if (tvViewAllPlans != null) {
                                                                                            // The root cast comes after all the child checks. A
                                                                                            // root that is not a ConstraintLayout therefore
                                                                                            // fails with ClassCastException only once every
                                                                                            // child has been found.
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
        // Reached only when some lookup returned null. getResourceName gives the
        // "package:type/entry" form, which makes the message name the view rather than print a
        // bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
