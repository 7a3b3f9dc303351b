/*
 * Gives typed access to the five views of the popup_user_feedback layout under a RelativeLayout
 * root. inflate builds the layout and passes its root to bind. bind resolves each id in turn and
 * returns a binding with every field set, or throws for the first id that is missing.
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

public final class PopupUserFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNotOk;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView imgHeader;

  @NonNull
  public final TextView txtQuestion;

  @NonNull
  public final TextView txtSubtitle;

  /**
   * Only bind calls this, so every argument has already been checked for null.
   */
  private PopupUserFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNotOk,
      @NonNull Button btnOk, @NonNull ImageView imgHeader, @NonNull TextView txtQuestion,
      @NonNull TextView txtSubtitle) {
    this.rootView = rootView;
    this.btnNotOk = btnNotOk;
    this.btnOk = btnOk;
    this.imgHeader = imgHeader;
    this.txtQuestion = txtQuestion;
    this.txtSubtitle = txtSubtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done separately below, so that
    // bind gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.popup_user_feedback, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupUserFeedbackBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btn_not_ok;
      // The lookup is generic, so a view with this id that is not a Button fails with
      // ClassCastException at this assignment.
      Button btnNotOk = ViewBindings.findChildViewById(rootView, id);
      if (btnNotOk == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.img_header;
      ImageView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
        break missingId;
      }

      id = R.id.txt_question;
      TextView txtQuestion = ViewBindings.findChildViewById(rootView, id);
      if (txtQuestion == null) {
        break missingId;
      }

      id = R.id.txt_subtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails at this cast.
      return new PopupUserFeedbackBinding((RelativeLayout) rootView, btnNotOk, btnOk, imgHeader,
          txtQuestion, txtSubtitle);
    }
    // id holds the last id tried. When btn_ok is missing, btn_not_ok was already found and the
    // exception names btn_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
