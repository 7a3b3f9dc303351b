/*
 * Shows a horizontal strip of filter previews, all rendered from one downsized copy of the source
 * picture. Callers first set the filter list, the add-item callback and the filter-choosing logic,
 * then call getPopulatedView(Bitmap). That call makes the shared thumbnail bitmap and attaches a
 * new adapter sized to the filter count. getThumb renders one filter onto that shared bitmap
 * through ThumbCreater in the background, and puts the result into a row holder only if the row
 * still shows that filter. performInAppSelection later simulates a click on the row whose filter
 * matches a code.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.ThumbCreater;
import com.brinoto.models.Filters;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import com.brinoto.util.FilterCreater;

public class FilterHorizScrollView extends BaseView {

    private int mFilterThumbSize;
    private Context mContext;
    private LayoutInflater mInflater;
    private View mViewReference;
    private RecyclerView mRecyclerView;
    private BrinotoRecyclerAdapter mAdapter;
    private ThumbCreater mThumbCreater;
    private Bitmap mThumbBitmap;
    private GPUImageFilter mGpuImageFilter;
    private BaseFilter.FilterType mFilterType;
    private Filters mFilters;
    private OnThumbGenerationLogic onThumbGenerationLogic;
    private ThumbCreater.OnThumbGeneratedListener onThumbGeneratedListener;
    private BaseFilter.FilterType selectedFilterType;
    private GPUImageView mGPUImageView;
    private Interfaces.IAddListItemView mAddListItem;

    public FilterHorizScrollView(Context context, BaseFragment fragment) {
        this(context, fragment, null);
    }

    public FilterHorizScrollView(Context context, BaseFragment fragment, AttributeSet attr) {
        this(context, fragment, attr, 0);
    }

    /**
     * The layout is inflated with this view as its parent, so mViewReference is this view itself.
     * The thumbnail size comes from a dimension resource in pixels. The thumbnail creator is
     * initialised once here, before any getThumb call.
     */
    public FilterHorizScrollView(Context ctx, BaseFragment fragment, AttributeSet attr, int defStyle) {
        super(ctx, fragment, attr, defStyle);

        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
        mViewReference = mInflater.inflate(R.layout.tool_gpu_filter, this);
        mRecyclerView = mViewReference.findViewById(R.id.recyclerView);
        mFilterThumbSize = getResources().getDimensionPixelSize(R.dimen.filter_thumb_size);
        mThumbCreater = new ThumbCreater();
        mThumbCreater.init();
    }

    /**
     * Each call replaces any earlier adapter with a fresh one. The new adapter gets the number of
     * filters and the add-item callback, and the list scrolls left to right.
     */
    private void prepareHorScrollView() {
        mAdapter = new BrinotoRecyclerAdapter();
        mAdapter.setParamaters(this.mFilters.getFilterList().size(), this.mAddListItem);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setImageToThumb(ImageView imageview, Bitmap bitmap) {
        imageview.setImageBitmap(bitmap);
    }

    public void getThumb(RecyclerView.ViewHolder holder, Filters.Filter filter) {


        // Both the background step and the result step are supplied here. The logic set through
        // setThumbGenerationLogic picks the GPU filter for each filter type.
        mThumbCreater.getThumb(filter, new ThumbCreater.OnThumbGeneratedListener() {
            @Override
            public Bitmap onThumbGenerationInBackground() {
                // Each thumbnail gets its own GPUImage, but all of them read the same
                // mThumbBitmap, so getPopulatedView(Bitmap) must have run first.
                GPUImage mGPUImage = new GPUImage(mContext);
                mGPUImage.setImage(mThumbBitmap);

                GPUImageFilter filterObject = null;
                if (onThumbGenerationLogic != null) {
                    filterObject = onThumbGenerationLogic.onBackgroundThumbLogic(filter.getType());
                }
                // With no logic set, the filter object stays null. A failure while rendering is
                // printed, and the method returns null, which is then handed to the holder as the
                // image.
                mGPUImage.setFilter(filterObject);
                Bitmap output = null;
                try {
                    output = mGPUImage.getBitmapWithFilterApplied();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return output;
            }

            @Override
            public void onThumbGenerated(BaseFilter.FilterType filterType, Bitmap result) {
                // The holder may have been recycled for another filter meanwhile
                if (filterType == ((Filters.Filter) holder.itemView.getTag()).getType()) {
                    // The holder is cast to FilterViewHolder, and its item view's tag is cast to
                    // Filters.Filter, so only such holders may be passed in.
                    setImageToThumb(((FilterViewHolder) holder).filterImage, result);

                }
            }
        });

    }

    public View getPopulatedView(Bitmap originalBitmap) {
        // A missing filter list stops the call here, before any bitmap work, because the adapter
        // size is taken from that list.
        if (this.mFilters == null)
            throw new NullPointerException("Filters can not be empty");

        // The thumbnail keeps the source aspect ratio at a fixed width. For a 1200 by 800 picture
        // and a size of 150, the ratio is 1.5 and the thumbnail is 150 by 100.
        float ratio = (float) originalBitmap.getWidth() / (float) originalBitmap.getHeight();
        this.mThumbBitmap = ThumbnailUtils.extractThumbnail(originalBitmap, mFilterThumbSize, (int) (mFilterThumbSize / ratio));

        prepareHorScrollView();
        return mViewReference;
    }

    /*Get the populated view for the Tool*/
    @Override
    public View getPopulatedView() {
        // The no-argument form gives null; the strip is built only through
        // getPopulatedView(Bitmap).
        return null;
    }


    public void setFilterList(Filters filters) {
        this.mFilters = filters;
    }

    public void setGPUImageView(GPUImageView GPUImageView) {
        this.mGPUImageView = GPUImageView;
    }

    public void setIAddListItemView(Interfaces.IAddListItemView IAddListItemView) {
        this.mAddListItem = IAddListItemView;
    }

    public void setOnThumbGenerationListener(ThumbCreater.OnThumbGeneratedListener onThumbGenerationListener) {
        this.onThumbGeneratedListener = onThumbGenerationListener;
    }

    public void setThumbGenerationLogic(OnThumbGenerationLogic logic) {
        this.onThumbGenerationLogic = logic;
    }

    public interface OnThumbGenerationLogic {
        GPUImageFilter onBackgroundThumbLogic(BaseFilter.FilterType type);
    }

    public void notifyDatasetChanged() {
        // Before getPopulatedView(Bitmap) there is no adapter, so this call does nothing.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void performInAppSelection(final String inAppCode, final View.OnClickListener onClickListener) {
       // The code is turned into a filter type right away. The search for its row waits 150 ms on
       // the calling thread's looper.
       final BaseFilter.FilterType type = FilterCreater.getFilterTypeByID(inAppCode);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = -1;
                // The loop keeps the index of the last filter whose type matches. Without any
                // match, the position stays -1.
                for (Filters.Filter filter : mFilters.getFilterList()) {
                    if (filter.getType() == type) {
                        position = mFilters.getFilterList().indexOf(filter);
                    }
                }
                // A bare view tagged with the matched filter stands in for a row, so the listener
                // can read the filter from the tag as it would from a real item. The listener is
                // called only for positions above zero.
                View v = new View(mContext);
                if (position >= 0)
                    v.setTag(mFilters.getFilterList().get(position));

                if(onClickListener!=null && position > 0)
                    onClickListener.onClick(v);

            }
        }, 150);
    }
}
