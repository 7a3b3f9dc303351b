/*
 * Binds the home layout, resolving nine children of a ConstraintLayout root into final fields, one
 * of them a nested ConstraintLayout. inflate turns the layout resource into a tree and passes it
 * to bind. bind looks up the nine ids in a fixed order and stops at the first absent one, throwing
 * a NullPointerException carrying its resource name. If all are found, the holder's fields stay
 * non-null for its lifetime.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;
import com.obbenor.recyclerview.SwipeRefreshRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adBannerContainer;

  @NonNull
  public final ImageView imgLeftMenu;

  @NonNull
  public final AppCompatImageView imgPro;

  @NonNull
  public final AppCompatTextView imgProText;

  @NonNull
  public final LinearLayout llAdView;

  @NonNull
  public final LinearLayout proContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Private; bind supplies the root and nine checked views in the order of its lookups.
   */
  private LayoutHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adBannerContainer, @NonNull ImageView imgLeftMenu,
      @NonNull AppCompatImageView imgPro, @NonNull AppCompatTextView imgProText,
      @NonNull LinearLayout llAdView, @NonNull LinearLayout proContainer,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshRecyclerView recyclerView,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.imgLeftMenu = imgLeftMenu;
    this.imgPro = imgPro;
    this.imgProText = imgProText;
    this.llAdView = llAdView;
    this.proContainer = proContainer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout params; attachment is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.adBannerContainer;
      LinearLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.imgLeftMenu;
      ImageView imgLeftMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgLeftMenu == null) {
        break missingId;
      }

      id = R.id.imgPro;
      AppCompatImageView imgPro = ViewBindings.findChildViewById(rootView, id);
      if (imgPro == null) {
        break missingId;
      }

      id = R.id.imgProText;
      AppCompatTextView imgProText = ViewBindings.findChildViewById(rootView, id);
      if (imgProText == null) {
        break missingId;
      }

      id = R.id.llAdView;
      LinearLayout llAdView = ViewBindings.findChildViewById(rootView, id);
      if (llAdView == null) {
        break missingId;
      }

      id = R.id.pro_container;
      LinearLayout proContainer = ViewBindings.findChildViewById(rootView, id);
      if (proContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The declared type decides the cast, so a view with id recyclerView of another class fails
      // here with a ClassCastException.
      SwipeRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      // top_layout is a separate ConstraintLayout found among the root's descendants, not the
      // root, so it can be missing and reported like any other child.
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The root cast is reached only after all nine lookups pass; a non-ConstraintLayout root
      // throws here.
      return new LayoutHomeBinding((ConstraintLayout) rootView, adBannerContainer, imgLeftMenu,
          imgPro, imgProText, llAdView, proContainer, progressBar, recyclerView, topLayout);
    }
    // Example: if the first six lookups pass but progressBar is missing, the exception names
    // progressBar, and recyclerView and top_layout are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
