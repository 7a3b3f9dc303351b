/*
 * Wraps the view_apng_edit_mode layout, whose root is a HorizontalScrollView, and exposes twenty
 * children: plain Views, ImageViews, TextViews, a LinearLayout and one included layout wrapped in
 * its own binding. Both inflate overloads inflate without attaching, optionally add the root to
 * parent, and then call bind. bind resolves the children one by one in a fixed order, updating id
 * before each lookup, and leaves the labeled block at the first null. The binding is built only
 * after every lookup succeeds; otherwise a NullPointerException names the missing ID.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for {@code view_apng_edit_mode.xml}. */
public final class ViewApngEditModeBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as a HorizontalScrollView, so callers need no cast to
   * scroll it.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * Typed only as View, so any view class with this ID satisfies the lookup; the same holds for
   * the other View fields.
   */
  @NonNull
  public final View clickDelete;

  @NonNull
  public final View clickEdit;

  @NonNull
  public final View clickOpacity;

  @NonNull
  public final View clickTransform;

  /**
   * A nested binding rather than a View; the included layout's children are reached through it.
   */
  @NonNull
  public final LayerAddNewItemBinding imgAddPulse;

  @NonNull
  public final ImageView imgDeletePulse;

  @NonNull
  public final ImageView imgEditPulse;

  @NonNull
  public final ImageView imgOpacity;

  @NonNull
  public final ImageView imgTransformPulse;

  @NonNull
  public final LinearLayout llPulseLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textEdit;

  @NonNull
  public final TextView textOpacity;

  @NonNull
  public final TextView textTransform;

  @NonNull
  public final View viewAlphaAdd;

  @NonNull
  public final View viewAlphaDelete;

  @NonNull
  public final View viewAlphaEdit;

  @NonNull
  public final View viewAlphaOpacity;

  @NonNull
  public final View viewAlphaTransform;

  /**
   * Only stores what bind resolved; bind is the sole caller, so every argument has already passed
   * its null check.
   */
  private ViewApngEditModeBinding(@NonNull HorizontalScrollView rootView,
      @NonNull View clickDelete, @NonNull View clickEdit, @NonNull View clickOpacity,
      @NonNull View clickTransform, @NonNull LayerAddNewItemBinding imgAddPulse,
      @NonNull ImageView imgDeletePulse, @NonNull ImageView imgEditPulse,
      @NonNull ImageView imgOpacity, @NonNull ImageView imgTransformPulse,
      @NonNull LinearLayout llPulseLayout, @NonNull View separator, @NonNull TextView textDelete,
      @NonNull TextView textEdit, @NonNull TextView textOpacity, @NonNull TextView textTransform,
      @NonNull View viewAlphaAdd, @NonNull View viewAlphaDelete, @NonNull View viewAlphaEdit,
      @NonNull View viewAlphaOpacity, @NonNull View viewAlphaTransform) {
    this.rootView = rootView;
    this.clickDelete = clickDelete;
    this.clickEdit = clickEdit;
    this.clickOpacity = clickOpacity;
    this.clickTransform = clickTransform;
    this.imgAddPulse = imgAddPulse;
    this.imgDeletePulse = imgDeletePulse;
    this.imgEditPulse = imgEditPulse;
    this.imgOpacity = imgOpacity;
    this.imgTransformPulse = imgTransformPulse;
    this.llPulseLayout = llPulseLayout;
    this.separator = separator;
    this.textDelete = textDelete;
    this.textEdit = textEdit;
    this.textOpacity = textOpacity;
    this.textTransform = textTransform;
    this.viewAlphaAdd = viewAlphaAdd;
    this.viewAlphaDelete = viewAlphaDelete;
    this.viewAlphaEdit = viewAlphaEdit;
    this.viewAlphaOpacity = viewAlphaOpacity;
    this.viewAlphaTransform = viewAlphaTransform;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApngEditModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewApngEditModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the HorizontalScrollView itself, which bind
    // needs to cast; with attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_apng_edit_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewApngEditModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the locals appear, from clickDelete to viewAlphaTransform. If
    // clickDelete through imgTransformPulse are all found but llPulseLayout is missing, the break
    // leaves id equal to R.id.llPulseLayout, and the exception names it without searching
    // separator or anything after it.
    missingId: {
      id = R.id.clickDelete;
      // findChildViewById returns null when no descendant has the ID, which is the case each check
      // below catches.
      View clickDelete = ViewBindings.findChildViewById(rootView, id);
      if (clickDelete == null) {
        break missingId;
      }

      id = R.id.clickEdit;
      View clickEdit = ViewBindings.findChildViewById(rootView, id);
      if (clickEdit == null) {
        break missingId;
      }

      id = R.id.clickOpacity;
      View clickOpacity = ViewBindings.findChildViewById(rootView, id);
      if (clickOpacity == null) {
        break missingId;
      }

      id = R.id.clickTransform;
      View clickTransform = ViewBindings.findChildViewById(rootView, id);
      if (clickTransform == null) {
        break missingId;
      }

      id = R.id.imgAddPulse;
      View imgAddPulse = ViewBindings.findChildViewById(rootView, id);
      if (imgAddPulse == null) {
        break missingId;
      }
      // The included root is bound immediately after it is found, so any exception from its own
      // bind propagates before imgDeletePulse is searched.
      LayerAddNewItemBinding binding_imgAddPulse = LayerAddNewItemBinding.bind(imgAddPulse);

      id = R.id.imgDeletePulse;
      ImageView imgDeletePulse = ViewBindings.findChildViewById(rootView, id);
      if (imgDeletePulse == null) {
        break missingId;
      }

      id = R.id.imgEditPulse;
      ImageView imgEditPulse = ViewBindings.findChildViewById(rootView, id);
      if (imgEditPulse == null) {
        break missingId;
      }

      id = R.id.imgOpacity;
      ImageView imgOpacity = ViewBindings.findChildViewById(rootView, id);
      if (imgOpacity == null) {
        break missingId;
      }

      id = R.id.imgTransformPulse;
      ImageView imgTransformPulse = ViewBindings.findChildViewById(rootView, id);
      if (imgTransformPulse == null) {
        break missingId;
      }

      id = R.id.llPulseLayout;
      // Assigning to a LinearLayout local means a view of another class carrying this ID fails
      // with a ClassCastException rather than a break.
      LinearLayout llPulseLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPulseLayout == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.textDelete;
      TextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.textEdit;
      TextView textEdit = ViewBindings.findChildViewById(rootView, id);
      if (textEdit == null) {
        break missingId;
      }

      id = R.id.textOpacity;
      TextView textOpacity = ViewBindings.findChildViewById(rootView, id);
      if (textOpacity == null) {
        break missingId;
      }

      id = R.id.textTransform;
      TextView textTransform = ViewBindings.findChildViewById(rootView, id);
      if (textTransform == null) {
        break missingId;
      }

      id = R.id.viewAlphaAdd;
      View viewAlphaAdd = ViewBindings.findChildViewById(rootView, id);
      if (viewAlphaAdd == null) {
        break missingId;
      }

      id = R.id.viewAlphaDelete;
      View viewAlphaDelete = ViewBindings.findChildViewById(rootView, id);
      if (viewAlphaDelete == null) {
        break missingId;
      }

      id = R.id.viewAlphaEdit;
      View viewAlphaEdit = ViewBindings.findChildViewById(rootView, id);
      if (viewAlphaEdit == null) {
        break missingId;
      }

      id = R.id.viewAlphaOpacity;
      View viewAlphaOpacity = ViewBindings.findChildViewById(rootView, id);
      if (viewAlphaOpacity == null) {
        break missingId;
      }

      id = R.id.viewAlphaTransform;
      View viewAlphaTransform = ViewBindings.findChildViewById(rootView, id);
      if (viewAlphaTransform == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null; the cast then requires the root to
      // be a HorizontalScrollView.
      return new ViewApngEditModeBinding((HorizontalScrollView) rootView, clickDelete, clickEdit,
          clickOpacity, clickTransform, binding_imgAddPulse, imgDeletePulse, imgEditPulse,
          imgOpacity, imgTransformPulse, llPulseLayout, separator, textDelete, textEdit,
          textOpacity, textTransform, viewAlphaAdd, viewAlphaDelete, viewAlphaEdit,
          viewAlphaOpacity, viewAlphaTransform);
    }
    // The label shares the name missingId with this String; the two live in separate namespaces,
    // so they do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
