/*
 * Wraps the view_attribution layout, a FrameLayout root holding an ImageView, a RelativeLayout, an
 * AppCompatImageView and two TextViews. The inflate overloads inflate without attaching, add the
 * root to parent on request, and then call bind. bind resolves blurredImage, container, imgCancel,
 * subTitle and title in that order and throws a NullPointerException naming the first ID it cannot
 * find.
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

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for {@code view_attribution.xml}. */
public final class ViewAttributionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView blurredImage;

  /**
   * container is a separate RelativeLayout found among the root's descendants; it is not the root,
   * which is the FrameLayout in rootView.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * The lookup result is assigned to an AppCompatImageView, so the view with this ID must be that
   * class or a subclass, or the assignment throws a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imgCancel;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private ViewAttributionBinding(@NonNull FrameLayout rootView, @NonNull ImageView blurredImage,
      @NonNull RelativeLayout container, @NonNull AppCompatImageView imgCancel,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.blurredImage = blurredImage;
    this.container = container;
    this.imgCancel = imgCancel;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAttributionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAttributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_attribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAttributionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blurredImage;
      ImageView blurredImage = ViewBindings.findChildViewById(rootView, id);
      if (blurredImage == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // If blurredImage and container were found but this returns null, id stays R.id.imgCancel,
      // the message names imgCancel, and subTitle and title are skipped.
      id = R.id.imgCancel;
      AppCompatImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; it runs only after all five
      // children were found.
      return new ViewAttributionBinding((FrameLayout) rootView, blurredImage, container, imgCancel,
          subTitle, title);
    }
    // getResourceName turns the integer ID back into its resource name, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
