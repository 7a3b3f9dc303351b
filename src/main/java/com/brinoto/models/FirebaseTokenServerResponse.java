/*
 * Gson fills these fields from a JSON reply about a device's push-token registration, using the
 * key in each @SerializedName. A key that is absent or spelled differently leaves its field null.
 * Every field is a String with only a getter, so values arrive only through deserialization.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

public class FirebaseTokenServerResponse extends BusinessObject {
    /**
     * The annotation pins each JSON key, so renaming a field does not change what it maps to.
     */
    @SerializedName("app")
    private String app;
    @SerializedName("appversion")
    private String appversion;
    @SerializedName("deviceregistration")
    private String deviceregistration;
    @SerializedName("device")
    private String device;
    @SerializedName("deviceuniqueidentifier")
    private String deviceuniqueidentifier;
    @SerializedName("deviceuser")
    private String deviceuser;
    @SerializedName("language")
    private String language;
    @SerializedName("token")
    private String token;
    @SerializedName("userstatus")
    private String userstatus;

    public String getApp() {
        return app;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getDeviceregistration() {
        return deviceregistration;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceuniqueidentifier() {
        return deviceuniqueidentifier;
    }

    public String getDeviceuser() {
        return deviceuser;
    }

    public String getLanguage() {
        return language;
    }

    public String getToken() {
        return token;
    }

    public String getUserstatus() {
        return userstatus;
    }
}
