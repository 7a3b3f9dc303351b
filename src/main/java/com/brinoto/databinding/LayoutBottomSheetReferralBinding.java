/*
 * Binds the referral bottom sheet layout: a ConstraintLayout root with six children resolved by id
 * into final fields. inflate produces the tree and bind validates it, checking children in
 * declaration order and throwing on the first missing one with its resource name. Once
 * constructed, every field is non-null.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBottomSheetReferralBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnGoPro;

  @NonNull
  public final AppCompatTextView referEarn;

  @NonNull
  public final LinearLayout referEarnContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvPhotocutPro;

  @NonNull
  public final TextView txtView;

  /**
   * Private constructor; bind is the only caller and has already null-checked all six views.
   */
  private LayoutBottomSheetReferralBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnGoPro, @NonNull AppCompatTextView referEarn,
      @NonNull LinearLayout referEarnContainer, @NonNull View separator,
      @NonNull TextView tvPhotocutPro, @NonNull TextView txtView) {
    this.rootView = rootView;
    this.btnGoPro = btnGoPro;
    this.referEarn = referEarn;
    this.referEarnContainer = referEarnContainer;
    this.separator = separator;
    this.tvPhotocutPro = tvPhotocutPro;
    this.txtView = txtView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent but is never told to attach, so layout params are created
    // while attachment stays under the attachToParent flag.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetReferralBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnGoPro;
      TextView btnGoPro = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPro == null) {
        break missingId;
      }

      id = R.id.refer_earn;
      AppCompatTextView referEarn = ViewBindings.findChildViewById(rootView, id);
      if (referEarn == null) {
        break missingId;
      }

      id = R.id.refer_earn_container;
      LinearLayout referEarnContainer = ViewBindings.findChildViewById(rootView, id);
      if (referEarnContainer == null) {
        break missingId;
      }

      // separator is typed as plain View, so any view carrying this id satisfies the lookup
      // regardless of its class.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvPhotocutPro;
      TextView tvPhotocutPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotocutPro == null) {
        break missingId;
      }

      id = R.id.txtView;
      TextView txtView = ViewBindings.findChildViewById(rootView, id);
      if (txtView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new LayoutBottomSheetReferralBinding((ConstraintLayout) rootView, btnGoPro, referEarn,
          referEarnContainer, separator, tvPhotocutPro, txtView);
    }
    // Example: if btnGoPro and refer_earn are found but refer_earn_container is missing, id holds
    // R.id.refer_earn_container when the block is left, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
