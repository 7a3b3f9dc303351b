/*
 * Sends the app's network jobs through Volley and downloads asset files to local storage. queueJob
 * and queueJobMultipart wrap a FeedParams in a FeedRequest and pass it to queue, which copies the
 * caching settings and configured headers onto it before adding it to the application's request
 * queue. The fetch methods build store-list jobs for each asset type; the download methods pick
 * the target and temp files from SDCardManager and hand them to download, which streams on a
 * two-thread pool. One shared instance comes from getInstance.
 */
package com.brinoto.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.UrlTypes;
import com.android.volley.VolleyConfig;
import com.android.volley.VolleyError;
import com.brinoto.application.BaseApplication;
import com.brinoto.constants.UrlConstants;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.SDCardManager;
import com.brinoto.util.Utils;
import com.brinoto.view.stickers.StickersList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's way to its backend and asset host. Jobs go through Volley as FeedRequests, with the
 * headers the application gives; their replies are parsed into the job's model class. Downloads
 * stream a file into its SDCardManager folder, reporting progress, and are answered from that
 * folder once a file is there. Every listener is called on the main thread.
 */
public class FeedManager {
    /**
     * Created on first use by getInstance; the synchronized method keeps two threads from each
     * creating one.
     */
    private static FeedManager mInstance;

    /**
     * At most two downloads run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService mDownloadExecutor = Executors.newFixedThreadPool(2);
    /**
     * Moves listener and progress calls from the download threads onto the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FeedManager() {
    }

    public static synchronized FeedManager getInstance() {
        if (mInstance == null) {
            mInstance = new FeedManager();
        }
        return mInstance;
    }

    public void queueJob(FeedParams params) {
        queue(new FeedRequest(params.getMethod(), params.getUrl(), params.getModelClass(),
                params.getListener(), params.getErrorListener()), params);
    }

    /** Sends the JSON as the body of the job's request. */
    public void queueJobMultipart(FeedParams params, final String json) {
        // An anonymous FeedRequest that overrides only the body and its content type; caching and
        // headers are set by queue just as for a plain job.
        queue(new FeedRequest(params.getMethod(), params.getUrl(), params.getModelClass(),
                params.getListener(), params.getErrorListener()) {
            @Override
            public byte[] getBody() {
                return json.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        }, params);
    }

    private void queue(FeedRequest request, FeedParams params) {
        // Caching settings come from FeedParams: by default the reply is kept 15 minutes, the
        // store lists 720.
        request.setShouldCache(params.shouldCache());
        request.setCachingTimeInMins(params.getCachingTimeInMins());
        request.setApiHash(params.getApiHash());
        VolleyConfig.IVolleyConfig config = VolleyConfig.getVolleyConfig();
        // A fresh map per request holds a copy of the configured headers; an absent config or
        // header map leaves the request with none.
        Map<String, String> headers = new HashMap<>();
        if (config != null && config.getHeaderParams() != null) {
            headers.putAll(config.getHeaderParams());
        }
        request.setHeaderParams(headers);
        // Removing the cache entry under the request's own key before queuing makes this request
        // go to the server instead of being answered from the cache.
        if (params.isToBeRefreshed()) {
            BaseApplication.getInstance().removeCache(request.getCacheKey());
        }
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    private void fetchStore(UrlTypes.TYPE type, Response.Listener listener, Response.ErrorListener errorListener) {
        // The URL's <type> placeholder is replaced by the asset type's value and the reply is
        // parsed into a StickersList, kept 720 minutes, that is twelve hours.
        FeedParams params = new FeedParams(UrlConstants.STORE_URL.replace("<type>", String.valueOf(type.getType())),
                StickersList.class, listener, errorListener);
        params.setCachingTimeInMins(720);
        queueJob(params);
    }

    public void fetchApng(Response.Listener listener, Response.ErrorListener errorListener) {
        fetchStore(UrlTypes.TYPE.elements, listener, errorListener);
    }

    public void fetchOverlay(Response.Listener listener, Response.ErrorListener errorListener) {
        fetchStore(UrlTypes.TYPE.overlay, listener, errorListener);
    }

    public void fetchStickers(Response.Listener listener, Response.ErrorListener errorListener) {
        fetchStore(UrlTypes.TYPE.lottie, listener, errorListener);
    }

    public void fetchAudio(Response.Listener listener, Response.ErrorListener errorListener) {
        fetchStore(UrlTypes.TYPE.audio, listener, errorListener);
    }

    public void fetchSky(Response.Listener listener, Response.ErrorListener errorListener) {
        fetchStore(UrlTypes.TYPE.sky, listener, errorListener);
    }

    public void downloadVideo(String url, String id, Interfaces.OnVideoDownloadListener listener,
                              Interfaces.OnProgressUpdate progress) {
        // Video files are named from the URL through Utils.getFileNameHash, while audio files
        // below are named by their id.
        File file = SDCardManager.getInstance().createVideoFile(Utils.getFileNameHash(url));
        download(url, file, new File(file.getPath() + ".tmp"), listener, progress);
    }

    public void downloadAudio(String url, String id, Interfaces.OnVideoDownloadListener listener,
                              Interfaces.OnProgressUpdate progress) {
        File file = SDCardManager.getInstance().createAudioFile(id);
        download(url, file, new File(file.getPath() + ".tmp"), listener, progress);
    }

    public void downloadSky(String url, String id, String stickersId, Interfaces.OnVideoDownloadListener listener,
                            Interfaces.OnProgressUpdate progress) {
        // Sky, overlay and APNG files are placed by sticker pack and id; SDCardManager gives the
        // final file with false and the file written during the download with true.
        download(url, SDCardManager.getInstance().createSkyFile(stickersId, id, false),
                SDCardManager.getInstance().createSkyFile(stickersId, id, true), listener, progress);
    }

    public void downloadOverlay(String url, String id, String stickersId, Interfaces.OnVideoDownloadListener listener,
                                Interfaces.OnProgressUpdate progress) {
        download(url, SDCardManager.getInstance().createOverlayFile(stickersId, id, false),
                SDCardManager.getInstance().createOverlayFile(stickersId, id, true), listener, progress);
    }

    public void downloadApng(String url, String id, String stickersId, Interfaces.OnVideoDownloadListener listener,
                             Interfaces.OnProgressUpdate progress) {
        download(url, SDCardManager.getInstance().createApngFile(stickersId, id, false),
                SDCardManager.getInstance().createApngFile(stickersId, id, true), listener, progress);
    }

    /** Downloads the picture into the type's folder and decodes it. */
    public void downloadBitmap(String url, UrlTypes.TYPE type, final Interfaces.OnBitmapRetrieved listener,
                               Interfaces.OnProgressUpdate progress) {
        // The file is chosen by asset type and URL, so a picture already downloaded is decoded
        // from it without a request.
        File file = SDCardManager.getInstance().getFile(type, Utils.getFileNameHash(url));
        download(url, file, new File(file.getPath() + ".tmp"), new Interfaces.OnVideoDownloadListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }

            @Override
            public void onVideoDownloaded(String pathName) {
                // BitmapFactory returns null for a file it cannot decode; that becomes an error
                // for the listener rather than a null bitmap.
                Bitmap bitmap = BitmapFactory.decodeFile(pathName);
                if (bitmap != null) {
                    listener.onSuccessfulResponse(bitmap);
                } else {
                    listener.onErrorResponse(new VolleyError("Not a picture: " + pathName));
                }
            }
        }, progress);
    }

