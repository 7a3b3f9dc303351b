/*
 * Declares the data-binding type for the fragment_refer_earn_animated_dialog layout: six view
 * references, seven bound variables with getters, and abstract setters that a subclass implements.
 * The static inflate and bind methods pass the layout ID to the AndroidX ViewDataBinding
 * machinery, which creates the concrete instance. Callers therefore get this type without naming
 * the subclass. Variable values live in protected fields that the subclass setters write and the
 * getters here read back.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.brinoto.R;

import referral.ReferEarnDialogListener;

public abstract class FragmentReferEarnAnimatedDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final ImageView jumpingGirlImg;

  /**
   * Typed as TextView despite the ll prefix. The subclass sets both its text and its click
   * listener.
   */
  @NonNull
  public final TextView llStartTrial;

  @NonNull
  public final LottieAnimationView referEarnAnimationCard;

  @NonNull
  public final AppCompatTextView referHeaderText;

  @NonNull
  public final TextView referSubText;

  /**
   * Protected so subclass setters can write it. The getter returns the last value set, or null
   * before any set.
   */
  protected String mButtonText;

  protected String mDescription;

  protected ReferEarnDialogListener mFragment;

  protected Boolean mIsInvitee;

  protected String mPositiveButton;

  protected String mSingleButton;

  protected String mTitle;

  /**
   * localFieldCount is the number of observable fields the binding tracks, and the subclass passes
   * 0.
   */
  protected FragmentReferEarnAnimatedDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgCancel, ImageView jumpingGirlImg, TextView llStartTrial,
      LottieAnimationView referEarnAnimationCard, AppCompatTextView referHeaderText,
      TextView referSubText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCancel = imgCancel;
    this.jumpingGirlImg = jumpingGirlImg;
    this.llStartTrial = llStartTrial;
    this.referEarnAnimationCard = referEarnAnimationCard;
    this.referHeaderText = referHeaderText;
    this.referSubText = referSubText;
  }

  /**
   * Abstract so the subclass decides whether and how a new value reaches the views.
   */
  public abstract void setButtonText(@Nullable String buttonText);

  @Nullable
  public String getButtonText() {
    return mButtonText;
  }

  public abstract void setDescription(@Nullable String description);

  @Nullable
  public String getDescription() {
    return mDescription;
  }

  public abstract void setFragment(@Nullable ReferEarnDialogListener fragment);

  @Nullable
  public ReferEarnDialogListener getFragment() {
    return mFragment;
  }

  public abstract void setIsInvitee(@Nullable Boolean isInvitee);

  @Nullable
  public Boolean getIsInvitee() {
    return mIsInvitee;
  }

  public abstract void setPositiveButton(@Nullable String positiveButton);

  @Nullable
  public String getPositiveButton() {
    return mPositiveButton;
  }

  public abstract void setSingleButton(@Nullable String singleButton);

  @Nullable
  public String getSingleButton() {
    return mSingleButton;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static FragmentReferEarnAnimatedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil and attaches the root to no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentReferEarnAnimatedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReferEarnAnimatedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing the layout ID lets the data-binding mapper choose the concrete class for this
    // layout.
    return ViewDataBinding.<FragmentReferEarnAnimatedDialogBinding>inflateInternal(inflater, R.layout.fragment_refer_earn_animated_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentReferEarnAnimatedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentReferEarnAnimatedDialogBinding>inflateInternal(inflater, R.layout.fragment_refer_earn_animated_dialog, null, false, component);
  }

  public static FragmentReferEarnAnimatedDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReferEarnAnimatedDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns the general ViewDataBinding type for this layout ID, so the cast
    // narrows it to this class.
    return (FragmentReferEarnAnimatedDialogBinding)bind(component, view, R.layout.fragment_refer_earn_animated_dialog);
  }
}
