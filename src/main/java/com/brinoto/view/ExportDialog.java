/*
 * Shows a full-screen dialog where the user picks video or GIF export, a repetition count and an
 * output size, then passes the chosen values to an OnVideoSavedListener. The constructor reads the
 * source bitmap's dimensions, inflates the layout and runs init(). init() wires the radio groups
 * and calls refreshViews() to configure the four LockedSeekBar sliders. Each slider's final-value
 * callback holds non-pro users at a locked limit and opens an upgrade popup. Pressing export shows
 * an interstitial, disables the button and requests storage permission; the dialog listens on
 * BrinotoEventBus between show() and dismiss(), and a StoragePermissionEvent either computes the
 * final size and calls the listener or re-enables the button.
 */
package com.brinoto.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.activities.SettingsBaseActivity;
import com.brinoto.admob.UtilsKt;
import com.brinoto.ads.DfpAdLoader;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.fragments.ProPageFragment;
import com.brinoto.login.LoginManager;
import com.brinoto.opengl.GPUImageFilter;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.Events;
import com.brinoto.util.FontUtils;
import com.brinoto.util.BrinotoEventBus;
import com.brinoto.util.ResolutionConstants;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.LockedSeekBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handles clicks for the cancel and export buttons registered in init and refreshViews, and also
 * has cases for the go-premium button ids; slider callbacks write the selection fields that
 * storagePermissionChanged later reads.
 */
public class ExportDialog extends Dialog implements View.OnClickListener {
    private static final String PAGE = "SaveSharePage";
    private static final int MINIMUM_REPETITION = 0;
    private static final int MAXIMUM_REPETITION = 20;
    /**
     * Range of the custom resolution slider in pixels. It is measured along the width for
     * landscape bitmaps and along the height otherwise, and is set by initResolutionSeekBar.
     */
    private int minResolutionValue;
    private int maxResolutionValue;
    /**
     * Highest custom slider value a non-pro user may keep; a higher final value is pulled back to
     * it.
     */
    private int lockedResolutionValue;
    private LinearLayout llAdView, llLayout, llLayoutGif;
    private TextView tvDuration;
    private TextView tvResolution;
    private TextView tvExportType;
    private TextView tvCustom;
    private TextView btnExport;
    private OnVideoSavedListener onVideoSavedListener;
    private LockedSeekBar mRepetitionSeekBar;
    private LockedSeekBar mResolutionSeekBar;
    private LockedSeekBar customResolutionSeekBar;
    private LockedSeekBar gifLockedSeekBar;
    private BaseActivity mContext;
    private Bitmap mBitmap;
    /**
     * Repetition count from the repetition slider, 0 to 20; it is passed unchanged to
     * onVideoExport and multiplied into getDuration.
     */
    private int mRepetitionProgress;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Output size in pixels. onResolutionProgressChanged recomputes it on every custom slider
     * move, and the preset table in storagePermissionChanged overwrites it; it starts equal to the
     * bitmap size.
     */
    private int currentBitmapWidth;
    private int currentBitmapHeight;
    /**
     * mSelectedRadioIndex and mSelectedRadioResolutionIndex hold view ids of the checked radio
     * buttons; mSelectedRadioGIFIndex holds the GIF slider position 0 to 2, which getGIFQuality
     * maps to a quality number.
     */
    private int mSelectedRadioIndex;
    private int mSelectedRadioGIFIndex;
    private int mSelectedRadioResolutionIndex;
    /**
     * Id of the view that started the export, -1 before any; compared with btnShare to pick the
     * analytics label and the GIF share flag.
     */
    private int mSelectedAction;
    private int mSpeed;
    /**
     * Position 0 to 5 on the preset resolution slider, used as the switch key in
     * storagePermissionChanged; while it is still -1 no preset case matches and the current size
     * is used as is.
     */
    private int mPixelValue;
    private View dummyBackground;
    private View cardViewGif;

    private RadioGroup radioGroupResolution;
    private RadioGroup radioGroupExportType;
    private int mResolutionProgress;
    /**
     * Non-pro users keep at most this many repetitions; refreshViews sets the repetition slider's
     * lock fraction to 3/20 of its 0 to 20 range to match.
     */
    private static final int THRESHOLD_REPETITION_LOCKED = 3;
    /**
     * Starting repetition count, so a fresh dialog shows 3 × 8 = 24 seconds.
     */
    private static int DEFAULT_REPETITION = 3;
    private Handler handler;
    private long lastclickedTimestamp;
    /**
     * Highest preset slider position open to non-pro users; it is also where that slider starts.
     */
    private int lockedPixel;
    /**
     * Seconds per repetition; getDefaultDuration returns it and both listener callbacks receive
     * it.
     */
    private int minDefaultDuration = 8;

