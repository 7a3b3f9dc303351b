/*
 * Gives typed access to the RelativeLayout root and three required children of the
 * view_dismissable_slider_height layout. The inflate overloads build the layout and pass its root
 * to bind, which checks every child before creating the binding, so a returned binding never holds
 * a null field.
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

public final class ViewDismissableSliderHeightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View disableOverlayView;

  @NonNull
  public final TextView imgDismiss;

  @NonNull
  public final LinearLayout llContent;

  private ViewDismissableSliderHeightBinding(@NonNull RelativeLayout rootView,
      @NonNull View disableOverlayView, @NonNull TextView imgDismiss,
      @NonNull LinearLayout llContent) {
    this.rootView = rootView;
    this.disableOverlayView = disableOverlayView;
    this.imgDismiss = imgDismiss;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDismissableSliderHeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDismissableSliderHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root is what comes back, then adds it to
    // parent only on request; a null parent with attachToParent true fails inside addView.
    View root = inflater.inflate(R.layout.view_dismissable_slider_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDismissableSliderHeightBinding bind(@NonNull View rootView) {
    int id;
    // The block exits at the first null lookup, leaving id on that view's id; for example, if
    // imgDismiss is absent, llContent is never searched and the message names imgDismiss.
    missingId: {
      id = R.id.disableOverlayView;
      View disableOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (disableOverlayView == null) {
        break missingId;
      }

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

      // The root cast comes after all lookups, so a missing child is reported before a wrong root
      // type could raise ClassCastException.
      return new ViewDismissableSliderHeightBinding((RelativeLayout) rootView, disableOverlayView,
          imgDismiss, llContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
