/*
 * Binds layout_seekbar, a RelativeLayout holding a cancel image, one BrinoToRangeSeekbar slider
 * and its title text. The inflate methods create the tree and hand it to bind, which finds the
 * three children by id in a fixed order and throws a NullPointerException naming the first id it
 * misses. Only a complete set of views yields an instance, and its fields never change afterwards.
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
import com.brinoto.view.BrinoToRangeSeekbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSeekbarBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final ImageView btnCancel;

  public final BrinoToRangeSeekbar normalSlider1;

  public final TextView sliderTitle1;

  private LayoutSeekbarBinding(RelativeLayout rootView, ImageView btnCancel,
      BrinoToRangeSeekbar normalSlider1, TextView sliderTitle1) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.normalSlider1 = normalSlider1;
    this.sliderTitle1 = sliderTitle1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the tree stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below so bind receives the
    // layout's own root, not the parent. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSeekbarBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.normalSlider1;
      // The layout must declare normalSlider1 as a BrinoToRangeSeekbar, or this cast throws
      // ClassCastException.
      BrinoToRangeSeekbar normalSlider1 = ViewBindings.findChildViewById(rootView, id);
      if (normalSlider1 == null) {
        break missingId;
      }

      id = R.id.sliderTitle1;
      TextView sliderTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (sliderTitle1 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LayoutSeekbarBinding((RelativeLayout) rootView, btnCancel, normalSlider1,
          sliderTitle1);
    }
    // id is left at the failed lookup; for example, when only sliderTitle1 is missing, the message
    // names sliderTitle1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
