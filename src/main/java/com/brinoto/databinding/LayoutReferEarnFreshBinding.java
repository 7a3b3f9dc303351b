/*
 * Binds the refer-and-earn layout, exposing seven views: four text views, a plain separator view,
 * the linear layout holding the share link and an AppCompat text view. inflate builds the tree and
 * defers to bind. bind resolves the children in a fixed order, stops at the first missing id and
 * throws with its resource name. Otherwise it casts the root to ConstraintLayout and stores every
 * view in final fields.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutReferEarnFreshBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView bottomText;

  public final TextView invite;

  public final AppCompatTextView referEarnShare;

  /**
   * Typed only as View, so callers get no widget-specific methods; any view with this id satisfies
   * bind.
   */
  public final View separator;

  public final LinearLayout shareReferralLink;

  public final TextView tvPhotocutPro;

  public final TextView txtView;

  private LayoutReferEarnFreshBinding(ConstraintLayout rootView, TextView bottomText,
      TextView invite, AppCompatTextView referEarnShare, View separator,
      LinearLayout shareReferralLink, TextView tvPhotocutPro, TextView txtView) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.invite = invite;
    this.referEarnShare = referEarnShare;
    this.separator = separator;
    this.shareReferralLink = shareReferralLink;
    this.tvPhotocutPro = tvPhotocutPro;
    this.txtView = txtView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutReferEarnFreshBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutReferEarnFreshBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, then added to parent only on request; the parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_refer_earn_fresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutReferEarnFreshBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Seven lookups run in this order. With, say, invite and separator both absent, the block is
      // left after invite and only invite is named in the exception.
      id = R.id.bottom_text;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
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
      // A null check applies even to this plain View, so a layout without the separator fails to
      // bind.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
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

      return new LayoutReferEarnFreshBinding((ConstraintLayout) rootView, bottomText, invite,
          referEarnShare, separator, shareReferralLink, tvPhotocutPro, txtView);
    }
    // getResourceName throws Resources.NotFoundException instead if the id has no entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
