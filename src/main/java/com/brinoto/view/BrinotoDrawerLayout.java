/*
 * Extends DrawerLayout so that saving instance state first closes an open start or end drawer and
 * then returns the superclass's saved state, while restoring passes straight to the superclass.
 */
package com.brinoto.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class BrinotoDrawerLayout extends DrawerLayout {

    /**
     * This two-argument form is the constructor LayoutInflater calls when the view is declared in
     * an XML layout.
     */
    public BrinotoDrawerLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    // Open drawers are closed so they are not saved as open.
    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        if (isDrawerOpen(GravityCompat.END)) {
            // closeDrawers acts on every drawer, not only the end drawer checked here.
            closeDrawers();
        }
        if (isDrawerOpen(GravityCompat.START)) {
            closeDrawers();
        }
        return super.onSaveInstanceState();
    }
}
