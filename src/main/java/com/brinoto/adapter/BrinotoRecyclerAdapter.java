/*
 * Drives a RecyclerView whose size is a plain counter and whose rows are created and bound by an
 * IAddListItemView callback. Because of this, a setParamaters overload must be called before the
 * list is shown: onCreateViewHolder, getItemViewType and onBindViewHolder all forward to that
 * callback. An optional LoadMoreListner is asked for more data when the last position is bound.
 */
package com.brinoto.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.interfaces.Interfaces;
import com.brinoto.opengl.video.GPUImageOverlayFilter;

import java.util.List;

public class BrinotoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private int mCount;
    private Interfaces.IAddListItemView iAddListItemView;
    private Interfaces.LoadMoreListner mLoadMoreListner;
    List<GPUImageOverlayFilter.VideoLayer> mLayers;

    /**
     * Setting the count redraws every row through notifyDataSetChanged; updateCount does the same.
     */
    public void updateAdapterCount(int count) {
        mCount = count;
        notifyDataSetChanged();
    }

    public void updateCount(int count) {
        mCount = count;
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        // Leaves mCount unchanged, so it only re-binds the current rows.
        notifyDataSetChanged();
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Stores state without notifying; call it before attaching the adapter, or follow it with a
     * notify call.
     */
    public void setParamaters(int count, Interfaces.IAddListItemView iListItemView) {
        mCount = count;
        iAddListItemView = iListItemView;
    }

    public void setParamaters(List<GPUImageOverlayFilter.VideoLayer> mLayers, int mCount, Interfaces.IAddListItemView iAddListItemView) {
        this.mCount = mCount;
        this.iAddListItemView = iAddListItemView;
        this.mLayers = mLayers;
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
            // Fires when the last position is bound; with 20 items, binding position 19 calls
            // loadMoreData(20). It fires again each time that row is re-bound.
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


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }


    }
}
