/*
 * Gives typed access to a SquareImageView and an AppCompatImageView in the
 * sticker_list_item_layout layout, with a ConstraintLayout root. Both inflate overloads end in
 * bind, which resolves the two ids in order and either returns the binding or throws for the first
 * missing one.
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
import com.brinoto.view.SquareImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StickerListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SquareImageView squarImageView;

  @NonNull
  public final AppCompatImageView textPro;

  /**
   * Private, so instances come only from bind, which has already rejected null views.
   */
  private StickerListItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SquareImageView squarImageView, @NonNull AppCompatImageView textPro) {
    this.rootView = rootView;
    this.squarImageView = squarImageView;
    this.textPro = textPro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the inflated root, not the parent, is returned. The parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.sticker_list_item_layout, parent, false);
    // A null parent with attachToParent set to true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerListItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.squarImageView;
      // A view with this id must be a SquareImageView, or this assignment throws
      // ClassCastException.
      SquareImageView squarImageView = ViewBindings.findChildViewById(rootView, id);
      if (squarImageView == null) {
        break missingId;
      }

      id = R.id.textPro;
      AppCompatImageView textPro = ViewBindings.findChildViewById(rootView, id);
      if (textPro == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout.
      return new StickerListItemLayoutBinding((ConstraintLayout) rootView, squarImageView, textPro);
    }
    // With both ids missing, only squarImageView is reported, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
