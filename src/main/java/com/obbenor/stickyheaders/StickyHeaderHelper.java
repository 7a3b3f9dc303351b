/*
 * Pins a copy of the current section header over a RecyclerView. The header item's holder is
 * bound, its view is added to the RecyclerView's parent, and the view is translated away as the
 * next item scrolls under it. Callers set ascending header positions and the orientation, then
 * call updateHeader with the first visible position and a map of visible positions to child views.
 * dataChanged, set by an adapter observer, forces a rebind, while removal and elevation changes
 * are posted to run later.
 */
package com.obbenor.stickyheaders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import com.brinoto.R;

final class StickyHeaderHelper {

	private final RecyclerView recyclerView;
	private final boolean hasPadding;

	/**
	 * -1 means no header is pinned; updateHeader compares against it to decide when to rebind.
	 */
	private int headerPosition = -1;
	private View headerView;
	private RecyclerView.ViewHolder headerHolder;
	private int orientation;
	private List<Integer> headerPositions;
	/**
	 * Keeps updateHeaderVisibility from registering more than one layout listener while the header
	 * is unmeasured.
	 */
	private boolean layoutPending;
	/**
	 * Cleared by bindHeader, so a removal already posted does not remove a header bound in the
	 * meantime.
	 */
	private boolean removalPending;
	/**
	 * -1 means no elevation; computeElevation derives it from elevationDp when a header is bound.
	 */
	private float elevation = -1f;
	private int elevationDp = -1;
	private boolean dataChanged;

