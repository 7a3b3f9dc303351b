/*
 * An AsyncTask whose doInBackground takes the first URL, downloads it into a cache folder under a
 * hashed name unless that file is already there, and returns an open stream on it. onPostExecute
 * then calls onSuccess with the stream, or onError when anything failed.
 */
package com.brinoto.managers;

import android.content.Context;
import android.os.AsyncTask;

import com.brinoto.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Streams a media URL into the app's cache once and opens the cached file. A later request for
 * the same URL reads the cache without going to the network.
 */
public class AudioStreamWorkerTask extends AsyncTask<String, Void, FileInputStream> {

    public interface OnCacheCallback {
        void onSuccess(FileInputStream fileInputStream);

        void onError();
    }

    private final File mCacheDir;
    private final OnCacheCallback mCallback;

    public AudioStreamWorkerTask(Context context, OnCacheCallback callback) {
        // The system may clear files in the cache directory, in which case the URL is fetched
        // again.
        mCacheDir = new File(context.getCacheDir(), "media");
        mCallback = callback;
    }

    @Override
    protected FileInputStream doInBackground(String... urls) {
        // Only the first URL is used; further arguments are ignored.
        File cached = new File(mCacheDir, Utils.getFileNameHash(urls[0]));
        try {
            if (!cached.exists()) {
                mCacheDir.mkdirs();
                // Writing to a .tmp file and renaming it after the copy means an interrupted
                // download never leaves a file that the exists check would take as cached.
                File partial = new File(mCacheDir, cached.getName() + ".tmp");
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                } finally {
                    connection.disconnect();
                }
                if (!partial.renameTo(cached)) {
                    // A null result is reported by onPostExecute as onError.
                    return null;
                }
            }
            // The task hands this open stream to the callback and never closes it, so the receiver
            // must.
            return new FileInputStream(cached);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(FileInputStream fileInputStream) {
        if (fileInputStream != null) {
            mCallback.onSuccess(fileInputStream);
        } else {
            mCallback.onError();
        }
    }
}
