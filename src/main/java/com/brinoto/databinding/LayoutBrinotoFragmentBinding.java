/*
 * Wraps one inflated layout so callers reach its content frame and toolbar as typed fields instead
 * of repeated id lookups. The inflate overloads build the view tree from the layout resource and
 * pass its root on, and the two children are checked before the private constructor stores the
 * references.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for layout_brinoto_fragment with the content frame and toolbar. It is built only
 * through bind.
 */
public final class LayoutBrinotoFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a RelativeLayout, the type bind casts the root to.
   */
  private final RelativeLayout rootView;

  public final FrameLayout contentFrame;

  public final Toolbar toolbar;

  private LayoutBrinotoFragmentBinding(RelativeLayout rootView, FrameLayout contentFrame,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LayoutBrinotoFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBrinotoFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view; it is added afterwards only when requested. Giving the
    // parent here still lets it supply layout parameters. The parent must be non-null when
    // attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.layout_brinoto_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBrinotoFragmentBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutBrinotoFragmentBinding((RelativeLayout) rootView, contentFrame, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
