/*
 * Builds feed requests and queues them on FeedManager, which hands results or errors to the Volley
 * listeners. Sticker and animated sticker lists both go through getProductsWithDetails. It puts
 * the category type into a URL template, parses the reply as StickerList and caches it for 720
 * minutes. The in-app notification check is not cached, and forceToRefresh is passed to each
 * request's FeedParams.
 */
package com.brinoto.view.stickers;

import com.android.volley.Response;
import com.android.volley.UrlTypes;
import com.brinoto.application.BaseApplication;
import com.brinoto.constants.UrlConstants;
import com.brinoto.feed.FeedManager;
import com.brinoto.feed.FeedParams;
import com.brinoto.models.InAppNotificationData;
import com.brinoto.models.StickerList;
import com.brinoto.payment.PurchaseManager;

public class StickersInventory {

    private static String appendHighResParameter(String url) {
        // Premium status comes from PurchaseManager, and only premium users get the "&res=hr"
        // suffix; the '&' means url must already have a query string.
        boolean highResImage = PurchaseManager.getInstance().isPremium();
        if (highResImage)
            url = url + "&res=hr";

        return url;
    }

    public static void checkInApNotificationAvailability(Response.Listener listener, Response.ErrorListener errorListener, boolean forceToRefresh) {
        String url = UrlConstants.INAPP_NOTIFICATION_AVAILABLE_CHECK_URL;
        FeedParams feedParams = new FeedParams(url, InAppNotificationData.class, listener, errorListener);
        // Caching is turned off, so no cached copy of this reply is kept.
        feedParams.setShouldCache(false);
        feedParams.isToBeRefreshed(forceToRefresh);
        FeedManager.getInstance().queueJob(feedParams);
    }

    private static void getProductsWithDetails(int type, Response.Listener<Object> listener, Response.ErrorListener errorListener, boolean forceToRefresh) {
        String url = UrlConstants.GET_STORE_CATEGORY_WITH_DETAILS;
        // The "<categoryId>" placeholder is replaced with the numeric type from UrlTypes.TYPE.
        url = url.replace("<categoryId>", String.valueOf(type));
        FeedParams feedParams = new FeedParams(url, StickerList.class, listener, errorListener);
        feedParams.setShouldCache(true);
        // 720 minutes is 12 hours.
        feedParams.setCachingTimeInMins(720);
        feedParams.isToBeRefreshed(forceToRefresh);
        FeedManager.getInstance().queueJob(feedParams);
    }

    public static void getStickers(Response.Listener listener, Response.ErrorListener errorListener, boolean forceToRefresh) {
        // Uses the sticker category's type number as the category id.
        getProductsWithDetails(UrlTypes.TYPE.sticker.getType(), listener, errorListener, forceToRefresh);
    }

    public static void getOverlays(Response.Listener listener, Response.ErrorListener errorListener, boolean forceToRefresh) {
    }

    public static void getAnimatedStickers(Response.Listener listener, Response.ErrorListener errorListener, boolean forceToRefresh) {
        // Same request as getStickers, but with the lottie category's type number.
        getProductsWithDetails(UrlTypes.TYPE.lottie.getType(), listener, errorListener, forceToRefresh);
    }

    public static void validateCache(String url, boolean forceToRefresh) {
        // Only a forced refresh removes the cached entry for url; otherwise the cache stays as it
        // is.
        if (forceToRefresh) {
            BaseApplication.getInstance().removeCache(url);
        }
    }


}
