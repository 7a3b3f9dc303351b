/*
 * Base activity that hosts fragments inside a shared content frame, loads images through Glide,
 * and reacts to premium purchase changes. onCreate snapshots the premium flag and observes the
 * purchase LiveData; the observer compares that snapshot with LoginManager and calls the abstract
 * onPurchaseChange only when the flag actually flips. Image helpers share one
 * thumbnail-to-original retry policy, and downloadResources chains up to three bitmap loads before
 * launchEditPost hands them to the editor through the application singleton. onActivityResult
 * routes picked images, searched categories and chosen audio back to mOnImageSelectedListener, and
 * the coachmark helpers delay TapTargetView overlays until the layout is on screen.
 */
package com.brinoto.activities;

import customtabs.BrowserFallback;
import customtabs.CustomTabHelper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.android.volley.UrlTypes;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.brinoto.R;
import com.brinoto.actionbar.ActionBarEdit;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.constants.Constants;
import com.brinoto.feed.FeedManager;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.login.LoginManager;
import com.brinoto.models.Categories;
import com.brinoto.models.InAppNotificationData;
import com.brinoto.models.Post;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.ResolutionConstants;
import com.brinoto.util.StringSignature;
import com.brinoto.util.Utils;
import com.brinoto.view.stickers.Sticker;
import com.brinoto.view.stickers.Stickers;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;

import com.brinoto.view.svg.SvgSoftwareLayerSetter;

import androidx.transition.Fade;
import androidx.transition.Transition;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Subclasses must implement onPurchaseChange; fragment, dialog and listener fields such as
 * mFragment, handler, mCustomDialogView and mOnImageSelectedListener are inherited from
 * AppBaseActivity.
 */
public abstract class BaseActivity extends AppBaseActivity {

    protected static final long FADE_DEFAULT_TIME = 200L;
    private static final long MOVE_DEFAULT_TIME = 300L;
    /**
     * Holds the mask bitmap from the latest downloadResources call, so the sky callback can still
     * read it if the mask arrived first.
     */
    private Bitmap maskBitmapResource;
    /**
     * Holds the sky bitmap so the mask callback can pass it on if the sky load finished first.
     */
    private Bitmap skyBitmapResource;
    /**
     * Built lazily by bindImageSvg and then reused for every SVG load in this activity.
     */
    private RequestBuilder<PictureDrawable> requestBuilder;

