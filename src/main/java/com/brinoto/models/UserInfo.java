/*
 * Returns empty strings for both the access token and the system ref key, without reading any
 * parsed data.
 */
package com.brinoto.models;

@SuppressWarnings({"unused", "NewClassNamingConvention"})
public class UserInfo extends com.brinoto.models.Base {

    public String getAccessToken() {
        return "";
    }

    public String getSystemRefKey() {
        return "";
    }
}
