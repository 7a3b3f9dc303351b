/*
 * Binds the uicontrol buttons layout, whose root itself is the LinearLayout exposed as
 * parentPanel, so there are no child lookups. bind rejects a null root, casts it and stores the
 * same object twice. The inflate overloads inflate view_uicontrol_buttons and then call bind.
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

public final class ViewUicontrolButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentPanel;

  /**
   * Receives the same view for both parameters whenever it is called from bind.
   */
  private ViewUicontrolButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentPanel) {
    this.rootView = rootView;
    this.parentPanel = parentPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUicontrolButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUicontrolButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; the addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_uicontrol_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUicontrolButtonsBinding bind(@NonNull View rootView) {
    // There are no child IDs to check, so a null root is the only failure reported as
    // NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // parentPanel is the root view itself, not a descendant. Any other root type fails this cast
    // with ClassCastException.
    LinearLayout parentPanel = (LinearLayout) rootView;

    return new ViewUicontrolButtonsBinding((LinearLayout) rootView, parentPanel);
  }
}