	StickyHeaderHelper(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;

		// Padding is read once here, so later padding changes are not seen.
		this.hasPadding = hasRecyclerPadding();

		// Needs an adapter already set; only the full-change callback sets dataChanged, not
		// item-range notifications.
		recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				dataChanged = true;
			}
		});
	}

	private boolean isViewUnderHeader(View view) {
		// Example: a 48 px header and an item at y 30 gives true, so the item overlaps the header.
		return (orientation == RecyclerView.VERTICAL) ? view.getY() < headerView.getHeight() : view.getX() < headerView.getWidth();
	}

	private void applyHeaderMargins(View headerView) {
		setHeaderMargins((ViewGroup.MarginLayoutParams) headerView.getLayoutParams());
	}

	// Reuses the current header view when the holder is the same, otherwise attaches a new one to the parent.
	private void bindHeader(RecyclerView.ViewHolder holder, int position) {
		if (headerHolder == holder) {
			recyclerView.getAdapter().onBindViewHolder(headerHolder, position);
			dataChanged = false;
		} else {
			removeHeader();
			headerHolder = holder;
			recyclerView.getAdapter().onBindViewHolder(headerHolder, position);
			headerView = headerHolder.itemView;

			computeElevation(headerView.getContext());
			headerView.setVisibility(View.INVISIBLE);
			headerView.setId(R.id.stickyHeader);
			getHeaderParent().addView(headerView);

			if (hasPadding) {
				applyHeaderMargins(headerView);
			}

			removalPending = false;
		}
	}

	private void updateHeaderElevation() {
		if (elevation != -1f && headerView != null) {
			if ((orientation == RecyclerView.VERTICAL && headerView.getTranslationY() == 0) || orientation == RecyclerView.HORIZONTAL && headerView.getTranslationX() == 0) {
				raiseHeader();
			} else {
				lowerHeader();
			}
		}
	}

	private void removeHeader() {
		if (headerView != null) {
			getHeaderParent().removeView(headerView);
			headerView = null;
			headerHolder = null;
		}
	}

	// The tag marks a header that is already raised.
	private void raiseHeader() {
		if (headerView.getTag() != null) {
			return;
		}
		headerView.setTag(true);
		headerView.animate().z(elevation);
	}

	private int findHeaderPosition(int currentPosition, View currentView) {
		// A header item below the top edge does not cover the header yet, so the previous header
		// still applies: with headers [0, 5, 9] and item 5 at y 20, this returns 0. Otherwise the
		// last header at or before the position wins: 7 gives 5, and 3 with headers [5, 9] gives
		// -1. The loop needs an ascending list.
		if (isViewOffset(currentView)) {
			int headerIndex = headerPositions.indexOf(currentPosition);
			if (headerIndex > 0) {
				return headerPositions.get(headerIndex - 1);

			}
		}

		int headerPosition = -1;
		for (int pos : headerPositions) {
			if (pos <= currentPosition) {
				headerPosition = pos;
			} else {
				break;
			}
		}
		return headerPosition;
	}

	private boolean isViewShifted(View currentHeader) {
		return currentHeader != null && ((orientation == RecyclerView.VERTICAL) ? currentHeader.getY() > 0 : currentHeader.getX() > 0);
	}

	private boolean isViewOffset(View view) {
		return view != null && ((orientation == RecyclerView.VERTICAL) ? view.getY() > 0 : view.getX() > 0);
	}

	private void setHeaderMargins(ViewGroup.MarginLayoutParams layoutParams) {
		// Vertical lists copy the left and right padding and horizontal ones only the top, so the
		// header lines up with the padded content.
		layoutParams.setMargins(
				(orientation == RecyclerView.VERTICAL) ? recyclerView.getPaddingLeft() : 0,
				(orientation == RecyclerView.VERTICAL) ? 0 : recyclerView.getPaddingTop(),
				(orientation == RecyclerView.VERTICAL) ? recyclerView.getPaddingRight() : 0, 0);
	}

	// Pushes the header out by the next item's overlap; returns -1 when the item does not overlap it.
	private float translateHeader(View currentView) {
		if (isViewUnderHeader(currentView)) {
			float currentTranslation;
			if (orientation == RecyclerView.VERTICAL) {
				// Example: a 48 px header with the next item at y 30 gives a translation of -18.
				currentTranslation = -(headerView.getHeight() - currentView.getY());
				headerView.setTranslationY(currentTranslation);
			} else {
				currentTranslation = -(headerView.getWidth() - currentView.getX());
				headerView.setTranslationX(currentTranslation);
			}
			return currentTranslation;
		}
		return -1f;
	}

	private boolean hasRecyclerPadding() {
		return recyclerView.getPaddingLeft() > 0 || recyclerView.getPaddingRight() > 0 || recyclerView.getPaddingTop() > 0;
	}

	private void resetHeaderTranslation() {
		if (orientation == RecyclerView.VERTICAL) {
			headerView.setTranslationY(0);
		} else {
			headerView.setTranslationX(0);
		}
	}

	private void computeElevation(Context context) {
		if (elevationDp != -1 && elevation == -1f) {
			// Computed once; a later setElevationDp with a new value does not change it, and only
			// setElevationDp(-1) resets it.
			elevation = dpToPx(context, elevationDp);
		}
	}

	private void lowerHeader() {
		if (headerView.getTag() == null) {
			return;
		}
		headerView.setTag(null);
		headerView.animate().z(0);
	}

	void updateHeader(int firstVisibleItem, Map<Integer, View> childViews, HolderProvider holderProvider) {
		int headerPosition = findHeaderPosition(firstVisibleItem, childViews.get(firstVisibleItem));
		View currentHeader = childViews.get(headerPosition);
		if (headerPosition != this.headerPosition || dataChanged) {
			if (headerPosition == -1) {
				// When no header applies, removal is posted rather than done at once, and a bind
				// before it runs cancels it through removalPending.
				removalPending = true;
				scheduleHeaderRemoval();
				this.headerPosition = -1;
			} else {
				// With padding, a header whose own item sits below the top edge is not copied; the
				// early return also skips the visibility and elevation updates.
				if (!hasPadding || !isViewShifted(currentHeader)) {
					bindHeader(holderProvider.getHolderForPosition(headerPosition), headerPosition);
					this.headerPosition = headerPosition;
				} else {
					return;
				}
			}
		} else if (hasPadding && isViewShifted(currentHeader)) {
			// The header is the same, but its own item now sits below the edge, so the copy is
			// dropped and the item shows itself.
			removeHeader();
			this.headerPosition = -1;
		}
		updateHeaderVisibility(childViews);
		// Posted so the elevation check reads the translation set just above.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				updateHeaderElevation();
			}
		});
	}

	void updateHeaderVisibility(Map<Integer, View> childViews) {
		if (headerView == null) {
			return;
		}
		// Not measured yet: retry once the header has been laid out.
		if (headerView.getHeight() == 0) {
			if (!layoutPending) {
				addLayoutListener(childViews);
				layoutPending = true;
			}
			return;
		}
		boolean dontTranslate = false;
		// Only the first entry whose key is not the header's position is tested; if every entry is
		// the header item, or that item does not overlap, the translation is reset.
		for (Map.Entry<Integer, View> entry : childViews.entrySet()) {
			if (entry.getKey() != headerPosition) {
				dontTranslate = translateHeader(entry.getValue()) == -1f;
				break;
			}
			dontTranslate = true;
		}
		if (dontTranslate) {
			resetHeaderTranslation();
		}
		headerView.setVisibility(View.VISIBLE);
	}

	void setOrientation(int orientation, int initialPosition) {
		this.orientation = orientation;
		// A null view skips the offset check; a different result forces the next updateHeader to
		// rebind.
		if (findHeaderPosition(initialPosition, null) != this.headerPosition) {
			this.headerPosition = -1;
		}
	}

	void setElevationDp(int elevationDp) {
		if (elevationDp != -1) {
			this.elevationDp = elevationDp;
		} else {
			this.elevation = -1f;
			this.elevationDp = -1;
		}
	}

	private void addLayoutListener(final Map<Integer, View> childViews) {
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (headerView == null) {
					return;
				}
				headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				layoutPending = false;
				getHeaderParent().requestLayout();
				updateHeaderVisibility(childViews);
			}
		});
	}

	private ViewGroup getHeaderParent() {
		return (ViewGroup) recyclerView.getParent();
	}

	private float dpToPx(Context context, int dp) {
		// Example: 4 dp at density 2.0 gives 8 px.
		return (dp * context.getResources().getDisplayMetrics().density);
	}

	private void scheduleHeaderRemoval() {
		getHeaderParent().post(new Runnable() {
			@Override
			public void run() {
				if (removalPending) {
					removeHeader();
				}
			}
		});
	}

	void setHeaderPositions(List<Integer> headerPositions) {
		this.headerPositions = headerPositions;
	}

}
