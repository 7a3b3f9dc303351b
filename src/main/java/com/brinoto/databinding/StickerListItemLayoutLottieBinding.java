/*
 * Gives typed access to the two children of the sticker_list_item_layout_lottie layout, whose root
 * is a SquareConstraintLayout. inflate creates the layout and passes its root to bind, which finds
 * lottieAttribution and then squarImageView. It returns the binding only when both are present and
 * otherwise throws naming the first id missing.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.brinoto.R;
import com.brinoto.view.SquareConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StickerListItemLayoutLottieBinding implements ViewBinding {
  @NonNull
  private final SquareConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView lottieAttribution;

  /**
   * Declared as a LottieAnimationView despite the field name, so callers get the animation view's
   * API through it.
   */
  @NonNull
  public final LottieAnimationView squarImageView;

  private StickerListItemLayoutLottieBinding(@NonNull SquareConstraintLayout rootView,
      @NonNull AppCompatImageView lottieAttribution,
      @NonNull LottieAnimationView squarImageView) {
    this.rootView = rootView;
    this.lottieAttribution = lottieAttribution;
    this.squarImageView = squarImageView;
  }

  @Override
  @NonNull
  public SquareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerListItemLayoutLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerListItemLayoutLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that bind receives the layout root and not the parent. The parent,
    // if any, only sets layout params.
    View root = inflater.inflate(R.layout.sticker_list_item_layout_lottie, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerListItemLayoutLottieBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.lottieAttribution;
      AppCompatImageView lottieAttribution = ViewBindings.findChildViewById(rootView, id);
      if (lottieAttribution == null) {
        break missingId;
      }

      id = R.id.squarImageView;
      // The view found under squarImageView must be a LottieAnimationView, or the assignment
      // throws ClassCastException.
      LottieAnimationView squarImageView = ViewBindings.findChildViewById(rootView, id);
      if (squarImageView == null) {
        break missingId;
      }

      // The root must be a SquareConstraintLayout, not just any ConstraintLayout, or this cast
      // fails.
      return new StickerListItemLayoutLottieBinding((SquareConstraintLayout) rootView,
          lottieAttribution, squarImageView);
    }
    // If lottieAttribution is present but squarImageView is not, id was last set to
    // squarImageView, and that id is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
