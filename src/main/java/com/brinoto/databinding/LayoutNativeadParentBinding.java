/*
 * Wraps the layout_nativead_parent layout, whose root is a CardView, in an object with a
 * LinearLayout container and a sponsored-label TextView. Inflation builds the tree and hands it to
 * bind, which resolves both children by id. bind returns a binding with both fields set or throws.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutNativeadParentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout parentAdLayout;

  @NonNull
  public final TextView tvSponsored;

  private LayoutNativeadParentBinding(@NonNull CardView rootView,
      @NonNull LinearLayout parentAdLayout, @NonNull TextView tvSponsored) {
    this.rootView = rootView;
    this.parentAdLayout = parentAdLayout;
    this.tvSponsored = tvSponsored;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView root, typed as CardView rather than View.
    return rootView;
  }

  @NonNull
  public static LayoutNativeadParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so the parent only gives layout parameters, then added when
   * attachToParent is true. A null parent in that case makes addView throw.
   */
  @NonNull
  public static LayoutNativeadParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_nativead_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * parentAdLayout is checked before tvSponsored. If both are absent, the error names
   * parentAdLayout. A root that is not a CardView throws ClassCastException at the return.
   */
  @NonNull
  public static LayoutNativeadParentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.parentAdLayout;
      LinearLayout parentAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentAdLayout == null) {
        break missingId;
      }

      id = R.id.tvSponsored;
      TextView tvSponsored = ViewBindings.findChildViewById(rootView, id);
      if (tvSponsored == null) {
        break missingId;
      }

      return new LayoutNativeadParentBinding((CardView) rootView, parentAdLayout, tvSponsored);
    }
    // The missing id is reported by its resource name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
