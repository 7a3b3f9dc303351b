/*
 * Binds R.layout.layer_add_new_item, which has one required child view. inflate inflates
 * unattached and adds the root to the parent when asked. bind then looks up textAddPro by id and
 * wraps it with the root, cast to FrameLayout. A missing view ends in a NullPointerException
 * naming its resource.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinoto.R;

/**
 * Holds the views of R.layout.layer_add_new_item: the add-a-layer tile and its pro badge.
 */
public final class LayerAddNewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textAddPro;

  private LayerAddNewItemBinding(@NonNull FrameLayout rootView, @NonNull TextView textAddPro) {
    this.rootView = rootView;
    this.textAddPro = textAddPro;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerAddNewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerAddNewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added to it by hand.
    View root = inflater.inflate(R.layout.layer_add_new_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerAddNewItemBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the constructor and goes to the error below; with one lookup, id can only be
    // textAddPro there.
    missingId: {
      id = R.id.textAddPro;
      TextView textAddPro = ViewBindings.findChildViewById(rootView, id);
      if (textAddPro == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
      return new LayerAddNewItemBinding((FrameLayout) rootView, textAddPro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