    /**
     * Streams the URL into the temp file and renames it to the file once whole, so a half-written
     * file is never taken for a download. A file that is already there is answered at once.
     */
    private void download(final String url, final File file, final File tempFile,
                          final Interfaces.OnVideoDownloadListener listener, final Interfaces.OnProgressUpdate progress) {
        // An existing file counts as complete, because only a finished temp file is renamed to it;
        // the answer is still posted, so the listener runs later on the main thread just as for a
        // real download.
        if (file.exists()) {
            mMainHandler.post(() -> listener.onVideoDownloaded(file.getAbsolutePath()));
            return;
        }
        mDownloadExecutor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // Any status other than 200 goes to the catch below, so the error listener
                    // hears of it and no file is kept.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    // The length is -1 when the server sends none; the percent then stays at 0.
                    long length = connection.getContentLengthLong();
                    tempFile.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tempFile)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // For example 8192 of 20000 bytes gives 40 percent; since a percent is
                            // posted only when it changes, a download posts at most 101 updates.
                            final int percent = length > 0 ? (int) (done * 100 / length) : 0;
                            if (progress != null && percent != lastPercent) {
                                lastPercent = percent;
                                // percent is a new final variable on each pass, so each posted
                                // call reports the value of its own pass.
                                mMainHandler.post(() -> progress.onProgressUpdate(percent));
                            }
                        }
                    }
                } finally {
                    // Runs after a bad status or a failed read too; the streams are already closed
                    // by the try-with-resources before this.
                    connection.disconnect();
                }
                // Renaming only after the streams are closed makes the final file whole; a failed
                // rename is handled like any other IO error.
                if (!tempFile.renameTo(file)) {
                    throw new IOException("Cannot move the download to " + file);
                }
                mMainHandler.post(() -> listener.onVideoDownloaded(file.getAbsolutePath()));
            } catch (IOException e) {
                // Removes the partial temp file; no final file was made, so the next call
                // downloads again.
                tempFile.delete();
                mMainHandler.post(() -> listener.onErrorResponse(new VolleyError(e)));
            }
        });
    }
}
