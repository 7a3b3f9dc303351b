/*
 * Wraps the layout_hue_sat layout, whose root is a FrameLayout, in an object with typed fields for
 * seven children. These are an accept button, a plain View, a HueColorPickerSlider, an inner
 * FrameLayout, a RelativeLayout container, a cursor ImageView and a SatPickerSquare. Inflation
 * builds the tree and passes it to bind, which checks each child by id in a fixed order. bind
 * returns a binding only when all seven are found, so every public field is non-null.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;
import com.brinoto.colorpicker.HueColorPickerSlider;
import com.brinoto.colorpicker.SatPickerSquare;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHueSatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnAccept;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View dummyView;

  @NonNull
  public final HueColorPickerSlider hueColorPicker;

  /**
   * A child found by id, distinct from the FrameLayout root returned by getRoot.
   */
  @NonNull
  public final FrameLayout llFrameLayout;

  @NonNull
  public final RelativeLayout viewContainer;

  @NonNull
  public final ImageView viewSatCursor;

  @NonNull
  public final SatPickerSquare viewSatSquare;

  private LayoutHueSatBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnAccept,
      @NonNull View dummyView, @NonNull HueColorPickerSlider hueColorPicker,
      @NonNull FrameLayout llFrameLayout, @NonNull RelativeLayout viewContainer,
      @NonNull ImageView viewSatCursor, @NonNull SatPickerSquare viewSatSquare) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.dummyView = dummyView;
    this.hueColorPicker = hueColorPicker;
    this.llFrameLayout = llFrameLayout;
    this.viewContainer = viewContainer;
    this.viewSatCursor = viewSatCursor;
    this.viewSatSquare = viewSatSquare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHueSatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false during inflation so the parent only supplies layout parameters. The
   * root is added explicitly afterwards, which needs a non-null parent when attachToParent is
   * true.
   */
  @NonNull
  public static LayoutHueSatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_hue_sat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is btnAccept, dummyView, hueColorPicker, llFrameLayout, view_container,
   * view_sat_cursor, view_sat_square. For example, if only view_sat_cursor is missing, the first
   * four lookups succeed and the exception names view_sat_cursor.
   */
  @NonNull
  public static LayoutHueSatBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.btnAccept;
      ImageView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.dummyView;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.hueColorPicker;
      // The lookup result is assigned straight to the custom slider type. A view with this id of
      // another class would fail with ClassCastException, not with the missing-id exception.
      HueColorPickerSlider hueColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (hueColorPicker == null) {
        break missingId;
      }

      id = R.id.llFrameLayout;
      FrameLayout llFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (llFrameLayout == null) {
        break missingId;
      }

      id = R.id.view_container;
      RelativeLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.view_sat_cursor;
      ImageView viewSatCursor = ViewBindings.findChildViewById(rootView, id);
      if (viewSatCursor == null) {
        break missingId;
      }

      id = R.id.view_sat_square;
      SatPickerSquare viewSatSquare = ViewBindings.findChildViewById(rootView, id);
      if (viewSatSquare == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding any other root type throws ClassCastException.
      return new LayoutHueSatBinding((FrameLayout) rootView, btnAccept, dummyView, hueColorPicker,
          llFrameLayout, viewContainer, viewSatCursor, viewSatSquare);
    }
    // getResourceName makes the failing id readable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
