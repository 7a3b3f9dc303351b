/*
 * Wraps the layout_home_create_project layout, whose root is a ConstraintLayout, in an object with
 * typed final fields for its three child views. Both inflate overloads build the view tree and
 * pass it to bind, and bind looks up each child by id. A binding is returned only when every child
 * is found, so callers can use addIcon, imageView and tvTitle without null checks.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeCreateProjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addIcon;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView tvTitle;

  private LayoutHomeCreateProjectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addIcon, @NonNull AppCompatImageView imageView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.imageView = imageView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeCreateProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the new root gets no layout parameters from a container, and the caller must
    // add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so the parent only supplies layout parameters;
   * the root is then added by hand when attachToParent is true. In that case parent must be
   * non-null, or addView throws.
   */
  @NonNull
  public static LayoutHomeCreateProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_create_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in the order addIcon, imageView, tvTitle. If both imageView and tvTitle
   * are absent, the exception names imageView. The root is cast to ConstraintLayout, so binding a
   * view of another type throws ClassCastException.
   */
  @NonNull
  public static LayoutHomeCreateProjectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.addIcon;
      AppCompatImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutHomeCreateProjectBinding((ConstraintLayout) rootView, addIcon, imageView,
          tvTitle);
    }
    // The int id is turned into its resource name so the NullPointerException message says which
    // view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
