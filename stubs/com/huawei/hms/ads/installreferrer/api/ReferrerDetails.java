/*
 * Every getter returns a fixed value here, a null referrer and zero timestamps, where Huawei's
 * class returns what its service reported.
 */
package com.huawei.hms.ads.installreferrer.api;

/** Stand-in for Huawei's install-referrer API (see InstallReferrerStateListener). */
public class ReferrerDetails {
    public String getInstallReferrer() {
        return null;
    }

    public long getReferrerClickTimestampSeconds() {
        return 0;
    }

    public long getInstallBeginTimestampSeconds() {
        return 0;
    }
}
