/*
 * Wraps the view_control_button layout, whose root is a single TextView with no children to look
 * up. Both inflate overloads inflate without attaching, add the root to parent on request, and
 * call bind, which casts the root once and stores it in both rootView and tagButton.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;

/** Binding for {@code view_control_button.xml}. */
public final class ViewControlButtonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Holds the same object as rootView, since the layout consists of this one TextView.
   */
  @NonNull
  public final TextView tagButton;

  private ViewControlButtonBinding(@NonNull TextView rootView, @NonNull TextView tagButton) {
    this.rootView = rootView;
    this.tagButton = tagButton;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewControlButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewControlButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.view_control_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewControlButtonBinding bind(@NonNull View rootView) {
    // With no child lookups there is no labeled block; a null root is reported directly with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the tag button, so a root that is not a TextView fails here with a
    // ClassCastException.
    TextView tagButton = (TextView) rootView;

    return new ViewControlButtonBinding((TextView) rootView, tagButton);
  }
}
