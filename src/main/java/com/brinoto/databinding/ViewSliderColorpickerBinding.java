/*
 * Binds the view_slider_colorpicker layout, a LinearLayout root with a HueColorSlider and a title
 * TextView, into a holder. Both inflate overloads end in bind, which finds the two children by ID
 * and constructs the holder only when both are present.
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
import com.brinoto.colorpicker.HueColorSlider;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewSliderColorpickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HueColorSlider hueColorPicker;

  @NonNull
  public final TextView sliderTitle;

  private ViewSliderColorpickerBinding(@NonNull LinearLayout rootView,
      @NonNull HueColorSlider hueColorPicker, @NonNull TextView sliderTitle) {
    this.rootView = rootView;
    this.hueColorPicker = hueColorPicker;
    this.sliderTitle = sliderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSliderColorpickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSliderColorpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent is passed for layout parameters, and addView below
    // needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_slider_colorpicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSliderColorpickerBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.hueColorPicker;
      // The generic result is cast to HueColorSlider on assignment, so a different view type under
      // this ID throws ClassCastException rather than reporting a missing ID.
      HueColorSlider hueColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (hueColorPicker == null) {
        break missingId;
      }

      id = R.id.sliderTitle;
      TextView sliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (sliderTitle == null) {
        break missingId;
      }

      return new ViewSliderColorpickerBinding((LinearLayout) rootView, hueColorPicker, sliderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
