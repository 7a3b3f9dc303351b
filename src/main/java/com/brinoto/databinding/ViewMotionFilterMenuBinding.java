/*
 * Holds the children of the view_motion_filter_menu layout under a RelativeLayout root: a
 * LinearLayout of blend options, control buttons, two UiControlTools groups, two plain Views and a
 * nested RelativeLayout. Both inflate overloads end in bind, which checks the seven IDs in field
 * order and builds the holder only if every one is found. maskOptions and motionOptions share a
 * type, so only their IDs keep them apart.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;
import com.brinoto.view.customviews.UiControlButtons;
import com.brinoto.view.customviews.UiControlTools;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewMotionFilterMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout blendOptions;

  @NonNull
  public final UiControlButtons controlButtons;

  @NonNull
  public final View disableOverlayView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final UiControlTools maskOptions;

  @NonNull
  public final UiControlTools motionOptions;

  @NonNull
  public final RelativeLayout tools;

  private ViewMotionFilterMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout blendOptions, @NonNull UiControlButtons controlButtons,
      @NonNull View disableOverlayView, @NonNull View dividerView,
      @NonNull UiControlTools maskOptions, @NonNull UiControlTools motionOptions,
      @NonNull RelativeLayout tools) {
    this.rootView = rootView;
    this.blendOptions = blendOptions;
    this.controlButtons = controlButtons;
    this.disableOverlayView = disableOverlayView;
    this.dividerView = dividerView;
    this.maskOptions = maskOptions;
    this.motionOptions = motionOptions;
    this.tools = tools;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMotionFilterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMotionFilterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the addView below does that when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_motion_filter_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMotionFilterMenuBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    // Each step assigns id before looking it up, so a break leaves the first missing ID in id. For
    // example, with blendOptions through dividerView present and maskOptions absent, the error
    // names the maskOptions ID and the later checks never run.
    missingId: {
      id = R.id.blendOptions;
      LinearLayout blendOptions = ViewBindings.findChildViewById(rootView, id);
      if (blendOptions == null) {
        break missingId;
      }

      id = R.id.controlButtons;
      UiControlButtons controlButtons = ViewBindings.findChildViewById(rootView, id);
      if (controlButtons == null) {
        break missingId;
      }

      id = R.id.disableOverlayView;
      View disableOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (disableOverlayView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.maskOptions;
      UiControlTools maskOptions = ViewBindings.findChildViewById(rootView, id);
      if (maskOptions == null) {
        break missingId;
      }

      id = R.id.motionOptions;
      UiControlTools motionOptions = ViewBindings.findChildViewById(rootView, id);
      if (motionOptions == null) {
        break missingId;
      }

      id = R.id.tools;
      // tools is a RelativeLayout found by ID inside the root, separate from the root returned by
      // getRoot.
      RelativeLayout tools = ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout, and only
      // after all seven lookups have passed.
      return new ViewMotionFilterMenuBinding((RelativeLayout) rootView, blendOptions, controlButtons,
          disableOverlayView, dividerView, maskOptions, motionOptions, tools);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
