/*
 * Wraps the layout_myproject_create layout, whose root is a ConstraintLayout, in an object with
 * typed fields for addIcon, imageView and tvTitle. Inflating builds the tree and passes it to
 * bind, which looks up each child by id. A binding comes back only when all three children are
 * present, so none of its fields is null.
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
import com.brinoto.view.SquareImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutMyprojectCreateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addIcon;

  /**
   * Typed as SquareImageView, so the imageView id in this layout must hold that class or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SquareImageView imageView;

  @NonNull
  public final TextView tvTitle;

  private LayoutMyprojectCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addIcon, @NonNull SquareImageView imageView,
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
  public static LayoutMyprojectCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false during inflation, so the parent only supplies layout parameters. When
   * attachToParent is true the root is added explicitly, and parent must then be non-null.
   */
  @NonNull
  public static LayoutMyprojectCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_myproject_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run addIcon, imageView, tvTitle. A missing addIcon stops the search at once, and the
   * message names addIcon. The root is cast to ConstraintLayout when the binding is built.
   */
  @NonNull
  public static LayoutMyprojectCreateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.addIcon;
      AppCompatImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.imageView;
      SquareImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutMyprojectCreateBinding((ConstraintLayout) rootView, addIcon, imageView,
          tvTitle);
    }
    // Turns the missing id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
