/*
 * Base fragment holding shared references to the host activity, application, resources and
 * inflater, plus no-op hooks that subclasses override. The host is cast to AppBaseActivity in
 * onCreate and again in onActivityCreated, so it must be one.
 */
package com.brinoto.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brinoto.activities.AppBaseActivity;
import com.brinoto.application.BaseApplication;
import com.brinoto.util.Utils;


public abstract class AppBaseFragment extends Fragment
{
	protected  LayoutInflater mInflater;
	/**
	 * Set to this fragment's hashCode in onCreate; stays -1 before that.
	 */
	protected int mFragmentTaskId = -1;
	protected BaseApplication mAppState;
	protected Resources mResources;
	protected AppBaseActivity mContext;
	protected View mView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mContext = (AppBaseActivity) getActivity();
		mResources = mContext.getResources();
	}

	public void onBackPressed()
	{
		mContext.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mFragmentTaskId = this.hashCode();
		mContext = (AppBaseActivity)getActivity();
		mAppState = BaseApplication.getInstance();
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Delegates to handleScreenPause, which is empty here.
	 */
	public void pauseAnimation()
	{
		handleScreenPause();
	}


	/**
	 * Hides the soft keyboard for the given view before handing navigation back to the activity.
	 */
	public void onBackPressed(View v)
	{
		Utils.hideSoftKeyboard(mContext, v);
		mContext.onBackPressed();
	}

	public void handleScreenPause()
	{

	}

	public void onPurchaseChange()
	{
	}
	public void notifyOnResume(boolean isSkipCount)
	{

	}



	public  boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// By default reports the result as not handled.
		return false;
	}
	public void refresh(){

	}

	public  boolean isParent(){
		return false;
	}

	public boolean isAlive()
	{
		// True only while the host is set, reports itself alive, and this fragment is added.
		return mContext != null && mContext.isAlive() && isAdded();
	}

	public boolean canBackFromFragment()
	{
		return true;
	}


	public String getScreenName(){
		return "Others";
	}

}
