/*
 * Wraps the layout_motion_blend layout, whose root is a LinearLayout, in an object holding a
 * SeekBar and a CustomTabLayout. Inflation produces the tree and hands it to bind, which resolves
 * both children by id. bind either returns a binding with both fields set or throws.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;
import com.brinoto.view.CustomTabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutMotionBlendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final CustomTabLayout slidingTabs;

  private LayoutMotionBlendBinding(@NonNull LinearLayout rootView, @NonNull SeekBar seekBar,
      @NonNull CustomTabLayout slidingTabs) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.slidingTabs = slidingTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, typed specifically rather than as View.
    return rootView;
  }

  @NonNull
  public static LayoutMotionBlendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent contributes layout parameters but is attached to only when attachToParent is true.
   * In that case it must be non-null.
   */
  @NonNull
  public static LayoutMotionBlendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_motion_blend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * seekBar is checked before sliding_tabs. If both are missing, the error names seekBar. The root
   * must be a LinearLayout for the cast in the return.
   */
  @NonNull
  public static LayoutMotionBlendBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      CustomTabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      return new LayoutMotionBlendBinding((LinearLayout) rootView, seekBar, slidingTabs);
    }
    // Reports the resource name of the missing id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
