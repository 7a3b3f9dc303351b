/*
 * Builds a vertical layout holding a speed label and a LockedSeekBar on the first request, then on
 * every request resets the bar to the given speed and to the user's current pro status. Dragging
 * updates only the label. When the finger lifts, the final value is clamped for free users,
 * written back into the bar and passed to the owner's OnSeekBarChangedListener.
 * getPopulatedView(int) must run before setSpeedText or the no-argument getPopulatedView, because
 * it creates the views and sets mViewReference, which they use.
 */
package com.brinoto.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragments.EditFragment;
import com.brinoto.login.LoginManager;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;
import com.brinoto.view.customviews.LockedSeekBar;

/**
 * Speed picker from 1 to 8 for the ripple screen. The view is built once and reused; free users
 * are held at LOCKED_SPEED, and moving past it fires onProgressThresholdCrossed.
 */
public class SpeedView extends BaseView {

    /**
     * With range 1 to 8 and the lock at 4, the threshold share is (4-1)/(8-1) = 3/7, about 0.43 of
     * the bar.
     */
    private static final int RANGE_MINIMUM = 1, RANGE_MAXIMUM = 8, LOCKED_SPEED = 4;

    private LockedSeekBar seekBar;
    private TextView tvSpeed;
    private OnSeekBarChangedListener seekBarChangedListener;

    public SpeedView(Context context, EditFragment fragment) {
        super(context, fragment);
    }

    public void setOnSeekBarChangedListener(OnSeekBarChangedListener seekBarChangedListener) {
        this.seekBarChangedListener = seekBarChangedListener;
    }

    /**
     * Returns the picker set to speed, detached from any earlier parent so the caller can add it.
     */
    public View getPopulatedView(int speed) {
        // The views are created once and kept in mViewReference. A later call only detaches the
        // layout from its old parent, since Android throws when a view that already has a parent
        // is added to another one.
        if (mViewReference == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(Utils.dpToPx(16), Utils.dpToPx(8), Utils.dpToPx(16), Utils.dpToPx(8));

            tvSpeed = new TextView(mContext);
            FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, tvSpeed);
            layout.addView(tvSpeed, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            seekBar = new LockedSeekBar(mContext);
            layout.addView(seekBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mViewReference = layout;
        } else if (mViewReference.getParent() != null) {
            ((ViewGroup) mViewReference.getParent()).removeView(mViewReference);
        }

        // Pro status is read again on each call so the locked colouring follows the current login
        // state.
        seekBar.setIsProUser(LoginManager.getInstance().isPro());
        // The values and both listeners are set again on every call. apply() then moves the thumb
        // to speed, clamped into 1..8.
        seekBar.setMinValue(RANGE_MINIMUM)
                .setMaxValue(RANGE_MAXIMUM)
                .setMinStartValue(speed)
                .setThresholdLockedPercentage((float) (LOCKED_SPEED - RANGE_MINIMUM) / (RANGE_MAXIMUM - RANGE_MINIMUM))
                .setOnSeekbarChangeListener(new LockedSeekBar.OnSeekbarChangeListener() {
                    @Override
                    public void valueChanged(LockedSeekBar seekbar, Number value) {
                        setSpeedText(value.intValue());
                    }

                    @Override
                    public void onStartTrackingTouch(LockedSeekBar seekbar) {
                    }

                    @Override
                    public void onStopTrackingTouch(LockedSeekBar seekbar) {
                    }
                })
                .setOnSeekbarFinalValueListener(new LockedSeekBar.OnSeekbarFinalValueListener() {
                    @Override
                    public void finalValue(LockedSeekBar lockedSeekBar, Number value) {
                        int progress = value.intValue();
                        // Free users are clamped to LOCKED_SPEED and told about the locked range.
                        if (!LoginManager.getInstance().isPro() && progress > LOCKED_SPEED) {
                            progress = LOCKED_SPEED;
                            if (seekBarChangedListener != null) {
                                // This fires before onProgressChanged, so the owner learns of the
                                // lock first and then gets the clamped value.
                                seekBarChangedListener.onProgressThresholdCrossed();
                            }
                        }
                        // Writes the clamped value back as the start value so the thumb jumps
                        // back, for example from 6 to 4 for a free user.
                        lockedSeekBar.setMinStartValue(progress).apply();
                        setSpeedText(progress);
                        if (seekBarChangedListener != null) {
                            seekBarChangedListener.onProgressChanged(progress);
                        }
                    }
                })
                .apply();
        setSpeedText(speed);
        return mViewReference;
    }

    @Override
    public View getPopulatedView() {
        return mViewReference;
    }

    private void setSpeedText(int progress) {
        // Joins the speed string resource, a colon and the number.
        tvSpeed.setText(mContext.getString(R.string.speed) + ": " + progress);
    }

    public interface OnSeekBarChangedListener {
        void onProgressChanged(int progress);

        void onProgressThresholdCrossed();
    }
}
