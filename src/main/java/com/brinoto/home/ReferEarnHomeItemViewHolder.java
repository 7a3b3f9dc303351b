/*
 * Binds the refer-and-earn card on the home page and ignores the section it is given. The text is
 * filled with the referrer benefit-days value from ReferralFeedManager's cached history, or with
 * DEFAULT_REFER_EARN_SUBSCRIPTION_VALUE when there is no history or no body. It also starts the
 * Lottie animation and shrinks the invite text for some locales. Tapping the card opens the
 * referral history dialog and logs an analytics event.
 */
package com.brinoto.home;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.brinoto.R;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.databinding.ReferEarnHomePageCardLayoutBinding;
import com.brinoto.home.HomePageTemplateProductsModel.Section;
import com.brinoto.managers.ReferralFeedManager;
import com.brinoto.models.ReferralSubscriptionHistory;
import com.brinoto.util.Utils;
import com.brinoto.view.GoProWarningDialog;

public class ReferEarnHomeItemViewHolder extends ItemViewHolder {
    /**
     * Fallback number shown in the card text. Because it is public, static and not final, other
     * code can change it.
     */
    public static int DEFAULT_REFER_EARN_SUBSCRIPTION_VALUE = 5;

    public static ReferEarnHomeItemViewHolder create(LayoutInflater inflater) {
        return new ReferEarnHomeItemViewHolder(ReferEarnHomePageCardLayoutBinding.inflate(inflater));
    }

    @Override
    public void bind(Section data) {

        // binding is the inherited field. This class's constructor only accepts this binding type,
        // which is what makes the cast valid.
        ReferEarnHomePageCardLayoutBinding referEarnHomePageCardLayoutBinding = (ReferEarnHomePageCardLayoutBinding) binding;
        ReferralSubscriptionHistory subscriptionHistory = ReferralFeedManager.getInstance().getReferralSubscriptionHistory();
        // This only checks history and body. The else branch still reads
        // deviceReferralConfigResponse without a null check.
        if (subscriptionHistory == null || subscriptionHistory.body == null) {
            referEarnHomePageCardLayoutBinding.txtView.setText(String.format(getContext().getResources().getString(R.string.string_each_referral_subscription), DEFAULT_REFER_EARN_SUBSCRIPTION_VALUE));
        } else {
            referEarnHomePageCardLayoutBinding.txtView.setText(String.format(getContext().getResources().getString(R.string.string_each_referral_subscription), subscriptionHistory.body.deviceReferralConfigResponse.maxDaysBenefitsForReferrer));
        }
        referEarnHomePageCardLayoutBinding.referEarnAnimationCard.setAnimation(R.raw.refer_earn_lottie);
        // This is a case-insensitive substring match anywhere in the locale string. Any locale
        // containing "ru", "it" or "de" gets 15sp, and every other locale gets 20sp.
        if (Utils.getLocale().toLowerCase().contains("ru") || Utils.getLocale().toLowerCase().contains("it") || Utils.getLocale().toLowerCase().contains("de"))
            referEarnHomePageCardLayoutBinding.invite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        else
            referEarnHomePageCardLayoutBinding.invite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        // A new listener is attached on every bind and replaces the previous one.
        referEarnHomePageCardLayoutBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GoProWarningDialog(getContext()).showReferralHistory();
                FirebaseAnalyticsManager.getInstance().logFirebaseEvent(getContext().getResources().getString(R.string.ga_action_home), getContext().getResources().getString(R.string.ga_referral), getContext().getResources().getString(R.string.ga_referral));
            }
        });


    }

    public ReferEarnHomeItemViewHolder(ReferEarnHomePageCardLayoutBinding binding) {
        super(binding);

    }
}
