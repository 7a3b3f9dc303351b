/*
 * Builds a header with a back button and an optional title. A back tap is sent to the hosting
 * BaseActivity's onBackPressed rather than to the fragment passed in. The cast in setup means the
 * context must be a BaseActivity.
 */
package com.brinoto.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.util.FontUtils;

public class GenericBackActionBar extends LinearLayout implements
        View.OnClickListener {

    private BaseFragment mFragment;
    private BaseActivity mContext;

    public GenericBackActionBar(Context context,String title,BaseFragment fragment) {
        super(context);
        initialiseActionBar(context, title, fragment);
    }

    private void initialiseActionBar(Context context,String title, BaseFragment fragment) {
        this.mFragment = fragment;
        this.mContext = (BaseActivity) context;
        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.actionbar_generic_back,
                this);
        TextView tvTitle = findViewById(R.id.actionBarTitle);
        // A null or empty title hides the TextView with GONE, so it takes no space in the bar.
        if (!TextUtils.isEmpty(title)) {
        	tvTitle.setVisibility(View.VISIBLE);
        	tvTitle.setText(title);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
        TextView[] tfa = new TextView[1];
        tfa[0] =   tvTitle;
        // The font is applied even when the title is hidden, so a later text change keeps the
        // custom font.
        FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, tfa);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBack:
            // Back is delegated to the activity, which decides how to pop the fragment or finish.
            mContext.onBackPressed();
            break;

        default:
        }
    }
}
