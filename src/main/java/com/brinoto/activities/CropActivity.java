/*
 * Lets the user crop the bitmap held in the application state to a chosen aspect ratio, and hands
 * the result back through the same state. onCreate reads the current bitmap, or cancels and
 * finishes when none is set. handleBitmap then shows a scaled preview, builds a CropOverlayView
 * over it and fills the bottom toolbar with ratio radio buttons. Each radio choice pushes a
 * width-to-height ratio into the overlay, which reports box sizes back through onSizeChanged for
 * the size label. The tick button crops the kept full-size bitmap, stores it as the cropped bitmap
 * and finishes with RESULT_OK; cancel, missing input or a crop error finish with RESULT_CANCELED.
 */
package com.brinoto.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.brinoto.R;
import com.brinoto.actionbar.CropActionBar;
import com.brinoto.admob.UtilsKt;
import com.brinoto.application.BaseApplication;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.BitmapUtils;
import com.brinoto.managers.FixedRectangleShapeManager;
import com.brinoto.managers.BrinotoThreadPool;
import com.brinoto.util.FontUtils;
import com.brinoto.view.CropOverlayView;

import java.util.concurrent.ExecutorService;

@SuppressWarnings("Duplicates")
public class CropActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, FixedRectangleShapeManager.OnBoxSizeChangeListener {

    /**
     * Created in getCropView, so it is null until a bitmap has been handled; the radio handler
     * checks for null before using it.
     */
    private CropOverlayView mCropOverlayView;
    private LinearLayout mOverlayView;
    private ImageView imageView;
    private TextView tvDimension;
    private Toolbar mToolbar;
    private TextView mTvCropSize;
    private BrinoToApplication mAppState;
    private Toolbar mBottomToolbar;
    /**
     * Full-size input kept for applyCrop, while the overlay itself works on a copy scaled to the
     * app's maximum resolution.
     */
    private Bitmap mOriginalBitmap;


    protected ExecutorService mExecutor;

