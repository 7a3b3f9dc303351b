/*
 * Bottom sheet that offers the pro upgrade or, in the rewards flow, a refer-and-earn panel, and
 * can later swap its own content to a referral summary. showDialog inflates the chosen layout,
 * starts optional looping audio and watches product details so the upgrade button can show a trial
 * offer. Each exit path through cancel, decline, go-pro or dismissal releases the audio. Referral
 * actions read the history cached in ReferralFeedManager. showReferralHistory refreshes that
 * history and rebuilds the sheet through showData. Sharing uses the cached link, or asks the
 * server for one first.
 */
package com.brinoto.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.ProductDetails;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.application.BaseApplication;
import com.brinoto.constants.Constants;
import com.brinoto.home.ReferEarnHomeItemViewHolder;
import com.brinoto.managers.ReferralFeedManager;
import com.brinoto.models.GenerateReferralCodeResponseModel;
import com.brinoto.models.ReferralSubscriptionHistory;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.AndOrAudioMediaPlayer;
import com.brinoto.util.OnPreparedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Handles clicks for the cancel, decline, referral and share views that it wires up itself.
 */
public class GoProWarningDialog extends BottomSheetDialog implements View.OnClickListener {
    private Uri audioURI;
    /**
     * Activity the dialog was built with. It supplies resources, network requests, lifecycle
     * ownership and the isAlive check.
     */
    private BaseActivity mContext;
    private LayoutInflater mInflater;
    private AndOrAudioMediaPlayer audioPlayerInternal;
    /**
     * Set only by the two-argument showDialog, and read by the go-pro case in onClick.
     */
    private BaseActivity baseActivity;
    /**
     * Last product found with an available promotion; updateView uses it to choose the button
     * label.
     */
    private ProductDetails promotionalSku;
    private TextView btnContinue;


    public GoProWarningDialog(BaseActivity context) {
        super(context, R.style.TransparentDialog);
        mContext = context;
        // The title feature is requested before any content is set, which Android requires to
        // happen before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case relies on baseActivity from the two-argument showDialog. In showDialog,
            // the go-pro button's own listener replaces this one.
            case R.id.btnGoPro:
                releaseAudioPlayer();
                baseActivity.launchProPage();
                break;
            case R.id.imgCancel:
            // Cancel and decline both stop the audio before closing. Dismiss is skipped when the
            // sheet is already hidden.
            case R.id.btnNoThanks:
                releaseAudioPlayer();
                if (isShowing())
                    dismiss();
                break;
            case R.id.refer_earn_container:
                showReferralHistory();
                break;
            case R.id.share_referral_link:
                ReferralSubscriptionHistory referralSubscriptionHistory = ReferralFeedManager.getInstance().getReferralSubscriptionHistory();
                // A referral link already in the cached history is shared at once. Otherwise a new
                // code is requested and shared when it arrives.
                if (referralSubscriptionHistory != null && referralSubscriptionHistory.body != null && !TextUtils.isEmpty(referralSubscriptionHistory.body.referralLink)) {
                    shareReferralCode(referralSubscriptionHistory.body.referralLink);
                } else {
                    generateReferalCodeAndShare();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Records the activity for onClick and opens the plain upgrade sheet, never the rewards flow.
     */
    public void showDialog(final BaseActivity activity, final DialogInterface.OnDismissListener dismissListener) {
        baseActivity = activity;
        showDialog(activity, dismissListener, false);
    }

    public void showReferralHistory() {
        // The history request runs asynchronously. Its reply is cached in ReferralFeedManager and
        // also passed on to any refer-earn listener.
        mContext.referralSubscriptionHistory(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ReferralFeedManager.getInstance().setReferralSubscriptionHistory((ReferralSubscriptionHistory) response);
                // When mSessionCounter is zero, the sheet is rebuilt only after the reply arrives.
                // Otherwise it is rebuilt at once from whatever history is already cached.
                if (BaseApplication.mSessionCounter == 0) {
                    showData();
                }
                if (ReferralFeedManager.getInstance().getReferEarnListener() != null)
                    ReferralFeedManager.getInstance().getReferEarnListener().onResponse((ReferralSubscriptionHistory) response);
            }
        });
        // The current sheet closes first. showData then sets new content on this same dialog and
        // shows it again.
        if (isShowing() && mContext.isAlive()) {
            dismiss();
        }

        if (BaseApplication.mSessionCounter > 0) {
            showData();
        }

    }

