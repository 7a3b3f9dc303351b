/*
 * Binds the view_horizontal_scroll layout: a LinearLayout root with two LinearLayout children and
 * one included item layout. bind looks up the included root by ID and wraps it in a
 * ViewItemAdjustmentFilterProBinding, so its own children are reached through that nested binding.
 * It then checks the remaining two IDs before building the instance.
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

public final class ViewHorizontalScrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view; its getRoot gives the included view itself.
   */
  @NonNull
  public final ViewItemAdjustmentFilterProBinding btnZoom;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LinearLayout parentPanel;

  private ViewHorizontalScrollBinding(@NonNull LinearLayout rootView,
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
  public static ViewHorizontalScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHorizontalScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_horizontal_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHorizontalScrollBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.btnZoom;
      // Fetched as a plain View because its concrete type is checked by the nested bind, which
      // casts it to RelativeLayout.
      View btnZoom = ViewBindings.findChildViewById(rootView, id);
      if (btnZoom == null) {
        break missingId;
      }
      // The nested bind runs before llLayout and parentPanel are checked. A child missing inside
      // the included layout therefore throws from the nested binding first, naming that child's ID
      // rather than one of this layout's.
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

      return new ViewHorizontalScrollBinding((LinearLayout) rootView, binding_btnZoom, llLayout,
          parentPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
