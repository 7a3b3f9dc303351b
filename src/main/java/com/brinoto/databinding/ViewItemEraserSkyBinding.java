/*
 * Binds the view_item_eraser_sky layout, whose RelativeLayout root holds llLayout, textPro,
 * toolImage and toolTitle, the same IDs and types that ViewItemAdjustmentFilterProBinding expects.
 * inflate creates the tree and delegates to bind. bind checks the four IDs in order, throws on the
 * first missing one, and otherwise hands the views to the private constructor.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewItemEraserSkyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final ImageView textPro;

  @NonNull
  public final ImageView toolImage;

  @NonNull
  public final TextView toolTitle;

  /**
   * Only stores the references; bind has already null-checked every argument.
   */
  private ViewItemEraserSkyBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llLayout,
      @NonNull ImageView textPro, @NonNull ImageView toolImage, @NonNull TextView toolTitle) {
    this.rootView = rootView;
    this.llLayout = llLayout;
    this.textPro = textPro;
    this.toolImage = toolImage;
    this.toolTitle = toolTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemEraserSkyBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation leaves the root's XML layout attributes without parent-specific
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemEraserSkyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is this layout's root; attaching in that
    // call would make the inflater return parent instead.
    View root = inflater.inflate(R.layout.view_item_eraser_sky, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemEraserSkyBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.llLayout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.textPro;
      ImageView textPro = ViewBindings.findChildViewById(rootView, id);
      if (textPro == null) {
        break missingId;
      }

      id = R.id.toolImage;
      ImageView toolImage = ViewBindings.findChildViewById(rootView, id);
      if (toolImage == null) {
        break missingId;
      }

      id = R.id.toolTitle;
      TextView toolTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTitle == null) {
        break missingId;
      }

      // Built only after all four lookups succeed. The root cast throws ClassCastException if the
      // layout's top view is not a RelativeLayout.
      return new ViewItemEraserSkyBinding((RelativeLayout) rootView, llLayout, textPro, toolImage,
          toolTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
