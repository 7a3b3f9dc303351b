/*
 * Picks one focused item in a RecyclerView whenever scrolling settles. It prefers a fully visible
 * item and, when none is complete, falls back to whichever edge item shows more of itself on
 * screen. The listener decides which positions may not hold focus and is told of each choice, or
 * of NO_POSITION while scrolling. The old and new focused rows are both passed to
 * notifyItemChanged so they rebind.
 */
package com.brinoto.managers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BrinotoScrollListener extends RecyclerView.OnScrollListener {
    private final Rect mClipRect = new Rect();
    private IFocussedPositionListener listener;
    /**
     * Last chosen position; it starts at 0, so the first idle event also refreshes row 0.
     */
    private int focussedPosition;

    public interface IFocussedPositionListener {
        void onFocusChanged(int position);
        boolean exclude(int position);
    }

    public BrinotoScrollListener(IFocussedPositionListener listener) {
        this.listener = listener;
    }

    private float getVisibilityPercentage(View view) {
        if (view != null) {
            if (!view.getGlobalVisibleRect(mClipRect)) {
                return 0;
            }

            // Ratio of the clipped on-screen rectangle to the full view size; for example, a
            // 1080x400 view with only 200 rows on screen gives 0.5.
            final float visibleArea = mClipRect.height() * mClipRect.width();
            final float totalViewArea = view.getHeight() * view.getWidth();

            return totalViewArea != 0 ? visibleArea / totalViewArea : 0f;
        }
        return 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Requires a LinearLayoutManager or subclass; any other manager makes this cast throw
            // ClassCastException.
            LinearLayoutManager gridLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = gridLayoutManager.findFirstVisibleItemPosition();
            int last = gridLayoutManager.findLastVisibleItemPosition();

            int firstCompleteVisibility = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompleteVisibility = gridLayoutManager.findLastCompletelyVisibleItemPosition();

            int currentlyVisible;
            if (lastCompleteVisibility == RecyclerView.NO_POSITION) { // none of the elements are fully visible
                // prefer the first item only if it is not excluded and is more visible than a non-excluded last item
                if (listener.exclude(first) || !listener.exclude(last)
                        && !(getVisibilityPercentage(gridLayoutManager.findViewByPosition(first))
                        > getVisibilityPercentage(gridLayoutManager.findViewByPosition(last)))) {
                    currentlyVisible = last;
                } else {
                    currentlyVisible = first;
                }
            } else {
                // With at least one complete item, the last complete one wins unless excluded,
                // then the first complete one if it is a different item.
                if (!listener.exclude(lastCompleteVisibility)) {
                    currentlyVisible = lastCompleteVisibility;
                } else if (firstCompleteVisibility != lastCompleteVisibility) {
                    currentlyVisible = firstCompleteVisibility;
                } else {
                    // Exactly one item is complete and it is excluded, so the partial edge items
                    // are compared by visible share instead.
                    if (getVisibilityPercentage(gridLayoutManager.findViewByPosition(first))
                            > getVisibilityPercentage(gridLayoutManager.findViewByPosition(last))) {
                        currentlyVisible = first;
                    } else {
                        currentlyVisible = last;
                    }
                }
            }

            // Steps past an excluded choice to the next position when one exists; an excluded last
            // item stays chosen.
            if (listener.exclude(currentlyVisible)) {
                if (recyclerView.getAdapter().getItemCount() > (currentlyVisible + 1)) {
                    currentlyVisible++;
                }
            }
            // The old row is notified before the field is overwritten, so both the previous and
            // the new row rebind.
            recyclerView.getAdapter().notifyItemChanged(focussedPosition);
            focussedPosition = currentlyVisible;
            recyclerView.getAdapter().notifyItemChanged(focussedPosition);
            listener.onFocusChanged(currentlyVisible);
        } else {
            // Any non-idle state clears focus for the listener, while focussedPosition keeps its
            // last value.
            listener.onFocusChanged(RecyclerView.NO_POSITION);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
