/*
 * Shows a bottom sheet with a LockedSeekBar running from 1 to 10 that lets the user pick a timer
 * value, holding non-pro users at 7 at most. The constructor inflates the layout and calls init,
 * which binds the views and runs refreshViews. refreshViews reapplies the login state and the bar
 * configuration, and runs again when a purchase-finished event arrives. The event bus subscription
 * lasts from show() to dismiss(), so those two calls must come in pairs.
 */
package com.brinoto.view.customviews;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.activities.AppBaseActivity;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.activities.SettingsBaseActivity;
import com.brinoto.fragments.ProPageFragment;
import com.brinoto.login.LoginManager;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.Events;
import com.brinoto.util.FontUtils;
import com.brinoto.util.BrinotoEventBus;
import com.brinoto.util.Utils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class TimerBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener{

    /**
     * Holds the last accepted value; refreshViews restores the bar's start position from it.
     */
    private int progress = INITIAL_TIMER_SEEK;
    private LockedSeekBar seekBar;
    private TextView tvSpeed;
    private ImageView btnGoPro;
    private AppBaseActivity mContext;

    public static final int INITIAL_TIMER_SEEK = 7;
    private static final int RANGE_MINIMUM = 1, RANGE_MAXIMUM = 10, THRESHOLD_LOCKED = 7;
    private OnSeekBarChangedListener seekBarChangedListener;

    public TimerBottomSheetDialog(@NonNull Context context) {
        super(context);
        // The context must be an AppBaseActivity or this cast throws; the activity is needed for
        // the network alert and for launching the pro page.
        mContext = (AppBaseActivity)context;

        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_timer_seekbar);

        init();
    }

    public void setOnSeekBarChangedListener(OnSeekBarChangedListener seekBarChangedListener) {
        this.seekBarChangedListener = seekBarChangedListener;
    }

    private void init() {
        seekBar = findViewById(R.id.seekBar);
        tvSpeed = findViewById(R.id.tvSpeed);
        btnGoPro = findViewById(R.id.btnGoPro);

        FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, tvSpeed);

        findViewById(R.id.btnCancel).setOnClickListener(this);
        btnGoPro.setOnClickListener(this);

        refreshViews();
    }

    public void refreshViews() {
        // INVISIBLE, unlike GONE, keeps the button's layout space for premium users.
        btnGoPro.setVisibility(LoginManager.getInstance().isPremium() ? View.INVISIBLE : View.VISIBLE);
        seekBar.setIsProUser(LoginManager.getInstance().isPro());

        seekBar.setMinValue(RANGE_MINIMUM)
                .setMaxValue(RANGE_MAXIMUM)
                .setMinStartValue(progress)
                .setThresholdLockedPercentage(0.67F)
                .setOnSeekbarFinalValueListener(new LockedSeekBar.OnSeekbarFinalValueListener() {
                    @Override
                    public void finalValue(LockedSeekBar locckedSeekbar, Number value) {
                        // If a non-pro user releases the bar at 9, progress is clamped to 7,
                        // onProgressThresholdCrossed fires, the bar is redrawn at 7 and
                        // onProgressChanged(7) follows; a pro user at 9 keeps 9.
                        progress = value.intValue();

                        // Handle locked seekbar
                        if (!LoginManager.getInstance().isPro() && progress > INITIAL_TIMER_SEEK) {
                            progress = INITIAL_TIMER_SEEK;
                            if (seekBarChangedListener != null) {
                                seekBarChangedListener.onProgressThresholdCrossed();
                            }
                        }
                        // Writes the possibly clamped value back so the bar never rests above the
                        // lock for non-pro users.
                        locckedSeekbar.setMinStartValue(progress).apply();
                        if (seekBarChangedListener != null) {
                            seekBarChangedListener.onProgressChanged(progress);
                        }
                    }
                })
                .apply();
    }

    private void setSpeedText(TextView speedTextView, int progress) {
        if (speedTextView != null) {
            speedTextView.setText(mContext.getString(R.string.speed) + ": " + progress);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnCancel) {
            dismiss();
        }
        else if (id == R.id.btnGoPro) {
            // Without internet access only the network error alert is shown, whatever the premium
            // state.
            if (Utils.hasInternetAccess()) {
                // Premium users get no action here, matching the button being hidden for them.
                if (!LoginManager.getInstance().isPremium()) {
                    PurchaseManager.getInstance().setPurchaseIntent("Ripple", "Speed");

                    // Inside a settings activity the pro page replaces the current fragment;
                    // elsewhere a new activity opens on the pro page via the deeplink extra, with
                    // result code 1011.
                    if (mContext instanceof SettingsBaseActivity) {
                        ProPageFragment proPageFragment = new ProPageFragment();
                        ((SettingsBaseActivity) mContext).changeFragment(proPageFragment);
                    } else {
                        Intent proPageIntent = new Intent(mContext, BrinotoFragmentActivity.class);
                        proPageIntent.putExtra("bundle_key_deeplink", R.id.ProPage);
                        mContext.startActivityForResult(proPageIntent, 1011);
                    }
                }
            }
            else {
                mContext.showNetworkErrorAlert();
            }
        }
    }

    /**
     * Null guard lets this be called safely even if the bar was not bound.
     */
    public void apply() {
        if (seekBar != null) {
            seekBar.apply();
        }
    }

    /**
     * Runs on the main thread because refreshViews touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void purchaseFinished(Events.PurchaseFinishedEvent purchaseFinishedEvent) {
        refreshViews();
    }

    @Override
    public void show() {
        super.show();
        BrinotoEventBus.getDefault().register(this);

    }

    /**
     * Seeds progress and the bar position before refreshViews reads them, then shows the dialog
     * and registers for events.
     */
    public void show(int progress) {
        this.progress = progress;

        seekBar.setMinStartValue(progress).apply();

        refreshViews();

        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        BrinotoEventBus.getDefault().unregister(this);
    }

    /**
     * When a value is clamped, onProgressThresholdCrossed is called before onProgressChanged.
     */
    public interface OnSeekBarChangedListener {
        void onProgressChanged(int progress);
        void onProgressThresholdCrossed();
    }
}
