/*
 * Wraps the actionbar_events layout, whose root is a ConstraintLayout, and exposes its title text
 * plus two image buttons as typed fields. inflate creates the tree and passes it to bind. bind
 * resolves the title, then btnGoPro, then btnProfile, stopping at the first that cannot be found
 * and reporting its resource name in a NullPointerException. Otherwise it returns a binding whose
 * fields all point into the given tree.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionbarEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final ImageView btnGoPro;

  @NonNull
  public final ImageView btnProfile;

  private ActionbarEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionBarTitle, @NonNull ImageView btnGoPro,
      @NonNull ImageView btnProfile) {
    this.rootView = rootView;
    this.actionBarTitle = actionBarTitle;
    this.btnGoPro = btnGoPro;
    this.btnProfile = btnProfile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is not attached during inflation, so the returned view is always the layout's own
    // root, which bind expects.
    View root = inflater.inflate(R.layout.actionbar_events, parent, false);
    if (attachToParent) {
      // This throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarEventsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; if both btnGoPro and btnProfile were absent, only btnGoPro
      // would be named, since the first break ends the search.
      id = R.id.actionBarTitle;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.btnGoPro;
      ImageView btnGoPro = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPro == null) {
        break missingId;
      }

      id = R.id.btnProfile;
      ImageView btnProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnProfile == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActionbarEventsBinding((ConstraintLayout) rootView, actionBarTitle, btnGoPro,
          btnProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
