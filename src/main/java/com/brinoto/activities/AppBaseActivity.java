/*
 * Base activity that gives the app's screens shared helpers: Glide image binding, media picking
 * and camera capture, runtime media and camera permission checks, preference-driven rate and pro
 * prompts, progress and alert dialogs, and cached referral history. Media results come back
 * through onActivityResult, either from the legacy startActivityForResult calls or from the
 * registered result launcher, which replays the request code stored in launchRequestCode. The
 * dispatch methods store a listener in mOnImageSelectedListener, and onActivityResult later reads
 * it to decide who gets the chosen Uri. Storage permission requests record the media type in
 * mediaType so the permission callback checks the same type. Dialog and retry work is posted to a
 * main-looper handler, so calls from other threads still touch views on the UI thread.
 */
package com.brinoto.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brinoto.application.BaseApplication;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.feed.adapter.ArrayAdapterFactory;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.home.Tool;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.CircleTransform;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.managers.GalleryManager;
import com.brinoto.managers.ReferralFeedManager;
import com.brinoto.models.ReferralSubscriptionHistory;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.Events;
import com.brinoto.util.BrinotoEventBus;
import com.brinoto.util.StringSignature;
import com.brinoto.util.TextDrawable;
import com.brinoto.util.Utils;
import com.brinoto.view.DialogView;
import com.brinoto.view.RateAppView;

import customtabs.BrowserFallback;
import customtabs.CustomTabHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Abstract base that concrete screens extend, either using the helpers as they are or overriding
 * the empty hooks (changeFragment, onImageLoaded, dispatchPatternIntent, dispatchSearchIntent,
 * notifyOnResume).
 */
public abstract class AppBaseActivity extends AppCompatActivity {

    /**
     * Legacy write-plus-read storage pair that permissions() returns on API 29 and below, whatever
     * media type is asked for.
     */
    public static String[] storage_permissions;

    /**
     * All three granular media permissions; permissions() returns them on API 33+ when the type is
     * not 0, 1 or 2 (for example type 3, meaning all media).
     */
    public static String[] storage_permissions_33;

    /**
     * Current fragment reference, changed only through setCurrentFragment; nothing here clears it.
     */
    public AppBaseFragment mFragment;
    /**
     * Bound to the main looper, so every runnable posted here (dialog show and hide, thumbnail
     * retry, delayed pro page) runs on the UI thread in the order it was posted.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receiver for picked or captured media; each dispatch method overwrites it, including with
     * null, and onActivityResult reads whatever value was set last.
     */
    protected Interfaces.OnImageSelectedListener mOnImageSelectedListener;
    /**
     * At most one progress dialog is tracked; showBrinotoProgress dismisses the old one before it
     * replaces this reference.
     */
    protected DialogView mCustomDialogView;
    /**
     * Stays null unless a subclass assigns it, and showMessageSnackbar does nothing while it is
     * null.
     */
    protected FrameLayout activityLayout;

    /**
     * Last dialog built by showOkayAlert, kept so that the next call can dismiss it before showing
     * a new one.
     */
    private AlertDialog dialog;

    /**
     * The result launcher has no request code of its own, so startActivityForResults stores one
     * here and the launcher callback passes it to onActivityResult; it stays -1 until the first
     * such launch.
     */
    private int launchRequestCode = -1;
    /**
     * Media type for storage permissions, matching isPermissionCheckForMedia: 0 photo, 1 video, 2
     * audio, 3 all. It starts at photo and is changed only by requestStoragePermission(int).
     */
    private int mediaType = 0;

