/*
 * Shows a full-screen export popup where the user picks video or GIF output, sets a repetition
 * count and an output resolution for video or a quality level for GIF, and then hands the job to
 * an ExportDialog.OnVideoSavedListener. Two LockedSeekBars and two RadioGroups write their choices
 * into fields. Users who are not pro are held to lower caps and shown a Go Pro popup when they
 * pass them. Tapping Share, Save or Export only records the button and asks the host activity for
 * storage permission. The export starts when a StoragePermissionEvent arrives on the event bus,
 * which the dialog listens to only between show() and dismiss(), and a PurchaseFinishedEvent
 * rebuilds the views so new limits apply without reopening.
 */
package com.brinoto.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.activities.SettingsBaseActivity;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.fragments.ProPageFragment;
import com.brinoto.login.LoginManager;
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

public class ExportDialogOld extends Dialog implements View.OnClickListener {

    /**
     * Screen name passed to PurchaseManager and to analytics, together with a label for the
     * control that was used.
     */
    private static final String PAGE = "SaveSharePage";
    /**
     * Starting repetition count. It is also the floor that onStopTrackingTouch restores when the
     * repetition seekbar is released below it.
     */
    private static int DEFAULT_REPETITION = 2;
    // Minimum value for Repetition seekbar
    private static final int MINIMUM_REPETITION = 1;
    // Maximum value for Repetition seekbar
    private static final int MAXIMUM_REPETITION = 10;
    // after this value, lock the Repetition seekbar
    private static final int THRESHOLD_REPETITION_LOCKED = 2;
    /**
     * Receives the final settings; it is called only from storagePermissionChanged.
     */
    private ExportDialog.OnVideoSavedListener onVideoSavedListener;
    /**
     * Container that is emptied and given a fresh VideoGPUImageView each time an export starts.
     */
    private FrameLayout llFrameLayout;
    private LinearLayout llAdView;
    private TextView tvDuration, tvResolution, tvExportType;
    private View rlOptions, llGifQualitySelector;
    private ImageView btnGoPremium1, btnGoPremium2, btnGoPremium3;
    private TextView btnShare, btnSave, btnExport;
    private RadioGroup radioGroupExportType;
    private RadioGroup radioGroupGifQuality;
    private LockedSeekBar mRepetitionSeekBar;
    private LockedSeekBar mResolutionSeekBar;
    private Bitmap mBitmap;
    /**
     * Source frame size, read once in the constructor; every resolution limit is scaled from these
     * two values.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Output size chosen on the resolution seekbar, recomputed by onResolutionProgressChanged and
     * sent with a video export.
     */
    private int currentBitmapWidth;
    private int currentBitmapHeight;
    private BaseActivity mContext;
    private int mRepetitionProgress = DEFAULT_REPETITION;
    private int mResolutionProgress;
    private int mSpeed;
    /**
     * Checked id of the export type group; only btnRadioVideo means video, and any other id is
     * handled as GIF.
     */
    private int mSelectedRadioIndex = R.id.btnRadioVideo;
    /**
     * Updated only while the user is pro, so for other users it stays on the standard quality.
     */
    private int mSelectedRadioGIFIndex = R.id.radioButtonStandard;
    /**
     * Id of the last export button tapped, or -1 before any tap. Analytics reports anything other
     * than btnShare as Save.
     */
    private int mSelectedAction = -1;
    /**
     * Bounds and lock point of the resolution seekbar, measured along the bitmap's longer side and
     * set in initResolutionSeekBar.
     */
    private int maxResolutionValue;
    private int minResolutionValue;
    private int lockedResolutionValue;

    /**
     * The context is cast to BaseActivity, so it must be one, and the bitmap must be non-null
     * because its size is read at once.
     */
    public ExportDialogOld(Context context, ExportDialog.OnVideoSavedListener onVideoSavedListener, int speed, Bitmap bitmap) {
        super(context, android.R.style.Theme_DeviceDefault);
        mSpeed = speed;
        mContext = (BaseActivity) context;
        mBitmap = bitmap;
        bitmapWidth = mBitmap.getWidth();
        bitmapHeight = mBitmap.getHeight();
        currentBitmapWidth = bitmapWidth;
        currentBitmapHeight = bitmapHeight;
        this.onVideoSavedListener = onVideoSavedListener;
        // The no-title feature has to be requested before setContentView, and init() has to run
        // after it because it looks up views in that layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_export_popup_old);
        init();
    }

