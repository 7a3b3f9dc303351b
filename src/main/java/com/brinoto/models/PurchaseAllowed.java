/*
 * Reads the "body" of a response holding two subscription counters and exposes the system user
 * subscription value, defaulting to 0 when the body is missing.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

public class PurchaseAllowed extends Base {

    @SerializedName("body")
    private Body body;

    public int getSystemUserSubscription() {
        // 0 also results from a body that lacked the key, so the two cases can't be told apart
        // here.
        return body != null ? body.systemUserSubscription : 0;
    }

    public static class Body {
        @SerializedName("systemUserSubscription")
        int systemUserSubscription;
        @SerializedName("subscribedDeviceCount")
        int subscribedDeviceCount;
    }

}
