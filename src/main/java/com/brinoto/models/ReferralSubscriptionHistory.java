/*
 * Maps a referral history response into public fields with no getters: a status string plus a body
 * holding the referral period, link, days left, success count, a list of subscription records and
 * a referral config block. Callers read the fields directly, so they must null-check body and each
 * nested object themselves.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReferralSubscriptionHistory extends Base {

    @SerializedName("body")
    public Body body;

    /**
     * Top-level status string that sits beside body in the response.
     */
    @SerializedName("status")
    public String status;

    /**
     * Reached through Body.deviceReferralConfigResponse. All four values are ints and read 0 when
     * their keys are absent.
     */
    public class DeviceReferralConfigResponse {

        @SerializedName("deviceReferralEnabled")
        public int deviceReferralEnabled;

        @SerializedName("maxDaysBenefitsForInvitee")
        public int maxDaysBenefitsForInvitee;

        @SerializedName("maxDaysBenefitsForReferrer")
        public int maxDaysBenefitsForReferrer;

        @SerializedName("maxRewardsForReferrer")
        public int maxRewardsForReferrer;

    }

    public class Body {

        @SerializedName("startDate")
        public long startDate;

        @SerializedName("endDate")
        public long endDate;

        @SerializedName("referralLink")
        public String referralLink;

        @SerializedName("daysLeft")
        public int daysLeft;

        @SerializedName("successfulReferrals")
        public int successfulReferrals;

        /**
         * Null when the key is absent rather than an empty list.
         */
        @SerializedName("subscriptions")
        public ArrayList<Subscription> subscriptions;

        @SerializedName("deviceReferralConfigResponse")
        public DeviceReferralConfigResponse deviceReferralConfigResponse;

    }

    public class Subscription {

        /**
         * Declared as Object so Gson keeps whatever JSON type arrives. With Gson's default
         * handling a JSON number becomes a Double, so callers must cast.
         */
        @SerializedName("createdTimestamp")
        public Object createdTimestamp;

        @SerializedName("id")
        public int id;

        @SerializedName("deviceReferralId")
        public int deviceReferralId;

        @SerializedName("referralType")
        public String referralType;

        @SerializedName("subscriptionDays")
        public int subscriptionDays;

    }

}
