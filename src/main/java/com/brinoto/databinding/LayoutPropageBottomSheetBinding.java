/*
 * Binds a bottom sheet layout with two text buttons, an icon, a cancel image and two text lines.
 * inflate creates the tree from layout_propage_bottom_sheet and hands it to bind. bind checks all
 * six children in declaration order and only then builds the binding, so every public field is
 * non-null once an instance exists. The fields are final and set once, so the binding always
 * points at the tree it was built from.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPropageBottomSheetBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView btnGoPro;

  public final TextView btnNoThanks;

  public final AppCompatImageView icon;

  public final AppCompatImageView imgCancel;

  public final TextView subTxtView;

  public final TextView txtView;

  private LayoutPropageBottomSheetBinding(RelativeLayout rootView, TextView btnGoPro,
      TextView btnNoThanks, AppCompatImageView icon, AppCompatImageView imgCancel,
      TextView subTxtView, TextView txtView) {
    this.rootView = rootView;
    this.btnGoPro = btnGoPro;
    this.btnNoThanks = btnNoThanks;
    this.icon = icon;
    this.imgCancel = imgCancel;
    this.subTxtView = subTxtView;
    this.txtView = txtView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LayoutPropageBottomSheetBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must place getRoot into a container itself.
    return inflate(inflater, null, false);
  }

  public static LayoutPropageBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_propage_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPropageBottomSheetBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Order matters only for the message: the first id found missing is the one reported, and
      // lookups after it are skipped.
      id = R.id.btnGoPro;
      TextView btnGoPro = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPro == null) {
        break missingId;
      }

      id = R.id.btnNoThanks;
      TextView btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.imgCancel;
      AppCompatImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.subTxtView;
      TextView subTxtView = ViewBindings.findChildViewById(rootView, id);
      if (subTxtView == null) {
        break missingId;
      }

      id = R.id.txtView;
      TextView txtView = ViewBindings.findChildViewById(rootView, id);
      if (txtView == null) {
        break missingId;
      }

      // All six lookups succeeded here. The root is cast to RelativeLayout, which fails with
      // ClassCastException if the layout's top view has another type.
      return new LayoutPropageBottomSheetBinding((RelativeLayout) rootView, btnGoPro, btnNoThanks,
          icon, imgCancel, subTxtView, txtView);
    }
    // Reached only through break, with id holding the last id assigned before leaving the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
