/*
 * Binds the view_portrait_home_page layout, whose root is a LinearLayout, to a holder with an
 * image, a nested LinearLayout, a ScalableVideoView and a text view. Both inflate overloads route
 * through bind. bind maps snake_case IDs such as img_portrait_tool to camelCase fields and returns
 * a holder only when all four are present.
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
import com.brinoto.scalablevideo.ScalableVideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewPortraitHomePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPortraitTool;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final ScalableVideoView portraitUpdateVideo;

  @NonNull
  public final TextView tvPortraitToolName;

  private ViewPortraitHomePageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgPortraitTool, @NonNull LinearLayout llParent,
      @NonNull ScalableVideoView portraitUpdateVideo, @NonNull TextView tvPortraitToolName) {
    this.rootView = rootView;
    this.imgPortraitTool = imgPortraitTool;
    this.llParent = llParent;
    this.portraitUpdateVideo = portraitUpdateVideo;
    this.tvPortraitToolName = tvPortraitToolName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPortraitHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPortraitHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens below and requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.view_portrait_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPortraitHomePageBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    // Lookups run in field order, and the first null one ends the block with id still set to that
    // ID. For example, the error names R.id.portrait_update_video when only the video view is
    // missing.
    missingId: {
      id = R.id.img_portrait_tool;
      ImageView imgPortraitTool = ViewBindings.findChildViewById(rootView, id);
      if (imgPortraitTool == null) {
        break missingId;
      }

      id = R.id.llParent;
      // llParent is looked up by its own ID, so it refers to a child view found under the root,
      // not to the LinearLayout root returned by getRoot.
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.portrait_update_video;
      ScalableVideoView portraitUpdateVideo = ViewBindings.findChildViewById(rootView, id);
      if (portraitUpdateVideo == null) {
        break missingId;
      }

      id = R.id.tv_portrait_tool_name;
      TextView tvPortraitToolName = ViewBindings.findChildViewById(rootView, id);
      if (tvPortraitToolName == null) {
        break missingId;
      }

      return new ViewPortraitHomePageBinding((LinearLayout) rootView, imgPortraitTool, llParent,
          portraitUpdateVideo, tvPortraitToolName);
    }
    // getResourceName turns the integer ID back into a readable package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
