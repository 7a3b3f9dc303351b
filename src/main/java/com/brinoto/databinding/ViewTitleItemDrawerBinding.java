/*
 * Declares the binding for view_title_item_drawer: one bindable title string, read through
 * getTitle and written through an abstract setTitle that a subclass implements. Every static
 * inflate and bind method ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * that layout id; the shorter ones pass DataBindingUtil's default component.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinoto.R;

public abstract class ViewTitleItemDrawerBinding extends ViewDataBinding {
    /**
     * Null until setTitle is called; the left drawer binding sets it from its manage and
     * help-support titles.
     */
    @Bindable
    protected String mTitle;

    /**
     * Passes _localFieldCount through, so the subclass decides how many observable fields the base
     * class tracks.
     */
    protected ViewTitleItemDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ViewTitleItemDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTitleItemDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTitleItemDrawerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the stored value directly, with no binding pass involved.
     */
    public String getTitle() {
        return this.mTitle;
    }

    public abstract void setTitle(@Nullable String title);

    @NonNull
    @Deprecated
    public static ViewTitleItemDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot, @Nullable Object component) {
        // The layout id decides which binding inflateInternal creates; the general result is cast
        // to this type.
        return (ViewTitleItemDrawerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_title_item_drawer, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ViewTitleItemDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ViewTitleItemDrawerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_title_item_drawer, null, false, component);
    }

    @Deprecated
    public static ViewTitleItemDrawerBinding bind(@NonNull View view, @Nullable Object component) {
        // Applies the binding for this layout id to an existing view through the given component.
        return (ViewTitleItemDrawerBinding) ViewDataBinding.bind(component, view, R.layout.view_title_item_drawer);
    }
}
