/*
 * Binds layout_select_audio, a ConstraintLayout with an action bar, back and cancel images, a
 * title, two RecyclerViews and an upload card with its label. inflate builds the tree and always
 * ends in bind. bind resolves the eight children by id in a fixed order, throws a
 * NullPointerException naming the first id not found, and otherwise fills the final fields once.
 * Callers then reach each view through its field and the root through getRoot.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSelectAudioBinding implements ViewBinding {

  /**
   * Private root returned by getRoot; it is the top view of the layout, never the parent passed to
   * inflate.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout actionBar;

  public final ImageView btnBack;

  public final ImageView btnCancel;

  public final RecyclerView categoryRecyclerView;

  public final RecyclerView itemListRecyclerView;

  public final TextView tvTitle;

  public final CardView uploadFromPhone;

  public final TextView uploadFromPhoneText;

  private LayoutSelectAudioBinding(ConstraintLayout rootView, ConstraintLayout actionBar,
      ImageView btnBack, ImageView btnCancel, RecyclerView categoryRecyclerView,
      RecyclerView itemListRecyclerView, TextView tvTitle, CardView uploadFromPhone,
      TextView uploadFromPhoneText) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.categoryRecyclerView = categoryRecyclerView;
    this.itemListRecyclerView = itemListRecyclerView;
    this.tvTitle = tvTitle;
    this.uploadFromPhone = uploadFromPhone;
    this.uploadFromPhoneText = uploadFromPhoneText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the tree gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root; the parent, when
    // non-null, only provides layout params.
    View root = inflater.inflate(R.layout.layout_select_audio, parent, false);
    // Attaching by hand keeps bind working on the layout root. With attachToParent true, parent
    // must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectAudioBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.actionBar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.categoryRecyclerView;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.itemListRecyclerView;
      RecyclerView itemListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemListRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.uploadFromPhone;
      CardView uploadFromPhone = ViewBindings.findChildViewById(rootView, id);
      if (uploadFromPhone == null) {
        break missingId;
      }

      id = R.id.uploadFromPhoneText;
      TextView uploadFromPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (uploadFromPhoneText == null) {
        break missingId;
      }

      // Only reached when all eight views were found; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new LayoutSelectAudioBinding((ConstraintLayout) rootView, actionBar, btnBack,
          btnCancel, categoryRecyclerView, itemListRecyclerView, tvTitle, uploadFromPhone,
          uploadFromPhoneText);
    }
    // id names the lookup that broke out, so if btnBack and tvTitle are both missing, the message
    // shows btnBack, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
