/*
 * Wraps the view_anim_listing layout, a RelativeLayout root with two ImageViews and a TextView.
 * The inflate overloads inflate the layout and pass its root to bind, and bind can also be used on
 * a root built elsewhere. bind resolves imgFilter, textPro and titleFilter in that order and
 * throws a NullPointerException naming the first one missing.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for {@code view_anim_listing.xml}. */
public final class ViewAnimListingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgFilter;

  /**
   * Declared as an ImageView, so the view with this ID must be an ImageView or one of its
   * subclasses.
   */
  @NonNull
  public final ImageView textPro;

  @NonNull
  public final TextView titleFilter;

  private ViewAnimListingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgFilter,
      @NonNull ImageView textPro, @NonNull TextView titleFilter) {
    this.rootView = rootView;
    this.imgFilter = imgFilter;
    this.textPro = textPro;
    this.titleFilter = titleFilter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnimListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnimListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which is what bind expects to
    // receive.
    View root = inflater.inflate(R.layout.view_anim_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnimListingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgFilter;
      ImageView imgFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgFilter == null) {
        break missingId;
      }

      id = R.id.textPro;
      // If imgFilter was found but this lookup returns null, the break leaves id equal to
      // R.id.textPro, and titleFilter is never searched.
      ImageView textPro = ViewBindings.findChildViewById(rootView, id);
      if (textPro == null) {
        break missingId;
      }

      id = R.id.titleFilter;
      TextView titleFilter = ViewBindings.findChildViewById(rootView, id);
      if (titleFilter == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ViewAnimListingBinding((RelativeLayout) rootView, imgFilter, textPro, titleFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
