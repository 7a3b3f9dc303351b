/*
 * Gives typed access to four children of the refer_earn_home_page_card_layout layout under a
 * ConstraintLayout root, one of them a Lottie animation view. inflate creates the layout and hands
 * its root to bind. bind finds each child by id in order and returns a binding with all fields
 * set, or throws naming the first child that is missing.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReferEarnHomePageCardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View bgReferEarn;

  @NonNull
  public final TextView invite;

  @NonNull
  public final LottieAnimationView referEarnAnimationCard;

  @NonNull
  public final TextView txtView;

  private ReferEarnHomePageCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgReferEarn, @NonNull TextView invite,
      @NonNull LottieAnimationView referEarnAnimationCard, @NonNull TextView txtView) {
    this.rootView = rootView;
    this.bgReferEarn = bgReferEarn;
    this.invite = invite;
    this.referEarnAnimationCard = referEarnAnimationCard;
    this.txtView = txtView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferEarnHomePageCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferEarnHomePageCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root. The parent, when given, only
    // provides layout params, and attaching happens just below.
    View root = inflater.inflate(R.layout.refer_earn_home_page_card_layout, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferEarnHomePageCardLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.bg_refer_earn;
      View bgReferEarn = ViewBindings.findChildViewById(rootView, id);
      if (bgReferEarn == null) {
        break missingId;
      }

      id = R.id.invite;
      TextView invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.refer_earn_animation_card;
      // This assignment throws ClassCastException if the view found under this id is not a
      // LottieAnimationView.
      LottieAnimationView referEarnAnimationCard = ViewBindings.findChildViewById(rootView, id);
      if (referEarnAnimationCard == null) {
        break missingId;
      }

      id = R.id.txtView;
      TextView txtView = ViewBindings.findChildViewById(rootView, id);
      if (txtView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast fails after every child lookup
      // has already succeeded.
      return new ReferEarnHomePageCardLayoutBinding((ConstraintLayout) rootView, bgReferEarn,
          invite, referEarnAnimationCard, txtView);
    }
    // id is left at the failed lookup. If invite is absent, bg_refer_earn was found first and the
    // exception names invite.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
