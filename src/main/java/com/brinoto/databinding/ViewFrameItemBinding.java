/*
 * Binds the view_frame_item layout, whose RelativeLayout root holds three looked-up children, one
 * of them the project's SVGImageView. inflate builds the tree and passes its root to bind. bind
 * checks centreView, imgFilter and titleFilter in that order and throws on the first one missing;
 * otherwise the private constructor stores them.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;
import com.brinoto.view.svg.SVGImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewFrameItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View centreView;

  @NonNull
  public final SVGImageView imgFilter;

  @NonNull
  public final TextView titleFilter;

  private ViewFrameItemBinding(@NonNull RelativeLayout rootView, @NonNull View centreView,
      @NonNull SVGImageView imgFilter, @NonNull TextView titleFilter) {
    this.rootView = rootView;
    this.centreView = centreView;
    this.imgFilter = imgFilter;
    this.titleFilter = titleFilter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFrameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFrameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout parameters. The addView below attaches
    // it, so the root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.view_frame_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFrameItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // A missing centreView stops the search at once, so the exception names centreView even if the
    // other two are also absent.
    missingId: {
      id = R.id.centreView;
      View centreView = ViewBindings.findChildViewById(rootView, id);
      if (centreView == null) {
        break missingId;
      }

      id = R.id.imgFilter;
      SVGImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.titleFilter;
      TextView titleFilter = ViewBindings.findChildViewById(rootView, id);
      if (titleFilter == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ViewFrameItemBinding((RelativeLayout) rootView, centreView, imgFilter,
          titleFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
