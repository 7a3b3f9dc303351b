/*
 * Binds the timer seek bar layout: a RelativeLayout root with a btnGoPro ImageView, a
 * LockedSeekBar and a tvSpeed TextView. bind resolves the three children in order and builds the
 * binding only when all exist. Otherwise it throws a NullPointerException carrying the missing
 * view's resource name. The two inflate overloads inflate view_timer_seekbar and then delegate to
 * bind.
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
import com.brinoto.view.customviews.LockedSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewTimerSeekbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnGoPro;

  @NonNull
  public final LockedSeekBar seekBar;

  @NonNull
  public final TextView tvSpeed;

  /**
   * Private; bind supplies the views only after confirming that each one exists.
   */
  private ViewTimerSeekbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnGoPro,
      @NonNull LockedSeekBar seekBar, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.btnGoPro = btnGoPro;
    this.seekBar = seekBar;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimerSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root unattached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimerSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. The addView below does that only on request, so a null
    // parent together with attachToParent set to true cannot work.
    View root = inflater.inflate(R.layout.view_timer_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimerSeekbarBinding bind(@NonNull View rootView) {
    int id;
    // The order is btnGoPro, seekBar, tvSpeed. If seekBar is missing, the break leaves id as
    // R.id.seekBar and tvSpeed is not searched.
    missingId: {
      id = R.id.btnGoPro;
      ImageView btnGoPro = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPro == null) {
        break missingId;
      }

      id = R.id.seekBar;
      LockedSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new ViewTimerSeekbarBinding((RelativeLayout) rootView, btnGoPro, seekBar, tvSpeed);
    }
    // The name from getResourceName makes the exception identify the view instead of an integer
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
