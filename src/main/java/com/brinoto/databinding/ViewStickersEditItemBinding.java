/*
 * Maps the sticker edit item layout onto ten typed child fields under a RelativeLayout root,
 * including a CardView, a Lottie animation view, an SVGImageView and plain background views. bind
 * is the single path to an instance. The inflate overloads inflate view_stickers_edit_item and
 * then delegate to it, and bind either finds every child or throws naming the first absent one.
 * The fields are final and fixed at construction, so the binding cannot be re-pointed at other
 * views later.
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

public final class ViewStickersEditItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers get the base View API without a cast.
   */
  @NonNull
  public final View alphaView;

  @NonNull
  public final CardView clickableCard;

  /**
   * Looked up by R.id.foreground_view, so the field name and the layout ID spelling differ. A
   * rename in the layout must change that ID reference in bind, not this field.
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
   * Holds a LottieAnimationView even though the name suggests an image view.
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
   * Private, and every argument has already been null-checked by bind before it arrives here.
   */
  private ViewStickersEditItemBinding(@NonNull RelativeLayout rootView, @NonNull View alphaView,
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
  public static ViewStickersEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attachment, so the caller must add the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStickersEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the explicit addView below does it only when
    // requested, and it requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.view_stickers_edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStickersEditItemBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in alphabetical order from alphaView to viewBg, and the block exits at
    // the first null. If only textPro is missing, seven views are found first, the break leaves id
    // as R.id.textPro, and titleFilter and viewBg are never searched.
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

      // The ID here is foreground_view, not foregroundView. Matching the field name would not find
      // the view.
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

      // The cast succeeds only when the layout's root is a RelativeLayout; otherwise
      // ClassCastException is thrown after all ten lookups have passed.
      return new ViewStickersEditItemBinding((RelativeLayout) rootView, alphaView, clickableCard,
          foregroundView, imgFilter, imgNone, imgShuffle, squarImageView, textPro, titleFilter,
          viewBg);
    }
    // Converts the saved ID to its resource name for the message, so the log shows which of the
    // ten views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