    /**
     * The bitmap must be non-null because its width and height are read at once; these drive every
     * size calculation, and init() runs last so all fields it reads are already set.
     */
    public ExportDialog(Context context, OnVideoSavedListener onVideoSavedListener, int speed, Bitmap bitmap) {
        super(context, android.R.style.Theme_DeviceDefault);
        handler = new Handler();
        lastclickedTimestamp = 0;
        mRepetitionProgress = DEFAULT_REPETITION;
        // Starts in video mode with preset (standard) resolution; the radio listeners in init
        // overwrite these ids when the user changes a choice.
        mSelectedRadioIndex = R.id.btnRadioVideo;
        mSelectedRadioGIFIndex = 0;
        mSelectedRadioResolutionIndex = R.id.radioStandard;
        mSelectedAction = -1;
        mPixelValue = -1;
        lockedPixel = 2;
        mSpeed = speed;
        // The context must be a BaseActivity, or this cast throws. The upgrade popups further
        // require a BrinotoActivity.
        mContext = (BaseActivity) context;
        mBitmap = bitmap;

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // Until a slider moves, the output size equals the full bitmap size.
        currentBitmapWidth = bitmapWidth;
        currentBitmapHeight = bitmapHeight;

        this.onVideoSavedListener = onVideoSavedListener;

        // Android requires requestWindowFeature before setContentView and throws if the order is
        // reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_export_popup);

        init();
    }

    /**
     * Opens the pro page only when the device is online and the user is not pro; offline users get
     * the activity's network error alert, and pro users get nothing.
     */
    private void handleGoPremium() {
        if (Utils.hasInternetAccess()) {
            LoginManager loginManager = LoginManager.getInstance();
            if (!loginManager.isPro()) {
                // Inside a settings screen the pro page replaces the current fragment. Elsewhere a
                // BrinotoFragmentActivity starts with the ProPage id as deep-link extra and
                // request code 1011, so the result returns to the hosting activity.
                if (mContext instanceof SettingsBaseActivity) {
                    ProPageFragment proPageFragment = new ProPageFragment();
                    mContext.changeFragment(proPageFragment);
                } else {
                    Intent intent = new Intent(mContext, BrinotoFragmentActivity.class);
                    intent.putExtra("bundle_key_deeplink", R.id.ProPage);
                    mContext.startActivityForResult(intent, 1011);
                }
            }
        } else {
            mContext.showNetworkErrorAlert();
        }
    }

