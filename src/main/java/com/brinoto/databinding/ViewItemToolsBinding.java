/*
 * Binds the view_item_tools layout, a ConstraintLayout root with textPro, toolImage and toolTitle.
 * It follows the same inflate-then-bind flow as the other bindings. Unlike the adjustment and
 * eraser item bindings, it has no llLayout lookup, and its root must be a ConstraintLayout rather
 * than a RelativeLayout.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewItemToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView textPro;

  @NonNull
  public final ImageView toolImage;

  @NonNull
  public final TextView toolTitle;

  private ViewItemToolsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView textPro,
      @NonNull ImageView toolImage, @NonNull TextView toolTitle) {
    this.rootView = rootView;
    this.textPro = textPro;
    this.toolImage = toolImage;
    this.toolTitle = toolTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters only; attaching is left to the addView call,
    // so bind always gets this layout's root.
    View root = inflater.inflate(R.layout.view_item_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemToolsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // The first missing ID among textPro, toolImage and toolTitle ends the block, leaving id set
      // to that ID for the exception below.
      id = R.id.textPro;
      ImageView textPro = ViewBindings.findChildViewById(rootView, id);
      if (textPro == null) {
        break missingId;
      }

      id = R.id.toolImage;
      ImageView toolImage = ViewBindings.findChildViewById(rootView, id);
      if (toolImage == null) {
        break missingId;
      }

      id = R.id.toolTitle;
      TextView toolTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTitle == null) {
        break missingId;
      }

      // Cast to ConstraintLayout, so a root of another type fails here with ClassCastException.
      return new ViewItemToolsBinding((ConstraintLayout) rootView, textPro, toolImage, toolTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
