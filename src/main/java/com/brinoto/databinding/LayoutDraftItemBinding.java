/*
 * Binds the draft item layout by resolving four children of a ConstraintLayout root into final
 * fields. inflate builds the tree, then bind looks the children up in a fixed order. It throws a
 * NullPointerException with the first missing id's resource name, or returns a holder whose fields
 * are all non-null.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;
import com.brinoto.view.SquareImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDraftItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final AppCompatImageView icLogo;

  @NonNull
  public final SquareImageView imgPost;

  @NonNull
  public final TextView lastEdited;

  /**
   * bind is the only caller; it passes views only after each passed its null check.
   */
  private LayoutDraftItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnDelete,
      @NonNull AppCompatImageView icLogo, @NonNull SquareImageView imgPost,
      @NonNull TextView lastEdited) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.icLogo = icLogo;
    this.imgPost = imgPost;
    this.lastEdited = lastEdited;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDraftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDraftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView below is called on it
    // directly.
    View root = inflater.inflate(R.layout.layout_draft_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDraftItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.icLogo;
      AppCompatImageView icLogo = ViewBindings.findChildViewById(rootView, id);
      if (icLogo == null) {
        break missingId;
      }

      id = R.id.imgPost;
      // The lookup's result type comes from this declaration, so a view with id imgPost that is
      // not a SquareImageView throws a ClassCastException here rather than reaching the null
      // check.
      SquareImageView imgPost = ViewBindings.findChildViewById(rootView, id);
      if (imgPost == null) {
        break missingId;
      }

      id = R.id.lastEdited;
      TextView lastEdited = ViewBindings.findChildViewById(rootView, id);
      if (lastEdited == null) {
        break missingId;
      }

      return new LayoutDraftItemBinding((ConstraintLayout) rootView, btnDelete, icLogo, imgPost,
          lastEdited);
    }
    // Example: if btnDelete is present but icLogo is not, the message names icLogo, and imgPost
    // and lastEdited are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
