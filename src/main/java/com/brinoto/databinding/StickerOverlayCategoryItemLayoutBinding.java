/*
 * Gives typed access to five children of the sticker_overlay_category_item_layout layout under a
 * FrameLayout root. These are a nested FrameLayout, two AppCompatImageViews, a TextView and a
 * plain View. Both inflate paths end in bind, which checks the ids in a fixed order and either
 * builds the binding or throws for the first id it does not find.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StickerOverlayCategoryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child container, separate from the FrameLayout root returned by getRoot.
   */
  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final AppCompatImageView textPro;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as a plain View, so the layout may use any view class for viewBg.
   */
  @NonNull
  public final View viewBg;

  /**
   * Reached only from bind, after all five children have been found.
   */
  private StickerOverlayCategoryItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout imageContainer, @NonNull AppCompatImageView textPro,
      @NonNull AppCompatImageView thumbnail, @NonNull TextView tvTitle, @NonNull View viewBg) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.textPro = textPro;
    this.thumbnail = thumbnail;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerOverlayCategoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerOverlayCategoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's FrameLayout root. A parent, when
    // given, supplies only layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.sticker_overlay_category_item_layout, parent, false);
    if (attachToParent) {
      // NullPointerException follows if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerOverlayCategoryItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.textPro;
      AppCompatImageView textPro = ViewBindings.findChildViewById(rootView, id);
      if (textPro == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      // Both textPro and thumbnail must be AppCompatImageViews, or their assignments throw
      // ClassCastException.
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The root passed to bind must be a FrameLayout, or this cast throws.
      return new StickerOverlayCategoryItemLayoutBinding((FrameLayout) rootView, imageContainer,
          textPro, thumbnail, tvTitle, viewBg);
    }
    // The check order decides what is reported. If textPro and viewBg are both absent, textPro is
    // named, because the break happens there first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
