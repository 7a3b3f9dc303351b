/*
 * Builds title-less dialogs in two ways. The first inflates the fixed button layout, shows the
 * title if it is non-empty, and wires cancel and ok to call the listener's cross or tick method
 * and then dismiss. The second inflates a caller-supplied layout and applies the regular custom
 * font to its title and progress text views where they exist, showing the title only when one is
 * given.
 */
package com.brinoto.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.util.FontUtils;

/**
 * <p>
 * Custom Dialog with buttons
 * </p>
 *
 */

public class DialogView extends Dialog {

    private static final int layoutResID = R.layout.base_layout_dialog;
    private Context mContext;
    private String title;
    private View negativeButton = null;
    private View positiveButton = null;
    private Interfaces.OnChangeListener mOnButtonClickListener;

    /**
     * The listener must be non-null, since both click handlers call it without a check.
     */
    public DialogView(Context context, String title, Interfaces.OnChangeListener onChangeListener) {
        super(context);
        mContext = context;
        this.title = title;
        mOnButtonClickListener = onChangeListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_layout_dialog);
        negativeButton = findViewById(R.id.dialog_button_cancel);
        positiveButton = findViewById(R.id.dialog_button_ok);
        init();
    }


    private void init() {
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.dialog_header_text)).setText(title);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnButtonClickListener.onCrossPressed();
                dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnButtonClickListener.onTickPressed();
                dismiss();
            }
        });
    }


    /**
     * The button fields stay null on this path, so getPositiveButton returns null for dialogs
     * built here.
     */
    public DialogView(Context context, String title, int layoutResID) {
        super(context);
        mContext = context;
        this.title = title;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        // findViewById returns null when the supplied layout lacks the view, so each optional view
        // is checked before use.
        if (findViewById(R.id.title) != null && !TextUtils.isEmpty(title)) {
            TextView txtTitle = findViewById(R.id.title);
            FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, txtTitle);
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }

        if (findViewById(R.id.tvProgress) != null) {
            FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, (TextView) findViewById(R.id.tvProgress));
        }

    }

    /**
     * The cast assumes the ok view in the button layout is a Button.
     */
    public Button getPositiveButton() {
        return (Button) positiveButton;
    }


    public void resetProgress(String message) {
    }

}
