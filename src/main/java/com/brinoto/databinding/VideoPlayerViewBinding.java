/*
 * Wraps the video_player_view layout, a RelativeLayout root holding two ImageViews, a TextView and
 * a ViewPager. The inflate overloads build the view tree and hand its root to bind, which resolves
 * the four children in a fixed order. bind stops at the first child it cannot find and reports
 * that child's resource name.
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
import androidx.viewpager.widget.ViewPager;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for {@code video_player_view.xml}. */
public final class VideoPlayerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView blurView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager viewPager;

  private VideoPlayerViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView blurView,
      @NonNull ImageView btnCancel, @NonNull TextView title, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnCancel = btnCancel;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root, not parent, is what bind receives, because attachToRoot is false here
    // even when attaching is requested.
    View root = inflater.inflate(R.layout.video_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it names the failed child. For example,
      // if blurView and btnCancel are found but title is not, id equals R.id.title, the exception
      // names title, and viewPager is never searched.
      id = R.id.blurView;
      // Lookup results are assigned to typed locals, so a view with a matching ID but an
      // incompatible class fails with a ClassCastException rather than returning null.
      ImageView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Runs only once all four lookups succeed; the cast then requires the root to be a
      // RelativeLayout.
      return new VideoPlayerViewBinding((RelativeLayout) rootView, blurView, btnCancel, title,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
