/*
 * Gives typed access to the CardView root and six children of the view_effect_listview_group_item
 * layout. inflate builds the layout and delegates to bind, which looks up every child by id in a
 * fixed order and builds the binding only when all are present. Otherwise bind throws, naming the
 * first absent id. The fields are final, so one binding always points at the same views.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinoto.R;

public final class ViewEffectListviewGroupItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgFilter;

  @NonNull
  public final ImageView imgFilterSmall;

  /**
   * Bound as a TextView, so the layout must place a TextView or a subclass at this id, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView imgPro;

  @NonNull
  public final ImageView imgSlider;

  @NonNull
  public final TextView titleFilter;

  /**
   * Typed only as View, so bind accepts any widget at this id.
   */
  @NonNull
  public final View viewBg;

  private ViewEffectListviewGroupItemBinding(@NonNull CardView rootView, @NonNull ImageView imgFilter,
      @NonNull ImageView imgFilterSmall, @NonNull TextView imgPro, @NonNull ImageView imgSlider,
      @NonNull TextView titleFilter, @NonNull View viewBg) {
    this.rootView = rootView;
    this.imgFilter = imgFilter;
    this.imgFilterSmall = imgFilterSmall;
    this.imgPro = imgPro;
    this.imgSlider = imgSlider;
    this.titleFilter = titleFilter;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEffectListviewGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEffectListviewGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; the view is attached below after inflation,
    // so the result is the CardView root rather than parent.
    View root = inflater.inflate(R.layout.view_effect_listview_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEffectListviewGroupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgFilter;
      // findChildViewById searches beneath rootView and returns null when no descendant has the
      // id; its generic result is cast to the declared type at this assignment.
      ImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.imgFilterSmall;
      ImageView imgFilterSmall = ViewBindings.findChildViewById(rootView, id);
      if (imgFilterSmall == null) {
        break missingId;
      }

      id = R.id.imgPro;
      TextView imgPro = ViewBindings.findChildViewById(rootView, id);
      if (imgPro == null) {
        break missingId;
      }

      id = R.id.imgSlider;
      ImageView imgSlider = ViewBindings.findChildViewById(rootView, id);
      if (imgSlider == null) {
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

      // The root must be a CardView; a root of another type throws ClassCastException here, after
      // every child has already been found.
      return new ViewEffectListviewGroupItemBinding((CardView) rootView, imgFilter, imgFilterSmall,
          imgPro, imgSlider, titleFilter, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
