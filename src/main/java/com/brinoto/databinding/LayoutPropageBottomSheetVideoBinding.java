/*
 * Binds the video variant of the bottom sheet, inflated from layout_propage_bottom_sheet_video. It
 * has the same six child ids and view types as the plain bottom sheet. inflate builds the tree and
 * delegates to bind, which resolves the children one by one and throws on the first id it cannot
 * find. Callers therefore either get a fully filled binding or an exception.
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

public final class LayoutPropageBottomSheetVideoBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView btnGoPro;

  public final TextView btnNoThanks;

  public final AppCompatImageView icon;

  public final AppCompatImageView imgCancel;

  public final TextView subTxtView;

  public final TextView txtView;

  private LayoutPropageBottomSheetVideoBinding(RelativeLayout rootView, TextView btnGoPro,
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

  public static LayoutPropageBottomSheetVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutPropageBottomSheetVideoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the root is added with addView only when
    // attachToParent is true, so a null parent then causes a NullPointerException.
    View root = inflater.inflate(R.layout.layout_propage_bottom_sheet_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPropageBottomSheetVideoBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Example: a layout lacking imgCancel passes btnGoPro, btnNoThanks and icon. The block is
      // then left with id set to R.id.imgCancel, so subTxtView and txtView are never searched.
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

      return new LayoutPropageBottomSheetVideoBinding((RelativeLayout) rootView, btnGoPro,
          btnNoThanks, icon, imgCancel, subTxtView, txtView);
    }
    // The message is built from the resource name of the missing id, a string of the form
    // package:id/entry, rather than the bare integer, so the case above names imgCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
