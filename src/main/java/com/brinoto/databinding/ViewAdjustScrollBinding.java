/*
 * Wraps the view_adjust_scroll layout, whose LinearLayout root holds two LinearLayouts and an
 * included layout. bind finds each child by ID in a fixed order, wraps the included one in its own
 * binding class, and builds the binding only when every child is present. Both inflate overloads
 * end in bind.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for {@code view_adjust_scroll.xml}. */
public final class ViewAdjustScrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a nested binding rather than a View, so callers reach the included layout's children
   * through it.
   */
  @NonNull
  public final ViewItemAdjustmentFilterProBinding btnZoom;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LinearLayout parentPanel;

  private ViewAdjustScrollBinding(@NonNull LinearLayout rootView,
      @NonNull ViewItemAdjustmentFilterProBinding btnZoom, @NonNull LinearLayout llLayout,
      @NonNull LinearLayout parentPanel) {
    this.rootView = rootView;
    this.btnZoom = btnZoom;
    this.llLayout = llLayout;
    this.parentPanel = parentPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdjustScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdjustScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; the view is added to it afterwards, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_adjust_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdjustScrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnZoom;
      View btnZoom = ViewBindings.findChildViewById(rootView, id);
      if (btnZoom == null) {
        break missingId;
      }
      // The found view is passed to the included layout's own bind method; any exception that call
      // throws propagates before llLayout is looked up.
      ViewItemAdjustmentFilterProBinding binding_btnZoom = ViewItemAdjustmentFilterProBinding.bind(btnZoom);

      id = R.id.llLayout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.parentPanel;
      LinearLayout parentPanel = ViewBindings.findChildViewById(rootView, id);
      if (parentPanel == null) {
        break missingId;
      }

      // parentPanel and llLayout are separate lookups among the root's descendants; the root
      // itself is held only in rootView.
      return new ViewAdjustScrollBinding((LinearLayout) rootView, binding_btnZoom, llLayout,
          parentPanel);
    }
    // id holds whichever of btnZoom, llLayout or parentPanel was last looked up and missing, so
    // the message names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
