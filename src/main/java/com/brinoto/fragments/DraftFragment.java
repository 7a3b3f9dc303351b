/*
 * Shows the saved draft posts in a two-column grid, loading them from BrinotoHelper and letting
 * HeaderRecyclerAdapter call back into this fragment to create and bind each cell. Adapter
 * position 0 is a header slot, and posts start at position 1, so adapter position p shows list
 * index p - 1. When there are no drafts, a no-content layout replaces the grid, and its action
 * text starts image selection. The list is reloaded in onResume only after a pause, and
 * onContentDeleted removes a single post in place.
 */
package com.brinoto.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.adapter.HeaderRecyclerAdapter;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.databinding.LayoutNoContentBinding;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.Post;
import com.brinoto.view.DraftItemView;

import java.util.ArrayList;

public class DraftFragment extends BaseFragment implements Interfaces.IAddListItemView, Interfaces.iContentDeleteListener, View.OnClickListener {
    /**
     * Holds the no-content layout; it is emptied and refilled on each check so only one copy is
     * ever attached.
     */
    private LinearLayout llEmptyContent;
    /**
     * Builds and fills every cell; it is created in onCreateView, so createViewHolder and
     * onBindViewHolder depend on that having run first.
     */
    private DraftItemView mDraftItemView;
    private ArrayList<Post> mArrlistPosts;
    private RecyclerView mRecyclerView;
    private HeaderRecyclerAdapter mAdapter;
    /**
     * Set in onPause so that onResume reloads only when coming back from a pause, not right after
     * onCreateView has already loaded the list.
     */
    private boolean isPaused = false;


    /**
     * A null list and an empty list are treated alike: both show the no-content layout and hide
     * the grid.
     */
    private void checkEmptyLayout() {
        if (mArrlistPosts == null || mArrlistPosts.size() == 0) {
            llEmptyContent.setVisibility(View.VISIBLE);
            llEmptyContent.removeAllViews();
            LayoutNoContentBinding noContentBinding = LayoutNoContentBinding.inflate(LayoutInflater.from(getActivityContext()));
            noContentBinding.tvAction.setOnClickListener(this);
            llEmptyContent.addView(noContentBinding.getRoot());
            mRecyclerView.setVisibility(View.GONE);
        } else {
            llEmptyContent.removeAllViews();
            llEmptyContent.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updating the Views based on collection count
     */
    private void updateView() {
        checkEmptyLayout();
        if (mArrlistPosts != null && mArrlistPosts.size() > 0) {
            // A fresh two-span manager is set on every refresh, including reloads from onResume.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivityContext(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            // The adapter is built once; later refreshes only pass the new count, e.g. 3 drafts
            // give a count of 4 (header plus 3).
            if (mAdapter == null) {
                mAdapter = new HeaderRecyclerAdapter();
                mAdapter.setParamaters(getCount(), this);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.updateAdapterCount(getCount());
            }
        }
    }

    // One extra slot for the header at position 0.
    public int getCount() {
        return (mArrlistPosts != null && mArrlistPosts.size() > 0) ? mArrlistPosts.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0), and every later position is a draft cell (type 1).
        return position > 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return mDraftItemView.createViewHolder(parent, viewType);
    }

    private boolean exclude(int position) {
        return false;
    }

    @Override
    public void onBindViewHolder(int position, RecyclerView.ViewHolder viewHolder) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                // Maps the adapter position to a list index past the header: adapter position 3
                // binds mArrlistPosts index 2.
                position -= 1;
                mDraftItemView.populateView(viewHolder, mArrlistPosts.get(position), position);
                break;

            // The header cell receives no data.
            case 0:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // imgBack closes the hosting activity, and tvAction, which exists only in the no-content
        // layout, opens image selection.
        int id = view.getId();
        if (id == R.id.imgBack) {
            getActivityContext().finish();
        } else if (id == R.id.tvAction) {
            getActivityContext().dispatchImageSelectionIntent();
        }
    }

    @Override
    public void onContentDeleted(int position) {
        // position counts the header, so the post sits at index position - 1; with 2 drafts
        // getCount() is 3, so positions up to 2 pass this check.
        if (mAdapter != null && getCount() > position) {
            mArrlistPosts.remove(position - 1);
            mAdapter.notifyItemRemoved(position);
            // Rebinds the cells from the removed slot onward so that their displayed indexes shift
            // down by one.
            mAdapter.notifyRangeChanged(position, getCount());
        }
        // Runs even when nothing was removed; after the last draft is deleted, getCount() is 0 and
        // the no-content layout appears.
        checkEmptyLayout();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_draft, container, false);
        mRecyclerView = mView.findViewById(R.id.recyclerView);
        llEmptyContent = mView.findViewById(R.id.llEmptyContent);
        View imgBack = mView.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        mDraftItemView = new DraftItemView(getActivityContext(), this, this);
        // Drafts are read synchronously before updateView builds the grid.
        mArrlistPosts = BrinotoHelper.getInstance().getAllPosts(BrinotoHelper.UploadType.draft);
        updateView();
        FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsScreenName(getActivityContext(), "DraftScreen");

        return mView;
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from storage so drafts changed while paused appear, then clears the flag.
        if (isPaused) {
            mArrlistPosts = BrinotoHelper.getInstance().getAllPosts(BrinotoHelper.UploadType.draft);
            updateView();
            isPaused = false;
        }
    }
}
