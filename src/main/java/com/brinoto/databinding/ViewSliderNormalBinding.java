/*
 * Binds the view_slider_normal layout, a LinearLayout with a BaseSeekBar and a title TextView;
 * bind checks both IDs before building the holder. The IDs normalSlider and sliderTitle match
 * those used by ViewSeekbarNormalBinding, but normalSlider is typed here as BaseSeekBar rather
 * than SeekBar.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;
import com.brinoto.colorpicker.BaseSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewSliderNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseSeekBar normalSlider;

  @NonNull
  public final TextView sliderTitle;

  private ViewSliderNormalBinding(@NonNull LinearLayout rootView,
      @NonNull BaseSeekBar normalSlider, @NonNull TextView sliderTitle) {
    this.rootView = rootView;
    this.normalSlider = normalSlider;
    this.sliderTitle = sliderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSliderNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSliderNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by addView below, which requires a non-null parent; the inflater uses
    // the parent just for layout parameters.
    View root = inflater.inflate(R.layout.view_slider_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSliderNormalBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.normalSlider;
      // Cast to BaseSeekBar on assignment, so a view of another type under this ID throws
      // ClassCastException.
      BaseSeekBar normalSlider = ViewBindings.findChildViewById(rootView, id);
      if (normalSlider == null) {
        break missingId;
      }

      id = R.id.sliderTitle;
      TextView sliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (sliderTitle == null) {
        break missingId;
      }

      return new ViewSliderNormalBinding((LinearLayout) rootView, normalSlider, sliderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
