/*
 * Gives typed access to a Lottie animation view and an AppCompatImageView in the
 * store_home_lottie_item_layout layout, under a ConstraintLayout root. inflate builds the layout
 * and hands it to bind, which finds imageView and then proIcon. It returns the binding only when
 * both exist and otherwise throws naming the first one missing.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoreHomeLottieItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LottieAnimationView, unlike the AppCompatImageView that other bindings expose under the same
   * field name.
   */
  @NonNull
  public final LottieAnimationView imageView;

  @NonNull
  public final AppCompatImageView proIcon;

  private StoreHomeLottieItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView imageView, @NonNull AppCompatImageView proIcon) {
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
  public static StoreHomeLottieItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreHomeLottieItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that bind receives the inflated root. The parent, if given,
    // only determines layout params.
    View root = inflater.inflate(R.layout.store_home_lottie_item_layout, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreHomeLottieItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.imageView;
      // The view under imageView must be a LottieAnimationView, or this assignment throws
      // ClassCastException.
      LottieAnimationView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.proIcon;
      AppCompatImageView proIcon = ViewBindings.findChildViewById(rootView, id);
      if (proIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast fails.
      return new StoreHomeLottieItemLayoutBinding((ConstraintLayout) rootView, imageView, proIcon);
    }
    // Reached only after a break, with id set to the lookup that failed. If imageView is missing,
    // proIcon is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
