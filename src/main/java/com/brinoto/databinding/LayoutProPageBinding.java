/*
 * Binds the views of R.layout.layout_pro_page into one object that has a field for each child.
 * inflate inflates the layout and passes its root to bind. bind looks up twenty-seven children by
 * id beneath that root in a fixed order, each one nested inside the success of the one before.
 * Only when every lookup returns a view does bind call the private constructor, which stores the
 * root and the children in final fields. The first lookup that returns null stops the chain, and
 * its id is reported in a NullPointerException. After construction the object is only read:
 * getRoot gives the root and the public fields give the children.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.scalablevideo.ScalableVideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The private constructor leaves bind as the only source of instances. Since bind constructs only
 * after every check passes, each public field is non-null for the life of the object.
 */
public final class LayoutProPageBinding implements ViewBinding {
    /**
     * The view bind was given, cast to ConstraintLayout only at construction time. getRoot returns
     * this same object.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * Its class comes from the project's own package. The generic lookup in bind assigns to this
     * type, so the layout must hold a view of this class or a subclass under R.id.bgVideoView, or
     * bind throws ClassCastException.
     */
    @androidx.annotation.NonNull
    public final ScalableVideoView bgVideoView;

    /**
     * Set from the view under R.id.ccLayout, which bind looks up second. No lookup uses an id
     * named bottomLayout.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * Typed as TextView, so any TextView subclass placed under R.id.btnContinue in the layout, a
     * Button for example, passes the cast in bind.
     */
    @androidx.annotation.NonNull
    public final TextView btnContinue;

    /**
     * Declared as a plain View, so the layout may put any view class under R.id.centerLine without
     * a cast failing. Only its absence makes bind throw.
     */
    @androidx.annotation.NonNull
    public final View centerLine;

    /**
     * A ConstraintLayout found beneath the root, so it is never the root itself. It is held apart
     * from rootView and bottomLayout.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout clProText;

    @androidx.annotation.NonNull
    public final ImageView gradient;

    @androidx.annotation.NonNull
    public final ImageView icCancel;

    /**
     * The six circle images are separate fields, not an array, and bind looks them up in numeric
     * order from 1 to 6. If imgCircle4 were missing, the error would name imgCircle4 even though 5
     * and 6 were never checked.
     */
    @androidx.annotation.NonNull
    public final ImageView imgCircle1;

    @androidx.annotation.NonNull
    public final ImageView imgCircle2;

    @androidx.annotation.NonNull
    public final ImageView imgCircle3;

    @androidx.annotation.NonNull
    public final ImageView imgCircle4;

    @androidx.annotation.NonNull
    public final ImageView imgCircle5;

    @androidx.annotation.NonNull
    public final ImageView imgCircle6;

    @androidx.annotation.NonNull
    public final ImageView imgPlus;

    /**
     * Stored exactly as inflated: the binding attaches no adapter or layout manager to it.
     */
    @androidx.annotation.NonNull
    public final RecyclerView productPlanRecycler;

    /**
     * Only referenced here; the binding sets no visibility or progress on it.
     */
    @androidx.annotation.NonNull
    public final ProgressBar progressBar;

    @androidx.annotation.NonNull
    public final TextView tvAdFreeExperience;

    @androidx.annotation.NonNull
    public final TextView tvBetterSpeed;

    @androidx.annotation.NonNull
    public final TextView tvHighResExport;

    @androidx.annotation.NonNull
    public final TextView tvLongerVideoDuration;

    @androidx.annotation.NonNull
    public final TextView tvBrinoto;

    @androidx.annotation.NonNull
    public final TextView tvPremCamera;

    @androidx.annotation.NonNull
    public final TextView tvPremOverlay;

    @androidx.annotation.NonNull
    public final TextView tvPrivacyPolicy;

    @androidx.annotation.NonNull
    public final TextView tvRestore;

    @androidx.annotation.NonNull
    public final TextView tvSubsMesg;

    @androidx.annotation.NonNull
    public final TextView tvTermsUse;

