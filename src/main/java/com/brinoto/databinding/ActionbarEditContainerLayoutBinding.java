/*
 * Binds the actionbar_edit_container_layout view tree to typed fields: an overlay view, a dismiss
 * image, a content LinearLayout, and the root RelativeLayout. The root is exposed a second time as
 * dissmisableSlider. inflate builds the tree and delegates to bind, which looks up each remaining
 * child in turn and throws on the first null, so a constructed binding has no null fields.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionbarEditContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View disableOverlayView;

  /**
   * Refers to the same object as rootView, because bind fills it from the root instead of from a
   * lookup.
   */
  @NonNull
  public final RelativeLayout dissmisableSlider;

  @NonNull
  public final AppCompatImageView imgDismiss;

  @NonNull
  public final LinearLayout llContent;

  private ActionbarEditContainerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View disableOverlayView, @NonNull RelativeLayout dissmisableSlider,
      @NonNull AppCompatImageView imgDismiss, @NonNull LinearLayout llContent) {
    this.rootView = rootView;
    this.disableOverlayView = disableOverlayView;
    this.dissmisableSlider = dissmisableSlider;
    this.imgDismiss = imgDismiss;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarEditContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarEditContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the inflated root, not the parent;
    // attachToParent is honoured by the addView call below.
    View root = inflater.inflate(R.layout.actionbar_edit_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarEditContainerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the throw after it, skipping
    // construction.
    missingId: {
      id = R.id.disableOverlayView;
      View disableOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (disableOverlayView == null) {
        break missingId;
      }

      // No id lookup is made here, so this step can never trigger the exception; it only casts the
      // root.
      RelativeLayout dissmisableSlider = (RelativeLayout) rootView;

      id = R.id.imgDismiss;
      AppCompatImageView imgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imgDismiss == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      return new ActionbarEditContainerLayoutBinding((RelativeLayout) rootView, disableOverlayView,
          dissmisableSlider, imgDismiss, llContent);
    }
    // Reached only through a break, with id still holding the failed lookup's id, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
