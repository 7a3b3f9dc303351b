/*
 * Builds the editing screen's action bar from the ripple layout and routes its button taps to the
 * owning EditFragment or the hosting BaseActivity. The constructor casts its context to
 * BaseActivity, so the bar has to be created with such an activity. The premium button is shown or
 * hidden from LoginManager's premium flag at construction, and again whenever refreshView runs.
 * The more-options button opens a popup whose save-draft entry depends on drawerId and on the
 * fragment's save state. The share icon starts in its disabled look until
 * enableShareAndUpload(true) is called.
 */
package com.brinoto.actionbar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.fragments.EditFragment;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.DeviceResourceManager;

public class ActionBarEdit extends LinearLayout implements View.OnClickListener
{
    private ImageView mShareButton;
    private EditFragment mFragment;
    private BaseActivity mContext;
    private int drawerId;
    

    public ActionBarEdit(Context context, EditFragment fragment, int drawerId)
    {
        super(context);
        this.drawerId = drawerId;
        initialiseActionBar(context, context.getString(R.string.home), fragment);
    }
    
    

    private void initialiseActionBar(Context context, String text,
            EditFragment fragment)
    {
        this.mFragment = fragment;
        // A context that is not a BaseActivity throws ClassCastException here, before anything is
        // inflated.
        this.mContext = (BaseActivity) context;
        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.actionbar_home_ripple,
                this);
        mShareButton = findViewById(R.id.btnShare);
        // btnPhotos and btnMoreOptions are null-checked, so the layout may leave them out;
        // btnGoPremium, btnBack and btnShare are used unchecked and must exist in the layout.
        if (findViewById(R.id.btnPhotos)!= null)
        {
            findViewById(R.id.btnPhotos).setOnClickListener(this);
        }
        
        if (findViewById(R.id.btnMoreOptions)!= null)
        {
            findViewById(R.id.btnMoreOptions).setOnClickListener(this);
        }
        
        // Premium users never see the upgrade button, and only non-premium users get a click
        // listener on it.
        if (LoginManager.getInstance().isPremium())
        {
            findViewById(R.id.btnGoPremium).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.btnGoPremium).setVisibility(View.VISIBLE);
            findViewById(R.id.btnGoPremium).setOnClickListener(this);
        }
        findViewById(R.id.btnBack).setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        // The bar always starts with the disabled share icon; the fragment switches it on later
        // through enableShareAndUpload.
        enableShareAndUpload(false);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnPhotos:
                mFragment.handleImageSelectionIntent();
                break;

            case R.id.btnShare:
                mFragment.share();
                // After sharing, the "PREFF_EDIT_STATUS" preference is written as false through
                // DeviceResourceManager.
                DeviceResourceManager.writeToPreferences(mContext,
                        "PREFF_EDIT_STATUS", false);
                break;

            case R.id.btnSettings:
            	// Settings opens BrinotoFragmentActivity, and the "bundle_key_deeplink" extra
            	// carries the id of the page that activity should show.
            	Intent i = new Intent(mContext, BrinotoFragmentActivity.class);
				i.putExtra("bundle_key_deeplink",
						R.id.SettingsPage);
				mContext.startActivity(i);
                break;

            case R.id.btnGoPremium:
                mContext.launchProPage();
                break;

            case R.id.btnBack:
                mFragment.onBackPressed();
                break;
                
                case R.id.btnMoreOptions:
                showPopup(v);
                break;

            default:
        }
    }

    /*
     * Updates the premium button's visibility from the current login state.
     */
    public void refreshView()
    {
        if (findViewById(R.id.btnGoPremium) != null)
        {
            if (LoginManager.getInstance().isPremium())
            {
                findViewById(R.id.btnGoPremium).setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.btnGoPremium).setVisibility(View.VISIBLE);
                findViewById(R.id.btnGoPremium).setOnClickListener(this);
            }
        }
    }
    
    /**
     * Inflates the actions_create menu anchored to the tapped view and forwards the chosen item to
     * the fragment.
     */
    public void showPopup(View v) {
		PopupMenu popup =  new PopupMenu(mContext , v);
		popup.getMenuInflater().inflate(R.menu.actions_create, popup.getMenu());
		// Save-draft is visible only when drawerId equals R.id.drawer_ripple and the fragment
		// reports that saving is enabled; any other drawerId hides it whatever the fragment's
		// state.
		if(drawerId != R.id.drawer_ripple){
			popup.getMenu().findItem(R.id.menu_item_save_draft).setVisible(false);
		}
		else{
			popup.getMenu().findItem(R.id.menu_item_save_draft).setVisible(mFragment.isSaveEnabled());
		}
		    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			    @Override
			    public boolean onMenuItemClick(MenuItem item) {
			      switch (item.getItemId()) {
				  case R.id.menu_item_info:
					  // An analytics event ("Ripple", "Info") is logged before the tutorial is
					  // shown.
					  FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent("Ripple","Info");
						mFragment.showTutorial();
					  break;
				  case  R.id.menu_item_save_draft:
				  	mFragment.saveDraft();
				  break;

			      default:
				  break;
			      }

			      return false;
			    }
			  });
		    popup.show();
	}

    /**
     * Only the icon changes between the normal and disabled drawables; the share button keeps its
     * listener either way, so taps still reach onClick.
     */
    public void enableShareAndUpload(boolean enable)
    {
        if (enable)
        {
            mShareButton.setImageResource(R.drawable.ic_action_save);
        }
        else
        {
            mShareButton.setImageResource(R.drawable.ic_action_save_disabled);
        }
    }

}
