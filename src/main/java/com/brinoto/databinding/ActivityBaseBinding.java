/*
 * Binds the activity_base layout, a RelativeLayout root holding a content FrameLayout, a
 * LinearLayout and an androidx Toolbar, to typed fields. inflate builds the tree and then calls
 * bind. bind finds the three children in order, and the first null lookup ends the search with a
 * NullPointerException naming that id. A returned binding therefore holds every view.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view whose id is R.id.content_frame; the field name is the camel-case form of
   * that id.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout llAdView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBaseBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout llAdView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.llAdView = llAdView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself; any parent only supplies layout
    // parameters until the optional addView below.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      // This call requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.llAdView;
      LinearLayout llAdView = ViewBindings.findChildViewById(rootView, id);
      if (llAdView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The found view must be an androidx Toolbar; the generic lookup returns it already typed,
      // so a view of another class fails here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; the root must be a RelativeLayout for this
      // cast.
      return new ActivityBaseBinding((RelativeLayout) rootView, contentFrame, llAdView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