    static {
        // Runs once when the class loads, so AppCompat can resolve vector drawables referenced
        // from resources before any layout of this activity is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        mExecutor = BrinotoThreadPool.getSingleThreadExecuter();


        mAppState = ((BrinoToApplication) BaseApplication.getInstance());
        mToolbar = findViewById(R.id.toolbar);

        mBottomToolbar = findViewById(R.id.bottomToolbar);
        mToolbar.setContentInsetsAbsolute(0, 0);

        mBottomToolbar.setContentInsetsAbsolute(0, 0);

        imageView = findViewById(R.id.gpuimage);
        mOverlayView = findViewById(R.id.overlap_frame);
        mTvCropSize = findViewById(R.id.tvCropSize);
        mToolbar.addView(new CropActionBar(this, getString(R.string.string_transform_crop), this));
        setSupportActionBar(mToolbar);
        hideLeftDrawer();
        FontUtils.setFont(CropActivity.this, FontUtils.Fonts.CUSTOM_FONT_REGULAR, mTvCropSize);

        // The caller sets this bitmap in the shared application state before starting the
        // activity; without it there is nothing to crop, so the activity cancels at once.
        Bitmap bitmap = mAppState.getCurrentBitmap();
        if (bitmap != null) {
            handleBitmap(bitmap);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void handleBitmap(Bitmap resultBitmap) {

        if (resultBitmap != null) {
            mAppState.setCurrentBitmap(resultBitmap);
            // Preview is limited to 1920 x 1080 pixels
            Bitmap scaledBitmap = BitmapUtils.getScaledBitmap(resultBitmap, 2073600);
            imageView.setImageBitmap(scaledBitmap);
            // The overlay gets the unscaled bitmap, because getCropView does its own scaling and
            // keeps the original for the final crop.
            getCropView(resultBitmap);
            initOptions();
        }
    }


    /**
     * The overlay starts at the bitmap's own ratio, is centered in the frame at wrap-content size,
     * and reports box size changes to onSizeChanged.
     */
    private void getCropView(Bitmap bitmap) {
        mOriginalBitmap = bitmap;
        bitmap = BitmapUtils.getScaledBitmap(bitmap, BrinoToApplication.getInstance().getMaxResolution());
        mCropOverlayView = new CropOverlayView(this, null);
        mCropOverlayView.setOnBoxChangeListener(this);

        mCropOverlayView.setBitmap(bitmap);
        mCropOverlayView.setRatio(mCropOverlayView.getBitmapRatio());
        FrameLayout.LayoutParams cropViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cropViewLayoutParams.gravity = Gravity.CENTER;
        mOverlayView.addView(mCropOverlayView, cropViewLayoutParams);
        mCropOverlayView.requestLayout();

        // The ratio is applied a second time 200 ms later, after the view has been laid out,
        // passing true in the argument that the free option also sets and -1 for the last two
        // arguments, as onCheckedChanged does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCropOverlayView.setRatio(mCropOverlayView.getBitmapRatio(), true, -1, -1);
                mCropOverlayView.invalidate();
            }
        }, 200);

    }

    private void initOptions() {
        createCropTools();
    }


    private void createCropTools() {

        // The menu is inflated without a parent, so its layout params are set by hand to full
        // width and content height before it is added.
        View cropMenuView = LayoutInflater.from(this).inflate(R.layout.crop_filter_menu, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cropMenuView.setLayoutParams(params);
        RadioGroup radioGroup = cropMenuView.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        FontUtils.setFonts(this, FontUtils.Fonts.CUSTOM_FONT_REGULAR, radioGroup);

        // Clears anything already in the bottom toolbar, so repeated calls leave just one menu.
        mBottomToolbar.removeAllViews();
        mBottomToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.app_default));
        mBottomToolbar.addView(cropMenuView);
        mBottomToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPurchaseChange() {
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps the checked radio id to a width-to-height ratio; for example crop4r3 gives 4 / 3 =
        // 1.3333334 and crop9r16 gives 9 / 16 = 0.5625. Ids that share a ratio fall through to one
        // case, and an unlisted id keeps the default of 1.0 with isFree false.
        float future = 1.0f;
        boolean isFree = false;
        switch (i) {
            case R.id.cropSnapChatStory:
            case R.id.crop9r16:
            case R.id.cropInstaStory:
                future = 0.5625f;
                break;
            case R.id.cropPintrest:
            case R.id.crop2r3:
                future = 0.6666667f;
                break;
            case R.id.cropBlogpost:
                future = 1.78f;
                break;
            case R.id.cropFree:
                // The free option starts from the image's own ratio and is the only case that
                // passes isFree as true to the overlay.
                isFree = true;
                future = mCropOverlayView != null ? mCropOverlayView.getBitmapRatio() : 1.0f;
                break;
            case R.id.cropFbAd:
                future = 1.910828f;
                break;
            case R.id.cropFbCover:
                future = 2.628205f;
                break;
            case R.id.cropYoutube:
            case R.id.cropTwitter:
            case R.id.crop16r9:
                future = 1.7777778f;
                break;
            case R.id.crop4r3:
                future = 1.3333334f;
                break;
            case R.id.crop3r2:
                future = 1.5f;
                break;
            case R.id.crop3r4:
                future = 0.75f;
                break;


        }

        if (mCropOverlayView != null) {
            mCropOverlayView.setRatio(future, isFree, -1, -1);
            mCropOverlayView.invalidate();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnCancel:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.btnTick:
                // Crops the full-size original rather than the scaled overlay copy, passing the
                // overlay's current view width and height along with it.
                mCropOverlayView.applyCrop(mOriginalBitmap, mCropOverlayView.getWidth(), mCropOverlayView.getHeight(), new Interfaces.OnBitmapRetrieved() {
                    @Override
                    public void onSuccessfulResponse(final Bitmap bitmap) {
                        hideDialog();
                        // When a deeplink URL is set, the result is delivered only inside the
                        // interstitial callback, and another interstitial is loaded afterwards;
                        // otherwise it is delivered at once. A null bitmap stores nothing and
                        // leaves the activity open.
                        if (BrinoToApplication.getInstance().getDeeplinkUrl() != null) {
                            UtilsKt.showInterstitialAds(() -> {
                                if (bitmap != null) {
                                    BrinoToApplication.getInstance().setCroppedBitmap(bitmap);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                UtilsKt.loadInterstitialAds(R.string.interstitial_ads1_live, CropActivity.this);
                                return null;
                            }, CropActivity.this);
                        } else {
                            if (bitmap != null) {
                                BrinoToApplication.getInstance().setCroppedBitmap(bitmap);
                                setResult(RESULT_OK);
                                finish();
                            }

                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The alert's OK button cancels and finishes, so a failed crop ends the
                        // activity with RESULT_CANCELED once the user confirms.
                        hideDialog();
                        //Present error dialog
                        showOkayAlert(R.string.generic_error);
                    }
                });
                break;


        }

    }

    /**
     * Builds the label "W  <w>px     H  <h>px" and colors only the two values white. "W  " takes 3
     * characters and the gap "     H  " takes 8, so for width 1200 ("1200px", 6 characters) the
     * first span covers 3 to 9 and the second starts at 3 + 6 + 8 = 17. Changing either literal
     * means changing these offsets.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public void onSizeChanged(int width, int height) {

        if (mTvCropSize != null) {
            mTvCropSize.setVisibility(View.VISIBLE);
            String widthString = width + "px";
            String heightString = height + "px";
            Spannable wordtoSpan = new SpannableString("W  " + widthString + "     H  " + heightString);


            wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, android.R.color.white)), 3, 3 + widthString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, android.R.color.white)), 3 + widthString.length() + 8, 3 + widthString.length() + 8 + heightString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvCropSize.setText(wordtoSpan);
        }

    }


    /**
     * A message id of -1 shows nothing, and nothing is shown once the activity is no longer alive.
     * The dialog cannot be cancelled by back or by tapping outside; its only button cancels and
     * finishes the activity.
     */
    @Override
    public void showOkayAlert(int message) {

        if (message != -1) {
            if (!isAlive())
                return;

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CropActivity.this, R.style.CustomDialogTheme);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage(getResources().getString(message));
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();

        }

    }


}
