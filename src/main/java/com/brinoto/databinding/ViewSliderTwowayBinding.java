/*
 * Gives typed access to the two-way slider layout: a LinearLayout root holding a title TextView
 * and a TwoWaySlider. Callers reach an instance only through bind, either directly or through the
 * inflate overloads that inflate view_slider_twoway first. Any missing child aborts construction
 * with a NullPointerException that names the absent ID.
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
import com.brinoto.colorpicker.TwoWaySlider;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewSliderTwowayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sliderTitle;

  @NonNull
  public final TwoWaySlider twoWaySlider;

  /**
   * Only bind calls this, once both children have been located.
   */
  private ViewSliderTwowayBinding(@NonNull LinearLayout rootView, @NonNull TextView sliderTitle,
      @NonNull TwoWaySlider twoWaySlider) {
    this.rootView = rootView;
    this.sliderTitle = sliderTitle;
    this.twoWaySlider = twoWaySlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSliderTwowayBinding inflate(@NonNull LayoutInflater inflater) {
    // This shorthand inflates without a container and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSliderTwowayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false so that the attach decision is made by the explicit
    // addView call. This means parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_slider_twoway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSliderTwowayBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and stop at the first miss. With no sliderTitle,
    // twoWaySlider is never searched and the message names sliderTitle.
    missingId: {
      id = R.id.sliderTitle;
      TextView sliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (sliderTitle == null) {
        break missingId;
      }

      id = R.id.twoWaySlider;
      TwoWaySlider twoWaySlider = ViewBindings.findChildViewById(rootView, id);
      if (twoWaySlider == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new ViewSliderTwowayBinding((LinearLayout) rootView, sliderTitle, twoWaySlider);
    }
    // Reached only by a break, with id still holding the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
