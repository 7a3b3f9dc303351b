/*
 * Builds a dialog without a title bar from a layout resource, requesting the window feature before
 * setting content, as Android requires.
 */
package com.brinoto.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * <p>
 * Custom Dialog without Title
 * </p>
 *
 */

public class CustomDialogView extends Dialog {


    public CustomDialogView(Context context, String title, int layoutResID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);

    }
}
