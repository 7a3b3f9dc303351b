/*
 * Maps the sticker item layout onto ten typed child fields under a RelativeLayout root. The field
 * set, the types and the lookup order match the edit-item binding, but here the view_stickers_item
 * layout is inflated, so each class must be kept in step with its own layout. Construction goes
 * only through bind, which either finds every child or throws a NullPointerException naming the
 * first missing one. The inflate overloads add inflation, and optional attachment, in front of
 * bind.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.brinoto.R;
import com.brinoto.view.svg.SVGImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewStickersItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View alphaView;

  @NonNull
  public final CardView clickableCard;

  /**
   * Filled from R.id.foreground_view, so a search by the field name would not find it.
   */
  @NonNull
  public final FrameLayout foregroundView;

  @NonNull
  public final SVGImageView imgFilter;

  @NonNull
  public final AppCompatImageView imgNone;

  @NonNull
  public final AppCompatImageView imgShuffle;

  /**
   * Declared as LottieAnimationView, so its animation API is available directly.
   */
  @NonNull
  public final LottieAnimationView squarImageView;

  @NonNull
  public final ImageView textPro;

  @NonNull
  public final TextView titleFilter;

  @NonNull
  public final View viewBg;

  /**
   * Reachable only from bind, so every field is guaranteed non-null.
   */
  private ViewStickersItemBinding(@NonNull RelativeLayout rootView, @NonNull View alphaView,
      @NonNull CardView clickableCard, @NonNull FrameLayout foregroundView,
      @NonNull SVGImageView imgFilter, @NonNull AppCompatImageView imgNone,
      @NonNull AppCompatImageView imgShuffle, @NonNull LottieAnimationView squarImageView,
      @NonNull ImageView textPro, @NonNull TextView titleFilter, @NonNull View viewBg) {
    this.rootView = rootView;
    this.alphaView = alphaView;
    this.clickableCard = clickableCard;
    this.foregroundView = foregroundView;
    this.imgFilter = imgFilter;
    this.imgNone = imgNone;
    this.imgShuffle = imgShuffle;
    this.squarImageView = squarImageView;
    this.textPro = textPro;
    this.titleFilter = titleFilter;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStickersItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and lacks container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStickersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached on purpose; attachment is a separate addView, which needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_stickers_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStickersItemBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each search, the label break carries out exactly one piece of
    // information: the first absent ID. A layout missing both imgNone and viewBg reports only
    // imgNone, since the search stops there.
    missingId: {
      id = R.id.alphaView;
      View alphaView = ViewBindings.findChildViewById(rootView, id);
      if (alphaView == null) {
        break missingId;
      }

      id = R.id.clickableCard;
      CardView clickableCard = ViewBindings.findChildViewById(rootView, id);
      if (clickableCard == null) {
        break missingId;
      }

      // The layout ID uses an underscore even though the field is camel case.
      id = R.id.foreground_view;
      FrameLayout foregroundView = ViewBindings.findChildViewById(rootView, id);
      if (foregroundView == null) {
        break missingId;
      }

      id = R.id.imgFilter;
      SVGImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.imgNone;
      AppCompatImageView imgNone = ViewBindings.findChildViewById(rootView, id);
      if (imgNone == null) {
        break missingId;
      }

      id = R.id.imgShuffle;
      AppCompatImageView imgShuffle = ViewBindings.findChildViewById(rootView, id);
      if (imgShuffle == null) {
        break missingId;
      }

      id = R.id.squarImageView;
      LottieAnimationView squarImageView = ViewBindings.findChildViewById(rootView, id);
      if (squarImageView == null) {
        break missingId;
      }

      id = R.id.textPro;
      ImageView textPro = ViewBindings.findChildViewById(rootView, id);
      if (textPro == null) {
        break missingId;
      }

      id = R.id.titleFilter;
      TextView titleFilter = ViewBindings.findChildViewById(rootView, id);
      if (titleFilter == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with another root type fails with
      // ClassCastException instead of NullPointerException.
      return new ViewStickersItemBinding((RelativeLayout) rootView, alphaView, clickableCard,
          foregroundView, imgFilter, imgNone, imgShuffle, squarImageView, textPro, titleFilter,
          viewBg);
    }
    // Only the break path reaches here; a full match has already returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