    /**
     * Does nothing for pro users. Without network access it only shows the host's network error
     * alert. Otherwise it swaps in a ProPageFragment inside a SettingsBaseActivity, or starts
     * BrinotoFragmentActivity with the ProPage deeplink extra.
     */
    private void handleGoPremium() {
        if (Utils.hasInternetAccess()) {
            if (!LoginManager.getInstance().isPro()) {
                if (mContext instanceof SettingsBaseActivity) {
                    ProPageFragment proPageFragment = new ProPageFragment();
                    mContext.changeFragment(proPageFragment);
                } else {
                    Intent launchIntent = new Intent(mContext, BrinotoFragmentActivity.class);
                    launchIntent.putExtra("bundle_key_deeplink", R.id.ProPage);
                    mContext.startActivityForResult(launchIntent, 1011);
                }
            }
        } else {
            mContext.showNetworkErrorAlert();
        }
    }

    /**
     * Looks up every view, wires the two radio groups, the cancel button and the three Go Pro
     * buttons, sets fonts, and then builds the seekbars through refreshViews.
     */
    private void init() {
        llFrameLayout = findViewById(R.id.llFrameLayout);
        llGifQualitySelector = findViewById(R.id.llGifQualitySelector);
        tvDuration = findViewById(R.id.tvDuration);
        tvResolution = findViewById(R.id.tvResolution);
        tvExportType = findViewById(R.id.tvExportType);
        btnGoPremium1 = findViewById(R.id.btnGoPremium1);
        btnGoPremium2 = findViewById(R.id.btnGoPremium2);
        btnGoPremium3 = findViewById(R.id.btnGoPremium3);
        btnShare = findViewById(R.id.btnShare);
        btnSave = findViewById(R.id.btnSave);
        btnExport = findViewById(R.id.btnExport);
        radioGroupExportType = findViewById(R.id.radioGroupExportType);
        radioGroupGifQuality = findViewById(R.id.radioGroupGifQuality);
        rlOptions = findViewById(R.id.rlOptions);
        mRepetitionSeekBar = findViewById(R.id.repetitionSeekBar);
        mResolutionSeekBar = findViewById(R.id.resolutionSeekBar);
        radioGroupExportType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Storing the id before updateViews lets that method switch the visible controls
                // at once.
                mSelectedRadioIndex = checkedId;
                updateViews();
            }
        });
        radioGroupGifQuality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (LoginManager.getInstance().isPro()) {
                    mSelectedRadioGIFIndex = checkedId;
                } else {
                    // Calling setChecked on the standard button below fires this listener again
                    // with the standard id. This empty branch lets that second call end without
                    // reverting or showing another popup.
                    if (checkedId == R.id.radioButtonStandard) {
                    } else {
                        // Higher GIF qualities are locked for free users: revert and show the Go Pro popup
                        ((RadioButton) radioGroupGifQuality.findViewById(R.id.radioButtonStandard)).setChecked(true);
                        onGIFQualityThresholdCrossed();
                    }
                }
            }
        });
        llAdView = findViewById(R.id.llAdView);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        btnGoPremium1.setOnClickListener(this);
        btnGoPremium2.setOnClickListener(this);
        btnGoPremium3.setOnClickListener(this);
        FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, tvDuration, tvExportType, tvResolution, btnExport);
        FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_SEMIBOLD, btnSave, btnShare);
        refreshViews();
    }

    /**
     * Derives three widths or heights that keep the bitmap's aspect ratio while fitting three
     * pixel budgets, and uses them as the seekbar minimum, maximum and lock point. For a 1280×720
     * bitmap, the 640×360 budget gives scale √(921600/230400) = 2, so the minimum is 640. The
     * 1080×720 budget gives scale ≈ 1.0887, so the lock point is (int)(1280/1.0887) = 1175.
     */
    private void initResolutionSeekBar() {
        mResolutionSeekBar.setIsProUser(LoginManager.getInstance().isPro());
        final int FREE_VIDEO_MAX_PIXELS = ResolutionConstants.MAX_SUPPORTED_RESOLUTION_WIDTH * ResolutionConstants.MAX_SUPPORTED_RESOLUTION_HEIGHT;
        final int PREMIUM_VIDEO_MAX_PIXELS = 640 * 360;
        final int PRO_VIDEO_MAX_PIXELS = 1080 * 720;
        // Square root because the budget is a pixel count, and dividing both sides by the same
        // factor divides the area by its square.
        float lowScale = (float) Math.sqrt((bitmapWidth * bitmapHeight) / (float) PREMIUM_VIDEO_MAX_PIXELS);
        // A scale of 1 or less means the bitmap already fits, so it is never enlarged. For a
        // 640×360 bitmap every value ends up 640, and the range collapses to zero width.
        if (!(lowScale > 1)) {
            lowScale = 1;
        }
        int lockedWidth = (int) (bitmapWidth / lowScale);
        int lockedHeight = (int) (bitmapHeight / lowScale);
        float medScale = (float) Math.sqrt((bitmapWidth * bitmapHeight) / (float) FREE_VIDEO_MAX_PIXELS);
        if (!(medScale > 1)) {
            medScale = 1;
        }
        int freeWidth = (int) (bitmapWidth / medScale);
        int freeHeight = (int) (bitmapHeight / medScale);
        float maxScale = (float) Math.sqrt((bitmapWidth * bitmapHeight) / (float) PRO_VIDEO_MAX_PIXELS);
        if (!(maxScale > 1)) {
            maxScale = 1;
        }
        int proWidth = (int) (bitmapWidth / maxScale);
        int proHeight = (int) (bitmapHeight / maxScale);
        // The longer side drives the seekbar. A square bitmap takes the else branch and uses
        // heights.
        if (bitmapWidth > bitmapHeight) {
            minResolutionValue = lockedWidth;
            maxResolutionValue = freeWidth;
            lockedResolutionValue = proWidth;
        } else {
            minResolutionValue = lockedHeight;
            maxResolutionValue = freeHeight;
            lockedResolutionValue = proHeight;
        }
        // The resolution always restarts at the lock point, including when refreshViews runs again
        // after a purchase.
        mResolutionProgress = lockedResolutionValue;
        onResolutionProgressChanged(mResolutionProgress);
        // Where the lock point sits within min..max, as a fraction from 0 to 1. When the range is
        // empty or inverted it falls back to 0, which avoids a division by zero.
        float percentage = maxResolutionValue - minResolutionValue > 0 ? ((mResolutionProgress - minResolutionValue) / (float) (maxResolutionValue - minResolutionValue)) : 0;
        mResolutionSeekBar.setMinValue(minResolutionValue)
                .setMaxValue(maxResolutionValue)
                .setMinStartValue(mResolutionProgress)
                .setThresholdLockedPercentage(percentage)
                .setOnSeekbarChangeListener(new LockedSeekBar.OnSeekbarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(LockedSeekBar view) {

                    }

                    @Override
                    public void onStopTrackingTouch(LockedSeekBar view) {

                    }

                    @Override
                    public void valueChanged(LockedSeekBar view, Number value) {
                        mResolutionProgress = value.intValue();
                        onResolutionProgressChanged(mResolutionProgress);
                    }
                })
                .setOnSeekbarFinalValueListener(new LockedSeekBar.OnSeekbarFinalValueListener() {
                    @Override
                    public void finalValue(LockedSeekBar view, Number value) {
                        mResolutionProgress = value.intValue();
                        // Users who are not pro who release past the lock point are pulled back to
                        // it and shown the resolution popup. Pro users keep any value.
                        if (!LoginManager.getInstance().isPro() && mResolutionProgress > lockedResolutionValue) {
                            mResolutionProgress = lockedResolutionValue;
                            onResolutionThresholdCrossed();
                        }
                        // Moves the thumb to the possibly clamped value, so the bar matches
                        // mResolutionProgress.
                        mResolutionSeekBar.setMinStartValue(mResolutionProgress).apply();
                        onResolutionProgressChanged(mResolutionProgress);
                    }
                })
                .apply();
    }

    /**
     * Popup shown when someone who is not pro picks a GIF quality above standard. Its positive
     * button records the purchase intent and opens the pro page through BrinotoActivity, so the
     * context must be one.
     */
    private void onGIFQualityThresholdCrossed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
        alertDialog.setTitle(mContext.getString(R.string.gif_better_quality));
        alertDialog.setMessage(mContext.getString(R.string.go_premium_gif_quality_text));
        alertDialog.setPositiveButton(mContext.getString(R.string.go_pro_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PurchaseManager.getInstance().setPurchaseIntent(PAGE, "GIF Quality - Popup");
                        ((BrinotoActivity) mContext).launchProPage();
                    }
                });
        alertDialog.setNegativeButton(mContext.getString(R.string.no_thanks),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Shows getDuration() as whole seconds, dropping any fraction.
     */
    private void onRepetitionProgressChanged() {
        // Set Duration
        if (tvDuration != null)
            tvDuration.setText(mContext.getString(R.string.string_duration) + ": " + ((int) getDuration()) + " sec");
    }

    /**
     * Same Go Pro popup pattern as the GIF one, with its own strings and a repetition label for
     * the purchase intent.
     */
    private void onRepetitionThresholdCrossed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
        alertDialog.setTitle(mContext.getString(R.string.want_more_repetitions));
        alertDialog.setMessage(mContext.getString(R.string.go_premium_repeat_text));
        alertDialog.setPositiveButton(mContext.getString(R.string.go_pro_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PurchaseManager.getInstance().setPurchaseIntent(PAGE, "Repetitions - Popup");
                        ((BrinotoActivity) mContext).launchProPage();
                    }
                });
        alertDialog.setNegativeButton(mContext.getString(R.string.no_thanks),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Maps a seekbar value back to an output width and height that keep the bitmap's aspect ratio.
     * For a 1280×720 bitmap the ratio is about 1.778, so a minimum of 640 gives a minimum height
     * of (int)(640/1.778) = 360, and a value equal to the minimum yields 640×360.
     */
    private void onResolutionProgressChanged(float value) {
        // Fraction of the way from min to max; it is 0 when the range is empty, which keeps both
        // sizes at their minimum.
        float current = maxResolutionValue - minResolutionValue > 0 ? ((value - minResolutionValue) / (float) (maxResolutionValue - minResolutionValue)) : 0;
        float minWidth;
        float maxWidth;
        float minHeight;
        float maxHeight;
        float ratio = bitmapWidth / (float) bitmapHeight;
        if (bitmapWidth > bitmapHeight) {
            minWidth = minResolutionValue;
            maxWidth = maxResolutionValue;
            minHeight = (int) (minResolutionValue / ratio);
            maxHeight = (int) (maxResolutionValue / ratio);
        } else {
            // For portrait or square bitmaps the stored values are heights, so widths are derived
            // by multiplying by the ratio.
            minWidth = (int) (minResolutionValue * ratio);
            maxWidth = (int) (maxResolutionValue * ratio);
            minHeight = minResolutionValue;
            maxHeight = maxResolutionValue;
        }
        // Linear interpolation between the two ends; the result is truncated to whole pixels when
        // stored.
        float newWidth = minWidth + (maxWidth - minWidth) * current;
        float newHeight = minHeight + (maxHeight - minHeight) * current;
        currentBitmapWidth = (int) newWidth;
        currentBitmapHeight = (int) newHeight;
        if (tvResolution != null)
            tvResolution.setText(mContext.getString(R.string.resolution) + ": " + currentBitmapWidth + " \u2715 " + currentBitmapHeight);
    }

    /**
     * Same Go Pro popup pattern, with a resolution label for the purchase intent.
     */
    private void onResolutionThresholdCrossed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
        alertDialog.setTitle(mContext.getString(R.string.want_better_resolution));
        alertDialog.setMessage(mContext.getString(R.string.go_premium_increase_resolution));
        alertDialog.setPositiveButton(mContext.getString(R.string.go_pro_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PurchaseManager.getInstance().setPurchaseIntent(PAGE, "Resolution - Popup");
                        ((BrinotoActivity) mContext).launchProPage();
                    }
                });
        alertDialog.setNegativeButton(mContext.getString(R.string.no_thanks),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Rebuilds everything that depends on pro status: Go Pro button visibility, both seekbars with
     * their listeners, and the button icons. It is called from init and after each purchase, so it
     * must be safe to run more than once.
     */
    private void refreshViews() {
        btnGoPremium1.setVisibility(LoginManager.getInstance().isPro() ? View.INVISIBLE : View.VISIBLE);
        btnGoPremium2.setVisibility(LoginManager.getInstance().isPro() ? View.INVISIBLE : View.VISIBLE);
        btnGoPremium3.setVisibility(!LoginManager.getInstance().isPro() ? View.VISIBLE : View.INVISIBLE);

        llAdView.removeAllViews();
        // Resets the resolution to its lock point, while mRepetitionProgress keeps its current
        // value across refreshes.
        initResolutionSeekBar();

        mRepetitionSeekBar.setIsProUser(LoginManager.getInstance().isPro());
        onRepetitionProgressChanged();
        // Repetitions range from 1 to 10. Users who are not pro are clamped in finalValue to
        // THRESHOLD_REPETITION_LOCKED.
        mRepetitionSeekBar.setMinValue(MINIMUM_REPETITION)
                .setMaxValue(MAXIMUM_REPETITION)
                .setMinStartValue(mRepetitionProgress)
                .setThresholdLockedPercentage(0.12f)
                .setOnSeekbarChangeListener(new LockedSeekBar.OnSeekbarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(LockedSeekBar view) {

                    }

                    @Override
                    public void onStopTrackingTouch(LockedSeekBar view) {
                        // A release at 1 is snapped back up to DEFAULT_REPETITION, and the thumb
                        // and duration text follow.
                        if (mRepetitionProgress < DEFAULT_REPETITION) {
                            mRepetitionProgress = DEFAULT_REPETITION;
                            mRepetitionSeekBar.setMinStartValue(mRepetitionProgress).apply();
                            onRepetitionProgressChanged();
                        }
                    }

                    @Override
                    public void valueChanged(LockedSeekBar view, Number value) {
                        mRepetitionProgress = value.intValue();
                        onRepetitionProgressChanged();
                    }
                })
                .setOnSeekbarFinalValueListener(new LockedSeekBar.OnSeekbarFinalValueListener() {
                    @Override
                    public void finalValue(LockedSeekBar view, Number value) {
                        mRepetitionProgress = value.intValue();
                        // For example, a user who is not pro releasing at 5 is reset to 2 and
                        // shown the repetitions popup.
                        if (!LoginManager.getInstance().isPro() && mRepetitionProgress > THRESHOLD_REPETITION_LOCKED) {
                            mRepetitionProgress = THRESHOLD_REPETITION_LOCKED;
                            onRepetitionThresholdCrossed();
                        }
                        mRepetitionSeekBar.setMinStartValue(mRepetitionProgress).apply();
                        onRepetitionProgressChanged();
                    }
                })
                .apply();

        btnShare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_share, 0, 0, 0);
        btnShare.setCompoundDrawablePadding(Utils.dpToPx(mContext, 10));

        btnSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_save, 0, 0, 0);
        btnSave.setCompoundDrawablePadding(Utils.dpToPx(mContext, 10));

        btnShare.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnExport.setOnClickListener(this);

        updateViews();
    }

    private void updateViews() {
        // Video mode shows duration, resolution, both seekbars and the first two Go Pro buttons.
        // GIF mode shows the quality selector and the third Go Pro button.
        int visibilityVideo = mSelectedRadioIndex == R.id.btnRadioVideo ? View.VISIBLE : View.GONE;
        int visibilityGif = mSelectedRadioIndex == R.id.btnRadioVideo ? View.GONE : View.VISIBLE;
        tvDuration.setVisibility(visibilityVideo);
        tvResolution.setVisibility(visibilityVideo);
        btnGoPremium1.setVisibility(visibilityVideo);
        btnGoPremium2.setVisibility(visibilityVideo);
        btnGoPremium3.setVisibility(visibilityGif);
        // Overrides the plain visibilities set just above. Go Pro buttons are INVISIBLE rather
        // than GONE for pro users, so they keep their layout space.
        if (visibilityVideo == View.VISIBLE) {
            btnGoPremium2.setVisibility(LoginManager.getInstance().isPro() ? View.INVISIBLE : View.VISIBLE);
            btnGoPremium1.setVisibility(LoginManager.getInstance().isPro() ? View.INVISIBLE : View.VISIBLE);
            btnGoPremium3.setVisibility(View.INVISIBLE);
        } else {
            btnGoPremium1.setVisibility(View.INVISIBLE);
            btnGoPremium2.setVisibility(View.INVISIBLE);
            btnGoPremium3.setVisibility(LoginManager.getInstance().isPro() ? View.INVISIBLE : View.VISIBLE);
        }
        llGifQualitySelector.setVisibility(visibilityGif);
        mRepetitionSeekBar.setVisibility(visibilityVideo);
        mResolutionSeekBar.setVisibility(visibilityVideo);
        // The options area is dimmed rather than hidden in GIF mode.
        rlOptions.setAlpha(mSelectedRadioIndex == R.id.btnRadioVideo ? 1.0f : 0.2f);
    }

    /**
     * Unregistering here pairs with the register call in show(), so events stop reaching a closed
     * dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        BrinotoEventBus.getDefault().unregister(this);
    }

    /**
     * Base clip length times repetitions. For example, speed 3 gives 8 seconds, and 2 repetitions
     * give 16.
     */
    public float getDuration() {
        float defaultDuration = getDefaultDuration();
        if (mRepetitionProgress > 0) {
            defaultDuration = defaultDuration * mRepetitionProgress;
        }
        return defaultDuration;
    }

    @Override
    public void onClick(View v) {
        // Before the resolution has been computed, the output size falls back to the full bitmap
        // size.
        if (currentBitmapWidth == 0) {
            currentBitmapWidth = bitmapWidth;
            currentBitmapHeight = bitmapHeight;
        }
        switch (v.getId()) {
            case R.id.btnCancel:
                if (isShowing() && mContext.isAlive()) {
                    dismiss();
                }
                break;
            case R.id.btnShare:
            case R.id.btnSave:
            case R.id.btnExport:
                mSelectedAction = v.getId();
                // Export waits for the storage permission result, which comes back as a
                // StoragePermissionEvent; mSelectedAction tells the handler which button started
                // it.
                mContext.requestStoragePermission(3);
                break;

            case R.id.btnGoPremium1:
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

    /**
     * Registering after super.show() means permission and purchase events are only delivered while
     * the dialog is on screen.
     */
    @Override
    public void show() {
        super.show();
        BrinotoEventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it adds a view. A denied permission leaves the dialog
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void storagePermissionChanged(Events.StoragePermissionEvent event) {
        if (event.isGranted()) {
            // Removing old children first leaves a single render view even after repeated exports.
            llFrameLayout.removeAllViews();
            VideoGPUImageView mVideoGpuImageview = new VideoGPUImageView(mContext);
            // The render view is added to the layout but kept fully transparent.
            mVideoGpuImageview.setAlpha(0f);
            llFrameLayout.addView(mVideoGpuImageview);
            if (mSelectedRadioIndex == R.id.btnRadioVideo) {
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(PAGE, mSelectedAction != R.id.btnShare ? "Save" : "Share", "Video");
                // Passes the repetition count minus one, and uses the chosen size for both size
                // argument pairs.
                onVideoSavedListener.onVideoExport(mVideoGpuImageview, 8, mRepetitionProgress - 1, currentBitmapWidth, currentBitmapHeight, currentBitmapWidth, currentBitmapHeight);
            } else {
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(PAGE, mSelectedAction != R.id.btnShare ? "Save" : "Share", "GIF");
                // GIF export uses the base duration without repetitions, and the share flag is
                // true only for btnShare.
                onVideoSavedListener.onGifExport(mVideoGpuImageview, getDefaultDuration(), getGIFQuality(), mSelectedAction == R.id.btnShare);
            }
        }
    }

    /**
     * Speeds 1, 3 and 5 give 8 seconds; every other speed value gives 6.
     */
    private int getDefaultDuration() {
        return mSpeed == 1 || mSpeed == 3 || mSpeed == 5 ? 8 : 6;
    }

    /**
     * Standard or any unrecognised id maps to 4, medium to 3 and high to 2.
     */
    private int getGIFQuality() {
        int quality = 4;
        if (mSelectedRadioGIFIndex == R.id.radioButtonMedium) {
            quality = 3;
        } else if (mSelectedRadioGIFIndex == R.id.radioButtonHigh) {
            quality = 2;
        }
        return quality;
    }

    /**
     * After a purchase the seekbars and Go Pro buttons are rebuilt so the new status applies at
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void purchaseFinished(Events.PurchaseFinishedEvent event) {
        refreshViews();
    }
}