    /**
     * Looks up every view first, because refreshViews and the listeners dereference these fields;
     * only then does it attach listeners, build the sliders and load the ad.
     */
    private void init() {
        cardViewGif = findViewById(R.id.cardViewGif);
        tvDuration = findViewById(R.id.tvDuration);
        tvResolution = findViewById(R.id.tvResolution);
        tvExportType = findViewById(R.id.tvExportType);
        tvCustom = findViewById(R.id.tvCustom);
        btnExport = findViewById(R.id.btnExport);
        llAdView = findViewById(R.id.llAdView);
        radioGroupExportType = findViewById(R.id.radioGroupExportType);
        radioGroupResolution = findViewById(R.id.radioGroupResolution);
        mRepetitionSeekBar = findViewById(R.id.repetitionSeekBar);
        mResolutionSeekBar = findViewById(R.id.resolutionSeekBar);
        customResolutionSeekBar = findViewById(R.id.customResolutionSeekBar);
        gifLockedSeekBar = findViewById(R.id.gifLockedSeekBar);
        dummyBackground = findViewById(R.id.dummyBackground);

        radioGroupExportType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the checked id before updateViews, which reads it to swap between video
                // and GIF controls.
                mSelectedRadioIndex = checkedId;
                updateViews();
            }
        });

        radioGroupResolution.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Passes 0, the value of View.VISIBLE, so setResolutionUI swaps between the preset
                // slider and the custom slider plus size label.
                mSelectedRadioResolutionIndex = checkedId;
                setResolutionUI(0);
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(this);

        FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{tvDuration, tvExportType, tvResolution, btnExport, tvCustom});

        refreshViews();

        // Runs after the view lookups because it fills llAdView.
        loadAd();
    }

    /**
     * Builds the preset slider with positions 0 to max, where max rises with the device's maximum
     * supported height: 5 at 2160 or more, 4 at 1440, 3 at 1080, otherwise lockedPixel (2). Each
     * threshold equals lockedPixel / max (2/5 = 0.4, 2/4 = 0.5, 0.66 just under 2/3). When max
     * stays 2 the threshold is 1.
     */
    private void initCustomResolutionSeekBar() {
        customResolutionSeekBar.setIsProUser(LoginManager.getInstance().isPro());
        int max = lockedPixel;
        float thresholdLockedPercentage = 1;
        float minStartValue = lockedPixel;

        if (ResolutionConstants.getMaxSupportedHeight() >= 2160) {
            max = 5;
            thresholdLockedPercentage = 0.4f;
        } else if (ResolutionConstants.getMaxSupportedHeight() >= 1440) {
            max = 4;
            thresholdLockedPercentage = 0.5f;
        } else if (ResolutionConstants.getMaxSupportedHeight() >= 1080) {
            max = 3;
            thresholdLockedPercentage = 0.66f;
        }

        // A fresh DrawText replaces whatever llLayout held, so rebuilding after a purchase does
        // not stack duplicate label views.
        DrawText drawText = new DrawText(mContext);
        drawText.setMax(max);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        drawText.setLayoutParams(lp);
        llLayout = findViewById(R.id.llLayout);
        llLayout.removeAllViews();
        llLayout.addView(drawText);

        customResolutionSeekBar
                .setMinValue(MINIMUM_REPETITION)
                .setMaxValue(max)
                .setMinStartValue(minStartValue)
                .setThresholdLockedPercentage(thresholdLockedPercentage)
                .setOnSeekbarChangeListener(new LockedSeekBar.OnSeekbarChangeListener() {

                    @Override
                    public void valueChanged(LockedSeekBar seekbar, Number value) {
                        // Tracks the value during the drag without any limit; the final-value
                        // callback below applies the non-pro cap.
                        mPixelValue = value.intValue();
                    }

                    @Override
                    public void onStopTrackingTouch(LockedSeekBar seekbar) {

                    }

                    @Override
                    public void onStartTrackingTouch(LockedSeekBar seekbar) {

                    }
                })
                .setOnSeekbarFinalValueListener(new LockedSeekBar.OnSeekbarFinalValueListener() {

                    @Override
                    public void finalValue(LockedSeekBar seekbar, Number value) {
                        mPixelValue = value.intValue();
                        // A non-pro user releasing above position 2 is put back to 2 and shown the
                        // resolution popup; re-applying the start value moves the thumb to the
                        // kept position.
                        if (!LoginManager.getInstance().isPro() && mPixelValue > lockedPixel) {
                            mPixelValue = lockedPixel;
                            onResolutionThresholdCrossed();
                        }
                        customResolutionSeekBar.setMinStartValue(mPixelValue).apply();
                    }
                })
                .apply();
    }

    /**
     * Builds the three-position GIF quality slider (0 to 2), starting at 1 with its lock halfway,
     * at position 1; only position 2 is above the non-pro limit.
     */
    private void initGifSlider() {
        gifLockedSeekBar.setIsProUser(LoginManager.getInstance().isPro());
        DrawText drawText = new DrawText(mContext);
        drawText.setGifArray(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        drawText.setLayoutParams(lp);
        llLayoutGif = findViewById(R.id.llLayoutGif);
        llLayoutGif.removeAllViews();
        llLayoutGif.addView(drawText);

        gifLockedSeekBar
                .setMinValue(MINIMUM_REPETITION)
                .setMaxValue(2)
                .setMinStartValue(1)
                .setThresholdLockedPercentage(.5f)
                .setOnSeekbarChangeListener(new LockedSeekBar.OnSeekbarChangeListener() {

                    @Override
                    public void valueChanged(LockedSeekBar seekbar, Number value) {
                        mSelectedRadioGIFIndex = value.intValue();
                    }

                    @Override
                    public void onStopTrackingTouch(LockedSeekBar seekbar) {

                    }

                    @Override
                    public void onStartTrackingTouch(LockedSeekBar seekbar) {

                    }
                })
                .setOnSeekbarFinalValueListener(new LockedSeekBar.OnSeekbarFinalValueListener() {

                    @Override
                    public void finalValue(LockedSeekBar seekbar, Number value) {
                        mSelectedRadioGIFIndex = value.intValue();
                        // Releasing on position 2 without pro snaps back to 1 and opens the GIF
                        // quality popup.
                        if (!LoginManager.getInstance().isPro() && mSelectedRadioGIFIndex > 1) {
                            mSelectedRadioGIFIndex = 1;
                            onGIFQualityThresholdCrossed();
                        }
                        gifLockedSeekBar.setMinStartValue(mSelectedRadioGIFIndex).apply();
                    }
                })
                .apply();
    }

    /**
     * Derives the custom slider's range from scaled copies of the bitmap. Each copy is shrunk by
     * sqrt(bitmapPixels / targetPixels), and none is ever enlarged. The minimum targets 230400
     * pixels, the maximum targets the supported pixel count, and the lock point targets 540 × 1440
     * pixels.
     */
    private void initResolutionSeekBar() {
        mResolutionSeekBar.setIsProUser(LoginManager.getInstance().isPro());
        int maxSupportedHeight = ResolutionConstants.getMaxSupportedHeight();
        int maxSupportedWidth = ResolutionConstants.getMaxSupportedWidth();

        int MAX_SUPPORTED_PIXEL_COUNT = ResolutionConstants.MAX_SUPPORTED_RESOLUTION_WIDTH * ResolutionConstants.MAX_SUPPORTED_RESOLUTION_HEIGHT;

        int SD_480_PIXEL_COUNT = 230400;
        float widthAndHeight = (float) (bitmapWidth * bitmapHeight);
        // Example 1080×1920: sqrt(2073600 / 230400) = 3, giving 360×640 as the smallest size.
        float scale_SD_480 = (float) Math.sqrt(widthAndHeight / SD_480_PIXEL_COUNT);
        // A scale below 1 is raised to 1, so a bitmap already under the target keeps its own size
        // instead of being upscaled.
        scale_SD_480 = scale_SD_480 > 1.0f ? scale_SD_480 : 1.0f;
        int SD_480_Width = (int) (bitmapWidth / scale_SD_480);
        int SD_480_Height = (int) (bitmapHeight / scale_SD_480);

        float scale_1080 = (float) Math.sqrt(widthAndHeight / MAX_SUPPORTED_PIXEL_COUNT);
        scale_1080 = scale_1080 > 1.0f ? scale_1080 : 1.0f;
        int Screen_1080_Width = (int) (bitmapWidth / scale_1080);
        int Screen_1080_Height = (int) (bitmapHeight / scale_1080);

        float aspectRatio = bitmapWidth / (float) bitmapHeight;
        // Bitmaps wider than 16:9 are capped by the device's maximum width, others by its maximum
        // height; the other side follows the aspect ratio, e.g. a height cap H gives width H ×
        // aspectRatio.
        if (aspectRatio > (16 / 9f)) {
            if (Screen_1080_Width > maxSupportedWidth) {
                Screen_1080_Width = maxSupportedWidth;
                Screen_1080_Height = (int) (maxSupportedWidth / aspectRatio);
            }
        } else {
            if (Screen_1080_Height > maxSupportedHeight) {
                Screen_1080_Height = maxSupportedHeight;
                Screen_1080_Width = (int) (maxSupportedHeight * aspectRatio);
            }
        }

        // Example 1080×1920: sqrt(2073600 / 777600) ≈ 1.633, giving about 661×1175 as the non-pro
        // limit.
        int INITIAL_PIXEL_COUNT = (int) (540f * 1440f);
        float scaleInitial = (float) Math.sqrt(widthAndHeight / INITIAL_PIXEL_COUNT);
        scaleInitial = scaleInitial > 1.0f ? scaleInitial : 1.0f;
        int initialWidth = (int) (bitmapWidth / scaleInitial);
        int initialHeight = (int) (bitmapHeight / scaleInitial);

        // Landscape bitmaps measure along the width; square and portrait ones measure along the
        // height, so 1080×1920 gets min 640 and locked 1175.
        if (bitmapWidth > bitmapHeight) {
            minResolutionValue = SD_480_Width;
            maxResolutionValue = Screen_1080_Width;
            lockedResolutionValue = initialWidth;
        } else {
            minResolutionValue = SD_480_Height;
            maxResolutionValue = Screen_1080_Height;
            lockedResolutionValue = initialHeight;
        }

        // Each rebuild starts the slider at the locked value and recomputes the current size, so a
        // purchase event resets the user's custom resolution choice.
        mResolutionProgress = lockedResolutionValue;
        onResolutionProgressChanged(mResolutionProgress);

        // Lock position as a fraction of the range, e.g. min 640, locked 1175, max 1920 gives 535
        // / 1280 ≈ 0.418; if max does not exceed min the fraction stays 0.
        float thresholdLockedPercentage = 0;
        if ((maxResolutionValue - minResolutionValue) > 0) {
            thresholdLockedPercentage = (float) (lockedResolutionValue - minResolutionValue) / (float) (maxResolutionValue - minResolutionValue);
        }

        mResolutionSeekBar
                .setMinValue(minResolutionValue)
                .setMaxValue(maxResolutionValue)
                .setMinStartValue(mResolutionProgress)
                .setThresholdLockedPercentage(thresholdLockedPercentage)
                .setOnSeekbarChangeListener(new LockedSeekBar.OnSeekbarChangeListener() {

                    @Override
                    public void valueChanged(LockedSeekBar seekbar, Number value) {
                        mResolutionProgress = value.intValue();
                        onResolutionProgressChanged(mResolutionProgress);
                    }

                    @Override
                    public void onStopTrackingTouch(LockedSeekBar seekbar) {

                    }

                    @Override
                    public void onStartTrackingTouch(LockedSeekBar seekbar) {

                    }
                })
                .setOnSeekbarFinalValueListener(new LockedSeekBar.OnSeekbarFinalValueListener() {

                    @Override
                    public void finalValue(LockedSeekBar seekbar, Number value) {
                        mResolutionProgress = value.intValue();
                        // The size is recomputed after the clamp, so tvResolution and the current
                        // size show the limited value rather than the released one.
                        if (!LoginManager.getInstance().isPro() && mResolutionProgress > lockedResolutionValue) {
                            mResolutionProgress = lockedResolutionValue;
                            onResolutionThresholdCrossed();
                        }
                        mResolutionSeekBar.setMinStartValue(mResolutionProgress).apply();
                        onResolutionProgressChanged(mResolutionProgress);
                    }
                })
                .apply();
    }

    /**
     * Shows the export ad only to users without premium; for premium users any ad already in the
     * container is released.
     */
    private void loadAd() {
        PurchaseManager purchaseManager = PurchaseManager.getInstance();
        if (!purchaseManager.isPremium()) {
            DfpAdLoader.getInstance().load(mContext, llAdView, getClass().getName(), "export");
        } else {
            DfpAdLoader.getInstance().releaseAds(llAdView);
        }
    }

    /**
     * Offers an upgrade when a non-pro user picks the top GIF quality. The positive button records
     * the purchase intent before opening the pro page, and the negative button only closes the
     * popup.
     */
    private void onGIFQualityThresholdCrossed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
        builder.setTitle(mContext.getString(R.string.gif_better_quality));
        builder.setMessage(mContext.getString(R.string.go_premium_gif_quality_text));

        builder.setPositiveButton(mContext.getString(R.string.go_pro_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // launchProPage() requires the context to be a BrinotoActivity, or this cast
                // throws.
                PurchaseManager.getInstance().setPurchaseIntent(PAGE, "GIF Quality - Popup");
                ((BrinotoActivity) mContext).launchProPage();
            }
        });

        builder.setNegativeButton(mContext.getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Shows whole seconds from getDuration, e.g. 3 repetitions gives ": 24 sec" after the
     * localized label.
     */
    private void onRepetitionProgressChanged() {
        if (tvDuration != null) {
            tvDuration.setText(mContext.getString(R.string.string_duration) + ": " + (int) getDuration() + " sec");
        }
    }

    /**
     * Same upgrade popup as for GIF quality, labelled for repetitions; the positive button needs a
     * BrinotoActivity host for the cast.
     */
    private void onRepetitionThresholdCrossed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
        builder.setTitle(mContext.getString(R.string.want_more_repetitions));
        builder.setMessage(mContext.getString(R.string.go_premium_repeat_text));

        builder.setPositiveButton(mContext.getString(R.string.go_pro_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PurchaseManager.getInstance().setPurchaseIntent(PAGE, "Repetitions - Popup");
                ((BrinotoActivity) mContext).launchProPage();
            }
        });

        builder.setNegativeButton(mContext.getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Turns a custom slider value into a fraction of the range and interpolates width and height
     * together. Example: portrait 1080×1920 (aspect 0.5625) with min 640, max 1280 and value 960
     * gives fraction 0.5, width 360 to 720, height 640 to 1280, and a result of 540×960.
     */
    private void onResolutionProgressChanged(float mResolutionProgress) {
        float progress = 0;
        // When min equals max the fraction stays 0, so the minimum size is used.
        if ((maxResolutionValue - minResolutionValue) > 0) {
            progress = (mResolutionProgress - minResolutionValue) / (maxResolutionValue - minResolutionValue);
        }

        float aspectRatio = bitmapWidth / (float) bitmapHeight;
        int lowerValue = minResolutionValue;
        int higherValue = maxResolutionValue;
        int lowerHorizontal = minResolutionValue;
        int higherHorizontal = maxResolutionValue;
        int lowerVertical;
        int higherVertical;

        if (bitmapWidth > bitmapHeight) {
            lowerVertical = (int) ((float) (lowerValue) / aspectRatio);
            higherVertical = (int) ((float) higherValue / aspectRatio);
            lowerHorizontal = lowerValue;
            higherHorizontal = higherValue;
        } else {
            lowerVertical = lowerValue;
            higherVertical = higherValue;
            lowerHorizontal = (int) ((float) lowerValue * aspectRatio);
            higherHorizontal = (int) ((float) higherValue * aspectRatio);
        }

        int mUpdatedResolutionWidth = (int) ((float) (lowerHorizontal) + progress * (higherHorizontal - lowerHorizontal));
        int mUpdatedResolutionHeight = (int) ((float) lowerVertical + progress * (higherVertical - lowerVertical));
        // Stored for onClick's zero check and for the custom-mode export, which passes these
        // values to the listener.
        currentBitmapWidth = mUpdatedResolutionWidth;
        currentBitmapHeight = mUpdatedResolutionHeight;

        if (tvResolution != null) {
            tvResolution.setText("W " + mUpdatedResolutionWidth + "p    H " + mUpdatedResolutionHeight + "p");
        }
    }

    /**
     * Shared by the custom and preset resolution sliders whenever a non-pro user goes past the
     * lock.
     */
    private void onResolutionThresholdCrossed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
        builder.setTitle(mContext.getString(R.string.want_better_resolution));
        builder.setMessage(mContext.getString(R.string.go_premium_increase_resolution));

        builder.setPositiveButton(mContext.getString(R.string.go_pro_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PurchaseManager.getInstance().setPurchaseIntent(PAGE, "Resolution - Popup");
                ((BrinotoActivity) mContext).launchProPage();
            }
        });

        builder.setNegativeButton(mContext.getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Rebuilds all four sliders with the current pro status; init and purchaseFinished call it, so
     * a purchase lifts the locks. The repetition slider keeps mRepetitionProgress across rebuilds.
     */
    private void refreshViews() {
        initResolutionSeekBar();
        initCustomResolutionSeekBar();
        initGifSlider();

        mRepetitionSeekBar.setIsProUser(LoginManager.getInstance().isPro());
        onRepetitionProgressChanged();
        mRepetitionSeekBar
                .setMinValue(0f)
                .setMaxValue(20f)
                .setMinStartValue(mRepetitionProgress)
                .setThresholdLockedPercentage(3 / (float) 20)
                .setOnSeekbarChangeListener(new LockedSeekBar.OnSeekbarChangeListener() {

                    @Override
                    public void valueChanged(LockedSeekBar seekbar, Number value) {
                        mRepetitionProgress = value.intValue();
                        onRepetitionProgressChanged();
                    }

                    @Override
                    public void onStopTrackingTouch(LockedSeekBar seekbar) {
                        // Releasing the thumb at 0 moves it back to 1; getDuration would otherwise
                        // fall back to a single default duration for 0.
                        if (mRepetitionProgress < 1) {
                            mRepetitionProgress = 1;
                            mRepetitionSeekBar.setMinStartValue(mRepetitionProgress)
                                    .apply();
                            onRepetitionProgressChanged();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(LockedSeekBar seekbar) {

                    }
                })
                .setOnSeekbarFinalValueListener(new LockedSeekBar.OnSeekbarFinalValueListener() {

                    @Override
                    public void finalValue(LockedSeekBar seekbar, Number value) {
                        mRepetitionProgress = value.intValue();
                        // Non-pro users releasing above 3 repetitions are held at 3 and shown the
                        // repetitions popup.
                        if (!LoginManager.getInstance().isPro() && mRepetitionProgress > THRESHOLD_REPETITION_LOCKED) {
                            mRepetitionProgress = THRESHOLD_REPETITION_LOCKED;
                            onRepetitionThresholdCrossed();
                        }
                        mRepetitionSeekBar.setMinStartValue(mRepetitionProgress).apply();
                        onRepetitionProgressChanged();
                    }
                })
                .apply();

        // The export listener is attached on every rebuild; setting it again replaces the earlier
        // one.
        btnExport.setOnClickListener(this);

        updateViews();
    }

    /**
     * The parameter is a View visibility constant. VISIBLE (0) shows the repetition and resolution
     * controls, choosing the preset slider for radioStandard and the custom slider plus size label
     * for radioCustom. Any other value leaves those controls as they are and only shows
     * dummyBackground.
     */
    private void setResolutionUI(int visibility) {
        if (visibility == 0) {
            int id = mSelectedRadioResolutionIndex;
            if (id == R.id.radioStandard) {
                llLayout.setVisibility(View.VISIBLE);
                customResolutionSeekBar.setVisibility(View.VISIBLE);
                mResolutionSeekBar.setVisibility(View.GONE);
                tvResolution.setVisibility(View.GONE);
            } else if (id == R.id.radioCustom) {
                llLayout.setVisibility(View.GONE);
                customResolutionSeekBar.setVisibility(View.GONE);
                mResolutionSeekBar.setVisibility(View.VISIBLE);
                tvResolution.setVisibility(View.VISIBLE);
            }
            tvCustom.setVisibility(View.VISIBLE);
            mRepetitionSeekBar.setVisibility(View.VISIBLE);
            tvDuration.setVisibility(View.VISIBLE);
        }
        dummyBackground.setVisibility((visibility != 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Video mode hides the GIF card and warning overlay; GIF mode shows them and passes GONE, so
     * setResolutionUI only shows the dummy background.
     */
    private void updateViews() {
        final boolean isVideo = mSelectedRadioIndex == R.id.btnRadioVideo;
        int visibility = isVideo ? View.VISIBLE : View.GONE;
        int gifVisibility = isVideo ? View.GONE : View.VISIBLE;
        cardViewGif.setVisibility(gifVisibility);
        findViewById(R.id.overlay_gif_warning).setVisibility(gifVisibility);
        setResolutionUI(visibility);
    }

    /**
     * Unregisters from the event bus that show() joined, so permission and purchase events stop
     * reaching a closed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        BrinotoEventBus.getDefault().unregister(this);
    }

    /**
     * Export duration in seconds: the default duration multiplied by the repetition count,
     * or the default duration alone when no repetition is selected.
     */
    public float getDuration() {
        int duration = getDefaultDuration();
        if (mRepetitionProgress > 0) {
            // Example: the default 3 repetitions × 8 seconds gives 24.
            duration = mRepetitionProgress * duration;
        }
        return duration;
    }

    @Override
    public void onClick(final View view) {
        // A zero width falls back to the full bitmap size before any export starts.
        if (0 == currentBitmapWidth) {
            currentBitmapWidth = bitmapWidth;
            currentBitmapHeight = bitmapHeight;
        }

        switch (view.getId()) {
            case R.id.btnExport:
                // The export runs inside the interstitial's callback. Disabling the button first
                // blocks a second export until a permission denial or enableExporting turns it
                // back on.
                UtilsKt.showInterstitialAds(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        view.setEnabled(false);
                        mSelectedAction = view.getId();
                        // Export continues in storagePermissionChanged when a
                        // StoragePermissionEvent arrives.
                        mContext.requestStoragePermission(3);
                        UtilsKt.loadInterstitialAds(R.string.interstitial_ads_live, mContext);
                        return null;
                    }
                }, mContext);
                break;

            case R.id.btnCancel:
                // Dismisses only while showing and while the host activity reports itself alive.
                if (isShowing() && mContext.isAlive()) dismiss();
                break;

            case R.id.btnGoPremium1:
                // Each go-premium case records its reason label as the purchase intent before
                // handleGoPremium runs.
                PurchaseManager.getInstance().setPurchaseIntent(PAGE, "Repetitions");
                handleGoPremium();
                break;
            case R.id.btnGoPremium2:
                PurchaseManager.getInstance().setPurchaseIntent(PAGE, "Resolution");
                handleGoPremium();
                break;
            case R.id.btnGoPremium3:
                PurchaseManager.getInstance().setPurchaseIntent(PAGE, "GIF Quality");
                handleGoPremium();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Registers after super.show() and stays registered until dismiss(), so permission results
        // are received only while the dialog is open.
        BrinotoEventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so it can touch views and call the listener directly. A
     * granted result exports video or GIF depending on the selected type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void storagePermissionChanged(Events.StoragePermissionEvent storagePermissionEvent) {
        if (storagePermissionEvent.isGranted()) {
            if (mSelectedRadioIndex == R.id.btnRadioVideo) {
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(PAGE, mSelectedAction == R.id.btnShare ? "Share" : "Save", "Video");

                // In preset mode, mPixelValue picks a width for bitmaps wider than 16:9 and a
                // height for others. The picked size is passed as the export size, and a copy
                // limited to the bitmap's own size is passed as the current size.
                if (mSelectedRadioResolutionIndex == R.id.radioStandard) {
                    float aspectRatio = bitmapWidth / (float) bitmapHeight;
                    // requested size before clamping to the source bitmap
                    int exportWidth;
                    int exportHeight;

                    // Example 2000×1000 (aspect 2): position 3 gives 1920×960 with no limit
                    // applied; position 5 asks for 3840×1920 but the current size is held to
                    // 2000×1000.
                    if (aspectRatio > 16 / (float) 9) {
                        switch (mPixelValue) {
                            case 0:
                                currentBitmapWidth = 640;
                                break;
                            case 1:
                                currentBitmapWidth = 854;
                                break;
                            case 2:
                                currentBitmapWidth = 1280;
                                break;
                            case 3:
                                currentBitmapWidth = 1920;
                                break;
                            case 4:
                                currentBitmapWidth = 2560;
                                break;
                            case 5:
                                currentBitmapWidth = 3840;
                                break;
                        }
                        exportWidth = currentBitmapWidth;
                        exportHeight = (int) (exportWidth / aspectRatio);
                        if (currentBitmapWidth > bitmapWidth) {
                            currentBitmapWidth = bitmapWidth;
                        }
                        currentBitmapHeight = (int) (currentBitmapWidth / aspectRatio);
                    } else {
                        // Example 540×960 (aspect 0.5625): position 3 asks for 607×1080, and the
                        // current size is held to 540×960.
                        switch (mPixelValue) {
                            case 0:
                                currentBitmapHeight = 360;
                                break;
                            case 1:
                                currentBitmapHeight = 480;
                                break;
                            case 2:
                                currentBitmapHeight = 720;
                                break;
                            case 3:
                                currentBitmapHeight = 1080;
                                break;
                            case 4:
                                currentBitmapHeight = 1440;
                                break;
                            case 5:
                                currentBitmapHeight = 2160;
                                break;
                        }
                        exportHeight = currentBitmapHeight;
                        exportWidth = (int) (exportHeight * aspectRatio);
                        if (currentBitmapHeight > bitmapHeight) {
                            currentBitmapHeight = bitmapHeight;
                        }
                        currentBitmapWidth = (int) (currentBitmapHeight * aspectRatio);
                    }

                    onVideoSavedListener.onVideoExport(null,
                            getDefaultDuration(),
                            mRepetitionProgress,
                            currentBitmapWidth,
                            currentBitmapHeight,
                            exportWidth,
                            exportHeight);
                } else {
                    // In custom mode the slider-derived size is passed as both the current and the
                    // export size.
                    onVideoSavedListener.onVideoExport(null,
                            getDefaultDuration(),
                            mRepetitionProgress,
                            currentBitmapWidth,
                            currentBitmapHeight,
                            currentBitmapWidth,
                            currentBitmapHeight);
                }
            } else {
                // GIF export builds a new VideoGPUImageView with a plain GPUImageFilter and passes
                // true as the last argument only when the action was share.
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(PAGE, mSelectedAction == R.id.btnShare ? "Share" : "Save", "GIF");
                VideoGPUImageView videoGPUImageView = new VideoGPUImageView(mContext);
                GPUImageFilter gpuImageFilter = new GPUImageFilter();
                videoGPUImageView.setFilter(gpuImageFilter);
                onVideoSavedListener.onGifExport(videoGPUImageView, getDefaultDuration(), getGIFQuality(), mSelectedAction == R.id.btnShare);
            }
        } else {
            // Without permission nothing is exported, and the button that onClick disabled is
            // enabled again.
            View viewById = findViewById(R.id.btnExport);
            viewById.setEnabled(true);
        }
    }

    private int getDefaultDuration() {
        return minDefaultDuration;
    }

    /**
     * Maps the GIF slider position to a quality number: 1 gives 3, 2 gives 2, and any other value,
     * including 0, gives 4.
     */
    private int getGIFQuality() {
        int selectedRadioGIFIndex = mSelectedRadioGIFIndex;
        int quality = 2;
        if (selectedRadioGIFIndex == 1) {
            quality = 3;
        } else if (selectedRadioGIFIndex != 2) {
            quality = 4;
        }
        return quality;
    }

    /**
     * Lets the caller re-enable the export button that onClick disabled, for example once its
     * export work has finished.
     */
    public void enableExporting() {
        View viewById = findViewById(R.id.btnExport);
        viewById.setEnabled(true);
    }

    /**
     * A purchase rebuilds every slider with the new pro status; this also resets the custom
     * resolution slider to its locked value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void purchaseFinished(Events.PurchaseFinishedEvent purchaseFinishedEvent) {
        refreshViews();
    }

    /**
     * minDefaultDuration is not changed here; the flag only decides whether the duration label is
     * redrawn.
     */
    public void updateMinDefaultDuration(boolean refreshViews) {

        if (refreshViews) {
            onRepetitionProgressChanged();
        }
    }

    /**
     * Callbacks that perform the export. onVideoExport always receives null as the view from this
     * dialog, the repetition count as parseInt, the size limited to the bitmap as the current
     * size, and the requested size as the export size.
     */
    public interface OnVideoSavedListener {
        void onVideoExport(VideoGPUImageView videoGPUImageView, int defaultDuration, int parseInt, int currentBitmapWidth, int currentBitmapHeight, int exportWidth, int exportHeight);

        /**
         * gifQuality comes from getGIFQuality, and isReplay receives whether the export action was
         * share.
         */
        void onGifExport(VideoGPUImageView videoGPUImageView, int defaultDuration, int gifQuality, boolean isReplay);
    }
}