    static {
        // Runs once when the class loads, before any subclass inflates layouts, so AppCompat can
        // load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        storage_permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        storage_permissions_33 = new String[]{
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO
        };
    }

    /**
     * Registered as a field initializer, so it happens while the activity is constructed, before
     * it starts, as the Activity Result API requires. Its results enter the same onActivityResult
     * as legacy launches.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Passes the code recorded by startActivityForResults at launch time, so
                    // onActivityResult can tell this result from the legacy request codes.
                    AppBaseActivity.this.onActivityResult(launchRequestCode, result.getResultCode(), result.getData());
                }
            });

    /**
     * Returns how many successful referrals were gained between two snapshots, never a negative
     * value. A snapshot counts as 0 when it, its body or its deviceReferralConfigResponse is null.
     * Example: old 3 and new 5 gives 2; old 5 and new 3 gives 0; old null and new 4 gives 4.
     */
    private int findDelta(ReferralSubscriptionHistory oldData, ReferralSubscriptionHistory newData) {
        int oldCount = 0;
        int newCount = 0;

        if (oldData != null && oldData.body != null && oldData.body.deviceReferralConfigResponse != null) {
            oldCount = oldData.body.successfulReferrals;
        }

        if (newData != null && newData.body != null && newData.body.deviceReferralConfigResponse != null) {
            newCount = newData.body.successfulReferrals;
        }

        if (newCount == oldCount) {
            return 0;
        } else if (newCount > oldCount) {
            return newCount - oldCount;
        }
        return 0;
    }

    /**
     * Chooses which permissions to request for a media type according to the API level. Example:
     * type 1 on API 33 gives READ_MEDIA_VIDEO only; type 3 on API 33 gives all three media
     * permissions; any type on API 30–32 gives READ_EXTERNAL_STORAGE; any type on API 29 or lower
     * gives the legacy write and read pair.
     */
    public static String[] permissions(int type) {
        if (Build.VERSION.SDK_INT >= 33) {
            switch (type) {
                case 0:
                    return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                case 1:
                    return new String[]{Manifest.permission.READ_MEDIA_VIDEO};
                case 2:
                    return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
            }
            return storage_permissions_33;
        } else if (Build.VERSION.SDK_INT > 29) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            return storage_permissions;
        }
    }

    public AppBaseFragment getCurrentFragment() {
        return mFragment;
    }

    public void setCurrentFragment(BaseFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Shortcut with an empty tag and no back stack entry; it does something only if a subclass
     * overrides the three-argument form.
     */
    public void changeFragment(AppBaseFragment fragment) {
        changeFragment(fragment, "", false);
    }

    /**
     * Empty in the base class; subclasses that host fragments override it to perform the
     * transaction.
     */
    public void changeFragment(final AppBaseFragment fragment, String tag, boolean addToBackStack) {

    }

    /**
     * Calls the superclass back handling directly, so any onBackPressed override in a subclass is
     * skipped; fragments can call this once their own back work is done.
     */
    public void onBackPressTaskCompleted() {
        super.onBackPressed();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Delegates to Utils and guards the image loads and several dialog calls below, so nothing is
     * started for an activity that is no longer alive.
     */
    public boolean isAlive() {
        return Utils.isAlive(this);
    }

    /**
     * Loads a URL into the view with a cross-fade and the caller's listener. A null or empty URL
     * returns at once and leaves the view's current drawable unchanged.
     */
    public void bindImage(ImageView imageView, final String urlInput, RequestListener<Drawable> requestListener) {
        if (isAlive()) {
            if (TextUtils.isEmpty(urlInput)) {
                return;
            }

            Glide.with(this).load(urlInput)
                    .listener(requestListener)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }

    /**
     * Same as the listener overload, plus a placeholder resource that is shown while the request
     * is running.
     */
    public void bindImage(ImageView imageView, final String urlInput, RequestListener<Drawable> requestListener, int placeHolderResource) {
        if (isAlive()) {
            if (TextUtils.isEmpty(urlInput)) {
                return;
            }

            Glide.with(this).load(urlInput)
                    .listener(requestListener)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions()
                            .placeholder(placeHolderResource))
                    .into(imageView);
        }
    }

    /**
     * When a load fails and the URL contains "/thumbnail/", the load is retried once with that
     * segment replaced by "/original/". For example ".../thumbnail/a.jpg" becomes
     * ".../original/a.jpg". Because replace swaps every occurrence, the retried URL no longer
     * contains "/thumbnail/", so a second failure does not loop.
     */
    public void bindImage(final ImageView imageView, final String urlInput) {
        bindImage(imageView, urlInput, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (urlInput.contains("/thumbnail/") && handler != null) {
                    // The retry is posted rather than started inside the failure callback, so the
                    // new load begins after Glide has finished reporting the current failure.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bindImage(imageView, urlInput.replace("/thumbnail/", "/original/"));
                        }
                    });
                }
                // Returning false in both callbacks lets Glide carry on with its normal error and
                // success handling for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }

    /**
     * Same thumbnail-to-original fallback, but the placeholder applies only to the first attempt;
     * the retry calls the overload without one.
     */
    public void bindImage(final ImageView imageView, final String urlInput, int placeHolderResource) {
        bindImage(imageView, urlInput, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (urlInput.contains("/thumbnail/") && handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bindImage(imageView, urlInput.replace("/thumbnail/", "/original/"));
                        }
                    });
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }, placeHolderResource);
    }

    /**
     * Offers one extra rate prompt to users whose last prompt fell in 2018 or in January 2019
     * (Calendar.MONTH is zero-based, so 0 is January). The flag is written on the first check
     * whether or not it returns true, so this can succeed at most once per preference store. It
     * uses the device's default time zone.
     */
    private boolean shouldAskAfterLive(long lastShown) {
        boolean shouldAsk = false;

        boolean askedAfterLive = DeviceResourceManager.getBooleanPreference(this, "PREFF_RATE_ASKED_AFTER_LIVE", false);
        if (!askedAfterLive) {
            DeviceResourceManager.writeToPreferences(this, "PREFF_RATE_ASKED_AFTER_LIVE", true);

            Calendar calForLastShown = Calendar.getInstance();
            calForLastShown.setTimeInMillis(lastShown);
            int month = calForLastShown.get(Calendar.MONTH);
            int year = calForLastShown.get(Calendar.YEAR);

            if (year == 2018) {
                shouldAsk = true;
            }

            if (month == 0 && year == 2019) {
                shouldAsk = true;
            }
        }

        return shouldAsk;
    }

    /**
     * Decides whether to show the rate dialog from two stored values, a status code and a
     * last-shown time. The first check (status -1) shows it at once. Later checks show it when
     * more than 15 days have passed and the status is not 1, or through the one-time legacy check.
     * Every showing resets the status to 0 and records the time. Any exception is logged through
     * the application instead of being thrown.
     */
    public void checkAndShowRatePopup() {
        try {
            if (isAlive()) {
                // Skips the prompt entirely when the previous session crashed or when no internet
                // access is detected.
                if (BaseApplication.getInstance().mCrashedInLastSession
                        || !Utils.hasInternetAccess()) {
                    return;
                }

                // -1 is the default used when nothing has been stored yet. This method writes only
                // 0, and a stored 1 stops the 15-day repeat.
                int statusCode = DeviceResourceManager.getIntPreferences(this, "PREFF_RATE_STATUS_NEW", -1);

                if (statusCode == -1) { // first time
                    new RateAppView(this, -1).show();

                    DeviceResourceManager.writeToPreferences(this,
                            "PREFF_RATE_LAST_SHOWN_NEW", System.currentTimeMillis());

                    DeviceResourceManager.writeToPreferences(this, "PREFF_RATE_STATUS_NEW", 0);
                    DeviceResourceManager.writeToPreferences(this, "PREFF_RATE_ASKED_AFTER_LIVE", true);

                } else if (statusCode >= 0) { // show again once more than 15 days have passed

                    long lastShown = DeviceResourceManager.getLongPreferences(this,
                            "PREFF_RATE_LAST_SHOWN_NEW", 0L);

                    // Elapsed milliseconds are divided by a day's worth as a float, so parts of a
                    // day count. Example: 15.5 days gives 15.5 > 15 and the prompt is shown, while
                    // exactly 15 days is not enough.
                    boolean shouldAsk = ((System.currentTimeMillis() - lastShown) / 86400000f) > 15
                            && statusCode != 1;

                    // Runs only when the 15-day rule declined; note that this path is consulted
                    // even when the status is 1.
                    if (!shouldAsk) {
                        // one more prompt for users last asked in 2018 or January 2019
                        shouldAsk = shouldAskAfterLive(lastShown);
                    }

                    if (shouldAsk) {
                        new RateAppView(this, -1).show();

                        DeviceResourceManager.writeToPreferences(this,
                                "PREFF_RATE_LAST_SHOWN_NEW", System.currentTimeMillis());

                        DeviceResourceManager.writeToPreferences(this, "PREFF_RATE_STATUS_NEW", 0);
                        DeviceResourceManager.writeToPreferences(this, "PREFF_RATE_ASKED_AFTER_LIVE", true);

                        return;
                    }
                }
            }
        } catch (Exception e) {
            BaseApplication.getInstance().logCrashlyticsException(e);
        }
    }

    /**
     * For non-premium users, opens the pro page every third session. The first call only records a
     * baseline: it stores 0 when the session counter is 1, otherwise the counter itself. After
     * that, a session whose distance from the stored value is a multiple of 3 stores the new
     * counter and schedules the page. Example: stored 4 fires at session 7 but not at session 8.
     */
    protected void checkAndShowProPopup() {
        if (!PurchaseManager.getInstance().isPremium()) {

            int sessionCounterLastPro = DeviceResourceManager.getIntPreferences(this, "PREFF_SESSION_COUNTER_LAST_PRO_SHOWN", -1);
            if (sessionCounterLastPro == -1 || (BaseApplication.mSessionCounter - sessionCounterLastPro) % 3 == 0) {
                DeviceResourceManager.writeToPreferences(this, "PREFF_SESSION_COUNTER_LAST_PRO_SHOWN", BaseApplication.mSessionCounter == 1 ? 0 : BaseApplication.mSessionCounter);

                // The baseline run stores the counter but deliberately shows nothing.
                if (sessionCounterLastPro == -1) {
                    return;
                }

                // Delayed by 500 ms, and internet access is checked again when the runnable runs,
                // since it may have changed during the delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.hasInternetAccess()) {
                            launchProPage(true);
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Receives gallery and camera results when no listener was set; the Uri is null if the user
     * cancelled. It is empty in the base class.
     */
    public void onImageLoaded(Uri uri, String mimeType) {

    }

    /**
     * With a listener, GalleryActivity is started through the result launcher with code 1010, so
     * the result comes back into onActivityResult. Without one it is started plainly and no result
     * is delivered. The listener field is overwritten in both cases.
     */
    public void dispatchImageSelectionIntent(Interfaces.OnImageSelectedListener listener) {
        Intent intent = new Intent(this, GalleryActivity.class);
        mOnImageSelectedListener = listener;
        if (mOnImageSelectedListener != null) {
            startActivityForResults(intent, 1010);
        } else {
            startActivity(intent);
        }
    }

    public void dispatchPatternIntent(final Interfaces.OnImageSelectedListener listener, String patternName) {

    }

    public void dispatchSearchIntent(final Interfaces.OnImageSelectedListener listener) {

    }

    /**
     * Clears any previous listener and opens the gallery with no result expected.
     */
    public void dispatchImageSelectionIntent() {
        dispatchImageSelectionIntent(null);
    }

    /**
     * Stores the tool's deeplink on the application, then opens the gallery with no listener.
     */
    public void selectPhotoAndLaunchEditor(Tool tool) {
        BrinoToApplication.getInstance().setDeeplinkUriForInApp(tool.getDeeplink());
        dispatchImageSelectionIntent(null);
    }

    /**
     * Uses the legacy result API with code 1001, which onActivityResult treats as a gallery pick
     * and routes to the listener or to onImageLoaded.
     */
    public void dispatchPickImageIntent(Interfaces.OnImageSelectedListener listener) {
        mOnImageSelectedListener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
        startActivityForResult(intent, 1001);
    }

    /**
     * Opens a system chooser for any audio content, requesting code 1015.
     */
    public void dispatchPickAudioIntent(Interfaces.OnImageSelectedListener listener) {
        mOnImageSelectedListener = listener;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(Intent.createChooser(intent, "Select Audio"), 1015);
    }

    /**
     * Starts the camera, which writes a full-size image into a new public file at
     * Pictures/BrinoTo/QR_yyyyMMdd_HHmmss.png. The file is exposed through this app's FileProvider
     * authority, with read and write grants, so the camera app can write it. The Uri is kept in
     * GalleryManager because the capture result does not carry it; onActivityResult reads it back
     * for code 1002.
     */
    public void dispatchTakePictureIntent(Interfaces.OnImageSelectedListener listener) {
        mOnImageSelectedListener = listener;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        File mediaFolder = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES), "BrinoTo");
        // The return value is ignored, so a folder that already exists is fine.
        mediaFolder.mkdirs();
        File image = new File(mediaFolder, "QR_" + timeStamp + ".png");
        Uri imageUri = FileProvider.getUriForFile(this,
                BaseApplication.getInstance().getFileProviderPath(), image);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        GalleryManager.getInstance().setCurrentPhotoPath(imageUri);
        startActivityForResult(intent, 1002);
    }

    /**
     * Routes each result by request code, and calls super first so the framework can pass the
     * result on to fragments. In the media branches uri and mimeType stay null when the user
     * cancels or returns no data, and listeners still get called with those nulls.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        Uri uri = null;
        String mimeType = null;

        // Gallery picks go to the listener when one is set, otherwise to the onImageLoaded hook.
        if (requestCode == 1001) { // gallery
            if (resultCode == Activity.RESULT_OK && resultIntent != null) {
                uri = resultIntent.getData();
                mimeType = resultIntent.getType();
            }

            if (mOnImageSelectedListener != null) {
                mOnImageSelectedListener.onImageSelected(uri, mimeType);
            } else {
                onImageLoaded(uri, mimeType);
            }
        } else if (requestCode == 1016) {
            if (resultCode == Activity.RESULT_OK && resultIntent != null) {
                uri = resultIntent.getData();
                mimeType = resultIntent.getType();
            }

            if (mOnImageSelectedListener != null) {
                mOnImageSelectedListener.onAudioSelected(uri, mimeType);
            }
        } else if (requestCode == 1002) { // camera
            mimeType = "image/jpeg";

            if (resultCode == Activity.RESULT_OK) {
                uri = GalleryManager.getInstance().getCurrentPhotoPath();
            }

            if (mOnImageSelectedListener != null) {
                mOnImageSelectedListener.onImageSelected(uri, mimeType);
            } else {
                onImageLoaded(uri, mimeType);
            }
        } else if (requestCode == 1232) {
            BrinoToApplication.isInAppAvailable = false;
            if (resultCode == Activity.RESULT_OK
                    && resultIntent.getStringExtra("param2").equalsIgnoreCase("inapp")) {

                BrinoToApplication.getInstance().setDeeplinkUriForInApp(resultIntent.getData());
                dispatchImageSelectionIntent();
            }
        }
    }

    /**
     * Two-button confirmation with a caller-supplied positive label; the negative label is always
     * the "not now" string, and either listener may be null.
     */
    public void alert(String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                      DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, com.brinoto.R.style.CustomDialogTheme);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(positiveText, positiveListener);
        alertDialog.setNegativeButton(getString(com.brinoto.R.string.not_now), negativeListener);
        alertDialog.create().show();
    }

    /**
     * Shown after a permission is denied. The positive button opens this package's app details
     * settings with code 104 and FLAG_ACTIVITY_NO_HISTORY, so the settings screen is not kept in
     * history; the negative button only closes the dialog.
     */
    public void alert(final String string) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, com.brinoto.R.style.CustomDialogTheme);
        alertDialog.setMessage(string);

        alertDialog.setPositiveButton(getString(com.brinoto.R.string.settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent i = new Intent();
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(i, 104);
                    }
                });

        alertDialog.setNegativeButton(getString(com.brinoto.R.string.not_now),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        alertDialog.create().show();

    }

    /**
     * Shows a round 60×60 initial at once, then loads the URL circle-cropped on top at low
     * priority. The initial is the first character of userName in upper case, or "U" when the name
     * is empty, so "alice" shows "A". The ic_profile placeholder covers the initial while loading,
     * and the initial comes back as the error drawable if the load fails.
     */
    public void bindProfileImage(ImageView imageView, String userName, String urlInput) {
        if (isAlive()) {
            String username = "U";
            if (!TextUtils.isEmpty(userName) && userName.length() > 0) {
                username = userName.substring(0, 1);
            }

            TextDrawable textDrawable = TextDrawable.builder()
                    .beginConfig()
                    .width(60)
                    .height(60)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(username, getResources().getColor(com.brinoto.R.color.brinoto_theme_color));

            imageView.setImageDrawable(textDrawable);

            // With no URL the initial stays in place and no Glide request is made.
            if (!TextUtils.isEmpty(urlInput)) {
                Glide.with(this).load(urlInput)
                        .priority(Priority.LOW)
                        .apply(new RequestOptions()
                                .transform(new CircleTransform(this))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(textDrawable)
                                .placeholder(com.brinoto.R.drawable.ic_profile))
                        .into(imageView);
            } else {
                imageView.setImageDrawable(textDrawable);
            }
        }
    }

    /**
     * Variant with a listener and an optional cache signature; the initial here uses the content
     * background colour, not the theme colour.
     */
    public void bindProfileImage(ImageView imageView, String userName, String urlInput,
                                 StringSignature signature, RequestListener<Drawable> requestListener) {
        if (isAlive()) {
            String username = "U";
            if (!TextUtils.isEmpty(userName) && userName.length() > 0) {
                username = userName.substring(0, 1);
            }

            TextDrawable textDrawable = TextDrawable.builder()
                    .beginConfig()
                    .width(60)
                    .height(60)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(username, getResources().getColor(com.brinoto.R.color.content_background));

            imageView.setImageDrawable(textDrawable);

            if (!TextUtils.isEmpty(urlInput)) {
                // A signature becomes part of Glide's cache key, so a new value forces a fresh
                // load of the same URL even though results are cached on disk.
                if (signature != null) {
                    Glide.with(this).load(urlInput)
                            .listener(requestListener)
                            .priority(Priority.LOW)
                            .apply(new RequestOptions()
                                    .transform(new CircleTransform(this))
                                    .signature(signature)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(textDrawable)
                                    .placeholder(com.brinoto.R.drawable.ic_profile))
                            .into(imageView);
                } else {
                    Glide.with(this).load(urlInput)
                            .listener(requestListener)
                            .priority(Priority.LOW)
                            .apply(new RequestOptions()
                                    .transform(new CircleTransform(this))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(textDrawable)
                                    .placeholder(com.brinoto.R.drawable.ic_profile))
                            .into(imageView);
                }
            } else {
                imageView.setImageDrawable(textDrawable);
            }
        }
    }

    /**
     * Loads a drawable resource id with corners rounded to half the horizontal activity margin,
     * fading in.
     */
    public void bindRoundedFeatureImageView(int id, ImageView dialogImage) {
        if (isAlive()) {
            Glide.with(this).load(id)
                    .apply(new RequestOptions()
                            .transform(new RoundedCorners(getResources()
                                    .getDimensionPixelSize(com.brinoto.R.dimen.activity_horizontal_margin_half))))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(dialogImage);
        }
    }

    public void bindResourceImage(ImageView dialogImage, int id) {
        if (isAlive()) {
            Glide.with(this).load(id).into(dialogImage);
        }
    }

    /**
     * Like bindImage without a listener, but with corners rounded to a quarter of the horizontal
     * activity margin.
     */
    public void bindImageRoundedCorners(ImageView imageView, String urlInput) {
        if (isAlive()) {
            if (TextUtils.isEmpty(urlInput)) {
                return;
            }

            Glide.with(this).load(urlInput)
                    .apply(new RequestOptions()
                            .transform(new RoundedCorners(getResources()
                                    .getDimensionPixelSize(com.brinoto.R.dimen.activity_horizontal_margin_quarter))))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }

    /**
     * Before the circle crop, downscales the bitmap to about 200×200 pixels of area while keeping
     * its aspect ratio. Example: 800×600 gives a ratio of sqrt(480000 / 40000) ≈ 3.46 and a
     * 230×173 result. Bitmaps at or under 40000 pixels are passed through unscaled.
     */
    public void bindBitmap(ImageView imageView, Bitmap bitmap) {
        if (isAlive()) {
            int width;
            int height;
            int max = 200;
            double bitmapRatio = Math.sqrt(bitmap.getWidth() * bitmap.getHeight() / (float) (max * max));
            if (bitmapRatio > 1) {
                width = (int) (bitmap.getWidth() / bitmapRatio);
                height = (int) (bitmap.getHeight() / bitmapRatio);
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }

            Glide.with(this).load(bitmap)
                    .apply(new RequestOptions().transform(new CircleTransform(this)))
                    .into(imageView);
        }
    }

    /**
     * Photo access on API 33+ needs READ_MEDIA_IMAGES, on 30–32 READ_EXTERNAL_STORAGE, and on 29
     * and lower both legacy storage permissions.
     */
    public boolean isMediaPhotoPermissionCheck() {
        boolean photoPermission = true;
        if (Build.VERSION.SDK_INT >= 33) { // Android 13
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED)
                photoPermission = false;
        } else if (Build.VERSION.SDK_INT > 29) { // android 11
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                photoPermission = false;
        } else { // android 10 or before
            if (!isPermissionCheckForLowerSdk33())
                photoPermission = false;
        }
        return photoPermission;
    }

    /**
     * Same ladder as the photo check, with READ_MEDIA_VIDEO on API 33+.
     */
    public boolean isMediaVideoPermissionCheck() {
        boolean videoPermission = true;
        if (Build.VERSION.SDK_INT >= 33) { // Android 13
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
                    != PackageManager.PERMISSION_GRANTED)
                videoPermission = false;
        } else if (Build.VERSION.SDK_INT > 29) { // android 11
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                videoPermission = false;
        } else { // android 10 or before
            if (!isPermissionCheckForLowerSdk33())
                videoPermission = false;
        }
        return videoPermission;
    }

    /**
     * Same ladder as the photo check, with READ_MEDIA_AUDIO on API 33+.
     */
    public boolean isMediaAudioPermissionCheck() {
        boolean audioPermission = true;
        if (Build.VERSION.SDK_INT >= 33) { // Android 13
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO)
                    != PackageManager.PERMISSION_GRANTED)
                audioPermission = false;
        } else if (Build.VERSION.SDK_INT > 29) { // android 11
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                audioPermission = false;
        } else { // android 10 or before
            if (!isPermissionCheckForLowerSdk33())
                audioPermission = false;
        }
        return audioPermission;
    }

    /**
     * On API 33+ all three media permissions must be granted; on older levels the check is the
     * same as for a single type.
     */
    public boolean isMediaAllPermissionCheck() {
        boolean allPermissions;
        if (Build.VERSION.SDK_INT >= 33) { // Android 13
            boolean videoPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED;
            boolean photoPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED;
            boolean audioPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO)
                    == PackageManager.PERMISSION_GRANTED;
            allPermissions = videoPermission && photoPermission && audioPermission;
        } else if (Build.VERSION.SDK_INT > 29) { // android 11
            allPermissions = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        } else { // android 10 or before
            allPermissions = isPermissionCheckForLowerSdk33();
        }
        return allPermissions;
    }

    /**
     * True only when both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are granted.
     */
    public boolean isPermissionCheckForLowerSdk33() {
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPermissionCheck(String permission) {
        return PermissionChecker.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Maps a media type code to its check; any code outside 0–3 returns false, so a storage
     * request with such a code always goes to the system dialog.
     */
    public boolean isPermissionCheckForMedia(int type) {
        switch (type) {
            case 0:
                return isMediaPhotoPermissionCheck();
            case 1:
                return isMediaVideoPermissionCheck();
            case 2:
                return isMediaAudioPermissionCheck();
            case 3:
                return isMediaAllPermissionCheck();
        }
        return false;
    }

    /**
     * Ignores grantResults and checks the actual permission state again, so a partial grant still
     * counts only if the required set is present. Code 102 checks the mediaType stored at request
     * time. On success an event goes out on the app's event bus; on denial an alert offers the
     * settings screen. Other codes go to super so fragment requests are delivered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 102: {
                if (isPermissionCheckForMedia(mediaType)) {
                    BrinotoEventBus.getDefault().post(new Events.StoragePermissionEvent(true));
                } else {
                    alert(getString(com.brinoto.R.string.photo_editor_storage_access));
                }
                break;
            }
            case 101: {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    BrinotoEventBus.getDefault().post(new Events.CameraPermissionEvent(true));
                } else {
                    alert(getString(com.brinoto.R.string.camera_permission_access));
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Posts the same CameraPermissionEvent as the result path when the permission is already held,
     * so callers handle a single event either way; otherwise it requests code 101.
     */
    public void requestCameraPermission() {
        if (isPermissionCheck(Manifest.permission.CAMERA)) {
            BrinotoEventBus.getDefault().post(new Events.CameraPermissionEvent(true));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 101);
        }
    }

    /**
     * Uses the most recently stored mediaType, which is photo (0) until
     * requestStoragePermission(int) changes it.
     */
    public void requestStoragePermission() {
        if (isPermissionCheckForMedia(mediaType)) {
            BrinotoEventBus.getDefault().post(new Events.StoragePermissionEvent(true));
        } else {
            ActivityCompat.requestPermissions(this, permissions(mediaType), 102);
        }
    }

    /**
     * mediaType is stored in both branches, so onRequestPermissionsResult later checks the same
     * type that was requested, and later calls to the no-argument form reuse it.
     */
    public void requestStoragePermission(int type) {
        if (isPermissionCheckForMedia(type)) {
            mediaType = type;
            BrinotoEventBus.getDefault().post(new Events.StoragePermissionEvent(true));
        } else {
            mediaType = type;
            ActivityCompat.requestPermissions(this, permissions(type), 102);
        }
    }

    /**
     * Ignores empty messages and inactive activities. Any earlier okay alert still showing is
     * dismissed first, so only one is on screen, and the OK button just closes the dialog.
     */
    public void showOkayAlert(String msg) {
        if (!TextUtils.isEmpty(msg) && isAlive()) {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this, com.brinoto.R.style.CustomDialogTheme);

            builder.setMessage(msg);
            builder.setPositiveButton(getResources().getString(com.brinoto.R.string.okay), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Publishes the cached referral history from preferences straight away, then fetches a fresh
     * copy. On a non-null response it publishes and stores the new copy, raises the manager's
     * referrer flag when successful referrals increased against the cache, and notifies the given
     * listener and then the manager's listener. Null responses and errors leave everything
     * unchanged.
     */
    public void referralSubscriptionHistory(final Response.Listener listener) {
        String historyData = DeviceResourceManager.getStringPreferences(this, "PREF_REFER_EARN_HISTORY");
        final ReferralSubscriptionHistory historyOldData = new GsonBuilder().excludeFieldsWithModifiers(8, 4).
                registerTypeAdapterFactory(new ArrayAdapterFactory()).create().fromJson(historyData, ReferralSubscriptionHistory.class);
        Log.d("history", " history :  " + historyData);
        // When nothing is stored, or the stored data parses to nothing, no cached copy is
        // published and only the network result counts.
        if (historyOldData != null && historyOldData.body != null) {
            ReferralFeedManager.getInstance().setReferralSubscriptionHistory(historyOldData);

        }
        ReferralFeedManager.getInstance().fetchReferralSubscriptionHistory(new Response.Listener() {
            @Override
            public void onResponse(final Object response) {
                if (response != null) {
                    ReferralFeedManager.getInstance().setReferralSubscriptionHistory((ReferralSubscriptionHistory) response);
                    new GsonBuilder().excludeFieldsWithModifiers(8, 4).
                            registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
                    String data = new Gson().toJson(response);
                    Log.d("history", " history :  " + data);
                    DeviceResourceManager.writeToPreferences(AppBaseActivity.this, "PREF_REFER_EARN_HISTORY", data);
                    // The comparison uses the copy read before the fetch, so the flag is set only
                    // when this response adds referrals over what was cached.
                    if (findDelta(historyOldData, (ReferralSubscriptionHistory) response) > 0) {
                        ReferralFeedManager.getInstance().getItemReferrerObservable().set(true);
                    }
                    if (listener!=null){
                        listener.onResponse(response);
                    }
                    if(ReferralFeedManager.getInstance().getReferEarnListener()!=null ){
                        ReferralFeedManager.getInstance().getReferEarnListener().onResponse((ReferralSubscriptionHistory) response);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, false);
    }

    /**
     * Looks up the string resource inside runOnUiThread, so this can be called from a background
     * thread and the dialog is still built on the UI thread.
     */
    public void showOkayAlert(int msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                showOkayAlert(getResources().getString(msg));
            }
        });
    }

    /**
     * Shows nothing when no activity layout has been assigned; otherwise the snackbar is passed to
     * Utils, which formats it for multiline text before showing it.
     */
    public void showMessageSnackbar(String message) {
        if (activityLayout != null) {
            Snackbar snackbar = Snackbar
                    .make(activityLayout, message, Snackbar.LENGTH_SHORT);
            Utils.showMultilineSnackBar(snackbar);
        }
    }

    /**
     * Generic progress layout with the default "processing" text.
     */
    public void showDialog(boolean isCancelable) {
        showBrinotoProgress(false, isCancelable, getString(com.brinoto.R.string.string_processing));
    }

    public void showDialog(Boolean isCancelable, String message) {
        showBrinotoProgress(false, isCancelable, message);
    }

    /**
     * Percent progress-bar layout with no message; updateProgress fills in its bar and text.
     */
    public void showBrinotoProgress(boolean iscancelable) {
        showBrinotoProgress(true, iscancelable, "");
    }

    /**
     * Posts to the main handler, so callers on any thread are supported. The method dismisses any
     * dialog still showing, builds a DialogView with the percent layout or the generic one, and
     * applies cancelability. Exceptions while showing, such as the window going away, are caught
     * and ignored.
     */
    public void showBrinotoProgress(boolean isProgressDialog, boolean iscancelable, final String message) {
        if (isAlive()) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
                            mCustomDialogView.dismiss();
                        }
                        if (isProgressDialog) {
                            mCustomDialogView = new DialogView(AppBaseActivity.this, message, com.brinoto.R.layout.base_brinoto_progressbar);
                        } else {
                            mCustomDialogView = new DialogView(AppBaseActivity.this, message, com.brinoto.R.layout.base_brinoto_progress_generic);
                        }
                        mCustomDialogView.setCancelable(iscancelable);
                        mCustomDialogView.show();
                    } catch (Exception e) {

                    }

                }
            });
        }
    }

    /**
     * Sets the bar and a percent label, so 42 shows "42%". It does nothing when no dialog is
     * showing, and it skips views the current layout lacks, such as those missing from the generic
     * layout.
     */
    public void updateProgress(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCustomDialogView == null || !mCustomDialogView.isShowing()) {
                    return;
                }

                ProgressBar percentProgress = mCustomDialogView.findViewById(com.brinoto.R.id.percentProgress);
                TextView tvProgress = mCustomDialogView.findViewById(com.brinoto.R.id.tvProgress);

                if (percentProgress != null) {
                    percentProgress.setProgress(count);
                }
                if (tvProgress != null) {
                    tvProgress.setText(String.valueOf(count) + "%");
                }
            }
        });
    }

    /**
     * Posted through the same handler as showBrinotoProgress, so a hide issued right after a show
     * runs after it and still dismisses that dialog.
     */
    public void hideBrinotoProgress() {
        if (isAlive()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
                        mCustomDialogView.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Alias kept so callers of showDialog can close the same tracked progress dialog.
     */
    public void hideDialog() {
        hideBrinotoProgress();
    }

    public void showNetworkErrorAlert() {
        showOkayAlert(getResources().getString(com.brinoto.R.string.NETWORK_ERROR_MESSAGE));
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void notifyOnResume() {

    }

    public FrameLayout getActivityLayout() {
        return activityLayout;
    }

    /**
     * Records the request code before launching, because the launcher callback reads
     * launchRequestCode to call onActivityResult.
     */
    public void startActivityForResults(Intent intent, int requestCode) {
        launchRequestCode = requestCode;
        someActivityResultLauncher.launch(intent);
    }

    /**
     * Builds a Custom Tab with a black toolbar and the page title shown. The helper prepares the
     * URL before opening, and BrowserFallback, which gets the type, handles the case where no
     * Custom Tabs provider is available.
     */
    public void openChromeTab(String url, String type) {

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setShowTitle(true)
                .setToolbarColor(ContextCompat.getColor(this, android.R.color.black))
                .build();
        new CustomTabHelper().prepare(this, url);
        CustomTabHelper.openCustomTab(this, customTabsIntent, Uri.parse(url), new BrowserFallback(type));

    }

    /**
     * The trial page id is sent only when the caller asks for the auto-launch promotion and the
     * stored promotion flag is true; otherwise the regular pro page id goes to
     * BrinotoFragmentActivity, launched with request code 1011.
     */
    public void launchProPage(boolean showPromotionPopUpAtAutoLaunch) {
        boolean isPromotionPageAvailable = DeviceResourceManager.getBooleanPreference(this, "PREFF_IS_PROMOTION_AVAILABLE", false);
        Intent intent = new Intent(this, BrinotoFragmentActivity.class);
        intent.putExtra("bundle_key_deeplink", showPromotionPopUpAtAutoLaunch && isPromotionPageAvailable ? com.brinoto.R.id.ProPageTrial : com.brinoto.R.id.ProPage);
        startActivityForResult(intent, 1011);
    }
}
