/*
 * Shows a list of filters as tabs in a TabLayout and reports each selected tab's filter through
 * onFilterClickListener. The constructor picks one of three layouts from fromTag and
 * isTwoWaySlider. setFilterList, setSelectedFilter and setOnFilterClickListener must all be called
 * before getPopulatedView. getPopulatedView builds the tabs and, 250 ms later, selects the
 * preselected tab or reports it again. The seek bar and two-way slider methods reach directly into
 * the inflated layout.
 */
package com.brinoto.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;
import com.brinoto.R;
import com.brinoto.colorpicker.TwoWaySlider;
import com.brinoto.features.BaseFilter;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.Filters;
import com.brinoto.util.FontUtils;

public class HorizScrollView extends BaseView {

    private Filters mFilters;
    private Context mContext;
    private View mViewReference;
    private BaseFilter.FilterType selectedFilter;
    public TwoWaySlider twoWaySlider;
    private TabLayout tabLayout;
    private Interfaces.OnFilterClickListener onFilterClickListener;
    private boolean isAdjustMode = false;
    private boolean isTwoWaySlider;
    private int postion = 0;

    /**
     * fromTag must not be null, and "adjust" is matched case-insensitively. twoWaySlider stays
     * null unless the two-slider layout is inflated.
     */
    public HorizScrollView(Context context, BaseFragment baseFragment, boolean isTwoWaySlider, String fromTag) {
        super(context, baseFragment);
        this.isTwoWaySlider = isTwoWaySlider;
        this.mContext = context;

        // The adjust layout takes precedence, so isTwoWaySlider only affects the layout choice
        // when fromTag is not "adjust".
        if (fromTag.equalsIgnoreCase("adjust")) {
            mViewReference = LayoutInflater.from(mContext).inflate(R.layout.layout_adjust_mode, this);
        } else {
            if (isTwoWaySlider) {
                mViewReference = LayoutInflater.from(mContext).inflate(R.layout.layout_motion_blend_twoslider, this);
                twoWaySlider = mViewReference.findViewById(R.id.twoWaySlider);
            } else {
                mViewReference = LayoutInflater.from(mContext).inflate(R.layout.layout_motion_blend, this);
            }
        }

        // All three layouts must contain sliding_tabs.
        tabLayout = mViewReference.findViewById(R.id.sliding_tabs);
    }

    private void prepareHorScrollView() {
        // The index stays 0 when no filter matches selectedFilter, including when selectedFilter
        // is null.
        postion = 0;

        for (Filters.Filter filter : mFilters.getFilterList()) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(filter);
            tabLayout.addTab(tab.setText(filter.getName()));
            if (filter.getType() == selectedFilter) {
                // With the third filter matching, the index becomes 2. If several filters match,
                // the last one wins.
                postion = mFilters.getFilterList().indexOf(filter);
            }
        }
        FontUtils.setFonts(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, tabLayout);
        // The listener is added after the tabs. TabLayout selects the first tab added to an empty
        // layout, so that selection fires no callback here.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Filters.Filter filter = (Filters.Filter) tab.getTag();
                onFilterClickListener.onFilterClick(filter);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Created on the calling thread's looper, normally the UI thread, and runs once after 250
        // ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab = tabLayout.getTabAt(postion);
                // select() on a tab that is already selected, such as index 0 after the automatic
                // first selection, would not reach onTabSelected. So that tab's filter is reported
                // directly instead.
                if (tab.isSelected()) {
                    onFilterClickListener.onFilterClick((Filters.Filter) tab.getTag());
                } else {
                    tab.select();
                }
            }
        }, 250);

    }

    public void updateView() {
    }


    @Override
    public View getPopulatedView() {
        prepareHorScrollView();
        return mViewReference;
    }

    public void setOnProgressUpdateListener(Interfaces.OnProgressUpdateListener onProgressUpdateListener) {
        // Does nothing unless the two-slider layout was inflated.
        if (twoWaySlider != null) {
            twoWaySlider.notifyWhileDragging(false);
            twoWaySlider.setOnProgressUpdateListener(onProgressUpdateListener);
        }
    }

    public void setSeekBarProgress(int progress) {
        // Only layouts that contain a seekBar are affected.
        if (mViewReference.findViewById(R.id.seekBar) != null) {
            ((SeekBar) mViewReference.findViewById(R.id.seekBar)).setProgress(progress);
        }
    }

    public void enableResetButton() {
        // The inflated layout must contain btnReset.
        mViewReference.findViewById(R.id.btnReset).setVisibility(VISIBLE);
    }

    public TwoWaySlider getTwoWaySlider() {
        return twoWaySlider;
    }

    public boolean isAdjustMode() {
        return isAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        isAdjustMode = adjustMode;
    }

    public void setFilterList(Filters filters) {
        mFilters = filters;
    }

    public void setOnFilterClickListener(Interfaces.OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    /**
     * Not null-checked, so the inflated layout must contain seekBar.
     */
    public void setOnSeekbarChangedListener(SeekBar.OnSeekBarChangeListener onSeekbarChangedListener) {
        ((SeekBar) mViewReference.findViewById(R.id.seekBar)).setOnSeekBarChangeListener(onSeekbarChangedListener);
    }

    public void setSelectedFilter(BaseFilter.FilterType selectedFilter) {
        this.selectedFilter = selectedFilter;
    }


}
