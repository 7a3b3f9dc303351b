/*
 * Fragment base for BaseActivity screens: it wires the host activity, an executor and the purchase
 * state at creation, and offers image binding, overlay views, snackbars and many empty hooks for
 * subclasses. On resume it compares the pro status with the value seen last time and refreshes
 * data once when it changes; on pause it calls handleScreenPause. onCreate must run before
 * onCreateView, which uses the mContext set by the parent's onCreate.
 */
package com.brinoto.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.application.BaseApplication;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.home.ToolsUtils;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.BrinotoThreadPool;
import com.brinoto.managers.WindowCallbacks;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.Events;


import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public class BaseFragment extends AppBaseFragment
{

	public boolean isRefreshing =false;
	/**
	 * Clears the ad container once the user is premium; called from notifyOnResume.
	 */
	private void checkAndRemoveAds(){

		if(llAdView!=null&& LoginManager.getInstance().isPremium()) {
			llAdView.removeAllViews();
		}
	}

	/**
	 * Set in onAttach only when the host implements FragmentNavigation; otherwise stays null.
	 */
	FragmentNavigation mFragmentNavigation;

	public interface FragmentNavigation {
		public void pushFragment(Fragment fragment);
	}

	protected LinearLayout mActionBarLayout = null;
	protected ExecutorService mExecutor;

	public LinearLayout getActionBar()
	{
		return mActionBarLayout;
	}

	public void setActionBar()
	{

	}

	public void setActionBar(LinearLayout root)
	{

	}

	public void bindImage(ImageView imageView, int resId)
	{
		mContext.bindResourceImage(imageView, resId);
	}

	public void bindImage(ImageView imageView, String url)
	{
		mContext.bindImage(imageView, url);
	}

	public void onBGImageSelected(Bitmap bgBitmap, boolean is3DBG){

	}

	public View getDummyView(){
		return null;
	}

	public Toolbar getTopToolbar(){
		return null;
	}
	public Toolbar getBottomToolbar(){
		return null;
	}
	public Toolbar getBottomToolbarSlider(){
		return null;
	}
	public Toolbar getBottomToolbarSlider2(){
		return null;
	}
	public Toolbar getBottomToolbarSlider3(){
		return null;
	}

	public void resetBackgroundSliderColor(){

	}

	/**
	 * Overrides the parent's version: reports completion to the activity instead of calling its
	 * onBackPressed.
	 */
	public void onBackPressed()
	{
		mContext.onBackPressTaskCompleted();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(context instanceof FragmentNavigation) {
			mFragmentNavigation = (FragmentNavigation) context;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);


		// Recast as BaseActivity after the parent's cast; initUiFirstTime then runs once the
		// activity exists.
		mContext = (BaseActivity)getActivity();
		mResources = mContext.getResources();
		initUiFirstTime();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mFragmentTaskId = this.hashCode();
		mAppState = BaseApplication.getInstance();
		mExecutor = BrinotoThreadPool.getSingleThreadExecuter();
		// Seeds the status that onResume compares against.
		lastProStatus = PurchaseManager.getInstance().isPremium();
	}


	public BaseActivity getActivityContext()
	{
		return (BaseActivity) mContext;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Registers this fragment as the activity's current one before the view is built.
		mContext.setCurrentFragment(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onResume()
	{
		super.onResume();

		setActionBar();


		// Only parent fragments react. Example: lastProStatus is false and the user is now pro, so
		// the new status is recorded, refreshData runs and isRefreshing becomes true; on the next
		// resume the values match and isRefreshing goes back to false.
		if(isParentFragment()&&lastProStatus!=PurchaseManager.getInstance().isProUser()){
			ToolsUtils.getInstance().setPreviousPremiumStatus(PurchaseManager.getInstance().isProUser());

			refreshData();
			isRefreshing =true;
		}else{
			isRefreshing =false;
		}

		lastProStatus = PurchaseManager.getInstance().isProUser();
	}

	protected void refreshData(){

	}

	public void onImageLoaded(Uri km){}

	public void onLoginChanged(){}

	public boolean showMedals() {
		return false;
	}
	public void initUiFirstTime(){};


	public void setDefaultPage(String pageName){

	}

	public   void notifyItemChanged(int position){

	}

	public   void notifyItemRemoved(int position){

	}



	public void onPause()
	{
		super.onPause();
		handleScreenPause();
	}

	/**
	 * Not assigned in this class; subclasses must set it before the overlay methods are used.
	 */
	protected LinearLayout mOverlapLayout;
	protected boolean lastProStatus = false;

	public View getOverlayView()
	{
		return mOverlapLayout;
	}

	public void removeOverlapView() {
		mOverlapLayout.removeAllViews();
	}

	public void   setOverlapView(View view) {
		// A View can have only one parent, so it is detached first; otherwise addView would throw.
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, centring the overlay in its parent.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		mOverlapLayout.setLayoutParams(lp);
		mOverlapLayout.addView(view);
	}

	/**
	 * Unlike setOverlapView, the overlay and the view fill the parent; drawingView must not be
	 * null.
	 */
	public void setZoomableOverlapView(View drawingView)
	{
        if (drawingView != null && drawingView.getParent() != null)
        {
            ((ViewGroup) drawingView.getParent()).removeView(drawingView);
        }

        drawingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mOverlapLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mOverlapLayout.addView(drawingView);
	}

	protected LinearLayout llAdView;

	protected void scrollToTop()
	{

	}


	/**
	 * Installs a WindowCallbacks that wraps the current callback, so the previous one stays
	 * reachable through the wrapper.
	 */
	public void addWindowCallback() {
		Window.Callback intercept = mContext.getWindow().getCallback();
		mContext.getWindow().setCallback(new WindowCallbacks(intercept));
	}

	public void onPurchaseChange()
	{

	}

	public Bitmap getBitmap(Uri imageUri)
	{
		Bitmap resultBmp = null;

		// The stream comes from the application's content resolver and is closed by
		// try-with-resources; any failure, or an undecodable image, yields null.
		try (InputStream inputStream = BrinoToApplication.getInstance().getContentResolver().openInputStream(imageUri))
		{
			resultBmp = BitmapFactory.decodeStream(inputStream);

		} catch (Exception e) {
			e.printStackTrace();
		}



		return resultBmp;
	}

	public void storagePermissionChanged(Events.StoragePermissionEvent storagePermissionEvent)
	{
	}

	protected void changeFragment(BaseFragment newFragment)
	{
		if (mContext != null)
		{
			// Passes an empty tag and false; does nothing when no host is set.
			mContext.changeFragment(newFragment, "", false);
		}
	}

	protected boolean isParentFragment(){
		return true;
	}

	public void notifyOnResume(boolean isSkipCount)
	{


		// Runs the parent hook, then removes ads if the user became premium.
		super.notifyOnResume(isSkipCount);
		checkAndRemoveAds();
	}

	protected void showSnackbarSettings(String message, int length) {
		// settings snackbar
		Snackbar settingsbar = Snackbar.make(mContext.getActivityLayout(), message, length).setAction(R.string.settings, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open the app details settings screen
				Intent intent = new Intent();
				// NO_HISTORY keeps the settings screen out of the back stack once the user leaves
				// it; the result returns to onActivityResult with request code 103.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
				intent.setData(uri);
				startActivityForResult(intent, 103);
			}
		});
		TextView tv = (TextView) settingsbar.getView().findViewById(R.id.snackbar_text);
		if(tv!=null) {
			// Lets longer messages show up to five lines.
			tv.setMaxLines(5);
		}
		settingsbar.getView().findViewById(R.id.snackbar_action).setBackgroundColor(Color.TRANSPARENT);
		settingsbar.show();

	}



	/**
	 * All five conditions must hold, telling callers whether the activity and view can still be
	 * used.
	 */
	protected boolean  isSafe(){
		return !isRemoving() &&
				getActivity() != null &&
				!isDetached() &&
				isAdded() &&
				getView() != null;

	}
}
