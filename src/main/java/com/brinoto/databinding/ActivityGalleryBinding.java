/*
 * Binds R.layout.activity_gallery: it finds five required child views by id and fails if any is
 * missing. inflate never attaches during inflation; it adds the root to the parent itself when
 * asked, then hands off to bind. bind checks the ids in order and casts the root to
 * RelativeLayout. The fields are set once in the private constructor, so instances come only from
 * bind.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinoto.R;

/**
 * Holds the tab views of R.layout.activity_gallery: the recents, search, drafts and album tabs
 * and the strip that holds them.
 */
public final class ActivityGalleryBinding implements ViewBinding {
  /**
   * The inflated layout's root, handed out by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionAlbum;

  @NonNull
  public final TextView actionDrafts;

  @NonNull
  public final TextView actionRecents;

  @NonNull
  public final TextView actionSearch;

  @NonNull
  public final LinearLayout tabLayout;

  private ActivityGalleryBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionAlbum,
      @NonNull TextView actionDrafts, @NonNull TextView actionRecents,
      @NonNull TextView actionSearch, @NonNull LinearLayout tabLayout) {
    this.rootView = rootView;
    this.actionAlbum = actionAlbum;
    this.actionDrafts = actionDrafts;
    this.actionRecents = actionRecents;
    this.actionSearch = actionSearch;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached means the returned root is the layout's own root rather than the
    // parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view, and the message after the block reports that view.
    missingId: {
      id = R.id.action_album;
      TextView actionAlbum = ViewBindings.findChildViewById(rootView, id);
      if (actionAlbum == null) {
        break missingId;
      }

      id = R.id.action_drafts;
      TextView actionDrafts = ViewBindings.findChildViewById(rootView, id);
      if (actionDrafts == null) {
        break missingId;
      }

      id = R.id.action_recents;
      TextView actionRecents = ViewBindings.findChildViewById(rootView, id);
      if (actionRecents == null) {
        break missingId;
      }

      id = R.id.action_search;
      TextView actionSearch = ViewBindings.findChildViewById(rootView, id);
      if (actionSearch == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityGalleryBinding((RelativeLayout) rootView, actionAlbum, actionDrafts,
          actionRecents, actionSearch, tabLayout);
    }
    // getResourceName gives the full name in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
