/*
 * Holds string constants used as keys, the BUNDLE_ group for bundle entries and the rest for other
 * stored values, so the code that writes a value and the code that reads it share one spelling.
 */
package com.brinoto.util;

public class PreferenceKeys {
    public static final String BUNDLE_ACTION_BAR_TITLE = "bundle_actionbar_title";
    public static final String BUNDLE_KEY_VIEWTYPE = "bundle_key_view_type";
    public static final String BUNDLE_SHOW_ACTION_BAR = "bundle_show_actionbar";
    public static final String BUNDLE_KEY_DEEPLINK = "bundle_key_deeplink";
    public static final String BUNDLE_KEY_DEEPLINK_EXTRAPARAM1 = "bundle_key_deeplink_extraparam1";
    public static final String BUNDLE_KEY_DEEPLINK_EXTRAPARAM2 = "bundle_key_deeplink_extraparam2";

    /**
     * Some values repeat the field name and others are lowercase, so copy each value exactly;
     * changing one loses whatever was saved under the old key.
     */
    public static final String PREFERENCE_REFERRAL_INSTALL_CAPTURED = "PREFERENCE_REFERRAL_INSTALL_CAPTURED";
    public static final String FB_SYNC_ENABLED = "FB_SYNC_ENABLED";
    public static final String LAST_UPLOAD_TIMESTAMP = "last_upload_timestamp";
    public static final String PRIVACY_POLICTY_TIMESTAMP = "privacy_policy_timestamp";
    public static final String EU_CONSENT_ACCEPTED = "eu_consent_accepted";

    public static final String PREFERENCE_WHATS_NEW_JSON = "PREFERENCE_WHATS_NEW_JSON";
    public static final String PURCHASE_VERIFICATION_DATA = "PURCHASE_VERIFICATION_DATA";

}