    /**
     * Arguments are matched by position, and most share TextView or ImageView as their type.
     * Reordering the call in bind, for example swapping tvHighResExport and tvBetterSpeed, still
     * compiles but binds each field to the other view.
     */
    private LayoutProPageBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ScalableVideoView bgVideoView,
            @androidx.annotation.NonNull ConstraintLayout bottomLayout,
            @androidx.annotation.NonNull TextView btnContinue, @androidx.annotation.NonNull View centerLine,
            @androidx.annotation.NonNull ConstraintLayout clProText, @androidx.annotation.NonNull ImageView gradient,
            @androidx.annotation.NonNull ImageView icCancel,
            @androidx.annotation.NonNull ImageView imgCircle1,
            @androidx.annotation.NonNull ImageView imgCircle2,
            @androidx.annotation.NonNull ImageView imgCircle3,
            @androidx.annotation.NonNull ImageView imgCircle4,
            @androidx.annotation.NonNull ImageView imgCircle5,
            @androidx.annotation.NonNull ImageView imgCircle6,
            @androidx.annotation.NonNull ImageView imgPlus,
            @androidx.annotation.NonNull RecyclerView productPlanRecycler,
            @androidx.annotation.NonNull ProgressBar progressBar,
            @androidx.annotation.NonNull TextView tvAdFreeExperience,
            @androidx.annotation.NonNull TextView tvBetterSpeed,
            @androidx.annotation.NonNull TextView tvHighResExport,
            @androidx.annotation.NonNull TextView tvLongerVideoDuration,
            @androidx.annotation.NonNull TextView tvBrinoto, @androidx.annotation.NonNull TextView tvPremCamera,
            @androidx.annotation.NonNull TextView tvPremOverlay,
            @androidx.annotation.NonNull TextView tvPrivacyPolicy, @androidx.annotation.NonNull TextView tvRestore,
            @androidx.annotation.NonNull TextView tvSubsMesg, @androidx.annotation.NonNull TextView tvTermsUse) {
        // Every field is assigned exactly once here, and since all are final, the mapping from
        // field to view is fixed for the life of the binding.
        this.rootView = rootView;
        this.bgVideoView = bgVideoView;
        this.bottomLayout = bottomLayout;
        this.btnContinue = btnContinue;
        this.centerLine = centerLine;
        this.clProText = clProText;
        this.gradient = gradient;
        this.icCancel = icCancel;
        this.imgCircle1 = imgCircle1;
        this.imgCircle2 = imgCircle2;
        this.imgCircle3 = imgCircle3;
        this.imgCircle4 = imgCircle4;
        this.imgCircle5 = imgCircle5;
        this.imgCircle6 = imgCircle6;
        this.imgPlus = imgPlus;
        this.productPlanRecycler = productPlanRecycler;
        this.progressBar = progressBar;
        this.tvAdFreeExperience = tvAdFreeExperience;
        this.tvBetterSpeed = tvBetterSpeed;
        this.tvHighResExport = tvHighResExport;
        this.tvLongerVideoDuration = tvLongerVideoDuration;
        this.tvBrinoto = tvBrinoto;
        this.tvPremCamera = tvPremCamera;
        this.tvPremOverlay = tvPremOverlay;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvRestore = tvRestore;
        this.tvSubsMesg = tvSubsMesg;
        this.tvTermsUse = tvTermsUse;
    }

    /**
     * Returns the root as a ConstraintLayout, a narrower type than ViewBinding declares, so
     * callers can use ConstraintLayout members on it without casting.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching. The root therefore comes back with no parent,
     * and without layout params built from its layout_ attributes, since the inflater has no
     * ViewGroup to build them from.
     */
    @androidx.annotation.NonNull
    public static LayoutProPageBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static LayoutProPageBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false on purpose. When LayoutInflater attaches, it returns the parent
        // instead of the inflated view, and bind needs the layout's own root. Passing parent still
        // lets the inflater build the root's layout params.
        View root = inflater.inflate(R.layout.layout_pro_page, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException at addView,
        // before bind looks up anything.
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after attaching, so if a child is missing and bind throws, the parent is left
        // holding the partly matching view.
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static LayoutProPageBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id of the lookup in progress, so when a check fails it already names the
        // missing view. Example: if tvPremCamera were absent, the twenty lookups before it would
        // pass, id would stay at R.id.tvPremCamera, every nested if would be skipped, and the
        // throw below would name it.
        int id;
        {
            id = R.id.bgVideoView;
            // findChildViewById looks only beneath rootView, never at rootView itself, and yields
            // null if rootView is not a ViewGroup. A leaf view passed as root therefore fails
            // right here, at bgVideoView.
            ScalableVideoView bgVideoView = ViewBindings.findChildViewById(rootView, R.id.bgVideoView);
            if (bgVideoView != null) {
                id = R.id.ccLayout;
                // The view under this id becomes the bottomLayout field through the constructor
                // call below.
                ConstraintLayout ccLayout = ViewBindings.findChildViewById(rootView, R.id.ccLayout);
                if (ccLayout != null) {
                    id = R.id.btnContinue;
                    TextView btnContinue = ViewBindings.findChildViewById(rootView, R.id.btnContinue);
                    if (btnContinue != null) {
                        id = R.id.centerLine;
                        // No narrowing cast happens here because the target type is View itself,
                        // so only a missing id can stop the chain at this step.
                        View centerLine = ViewBindings.findChildViewById(rootView, R.id.centerLine);
                        if (centerLine != null) {
                            id = R.id.clProText;
                            ConstraintLayout clProText = ViewBindings.findChildViewById(rootView, R.id.clProText);
                            if (clProText != null) {
                                id = R.id.gradient;
                                ImageView gradient = ViewBindings.findChildViewById(rootView, R.id.gradient);
                                if (gradient != null) {
                                    id = R.id.icCancel;
                                    ImageView icCancel = ViewBindings.findChildViewById(rootView, R.id.icCancel);
                                    if (icCancel != null) {
                                        id = R.id.imgCircle1;
                                        // Each of the six circle lookups is a separate nested
                                        // step, so their order decides which id is reported when
                                        // more than one is missing.
                                        ImageView imgCircle1 = ViewBindings.findChildViewById(rootView, R.id.imgCircle1);
                                        if (imgCircle1 != null) {
                                            id = R.id.imgCircle2;
                                            ImageView imgCircle2 = ViewBindings.findChildViewById(rootView, R.id.imgCircle2);
                                            if (imgCircle2 != null) {
                                                id = R.id.imgCircle3;
                                                ImageView imgCircle3 = ViewBindings.findChildViewById(rootView, R.id.imgCircle3);
                                                if (imgCircle3 != null) {
                                                    id = R.id.imgCircle4;
                                                    ImageView imgCircle4 = ViewBindings.findChildViewById(rootView, R.id.imgCircle4);
                                                    if (imgCircle4 != null) {
                                                        id = R.id.imgCircle5;
                                                        ImageView imgCircle5 = ViewBindings.findChildViewById(rootView, R.id.imgCircle5);
                                                        if (imgCircle5 != null) {
                                                            id = R.id.imgCircle6;
                                                            ImageView imgCircle6 = ViewBindings.findChildViewById(rootView, R.id.imgCircle6);
                                                            if (imgCircle6 != null) {
                                                                id = R.id.imgPlus;
                                                                ImageView imgPlus = ViewBindings.findChildViewById(rootView, R.id.imgPlus);
                                                                if (imgPlus != null) {
                                                                    id = R.id.productPlanRecycler;
                                                                    // The explicit cast matches what the generic return
                                                                    // would infer anyway. A view of another class under
                                                                    // this id fails with ClassCastException at this
                                                                    // line.
                                                                    RecyclerView productPlanRecycler =
                                                                            (RecyclerView) ViewBindings.findChildViewById(rootView,
                                                                                    R.id.productPlanRecycler);
                                                                    if (productPlanRecycler != null) {
                                                                        id = R.id.progressBar;
                                                                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
                                                                        if (progressBar != null) {
                                                                            id = R.id.tvAdFreeExperience;
                                                                            TextView tvAdFreeExperience =
                                                                                    (TextView) ViewBindings.findChildViewById(rootView,
                                                                                            R.id.tvAdFreeExperience);
                                                                            if (tvAdFreeExperience != null) {
                                                                                id = R.id.tvBetterSpeed;
                                                                                TextView tvBetterSpeed =
                                                                                        (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                R.id.tvBetterSpeed);
                                                                                if (tvBetterSpeed != null) {
                                                                                    id = R.id.tvHighResExport;
                                                                                    TextView tvHighResExport =
                                                                                            (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                    R.id.tvHighResExport);
                                                                                    if (tvHighResExport != null) {
                                                                                        id = R.id.tvLongerVideoDuration;
                                                                                        TextView tvLongerVideoDuration =
                                                                                                (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                        R.id.tvLongerVideoDuration);
                                                                                        if (tvLongerVideoDuration != null) {
                                                                                            id = R.id.tvBrinoto;
                                                                                            TextView tvBrinoto =
                                                                                                    (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                            R.id.tvBrinoto);
                                                                                            if (tvBrinoto != null) {
                                                                                                id = R.id.tvPremCamera;
                                                                                                TextView tvPremCamera =
                                                                                                        (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                                R.id.tvPremCamera);
                                                                                                if (tvPremCamera != null) {
                                                                                                    id = R.id.tvPremOverlay;
                                                                                                    TextView tvPremOverlay =
                                                                                                            (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                                    R.id.tvPremOverlay);
                                                                                                    if (tvPremOverlay != null) {
                                                                                                        id = R.id.tvPrivacyPolicy;
                                                                                                        TextView tvPrivacyPolicy =
                                                                                                                (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                                        R.id.tvPrivacyPolicy);
                                                                                                        if (tvPrivacyPolicy != null) {
                                                                                                            id = R.id.tvRestore;
                                                                                                            TextView tvRestore =
                                                                                                                    (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                                            R.id.tvRestore);
                                                                                                            if (tvRestore != null) {
                                                                                                                id = R.id.tvSubsMesg;
                                                                                                                TextView tvSubsMesg =
                                                                                                                        (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                                                R.id.tvSubsMesg);
                                                                                                                if (tvSubsMesg != null) {
                                                                                                                    id = R.id.tvTermsUse;
                                                                                                                    TextView tvTermsUse =
                                                                                                                            (TextView) ViewBindings.findChildViewById(rootView,
                                                                                                                                    R.id.tvTermsUse);
                                                                                                                    if (tvTermsUse != null) {
                                                                                                                        // Reached only after all twenty-seven children are
                                                                                                                        // non-null. The cast of rootView is the last check:
                                                                                                                        // a ViewGroup root of another class, with every
                                                                                                                        // child present, throws ClassCastException here
                                                                                                                        // instead of the missing-view error.
                                                                                                                        return new LayoutProPageBinding(
                                                                                                                                (ConstraintLayout) rootView,
                                                                                                                                bgVideoView,
                                                                                                                                ccLayout,
                                                                                                                                btnContinue,
                                                                                                                                centerLine,
                                                                                                                                clProText,
                                                                                                                                gradient,
                                                                                                                                icCancel,
                                                                                                                                imgCircle1,
                                                                                                                                imgCircle2,
                                                                                                                                imgCircle3,
                                                                                                                                imgCircle4,
                                                                                                                                imgCircle5,
                                                                                                                                imgCircle6,
                                                                                                                                imgPlus,
                                                                                                                                productPlanRecycler,
                                                                                                                                progressBar,
                                                                                                                                tvAdFreeExperience,
                                                                                                                                tvBetterSpeed,
                                                                                                                                tvHighResExport,
                                                                                                                                tvLongerVideoDuration,
                                                                                                                                tvBrinoto,
                                                                                                                                tvPremCamera,
                                                                                                                                tvPremOverlay,
                                                                                                                                tvPrivacyPolicy,
                                                                                                                                tvRestore,
                                                                                                                                tvSubsMesg,
                                                                                                                                tvTermsUse);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a nested check failed. getResourceName maps the int in id to its full
        // package:id/entry name, so the message identifies the view by name, not by number.
        String missingId = rootView.getResources().getResourceName(id);
        // This NullPointerException is the single failure signal for a missing child, and it
        // propagates unchanged through both inflate overloads.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
