/*
 * Builds the header used on the home screen and on the import screen. The isHomeScreen flag picks
 * the icon on btnSettings and the title text. The caller's single listener receives taps from both
 * btnSettings and action_camera, so it has to tell them apart by view id.
 */
package com.brinoto.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.util.FontUtils;

public class ActionBarHome extends LinearLayout
{

    public ActionBarHome(Context context, OnClickListener listener, boolean isHomeScreen)
    {
        super(context);
        initialiseActionBar(context, listener, isHomeScreen);
    }

    private void initialiseActionBar(Context context, OnClickListener listener, boolean isHomeScreen)
    {
        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.actionbar_home,
                this);
        TextView[] tfa = new TextView[1];
        TextView tv = ((TextView) findViewById(R.id.actionBarTitle));
        // For example, true gives the menu icon with the app name, and false gives the cancel icon
        // with the import string.
        if(isHomeScreen){
        	((ImageView) findViewById(R.id.btnSettings)).setImageResource(R.drawable.ic_menu_24px);
            tv.setText(context.getString(R.string.app_name));
        }else{
        	((ImageView) findViewById(R.id.btnSettings)).setImageResource(R.drawable.ic_action_cancel);
            tv.setText(context.getString(R.string.string_import));
        }
        
        
                tfa[0] =   tv;
                // The title font is applied after the text is set, in either branch.
                FontUtils.setFont(context, FontUtils.Fonts.BRINOTO_FONT_REGULAR, tfa);
        findViewById(R.id.btnSettings).setOnClickListener(listener);
        
       
        // The camera button shares the same listener as btnSettings.
        findViewById(R.id.action_camera).setOnClickListener(listener);
    }

}
