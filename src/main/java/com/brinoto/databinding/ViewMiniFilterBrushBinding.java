/*
 * Binds the view_mini_filter_brush layout. inflate creates the tree, and bind checks four required
 * children in order (imgFilter, noneImage, titleFilter, viewBg) before building the holder around
 * the RelativeLayout root. The holder stores each child once and offers no way to replace them, so
 * it stays tied to the tree it was bound to.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;
import com.brinoto.view.stickers.BrinotoImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Wraps view_mini_filter_brush. The imgFilter ID binds to a BrinotoImageView here but to an
 * SVGImageView in ViewMiniFilterBinding.
 */
public final class ViewMiniFilterBrushBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BrinotoImageView imgFilter;

  @NonNull
  public final ImageView noneImage;

  @NonNull
  public final TextView titleFilter;

  @NonNull
  public final View viewBg;

  private ViewMiniFilterBrushBinding(@NonNull RelativeLayout rootView,
      @NonNull BrinotoImageView imgFilter, @NonNull ImageView noneImage,
      @NonNull TextView titleFilter, @NonNull View viewBg) {
    this.rootView = rootView;
    this.imgFilter = imgFilter;
    this.noneImage = noneImage;
    this.titleFilter = titleFilter;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMiniFilterBrushBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no container layout parameters; the caller must add it to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMiniFilterBrushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent is only used for layout
    // parameters and the addView below does the attaching. The parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_mini_filter_brush, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMiniFilterBrushBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.imgFilter;
      // The generic lookup result is cast to BrinotoImageView on assignment, so a view of another
      // type under this ID throws ClassCastException rather than taking the missing-ID path.
      BrinotoImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.noneImage;
      ImageView noneImage = ViewBindings.findChildViewById(rootView, id);
      if (noneImage == null) {
        break missingId;
      }

      id = R.id.titleFilter;
      TextView titleFilter = ViewBindings.findChildViewById(rootView, id);
      if (titleFilter == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      return new ViewMiniFilterBrushBinding((RelativeLayout) rootView, imgFilter, noneImage,
          titleFilter, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
