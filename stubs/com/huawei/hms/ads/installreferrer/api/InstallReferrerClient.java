package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

/**
 * Stand-in for Huawei's install-referrer API (see InstallReferrerStateListener): there is no
 * Huawei AppGallery on this host, so a connection answers that the service is unavailable.
 */
public class InstallReferrerClient {
    /** Huawei's code for a service that is not on the device. */
    public static final int SERVICE_UNAVAILABLE = 1;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public ReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Not connected");
    }

    public void endConnection() {
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
