/*
 * Gives typed access to the views of the view_dismissable_slider layout. Either inflate overload
 * builds the layout and passes its root to bind, which finds each required child by id and returns
 * a binding whose fields never change. bind can also wrap a root inflated elsewhere, and any
 * missing child makes it throw rather than return a partial binding.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinoto.R;

public final class ViewDismissableSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View disableOverlayView;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by
   * looking up a child.
   */
  @NonNull
  public final RelativeLayout dissmisableSlider;

  @NonNull
  public final TextView imgDismiss;

  @NonNull
  public final LinearLayout llContent;

  private ViewDismissableSliderBinding(@NonNull RelativeLayout rootView,
      @NonNull View disableOverlayView, @NonNull RelativeLayout dissmisableSlider,
      @NonNull TextView imgDismiss, @NonNull LinearLayout llContent) {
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
  public static ViewDismissableSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDismissableSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the layout's
    // own root comes back; attaching is a separate addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_dismissable_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDismissableSliderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the id that failed, so only
    // the first missing view in this order is reported.
    missingId: {
      id = R.id.disableOverlayView;
      View disableOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (disableOverlayView == null) {
        break missingId;
      }

      // This cast runs before the imgDismiss and llContent lookups, so a root of another type
      // throws ClassCastException even when those children are missing.
      RelativeLayout dissmisableSlider = (RelativeLayout) rootView;

      id = R.id.imgDismiss;
      TextView imgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imgDismiss == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      return new ViewDismissableSliderBinding((RelativeLayout) rootView, disableOverlayView,
          dissmisableSlider, imgDismiss, llContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
