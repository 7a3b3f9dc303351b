/*
 * Binds the fragment_photo_album layout to typed fields: a nested binding for an included
 * permission page, a RecyclerView and a TextView. Lookup order and the failure path match the
 * other view bindings. The one difference is that the permission page view is wrapped in its own
 * binding class before the remaining IDs are checked.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brinoto.R;

public final class FragmentPhotoAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the binding of the included page rather than its root View, so the page's views are
   * reached through this object.
   */
  @NonNull
  public final PhotoPermissionPageBinding permissionPage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvPhotoAlbum;

  private FragmentPhotoAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoPermissionPageBinding permissionPage, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvPhotoAlbum) {
    this.rootView = rootView;
    this.permissionPage = permissionPage;
    this.recyclerView = recyclerView;
    this.tvPhotoAlbum = tvPhotoAlbum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's own root. parent only supplies layout
    // parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_photo_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoAlbumBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.permissionPage;
      View permissionPage = ViewBindings.findChildViewById(rootView, id);
      if (permissionPage == null) {
        break missingId;
      }
      // The nested bind runs as soon as the included view is found, before recyclerView and
      // tvPhotoAlbum are checked.
      PhotoPermissionPageBinding binding_permissionPage = PhotoPermissionPageBinding.bind(permissionPage);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvPhotoAlbum;
      TextView tvPhotoAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoAlbum == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, or a ClassCastException is
      // thrown here.
      return new FragmentPhotoAlbumBinding((RelativeLayout) rootView, binding_permissionPage,
          recyclerView, tvPhotoAlbum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
