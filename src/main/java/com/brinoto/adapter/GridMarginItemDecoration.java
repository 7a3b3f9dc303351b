/*
 * Adds equal spacing around every RecyclerView item by setting each side of the item's offset
 * rectangle to half the configured space.
 */
package com.brinoto.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridMarginItemDecoration extends RecyclerView.ItemDecoration {
    private int spaceHeight;

    public GridMarginItemDecoration(int spaceHeight) {
        this.spaceHeight = spaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (outRect != null) {
            // Half on each side leaves neighbouring items spaceHeight apart and the outer edges
            // half that. Integer division rounds down, so 7 gives 3 per side and 6 between items.
            outRect.top = spaceHeight / 2;
            outRect.left = spaceHeight / 2;
            outRect.right = spaceHeight / 2;
            outRect.bottom = spaceHeight / 2;
        }
    }
}
