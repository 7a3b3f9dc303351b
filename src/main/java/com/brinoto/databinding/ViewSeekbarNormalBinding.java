/*
 * Binds the view_seekbar_normal layout, a LinearLayout holding a platform SeekBar and a title
 * TextView. inflate creates the tree, and bind fetches both children by ID before constructing the
 * holder, which keeps them in final fields.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewSeekbarNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar normalSlider;

  @NonNull
  public final TextView sliderTitle;

  private ViewSeekbarNormalBinding(@NonNull LinearLayout rootView, @NonNull SeekBar normalSlider,
      @NonNull TextView sliderTitle) {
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
  public static ViewSeekbarNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSeekbarNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. When attachToParent is true it must be non-null,
    // because addView below is called on it.
    View root = inflater.inflate(R.layout.view_seekbar_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSeekbarNormalBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    // If normalSlider is missing, the sliderTitle check never runs and the error names the
    // normalSlider ID.
    missingId: {
      id = R.id.normalSlider;
      SeekBar normalSlider = ViewBindings.findChildViewById(rootView, id);
      if (normalSlider == null) {
        break missingId;
      }

      id = R.id.sliderTitle;
      TextView sliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (sliderTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new ViewSeekbarNormalBinding((LinearLayout) rootView, normalSlider, sliderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
