/*
 * Gives typed access to the six views of the popup_rate_app layout, whose root is a
 * RelativeLayout. Both inflate overloads end in bind, which looks up each child id in a fixed
 * order and either builds the binding or throws, naming the first id it could not find. The fields
 * are final and set only by the private constructor, so a returned binding holds all six views.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupRateAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button popupNoThanksButton;

  @NonNull
  public final Button popupRateButton;

  @NonNull
  public final TextView popupRateHead;

  @NonNull
  public final ImageView popupRateStar;

  @NonNull
  public final TextView popupRateText;

  @NonNull
  public final Button popupRemindLaterButton;

  /**
   * Private so that bind, after checking every view for null, is the only way an instance is
   * created.
   */
  private PopupRateAppBinding(@NonNull RelativeLayout rootView, @NonNull Button popupNoThanksButton,
      @NonNull Button popupRateButton, @NonNull TextView popupRateHead,
      @NonNull ImageView popupRateStar, @NonNull TextView popupRateText,
      @NonNull Button popupRemindLaterButton) {
    this.rootView = rootView;
    this.popupNoThanksButton = popupNoThanksButton;
    this.popupRateButton = popupRateButton;
    this.popupRateHead = popupRateHead;
    this.popupRateStar = popupRateStar;
    this.popupRateText = popupRateText;
    this.popupRemindLaterButton = popupRemindLaterButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when a parent is given. The parent still supplies layout
    // params for the root. With attach set to true, inflate would return the parent, and bind
    // would then search the wrong root.
    View root = inflater.inflate(R.layout.popup_rate_app, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRateAppBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.popup_no_thanks_button;
      Button popupNoThanksButton = ViewBindings.findChildViewById(rootView, id);
      if (popupNoThanksButton == null) {
        break missingId;
      }

      id = R.id.popup_rate_button;
      Button popupRateButton = ViewBindings.findChildViewById(rootView, id);
      if (popupRateButton == null) {
        break missingId;
      }

      id = R.id.popup_rate_head;
      TextView popupRateHead = ViewBindings.findChildViewById(rootView, id);
      if (popupRateHead == null) {
        break missingId;
      }

      id = R.id.popup_rate_star;
      ImageView popupRateStar = ViewBindings.findChildViewById(rootView, id);
      if (popupRateStar == null) {
        break missingId;
      }

      id = R.id.popup_rate_text;
      TextView popupRateText = ViewBindings.findChildViewById(rootView, id);
      if (popupRateText == null) {
        break missingId;
      }

      id = R.id.popup_remind_later_button;
      Button popupRemindLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (popupRemindLaterButton == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; a root of another type throws
      // ClassCastException here even when all six children were found.
      return new PopupRateAppBinding((RelativeLayout) rootView, popupNoThanksButton,
          popupRateButton, popupRateHead, popupRateStar, popupRateText, popupRemindLaterButton);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null. If
    // popup_rate_head is absent, for example, the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
