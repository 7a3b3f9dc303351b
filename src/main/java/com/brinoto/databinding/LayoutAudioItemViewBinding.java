/*
 * Binds the audio item layout by inflating it and resolving eight child views by id into final
 * fields under a RelativeLayout root. Both inflate overloads end in bind, which can also be called
 * on an already inflated tree. Lookups run in a fixed order and stop at the first view that is
 * absent, which turns into a NullPointerException carrying that id's resource name. Otherwise
 * every field is non-null for the holder's lifetime.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.brinoto.R;
import com.brinoto.view.BrinotoProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAudioItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView addAudio;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView itemTitle;

  @NonNull
  public final AppCompatImageView playPause;

  @NonNull
  public final BrinotoProgressBar progressBar;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final CardView thumbnailContainer;

  /**
   * Only reachable from bind, which passes the views in the same order as its lookups.
   */
  private LayoutAudioItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView addAudio, @NonNull LinearLayout container,
      @NonNull AppCompatTextView itemTitle, @NonNull AppCompatImageView playPause,
      @NonNull BrinotoProgressBar progressBar, @NonNull ProgressBar progressCircular,
      @NonNull AppCompatImageView thumbnail, @NonNull CardView thumbnailContainer) {
    this.rootView = rootView;
    this.addAudio = addAudio;
    this.container = container;
    this.itemTitle = itemTitle;
    this.playPause = playPause;
    this.progressBar = progressBar;
    this.progressCircular = progressCircular;
    this.thumbnail = thumbnail;
    this.thumbnailContainer = thumbnailContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the manual addView below runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_audio_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioItemViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A break from any check skips the return and falls through to the throw with id still set to
    // the lookup that failed.
    missingId: {
      id = R.id.addAudio;
      AppCompatTextView addAudio = ViewBindings.findChildViewById(rootView, id);
      if (addAudio == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      AppCompatTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.playPause;
      AppCompatImageView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      // The two progress views are resolved separately: progress_bar must be a BrinotoProgressBar
      // and progress_circular a ProgressBar, and a view of the wrong type under either id fails at
      // this assignment with a ClassCastException.
      id = R.id.progress_bar;
      BrinotoProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnail_container;
      CardView thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root must be a RelativeLayout or the
      // cast throws.
      return new LayoutAudioItemViewBinding((RelativeLayout) rootView, addAudio, container,
          itemTitle, playPause, progressBar, progressCircular, thumbnail, thumbnailContainer);
    }
    // Example: if the first five views exist but progress_circular does not, the exception names
    // progress_circular, and thumbnail and thumbnail_container are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
