/*
 * Presents groups and their items to RecyclerView as one flat list, using one expanded flag per
 * group to decide which items are visible. Item counting, view types and binding all go through
 * unflatten, which walks the groups in order to map a flat position to a group index and child
 * index. Each header holder gets this adapter as its click listener, so a click reaches
 * onGroupClick, then toggleGroup, then setExpanded, which flips the flag and redraws the list.
 * Subclasses create and bind the two holder kinds.
 */
package com.brinoto.view.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.view.expandablerecyclerview.listeners.OnGroupClickListener;
import com.brinoto.view.expandablerecyclerview.models.ExpandableGroup;
import com.brinoto.view.expandablerecyclerview.viewholders.ChildViewHolder;
import com.brinoto.view.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Shows groups as header rows, each followed by its items while it is expanded. A click on a
 * header toggles its group. Positions are flat: headers and visible items counted together.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    /**
     * Only onCreateViewHolder compares these values, and it passes each one on to the subclass
     * factory.
     */
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_CHILD = 1;

    protected final List<? extends ExpandableGroup> groups;
    /**
     * Holds one flag per group, matched by index in groups. The array is sized once from the list
     * at construction, so every group starts collapsed.
     */
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    /** {group index, child index or -1 for the header} of a flat position. */
    private int[] unflatten(int flatPos) {
        // Takes one slot for each header, then the group's visible items. Example: A is expanded
        // with 3 items and B follows it. Flat 0 is A's header, flats 1 to 3 are A's items 0 to 2,
        // and flat 4 is B's header.
        int position = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            if (position == 0) {
                return new int[]{i, -1};
            }
            position--;
            int visibleItems = expanded[i] ? groups.get(i).getItemCount() : 0;
            if (position < visibleItems) {
                return new int[]{i, position};
            }
            position -= visibleItems;
        }
        throw new IndexOutOfBoundsException("No item at " + flatPos);
    }

    @Override
    public int getItemCount() {
        // Starts with one header per group and adds item counts only for expanded groups.
        int count = groups.size();
        for (int i = 0; i < groups.size(); i++) {
            count += expanded[i] ? groups.get(i).getItemCount() : 0;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A negative child index is how unflatten marks a header.
        return unflatten(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            // Header holders report their clicks back to onGroupClick.
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    /**
     * The casts hold because onCreateViewHolder makes a GVH for TYPE_GROUP and a CVH otherwise,
     * and the view type comes from the same position.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] indices = unflatten(position);
        ExpandableGroup group = groups.get(indices[0]);
        if (indices[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, indices[1]);
        }
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        // A position outside the current count returns false and toggles nothing.
        if (flatPos < 0 || flatPos >= getItemCount()) {
            return false;
        }
        // Any position in a group resolves to that group, so an item position also toggles it.
        return toggleGroup(getExpandableGroup(flatPos));
    }

    /** The group of a flat position, header or item. */
    public ExpandableGroup getExpandableGroup(int flatPos) {
        return groups.get(unflatten(flatPos)[0]);
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        // indexOf matches by equals. A group that is not in the list reads as collapsed.
        int index = groups.indexOf(group);
        return index >= 0 && expanded[index];
    }

    public boolean isGroupExpanded(int flatPos) {
        return expanded[unflatten(flatPos)[0]];
    }

    public void expandGroup(ExpandableGroup group) {
        setExpanded(group, true);
    }

    public void collapseGroup(ExpandableGroup group) {
        setExpanded(group, false);
    }

    /** @return true if the group is expanded afterwards */
    public boolean toggleGroup(ExpandableGroup group) {
        boolean expand = !isGroupExpanded(group);
        setExpanded(group, expand);
        return expand;
    }

    private void setExpanded(ExpandableGroup group, boolean expand) {
        int index = groups.indexOf(group);
        // Nothing is redrawn when the group is absent or already in that state. A real change
        // shifts the positions of every later row, so the whole set is notified.
        if (index >= 0 && expanded[index] != expand) {
            expanded[index] = expand;
            notifyDataSetChanged();
        }
    }
}
