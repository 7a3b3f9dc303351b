/*
 * Holds a title and a list of Parcelable items that can be written to a Parcel and read back. The
 * title comes first and the items second, in the same order on both sides.
 */
package com.brinoto.view.expandablerecyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of items that an ExpandableRecyclerViewAdapter shows under its header.
 */
public class ExpandableGroup<T extends Parcelable> implements Parcelable {
    private String title;
    private List<T> items;

    /**
     * Leaves title and items null, so getItemCount gives 0.
     */
    public ExpandableGroup() {
    }

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    /**
     * Must read in the order writeToParcel writes. Items are read into a new list using this
     * class's loader.
     */
    protected ExpandableGroup(Parcel in) {
        title = in.readString();
        items = new ArrayList<>();
        in.readList(items, getClass().getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getItemCount() {
        // A null list counts as zero items, so the adapter can count the group safely.
        return items == null ? 0 : items.size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
