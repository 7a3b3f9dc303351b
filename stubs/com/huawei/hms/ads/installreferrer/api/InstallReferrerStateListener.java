package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in for Huawei's install-referrer API, which Branch's SDK links against and which no
 * registry here serves: only what Branch calls.
 */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
