/*
 * Holds typed references to the views of the view_export_popup_old layout so callers reach them
 * without repeated ID lookups. The inflate methods inflate the layout and hand its root to bind,
 * which looks up twenty-seven child views by ID in a fixed order and passes them, with the root,
 * to the private constructor. Each field is final and set once, so a binding always refers to the
 * view tree it was made from. If any lookup comes back null, bind throws instead of returning a
 * partial binding.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;
import com.brinoto.view.customviews.LockedSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding, so code that works with any binding can reach the layout root through
 * getRoot without knowing this class.
 */
public final class ViewExportPopupOldBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed only through getRoot, whose return type narrows the
   * interface's View to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is non-null once construction succeeds, because bind passes a view on
   * only after checking it against null.
   */
  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final TextView btnExport;

  @NonNull
  public final ImageView btnGoPremium1;

  @NonNull
  public final ImageView btnGoPremium2;

  @NonNull
  public final ImageView btnGoPremium3;

  @NonNull
  public final RadioButton btnRadioVideo;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout llAdView;

  @NonNull
  public final FrameLayout llFrameLayout;

  @NonNull
  public final ConstraintLayout llGifQualitySelector;

  @NonNull
  public final View middleLine;

  @NonNull
  public final RadioButton radioButtonHigh;

  @NonNull
  public final RadioButton radioButtonMedium;

  @NonNull
  public final RadioButton radioButtonStandard;

  @NonNull
  public final RadioGroup radioGroupExportType;

  @NonNull
  public final RadioGroup radioGroupGifQuality;

  /**
   * LockedSeekBar is the project's own view class; findChildViewById is generic, so its result is
   * cast to this type on assignment in bind. The layout must declare this class, or a subclass,
   * for the ID, or bind fails with ClassCastException.
   */
  @NonNull
  public final LockedSeekBar repetitionSeekBar;

  @NonNull
  public final LockedSeekBar resolutionSeekBar;

  @NonNull
  public final ConstraintLayout rlOptions;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvExportType;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor just stores references.
   */
  private ViewExportPopupOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull ImageView btnCancel,
      @NonNull TextView btnExport, @NonNull ImageView btnGoPremium1,
      @NonNull ImageView btnGoPremium2, @NonNull ImageView btnGoPremium3,
      @NonNull RadioButton btnRadioVideo, @NonNull TextView btnSave, @NonNull TextView btnShare,
      @NonNull View dividerView, @NonNull LinearLayout llAdView,
      @NonNull FrameLayout llFrameLayout, @NonNull ConstraintLayout llGifQualitySelector,
      @NonNull View middleLine, @NonNull RadioButton radioButtonHigh,
      @NonNull RadioButton radioButtonMedium, @NonNull RadioButton radioButtonStandard,
      @NonNull RadioGroup radioGroupExportType, @NonNull RadioGroup radioGroupGifQuality,
      @NonNull LockedSeekBar repetitionSeekBar, @NonNull LockedSeekBar resolutionSeekBar,
      @NonNull ConstraintLayout rlOptions, @NonNull TextView tvDuration,
      @NonNull TextView tvExportType, @NonNull TextView tvQuality, @NonNull TextView tvResolution,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnCancel = btnCancel;
    this.btnExport = btnExport;
    this.btnGoPremium1 = btnGoPremium1;
    this.btnGoPremium2 = btnGoPremium2;
    this.btnGoPremium3 = btnGoPremium3;
    this.btnRadioVideo = btnRadioVideo;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.dividerView = dividerView;
    this.llAdView = llAdView;
    this.llFrameLayout = llFrameLayout;
    this.llGifQualitySelector = llGifQualitySelector;
    this.middleLine = middleLine;
    this.radioButtonHigh = radioButtonHigh;
    this.radioButtonMedium = radioButtonMedium;
    this.radioButtonStandard = radioButtonStandard;
    this.radioGroupExportType = radioGroupExportType;
    this.radioGroupGifQuality = radioGroupGifQuality;
    this.repetitionSeekBar = repetitionSeekBar;
    this.resolutionSeekBar = resolutionSeekBar;
    this.rlOptions = rlOptions;
    this.tvDuration = tvDuration;
    this.tvExportType = tvExportType;
    this.tvQuality = tvQuality;
    this.tvResolution = tvResolution;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout attributes are not turned into
   * parent-specific LayoutParams and nothing is attached.
   */
  @NonNull
  public static ViewExportPopupOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null: the layout is still inflated detached
   * and then added through parent.addView.
   */
  @NonNull
  public static ViewExportPopupOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams suited to parent without
    // adding the view. The separate addView does the attaching, so bind always receives the
    // layout's own root rather than parent.
    View root = inflater.inflate(R.layout.view_export_popup_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the expected IDs, including one inflated elsewhere.
   * rootView must itself be a ConstraintLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static ViewExportPopupOldBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // The labelled block gives all lookups one failure path. id is updated before each lookup, so
    // after a break it still names the view that was not found. For example, if actionBar and
    // btnCancel are found but btnExport is not, id holds R.id.btnExport and the later lookups
    // never run.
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

      id = R.id.btnExport;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnGoPremium1;
      ImageView btnGoPremium1 = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPremium1 == null) {
        break missingId;
      }

      id = R.id.btnGoPremium2;
      ImageView btnGoPremium2 = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPremium2 == null) {
        break missingId;
      }

      id = R.id.btnGoPremium3;
      ImageView btnGoPremium3 = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPremium3 == null) {
        break missingId;
      }

      id = R.id.btnRadioVideo;
      RadioButton btnRadioVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnRadioVideo == null) {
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

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.llAdView;
      LinearLayout llAdView = ViewBindings.findChildViewById(rootView, id);
      if (llAdView == null) {
        break missingId;
      }

      id = R.id.llFrameLayout;
      FrameLayout llFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (llFrameLayout == null) {
        break missingId;
      }

      id = R.id.llGifQualitySelector;
      ConstraintLayout llGifQualitySelector =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llGifQualitySelector == null) {
        break missingId;
      }

      id = R.id.middleLine;
      View middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.radioButtonHigh;
      RadioButton radioButtonHigh = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonHigh == null) {
        break missingId;
      }

      id = R.id.radioButtonMedium;
      RadioButton radioButtonMedium = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMedium == null) {
        break missingId;
      }

      id = R.id.radioButtonStandard;
      RadioButton radioButtonStandard = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonStandard == null) {
        break missingId;
      }

      id = R.id.radioGroupExportType;
      RadioGroup radioGroupExportType = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupExportType == null) {
        break missingId;
      }

      id = R.id.radioGroupGifQuality;
      RadioGroup radioGroupGifQuality = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupGifQuality == null) {
        break missingId;
      }

      id = R.id.repetitionSeekBar;
      LockedSeekBar repetitionSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (repetitionSeekBar == null) {
        break missingId;
      }

      id = R.id.resolutionSeekBar;
      LockedSeekBar resolutionSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (resolutionSeekBar == null) {
        break missingId;
      }

      id = R.id.rlOptions;
      ConstraintLayout rlOptions = ViewBindings.findChildViewById(rootView, id);
      if (rlOptions == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvExportType;
      TextView tvExportType = ViewBindings.findChildViewById(rootView, id);
      if (tvExportType == null) {
        break missingId;
      }

      id = R.id.tvQuality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups succeeded. The arguments must follow the
      // constructor's parameter order, which the compiler checks only by type, so two TextViews
      // swapped here would compile yet bind the wrong views.
      return new ViewExportPopupOldBinding((ConstraintLayout) rootView, actionBar, btnCancel,
          btnExport, btnGoPremium1, btnGoPremium2, btnGoPremium3, btnRadioVideo, btnSave, btnShare,
          dividerView, llAdView, llFrameLayout, llGifQualitySelector, middleLine, radioButtonHigh,
          radioButtonMedium, radioButtonStandard, radioGroupExportType, radioGroupGifQuality,
          repetitionSeekBar, resolutionSeekBar, rlOptions, tvDuration, tvExportType, tvQuality,
          tvResolution, tvTitle);
    }
    // Turns the numeric ID into its full resource name (package, type and entry), so the message
    // identifies the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here at bind time with a named ID, not later when a null field is first
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
