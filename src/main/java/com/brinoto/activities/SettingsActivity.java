/*
 * Opens a screen in the settings area from deeplink extras. handleDeeplink reads an id and two
 * string parameters, and marks isFromDeeplink when the id is 0 or more. The WebPage id gets a
 * WebViewFragment, with the first parameter as its URL and the second as its title. Every other id
 * gets a SettingsFragment. The first parameter also goes to the fragment as its default page, and
 * changeFragment shows the result.
 */
package com.brinoto.activities;

import android.os.Bundle;

import com.brinoto.R;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.fragments.SettingsFragment;

import web.WebViewFragment;

public class SettingsActivity extends SettingsBaseActivity {

    /**
     * -1 means no deeplink id was passed.
     */
    private int deeplinkId = -1;
    private String extraParam1 = null;
    private String extraParam2 = null;

    private void handleDeeplink() {
        if (getIntent() != null) {
            deeplinkId = getIntent().getIntExtra("bundle_key_deeplink", -1);
            extraParam1 = getIntent().getStringExtra("bundle_key_deeplink_extraparam1");
            extraParam2 = getIntent().getStringExtra("bundle_key_deeplink_extraparam2");
        }

        if (deeplinkId > -1) {
            isFromDeeplink = true;
        }

        BaseFragment fragment = null;
        switch (deeplinkId) {
            case R.id.SettingsPage:
                fragment = new SettingsFragment();
                break;
            case R.id.WebPage:
                fragment = new WebViewFragment();
                ((WebViewFragment) fragment).setPageUrl(extraParam1);
                ((WebViewFragment) fragment).setPageTitle(extraParam2);
                break;
            default:
                fragment = new SettingsFragment();
        }
        // Every fragment type gets extraParam1 as its default page, including the web page, where
        // it is also the URL.
        fragment.setDefaultPage(extraParam1);
        changeFragment(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1);
        // The fragment is chosen and shown only after the layout is set.
        handleDeeplink();
        hideLeftDrawer();
    }
}
