/*
 * Shows a title bar with a text label and a done button. With the two-argument constructor the bar
 * listens to its own done button. With the three-argument one the caller's listener receives the
 * tap instead, and this class's onClick is bypassed.
 */
package com.brinoto.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.activities.SettingsBaseActivity;
import com.brinoto.util.FontUtils;

public class ActionBarGeneric extends LinearLayout implements
        View.OnClickListener
{

    private Context mContext;

    public ActionBarGeneric(Context context, String text)
    {
        super(context);
        // Passing this makes onClick below the handler for btnDone.
        initialiseActionBar(context, text, this);
    }
    
    public ActionBarGeneric(Context context, String text, OnClickListener l)
    {
        super(context);
        initialiseActionBar(context, text, l);
    }

    private void initialiseActionBar(Context context, String text,
            OnClickListener listener)
    {
        this.mContext = context;
        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.actionbar_generic, this);
        ((TextView) findViewById(R.id.tvCurrentViewTag)).setText(text);
        // Whichever listener was chosen by the constructor is the only one attached; no other view
        // in the layout gets a listener here.
        findViewById(R.id.btnDone).setOnClickListener(listener);
        // FontUtils.setFont takes an array of views, so the single title is wrapped in a
        // one-element array.
        TextView[] tfa = new TextView[1];
        
                tfa[0] =  (TextView) findViewById(R.id.tvCurrentViewTag);
                FontUtils.setFont(context, FontUtils.Fonts.CUSTOM_FONT_REGULAR, tfa);
        
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnDone:
                // Settings activities get their own onBackPressed(true) overload. Any other
                // context is cast to Activity, so the bar must be created with an Activity.
                if(mContext instanceof SettingsBaseActivity)
                {
                   ((SettingsBaseActivity)mContext).onBackPressed(true);
                }
                else
                {
                    ((Activity)mContext).onBackPressed();
                }
                break;
                
            default:
        }   
    }

}
