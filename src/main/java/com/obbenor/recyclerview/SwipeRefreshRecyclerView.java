/*
 * Compound view that inflates a SwipeRefreshLayout and a RecyclerView into itself and forwards
 * adapter, layout manager, scroll and refresh calls to them. Pull-to-refresh starts disabled and
 * is enabled by setOnRefreshListener.
 */
package com.obbenor.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brinoto.R;

/**
 * RecycleView + SwipeRefreshLayout
 */
public class SwipeRefreshRecyclerView extends LinearLayout {
	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Context context;
	private View root;

	public SwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// attachToRoot is true, so the returned root is this view and the lookups search the
		// inflated children.
		root = LayoutInflater.from(context).inflate(R.layout.swipe_refresh_recycler_view, this, true);
		recyclerView = root.findViewById(R.id.swipeRecyclerView);
		swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
		configureRefresh();
	}

	// Pull-to-refresh stays disabled until a listener is set.
	private void configureRefresh() {
		swipeRefreshLayout.setOnRefreshListener(null);
		swipeRefreshLayout.setEnabled(false);
		setRefreshing(false);
	}

	public void stopRefreshing() {
		// Only clears the indicator if it is showing, while setRefreshing applies the value
		// unconditionally.
		if(swipeRefreshLayout.isRefreshing())
			swipeRefreshLayout.setRefreshing(false);
	}

	public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		// Enables the swipe gesture for any listener passed, null included.
		swipeRefreshLayout.setEnabled(true);
		swipeRefreshLayout.setOnRefreshListener(listener);
	}

	public RecyclerView.ItemAnimator getItemAnimator() {
		return recyclerView.getItemAnimator();
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);
	}

	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		recyclerView.setLayoutManager(layout);
	}

	public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
		// This RecyclerView setter replaces any previous single scroll listener instead of adding
		// one.
		recyclerView.setOnScrollListener(listener);
	}

	public void setRefreshing(boolean value) {
		swipeRefreshLayout.setRefreshing(value);
	}

}
