/*
 * Wraps the fragment_home layout so callers reach its fifteen child views through typed final
 * fields instead of repeated lookups. Both inflate overloads inflate the layout and then call
 * bind. bind finds every child by ID, stops at the first one that is absent, and only then calls
 * the private constructor, so a returned instance always holds non-null references. The object
 * keeps no other state, and getRoot hands back the layout root for adding to a window or fragment.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinoto.R;
import com.brinoto.colorpicker.TwoWaySlider;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.view.customviews.LockedSeekBar;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to RelativeLayout, and not one of the looked-up
   * children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnEraser;

  @NonNull
  public final ImageView btnMute;

  @NonNull
  public final ImageView btnPan;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnRedo;

  @NonNull
  public final ImageView btnReset;

  @NonNull
  public final ImageView btnUndo;

  @NonNull
  public final View dummyView;

  @NonNull
  public final VideoGPUImageView gpuimage;

  @NonNull
  public final RelativeLayout leftIcons;

  @NonNull
  public final RelativeLayout menuOptionContainer;

  @NonNull
  public final LinearLayout overlapFrame;

  @NonNull
  public final LockedSeekBar seekBar;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final TwoWaySlider twoWaySlider;

  /**
   * Private so that an instance can only be built through bind, after every lookup has succeeded.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnEraser,
      @NonNull ImageView btnMute, @NonNull ImageView btnPan, @NonNull ImageView btnPlay,
      @NonNull ImageView btnRedo, @NonNull ImageView btnReset, @NonNull ImageView btnUndo,
      @NonNull View dummyView, @NonNull VideoGPUImageView gpuimage,
      @NonNull RelativeLayout leftIcons, @NonNull RelativeLayout menuOptionContainer,
      @NonNull LinearLayout overlapFrame, @NonNull LockedSeekBar seekBar,
      @NonNull LinearLayout topPanel, @NonNull TwoWaySlider twoWaySlider) {
    this.rootView = rootView;
    this.btnEraser = btnEraser;
    this.btnMute = btnMute;
    this.btnPan = btnPan;
    this.btnPlay = btnPlay;
    this.btnRedo = btnRedo;
    this.btnReset = btnReset;
    this.btnUndo = btnUndo;
    this.dummyView = dummyView;
    this.gpuimage = gpuimage;
    this.leftIcons = leftIcons;
    this.menuOptionContainer = menuOptionContainer;
    this.overlapFrame = overlapFrame;
    this.seekBar = seekBar;
    this.topPanel = topPanel;
    this.twoWaySlider = twoWaySlider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout attributes are dropped and nothing is attached, so the
   * caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned View is the layout's own root rather
    // than parent. The parent is still passed so the root's layout parameters are built for that
    // container.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind runs here, a layout that lacks any required ID fails at inflation time.
    return bind(root);
  }

  /**
   * Also wraps a view inflated elsewhere. rootView must be a RelativeLayout holding every required
   * ID beneath it, or an exception is thrown.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    // Every failed check breaks out to the shared error path after the block, with id still
    // holding the ID that was being looked up.
    missingId: {
      id = R.id.btnEraser;
      ImageView btnEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEraser == null) {
        break missingId;
      }

      id = R.id.btnMute;
      ImageView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btnPan;
      ImageView btnPan = ViewBindings.findChildViewById(rootView, id);
      if (btnPan == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnRedo;
      ImageView btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btnReset;
      ImageView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      ImageView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.dummyView;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.gpuimage;
      VideoGPUImageView gpuimage = ViewBindings.findChildViewById(rootView, id);
      if (gpuimage == null) {
        break missingId;
      }

      id = R.id.leftIcons;
      RelativeLayout leftIcons = ViewBindings.findChildViewById(rootView, id);
      if (leftIcons == null) {
        break missingId;
      }

      id = R.id.menuOptionContainer;
      RelativeLayout menuOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuOptionContainer == null) {
        break missingId;
      }

      // The layout ID is overlap_frame while the field is overlapFrame, and a rename in the layout
      // must be matched here.
      id = R.id.overlap_frame;
      LinearLayout overlapFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlapFrame == null) {
        break missingId;
      }

      id = R.id.seekBar;
      LockedSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.twoWaySlider;
      TwoWaySlider twoWaySlider = ViewBindings.findChildViewById(rootView, id);
      if (twoWaySlider == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new FragmentHomeBinding((RelativeLayout) rootView, btnEraser, btnMute, btnPan, btnPlay,
          btnRedo, btnReset, btnUndo, dummyView, gpuimage, leftIcons, menuOptionContainer,
          overlapFrame, seekBar, topPanel, twoWaySlider);
    }
    // Example: if btnEraser and btnMute are found but btnPan is not, id still equals R.id.btnPan
    // and getResourceName yields a full name of the form package:id/btnPan, which ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
