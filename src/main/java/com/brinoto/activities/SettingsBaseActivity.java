/*
 * Provides a base for settings screens that wraps each subclass layout inside a shared base layout
 * with a toolbar and an ad area, and swaps fragments into its content frame with a slide animation
 * and a back stack entry. The toolbar home button and hardware back both go through onBackPressed,
 * which either finishes the activity when it was opened from a deep link or pops normally and
 * plays the exit slide. getToolbar and getAdView return null until a subclass has called
 * setContentView, because only that call looks the views up.
 */
package com.brinoto.activities;

import customtabs.BrowserFallback;
import customtabs.CustomTabHelper;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brinoto.R;
import com.brinoto.application.BaseApplication;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.fragments.SettingsBaseFragment;

public class SettingsBaseActivity extends BaseActivity {

    static {
        // Runs once when the class is first loaded, so AppCompat views can use vector resources
        // before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Toolbar mToolbar;
    private LinearLayout mAdLayout;
    protected LayoutInflater mInflater;
    protected BaseApplication mAppContext;
    /**
     * Set only through setCurrentFragment; subclasses read it.
     */
    protected SettingsBaseFragment mFragment;
    protected Context mContext = null;
    /**
     * When true, the next back press finishes the activity instead of popping, and clears the flag
     * first.
     */
    protected boolean isFromDeeplink = false;
    private ProgressDialog mProgressDialog;

    /**
     * Needs the toolbar from activity_base; zero insets let custom toolbar content span the full
     * width, and the default title is hidden.
     */
    private void setToolbarProperties() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * The tag doubles as the back stack name and falls back to the fragment's class name when
     * empty or null. With containers true, the whole back stack is popped first, so the new
     * fragment becomes the only entry. If commit throws IllegalStateException, for example after
     * the state is saved, the change is dropped.
     */
    public void changeFragment(Fragment fragment, String Tag, boolean containers) {

        String backStateName = TextUtils.isEmpty(Tag) ? fragment.getClass().getName() : Tag;
        if (containers) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, backStateName);
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * The flag is ignored; it only routes into the deep-link aware onBackPressed below.
     */
    public void onBackPressed(boolean data) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setActivityTransition();
        mAppContext = BaseApplication.getInstance();
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow takes the same path as the hardware back key.
        if (id == android.R.id.home) {
            onBackPressed(true);
            return true;
        }
        // Other items return false so they are not consumed here.
        return false;
    }

    @Override
    protected void onResume() {
        // Records the current screen's class name in the application before the superclass resume
        // runs.
        BrinoToApplication.getInstance().setLastClassName(getLocalClassName());
        super.onResume();
    }

    @Override
    public void openChromeTab(String videoUrl, final String title) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setShowTitle(true)
                .setToolbarColor(ContextCompat.getColor(this, android.R.color.black))
                .build();
        CustomTabHelper prefetch = new CustomTabHelper();
        prefetch.prepare(this, videoUrl);
        CustomTabHelper.openCustomTab(this, customTabsIntent, Uri.parse(videoUrl),
                new BrowserFallback(title));
    }

    @Override
    public void setContentView(int layoutID) {

        // The argument is never used as the root: activity_base is always set, and the requested
        // layout is inflated into its content_frame. A value of -1 leaves only the base frame.
        super.setContentView(R.layout.activity_base);

        if (layoutID != -1) {

            getLayoutInflater().inflate(layoutID, (FrameLayout) findViewById(R.id.content_frame), true);
        }
        // A later overridePendingTransition call replaces an earlier one, so this request for no
        // animation supersedes the slide set in onCreate when it comes afterward.
        overridePendingTransition(0, 0);
        setToolbarProperties();

        mAdLayout = findViewById(R.id.llAdView);
    }

    @Override
    public void onBackPressed() {

        if (isFromDeeplink) {
            isFromDeeplink = false;
            finish();
        } else {
            // The exit transition is set after the superclass call so it applies to the pop or
            // finish that call performed.
            super.onBackPressed();
            setExitTransition();
        }
    }

    @Override
    public void changeFragment(AppBaseFragment fragment) {
        // Uses the class name as tag and keeps the existing back stack.
        changeFragment(fragment, "", false);
    }

    @Override
    public void onPurchaseChange() {

    }

    public ViewGroup getAdView() {
        return mAdLayout;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Calls the superclass directly, skipping this class's deep-link check and exit transition.
     */
    @Override
    public void onBackPressTaskCompleted() {
        super.onBackPressed();
    }

    protected void setActivityTransition() {
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Same pair as the entry transition in reverse order, so the screen slides back out downward.
     */
    protected void setExitTransition() {
        overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
    }

    public void setCurrentFragment(SettingsBaseFragment fragment) {
        this.mFragment = fragment;
    }
}
