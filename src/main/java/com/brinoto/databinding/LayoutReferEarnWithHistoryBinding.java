/*
 * Wraps the inflated refer-and-earn layout, which has a ConstraintLayout root, in an object whose
 * public final fields point at fourteen of its child views. Callers either use one of the two
 * inflate methods, which both end in bind, or pass an already inflated view straight to bind. bind
 * looks each child up by resource id in a fixed order and builds the object only when every lookup
 * succeeds; otherwise it throws a NullPointerException naming the id it could not find. The fields
 * are set once in the constructor, so a binding stays tied to the one view tree it was made from.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutReferEarnWithHistoryBinding implements ViewBinding {

  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; bind casts the given
   * view to ConstraintLayout, so a root of any other type fails there.
   */
  private final ConstraintLayout rootView;

  public final Barrier barrier;

  public final TextView bottomText;

  public final View centerDummy;

  public final TextView countReferrals;

  public final TextView expiryDate;

  public final TextView expiryText;

  public final ConstraintLayout historyContainer;

  public final TextView invite;

  public final AppCompatTextView referEarnShare;

  public final View separator;

  public final View separatorCenter;

  public final LinearLayout shareReferralLink;

  public final TextView tvPhotocutPro;

  public final TextView txtView;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a non-null view.
   */
  private LayoutReferEarnWithHistoryBinding(ConstraintLayout rootView, Barrier barrier,
      TextView bottomText, View centerDummy, TextView countReferrals, TextView expiryDate,
      TextView expiryText, ConstraintLayout historyContainer, TextView invite,
      AppCompatTextView referEarnShare, View separator, View separatorCenter,
      LinearLayout shareReferralLink, TextView tvPhotocutPro, TextView txtView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bottomText = bottomText;
    this.centerDummy = centerDummy;
    this.countReferrals = countReferrals;
    this.expiryDate = expiryDate;
    this.expiryText = expiryText;
    this.historyContainer = historyContainer;
    this.invite = invite;
    this.referEarnShare = referEarnShare;
    this.separator = separator;
    this.separatorCenter = separatorCenter;
    this.shareReferralLink = shareReferralLink;
    this.tvPhotocutPro = tvPhotocutPro;
    this.txtView = txtView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReferEarnWithHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the new tree is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReferEarnWithHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so the inflater can build matching layout params;
    // attachToRoot is always false here, so the returned view is this layout's own root.
    View root = inflater.inflate(R.layout.layout_refer_earn_with_history, parent, false);
    // Attaching by hand after inflation keeps root as the layout's top view rather than the
    // parent, which is what bind expects. If attachToParent is true while parent is null, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReferEarnWithHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bottom_text;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.centerDummy;
      View centerDummy = ViewBindings.findChildViewById(rootView, id);
      if (centerDummy == null) {
        break missingId;
      }

      id = R.id.count_referrals;
      TextView countReferrals = ViewBindings.findChildViewById(rootView, id);
      if (countReferrals == null) {
        break missingId;
      }

      id = R.id.expiry_date;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.expiry_text;
      TextView expiryText = ViewBindings.findChildViewById(rootView, id);
      if (expiryText == null) {
        break missingId;
      }

      id = R.id.history_container;
      ConstraintLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.invite;
      TextView invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.refer_earn_share;
      AppCompatTextView referEarnShare = ViewBindings.findChildViewById(rootView, id);
      if (referEarnShare == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator_center;
      View separatorCenter = ViewBindings.findChildViewById(rootView, id);
      if (separatorCenter == null) {
        break missingId;
      }

      id = R.id.share_referral_link;
      LinearLayout shareReferralLink = ViewBindings.findChildViewById(rootView, id);
      if (shareReferralLink == null) {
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

      // Reached only when all fourteen lookups returned a view; the cast throws ClassCastException
      // if rootView is not a ConstraintLayout.
      return new LayoutReferEarnWithHistoryBinding((ConstraintLayout) rootView, barrier, bottomText,
          centerDummy, countReferrals, expiryDate, expiryText, historyContainer, invite,
          referEarnShare, separator, separatorCenter, shareReferralLink, tvPhotocutPro, txtView);
    }
    // id still holds the id of the lookup that failed, because each step assigns id before
    // searching; if invite and txtView are both absent, the search stops at invite and the message
    // names it as a resource name of the form package:id/invite.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
