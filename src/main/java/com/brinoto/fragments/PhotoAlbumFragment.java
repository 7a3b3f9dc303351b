/*
 * Shows up to 100 gallery thumbnails in a three-column grid once media permission is granted, and
 * shows a permission page with a request button otherwise. The root view is inflated once and
 * kept, so later onCreateView calls only detach it from its old parent and return it.
 * HeaderRecyclerAdapter calls back into createViewHolder and onBindViewHolder. Each cell stores
 * its Uri as a tag, and tapping a cell hands that Uri to the listener set through
 * setOnImageSelectionListener. A granted storage-permission event runs prepareRecyclerView again
 * to build the grid.
 */
package com.brinoto.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.adapter.HeaderRecyclerAdapter;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.GalleryManager;
import com.brinoto.util.Events;
import com.brinoto.util.FontUtils;
import com.brinoto.view.DynamicHeightImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;
import java.util.List;


public class PhotoAlbumFragment extends BaseFragment implements View.OnClickListener, Interfaces.IAddListItemView {
    private RecyclerView mRecyclerView = null;
    /**
     * Root view kept for the fragment's lifetime so the grid and its loaded thumbnails survive
     * view recreation.
     */
    private View mViewReference = null, mPermissionView;
    private TextView headerText, subHeaderText, btnPermission, tvPhotoAlbum;
    /**
     * A list of thumbnail Uris from GalleryManager, bound to adapter positions one to one.
     */
    private List<Uri> photoItemArrayMap;
    private HeaderRecyclerAdapter mAdapter;
    private Interfaces.OnImageSelectedListener mOnImageSelectionListener;

    // Shows at most 100 thumbnails.
    private int getCount() {
        // Returns 0 before thumbnails load; 40 items give 40, and 250 items give 100, so later
        // items are never bound.
        int count;
        if (photoItemArrayMap == null) {
            count = 0;
        } else if (photoItemArrayMap.size() < 100) {
            count = photoItemArrayMap.size();
        } else {
            count = 100;
        }
        return count;
    }

    private void prepareRecyclerView() {
        // Without permission, the fragment asks for it with request code 0 and shows only the
        // permission page.
        if (!mContext.isPermissionCheckForMedia(0)) {
            mContext.requestStoragePermission(0);
            mPermissionView.setVisibility(View.VISIBLE);
            tvPhotoAlbum.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            // Thumbnails are reloaded and a new adapter is attached on every call, so a repeat
            // call after a permission grant replaces the old grid.
            photoItemArrayMap = GalleryManager.getInstance().getAlbumThumbnails(mContext);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            mRecyclerView.setVisibility(View.VISIBLE);
            tvPhotoAlbum.setVisibility(View.VISIBLE);
            mPermissionView.setVisibility(View.GONE);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mAdapter = new HeaderRecyclerAdapter();
            mAdapter.setParamaters(getCount(), this);
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // There is one cell type and no header, so position indexes photoItemArrayMap directly.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_search_results, parent, false);
        // Cells route taps to onClick, where any id other than the button and the album text is
        // treated as a thumbnail.
        view.setOnClickListener(this);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(int position, RecyclerView.ViewHolder viewHolder) {
        Uri uri = photoItemArrayMap.get(position);
        GalleryViewHolder searchViewHolder = (GalleryViewHolder) viewHolder;
        // onClick reads this tag back to learn which Uri was tapped.
        searchViewHolder.itemView.setTag(R.id.tagImageUri, uri);
        searchViewHolder.imageView.setAspectRatio(1.0f);
        // Loads from the Uri's file path and cross-fades over the placeholder colour.
        Glide.with(mContext)
                .load(new File(uri.getPath()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.color.content_background)
                .into(searchViewHolder.imageView);
        searchViewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnPermission) {
            mContext.requestStoragePermission(0);
        } else if (id == R.id.tvPhotoAlbum) {
            // Opens the system picker and hands it the same listener, so picked and tapped images
            // reach one place.
            mContext.dispatchPickImageIntent(this.mOnImageSelectionListener);
        } else {
            Uri uri = (Uri) view.getTag(R.id.tagImageUri);
            if (mOnImageSelectionListener != null) {
                // The MIME type is always passed as image/jpeg, whatever the file is.
                mOnImageSelectionListener.onImageSelected(uri, "image/jpeg");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A View can have only one parent, so a reused root is removed from its old container
        // before being returned to avoid an IllegalStateException.
        if (mViewReference == null) {
            mViewReference = mInflater.inflate(R.layout.fragment_photo_album, container, false);
            mRecyclerView = mViewReference.findViewById(R.id.recyclerView);
            mPermissionView = mViewReference.findViewById(R.id.permissionPage);
            headerText = mPermissionView.findViewById(R.id.headerText);
            subHeaderText = mPermissionView.findViewById(R.id.subHeaderText);
            btnPermission = mPermissionView.findViewById(R.id.btnPermission);
            tvPhotoAlbum = mViewReference.findViewById(R.id.tvPhotoAlbum);
            tvPhotoAlbum.setOnClickListener(this);
            btnPermission.setOnClickListener(this);
            // The header gets the semibold font, and the other texts get the regular font.
            FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_SEMIBOLD, new TextView[]{headerText});
            FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{tvPhotoAlbum, subHeaderText, btnPermission});
            prepareRecyclerView();
        } else {
            if (mViewReference.getParent() != null) {
                ((ViewGroup) mViewReference.getParent()).removeView(mViewReference);
            }
        }
        return mViewReference;
    }

    @Override
    public void storagePermissionChanged(Events.StoragePermissionEvent event) {
        // Only a grant rebuilds the grid; a denial leaves the permission page showing.
        if (event.isGranted()) {
            prepareRecyclerView();
        }
    }

    public void setOnImageSelectionListener(Interfaces.OnImageSelectedListener onImageSelectionListener) {
        this.mOnImageSelectionListener = onImageSelectionListener;
    }

    /**
     * Holds the single image view that each grid cell binds.
     */
    public static class GalleryViewHolder extends RecyclerView.ViewHolder {

        DynamicHeightImageView imageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
