/*
 * Gives typed access to the sixteen child views of the fragment_pro_trail layout: twelve
 * TextViews, a cancel image, two LinearLayouts and a plain View. Callers use either inflate
 * overload or wrap an existing view with bind. Both routes end in bind, which finds each ID
 * beneath the root in field order and builds the object only when none is missing. The object
 * holds nothing beyond these final references and the root returned by getRoot.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinoto.R;

public final class FragmentProTrailBinding implements ViewBinding {
  /**
   * The view passed to bind, and what getRoot returns for adding to the view tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomBackground;

  @NonNull
  public final LinearLayout bottomLineCenter;

  /**
   * Typed as TextView despite the btn prefix. The lookup casts to the field type, so a different
   * widget under this ID throws ClassCastException.
   */
  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final TextView lightxPremium;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView newPrice;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView restorePurchase;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView trialEnds;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvFullAccess;

  /**
   * Typed as LinearLayout despite the tv prefix, so the layout must declare that widget type under
   * this ID.
   */
  @NonNull
  public final LinearLayout tvRestoreButton;

  @NonNull
  public final TextView viewAllPlans;

  /**
   * Only bind calls this private constructor, after every lookup has returned a non-null view.
   */
  private FragmentProTrailBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomBackground, @NonNull LinearLayout bottomLineCenter,
      @NonNull TextView btnContinue, @NonNull ImageView imgCancel, @NonNull TextView lightxPremium,
      @NonNull TextView message, @NonNull TextView newPrice, @NonNull TextView oldPrice,
      @NonNull TextView privacy, @NonNull TextView restorePurchase, @NonNull TextView terms,
      @NonNull TextView trialEnds, @NonNull TextView tvDiscount, @NonNull TextView tvFullAccess,
      @NonNull LinearLayout tvRestoreButton, @NonNull TextView viewAllPlans) {
    this.rootView = rootView;
    this.bottomBackground = bottomBackground;
    this.bottomLineCenter = bottomLineCenter;
    this.btnContinue = btnContinue;
    this.imgCancel = imgCancel;
    this.lightxPremium = lightxPremium;
    this.message = message;
    this.newPrice = newPrice;
    this.oldPrice = oldPrice;
    this.privacy = privacy;
    this.restorePurchase = restorePurchase;
    this.terms = terms;
    this.trialEnds = trialEnds;
    this.tvDiscount = tvDiscount;
    this.tvFullAccess = tvFullAccess;
    this.tvRestoreButton = tvRestoreButton;
    this.viewAllPlans = viewAllPlans;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are dropped and nothing is attached, so the
   * caller adds getRoot to a container.
   */
  @NonNull
  public static FragmentProTrailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProTrailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind needs, instead of
    // the parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_pro_trail, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProTrailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // Snake-case layout IDs such as bottom_background map to camel-case fields, and lookups must
      // use the layout's spelling.
      id = R.id.bottom_background;
      View bottomBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomBackground == null) {
        break missingId;
      }

      id = R.id.bottom_line_center;
      LinearLayout bottomLineCenter = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineCenter == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imgCancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.lightxPremium;
      TextView lightxPremium = ViewBindings.findChildViewById(rootView, id);
      if (lightxPremium == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.newPrice;
      TextView newPrice = ViewBindings.findChildViewById(rootView, id);
      if (newPrice == null) {
        break missingId;
      }

      id = R.id.oldPrice;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.restorePurchase;
      TextView restorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchase == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.trialEnds;
      TextView trialEnds = ViewBindings.findChildViewById(rootView, id);
      if (trialEnds == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvFullAccess;
      TextView tvFullAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvFullAccess == null) {
        break missingId;
      }

      id = R.id.tvRestoreButton;
      LinearLayout tvRestoreButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreButton == null) {
        break missingId;
      }

      id = R.id.viewAllPlans;
      TextView viewAllPlans = ViewBindings.findChildViewById(rootView, id);
      if (viewAllPlans == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found. The root must be a RelativeLayout or the
      // cast fails.
      return new FragmentProTrailBinding((RelativeLayout) rootView, bottomBackground,
          bottomLineCenter, btnContinue, imgCancel, lightxPremium, message, newPrice, oldPrice,
          privacy, restorePurchase, terms, trialEnds, tvDiscount, tvFullAccess, tvRestoreButton,
          viewAllPlans);
    }
    // Example: if every view up to restorePurchase is present but terms is absent, id holds
    // R.id.terms and the message ends with a name such as package:id/terms. Only the first absent
    // ID in field order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
