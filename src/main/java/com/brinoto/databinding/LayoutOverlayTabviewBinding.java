/*
 * Binds the overlay tab layout, exposing its horizontal recycler and its tab strip as fields. bind
 * looks the two children up in order and reports the first missing one by its resource name.
 * Otherwise it casts the root to RelativeLayout and stores all three views; the inflate overloads
 * only create the tree and delegate to bind.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;
import com.brinoto.R;
import com.brinoto.view.HorizontalRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutOverlayTabviewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final HorizontalRecyclerView recyclerView;

  public final TabLayout slidingTabs;

  private LayoutOverlayTabviewBinding(RelativeLayout rootView,
      HorizontalRecyclerView recyclerView, TabLayout slidingTabs) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.slidingTabs = slidingTabs;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LayoutOverlayTabviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutOverlayTabviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The third inflate argument is always false. Attaching is done by addView below only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_overlay_tabview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutOverlayTabviewBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.recyclerView;
      HorizontalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      return new LayoutOverlayTabviewBinding((RelativeLayout) rootView, recyclerView, slidingTabs);
    }
    // getResourceName turns the numeric id into its full package, type and entry name so the
    // message is readable. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
