/*
 * Shows a crop-screen header with a title, cancel and tick buttons. Both buttons report to the one
 * listener the caller supplies.
 */
package com.brinoto.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.util.FontUtils;

public class CropActionBar extends LinearLayout {

    public CropActionBar(Context context, String title, OnClickListener listener)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.actionbar_crop,
                this);
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        // The caller's listener must distinguish btnCancel from btnTick by view id.
        findViewById(R.id.btnCancel).setOnClickListener(listener);
        findViewById(R.id.btnTick).setOnClickListener(listener);
        TextView[] tfa = new TextView[1];
        TextView tv = ((TextView) findViewById(R.id.tvTitle));
                tfa[0] =   tv;
                FontUtils.setFont(context, FontUtils.Fonts.CUSTOM_FONT_REGULAR, tfa);
    }
}
