package com.brinoto.constants;

/**
 * The app's backend and its switches. Every backend URL is built from one setting, the system
 * property {@code brinoto.backend.url}, which points at this machine unless it is set; the image
 * search has its own, {@code brinoto.image.search.url}.
 */
public class UrlConstants {
    public static final String BASE_URL = System.getProperty("brinoto.backend.url", "http://localhost:8090/");

    public static final String URL_HOME_PAGE = BASE_URL + "home";
    public static final String TOCKEN_VERIFICATION_URL = BASE_URL + "purchase/verify";
    public static final String CAPTURE_APP_INSTALL = BASE_URL + "referral/install";
    public static final String REFERRAL_SUBSCRIPTION_HISTORY = BASE_URL + "referral/history";
    public static final String GENERATE_REFERRAL_CODE = BASE_URL + "referral/code";
    public static final String INAPP_NOTIFICATION_AVAILABLE_CHECK_URL = BASE_URL + "inapp/notifications";
    /** A store type's packs; FeedManager puts the type id in place of {@code <type>}. */
    public static final String STORE_URL = BASE_URL + "store/<type>";
    /** StickersInventory puts the category id in place of {@code <categoryId>}. */
    public static final String GET_STORE_CATEGORY_WITH_DETAILS = BASE_URL + "store/category/<categoryId>";
    /** The image search service, Pixabay's API unless the system property brinoto.image.search.url says otherwise. */
    public static final String IMAGE_SEARCH_URL = System.getProperty("brinoto.image.search.url", "https://pixabay.com/api/");

    /** Certificate pinning of the production API host. */
    public static final boolean IS_PINNING_ENABLED = false;
    /** Plays a fixed sample file instead of the picked audio item. */
    public static final boolean IS_AUDIO_SAMPLE = false;
    /** Shows the settings row that consumes the purchase (for testing purchases). */
    public static final boolean IS_CONSUME_PURCHASE = false;
}
