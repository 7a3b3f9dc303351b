/*
 * Holds typed references to the settings screen's views: a header bar with a title and back image,
 * a background video inside a card, four social-link images, a share-options row and the scrolling
 * content. inflate expands the fragment_settings layout and passes the root to bind. bind looks up
 * thirteen children by id in a fixed order and stops at the first one that is absent. The root
 * must be a RelativeLayout, because bind casts it to that type. The constructor is private, so
 * instances come only from inflate or bind, with every field set once.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;
import com.brinoto.scalablevideo.ScalableVideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout actionBarLayout;

  @NonNull
  public final TextView actionBarTitle;

  /**
   * Declared as the project's ScalableVideoView, so the view under this id must be that class or a
   * subclass. Otherwise the implicit cast on findChildViewById's generic result throws
   * ClassCastException.
   */
  @NonNull
  public final ScalableVideoView bgVideoView;

  @NonNull
  public final ImageView btnFacebook;

  @NonNull
  public final ImageView btnInstagram;

  @NonNull
  public final ImageView btnTwitter;

  @NonNull
  public final ImageView btnYoutube;

  /**
   * The card that contains bgVideoView in the layout; both are required, so removing either from
   * the layout makes bind fail.
   */
  @NonNull
  public final CardView cardBgVideoView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final LinearLayout llShareOptions;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvBrinotoPro;

  private FragmentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout actionBarLayout, @NonNull TextView actionBarTitle,
      @NonNull ScalableVideoView bgVideoView, @NonNull ImageView btnFacebook,
      @NonNull ImageView btnInstagram, @NonNull ImageView btnTwitter,
      @NonNull ImageView btnYoutube, @NonNull CardView cardBgVideoView, @NonNull ImageView imgBack,
      @NonNull LinearLayout llParent, @NonNull LinearLayout llShareOptions,
      @NonNull ScrollView scrollView, @NonNull TextView tvBrinotoPro) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.actionBarTitle = actionBarTitle;
    this.bgVideoView = bgVideoView;
    this.btnFacebook = btnFacebook;
    this.btnInstagram = btnInstagram;
    this.btnTwitter = btnTwitter;
    this.btnYoutube = btnYoutube;
    this.cardBgVideoView = cardBgVideoView;
    this.imgBack = imgBack;
    this.llParent = llParent;
    this.llShareOptions = llShareOptions;
    this.scrollView = scrollView;
    this.tvBrinotoPro = tvBrinotoPro;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container: the root has no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below, and
    // attachToParent set to true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break from the lookups jumps past the return to the throw, so object construction
    // happens only after all thirteen lookups succeed.
    missingId: {
      // Lookups run in field order. If both btnTwitter and imgBack were absent, the btnTwitter
      // check breaks first and the exception names btnTwitter, never imgBack.
      id = R.id.actionBarLayout;
      ConstraintLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.actionBarTitle;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.bgVideoView;
      ScalableVideoView bgVideoView = ViewBindings.findChildViewById(rootView, id);
      if (bgVideoView == null) {
        break missingId;
      }

      id = R.id.btnFacebook;
      ImageView btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btnInstagram;
      ImageView btnInstagram = ViewBindings.findChildViewById(rootView, id);
      if (btnInstagram == null) {
        break missingId;
      }

      id = R.id.btnTwitter;
      ImageView btnTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.btnYoutube;
      ImageView btnYoutube = ViewBindings.findChildViewById(rootView, id);
      if (btnYoutube == null) {
        break missingId;
      }

      id = R.id.cardBgVideoView;
      CardView cardBgVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cardBgVideoView == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.llParent;
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.llShareOptions;
      LinearLayout llShareOptions = ViewBindings.findChildViewById(rootView, id);
      if (llShareOptions == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvBrinotoPro;
      TextView tvBrinotoPro = ViewBindings.findChildViewById(rootView, id);
      if (tvBrinotoPro == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a RelativeLayout; a different root type
      // fails here with ClassCastException after every child was found.
      return new FragmentSettingsBinding((RelativeLayout) rootView, actionBarLayout, actionBarTitle,
          bgVideoView, btnFacebook, btnInstagram, btnTwitter, btnYoutube, cardBgVideoView, imgBack,
          llParent, llShareOptions, scrollView, tvBrinotoPro);
    }
    // id still holds the value assigned just before the failed lookup. getResourceName turns it
    // into the package:id/name form, for example ending in id/llShareOptions when that row is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
