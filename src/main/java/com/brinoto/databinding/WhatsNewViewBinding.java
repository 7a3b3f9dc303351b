/*
 * Binds the what's-new layout, whose RelativeLayout root holds a ScalableVideoView, a
 * SquareLayout, three ImageViews and four TextViews. bind is the only way to build an instance,
 * and the inflate overloads inflate whats_new_view and then delegate to it. bind finds the nine
 * children in a fixed order and throws a NullPointerException naming the first absent one, so no
 * binding with a missing view is ever returned.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.view.SquareLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WhatsNewViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Uses the project's ScalableVideoView type, so callers get its API without casting.
   */
  @NonNull
  public final ScalableVideoView bgVideoView;

  @NonNull
  public final ImageView blurView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtWatchTutorial;

  /**
   * Typed as SquareLayout, so the cast to that class happens inside bind rather than in callers.
   */
  @NonNull
  public final SquareLayout videoLayout;

  /**
   * Private; all nine views arrive here only after bind has found each one.
   */
  private WhatsNewViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ScalableVideoView bgVideoView, @NonNull ImageView blurView,
      @NonNull ImageView btnCancel, @NonNull ImageView imageView, @NonNull TextView title,
      @NonNull TextView txtDesc, @NonNull TextView txtTitle, @NonNull TextView txtWatchTutorial,
      @NonNull SquareLayout videoLayout) {
    this.rootView = rootView;
    this.bgVideoView = bgVideoView;
    this.blurView = blurView;
    this.btnCancel = btnCancel;
    this.imageView = imageView;
    this.title = title;
    this.txtDesc = txtDesc;
    this.txtTitle = txtTitle;
    this.txtWatchTutorial = txtWatchTutorial;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attachment, so the caller must place the returned root in
    // a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsNewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. The addView below does it on request, so a null parent
    // is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.whats_new_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsNewViewBinding bind(@NonNull View rootView) {
    int id;
    // The order is bgVideoView, blurView, btnCancel, imageView, title, txtDesc, txtTitle,
    // txtWatchTutorial, videoLayout. For example, if txtDesc is missing, five lookups succeed
    // first, the break leaves id as R.id.txtDesc, and the last three are not searched.
    missingId: {
      id = R.id.bgVideoView;
      ScalableVideoView bgVideoView = ViewBindings.findChildViewById(rootView, id);
      if (bgVideoView == null) {
        break missingId;
      }

      id = R.id.blurView;
      ImageView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The field title and the field txtTitle are separate TextViews with separate IDs.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtWatchTutorial;
      TextView txtWatchTutorial = ViewBindings.findChildViewById(rootView, id);
      if (txtWatchTutorial == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      SquareLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type throws ClassCastException after
      // every lookup has passed.
      return new WhatsNewViewBinding((RelativeLayout) rootView, bgVideoView, blurView, btnCancel,
          imageView, title, txtDesc, txtTitle, txtWatchTutorial, videoLayout);
    }
    // getResourceName converts the saved ID into a readable name, so the message identifies which
    // of the nine views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
