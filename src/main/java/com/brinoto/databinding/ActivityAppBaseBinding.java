/*
 * Binds the activity_app_base layout, whose only exposed view is its FrameLayout root. inflate
 * creates the tree and passes it to bind, which performs no child lookups and simply wraps the
 * root.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityAppBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView, since bind assigns both from the one argument.
   */
  @NonNull
  public final FrameLayout activityLayout;

  private ActivityAppBaseBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityLayout) {
    this.rootView = rootView;
    this.activityLayout = activityLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the FrameLayout root is what gets returned and bound; parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_app_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBaseBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this explicit check is the only guard against a null
    // argument, and the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless the root is a FrameLayout.
    FrameLayout activityLayout = (FrameLayout) rootView;

    return new ActivityAppBaseBinding((FrameLayout) rootView, activityLayout);
  }
}
