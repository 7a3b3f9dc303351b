/*
 * Binds the UI control layout: a LinearLayout root with two LinearLayout children and a btnZoom
 * view. btnZoom is not stored as a plain view but wrapped in a nested
 * ViewItemAdjustmentFilterProBinding, so it is reached through that binding's own fields. bind
 * finds each ID in order and throws a NullPointerException naming the first missing one. The
 * inflate overloads inflate view_ui_control and hand the result to bind.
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

public final class ViewUiControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a View; its root is the view found under R.id.btnZoom.
   */
  @NonNull
  public final ViewItemAdjustmentFilterProBinding btnZoom;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LinearLayout parentPanel;

  /**
   * Private, so callers obtain instances only through bind or inflate.
   */
  private ViewUiControlBinding(@NonNull LinearLayout rootView,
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
  public static ViewUiControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUiControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached afterwards through addView, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_ui_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUiControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnZoom;
      // Looked up as a plain View because it is passed to the nested binding's bind instead of
      // being kept directly.
      View btnZoom = ViewBindings.findChildViewById(rootView, id);
      if (btnZoom == null) {
        break missingId;
      }
      // The nested bind runs before llLayout and parentPanel are searched, and anything it throws
      // propagates out of this method unchanged.
      ViewItemAdjustmentFilterProBinding binding_btnZoom = ViewItemAdjustmentFilterProBinding.bind(btnZoom);

      // If btnZoom was found but llLayout is missing, the break leaves id as R.id.llLayout.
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

      // The nested binding, not the raw btnZoom view, is what the new instance stores.
      return new ViewUiControlBinding((LinearLayout) rootView, binding_btnZoom, llLayout,
          parentPanel);
    }
    // Reached only after a break, so id holds the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
