/*
 * Gives typed access to the four views of the no-content layout: an image and three text views.
 * inflate creates the view tree and passes it to bind. bind finds each child by id in a fixed
 * order and only then calls the private constructor, so a returned binding never holds a null
 * field.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutNoContentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView icon;

  public final AppCompatTextView tvAction;

  public final AppCompatTextView tvSubtitle;

  public final AppCompatTextView tvTitle;

  private LayoutNoContentBinding(ConstraintLayout rootView, AppCompatImageView icon,
      AppCompatTextView tvAction, AppCompatTextView tvSubtitle, AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.tvAction = tvAction;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutNoContentBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the view is only built, never attached, and its layout parameters are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  public static LayoutNoContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_no_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutNoContentBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups stop at the first gap. If icon and tvAction are found but tvSubtitle is not, id
      // still holds R.id.tvSubtitle when the block is left, tvTitle is never searched, and the
      // exception names tvSubtitle.
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvAction;
      AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; another root type raises
      // ClassCastException here.
      return new LayoutNoContentBinding((ConstraintLayout) rootView, icon, tvAction, tvSubtitle,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
