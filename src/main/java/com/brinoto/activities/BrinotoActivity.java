/*
 * Hosts the photo editing screen. When the application singleton holds a current bitmap or URI, it
 * inflates the editor layout, binds the top toolbar, the bottom toolbar, three slider toolbars and
 * two circular brush indicators, and places an EditFragment built from the launching intent's
 * extras. Otherwise it clears the fragment back stack and returns to SearchActivity. The hosted
 * fragment drives the indicators and toolbars through the public show, hide, radius and getter
 * methods, and each indicator method does nothing while its field is still null. On every resume
 * banner ads are loaded or released by premium status, and back presses and purchase changes are
 * forwarded to the current fragment.
 */
package com.brinoto.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.brinoto.R;
import com.brinoto.ads.DfpAdLoader;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.fragments.EditFragment;
import com.brinoto.login.LoginManager;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.view.BaseView;
import com.brinoto.view.BrushRadiusProgressView;

public class BrinotoActivity extends BaseActivity implements PurchaseManager.PurchaseListener
{
    private Toolbar mToolbar;

    private Toolbar mBottomToolbar;

    private Toolbar mBottomToolbarSlider;

    private Toolbar mBottomToolbarSlider2;

    private Toolbar mBottomToolbarSlider3;

    private LinearLayout mAdLayout;

    private View dummyView;

    private BrushRadiusProgressView mBrushProgress = null;

    private BrushRadiusProgressView mStrengthBrushProgress = null;

    private int mEdgeStrength = 10;

