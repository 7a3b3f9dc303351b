package lottie;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Loads Lottie json files into {@link Composition}s, keeping a local copy of each download so a
 * {@link LottiePlayer} can read it.
 */
public final class CompositionFactory {

    private CompositionFactory() {
    }

    /**
     * Downloads the json at url into the cache directory (once per cacheKey) and parses it off the
     * main thread. The task's listeners are called on the main thread.
     */
    public static LottieTask<Composition> fromUrl(Context context, final String url, String cacheKey) {
        final File file = new File(context.getCacheDir(), "lottie_" + Integer.toHexString(cacheKey.hashCode()) + ".json");
        return new LottieTask<>(new Callable<LottieResult<Composition>>() {
            @Override
            public LottieResult<Composition> call() {
                if (!file.exists()) {
                    try {
                        download(url, file);
                    } catch (IOException e) {
                        return new LottieResult<>(e);
                    }
                }
                LottieResult<Composition> result = fromFileSync(file.getAbsolutePath());
                if (result.getValue() == null) {
                    // A file that does not parse is not kept, so the next request downloads again.
                    file.delete();
                }
                return result;
            }
        });
    }

    /**
     * Parses a local json file on the calling thread.
     */
    static LottieResult<Composition> fromFileSync(String path) {
        try {
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(path), path);
            if (result.getValue() == null) {
                return new LottieResult<>(result.getException());
            }
            return new LottieResult<>(new Composition(result.getValue(), path));
        } catch (IOException e) {
            return new LottieResult<>(e);
        }
    }

    // Written to a temporary file first, so a broken download never stands as the cached file.
    private static void download(String url, File file) throws IOException {
        File temp = new File(file.getPath() + ".temp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } finally {
            connection.disconnect();
        }
        if (!temp.renameTo(file)) {
            throw new IOException("Cannot store " + url);
        }
    }
}
