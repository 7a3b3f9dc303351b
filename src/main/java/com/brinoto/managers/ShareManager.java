/*
 * Opens the app's social pages and shares images through the system chooser. The Twitter, YouTube
 * and Instagram openers first build a VIEW intent aimed at the native app's package, ask
 * isIntentAvailable whether any activity can take it, and fall back to the public web URL if none
 * can. Bitmap sharing runs from share(Activity, Bitmap, …) into getImageUri, which scales the
 * bitmap and stores it either in the external cache behind a FileProvider (API 29 and up) or in
 * MediaStore. share(Context, Uri, String) then attaches that URI, with subject and body text, to
 * an ACTION_SEND chooser. The only shared state is the lazily created static instance.
 */
package com.brinoto.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.brinoto.R;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

public class ShareManager {
    public static ShareManager mInstance;

    /**
     * Creates the cached instance on the first call and returns that same object on every later
     * call.
     */
    public static ShareManager newInstance() {
        if (mInstance == null)
            mInstance = new ShareManager();
        return mInstance;
    }

    public static void openTwitterPage(Context context) {
        Uri uri = Uri.parse("twitter:///user?screen_name=ExampleEditor");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.twitter.android");
        // When no activity can take the package-targeted intent, a web intent with no package set
        // is started instead, so a browser can open it.
        if (isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else { // web link
            intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/ExampleEditor")
            );
            context.startActivity(intent);
        }
    }

    public static void openYoutubePage(Context context) {
        Uri uri = Uri.parse("youtube://channel/UC0000000000000000000000");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.youtube");
        if (isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else { // web link
            intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000")
            );
            context.startActivity(intent);
        }
    }

    /**
     * Starts the page's web URL with ACTION_VIEW; unlike the other openers, it does not check for
     * an installed app before starting.
     */
    public static void openFacebookPage(Context context) {
        String facebookUrl = "https://www.facebook.com/exampleapp";
        String facebookPageID = "100000000000000";

        Uri uri = Uri.parse("fb://page/" + facebookPageID);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.facebook.katana");
        intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(facebookUrl)
        );
        context.startActivity(intent);
    }

    public static void openInstagramPage(Context context) {
        String instagramUrl = "http://www.instagram.com/exampleapp";
        Uri uri = Uri.parse("http://www.instagram.com/_u/exampleapp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");
        if (isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else { // web link
            intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(instagramUrl)
            );
            context.startActivity(intent);
        }
    }

    /**
     * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY, meaning it
     * accepts the DEFAULT category and can be started implicitly.
     */
    private static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Premium users get an empty share text; everyone else gets the localized message, a newline,
     * and the store link.
     */
    private String getBody(Context context) {
        if (PurchaseManager.getInstance().isPremium())
            return "";
        return context.getResources().getString(R.string.share_image_message) +
                "\n" +
                "https://play.google.com/store/apps/details?id=com.brinoto&utm_source=android_brinoto&utm_medium=app&utm_campaign=share_image";
    }

    private String getSubject(Context context) {
        return context.getResources().getString(R.string.sharing_subject);
    }

    /**
     * The chooser is started only when uri is non-null, so a null uri from getImageUri makes the
     * share do nothing. An exception while starting the chooser is printed, not thrown. The read
     * grant lets the receiving app open the content URI.
     */
    public void share(Context context, Uri uri, String type) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getSubject(context));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getBody(context));
        if (uri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_to)));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

    /**
     * Returns null when the activity is no longer alive, when writing the file fails on API 29 and
     * up, or when MediaStore returns an empty path. Scaling happens first, so both storage paths
     * receive a width×height image.
     */
    private Uri getImageUri(Activity context, Bitmap bitmap, Bitmap.CompressFormat format, int width, int height) {
        if (Utils.isAlive(context)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    // The display name is the current time in milliseconds, so each share writes a
                    // new file unless two shares fall in the same millisecond. PNG maps to
                    // image/png; any other format maps to image/jpeg.
                    return saveBitmap(context, bitmap, format, format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg", String.valueOf(Calendar.getInstance().getTimeInMillis()), context.getResources().getString(R.string.app_name));
                } catch (IOException e) {
                    return null;
                }
            } else {
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, context.getResources().getString(R.string.app_name), null);
                if (!TextUtils.isEmpty(path)) {
                    return Uri.parse(path);
                }
            }
        }
        return null;
    }

    /**
     * Writes the bitmap to the my_images folder in the external cache and returns a FileProvider
     * content URI for it. The extension follows mimeType: "image/png" with display name "12345"
     * gives 12345.png, and any other type gives 12345.jpeg.
     */
    private Uri saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String mimeType, String displayName, String location) throws IOException {
        OutputStream stream = null;

        File imagePath = new File(context.getExternalCacheDir(), "my_images/");
        imagePath.mkdirs();
        String prefix = mimeType.contains("png") ? ".png" : ".jpeg";
        File file = new File(imagePath, displayName + prefix);

        try {
            stream = new FileOutputStream(file);
            // Quality 95 applies to JPEG; PNG is lossless and ignores it. A false return becomes
            // an IOException, which getImageUri turns into null.
            if (!bitmap.compress(format, 95, stream)) {
                throw new IOException("Failed to save bitmap.");
            }
            // The authority must match the provider declared for the app. For package
            // com.brinoto it is com.brinoto.fileprovider.
            String authority = context.getPackageName() + ".fileprovider";
            final Uri uri = FileProvider.getUriForFile(context, authority, file);
            return uri;

        } catch (IOException e) {
            throw e;

        } finally {

            // The finally block closes the stream on success and on failure, and it runs after the
            // URI has been computed.
            if (stream != null) {
                stream.close();
            }
        }
    }

    private String getPathOfUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
    }

    /**
     * Transparent images are saved as PNG because JPEG has no alpha channel and would lose the
     * transparency.
     */
    public void share(Activity context, Bitmap bitmap, boolean isTransparent, int width, int height) {
        if (Utils.isAlive(context))
            share(
                    context,
                    getImageUri(context, bitmap, isTransparent ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, width, height),
                    "image/*"
            );
    }

}
