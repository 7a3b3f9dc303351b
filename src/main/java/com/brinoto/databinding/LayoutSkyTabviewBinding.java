/*
 * Binds layout_sky_tabview, a RelativeLayout holding an image, a HorizontalRecyclerView and a
 * material TabLayout. Both inflate methods hand the new tree to bind. bind looks the three
 * children up by id in that order and either builds the binding with all of them or throws a
 * NullPointerException naming the first id it missed.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.brinoto.R;
import com.brinoto.view.HorizontalRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSkyTabviewBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final ImageView icNoneSky;

  public final HorizontalRecyclerView recyclerView;

  public final TabLayout slidingTabs;

  private LayoutSkyTabviewBinding(RelativeLayout rootView, ImageView icNoneSky,
      HorizontalRecyclerView recyclerView, TabLayout slidingTabs) {
    this.rootView = rootView;
    this.icNoneSky = icNoneSky;
    this.recyclerView = recyclerView;
    this.slidingTabs = slidingTabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkyTabviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the tree stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSkyTabviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attachment happens below so bind sees the layout root
    // rather than the parent, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.layout_sky_tabview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkyTabviewBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.ic_none_sky;
      ImageView icNoneSky = ViewBindings.findChildViewById(rootView, id);
      if (icNoneSky == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The generic lookup casts on assignment, so the view under this id must be a
      // HorizontalRecyclerView or this line throws ClassCastException.
      HorizontalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      return new LayoutSkyTabviewBinding((RelativeLayout) rootView, icNoneSky, recyclerView,
          slidingTabs);
    }
    // id is that of the failed step; for example, when only the tab strip is absent, the message
    // names sliding_tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
