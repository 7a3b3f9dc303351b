/*
 * Binds layout_two_seekbar_animation, a RelativeLayout with a cancel image and two titled
 * BrinoToRangeSeekbar sliders. The inflate methods feed the new tree to bind, which resolves the
 * five children by id in a fixed order: cancel, slider 1, slider 2, title 1, title 2. bind throws
 * a NullPointerException naming the first missing id; otherwise it fills the final fields once.
 * Code that already holds an inflated view can skip inflate and call bind directly.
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

/**
 * Holds two sliders with titles and a cancel button from layout_two_seekbar_animation. It shares
 * ids with LayoutTwoSeekbarBinding, but here the sliders are BrinoToRangeSeekbar.
 */
public final class LayoutTwoSeekbarAnimationBinding implements ViewBinding {

  /**
   * Private root returned by getRoot; it is distinct from any parent given to inflate.
   */
  private final RelativeLayout rootView;

  public final ImageView btnCancel;

  public final BrinoToRangeSeekbar normalSlider1;

  public final BrinoToRangeSeekbar normalSlider2;

  public final TextView sliderTitle1;

  public final TextView sliderTitle2;

  private LayoutTwoSeekbarAnimationBinding(RelativeLayout rootView, ImageView btnCancel,
      BrinoToRangeSeekbar normalSlider1, BrinoToRangeSeekbar normalSlider2,
      TextView sliderTitle1, TextView sliderTitle2) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.normalSlider1 = normalSlider1;
    this.normalSlider2 = normalSlider2;
    this.sliderTitle1 = sliderTitle1;
    this.sliderTitle2 = sliderTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTwoSeekbarAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the tree is left detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTwoSeekbarAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params, while attachToRoot stays
    // false so the returned view is this layout's root.
    View root = inflater.inflate(R.layout.layout_two_seekbar_animation, parent, false);
    // Manual attach; a null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTwoSeekbarAnimationBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.normalSlider1;
      // Both sliders must be declared as BrinoToRangeSeekbar, or these casts throw
      // ClassCastException.
      BrinoToRangeSeekbar normalSlider1 = ViewBindings.findChildViewById(rootView, id);
      if (normalSlider1 == null) {
        break missingId;
      }

      id = R.id.normalSlider2;
      BrinoToRangeSeekbar normalSlider2 = ViewBindings.findChildViewById(rootView, id);
      if (normalSlider2 == null) {
        break missingId;
      }

      id = R.id.sliderTitle1;
      TextView sliderTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (sliderTitle1 == null) {
        break missingId;
      }

      id = R.id.sliderTitle2;
      TextView sliderTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (sliderTitle2 == null) {
        break missingId;
      }

      // Only reached after all five views were found; a root that is not a RelativeLayout throws
      // ClassCastException at the cast.
      return new LayoutTwoSeekbarAnimationBinding((RelativeLayout) rootView, btnCancel,
          normalSlider1, normalSlider2, sliderTitle1, sliderTitle2);
    }
    // id holds the failing step's id; if both titles are missing, the message names sliderTitle1,
    // which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
