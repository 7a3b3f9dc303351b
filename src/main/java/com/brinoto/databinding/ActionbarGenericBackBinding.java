/*
 * Binds the actionbar_generic_back layout, a LinearLayout root holding a title text and a back
 * image, to typed fields. inflate creates the tree, optionally adds it to a parent, and then calls
 * bind. bind finds both children, or throws NullPointerException naming the first one it could not
 * find.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionbarGenericBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final ImageView btnBack;

  private ActionbarGenericBackBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionBarTitle, @NonNull ImageView btnBack) {
    this.rootView = rootView;
    this.actionBarTitle = actionBarTitle;
    this.btnBack = btnBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarGenericBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarGenericBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; attaching is done separately so
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.actionbar_generic_back, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarGenericBackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each search so that a break carries the id of the view just looked
      // for into the message below.
      id = R.id.actionBarTitle;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, and the root must be a LinearLayout for this
      // cast to pass.
      return new ActionbarGenericBackBinding((LinearLayout) rootView, actionBarTitle, btnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
