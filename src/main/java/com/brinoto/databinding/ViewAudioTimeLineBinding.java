/*
 * Wraps the view_audio_time_line layout, a RelativeLayout root holding eight children, among them
 * a RecyclerView, a Toolbar and three project view classes: SquareImageView, RangeSeekBar and
 * ProgressBarView. Both inflate overloads inflate without attaching, add the root to parent on
 * request, and then pass it to bind. bind looks each child up by ID in a fixed order, keeps the
 * last ID it tried in id, and throws a NullPointerException naming the first one that is absent. A
 * binding is returned only when all eight are found.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.videos.trim.ProgressBarView;
import com.brinoto.videos.trim.RangeSeekBar;
import com.brinoto.view.SquareImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for {@code view_audio_time_line.xml}. */
public final class ViewAudioTimeLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the project's SquareImageView, so the view with this ID must be that class or a
   * subclass.
   */
  @NonNull
  public final SquareImageView audioThumb;

  @NonNull
  public final ImageView iconVideoPlay;

  /**
   * Typed as the project's RangeSeekBar; a plain view carrying this ID would fail with a
   * ClassCastException during bind.
   */
  @NonNull
  public final RangeSeekBar rangeSeekBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTimeEnd;

  @NonNull
  public final TextView textTimeStart;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBarView videoProgressIndicator;

  private ViewAudioTimeLineBinding(@NonNull RelativeLayout rootView,
      @NonNull SquareImageView audioThumb, @NonNull ImageView iconVideoPlay,
      @NonNull RangeSeekBar rangeSeekBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView textTimeEnd, @NonNull TextView textTimeStart, @NonNull Toolbar toolbar,
      @NonNull ProgressBarView videoProgressIndicator) {
    this.rootView = rootView;
    this.audioThumb = audioThumb;
    this.iconVideoPlay = iconVideoPlay;
    this.rangeSeekBar = rangeSeekBar;
    this.recyclerView = recyclerView;
    this.textTimeEnd = textTimeEnd;
    this.textTimeStart = textTimeStart;
    this.toolbar = toolbar;
    this.videoProgressIndicator = videoProgressIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root, since attachToRoot is false; attachToParent true needs
    // a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.view_audio_time_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioTimeLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audioThumb;
      SquareImageView audioThumb = ViewBindings.findChildViewById(rootView, id);
      if (audioThumb == null) {
        break missingId;
      }

      // The layout ID is icon_video_play while the local and field are iconVideoPlay, so a failure
      // here reports icon_video_play in the exception message.
      id = R.id.icon_video_play;
      ImageView iconVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconVideoPlay == null) {
        break missingId;
      }

      id = R.id.rangeSeekBar;
      RangeSeekBar rangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekBar == null) {
        break missingId;
      }

      // If audioThumb, icon_video_play and rangeSeekBar were found but this returns null, id
      // equals R.id.recyclerView and the four later lookups never run.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textTimeEnd;
      TextView textTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (textTimeEnd == null) {
        break missingId;
      }

      id = R.id.textTimeStart;
      TextView textTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (textTimeStart == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Assigned to the AppCompat Toolbar type, so the view with this ID must be that class rather
      // than the platform Toolbar.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoProgressIndicator;
      // The last lookup; once it passes, every constructor argument is non-null.
      ProgressBarView videoProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (videoProgressIndicator == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; it happens only after all eight
      // children are found.
      return new ViewAudioTimeLineBinding((RelativeLayout) rootView, audioThumb, iconVideoPlay,
          rangeSeekBar, recyclerView, textTimeEnd, textTimeStart, toolbar, videoProgressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
