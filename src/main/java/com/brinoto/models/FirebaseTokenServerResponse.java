package com.brinoto.models;

import r8.c_2;

/**
 * Getters only. Nothing in this class assigns the fields, so each stays null until it is filled
 * from outside the class.
 */
public class FirebaseTokenServerResponse extends BusinessObject {
    @c_2("app")
    private String app;
    @c_2("appversion")
    private String appversion;
    @c_2("deviceregistration")
    private String deviceregistration;
    @c_2("device")
    private String device;
    @c_2("deviceuniqueidentifier")
    private String deviceuniqueidentifier;
    @c_2("deviceuser")
    private String deviceuser;
    @c_2("language")
    private String language;
    @c_2("token")
    private String token;
    @c_2("userstatus")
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
