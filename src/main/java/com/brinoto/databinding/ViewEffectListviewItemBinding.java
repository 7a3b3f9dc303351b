/*
 * Gives typed access to the LinearLayout root and seven children of the view_effect_listview_item
 * layout. bind is the single place where instances are created: both inflate overloads route
 * through it, and it returns a binding only after every child lookup succeeds. Callers can
 * therefore use each field without null checks. A failed lookup becomes a NullPointerException
 * carrying the resource name of the missing id.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinoto.R;

public final class ViewEffectListviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFilter;

  @NonNull
  public final TextView imgPro;

  @NonNull
  public final ImageView imgShuffle;

  @NonNull
  public final ImageView imgSlider;

  /**
   * overlayBg and viewBg are typed as plain View, so bind accepts any widget type at those ids.
   */
  @NonNull
  public final View overlayBg;

  @NonNull
  public final TextView titleFilter;

  @NonNull
  public final View viewBg;

  /**
   * Private; its only caller is bind, which passes the views in field order.
   */
  private ViewEffectListviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgFilter, @NonNull TextView imgPro, @NonNull ImageView imgShuffle,
      @NonNull ImageView imgSlider, @NonNull View overlayBg, @NonNull TextView titleFilter,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.imgFilter = imgFilter;
    this.imgPro = imgPro;
    this.imgShuffle = imgShuffle;
    this.imgSlider = imgSlider;
    this.overlayBg = overlayBg;
    this.titleFilter = titleFilter;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEffectListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, for callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEffectListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_effect_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEffectListviewItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss; for example, with imgShuffle and
    // viewBg both absent, the error names only imgShuffle, and the four later ids are never
    // searched.
    missingId: {
      id = R.id.imgFilter;
      ImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.imgPro;
      TextView imgPro = ViewBindings.findChildViewById(rootView, id);
      if (imgPro == null) {
        break missingId;
      }

      id = R.id.imgShuffle;
      ImageView imgShuffle = ViewBindings.findChildViewById(rootView, id);
      if (imgShuffle == null) {
        break missingId;
      }

      id = R.id.imgSlider;
      ImageView imgSlider = ViewBindings.findChildViewById(rootView, id);
      if (imgSlider == null) {
        break missingId;
      }

      id = R.id.overlayBg;
      View overlayBg = ViewBindings.findChildViewById(rootView, id);
      if (overlayBg == null) {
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

      return new ViewEffectListviewItemBinding((LinearLayout) rootView, imgFilter, imgPro,
          imgShuffle, imgSlider, overlayBg, titleFilter, viewBg);
    }
    // getResourceName yields the package:type/entry form, so the message ends in something like
    // id/imgShuffle after the package part.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
