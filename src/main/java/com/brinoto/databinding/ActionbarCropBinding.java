/*
 * Inflates or wraps the actionbar_crop view tree and exposes its cancel image, tick image and
 * title text as typed fields. Callers use inflate to build the tree, which then hands it to bind,
 * or call bind directly on a root that is already inflated. bind resolves every child before it
 * constructs anything, so any binding it returns holds all three views.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionbarCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnTick;

  @NonNull
  public final TextView tvTitle;

  private ActionbarCropBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnCancel,
      @NonNull ImageView btnTick, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnTick = btnTick;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that inflate returns the new root rather than the parent,
    // while the parent, if given, still supplies layout parameters; attaching happens on its own
    // below.
    View root = inflater.inflate(R.layout.actionbar_crop, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarCropBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view not
    // found. For example, if btnTick is absent, id is R.id.btnTick when control reaches the throw.
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnTick;
      ImageView btnTick = ViewBindings.findChildViewById(rootView, id);
      if (btnTick == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of any other type fails here with
      // ClassCastException.
      return new ActionbarCropBinding((RelativeLayout) rootView, btnCancel, btnTick, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
