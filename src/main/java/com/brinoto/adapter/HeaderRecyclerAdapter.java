/*
 * Count-driven RecyclerView adapter. The item count comes from mCount, while view creation, view
 * types and binding go to an IAddListItemView set through setParamaters. Besides a full refresh,
 * it can notify a single insertion or a range change. setCount changes the count with no
 * notification at all. A LoadMoreListner, if set, is called when the last position is bound.
 */
package com.brinoto.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.interfaces.Interfaces;

public class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private int mCount;
    private Interfaces.IAddListItemView iAddListItemView;
    private Interfaces.LoadMoreListner mLoadMoreListner;


    /**
     * Reports only one inserted row at fromIndex, so it matches a count that grew by exactly one;
     * going from 10 to 11 with fromIndex 10 appends one row.
     */
    public void updateAdapterCount(int count, int fromIndex) {
        mCount = count;
        notifyItemInserted(fromIndex);
    }

    public void updateAdapterCount(int count) {
        mCount = count;
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        notifyDataSetChanged();
    }

    public void notifyRangeChanged(int positionStart, int itemCount) {
        // Replaces the total count with itemCount, then reports positions positionStart through
        // positionStart + itemCount - 1 as changed.
        mCount = itemCount;
        notifyItemRangeChanged(positionStart, itemCount);
    }

    public int getCount() {
        return mCount;
    }

    public void setParamaters(int count, Interfaces.IAddListItemView iListItemView) {
        mCount = count;
        iAddListItemView = iListItemView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return iAddListItemView.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return iAddListItemView.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mLoadMoreListner != null) {
            // With mCount 15, binding position 14 calls loadMoreData(15), and does so again
            // whenever that row is re-bound.
            boolean isLastCell = position == getCount() - 1;
            if (isLastCell) {
                mLoadMoreListner.loadMoreData(getCount());
            }
        }
        iAddListItemView.onBindViewHolder(position, holder);
    }

    public void setLoadMoreListener(Interfaces.LoadMoreListner listener) {
        mLoadMoreListner = listener;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        // No notify call is made, so the RecyclerView sees the new count only after a later
        // notification.
        this.mCount = mCount;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }


    }
}
