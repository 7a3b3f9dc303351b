/*
 * Lazily created singleton whose four request methods fill in a query string and hand a cacheable
 * FeedParams job to FeedManager. Image queries are parsed into Categories and video queries into
 * Videos. No method returns data directly; each call only queues one job, so results arrive later
 * on the listeners.
 */
package com.brinoto.managers;

import android.content.res.Resources;

import com.android.volley.Response;
import com.brinoto.R;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.constants.UrlConstants;
import com.brinoto.feed.FeedManager;
import com.brinoto.feed.FeedParams;
import com.brinoto.models.Categories;
import com.brinoto.models.Videos;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds query URLs for the image search service (UrlConstants.IMAGE_SEARCH_URL, in the form of the Pixabay API) and queues them on FeedManager as cached jobs. Parsed
 * results or failures reach the caller only through the given listener and errorListener.
 */
public class ImageSearch {
    private static final int mRefreshIntervalInMinutes = 4 * 60;
    private static ImageSearch imageSearch;
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ImageSearch getInstance() {
        if (imageSearch == null) {
            imageSearch = new ImageSearch();
        }
        return imageSearch;
    }

    private void initLocally() {
        try {
            Resources res = BrinoToApplication.getInstance().getResources();
            InputStream in_s = res.openRawResource(R.raw.image_category);
            String response = inputStreamToString(in_s);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private String inputStreamToString(InputStream in_s) throws IOException {
        byte[] b = new byte[in_s.available()];
        in_s.read(b, 0, b.length);
        // Decodes the bytes with the platform default charset.
        return new String(b);
    }

    public void getDefaultImages(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        // Popular trending photos, first page, 150 per page, with safe search on.
        String endpoint = UrlConstants.IMAGE_SEARCH_URL + "?key=YOUR_PIXABAY_API_KEY&image_type=photo&order=popular&response_group=fullHDURL&trending=true&page=1&per_page=150&safesearch=true";
        FeedParams feedParams =  new FeedParams(endpoint, Categories.class, listener, errorListener);
        feedParams.setShouldCache(true);
        FeedManager.getInstance().queueJob(feedParams);
    }

    public void getDefaultVideos(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        // Videos use the videos/ path and a page size of 100, and are parsed into Videos rather
        // than Categories.
        String endpoint = UrlConstants.IMAGE_SEARCH_URL + "videos/?key=YOUR_PIXABAY_API_KEY&order=popular&trending=true&page=1&per_page=100";
        FeedParams feedParams =  new FeedParams(endpoint, Videos.class, listener, errorListener);
        feedParams.setShouldCache(true);
        FeedManager.getInstance().queueJob(feedParams);
    }

    /**
     *
     * @param category category / search string
     */
    public void search(String category, int pageNo, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        String endpoint = UrlConstants.IMAGE_SEARCH_URL + "?key=YOUR_PIXABAY_API_KEY&order=popular&image_type=photo&response_group=fullHDURL&q=<category>&page=<page>&per_page=150&safesearch=true";
        // The category is inserted verbatim, so the caller must pass it already query-encoded, for
        // example "red+cars" for "red cars"; a null category throws NullPointerException.
        endpoint = endpoint.replace("<category>",category);
        // pageNo 3 becomes page=3; page=1 is the first page, as in the default requests.
        endpoint = endpoint.replace("<page>",String.valueOf(pageNo));
        FeedParams feedParams =  new FeedParams(endpoint, Categories.class, listener, errorListener);
        feedParams.setShouldCache(true);
        FeedManager.getInstance().queueJob(feedParams);
    }
    /**
     *
     * @param category category / search string
     */
    public void searchVideo(String category, int pageNo, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        // Same placeholder substitution as search, but against the video path with 100 results per
        // page.
        String endpoint = UrlConstants.IMAGE_SEARCH_URL + "videos/?key=YOUR_PIXABAY_API_KEY&order=popular&q=<category>&page=<page>&per_page=100";
        endpoint = endpoint.replace("<category>",category);
        endpoint = endpoint.replace("<page>",String.valueOf(pageNo));
        FeedParams feedParams =  new FeedParams(endpoint, Videos.class, listener, errorListener);
        feedParams.setShouldCache(true);
        FeedManager.getInstance().queueJob(feedParams);
    }
}
