/*
 * Shows one screen picked by the integer extra "bundle_key_deeplink". onCreate sets up the toolbar
 * first, then initFragment maps the id to a fragment, and changeFragment puts that fragment into
 * content_frame and onto the back stack. The inherited mFragment holds the fragment shown last.
 * Activity results, resume notices and purchase changes all go to it. mCount counts the fragments
 * pushed, and onBackPressed uses it to decide between handing back to the fragment and closing the
 * activity.
 */
package com.brinoto.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.brinoto.R;
import com.brinoto.actionbar.ActionBarGeneric;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.fragments.DraftFragment;
import com.brinoto.fragments.ProPageFragment;
import com.brinoto.fragments.ProTrailPageFragment;
import com.brinoto.fragments.SettingsFragment;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.DeviceResourceManager;

import web.WebViewFragment;

public class BrinotoFragmentActivity extends BaseActivity {

    /**
     * Screen id read from the intent in onCreate, 0 when the extra is missing. An id that matches
     * no case in initFragment leaves the content frame empty.
     */
    private int type;

    /**
     * Only the listed ids produce a fragment; for any other id the fragment stays null and no
     * transaction is made.
     */
    private void initFragment(int type) {
        BaseFragment fragment = null;
        switch (type) {
            case R.id.SettingsPage:
                fragment = new SettingsFragment();
                break;
            case R.id.WalkThrough:
                fragment = new OnBoardFragment();
                break;
            case R.id.ProPage:
                fragment = new ProPageFragment();
                break;
            case R.id.ProPageTrial:
                // The trial page is chosen only when this preference is true; a missing preference
                // reads as false, which falls back to the plain pro page.
                if (DeviceResourceManager.getBooleanPreference(this, "PREFF_IS_PROMOTION_AVAILABLE", false))
                    fragment = new ProTrailPageFragment();
                else
                    fragment = new ProPageFragment();
                break;
            case R.id.WebPage:
                // Takes the page URL from "bundle_key_deeplink_extraparam1" and the title from
                // "bundle_actionbar_title". This runs after onCreate's toolbar setup, so the
                // toolbar is hidden here even if onCreate has just made it visible.
                fragment = new WebViewFragment();
                ((WebViewFragment) fragment)
                        .setPageUrl(getIntent().getStringExtra("bundle_key_deeplink_extraparam1"));
                // The page has its own bar with the title and a back arrow, so the toolbar's bar goes.
                ((WebViewFragment) fragment).setPageTitle(getIntent().getStringExtra("bundle_actionbar_title"));
                findViewById(R.id.toolbar).setVisibility(View.GONE);
                break;
            case R.id.DraftPage:
                fragment = new DraftFragment();
                break;
        }
        if (fragment != null)
            changeFragment(fragment);
    }

    /**
     * Number of changeFragment calls, counted before the transaction is tried; onBackPressed
     * counts it down.
     */
    private int mCount;

    /**
     * Replaces the fragment in content_frame, using the fragment's class name as both the tag and
     * the back-stack name. mCount and mFragment are updated before the commit. An
     * IllegalStateException from the transaction is caught and ignored.
     */
    @Override
    public void changeFragment(AppBaseFragment fragment) {
        mCount++;
        mFragment = fragment;
        // backStateName starts empty, so the class name is always the name used.
        String backStateName = "";
        if (TextUtils.isEmpty(backStateName)) {
            backStateName = fragment.getClass().getName();
        }

        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, fragment, backStateName);
            ft.addToBackStack(backStateName).commit();
        } catch (IllegalStateException excpetion) {
        }
    }

    /**
     * Tells the current fragment whether the premium state has changed since the last call, then
     * stores the new state. Example: stored false and now premium, so the fragment gets true; on
     * the next call it gets false unless the state changes again.
     */
    @Override
    public void notifyOnResume() {
        if (null != mFragment) {
            mFragment.notifyOnResume(purchaseStatus != LoginManager.getInstance().isPremium());
            purchaseStatus = LoginManager.getInstance().isPremium();
        }
    }

    /**
     * The current fragment gets the result first, and the base class sees it only when the
     * fragment returns false. mFragment must be set by then.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mFragment.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With one fragment pushed, mCount goes from 1 to 0 and the activity finishes. With two
     * pushed, it goes from 2 to 1 and the back press goes to the current fragment instead.
     */
    @Override
    public void onBackPressed() {
        if (--mCount > 0) {
            mFragment.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_brinoto_fragment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Zero insets let the custom bar added below fill the toolbar's full width.
        toolbar.setContentInsetsAbsolute(0, 0);

        type = getIntent().getIntExtra("bundle_key_deeplink", 0);

        // The toolbar is shown only when the flag is true and the title is non-empty; in every
        // other case it is hidden.
        if (getIntent().getBooleanExtra("bundle_show_actionbar", false)) {
            String title = getIntent().getStringExtra("bundle_actionbar_title");
            if (!TextUtils.isEmpty(title)) {
                ActionBarGeneric generic = new ActionBarGeneric(this, title);
                Toolbar toolbar1 = findViewById(R.id.toolbar);
                // Clears the toolbar so the generic bar is its only child.
                toolbar1.removeAllViews();
                toolbar1.addView(generic);
                toolbar1.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.toolbar).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
        }

        // Runs after setContentView and the toolbar setup, because the fragment goes into
        // content_frame and the WebPage case changes the toolbar.
        initFragment(type);

        hideLeftDrawer();
    }

    @Override
    public void onPurchaseChange() {
        // Logs the current premium state and this class name on every purchase change.
        Log.e("PurchaseUpdatebase", "State " + LoginManager.getInstance().isPremium() + " Class:" + getClass().getName());
        // Only a SettingsFragment is told about purchase changes; other fragments ignore them
        // here.
        if (mFragment instanceof SettingsFragment) {
            ((SettingsFragment) mFragment).onPurchaseChange();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
