/*
 * Supplies a view holder for an adapter position; StickyHeaderHelper.updateHeader asks it for the
 * header's holder.
 */
package com.obbenor.stickyheaders;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

interface HolderProvider {

	RecyclerView.ViewHolder getHolderForPosition(int position);

	// Keeps one holder and creates a new one only when the view type changes.
	final class CachingHolderProvider implements HolderProvider {

		private final RecyclerView recyclerView;
		private int cachedViewType;
		private RecyclerView.ViewHolder cachedHolder;

		CachingHolderProvider(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
			// -1 means nothing is cached, so the first lookup creates a holder for any other view
			// type.
			this.cachedViewType = -1;
		}

		@Override
		public RecyclerView.ViewHolder getHolderForPosition(int position) {
			if (cachedViewType != recyclerView.getAdapter().getItemViewType(position)) {
				cachedViewType = recyclerView.getAdapter().getItemViewType(position);
				// One holder is shared by all positions of a type, so each bind overwrites it;
				// bindHeader relies on getting the same instance back to rebind in place.
				cachedHolder = recyclerView.getAdapter().createViewHolder((ViewGroup) recyclerView.getParent(), cachedViewType);
			}
			return cachedHolder;
		}

	}

}
