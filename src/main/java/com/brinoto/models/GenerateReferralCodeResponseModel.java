/*
 * Gson maps a referral-code reply onto a status string and a nested Body that holds the device,
 * the code and a shareable link. The public fields and setters let callers read the parsed values
 * or build a reply by hand.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

public class GenerateReferralCodeResponseModel extends Base {

    /**
     * Stays null when the reply has no "body" object, so getBody() callers must check before
     * reading the referral fields.
     */
    @SerializedName("body")
    public Body body;
    @SerializedName("status")
    public String status;

    public Body getBody() {
        return this.body;
    }

    public String getStatus() {
        return this.status;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A non-static inner class, so each Body instance is tied to an enclosing response object.
     */
    public class Body {
        @SerializedName("description")
        public String description;

        @SerializedName("deviceId")
        public String deviceId;

        /**
         * Held as an int rather than a boolean; it reads 0 when the key is absent, which is Java's
         * default for int.
         */
        @SerializedName("isDeviceRegistered")
        public int isDeviceRegistered;

        @SerializedName("referralCode")
        public String referralCode;

        @SerializedName("referralLink")
        public String referralLink;

        public String getDescription() {
            return this.description;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public int getIsDeviceRegistered() {
            return this.isDeviceRegistered;
        }

        public String getReferralCode() {
            return this.referralCode;
        }

        public String getReferralLink() {
            return this.referralLink;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setIsDeviceRegistered(int isDeviceRegistered) {
            this.isDeviceRegistered = isDeviceRegistered;
        }

        public void setReferralCode(String referralCode) {
            this.referralCode = referralCode;
        }

        public void setReferralLink(String referralLink) {
            this.referralLink = referralLink;
        }
    }
}
