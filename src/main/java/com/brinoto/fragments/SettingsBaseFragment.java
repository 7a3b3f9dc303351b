/*
 * Base for settings screens hosted in a SettingsBaseActivity; every cast of mContext to that type
 * throws ClassCastException under any other host. It registers itself as the activity's current
 * fragment when its view is created, runs the subclass initUiFirstTime once the activity exists,
 * and on each resume reloads the activity's ad view and calls the subclass setActionBar.
 * setActionBar(LinearLayout) replaces the activity toolbar's contents with the given layout.
 */
package com.brinoto.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.brinoto.activities.SettingsBaseActivity;
import com.brinoto.ads.DfpAdLoader;
import com.brinoto.application.BaseApplication;
import com.brinoto.view.CustomDialogView;


public abstract class SettingsBaseFragment extends BaseFragment {

    protected LayoutInflater mInflater= null;
    private CustomDialogView mProgressDialog;
    protected int mFragmentTaskId = -1;
    protected LinearLayout mActionBarLayout=null;
    protected View mView;
    protected Resources mResources;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Identity-based id taken from hashCode(), set once per instance in onCreate.
        mFragmentTaskId=this.hashCode();
        mInflater = LayoutInflater.from(mContext);
        mAppState = BaseApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SettingsBaseActivity)mContext).setCurrentFragment(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public abstract void initUiFirstTime();
    @Override
    public abstract void setActionBar();

    @Override
    public Toolbar getTopToolbar() {
        return ((SettingsBaseActivity) mContext).getToolbar();
    }

    @Override
    public void setActionBar(LinearLayout layout) {
        // Removes earlier views first so only the given layout stays in the toolbar.
        getTopToolbar().removeAllViews();
        getTopToolbar().addView(layout);
        getTopToolbar().setVisibility(View.VISIBLE);
        mActionBarLayout = layout;
    }

    protected void changeFragment(SettingsBaseFragment fragment){
        if(mContext!=null){
            mContext.changeFragment(fragment,"",false);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mResources = mContext.getResources();
        // Runs after mResources is set, so subclasses can use it in initUiFirstTime.
        initUiFirstTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SettingsBaseActivity)mContext).getAdView().removeAllViews();
        DfpAdLoader.getInstance().load(mContext,((SettingsBaseActivity)mContext).getAdView(),this.getClass().getName(), "settings");
        setActionBar();
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the host's onBackPressTaskCompleted.
        mContext.onBackPressTaskCompleted();
    }

}
