/*
 * Wraps the layout_home_store layout, whose root is a RelativeLayout, in an object with fields for
 * a header TextView, a HorizontalRecyclerView and an ImageView. Inflating creates the tree and
 * hands it to bind, which resolves each child by id. A binding is returned only when all three
 * children are present; otherwise bind throws. The root view is also exposed as
 * layoutHorzontalScrollContainer, so the two fields refer to one object.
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

import com.brinoto.R;
import com.brinoto.view.HorizontalRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeStoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final HorizontalRecyclerView horizontalListView;

  @NonNull
  public final ImageView icNew;

  /**
   * This is the root itself, assigned by a cast in bind, not found among the children.
   */
  @NonNull
  public final RelativeLayout layoutHorzontalScrollContainer;

  private LayoutHomeStoreBinding(@NonNull RelativeLayout rootView, @NonNull TextView headerText,
      @NonNull HorizontalRecyclerView horizontalListView, @NonNull ImageView icNew,
      @NonNull RelativeLayout layoutHorzontalScrollContainer) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.horizontalListView = horizontalListView;
    this.icNew = icNew;
    this.layoutHorzontalScrollContainer = layoutHorzontalScrollContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching it so the parent only contributes layout parameters,
   * then added explicitly when attachToParent is true. A null parent in that case makes addView
   * throw.
   */
  @NonNull
  public static LayoutHomeStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids checked are header_text, horizontal_list_view and ic_new, in that order. For example,
   * if horizontal_list_view is absent, the exception names it and ic_new is not checked.
   */
  @NonNull
  public static LayoutHomeStoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.horizontal_list_view;
      HorizontalRecyclerView horizontalListView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalListView == null) {
        break missingId;
      }

      id = R.id.ic_new;
      ImageView icNew = ViewBindings.findChildViewById(rootView, id);
      if (icNew == null) {
        break missingId;
      }

      // Reusing the root here means no lookup can fail for this field. A root that is not a
      // RelativeLayout throws ClassCastException.
      RelativeLayout layoutHorzontalScrollContainer = (RelativeLayout) rootView;

      return new LayoutHomeStoreBinding((RelativeLayout) rootView, headerText, horizontalListView,
          icNew, layoutHorzontalScrollContainer);
    }
    // Converts the failing id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
