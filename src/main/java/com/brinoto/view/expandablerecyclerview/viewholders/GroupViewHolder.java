/*
 * Base holder for group rows of an expandable list. It turns a tap anywhere on the row into a
 * group-click callback that carries the row's adapter position. Subclasses may override the empty
 * expand and collapse hooks.
 */
package com.brinoto.view.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.view.expandablerecyclerview.listeners.OnGroupClickListener;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);

        // The holder registers itself as the row's click handler here, so every tap is routed
        // through onClick below.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Without a listener set through setOnGroupClickListener, taps are silently dropped.
            listener.onGroupClick(getAdapterPosition());
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public void expand() {

    }

    public void collapse() {

    }
}
