/*
 * Wraps the parsed "body" of a purchase verification response: order id, purchase and payment
 * states, price and currency, country, start, expiry, purchase and cancellation times, cancel
 * reason and auto-renew flag. The outer class reaches the order id through null-checked helpers.
 * getVerificationModel hands out the whole nested object for reading or editing through its plain
 * getters and setters. setVerificationModel replaces the body outright, while setOrderId only
 * edits a body that already exists.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

public class TockenVerificationModel extends Base {

    @SerializedName("body")
    private VerificationModel verificationModel;

    public String getOrderId() {
        // Gives "" only when there is no body; a body without an "orderId" key still yields null.
        return verificationModel != null ? verificationModel.orderId : "";
    }

    public void setOrderId(String orderId) {
        // Dropped silently when no body exists, so call setVerificationModel first when building
        // an instance by hand.
        if (verificationModel != null) {
            verificationModel.setOrderId(orderId);
        }
    }

    public VerificationModel getVerificationModel() {
        // Returns the live nested object, so its setters change this wrapper's state directly.
        return verificationModel;
    }

    public void setVerificationModel(VerificationModel verificationModel) {
        this.verificationModel = verificationModel;
    }

    /**
     * Non-static inner class, so code that creates one needs an enclosing instance, as in
     * outer.new VerificationModel().
     */
    public class VerificationModel {

        @SerializedName("autoRenewing")
        private boolean autoRenewing;

        @SerializedName("cancelReason")
        private int cancelReason;

        @SerializedName("countryCode")
        private String countryCode;

        @SerializedName("developerPayload")
        private String developerPayload;

        @SerializedName("expiryTimeMillis")
        private long expiryTimeMillis;

        @SerializedName("kind")
        private String kind;

        @SerializedName("orderId")
        private String orderId;

        @SerializedName("paymentState")
        private int paymentState;

        @SerializedName("priceAmountMicros")
        private long priceAmountMicros;

        @SerializedName("priceCurrencyCode")
        private String priceCurrencyCode;

        @SerializedName("purchaseState")
        private int purchaseState;

        @SerializedName("purchaseTimeMillis")
        private long purchaseTimeMillis;

        @SerializedName("startTimeMillis")
        private long startTimeMillis;

        @SerializedName("userCancellationTimeMillis")
        private long userCancellationTimeMillis;

        public int getCancelReason() {
            return cancelReason;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getDeveloperPayload() {
            return developerPayload;
        }

        public long getExpiryTimeMillis() {
            return expiryTimeMillis;
        }

        public String getKind() {
            return kind;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getPaymentState() {
            return paymentState;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public int getPurchaseState() {
            return purchaseState;
        }

        public long getPurchaseTimeMillis() {
            return purchaseTimeMillis;
        }

        public long getStartTimeMillis() {
            return startTimeMillis;
        }

        public long getUserCancellationTimeMillis() {
            return userCancellationTimeMillis;
        }

        public boolean isAutoRenewing() {
            return autoRenewing;
        }

        /**
         * Each setter stores its argument as given, with no range or null checks, so a hand-built
         * model can hold any values.
         */
        public void setAutoRenewing(boolean autoRenewing) {
            this.autoRenewing = autoRenewing;
        }

        public void setCancelReason(int cancelReason) {
            this.cancelReason = cancelReason;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
        }

        public void setExpiryTimeMillis(long expiryTimeMillis) {
            this.expiryTimeMillis = expiryTimeMillis;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPaymentState(int paymentState) {
            this.paymentState = paymentState;
        }

        public void setPriceAmountMicros(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public void setPriceCurrencyCode(String priceCurrencyCode) {
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public void setPurchaseState(int purchaseState) {
            this.purchaseState = purchaseState;
        }

        public void setPurchaseTimeMillis(long purchaseTimeMillis) {
            this.purchaseTimeMillis = purchaseTimeMillis;
        }

        public void setStartTimeMillis(long startTimeMillis) {
            this.startTimeMillis = startTimeMillis;
        }

        public void setUserCancellationTimeMillis(long userCancellationTimeMillis) {
            this.userCancellationTimeMillis = userCancellationTimeMillis;
        }

    }

}
