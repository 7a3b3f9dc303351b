/*
 * Binds the actionbar_generic layout, a LinearLayout root containing a done image and a text view,
 * to typed fields. Either inflate a new tree, which is then passed to bind, or bind an existing
 * root. Construction happens only after both lookups return non-null views.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionbarGenericBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDone;

  @NonNull
  public final TextView tvCurrentViewTag;

  private ActionbarGenericBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDone,
      @NonNull TextView tvCurrentViewTag) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.tvCurrentViewTag = tvCurrentViewTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached means the method returns the layout root itself; a parent here only
    // contributes layout parameters.
    View root = inflater.inflate(R.layout.actionbar_generic, parent, false);
    if (attachToParent) {
      // parent is dereferenced without a check, so it must be non-null when attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarGenericBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If btnDone is absent, id stays R.id.btnDone and the search for tvCurrentViewTag never
      // runs.
      id = R.id.btnDone;
      ImageView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.tvCurrentViewTag;
      TextView tvCurrentViewTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentViewTag == null) {
        break missingId;
      }

      return new ActionbarGenericBinding((LinearLayout) rootView, btnDone, tvCurrentViewTag);
    }
    // getResourceName converts the failed integer id into its full resource name, making the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