    /**
     * Derived once from the initial edge strength with integer division: 10 * 100 / 15 = 1000 / 15
     * = 66. Nothing in this class reassigns it, so later changes to mEdgeStrength do not change
     * this value.
     */
    private int mEdgeStrengthProgress = (mEdgeStrength * 100) / 15;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Editing needs an image source, and either a bitmap or a URI held by the application
        // singleton is enough.
        if (BrinoToApplication.getInstance().getCurrentBitmap() != null || BrinoToApplication.getInstance().getUri() != null)
        {
            setContentView(R.layout.activity_brinoto);

            mToolbar = findViewById(R.id.toolbar);
            mBottomToolbar = findViewById(R.id.bottomToolbar);
            mBottomToolbarSlider = findViewById(R.id.bottomToolbarSlider);
            mBottomToolbarSlider2 = findViewById(R.id.bottomToolbarSlider2);
            mBottomToolbarSlider3 = findViewById(R.id.bottomToolbarSlider3);
            mAdLayout = findViewById(R.id.llAdView);
            mBrushProgress = findViewById(R.id.brushProgress);
            mStrengthBrushProgress = findViewById(R.id.strengthBrushProgress);

            // Zero insets let each toolbar's content span the full width instead of starting after
            // the default start inset.
            mToolbar.setContentInsetsAbsolute(0, 0);
            mBottomToolbar.setContentInsetsAbsolute(0, 0);
            mBottomToolbarSlider.setContentInsetsAbsolute(0, 0);
            mBottomToolbarSlider2.setContentInsetsAbsolute(0, 0);
            mBottomToolbarSlider3.setContentInsetsAbsolute(0, 0);
            dummyView = findViewById(R.id.dummyView);

            setSupportActionBar(mToolbar);

            // Runs last so every field the fragment may query through the getters is already
            // bound.
            handleIntent();
        }
        else
        {
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, and with a null name it pops
            // every entry on the back stack before the screen is left.
            getSupportFragmentManager().popBackStack(null, 1);
            Intent intent = new Intent(this, SearchActivity.class);
            // CLEAR_TOP removes the activities that sit above an existing SearchActivity in the
            // task instead of stacking a new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void handleIntent()
    {
        EditFragment photoEditFragment = new EditFragment();
        Intent mIntent = getIntent();
        if (mIntent != null)
        {
            // Extras pass through unchanged, so whatever the caller put in the intent becomes the
            // fragment's arguments.
            photoEditFragment.setArguments(mIntent.getExtras());
        }
        changeFragment(photoEditFragment, "", false);
    }

    /**
     * The null checks here and in the methods below make these calls do nothing when the redirect
     * branch left the indicators unbound.
     */
    public void enableCircleMode(boolean status, int radius) {
        if (mBrushProgress != null) {
            mBrushProgress.enableCircleMode(status, radius);
        }
    }

    public void enableStrengthCircleMode(boolean status, int radius) {
        if (mStrengthBrushProgress != null) {
            mStrengthBrushProgress.enableCircleMode(status, radius);
        }
    }

    public void setBrushProgressRadius(int radius)
    {
        if (mBrushProgress != null)
        {
            // bringToFront raises the indicator above its siblings in the same parent, and
            // invalidate redraws it with the new radius.
            mBrushProgress.setRadius(radius);
            mBrushProgress.bringToFront();
            mBrushProgress.invalidate();
        }
    }

    /**
     * The progress value is applied as the strength indicator's radius.
     */
    public void setEdgeStrengthProgress(int progress) {
        if (mStrengthBrushProgress != null)
        {
            mStrengthBrushProgress.setRadius(progress);
            mStrengthBrushProgress.bringToFront();
            mStrengthBrushProgress.invalidate();
        }
    }

    public void showBrushProgress()
    {
        if (mBrushProgress != null)
        {
            mBrushProgress.setVisibility(View.VISIBLE);
        }
    }

    public void showStrengthBrushProgress() {
        if (mStrengthBrushProgress != null)
        {
            mStrengthBrushProgress.setVisibility(View.VISIBLE);
        }
    }

    public void hideStrengthBrushProgress()
    {
        if (mStrengthBrushProgress != null)
        {
            mStrengthBrushProgress.setVisibility(View.GONE);
        }
    }

    public void hideBrushProgress()
    {
        if (mBrushProgress != null)
        {
            mBrushProgress.setVisibility(View.GONE);
        }
    }

    private void setBannerAds() {
        // Non-premium users get an ad load keyed by this class name and the "home" placement, and
        // the container is shown. For premium users the container's ads are released.
        if (!PurchaseManager.getInstance().isPremium()){
            DfpAdLoader.getInstance().load(this, (ViewGroup) findViewById(R.id.bannerAdLayout), getClass().getName(), "home");
            findViewById(R.id.bannerAdLayout).setVisibility(View.VISIBLE);
        } else {
            DfpAdLoader.getInstance().releaseAds((ViewGroup) findViewById(R.id.bannerAdLayout));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // When ads are disabled for the user, the container's children are cleared first.
        // setBannerAds still runs afterwards and decides by premium status alone.
        if (!LoginManager.getInstance().isAdEnabled())
        {
            if (getAdView() != null)
                getAdView().removeAllViews();
        }
        setBannerAds();
    }

    public Toolbar getToolbar()
    {
        return mToolbar;
    }

    public ViewGroup getAdView()
    {
        // The container is looked up on each call rather than cached in a field.
        return findViewById(R.id.bannerAdLayout);
    }

    public Toolbar getBottomToolbar() {
        return mBottomToolbar;
    }

    public Toolbar getBottomToolbarSlider()
    {
        return mBottomToolbarSlider;
    }

    public Toolbar getBottomToolbarSlider2()
    {
        return mBottomToolbarSlider2;
    }

    public Toolbar getBottomToolbarSlider3()
    {
        return mBottomToolbarSlider3;
    }

    public View getDummyView()
    {
        return dummyView;
    }

    @Override
    public void onBackPressed()
    {
        AppBaseFragment mFragment = this.mFragment;
        // For the editor, the base filter view gets the first chance at the back press. Only when
        // that view is absent or does not consume the event does the edit fragment handle it.
        if (mFragment instanceof EditFragment) {
            EditFragment editFragment = (EditFragment) mFragment;
            BaseView mainBaseView = editFragment.getBaseFilterView();
            if (mainBaseView == null || !mainBaseView.onBackPressed()) {
                mFragment.onBackPressed();
            }
        }
        else {
            mFragment.onBackPressed();
        }
    }

    @Override
    public void onPurchaseFinished(int returnCode) {

    }

    @Override
    public void onPurchaseChange() {
        // Guarded because a purchase change can arrive before any fragment is placed.
        if (mFragment != null) {
            mFragment.onPurchaseChange();
        }
    }

    public int getEdgeStrengthProgress() {
        return mEdgeStrengthProgress;
    }
}
