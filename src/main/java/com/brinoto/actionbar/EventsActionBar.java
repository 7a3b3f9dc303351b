/*
 * Builds the events header, which can be inflated from XML through the AttributeSet constructor or
 * created in code; the context must be a BaseActivity in both cases. The profile button opens the
 * activity's left drawer. A go-pro button appears only for non-pro users. refresh() must be called
 * again after the pro state changes, and setActionBarTitle hides the title when given no text.
 */
package com.brinoto.actionbar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.login.LoginManager;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;

public class EventsActionBar extends LinearLayout implements View.OnClickListener {
	
	private BaseActivity mContext;
	private TextView actionBarTitle;
	
	public EventsActionBar(Context context, AttributeSet attrs){
		super(context, attrs);
		initialiseActionBar(context);
	}
	
	public EventsActionBar(Context context) {
		super(context);
		initialiseActionBar(context);
	}
	
	private void initialiseActionBar(Context context){
		this.mContext = (BaseActivity)context;
		LayoutInflater.from(context).inflate(R.layout.actionbar_events, this);
		this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		findViewById(R.id.btnProfile).setOnClickListener(this);
		actionBarTitle = (TextView)findViewById(R.id.actionBarTitle);
		// Running refresh during setup makes btnGoPro match the current pro state before the bar
		// is first drawn.
		refresh();
		FontUtils.setFont(mContext, FontUtils.Fonts.BRINOTO_FONT_REGULAR, new TextView[]{actionBarTitle});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnProfile:
            ((BaseActivity)mContext).openLeftDrawer();
			break;
		case R.id.btnGoPro:
			// The purchase intent is recorded before the connectivity check, so it is set even
			// when the offline alert is shown instead.
			PurchaseManager.getInstance().setPurchaseIntent(
					"Home", "Go Pro Home");
			if(Utils.hasInternetAccess())
			{
				Intent intent = new Intent(mContext, BrinotoFragmentActivity.class);
				intent.putExtra("bundle_key_deeplink", R.id.ProPage);
				// Starting for a result lets the activity's onActivityResult recognise the pro
				// page's return by request code 1011.
				mContext.startActivityForResult(intent, 
							1011); 
			}
			else
			{
				((BaseActivity)mContext).showNetworkErrorAlert();
			}
			break;
		}
	}
	
	
	public void refresh() {
		if (LoginManager.getInstance().isPro()) {
			findViewById(R.id.btnGoPro).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btnGoPro).setVisibility(View.VISIBLE);
			// The listener is attached only in the non-pro branch; calling refresh repeatedly just
			// reassigns the same listener.
			findViewById(R.id.btnGoPro).setOnClickListener(this);
		}
	}


	public void setActionBarTitle(String title) {
		// TextUtils.isEmpty is true for both null and "", so either value hides the title view
		// instead of showing blank text.
		if(!TextUtils.isEmpty(title)){
			actionBarTitle.setVisibility(View.VISIBLE);
			actionBarTitle.setText(title);
		}
		else
		{
			actionBarTitle.setVisibility(View.GONE);
		}
	}

}
