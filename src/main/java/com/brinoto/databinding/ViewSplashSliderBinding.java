/*
 * Binds the splash slider layout, whose RelativeLayout root holds a cancel ImageView, a btnGoPro
 * TextView, a LockedSeekBar and a title TextView. Instances come from bind, which the inflate
 * overloads call after inflating view_splash_slider. bind checks the four children in a fixed
 * order and throws a NullPointerException naming the first one it cannot find, so no partially
 * filled binding is ever returned.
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

public final class ViewSplashSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final TextView btnGoPro;

  @NonNull
  public final LockedSeekBar normalSlider;

  @NonNull
  public final TextView sliderTitle;

  /**
   * Private constructor; bind is the only caller and passes only non-null views.
   */
  private ViewSplashSliderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnCancel,
      @NonNull TextView btnGoPro, @NonNull LockedSeekBar normalSlider,
      @NonNull TextView sliderTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGoPro = btnGoPro;
    this.normalSlider = normalSlider;
    this.sliderTitle = sliderTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSplashSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSplashSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached afterwards through addView, so parent must not
    // be null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_splash_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSplashSliderBinding bind(@NonNull View rootView) {
    int id;
    // The search order is btnCancel, btnGoPro, normalSlider, sliderTitle. For example, if the
    // first two exist but normalSlider does not, the loop breaks with id equal to
    // R.id.normalSlider, and sliderTitle is never searched.
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnGoPro;
      TextView btnGoPro = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPro == null) {
        break missingId;
      }

      id = R.id.normalSlider;
      LockedSeekBar normalSlider = ViewBindings.findChildViewById(rootView, id);
      if (normalSlider == null) {
        break missingId;
      }

      id = R.id.sliderTitle;
      TextView sliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (sliderTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // here.
      return new ViewSplashSliderBinding((RelativeLayout) rootView, btnCancel, btnGoPro,
          normalSlider, sliderTitle);
    }
    // Turns the remembered ID into its resource name so the exception says which view is absent
    // rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
