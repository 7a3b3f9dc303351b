/*
 * Gives typed access to two AppCompatImageViews, imageView and proIcon, in the
 * store_home_sticker_layout layout with a ConstraintLayout root. Every inflate call ends in bind.
 * bind resolves the two ids in order and either returns a binding holding both views or throws
 * naming the first id missing.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoreHomeStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView proIcon;

  /**
   * Private, so every instance comes from bind after both lookups have succeeded.
   */
  private StoreHomeStickerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView proIcon) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.proIcon = proIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreHomeStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreHomeStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root for bind to search. The parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.store_home_sticker_layout, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreHomeStickerLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.proIcon;
      AppCompatImageView proIcon = ViewBindings.findChildViewById(rootView, id);
      if (proIcon == null) {
        break missingId;
      }

      // A bound root that is not a ConstraintLayout throws ClassCastException here.
      return new StoreHomeStickerLayoutBinding((ConstraintLayout) rootView, imageView, proIcon);
    }
    // If both views are missing, imageView is reported, because its lookup comes first and
    // triggers the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
