/*
 * Wraps the layout_motion_blend_twoslider layout, whose root is a LinearLayout, in an object
 * holding a reset ImageView, a CustomTabLayout and a TwoWaySlider. Both inflate overloads build
 * the tree and call bind, which looks up each child by id. The fields are public and final and are
 * set only when all three children exist.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;
import com.brinoto.colorpicker.TwoWaySlider;
import com.brinoto.view.CustomTabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutMotionBlendTwosliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the btnReset id.
   */
  @NonNull
  public final ImageView btnReset;

  @NonNull
  public final CustomTabLayout slidingTabs;

  @NonNull
  public final TwoWaySlider twoWaySlider;

  private LayoutMotionBlendTwosliderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnReset, @NonNull CustomTabLayout slidingTabs,
      @NonNull TwoWaySlider twoWaySlider) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.slidingTabs = slidingTabs;
    this.twoWaySlider = twoWaySlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMotionBlendTwosliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation keeps attachToRoot false so the parent only provides layout parameters. The root is
   * added by hand when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static LayoutMotionBlendTwosliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_motion_blend_twoslider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btnReset, then sliding_tabs, then twoWaySlider. If btnReset is found but sliding_tabs
   * is not, the exception names sliding_tabs and twoWaySlider is skipped. Binding a root that is
   * not a LinearLayout throws ClassCastException.
   */
  @NonNull
  public static LayoutMotionBlendTwosliderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.btnReset;
      ImageView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      CustomTabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.twoWaySlider;
      TwoWaySlider twoWaySlider = ViewBindings.findChildViewById(rootView, id);
      if (twoWaySlider == null) {
        break missingId;
      }

      return new LayoutMotionBlendTwosliderBinding((LinearLayout) rootView, btnReset, slidingTabs,
          twoWaySlider);
    }
    // The numeric id is resolved to a resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
