/*
 * Wraps the layout_home_trending_tools layout, whose root is a ConstraintLayout, in an object
 * holding a RecyclerView and an AppCompatTextView. Both inflate overloads create the tree and
 * delegate to bind, which finds each child by id. bind returns a binding only when both children
 * exist, so neither field is ever null.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeTrendingToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView trendingToolsRecyclerView;

  @NonNull
  public final AppCompatTextView tvTrendingTools;

  private LayoutHomeTrendingToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView trendingToolsRecyclerView, @NonNull AppCompatTextView tvTrendingTools) {
    this.rootView = rootView;
    this.trendingToolsRecyclerView = trendingToolsRecyclerView;
    this.tvTrendingTools = tvTrendingTools;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeTrendingToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // The resulting root has no parent and no layout parameters from a container until the caller
    // adds it to one.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then attaches manually. This keeps the parent's layout
   * parameters while letting bind run on the root itself; parent must not be null when
   * attachToParent is true.
   */
  @NonNull
  public static LayoutHomeTrendingToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_trending_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * trendingToolsRecyclerView is checked before tvTrendingTools. If both are missing, the message
   * names trendingToolsRecyclerView. The root must be a ConstraintLayout for the final cast to
   * succeed.
   */
  @NonNull
  public static LayoutHomeTrendingToolsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.trendingToolsRecyclerView;
      RecyclerView trendingToolsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trendingToolsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvTrendingTools;
      AppCompatTextView tvTrendingTools = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendingTools == null) {
        break missingId;
      }

      return new LayoutHomeTrendingToolsBinding((ConstraintLayout) rootView,
          trendingToolsRecyclerView, tvTrendingTools);
    }
    // The resource name of the missing id goes into the message instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
