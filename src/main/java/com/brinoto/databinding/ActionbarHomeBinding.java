/*
 * Wraps the actionbar_home layout, a ConstraintLayout root with a title text and two image
 * buttons, behind typed fields. inflate builds the tree and calls bind. bind looks up the title,
 * then the camera image, then the settings image, and throws on the first lookup that returns
 * null. Only when all three are found does it construct the binding around the given root.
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

public final class ActionbarHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionBarTitle;

  /**
   * Holds the view whose id is R.id.action_camera; the field name is the camel-case form of that
   * id.
   */
  @NonNull
  public final ImageView actionCamera;

  @NonNull
  public final ImageView btnSettings;

  private ActionbarHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionBarTitle, @NonNull ImageView actionCamera,
      @NonNull ImageView btnSettings) {
    this.rootView = rootView;
    this.actionBarTitle = actionBarTitle;
    this.actionCamera = actionCamera;
    this.btnSettings = btnSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root; attachment is handled by
    // the addView call below.
    View root = inflater.inflate(R.layout.actionbar_home, parent, false);
    if (attachToParent) {
      // This line requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionBarTitle;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      // The search uses the underscored id, so renaming the layout id means this lookup and the
      // field name change together.
      id = R.id.action_camera;
      ImageView actionCamera = ViewBindings.findChildViewById(rootView, id);
      if (actionCamera == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the bound root is a ConstraintLayout.
      return new ActionbarHomeBinding((ConstraintLayout) rootView, actionBarTitle, actionCamera,
          btnSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
