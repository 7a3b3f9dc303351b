/*
 * Binds the actionbar_home_ripple layout, a LinearLayout root carrying five image buttons (back,
 * go premium, more options, photos and share), to typed fields. inflate creates the tree and hands
 * it to bind, or bind can be called on an existing root. bind resolves the five children in a
 * fixed order and leaves the labelled block at the first null. It then throws with that view's
 * resource name, so a returned binding always has all five buttons set.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionbarHomeRippleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnGoPremium;

  @NonNull
  public final ImageView btnMoreOptions;

  @NonNull
  public final ImageView btnPhotos;

  @NonNull
  public final ImageView btnShare;

  private ActionbarHomeRippleBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnGoPremium, @NonNull ImageView btnMoreOptions,
      @NonNull ImageView btnPhotos, @NonNull ImageView btnShare) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGoPremium = btnGoPremium;
    this.btnMoreOptions = btnMoreOptions;
    this.btnPhotos = btnPhotos;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarHomeRippleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarHomeRippleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the new root, which is what bind must receive;
    // the optional parent still shapes its layout parameters.
    View root = inflater.inflate(R.layout.actionbar_home_ripple, parent, false);
    if (attachToParent) {
      // parent is used unchecked here, so passing null together with true throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarHomeRippleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported. For example, with btnPhotos and btnShare
      // both absent, the loop of checks stops at btnPhotos, and that is the name in the message.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGoPremium;
      ImageView btnGoPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPremium == null) {
        break missingId;
      }

      id = R.id.btnMoreOptions;
      ImageView btnMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreOptions == null) {
        break missingId;
      }

      id = R.id.btnPhotos;
      ImageView btnPhotos = ViewBindings.findChildViewById(rootView, id);
      if (btnPhotos == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new ActionbarHomeRippleBinding((LinearLayout) rootView, btnBack, btnGoPremium,
          btnMoreOptions, btnPhotos, btnShare);
    }
    // id holds the last id assigned before the break, which is the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
