/*
 * Shows the trending tools row as a two-column grid of TrendingItemViewHolder cards, using the
 * tool list from ToolsUtils. Tapping a card reads its Tool from the view tag and passes it to the
 * context, which picks a photo and opens the editor.
 */
package com.brinoto.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.databinding.LayoutHomeTrendingToolsBinding;
import com.brinoto.databinding.ViewPortraitHomePageBinding;
import com.brinoto.interfaces.Interfaces;

import java.util.List;

public class TrendingViewHolder extends ItemViewHolder {
    private BrinotoRecyclerAdapter lightxRecyclerAdapter;
    private List<Tool> toolList;

    public TrendingViewHolder(LayoutHomeTrendingToolsBinding binding) {
        super(binding);
    }

    @Override
    public void bind(HomePageTemplateProductsModel.Section section) {
        LayoutHomeTrendingToolsBinding layoutHomeTrendingToolsBinding = (LayoutHomeTrendingToolsBinding) binding;

        // The adapter is built only on the first bind, and the tool list and its count are read
        // once at that point. A later refresh that replaces the list in ToolsUtils does not reach
        // this holder.
        if (lightxRecyclerAdapter == null) {
            lightxRecyclerAdapter = new BrinotoRecyclerAdapter();

            toolList = ToolsUtils.getInstance().getToolList();
            layoutHomeTrendingToolsBinding.trendingToolsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));


            // The item count is 0 when no editor section produced a tool list.
            lightxRecyclerAdapter.setParamaters(toolList != null ? toolList.size() : 0, new Interfaces.IAddListItemView() {
                @Override
                public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
                    ViewPortraitHomePageBinding viewPortraitHomepageBinding = ViewPortraitHomePageBinding.inflate(LayoutInflater.from(getContext()));
                    TrendingItemViewHolder trendingItemViewHolder = new TrendingItemViewHolder(viewPortraitHomepageBinding);
                    trendingItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is set by TrendingItemViewHolder.bind and again in
                            // onBindViewHolder, so a bound card always carries its Tool.
                            Tool tool = (Tool) v.getTag();
                            getContext().selectPhotoAndLaunchEditor(tool);
                        }
                    });
                    return trendingItemViewHolder;
                }

                @Override
                public void onBindViewHolder(int position, RecyclerView.ViewHolder holder) {
                    TrendingItemViewHolder trendingItemViewHolder = (TrendingItemViewHolder) holder;
                    trendingItemViewHolder.bind(toolList.get(position));
                    trendingItemViewHolder.itemView.setTag(toolList.get(position));
                }

                @Override
                public int getItemViewType(int position) {
                    // Every card uses the same layout, so a single view type is enough.
                    return 0;
                }
            });
            layoutHomeTrendingToolsBinding.trendingToolsRecyclerView.setAdapter(lightxRecyclerAdapter);

        }
    }

    /**
     * Inflates the row layout and wraps it in a new holder.
     */
    public static TrendingViewHolder create(LayoutInflater inflater) {
        return new TrendingViewHolder(LayoutHomeTrendingToolsBinding.inflate(inflater));
    }
}
