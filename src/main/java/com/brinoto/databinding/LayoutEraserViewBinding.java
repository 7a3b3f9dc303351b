/*
 * Binds the eraser layout, whose LinearLayout root contains one control-tools child found by id.
 * inflate builds the tree and hands it to bind. bind either throws naming the missing id or
 * returns a holder in which controlToolsContainer is the root itself.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;
import com.brinoto.view.customviews.UiControlTools;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutEraserViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UiControlTools controlTools;

  @NonNull
  public final LinearLayout controlToolsContainer;

  private LayoutEraserViewBinding(@NonNull LinearLayout rootView,
      @NonNull UiControlTools controlTools, @NonNull LinearLayout controlToolsContainer) {
    this.rootView = rootView;
    this.controlTools = controlTools;
    this.controlToolsContainer = controlToolsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEraserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEraserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, not by the inflater, and only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_eraser_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEraserViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.controlTools;
      UiControlTools controlTools = ViewBindings.findChildViewById(rootView, id);
      if (controlTools == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast to LinearLayout, so controlToolsContainer and
      // getRoot() are the same object, and controlTools is the only view that can be missing.
      LinearLayout controlToolsContainer = (LinearLayout) rootView;

      return new LayoutEraserViewBinding((LinearLayout) rootView, controlTools,
          controlToolsContainer);
    }
    // The only failing lookup is controlTools, so the message can only name that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
