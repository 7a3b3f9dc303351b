/*
 * Declares mapper entry points keyed by layout IDs, tags and BR IDs. As shown, both getDataBinder
 * overloads and convertBrIdToString return null, and getLayoutId returns 0 for any tag.
 */
package com.brinoto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

class DataBinderMapper {
    public static int TARGET_MIN_SDK;

    public String convertBrIdToString(int i) {
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        return 0;
    }
}
