/*
 * Static helpers used by the screens. They cover device, app and network state read from system
 * services and the application instance, conversions between dp and pixels and between GL and
 * image coordinates, new file paths for GIFs, videos and audio with media scanning, hashing and
 * stream reading, and a few UI tasks. The helpers that take no context get one from
 * BaseApplication.getInstance(), so they need the application to be created first. No state is
 * kept between calls.
 */
package com.brinoto.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.LruCache;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brinoto.application.BaseApplication;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.managers.SDCardManager;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Static helpers shared by the screens: device and network state, unit conversions, files and
 * small bitmap tasks. The helpers without a context use the application's.
 */
public class Utils {
    private static final String TNC_URL = "https://app.example/terms.html";
    private static final String PRIVACY_POLICY_URL = "https://app.example/privacy_policy.html";
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    // State

    public static boolean hasInternetAccess() {
        // Delegates to the application, which owns the connectivity state.
        return BaseApplication.getInstance().hasInternetAccess();
    }

    /** A context that is not an activity counts as alive. */
    public static boolean isAlive(Context context) {
        // A null context is never alive; an activity is alive only while it is neither finishing
        // nor destroyed.
        return context != null && (!(context instanceof Activity) || isAlive((Activity) context));
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    // Device and app

    public static boolean isEuConsentAccepted() {
        // Reads false until the preference has been stored.
        return DeviceResourceManager.getBooleanPreference(BaseApplication.getInstance(),
                PreferenceKeys.EU_CONSENT_ACCEPTED, false);
    }

    /**
     * Returns the whole MemoryInfo snapshot filled in by the activity service, not a number;
     * getDeviceMemory reads its totalMem.
     */
    public static ActivityManager.MemoryInfo getRamSizeInMeg(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /** Total RAM in MB, as text. */
    public static String getDeviceMemory() {
        // Integer division by 1,000,000 truncates: a totalMem of 3,987,654,321 bytes gives "3987".
        return String.valueOf(getRamSizeInMeg(BaseApplication.getInstance()).totalMem / 1000000L);
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasMarshMellow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPie() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for the package's basic info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info cannot be read. The cast keeps only the low 32 bits of
        // the long version code.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns an empty string when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion(Context context) {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    /** The token the backend checks a request by: a hash of the device, address and time. */
    public static String getRequestToken(String deviceId, String ipAddress, long requestTime) {
        return SaltUtils.getGenericHash(deviceId + "|" + ipAddress + "|" + requestTime);
    }

    /** The store that installed the app, or "organic". */
    public static String getUtmSource() {
        Context context = BaseApplication.getInstance();
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer name maps to "organic".
        return installer == null ? "organic" : installer;
    }

    /** WIFI, MOBILE, ETHERNET, OTHER or NONE. */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any missing link gives null, and so "NONE": no manager, no active network or no
        // capabilities.
        NetworkCapabilities capabilities = manager == null || manager.getActiveNetwork() == null
                ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "NONE";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "MOBILE";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        }
        return "OTHER";
    }

    /**
     * A transparent width x height bitmap with the app's name written in a bottom corner, or in
     * the middle when centered.
     */
    public static Bitmap createWaterMark(int width, int height, boolean centered) {
        Bitmap waterMark = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(waterMark);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Must follow setColor, which also sets alpha and would reset it to opaque.
        paint.setAlpha(180);
        // One twentieth of the shorter side, at least 12 px: 1080 x 1920 gives 54, while 200 x 200
        // gives 10 and is raised to 12.
        paint.setTextSize(Math.max(12, Math.min(width, height) / 20f));
        // A dark shadow keeps the white text readable on light images.
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        String text = BaseApplication.getInstance().getAppname();
        float textWidth = paint.measureText(text);
        if (centered) {
            // The y value is the baseline, so in the centred case the text sits just above the
            // middle.
            canvas.drawText(text, (width - textWidth) / 2f, height / 2f, paint);
        } else {
            float margin = paint.getTextSize() / 2f;
            // Right-aligns the text in the bottom-right corner with a margin of half the text
            // size: 54 px text gets a 27 px margin.
            canvas.drawText(text, width - textWidth - margin, height - margin, paint);
        }
        return waterMark;
    }

    // Layout

    public static int dpToPx(int dp) {
        // Uses the system display metrics, so it needs no context: at density 2.75, 10 dp gives
        // 27.5, which rounds to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Same result as dpToPx(context, dp).
     */
    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A screen at least 640 dp high: the paywalls use their full paddings on it. */
    public static boolean isDecentSize() {
        android.util.DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The float division gives the height in dp: 1920 px at density 3.0 is exactly 640, which
        // counts as decent.
        return metrics.heightPixels / metrics.density >= 640;
    }

    // Bitmaps and geometry

    public static Bitmap.Config getConfig(Bitmap bitmap) {
        // getConfig can return null for a bitmap whose format has no public config; ARGB_8888 is
        // used in that case.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    public static Bitmap copy(Bitmap bitmap) {
        // The copy is mutable, so it can be drawn on.
        return bitmap.copy(getConfig(bitmap), true);
    }

    /** A GL x in -1..1 as a share of the image width, 0..1. getXa turns it back. */
    public static double getXi(double x) {
        // -1 maps to 0, 0 to 0.5 and 1 to 1.
        return (x + 1) / 2;
    }

    /** A GL y in -1..1 (up) as a share of the image height from the top, 0..1. */
    public static double getYi(double y) {
        // The axis flips, since GL y points up: 1 (top) maps to 0 and -1 maps to 1.
        return (1 - y) / 2;
    }

    public static double getXa(double x) {
        return x * 2 - 1;
    }

    public static double getYa(double y) {
        // Inverse of getYi: 0 maps back to 1 and 0.5 to 0.
        return 1 - y * 2;
    }

    public static LruCache<String, Bitmap> getLruCache(int maxEntries) {
        // sizeOf is not overridden, so each bitmap counts as 1 and maxEntries caps the number of
        // bitmaps, not bytes.
        return new LruCache<>(maxEntries);
    }

    // Files and media

    private static File getTempFile(String extension) {
        File directory = new File(SDCardManager.getInstance().getDestinationPath());
        directory.mkdirs();
        // The name holds only the current time in milliseconds plus the extension.
        return new File(directory, "temp_" + System.currentTimeMillis() + extension);
    }

    public static File getTempGifFile() {
        return getTempFile(".gif");
    }

    public static File getTempVideoFile(boolean audioOnly) {
        return getTempFile(audioOnly ? ".m4a" : ".mp4");
    }

    private static File getNewFile(String type, String extension) {
        // A folder of its own under the shared public directory of the given type, created if it
        // is absent.
        File directory = new File(Environment.getExternalStoragePublicDirectory(type), "BrinoTo");
        directory.mkdirs();
        return new File(directory, "BrinoTo_" + System.currentTimeMillis() + extension);
    }

    /** A new file in the public Pictures/BrinoTo folder. */
    public static File getNewGifFile() {
        return getNewFile(Environment.DIRECTORY_PICTURES, ".gif");
    }

    /** A new file in the public Movies/BrinoTo folder. */
    public static File getNewVideoFile(boolean audioOnly) {
        return getNewFile(Environment.DIRECTORY_MOVIES, audioOnly ? ".m4a" : ".mp4");
    }

    public static void scanMedia(Context context, String path, MediaScannerConnection.OnScanCompletedListener listener) {
        // A null MIME type list lets the scanner infer the type from the extension; the listener
        // hears when the scan is done.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, listener);
    }

    /** The whole stream as UTF-8 text; the stream is closed. Null if it cannot be read. */
    public static String inputStreamToString(InputStream inputStream) {
        // try-with-resources closes the stream on success and on failure.
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // The bytes are decoded once at the end, so a multi-byte character split across two
            // 8192-byte reads still decodes whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The MD5 of the name in hex: a stable file name for a URL or path. */
    public static String getFileNameHash(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            StringBuilder hash = new StringBuilder();
            for (byte b : digest) {
                // A Byte formats as unsigned in %02x, so -1 becomes "ff". The 16-byte digest gives
                // 32 hex characters.
                hash.append(String.format("%02x", b));
            }
            return hash.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal String hash, which can be negative.
            return String.valueOf(name.hashCode());
        }
    }

    /** The digits of the text, in order. */
    public static String getNumerics(String text) {
        // Strips every non-digit: "a1-2b3" gives "123".
        return text.replaceAll("\\D", "");
    }

    // UI and links

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when either the manager or the view is null.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Lets the snackbar's message wrap to five lines, and shows it. */
    public static void showMultilineSnackBar(Snackbar snackbar) {
        // Looks up the Material library's text view inside the snackbar; the line limit is skipped
        // if it is absent, but the snackbar is still shown.
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(5);
        }
        snackbar.show();
    }

    public static boolean isYoutubeInstalled(Context context) {
        try {
            // Flag 0 is enough, since only the lookup's success counts.
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getTnC() {
        return TNC_URL;
    }

    public static String getPrivacyPolicy() {
        return PRIVACY_POLICY_URL;
    }
}
