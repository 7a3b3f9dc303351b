/*
 * Horizontal RecyclerView paired with an adapter that holds only an item count and no data. Each
 * row is either a bare SVGImageView or a view inflated from a layout passed to
 * setViewRecycleListener. The ViewRecycleListner fills each row in getCompatibleView.
 * createAdapter must run before setViewRecycleListener, setCount or notifyDataSetChanged have any
 * effect, because each of them skips work while the adapter is null.
 */
package com.brinoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.view.svg.SVGImageView;

public class HorizontalRecyclerView extends RecyclerView {
    public static final int VIEW_TYPE_HORIZONTAL_SCROLL = 1;
    public static final int VIEW_LAYOUT_MODE = 2;

    private Context mContext;
    /**
     * Read when a holder is created to decide its kind.
     */
    private int holderType = VIEW_TYPE_HORIZONTAL_SCROLL;
    /**
     * -1 means no layout has been supplied.
     */
    private int layoutId = -1;
    private SimpleListAdapter mSimpleListAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private void init(Context mContext) {
        mLayoutManager = new LinearLayoutManager(mContext, HORIZONTAL, false);
        // Prefetching is turned off, so rows are created and bound only when they are about to
        // appear.
        mLayoutManager.setItemPrefetchEnabled(false);
        this.mContext = mContext;
        setLayoutManager(mLayoutManager);
    }

    public HorizontalRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SimpleListAdapter createAdapter(Context context, int count) {
        // Built only once. Later calls return the same adapter and ignore their arguments, so
        // createAdapter(ctx, 5) followed by createAdapter(ctx, 9) still counts 5.
        if (mSimpleListAdapter == null)
            mSimpleListAdapter = new SimpleListAdapter(context, count);
        return mSimpleListAdapter;
    }

    public void notifyDataSetChanged() {
        if (mSimpleListAdapter != null)
            mSimpleListAdapter.notifyDataSetChanged();
    }

    public void setCount(int count) {
        if (mSimpleListAdapter != null) {
            // Stores the count and redraws all rows, so the list length changes right away.
            mSimpleListAdapter.setCount(count);
            mSimpleListAdapter.notifyDataSetChanged();
        }
    }

    public interface ViewRecycleListner {
        ViewHolder createViewHolder(ViewHolder viewHolder);

        /**
         * Called for every bind with the row's view type, its position and its holder, and
         * expected to fill the holder's views.
         */
        View getCompatibleView(int viewType, int position, ViewHolder viewHolder);
    }

    public void setViewRecycleListener(int layoutId, int count, ViewRecycleListner listner) {
        // -1 leaves holderType as it is. holderType starts at VIEW_TYPE_HORIZONTAL_SCROLL,
        // and only this method sets it, only to VIEW_LAYOUT_MODE.
        if (layoutId != -1) {
            this.holderType = VIEW_LAYOUT_MODE;
            this.layoutId = layoutId;
        }
        // The listener is dropped when no adapter exists yet. setCount below likewise only applies
        // the count once an adapter exists.
        if (mSimpleListAdapter != null)
            mSimpleListAdapter.setViewRecycleListner(listner);
        setCount(count);
    }

    public class SimpleListAdapter extends Adapter<ViewHolder> {
        private ViewRecycleListner mViewRecycleListner;
        private int mCount;
        /**
         * The single view type, so recycled holders are shared across every position.
         */
        private final int ITEM_VIEW = 0;

        public SimpleListAdapter(Context context, int count) {
            mCount = count;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEM_VIEW;
        }

        public void setViewRecycleListner(ViewRecycleListner viewRecycleListner) {
            mViewRecycleListner = viewRecycleListner;
        }

        public void setCount(int count) {
            mCount = count;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // holderType is read when each holder is created. Holders created earlier keep their
            // kind because the view type stays the same.
            switch (holderType) {
                case VIEW_TYPE_HORIZONTAL_SCROLL: {
                    SVGImageView squareImageView = new SVGImageView(mContext);
                    squareImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    squareImageView.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_touch_ripple));
                    return new StickerViewHolder((View) squareImageView);
                }
                case VIEW_LAYOUT_MODE: {
                    // Inflated without a parent, so layout_ attributes on the layout's root are
                    // not applied.
                    View view = LayoutInflater.from(mContext).inflate(layoutId, null, false);
                    return new StoreItemViewHolder(view);
                }
            }
            // Reached only for a holderType other than the two constants.
            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // With no listener, rows are created but left unfilled.
            if (mViewRecycleListner == null) return;
            mViewRecycleListner.getCompatibleView(holder.getItemViewType(), position, holder);
        }

        @Override
        public int getItemCount() {
            return mCount;
        }
    }

    /**
     * Holder for inflated layouts. Each field is null if the layout lacks that id.
     */
    public static class StoreItemViewHolder extends ViewHolder {
        public AppCompatImageView squareImageView;
        public AppCompatImageView proIcon;


        public StoreItemViewHolder(View itemView) {
            super(itemView);
            squareImageView = itemView.findViewById(R.id.imageView);
            proIcon = itemView.findViewById(R.id.proIcon);
        }
    }

    /**
     * Looks up imageView, icLogo and tvTitle in the given view. Any of them is null if the view
     * lacks that id.
     */
    public static class ProjectItemViewHolder extends ViewHolder {
        public AppCompatImageView squareImageView;
        public AppCompatImageView icLogo;
        public TextView tvTitle;

        public ProjectItemViewHolder(View itemView) {
            super(itemView);
            squareImageView = itemView.findViewById(R.id.imageView);
            icLogo = itemView.findViewById(R.id.icLogo);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Plain wrapper around the SVGImageView row. The listener reaches the image through itemView.
     */
    public static class StickerViewHolder extends ViewHolder {
        public StickerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
