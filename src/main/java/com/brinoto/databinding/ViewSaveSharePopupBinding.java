/*
 * Wraps the view_save_share_popup layout, a ConstraintLayout root with sixteen required children,
 * from buttons and text labels to a VideoView and plain Views. The inflate overloads produce the
 * tree and hand it to bind, which resolves every child in a fixed order and only then calls the
 * private constructor. A single missing child makes bind throw, so a holder is never produced with
 * some fields unset.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewSaveSharePopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * actionBar is a nested ConstraintLayout found by ID, distinct from the root of the same type
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final ImageView btnCancel;

  /**
   * btnSave, btnShare and btnWatchVideo are typed as TextView while btnCancel is an ImageView, so
   * code that sets their content must use the matching view methods.
   */
  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView btnWatchVideo;

  @NonNull
  public final View centreView;

  @NonNull
  public final View dummyView;

  @NonNull
  public final ImageView imgGif;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imgWatermark;

  @NonNull
  public final View middleLine;

  @NonNull
  public final View playView;

  /**
   * The field named simpleExoPlayerView holds a platform VideoView, so only VideoView methods
   * apply to it through this field.
   */
  @NonNull
  public final VideoView simpleExoPlayerView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout viewSave;

  @NonNull
  public final LinearLayout viewShare;

  /**
   * The private constructor only stores its arguments; bind is the one place that creates
   * instances, after checking that none is null.
   */
  private ViewSaveSharePopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull ImageView btnCancel, @NonNull TextView btnSave,
      @NonNull TextView btnShare, @NonNull TextView btnWatchVideo, @NonNull View centreView,
      @NonNull View dummyView, @NonNull ImageView imgGif, @NonNull ImageView imgPlay,
      @NonNull ImageView imgWatermark, @NonNull View middleLine, @NonNull View playView,
      @NonNull VideoView simpleExoPlayerView, @NonNull TextView tvTitle,
      @NonNull LinearLayout viewSave, @NonNull LinearLayout viewShare) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.btnWatchVideo = btnWatchVideo;
    this.centreView = centreView;
    this.dummyView = dummyView;
    this.imgGif = imgGif;
    this.imgPlay = imgPlay;
    this.imgWatermark = imgWatermark;
    this.middleLine = middleLine;
    this.playView = playView;
    this.simpleExoPlayerView = simpleExoPlayerView;
    this.tvTitle = tvTitle;
    this.viewSave = viewSave;
    this.viewShare = viewShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSaveSharePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout parameters from a container; the caller adds it
    // where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSaveSharePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only shapes layout parameters. The addView
    // below, which needs a non-null parent, does any attaching.
    View root = inflater.inflate(R.layout.view_save_share_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSaveSharePopupBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    // Sixteen checks run in field order, each setting id first, so a break leaves id on the
    // earliest missing child. If the layout lacked both imgGif and tvTitle, only the imgGif ID
    // would be reported.
    missingId: {
      id = R.id.actionBar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnWatchVideo;
      TextView btnWatchVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchVideo == null) {
        break missingId;
      }

      id = R.id.centreView;
      View centreView = ViewBindings.findChildViewById(rootView, id);
      if (centreView == null) {
        break missingId;
      }

      id = R.id.dummyView;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.imgGif;
      ImageView imgGif = ViewBindings.findChildViewById(rootView, id);
      if (imgGif == null) {
        break missingId;
      }

      id = R.id.imgPlay;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.imgWatermark;
      ImageView imgWatermark = ViewBindings.findChildViewById(rootView, id);
      if (imgWatermark == null) {
        break missingId;
      }

      id = R.id.middleLine;
      View middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.playView;
      View playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.simpleExoPlayerView;
      // The generic lookup is cast to VideoView on assignment, so a view of another type under
      // this ID throws ClassCastException instead of taking the missing-ID path.
      VideoView simpleExoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (simpleExoPlayerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewSave;
      LinearLayout viewSave = ViewBindings.findChildViewById(rootView, id);
      if (viewSave == null) {
        break missingId;
      }

      id = R.id.viewShare;
      LinearLayout viewShare = ViewBindings.findChildViewById(rootView, id);
      if (viewShare == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ViewSaveSharePopupBinding((ConstraintLayout) rootView, actionBar, btnCancel,
          btnSave, btnShare, btnWatchVideo, centreView, dummyView, imgGif, imgPlay, imgWatermark,
          middleLine, playView, simpleExoPlayerView, tvTitle, viewSave, viewShare);
    }
    // Resolves the stored id to its package:id/entry name so the exception message identifies the
    // missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
