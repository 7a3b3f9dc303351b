/*
 * Builds the rows of a list of saved drafts, plus a "create new" tile, for a RecyclerView adapter.
 * createViewHolder picks the layout by view type, and populateView fills draft rows: a thumbnail
 * loaded with Glide, a last-edited date and a delete button. Taps on a row or on the tile come
 * back to this object's onClick, which reads the Post stored as the view's tag. Delete asks for
 * confirmation, removes the post through BrinotoHelper, then reports the adapter position to the
 * listener given to the constructor.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brinoto.R;
import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.databinding.LayoutMyprojectCreateBinding;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.fragments.CustomDialogFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.Post;
import com.brinoto.util.StringSignature;

import java.util.Date;

public class DraftItemView extends BaseView {


    /**
     * Holds the most recent confirmation dialog so its confirm handler can dismiss it; it is
     * replaced each time a delete button is tapped.
     */
    private CustomDialogFragment confirmDialogFragment;
    private Interfaces.iContentDeleteListener iContentDeleteListener;


    public DraftItemView(Context context, BaseFragment fragment, Interfaces.iContentDeleteListener contentDeleteListener) {
        super(context, fragment);

        iContentDeleteListener = contentDeleteListener;
    }

    @Override
    public View getPopulatedView() {
        return null;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int pPostType) {
        // View type 0 is the "create new" tile; every other type gets a draft row. The tile's
        // itemView never gets a tag, so onClick sees null for it.
        if (pPostType == 0) {
            LayoutMyprojectCreateBinding binding = LayoutMyprojectCreateBinding.inflate(LayoutInflater.from(getContext()));

            RecyclerView.ViewHolder viewHolder = new BrinotoRecyclerAdapter.ViewHolder(binding.getRoot());
            viewHolder.itemView.setOnClickListener(this);
            return viewHolder;
        } else {

            View view = mInflater.inflate(R.layout.layout_draft_item, parent, false);

            return new DraftItemViewHolder(view);
        }
    }

    /**
     * A tagged Post means a draft row was tapped, so the editor opens for that post after the
     * analytics event is logged; no tag means the create tile, which starts image selection.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        Post postObject =  (Post) v.getTag();

        if(postObject != null) {

            FirebaseAnalyticsManager.getInstance().logFireBaseEvents("ActionHome", "CreateNew", "CreateNew");

            mContext.launchEditPost(postObject);
        } else {
            mContext.dispatchImageSelectionIntent();
        }
    }

    /**
     * Only draft holders are filled; the create tile has no per-post data, so it is left as
     * inflated.
     */
    public void populateView(RecyclerView.ViewHolder view, Post postObject, int position) {

        if (view instanceof DraftItemViewHolder) {

            populateDraftView((DraftItemViewHolder) view, postObject);
        }
    }

    public void stopAnimation(boolean pIsDelete) {

    }

    private void populateDraftView(final DraftItemViewHolder viewHolder, final Post postObject) {



        viewHolder.imgPost.setTag(postObject.getContentUrl());

        RequestBuilder<Drawable> drawableRequestBuilder =  Glide.with(mContext).load(postObject.getContentUrl());

        // The signature ties Glide's cache entry to the post's updated timestamp, so a draft
        // edited later loads a fresh thumbnail instead of the cached one.
        drawableRequestBuilder.apply(new RequestOptions()

                .transform(new  CenterCrop(), new RoundedCorners( mContext.getResources().getDimensionPixelSize(R.dimen.onboard_padding_12))))
                .transition(DrawableTransitionOptions.withCrossFade())
                .signature(new StringSignature(postObject.getUpdatedDate()))
                .placeholder(R.drawable.rounded_corner_selected_12dp)
                .into(viewHolder.imgPost);


        // A timestamp of zero or less is treated as "never edited" and hides the label. Otherwise
        // it shows the last_edited string, a space, then the date as two-digit day, short month
        // name and four-digit year.
        if(postObject.getUpdatedDate() > 0) {
            viewHolder.lastEdited.setVisibility(View.VISIBLE);
            viewHolder.lastEdited.setText(mContext.getResources().getString(R.string.last_edited) + " " +
                    DateFormat.format("dd MMM yyyy", new Date(postObject.getUpdatedDate())).toString());
        } else {
            viewHolder.lastEdited.setVisibility(View.GONE);
        }


        // Preloaded posts show the logo and never show a delete button, so only the user's own
        // drafts can be removed.
        viewHolder.icLogo.setVisibility(postObject.getMetadata().isPreloaded() ? View.VISIBLE : View.GONE);
        viewHolder.btnDelete.setVisibility(postObject.getMetadata().isPreloaded() ? View.GONE : View.VISIBLE);



        // The Post is read back from the tag inside the listener, so the delete handler acts on
        // the post last bound to this recycled holder.
        viewHolder.btnDelete.setTag(postObject);

        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final Post post = (Post) v.getTag();

                if (post != null) {

                    confirmDialogFragment = new CustomDialogFragment();
                    confirmDialogFragment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(confirmDialogFragment != null) {
                                confirmDialogFragment.dismiss();
                            }

                            // The position is read when the user confirms, not when the row was
                            // bound, so it reflects where the row sits at that moment.
                            deleteProject(post, viewHolder.getAdapterPosition());
                        }
                    });
                    confirmDialogFragment.show(mFragment.getChildFragmentManager(), CustomDialogFragment.class.getName());
                }
            }
        });

        viewHolder.itemView.setTag(postObject);

        viewHolder.itemView.setOnClickListener(this);
    }

    /**
     * Shows a blocking progress dialog, runs the delete through BrinotoHelper, and hides the
     * dialog in the completion callback. The position is passed to the listener only after the
     * delete completes, so the list can drop the row then.
     */
    private void deleteProject(final Post postObject, final int position) {

        mContext.showDialog(false);


        BrinotoHelper.getInstance().delete(postObject, new Interfaces.iProcessingCompleteListener() {
            @Override
            public void onProcessingCompleted() {
                mContext.hideDialog();

                if (iContentDeleteListener != null) {
                    iContentDeleteListener.onContentDeleted(position);
                }
            }
        });
    }



    /**
     * Caches the four child views of layout_draft_item so binding does not repeat findViewById.
     */
    public static class DraftItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPost;
        ImageView btnDelete;
        TextView lastEdited;
        ImageView icLogo;

        public DraftItemViewHolder(View view) {
            super(view);


            imgPost = view.findViewById(R.id.imgPost);
            lastEdited = view.findViewById(R.id.lastEdited);
            btnDelete = view.findViewById(R.id.btnDelete);
            icLogo = view.findViewById(R.id.icLogo);

        }
    }
}
