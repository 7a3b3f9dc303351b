/*
 * Wraps layout_search_results, whose root is itself a DynamicHeightImageView, so there are no
 * child lookups and the single public field is the root. Both inflate methods end in bind, which
 * only checks for null and casts.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;
import com.brinoto.view.DynamicHeightImageView;

import androidx.viewbinding.ViewBinding;

public final class LayoutSearchResultsBinding implements ViewBinding {

  private final DynamicHeightImageView rootView;

  public final DynamicHeightImageView imageView;

  private LayoutSearchResultsBinding(DynamicHeightImageView rootView,
      DynamicHeightImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public DynamicHeightImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchResultsBinding bind(@NonNull View rootView) {
    // A null rootView fails here with the message "rootView" instead of at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // imageView and rootView end up as the same object; the cast throws ClassCastException if the
    // root is any other type.
    DynamicHeightImageView imageView = (DynamicHeightImageView) rootView;

    return new LayoutSearchResultsBinding((DynamicHeightImageView) rootView, imageView);
  }
}
