package com.brinoto.constants;

/**
 * App-wide flags and limits. The start-up code overwrites several of them: the ad and referral
 * flags from the saved and fetched remote config, the resolution and layer limits from the RAM
 * size, APP_VERSION from the package info.
 */
public class Constants {
    public static String APP_VERSION = "";
    /** The version a forced update asks for; SearchActivity forces the update above 166. */
    public static long FORCE_APP_UPDATE_VERSION = 0L;
    public static boolean IS_AD_ENABLED = true;
    public static boolean IS_ADCOUNTY_ENABLED = false;
    public static boolean IS_REFERRAL_ENABLED = true;
    public static String CURRENT_NETWORK_TYPE = "";
    /** Pixel count above which the ripple works on a scaled-down copy. */
    public static int LOWER_PERMISSIBLE_RESOLUTION_RIPPLE = 237150;
    public static int NUMBER_OF_APNGS_ENABLED = 3;
    public static int NUMBER_OF_LOTTIE_ENABLED = 3;

    /** What a login was asked for; BaseActivity.checkLoginStatus takes it and does not read it. */
    public enum LoginIntentType {
    }
}
