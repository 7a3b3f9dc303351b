/*
 * Shows one of three rating dialogs, chosen by the constructor's number, and records each button
 * choice as an integer under the "PREFF_RATE_STATUS_NEW" preference. With -1 it shows a question
 * whose yes opens dialog 0 and whose no opens dialog 3. Dialog 0 can open the app's store page,
 * and dialog 3 can compose a feedback email carrying device details. Any other number sets no
 * layout.
 */
package com.brinoto.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.util.Utils;

public class RateAppView extends Dialog implements View.OnClickListener {

    public RateAppView(final Context context, final int n) {
        super(context);
        this.requestWindowFeature(1);

        if (n == -1) {
            this.setContentView(R.layout.popup_user_feedback);
            final TextView textView = this.findViewById(R.id.txt_question);
            final Button notOkBtn = this.findViewById(R.id.btn_not_ok);
            final Button okBtn = this.findViewById(R.id.btn_ok);
            textView.setText(context.getResources().getString(R.string.rate_app_text_1));
            notOkBtn.setText(context.getResources().getString(R.string.no));
            okBtn.setText(context.getResources().getString(R.string.yes));
            okBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // The next dialog is shown before this one is dismissed, both on the same
                    // context.
                    new RateAppView(context, 0).show();
                    // Yes writes 0 and no writes 3, the same numbers as the dialogs they open.
                    DeviceResourceManager.writeToPreferences(context, "PREFF_RATE_STATUS_NEW", 0);
                    RateAppView.this.dismiss();
                }
            });
            notOkBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    new RateAppView(context, 3).show();
                    DeviceResourceManager.writeToPreferences(context, "PREFF_RATE_STATUS_NEW", 3);
                    RateAppView.this.dismiss();
                }
            });
        } else if (n == 0) {
            this.setContentView(R.layout.popup_rate_app);
            final Button rate_later = this.findViewById(R.id.popup_remind_later_button);
            final Button rate_no_thanks = this.findViewById(R.id.popup_no_thanks_button);
            final Button rate_btn = this.findViewById(R.id.popup_rate_button);
            rate_later.setText(context.getResources().getString(R.string.remind_me_later));
            rate_no_thanks.setText(context.getResources().getString(R.string.no_thanks));
            rate_btn.setText(context.getResources().getString(R.string.rate_now));

            rate_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // The choice is written before the store page is launched, so it stays
                    // recorded even if the launch throws; the exception is printed and the dialog
                    // still closes.
                    DeviceResourceManager.writeToPreferences(context, "PREFF_RATE_STATUS_NEW", 1);
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.brinoto")));
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                    RateAppView.this.dismiss();
                }
            });

            rate_no_thanks.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // No thanks writes 2, while remind me later below writes 6; both only dismiss.
                    DeviceResourceManager.writeToPreferences(context, "PREFF_RATE_STATUS_NEW", 2);
                    RateAppView.this.dismiss();

                }
            });

            rate_later.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    DeviceResourceManager.writeToPreferences(context, "PREFF_RATE_STATUS_NEW", 6);
                    RateAppView.this.dismiss();
                }
            });
        } else if (n == 3) {
            this.setContentView(R.layout.popup_user_feedback);
            final TextView textView = this.findViewById(R.id.txt_question);
            final Button notOkBtn = this.findViewById(R.id.btn_not_ok);
            final Button okBtn = this.findViewById(R.id.btn_ok);
            textView.setText(context.getResources().getString(R.string.rate_app_text_3));
            notOkBtn.setText(context.getResources().getString(R.string.no_thanks));
            okBtn.setText(context.getResources().getString(R.string.send_feedback));
            // No thanks here goes to this dialog's own onClick, which writes 5.
            notOkBtn.setOnClickListener(this);
            okBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // Writes 4 before the intent is built, so the choice is kept even if no mail
                    // app handles it.
                    DeviceResourceManager.writeToPreferences(context, "PREFF_RATE_STATUS_NEW", 4);
                    final Uri parse = Uri.parse("mailto:feedback@support.example");
                    // A SENDTO intent on a mailto URI; the body starts with device name, OS
                    // version and app version in parentheses, followed by two line breaks.
                    final Intent intent = new Intent("android.intent.action.SENDTO", parse);
                    intent.putExtra("android.intent.extra.SUBJECT", "BrinoTo Feedback - Android");
                    intent.putExtra("android.intent.extra.TEXT", "(" + Utils.getDeviceName(context) + "/ " + Utils.getOsVersion(context) + "/ " + Utils.getVersionName(context) + ")\n\n");
                    try {
                        context.startActivity(intent);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                    RateAppView.this.dismiss();
                }
            });
        }
    }

    /**
     * Serves only the feedback dialog's no thanks button and takes the context from the clicked
     * view.
     */
    public void onClick(final View view) {
        DeviceResourceManager.writeToPreferences(view.getContext(), "PREFF_RATE_STATUS_NEW", 5);
        this.dismiss();
    }
}
