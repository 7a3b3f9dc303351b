/*
 * Wraps the layout_home_project layout, whose root is a RelativeLayout, in an object with typed
 * fields for a header TextView, an ImageView, a RecyclerView and a "see all" TextView. Inflating
 * builds the tree and delegates to bind, which looks up each child by id. bind either returns a
 * binding with every field set or throws. The root is exposed twice: once through getRoot and once
 * as layoutHorzontalScrollContainer.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeProjectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView icNew;

  /**
   * This is the same object as the root view, not a separate child, so changes made through it
   * change getRoot as well.
   */
  @NonNull
  public final RelativeLayout layoutHorzontalScrollContainer;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvSeeAll;

  private LayoutHomeProjectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerText, @NonNull ImageView icNew,
      @NonNull RelativeLayout layoutHorzontalScrollContainer, @NonNull RecyclerView recycleView,
      @NonNull TextView tvSeeAll) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.icNew = icNew;
    this.layoutHorzontalScrollContainer = layoutHorzontalScrollContainer;
    this.recycleView = recycleView;
    this.tvSeeAll = tvSeeAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false during inflation so the parent only supplies layout parameters.
   * The explicit addView that follows needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static LayoutHomeProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids checked are header_text, ic_new, recycleView and tv_see_all, in that order. For
   * example, with ic_new and tv_see_all both missing, the exception names ic_new, and tv_see_all
   * is never looked up.
   */
  @NonNull
  public static LayoutHomeProjectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.ic_new;
      ImageView icNew = ViewBindings.findChildViewById(rootView, id);
      if (icNew == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so it cannot fail the missing-id check. It throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout layoutHorzontalScrollContainer = (RelativeLayout) rootView;

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.tv_see_all;
      TextView tvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAll == null) {
        break missingId;
      }

      return new LayoutHomeProjectBinding((RelativeLayout) rootView, headerText, icNew,
          layoutHorzontalScrollContainer, recycleView, tvSeeAll);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
