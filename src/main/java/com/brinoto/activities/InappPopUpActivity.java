/*
 * Hosts a single InAppDialogFragment for an in-app notification popup. onCreate reads the view
 * type from the launching intent and passes it to the fragment. changeFragment swaps the fragment
 * into the content frame with a fade. The activity also exposes the application's regular and
 * update notification payloads for the carousel adapter, each returned as null unless it has
 * items. It clears the update payload when it is destroyed.
 */
package com.brinoto.activities;

import customtabs.BrowserFallback;
import customtabs.CustomTabHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.brinoto.R;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.models.InAppDialogFragment;
import com.brinoto.models.InAppNotificationData;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.transition.Fade;
import androidx.transition.Transition;

public class InappPopUpActivity extends AppBaseActivity {

    private static final long FADE_DEFAULT_TIME = 200;
    /**
     * Back-press counter. It is private and never incremented in this class, so from zero the
     * first allowed back press finishes the activity.
     */
    private int mCount;
    private int viewType;

    private void initFragment(int viewType) {

        InAppDialogFragment mFragment = new InAppDialogFragment();
        mFragment.setViewType(viewType);
        changeFragment(mFragment, "", false);
    }

    @Override
    public void changeFragment(AppBaseFragment mFragment, String tag, boolean isClearStack) {
        // Only non-parent fragments get the 200 ms fade on enter.
        if (!mFragment.isParent()) {
            Transition exploded_transition = new Fade();
            exploded_transition.setDuration(FADE_DEFAULT_TIME);
            mFragment.setEnterTransition(exploded_transition);
        }


        // Kept so that onBackPressed can ask the current fragment whether leaving is allowed.
        this.mFragment = mFragment;
        if (TextUtils.isEmpty(tag)) {
            tag = mFragment.getClass().getName();
        }

        // With a null name, this empties the whole back stack before the replace below.
        if (isClearStack) {
            try {
                // 1: pop back stack inclusive
                getSupportFragmentManager().popBackStackImmediate(null, 1);
            } catch (IllegalStateException e) {
                //can not perform this action after onSaveinstanceState
            }
        }

        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, mFragment, tag);
            fragmentTransaction.addToBackStack(tag).commit();
        } catch (IllegalStateException e) {
            //can not perform this action after onSaveinstanceState
        }
    }

    /**
     * Returns null unless the payload is available and its first notification has at least one
     * item, so callers can treat a non-null result as something to show.
     */
    public InAppNotificationData getInAppData() {
        InAppNotificationData inAppNotificationData = BrinoToApplication.getInstance().getInAppNotificationData();

        if (inAppNotificationData != null && inAppNotificationData.isAvailable()) {
            if (inAppNotificationData.getBody().getInAppNotifications().get(0).items.size() > 0) {
                return inAppNotificationData;
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Applies the same filter as getInAppData to the update payload, which the adapter checks
     * first.
     */
    public InAppNotificationData getInAppUpdateData() {
        InAppNotificationData inAppUpdateData = BrinoToApplication.getInstance().getInAppUpdateData();

        if (inAppUpdateData != null && inAppUpdateData.isAvailable()) {
            if (inAppUpdateData.getBody().getInAppNotifications().get(0).items.size() > 0) {
                return inAppUpdateData;
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    @Override
    public void onBackPressed() {
        if (mFragment != null && !mFragment.canBackFromFragment()) return;
        mCount--;
        if (mCount > 0) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_brinoto_fragment);
        viewType = getIntent().getIntExtra("bundle_key_view_type", 0);
        initFragment(viewType);
    }

    @Override
    protected void onDestroy() {
        // Clearing the update payload means a later popup's adapter falls back to the regular
        // payload.
        super.onDestroy();
        BrinoToApplication.getInstance().setInAppUpdateData(null);
    }

    @Override
    public void openChromeTab(String url, String error_message) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setShowTitle(true)
                .setToolbarColor(ContextCompat.getColor(this, android.R.color.black))
                .build();
        // Prepares the custom tab for the URL before opening it; error_message is passed only to
        // the BrowserFallback given to openCustomTab.
        new CustomTabHelper().prepare(this, url);
        CustomTabHelper.openCustomTab(this, customTabsIntent, Uri.parse(url), new BrowserFallback(error_message));
    }

    /**
     * The single-argument overload does nothing here; only the three-argument form swaps
     * fragments.
     */
    @Override
    public void changeFragment(AppBaseFragment fragment) {}
}
