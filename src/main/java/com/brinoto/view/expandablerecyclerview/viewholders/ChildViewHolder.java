/*
 * Gives child rows of an expandable list a view holder type that adds nothing to RecyclerView's
 * own holder.
 */
package com.brinoto.view.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View view) {
        super(view);
    }
}
