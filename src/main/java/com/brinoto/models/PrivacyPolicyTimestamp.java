/*
 * Holds the parsed "body" of a response carrying a last-updated timestamp and a friend-permission
 * flag, and exposes both through getters that return 0 or false when the body is missing.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivacyPolicyTimestamp extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @SerializedName("body")
    private LastUpdatedTimestamp body;

    public PrivacyPolicyTimestamp() {
    }

    public long getLastUpdatedTimestamp() {
        // The timestamp is returned as sent, so 0 means either no body or a body without the key.
        return body != null ? body.lastUpdatedTimestamp : 0l;
    }

    public boolean isFacebookSyncEnabled() {
        return body != null ? body.fbFriendPermission : false;
    }

    public class LastUpdatedTimestamp implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("lastUpdatedTimestamp")
        long lastUpdatedTimestamp;

        @SerializedName("fbFriendPermission")
        boolean fbFriendPermission;

    }

}