    static {
        // Runs once when the class loads, before any subclass inflates a layout, so AppCompat can
        // resolve vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Cached premium state; the observer compares it with LoginManager to detect a real change,
     * and onCreate and notifyOnResume refresh it.
     */
    protected boolean purchaseStatus = false;
    private Observer<Boolean> observer = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            // The check runs 50 ms after the LiveData fires rather than inline, and it reads
            // LoginManager instead of the emitted Boolean, so onPurchaseChange fires only when the
            // stored premium flag truly differs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: purchaseStatus false and isPremium() now true, so the cache is set
                    // to true and onPurchaseChange runs once; a repeat emission with no change
                    // does nothing.
                    if (purchaseStatus != LoginManager.getInstance().isPremium()) {
                        purchaseStatus = LoginManager.getInstance().isPremium();
                        onPurchaseChange();
                    }
                }
            }, 50);
        }
    };

    /**
     * Applies the shared coachmark styling in place and returns the same instance; showTarget true
     * tints the target, false makes it transparent, as the two flags are always set as opposites.
     */
    private TapTarget setTapTargetValues(TapTarget tapTarget, boolean showTarget) {
        tapTarget.outerCircleColor(R.color.brinoto_theme_color).outerCircleAlpha(0.85f)
                .targetCircleColor(R.color.white)
                .titleTextSize(20).descriptionTextSize(16).titleTextColor(R.color.white)
                .descriptionTextColor(R.color.white)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.content_background)
                .drawShadow(true)
                .cancelable(true)
                .tintTarget(showTarget)
                .transparentTarget(!showTarget)
                .targetRadius(28);
        return tapTarget;
    }

    /**
     * Called from the purchase observer on the main handler whenever the premium flag changes in
     * either direction.
     */
    public abstract void onPurchaseChange();

    @Override
    public void setContentView(View view) {
        // Every content view is wrapped in the shared base layout, so activityLayout must be
        // looked up again after each call before the child is added.
        super.setContentView(R.layout.activity_app_base);
        activityLayout = findViewById(R.id.activityLayout);
        activityLayout.addView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the last class name recorded in onResume so the application no longer points at a
        // destroyed activity.
        BrinoToApplication.getInstance().setLastClassName("");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_app_base);

        activityLayout = findViewById(R.id.activityLayout);

        // A value of -1 installs only the base layout and leaves activityLayout empty, for
        // subclasses that add their views later.
        if (layoutResID != -1) {
            // Inflating with a null parent drops the child root's layout_* attributes; addView
            // then gives it the default parameters of activityLayout.
            View child = LayoutInflater.from(this).inflate(layoutResID, null);
            activityLayout.addView(child);
        }
    }

    @Override
    public void changeFragment(AppBaseFragment baseFragment, String tag, boolean addToBackStack) {
        // Only non-parent fragments get a 200 ms fade on entry; parent fragments appear without an
        // enter transition.
        if (!baseFragment.isParent()) {
            Transition transition = new Fade();
            transition.setDuration(FADE_DEFAULT_TIME);
            baseFragment.setEnterTransition(transition);
        }

        this.mFragment = baseFragment;
        // A null or empty tag falls back to the fragment's class name, so every transaction gets a
        // non-empty back stack name.
        if (TextUtils.isEmpty(tag)) {
            tag = baseFragment.getClass().getName();
        }

        if (addToBackStack) {
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the whole back stack,
            // so the new fragment becomes the only entry; an IllegalStateException, thrown when
            // the fragment manager's state is already saved, is swallowed and the replace still
            // goes ahead.
            try {
                getSupportFragmentManager().popBackStackImmediate(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException ignored) {
            }

        }

        // The replace is always added to the back stack under the tag, whatever addToBackStack
        // says; that flag only controls the clearing above. A commit refused after state saving is
        // silently dropped, while mFragment already points at the new fragment.
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, baseFragment, tag)
                    .addToBackStack(tag).commit();
        } catch (IllegalStateException ignored) {

        }

        // closeDrawer is empty here, so only a subclass override has an effect.
        closeDrawer();
    }

    /**
     * Forwards the edit mode only when the current fragment is an EditFragment; with any other
     * fragment the call does nothing.
     */
    public void changeFragment(int editMode) {
        if (mFragment instanceof EditFragment) {
            ((EditFragment) mFragment).initEditMode(editMode);
        }
    }

    public void openLeftDrawer() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity's class name with the application; onDestroy resets it.
        BrinoToApplication.getInstance().setLastClassName(getLocalClassName());
        notifyOnResume();
    }

    @Override
    public void notifyOnResume() {
        // With no fragment attached, nothing is notified and purchaseStatus keeps its old value.
        if (mFragment != null) {
            mFragment.notifyOnResume(LoginManager.getInstance().isPremium());
            purchaseStatus = LoginManager.getInstance().isPremium();
        }
    }

    public void setDrawerMode(int mode) {
    }

    public void closeDrawer() {
    }

    @Override
    public void bindImage(ImageView imageView, String url) {
        // Wraps the load in a listener that retries once with the full-size image when a thumbnail
        // URL fails.
        bindImage(imageView, url, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                // fall back to the original image when the thumbnail can't be loaded
                if (url.contains("/thumbnail/")) {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: a failing ".../thumbnail/a.jpg" is retried as
                                // ".../original/a.jpg"; replace swaps every "/thumbnail/" segment,
                                // so the retry URL no longer matches and a second failure does not
                                // loop.
                                bindImage(imageView, url.replace("/thumbnail/", "/original/"));
                            }
                        });
                    }
                }
                // Returning false lets Glide carry on with its normal failure handling for the
                // target while the retry is posted.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }

    @Override
    public void bindImage(ImageView imageView, String url, RequestListener<Drawable> listener,
                          int placeholderImage) {
        // Requests are skipped when the activity is no longer alive or the URL is null or empty,
        // so a dead activity never starts a Glide load.
        if (isAlive() && !TextUtils.isEmpty(url)) {
            // SVG URLs take a separate path that ignores the given listener and placeholder.
            if (url.endsWith(".svg")) {
                bindImageSvg(imageView, url);
            } else {
                Glide.with(this)
                        .load(url)
                        .listener(listener)
                        .apply(new RequestOptions().placeholder(placeholderImage))
                        .into(imageView);
            }
        }
    }

    public void bindImageSvg(ImageView imageView, String url) {
        if (isAlive()) {
            // The builder is created only on the first SVG load; later loads reuse it with a new
            // URI.
            if (requestBuilder == null) {
                requestBuilder = Glide.with(this)
                        .as(PictureDrawable.class)
                        .listener(new SvgSoftwareLayerSetter());
            }
            requestBuilder.load(Uri.parse(url))
                    .into(imageView);
        }
    }

    /**
     * Same one-step thumbnail-to-original retry as bindImage, but routed through bindOriginalImage
     * so the view's current image remains the placeholder.
     */
    public void bindOriginalImage(ImageView imageView, String url) {
        bindOriginalImage(imageView, url, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                // fall back to the original image when the thumbnail can't be loaded
                if (url.contains("/thumbnail/")) {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bindOriginalImage(imageView, url.replace("/thumbnail/",
                                        "/original/"));
                            }
                        });
                    }
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }

    public void bindOriginalImage(ImageView imageView, String url,
                                  RequestListener<Drawable> listener) {
        if (isAlive()) {
            // Using the view's present drawable as the placeholder keeps the old image visible
            // until the new one arrives; unlike bindImage, no URL check or SVG branch is applied
            // here.
            Glide.with(this)
                    .load(url)
                    .apply(new RequestOptions().placeholder(imageView.getDrawable()))
                    .listener(listener)
                    .into(imageView);
        }
    }

    @Override
    public void bindResourceImage(ImageView imageView, int imageResource) {
        if (isAlive()) {
            Glide.with(this).load(imageResource)
                    .into(imageView);
        }
    }

    public void launchProPage() {
        // Without network access only an alert is shown and no activity is started.
        if (!Utils.hasInternetAccess()) {
            showNetworkErrorAlert();
            return;
        }

        // The deeplink extra carries the ProPage view id, and the result comes back under request
        // code 1011.
        Intent intent = new Intent(this, BrinotoFragmentActivity.class);
        intent.putExtra("bundle_key_deeplink", R.id.ProPage);
        startActivityForResult(intent, 1011);
    }

    public void launchSettingsPage() {
        // Opens settings through the same fragment host with the action bar hidden and a title
        // passed in; no network check is made here.
        Intent intent = new Intent(this, BrinotoFragmentActivity.class);
        intent.putExtra("bundle_key_deeplink", R.id.SettingsPage);
        intent.putExtra("bundle_show_actionbar", false);
        intent.putExtra("bundle_actionbar_title", getString(R.string.settings));
        startActivity(intent);
    }

    @Override
    public void onImageLoaded(Uri imageUri, String imageSource) {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    protected void hideLeftDrawer() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void showCoachmark(View targetView, String header, String text, int
            drawableResId, TapTargetView.Listener target, long delay) {

        // A Handler created with no arguments uses the calling thread's looper, so this must be
        // called from a thread with one, normally the main thread; the 250 ms delay gives
        // targetView time to be laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Drawable iconDrawable = ContextCompat.getDrawable(BaseActivity.this, drawableResId);
                TapTarget tapTarget = TapTarget.forView(
                        targetView,
                        header,
                        text
                )
                        .outerCircleColor(R.color.brinoto_theme_color).outerCircleAlpha(0.85f)
                        .targetCircleColor(R.color.white)
                        .titleTextSize(20).descriptionTextSize(16).titleTextColor(R.color.white)
                        .descriptionTextColor(R.color.white)
                        .textTypeface(Typeface.SANS_SERIF)
                        .dimColor(R.color.content_background)
                        .drawShadow(true)
                        .cancelable(true)
                        .tintTarget(true)
                        .transparentTarget(false)
                        .icon(iconDrawable)
                        .targetRadius(28);
                // The caller's listener receives the TapTargetView events such as taps and
                // dismissals.
                TapTargetView.showFor(BaseActivity.this, tapTarget, target);
            }
        }, 250);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Binds the billing client to this activity's lifecycle before the purchase state is
        // observed.
        getLifecycle().addObserver(PurchaseManager.getInstance().getBillingClientLifecycle());
        // Snapshot taken before observing, so the first LiveData emission only triggers
        // onPurchaseChange if the state differs from this value.
        purchaseStatus = LoginManager.getInstance().isPremium();
        // Observation is tied to this activity's lifecycle and is removed explicitly in onStop.
        PurchaseManager.getInstance().getPurchaseState().observe(this, observer);

        ResolutionConstants.init();

        // Setting a status or navigation bar color only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        window.setNavigationBarColor(getResources().getColor(R.color.status_bar_color));
    }

    public void showShareAndUploadCoachmark(ActionBarEdit actionBarHome, int runCount) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Only a runCount of 0 shows the coachmark; any other count lets the delayed task
                // finish without showing anything.
                if (runCount == 0) {
                    Drawable iconDrawable = ContextCompat.getDrawable(BaseActivity.this,
                            R.drawable.ic_action_save);
                    // The coachmark points at the share button inside the given action bar, so
                    // that bar must already contain R.id.btnShare when the delay expires.
                    TapTarget tapTarget = setTapTargetValues(
                            TapTarget.forView(
                                    actionBarHome.findViewById(R.id.btnShare),
                                    getResources().getString(R.string.saveShare),
                                    getResources().getString(R.string.save_share_coachmark_message)
                            )
                                    .icon(iconDrawable),
                            true);

                    (new TapTargetSequence(BaseActivity.this)).continueOnCancel(true)
                            .target(tapTarget).start();
                    // Marked on the application singleton so other screens can see the coachmark
                    // has been shown.
                    BrinoToApplication.getInstance().mIsModuleCoachmarkShown = true;
                }
            }
        }, 250);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes every observer this activity added to the purchase state, including the one
        // registered in onCreate.
        PurchaseManager.getInstance().getPurchaseState().removeObservers(this);
    }

    public void resetProgress(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and updates only a dialog that exists and is showing;
                // otherwise the title is dropped.
                if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
                    mCustomDialogView.resetProgress(title);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stays null unless the 1015 branch gets a successful result with data.
        Uri songUri = null;

        switch (requestCode) {
            // The bitmap is read from the application singleton, where the selecting screen left
            // it, whatever resultCode is.
            case 1010:
                if (mOnImageSelectedListener != null) {
                    mOnImageSelectedListener.onBitmapLoaded(BrinoToApplication.getInstance().getCurrentBitmap());
                }
                break;
            case 1007:
                if (resultCode == RESULT_OK) {
                    // The selected Categories.Category comes back as a serializable extra; its
                    // image URL is downloaded and passed to the listener, and progress is hidden
                    // on success and on error.
                    Categories.Category category = (Categories.Category) data.getSerializableExtra("SEARCH_IMAGE_RESPONSE");
                    if (category != null) {
                        downloadBitmap(category.getImgUrl(), new Interfaces.OnBitmapRetrieved() {
                            @Override
                            public void onSuccessfulResponse(Bitmap response) {
                                hideBrinotoProgress();
                                if (mOnImageSelectedListener != null) {
                                    mOnImageSelectedListener.onBitmapLoaded(response);
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideBrinotoProgress();
                            }
                        });
                    }
                }
                break;
            case 1015:
                // For a cancelled result both songUri and mimeType remain null.
                String mimeType = null;
                if (resultCode == RESULT_OK) {
                    songUri = data.getData();
                    mimeType = data.getType();
                }

                if (songUri != null) {
                    String fileName = getContentResolver().getType(songUri);

                    // The content resolver's MIME type decides the route: "audio/mpeg" contains
                    // "audio" and goes to the trim screen under request 1016, "image/png" shows
                    // the corrupted-file alert, and an unknown type is also treated as audio.
                    if (TextUtils.isEmpty(fileName) || fileName.contains("audio")) {
                        Intent trimIntent = new Intent(this, BrinotoMediaTrimActivity.class);
                        trimIntent.putExtra("EXTRA_AUDIO_PATH", songUri.toString());
                        startActivityForResult(trimIntent, 1016);
                    } else {
                        showOkayAlert(R.string.image_corrupted);
                    }
                } else if (mOnImageSelectedListener != null) {
                    mOnImageSelectedListener.onAudioSelected(songUri, mimeType);
                }
                break;
        }
    }

    /**
     * Callback for downloadResources; contentBitmap and maskBitmap are always set on success,
     * while skyMask is null when the post has no sky URL.
     */
    public interface ResourceReadyListener {
        void onResourceReady(Bitmap contentBitmap, Bitmap maskBitmap, Bitmap skyMask);

        void onLoadFailed();
    }

    public void retrieveVideo(Interfaces.OnVideoDownloadListener downloadListener, String uploadId, String id) {
        // Shows progress with true, then forwards each download progress value to updateProgress
        // until the download listener finishes.
        showBrinotoProgress(true);
        FeedManager.getInstance()
                .downloadVideo(uploadId, id, downloadListener, new Interfaces.OnProgressUpdate() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        updateProgress(progress);
                    }
                });
    }

    /**
     * Counts finished mask and sky loads for the current downloadResources call; it is reset to 0
     * after the content bitmap arrives and reaches 2 only when both sub-loads have completed.
     */
    int resourceFetchCount = 0;

    /**
     * The content image loads first; only once it arrives does the mask load start, together with
     * the sky load when the post has a sky URL, and the last of these to finish reports to the
     * listener.
     */
    public void downloadResources(final Post post, final ResourceReadyListener
            resourceReadyListener) {
        if (!isAlive()) {
            return;
        }

        // One listener is shared by all loads, so each failing load calls
        // resourceReadyListener.onLoadFailed; returning false keeps Glide's default failure
        // handling.
        final RequestListener<Bitmap> internalRequestListener = new RequestListener<Bitmap>
                () {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                resourceReadyListener.onLoadFailed();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };

        // Signing the request with the post's updated date gives a new cache key whenever the post
        // changes, so a cached older bitmap is not reused.
        Glide.with(BaseActivity.this)
                .asBitmap()
                .load(post.getContentUrl())
                .signature(new StringSignature(post.getUpdatedDate()))
                .listener(internalRequestListener)
                .priority(Priority.IMMEDIATE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap>
                            transition) {

                        // Reset here rather than at the start of the method, so the count covers
                        // only the mask and sky loads started below.
                        resourceFetchCount = 0;

                        Glide.with(BaseActivity.this)
                                .asBitmap()
                                .load(post.getSubContentUrl())
                                .priority(Priority.IMMEDIATE)
                                .signature(new StringSignature(post.getUpdatedDate()))
                                .listener(internalRequestListener)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(final Bitmap subBitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                        // Example with a sky URL: mask first brings the count to 1
                                        // and waits; sky then brings it to 2 and reports. If sky
                                        // arrives first, it is this callback that reaches 2 and
                                        // reads skyBitmapResource.
                                        resourceFetchCount++;
                                        maskBitmapResource = subBitmap;
                                        // With no sky URL the mask load is the last step, so it
                                        // reports the result and passes null for the sky mask;
                                        // with one, the later of the mask and sky loads reports.
                                        if (post.getMetadata().getSkySubContentUrl() == null) {
                                            resourceReadyListener.onResourceReady(bitmap, subBitmap, null);
                                        } else if (resourceFetchCount == 2) {
                                            resourceReadyListener.onResourceReady(bitmap, subBitmap, skyBitmapResource);
                                        }
                                    }
                                });

                        // The sky load is started in parallel with the mask load only when the
                        // metadata has a sky URL.
                        if (post.getMetadata().getSkySubContentUrl() != null) {
                            Glide.with(BaseActivity.this)
                                    .asBitmap()
                                    .load(post.getMetadata().getSkySubContentUrl())
                                    .priority(Priority.IMMEDIATE)
                                    .signature(new StringSignature(post.getUpdatedDate()))
                                    .listener(internalRequestListener)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(final Bitmap skyBitmap,
                                                                    com.bumptech.glide.request.transition.Transition<? super Bitmap>
                                                                            transition) {
                                            resourceFetchCount++;
                                            skyBitmapResource = skyBitmap;
                                            // Reports only on the second completion, passing the
                                            // mask stored by the other callback and this sky
                                            // bitmap.
                                            if (resourceFetchCount == 2) {
                                                resourceReadyListener.onResourceReady(bitmap,
                                                        maskBitmapResource,
                                                        skyBitmap);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    public void launchEditPost(final Post post) {
        if (!isAlive()) {
            return;
        }

        // The dialog stays up until the listener reports success or failure.
        showDialog(true);
        downloadResources(post, new ResourceReadyListener() {
            @Override
            public void onResourceReady(Bitmap contentBitmap, Bitmap maskBitmap, Bitmap skyMaskBitmap) {
                hideDialog();

                // With a missing content or mask bitmap the dialog is closed and nothing is
                // launched.
                if (contentBitmap == null || maskBitmap == null) {
                    return;
                }

                // Bitmaps travel to the editor through the application singleton rather than the
                // intent, which keeps large bitmaps out of the intent extras.
                BrinoToApplication.getInstance().setCurrentBitmap(contentBitmap);
                BrinoToApplication.getInstance().setMaskBitmap(maskBitmap);
                BrinoToApplication.getInstance().setSkyMaskBitmap(skyMaskBitmap);

                Intent intent = new Intent(BaseActivity.this, BrinotoActivity.class);
                // CLEAR_TOP plus REORDER_TO_FRONT targets an existing BrinotoActivity in the task
                // instead of always stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // The post is added to the EditFragment bundle so the editor can open it with the
                // stored bitmaps.
                Bundle bundle = EditFragment.getBundle(null, R.id.drawer_ripple);
                bundle.putSerializable("POST", post);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onLoadFailed() {
                hideDialog();
                // Network access is checked only after the failure, to choose between the network
                // message and the generic one.
                if (!Utils.hasInternetAccess()) {
                    showOkayAlert(R.string.NETWORK_ERROR_MESSAGE);
                } else {
                    showOkayAlert(R.string.generic_error);
                }
            }
        });
    }

    public void checkLoginStatus(final LoginManager.OnLoginSuccess onLoginSuccess) {
        checkLoginStatus(onLoginSuccess, null);
    }

    public void checkLoginStatus(final LoginManager.OnLoginSuccess onLoginSuccess,
                                 Constants.LoginIntentType loginIntentType) {
        LoginManager loginManager = LoginManager.getInstance();
        // Calls back at once with LoginManager's current user info, whatever loginIntentType is.
        onLoginSuccess.onLoginSuccess(loginManager.getUserInfo());
    }

    @Override
    public void openChromeTab(String scoreUrl, String publicUrl) {
        // Builds a Custom Tab with its title shown and a black toolbar.
        CustomTabsIntent customTabsIntent =
                new CustomTabsIntent.Builder()
                        .setShowTitle(true)
                        .setToolbarColor(ContextCompat.getColor(this, android.R.color.black))
                        .build();
        new CustomTabHelper().prepare(this, scoreUrl);
        // Prepares the helper for scoreUrl, then opens that URL in a Custom Tab, with publicUrl
        // handed to the BrowserFallback.
        CustomTabHelper.openCustomTab(this, customTabsIntent, Uri.parse(scoreUrl), new BrowserFallback(publicUrl));
    }

    public void downloadSky(final Sticker sticker, final Stickers stickers, final Interfaces.OnVideoDownloadListener downloadListener) {
        // Progress is shown with both flags true and a downloading label; each progress update is
        // forwarded to the dialog.
        showBrinotoProgress(true, true, getResources().getString(R.string.downloading));

        FeedManager.getInstance().downloadSky(sticker.getVideoUrl(true),
                sticker.getId(), stickers.getId(), downloadListener, new Interfaces
                        .OnProgressUpdate() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        updateProgress(progress);
                    }
                });
    }

    public void downloadOverlay(final Sticker sticker, final Stickers stickers,
                                final Interfaces
                                        .OnVideoDownloadListener downloadListener) {
        // Same progress setup as downloadSky, but FeedManager stores the result as an overlay for
        // this sticker and pack.
        showBrinotoProgress(true, true, getResources().getString(R.string.downloading));
        FeedManager.getInstance().downloadOverlay(sticker.getVideoUrl(true),
                sticker.getId(), stickers.getId(), downloadListener, new Interfaces
                        .OnProgressUpdate() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        updateProgress(progress);
                    }
                });
    }

    public void downloadApng(final Sticker sticker, final Stickers stickers, final
    Interfaces.OnVideoDownloadListener downloadListener) {
        // The second flag is false here, unlike the sky and overlay downloads, which pass true.
        showBrinotoProgress(true, false, getResources().getString(R.string.downloading));
        String url = sticker.getVideoUrl(true);

        // use the lower resolution png sequence
        if (url.contains("/png_sequence/1080/")) {
            // Example: ".../png_sequence/1080/s.zip" becomes ".../png_sequence/480/s.zip"; URLs
            // without the 1080 segment are downloaded unchanged.
            url = url.replace("/png_sequence/1080/", "/png_sequence/480/");
        }

        FeedManager.getInstance().downloadApng(url,
                sticker.getId(), stickers.getId(), downloadListener, new Interfaces
                        .OnProgressUpdate() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        updateProgress(progress);
                    }
                });
    }

    public void downloadBitmap(String imageUrl, Interfaces.OnBitmapRetrieved interfaces) {
        // The bitmap is fetched as a frame URL type; the caller's callback must hide the progress,
        // as onActivityResult does for request 1007.
        showBrinotoProgress(false);
        FeedManager.getInstance().downloadBitmap(imageUrl, UrlTypes.TYPE.frame, interfaces, new
                Interfaces.OnProgressUpdate() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        updateProgress(progress);
                    }
                });
    }

   public void downloadAudio(Interfaces.OnVideoDownloadListener downloadListener, String audioUri, String id) {
        // Progress is shown, then FeedManager reports progress into updateProgress and the result
        // to downloadListener.
        showBrinotoProgress(true);

        FeedManager.getInstance().downloadAudio(audioUri,
                id, downloadListener, new Interfaces
                        .OnProgressUpdate() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        updateProgress(progress);
                    }
                });
    }

    public void launchInApp() {
        // Returns silently when the activity is gone or there is no network, so no popup is
        // attempted offline.
        if (!Utils.isAlive(this) || !Utils.hasInternetAccess()) {
            return;
        }

        final InAppNotificationData brinotoInAppNotificationData = BrinoToApplication.getInstance().getInAppUpdateData();
        // Example: no update data gives type 1; data present but not available keeps 0; available
        // data uses the view type of the first notification in its list.
        int cardViewType = 0;
        if (brinotoInAppNotificationData != null) {
            // The data is fetched again from the application instead of the local copy;
            // getInAppNotifications must hold at least one entry when isAvailable is true.
            if (BrinoToApplication.getInstance().getInAppUpdateData().isAvailable()) {
                cardViewType = ((InAppNotificationData.InappNotification) BrinoToApplication.getInstance().getInAppUpdateData().getBody().getInAppNotifications().get(0)).getViewType();
            }
        } else {
            cardViewType = 1;
        }

        Intent intent = new Intent(this, InappPopUpActivity.class);
        intent.putExtra("bundle_key_view_type", cardViewType);
        // The chosen view type goes to InappPopUpActivity under "bundle_key_view_type", and the
        // popup is started with request code 1232.
        startActivityForResults(intent, 1232);
    }

}
