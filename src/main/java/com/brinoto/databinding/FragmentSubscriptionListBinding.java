/*
 * Gives typed access to the subscription screen's views: background video, plan list, feature list
 * with its page indicator, progress bar, legal and restore texts, and the continue and cancel
 * controls. inflate expands fragment_subscription_list and forwards the root to bind. bind
 * resolves sixteen children by id in declaration order and builds the object only when every one
 * is found. After that, callers read the public final fields and get the RelativeLayout root
 * through getRoot.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.view.CirclePageIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSubscriptionListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScalableVideoView bgVideoView;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final TextView message;

  @NonNull
  public final CirclePageIndicator pagerIndicator;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final RecyclerView productPlanRecycler;

  /**
   * A RelativeLayout child distinct from the root. getRoot returns the outer root, not this
   * container.
   */
  @NonNull
  public final RelativeLayout products;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView restorePurchase;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView trialEnds;

  @NonNull
  public final TextView tvFullAccess;

  @NonNull
  public final TextView tvLightxPro;

  /**
   * Typed as LinearLayout despite its prefix; the view under this id must be a LinearLayout or the
   * lookup's cast fails.
   */
  @NonNull
  public final LinearLayout tvRestoreButton;

  /**
   * Typed as RecyclerView, so the view under this id must be a RecyclerView or a subclass for the
   * lookup's cast to succeed.
   */
  @NonNull
  public final RecyclerView viewPagerFeatures;

  private FragmentSubscriptionListBinding(@NonNull RelativeLayout rootView,
      @NonNull ScalableVideoView bgVideoView, @NonNull TextView btnContinue,
      @NonNull ImageView imgCancel, @NonNull TextView message,
      @NonNull CirclePageIndicator pagerIndicator, @NonNull TextView privacy,
      @NonNull RecyclerView productPlanRecycler, @NonNull RelativeLayout products,
      @NonNull ProgressBar progressBar, @NonNull TextView restorePurchase, @NonNull TextView terms,
      @NonNull TextView trialEnds, @NonNull TextView tvFullAccess, @NonNull TextView tvLightxPro,
      @NonNull LinearLayout tvRestoreButton, @NonNull RecyclerView viewPagerFeatures) {
    this.rootView = rootView;
    this.bgVideoView = bgVideoView;
    this.btnContinue = btnContinue;
    this.imgCancel = imgCancel;
    this.message = message;
    this.pagerIndicator = pagerIndicator;
    this.privacy = privacy;
    this.productPlanRecycler = productPlanRecycler;
    this.products = products;
    this.progressBar = progressBar;
    this.restorePurchase = restorePurchase;
    this.terms = terms;
    this.trialEnds = trialEnds;
    this.tvFullAccess = tvFullAccess;
    this.tvLightxPro = tvLightxPro;
    this.tvRestoreButton = tvRestoreButton;
    this.viewPagerFeatures = viewPagerFeatures;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionListBinding inflate(@NonNull LayoutInflater inflater) {
    // No container: the root is left detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. The attach step below is manual and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_subscription_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break from any of the sixteen checks skips the return and falls through to the throw. The
    // reported id is therefore always the first missing one in the order below.
    missingId: {
      id = R.id.bgVideoView;
      ScalableVideoView bgVideoView = ViewBindings.findChildViewById(rootView, id);
      if (bgVideoView == null) {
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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.pagerIndicator;
      CirclePageIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      // The layout id uses underscores while the field is camel-cased. If this view is missing,
      // the exception message shows product_plan_recycler, not productPlanRecycler.
      id = R.id.product_plan_recycler;
      RecyclerView productPlanRecycler = ViewBindings.findChildViewById(rootView, id);
      if (productPlanRecycler == null) {
        break missingId;
      }

      id = R.id.products;
      RelativeLayout products = ViewBindings.findChildViewById(rootView, id);
      if (products == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tvFullAccess;
      TextView tvFullAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvFullAccess == null) {
        break missingId;
      }

      id = R.id.tvLightxPro;
      TextView tvLightxPro = ViewBindings.findChildViewById(rootView, id);
      if (tvLightxPro == null) {
        break missingId;
      }

      id = R.id.tvRestoreButton;
      LinearLayout tvRestoreButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreButton == null) {
        break missingId;
      }

      id = R.id.viewPagerFeatures;
      RecyclerView viewPagerFeatures = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerFeatures == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views. The cast throws ClassCastException
      // if the root passed to bind is not a RelativeLayout.
      return new FragmentSubscriptionListBinding((RelativeLayout) rootView, bgVideoView, btnContinue,
          imgCancel, message, pagerIndicator, privacy, productPlanRecycler, products, progressBar,
          restorePurchase, terms, trialEnds, tvFullAccess, tvLightxPro, tvRestoreButton,
          viewPagerFeatures);
    }
    // id holds whichever value was assigned last before the break. If, say, terms is missing, the
    // message ends with the resource name for id/terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
