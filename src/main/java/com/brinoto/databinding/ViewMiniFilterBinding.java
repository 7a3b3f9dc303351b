/*
 * Wraps the view_mini_filter layout in a holder with five typed child fields plus the
 * RelativeLayout root. Inflating goes through bind, which resolves the children in a fixed order
 * and constructs the holder only when all five exist. The fields are never reassigned after the
 * private constructor runs.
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
import com.brinoto.view.svg.SVGImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewMiniFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View alphaView;

  @NonNull
  public final SVGImageView imgFilter;

  @NonNull
  public final ImageView imgSlider;

  @NonNull
  public final TextView titleFilter;

  @NonNull
  public final View viewBg;

  private ViewMiniFilterBinding(@NonNull RelativeLayout rootView, @NonNull View alphaView,
      @NonNull SVGImageView imgFilter, @NonNull ImageView imgSlider,
      @NonNull TextView titleFilter, @NonNull View viewBg) {
    this.rootView = rootView;
    this.alphaView = alphaView;
    this.imgFilter = imgFilter;
    this.imgSlider = imgSlider;
    this.titleFilter = titleFilter;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMiniFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMiniFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching happens once below, and the parent only supplies
    // layout parameters. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_mini_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMiniFilterBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    // id always holds the last ID tried, so a break leaves it on the first missing child. For
    // example, if alphaView and imgFilter are found but imgSlider is not, the message names the
    // imgSlider ID.
    missingId: {
      id = R.id.alphaView;
      View alphaView = ViewBindings.findChildViewById(rootView, id);
      if (alphaView == null) {
        break missingId;
      }

      id = R.id.imgFilter;
      // findChildViewById is generic, so the assignment casts to SVGImageView and throws
      // ClassCastException if the view with this ID is another type.
      SVGImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.imgSlider;
      ImageView imgSlider = ViewBindings.findChildViewById(rootView, id);
      if (imgSlider == null) {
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

      return new ViewMiniFilterBinding((RelativeLayout) rootView, alphaView, imgFilter, imgSlider,
          titleFilter, viewBg);
    }
    // getResourceName gives a name of the form package:id/entry and throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
