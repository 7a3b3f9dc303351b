/*
 * Wraps the actionbar_search layout, a RelativeLayout root holding a search image, a title text
 * and a plain view, as typed fields. The root also serves as searchParent. inflate builds the tree
 * and calls bind. bind looks up the three children and throws on the first one not found, so a
 * returned binding never has null fields.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionbarSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  /**
   * The same object as rootView; bind fills it by casting the root, not by searching.
   */
  @NonNull
  public final RelativeLayout searchParent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view1;

  private ActionbarSearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnSearch,
      @NonNull RelativeLayout searchParent, @NonNull TextView tvTitle, @NonNull View view1) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.searchParent = searchParent;
    this.tvTitle = tvTitle;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root, not the parent, is returned and passed to bind.
    View root = inflater.inflate(R.layout.actionbar_search, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      // No lookup occurs here, so this step cannot send control to the throw. It reuses the root,
      // and a root of another type throws ClassCastException at this point.
      RelativeLayout searchParent = (RelativeLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // view1 is typed as plain View, so any widget with this id satisfies the lookup.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      return new ActionbarSearchBinding((RelativeLayout) rootView, btnSearch, searchParent, tvTitle,
          view1);
    }
    // id still names the lookup that returned null; for example, a missing tvTitle gives a message
    // built from R.id.tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
