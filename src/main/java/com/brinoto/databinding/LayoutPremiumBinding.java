/*
 * Holds typed references to the icon, inner linear layout and text of a card-shaped premium
 * layout. Callers get an instance from inflate, which builds the views and delegates, or straight
 * from bind when the view tree already exists. bind fails fast with a named id rather than
 * returning a partly filled binding.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPremiumBinding implements ViewBinding {
  /**
   * The card at the top of the layout; getRoot returns it with its concrete CardView type.
   */
  private final CardView rootView;

  public final ImageView icon;

  public final LinearLayout llLayout;

  public final TextView text;

  private LayoutPremiumBinding(CardView rootView, ImageView icon, LinearLayout llLayout,
      TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.llLayout = llLayout;
    this.text = text;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static LayoutPremiumBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutPremiumBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPremiumBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run icon, llLayout, text. With icon missing, the block is left at once and the
      // message names icon even if the others are absent too.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.llLayout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LayoutPremiumBinding((CardView) rootView, icon, llLayout, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
