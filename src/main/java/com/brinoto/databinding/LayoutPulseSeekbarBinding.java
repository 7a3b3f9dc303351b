/*
 * Binds a small slider layout: a cancel image, a SeekBar and its title text inside a
 * RelativeLayout. inflate creates the views and passes the root to bind. bind resolves the three
 * children in order and either returns a binding with all of them set or throws, naming the first
 * absent id.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPulseSeekbarBinding implements ViewBinding {
  /**
   * Top of the inflated tree, exposed through getRoot; the three public fields point at its
   * descendants.
   */
  private final RelativeLayout rootView;

  public final ImageView btnCancel;

  public final SeekBar normalSlider1;

  public final TextView sliderTitle1;

  private LayoutPulseSeekbarBinding(RelativeLayout rootView, ImageView btnCancel,
      SeekBar normalSlider1, TextView sliderTitle1) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.normalSlider1 = normalSlider1;
    this.sliderTitle1 = sliderTitle1;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LayoutPulseSeekbarBinding inflate(LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  public static LayoutPulseSeekbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pulse_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPulseSeekbarBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Reached only after btnCancel is found. If the slider is missing, id now holds
      // R.id.normalSlider1 and that name goes into the exception.
      id = R.id.normalSlider1;
      SeekBar normalSlider1 = ViewBindings.findChildViewById(rootView, id);
      if (normalSlider1 == null) {
        break missingId;
      }

      id = R.id.sliderTitle1;
      TextView sliderTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (sliderTitle1 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws.
      return new LayoutPulseSeekbarBinding((RelativeLayout) rootView, btnCancel, normalSlider1,
          sliderTitle1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
