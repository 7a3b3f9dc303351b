package com.brinoto.view.expandablerecyclerview.listeners;

public interface OnGroupClickListener {

    /**
     * @param flatPos the adapter position of the clicked group
     * @return true if the group is expanded after the click
     */
    boolean onGroupClick(int flatPos);
}
