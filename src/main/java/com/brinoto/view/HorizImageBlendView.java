/*
 * Builds a horizontal list of blend modes for the layer that the layer view currently holds, and
 * lets the user change that layer's mode and opacity. The constructor loads the mode list.
 * getPopulatedView creates the RecyclerView and a BrinotoRecyclerAdapter, which calls back into
 * createViewHolder and onBindViewHolder through IAddListItemView. getPopulatedView also copies the
 * layer's thumbnail path that every row uses. Tapping another mode reports it through
 * onFilterClickListener, which must be set first. Tapping the active mode opens a slider panel in
 * the fragment's second bottom toolbar instead.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.anim.CustomAnim;
import com.brinoto.features.BaseFilter;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.Filters;
import com.brinoto.util.FilterCreater;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;
import com.brinoto.view.svg.SVGImageView;

import java.util.ArrayList;

public class HorizImageBlendView implements View.OnClickListener, Interfaces.IAddListItemView {

    private RecyclerView mRecyclerView;

    private Interfaces.OnFilterClickListener onFilterClickListener;
    private BaseActivity mContext;
    private ArrayList<Filters.Filter> mArrayList;
    private BrinotoRecyclerAdapter mRecyclerAdapter;
    private HorizOverlayView.ILayerView mLayerView;
    /**
     * Thumbnail path copied from the current layer in getPopulatedView. Rows bind an image only
     * when it is non-empty.
     */
    private String mThumbUrl;
    /**
     * The slider panel inflated by the most recent tap on the active mode.
     */
    private View view;

    public HorizImageBlendView(Context context, HorizOverlayView.ILayerView mLayerView) {
        // Delegates with showAllFilters set to false.
        this(context, mLayerView, false);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(final ViewGroup parent, int viewType) {
        final View super_view = LayoutInflater.from(mContext).inflate(R.layout.view_mini_filter, parent, false);
        // Every row shares this click listener. The row is identified in onClick by the position
        // tag set in onBindViewHolder.
        super_view.setOnClickListener(this);
        return new FilterViewHolder(super_view);
    }

    public View getPopulatedView() {
        LinearLayout filterContainer = new LinearLayout(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterContainer.setOrientation(LinearLayout.HORIZONTAL);
        params.gravity = Gravity.CENTER_VERTICAL;
        filterContainer.setLayoutParams(params);
        filterContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.content_background));

        mRecyclerView = new RecyclerView(mContext);
        int dp = Utils.dpToPx(mContext, 1);
        mRecyclerView.setPadding(dp, dp, dp, dp);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.content_background));
        mRecyclerAdapter = new BrinotoRecyclerAdapter();
        // The item count is fixed here from the list size, and this object supplies the rows.
        mRecyclerAdapter.setParamaters(mArrayList.size(), this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        filterContainer.addView(mRecyclerView);

        // Scrolls using blendMode as an adapter index, so it lands on the active row when a mode's
        // position value equals its index in mArrayList.
        if (mLayerView.getCurrentLayer() != null) {
            mRecyclerView.scrollToPosition((int) mLayerView.getCurrentLayer().blendMode);
            mThumbUrl = mLayerView.getCurrentLayer().mThumbPath;
        }

        return filterContainer;
    }

    @Override
    public void onBindViewHolder(int position, RecyclerView.ViewHolder holder) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        Filters.Filter filter = mArrayList.get(position);
        // With an empty or null path no image is bound, so the holder keeps whatever image it
        // already showed.
        if (!TextUtils.isEmpty(mThumbUrl)) {
            viewHolder.filterImage.bindImage(mThumbUrl, R.drawable.placeholder_brinoto);
        }
        viewHolder.titleFilter.setText(filter.getName());

        // With no current layer, no row is active. The active mode gets the theme background, the slider
        // icon and the alpha overlay, and every other row is reset, because holders are recycled.
        if (mLayerView.getCurrentLayer() != null && mLayerView.getCurrentLayer().blendMode == filter.getType().getPosition()) {
            viewHolder.viewBg.setBackgroundColor(mContext.getResources().getColor(R.color.brinoto_theme_color));
            viewHolder.imgSlider.setVisibility(View.VISIBLE);
            viewHolder.alphaView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewBg.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.imgSlider.setVisibility(View.GONE);
            viewHolder.alphaView.setVisibility(View.GONE);
        }
        // Stores the adapter position that onClick reads back to find the tapped mode.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag stored in onBindViewHolder.
        int pos = (int) v.getTag();
        Filters.Filter filter = mArrayList.get(pos);
        // A different mode closes any open slider and reports the mode. It then redraws all rows
        // so the highlight moves to the new row.
        if (filter.getType().getPosition() != mLayerView.getCurrentLayer().blendMode) {
            hideSlider();
            onFilterClickListener.onFilterClick(mArrayList.get(pos));
            mRecyclerAdapter.notifyDataSetChanged();
        } else {
            // Video layers in any mode except screen and lighten get two sliders, one for
            // transparency and one for strength. Every other case gets only an opacity slider.
            if (mLayerView.getCurrentLayer().isVideo() && (filter.getType() != BaseFilter.FilterType.BLEND_SCREEN && filter.getType() != BaseFilter.FilterType.BLEND_LIGHTEN)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_two_seekbar, null);
                SeekBar seekBar1 = view.findViewById(R.id.normalSlider1);
                TextView tv1 = view.findViewById(R.id.sliderTitle1);
                TextView tv2 = view.findViewById(R.id.sliderTitle2);
                FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{tv1, tv2});
                SeekBar seekBar2 = view.findViewById(R.id.normalSlider2);
                // Transparency of 0..1 becomes progress of 0..100, so 0.6 gives 60. The value is
                // set before the listener is attached, so this initial value is not written back
                // to the layer.
                seekBar1.setProgress((int) (mLayerView.getCurrentLayer().textureView.getTransparency() * 100));
                seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress 60 stores a transparency of 0.6, and updateLayer redraws with
                        // it.
                        mLayerView.getCurrentLayer().textureView.setTransparency(progress / 100f);
                        mLayerView.updateLayer();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // Converted through getProgress, so a strength of 0.5 shows as 66.
                seekBar2.setProgress(getProgress(mLayerView.getCurrentLayer().mStrength));
                seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress 40 stores a strength of (100 - 30) / 100 = 0.7.
                        mLayerView.getCurrentLayer().mStrength = getStrength(progress);
                        mLayerView.updateLayer();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_pulse_seekbar, null);
                SeekBar seekBar1 = view.findViewById(R.id.normalSlider1);
                TextView tv1 = view.findViewById(R.id.sliderTitle1);
                // The single-slider layout gets its title here. The two-slider layout keeps the
                // titles from its XML.
                tv1.setText(mContext.getResources().getString(R.string.string_opacity));
                FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{tv1});
                seekBar1.setProgress((int) (mLayerView.getCurrentLayer().textureView.getTransparency() * 100));
                seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        mLayerView.getCurrentLayer().textureView.setTransparency(progress / 100f);
                        mLayerView.updateLayer();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
            // Both slider layouts must contain btnCancel, which only hides the panel.
            view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSlider();
                }
            });
            // Cleared first so the toolbar holds only the newly inflated panel.
            mLayerView.getFragment().getBottomToolbarSlider2().removeAllViews();
            mLayerView.getFragment().getBottomToolbarSlider2().addView(view);
            CustomAnim.showSlider2(mLayerView.getFragment());
        }
    }

    /**
     * Caches the row's views once per holder so binding does not search for them again.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {

        private SVGImageView filterImage;
        private TextView titleFilter;
        private View viewBg;
        private View alphaView;
        private ImageView imgSlider;

        public FilterViewHolder(View itemView) {
            super(itemView);
            filterImage = itemView.findViewById(R.id.imgFilter);
            viewBg = itemView.findViewById(R.id.viewBg);
            titleFilter = itemView.findViewById(R.id.titleFilter);
            alphaView = itemView.findViewById(R.id.alphaView);
            imgSlider = itemView.findViewById(R.id.imgSlider);

            // The font is applied only when the row layout has a title view.
            if (titleFilter != null) {
                FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{titleFilter});
            }
        }
    }

    public HorizImageBlendView(Context context, HorizOverlayView.ILayerView mLayerView, boolean showAllFilters) {
        this.mContext = (BaseActivity) context;
        this.mLayerView = mLayerView;
        // The list is loaded once here, so the adapter count set in getPopulatedView matches it.
        mArrayList = FilterCreater.getBlendFilterModes(mContext).getFilterList();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so any recycled holder can show any mode.
        return 0;
    }

    // Maps a strength of 0.25..1 to a slider progress of 100..0.
    private int getProgress(float strength) {
        // Strengths below 0.25 are raised to 0.25 first, so 0.1 gives progress 100.
        strength = (strength < 0.25f) ? 0.25f : strength;
        // For strength 0.5: (1 - 0.5) * 100 / 75 = 0.667, times 100 and truncated gives 66.
        int progress = (int) ((((1f - strength)) * 100 / 75) * 100);
        return progress;
    }

    // Maps a slider progress of 0..100 back to a strength of 1..0.25.
    private float getStrength(int progress) {
        // Progress 66 gives (100 - 49.5) / 100 = 0.505, so a round trip through getProgress loses
        // a little to truncation.
        return (100 - (progress * 0.75f)) / 100f;
    }

    public void hideSlider() {
        // Called before switching modes and by the panel's cancel button.
        CustomAnim.hideSlider2(mLayerView.getFragment());
    }

    public void setOnFilterClickListener(Interfaces.OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }
}
