/*
 * Binds the tutorial list screen: a swipe-refresh recycler, a progress bar and an empty-content
 * panel inside a ConstraintLayout root. inflate expands fragment_tutorial and hands the root to
 * bind. bind finds the three children by id and, if one is absent, throws a NullPointerException
 * naming the first missing one instead of returning.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinoto.R;
import com.obbenor.recyclerview.SwipeRefreshRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llEmptyContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshRecyclerView recyclerView;

  private FragmentTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llEmptyContent, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshRecyclerView recyclerView) {
    this.rootView = rootView;
    this.llEmptyContent = llEmptyContent;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and remains unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params without
    // adding the view. attachToParent then controls the addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break below skips the return and lands on the throw. If both progressBar and
    // recyclerView were missing, only progressBar is reported.
    missingId: {
      id = R.id.llEmptyContent;
      LinearLayout llEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyContent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SwipeRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with
      // ClassCastException after all three children were found.
      return new FragmentTutorialBinding((ConstraintLayout) rootView, llEmptyContent, progressBar,
          recyclerView);
    }
    // id still holds the last value assigned before the break, and getResourceName turns it into a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
