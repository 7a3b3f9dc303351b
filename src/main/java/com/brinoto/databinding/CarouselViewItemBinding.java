/*
 * Binds the carousel item layout: the inflate overloads create the tree from its resource and pass
 * it to bind. bind looks up fourteen required children beneath a RelativeLayout root and builds
 * the holder only when all are present, so every public field is non-null. A missing view stops
 * binding with a NullPointerException naming its ID. Lookups are by ID alone, so the layout XML
 * and the field types declared here must agree, or binding fails at runtime.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.admob.mynative.TemplateView;
import com.brinoto.scalablevideo.ScalableVideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CarouselViewItemBinding implements ViewBinding {
    public final FrameLayout bannerAdLayout;
    public final ScalableVideoView bgVideoView;
    public final View bottomView;
    public final View centreView;
    public final FrameLayout flShimemr;
    public final ImageView imageView;
    public final LinearLayout indicatorLayout;
    /**
     * Kept private and exposed only as the RelativeLayout returned by getRoot.
     */
    private final RelativeLayout rootView;
    public final TemplateView templateView;
    public final LinearLayout templateViewContainer;
    public final TextView txtClose;
    public final TextView txtDesc;
    public final TextView txtNext;
    public final TextView txtTitle;
    public final TextView txtWatchTutorial;

    /**
     * Private, and called only from bind after all fourteen lookups have succeeded.
     */
    private CarouselViewItemBinding(RelativeLayout rootView, FrameLayout bannerAdLayout, ScalableVideoView bgVideoView, View bottomView, View centreView, FrameLayout flShimemr, ImageView imageView, LinearLayout indicatorLayout, TemplateView templateView, LinearLayout templateViewContainer, TextView txtClose, TextView txtDesc, TextView txtNext, TextView txtTitle, TextView txtWatchTutorial) {
        this.rootView = rootView;
        this.bannerAdLayout = bannerAdLayout;
        this.bgVideoView = bgVideoView;
        this.bottomView = bottomView;
        this.centreView = centreView;
        this.flShimemr = flShimemr;
        this.imageView = imageView;
        this.indicatorLayout = indicatorLayout;
        this.templateView = templateView;
        this.templateViewContainer = templateViewContainer;
        this.txtClose = txtClose;
        this.txtDesc = txtDesc;
        this.txtNext = txtNext;
        this.txtTitle = txtTitle;
        this.txtWatchTutorial = txtWatchTutorial;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, the root gets no container layout
     * parameters and is not attached anywhere.
     */
    public static CarouselViewItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CarouselViewItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns this layout's root; a given parent only
        // supplies layout parameters.
        View root = inflater.inflate(R.layout.carousel_view_item, parent, false);
        // Attaching by hand keeps the returned view the layout root; attachToParent true with a
        // null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CarouselViewItemBinding bind(View rootView) {
        // id is reassigned before each lookup, so after a null result it still names the missing
        // view. For example, if bannerAdLayout through imageView are found but indicator_layout is
        // not, the message names R.id.indicator_layout.
        int id = R.id.bannerAdLayout;
        FrameLayout bannerAdLayout = ViewBindings.findChildViewById(rootView, R.id.bannerAdLayout);
        if (bannerAdLayout != null) {
            id = R.id.bgVideoView;
            // The generic lookup result is cast to the declared type on assignment. A view with
            // this ID but a different class therefore fails with ClassCastException rather than
            // the missing-view error.
            ScalableVideoView bgVideoView = ViewBindings.findChildViewById(rootView, R.id.bgVideoView);
            if (bgVideoView != null) {
                id = R.id.bottomView;
                View bottomView = ViewBindings.findChildViewById(rootView, R.id.bottomView);
                if (bottomView != null) {
                    id = R.id.centreView;
                    View centreView = ViewBindings.findChildViewById(rootView, R.id.centreView);
                    if (centreView != null) {
                        id = R.id.fl_shimemr;
                        FrameLayout flShimemr = ViewBindings.findChildViewById(rootView, R.id.fl_shimemr);
                        if (flShimemr != null) {
                            id = R.id.imageView;
                            ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
                            if (imageView != null) {
                                id = R.id.indicator_layout;
                                LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, R.id.indicator_layout);
                                if (indicatorLayout != null) {
                                    id = R.id.templateView;
                                    TemplateView templateView = ViewBindings.findChildViewById(rootView, R.id.templateView);
                                    if (templateView != null) {
                                        id = R.id.templateViewContainer;
                                        LinearLayout templateViewContainer = ViewBindings.findChildViewById(rootView, R.id.templateViewContainer);
                                        if (templateViewContainer != null) {
                                            id = R.id.txtClose;
                                            TextView txtClose = ViewBindings.findChildViewById(rootView, R.id.txtClose);
                                            if (txtClose != null) {
                                                id = R.id.txtDesc;
                                                TextView txtDesc = ViewBindings.findChildViewById(rootView, R.id.txtDesc);
                                                if (txtDesc != null) {
                                                    id = R.id.txtNext;
                                                    TextView txtNext = ViewBindings.findChildViewById(rootView, R.id.txtNext);
                                                    if (txtNext != null) {
                                                        id = R.id.txtTitle;
                                                        TextView txtTitle = ViewBindings.findChildViewById(rootView, R.id.txtTitle);
                                                        if (txtTitle != null) {
                                                            id = R.id.txtWatchTutorial;
                                                            TextView txtWatchTutorial = ViewBindings.findChildViewById(rootView, R.id.txtWatchTutorial);
                                                            if (txtWatchTutorial != null) {
                                                                // Reached only when all fourteen views are present;
                                                                // the RelativeLayout cast on the root is checked
                                                                // last.
                                                                return new CarouselViewItemBinding((RelativeLayout) rootView, bannerAdLayout, bgVideoView, bottomView, centreView, flShimemr, imageView, indicatorLayout, templateView, templateViewContainer, txtClose, txtDesc, txtNext, txtTitle, txtWatchTutorial);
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
        // getResourceName yields a package:type/entry name for the message and throws
        // Resources.NotFoundException if the ID is unknown to rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning a partial binding, so callers never see a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
