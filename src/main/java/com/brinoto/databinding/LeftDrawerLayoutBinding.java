/*
 * Declares the typed view holder for the left drawer layout: twenty-two public final view and
 * nested-binding fields plus three bindable title strings, with the setters left abstract for a
 * subclass to implement. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.left_drawer_layout, which
 * choose the concrete binding for that layout id. The shorter overloads only add DataBindingUtil's
 * default component. Callers inflate or bind once, then set the titles and reach the views through
 * the fields.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinoto.R;

public abstract class LeftDrawerLayoutBinding extends ViewDataBinding {
    /**
     * Eleven drawer rows start here; all but LeftMenuPremium wrap a plain ViewItemDrawerBinding,
     * while LeftMenuPremium is a data-binding child whose title can be bound.
     */
    @NonNull
    public final ViewItemDrawerBinding LeftMenuFeedback;
    @NonNull
    public final ViewItemDrawerBinding LeftMenuInApp;
    @NonNull
    public final ViewTitleItemDrawerBinding LeftMenuPremium;
    @NonNull
    public final ViewItemDrawerBinding LeftMenuPrivacyPolicy;
    @NonNull
    public final ViewItemDrawerBinding LeftMenuRateApp;
    @NonNull
    public final ViewItemDrawerBinding LeftMenuRefferEarn;
    @NonNull
    public final ViewItemDrawerBinding LeftMenuRestore;
    @NonNull
    public final ViewItemDrawerBinding LeftMenuShareApp;
    @NonNull
    public final ViewItemDrawerBinding LeftMenuTermsOfUse;
    @NonNull
    public final ViewItemDrawerBinding LeftMenuTutorials;
    @NonNull
    public final ViewItemDrawerBinding LeftMenuUpdateApp;
    @NonNull
    public final ImageView btnFacebook;
    @NonNull
    public final ImageView btnInstagram;
    @NonNull
    public final ImageView btnYoutube;
    @NonNull
    public final ImageView closeImg;
    @NonNull
    public final LinearLayout headerLayout;
    /**
     * Nested view binding for the logged-out header block, built with
     * LeftDrawerLayoutLoggedOutBinding.bind.
     */
    @NonNull
    public final LeftDrawerLayoutLoggedOutBinding layoutLoggedOut;
    @NonNull
    public final ConstraintLayout llShareOptions;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final LinearLayout supportLayout;
    @NonNull
    public final TextView tvFollowUs;
    @NonNull
    public final TextView tvVersion;
    /**
     * Backing values for the three bindable titles; the getters below read them directly, and the
     * subclass setters write them.
     */
    @Bindable
    protected String mTitleHelpSupport;
    @Bindable
    protected String mTitleLanguage;
    @Bindable
    protected String mTitleManage;

    /**
     * Receives every view the subclass has already located and stores each one unchanged;
     * _localFieldCount tells the base class how many observable fields it must track.
     */
    protected LeftDrawerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ViewItemDrawerBinding LeftMenuFeedback, ViewItemDrawerBinding LeftMenuInApp,
                                      ViewTitleItemDrawerBinding LeftMenuPremium,
                                      ViewItemDrawerBinding LeftMenuPrivacyPolicy,
                                      ViewItemDrawerBinding LeftMenuRateApp,
                                      ViewItemDrawerBinding LeftMenuRefferEarn, ViewItemDrawerBinding LeftMenuRestore,
                                      ViewItemDrawerBinding LeftMenuShareApp,
                                      ViewItemDrawerBinding LeftMenuTermsOfUse,
                                      ViewItemDrawerBinding LeftMenuTutorials, ViewItemDrawerBinding LeftMenuUpdateApp,
                                      ImageView btnFacebook, ImageView btnInstagram, ImageView btnYoutube,
                                      ImageView closeImg, LinearLayout headerLayout,
                                      LeftDrawerLayoutLoggedOutBinding layoutLoggedOut,
                                      ConstraintLayout llShareOptions, ScrollView scrollView,
                                      LinearLayout supportLayout, TextView tvFollowUs, TextView tvVersion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.LeftMenuFeedback = LeftMenuFeedback;
        this.LeftMenuInApp = LeftMenuInApp;
        this.LeftMenuPremium = LeftMenuPremium;
        this.LeftMenuPrivacyPolicy = LeftMenuPrivacyPolicy;
        this.LeftMenuRateApp = LeftMenuRateApp;
        this.LeftMenuRefferEarn = LeftMenuRefferEarn;
        this.LeftMenuRestore = LeftMenuRestore;
        this.LeftMenuShareApp = LeftMenuShareApp;
        this.LeftMenuTermsOfUse = LeftMenuTermsOfUse;
        this.LeftMenuTutorials = LeftMenuTutorials;
        this.LeftMenuUpdateApp = LeftMenuUpdateApp;
        this.btnFacebook = btnFacebook;
        this.btnInstagram = btnInstagram;
        this.btnYoutube = btnYoutube;
        this.closeImg = closeImg;
        this.headerLayout = headerLayout;
        this.layoutLoggedOut = layoutLoggedOut;
        this.llShareOptions = llShareOptions;
        this.scrollView = scrollView;
        this.supportLayout = supportLayout;
        this.tvFollowUs = tvFollowUs;
        this.tvVersion = tvVersion;
    }

    /**
     * Inflates left_drawer_layout, using root for layout params and attaching to it only when
     * attachToRoot is true.
     */
    @NonNull
    public static LeftDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the caller adds the returned root to a
     * hierarchy itself.
     */
    @NonNull
    public static LeftDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view that was already inflated from left_drawer_layout instead of creating a new
     * one.
     */
    @NonNull
    public static LeftDrawerLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the last value passed to the setter, or null if none has been set.
     */
    public String getTitleHelpSupport() {
        return mTitleHelpSupport;
    }

    /**
     * The subclass stores the value, marks it dirty and requests a rebind so the next binding pass
     * pushes it to the view.
     */
    public abstract void setTitleHelpSupport(@Nullable String titleHelpSupport);

    public String getTitleLanguage() {
        return mTitleLanguage;
    }

    public abstract void setTitleLanguage(@Nullable String titleLanguage);

    public String getTitleManage() {
        return mTitleManage;
    }

    /**
     * As with the help-support title, the subclass records the change and requests a rebind.
     */
    public abstract void setTitleManage(@Nullable String titleManage);

    @NonNull
    @Deprecated
    public static LeftDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns a general ViewDataBinding for the layout id, so the result is
        // cast to this type.
        return (LeftDrawerLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.left_drawer_layout, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static LeftDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (LeftDrawerLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.left_drawer_layout, null, false, component);
    }

    @Deprecated
    public static LeftDrawerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind looks up the binding by the layout id and applies it to the
        // existing view through the given component.
        return (LeftDrawerLayoutBinding) ViewDataBinding.bind(component, view, R.layout.left_drawer_layout);
    }
}
