/*
 * Gives typed access to the ConstraintLayout root of the view_export_popup layout and thirty named
 * descendants. Among them are radio groups and buttons, card containers, four LockedSeekBar
 * instances and text labels. The inflate overloads build the layout and hand its root to bind,
 * which must find every one of those views before it constructs the binding. The object is then
 * immutable, holding one final reference per view. bind also works on a root inflated by other
 * means, as long as that root is a ConstraintLayout with all thirty ids beneath it; otherwise it
 * throws, naming the first absent id.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinoto.R;
import com.brinoto.view.customviews.LockedSeekBar;

public final class ViewExportPopupBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout distinct from rootView, since bind finds it by id among the root's
   * descendants.
   */
  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final ImageView btnCancel;

  /**
   * Typed as TextView; bind throws ClassCastException if the layout puts a view at this id that is
   * not a TextView or a subclass.
   */
  @NonNull
  public final TextView btnExport;

  @NonNull
  public final RadioButton btnRadioVideo;

  @NonNull
  public final CardView cardBgVideoView;

  @NonNull
  public final CardView cardViewExportType;

  @NonNull
  public final CardView cardViewGif;

  @NonNull
  public final CardView cardViewResolution;

  /**
   * Typed with the LockedSeekBar class from com.brinoto.view.customviews, so the layout must place
   * that class or a subclass at this id; the same holds for gifLockedSeekBar, repetitionSeekBar
   * and resolutionSeekBar.
   */
  @NonNull
  public final LockedSeekBar customResolutionSeekBar;

  @NonNull
  public final CardView dummyBackground;

  @NonNull
  public final LockedSeekBar gifLockedSeekBar;

  @NonNull
  public final LinearLayout llAdView;

  @NonNull
  public final ConstraintLayout llFrameLayout;

  @NonNull
  public final ConstraintLayout llGifQualitySelector;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LinearLayout llLayoutGif;

  @NonNull
  public final TextView overlayGifWarning;

  @NonNull
  public final RadioButton radioCustom;

  /**
   * Two RadioGroup fields and three RadioButton fields are held here; the binding keeps no
   * selection state of its own, so checked state lives only in the views.
   */
  @NonNull
  public final RadioGroup radioGroupExportType;

  @NonNull
  public final RadioGroup radioGroupResolution;

  /**
   * radioStandard and radioCustom are separate fields; which RadioGroup each sits in is decided by
   * the layout, not by this class.
   */
  @NonNull
  public final RadioButton radioStandard;

  @NonNull
  public final LockedSeekBar repetitionSeekBar;

  @NonNull
  public final LockedSeekBar resolutionSeekBar;

  @NonNull
  public final TextView tvCustom;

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
   * Named view and typed as plain View, so any widget at id view satisfies bind.
   */
  @NonNull
  public final View view;

  /**
   * Private and fed only by bind, with arguments in the same order as the fields; swapping two
   * arguments of the same type would still compile but would assign views to the wrong fields.
   */
  private ViewExportPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull ImageView btnCancel,
      @NonNull TextView btnExport, @NonNull RadioButton btnRadioVideo,
      @NonNull CardView cardBgVideoView, @NonNull CardView cardViewExportType,
      @NonNull CardView cardViewGif, @NonNull CardView cardViewResolution,
      @NonNull LockedSeekBar customResolutionSeekBar, @NonNull CardView dummyBackground,
      @NonNull LockedSeekBar gifLockedSeekBar, @NonNull LinearLayout llAdView,
      @NonNull ConstraintLayout llFrameLayout, @NonNull ConstraintLayout llGifQualitySelector,
      @NonNull LinearLayout llLayout, @NonNull LinearLayout llLayoutGif,
      @NonNull TextView overlayGifWarning, @NonNull RadioButton radioCustom,
      @NonNull RadioGroup radioGroupExportType, @NonNull RadioGroup radioGroupResolution,
      @NonNull RadioButton radioStandard, @NonNull LockedSeekBar repetitionSeekBar,
      @NonNull LockedSeekBar resolutionSeekBar, @NonNull TextView tvCustom,
      @NonNull TextView tvDuration, @NonNull TextView tvExportType, @NonNull TextView tvQuality,
      @NonNull TextView tvResolution, @NonNull TextView tvTitle, @NonNull View view) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnCancel = btnCancel;
    this.btnExport = btnExport;
    this.btnRadioVideo = btnRadioVideo;
    this.cardBgVideoView = cardBgVideoView;
    this.cardViewExportType = cardViewExportType;
    this.cardViewGif = cardViewGif;
    this.cardViewResolution = cardViewResolution;
    this.customResolutionSeekBar = customResolutionSeekBar;
    this.dummyBackground = dummyBackground;
    this.gifLockedSeekBar = gifLockedSeekBar;
    this.llAdView = llAdView;
    this.llFrameLayout = llFrameLayout;
    this.llGifQualitySelector = llGifQualitySelector;
    this.llLayout = llLayout;
    this.llLayoutGif = llLayoutGif;
    this.overlayGifWarning = overlayGifWarning;
    this.radioCustom = radioCustom;
    this.radioGroupExportType = radioGroupExportType;
    this.radioGroupResolution = radioGroupResolution;
    this.radioStandard = radioStandard;
    this.repetitionSeekBar = repetitionSeekBar;
    this.resolutionSeekBar = resolutionSeekBar;
    this.tvCustom = tvCustom;
    this.tvDuration = tvDuration;
    this.tvExportType = tvExportType;
    this.tvQuality = tvQuality;
    this.tvResolution = tvResolution;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call.
    return rootView;
  }

  @NonNull
  public static ViewExportPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the XML layout_ attributes of the root are not applied,
    // because the inflater has no parent to create layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExportPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for the root; attachToRoot
    // stays false so the root is returned, and attaching is a separate addView that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_export_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExportPopupBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching, so when a break leaves this block, id holds
    // exactly the id that failed.
    missingId: {
      id = R.id.actionBar;
      // findChildViewById searches the descendants of rootView and returns null on no match; its
      // generic result is cast to ConstraintLayout at this assignment, so a wrong widget type
      // throws ClassCastException rather than breaking out.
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

      id = R.id.btnRadioVideo;
      RadioButton btnRadioVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnRadioVideo == null) {
        break missingId;
      }

      id = R.id.cardBgVideoView;
      CardView cardBgVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cardBgVideoView == null) {
        break missingId;
      }

      id = R.id.cardViewExportType;
      CardView cardViewExportType = ViewBindings.findChildViewById(rootView, id);
      if (cardViewExportType == null) {
        break missingId;
      }

      id = R.id.cardViewGif;
      CardView cardViewGif = ViewBindings.findChildViewById(rootView, id);
      if (cardViewGif == null) {
        break missingId;
      }

      id = R.id.cardViewResolution;
      CardView cardViewResolution = ViewBindings.findChildViewById(rootView, id);
      if (cardViewResolution == null) {
        break missingId;
      }

      id = R.id.customResolutionSeekBar;
      // A view at this id that is not a LockedSeekBar throws ClassCastException here, before the
      // later lookups run.
      LockedSeekBar customResolutionSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (customResolutionSeekBar == null) {
        break missingId;
      }

      id = R.id.dummyBackground;
      CardView dummyBackground = ViewBindings.findChildViewById(rootView, id);
      if (dummyBackground == null) {
        break missingId;
      }

      id = R.id.gifLockedSeekBar;
      LockedSeekBar gifLockedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (gifLockedSeekBar == null) {
        break missingId;
      }

      id = R.id.llAdView;
      LinearLayout llAdView = ViewBindings.findChildViewById(rootView, id);
      if (llAdView == null) {
        break missingId;
      }

      id = R.id.llFrameLayout;
      ConstraintLayout llFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (llFrameLayout == null) {
        break missingId;
      }

      id = R.id.llGifQualitySelector;
      ConstraintLayout llGifQualitySelector = ViewBindings.findChildViewById(rootView, id);
      if (llGifQualitySelector == null) {
        break missingId;
      }

      id = R.id.llLayout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.llLayoutGif;
      LinearLayout llLayoutGif = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutGif == null) {
        break missingId;
      }

      // The only snake-case id in this method; the field it fills is named overlayGifWarning.
      id = R.id.overlay_gif_warning;
      TextView overlayGifWarning = ViewBindings.findChildViewById(rootView, id);
      if (overlayGifWarning == null) {
        break missingId;
      }

      id = R.id.radioCustom;
      RadioButton radioCustom = ViewBindings.findChildViewById(rootView, id);
      if (radioCustom == null) {
        break missingId;
      }

      id = R.id.radioGroupExportType;
      RadioGroup radioGroupExportType = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupExportType == null) {
        break missingId;
      }

      id = R.id.radioGroupResolution;
      RadioGroup radioGroupResolution = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupResolution == null) {
        break missingId;
      }

      id = R.id.radioStandard;
      RadioButton radioStandard = ViewBindings.findChildViewById(rootView, id);
      if (radioStandard == null) {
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

      id = R.id.tvCustom;
      TextView tvCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom == null) {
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

      // Last lookup; reaching the constructor call below means all thirty views were found.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so a missing child is reported before
      // a root that is not a ConstraintLayout raises ClassCastException.
      return new ViewExportPopupBinding((ConstraintLayout) rootView, actionBar, btnCancel,
          btnExport, btnRadioVideo, cardBgVideoView, cardViewExportType, cardViewGif,
          cardViewResolution, customResolutionSeekBar, dummyBackground, gifLockedSeekBar, llAdView,
          llFrameLayout, llGifQualitySelector, llLayout, llLayoutGif, overlayGifWarning, radioCustom,
          radioGroupExportType, radioGroupResolution, radioStandard, repetitionSeekBar,
          resolutionSeekBar, tvCustom, tvDuration, tvExportType, tvQuality, tvResolution, tvTitle,
          view);
    }
    // Worked case: if tvQuality and view are both absent, the block breaks at tvQuality,
    // tvResolution and everything after it are never searched, and the message names tvQuality's
    // id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException rather than a dedicated type, so a caller
    // catching it sees the missing id only in the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