    public void showDialog(final BaseActivity activity, final DialogInterface.OnDismissListener dismissListener, final boolean isRewardsFlow) {
        View mainView = LayoutInflater.from(activity).inflate(R.layout.layout_propage_bottom_sheet, null);
        View rootView = null;
        // The referral layout is used only when the rewards flow is requested, referrals are
        // enabled and the user is not already pro. That layout has no cancel buttons, so a touch
        // outside the sheet closes it.
        if (isRewardsFlow && Constants.IS_REFERRAL_ENABLED && !PurchaseManager.getInstance().isProUser()) {
            rootView = mInflater.inflate(R.layout.layout_bottom_sheet_referral, null);
            LinearLayout layoutReferEarnParent = rootView.findViewById(R.id.refer_earn_container);
            layoutReferEarnParent.setOnClickListener(this);
            setCanceledOnTouchOutside(true);
        } else {
            rootView = mInflater.inflate(R.layout.layout_propage_bottom_sheet, null);
            rootView.findViewById(R.id.imgCancel).setOnClickListener(this);
            rootView.findViewById(R.id.btnNoThanks).setOnClickListener(this);
        }
        TextView txtView = rootView.findViewById(R.id.txtView);
        TextView txtViewLittleLine = rootView.findViewById(R.id.subTxtView);
        TextView btnGoPro = rootView.findViewById(R.id.btnGoPro);
        // btnContinue and btnGoPro are the same view. refreshView updates its label through
        // btnContinue, possibly later, when product details change.
        btnContinue = rootView.findViewById(R.id.btnGoPro);
        refreshView();

        btnGoPro.setOnClickListener(this);

        // This second listener replaces the dialog set just above, so a tap lands here and uses
        // the activity passed in.
        btnGoPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseAudioPlayer();
                activity.launchProPage();
            }
        });

        setContentView(rootView);

        // The caller's dismiss listener is called on every dismissal, including back press and
        // outside touch, after the audio is released.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseAudioPlayer();
                dismissListener.onDismiss(dialog);
            }
        });
        // Any earlier player is released before a new one is made, so reopening the sheet does not
        // leave two tracks running. Playback starts only when the asynchronous preparation
        // finishes, and it loops until released.
        if (audioURI != null) {
            releaseAudioPlayer();
            audioPlayerInternal = new AndOrAudioMediaPlayer(activity);
            audioPlayerInternal.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioPlayerInternal.setDataSource(activity, audioURI, null);
            audioPlayerInternal.setLooping(true);
            audioPlayerInternal.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    audioPlayerInternal.start();
                }
            });
            audioPlayerInternal.prepareAsync();
        }
        show();
    }

    private void releaseAudioPlayer() {
        if (audioPlayerInternal != null) {
            // A failure while stopping or releasing is printed and ignored, so the calling click
            // or dismissal still goes on.
            try {
                audioPlayerInternal.stop();
                audioPlayerInternal.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAudioURI(Uri audioURI) {
        this.audioURI = audioURI;
    }


    /**
     * Fills the layout shown when no referral subscriptions exist. The share row is wired to this
     * dialog, and both texts use the referrer's maximum benefit days from the server config, or
     * the default value when that config is missing.
     */
    private void setReferFreshView(View rootview, ReferralSubscriptionHistory referralSubscriptionHistory) {
        LinearLayout layoutReferral = rootview.findViewById(R.id.share_referral_link);
        layoutReferral.setOnClickListener(this);
        TextView bottomTextView = rootview.findViewById(R.id.bottom_text);
        if (referralSubscriptionHistory != null && referralSubscriptionHistory.body != null && referralSubscriptionHistory.body.deviceReferralConfigResponse != null) {
            TextView amountTextView = rootview.findViewById(R.id.txtView);
            amountTextView.setText(String.format(mContext.getResources().getString(R.string.string_5_day_plus_subscription), referralSubscriptionHistory.body.deviceReferralConfigResponse.maxDaysBenefitsForReferrer));
            bottomTextView.setText(String.format(mContext.getResources().getString(R.string.string_refer_earn_subscription_for_both),
                    referralSubscriptionHistory.body.deviceReferralConfigResponse.maxDaysBenefitsForReferrer));
        } else {
            TextView amountTextView = rootview.findViewById(R.id.txtView);
            amountTextView.setText(String.format(mContext.getResources().getString(R.string.string_5_day_plus_subscription), ReferEarnHomeItemViewHolder.DEFAULT_REFER_EARN_SUBSCRIPTION_VALUE));
            bottomTextView.setText(String.format(mContext.getResources().getString(R.string.string_refer_earn_subscription_for_both), ReferEarnHomeItemViewHolder.DEFAULT_REFER_EARN_SUBSCRIPTION_VALUE));

        }
    }

    /**
     * Needs a history whose body and referral config are both present, since their fields are read
     * directly. Shows the number of successful referrals and the end date of the rewards.
     */
    private void setReferHostoryView(View ratedialogview, ReferralSubscriptionHistory referralSubscriptionHistory) {
        TextView countReferrals = ratedialogview.findViewById(R.id.count_referrals);
        TextView expirytext = ratedialogview.findViewById(R.id.expiry_text);
        TextView expiryDate = ratedialogview.findViewById(R.id.expiry_date);
        TextView bottomTextView = ratedialogview.findViewById(R.id.bottom_text);
        countReferrals.setText(String.valueOf(referralSubscriptionHistory.body.successfulReferrals));
        LinearLayout layoutReferral = ratedialogview.findViewById(R.id.share_referral_link);
        layoutReferral.setOnClickListener(this);
        TextView amountTextView = ratedialogview.findViewById(R.id.txtView);
        amountTextView.setText(String.format(mContext.getResources().getString(R.string.string_5_day_plus_subscription), referralSubscriptionHistory.body.deviceReferralConfigResponse.maxDaysBenefitsForReferrer));
        bottomTextView.setText(String.format(mContext.getResources().getString(R.string.string_refer_earn_subscription_for_both),
                referralSubscriptionHistory.body.deviceReferralConfigResponse.maxDaysBenefitsForReferrer));
        String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        long endsAt = referralSubscriptionHistory.body.endDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endsAt);

        // Calendar.MONTH counts from zero, so it indexes the month names directly. The day is
        // padded to two digits, so day 5 becomes "05", followed by the short month and the full
        // year in the device time zone.
        String date = String.format("%02d", calendar.get(Calendar.DATE)) + "-" + months[calendar.get(Calendar.MONTH)] + "-" + calendar.get(Calendar.YEAR);
        expiryDate.setText(date);
        Date date2 = Calendar.getInstance().getTime();
        // The label says the rewards will expire while the current time is before endsAt, and says
        // they have expired from that moment on.
        if (date2.compareTo(new Date(endsAt)) < 0)
            expirytext.setText(mContext.getResources().getString(R.string.string_rewards_expire_on));
        else
            expirytext.setText(mContext.getResources().getString(R.string.string_rewards_expired));
    }

    private void showData() {
        // Nothing is shown once the activity is no longer alive, since a dialog cannot be shown on
        // a finished activity's window.
        if (mContext.isAlive()) {
            ReferralSubscriptionHistory referralSubscriptionHistory = ReferralFeedManager.getInstance().getReferralSubscriptionHistory();
            View ratedialogview = mInflater.inflate(R.layout.layout_refer_earn_fresh, null);

            // The history layout is used only when at least one subscription is listed. A missing
            // history, a missing body or an empty list falls back to the fresh layout.
            if (referralSubscriptionHistory != null && referralSubscriptionHistory.body != null && referralSubscriptionHistory.body.subscriptions != null && referralSubscriptionHistory.body.subscriptions.size() > 0) {
                ratedialogview = mInflater.inflate(R.layout.layout_refer_earn_with_history, null);
                setReferHostoryView(ratedialogview, referralSubscriptionHistory);

            } else {
                setReferFreshView(ratedialogview, referralSubscriptionHistory);
            }

            setContentView(ratedialogview);

            show();
        }
    }


    private void updateView() {
        if (btnContinue != null) {
            // With a promotional product that still has a promotion, the label includes its trial
            // length in days. Otherwise the plain go-pro text is used.
            btnContinue.setText(promotionalSku != null && PurchaseManager.getInstance().isPromotionAvailable(promotionalSku) ?
                    String.format(getContext().getString(R.string.string_continue_with), PurchaseManager.getInstance().getTrialPerioInDays(promotionalSku)) : getContext().getString(R.string.go_pro_text));
        }
    }

    private void refreshView() {
        // The observer is tied to the activity's lifecycle and runs on every change to the product
        // map, so the label can update while the sheet is open.
        PurchaseManager.getInstance().getSkusWithSkuDetails().observe(mContext, new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(@Nullable Map<String, ProductDetails> skusWithSkuDetails) {
                ArrayList<String> skuList = new ArrayList<>();
                skuList.addAll(PurchaseManager.getInstance().getSkuList());
                // Products are checked in the order of the purchase manager's list. If several
                // have a promotion, the last one wins. A product absent from the map is skipped.
                for (String sku : skuList) {
                    if (skusWithSkuDetails.containsKey(sku)) {
                        ProductDetails skuDetails = skusWithSkuDetails.get(sku);
                        if (PurchaseManager.getInstance().isPromotionAvailable(skuDetails)) {
                            promotionalSku = skuDetails;

                        }

                    }

                }
                updateView();

            }
        });
    }

    private void shareReferralCode(final String referralCode) {
        // The share is posted to the UI thread because it may be called from a network callback.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                // The subject carries the benefit message, using the server's day count or the
                // default value. The text carries only the link. An analytics event is logged
                // after the chooser starts.
                String message = "";
                ReferralSubscriptionHistory referralSubscriptionHistory = ReferralFeedManager.getInstance().getReferralSubscriptionHistory();
                if (referralSubscriptionHistory != null && referralSubscriptionHistory.body != null && referralSubscriptionHistory.body.deviceReferralConfigResponse != null) {
                    message = String.format(mContext.getResources().getString(R.string.string_share_refer_earn),
                            referralSubscriptionHistory.body.deviceReferralConfigResponse.maxDaysBenefitsForReferrer);
                } else {
                    message = String.format(mContext.getResources().getString(R.string.string_share_refer_earn),
                            ReferEarnHomeItemViewHolder.DEFAULT_REFER_EARN_SUBSCRIPTION_VALUE);
                }
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, message);
                shareIntent.putExtra(Intent.EXTRA_TEXT, referralCode);
                mContext.startActivity(Intent.createChooser(shareIntent, "Insert export chooser title here"));
                FirebaseAnalyticsManager.getInstance().logFirebaseEvent(GoProWarningDialog.this.getContext().getResources().getString(R.string.ga_action_referral),
                        GoProWarningDialog.this.getContext().getResources().getString(R.string.ga_share_link),
                        GoProWarningDialog.this.getContext().getResources().getString(R.string.ga_referral));
            }
        });
    }

    public void generateReferalCodeAndShare() {
        // A progress dialog is shown before the request and hidden on both the reply and the error
        // path.
        mContext.showDialog(true);
        ReferralFeedManager.getInstance().generateReferralCode(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // A reply of another type, or one with no body or an empty link, only closes the
                // progress dialog, without sharing.
                if (response instanceof GenerateReferralCodeResponseModel) {
                    GenerateReferralCodeResponseModel generateReferralCodeResponseModel = (GenerateReferralCodeResponseModel) response;
                    if (generateReferralCodeResponseModel != null) {
                        if (generateReferralCodeResponseModel.body != null) {
                            if (!TextUtils.isEmpty(generateReferralCodeResponseModel.body.referralLink)) {
                                shareReferralCode(generateReferralCodeResponseModel.body.referralLink);
                            }
                        }
                    }
                }
                mContext.hideDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mContext.hideDialog();
                // On a network error the user gets an alert asking to try again.
                mContext.showOkayAlert(R.string.something_went_wrong_please_try_again);
            }
        }, true);
    }
}
