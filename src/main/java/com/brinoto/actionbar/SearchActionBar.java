/*
 * Shows a search header whose whole searchParent area acts as one button. Taps go to the listener
 * supplied by the caller.
 */
package com.brinoto.actionbar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.activities.AppBaseActivity;
import com.brinoto.util.FontUtils;

public class SearchActionBar extends LinearLayout {

    public SearchActionBar(AppBaseActivity context, OnClickListener listener) {
        super(context);
        initialiseActionBar(context, listener);
    }

    private void initialiseActionBar(AppBaseActivity context, OnClickListener listener) {
        LayoutInflater.from(context).inflate(R.layout.actionbar_search, this);
        TextView[] tfa = new TextView[1];
        TextView tv = ((TextView) findViewById(R.id.tvTitle));
        tfa[0] = tv;
        FontUtils.setFont(context, FontUtils.Fonts.CUSTOM_FONT_REGULAR, tfa);
        // The listener is set on the container rather than on the title, so a tap anywhere in the
        // search area triggers it.
        findViewById(R.id.searchParent).setOnClickListener(listener);
    }
}
