/*
 * Binds the views of R.layout.layout_pro_trial1 into one object that has a field per child.
 * inflate inflates the layout and hands the unattached root to bind. bind finds fourteen children
 * by id beneath that root, each lookup nested in the success of the one before, and only then
 * calls the private constructor. The caller reads the root through getRoot and the children
 * through final public fields. A missing child stops the chain, and its id's resource name is
 * thrown in a NullPointerException.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;
import com.brinoto.scalablevideo.ScalableVideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Built only through bind, because the constructor is private, so every public field refers to a
 * view that bind found.
 */
public final class LayoutProTrial1Binding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * Must be this class or a subclass in the layout, since the generic lookup in bind casts to
     * it. Another view class under R.id.bgVideoView gives ClassCastException.
     */
    @androidx.annotation.NonNull
    public final ScalableVideoView bgVideoView;

    @androidx.annotation.NonNull
    public final ImageView gradient;

    @androidx.annotation.NonNull
    public final ImageView icCancel;

    @androidx.annotation.NonNull
    public final ImageView imgPlus;

    @androidx.annotation.NonNull
    public final ProgressBar progressBar;

    @androidx.annotation.NonNull
    public final TextView tvAmount;

    @androidx.annotation.NonNull
    public final TextView tvContinue;

    @androidx.annotation.NonNull
    public final TextView tvBrinoto;

    @androidx.annotation.NonNull
    public final TextView tvPrivacyPolicy;

    @androidx.annotation.NonNull
    public final TextView tvRestore;

    @androidx.annotation.NonNull
    public final TextView tvSubsMesg;

    @androidx.annotation.NonNull
    public final TextView tvTermsUse;

    @androidx.annotation.NonNull
    public final TextView tvTrialMesg;

    @androidx.annotation.NonNull
    public final TextView tvViewAllPlans;

    /**
     * Positional and mostly same-typed parameters mean a reordered call in bind would compile yet
     * bind, for example, tvRestore to the view meant for tvSubsMesg.
     */
    private LayoutProTrial1Binding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ScalableVideoView bgVideoView,
            @androidx.annotation.NonNull ImageView gradient, @androidx.annotation.NonNull ImageView icCancel,
            @androidx.annotation.NonNull ImageView imgPlus, @androidx.annotation.NonNull ProgressBar progressBar,
            @androidx.annotation.NonNull TextView tvAmount, @androidx.annotation.NonNull TextView tvContinue,
            @androidx.annotation.NonNull TextView tvBrinoto, @androidx.annotation.NonNull TextView tvPrivacyPolicy,
            @androidx.annotation.NonNull TextView tvRestore, @androidx.annotation.NonNull TextView tvSubsMesg,
            @androidx.annotation.NonNull TextView tvTermsUse, @androidx.annotation.NonNull TextView tvTrialMesg,
            @androidx.annotation.NonNull TextView tvViewAllPlans) {
        this.rootView = rootView;
        this.bgVideoView = bgVideoView;
        this.gradient = gradient;
        this.icCancel = icCancel;
        this.imgPlus = imgPlus;
        this.progressBar = progressBar;
        this.tvAmount = tvAmount;
        this.tvContinue = tvContinue;
        this.tvBrinoto = tvBrinoto;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvRestore = tvRestore;
        this.tvSubsMesg = tvSubsMesg;
        this.tvTermsUse = tvTermsUse;
        this.tvTrialMesg = tvTrialMesg;
        this.tvViewAllPlans = tvViewAllPlans;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static LayoutProTrial1Binding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static LayoutProTrial1Binding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's root instead of the parent.
        // parent is still passed so the root gets layout params, and the attaching is done by hand
        // just after.
        View root = inflater.inflate(R.layout.layout_pro_trial1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the fourteen lookups in declaration order and constructs only when all succeed. The
     * caller never gets a binding with an absent child.
     */
    @androidx.annotation.NonNull
    public static LayoutProTrial1Binding bind(@androidx.annotation.NonNull View rootView) {
        // Records the current lookup's id for the error message. Example: with tvAmount absent,
        // the lookups of bgVideoView through progressBar pass, id stays at R.id.tvAmount, and the
        // throw below names it.
        int id;
        {
            id = R.id.bgVideoView;
            // The search covers only rootView's descendants, not rootView itself. A root that is
            // not a ViewGroup makes this first lookup return null.
            ScalableVideoView bgVideoView = ViewBindings.findChildViewById(rootView, R.id.bgVideoView);
            if (bgVideoView != null) {
                id = R.id.gradient;
                ImageView gradient = ViewBindings.findChildViewById(rootView, R.id.gradient);
                if (gradient != null) {
                    id = R.id.icCancel;
                    ImageView icCancel = ViewBindings.findChildViewById(rootView, R.id.icCancel);
                    if (icCancel != null) {
                        id = R.id.imgPlus;
                        ImageView imgPlus = ViewBindings.findChildViewById(rootView, R.id.imgPlus);
                        if (imgPlus != null) {
                            id = R.id.progressBar;
                            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
                            if (progressBar != null) {
                                id = R.id.tvAmount;
                                TextView tvAmount = ViewBindings.findChildViewById(rootView, R.id.tvAmount);
                                if (tvAmount != null) {
                                    id = R.id.tvContinue;
                                    TextView tvContinue = ViewBindings.findChildViewById(rootView, R.id.tvContinue);
                                    if (tvContinue != null) {
                                        id = R.id.tvBrinoto;
                                        TextView tvBrinoto = ViewBindings.findChildViewById(rootView, R.id.tvBrinoto);
                                        if (tvBrinoto != null) {
                                            id = R.id.tvPrivacyPolicy;
                                            TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, R.id.tvPrivacyPolicy);
                                            if (tvPrivacyPolicy != null) {
                                                id = R.id.tvRestore;
                                                TextView tvRestore = ViewBindings.findChildViewById(rootView, R.id.tvRestore);
                                                if (tvRestore != null) {
                                                    id = R.id.tvSubsMesg;
                                                    TextView tvSubsMesg = ViewBindings.findChildViewById(rootView, R.id.tvSubsMesg);
                                                    if (tvSubsMesg != null) {
                                                        id = R.id.tvTermsUse;
                                                        TextView tvTermsUse = ViewBindings.findChildViewById(rootView, R.id.tvTermsUse);
                                                        if (tvTermsUse != null) {
                                                            id = R.id.tvTrialMesg;
                                                            TextView tvTrialMesg = ViewBindings.findChildViewById(rootView, R.id.tvTrialMesg);
                                                            if (tvTrialMesg != null) {
                                                                id = R.id.tvViewAllPlans;
                                                                TextView tvViewAllPlans =
                                                                        (TextView) ViewBindings.findChildViewById(rootView, R.id.tvViewAllPlans);
                                                                if (tvViewAllPlans != null) {
                                                                    // rootView is cast only after all fourteen children
                                                                    // are found. A non-ConstraintLayout root that holds
                                                                    // every child therefore throws ClassCastException
                                                                    // here.
                                                                    return new LayoutProTrial1Binding((ConstraintLayout) rootView,
                                                                            bgVideoView, gradient, icCancel, imgPlus,
                                                                            progressBar, tvAmount, tvContinue,
                                                                            tvBrinoto, tvPrivacyPolicy, tvRestore,
                                                                            tvSubsMesg, tvTermsUse, tvTrialMesg,
                                                                            tvViewAllPlans);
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
        // id still holds the failed lookup's id; getResourceName expands it to a full name, so the
        // exception message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
