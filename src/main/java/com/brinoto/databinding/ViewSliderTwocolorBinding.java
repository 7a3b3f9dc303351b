/*
 * Connects the two-color slider layout to typed fields: a title TextView and a ColorGradientSlider
 * under a LinearLayout root. Both inflate overloads end in bind, and bind can also be called on a
 * view inflated elsewhere. bind resolves every child by ID and throws before any instance exists
 * if one is absent, so a returned binding has all fields set.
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
import com.brinoto.colorpicker.ColorGradientSlider;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewSliderTwocolorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sliderTitle;

  @NonNull
  public final ColorGradientSlider twoColorSlider;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ViewSliderTwocolorBinding(@NonNull LinearLayout rootView, @NonNull TextView sliderTitle,
      @NonNull ColorGradientSlider twoColorSlider) {
    this.rootView = rootView;
    this.sliderTitle = sliderTitle;
    this.twoColorSlider = twoColorSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSliderTwocolorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSliderTwocolorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, with parent used only to build layout parameters.
    // Attaching happens through addView below, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_slider_twocolor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSliderTwocolorBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so breaking out of this block leaves id
    // naming the first missing view. If sliderTitle is found but twoColorSlider is not, id ends as
    // R.id.twoColorSlider.
    missingId: {
      id = R.id.sliderTitle;
      TextView sliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (sliderTitle == null) {
        break missingId;
      }

      id = R.id.twoColorSlider;
      ColorGradientSlider twoColorSlider = ViewBindings.findChildViewById(rootView, id);
      if (twoColorSlider == null) {
        break missingId;
      }

      return new ViewSliderTwocolorBinding((LinearLayout) rootView, sliderTitle, twoColorSlider);
    }
    // getResourceName turns the numeric ID into a readable package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
